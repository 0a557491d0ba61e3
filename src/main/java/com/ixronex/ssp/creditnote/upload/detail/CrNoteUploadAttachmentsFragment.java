/*
 * Lets the user collect photos for one credit note and upload them together. The note's id and
 * code come from the activity extras, and bindViewModels connects the photo list, the upload
 * result, errors and the photo counter to a view model scoped to the activity. Adding a photo
 * opens either the document scanner or the camera. The result comes back through onActivityResult,
 * and each file is passed to the view model, whose photos observer refills the list. Save disables
 * itself and starts the upload; success closes the screen with RESULT_OK, and failure makes save
 * clickable again.
 */
package com.ixronex.ssp.creditnote.upload.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CnUploadDetailsSubviewBinding;
import com.ixronex.ssp.activities.databinding.InvoiceAttachmentsViewBinding;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.camera.SspCameraUtil;
import com.ixronex.ssp.creditnote.upload.CreditNoteImageModel;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.document.scanner.SFADocScannerUtil;
import com.ixronex.ssp.storage.SFAStorage;

import java.io.File;
import java.util.List;

public class CrNoteUploadAttachmentsFragment extends SimpleRecyclerFragment<CreditNoteImageModel, CnUploadDetailsSubviewBinding> {
    private static final String TAG = CrNoteUploadAttachmentsFragment.class.getSimpleName();
    /**
     * Request codes tell onActivityResult whether a result came from the camera or from the
     * scanner.
     */
    protected static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_SCAN_DOCUMENT = 2;
    /**
     * Quality value passed to compressImageFile for camera photos only; scanned files are queued
     * as they are.
     */
    private static final int IMAGE_QUALITY = 75;
    protected InvoiceAttachmentsViewBinding aBinding;
    protected CrNoteUploadPhotoViewModel cnupVM;

    protected String id;
    protected String cnCode;
    /**
     * Mirrors the view model's photo counter so getTempImageFile can name the next camera file; it
     * stays null until the observer first fires.
     */
    protected Integer photoNumberInt;
    protected SFAAPIErrorHandler apiErrHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The attachments panel is inflated without being attached to a parent; initUI later adds
        // its root to the base layout's post panel, so this must run before super.
        aBinding = (InvoiceAttachmentsViewBinding) DataBindingUtil.inflate(inflater, R.layout.invoice_attachments_view, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.noResultLbl.setText(R.string.no_photos);

        mBinding.postPanel.addView(aBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);

        aBinding.btnAddPhoto.setOnClickListener(view -> actionAddPhoto());
        aBinding.btnSave.setOnClickListener(view -> {
            // Save is disabled before the upload starts so repeated taps cannot start a second
            // upload; the uploaded observer re-enables it when the result is false.
            aBinding.btnSave.setClickable(false);
            actionUpload();
        });
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        apiErrHandler = new SFAAPIErrorHandler(getContext());

        Bundle extras = getActivityExtras();
        if (extras != null) {
            // If there are no extras, id and cnCode stay null; both are passed to load and cnCode
            // is also used in temp file names.
            id = extras.getString("id");
            cnCode = extras.getString("cn_code");
        }
    }

    /**
     * Left empty because the list content arrives only through the photos observer.
     */
    @Override
    public void reloadData() {

    }

    protected void bindViewModels() {
        // Scoped to the activity, so the view model and its queued photos outlive this fragment's
        // view and survive configuration changes.
        cnupVM = new ViewModelProvider(getActivity()).get(CrNoteUploadPhotoViewModel.class);

        cnupVM.getPhotos().observe(getViewLifecycleOwner(), photos -> {
            if (photos != null) {
                setData(photos);
            }
        });

        // True shows a toast and finishes with RESULT_OK, which the header fragment passes on;
        // false, including the empty-queue case, makes save clickable again.
        cnupVM.getUploaded().observe(getViewLifecycleOwner(), uploaded -> {
            if (uploaded) {
                Toast.makeText(getContext(), R.string.upload_success, Toast.LENGTH_SHORT).show();
                finish(Activity.RESULT_OK);
            } else {
                aBinding.btnSave.setClickable(true);
            }
        });

        cnupVM.getError().observe(getViewLifecycleOwner(), err -> {
            if (err != null) {
                apiErrHandler.showDialog(err, (dialogInterface, i) -> {

                });
            }
        });

        // load empties the queue and sets the photo number to 1, so the observer below receives 1
        // first. It runs only while the view model has no photo number yet, so a recreated
        // activity keeps its queued photos.
        if (cnupVM.getPhotoNumber().getValue() == null) {
            cnupVM.load(id, cnCode);
        }

        cnupVM.getPhotoNumber().observe(getViewLifecycleOwner(), num -> {
            photoNumberInt = num;
        });
    }

    protected void actionAddPhoto() {
        // The document scanner is used when the device supports it; otherwise the camera writes to
        // a temp file.
        if (SFADocScannerUtil.isSupportScanDoc()) {
            SFADocScannerUtil.scanDocument(this, REQUEST_SCAN_DOCUMENT);
        } else {
            // The camera writes to a file named from the current photo number, and the result
            // handler rebuilds the same name, so the counter must not change in between; it only
            // advances in addPhoto.
            SspCameraUtil.takePhoto(this, REQUEST_TAKE_PHOTO, getTempImageFile().getAbsolutePath());
        }
    }

    protected void actionUpload() {
        cnupVM.upload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case REQUEST_SCAN_DOCUMENT:
                if (resultCode == Activity.RESULT_OK) {
                    List<File> files = SFADocScannerUtil.getResultFiles(data);
                    // A null list from the scanner becomes a null array, so addPhotos shows the
                    // error dialog. Several scanned pages are queued as separate photos.
                    addPhotos(files != null ? files.toArray(new File[0]) : null);
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    File file = getTempImageFile();
                    // The compressed file, not the raw capture, is the one queued for upload.
                    File compressedImage = SFAStorage.compressImageFile(file, IMAGE_QUALITY);
                    addPhotos(compressedImage);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A null array shows the error dialog, an empty array does nothing, and otherwise each file is
     * queued in order, each one advancing the photo number.
     */
    private void addPhotos(File ...files) {
        if(files != null) {
            for(File file : files) {
                cnupVM.addPhoto(file);
            }
        } else {
            SimpleDialog.error(getContext())
                    .setMessage(R.string.err_add_photo)
                    .show();
        }
    }

    private File getTempImageFile() {
        // With cnCode "CN1" and photo number 3 this gives "CN1_3.jpg".
        String fileName = cnCode + "_" + photoNumberInt + ".jpg";
        return SFAStorage.getTempFile(fileName);
    }

    @Override
    protected SimpleLayoutRenderer<CnUploadDetailsSubviewBinding> initLayoutRenderer() {
        return (parent) -> {
            return inflate(parent, R.layout.cn_upload_details_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<CreditNoteImageModel, CnUploadDetailsSubviewBinding> initRowRenderer() {
        return (position, data, binding, rowData) -> {
            // Delete removes the row at its position through the view model, which deletes the
            // file and posts the shortened list.
            binding.imageView.setImageBitmap(data.getDisplayBitmap());
            binding.btnDelete.setOnClickListener(view -> {
                cnupVM.removePhoto(position);
            });
        };
    }
}
