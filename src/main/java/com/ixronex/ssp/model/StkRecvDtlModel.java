/*
 * Declares the stock receive detail table's name, content URI and column names as constants. A row
 * links to its header through HDR_ID and records one location, shelf, batch, quantity and unit.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class StkRecvDtlModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "stk_recv_dtl";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    public static final String ID = "id";
    /**
     * HDR_ID holds the owning header row's id, and LINE_NO the line's number under that header.
     */
    public static final String HDR_ID = "hdr_id";
    public static final String LINE_NO = "line_no";
    public static final String LOCATION_ID = "location_id";
    public static final String SHELF_ID = "shelf_id";
    public static final String BATCH_NO = "batch_no";
    public static final String QTY = "qty";
    /**
     * UOM and UOM_RATE are distinct columns, so each line stores its unit and that unit's rate.
     */
    public static final String UOM = "uom";
    public static final String UOM_RATE = "uom_rate";
    public static final String REMARK = "remark";
    public static final String ITEM_ID = "item_id";
    public static final String EXPIRY_DATE = "expiry_date";
}
