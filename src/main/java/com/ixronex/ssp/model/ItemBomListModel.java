/*
 * Supplies the table name, content URI and column-name strings for the item_bom_list table.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemBomListModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "item_bom_list";
    /**
     * The path is the literal itembomlist, not TABLE_NAME, so renaming the table does not change
     * this URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/itembomlist");

    public static final String
            ID = "id",
            ITEM_ID = "item_id",
            UOM = "uom",
            BOM_TYPE = "bom_type",
            PARENT_BOM_ID = "parent_bom_id",
            USAGE_QTY = "usage_qty";
}
