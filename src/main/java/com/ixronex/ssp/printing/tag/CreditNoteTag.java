/*
 * Defines string constants used as tag keys for credit note fields. Most values are short codes
 * rather than the constant names, and L, ITEM, Q, U and DESC are the same strings that
 * InvoiceDetailTag uses.
 */
package com.ixronex.ssp.printing.tag;

/**
 * This class does not extend DocumentTag, so the page, timestamp and copies keys are not inherited
 * here.
 */
public class CreditNoteTag {
    public static final String LINE_NO                  = "L";
    public static final String ITEM_CODE                = "ITEM";
    public static final String ITEM_BARCODE             = "BARCODE";
    public static final String BATCH_NO                 = "BN";
    public static final String DESC                     = "DESC";
    public static final String QTY                      = "Q";
    public static final String UOM_CODE                 = "U";
    public static final String TAX_GRP_CODE             = "G";
    public static final String UOM_BARCODE              = "UOM_BARCODE";
    public static final String REASON_CODE              = "RSCODE";
    public static final String REASON_DESC              = "RSDESC";
    public static final String DIV_CODE                 = "DIV_CODE";
    public static final String DIV_DESC                 = "DIV_DESC";
    public static final String DIV_NOTE                 = "DIV_NOTE";
    public static final String DIV_REF                  = "DIV_REF";
    public static final String DIV_REMARK               = "DIV_REMARK";
    /**
     * RDESC and ADESC are distinct keys. The description with remark and the plain description are
     * told apart only by which constant is used.
     */
    public static final String DESCS_WITH_REMARK        = "RDESC";
    public static final String DESCS                    = "ADESC";
}
