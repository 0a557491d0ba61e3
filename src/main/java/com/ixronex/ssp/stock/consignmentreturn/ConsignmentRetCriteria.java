package com.ixronex.ssp.stock.consignmentreturn;

/**
 * Filters of the consignment return queries; a null field adds no filter.
 */
public class ConsignmentRetCriteria {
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
