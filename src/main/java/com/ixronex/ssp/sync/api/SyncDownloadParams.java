/*
 * Request body for fetching downloaded sync commands; Gson writes the profile id as
 * mobile_profile_id and the buffer as buffer.
 */
package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

public class SyncDownloadParams {

    @SerializedName("mobile_profile_id")
    private String mobileProfileId;
    /**
     * A primitive int, so it serializes as 0 when never set.
     */
    @SerializedName("buffer")
    private int buffer;

    public SyncDownloadParams() {
    }

    public String getMobileProfileId() {
        return mobileProfileId;
    }

    public void setMobileProfileId(String mobileProfileId) {
        this.mobileProfileId = mobileProfileId;
    }

    public int getBuffer() {
        return buffer;
    }

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

}
