package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to starting a sync: status 1 ok, 2 failed (message tells why).
 */
public class StartSyncPayload {
    @SerializedName("STATUS")
    private int status;
    @SerializedName("MESSAGE")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
