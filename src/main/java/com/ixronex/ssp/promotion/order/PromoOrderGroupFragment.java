/*
 * Recycler list of promotion groups, drawn from the activity-scoped view model that is chosen by
 * promotion_type in the activity extras. initProperties resolves the config, then bindViewModels,
 * run from onActivityCreated, gets the view model class from it and refills the list whenever the
 * group items change. No data source is supplied, so rows come only through setData.
 */
package com.ixronex.ssp.promotion.order;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.ixronex.ssp.activities.databinding.PromoOrderGroupSubviewBinding;
import com.ixronex.ssp.promotion.order.config.PromoConfig;
import com.ixronex.ssp.promotion.order.config.PromoConfigs;

import java.util.Map;

public class PromoOrderGroupFragment extends SimpleRecyclerFragment<Map<String, String>, PromoOrderGroupSubviewBinding> {
    protected PromoOrderViewModel promoOrderVM;
    protected PromoConfig config;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle extras = getActivityExtras();
        // Without extras, config stays null, and bindViewModels relies on it being set.
        if (extras != null) {
            String type = extras.getString("promotion_type");
            config = PromoConfigs.getInstance().getConfig(type);
        }
    }

    @Override
    protected SimpleLayoutRenderer<PromoOrderGroupSubviewBinding> initLayoutRenderer() {
        return super.initLayoutRenderer();
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Returning null leaves the list empty until group items arrive.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the view exists, so getViewLifecycleOwner can be used in bindViewModels.
        bindViewModels();
    }

    protected void bindViewModels() {
        promoOrderVM = new ViewModelProvider(getActivity()).get(config.getViewModel());
        promoOrderVM.getGroupItems().observe(getViewLifecycleOwner(), groupItems -> {
            // Null updates are ignored and the current rows are kept.
            if (groupItems != null) setData(groupItems);
        });
    }
}
