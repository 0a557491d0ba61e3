/*
 * Details tab listing the loaded invoice's lines. It observes the activity-scoped view model that
 * the home tab fills. Each row shows the code, description and dimension, batch and expiry joined
 * on one label, and the quantity with its unit.
 */
package com.ixronex.ssp.stock.picking.check;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CheckPickingSubviewBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CheckPickingDetailsFragment extends SimpleRecyclerFragment<InvoiceDetail, CheckPickingSubviewBinding> {

    private CheckPickingViewModel cpVM;

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        bindViewModels();
    }

    /**
     * Scoped to the activity so it gets the same view model instance as the home tab; null lists
     * are skipped, so the previous rows stay in place.
     */
    protected void bindViewModels(){
        cpVM = new ViewModelProvider(getActivity()).get(CheckPickingViewModel.class);
        cpVM.getInvDetails().observe(getViewLifecycleOwner(), (details)->{
            if(details != null){
                setData(details);
            }
        });
    }

    @Override
    protected SimpleLayoutRenderer<CheckPickingSubviewBinding> initLayoutRenderer() {
        return (parent)->{
            return inflate(parent, R.layout.check_picking_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<InvoiceDetail, CheckPickingSubviewBinding> initRowRenderer() {
        return (position, data, binding, selectedData)->{
            setText(binding.codeLbl, data.getItemCode());
            setText(binding.descLbl, data.getItemDesc());
            setText(binding.dimensionLbl, data.getItemDimension());

            // Only the parts that are present are joined, e.g. batch "B7" with no expiry gives
            // "B7", and with neither the label is empty.
            List<String> baExpItems = new ArrayList<>();
            String batchNo = data.getBatchNo();

            if(batchNo != null){
                baExpItems.add(batchNo);
            }

            // The formatted date is tested rather than the raw value, so a date that fails to
            // format is dropped as well.
            String expiryDate = MyApplication.formatDisplayDate(data.getExpiryDate());

            if(expiryDate != null){
                baExpItems.add(expiryDate);
            }

            setText(binding.batchNoLbl, TextUtils.join(", ", baExpItems));
            String qtyPart = MyApplication.formatQty(data.getQty()) + " " +data.getUomCode();

            setText(binding.qtyLbl, qtyPart);
        };
    }


    /**
     * Rows arrive only through the LiveData observer, so there is nothing to fetch here.
     */
    @Override
    public void reloadData() {

    }
}
