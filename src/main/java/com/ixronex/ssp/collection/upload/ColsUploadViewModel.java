/*
 * Fetches the list of collections in the background and publishes it as LiveData. load starts a
 * LoadCollectionsTask, whose onProcess lists collections through CollectionService and parses each
 * one into a string map stored in collections. onPostExecute then posts that field to
 * collectionsLD. On error, the field is replaced by an empty list before handleException runs.
 */
package com.ixronex.ssp.collection.upload;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.api.task.SFAAPITask;
import com.ixronex.ssp.collection.CollectionService;
import com.ixronex.ssp.collection.api.Collection;
import com.ixronex.ssp.sync.SyncProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ColsUploadViewModel extends BaseColUploadViewModel {
    protected List<Map<String, String>> collections;
    protected MutableLiveData<List<Map<String, String>>> collectionsLD;

    public ColsUploadViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        collectionsLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getCollections() {
        return collectionsLD;
    }

    public void load() {
        // Each call starts a new task, and overlapping calls all write the shared collections
        // field, so whichever task posts last sets the list observers see.
        new LoadCollectionsTask(syncProfile).execute();
    }

    class LoadCollectionsTask extends SFAAPITask {
        public LoadCollectionsTask(SyncProfile profile) {
            super(profile);
        }

        @Override
        protected void onProcess() throws Exception {
            CollectionService colSvc = new CollectionService(apiManager);
            List<Collection> collections = colSvc.listCollections();

            ColsUploadViewModel.this.collections = collections.stream().map(collection -> parse(collection)).collect(Collectors.toList());
        }

        @Override
        protected void onError(Throwable e) {
            ColsUploadViewModel.this.collections = new ArrayList<>();

            ColsUploadViewModel.this.handleException(e);
        }

        @Override
        protected void onPostExecute(Void result) {
            collectionsLD.postValue(collections);
        }
    }
}
