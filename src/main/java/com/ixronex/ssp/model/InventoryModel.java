/*
 * Supplies the table name, content URI and column-name strings for the inventory table as static
 * constants. The only runtime work is parsing CONTENT_URI when the class loads.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class InventoryModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "inventory";
    /**
     * The path equals TABLE_NAME, so the two stay in step.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    /**
     * The ob_ columns group a quantity, currency and cost. balance_qty and reserved_qty sit beside
     * them. location_ids and statuses are separate columns from location_id and have no singular
     * status column here.
     */
    public static final String
            ID = "id",
            COMPANY_ID = "company_id",
            LOCATION_ID = "location_id",
            ITEM_ID = "item_id",
            BATCH_NO = "batch_no",
            EXPIRY_DATE = "expiry_date",
            SERIAL_NO = "serial_no",
            SHELF_ID = "shelf_id",
            STOCK_ROTATION_ID = "stock_rotation_id",
            OB_QTY = "ob_qty",
            OB_CURRENCY_ID = "ob_currency_id",
            OB_COST = "ob_cost",
            USERFIELD_01 = "userfield_01",
            USERFIELD_02 = "userfield_02",
            USERFIELD_03 = "userfield_03",
            USERFIELD_04 = "userfield_04",
            USERNUMBER_01 = "usernumber_01",
            USERNUMBER_02 = "usernumber_02",
            USERNUMBER_03 = "usernumber_03",
            USERNUMBER_04 = "usernumber_04",
            USERDATE_01 = "userdate_01",
            USERDATE_02 = "userdate_02",
            USERDATE_03 = "userdate_03",
            USERDATE_04 = "userdate_04",
            USERYESNO_01 = "useryesno_01",
            USERYESNO_02 = "useryesno_02",
            USERYESNO_03 = "useryesno_03",
            USERYESNO_04 = "useryesno_04",
            BALANCE_QTY = "balance_qty",
            RESERVED_QTY = "reserved_qty",
            LOCATION_IDS = "location_ids",
            STATUSES = "statuses",
            IS_TEMP = "is_temp";
}
