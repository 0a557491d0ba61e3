/*
 * Gson fills this from JSON: document and customer fields, currency, validity dates, status, and
 * two nested lists of lines (SpecialRequestDtl) and promotions (SRFPromo). It holds values only
 * and has no setters, so a form is changed through the API rather than through this object.
 */
package com.ixronex.ssp.specreqform.approval.api;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A special request form waiting for approval.
 */
public class SpecialRequestHdr {
    @SerializedName("id")
    private String id;
    @SerializedName("doc_code")
    private String docCode;
    @SerializedName("doc_date")
    private String docDate;
    @SerializedName("customer_code")
    private String customerCode;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("salesman")
    private String salesman;
    @SerializedName("area_code")
    private String areaCode;
    @SerializedName("branch_code")
    private String branchCode;
    @SerializedName("currency_code")
    private String currencyCode;
    /**
     * The currency rate is kept as the JSON's string and is never parsed here.
     */
    @SerializedName("currency_rate")
    private String currencyRate;
    /**
     * The validity dates are raw strings, and any formatting or comparison is left to callers.
     */
    @SerializedName("valid_from")
    private String validFrom;
    @SerializedName("valid_to")
    private String validTo;
    /**
     * Status is the only numeric field; when the key is missing, Gson leaves it at 0.
     */
    @SerializedName("status")
    private int status;
    /**
     * Both lists are null when their keys are absent from the JSON, and the getters hand out the
     * stored lists themselves.
     */
    @SerializedName("details")
    private List<SpecialRequestDtl> details;
    @SerializedName("promotions")
    private List<SRFPromo> promotions;

    public String getId() {
        return id;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getSalesman() {
        return salesman;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyRate() {
        return currencyRate;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public int getStatus() {
        return status;
    }

    public List<SpecialRequestDtl> getDetails() {
        return details;
    }

    public List<SRFPromo> getPromotions() {
        return promotions;
    }
}
