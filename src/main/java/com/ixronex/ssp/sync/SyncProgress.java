package com.ixronex.ssp.sync;

import java.util.ArrayList;
import java.util.List;

/**
 * What SyncViewModel publishes while a sync runs: the overall status (SyncStatus), the stage
 * (SyncStage), the records done out of the stage's length, and the stage's parameters (the table
 * being written).
 */
public class SyncProgress {
    private int status = SyncStatus.IDLE;
    private int stage = SyncStage.INIT;
    private int current;
    private int length;
    private List<String> params = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
