/*
 * Defines the table name, column-name strings and content URI for consignment return detail rows.
 * The class holds no state and no logic, so callers use its constants only to build queries, read
 * cursor columns or address the table through a content resolver.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixronex.ssp.model.BaseModel;

public class StkConsignmentRetDtlModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "stk_consignment_ret_dtl";

    /**
     * This is a separate column from the _id column that BaseColumns adds as _ID, so both names
     * are available and they refer to different columns.
     */
    public static final String ID  = "id";
    public static final String HDR_ID = "hdr_id";
    public static final String LINE_NO = "line_no";
    public static final String ITEM_ID = "item_id";
    public static final String DESCRIPTION = "description";
    public static final String TO_LOCATION_ID = "to_location_id";
    public static final String TO_SHELF_ID= "to_shelf_id";
    public static final String QTY = "qty";
    public static final String UOM_ID = "uom_id";
    public static final String UOM_RATE = "uom_rate";
    public static final String UOM_QTY = "uom_qty";
    public static final String PRICE = "price";
    public static final String NET_AMT = "net_amt";
    public static final String NET_LOCAL_AMT = "net_local_amt";
    public static final String FR_BATCH_NO = "fr_batch_no";
    public static final String FR_EXPIRY_DATE = "fr_expiry_date";
    public static final String FR_SERIAL_NO = "fr_serial_no";
    public static final String FR_LOCATION_ID = "fr_location_id";
    public static final String FR_SHELF_ID = "fr_shelf_id";
    public static final String FR_STOCK_ROTATION_ID = "fr_stock_rotation_id";
    public static final String REMARK  = "remark";
    /**
     * Unlike the other column strings, this one is upper case, so map or cursor lookups must use
     * exactly this spelling.
     */
    public static final String UUID = "UUID";

    /**
     * Sixteen spare columns follow, four numbered slots each for text, date, number and yes/no
     * values, with the same names the header model uses.
     */
    public static final String USERFIELD_01 = "userfield_01";
    public static final String USERFIELD_02 = "userfield_02";
    public static final String USERFIELD_03 = "userfield_03";
    public static final String USERFIELD_04 = "userfield_04";
    public static final String USERDATE_01 = "userdate_01";
    public static final String USERDATE_02 = "userdate_02";
    public static final String USERDATE_03 = "userdate_03";
    public static final String USERDATE_04 = "userdate_04";
    public static final String USERNUMBER_01 = "usernumber_01";
    public static final String USERNUMBER_02 = "usernumber_02";
    public static final String USERNUMBER_03 = "usernumber_03";
    public static final String USERNUMBER_04 = "usernumber_04";
    public static final String USERYESNO_01 = "useryesno_01";
    public static final String USERYESNO_02 = "useryesno_02";
    public static final String USERYESNO_03 = "useryesno_03";
    public static final String USERYESNO_04 = "useryesno_04";

    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
