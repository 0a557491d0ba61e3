/*
 * Holds the external e-invoice header record decoded by Gson, with every JSON key bound to a
 * string field through SerializedName. It carries the record's identifiers, its status fields,
 * audit fields and error text, all left as raw strings with no parsing or validation. Absent keys
 * leave fields null, and the setters allow building a record by hand.
 */
package com.ixronex.ssp.einvoices.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * Only the SerializedName values tie this class to the server's JSON; renaming fields or accessors
 * does not change decoding.
 */
public class ExtEInvoiceHdr {
    /**
     * Time values such as this, created, updated and validated_time are plain strings; any date
     * parsing and time zone handling is up to the caller.
     */
    @SerializedName("canceled_time")
    private String canceledTime;
    @SerializedName("created")
    private String created;
    @SerializedName("createdby")
    private String createdBy;
    /**
     * doc_code and doc_id are decoded into separate fields, next to the record's own id, so code
     * must pick the one it needs.
     */
    @SerializedName("doc_code")
    private String docCode;
    @SerializedName("doc_id")
    private String docId;
    @SerializedName("doc_type")
    private String docType;
    /**
     * Error text arrives as one string; a JSON array or object under this key would make Gson fail
     * the whole decode rather than fill the field.
     */
    @SerializedName("errors")
    private String errors;
    @SerializedName("id")
    private String id;
    @SerializedName("internal_uid")
    private String internalUid;
    @SerializedName("long_id")
    private String longId;
    /**
     * The QR link is kept as text; it is not checked to be a well-formed URL.
     */
    @SerializedName("qr_url")
    private String qrUrl;
    /**
     * status and status_code are distinct keys decoded independently; nothing here keeps them
     * consistent.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("status_code")
    private String statusCode;
    @SerializedName("submission_uid")
    private String submissionUid;
    @SerializedName("supplier_name")
    private String supplierName;
    @SerializedName("supplier_tin")
    private String supplierTin;
    @SerializedName("updated")
    private String updated;
    @SerializedName("updatedby")
    private String updatedBy;
    /**
     * uuid, long_id, internal_uid and submission_uid are separate string identifiers, each filled
     * only from its own key.
     */
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("validated_time")
    private String validatedTime;

    public String getCanceledTime() {
        return canceledTime;
    }

    public String getCreated() {
        return created;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDocCode() {
        return docCode;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocType() {
        return docType;
    }

    public String getErrors() {
        return errors;
    }

    public String getId() {
        return id;
    }

    public String getInternalUid() {
        return internalUid;
    }

    public String getLongId() {
        return longId;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getSubmissionUid() {
        return submissionUid;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierTin() {
        return supplierTin;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUuid() {
        return uuid;
    }

    public String getValidatedTime() {
        return validatedTime;
    }

    /**
     * Setters assign without checks, so null or empty values pass through.
     */
    public void setCanceledTime(String canceledTime) {
        this.canceledTime = canceledTime;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDocCode(String docCode) {
        this.docCode = docCode;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInternalUid(String internalUid) {
        this.internalUid = internalUid;
    }

    public void setLongId(String longId) {
        this.longId = longId;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSubmissionUid(String submissionUid) {
        this.submissionUid = submissionUid;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierTin(String supplierTin) {
        this.supplierTin = supplierTin;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setValidatedTime(String validatedTime) {
        this.validatedTime = validatedTime;
    }
}
