package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A batch of download commands: status 1 ok, 2 failed (message tells why).
 */
public class SyncCommandsPayload {
    @SerializedName("STATUS")
    private int status;
    @SerializedName("MESSAGE")
    private String message;
    @SerializedName("commands")
    private List<SyncCommandPayload> commands;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SyncCommandPayload> getCommands() {
        return commands;
    }
}
