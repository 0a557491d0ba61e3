/*
 * Wraps one code string that Gson fills from the JSON key "code".
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice line's uom.
 */
public class Uom {
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
