package com.ixronex.ssp.specreqform;

/**
 * Filters of the special request form queries; a null field adds no filter.
 */
public class SRFCriteria {
    private String divisionId;
    private String customerId;
    private String itemId;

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

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
