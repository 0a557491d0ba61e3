package com.ixronex.ssp.stock.transaction;

/**
 * One line of a stock document as a stock movement: the line's uuid, its location, item, batch and
 * signed unit quantity.
 */
public class StkDocDetail {
    private String uuid;
    private String locationId;
    private String itemId;
    private String batchNo;
    private int unitQty;

    public StkDocDetail(String uuid, String locationId, String itemId, String batchNo, int unitQty) {
        this.uuid = uuid;
        this.locationId = locationId;
        this.itemId = itemId;
        this.batchNo = batchNo;
        this.unitQty = unitQty;
    }

    public String getUuid() {
        return uuid;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public int getUnitQty() {
        return unitQty;
    }
}
