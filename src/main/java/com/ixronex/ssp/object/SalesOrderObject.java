/*
 * Mutable bean for one sales order: a numeric id, a document code, a document date as a Joda
 * DateTime, a net amount and the linked customer. Each field has a plain getter and setter, and
 * toString nests the customer's own toString.
 */
package com.ixronex.ssp.object;

import org.joda.time.DateTime;

public class SalesOrderObject {
    private long id;
    private String docCode;
    private DateTime docDate;
    private double netAmount;
    private CustomerObject customer;

    /**
     * The no-argument constructor leaves id and netAmount at 0 and the reference fields null until
     * the setters run.
     */
    public SalesOrderObject() {}

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public DateTime getDocDate() {
        return docDate;
    }

    public void setDocDate(DateTime docDate) {
        this.docDate = docDate;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public CustomerObject getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerObject customer) {
        this.customer = customer;
    }

    @Override
    public String toString() {
        // docCode is wrapped in single quotes. A null docDate or customer prints as "null" instead
        // of failing, because string concatenation accepts null.
        return "SalesOrderObject{" +
                "id=" + id +
                ", docCode='" + docCode + '\'' +
                ", docDate=" + docDate +
                ", netAmount=" + netAmount +
                ", customer=" + customer +
                '}';
    }
}
