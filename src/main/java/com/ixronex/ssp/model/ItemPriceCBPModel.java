/*
 * Constants for the item_price_cbp table: its name, its "/itempricecbp" content URI and column
 * keys that repeat ItemPriceModel's item, uom, price group, currency, unit price and validity
 * columns. They then add four each of user number, yes/no and text columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemPriceCBPModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "item_price_cbp";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/itempricecbp");

    /**
     * Row key "id", not BaseColumns' "_id".
     */
    public static final String ID = "id";
    public static final String ITEM_ID = "item_id";
    public static final String UOM_ID = "uom_id";
    public static final String PRICE_GROUP_ID = "price_group_id";
    public static final String CURRENCY_ID = "currency_id";
    public static final String UNIT_PRICE = "unit_price";
    public static final String VALID_FROM = "valid_from";
    public static final String VALID_TO = "valid_to";
    /**
     * Unlike ItemModel, these user constants keep the two-digit suffix in the name, so
     * USERNUMBER_01 and its string "usernumber_01" read alike.
     */
    public static final String USERNUMBER_01 = "usernumber_01";
    public static final String USERNUMBER_02 = "usernumber_02";
    public static final String USERNUMBER_03 = "usernumber_03";
    public static final String USERNUMBER_04 = "usernumber_04";
    public static final String USERYESNO_01 = "useryesno_01";
    public static final String USERYESNO_02 = "useryesno_02";
    public static final String USERYESNO_03 = "useryesno_03";
    public static final String USERYESNO_04 = "useryesno_04";
    public static final String USERFIELD_01 = "userfield_01";
    public static final String USERFIELD_02 = "userfield_02";
    public static final String USERFIELD_03 = "userfield_03";
    public static final String USERFIELD_04 = "userfield_04";

}
