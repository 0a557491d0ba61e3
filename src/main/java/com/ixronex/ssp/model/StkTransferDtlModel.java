/*
 * Declares the stock transfer detail table's name, content URI and column names as constants. Each
 * row points to its header through HDR_ID and records a source and a destination. It also holds
 * quantity, unit and amount columns and sixteen generic user columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class StkTransferDtlModel extends BaseModel implements BaseColumns {

    public static final String TABLE_NAME = "stk_transfer_dtl";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    public static final String ID = "id";
    /**
     * HDR_ID and LINE_NO place the line under its header row; this class sets no ordering or
     * uniqueness rule on them.
     */
    public static final String HDR_ID = "hdr_id";
    public static final String LINE_NO = "line_no";
    public static final String ITEM_ID = "item_id";
    public static final String DESCRIPTION = "description";
    public static final String REMARK = "remark";
    /**
     * FR_ columns describe the source and TO_ columns the destination; batch, serial, expiry and
     * stock rotation are kept only for the source.
     */
    public static final String FR_LOCATION_ID = "fr_location_id";
    public static final String TO_LOCATION_ID = "to_location_id";
    public static final String FR_BATCH_NO = "fr_batch_no";
    public static final String FR_SERIAL_NO = "fr_serial_no";
    public static final String FR_EXPIRY_DATE = "fr_expiry_date";
    public static final String FR_STOCK_ROTATION_ID = "fr_stock_rotation_id";
    public static final String FR_SHELF_ID = "fr_shelf_id";
    public static final String TO_SHELF_ID = "to_shelf_id";
    public static final String QTY = "qty";
    /**
     * QTY, UOM_ID, UOM_QTY and UOM_RATE are four separate columns, and no conversion between them
     * is defined here.
     */
    public static final String UOM_ID = "uom_id";
    public static final String UOM_QTY = "uom_qty";
    public static final String UOM_RATE = "uom_rate";
    /**
     * PRICE, NET_AMT and NET_LOCAL_AMT are stored side by side, and this class derives none of
     * them.
     */
    public static final String PRICE = "price";
    public static final String NET_AMT = "net_amt";
    public static final String NET_LOCAL_AMT = "net_local_amt";
    /**
     * Sixteen generic columns follow, in four groups of four suffixed 01 to 04, each value being
     * its constant's name in lower case.
     */
    public static final String USERFIELD_01 = "userfield_01";
    public static final String USERFIELD_02 = "userfield_02";
    public static final String USERFIELD_03 = "userfield_03";
    public static final String USERFIELD_04 = "userfield_04";
    public static final String USERNUMBER_01 = "usernumber_01";
    public static final String USERNUMBER_02 = "usernumber_02";
    public static final String USERNUMBER_03 = "usernumber_03";
    public static final String USERNUMBER_04 = "usernumber_04";
    public static final String USERDATE_01 = "userdate_01";
    public static final String USERDATE_02 = "userdate_02";
    public static final String USERDATE_03 = "userdate_03";
    public static final String USERDATE_04 = "userdate_04";
    public static final String USERYESNO_01 = "useryesno_01";
    public static final String USERYESNO_02 = "useryesno_02";
    public static final String USERYESNO_03 = "useryesno_03";
    public static final String USERYESNO_04 = "useryesno_04";
}
