/*
 * Holds one invoice as Gson reads it from JSON, each field bound to a snake_case key by
 * @SerializedName. Every value, including dates and amounts, is kept as a string, so callers parse
 * them as needed. There are no setters, so the values come only from parsing, and a key the server
 * leaves out gives null.
 */
package com.ixronex.ssp.invoice.model;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice as the back office lists it.
 */
public class Invoice {
    /**
     * The id is the key that InvoiceService.getInvoice and downloadInvoice take, while inv_code is
     * the code passed to uploadPhoto.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("inv_code")
    private String invCode;
    /**
     * Both dates are kept exactly as the server sends them; no date format is checked here.
     */
    @SerializedName("doc_date")
    private String docDate;
    @SerializedName("due_date")
    private String dueDate;
    /**
     * The net amount is a string, so sums or comparisons need parsing first, and a missing value
     * is null rather than zero.
     */
    @SerializedName("net_local_amt")
    private String netLocalAmt;
    @SerializedName("ref_code")
    private String refCode;
    @SerializedName("area_code")
    private String areaCode;
    @SerializedName("term_code")
    private String termCode;
    @SerializedName("cust_code")
    private String custCode;
    @SerializedName("cust_name")
    private String custName;
    @SerializedName("branch_name")
    private String branchName;
    /**
     * The billing address comes as four separate lines, each possibly null, so a caller joining
     * them must skip the empty ones.
     */
    @SerializedName("address_01")
    private String address01;
    @SerializedName("address_02")
    private String address02;
    @SerializedName("address_03")
    private String address03;
    @SerializedName("address_04")
    private String address04;
    /**
     * The delivery address uses its own four keys, so it can differ from the billing address
     * above.
     */
    @SerializedName("del_address_01")
    private String delAddress01;
    @SerializedName("del_address_02")
    private String delAddress02;
    @SerializedName("del_address_03")
    private String delAddress03;
    @SerializedName("del_address_04")
    private String delAddress04;

    public String getId() {
        return id;
    }

    public String getInvCode() {
        return invCode;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getNetLocalAmt() {
        return netLocalAmt;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getTermCode() {
        return termCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getCustName() {
        return custName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getAddress01() {
        return address01;
    }

    public String getAddress02() {
        return address02;
    }

    public String getAddress03() {
        return address03;
    }

    public String getAddress04() {
        return address04;
    }

    public String getDelAddress01() {
        return delAddress01;
    }

    public String getDelAddress02() {
        return delAddress02;
    }

    public String getDelAddress03() {
        return delAddress03;
    }

    public String getDelAddress04() {
        return delAddress04;
    }
}
