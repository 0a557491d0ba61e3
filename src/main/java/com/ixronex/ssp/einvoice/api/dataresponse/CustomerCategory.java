/*
 * Holds a code and a description that Gson reads from the JSON keys "code" and "description";
 * either stays null when its key is absent.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice's customer category.
 */
public class CustomerCategory {
    @SerializedName("code")
    private String code;
    @SerializedName("description")
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
