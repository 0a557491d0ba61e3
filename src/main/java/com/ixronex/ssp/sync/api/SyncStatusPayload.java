package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

/**
 * The STATUS (1 done, 2 failed) and MESSAGE that every sync call answers with.
 */
public class SyncStatusPayload {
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
