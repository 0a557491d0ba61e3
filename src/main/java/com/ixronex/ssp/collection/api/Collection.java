/*
 * Gson maps the back office's collection JSON onto these read-only fields, matching each field by
 * its SerializedName key. Amounts and the effective date stay as the strings received, and images
 * carries the photos as CollectionImage entries.
 */
package com.ixronex.ssp.collection.api;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A collection (debtor payment) as the back office lists it.
 */
public class Collection {
    @SerializedName("id")
    private String id;
    @SerializedName("doc_code")
    private String docCode;
    @SerializedName("cust_code")
    private String custCode;
    @SerializedName("cust_name")
    private String custName;
    @SerializedName("eff_date")
    private String effDate;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("symbol")
    private String symbol;
    @SerializedName("payment_amt")
    private String paymentAmt;
    @SerializedName("balance_amt")
    private String balanceAmt;
    /**
     * A JSON boolean; when the key is absent, Gson leaves the primitive at false.
     */
    @SerializedName("can_upload")
    private boolean canUpload;
    /**
     * Null when the JSON has no images key, so callers must check for null before iterating.
     */
    @SerializedName("images")
    private List<CollectionImage> images;

    public String getId() {
        return id;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public String getCustName() {
        return custName;
    }

    public String getEffDate() {
        return effDate;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPaymentAmt() {
        return paymentAmt;
    }

    public String getBalanceAmt() {
        return balanceAmt;
    }

    public boolean isCanUpload() {
        return canUpload;
    }

    public List<CollectionImage> getImages() {
        return images;
    }
}
