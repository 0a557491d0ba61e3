/*
 * Request body for a progress query.
 */
package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

public class SyncProgressParams {

    /**
     * Serialized under id, not under mobile_profile_id as in the other sync request bodies.
     */
    @SerializedName("id")
    private String mobileProfileId;

    public SyncProgressParams() {
    }

    public String getMobileProfileId() {
        return mobileProfileId;
    }

    public void setMobileProfileId(String mobileProfileId) {
        this.mobileProfileId = mobileProfileId;
    }
}
