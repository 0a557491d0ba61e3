/*
 * Integer status codes for approval history entries; isRejected is true only for REJECT (1).
 */
package com.ixronex.ssp.salesreturn.approval.api;

public class SRApprovalHistStatus {
    public static final int APPROVE_LVL_1 = 0;
    public static final int REJECT = 1;
    public static final int APPROVE_LVL_2 = 2;

    public static boolean isRejected(int status) {
        return status == REJECT;
    }
}
