/*
 * A sales return detail line that Gson fills from JSON, each field under the key in its
 * @SerializedName. The accessors read and write the fields directly, with no parsing, checks or
 * copies. Every value except images is held as the text received. Numbers such as price, qty, the
 * discount percents and the amounts must be parsed by the caller.
 */
package com.ixronex.ssp.salesreturn.approval.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesReturnDtl {
    /**
     * Gson matches fields by the annotation, not by the Java name. A field can be renamed safely,
     * but changing an annotation string stops that value from loading. A key missing from the JSON
     * leaves its field null.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("product_code")
    private String productCode;
    @SerializedName("product_desc")
    private String productDesc;
    @SerializedName("product_desc1")
    private String productDesc1;
    @SerializedName("product_desc2")
    private String productDesc2;
    @SerializedName("product_dimension")
    private String productDimension;
    /**
     * Price and quantity are strings, so a caller that does arithmetic must parse them and handle
     * a null or non-numeric value itself.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("qty")
    private String qty;
    /**
     * Twelve discount slots whose JSON keys are zero-padded while the field names are not. For
     * example disc_percent_01 fills discPercent1 and disc_percent_10 fills discPercent10.
     */
    @SerializedName("disc_percent_01")
    private String discPercent1;
    @SerializedName("disc_percent_02")
    private String discPercent2;
    @SerializedName("disc_percent_03")
    private String discPercent3;
    @SerializedName("disc_percent_04")
    private String discPercent4;
    @SerializedName("disc_percent_05")
    private String discPercent5;
    @SerializedName("disc_percent_06")
    private String discPercent6;
    @SerializedName("disc_percent_07")
    private String discPercent7;
    @SerializedName("disc_percent_08")
    private String discPercent8;
    @SerializedName("disc_percent_09")
    private String discPercent9;
    @SerializedName("disc_percent_10")
    private String discPercent10;
    @SerializedName("disc_percent_11")
    private String discPercent11;
    @SerializedName("disc_percent_12")
    private String discPercent12;
    @SerializedName("tax_group_code")
    private String taxGroupCode;
    /**
     * Kept as the raw string from the JSON; no boolean conversion happens in this class.
     */
    @SerializedName("tax_group_inclusive")
    private String taxGroupInclusive;
    @SerializedName("tax_group_rate")
    private String taxGroupRate;
    /**
     * Tax, discount, order and net amounts arrive as separate strings. This class does not compute
     * or check any of them against price, qty or the discount percents.
     */
    @SerializedName("tax_amt")
    private String taxAmt;
    @SerializedName("disc_amt")
    private String discAmt;
    @SerializedName("order_amt")
    private String orderAmt;
    @SerializedName("net_amt")
    private String netAmt;
    @SerializedName("reason_desc")
    private String reasonDesc;
    @SerializedName("location_code")
    private String locationCode;
    @SerializedName("remark")
    private String remark;
    /**
     * Null when the JSON has no images key. Otherwise it holds one SalesReturnDtlImage per array
     * element, and may be empty.
     */
    @SerializedName("images")
    private List<SalesReturnDtlImage> images;

    public String getId() {
        return id;
    }

    /**
     * Gson sets fields by reflection, so deserialization does not go through these setters; they
     * matter only for code that builds or edits a detail itself.
     */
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDiscPercent1() {
        return discPercent1;
    }

    public void setDiscPercent1(String discPercent1) {
        this.discPercent1 = discPercent1;
    }

    public String getDiscPercent2() {
        return discPercent2;
    }

    public void setDiscPercent2(String discPercent2) {
        this.discPercent2 = discPercent2;
    }

    public String getDiscPercent3() {
        return discPercent3;
    }

    public void setDiscPercent3(String discPercent3) {
        this.discPercent3 = discPercent3;
    }

    public String getDiscPercent4() {
        return discPercent4;
    }

    public void setDiscPercent4(String discPercent4) {
        this.discPercent4 = discPercent4;
    }

    public String getDiscPercent5() {
        return discPercent5;
    }

    public void setDiscPercent5(String discPercent5) {
        this.discPercent5 = discPercent5;
    }

    public String getDiscPercent6() {
        return discPercent6;
    }

    public void setDiscPercent6(String discPercent6) {
        this.discPercent6 = discPercent6;
    }

    public String getDiscPercent7() {
        return discPercent7;
    }

    public void setDiscPercent7(String discPercent7) {
        this.discPercent7 = discPercent7;
    }

    public String getDiscPercent8() {
        return discPercent8;
    }

    public void setDiscPercent8(String discPercent8) {
        this.discPercent8 = discPercent8;
    }

    public String getDiscPercent9() {
        return discPercent9;
    }

    public void setDiscPercent9(String discPercent9) {
        this.discPercent9 = discPercent9;
    }

    public String getDiscPercent10() {
        return discPercent10;
    }

    public void setDiscPercent10(String discPercent10) {
        this.discPercent10 = discPercent10;
    }

    public String getDiscPercent11() {
        return discPercent11;
    }

    public void setDiscPercent11(String discPercent11) {
        this.discPercent11 = discPercent11;
    }

    public String getDiscPercent12() {
        return discPercent12;
    }

    public void setDiscPercent12(String discPercent12) {
        this.discPercent12 = discPercent12;
    }

    public String getTaxGroupCode() {
        return taxGroupCode;
    }

    public void setTaxGroupCode(String taxGroupCode) {
        this.taxGroupCode = taxGroupCode;
    }

    public String getTaxGroupInclusive() {
        return taxGroupInclusive;
    }

    public void setTaxGroupInclusive(String taxGroupInclusive) {
        this.taxGroupInclusive = taxGroupInclusive;
    }

    public String getTaxGroupRate() {
        return taxGroupRate;
    }

    public void setTaxGroupRate(String taxGroupRate) {
        this.taxGroupRate = taxGroupRate;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(String taxAmt) {
        this.taxAmt = taxAmt;
    }

    public String getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(String discAmt) {
        this.discAmt = discAmt;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getNetAmt() {
        return netAmt;
    }

    public void setNetAmt(String netAmt) {
        this.netAmt = netAmt;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<SalesReturnDtlImage> getImages() {
        return images;
    }

    /**
     * Stores the given reference without copying, and accepts null.
     */
    public void setImages(List<SalesReturnDtlImage> images) {
        this.images = images;
    }

    /**
     * Holds whatever the JSON had under reason_desc, or null.
     */
    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    /**
     * Holds whatever the JSON had under remark, or null.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
