package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to acknowledging downloaded commands: status 1 ok, 2 failed.
 */
public class AckSyncPayload {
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
