/*
 * One-letter codes for promotion kinds. PromotionsFragment switches on them to pick a detail
 * screen. "q" and "v" also appear in PromoValidationType with other meanings, so compare a code
 * only against the set it came from.
 */
package com.ixronex.ssp.promotion;

public class PromotionType {
    public final static String PRICE_OFF = "p";
    public final static String QTY_DISC = "q";
    public final static String BASKET_VALUE = "v";
    public final static String BASKET_QTY = "b";
    public final static String FLEXI_DISC = "f";
    public final static String FOC_LOWEST = "l";
    public final static String QTY_FOC_FLEXI = "z";
    public final static String NPD = "d";
    public final static String TIER = "t";
    public final static String MUST_SELL = "m";
}
