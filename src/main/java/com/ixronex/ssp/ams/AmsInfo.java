/*
 * Plain mutable holder for three int quantities, set together by the constructor, each read and
 * replaced through its own getter and setter. It holds no logic and checks no values.
 */
package com.ixronex.ssp.ams;

public class AmsInfo {
    private int amsQty;
    private int monthlyQty;
    private int amsBal;

    public AmsInfo(int amsQty, int monthlyQty, int amsBal) {
        this.amsQty = amsQty;
        this.monthlyQty = monthlyQty;
        this.amsBal = amsBal;
    }

    public int getAmsQty() {
        return amsQty;
    }

    public void setAmsQty(int amsQty) {
        this.amsQty = amsQty;
    }

    public int getMonthlyQty() {
        return monthlyQty;
    }

    public void setMonthlyQty(int monthlyQty) {
        this.monthlyQty = monthlyQty;
    }

    public int getAmsBal() {
        return amsBal;
    }

    public void setAmsBal(int amsBal) {
        this.amsBal = amsBal;
    }
}
