/*
 * A plain holder for the totals of one promotion order. The quantities are whole units and the
 * amounts are doubles. It is filled through its setters and read through its getters, and it
 * computes nothing itself.
 */
package com.ixronex.ssp.promotion.order;

/**
 * Totals of a promotion order as PromoOrderViewModel.calcInfo computes them: quantities in units,
 * amounts in local currency.
 */
public class PromoOrderInfo {
    private int totalQty;
    /**
     * Free units actually entered on the order. TierViewModel's validation compares this with
     * entitledFoc and reports an error when they differ.
     */
    private int totalFoc;
    /**
     * Free units the promotion allows. For a tier promotion this is the chosen tier's foc_qty, or
     * 0 when no tier is reached.
     */
    private int entitledFoc;
    private double orderAmt;
    private double discAmt;
    private double taxAmt;
    /**
     * Filled with the other amounts by the calculation; this class does not check that it equals
     * order less discount plus tax.
     */
    private double netAmt;

    public int getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(int totalQty) {
        this.totalQty = totalQty;
    }

    public int getTotalFoc() {
        return totalFoc;
    }

    public void setTotalFoc(int totalFoc) {
        this.totalFoc = totalFoc;
    }

    public int getEntitledFoc() {
        return entitledFoc;
    }

    public void setEntitledFoc(int entitledFoc) {
        this.entitledFoc = entitledFoc;
    }

    public double getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(double orderAmt) {
        this.orderAmt = orderAmt;
    }

    public double getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(double discAmt) {
        this.discAmt = discAmt;
    }

    public double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public double getNetAmt() {
        return netAmt;
    }

    public void setNetAmt(double netAmt) {
        this.netAmt = netAmt;
    }
}
