package com.ixronex.ssp.sales.history;

/**
 * Filters of the sales history; a null field adds no filter.
 */
public class SalesHistCriteria {
    private String divisionId;
    private String customerId;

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
}
