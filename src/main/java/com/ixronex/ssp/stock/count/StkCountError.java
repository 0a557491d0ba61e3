/*
 * Defines two distinct stock count error codes, 0 and 1.
 */
package com.ixronex.ssp.stock.count;

public class StkCountError {
    public static final int MANDATORY_DESC = 0;
    public static final int NO_ITEMS = 1;
}
