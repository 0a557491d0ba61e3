/*
 * Holds a company record decoded by Gson from an API response, with each JSON key bound to a field
 * through its SerializedName annotation and every value kept as a string. Keys absent from the
 * JSON leave their field null, and the setters let code build or change a record by hand.
 */
package com.ixronex.ssp.einvoices.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills fields directly and needs no setters, so only the SerializedName values must match
 * the server's keys; renaming a field or getter does not affect decoding.
 */
public class Company {
    /**
     * The four address lines are kept as separate fields, numbered as the server sends them, with
     * no joining here.
     */
    @SerializedName("address_01")
    private String address01;
    @SerializedName("address_02")
    private String address02;
    @SerializedName("address_03")
    private String address03;
    @SerializedName("address_04")
    private String address04;
    @SerializedName("company_name")
    private String companyName;
    /**
     * A second name field distinct from company_name; both are decoded independently.
     */
    @SerializedName("company_name_01")
    private String companyName01;
    @SerializedName("fax_01")
    private String fax01;
    @SerializedName("fax_02")
    private String fax02;
    /**
     * Registration and tax numbers are stored as text, so leading zeros and separators survive; a
     * numeric JSON value is also read into a string by Gson.
     */
    @SerializedName("gst_reg_no")
    private String gstRegNo;
    /**
     * The id is a string even when the server sends a number, so comparisons must use equals
     * rather than numeric checks.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("new_ssm_no")
    private String newSsmNo;
    @SerializedName("phone_01")
    private String phone01;
    @SerializedName("phone_02")
    private String phone02;
    @SerializedName("registration_no")
    private String registrationNo;
    @SerializedName("remark")
    private String remark;
    @SerializedName("sst_no")
    private String sstNo;
    @SerializedName("tin_no")
    private String tinNo;

    public String getAddress01() {
        return address01;
    }

    public String getAddress02() {
        return address02;
    }

    public String getAddress03() {
        return address03;
    }

    public String getAddress04() {
        return address04;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyName01() {
        return companyName01;
    }

    public String getFax01() {
        return fax01;
    }

    public String getFax02() {
        return fax02;
    }

    public String getGstRegNo() {
        return gstRegNo;
    }

    public String getId() {
        return id;
    }

    public String getNewSsmNo() {
        return newSsmNo;
    }

    public String getPhone01() {
        return phone01;
    }

    public String getPhone02() {
        return phone02;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getSstNo() {
        return sstNo;
    }

    public String getTinNo() {
        return tinNo;
    }

    /**
     * Setters assign without checks; null and empty strings are accepted as given.
     */
    public void setAddress01(String address01) {
        this.address01 = address01;
    }

    public void setAddress02(String address02) {
        this.address02 = address02;
    }

    public void setAddress03(String address03) {
        this.address03 = address03;
    }

    public void setAddress04(String address04) {
        this.address04 = address04;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyName01(String companyName01) {
        this.companyName01 = companyName01;
    }

    public void setFax01(String fax01) {
        this.fax01 = fax01;
    }

    public void setFax02(String fax02) {
        this.fax02 = fax02;
    }

    public void setGstRegNo(String gstRegNo) {
        this.gstRegNo = gstRegNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewSsmNo(String newSsmNo) {
        this.newSsmNo = newSsmNo;
    }

    public void setPhone01(String phone01) {
        this.phone01 = phone01;
    }

    public void setPhone02(String phone02) {
        this.phone02 = phone02;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSstNo(String sstNo) {
        this.sstNo = sstNo;
    }

    public void setTinNo(String tinNo) {
        this.tinNo = tinNo;
    }
}
