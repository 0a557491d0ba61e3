/*
 * Declares invoice header tag keys for division details, a description key and the printed date,
 * and inherits the DocumentTag keys.
 */
package com.ixronex.ssp.printing.tag;

public class InvoiceTag extends DocumentTag{
    public static final String DIV_CODE             = "DIV_CODE";
    public static final String DIV_DESC             = "DIV_DESC";
    public static final String DIV_NOTE             = "DIV_NOTE";
    public static final String DIV_REF              = "DIV_REF";
    public static final String DIV_REMARK           = "DIV_REMARK";

    /**
     * This holds the same string as CallCardTag.QLA_ADESC, so both constants name one template
     * key.
     */
    public static final String QLA_ADESC             = "QLA_ADESC";

    public static final String PRINTED_DATE          = "PRINTED_DATE";
}
