package com.ixronex.ssp.stock.consignmentreturn;

/**
 * Filters for the consignment return list. A null id means no filter on that column.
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
