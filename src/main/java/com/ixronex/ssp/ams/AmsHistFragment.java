/*
 * Shows the history rows from the shared view model in the inherited list. It differs from
 * AmsCurrentFragment only in which LiveData it observes before asking the view model to load the
 * intent's customer and item.
 */
package com.ixronex.ssp.ams;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;

import java.util.List;
import java.util.Map;

public class AmsHistFragment extends AmsFragment {
    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        amsVM.getHistDetails().observe(getViewLifecycleOwner(), list -> {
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
