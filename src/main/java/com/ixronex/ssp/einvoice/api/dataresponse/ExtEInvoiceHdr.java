/*
 * Gson fills three read-only strings from the keys "qr_url", "status_code" and "uuid". With no
 * setters or constructor, the values come only from parsed JSON, and an absent key gives null.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * The e-invoice submission of an invoice.
 */
public class ExtEInvoiceHdr {
    @SerializedName("qr_url")
    private String qrUrl;
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("uuid")
    private String uuid;

    public String getQrUrl() {
        return qrUrl;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getUuid() {
        return uuid;
    }
}
