/*
 * Holds the summary filters as plain strings that are set one at a time and read back through
 * getters; nothing here checks or converts them.
 */
package com.ixronex.ssp.summary;

/**
 * Filters of the sales and return summaries; a null field adds no filter.
 */
public class SummaryCriteria {
    private String divisionId;
    /**
     * Kept as a string in whatever format the caller gives it.
     */
    private String date;
    private String orderType;
    private String salesType;
    private String groupBy;

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }
}
