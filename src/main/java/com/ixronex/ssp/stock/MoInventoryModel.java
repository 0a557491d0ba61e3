/*
 * Declares the mo_inventory table's name, content URI and column names as constants for queries
 * against it. The class holds no instance state.
 */
package com.ixronex.ssp.stock;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixronex.ssp.model.BaseModel;

@Deprecated
public class MoInventoryModel extends BaseModel implements BaseColumns {
    /**
     * TABLE_NAME is declared later but is a compile-time constant, so its value is inlined here
     * and the URI ends in 'mo_inventory'.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + MoInventoryModel.TABLE_NAME);
    public static final String TABLE_NAME = "mo_inventory";

    public static final String ID = "id";
    public static final String COMPANY_ID = "company_id";
    public static final String LOCATION_ID = "location_id";
    public static final String ITEM_ID = "item_id";
    public static final String BATCH_NO = "batch_no";
    public static final String SERIAL_NO = "serial_no";
    public static final String EXPIRY_DATE = "expiry_date";
    public static final String STOCK_ROTATION_ID = "stock_rotation_id";
    public static final String SHELF_ID = "shelf_id";
    public static final String OB_QTY = "ob_qty";
    public static final String BALANCE_QTY = "balance_qty";
    public static final String RESERVED_QTY = "reserved_qty";

}
