/*
 * Reads and updates one call-card detail row held as a map whose keys are a model's content URI, a
 * slash and a column name, such as ItemModel.CONTENT_URI plus "/code". Getters cast the stored
 * values to String. The favorite flag is derived from whether a favorite item id is present, and
 * the three item descriptions are merged into one line.
 */
package com.ixronex.ssp.mapper;

import android.text.TextUtils;

import com.ixronex.ssp.model.FavoriteModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallCardDetailModelMapper {
    /**
     * This is the caller's own map, not a copy, so changes made by putItemFavorite are seen by
     * anyone else holding it.
     */
    private final Map<String, Object> data;

    public CallCardDetailModelMapper(final Map<String, Object> data) {
        this.data = data;
    }

    public String getItemId() {
        return (String) data.get(ItemModel.CONTENT_URI+"/id");
    }

    public String getItemCode() {
        return (String) data.get(ItemModel.CONTENT_URI+"/code");
    }

    public String getBatchNo() {
        return (String) data.get(InventoryModel.CONTENT_URI+"/batch_no");
    }

    public String getExpiryDate() {
        return (String) data.get(InventoryModel.CONTENT_URI+"/expiry_date");
    }

    public Boolean getItemFavorite() {
        String itemId = (String) data.get(FavoriteModel.CONTENT_URI+"/item_id");
        return (itemId != null && !itemId.isEmpty());
    }

    public void putItemFavorite(final String itemId, final Boolean favorite) {
        // Storing null when unfavoriting makes getItemFavorite return false, because that getter
        // checks for a non-empty id.
        data.put(FavoriteModel.CONTENT_URI+"/item_id", (!favorite ? null : itemId));
    }

    public String getItemDescriptions() {
        List<String> descriptions = new ArrayList<>();

        String desc1 = (String) data.get(ItemModel.CONTENT_URI+"/description");
        if (desc1 != null) {
            descriptions.add(desc1);
        }

        String desc2 = (String) data.get(ItemModel.CONTENT_URI+"/description1");
        if (desc2 != null) {
            descriptions.add(desc2);
        }

        String desc3 = (String) data.get(ItemModel.CONTENT_URI+"/description2");
        if (desc3 != null) {
            descriptions.add(desc3);
        }

        // Null parts are skipped but empty strings are kept, so "A", null and "C" give "A C",
        // while "A", "" and "C" give "A  C" with two spaces.
        return TextUtils.join(" ", descriptions);
    }
}
