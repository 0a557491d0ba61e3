/*
 * Carries a remark and the "userfield_01" value that Gson maps from JSON; the Java field drops the
 * underscore, but the key must stay as written.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice's division.
 */
public class Division {
    @SerializedName("remark")
    private String remark;
    @SerializedName("userfield_01")
    private String userfield01;

    public String getRemark() {
        return remark;
    }

    public String getUserfield01() {
        return userfield01;
    }
}
