package com.ixronex.ssp.uom;

/**
 * A quantity formatted in the unit UOM, and the same quantity split over the item's UOMs.
 */
public class UomQtySummary {
    private final String unitQty;
    private final String summary;

    public UomQtySummary(String unitQty, String summary) {
        this.unitQty = unitQty;
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }
}
