/*
 * Eight string constants whose values equal their own names, used as plain codes compared against
 * other strings.
 */
package com.ixronex.ssp.printing;

public class PrintDocType {
    public static final String IN = "IN";
    public static final String CN = "CN";
    public static final String CG = "CG";
    public static final String CGR = "CGR";
    public static final String SR = "SR";
    public static final String RE = "RE";
    public static final String CC = "CC";
    public static final String GEO = "GEO";
}
