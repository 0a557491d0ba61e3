/*
 * Lists the request's photos in a recycler view and lets the user add them with the camera, delete
 * them, edit their remarks and view them zoomed. Every change goes through the activity-scoped
 * TaxInfoRequestPhotoViewModel. The view model's LiveData drives setData and decides whether the
 * add button shows. TaxInfoRequestFragment reads the same view model when saving. Adding runs from
 * the floating button to a camera capture into a fixed file, then onActivityResult hands that
 * file's path to addPhoto.
 */
package com.ixronex.ssp.taxinforequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.TaxInfoRequestPhotoSubviewBinding;
import com.ixronex.ssp.camera.SspCameraUtil;
import com.ixronex.ssp.model.ConfirmCustomerModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.ImageZoomableDialog;

import java.io.File;
import java.util.Map;

public class TaxInfoRequestPhotoFragment extends SimpleRecyclerFragment<Map<String, String>, TaxInfoRequestPhotoSubviewBinding> {
    /**
     * Matched in onActivityResult to recognise the camera result.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    
    private String taxInfoRequestId;
    private ImageZoomableDialog imgZoomDialog;
    private int maxPhotos;
    
    private TaxInfoRequestPhotoViewModel taxInfoRequestPhotoVM;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        SysSettings sysSettings = new SysSettings();
        
        this.autoHideActionBar = false;
        
        Bundle extras = getActivityExtras();
        if ( extras != null) {
            this.taxInfoRequestId = extras.getString(ConfirmCustomerModel.CONTENT_URI + "/id");
        }
        
        // Upper limit on the number of photos; reaching it hides the add button in bindViewModels.
        this.maxPhotos = sysSettings.getMoTaxInfoReqPhotos();
    }

    @Override
    protected void initUI() {
        super.initUI();
        
        mBinding.actionBtn.setImageResource(R.mipmap.add_photo);
        // Button and hint stay hidden until the first photo list arrives and the count is checked.
        mBinding.actionBtn.hide();
        mBinding.hintLbl.setVisibility(View.GONE);
    }
    
    protected void bindViewModels() {
        this.taxInfoRequestPhotoVM = new ViewModelProvider(getActivity()).get(TaxInfoRequestPhotoViewModel.class);
        // A new request works on the in-memory list only; a saved request has its photos loaded
        // from the database.
        if ( this.taxInfoRequestId == null ) {
            this.taxInfoRequestPhotoVM.getPhotos().observe(getViewLifecycleOwner(), photos -> {
                if ( photos != null) {
                    setData(photos);
                    // This is an at-least comparison. A list at or above maxPhotos keeps the button
                    // hidden.
                    if ( photos.size() >= maxPhotos ) {
                        mBinding.hintLbl.setVisibility(View.GONE);
                        mBinding.actionBtn.hide();
                    } else {
                        mBinding.hintLbl.setVisibility(View.VISIBLE);
                        mBinding.actionBtn.show();
                    }
                }
            });
        } else {
            // Same handling for a saved request: with maxPhotos 3, a list of 2 shows the button
            // and hint, a list of 3 hides both.
            this.taxInfoRequestPhotoVM.getPhotos(taxInfoRequestId).observe(getViewLifecycleOwner(), photos -> {
                if ( photos != null) {
                    setData(photos);
                    if ( photos.size() >= maxPhotos ) {
                        mBinding.hintLbl.setVisibility(View.GONE);
                        mBinding.actionBtn.hide();
                    } else {
                        mBinding.hintLbl.setVisibility(View.VISIBLE);
                        mBinding.actionBtn.show();
                    }
                }
            });
        }
    }

    @Override
    protected SimpleLayoutRenderer<TaxInfoRequestPhotoSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.tax_info_request_photo_subview);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, TaxInfoRequestPhotoSubviewBinding> initRowConfigurer() {
        // Rows here are editable: the remark label is swapped for an input, and the delete button
        // is shown.
        return ((binding, rowData) -> {
            binding.lblRemark.setVisibility(View.GONE);
            binding.txtRemark.setVisibility(View.VISIBLE);
            binding.btnDelete.setVisibility(View.VISIBLE);
            
            binding.txtRemark.addTextChangedListener(new SimpleTextWatcher() { 
                @Override
                public void afterTextChanged(Editable et) {
                    // Edits are forwarded only while the row is not updating, so remark text
                    // written by the row renderer is not sent back as a user change.
                    if ( !rowData.isUpdating() ) {
                        // The position is read when the event fires, not when the row is
                        // configured, so it stays correct after rows shift, for example when a new
                        // photo is inserted at index 0.
                        actionSetRemark(rowData.getCurrentPosition(), et.toString());
                    }  
                }
            });
            
            binding.btnDelete.setOnClickListener(v -> {
                actionDeletePhoto(rowData.getCurrentPosition());
            });
            binding.imageView.setOnClickListener(v -> {
                // Opens the full-size "picture" value rather than the thumbnail.
                actionShowPhoto(Util.decodeBase64Bytes((rowData.getCurrentData()).get("picture")));
            });
        });
    }
    
    @Override
    protected SimpleRowRenderer<Map<String, String>, TaxInfoRequestPhotoSubviewBinding> initRowRenderer() {
        return ((pos, rd, binding, rowData) -> {
            // Runs on every bind, so a reused row always shows this photo's remark and image.
            binding.txtRemark.setText(rd.get("remark"));
            String base64Str = rd.get("thumbnail");
            // A newly added row has no thumbnail until AddPhotoTask has finished, so its image
            // view is cleared.
            if ( base64Str != null ) {
                byte[] thumbnail = Util.decodeBase64Bytes(base64Str);
                Glide.with(getContext()).load(thumbnail).crossFade().fitCenter().into(binding.imageView);
            } else {
                Glide.clear(binding.imageView);
                binding.imageView.setImageDrawable(null);
            }
        });
    }
    
    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is supplied; rows arrive only through setData from the LiveData
        // observers.
        return null;
    }

    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return (v) -> {
            actionAddPhoto();
        };
    }
    
    void actionAddPhoto() {
        // The camera writes to the path from getImageFile, which onActivityResult reads back
        // afterwards.
        SspCameraUtil.takePhoto(this, REQUEST_TAKE_PHOTO, getImageFile().getAbsolutePath());
    }
    
    private File getImageFile() {
        // The folder on external storage is created on demand before the camera is asked to write
        // into it.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "SSCImages");
        if ( !mediaStorageDir.exists() ) mediaStorageDir.mkdirs();
        // One fixed file name, so each capture overwrites the previous image file.
        return new File(mediaStorageDir, "confirm_customer_image_add.jpg");
    }
    
    public void actionDeletePhoto(int position) {
        taxInfoRequestPhotoVM.deletePhoto(position);
    }
    
    public void actionShowPhoto(byte[] image) {
        // Created on first use and reused for later photos.
        if ( this.imgZoomDialog == null ) {
            this.imgZoomDialog = new ImageZoomableDialog(getContext());
        }
        
        this.imgZoomDialog.showImage(image);
    }
    
    public void actionSetRemark(int position, String remark) {
        taxInfoRequestPhotoVM.setRemark(position, remark);
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures and other request codes are ignored, so no empty row is added.
        if ( requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK ) {
            taxInfoRequestPhotoVM.addPhoto(getImageFile().getPath());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Dismissed here so the zoom dialog is not left showing after the fragment is gone.
        if ( this.imgZoomDialog != null) this.imgZoomDialog.dismiss();
    }
    
}
