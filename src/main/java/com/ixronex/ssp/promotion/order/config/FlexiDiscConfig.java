/*
 * Promotion type "f" runs orders through FlexiDiscViewModel with an editable discount, no product
 * choice and no free goods.
 */
package com.ixronex.ssp.promotion.order.config;

import com.ixronex.ssp.promotion.order.FlexiDiscViewModel;

public class FlexiDiscConfig implements PromoConfig {
    @Override
    public String getType() {
        // Key under which PromoConfigs registers and looks up this config.
        return "f";
    }

    @Override
    public Class getViewModel() {
        return FlexiDiscViewModel.class;
    }

    @Override
    public boolean chooseProduct() {
        return false;
    }

    @Override
    public boolean editDisc() {
        return true;
    }

    @Override
    public boolean chooseFoc() {
        return false;
    }

    @Override
    public boolean hasFoc() {
        return false;
    }
}
