/*
 * Plain holder for a division id, a customer id and a synced flag; synced is a Boolean object, so
 * it stays null until set.
 */
package com.ixronex.ssp.location;

public class LocationCriteria {
    private String divisionId;
    private String customerId;
    private Boolean synced;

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

    public Boolean getSynced() {
        return synced;
    }

    public void setSynced(Boolean synced) {
        this.synced = synced;
    }
}
