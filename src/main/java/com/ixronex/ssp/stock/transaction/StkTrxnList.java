/*
 * A list of StkTrxn entries that can sum unit quantities for a location and item, optionally
 * narrowed to one batch.
 */
package com.ixronex.ssp.stock.transaction;

import android.text.TextUtils;

import java.util.ArrayList;

public class StkTrxnList extends ArrayList<StkTrxn> {
    public StkTrxnList() {

    }

    /**
     * Adds the quantity of every entry whose location, item and batch all match, ignoring case.
     * For example, "A"/"X"/"B1" entries of 2 and 5 give 7. A null argument matches nothing, so the
     * result is 0.
     */
    public int getTotalUnitQty(String locationId, String itemId, String batchNo) {
        int totalUnitQty = 0;

        for (StkTrxn trxn: this) {
            if (trxn.getLocationId().equalsIgnoreCase(locationId) &&
                trxn.getItemId().equalsIgnoreCase(itemId) &&
                trxn.getBatchNo().equalsIgnoreCase(batchNo)) {
                totalUnitQty += trxn.getUnitQty();
            }
        }

        return totalUnitQty;
    }

    /**
     * Like the method above, but adds the quantities across every batch of the item.
     */
    public int getTotalUnitQty(String locationId, String itemId) {
        int totalUnitQty = 0;

        for (StkTrxn trxn: this) {
            if (trxn.getLocationId().equalsIgnoreCase(locationId) &&
                trxn.getItemId().equalsIgnoreCase(itemId)) {
                totalUnitQty += trxn.getUnitQty();
            }
        }

        return totalUnitQty;
    }

    @Override
    public String toString() {
        String str = "";
        str += "array=[" + TextUtils.join(", ", this) + "],";
        str += "length=" + this.size();

        return "StkTrxnList{" + str + "}";
    }
}
