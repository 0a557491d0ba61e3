/*
 * Lists unsynced pickings from the activity-scoped PickingsViewModel shared with PickingsFragment,
 * using the same date headers, code filter and barcode search. It observes getUnsyncPickings but
 * never calls load when binding, so its list fills only when load runs: from PickingsFragment,
 * after a delete here, or on return from an edit. Each row gets a delete button that asks for
 * confirmation through one reused dialog, and the id to delete is kept in a field between the
 * button tap and the Yes click. Tapping a row opens PickingActivity, read-only when the picking is
 * confirmed.
 */
package com.ixronex.ssp.stock.picking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PickingSubviewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class UnSyncPickingsFragment extends SimpleRecyclerFragment<Map<String, String>, PickingSubviewBinding> {
    private static final int SCAN_BARCODE = 1;
    private static final int EDIT_PICKING = 2;
    
    private PickingsViewModel pickingsVM;

    /**
     * Built on the first delete and shown again for later ones. deleteId holds the picking that
     * the open dialog refers to.
     */
    private AlertDialog deleteDialog;
    private String deleteId;
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }
    
    @Override
    protected void initUI(){
        super.initUI();
        mBinding.defButton.setImageResource(R.mipmap.barcode);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(v -> {
            actionScanBarcode();
        });
    }
    
    private void bindViewModels(){
        pickingsVM = new ViewModelProvider(getActivity()).get(PickingsViewModel.class);
        pickingsVM.getUnsyncPickings()
                .observe(getViewLifecycleOwner(), pickings -> {
                    if(pickings != null){
                        setData(pickings);
                    }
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
        // Same grouping as PickingsFragment: a header on row 0 and wherever picking_date changes,
        // ignoring case, from the row above. picking_date must be non-null.
        return (int position, Map<String, String> data, PickingSubviewBinding binding, SimpleRowData<Map<String, String>> simpleRowData) -> {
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
            
            boolean isConfirm = "1".equalsIgnoreCase(data.get("Confirm"));
            binding.confirmTxt.setVisibility(isConfirm ? View.VISIBLE : View.GONE);
            // Unlike PickingsFragment, the WIP badge follows Confirm rather than a WIP field, so
            // exactly one of the two badges is visible. For example, Confirm "0" or a missing
            // Confirm shows WIP.
            binding.wipTxt.setVisibility(isConfirm ? View.GONE : View.VISIBLE);
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, PickingSubviewBinding> initRowConfigurer() {
        return (binding, simpleRowData) -> {
            // Of the two fragments using picking_subview, only this one shows the delete button.
            binding.btnDelete.setVisibility(View.VISIBLE);
            binding.btnDelete.setOnClickListener(v -> {
                // The id is read at click time from the data the binding then holds, not when the
                // listener is set.
                actionDelete(simpleRowData.getCurrentData().get("id"));
            });
        };
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // We will use directly LD from view model so we don't need a data source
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
            viewPicking(data);
        };
    }
    
    protected void actionDelete(String pickId){
        // Set before show, so the dialog's single Yes listener deletes the picking most recently
        // asked about.
        deleteId = pickId;
        
        if(deleteDialog == null){
            deleteDialog = new AlertDialog.Builder(getContext())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.delete)
                .setMessage(R.string.confirm_delete_pick)
                .setPositiveButton(R.string.Yes, (dialog, which) -> {
                    // Cleared after deleting so one request deletes once. Pressing No leaves it
                    // set, but the next actionDelete overwrites it.
                    if(deleteId != null){
                        // delete reloads both lists, which refreshes this list and the one in
                        // PickingsFragment through their observers.
                        pickingsVM.delete(deleteId);
                        deleteId = null;
                    }
                })
                .setNegativeButton(R.string.No, null)
                .create();
        }
        
        deleteDialog.show();
    }
    
    protected void viewPicking(Map<String, String> data){
        Intent requestIntent = new Intent(getContext(), PickingActivity.class);
        requestIntent.putExtra("id", data.get("id"));
        
        String isConfirmed = data.get("Confirm");
        
        if("1".equalsIgnoreCase(isConfirmed)){
            requestIntent.putExtra("ViewOnly",true);
        }
        
        startActivityForResult(requestIntent, EDIT_PICKING);
    }
    
    public String getModeLabel(String mode){
        // mode must not be null, because a switch on a null String throws. Values other than "1"
        // and "2" return null.
        switch(mode){
            case "1":
                return getString(R.string.Loose);
            case "2":
                return getString(R.string.Case);
        }
        return null;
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
                    // Reloads both lists. Unlike PickingsFragment, this fragment does not read
                    // ReloadId, so no picking is reopened.
                    pickingsVM.load();
                }
                // falls through so the result is also passed to super
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
