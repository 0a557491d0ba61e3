/*
 * Promotion type "l" runs orders through FocLowestViewModel with free goods present but not
 * user-chosen, and no product choice or discount editing.
 */
package com.ixronex.ssp.promotion.order.config;

import com.ixronex.ssp.promotion.order.FocLowestViewModel;

public class FocLowestConfig implements PromoConfig {
    @Override
    public String getType() {
        // Key under which PromoConfigs registers and looks up this config.
        return "l";
    }

    @Override
    public Class getViewModel() {
        return FocLowestViewModel.class;
    }

    @Override
    public boolean chooseProduct() {
        return false;
    }

    @Override
    public boolean editDisc() {
        return false;
    }

    @Override
    public boolean chooseFoc() {
        return false;
    }

    @Override
    public boolean hasFoc() {
        return true;
    }
}
