/*
 * Lists photo attachments for a spec request detail and lets the user add them by camera, document
 * scanner or gallery, or delete them per row. The photo list lives in an SRFDetailViewModel scoped
 * to the host activity. The observer in bindViewModels replaces the local photos list and the
 * rows, while add and remove edit the local list and hand it back to the view model. Each added
 * image is scaled, encoded as base64 text together with a thumbnail, and stored as a map that may
 * also carry the detail uuid from the activity extras. Activity results are routed by request code
 * to one handler per source.
 */
package com.ixronex.ssp.specreqform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CnUploadDetailsSubviewBinding;
import com.ixronex.ssp.activities.databinding.InvoiceAttachmentsViewBinding;
import com.ixronex.ssp.camera.SspCameraUtil;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.document.scanner.SFADocScannerUtil;
import com.ixronex.ssp.storage.AssetFileInfo;
import com.ixronex.ssp.storage.SFAStorage;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.Util;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SRFAttachmentFragment extends SimpleRecyclerFragment<Map<String, String>, CnUploadDetailsSubviewBinding> {
    private static final String TAG = SRFAttachmentFragment.class.getSimpleName();
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_SCAN_DOCUMENT = 2;
    private static final int REQUEST_SELECT_PHOTO = 3;

    private static final String JPEG_EXT = "jpeg";
    private static final String JPG_EXT = "jpg";
    private static final String PNG_EXT = "png";
    /**
     * contains compares with equals, so only these exact lowercase strings pass; a reported
     * extension such as "JPG" or "gif" is rejected.
     */
    private static final List<String> IMAGE_EXTS = Arrays.asList(JPEG_EXT, JPG_EXT, PNG_EXT);

    /**
     * Footer holding the add button, attached below the list in initUI.
     */
    protected InvoiceAttachmentsViewBinding aBinding;
    protected BottomSheetDialog bDialog;

    private ErrorMessage error;
    private SRFDetailViewModel srfDetailVM;
    /**
     * Becomes null when the activity extras lack a uuid, and photos added in that case get no
     * dUUID entry.
     */
    private String detailUuid = "";
    /**
     * Working copy edited by add and remove; the observer replaces it with the view model's list
     * whenever that list is published.
     */
    private List<Map<String, String>> photos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before calling the superclass so that the binding is ready for initUI, which
        // attaches its root to postPanel.
        aBinding = (InvoiceAttachmentsViewBinding) DataBindingUtil.inflate(inflater, R.layout.invoice_attachments_view, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.noResultLbl.setText(R.string.no_photos);
        mBinding.hintLbl.setVisibility(View.GONE);
        mBinding.postPanel.addView(aBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);

        aBinding.btnAddPhoto.setOnClickListener((v) -> actionAddAttachment());
        aBinding.btnSave.setVisibility(View.GONE);

        // Pull-to-refresh is switched off because rows come only from the view model.
        mBinding.refreshLayout.setEnabled(false);

        // Shows an empty table until the view model observer delivers a list.
        this.setData(new ArrayList<>());
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle extras = this.getActivityExtras();

        if (extras != null) {
            this.detailUuid = extras.getString("uuid");
        }

        photos = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    private void bindViewModels() {
        srfDetailVM = new ViewModelProvider(this.getActivity()).get(SRFDetailViewModel.class);
        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume for a
        // recreated view.
        srfDetailVM.getPhotos().observe(getViewLifecycleOwner(), (photos) -> {
            this.photos = photos;
            this.setData(photos);
        });
    }

    /**
     * Nothing to reload here: after the initial empty list, the observer in bindViewModels is the
     * only source of rows.
     */
    @Override
    public void reloadData() {

    }

    protected void actionAddAttachment() {
        // The sheet is built once and reused on later taps. The PDF option is hidden, which leaves
        // camera and gallery.
        if (this.bDialog == null) {
            this.bDialog = new BottomSheetDialog(this.getContext());
            this.bDialog.setContentView(R.layout.col_attachment_menu_view);

            LinearLayout camerePanel = this.bDialog.findViewById(R.id.camerePanel);
            camerePanel.setOnClickListener((v) -> {
                actionAddPhoto();
                bDialog.dismiss();
            });

            LinearLayout galleryPanel = this.bDialog.findViewById(R.id.galleryPanel);
            galleryPanel.setOnClickListener((v) -> {
                actionSelectPhoto();
                bDialog.dismiss();
            });

            LinearLayout pdfPanel = this.bDialog.findViewById(R.id.pdfPanel);
            pdfPanel.setVisibility(View.GONE);
        }

        this.bDialog.show();
    }

    protected void actionAddPhoto() {
        // Uses the document scanner when it is supported. Otherwise the camera writes to the fixed
        // temp file, which onTakePhotoResult reads back.
        if (SFADocScannerUtil.isSupportScanDoc()) {
            SFADocScannerUtil.scanDocument(this, REQUEST_SCAN_DOCUMENT);
        } else {
            File imageFile = getTempImageFile();
            SspCameraUtil.takePhoto(this, REQUEST_TAKE_PHOTO, imageFile.getAbsolutePath());
        }
    }

    protected void actionSelectPhoto() {
        ExternalAppLauncher.openPhotoFiles(this, REQUEST_SELECT_PHOTO);
    }

    /**
     * The name never changes, so each new camera shot overwrites the previous temp file, and the
     * file must be read before the next capture.
     */
    private File getTempImageFile() {
        return SFAStorage.getTempFile("srf.jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Unknown request codes are ignored, and each handler drops any result other than
        // RESULT_OK.
        switch(requestCode) {
            case REQUEST_TAKE_PHOTO:
                this.onTakePhotoResult(requestCode, resultCode, data);
                break;
            case REQUEST_SCAN_DOCUMENT:
                this.onScanDocumentResult(requestCode, resultCode, data);
                break;
            case REQUEST_SELECT_PHOTO:
                this.onSelectPhotoResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    protected void onTakePhotoResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            File imageFile = getTempImageFile();

            this.addNewPhoto(imageFile);
        }
    }

    protected void onScanDocumentResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only the first scanned file is kept; any further files in the result are ignored.
            File imageFile = SFADocScannerUtil.getResultFiles(data).get(0);
            this.addNewPhoto(imageFile);
        }
    }

    protected void onSelectPhotoResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // A null file means the pick could not be used, and error already holds the reason
            // shown in the dialog.
            File imageFile = getImageFileFromGallery(uri);

            if (imageFile != null) {
                addNewPhoto(imageFile);
            } else {
                SimpleDialog.error(getContext())
                        .setMessage(error.getMessage())
                        .show();
            }
        }
    }

    /**
     * Returns a temp copy of the picked image, or null with error set in three cases. These are:
     * no file info can be read, the extension is not allowed (the message then lists "jpeg, jpg,
     * png"), or any exception occurs while copying.
     */
    private File getImageFileFromGallery(Uri uri) {
        File file = null;

        try {
            AssetFileInfo assetFileInfo = SFAStorage.getAssetFile(getContext(), uri);

            if (assetFileInfo == null) {
                error = new ErrorMessage(R.string.unable_acc_file_info);
            } else if (!IMAGE_EXTS.contains(assetFileInfo.getExt())) {
                String allowedExt = TextUtils.join(", ", IMAGE_EXTS);
                String message = (getContext().getString(R.string.invalid_file_type_n, assetFileInfo.getFileName(), allowedExt));
                error = new ErrorMessage(message);
            } else {
                InputStream is =  getContext().getContentResolver().openInputStream(uri);
                // Keeps only the last path segment of the reported name, so "a/b/photo.png"
                // becomes the temp file photo.png.
                file = SFAStorage.getTempFile(new File(assetFileInfo.getFileName()).getName());
                Util.copy(file, is);
            }
        } catch (Exception e) {
            // Any failure, including an unreadable stream, ends here, and the exception message
            // becomes the dialog text.
            error = new ErrorMessage(e.getMessage());
            Log.e(TAG, e.getMessage(), e);
            file = null;
        }

        return file;
    }

    private void addNewPhoto(File destFile) {
        addNewPhoto(destFile.getPath());

    }

    private void addNewPhoto(String path) {
        // The picture is loaded with 512 by 512 limits and the thumbnail is derived from it with
        // 150 by 150. Both are stored in the map as base64 text under picture and thumbnail.
        Bitmap picture = Util.getPicture(path, 512, 512);
        Bitmap thumbnail = Util.getThumbnail(picture, 150, 150);

        Map<String, String> photo = new ArrayMap<>();

        if (detailUuid != null) {
            photo.put("dUUID", detailUuid);
        }

        photo.put("picture", Util.encodeTobase64(picture));
        photo.put("thumbnail", Util.encodeTobase64(thumbnail));

        // The list is changed first and then handed to the view model. This fragment refreshes the
        // table only through the observer.
        photos.add(photo);
        updatePhotos();
    }

    private void actionRemovePhoto(int position) {
        // position is the index captured when the row was bound, so it must still match the
        // current list order.
        photos.remove(position);
        updatePhotos();
    }

    private void updatePhotos() {
        srfDetailVM.setPhotos(photos);
    }

    @Override
    protected SimpleLayoutRenderer<CnUploadDetailsSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.cn_upload_details_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CnUploadDetailsSubviewBinding> initRowRenderer() {
        return (position, item, binding, data) -> {
            // Only the full picture is decoded for the row; the stored thumbnail is not read here.
            Bitmap image = Util.decodeBase64(item.get("picture"));
            binding.imageView.setImageBitmap(image);
            binding.btnDelete.setOnClickListener((view) -> this.actionRemovePhoto(position));
        };
    }
}
