/*
 * Holds a single photo upload. setPhoto runs AddPhotoTask, which loads and scales the file and
 * then encodes the picture and thumbnail to base64 for cPhoto and cThumbnail. setRemark stores the
 * remark text. upload runs UploadPhotoTask, which sends the id, both images and the remark through
 * CollectionService and posts true to savedLD when the service reports success. Because the upload
 * task reads the fields when it runs, it sends whatever the last finished AddPhotoTask stored.
 * Failures pass through handleException to errorLD.
 */
package com.ixronex.ssp.collection.upload;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.api.task.SFAAPITask;
import com.ixronex.ssp.collection.CollectionService;
import com.ixronex.ssp.collection.api.CollectionImage;
import com.ixronex.ssp.collection.task.ColAddPhotoTask;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.Util;

public class ColUploadPhotoViewModel extends BaseColUploadViewModel {
    protected String cPhoto;
    protected String cThumbnail;
    protected String remark;

    protected MutableLiveData<String> photoLD;
    protected MutableLiveData<String> thumbnailLD;
    protected MutableLiveData<String> remarkLD;
    protected MutableLiveData<Boolean> savedLD;

    protected boolean saved;

    protected AddPhotoTask addPhotoTask;
    protected UploadPhotoTask uploadPhotoTask;

    public ColUploadPhotoViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        // Starts as an empty string, so an upload without any typing sends "" as the remark.
        remark = "";
        photoLD = new MutableLiveData<>();
        thumbnailLD = new MutableLiveData<>();
        remarkLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();
    }

    public LiveData<String> getPhoto() {
        return photoLD;
    }

    public LiveData<String> getThumbnail() {
        return thumbnailLD;
    }

    public LiveData<String> getRemark() {
        return remarkLD;
    }
    public LiveData<Boolean> getSavedLD() {
        return savedLD;
    }

    public void setPhoto(String path) {
        // A new path sends a cancel request to the previous load before replacing it.
        if (addPhotoTask != null) {
            addPhotoTask.cancel(true);
        }
        addPhotoTask = new AddPhotoTask(path);
        addPhotoTask.execute();
    }

    public void upload(String id) {
        if (uploadPhotoTask != null) {
            uploadPhotoTask.cancel(true);
        }

        // Gets the syncProfile created in the base initProperties.
        uploadPhotoTask = new UploadPhotoTask(syncProfile, id);
        uploadPhotoTask.execute();
    }

    public void setRemark(String remark) {
        this.remark = remark;
        remarkLD.postValue(remark);
    }

    private class AddPhotoTask extends ColAddPhotoTask {
        public AddPhotoTask(String path) {
            super(path);
        }

        @Override
        protected void onPostExecute(Void data) {
            // onPostExecute runs on the main thread, so this encoding at quality 90 happens there
            // and not in the background.
            cPhoto = Util.encodeTobase64(picture, IMAGE_QUALITY);
            cThumbnail = Util.encodeTobase64(thumbnail, IMAGE_QUALITY);

            photoLD.postValue(cPhoto);
            // The thumbnail is published as well, though the photo fragment observes only the
            // picture.
            thumbnailLD.postValue(cThumbnail);
        }
    }

    private class UploadPhotoTask extends SFAAPITask {
        private String id;
        private boolean status;

        public UploadPhotoTask(SyncProfile syncProfile, String id) {
            super(syncProfile);
            this.id = id;
        }

        @Override
        protected void onProcess() throws Exception {
            CollectionService colServ = new CollectionService(apiManager);
            CollectionImage image = new CollectionImage();

            image.setHdrId(id);
            image.setThumbnail(cThumbnail);
            image.setPicture(cPhoto);
            image.setRemark(remark);
            // status holds the service's own result, and false means savedLD is left untouched.
            status = colServ.uploadImage(image);
        }

        @Override
        protected void onError(Throwable e) {
            // status is reset so onPostExecute posts nothing, and the error is sent to errorLD.
            status = false;
            handleException(e);
        }

        @Override
        protected void onPostExecute(Void data) {
            if (status) {
                savedLD.postValue(true);
            }
        }
    }
}
