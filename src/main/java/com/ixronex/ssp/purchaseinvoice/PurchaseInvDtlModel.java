/*
 * Holds column-name constants and the content URI for the gr_pi_dtl table, which stores purchase
 * invoice detail lines. Each line covers item, unit, stock placement, quantity, price and amounts.
 */
package com.ixronex.ssp.purchaseinvoice;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixronex.ssp.model.BaseModel;

public class PurchaseInvDtlModel extends BaseModel implements BaseColumns {
    /**
     * Also used to build CONTENT_URI, so the URI path always matches the table name.
     */
    public static final String TABLE_NAME = "gr_pi_dtl";
    /**
     * Declared separately from BaseColumns._ID, which is "_id", so queries on this table use "id".
     */
    public static final String ID = "id";
    public static final String HDR_ID = "hdr_id";
    public static final String LINE_NO = "line_no";
    public static final String ITEM_ID = "item_id";
    public static final String UOM_ID = "uom_id";
    public static final String UOM_RATE = "uom_rate";
    public static final String SHELF_ID = "shelf_id";
    public static final String BATCH_NO = "batch_no";
    public static final String SERIAL_NO = "serial_no";
    public static final String EXPIRY_DATE = "expiry_date";
    public static final String DESCRIPTION = "description";
    public static final String REMARK = "remark";
    public static final String DEL_DATE = "del_date";
    public static final String QTY = "qty";
    public static final String PRICE = "price";
    public static final String ORDER_AMT = "order_amt";
    /**
     * Order, tax and net amounts each come in two columns: the plain amount and a local-currency
     * amount.
     */
    public static final String ORDER_LOCAL_AMT = "order_local_amt";
    public static final String TAX_AMT = "tax_amt";
    public static final String TAX_LOCAL_AMT = "tax_local_amt";
    public static final String NET_AMT = "net_amt";
    public static final String NET_LOCAL_AMT = "net_local_amt";
    public static final String LOCATION_ID = "location_id";
    public static final String STOCK_ROTATION_ID = "stock_rotation_id";

    /**
     * Built from the model provider authority plus the table name, giving one URI per table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
