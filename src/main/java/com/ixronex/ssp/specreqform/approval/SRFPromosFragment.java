/*
 * Lists promotion codes and descriptions for a request. It observes the promos LiveData of the
 * activity-scoped approval view model and replaces the list with each non-null value. Each row
 * shows only a promo code and a description.
 */
package com.ixronex.ssp.specreqform.approval;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfPromoSubviewBinding;
import com.ixronex.ssp.specreqform.approval.api.SRFPromo;

public class SRFPromosFragment extends SimpleRecyclerFragment<SRFPromo, SrfPromoSubviewBinding> {
    /**
     * Shared with the other fragments of the activity through the activity scope, so promos loaded
     * elsewhere appear here.
     */
    protected SpReqApprovalViewModel approvalVM;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the activity is created because the view model is looked up with the activity
        // as owner.
        bindViewModels();
    }

    protected void bindViewModels() {
        approvalVM = new ViewModelProvider(getActivity()).get(SpReqApprovalViewModel.class);

        approvalVM.getPromos().observe(getViewLifecycleOwner(), (data) -> {
            if(data != null) {
                // A null list is skipped, so the previous rows stay on screen rather than the list
                // being cleared.
                setData(data);
            }
        });
    }

    @Override
    protected SimpleDataSource<SRFPromo> initDataSource() {
        // No data source is given here; rows are supplied through setData when promos are
        // observed.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<SrfPromoSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.srf_promo_subview);
    }

    @Override
    protected SimpleRowRenderer<SRFPromo, SrfPromoSubviewBinding> initRowRenderer() {
        // The row shows only the promo code and description; position and dataSource are not used.
        return (position, data, binding, dataSource) -> {
            setText(binding.promoCodeLbl, data.getPromoCode());
            setText(binding.promoDescLbl, data.getPromoDesc());
        };
    }
}
