/*
 * Tab ids that the call card activities place in their default and excluded tab lists. Because the
 * values are the short labels, changing one value changes every list that uses it.
 */
package com.ixronex.ssp.callcard.order;

public class CallCardTab {
    public static final String HEADER_TAB = "Header";
    public static final String MUST_SELL_TAB = "Must Sell";
    public static final String NPD_TAB = "NPD";
    public static final String BALANCE_TAB = "Bal";
    public static final String PREV_BAL_TAB = "Prev Bal";
    public static final String ORDER_TAB = "Odr";
    public static final String STOCK_TAB = "Stk";
    public static final String PROMO_TAB = "Promo";
    public static final String PREV_ORDER_TAB = "Prev Odr";
}
