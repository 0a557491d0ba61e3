/*
 * Holds the photo list for one tax information request. A new request starts with an empty list in
 * memory, and a saved one is read from TaxInfoRequestDb on a background task. Each photo is a map
 * with "remark", "picture" and "thumbnail" entries, the images stored as base64. Every change
 * edits the list in place and reposts it through photosLD, so observers keep receiving the same
 * list object.
 */
package com.ixronex.ssp.taxinforequest;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxInfoRequestPhotoViewModel extends AndroidViewModel {
    /**
     * Bounds passed to Util when scaling: thumbnails to 150 pixels, stored pictures to 512.
     */
    private static final int MAX_THUMBNAIL_WIDTH    = 150;
    private static final int MAX_THUMBNAIL_HEIGHT   = 150;
    private static final int MAX_IMAGE_WIDTH        = 512;
    private static final int MAX_IMAGE_HEIGHT       = 512;
    
    private Context context;
    private TaxInfoRequestDb taxInfoRequestDb;
    private MutableLiveData<List<Map<String, String>>> photosLD;
    
    /**
     * Null until getPhotos() or a finished load sets it; deletePhoto, setRemark and addPhoto need
     * it to be non-null.
     */
    private List<Map<String, String>> photos;
    
    private String taxInfoRequestId;
    
    public TaxInfoRequestPhotoViewModel(Application application) {
        super(application);
        this.context            =   application.getApplicationContext();
        this.taxInfoRequestDb  =  SFADatabase.getDao(TaxInfoRequestDb.class);
        this.photosLD           =   new MutableLiveData<>();
        
    }
    
    public LiveData<List<Map<String, String>>> getPhotos() {
        initPhotos();
        return photosLD;
    }
    
    public LiveData<List<Map<String, String>>> getPhotos(String taxInfoRequestId) {
        this.taxInfoRequestId = taxInfoRequestId;
        loadPhotos(taxInfoRequestId);
        return photosLD;
    }
    
    private void initPhotos() {
        // An existing list is kept on repeated calls, so a second observer gets the same photos
        // rather than an empty list.
        if ( photos == null ) {
            photos = new ArrayList<>();
        }
        photosLD.postValue(photos);
    }
    
    private void loadPhotos(String taxInfoRequestId) {
        // Null is posted first; observers in the fragments skip null, so they keep the old list
        // until the task posts the loaded one.
        photosLD.postValue(null);
        
        LoadPhotosTask task = new LoadPhotosTask(taxInfoRequestId);
        task.execute();
    }
    
    public void addPhoto(String imgPath) {
        AddPhotoTask task = new AddPhotoTask(imgPath);
        task.execute();
    }
    
    public void deletePhoto(int position) {
        // Removes by index, the adapter position of the row whose delete button was tapped.
        photos.remove(position);
        
        photosLD.postValue(photos);
    }
    
    public void setRemark(int position, String remark) {
        Map<String, String> photo = photos.get(position);
        // Writes only when the text differs; a photo without a remark counts as different from any
        // text.
        if ( !remark.equals(photo.get("remark")) ) {
            photo.put("remark", remark);
        }
    }
        
    private class LoadPhotosTask extends AsyncTask<Void, Void, List<Map<String, String>>> {
        private String taxInfoRequestId;
        
        public LoadPhotosTask(String taxInfoRequestId) {
            this.taxInfoRequestId    =   taxInfoRequestId;
        }
        
        @Override
        protected List<Map<String, String>> doInBackground(Void... params) {
            return taxInfoRequestDb.getImages(TaxInfoRequestPhotoViewModel.this.context, taxInfoRequestId);
        }
        
        @Override
        protected void onPostExecute(List<Map<String, String>> photos) {
            // The loaded list replaces the field, so later edits act on the database result.
            TaxInfoRequestPhotoViewModel.this.photos = photos;
            photosLD.postValue(TaxInfoRequestPhotoViewModel.this.photos);
        }
    }
    
    private class AddPhotoTask extends AsyncTask<Void, Void, Void> {
        private String path;
        private Bitmap picture;
        private Bitmap thumbnail;
        
        private HashMap<String, String> detail;
        
        AddPhotoTask(String path) {
            this.path = path;
        }
        
        @Override
        protected void onPreExecute() {
            detail = new HashMap<>();
            // Runs on the main thread before decoding, so an empty row appears at the top at once.
            photos.add(0, detail);
            photosLD.postValue(photos);
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // Decoding and scaling run off the main thread; the thumbnail is derived from the
            // already scaled picture.
            picture     =   Util.getPicture(path, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
            thumbnail   =   Util.getThumbnail(picture, MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_HEIGHT);
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // A remark typed into the placeholder row while decoding ran is kept; otherwise an
            // empty remark is stored.
            if ( !detail.containsKey("remark") ) {
                detail.put("remark", "");
            }
            detail.put("picture", Util.encodeTobase64(picture));
            detail.put("thumbnail", Util.encodeTobase64(thumbnail));

            photosLD.postValue(photos);
        }
        
    }
    
}
