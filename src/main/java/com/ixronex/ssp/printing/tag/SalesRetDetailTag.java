/*
 * Declares tag keys for sales return detail lines, reusing the invoice detail codes L, Q, ITEM,
 * BTH and EXP.
 */
package com.ixronex.ssp.printing.tag;

public class SalesRetDetailTag extends DocumentTag {
    public static final String LINE_NO              = "L";
    public static final String QTY                  = "Q";
    public static final String ITEM_CODE            = "ITEM";
    public static final String BATCH_NO             = "BTH";
    public static final String EXPIRY_DATE          = "EXP";

    /**
     * These 1-prefixed keys match InvoiceDetailTag's dash variants string for string.
     */
    public static final String EXPIRY_DATE_DASH     = "1EXP";
    public static final String BATCH_NO_DASH        = "1BTH";
}
