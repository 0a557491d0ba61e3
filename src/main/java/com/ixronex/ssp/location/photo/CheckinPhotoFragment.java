/*
 * Shows check-in photos as rows and, for a new check-in, lets the user take, annotate, categorise
 * and delete them. The arguments decide the mode: when an id is supplied the fragment is view-only
 * and loads stored photos for that id and type; otherwise it edits the in-memory list held by the
 * activity-scoped CheckInViewModel. The camera writes to a fixed file on external storage, and
 * onActivityResult passes that path to the view model, which adds the photo asynchronously. Row
 * widgets send remark, event and delete actions back through the view model by row position.
 */
package com.ixronex.ssp.location.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.LocationCheckinPhotoSubview2Binding;
import com.ixronex.ssp.camera.SspCameraUtil;
import com.ixronex.ssp.util.FileProvider;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.ImageZoomableDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckinPhotoFragment extends SimpleRecyclerFragment<Map<String, String>, LocationCheckinPhotoSubview2Binding> {
    private static final String TAG = CheckinPhotoFragment.class.getSimpleName();
    private static final int REQUEST_TAKE_PHOTO = 1;

    private String checkInId;
    /**
     * Photo type passed to the view model; it defaults to "I" both here and when the arguments
     * lack a type key.
     */
    private String userfield2 = "I";
    private boolean viewOnly;
    private List<CheckInPhotoEvent> events;
    private CheckInViewModel checkInPhotoVM;
    /**
     * Upper limit taken from the moCheckinPhotos system setting; it stays 0 if the setting is
     * absent or is not an integer.
     */
    private int maxPhotos;

    private ImageZoomableDialog imgZoomDialog;

    public CheckinPhotoFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, which getViewLifecycleOwner in bindViewModels requires.
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        autoHideActionBar = false;

        events = new ArrayList<CheckInPhotoEvent>();

        if (getArguments() != null) {
            checkInId = getArguments().getString("id");
            userfield2 = getArguments().getString("type", "I");
        }

        // Any supplied id switches the whole fragment to read-only rendering.
        viewOnly = checkInId != null;

        maxPhotos = 0;

        String maxPhotosStr = MyApplication.SYSTEM_SETTINGS.get("moCheckinPhotos");
        if (maxPhotosStr != null) {
            try {
                maxPhotos = Integer.parseInt(maxPhotosStr);
            } catch (NumberFormatException e) {
                Log.w(TAG, "Unable to parse moCheckinPhotos to integer");
            }
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.actionBtn.setImageResource(R.mipmap.add_photo);
        // The add button and hint start hidden; in edit mode the photo observer shows them again
        // while the limit allows.
        mBinding.actionBtn.hide();
        mBinding.hintLbl.setVisibility(View.GONE);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is used; rows are pushed in with setData from the LiveData observers.
        return null;
    }

    protected void bindViewModels() {
        checkInPhotoVM = new ViewModelProvider(getActivity()).get(CheckInViewModel.class);

        // Edit mode starts from the view model's in-memory list, which survives fragment
        // re-creation because of the activity scope.
        if (checkInId == null) {
            checkInPhotoVM.getPhotos().observe(getViewLifecycleOwner(), data -> {
                if (data != null) {
                    setData(data);
                    // The button and hint hide exactly when the count equals maxPhotos: with a
                    // limit of 3 they show at 0, 1 and 2 photos and hide at 3, and with the
                    // default limit of 0 the empty list hides them.
                    if (data.size() == maxPhotos) {
                        mBinding.hintLbl.setVisibility(View.GONE);
                        mBinding.actionBtn.hide();
                    } else {
                        mBinding.hintLbl.setVisibility(View.VISIBLE);
                        mBinding.actionBtn.show();
                    }
                }
            });
        } else {
            // View-only mode just renders rows; the limit and the add button are not applied.
            checkInPhotoVM.getPhotos(checkInId, userfield2).observe(getViewLifecycleOwner(), data -> {
                if (data != null) {
                    setData(data);
                }
            });
        }

        // Events fill each row's spinner and supply the default event for new photos; a row
        // configured before they arrive gets an empty spinner.
        checkInPhotoVM.getPhotoEvents().observe(getViewLifecycleOwner(), events -> {
            if (events != null) {
                this.events = events;
            }
        });
    }

    @Override
    protected SimpleLayoutRenderer<LocationCheckinPhotoSubview2Binding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.location_checkin_photo_subview2);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, LocationCheckinPhotoSubview2Binding> initRowConfigurer() {
        // Listeners read the position and data through rowData when they fire instead of capturing
        // them here.
        return (binding, rowData) -> {
            binding.lblType.setVisibility(viewOnly ? View.VISIBLE : View.GONE);
            binding.lblRemark.setVisibility(viewOnly ? View.VISIBLE : View.GONE);
            binding.txtRemark.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
            binding.btnDelete.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
            binding.spinnerType.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
            binding.txtRemark.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
            binding.btnDelete.setVisibility(viewOnly ? View.GONE : View.VISIBLE);

            // In edit mode the spinner lists every event loaded so far, with the CheckInPhotoEvent
            // as each item's value.
            if (!viewOnly) {
                SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext());
                for (CheckInPhotoEvent event : events) {
                    spinnerAdapter.add(new SpinnerItem(event.getLabel(), event));
                }

                binding.spinnerType.setAdapter(spinnerAdapter);
                binding.spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // A selection is forwarded only while rowData is not updating, so the
                        // renderer's own setSelection is not taken as a user choice.
                        if (!rowData.isUpdating()) {
                            SpinnerItem spinnerItem = (SpinnerItem) adapterView.getSelectedItem();
                            CheckInPhotoEvent event = (CheckInPhotoEvent) spinnerItem.getValue();
                            actionSetEvent(rowData.getCurrentPosition(), event.getId());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {}
                });

                // The spinner is hidden when no events had been loaded at the time this row was
                // configured.
                binding.spinnerType.setVisibility(spinnerAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

                binding.txtRemark.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The same guard keeps the renderer's setText of the stored remark from
                        // being written back as an edit.
                        if (!rowData.isUpdating()) {
                            actionSetRemark(rowData.getCurrentPosition(), editable.toString());
                        }
                    }
                });

                binding.btnDelete.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
                binding.btnDelete.setOnClickListener(v -> {
                    actionDeletePhoto(rowData.getCurrentPosition());
                });
            }

            // Tapping the image opens the full picture, decoded from the row's base64 picture
            // field, in a zoom dialog.
            binding.imageView.setOnClickListener(v -> {
                Map<String, String> item = rowData.getCurrentData();
                byte[] picture = Util.decodeBase64Bytes(item.get("picture"));
                actionShowPhoto(picture);
            });
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, LocationCheckinPhotoSubview2Binding> initRowRenderer() {
        return (position, item, binding, rowData) -> {
            // userfield_01 holds the row's event id, used to pick the matching spinner entry.
            String pcode = item.get("userfield_01");

            if (viewOnly) {
                String typeCode = item.get("TypeCode");
                String typeDesc = item.get("TypeDesc");
                String type = null;
                // The type label is set only when both code and description are present; otherwise
                // setText gets null.
                if (typeCode != null && typeDesc != null) type = typeCode + " - " + typeDesc;

                setText(binding.lblType, type);
                binding.lblRemark.setText(item.get("remark"));
            } else {
                binding.txtRemark.setText(item.get("remark"));
                SpinnerAdapter adapter = (SpinnerAdapter) binding.spinnerType.getAdapter();
                int selectedIdx = 0;

                // Linear search for the event whose id equals pcode; with no match or no pcode,
                // entry 0 is selected. For events with ids 5, 7 and 9 and a pcode of 7, the index
                // is 1.
                if (pcode != null) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        SpinnerItem spinnerItem = adapter.getItem(i);
                        CheckInPhotoEvent event = (CheckInPhotoEvent) spinnerItem.getValue();

                        if (event.getId().equals(pcode)) {
                            selectedIdx = i;
                        }
                    }
                }

                // setSelection is skipped for an empty adapter, where index 0 does not exist.
                if (adapter.getCount() > 0) {
                    binding.spinnerType.setSelection(selectedIdx);
                }
            }

            String thumbnailStr = item.get("thumbnail");
            // Rows with no thumbnail, such as a new photo still being decoded, are cleared so a
            // recycled view does not keep an earlier image.
            if (thumbnailStr != null) {
                byte[] thumbnail = Util.decodeBase64Bytes(thumbnailStr);
                Glide.with(getContext()).load(thumbnail).crossFade().fitCenter().into(binding.imageView);
            } else {
                Glide.clear(binding.imageView);
                binding.imageView.setImageDrawable(null);
            }
        };
    }

    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return view -> {
            actionAddPhoto();
        };
    }

    void actionAddPhoto() {
        // The camera is told to save to the fixed file path, and onActivityResult reads the photo
        // back from that same path.
        SspCameraUtil.takePhoto(this, REQUEST_TAKE_PHOTO, getImageFile().getAbsolutePath());
    }

    private File getImageFile() {
        File tempFilePath = null;
        // Creates the SSCImages folder on external storage if needed; every capture reuses one
        // file name, so the file holds only the latest photo.
        File tempDir = new File(Environment.getExternalStorageDirectory(), CheckInPhoto.IMAGE_FOLDER);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        tempFilePath = new File(tempDir, "checkin_photo_add.jpg");
        return tempFilePath;
    }

    private Uri getImageUri() {
        return FileProvider.getUriForFile(this.getContext(), getImageFile());
    }

    public void actionDeletePhoto(int pos) {
        checkInPhotoVM.deletePhoto(pos);
    }

    public void actionShowPhoto(byte[] image) {
        if (imgZoomDialog == null) {
            imgZoomDialog = new ImageZoomableDialog(getContext());
        }

        imgZoomDialog.showImage(image);
    }

    public void actionSetEvent(int pos, String pcode) {
        checkInPhotoVM.setEvent(pos, pcode);
    }

    public void actionSetRemark(int pos, String remark) {
        checkInPhotoVM.setRemark(pos, remark);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // A new photo gets the first loaded event as its default, or null, which the view
                // model stores as "0".
                String eventId = events.size() > 0 ? events.get(0).getId() : null;
                checkInPhotoVM.addPhoto(getImageFile().getPath(), userfield2, eventId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses the zoom dialog, if one was created, so it does not outlive the fragment.
        if (imgZoomDialog != null) {
            imgZoomDialog.dismiss();
        }
    }
}
