/*
 * Plain holder for the filters a report can run with: a customer location id, a location id, and
 * the showZero, loose and showBadStock flags. Each field has its own getter and setter; the
 * strings stay null and the flags stay false until they are set.
 */
package com.ixronex.ssp.printing.report;

public class ReportCriteria {
    private String custLocationId;
    private String locationId;

    private boolean showZero;
    private boolean loose;
    private boolean showBadStock;

    public String getCustLocationId() {
        return custLocationId;
    }

    public void setCustLocationId(String custLocationId) {
        this.custLocationId = custLocationId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public boolean isShowZero() {
        return showZero;
    }

    public void setShowZero(boolean showZero) {
        this.showZero = showZero;
    }

    public boolean isLoose() {
        return loose;
    }

    public void setLoose(boolean loose) {
        this.loose = loose;
    }

    public boolean isShowBadStock() {
        return showBadStock;
    }

    public void setShowBadStock(boolean showBadStock) {
        this.showBadStock = showBadStock;
    }
}
