/*
 * Holds a tax group's code, description, inclusive flag and rate as strings decoded by Gson
 * through SerializedName keys.
 */
package com.ixronex.ssp.einvoices.api.dataresponse;

import com.google.gson.annotations.SerializedName;

public class TaxGroup {
    @SerializedName("code")
    private String code;
    @SerializedName("description")
    private String description;
    /**
     * Both the inclusive flag and the rate stay as text, so callers must convert them, for example
     * parsing a rate string before any arithmetic.
     */
    @SerializedName("inclusive")
    private String inclusive;
    @SerializedName("rate")
    private String rate;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getInclusive() {
        return inclusive;
    }

    public String getRate() {
        return rate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInclusive(String inclusive) {
        this.inclusive = inclusive;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
