/*
 * Plain holder of three optional ids, each set through its own setter; a new instance has all
 * three null.
 */
package com.ixronex.ssp.invoice;

/**
 * Filters of the invoice queries; a null or empty field adds no filter.
 */
public class InvoiceCriteria {
    /**
     * The setters do no checking, so an empty string is stored as given, and a value stays until
     * it is set again.
     */
    private String divisionId;
    private String customerId;
    private String branchId;

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
