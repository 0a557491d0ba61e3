/*
 * Holds one line of a special request as Gson reads it from JSON: the product, its standard
 * quantity, price and amount, the requested values beside them, discount figures, the request
 * type, free-text reason and remarks, and codes of linked documents. Every field is a String, so
 * numbers arrive unparsed, and callers must convert them and handle null or blank values
 * themselves. Being Serializable lets an instance go into an Intent extra or Bundle whole.
 */
package com.ixronex.ssp.specreqform.approval.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialRequestDtl implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("product_code")
    private String productCode;
    /**
     * The three description keys are kept as separate fields, and no code here combines or picks
     * between them.
     */
    @SerializedName("product_desc")
    private String productDesc;
    @SerializedName("product_desc1")
    private String productDesc1;
    @SerializedName("product_desc2")
    private String productDesc2;
    @SerializedName("product_dimension")
    private String productDimension;
    @SerializedName("description")
    private String description;
    @SerializedName("service_item_id")
    private String serviceItemId;
    /**
     * The unit-of-measure code and rate travel together, and the rate is stored as text exactly as
     * received.
     */
    @SerializedName("uom_code")
    private String uomCode;
    @SerializedName("uom_rate")
    private String uomRate;
    /**
     * The std_ fields hold the standard figures that the request_ fields below can be compared
     * against, and each is kept unparsed.
     */
    @SerializedName("std_qty")
    private String stdQty;
    @SerializedName("std_foc_qty")
    private String stdFocQty;
    @SerializedName("std_price")
    private String stdPrice;
    @SerializedName("total_amt")
    private String totalAmt;
    /**
     * The request_ group carries the requested quantity, free quantity, price, amount, total
     * discount, average price and a first discount percent, all as raw strings.
     */
    @SerializedName("request_qty")
    private String requestQty;
    @SerializedName("request_foc_qty")
    private String requestFocQty;
    @SerializedName("request_price")
    private String requestPrice;
    @SerializedName("request_amt")
    private String requestAmt;
    @SerializedName("total_request_disc_amt")
    private String totalRequestDiscAmt;
    @SerializedName("request_avg_price")
    private String requestAvgPrice;
    @SerializedName("request_disc_percent_01")
    private String requestDiscPercent01;
    /**
     * The type id and its description are mapped separately, so nothing here keeps them consistent
     * with each other.
     */
    @SerializedName("request_type_id")
    private String requestTypeId;
    @SerializedName("request_type_desc")
    private String requestTypeDesc;
    @SerializedName("request_text")
    private String requestText;
    @SerializedName("reason")
    private String reason;
    @SerializedName("remark_01")
    private String remark01;
    @SerializedName("remark_02")
    private String remark02;
    /**
     * Only this field and the one below have Java names that differ from their JSON keys:
     * so_doc_code maps to salesOrderDocCode.
     */
    @SerializedName("inv_doc_code")
    private String invDocCode;
    @SerializedName("so_doc_code")
    private String salesOrderDocCode;

    /**
     * The accessors below read and write fields directly, with no conversion or validation. A key
     * missing from the JSON leaves its field null, because the implicit no-arg constructor starts
     * every field at null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductDesc1() {
        return productDesc1;
    }

    public void setProductDesc1(String productDesc1) {
        this.productDesc1 = productDesc1;
    }

    public String getProductDesc2() {
        return productDesc2;
    }

    public void setProductDesc2(String productDesc2) {
        this.productDesc2 = productDesc2;
    }

    public String getProductDimension() {
        return productDimension;
    }

    public void setProductDimension(String productDimension) {
        this.productDimension = productDimension;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }

    public void setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public String getUomCode() {
        return uomCode;
    }

    public void setUomCode(String uomCode) {
        this.uomCode = uomCode;
    }

    public String getUomRate() {
        return uomRate;
    }

    public void setUomRate(String uomRate) {
        this.uomRate = uomRate;
    }

    public String getStdQty() {
        return stdQty;
    }

    public void setStdQty(String stdQty) {
        this.stdQty = stdQty;
    }

    public String getStdFocQty() {
        return stdFocQty;
    }

    public void setStdFocQty(String stdFocQty) {
        this.stdFocQty = stdFocQty;
    }

    public String getStdPrice() {
        return stdPrice;
    }

    public void setStdPrice(String stdPrice) {
        this.stdPrice = stdPrice;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getRequestQty() {
        return requestQty;
    }

    public void setRequestQty(String requestQty) {
        this.requestQty = requestQty;
    }

    public String getRequestFocQty() {
        return requestFocQty;
    }

    public void setRequestFocQty(String requestFocQty) {
        this.requestFocQty = requestFocQty;
    }

    public String getRequestPrice() {
        return requestPrice;
    }

    public void setRequestPrice(String requestPrice) {
        this.requestPrice = requestPrice;
    }

    public String getRequestAmt() {
        return requestAmt;
    }

    public void setRequestAmt(String requestAmt) {
        this.requestAmt = requestAmt;
    }

    public String getTotalRequestDiscAmt() {
        return totalRequestDiscAmt;
    }

    public void setTotalRequestDiscAmt(String totalRequestDiscAmt) {
        this.totalRequestDiscAmt = totalRequestDiscAmt;
    }

    public String getRequestAvgPrice() {
        return requestAvgPrice;
    }

    public void setRequestAvgPrice(String requestAvgPrice) {
        this.requestAvgPrice = requestAvgPrice;
    }

    public String getRequestDiscPercent01() {
        return requestDiscPercent01;
    }

    public void setRequestDiscPercent01(String requestDiscPercent01) {
        this.requestDiscPercent01 = requestDiscPercent01;
    }

    public String getRequestTypeId() {
        return requestTypeId;
    }

    public void setRequestTypeId(String requestTypeId) {
        this.requestTypeId = requestTypeId;
    }

    public String getRequestTypeDesc() {
        return requestTypeDesc;
    }

    public void setRequestTypeDesc(String requestTypeDesc) {
        this.requestTypeDesc = requestTypeDesc;
    }

    public String getRequestText() {
        return requestText;
    }

    public void setRequestText(String requestText) {
        this.requestText = requestText;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark01() {
        return remark01;
    }

    public void setRemark01(String remark01) {
        this.remark01 = remark01;
    }

    public String getRemark02() {
        return remark02;
    }

    public void setRemark02(String remark02) {
        this.remark02 = remark02;
    }

    public String getInvDocCode() {
        return invDocCode;
    }

    public void setInvDocCode(String invDocCode) {
        this.invDocCode = invDocCode;
    }

    /**
     * The getter name follows the Java field, not the so_doc_code JSON key.
     */
    public String getSalesOrderDocCode() {
        return salesOrderDocCode;
    }

    public void setSalesOrderDocCode(String salesOrderDocCode) {
        this.salesOrderDocCode = salesOrderDocCode;
    }
}
