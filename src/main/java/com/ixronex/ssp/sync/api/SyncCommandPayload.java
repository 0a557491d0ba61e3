package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One downloaded change: insert (1), update (2) or delete (3) of the row id of table name, with
 * the row's columns in data. syncId (mobile_download_id) is what the acknowledgement sends back.
 */
public class SyncCommandPayload {
    @SerializedName("mobile_download_id")
    private int syncId;
    @SerializedName("name")
    private String name;
    @SerializedName("action")
    private int action;
    @SerializedName("id")
    private String id;
    @SerializedName("data")
    private Map<String, String> data;

    public int getSyncId() {
        return syncId;
    }

    public String getName() {
        return name;
    }

    public int getAction() {
        return action;
    }

    public String getId() {
        return id;
    }

    public Map<String, String> getData() {
        return data;
    }
}
