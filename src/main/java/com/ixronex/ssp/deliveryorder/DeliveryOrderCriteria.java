/*
 * Holds the filters for a delivery order lookup. The division id and customer id are each skipped
 * by the query when null, and the flag chooses the van sales query over the standard one.
 */
package com.ixronex.ssp.deliveryorder;

public class DeliveryOrderCriteria {
    private String divisionId;
    private String customerId;
    private boolean vanSales;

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

    public boolean isVanSales() {
        return vanSales;
    }

    public void setVanSales(boolean vanSales) {
        this.vanSales = vanSales;
    }
}
