/*
 * Shows the lines of a sales return under approval as a recycler list. It observes the
 * activity-scoped SRApprovalViewModel and passes each non-null details list to the list. The
 * layout renderer inflates the same row layout for every line. The row renderer copies the
 * product, quantity, amount, tax, reason, location and remark fields into the row and gives it its
 * own image list.
 */
package com.ixronex.ssp.salesreturn.approval;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrDtlApproveSubviewBinding;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnDtl;
import com.ixronex.ssp.util.MyApplication;

/**
 * Details tab of a sales return under approval: the lines loaded by the header tab, with their
 * photos.
 */
public class SRDtlsApprovalFragment extends SimpleRecyclerFragment<SalesReturnDtl, SrDtlApproveSubviewBinding> {
    /**
     * Shared with the header tab through the activity; this tab only reads its details and never
     * loads them.
     */
    protected SRApprovalViewModel approvalVM;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity-scoped, so this tab shows the details loaded by the header tab.
        approvalVM = new ViewModelProvider(getActivity()).get(SRApprovalViewModel.class);
        approvalVM.getDetails().observe(getViewLifecycleOwner(), list -> {
            // A null emission is skipped, so the rows already shown stay in place.
            if (list != null) {
                setData(list);
            }
        });
    }

    @Override
    protected SimpleLayoutRenderer<SrDtlApproveSubviewBinding> initLayoutRenderer() {
        // Every row inflates sr_dtl_approve_subview, so all lines share one layout.
        return parent -> inflate(parent, R.layout.sr_dtl_approve_subview);
    }

    @Override
    protected SimpleRowRenderer<SalesReturnDtl, SrDtlApproveSubviewBinding> initRowRenderer() {
        return (position, dtl, binding, data) -> {
            setText(binding.itemCodeLbl, dtl.getProductCode());
            setText(binding.itemDescLbl, dtl.getProductDesc());
            setText(binding.itemDesc1Lbl, dtl.getProductDesc1());
            setText(binding.itemDesc2Lbl, dtl.getProductDesc2());
            setText(binding.itemDimensionLbl, dtl.getProductDimension());
            // Quantity and amounts go through the app's quantity and amount formats. Tax code, tax
            // rate, reason, location and remark are shown exactly as the line holds them.
            setText(binding.qtyLbl, MyApplication.formatQty(dtl.getQty()));
            setText(binding.orderAmtLbl, MyApplication.formatAmt(dtl.getOrderAmt()));
            setText(binding.discAmtLbl, MyApplication.formatAmt(dtl.getDiscAmt()));
            setText(binding.taxCodeLbl, dtl.getTaxGroupCode());
            setText(binding.taxRateLbl, dtl.getTaxGroupRate());
            setText(binding.taxAmtLbl, MyApplication.formatAmt(dtl.getTaxAmt()));
            setText(binding.netAmtLbl, MyApplication.formatAmt(dtl.getNetAmt()));
            setText(binding.reasonTxt, dtl.getReasonDesc());
            setText(binding.locationTxt, dtl.getLocationCode());
            setText(binding.remarkTxt, dtl.getRemark());
            // Each bound row gets a new image adapter, so a recycled row shows only this line's
            // images and none left from the line it showed before.
            SRDtlsApprovalImageAdapter adapter = new SRDtlsApprovalImageAdapter();
            adapter.setData(dtl.getImages());
            binding.imagesRow.setAdapter(adapter);
        };
    }
}
