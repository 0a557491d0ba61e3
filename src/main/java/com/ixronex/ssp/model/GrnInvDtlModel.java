/*
 * Gives the grn_inv_dtl table its table name, its content URI and a string constant for each
 * column name. Code that builds queries, ContentValues or cursor lookups can then use one spelling
 * of each name. The class holds no state and has no methods beyond these constants.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class GrnInvDtlModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "grn_inv_dtl";

    /**
     * The last path segment of the URI is the table name, under the com.ixronex.ssp.model
     * authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/grn_inv_dtl");

    public static final String HDR_ID = "hdr_id";
    /**
     * ID stands for a column named "id". It is a different column from the "_id" name this class
     * inherits as BaseColumns._ID.
     */
    public static final String ID = "id";
    public static final String LINE_NO = "line_no";
    public static final String ITEM_ID = "item_id";
    public static final String DEL_DATE = "del_date";
    public static final String UOM = "uom";
    public static final String CONVERSION_UOM = "conversion_uom";
    public static final String UOM_RATE = "uom_rate";
    public static final String CONVERSION_RATE = "conversion_rate";
    public static final String QTY = "qty";
    public static final String TAX_GROUP_ID = "tax_group_id";
    public static final String TAX_AMT = "tax_amt";
    /**
     * Tax and discount percents each take four numbered columns, and each also has a single amount
     * column.
     */
    public static final String TAX_PERCENT_01 = "tax_percent_01";
    public static final String TAX_PERCENT_02 = "tax_percent_02";
    public static final String TAX_PERCENT_03 = "tax_percent_03";
    public static final String TAX_PERCENT_04 = "tax_percent_04";
    public static final String DISC_AMT = "disc_amt";
    public static final String DISC_PERCENT_01 = "disc_percent_01";
    public static final String DISC_PERCENT_02 = "disc_percent_02";
    public static final String DISC_PERCENT_03 = "disc_percent_03";
    public static final String DISC_PERCENT_04 = "disc_percent_04";
    public static final String NET_AMT = "net_amt";
    public static final String BATCH_NO = "batch_no";
    public static final String PRICE = "price";
    public static final String LOCATION_ID = "location_id";
    public static final String SHELF_ID = "shelf_id";
    public static final String EXPIRY_DATE = "expiry_date";
    public static final String REMARK = "remark";
}
