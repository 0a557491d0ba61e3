/*
 * Plain holder for a credit check result that is filled through setters and read through getters;
 * it calculates nothing itself. type is stored as an int code rather than an enum. The bill rows
 * are string maps kept as given.
 */
package com.ixronex.ssp.creditcheck;

import java.util.List;
import java.util.Map;

/**
 * A customer's credit check: the check type (CreditCheckType), limit, balance and outstanding,
 * the term buffer and bill limit, the bills counted and how many of them are overdue.
 */
public class CreditCheckInfo {
    /**
     * An int code, compared by value wherever it is read.
     */
    private int type;
    private double creditLimit;
    private double creditBalance;
    private double creditOutstanding;
    /**
     * Whole units held as an int, so fractional values cannot be stored.
     */
    private int buffer;
    private int maxOverdueBill;
    /**
     * Counted by whoever fills this object and stored as given; it is not checked against
     * maxOverdueBill here.
     */
    private int overdueBill;
    private boolean status;
    /**
     * Null until setBills is called, and held by reference rather than copied.
     */
    private List<Map<String, String>> bills;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public double getCreditLimit() { return creditLimit; }
    public void setCreditLimit(double creditLimit) { this.creditLimit = creditLimit; }
    public double getCreditBalance() { return creditBalance; }
    public void setCreditBalance(double creditBalance) { this.creditBalance = creditBalance; }
    public double getCreditOutstanding() { return creditOutstanding; }
    public void setCreditOutstanding(double creditOutstanding) { this.creditOutstanding = creditOutstanding; }
    public int getBuffer() { return buffer; }
    public void setBuffer(int buffer) { this.buffer = buffer; }
    public int getMaxOverdueBill() { return maxOverdueBill; }
    public void setMaxOverdueBill(int maxOverdueBill) { this.maxOverdueBill = maxOverdueBill; }
    public int getOverdueBill() { return overdueBill; }
    public void setOverdueBill(int overdueBill) { this.overdueBill = overdueBill; }
    public boolean getStatus() { return status; }
    public void setStatus(boolean status) { this.status = status; }
    public List<Map<String, String>> getBills() { return bills; }
    public void setBills(List<Map<String, String>> bills) { this.bills = bills; }
}
