/*
 * Gson reads the unit price from "unit_price" as a string, so callers parse it themselves.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice line's customer price.
 */
public class ItemPriceCBP {
    @SerializedName("unit_price")
    private String unitPrice;

    public String getUnitPrice() {
        return unitPrice;
    }
}
