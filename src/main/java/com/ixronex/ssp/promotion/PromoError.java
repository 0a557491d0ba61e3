/*
 * Integer codes that the basket FOC screens compare with ErrorMessage.getCode() to choose a
 * message.
 */
package com.ixronex.ssp.promotion;

public class PromoError {

    public static final int ERROR_MIN_QTY       = 1;
    public static final int ERROR_MIN_TOTAL_QTY = 2;
    public static final int ERROR_MIN_TOTAL_AMT = 3;

}
