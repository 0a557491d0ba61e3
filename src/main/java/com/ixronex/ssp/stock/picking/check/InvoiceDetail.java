/*
 * Gson fills these fields from the JSON keys named in the annotations, and with only getters the
 * values cannot be changed after parsing.
 */
package com.ixronex.ssp.stock.picking.check;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one invoice line of a picking check, as the server sends it in "details".
 */
public class InvoiceDetail {
    @SerializedName("item_code")
    private String itemCode;

    @SerializedName("item_desc")
    private String itemDesc;

    @SerializedName("item_dimension")
    private String itemDimension;

    @SerializedName("batch_no")
    private String batchNo;

    @SerializedName("expiry_date")
    private String expiryDate;

    /**
     * Quantity and expiry date stay strings and are not parsed here; a key missing from the JSON
     * leaves its field null.
     */
    @SerializedName("qty")
    private String qty;

    @SerializedName("uom_code")
    private String uomCode;

    public String getItemCode() {
        return itemCode;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemDimension() {
        return itemDimension;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getQty() {
        return qty;
    }

    public String getUomCode() {
        return uomCode;
    }
}
