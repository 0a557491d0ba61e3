/*
 * Promotion type "t" runs orders through TierViewModel, where free goods exist and the user picks
 * them; there is no product choice or discount editing.
 */
package com.ixronex.ssp.promotion.order.config;

import com.ixronex.ssp.promotion.order.TierViewModel;

public class TierConfig implements PromoConfig {
    @Override
    public String getType() {
        // Key under which PromoConfigs registers and looks up this config.
        return "t";
    }

    @Override
    public Class getViewModel() {
        return TierViewModel.class;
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
        return true;
    }

    @Override
    public boolean hasFoc() {
        return true;
    }
}
