package com.ixronex.ssp.salesorder;

/**
 * Filters of the sales order queries; a null field adds no filter, and with all divisions set the
 * division adds none either.
 */
public class SalesOrderCriteria {
    private String divisionId;
    private String customerId;
    private Boolean allDivision;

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

    public void setAllDivision(Boolean allDivision) {
        this.allDivision = allDivision;
    }

    public boolean isNotAllDivision() {
        return !Boolean.TRUE.equals(allDivision);
    }
}
