/*
 * Shows the photos attached to a collection in a list, lets the user take new ones with the
 * camera, remove them or edit their remarks, and opens a picture in a zoomable dialog.
 * onCreateView reads the settings and the intent first, then builds the adapter and the add
 * button, then observes the activity-scoped CollectionViewModel, because the later steps depend on
 * the viewOnly flag and the header id set in the first step. The list held in the view model is
 * the one source of data: adapter callbacks go straight to it, and its LiveData drives the list,
 * the empty text and the add button.
 */
package com.ixronex.ssp.collection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CollectionPhotosViewBinding;
import com.ixronex.ssp.camera.SspCameraUtil;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.FileProvider;
import com.ixronex.ssp.widgets.ImageZoomableDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CollectionPhotosFragment extends Fragment implements CollectionPhotoAction {
    private static final String TAG = CollectionPhotosFragment.class.getSimpleName();
    private static final int REQUEST_TAKE_PHOTO = 0;
    
    private CollectionPhotosViewBinding mBinding;
    
    private CollectionPhotoAdapter adapter;
    private CollectionViewModel debtorPaymentVM;
    private SysSettings sysSettings;
    
    private boolean moPrintCollection;
    private int maxPhotos;
    private int moColEdit;
    private boolean viewOnly = false;
    /**
     * Set only when the launching intent carries a payment header id; null means a new collection
     * is being entered.
     */
    private String paymentHdrId;
    
    private ImageZoomableDialog dialog;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.collection_photos_view, container, false);
        
        initProperties();
        initUI();
        bindViewModels();
        
        return mBinding.getRoot();
    }
    
    private void initProperties () {
        sysSettings = new SysSettings(getContext());
        moPrintCollection = sysSettings.isMoPrintCollection();
        maxPhotos = sysSettings.getMoDebtorPhotos();
        moColEdit = sysSettings.getMoColEdit();
        
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            paymentHdrId = extras.getString(DebtorPaymentHdrModel.CONTENT_URI.toString());
        }

        // Read-only only when all three conditions hold: an existing collection is opened,
        // collection printing is enabled and the edit setting is 0. A new collection (null id) is
        // always editable.
        viewOnly = paymentHdrId != null && moPrintCollection && moColEdit == 0;
    }
    
    private void initUI() {
        mBinding.txtEmpty.setVisibility(View.VISIBLE);
        
        adapter = new CollectionPhotoAdapter(getContext());
        adapter.setAction(this);
        adapter.setViewOnly(viewOnly);
        mBinding.listView.setAdapter(adapter);
        
        mBinding.btnAdd.setOnClickListener((view) -> addPhotoAction());
        // Hidden until the first photo list arrives, because setPhotos decides whether adding is
        // allowed.
        mBinding.btnAdd.hide();
    }
    
    private void bindViewModels() {
        debtorPaymentVM = new ViewModelProvider(getActivity()).get(CollectionViewModel.class);
        
        // The no-argument getPhotos starts an empty list for a new entry, while the id form loads
        // the stored images, so this choice decides whether existing attachments appear.
        if (paymentHdrId == null) {
            debtorPaymentVM.getPhotos().observe(getViewLifecycleOwner(), photos -> {
                setPhotos(photos);
            });
        } else {
            debtorPaymentVM.getPhotos(paymentHdrId).observe(getViewLifecycleOwner(), photos -> {
                setPhotos(photos);
            });
        }
    }

    private void setPhotos (List<Map<String, String>> photos) {
        // Null is posted while stored images load, and it is ignored here so that the previous
        // list and button state stay.
        if (photos != null) {
            adapter.setData(photos);

            mBinding.txtEmpty.setVisibility(photos.size() > 0 ? View.GONE : View.VISIBLE);

            // The add button shows whenever the count differs from the setting; for example, with
            // maxPhotos 3, two photos show it and three hide it.
            if (!viewOnly && photos.size() != maxPhotos) {
                mBinding.btnAdd.show();
            } else {
                mBinding.btnAdd.hide();
            }
        }
    }
    
    private void addPhotoAction () {
        SspCameraUtil.takePhoto(this, REQUEST_TAKE_PHOTO, getImageFile().getAbsolutePath());
    }
    
    private Uri getImageUri () {
        return FileProvider.getUriForFile(getContext(), getImageFile());
    }
    
    /**
     * Every capture writes to the same SSCImages/collection.jpg path on external storage, so each
     * new photo overwrites the previous file.
     */
    private File getImageFile () {
        File dir = new File(Environment.getExternalStorageDirectory(), "SSCImages");
        
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        return new File(dir, "collection.jpg");
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture leaves the list untouched; only RESULT_OK adds the file at
        // the fixed path.
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                debtorPaymentVM.addPhoto(getImageFile().getPath());
            }
        }
    }

    @Override
    public void deletePhoto(int position) {
        debtorPaymentVM.deletePhoto(position);
    }

    @Override
    public void setRemark(int position, String data) {
        debtorPaymentVM.setRemark(position, data);
    }

    @Override
    public void showImage(byte[] picture) {
        // The dialog is created once and reused, then dismissed in onDestroy so that it does not
        // outlive the fragment.
        if (dialog == null) {
            dialog = new ImageZoomableDialog(getActivity());
        }
        dialog.showImage(picture);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
