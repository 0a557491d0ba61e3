/*
 * Holds the attachments of one collection in memory as a list of string maps and runs the
 * background work that adds, loads, checks and shows them. Each entry carries attachment_type ("I"
 * for an image, any other value treated as a PDF), a base64 picture, a base64 thumbnail for
 * images, and an optional remark. Every change is made to the same photos list, which is then
 * posted on photosLD, so observers receive the list instance itself. Errors go out on the
 * inherited errorLD. Picked files pass through SelectAttachmentTask into a temp copy, then through
 * the same AddAttachmentTask as camera photos.
 */
package com.ixronex.ssp.collection;

import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.storage.AssetFileInfo;
import com.ixronex.ssp.storage.SFAStorage;
import com.ixronex.ssp.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionViewModel extends SFAViewModel {
    private static final String TAG = CollectionViewModel.class.getSimpleName();
    
    private static final String JPG_EXT = "jpg";
    private static final String JPEG_EXT = "jpeg";
    private static final String PNG_EXT = "png";
    private static final String GIF_EXT = "gif";
    private static final String WEBP_EXT = "webp";
    private static final String PDF_EXT = "pdf";
    
    private static final int MAX_IMAGE_WIDTH = 512;
    private static final int MAX_IMAGE_HEIGHT = 512;
    private static final int MAX_THUMBNAIL_WIDTH = 150;
    private static final int MAX_THUMBNAIL_HEIGHT = 150;
    private static final int IMAGE_QUALITY = 90;
    
    /**
     * A long, so moColMxSize * MB_TO_BYTES is computed in long arithmetic; a limit of 5 allows 5 *
     * 1048576 = 5242880 bytes.
     */
    private static final long MB_TO_BYTES = 1024 * 1024;
    
    private static final List<String> IMAGE_EXTS = Arrays.asList(
        JPG_EXT, JPEG_EXT, PNG_EXT, GIF_EXT, WEBP_EXT
    );
    
    private static final List<String> PDF_EXTS = Arrays.asList(
        PDF_EXT
    );
    
    private CollectionDb collectionDb;
    private MutableLiveData<List<Map<String, String>>> photosLD;
    /**
     * Set at once by getPhotos(), or by getPhotos(id) only when the load finishes; the add, delete
     * and remark methods use it directly.
     */
    private List<Map<String, String>> photos;
    
    private MutableLiveData<byte[]> viewImageLD;
    private MutableLiveData<File> viewPdfLD;
    /**
     * Largest size in megabytes allowed for a picked file, read once from settings.
     */
    private int moColMxSize;
    
    public CollectionViewModel(@NonNull Application application) {
        super(application);
    }
    
    @Override
    protected void initProperties () {
        super.initProperties();
        
        collectionDb = SFADatabase.getDao(CollectionDb.class);
        moColMxSize = new SysSettings(getContext()).getMoColMxSize();
        photosLD = new MutableLiveData<>();
        
        viewImageLD = new MutableLiveData<>();
        viewPdfLD = new MutableLiveData<>();
    }
    
    /**
     * Each call replaces the list with a new empty one, so calling it again discards any
     * attachments already added.
     */
    public LiveData<List<Map<String, String>>> getPhotos () {
        initPhotos();
        return photosLD;
    }
    
    public LiveData<List<Map<String, String>>> getPhotos (String paymentHdrId) {
        loadPhotos(paymentHdrId);
        return photosLD;
    }
    
    public LiveData<File> getViewPdfLD () {
        return viewPdfLD;
    }
    
    public LiveData<byte[]> getViewImageLD () {
        return viewImageLD;
    }
    
    private void initPhotos () {
        photos = new ArrayList<>();
        photosLD.postValue(photos);
    }
    
    private void loadPhotos (String paymentHdrId) {
        // Posting null first lets observers tell a load in progress from an empty result; the task
        // then replaces the whole list.
        photosLD.postValue(null);
        new LoadPhotosTask(paymentHdrId).execute();
    }
    
    public void addPhoto (String filePath) {
        addAttachment(filePath, "I");
    }
    
    public void addAttachment (String filePath, String attachmentType) {
        new AddAttachmentTask(filePath, attachmentType).execute();
    }
    
    public void selectPhoto (Uri uri) {
        new SelectAttachmentTask(uri, "I").execute();
    }
    
    public void selectPdf (Uri uri) {
        new SelectAttachmentTask(uri, "P").execute();
    }
    
    /**
     * Removes the entry by index from the current list and reposts the list; an index out of range
     * throws.
     */
    public void deletePhoto (int position) {
        photos.remove(position);
        photosLD.postValue(photos);
    }
    
    public void showAttachment (int position) {
        Map<String, String> photo = photos.get(position);
        
        // Only an "I" type, in any letter case, opens as an image; any other type, including a
        // missing one, is decoded and written out as a PDF.
        if ("I".equalsIgnoreCase(photo.get("attachment_type"))) {
            new ShowImageTask(photo).execute();
        } else {
            new ShowPdfTask(photo).execute();
        }
    }
    
    public void setRemark (int position, String data) {
        Map<String, String> photo = photos.get(position);
        
        // The entry is changed in place and nothing is posted, so observers are not told of remark
        // edits; null data throws.
        if (!data.equals(photo.get("remark"))) {
            photo.put("remark", data);
        }
    }
    
    private class LoadPhotosTask extends AsyncTask<Void, Void, List<Map<String, String>>> {
        private String paymentHdrId;
        
        LoadPhotosTask (String paymentHdrId) {
            this.paymentHdrId = paymentHdrId;
        }
        
        @Override
        protected List<Map<String, String>> doInBackground (Void ... params) {
            return collectionDb.getDebtorPaymentImages(paymentHdrId);
        }
        
        @Override
        protected void onPostExecute (List<Map<String, String>> images) {
            // Runs on the main thread, so the list is replaced there rather than in the
            // background.
            photos = images;
            photosLD.postValue(photos);
        }
    }
    
    private class AddAttachmentTask extends AsyncTask<Void, Void, Void> {
        private String path;
        private String type;
        private HashMap<String, String> detail;
        private ErrorMessage error;
        private Bitmap picture;
        private Bitmap thumbnail;
        private byte[] pdf;
        
        AddAttachmentTask(String path, String type) {
            this.path = path;
            this.type = type;
            this.detail = new HashMap<>();
            this.detail.put("attachment_type", type);
        }
        
        @Override
        protected void onPreExecute () {
            // The entry is added before decoding starts, holding only its type, so the list shows
            // it at once; the same map is filled in or removed later.
            photos.add(detail);
            photosLD.postValue(photos);
        }
        
        @Override
        protected Void doInBackground (Void... voids) {
            try {
                if ("I".equalsIgnoreCase(type)) {
                    // Images are read using the 512 limits, and a thumbnail is made from that
                    // picture using the 150 limits; other types are read as raw bytes.
                    picture = Util.getPicture(path, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
                    thumbnail = Util.getThumbnail(picture, MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_HEIGHT);
                } else {
                    pdf = Util.getBytes(path);
                }
            } catch (IOException ex) {
                error = new ErrorMessage(ex.getMessage());
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute (Void aVoid) {
            if (error != null) {
                // Searches by identity from the end, so only this task's own entry is removed even
                // if another entry has equal contents.
                for (int i = photos.size() - 1; i >= 0; i--) {
                    if (photos.get(i) == detail) {
                        photos.remove(i);
                        break;
                    }
                }
                photosLD.postValue(photos);
                errorLD.postValue(error);
                return;
            }
            
            if ("I".equalsIgnoreCase(type)) {
                // Content is stored base64-encoded in the map; images are encoded with quality 90.
                detail.put("picture", Util.encodeTobase64(picture, IMAGE_QUALITY));
                detail.put("thumbnail", Util.encodeTobase64(thumbnail, IMAGE_QUALITY));
            } else {
                detail.put("picture", Util.encodeTobase64(pdf));
            }
            
            photosLD.postValue(photos);
        }
    }
    
    private class SelectAttachmentTask extends AsyncTask<Void, Void, Void> {
        private Uri uri;
        private String type;
        private ErrorMessage error;
        private File dest;
        
        public SelectAttachmentTask(Uri uri, String type) {
            this.uri = uri;
            this.type = type;
        }
        
        @Override
        protected Void doInBackground(Void ...params) {
            try {
                AssetFileInfo info = SFAStorage.getAssetFile(getContext(), uri);
                
                // Exceptions thrown here, and any other failure, end in the catch below and become
                // the error posted afterwards.
                if (info == null) {
                    throw new Exception(getContext().getString(R.string.unable_acc_file_info));
                }
                
                List<String> allowedExt;
                
                if ("I".equalsIgnoreCase(type)) {
                    allowedExt = IMAGE_EXTS;
                } else {
                    allowedExt = PDF_EXTS;
                }

                // A PDF request accepts only the pdf extension; an image request accepts the five
                // listed image extensions.
                if (!allowedExt.contains(info.getExt())) {
                    throw new Exception(getContext().getString(
                            R.string.invalid_file_type_n, info.getFileName(), TextUtils.join(", ", allowedExt))
                    );
                }
                
                if (info.getSize() > (moColMxSize * MB_TO_BYTES)) {
                    throw new Exception(getContext().getString(
                            R.string.exceed_max_size_n, moColMxSize + " MB")
                    );
                }
                ContentResolver resolver =  getContext().getContentResolver();
                
                InputStream in = resolver.openInputStream(uri);
                // Only the last path part of the reported name is kept, so a name that includes
                // folders still lands in the temp location.
                dest = SFAStorage.getTempFile(new File(info.getFileName()).getName());

                Util.copy(dest, in);
            } catch (Exception ex) {
                String message = ex.getMessage();
                error = new ErrorMessage(message);
                Log.e(TAG, ex.getMessage(), ex);
            }

            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid) {
            if (error != null) {
                errorLD.postValue(error);
                return;
            }
            // On success, the copied temp file goes through the same add path as a camera photo,
            // with the type chosen at selection.
            addAttachment(dest.getPath(), type);
        }
    }
    
    protected class ShowImageTask extends AsyncTask<Void, Void, Void> {
        private byte[] content;
        private Map<String, String> model;
        
        public ShowImageTask (Map<String, String> model) {
            this.model = model;
        }
        
        @Override
        protected Void doInBackground (Void... params) {
            // Decoding runs off the main thread; the bytes are then posted for the viewer.
            content = Util.decodeBase64Bytes(model.get("picture"));
            return null;
        }
        
        @Override
        protected void onPostExecute (Void aVoid) {
            viewImageLD.postValue(content);
        }
    }
    
    protected class ShowPdfTask extends AsyncTask<Void, Void, Void> {
        private File pdf;
        private Map<String, String> model;
        private ErrorMessage error;
        
        public ShowPdfTask(Map<String, String> model) {
            this.model = model;
        }
        
        @Override
        protected Void doInBackground(Void ...params) {
            byte[] bytes = Util.decodeBase64Bytes(model.get("picture"));
            // A fresh generated name is used each time, so each opening writes a new temp file.
            pdf = SFAStorage.getTempFile(SFAStorage.generateFileName() + "..pdf");
            try {
                SFAStorage.writeToFile(pdf, bytes);
            } catch (IOException ex) {
                error  = new ErrorMessage(ex.getMessage());
            }
            return null;
        }
        
        @Override
        protected void onPostExecute (Void aVoid) {
            if (error != null) {
                errorLD.postValue(error);
                return;
            }
            viewPdfLD.postValue(pdf);
        }
    }
}
