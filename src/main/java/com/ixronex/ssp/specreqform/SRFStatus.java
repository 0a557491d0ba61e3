/*
 * Integer codes for a special request form's status, from draft to final approval.
 */
package com.ixronex.ssp.specreqform;

public class SRFStatus {
    public static final int DRAFT=0;
    public static final int VOID=1;
    public static final int PENDING=2;
    public static final int APPROVED=3;
    public static final int FINAL_APPROVED=4;
}
