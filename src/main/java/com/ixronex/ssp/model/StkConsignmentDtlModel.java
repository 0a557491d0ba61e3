/*
 * Declares the table name, content URI and column names for consignment detail lines, each as a
 * static string constant. Each row links to its header through HDR_ID. It records a source side
 * and a destination side, along with quantity, unit and amount columns. After those come sixteen
 * generic user columns and a UUID column. Nothing here sets rules between column values.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class StkConsignmentDtlModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "stk_consignment_dtl";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    public static final String ID = "id";
    /**
     * HDR_ID and LINE_NO together place a line under its header row; this class only names them.
     */
    public static final String HDR_ID = "hdr_id";
    public static final String LINE_NO = "line_no";
    public static final String ITEM_ID = "item_id";
    public static final String DESCRIPTION = "description";
    public static final String REMARK = "remark";
    /**
     * Columns with the FR_ prefix describe the source and those with TO_ the destination; batch,
     * serial, expiry and stock rotation exist only with FR_, so the destination has only a
     * location and a shelf.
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
     * QTY, UOM_ID, UOM_QTY and UOM_RATE are four independent columns; this class holds no formula
     * linking them.
     */
    public static final String UOM_ID = "uom_id";
    public static final String UOM_QTY = "uom_qty";
    public static final String UOM_RATE = "uom_rate";
    /**
     * PRICE, NET_AMT and NET_LOCAL_AMT are stored values, and nothing here derives one from
     * another.
     */
    public static final String PRICE = "price";
    public static final String NET_AMT = "net_amt";
    public static final String NET_LOCAL_AMT = "net_local_amt";
    /**
     * A unit code kept as text beside UOM_ID, so a line can show its unit without looking it up.
     */
    public static final String UNIT_UOM_CODE = "unit_uom_code";
    /**
     * Sixteen generic columns follow, in four groups of four with suffixes 01 to 04. Each column
     * name is its constant's name in lower case.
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
    /**
     * This is the only column name here written in upper case, so code that compares column names
     * as Java strings must use this exact value.
     */
    public static final String UUID = "UUID";
}
