/*
 * Describes one promotion type: its lookup key, the view model class that handles its orders, and
 * which order options it enables.
 */
package com.ixronex.ssp.promotion.order.config;

import com.ixronex.ssp.promotion.order.PromoOrderViewModel;

public interface PromoConfig {
    String getType();
    Class<PromoOrderViewModel> getViewModel();
    boolean chooseProduct();
    boolean editDisc();
    boolean chooseFoc();
    boolean hasFoc();
}
