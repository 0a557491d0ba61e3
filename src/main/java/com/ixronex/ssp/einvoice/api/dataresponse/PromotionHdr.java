/*
 * Holds the promotion header text values Gson decodes from the keys named in @SerializedName;
 * every field is a String and stays null when its key is absent.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

public class PromotionHdr {
    /**
     * The field name starts with a capital, but Gson binds it through the annotation, so the JSON
     * key is still code.
     */
    @SerializedName("code")
    private String Code;

    @SerializedName("description")
    private String description;

    @SerializedName("description_01")
    private String description01;

    @SerializedName("description_02")
    private String description02;

    @SerializedName("remark")
    private String remark;

    public String getCode() {
        return Code;
    }

    /**
     * Works without this. because the lowercase parameter and the field Code are different names
     * in Java.
     */
    public void setCode(String code) {
        Code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription01() {
        return description01;
    }

    public void setDescription01(String description01) {
        this.description01 = description01;
    }

    public String getDescription02() {
        return description02;
    }

    public void setDescription02(String description02) {
        this.description02 = description02;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
