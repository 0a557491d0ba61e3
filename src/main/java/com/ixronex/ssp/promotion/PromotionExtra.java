/*
 * Shared string key constants for promotion details and automatic promotions.
 */
package com.ixronex.ssp.promotion;

public class PromotionExtra {
    public final static String DETAILS = "Details";
    public final static String AUTO_PROMO = "AutoPromo";
}
