/*
 * Holds a division's id, remark and one user field as strings, bound to JSON keys by
 * SerializedName and decoded by Gson.
 */
package com.ixronex.ssp.einvoices.api.dataresponse;

import com.google.gson.annotations.SerializedName;

public class Division {
    @SerializedName("id")
    private String id;
    @SerializedName("remark")
    private String remark;
    /**
     * Missing keys leave these fields null, which the getters return unchanged.
     */
    @SerializedName("userfield_01")
    private String userfield01;

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserfield01() {
        return userfield01;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserfield01(String userfield01) {
        this.userfield01 = userfield01;
    }
}
