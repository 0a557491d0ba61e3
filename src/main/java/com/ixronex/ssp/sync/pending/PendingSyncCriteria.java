package com.ixronex.ssp.sync.pending;

/**
 * Filter of the pending sync counts.
 */
public class PendingSyncCriteria {
    private String divisionId;

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }
}
