/*
 * Holds the queued photos for one credit note and uploads them. load resets the list and sets the
 * photo counter to 1. addPhoto starts a background task that builds the image model and appends it
 * when the task finishes, and it advances the counter straight away. removePhoto deletes both the
 * file and the list entry. upload gives a snapshot of the list to UploadPhotoTask, which sends the
 * images as multipart "images[]" parts with the id and code. On success the local files are
 * deleted and true is posted to uploadedLD; errors post false.
 */
package com.ixronex.ssp.creditnote.upload.detail;

import android.app.Application;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.api.task.SFAAPITask;
import com.ixronex.ssp.creditnote.CreditNoteService;
import com.ixronex.ssp.creditnote.task.CreditNoteAddPhotoTask;
import com.ixronex.ssp.creditnote.upload.BaseCreditNotesViewModel;
import com.ixronex.ssp.creditnote.upload.CreditNoteImageModel;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CrNoteUploadPhotoViewModel extends BaseCreditNotesViewModel {

    protected String id;
    protected String cnCode;

    protected MutableLiveData<List<CreditNoteImageModel>> photosLD;
    /**
     * The same list instance is posted to photosLD after every change, so observers receive the
     * live list rather than a copy.
     */
    protected List<CreditNoteImageModel> photos;
    protected MutableLiveData<Integer> photoNumberLD;
    /**
     * Counter used by the fragment to name the next camera file; for example, after load it is 1,
     * and after two adds it is 3.
     */
    protected Integer photoNumber;

    protected MutableLiveData<String> cnCodeLD;
    protected MutableLiveData<Boolean> uploadedLD;
    protected AddPhotoTask addPhotoTask;
    protected UploadPhotoTask uploadPhotoTask;

    public CrNoteUploadPhotoViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        photos = new ArrayList<>();
        photosLD = new MutableLiveData<>();

        photoNumberLD = new MutableLiveData<>();

        uploadedLD = new MutableLiveData<>();
        cnCodeLD = new MutableLiveData<>();
    }

    public LiveData<List<CreditNoteImageModel>> getPhotos() {
        return photosLD;
    }

    public LiveData<Boolean> getUploaded() {
        return uploadedLD;
    }

    public LiveData<Integer> getPhotoNumber() {
        return photoNumberLD;
    }

    public void load(String id, String cnCode) {
        this.id = id;
        this.cnCode = cnCode;

        photos = new ArrayList<>();
        photosLD.postValue(photos);
        photoNumber = 1;
        photoNumberLD.postValue(photoNumber);
    }

    public void addPhoto(File file) {
        // Any add that is still pending runs to completion alongside the next one.
        addPhotoTask = new CrNoteUploadPhotoViewModel.AddPhotoTask(file.getPath());
        addPhotoTask.execute();

        // The counter advances when the task starts, not when it finishes, so the next camera file
        // gets a new name even while the previous image is still loading.
        photoNumber++;
        photoNumberLD.postValue(photoNumber);
    }

    public void upload() {
        // Any earlier upload task is cancelled before a new one is created.
        if (uploadPhotoTask != null) {
            uploadPhotoTask.cancel(true);
        }

        uploadPhotoTask = new CrNoteUploadPhotoViewModel.UploadPhotoTask(syncProfile);
        // Copying the list means photos added or removed during the upload do not change what this
        // task sends.
        uploadPhotoTask.images = new ArrayList<>(photos);
        if (photos.size() > 0) {
            uploadPhotoTask.execute();
        } else {
            // With an empty queue nothing is sent; posting false makes the fragment's save button
            // clickable again.
            Toast.makeText(getContext(), R.string.no_photos_warning, Toast.LENGTH_SHORT).show();
            uploadedLD.postValue(false);
        }
    }

    public void removePhoto(int position) {
        // The position must be a valid index; the file is deleted from storage before its entry is
        // removed.
        photos.get(position).getFile().delete();
        photos.remove(position);
        photosLD.postValue(photos);
    }

    class UploadPhotoTask extends SFAAPITask {
        private boolean status;
        private List<CreditNoteImageModel> images;

        public UploadPhotoTask(SyncProfile syncProfile) {
            super(syncProfile);
        }

        @Override
        protected void onProcess() throws Exception {
            CreditNoteService cnService = new CreditNoteService(apiManager);
            List<MultipartBody.Part> list = new ArrayList<>();
            for (CreditNoteImageModel image : images) {
                Uri fileUri = FileProvider.getUriForFile(getContext(), image.getFile());
                // The MIME type is looked up from the FileProvider content URI for each file.
                MediaType fileType = MediaType.parse(getContext().getContentResolver().getType(fileUri));
                RequestBody fbody = RequestBody.create(fileType, image.getFile());
                // Every part uses the same form field name, so the server receives the images as
                // one array.
                MultipartBody.Part photo = MultipartBody.Part.createFormData("images[]", image.getFile().getName(), fbody);
                list.add(photo);
            }
            // The service returns whether the upload was accepted; only true leads to local
            // deletion and a success post.
            status = cnService.uploadImage(id, cnCode, list);

            if (status) {
                // Remove the local copies once the server has accepted them
                images.stream().forEach(image -> {
                    File file = image.getFile();
                    if (file.exists()) {
                        file.delete();
                    }
                });
            }

        }

        @Override
        protected void onError(Throwable throwable) {
            // Clearing status stops onPostExecute from posting true; the failure is posted here
            // instead.
            status = false;
            handleException(throwable);
            uploadedLD.postValue(false);
        }

        @Override
        protected void onPostExecute(Void unused) {
            // Only success is posted here; false comes from upload or onError.
            if (status) {
                uploadedLD.postValue(true);
            }
        }
    }

    private class AddPhotoTask extends CreditNoteAddPhotoTask {
        public AddPhotoTask(String filePath) {
            super(filePath);
        }

        @Override
        protected void onPostExecute(Void unused) {
            // file and picture are inherited from CreditNoteAddPhotoTask; photos are appended in
            // the order their tasks finish.
            CreditNoteImageModel img = new CreditNoteImageModel(file);
            img.setDisplayBitmap(picture);
            photos.add(img);
            photosLD.postValue(photos);
        }
    }
}
