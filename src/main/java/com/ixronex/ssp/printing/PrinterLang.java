/*
 * Two string constants, ESCP and CPCL, each valued as its own name.
 */
package com.ixronex.ssp.printing;

public class PrinterLang {
    public static final String ESCP = "ESCP";
    public static final String CPCL = "CPCL";
}
