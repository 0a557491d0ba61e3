/*
 * Single-letter codes for validation_type, which the header screen matches ignoring case.
 */
package com.ixronex.ssp.promotion;

public class ValidationType {
    public static final String QTY      = "q";
    public static final String VALUE    = "v";

}
