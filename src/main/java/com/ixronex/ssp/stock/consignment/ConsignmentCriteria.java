/*
 * Plain holder of consignment filters that callers fill through setters and queries read through
 * getters. Beside the ids, it carries a free-text keyword and an InventoryBalance value, and each
 * is stored by reference without validation.
 */
package com.ixronex.ssp.stock.consignment;

import com.ixronex.ssp.callcard.stock.filter.InventoryBalance;

/**
 * Filters for consignment lists and the consignment quantity screen. A null id means no filter on
 * that column.
 */
public class ConsignmentCriteria {
    private String divisionId;
    private String customerId;
    private String companyId;
    /**
     * The source and target locations are separate filters, so either one can be set alone.
     */
    private String locationFromId;
    private String locationToId;
    /**
     * The keyword is stored as given: no trimming and no conversion from empty to null.
     */
    private String keyword;
    /**
     * The InventoryBalance setting is passed along untouched for whatever the quantity screen's
     * query does with it.
     */
    private InventoryBalance inventoryBalance;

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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getLocationFromId() {
        return locationFromId;
    }

    public void setLocationFromId(String locationFromId) {
        this.locationFromId = locationFromId;
    }

    public String getLocationToId() {
        return locationToId;
    }

    public void setLocationToId(String locationToId) {
        this.locationToId = locationToId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public InventoryBalance getInventoryBalance() {
        return inventoryBalance;
    }

    public void setInventoryBalance(InventoryBalance inventoryBalance) {
        this.inventoryBalance = inventoryBalance;
    }
}
