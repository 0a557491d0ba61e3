/*
 * Mutable bag of inventory query filters with no logic of its own. Each setter stores exactly what
 * it is given, and each getter returns it. Lists are held by reference, so a caller that changes a
 * list after setting it changes the criteria too.
 */
package com.ixronex.ssp.stock;

import java.util.List;

/**
 * Filters of the inventory queries; a null field adds no filter.
 */
public class InventoryCriteria {
    private String companyId;
    private String divisionId;
    private String locationId;
    /**
     * Several locations can be given as a list here, next to the single locationId.
     */
    private List<String> locationIds;
    private String itemId;
    private String batchNo;
    /**
     * Status filter values are held as strings, and null leaves the filter off.
     */
    private List<String> statuses;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public List<String> getLocationIds() {
        return locationIds;
    }

    public void setLocationIds(List<String> locationIds) {
        this.locationIds = locationIds;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public List<String> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<String> statuses) {
        this.statuses = statuses;
    }
}
