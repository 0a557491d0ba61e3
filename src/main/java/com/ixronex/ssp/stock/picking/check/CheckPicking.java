/*
 * Gson-mapped picking check for one invoice document, filled from the server's check response. The
 * check screen edits its storage bin and remark, and a confirm request sends the division,
 * document id, bin and remark. Whether the id is set decides whether the screen treats the check
 * as already recorded.
 */
package com.ixronex.ssp.stock.picking.check;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckPicking {
    /**
     * Set only once the check exists on the server; the fragment makes the screen view-only
     * whenever this is non-null.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("division_id")
    private String divisionId;

    /**
     * Server document id; the confirm request sends this rather than the document code that was
     * scanned.
     */
    @SerializedName("doc_id")
    private String docId;

    @SerializedName("doc_code")
    private String docCode;

    @SerializedName("check_date")
    private String checkDate;

    @SerializedName("cust_code")
    private String custCode;

    @SerializedName("cust_name")
    private String custName;

    /**
     * Filled from the scanned bin; it must be non-null before confirm, or validation reports a
     * LOCATION error.
     */
    @SerializedName("storage_bin")
    private String storageBin;

    /**
     * Kept in step with the remark field as the user types.
     */
    @SerializedName("remark")
    private String remark;

    @SerializedName("checker_id")
    private String checkerId;

    @SerializedName("checker_username")
    private String checkerUsername;

    @SerializedName("price")
    private String price;

    /**
     * Invoice lines listed on the details tab; stays null when the response has no "details" key.
     */
    @SerializedName("details")
    private List<InvoiceDetail> details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocCode() {
        return docCode;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getStorageBin() {
        return storageBin;
    }

    public void setStorageBin(String storageBin) {
        this.storageBin = storageBin;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCheckerId() {
        return checkerId;
    }

    public void setCheckerId(String checkerId) {
        this.checkerId = checkerId;
    }

    public String getCheckerUsername() {
        return checkerUsername;
    }

    public void setCheckerUsername(String checkerUsername) {
        this.checkerUsername = checkerUsername;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDetails(List<InvoiceDetail> details) {
        this.details = details;
    }

    public List<InvoiceDetail> getDetails() {
        return details;
    }
}
