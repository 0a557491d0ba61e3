/*
 * Maps seven item strings from JSON through Gson, each bound to its key by @SerializedName, so a
 * Java field can be renamed but the key must match the server's. Keys with underscores, such as
 * "description_1" and "ref_code", become camel-case fields. Nothing is parsed or checked, and an
 * absent key leaves its field null.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice line's item.
 */
public class Item {
    @SerializedName("code")
    private String code;
    @SerializedName("barcode")
    private String barcode;
    @SerializedName("description")
    private String description;
    @SerializedName("description_1")
    private String description1;
    @SerializedName("description_2")
    private String description2;
    @SerializedName("dimension")
    private String dimension;
    @SerializedName("ref_code")
    private String refCode;

    public String getCode() {
        return code;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription1() {
        return description1;
    }

    public String getDescription2() {
        return description2;
    }

    public String getDimension() {
        return dimension;
    }

    public String getRefCode() {
        return refCode;
    }
}
