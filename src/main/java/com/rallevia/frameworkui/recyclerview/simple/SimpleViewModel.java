/*
 * Loads list data off the main thread and publishes it through LiveData that the fragment
 * observes. load cancels any previous task before starting a new one, and onCleared cancels the
 * running task when the view model is discarded. The result passes through the shared data field:
 * doInBackground writes it and onPostExecute posts it.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class SimpleViewModel<M> extends AndroidViewModel {

    protected MutableLiveData<List<M>> dataLD;
    protected SimpleViewModel<M>.LoadDataTask loadDataTask;
    protected List<M> data;

    public SimpleViewModel(@NonNull Application application) {
        super(application);

        dataLD = new MutableLiveData<>();
    }

    public LiveData<List<M>> getData() {
        return dataLD;
    }

    public void load(SimpleDataSource<M> dataSource) {
        cancelLoad();

        loadDataTask = new LoadDataTask(dataSource);
        loadDataTask.execute();
    }

    protected void cancelLoad() {
        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        cancelLoad();
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        private SimpleDataSource<M> dataSource;

        protected LoadDataTask(SimpleDataSource<M> dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null source gives null, and onPostExecute skips null, so the LiveData keeps its
            // last value.
            data = dataSource != null ? dataSource.loadData() : null;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (data != null) {
                dataLD.postValue(data);
            }
        }
    }
}
