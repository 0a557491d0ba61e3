/*
 * A plain data holder that Gson fills from a JSON object with snake_case keys, with one String
 * field per key. Outside Gson, code reaches these fields only through the paired getters and
 * setters. Keys missing from the JSON leave their field null, and no setter checks or trims its
 * input.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

public class Company {

    /**
     * Ids are kept as text, so Gson reads a numeric JSON id such as 42 as the string "42", and it
     * must be parsed before any arithmetic.
     */
    @SerializedName("id")
    private String id;
    /**
     * The two name keys are kept side by side; nothing here picks one over the other or falls back
     * when either is null.
     */
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("company_name_01")
    private String companyName01;
    @SerializedName("registration_no")
    private String registrationNo;
    /**
     * The four address keys stay as separate lines in their given order; joining them and skipping
     * null ones is up to the caller.
     */
    @SerializedName("address_01")
    private String address01;
    @SerializedName("address_02")
    private String address02;
    @SerializedName("address_03")
    private String address03;
    @SerializedName("address_04")
    private String address04;
    /**
     * Phone and fax each come in two slots stored independently, so a null first slot says nothing
     * about the second.
     */
    @SerializedName("phone_01")
    private String phone01;
    @SerializedName("phone_02")
    private String phone02;
    @SerializedName("fax_01")
    private String fax01;
    @SerializedName("fax_02")
    private String fax02;
    @SerializedName("remark")
    private String remark;
    /**
     * The tax and registration numbers (gst_reg_no, tin_no, sst_no, new_ssm_no and
     * registration_no) are held verbatim, with no format check.
     */
    @SerializedName("gst_reg_no")
    private String gstRegNo;
    @SerializedName("tin_no")
    private String tinNo;
    @SerializedName("sst_no")
    private String sstNo;
    @SerializedName("new_ssm_no")
    private String newSsmNo;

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

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public String getAddress01() {
        return address01;
    }

    public void setAddress01(String address01) {
        this.address01 = address01;
    }

    public String getAddress02() {
        return address02;
    }

    public void setAddress02(String address02) {
        this.address02 = address02;
    }

    public String getAddress03() {
        return address03;
    }

    public void setAddress03(String address03) {
        this.address03 = address03;
    }

    public String getAddress04() {
        return address04;
    }

    public void setAddress04(String address04) {
        this.address04 = address04;
    }

    public String getPhone01() {
        return phone01;
    }

    public void setPhone01(String phone01) {
        this.phone01 = phone01;
    }

    public String getPhone02() {
        return phone02;
    }

    public void setPhone02(String phone02) {
        this.phone02 = phone02;
    }

    public String getFax01() {
        return fax01;
    }

    public void setFax01(String fax01) {
        this.fax01 = fax01;
    }

    public String getFax02() {
        return fax02;
    }

    public void setFax02(String fax02) {
        this.fax02 = fax02;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getNewSsmNo() {
        return newSsmNo;
    }

    /**
     * Like every setter here, this replaces the field outright, so passing null clears a value
     * that Gson had read.
     */
    public void setNewSsmNo(String newSsmNo) {
        this.newSsmNo = newSsmNo;
    }

}
