/*
 * Captures one photo with the camera into a fixed file, shows it, collects a remark, and uploads
 * both against the collection id, closing with RESULT_OK once the view model reports success. On
 * first creation the camera opens straight away. hasPhoto is kept across recreation and decides
 * whether cancelling the camera closes the screen. The remark text and the photo path go to the
 * activity-scoped ColUploadPhotoViewModel, which encodes and uploads them.
 */
package com.ixronex.ssp.collection.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ColUploadPhotoFragmentBinding;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.camera.SspCameraUtil;
import com.ixronex.ssp.util.Util;

import java.io.File;

public class ColUploadPhotoFragment extends SFAFragment {
    /**
     * Request code matched again in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    protected ColUploadPhotoFragmentBinding mBinding;
    protected SFAAPIErrorHandler apiErrHandler;
    protected ColUploadPhotoViewModel cupVM;

    private String id;
    /**
     * Becomes true after any successful capture and is saved in the instance state.
     */
    private boolean hasPhoto;

    public ColUploadPhotoFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.col_upload_photo_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fresh start opens the camera; after recreation the flag is restored instead, so
        // rotating the screen does not relaunch it.
        if (savedInstanceState == null) {
            actionSetPhoto();
        } else {
            hasPhoto = savedInstanceState.getBoolean("hasPhoto");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasPhoto", hasPhoto);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        hasPhoto = false;
        Bundle extras = getActivityExtras();
        if (extras != null) {
            id = extras.getString("id");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        apiErrHandler = new SFAAPIErrorHandler(getContext());

        mBinding.remarkTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends the full current text, so the view model always holds the
                // latest remark.
                cupVM.setRemark(s.toString());
            }
        });

        mBinding.photoBtn.setOnClickListener(v -> {
            actionSetPhoto();
        });

        mBinding.uploadBtn.setOnClickListener(v -> {
            actionUpload();
        });
    }

    protected void bindViewModels() {
        super.bindViewModels();

        // Activity scope keeps the encoded photo and the remark when the fragment is recreated.
        cupVM = new ViewModelProvider(getActivity()).get(ColUploadPhotoViewModel.class);
        cupVM.getPhoto().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                updatePhotoUI(data);
            }
        });

        cupVM.getError().observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null) {
                apiErrHandler.showDialog(errorMessage);
            }
        });

        cupVM.getSavedLD().observe(getViewLifecycleOwner(), data -> {
            // Only true is ever posted to savedLD, so this closes the screen with success only
            // after an upload.
            if (data) {
                finish(Activity.RESULT_OK);
            }
        });
    }

    protected void updatePhotoUI(String data) {
        // The full-size base64 picture is decoded back to bytes for display.
        byte[] bytes = Util.decodeBase64Bytes(data);

        Glide.with(getContext())
                .load(bytes)
                .crossFade()
                .fitCenter()
                .into(mBinding.imageView);
    }

    private void actionUpload() {
        // Sends whatever photo and remark the view model currently holds for this id.
        cupVM.upload(id);
    }

    private void actionSetPhoto() {
        File file = getImageFile();

        // The camera writes to this path, and onActivityResult reads the same path back.
        SspCameraUtil.takePhoto(this, REQUEST_TAKE_PHOTO, file.getAbsolutePath());
    }

    private File getImageFile() {
        // Every capture uses the same collection.jpg in this folder, so a retake overwrites the
        // earlier file.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "SSCImages");

        if (!mediaStorageDir.exists()){
            mediaStorageDir.mkdirs();
        }

        return new File(mediaStorageDir, "collection.jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    hasPhoto = true;
                    // Only the path is passed on; the view model does the loading and encoding.
                    cupVM.setPhoto(getImageFile().getPath());
                } else {
                   // Cancelling the first capture closes the screen, while cancelling a retake
                   // keeps the existing photo.
                   if (!hasPhoto) {
                       finish();
                   }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
