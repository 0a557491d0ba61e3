package com.ixronex.ssp.deliveryorder;

/**
 * A delivery order as its list shows it.
 */
public class DeliveryOrder {
    private String id;
    private String docCode;
    private String docDate;
    private String custCode;
    private String custName;
    private String currencySymbol;
    private double netAmt;
    private String status;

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

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setNetAmt(double netAmt) {
        this.netAmt = netAmt;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
