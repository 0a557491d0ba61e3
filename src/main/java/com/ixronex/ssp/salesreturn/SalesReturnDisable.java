/*
 * Declares two string code constants, HDISC for DISCOUNT and CUR for CURRENCY.
 */
package com.ixronex.ssp.salesreturn;

public class SalesReturnDisable {
    public static final String DISCOUNT = "HDISC";
    public static final String CURRENCY = "CUR";
}
