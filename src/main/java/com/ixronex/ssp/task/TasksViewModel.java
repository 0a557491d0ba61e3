/*
 * Holds the active task list for the task screen: load queries TasksDb, keeps the rows in a field
 * and publishes them through a LiveData that observers read via getTasks.
 */
package com.ixronex.ssp.task;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;

import java.util.List;
import java.util.Map;

public class TasksViewModel extends BaseViewModel {
    private TasksDb db;
    private List<Map<String, String>> tasks;
    private MutableLiveData<List<Map<String, String>>> tasksLD;

    public TasksViewModel(@NonNull Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        db = new TasksDb(getContext());
        tasksLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getTasks() {
        return tasksLD;
    }

    public void load() {
        tasks = db.loadTasks();
        // postValue delivers on the main thread after this returns; if several posts happen before
        // delivery, only the last reaches observers.
        tasksLD.postValue(tasks);
    }
}
