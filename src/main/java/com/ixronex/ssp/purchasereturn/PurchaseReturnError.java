/*
 * Distinct int constants, one for each purchase return error case, such as document number, items,
 * vendor, currency and auto-save.
 */
package com.ixronex.ssp.purchasereturn;

public class PurchaseReturnError {
    public static final int DOC_NO = 1;
    public static final int NO_ITEMS = 2;
    public static final int DESC = 3;
    public static final int REMARK = 4;
    public static final int CURRENCY = 6;
    public static final int CURRENCY_RATE = 7;
    public static final int AUTO_SAVE = 8;
    public static final int NO_VENDOR = 9;
}
