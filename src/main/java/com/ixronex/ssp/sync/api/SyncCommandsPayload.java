package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One batch of the download: the commands to apply, in order.
 */
public class SyncCommandsPayload extends SyncStatusPayload {
    @SerializedName("commands")
    private List<SyncCommandPayload> commands;

    public List<SyncCommandPayload> getCommands() {
        return commands;
    }
}
