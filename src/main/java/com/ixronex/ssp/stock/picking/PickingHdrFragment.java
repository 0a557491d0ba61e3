/*
 * Shows a picking document's header (code, date, mode label, packing tag, areas, orders, remarks
 * and counts of lines by status) and hosts the save, confirm and revert buttons. All data comes
 * from a PickingViewModel shared at activity scope, whose LiveData streams are observed in
 * bindViewModels. That method then asks the view model to load by id, or by code and mode when
 * there is no id, using the values read from the intent in initProperties. Button taps disable
 * their own button and call into the view model. The saved and revert results either finish the
 * activity with RESULT_OK or make the button usable again.
 */
package com.ixronex.ssp.stock.picking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PickingHeaderViewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.stock.picking.summary.PickingOrderSummaryActivity;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PickingHdrFragment extends BaseFragment {
    private final static String TAG = PickingHdrFragment.class.getSimpleName();
    /**
     * Request code for the scan started by actionPackingTag, matched again in onActivityResult.
     */
    private final static int SCAN_BARCODE = 1;
    private PickingHeaderViewBinding mBinding;
    /**
     * Starts from the intent extras, then is overwritten with the loaded document's values each
     * time the header updates.
     */
    private String id;
    private String code;
    private String mode;
    /**
     * When true, the header hides save and confirm and shows only revert.
     */
    private boolean viewOnly = false;
    private String packingTag;
    private PickingViewModel pickingVM;
    
    /**
     * Parses picking_date in its stored form; displaySdf rewrites the parsed date for the screen.
     */
    private SimpleDateFormat sdf;
    private SimpleDateFormat displaySdf;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned root view
        // itself.
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.picking_header_view, null, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are bound here, once the view exists, because they are tied to
        // getViewLifecycleOwner.
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displaySdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
        
        // Extras come from the activity's intent, not from fragment arguments. With no extras, id,
        // code and mode stay null and viewOnly stays false, so bindViewModels loads nothing.
        Bundle extras = getActivity().getIntent().getExtras();
        
        if (extras != null) {
            id = extras.getString("id");
            code = extras.getString("picking_code");
            mode = extras.getString("mode");
            viewOnly = extras.getBoolean("ViewOnly");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Each status panel passes its PickingStatusFilter code to the view model.
        mBinding.pendingPanel.setOnClickListener(v -> actionStatusFilter(PickingStatusFilter.PENDING));
        mBinding.partialPanel.setOnClickListener(v -> actionStatusFilter(PickingStatusFilter.PARTIAL));
        mBinding.fullPanel.setOnClickListener(v -> actionStatusFilter(PickingStatusFilter.FULL));
        mBinding.orderSummaryBtn.setOnClickListener(v -> {actionSalesSummary();});
        mBinding.packingTagBtn.setOnClickListener(v -> {actionPackingTag();});
        mBinding.saveBtn.setOnClickListener(v -> {actionSave();});
        mBinding.confirmBtn.setOnClickListener(v -> {actionConfirm();});
        mBinding.revertBtn.setOnClickListener(v -> {actionRevert();});
    }

    protected void actionStatusFilter(int status) {
        pickingVM.setStatusFilter(status);
    }
    
    protected void actionSave(){
        // Disabled before the call to block repeat taps; the saved observer enables it again on
        // failure.
        mBinding.saveBtn.setEnabled(false);
        pickingVM.save();
    }
    
    protected void actionConfirm(){
        // Disabled before the call to block repeat taps.
        mBinding.confirmBtn.setEnabled(false);
        pickingVM.confirm();
    }
    
    protected void actionRevert(){
        mBinding.revertBtn.setEnabled(false);
        pickingVM.revert();
    }
    
    private void bindViewModels(){
        // Keyed to the activity, so every fragment in that activity gets the same instance and the
        // same data.
        pickingVM = new ViewModelProvider(getActivity()).get(PickingViewModel.class);
        // Each of the five data observers skips null values, which leaves the last shown values in
        // place.
        pickingVM.getHeader().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                updateUI(data);
            }
        });
        
        pickingVM.getDetails().observe(getViewLifecycleOwner() ,data -> {
            if (data != null) {
                updateDetailsUI(data);
            }
        });
        
        pickingVM.getAreas().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                updateAreasUI(data);
            }
        });
        
        pickingVM.getOrders().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                updateOrdersUI(data);
            }
        });
        
        pickingVM.getRemarks().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                updateRemarksUI(data);
            }
        });
        
        // On success the activity finishes with RESULT_OK and an empty intent; on failure only the
        // save button becomes usable again.
        pickingVM.getSaved().observe(getViewLifecycleOwner(), success -> {
            if (success) {
                Intent resultIntent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            } else {
                mBinding.saveBtn.setEnabled(true);
            }
        });
        
        pickingVM.getRevert().observe(getViewLifecycleOwner(), success -> {
            if (success) {
                Intent resultIntent = new Intent();
                // Sends the current id back to the caller under ReloadId.
                resultIntent.putExtra("ReloadId", id);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            } else {
                mBinding.revertBtn.setEnabled(true);
            }
        });
        
        // id takes priority: when both id and code are present, only load(id) runs, and mode is
        // used only for the lookup by code.
        if (id != null) {
            pickingVM.load(id);
        } else if (code != null) {
            pickingVM.load(code, mode);
        }
    }
    
    protected void updateUI(Map<String, String> data) {
        // Replacing the fields here means actionSalesSummary sends the loaded document's code.
        id = data.get("id");
        code = data.get("picking_code");
        mode = data.get("mode");
        packingTag = data.get("packing_tag");
        
        mBinding.docCode.setText(code);
        try {
            // The stored date is parsed and then reformatted for display; if parsing fails, the
            // error is logged and the date text is left unchanged.
            Date date = sdf.parse(data.get("picking_date"));
            mBinding.docDate.setText(displaySdf.format(date));
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        
        // A null or empty packing tag shows the no_value string.
        mBinding.packingTagTxt.setText(packingTag != null && !packingTag.isEmpty()? packingTag : getString(R.string.no_value));
        mBinding.typeLbl.setText(getModeLabel(data.get("mode")));
        
        // viewOnly swaps the buttons: editable documents get save and confirm, while view-only
        // ones get only revert.
        mBinding.confirmBtn.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        mBinding.saveBtn.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        mBinding.revertBtn.setVisibility(viewOnly ? View.VISIBLE : View.GONE);
    }
    
    protected void updateDetailsUI(List<Map<String, String>> data) {
        long pendingCount = 0;
        long partialCount = 0;
        long fullCount = 0;
        
        // "U" counts as pending, "P" as partial, "F" as full
        for (Map<String, String> det: data) {
            // The match ignores case, and any other status, including null, is counted nowhere;
            // for example, statuses U, p, F, X give pending 1, partial 1, full 1.
            String status = det.get("Status");
            if ("U".equalsIgnoreCase(status)) {
                pendingCount++;
            } else if ("P".equalsIgnoreCase(status)){
                partialCount++;
            } else if ("F".equalsIgnoreCase(status)){
                fullCount++;
            }
        }
        mBinding.partialLbl.setText(String.valueOf(partialCount));
        mBinding.pendingLbl.setText(String.valueOf(pendingCount));
        mBinding.fullLbl.setText(String.valueOf(fullCount));
    }
    
    protected void updateAreasUI(List<Map<String, String>> data) {
        List<String> codes = new ArrayList<>();
        // Missing or blank codes are dropped; for example, A1, blank, B2 shows as "A1, B2", and an
        // empty result shows no_value.
        for (Map<String, String> det: data) {
            String v = det.get("code");
            if (v != null && !v.trim().isEmpty()) {
                codes.add(v);
            }
        }
        
        if (codes.size() > 0) {
            mBinding.areasLbl.setText(TextUtils.join(", ", codes));
        } else {
            mBinding.areasLbl.setText(getString(R.string.no_value));
        }
    }
    
    protected void updateOrdersUI(List<Map<String, String>> data) {
        List<String> codes = new ArrayList<>();
        for (Map<String, String> det: data) {
            // The invoice code is preferred, and do_code is used only when inv_code is null or
            // empty. A whitespace-only inv_code is kept here and then dropped by the blank check
            // below.
            String v = det.get("inv_code");
            if (v == null || v.isEmpty()) {
                v = det.get("do_code");
            }
            
            if (v != null && !v.trim().isEmpty()) {
                codes.add(v);
            }
        }
        
        if (codes.size() > 0) {
            mBinding.ordersLbl.setText(TextUtils.join(", ", codes));
        } else {
            mBinding.ordersLbl.setText(getString(R.string.no_value));
        }
    }
    
    protected void updateRemarksUI(List<Map<String, String>> data) {
        List<String> remarks = new ArrayList<>();
        for (Map<String, String> det: data) {
            // Remarks are joined one per line, while areas and orders are joined with commas.
            String v = det.get("picking_remark");
            if (v != null && !v.trim().isEmpty()) {
                remarks.add(v);
            }
        }
        
        if (remarks.size() > 0) {
            mBinding.remarksLbl.setText(TextUtils.join("\n", remarks));
        } else {
            mBinding.remarksLbl.setText(getString(R.string.no_value));
        }
    }
    
    public String getModeLabel(String mode) {
        // Any mode other than LOOSE or CASE, including DEFAULT, gets the def label.
        switch(mode) {
            case PickingMode.LOOSE:
                return getString(R.string.Loose);
            case PickingMode.CASE:
                return getString(R.string.Case);
            default:
                return getString(R.string.def);
        }
    }
    
    public void actionSalesSummary(){
        Intent intent = new Intent(getContext(), PickingOrderSummaryActivity.class);
        // Sends the current code, which updateUI refreshes from the loaded header.
        intent.putExtra("picking_code", code);

        startActivity(intent);
    }
    
    public void actionPackingTag(){
        // The scan result comes back to onActivityResult under SCAN_BARCODE.
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans and other request codes are ignored; the scanned text is handed to the
        // view model as the packing tag.
        if (requestCode == SCAN_BARCODE && resultCode == Activity.RESULT_OK) {
            String tag = data.getStringExtra("SCAN_RESULT");
            pickingVM.setPackingTag(tag);
        }
    }
}
