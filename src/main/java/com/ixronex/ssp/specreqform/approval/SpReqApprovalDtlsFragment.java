/*
 * Lists the detail lines of one special request in a recycler, taking them from the
 * activity-scoped SpReqApprovalViewModel that the header tab loads. Each row shows the product,
 * prices, quantities, amounts and document codes, and its delete button is hidden. Each row also
 * shows only the panels that fit its service item id. Tapping a row hands that line to the view
 * model and opens SRFApprDetailActivity.
 */
package com.ixronex.ssp.specreqform.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfDetailSubviewBinding;
import com.ixronex.ssp.specreqform.SRFType;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestDtl;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpReqApprovalDtlsFragment extends SimpleRecyclerFragment<SpecialRequestDtl, SrfDetailSubviewBinding> {

    /**
     * Shared at activity scope with the header tab, which calls load on the same instance.
     */
    protected SpReqApprovalViewModel approvalVM;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bound here, once the activity exists, because the view model is scoped to getActivity().
        bindViewModel();
    }

    protected void bindViewModel() {
        approvalVM = new ViewModelProvider(getActivity()).get(SpReqApprovalViewModel.class);

        // Rows come only from this observer, since the fragment has no data source.
        approvalVM.getDetails().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                setData(list);
            }
        });
    }

    @Override
    protected SimpleLayoutRenderer<SrfDetailSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.srf_detail_subview);
    }

    @Override
    protected SimpleRowConfigurer<SpecialRequestDtl, SrfDetailSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            // Detail lines cannot be removed from this screen, so the delete button is hidden on
            // every row.
            binding.delBtn.setVisibility(View.GONE);
        };
    }

    @Override
    protected SimpleRowRenderer<SpecialRequestDtl, SrfDetailSubviewBinding> initRowRenderer() {
        return (position, dtl, binding, data) -> {
            setText(binding.txtItemCode, dtl.getProductCode());
            setText(binding.txtItemDesc, dtl.getProductDesc());

            String uom = dtl.getUomCode();
            // A null unit code shows the no_value text instead of an empty label.
            binding.uomLbl.setText(uom != null ? dtl.getUomCode() : getString(R.string.no_value));

            // The type text comes from the service item id, the same id that picks the visible
            // panels below.
            setText(binding.typeLbl, SRFType.getString(getContext(), dtl.getServiceItemId()));
            setText(binding.proposedPriceLbl, MyApplication.formatAmt(dtl.getRequestPrice()));
            setText(binding.proposedQtyLbl, MyApplication.formatQty(dtl.getRequestQty()));
            setText(binding.proposedFocQtyLbl, MyApplication.formatQty(dtl.getRequestFocQty()));
            setText(binding.stdPriceLbl, MyApplication.formatAmt(dtl.getStdPrice()));
            setText(binding.reqAvgPriceLbl, MyApplication.formatAmt(dtl.getRequestAvgPrice()));
            setText(binding.specialDiscAmtLbl, MyApplication.formatAmt(dtl.getTotalRequestDiscAmt()));
            setText(binding.stdAmtLbl, MyApplication.formatAmt(dtl.getTotalAmt()));
            setText(binding.reqAmtLbl, MyApplication.formatAmt(dtl.getRequestAmt()));
            setText(binding.invCodeLbl, dtl.getInvDocCode());
            setText(binding.soCodeLbl, dtl.getSalesOrderDocCode());
            setText(binding.requestLbl, dtl.getRequestTypeDesc());

            // Runs on every bind because recycled rows keep the panel visibility of the item they
            // showed before.
            updateProposedQtyRow(binding, dtl);
        };
    }

    private void updateProposedQtyRow(SrfDetailSubviewBinding binding, SpecialRequestDtl dtl) {
        // The ten panels whose visibility depends on the type; each one is either shown or hidden
        // on every call.
        List<View> allRows = Arrays.asList(
                binding.uomPanel,
                binding.proposedQtyPanel,
                binding.proposedFocQtyPanel,
                binding.stdPricePanel,
                binding.reqAvgPricePanel,
                binding.proposedPricePanel,
                binding.stdAmtPanel,
                binding.reqAmtPanel,
                binding.specialDiscAmtPanel,
                binding.requestPanel
        );

        // Empty by default, so id 5, any unknown id and a null id hide all ten panels.
        List<View> serviceVisibleRows = new ArrayList<>();
        String serviceItemId = dtl.getServiceItemId();

        // Calling equalsIgnoreCase on the literal tolerates a null id, which matches no branch.
        if("0".equalsIgnoreCase(serviceItemId)) {
            serviceVisibleRows = Arrays.asList(
                    binding.uomPanel,
                    binding.proposedQtyPanel,
                    binding.proposedFocQtyPanel,
                    binding.stdPricePanel,
                    binding.reqAvgPricePanel
            );
        } else if("1".equalsIgnoreCase(serviceItemId)) {
            // For example, id 1 shows unit, proposed quantity, standard price and average
            // requested price, and hides the other six, including the free-goods quantity that id
            // 0 shows.
            serviceVisibleRows = Arrays.asList(
                    binding.uomPanel,
                    binding.proposedQtyPanel,
                    binding.stdPricePanel,
                    binding.reqAvgPricePanel
            );
        } else if("2".equalsIgnoreCase(serviceItemId)) {
            serviceVisibleRows = Arrays.asList(
                    binding.uomPanel,
                    binding.proposedQtyPanel,
                    binding.stdPricePanel
            );
        } else if("3".equalsIgnoreCase(serviceItemId)) {
            // Ids 3 and 4 show amount panels and no quantity or price panels.
            serviceVisibleRows = Arrays.asList(
                    binding.uomPanel,
                    binding.reqAmtPanel,
                    binding.specialDiscAmtPanel
            );
        } else if("4".equalsIgnoreCase(serviceItemId)) {
            serviceVisibleRows = Arrays.asList(
                    binding.stdAmtPanel,
                    binding.requestPanel
            );
        } else if("5".equalsIgnoreCase(serviceItemId)) {
            // no rows are shown for this type
        }

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
        // removeAll on it would throw UnsupportedOperationException.
        List<View> hidingRows = new ArrayList<>(allRows);
        hidingRows.removeAll(serviceVisibleRows);

        // Hides first, then shows; proposedPricePanel appears in no visible list, so it stays
        // hidden for every type.
        ViewUtil.hide(hidingRows);
        ViewUtil.show(serviceVisibleRows);
    }

    private void actionViewDetail(SpecialRequestDtl dtl) {
        // The selected line is placed in the shared view model before the screen starts, rather
        // than passed as an intent extra.
        approvalVM.importDetail(dtl);

        Intent i = new Intent(getContext(), SRFApprDetailActivity.class);
        startActivity(i);
    }

    @Override
    protected SimpleOnItemClickListener<SpecialRequestDtl> initOnItemClickListener() {
        return (position, item) -> {
            actionViewDetail(item);
        };
    }

    @Override
    protected SimpleDataSource<SpecialRequestDtl> initDataSource() {
        // Without a data source, the list is filled only through setData in bindViewModel.
        return null;
    }
}
