/*
 * Lets the user add, preview, delete and upload photo attachments for one invoice, whose code
 * comes from the activity extras under "inv_code". Photos come from the document scanner when the
 * device supports it, or else from the camera into a temp file. Each result goes to the
 * activity-scoped InvoiceUploadViewModel, which builds base64 picture and thumbnail maps and posts
 * the list back to fill the recycler rows. Row taps and delete clicks pass the row position to the
 * view model. A successful save shows a toast and finishes with RESULT_OK.
 */
package com.ixronex.ssp.invoice.upload.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.AttachmentSubviewBinding;
import com.ixronex.ssp.activities.databinding.InvoiceAttachmentsViewBinding;
import com.ixronex.ssp.camera.SspCameraUtil;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.document.scanner.SFADocScannerUtil;
import com.ixronex.ssp.storage.SFAStorage;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.ImageZoomableDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

public class InvoiceAttachmentsFragment extends SimpleRecyclerFragment<Map<String, String>, AttachmentSubviewBinding> {

    /**
     * Request codes that tell scanner results from camera results in onActivityResult, so the two
     * values must differ.
     */
    private static final int SCAN_DOC = 0;
    private static final int TAKE_PHOTO = 1;
    /**
     * Extra layout holding the add and save buttons. It is inflated in onCreateView and attached
     * under the list in initUI.
     */
    private InvoiceAttachmentsViewBinding aBinding;
    private String invoiceCode;

