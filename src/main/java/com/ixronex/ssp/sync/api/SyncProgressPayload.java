package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The server's progress of a sync: status "I" while it prepares, "R" while it runs, else done;
 * length is the records queued and current those still to download. Two equal payloads in a row
 * mean no progress.
 */
public class SyncProgressPayload {
    @SerializedName("status")
    private String status;
    @SerializedName("progressMax")
    private int length;
    @SerializedName("progressCur")
    private int current;

    public String getStatus() {
        return status;
    }

    public int getLength() {
        return length;
    }

    public int getCurrent() {
        return current;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SyncProgressPayload)) {
            return false;
        }
        SyncProgressPayload p = (SyncProgressPayload) o;
        return Objects.equals(status, p.status) && length == p.length && current == p.current;
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, length, current);
    }
}
