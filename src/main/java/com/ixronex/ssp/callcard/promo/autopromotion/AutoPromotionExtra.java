/*
 * Holds the intent extra key that the fragment reads for its auto mode flag.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

public class AutoPromotionExtra {
    public static final String AUTO = "Auto";
}
