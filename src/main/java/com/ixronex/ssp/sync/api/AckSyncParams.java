package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body for acknowledging downloaded commands by their ids.
 */
public class AckSyncParams {
    @SerializedName("mobile_profile_id")
    private String mobileProfileId;
    @SerializedName("id_array")
    private List<Integer> ids;

    public void setMobileProfileId(String mobileProfileId) {
        this.mobileProfileId = mobileProfileId;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
