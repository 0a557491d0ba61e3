/*
 * Integer codes for sales order errors; the validator puts four of them into ErrorMessage.
 */
package com.ixronex.ssp.salesorder;

public class SalesOrderError {
    public static final int DOC_NO = 1;
    public static final int NO_ITEMS = 2;
    public static final int DESC = 3;
    public static final int STATUS = 4;
    public static final int MAX_NET_AMT = 5;
}
