/*
 * Holds a tax group's code, inclusive flag and rate, all read by Gson as strings from JSON keys of
 * the same names, so callers must parse the rate and the inclusive flag themselves.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice line's tax group.
 */
public class TaxGroup {
    @SerializedName("code")
    private String code;
    @SerializedName("inclusive")
    private String inclusive;
    @SerializedName("rate")
    private String rate;

    public String getCode() {
        return code;
    }

    public String getInclusive() {
        return inclusive;
    }

    public String getRate() {
        return rate;
    }
}
