/*
 * Keeps the editable list of check-in photos, each a map of string fields, and the list of photo
 * event types, and publishes both through LiveData. Rows come from one of two paths: getPhotos()
 * creates or republishes an in-memory list for a new check-in, while getPhotos(id, type) loads
 * stored images for an existing check-in in a background task. addPhoto, deletePhoto, setRemark
 * and setEvent edit that shared list in place, and save writes it back only when an id was given.
 * Database reads and image decoding run in AsyncTasks whose completion callbacks update the list
 * on the main thread.
 */
package com.ixronex.ssp.location.photo;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.db.CheckInDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckInViewModel extends AndroidViewModel {
    /**
     * Size bounds passed to Util.getPicture for the stored image and to Util.getThumbnail for the
     * row thumbnail.
     */
    private static final int MAX_IMAGE_WIDTH = 512;
    private static final int MAX_IMAGE_HEIGHT = 512;
    private static final int MAX_THUMBNAIL_WIDTH = 150;
    private static final int MAX_THUMBNAIL_HEIGHT = 150;

    private Context context;
    private CheckInDb checkInDb;
    private List<Map<String, String>> photos;
    private List<CheckInPhotoEvent> photoEvents;

    private String checkInId;

    private MutableLiveData<List<Map<String, String>>> photosLD;
    private MutableLiveData<List<CheckInPhotoEvent>> photoEventsLD;
    private MutableLiveData<SaveInfo> savedLD;

    public CheckInViewModel(Application application) {
        super(application);
        context = application.getApplicationContext();
        checkInDb = SFADatabase.getDao(CheckInDb.class);

        photosLD = new MutableLiveData<>();
        photoEventsLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getPhotos() {
        initPhotos();
        return photosLD;
    }

    /**
     * Storing the id is what enables save later; the list itself arrives asynchronously, after
     * this method has returned the holder.
     */
    public LiveData<List<Map<String, String>>> getPhotos(String checkInId, String userfield2) {
        this.checkInId = checkInId;
        loadPhotos(checkInId, userfield2);
        return photosLD;
    }

    public LiveData<List<CheckInPhotoEvent>> getPhotoEvents() {
        loadPhotoEvents();
        return photoEventsLD;
    }

    public LiveData<SaveInfo> getSavedLD() {
        return savedLD;
    }

    private void initPhotos() {
        if (photos == null) {
            photos = new ArrayList<Map<String, String>>();
        }

        photosLD.postValue(photos);
    }

    private void loadPhotoEvents() {
        new LoadPhotoEventsTask().execute();
    }

    private void loadPhotos(String checkInId, String userfield2) {
        // Null is posted first so the holder drops any earlier rows while the task runs; the
        // fragment's observer ignores null.
        photosLD.postValue(null);
        new LoadPhotosTask(checkInId, userfield2).execute();
    }

    public void addPhoto(String phtPath, String userfield2, String eventId) {
        new AddPhotoTask(phtPath, userfield2, eventId).execute();
    }

    /**
     * Removes by index from the shared list and republishes the same list object, so pos must be a
     * current row index.
     */
    public void deletePhoto(int pos) {
        photos.remove(pos);
        photosLD.postValue(photos);
    }

    /**
     * Changes the row map in place without posting, so observers are not re-notified on each edit;
     * the new value is written to storage on save.
     */
    public void setRemark(int pos, String remark) {
        Map<String, String> photo = photos.get(pos);

        if (!remark.equals(photo.get("remark"))) {
            photo.put("remark", remark);
        }
    }

    /**
     * userfield_01 holds the selected event id; like setRemark, this edits the map without
     * notifying observers.
     */
    public void setEvent(int pos, String pcode) {
        Map<String, String> photo = photos.get(pos);
        if (!pcode.equals(photo.get("userfield_01"))) {
            photo.put("userfield_01", pcode);
        }
    }

    /**
     * Observers of savedLD hear of the save, with the check-in id and a true flag, only after
     * updateImages has returned.
     */
    public void save() {
        if (checkInId != null) {
            checkInDb.updateImages(photos);
            savedLD.postValue(new SaveInfo(checkInId, true));
        }
    }

    private class LoadPhotoEventsTask extends AsyncTask<Void, Void, List<CheckInPhotoEvent>> {
        @Override
        protected List<CheckInPhotoEvent> doInBackground(Void... voids) {
            return checkInDb.getCheckInPhotoEvents();
        }

        @Override
        protected void onPostExecute(List<CheckInPhotoEvent> rowItems) {
            photoEvents = rowItems;
            photoEventsLD.postValue(photoEvents);
        }
    }

    private class LoadPhotosTask extends AsyncTask<Void, Void, List<Map<String, String>>> {
        private String checkInId;
        private String userfield2;

        public LoadPhotosTask(String checkInId, String userfield2) {
            this.checkInId = checkInId;
            this.userfield2 = userfield2;
        }

        @Override
        protected List<Map<String, String>> doInBackground(Void... voids) {
            return checkInDb.getCheckInImages(context, checkInId, userfield2);
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> result) {
            photos = result;
            photosLD.postValue(photos);
        }
    }

    private class AddPhotoTask extends AsyncTask<Void, Void, Void> {
        private String path;
        private String userfield2;
        private String eventId;
        private Bitmap image;
        private Bitmap thumbnail;
        private HashMap<String, String> img;

        AddPhotoTask(String phtPath, String userfield2, String eventId) {
            this.path = phtPath;
            this.userfield2 = userfield2;
            this.eventId = eventId;
        }

        /**
         * An empty placeholder map is put at the top and published at once, so the new row appears
         * before decoding ends; this needs photos to be non-null, that is, a getPhotos overload
         * must have run first.
         */
        @Override
        protected void onPreExecute() {
            img = new HashMap<String, String>();
            photos.add(0, img);
            photosLD.postValue(photos);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            image = Util.getPicture(path, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
            thumbnail = Util.getThumbnail(image, MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_HEIGHT);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The placeholder is filled in place, and because that same map is already in the
            // list, reposting the list redraws the row. When no event id was given, the string "0"
            // is stored.
            img.put("picture", Util.encodeTobase64(image));
            img.put("thumbnail", Util.encodeTobase64(thumbnail));
            img.put("type", userfield2);
            img.put("userfield_01", eventId != null ? eventId : "0");
            photosLD.postValue(photos);
        }
    }
}
