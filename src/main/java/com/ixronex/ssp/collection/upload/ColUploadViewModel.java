/*
 * Loads one collection by id in the background and publishes it, together with its images, as two
 * LiveData streams for observers. load starts a LoadCollectionTask whose onProcess fetches the
 * collection through CollectionService. It parses the header into collection and each image into
 * images, and onPostExecute then posts both fields. The task writes the fields and reads them back
 * when posting, so they carry results from the processing step to the publishing step.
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

public class ColUploadViewModel extends BaseColUploadViewModel {
    /**
     * Parsed collection header from the latest load, posted to observers through collectionLD.
     */
    protected Map<String, String> collection;
    protected MutableLiveData<Map<String, String>> collectionLD;
    protected List<Map<String, String>> images;
    protected MutableLiveData<List<Map<String, String>>> imagesLD;

    public ColUploadViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        collectionLD = new MutableLiveData<>();
        imagesLD = new MutableLiveData<>();
    }

    public LiveData<Map<String, String>> getCollection() {
        return collectionLD;
    }

    public LiveData<List<Map<String, String>>> getImages() {
        return imagesLD;
    }

    /**
     * Each call starts a new task for the given id, and its results arrive through getCollection
     * and getImages.
     */
    public void load(String id) {
        new LoadCollectionTask(syncProfile, id).execute();
    }

    protected class LoadCollectionTask extends SFAAPITask {
        private String id;

        public LoadCollectionTask(SyncProfile profile, String id) {
            super(profile);
            this.id = id;
        }

        @Override
        protected void onProcess() throws Exception {
            CollectionService colSvc = new CollectionService(apiManager);
            Collection collection = colSvc.getCollection(id);

            // Results go into the outer view model's fields rather than locals because
            // onPostExecute reads them from there.
            ColUploadViewModel.this.collection = parse(collection);
            ColUploadViewModel.this.images = collection.getImages().stream().map(colImage -> parse(colImage)).collect(Collectors.toList());
        }

        @Override
        protected void onError(Throwable e) {
            // On failure, images becomes an empty list while collection keeps whatever value it
            // held before, and the error is passed to handleException.
            ColUploadViewModel.this.images = new ArrayList<>();
            ColUploadViewModel.this.handleException(e);
        }

        @Override
        protected void onPostExecute(Void result) {
            collectionLD.postValue(collection);
            imagesLD.postValue(images);
        }
    }
}
