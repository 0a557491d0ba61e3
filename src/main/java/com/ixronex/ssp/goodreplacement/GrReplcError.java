/*
 * Error codes posted by the view model's document-number lookup and save validation.
 */
package com.ixronex.ssp.goodreplacement;

public class GrReplcError {
    public static final int DOC_NO = 1;
    public static final int NO_ITEMS = 2;
    public static final int INVALID_REF_INV_BRANCH = 3;
    public static final int NO_UOM = 4;
}
