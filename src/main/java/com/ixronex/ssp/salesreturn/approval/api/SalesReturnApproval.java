/*
 * Gson-mapped holder for one approval entry of a sales return, filled from the JSON keys status,
 * approver_code and remark and read back only through getters.
 */
package com.ixronex.ssp.salesreturn.approval.api;

import com.google.gson.annotations.SerializedName;

/**
 * One approval step of a sales return.
 */
public class SalesReturnApproval {
    @SerializedName("status")
    private int status;
    @SerializedName("approver_code")
    private String approverCode;
    @SerializedName("remark")
    private String remark;

    public int getStatus() {
        return status;
    }

    public String getApproverCode() {
        return approverCode;
    }

    public String getRemark() {
        return remark;
    }
}
