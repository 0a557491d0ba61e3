/*
 * A Gson request body that carries the mobile profile id and the download ids being acknowledged;
 * it has setters only, so it is filled and then sent.
 */
package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request of the acknowledgement: the mobile_download_id of each applied command.
 */
public class AckSyncParams {
    @SerializedName("mobile_profile_id")
    private String mobileProfileId;
    /**
     * Sent as id_array; each entry is the syncId of one applied SyncCommandPayload.
     */
    @SerializedName("id_array")
    private List<Integer> ids;

    public void setMobileProfileId(String mobileProfileId) {
        this.mobileProfileId = mobileProfileId;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
