/*
 * Wraps a list of PromoInfo in one event object; the list is stored and returned as the same
 * reference.
 */
package com.ixronex.ssp.callcard.promo;

import java.util.List;

public class PromoAlertEvent {
    private List<PromoInfo> promoInfos;

    public PromoAlertEvent(List<PromoInfo> promoInfos) {
        this.promoInfos = promoInfos;
    }

    public List<PromoInfo> getPromoInfos() {
        return promoInfos;
    }

    public void setPromoInfos(List<PromoInfo> promoInfos) {
        this.promoInfos = promoInfos;
    }
}
