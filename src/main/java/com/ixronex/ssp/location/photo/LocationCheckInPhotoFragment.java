/*
 * Shows the photos of a location check-in as a list in which each row has an event-type spinner,
 * an editable remark, and an image that opens a zoomable view when tapped. The check-in id and
 * type come from the fragment arguments. A CheckInViewModel shared across the activity supplies
 * the event choices, the photos of an existing check-in and a save result. Row edits go into that
 * view model by row position, and the save button asks it to save. When a saved result arrives,
 * the fragment finishes. initProperties decides once whether the rows and the save panel are
 * editable.
 */
package com.ixronex.ssp.location.photo;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.LocationCheckinPhotoButtonsBinding;
import com.ixronex.ssp.activities.databinding.LocationCheckinPhotoSubviewBinding;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.ImageZoomableDialog;

import java.util.List;
import java.util.Map;

public class LocationCheckInPhotoFragment extends SimpleRecyclerFragment<Map<String, String>, LocationCheckinPhotoSubviewBinding> {
//region Attribute
    private static final String TAG = "LocationCheckInPhotoFragment";
    /**
     * Event choices for the row spinners; the row configurer adds one spinner item per entry, in
     * list order.
     */
    private List<CheckInPhotoEvent> events;

    /**
     * Read from the "id" argument; only when it is set are this check-in's photos observed in
     * bindViewModels.
     */
    private String checkInId;
    /**
     * Read from "type", defaulting to "I" when that key is absent, and passed with the id to
     * getPhotos.
     */
    private String type;

    /**
     * Taken from the activity's ViewModelProvider, so every fragment of the same activity asking
     * for CheckInViewModel gets this same instance.
     */
    private CheckInViewModel checkInPhotoVM;
    /**
     * Holds the save button; inflated separately and added to the list's postPanel in initUI.
     */
    private LocationCheckinPhotoButtonsBinding buttonsBinding;

    /**
     * Created on the first image tap and reused afterwards; dismissed in onDestroy.
     */
    private ImageZoomableDialog imgZoomDialog;

    private SysSettings sysSettings;
    private boolean moChkInEditImage;
    private boolean editable;
//endregion

//region Android
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getViewLifecycleOwner is valid here because onActivityCreated runs after onCreateView
        // has produced the view.
        bindViewModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the root is not added to the container; initUI
        // places it inside postPanel instead.
        buttonsBinding = (LocationCheckinPhotoButtonsBinding) DataBindingUtil.inflate(inflater, R.layout.location_checkin_photo_buttons, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
//endregion

//region SimpleRecyclerFragment
    @Override
    protected void initProperties() {
        super.initProperties();
        if (this.getArguments() != null) {
            this.checkInId = this.getArguments().getString("id");
            // Without arguments both fields stay null, which the editable rule treats as a new
            // check-in.
            this.type = this.getArguments().getString("type", "I");
        }
        this.sysSettings = new SysSettings(this.getContext());
        this.moChkInEditImage = this.sysSettings.isMoChkInEditImage();

        //checkInId = null if no checkIn or new checkIn
        /*
            1. checkInId == null = always editable (new data)
            2. checkInId != null = editable only if moChkInEditImage
         */
        this.editable = this.checkInId == null || this.moChkInEditImage;
    }

    @Override
    protected void initUI() {
        super.initUI();

        this.buttonsBinding.saveBtn.setOnClickListener(v -> actionSave());
        this.mBinding.postPanel.addView(this.buttonsBinding.getRoot());
        // In read-only mode the whole save panel is hidden, not just disabled.
        this.mBinding.postPanel.setVisibility(this.editable ? View.VISIBLE : View.GONE);
    }

    protected void bindViewModels() {
        this.checkInPhotoVM = new ViewModelProvider(this.getActivity()).get(CheckInViewModel.class);

        // Null emissions are ignored, so the last non-null event list stays in use.
        this.checkInPhotoVM.getPhotoEvents().observe(this.getViewLifecycleOwner(), data -> {
            if (data != null) {
                this.events = data;
            }
        });

        // A new check-in has nothing stored, so photos are requested only when an id exists.
        if (checkInId != null) {
            this.checkInPhotoVM.getPhotos(this.checkInId, this.type).observe(this.getViewLifecycleOwner(), data -> {
                if (data != null) {
                    this.setData(data);
                }
            });
        }

        // Only a non-null SaveInfo whose isSaved is true leads to postSave; other results are
        // ignored here.
        this.checkInPhotoVM.getSavedLD().observe(this.getViewLifecycleOwner(), info -> {
            if (info != null) {
                if (info.isSaved()) {
                    postSave(info);
                }
            }
        });
    }

    /**
     * Finishes the screen once a save succeeds; subclasses can override this to react differently.
     */
    protected void postSave(SaveInfo info) {
        this.finish();
    }

    @Override
    protected SimpleLayoutRenderer<LocationCheckinPhotoSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.location_checkin_photo_subview);
    }

    @Override
    protected void updateListUI(List<Map<String, String>> data) {
        // The "no result" label is shown only when the bound list is empty.
        this.mBinding.noResultLbl.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, LocationCheckinPhotoSubviewBinding> initRowConfigurer() {
        return (binding, rowData) -> {
            binding.imageView.setOnClickListener(v -> {
                // The full image is decoded from "picture" at tap time, while the list itself
                // shows "thumbnail". Reading getCurrentData inside the click gives the data the
                // row holds when tapped.
                byte[] imgBytes = Util.decodeBase64Bytes(rowData.getCurrentData().get("picture"));
                this.actionShowImage(imgBytes);
            });

            // Each row gets its own adapter. The row renderer reads this adapter back to find the
            // stored event.
            SpinnerAdapter eventAdapter = new SpinnerAdapter(this.getContext());
            binding.spinnerType.setAdapter(eventAdapter);

            for (CheckInPhotoEvent event : this.events) {
                eventAdapter.add(new SpinnerItem(event.getLabel(), event));
            }

            binding.spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                    CheckInPhotoEvent event = (CheckInPhotoEvent) item.getValue();
                    // The chosen event's id is written to the view model at the row's current
                    // position, not the position at configure time.
                    checkInPhotoVM.setEvent(rowData.getCurrentPosition(), event.getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            binding.txtRemark.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Android calls TextWatchers on programmatic setText too, so the remark set by
                    // the renderer is also passed to setRemark.
                    checkInPhotoVM.setRemark(rowData.getCurrentPosition(), editable.toString());
                }
            });

            binding.txtRemark.setEnabled(this.editable);
            binding.spinnerType.setEnabled(this.editable);
            // The delete button is hidden on every row, whether or not the screen is editable.
            binding.btnDelete.setVisibility(View.GONE);
        };
    }
