/*
 * Holds one subtask row, loaded from TasksDb, and publishes it through LiveData to the screen's
 * fragments. load queries the database on the calling thread, keeps the map and posts it to
 * observers.
 */
package com.ixronex.ssp.task;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;

import java.util.Map;

public class SubtaskViewModel extends BaseViewModel {

    private TasksDb db;

    private MutableLiveData<Map<String, String>> subtaskLD;
    private Map<String, String> subtask;

    public SubtaskViewModel(@NonNull Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        db = new TasksDb(getContext());
        subtaskLD = new MutableLiveData<>();
    }

    public LiveData<Map<String, String>> getSubtask() {
        return subtaskLD;
    }

    public void load(String id) {
        subtask = db.loadSubTask(id);
        // postValue delivers the map on the main thread later, so observers see it after this
        // method returns; a null result is posted too, and observers skip it.
        subtaskLD.postValue(subtask);
    }
}
