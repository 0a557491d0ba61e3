/*
 * Base view model that tracks background work, either AsyncTask or BackgroundTask, so it can be
 * cancelled when the model is cleared. Tasks registered with addTask are kept in one shared list
 * until cancelTask removes them or onCleared cancels and drops them all. It also resolves string
 * resources through the context provided by BaseViewModel.
 */
package com.ixronex.ssp.base;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.concurrent.BackgroundTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SFAViewModel extends BaseViewModel {
    /**
     * Holds both task kinds as Object; onCleared checks each element's type before cancelling it.
     */
    private List<Object> tasks;
    
    public SFAViewModel(@NonNull Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        tasks = new ArrayList<>();
    }

    @Deprecated
    public void cancelTask(AsyncTask task) {
        if (task != null) {
            // Passing true allows the running AsyncTask thread to be interrupted, not only skipped
            // if it has not started.
            task.cancel(true);
            tasks.remove(task);
        }
    }

    
    @Deprecated
    public void addTask(AsyncTask task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    public void cancelTask(BackgroundTask task) {
        if (task != null) {
            task.cancel();
            tasks.remove(task);
        }
    }


    public void addTask(BackgroundTask task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    @Deprecated
    @Override
    protected void onCleared() {
        super.onCleared();

        // Cancel and drop every pending task
        if (tasks != null) {
            // Removing through the iterator empties the list while it is being walked without a
            // ConcurrentModificationException.
            Iterator i = tasks.iterator();

            while(i.hasNext()) {
                Object o = i.next();

                if (o instanceof AsyncTask) {
                    ((AsyncTask) o).cancel(true);
                } else if (o instanceof BackgroundTask) {
                    ((BackgroundTask) o).cancel();
                }
                
                i.remove();
            }
        }
    }

    public String getString(int resID) {
        return getContext().getString(resID);
    }

    /**
     * Formats the resource string with formatArgs in the manner of String.format.
     */
    public final String getString(@StringRes int resId, @Nullable Object... formatArgs) {
        return this.getContext().getString(resId, formatArgs);
    }
}
