/*
 * Shows the current-period rows from the shared view model in the list inherited from AmsFragment,
 * then asks the view model to load the customer and item read from the launching intent.
 */
package com.ixronex.ssp.ams;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;

import java.util.List;
import java.util.Map;

public class AmsCurrentFragment extends AmsFragment {
    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        amsVM.getCurrentDetails().observe(getViewLifecycleOwner(), list -> {
           if (list != null) {
               updateUI(list);
           }
        });
        amsVM.load(customerId, itemId);
    }

    protected void updateUI(List<Map<String, String>> list) {
        setData(list);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return null;
    }
}
