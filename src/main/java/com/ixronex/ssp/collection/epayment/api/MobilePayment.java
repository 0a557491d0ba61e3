/*
 * Gson form of a mobile payment as the server returns it. status and payment_status are plain ints
 * and stay 0 when their keys are absent.
 */
package com.ixronex.ssp.collection.epayment.api;

import com.google.gson.annotations.SerializedName;

/**
 * A mobile payment and its state at the payment provider.
 */
public class MobilePayment {
    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private int status;
    @SerializedName("payment_status")
    private int paymentStatus;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }
}
