package com.ixronex.ssp.collection.epayment.api;

import com.google.gson.annotations.SerializedName;

/**
 * A payment request: its id and the page where the customer pays.
 */
public class PaymentRequest {
    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
