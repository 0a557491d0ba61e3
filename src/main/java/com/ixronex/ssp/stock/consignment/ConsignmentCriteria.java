package com.ixronex.ssp.stock.consignment;

import com.ixronex.ssp.callcard.stock.filter.InventoryBalance;

/**
 * Filters of the consignment queries; a null field adds no filter.
 */
public class ConsignmentCriteria {
    private String companyId;
    private String divisionId;
    private String customerId;
    private String keyword;
    private String locationFromId;
    private String locationToId;
    private InventoryBalance inventoryBalance;

    public String getCompanyId() {
        return companyId;
    }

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

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLocationFromId() {
        return locationFromId;
    }

    public String getLocationToId() {
        return locationToId;
    }

    public InventoryBalance getInventoryBalance() {
        return inventoryBalance;
    }

    public void setInventoryBalance(InventoryBalance inventoryBalance) {
        this.inventoryBalance = inventoryBalance;
    }
}
