/*
 * Pairs a PromoInfo with the order details it would replace. The fragment receives one from the
 * view model and uses it to build the review intent.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

import com.ixronex.ssp.callcard.promo.PromoInfo;

import java.util.List;

public class ReviewAutoPromotion {

    private PromoInfo promoInfo;
    private List<OrderDetail> formDetails;


    public ReviewAutoPromotion(PromoInfo promoInfo, List<OrderDetail> formDetails) {
        this.promoInfo = promoInfo;
        this.formDetails = formDetails;
    }

    public PromoInfo getPromoInfo() {
        return promoInfo;
    }

    public void setPromoInfo(PromoInfo promoInfo) {
        this.promoInfo = promoInfo;
    }

    public List<OrderDetail> getFormDetails() {
        return formDetails;
    }

    public void setFormDetails(List<OrderDetail> formDetails) {
        this.formDetails = formDetails;
    }
}
