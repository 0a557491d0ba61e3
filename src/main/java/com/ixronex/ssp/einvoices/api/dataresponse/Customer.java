/*
 * Holds a customer record decoded by Gson, each field bound to a JSON key by SerializedName and
 * stored as a string, null when the key is absent.
 */
package com.ixronex.ssp.einvoices.api.dataresponse;

import com.google.gson.annotations.SerializedName;

public class Customer {
    /**
     * The code and ref_code keys are decoded into separate fields, with no link between them here.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("company_name_01")
    private String companyName01;
    @SerializedName("gst_reg_no")
    private String gstRegNo;
    /**
     * Like the other ids in these records, kept as a string.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("ref_code")
    private String refCode;
    /**
     * These flags stay as raw strings; no conversion to boolean takes place, so callers compare
     * the text themselves.
     */
    @SerializedName("useryesno_01")
    private String userYesNo01;
    @SerializedName("useryesno_02")
    private String userYesNo02;

    public String getCode() {
        return code;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyName01() {
        return companyName01;
    }

    public String getGstRegNo() {
        return gstRegNo;
    }

    public String getId() {
        return id;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getUserYesNo01() {
        return userYesNo01;
    }

    public String getUserYesNo02() {
        return userYesNo02;
    }

    /**
     * Setters store values unchecked, for building a record without Gson.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyName01(String companyName01) {
        this.companyName01 = companyName01;
    }

    public void setGstRegNo(String gstRegNo) {
        this.gstRegNo = gstRegNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public void setUserYesNo01(String userYesNo01) {
        this.userYesNo01 = userYesNo01;
    }

    public void setUserYesNo02(String userYesNo02) {
        this.userYesNo02 = userYesNo02;
    }
}
