/*
 * Holds the intent extra key that turns on invoice-referral selection mode.
 */
package com.ixronex.ssp.itemprice.history;

public class ItemPriceExtra {
    public static final String REFER_INV = "ReferInv";
}
