/*
 * Declares the stock transaction table's name, content URI and column names as constants. Each row
 * carries its own document identity, item, location, batch, serial, unit, quantity and cost
 * columns, with no header link.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class StkTransModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "stk_trans";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    public static final String ID = "id";
    /**
     * DOC_TYPE, DOC_NO and two numbered reference columns identify the source document inside the
     * row itself, since there is no HDR_ID here.
     */
    public static final String DOC_TYPE = "doc_type";
    public static final String DOC_NO = "doc_no";
    public static final String REF_NO_01 = "ref_no_01";
    public static final String REF_NO_02 = "ref_no_02";
    /**
     * SIGN is a column of its own, separate from QTY, and this class applies it to no value.
     */
    public static final String SIGN = "sign";
    /**
     * POST_DATE and DOC_DATE are two separate date columns.
     */
    public static final String POST_DATE = "post_date";
    public static final String DOC_DATE = "doc_date";
    public static final String ITEM_ID = "item_id";
    /**
     * ITEM_CODE and DESCRIPTION are stored next to ITEM_ID, so a row can be shown without looking
     * the item up.
     */
    public static final String ITEM_CODE = "item_code";
    public static final String DESCRIPTION = "description";
    public static final String LOCATION_ID = "location_id";
    public static final String SHELF_ID = "shelf_id";
    public static final String BATCH_NO = "batch_no";
    public static final String SERIAL_NO = "serial_no";
    public static final String UOM_ID = "uom_id";
    public static final String UOM_RATE = "uom_rate";
    public static final String QTY = "qty";
    /**
     * COST, CURRENCY, TOTAL_COST and STOCK_VALUATION_TYPE are plain columns, and this class
     * computes none of them from QTY or from each other.
     */
    public static final String COST = "cost";
    public static final String CURRENCY = "currency";
    public static final String TOTAL_COST = "total_cost";
    public static final String STOCK_VALUATION_TYPE = "stock_valuation_type";
}
