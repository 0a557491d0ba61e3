/*
 * Loads one task's header row and its subtask rows from TasksDb and publishes them through two
 * LiveData objects. TaskHdrFragment observes the header and TaskSubtasksFragment observes the
 * subtasks; both share this instance because it is scoped to the activity. A single load call
 * fills both.
 */
package com.ixronex.ssp.task;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;

import java.util.List;
import java.util.Map;

public class TaskViewModel extends BaseViewModel {

    private TasksDb db;

    private MutableLiveData<Map<String, String>> headerLD;
    private MutableLiveData<List<Map<String, String>>> subtasksLD;

    private Map<String, String> header;
    private List<Map<String, String>> subtasks;

    public TaskViewModel(@NonNull Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        db = new TasksDb(getContext());
        headerLD = new MutableLiveData<>();
        subtasksLD = new MutableLiveData<>();
    }

    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }

    public LiveData<List<Map<String, String>>> getSubtasks() {
        return subtasksLD;
    }

    /**
     * Both queries run on the calling thread before anything is posted, so observers are notified
     * only after the header and subtasks have been read.
     */
    public void load(String id) {
        header = db.loadTaskHdr(id);
        subtasks = db.loadTaskSubtasks(id);

        // postValue hands each value to the main thread later; the last loaded header and list
        // also stay in the fields.
        headerLD.postValue(header);
        subtasksLD.postValue(subtasks);
    }
}
