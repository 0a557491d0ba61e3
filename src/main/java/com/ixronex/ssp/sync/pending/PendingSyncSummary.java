package com.ixronex.ssp.sync.pending;

/**
 * Totals of the pending-sync dashboard: documents waiting for upload, and those the last upload
 * reported an error for.
 */
public class PendingSyncSummary {
    private int pending;
    private int error;

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
