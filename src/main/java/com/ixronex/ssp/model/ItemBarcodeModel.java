/*
 * Supplies the table name, content URI and column-name strings for the item_barcode table. Each
 * row ties an item_id and uom_id to a barcode value, plus user slots.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemBarcodeModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "item_barcode";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    /**
     * The constant names drop the zero padding but the values keep it. For example, USERFIELD_1
     * holds "userfield_01" and USERYESNO_4 holds "useryesno_04".
     */
    public static final String
            ID = "id",
            ITEM_ID = "item_id",
            UOM_ID = "uom_id",
            BARCODE = "barcode",
            USERFIELD_1 = "userfield_01",
            USERFIELD_2 = "userfield_02",
            USERFIELD_3 = "userfield_03",
            USERFIELD_4 = "userfield_04",
            USERNUMBER_1 = "usernumber_01",
            USERNUMBER_2 = "usernumber_02",
            USERNUMBER_3 = "usernumber_03",
            USERNUMBER_4 = "usernumber_04",
            USERYESNO_1 = "useryesno_01",
            USERYESNO_2 = "useryesno_02",
            USERYESNO_3 = "useryesno_03",
            USERYESNO_4 = "useryesno_04";
}
