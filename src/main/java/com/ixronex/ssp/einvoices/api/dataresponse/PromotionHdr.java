/*
 * Holds a promotion header decoded by Gson: a code, three description fields and a remark, all
 * strings bound to JSON keys by SerializedName.
 */
package com.ixronex.ssp.einvoices.api.dataresponse;

import com.google.gson.annotations.SerializedName;

public class PromotionHdr {
    /**
     * The code is left as raw text, null if the key is missing.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("description")
    private String description;
    /**
     * The three description keys fill separate fields; none falls back to another when null.
     */
    @SerializedName("description_01")
    private String description01;
    @SerializedName("description_02")
    private String description02;
    @SerializedName("remark")
    private String remark;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription01() {
        return description01;
    }

    public String getDescription02() {
        return description02;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Setters store values unchecked for building a record without Gson.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription01(String description01) {
        this.description01 = description01;
    }

    public void setDescription02(String description02) {
        this.description02 = description02;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
