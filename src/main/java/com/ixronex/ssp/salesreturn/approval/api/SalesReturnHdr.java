/*
 * Gson reads this from JSON: the header fields, the amounts and status, and two nested lists, one
 * of lines (SalesReturnDtl) and one of approval steps (SalesReturnApproval). Nothing here
 * validates or computes, and getters return the stored values as they are.
 */
package com.ixronex.ssp.salesreturn.approval.api;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A sales return waiting for approval.
 */
public class SalesReturnHdr {
    @SerializedName("id")
    private String id;
    @SerializedName("doc_code")
    private String docCode;
    @SerializedName("doc_date")
    private String docDate;
    @SerializedName("ref_code")
    private String refCode;
    @SerializedName("customer_code")
    private String customerCode;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("salesman")
    private String salesman;
    @SerializedName("description")
    private String description;
    @SerializedName("remark_01")
    private String remark1;
    @SerializedName("remark_02")
    private String remark2;
    @SerializedName("status")
    private int status;
    /**
     * The four amounts stay as strings exactly as the JSON sends them; nothing here parses or
     * rounds them, so callers must convert before doing any arithmetic.
     */
    @SerializedName("order_amt")
    private String orderAmt;
    @SerializedName("disc_amt")
    private String discAmt;
    @SerializedName("tax_amt")
    private String taxAmt;
    @SerializedName("net_amt")
    private String netAmt;
    /**
     * Gson leaves this null when the JSON has no details key, so callers must handle a null list
     * as well as an empty one.
     */
    @SerializedName("details")
    private List<SalesReturnDtl> details;
    /**
     * The approval steps share the same rule: the field is null when the key is absent, and
     * getApprovals returns the stored list itself rather than a copy.
     */
    @SerializedName("approvals")
    private List<SalesReturnApproval> approvals;

    public String getId() {
        return id;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getSalesman() {
        return salesman;
    }

    public String getDescription() {
        return description;
    }

    public String getRemark1() {
        return remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getDiscAmt() {
        return discAmt;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public String getNetAmt() {
        return netAmt;
    }

    public List<SalesReturnDtl> getDetails() {
        return details;
    }

    public List<SalesReturnApproval> getApprovals() {
        return approvals;
    }
}
