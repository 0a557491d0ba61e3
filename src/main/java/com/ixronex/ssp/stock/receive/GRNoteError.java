/*
 * Integer codes naming which validation rule a GR note fails, from missing description to missing
 * term.
 */
package com.ixronex.ssp.stock.receive;

public class GRNoteError {
    public final static int MANDATORY_DESC = 0;
    public final static int NO_ITEMS = 1;
    public final static int MANDATORY_VENDOR = 2;
    public final static int MANDATORY_CURRENCY = 3;
    public final static int MANDATORY_TERM = 4;
}