    /**
     * Name of the pending camera photo. It is set before the camera starts and read again by
     * getImageFile when the result arrives, so that both calls resolve to the same temp file.
     */
    private String fileName;
    /**
     * Created on first use and reused for every later preview.
     */
    private ImageZoomableDialog dialog;
    private InvoiceUploadViewModel invoiceUploadVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because initUI adds its root to the post
        // panel itself.
        aBinding = DataBindingUtil.inflate(inflater, R.layout.invoice_attachments_view, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle bundle = getActivityExtras();
        if ( bundle != null ) {
            // A missing key gives an empty string. Without extras, invoiceCode stays null.
            invoiceCode = bundle.getString("inv_code", "");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.postPanel.addView(aBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);

        aBinding.btnAddPhoto.setOnClickListener(e -> actionTakePhoto());
        aBinding.btnSave.setOnClickListener(e -> {
            // The button stays unclickable until the save observer receives a null or false
            // result, so repeated taps cannot start more uploads while one is pending.
            aBinding.btnSave.setClickable(false);
            actionSavePhoto();
        });

    }

    private void bindViewModels() {
        // Scoped to the hosting activity, so the fragment shares this instance with the activity
        // rather than owning its own.
        invoiceUploadVM = new ViewModelProvider(getActivity()).get(InvoiceUploadViewModel.class);

        invoiceUploadVM.getError().observe(getViewLifecycleOwner(), errMessage -> {
            if ( errMessage != null )
                handleError(errMessage);
        });

        // getPhotos first replaces the view model's list with a new empty one, so each new view
        // starts with no rows.
        invoiceUploadVM.getPhotos().observe(getViewLifecycleOwner(), photos -> {
            if ( photos != null ) {
                setData(photos);
            }
        });

        invoiceUploadVM.getViewImage().observe(getViewLifecycleOwner(), bytes -> {
            if ( bytes != null ) {
                actionViewPhoto(bytes);
            }
        });

        // True shows the success toast and closes the screen with RESULT_OK. A null or false value
        // re-enables the save button so the user can retry.
        invoiceUploadVM.getSavedSuccess().observe(getViewLifecycleOwner(), isSaved -> {
            if ( isSaved != null && isSaved ) {
                Toast.makeText(getContext(), R.string.upload_success, Toast.LENGTH_SHORT).show();
                finish(Activity.RESULT_OK);
            } else {
                aBinding.btnSave.setClickable(true);
            }
        });
    }



    @Override
    public void reloadData() {

    }

    protected void handleError(ErrorMessage errMessage) {
        SimpleDialog.error(getContext())
                .setMessage(errMessage.getMessage())
                .show();
    }


    @Override
    protected SimpleLayoutRenderer<AttachmentSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.attachment_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, AttachmentSubviewBinding> initRowRenderer() {
        return (currentPosition, model, binding, data) -> {

            // Visibility is set on every bind because row views are reused.
            binding.txtRemark.setVisibility(View.GONE);
            binding.imageView.setVisibility(View.VISIBLE);
            binding.pdfImageView.setVisibility(View.GONE);

            String thumbnail = model.get("thumbnail");

            // The thumbnail is stored as base64 text in the row map, so it is decoded to bytes
            // before Glide loads it.
            if ( thumbnail != null ) {
                byte[] bytes = Util.decodeBase64Bytes(thumbnail);

                Glide.with(getContext())
                        .load(bytes)
                        .crossFade()
                        .fitCenter()
                        .into(binding.imageView);
            }

            binding.btnDelete.setVisibility(View.VISIBLE);
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, AttachmentSubviewBinding> initRowConfigurer() {
        // The listeners read the position at click time rather than bind time, so they still point
        // at the right row after a deletion shifts the rows.
        return (binding, data) -> {
            binding.imageView.setOnClickListener(e -> {
               actionView(data.getCurrentPosition());
            });
            binding.btnDelete.setOnClickListener(e -> {
                actionDelete(data.getCurrentPosition());
            });
        };
    }

    private void actionSavePhoto() {
        invoiceUploadVM.savePhotos(invoiceCode);
    }

    protected void actionView(int pos) {
        invoiceUploadVM.showAttachment(pos);
    }

    protected void actionViewPhoto(byte[] bytes) {
        if ( dialog == null ) dialog = new ImageZoomableDialog(getActivity());
        dialog.showImage(bytes);
    }

    protected void actionDelete(int pos) {
        invoiceUploadVM.deletePhoto(pos);
    }

    /**
     * Uses the scanner when it is supported. Otherwise a fresh ".jpg" name is generated and the
     * camera is given the matching temp path to write into.
     */
    protected void actionTakePhoto() {
        if ( SFADocScannerUtil.isSupportScanDoc() ) {
            SFADocScannerUtil.scanDocument(this, SCAN_DOC);
        } else {
            fileName = SFAStorage.generateFileName()+".jpg";
            SspCameraUtil.takePhoto(this, TAKE_PHOTO, getImageFile().getAbsolutePath());
        }

    }

    /**
     * A null array means the scanner returned no file list, and the user sees an error dialog. An
     * empty array adds nothing. Each file's own path is passed as the source to decode.
     */
    protected void addPhotos(File... files) {
        if ( files != null ) {
            for(File file: files) {
                invoiceUploadVM.addPhoto(file, file.getPath());
            }

        } else {
            SimpleDialog.error(getContext()).setMessage(R.string.err_add_photo).show();
        }
    }

    /**
     * For example, invoiceCode "INV1" and fileName "abc.jpg" ask storage for a temp file named
     * "INV1_abc.jpg".
     */
    private File getImageFile() {
        return SFAStorage.getTempFile(invoiceCode+"_"+fileName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case SCAN_DOC:
                if ( resultCode == Activity.RESULT_OK ) {
                    List<File> files = SFADocScannerUtil.getResultFiles(data);

                    // A null list is passed on as null, so addPhotos shows the error dialog.
                    addPhotos(files != null ? files.toArray(new File[]{}) : null);
                }
                break;
            case TAKE_PHOTO:
                if ( resultCode == Activity.RESULT_OK ) {
                    // The captured image is compressed at quality 75 before it is added as an
                    // attachment.
                    addPhotos(SFAStorage.compressImageFile(getImageFile(), 75));
                }
                break;
            default:
                // Results for any other request code go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
