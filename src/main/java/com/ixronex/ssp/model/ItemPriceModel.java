/*
 * Constants naming the item_price table, its "/itemprice" content URI and its eight column keys:
 * id, item, uom, currency, unit price, validity start and end, and price group.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemPriceModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "item_price";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/itemprice");

    public static final String ID = "id";
    public static final String ITEM_ID = "item_id";
    public static final String UOM_ID = "uom_id";
    public static final String CURRENCY_ID = "currency_id";
    public static final String UNIT_PRICE = "unit_price";
    public static final String VALID_FROM = "valid_from";
    public static final String VALID_TO = "valid_to";
    /**
     * PRICE_GROUP_ID shares its string "price_group_id" with the same key in the CBP and level
     * models.
     */
    public static final String PRICE_GROUP_ID = "price_group_id";
}
