/*
 * Integer error codes that SRFHeaderFragment.handleError compares with ErrorMessage codes from the
 * form view model.
 */
package com.ixronex.ssp.specreqform;

public class SRFError {
    public static final int DOC_NO = 0;
    public static final int NO_DETAILS = 1;
    public static final int NO_ITEM = 2;
    public static final int NO_INV_REF = 3;
    public static final int NO_SO_REF = 4;
    public static final int NO_CURRENCY = 5;
}
