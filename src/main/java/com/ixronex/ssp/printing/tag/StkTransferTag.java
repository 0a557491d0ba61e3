/*
 * Declares four company address line tag keys, each valued as its own name.
 */
package com.ixronex.ssp.printing.tag;

public class StkTransferTag {
    public static final String CO_ADD_LINE_1  = "CO_ADD_LINE_1";
    public static final String CO_ADD_LINE_2  = "CO_ADD_LINE_2";
    public static final String CO_ADD_LINE_3  = "CO_ADD_LINE_3";
    public static final String CO_ADD_LINE_4  = "CO_ADD_LINE_4";
}
