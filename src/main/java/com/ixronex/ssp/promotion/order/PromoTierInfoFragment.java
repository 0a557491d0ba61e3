/*
 * Shows a list of promotion tiers below a header view, where each row is a map whose min_qty,
 * price and foc_qty values are displayed. The header binding is inflated in onCreateView and
 * attached to the base layout's prePanel in initUI. Rows come from the activity-scoped
 * TierViewModel: bindViewModels observes its tier list and passes each non-null list to setData.
 * updateListUI only toggles the empty-result label.
 */
package com.ixronex.ssp.promotion.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.databinding.PromoTierInfoHdrViewBinding;
import com.ixronex.ssp.activities.databinding.PromoTierInfoSubviewBinding;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class PromoTierInfoFragment extends SimpleRecyclerFragment<Map<String, String>, PromoTierInfoSubviewBinding> {
    protected TierViewModel tierVM;

    protected PromoTierInfoHdrViewBinding hBinding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so that initUI can add the root to prePanel itself;
        // hBinding has to be set before initUI reads it.
        hBinding = PromoTierInfoHdrViewBinding.inflate(inflater, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The header sits in prePanel above the list rows, and the panel is made visible
        // explicitly.
        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is bound here because ViewModelProvider needs the host activity.
        bindViewModels();
    }

    @Override
    protected void updateListUI(List<Map<String, String>> list) {
        // Only the empty-state label depends on the list: an empty list shows noResultLbl and a
        // non-empty one hides it.
        mBinding.noResultLbl.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected void bindViewModels() {
        // The provider is keyed on the activity, so this fragment shares one TierViewModel
        // instance with anything else in that activity that requests it.
        tierVM = new ViewModelProvider(getActivity()).get(TierViewModel.class);
        // Observing with the view lifecycle owner removes the observer when the fragment's view is
        // destroyed.
        tierVM.getTiers().observe(getViewLifecycleOwner(), tiers -> {
            // A null emission is ignored, so the rows already shown stay on screen.
            if (tiers != null) {
                setData(tiers);
            }
        });
    }

    @Override
    protected SimpleLayoutRenderer<PromoTierInfoSubviewBinding> initLayoutRenderer() {
        return viewGroup -> PromoTierInfoSubviewBinding.inflate(getLayoutInflater(), viewGroup, false);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, PromoTierInfoSubviewBinding> initRowRenderer() {
        return (position, data, binding, collections) -> {
            // Quantities go through formatQty and the price through formatAmt.
            binding.tierLbl.setText(MyApplication.formatQty(data.get("min_qty")));
            binding.priceLbl.setText(MyApplication.formatAmt(data.get("price")));
            binding.focLbl.setText(MyApplication.formatQty(data.get("foc_qty")));
        };
    }
}
