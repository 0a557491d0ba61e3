/*
 * Declares tag keys shared by document layouts: current page, total pages, print timestamp and
 * copies. Subclasses inherit them as static fields.
 */
package com.ixronex.ssp.printing.tag;

public class DocumentTag {
    public static final String CURRENT_PAGE         = "CP";
    public static final String TOTAL_PAGE           = "TP";
    public static final String PRINT_TIMESTAMP      = "PRINT_TIMESTAMP";
    public static final String COPIES               = "COPIES";
}
