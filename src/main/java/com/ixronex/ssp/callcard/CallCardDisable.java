/*
 * String codes, one each for header discount, sales type, bill, currency and filter.
 */
package com.ixronex.ssp.callcard;

public class CallCardDisable {
    public static final String DISCOUNT = "HDISC";
    public static final String SALES_TYPE = "STYPE";
    public static final String BILL = "BILL";
    public static final String CURRENCY = "CUR";
    public static final String FILTER = "FLTR";
}
