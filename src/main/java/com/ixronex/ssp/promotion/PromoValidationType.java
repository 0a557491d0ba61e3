/*
 * One-letter codes that mark whether a promotion is validated by quantity or by value.
 */
package com.ixronex.ssp.promotion;

public class PromoValidationType {
    public final static String QTY = "q";
    public final static String VALUE = "v";
}