//endregion

//region Custom Method
    protected void actionSave() {
        this.checkInPhotoVM.save();
    }

    protected void actionShowImage(byte[] imgBytes) {
        // Created lazily so rows that are never tapped cost no dialog.
        if (this.imgZoomDialog == null) {
            this.imgZoomDialog = new ImageZoomableDialog(this.getActivity());
        }

        this.imgZoomDialog.showImage(imgBytes);
    }
//endregion

//region SimpleRecyclerFragment binding.getCurrentData()
    @Override
    protected SimpleRowRenderer<Map<String, String>, LocationCheckinPhotoSubviewBinding> initRowRenderer() {
        return (position, data, binding, rowData) -> {
            String thumbnails = data.get("thumbnail");
            // Rows without a thumbnail have their image cleared.
            if (thumbnails != null) {
                // The thumbnail arrives as Base64 text and is decoded to bytes for Glide to load.
                byte[] blob = Util.decodeBase64Bytes(thumbnails);
                Glide.with(getContext()).load(blob).crossFade().fitCenter().into(binding.imageView);
            } else {
                // Clearing Glide's pending load stops an earlier request for a recycled view from
                // filling in the wrong image.
                Glide.clear(binding.imageView);
                binding.imageView.setImageDrawable(null);
            }
            binding.txtRemark.setText(data.get("remark"));

            // The event id is stored in "userfield_01" and compared ignoring case. With no match,
            // the first event is selected.
            String eventId = data.get("userfield_01");
            SpinnerAdapter eventAdapter = (SpinnerAdapter) binding.spinnerType.getAdapter();
            // Index 0 is the fallback, so an unmatched or null id selects the first event.
            int selected = 0;
            // The loop does not stop at a match, so with duplicate ids the last one wins. For
            // example, ids "A", "b", "B" with stored "b" give selected = 2.
            for (int i = 0; i < eventAdapter.getCount(); i++) {
                SpinnerItem item = eventAdapter.getItem(i);
                CheckInPhotoEvent event = (CheckInPhotoEvent) item.getValue();
                if (event.getId().equalsIgnoreCase(eventId)) {
                    selected = i;
                }
            }
            // With an empty adapter the count is 0, so 0 is not below it and no selection is made.
            if (selected < eventAdapter.getCount()) {
                binding.spinnerType.setSelection(selected);
            }
        };
    }
//endregion

//region Life Cycle
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog exists only if an image was ever opened.
        if (this.imgZoomDialog != null) {
            this.imgZoomDialog.dismiss();
        }
    }
//endregion
}
