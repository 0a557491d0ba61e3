/*
 * Strategy for one promotion type: it supplies candidate promotions, then picks an action for
 * each.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

import com.ixronex.ssp.callcard.promo.PromoInfo;
import com.ixronex.ssp.callcard.promo.PromotionAction;

import java.util.List;

public interface AutoPromotionHandler {
    List<PromoInfo> findPromotions();
    PromotionAction classify(PromoInfo promoInfo);
}
