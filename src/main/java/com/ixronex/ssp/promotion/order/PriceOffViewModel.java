/*
 * Promotion order view model whose order-line list starts empty; all other loading and calculation
 * is done by the base class.
 */
package com.ixronex.ssp.promotion.order;

import android.app.Application;

import java.util.ArrayList;

public class PriceOffViewModel extends PromoOrderViewModel {
    public PriceOffViewModel(Application application) {
        super(application);
    }

    @Override
    protected void loadOrderDetails() {
        this.orderDetails = new ArrayList<>();
    }
}
