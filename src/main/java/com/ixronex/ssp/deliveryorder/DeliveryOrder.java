/*
 * Plain holder for one delivery order row. Each field has a getter and a setter with no checks, so
 * an unset string reads null and an unset amount reads 0.
 */
package com.ixronex.ssp.deliveryorder;

/**
 * One row of the delivery order list.
 */
public class DeliveryOrder {
    private String id;
    private String docCode;
    private String docDate;
    /**
     * A primitive double, so an order whose amount was never set reads 0, not null.
     */
    private double netAmt;
    private String custCode;
    private String custName;
    private String status;
    /**
     * Kept beside netAmt and set separately; nothing here ties the two together.
     */
    private String currencySymbol;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getDocDate() {
        return docDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public double getNetAmt() {
        return netAmt;
    }

    public void setNetAmt(double netAmt) {
        this.netAmt = netAmt;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
