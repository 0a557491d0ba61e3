/*
 * Holds six tax summary values that Gson maps from snake_case JSON keys. All are kept as strings,
 * so the rate, tax amount and taxable amount reach callers unparsed and must be converted before
 * any arithmetic. A missing key yields null.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice's tax summary.
 */
public class Gst {
    @SerializedName("code")
    private String code;
    @SerializedName("description")
    private String description;
    @SerializedName("inclusive")
    private String inclusive;
    @SerializedName("rate")
    private String rate;
    @SerializedName("tax_amt")
    private String taxAmt;
    @SerializedName("taxable")
    private String taxable;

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

    public String getTaxAmt() {
        return taxAmt;
    }

    public String getTaxable() {
        return taxable;
    }
}
