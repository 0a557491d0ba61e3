/*
 * A Gson-mapped holder for one customer record: each key named in a SerializedName lands in a
 * String field, and the getters and setters expose those fields without any conversion. Keys
 * missing from the JSON stay null.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

public class Customer {

    @SerializedName("id")
    private String id;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("company_name_01")
    private String companyName01;
    /**
     * code and ref_code are separate keys with no link enforced between them, so either may be
     * null while the other is set.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("ref_code")
    private String refCode;
    /**
     * The tax identifiers are kept as the server sent them; a numeric JSON value is read as its
     * text, so 12345 becomes "12345".
     */
    @SerializedName("gst_reg_no")
    private String gstRegNo;
    @SerializedName("tin_no")
    private String tinNo;
    @SerializedName("sst_no")
    private String sstNo;
    @SerializedName("new_reg_no")
    private String newRegNo;
    /**
     * Despite the name, these two slots are Strings, not booleans: a JSON true arrives as the text
     * "true", so callers compare text rather than test a flag.
     */
    @SerializedName("useryesno_01")
    private String userYesNo01;
    @SerializedName("useryesno_02")
    private String userYesNo02;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName01() {
        return companyName01;
    }

    public void setCompanyName01(String companyName01) {
        this.companyName01 = companyName01;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getGstRegNo() {
        return gstRegNo;
    }

    public void setGstRegNo(String gstRegNo) {
        this.gstRegNo = gstRegNo;
    }

    public String getTinNo() {
        return tinNo;
    }

    public void setTinNo(String tinNo) {
        this.tinNo = tinNo;
    }

    public String getSstNo() {
        return sstNo;
    }

    public void setSstNo(String sstNo) {
        this.sstNo = sstNo;
    }

    public String getNewRegNo() {
        return newRegNo;
    }

    public void setNewRegNo(String newRegNo) {
        this.newRegNo = newRegNo;
    }

    public String getUserYesNo01() {
        return userYesNo01;
    }

    public void setUserYesNo01(String userYesNo01) {
        this.userYesNo01 = userYesNo01;
    }

    public String getUserYesNo02() {
        return userYesNo02;
    }

    /**
     * Setters store whatever they are given, null included, with no trimming.
     */
    public void setUserYesNo02(String userYesNo02) {
        this.userYesNo02 = userYesNo02;
    }
}
