/*
 * Lists mobile pickings from a ViewModel shared at activity scope, groups rows under date headers,
 * filters them by picking code and opens PickingActivity for the tapped row. Data flows from
 * PickingsViewModel.load into its pickings LiveData, whose observer hands each non-null list to
 * setData. The data source is null because the list is pushed in this way. A barcode scan fills
 * the search text, which the filter then matches against picking_code. Returning from an edit
 * reloads the ViewModel and may reopen the picking the edit screen names in ReloadId.
 */
package com.ixronex.ssp.stock.picking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PickingSubviewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class PickingsFragment extends SimpleRecyclerFragment<Map<String, String>, PickingSubviewBinding> {
    /**
     * Request codes that let onActivityResult tell a scan result apart from a return from
     * PickingActivity.
     */
    private static final int SCAN_BARCODE = 1;
    private static final int EDIT_PICKING = 2;
    
    private PickingsViewModel pickingsVM;
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound after super because the observer is tied to getViewLifecycleOwner, which needs the
        // fragment's view to exist already.
        bindViewModels();
    }
    
    @Override
    protected void initUI(){
        super.initUI();
        mBinding.defButton.setImageResource(R.mipmap.barcode);
        mBinding.defButton.setVisibility(View.VISIBLE);
        // The base layout's default button is used here as the scan trigger.
        mBinding.defButton.setOnClickListener(v -> {
            actionScanBarcode();
        });
    }
    
    protected void actionScanBarcode(){
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }
    
    @Override
    protected SimpleLayoutRenderer<PickingSubviewBinding> initLayoutRenderer() {
        return (ViewGroup parent) -> inflate(parent, R.layout.picking_subview);
    }
    
    @Override
    protected SimpleRowRenderer<Map<String, String>, PickingSubviewBinding> initRowRenderer() {
        return (int position, Map<String, String> data, PickingSubviewBinding binding, SimpleRowData<Map<String, String>> simpleRowData) -> {
            // Row 0 always gets a date header, and any later row gets one only when its
            // picking_date differs, ignoring case, from the row above. For dates D1, D1, D2, rows
            // 0 and 2 get a header and row 1 gets null. Rows must be sorted by date for this to
            // group them, and picking_date must be non-null or equalsIgnoreCase throws.
            String header = null;
            if(position == 0){
                header = MyApplication.getDisplayDate(data.get("picking_date"));
            }else{
                Map<String, String> prevData = simpleRowData.get(position - 1);
                
                if(!data.get("picking_date").equalsIgnoreCase(prevData.get("picking_date"))){
                    header = MyApplication.getDisplayDate(data.get("picking_date"));
                }
            }
            
            setText(binding.txtHeader, header);
            setText(binding.txtDocCode, data.get("picking_code"));
            setText(binding.txtMode, getModeLabel(data.get("mode")));
            
            // Confirm and WIP are checked separately: "1" shows the badge, while any other value
            // or a missing key hides it.
            boolean isConfirm = "1".equalsIgnoreCase(data.get("Confirm"));
            binding.confirmTxt.setVisibility(isConfirm ? View.VISIBLE : View.GONE);
            
            boolean isWip = "1".equalsIgnoreCase(data.get("WIP"));
            binding.wipTxt.setVisibility(isWip ? View.VISIBLE : View.GONE);
        };
    }
        
    public String getModeLabel(String mode){
        // mode must not be null, because a switch on a null String throws NullPointerException.
        // Values other than "1" and "2" return null.
        switch(mode){
            case "1":
                return getString(R.string.Loose);
            case "2":
                return getString(R.string.Case);
        }
        return null;
    }
    
    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // We load data directly to VM so we don't need a DataSource
        return null;
    }
    
    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (filter, data) -> {
            return containsIgnoreCase(filter, data.get("picking_code"));
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            actionView(data);
        };
    }
    
    protected void actionView(@NonNull Map<String, String> data){
        // A picking whose Confirm is "1" opens read-only.
        actionView(data.get("id"), "1".equalsIgnoreCase(data.get("Confirm")));
    }
    
    protected void actionView(String id, boolean isConfirmed){
        Intent requestIntent = new Intent(getContext(), PickingActivity.class);
        requestIntent.putExtra("id", id);

        if(isConfirmed){
            // The extra is added only for confirmed pickings, so PickingActivity gets no ViewOnly
            // extra for editable ones.
            requestIntent.putExtra("ViewOnly",true);
        }

        startActivityForResult(requestIntent, EDIT_PICKING);
    }

    protected void bindViewModels(){
        // Scoped to the activity, so UnSyncPickingsFragment in the same activity gets this same
        // instance and sees the same loads.
        pickingsVM = new ViewModelProvider(getActivity()).get(PickingsViewModel.class);
        pickingsVM.getPickings()
                .observe(getViewLifecycleOwner(), pickings -> {
                    if(pickings != null){
                        setData(pickings);
                    }
                });
        // load posts both lists, so this call also feeds UnSyncPickingsFragment's observer.
        pickingsVM.load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SCAN_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    mBinding.searchText.setText(scanResult);
                }
                break;
            case EDIT_PICKING:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloaded before reopening so the list reflects the saved edit. postValue
                    // delivers the new list later, on the main thread.
                    pickingsVM.load();
                    String reloadId = data.getStringExtra("ReloadId");
                    if(reloadId != null){
                        // Reopened as editable (isConfirmed false), whatever the Confirm flag of
                        // that picking is.
                        actionView(reloadId, false);
                    }
                }
                // falls through so the result is also passed to super
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
