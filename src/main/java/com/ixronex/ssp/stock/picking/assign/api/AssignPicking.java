/*
 * Gson-mapped record of one picking assignment, as read from and returned by the assignment
 * endpoints. Each field is bound to a JSON key through its annotation, so a field can be renamed
 * freely but the annotation string must keep matching the server's key. Every value, including the
 * id and the date, is kept as the raw string the server sent.
 */
package com.ixronex.ssp.stock.picking.assign.api;

import com.google.gson.annotations.SerializedName;

public class AssignPicking {
    @SerializedName("id")
    private String id;

    @SerializedName("picking_code")
    private String pickingCode;

    /**
     * Raw date text from the server; nothing here parses or checks its format.
     */
    @SerializedName("picking_date")
    private String pickingDate;

    @SerializedName("mode")
    private String mode;

    @SerializedName("picker_id")
    private String pickerId;

    @SerializedName("picker_code")
    private String pickerCode;

    /**
     * Server status text kept as sent; nothing here checks it against a fixed set of values.
     */
    @SerializedName("status")
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPickingCode() {
        return pickingCode;
    }

    public void setPickingCode(String pickingCode) {
        this.pickingCode = pickingCode;
    }

    public String getPickingDate() {
        return pickingDate;
    }

    public void setPickingDate(String pickingDate) {
        this.pickingDate = pickingDate;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPickerId() {
        return pickerId;
    }

    public void setPickerId(String pickerId) {
        this.pickerId = pickerId;
    }

    public String getPickerCode() {
        return pickerCode;
    }

    public void setPickerCode(String pickerCode) {
        this.pickerCode = pickerCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
