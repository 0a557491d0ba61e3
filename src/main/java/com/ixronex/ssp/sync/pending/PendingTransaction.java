package com.ixronex.ssp.sync.pending;

/**
 * One row of the pending-sync dashboard: a document type (PendingTrxType) with its proposed and
 * pending counts.
 */
public class PendingTransaction {
    private String type;
    private int proposed;
    private int pending;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProposed() {
        return proposed;
    }

    public void setProposed(int proposed) {
        this.proposed = proposed;
    }

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }
}
