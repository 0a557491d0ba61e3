/*
 * Holds the attachment list for one invoice upload and does the image work off the main thread.
 * Each added file is decoded into a picture scaled to 512 by 512 bounds and a thumbnail scaled to
 * 150 by 150 bounds, both stored as base64 strings in a map with attachment type "I". The source
 * File is kept in a parallel list at the same index. The map list is posted for display, and a
 * stored picture can be decoded back to bytes for viewing. savePhotos uploads the kept files with
 * the invoice code and posts whether the upload succeeded.
 */
package com.ixronex.ssp.invoice.upload.detail;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.api.task.SFAAPITask;
import com.ixronex.ssp.invoice.InvoiceService;
import com.ixronex.ssp.invoice.upload.BaseInvoicesViewModel;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceUploadViewModel extends BaseInvoicesViewModel {
    private static final String TAG = InvoiceUploadViewModel.class.getSimpleName();

    private static final int MAX_IMAGE_WIDTH = 512;
    private static final int MAX_IMAGE_HEIGHT = 512;
    private static final int MAX_THUMBNAIL_WIDTH = 150;
    private static final int MAX_THUMBNAIL_HEIGHT = 150;

    static final int IMAGE_QUALITY = 75;

    // Model style
    // attachment_type = "I" if image
    // picture = <base64 full image>
    // thumbnail = <base 64 tumbnail image>

    private MutableLiveData<List<Map<String, String>>> photosLD;
    /**
     * photos and photosAsFile are index-aligned. Adds append to both, and deletePhoto removes the
     * same position from both, so a row position also locates its source file.
     */
    private List<Map<String, String>> photos;
    private List<File> photosAsFile;

    /**
     * viewImageLD carries the decoded full picture for the viewer. savedSuccessLD carries the
     * upload outcome.
     */
    private MutableLiveData<byte[]> viewImageLD;
    private MutableLiveData<Boolean> savedSuccessLD;

    public InvoiceUploadViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        photosLD = new MutableLiveData<>();
        viewImageLD = new MutableLiveData<>();
        savedSuccessLD = new MutableLiveData<>();
        photosAsFile = new ArrayList<>();
    }

    public LiveData<List<Map<String, String>>> getPhotos() {
        // Each call replaces photos with a new empty list and posts it, so observers begin from an
        // empty list.
        initPhotos();
        return photosLD;
    }

    public LiveData<byte[]> getViewImage() {
        return viewImageLD;
    }

    public LiveData<Boolean> getSavedSuccess() {
        return savedSuccessLD;
    }

    private void initPhotos() {
        photos = new ArrayList<>();

        photosLD.postValue(photos);
    }

    public void addPhoto(File file, String filePath) {
        addAttachment(file, filePath, "I");
    }

    public void addAttachment(File file, String path, String attachmentType) {
        // Decoding runs in the task's background step. The lists are changed only in
        // onPostExecute, which AsyncTask runs on the main thread.
        new AddAttachmentTask(file, path, attachmentType).execute();
    }

    public void deletePhoto(int pos) {
        // The source file is deleted from storage before its entry is dropped. The position must
        // be valid in both lists, or get and remove throw IndexOutOfBoundsException.
        photosAsFile.get(pos).delete();
        photosAsFile.remove(pos);

        photos.remove(pos);

        photosLD.postValue(photos);
    }

    public void showAttachment(int pos) {
        Map<String, String> model = photos.get(pos);

        // Only image attachments open a viewer, with the type matched case-insensitively. Other
        // types are ignored.
        if ( "I".equalsIgnoreCase(model.get("attachment_type")) ) {
            new ShowImageTask(model).execute();
        }

    }

    public void savePhotos(String invoiceCode) {
        // syncProfile comes from the base view model and supplies the API connection for the
        // upload task.
        new SavePhotosTask(syncProfile, invoiceCode).execute();
    }


    private class AddAttachmentTask extends AsyncTask<Void, Void, Void> {

        private Bitmap picture;
        private Bitmap thumbnail;
        private File file;
        private String path;
        private Map<String, String> detail;

        public AddAttachmentTask(File file, String path, String attachmentType) {
            this.file = file;
            this.path = path;
            this.detail = new HashMap<>();
            detail.put("attachment_type", attachmentType);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The thumbnail is scaled from the already reduced picture, not from the original
            // file.
            picture = Util.getPicture(path, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
            thumbnail = Util.getThumbnail(picture, MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_HEIGHT);

            detail.put("picture", Util.encodeTobase64(picture, IMAGE_QUALITY));
            detail.put("thumbnail", Util.encodeTobase64(thumbnail, IMAGE_QUALITY));

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Both lists are appended in the same callback, so they stay aligned even when several
            // add tasks finish out of order.
            photosAsFile.add(file);
            photos.add(detail);

            photosLD.postValue(photos);
        }
    }

    protected class ShowImageTask extends AsyncTask<Void, Void, Void> {

        private byte[] content;
        private Map<String, String> model;

        public ShowImageTask(Map<String, String> model) {
            this.model = model;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The full picture is decoded in the background and posted afterwards for the
            // fragment's zoom dialog.
            content = Util.decodeBase64Bytes(model.get("picture"));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            viewImageLD.postValue(content);
        }
    }

    private class SavePhotosTask extends SFAAPITask {

        private String invoiceCode;
        private List<File> files;
        private boolean isSaved;

        public SavePhotosTask(SyncProfile syncProfile, String invoiceCode) {
            super(syncProfile);
            this.invoiceCode = invoiceCode;
            // The file list is copied at construction, so deletions made while the upload runs do
            // not change the set being sent.
            this.files = new ArrayList<>(photosAsFile);
        }

        @Override
        protected void onProcess() throws Exception {
            super.onProcess();

            InvoiceService invoiceService = new InvoiceService(apiManager);

            // The raw files are uploaded, not the base64 maps that are used for display.
            isSaved = invoiceService.uploadPhoto(files, invoiceCode);
        }

        @Override
        protected void onError(Throwable throwable) {
            super.onError(throwable);

            // The failure is reported through the inherited handleException.
            handleException(throwable);
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // A false value makes the fragment re-enable its save button.
            savedSuccessLD.postValue(isSaved);
        }
    }
}
