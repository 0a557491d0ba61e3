/*
 * A screen that lists items for a "transfer all" stock move. The user picks a destination
 * location, ticks rows and presses add. A ViewModel scoped to the activity supplies the rows, the
 * chosen location and the save result through LiveData, and this fragment only draws them and
 * forwards actions. Choosing a location launches LocationsActivity, and its result is passed to
 * the ViewModel. The add button stays disabled from the moment it is pressed until the ViewModel
 * reports a save result, and a successful save closes the screen.
 */
package com.ixronex.ssp.stock.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SalesSuggestSubviewBinding;
import com.ixronex.ssp.activities.databinding.TransferAllButtonsBinding;
import com.ixronex.ssp.activities.databinding.TransferAllHeaderBinding;
import com.ixronex.ssp.location.LocationsActivity;
import com.ixronex.ssp.model.DivisionLocationModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserDivisionModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class StkTransferAllFragment extends SimpleRecyclerFragment<Map<String, String>, SalesSuggestSubviewBinding>
{
    /**
     * Request code that links the location picker's result back to onActivityResult.
     */
    private final static int SET_TO_LOCATION = 1;

    private StkTransferAllViewModel stkTransferAllVM;

    /**
     * These three flags stay false until initProperties reads them from SysSettings.
     */
    private boolean moBlockTransferAll = false;
    private boolean moStoreUser = false;
    private boolean moStkTfrAllLoc = false;
    private SysSettings sysSettings;

    /**
     * Header with the destination field, and footer with the add button. They are inflated without
     * a parent so initUI can add them into the pre and post panels.
     */
    private TransferAllHeaderBinding hBinding;
    private TransferAllButtonsBinding fBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        hBinding = (TransferAllHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.transfer_all_header, null, false);
        fBinding = (TransferAllButtonsBinding) DataBindingUtil.inflate(inflater, R.layout.transfer_all_buttons, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    protected void bindViewModels(){
        // Scoping the ViewModel to the activity lets it keep its state as long as the activity
        // lives.
        stkTransferAllVM = new ViewModelProvider(getActivity()).get(StkTransferAllViewModel.class);
        // A null destination is ignored, so the field keeps its previous text.
        stkTransferAllVM.getToLocation().observe(getViewLifecycleOwner(), transfer -> {
            if(transfer != null){
                updateToLocationUI(transfer);
            }
        });
        stkTransferAllVM.getTransfers().observe(getViewLifecycleOwner(), transfers -> setData(transfers));
        // Any non-null result re-enables add, which lets the user retry after a failed save. The
        // screen closes only when isSaved() is true.
        stkTransferAllVM.getSavedLD().observe(getViewLifecycleOwner(), savedInfo -> {
            if(savedInfo != null){
                fBinding.btnAdd.setEnabled(true);
                if(savedInfo.isSaved()){
                    finish();
                }
            }
        });

        // Loading starts only after every observer is registered.
        stkTransferAllVM.load();
    }


    @Override
    protected void initProperties()
    {
        super.initProperties();

        sysSettings = new SysSettings(getContext());
        moBlockTransferAll = sysSettings.isMoBlockTransferAll();
        moStoreUser = sysSettings.isStoreUser();
        moStkTfrAllLoc = sysSettings.isMoStkTfrAllLoc();
    }

    @Override
    protected void initUI()
    {
        super.initUI();

        // The header is always added, but it is visible only when moStkTfrAllLoc is set. The
        // footer panel is always shown.
        mBinding.prePanel.setVisibility(moStkTfrAllLoc ? View.VISIBLE : View.GONE);
        mBinding.prePanel.addView(hBinding.getRoot());

        hBinding.locationToTxt.setOnClickListener(v -> actionSetToLocation());

        mBinding.postPanel.setVisibility(View.VISIBLE);
        mBinding.postPanel.addView(fBinding.getRoot());

        fBinding.btnAdd.setOnClickListener(v -> actionAdd());
    }


    /**
     * Shows the destination location's "code" value.
     */
    protected void updateToLocationUI(Map<String, String> map){
        hBinding.locationToTxt.setText(map.get("code"));
    }

    protected void actionAdd(){
        // Disabling the button blocks repeat taps until the savedLD observer turns it back on.
        fBinding.btnAdd.setEnabled(false);
        stkTransferAllVM.add();
    }

    private void actionSetToLocation() {
        Intent intent = new Intent(getActivity(), LocationsActivity.class);
        // moBlockTransferAll is sent as is_stock_location. The division filter key depends on
        // whether the user is a store user, and both keys carry the selected division.
        intent.putExtra("is_stock_location", moBlockTransferAll);
        intent.putExtra(moStoreUser ? DivisionLocationModel.CONTENT_URI+"/division_id" : UserDivisionModel.CONTENT_URI+"/division_id", MyApplication.SELECTED_DIVISION);
        startActivityForResult(intent, SET_TO_LOCATION);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource()
    {
        // No data source is given; the rows arrive through setData from the transfers observer.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<SalesSuggestSubviewBinding> initLayoutRenderer()
    {
        return (ViewGroup parent) -> {
            return inflate(parent, R.layout.sales_suggest_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, SalesSuggestSubviewBinding> initRowRenderer()
    {
        // Each row map is keyed by content URI plus a column name. The checkbox is ticked only
        // when isChecked holds "true", ignoring case; any other value, including null, leaves it
        // unticked.
        return (int position, Map<String, String> transfer, SalesSuggestSubviewBinding binding, SimpleRowData<Map<String, String>> rowData) -> {

            setText(binding.txtItemCode, transfer.get(ItemModel.CONTENT_URI+"/code"));
            setText(binding.txtItemDesc, transfer.get(ItemModel.CONTENT_URI+"/description"));
            setText(binding.txtItemDesc2, transfer.get(ItemModel.CONTENT_URI+"/description1"));
            setText(binding.txtProductPacking, transfer.get(ItemModel.CONTENT_URI+"/dimension"));
            binding.chkCheckBox.setChecked(Boolean.valueOf(transfer.get(DoInvDtlModel.CONTENT_URI+"/isChecked")));

            binding.txtQuantity.setText(transfer.get(DoInvDtlModel.CONTENT_URI+"/qty")+" "+transfer.get(UomModel.CONTENT_URI+"/code"));
            String barcode = transfer.get(ItemModel.CONTENT_URI+"/barcode");
            // The third argument is true only when a barcode exists, and the batch line below
            // follows the same rule.
            setText(binding.txtBarcode, getString(R.string.Barcode)+" : "+barcode, !(barcode == null || barcode.isEmpty()));
            String batch_no = transfer.get(DoInvDtlModel.CONTENT_URI+"/fr_batch_no");
            setText(binding.txtBatchNumber, getString(R.string.Batch_No)+" : "+batch_no, !(batch_no == null || batch_no.isEmpty()));
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter()
    {
        // A row passes the filter when the query matches its item code, description or
        // description1.
        return (String query, Map<String, String> item) -> {
            String code = item.get(ItemModel.CONTENT_URI+"/code");
            String desc = item.get(ItemModel.CONTENT_URI+"/description");
            String desc1 = item.get(ItemModel.CONTENT_URI+"/description1");
            return containsIgnoreCase(query, new String[]{code, desc, desc1});
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener()
    {
        return (int position, Map<String, String> data) -> {
            // The tick state is kept in the ViewModel by row position, not in the checkbox view.
            stkTransferAllVM.setChecked(position);
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch(requestCode){
            case SET_TO_LOCATION:
                // The picker returns the chosen location in the "id" extra. A cancelled pick
                // changes nothing, and any other request code goes to the base class.
                if(resultCode == Activity.RESULT_OK){
                    String toLocation = data.getStringExtra("id");
                    stkTransferAllVM.setToLocation(toLocation);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

}
