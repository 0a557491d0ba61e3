package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * How far the server has prepared a sync: the status, and current of length commands; two equal
 * payloads mean no progress.
 */
public class SyncProgressPayload {
    @SerializedName("status")
    private String status;
    @SerializedName("progressCur")
    private int current;
    @SerializedName("progressMax")
    private int length;

    public String getStatus() {
        return status;
    }

    public int getCurrent() {
        return current;
    }

    public int getLength() {
        return length;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SyncProgressPayload)) return false;
        SyncProgressPayload p = (SyncProgressPayload) o;
        return current == p.current && length == p.length && Objects.equals(status, p.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, current, length);
    }
}
