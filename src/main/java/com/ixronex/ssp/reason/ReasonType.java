/*
 * Single-letter string codes, one per category of reason, used as plain constants.
 */
package com.ixronex.ssp.reason;

public class ReasonType {
    public static final String COLLECTION = "C";
    public static final String RETURN = "R";
    public static final String VAN_SALES = "V";
    public static final String INVENTORY = "I";
}
