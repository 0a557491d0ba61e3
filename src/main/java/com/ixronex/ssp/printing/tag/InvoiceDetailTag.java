/*
 * Declares tag keys for invoice detail lines, on top of the DocumentTag keys it inherits.
 */
package com.ixronex.ssp.printing.tag;

public class InvoiceDetailTag extends DocumentTag {
    public static final String LINE_NO              = "L";
    public static final String QTY                  = "Q";
    public static final String UOM_CODE             = "U";
    public static final String PRICE                = "PRICE";
    public static final String ITEM_CODE            = "ITEM";
    public static final String ITEM_DIMENSION       = "PACK";
    public static final String BATCH_NO             = "BTH";
    public static final String EXPIRY_DATE          = "EXP";
    /**
     * DESC is the description-with-dimension key, while the plain item description uses DESC_1.
     */
    public static final String ITEM_DESC_DIMENSION  = "DESC";

    public static final String ITEM_DESC            = "DESC_1";

    /**
     * Keys starting with 1 are separate keys next to the base ones (1EXP next to EXP, 1BTH next to
     * BTH). This class does not derive them from each other.
     */
    public static final String ITEM_DESC_LEGACY     = "1DESC";
    public static final String PRICE_FOC            = "1PRICE";
    public static final String EXPIRY_DATE_DASH     = "1EXP";
    public static final String BATCH_NO_DASH        = "1BTH";
}
