/*
 * The two action values a PromoInfo can carry: AUTO and SELECT_FOC.
 */
package com.ixronex.ssp.callcard.promo;

public enum  PromotionAction {
    AUTO,
    SELECT_FOC
}
