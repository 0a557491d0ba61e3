/*
 * Two integer error codes, 0 and 1, held as constants.
 */
package com.ixronex.ssp.stock.consignment.batch;

public class ConsignmentQtyError {
    public static final int NO_ITEMS = 0;
    public static final int INSUFFICIENT_STK = 1;
}
