package com.ixronex.ssp.division.api;

import com.google.gson.annotations.SerializedName;

/**
 * A division the user belongs to, as the back office lists it.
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
