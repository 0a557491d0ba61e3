/*
 * Gson sets the single code field from the JSON key "code"; an absent key gives null.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice's project.
 */
public class Project {
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
