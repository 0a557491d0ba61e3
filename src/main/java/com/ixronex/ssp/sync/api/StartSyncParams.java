/*
 * Request body for starting a full sync; Gson writes the profile id under the JSON key
 * mobile_profile_id.
 */
package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

public class StartSyncParams {

    @SerializedName("mobile_profile_id")
    private String mobileProfileId;

    public StartSyncParams() {
    }

    public String getMobileProfileId() {
        return mobileProfileId;
    }

    public void setMobileProfileId(String mobileProfileId) {
        this.mobileProfileId = mobileProfileId;
    }

}
