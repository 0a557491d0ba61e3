/*
 * Integer codes 0 to 6, one for each kind of promotion order error, so callers can compare or
 * switch on them.
 */
package com.ixronex.ssp.promotion.order;

public class PromoOrderError {
    public static final int MIN_QTY = 0;
    public static final int MAX_QTY = 1;
    public static final int FOC_QTY = 2;
    public static final int MULTI_MIN_QTY = 3;
    public static final int MIN_VALUE = 4;
    public static final int NO_TIER = 5;
    public static final int EXIST = 6;

}
