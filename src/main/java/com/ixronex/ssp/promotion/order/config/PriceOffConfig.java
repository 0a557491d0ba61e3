/*
 * Promotion type "p" runs orders through PriceOffViewModel, letting the user choose products and
 * edit the discount, with no free goods.
 */
package com.ixronex.ssp.promotion.order.config;

import com.ixronex.ssp.promotion.order.PriceOffViewModel;

public class PriceOffConfig implements PromoConfig {
    @Override
    public String getType() {
        // Key under which PromoConfigs registers and looks up this config.
        return "p";
    }

    @Override
    public Class getViewModel() {
        return PriceOffViewModel.class;
    }

    @Override
    public boolean chooseProduct() {
        return true;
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
