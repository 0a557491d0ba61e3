/*
 * Names the do_inv_dtl table, its columns and its content URI. Each row links to a header through
 * HDR_ID and is numbered by LINE_NO. It holds the item and stock location, the quantity with its
 * unit and rate, and the price. It also holds up to eight discount percentages, up to four tax ids
 * with their percents, and the resulting amounts in both document and local terms.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DoInvDtlModel  extends BaseModel implements BaseColumns{
    public static final String TABLE_NAME = "do_inv_dtl";
    public static final String ID = "id";
    public static final String HDR_ID = "hdr_id";
    public static final String LINE_NO = "line_no";
    public static final String ITEM_ID = "item_id";
    public static final String LOCATION_ID = "location_id";
    public static final String SHELF_ID = "shelf_id";
    public static final String BATCH_NO = "batch_no";
    public static final String SERIAL_NO = "serial_no";
    public static final String DESCRIPTION = "description";
    public static final String EXPIRY_DATE = "expiry_date";
    public static final String DEL_DATE = "del_date";
    public static final String REMARK = "remark";
    public static final String QTY = "qty";
    public static final String UOM_ID = "uom_id";
    public static final String UOM_RATE = "uom_rate";
    public static final String PRICE = "price";
    /**
     * There are eight discount percentage columns, numbered 01 to 08, stored separately beside the
     * resulting DISC_AMT and DISC_LOCAL_AMT; nothing in this class says how they combine.
     */
    public static final String DISC_PERCENT_01 = "disc_percent_01";
    public static final String DISC_PERCENT_02 = "disc_percent_02";
    public static final String DISC_PERCENT_03 = "disc_percent_03";
    public static final String DISC_PERCENT_04 = "disc_percent_04";
    public static final String DISC_PERCENT_05 = "disc_percent_05";
    public static final String DISC_PERCENT_06 = "disc_percent_06";
    public static final String DISC_PERCENT_07 = "disc_percent_07";
    public static final String DISC_PERCENT_08 = "disc_percent_08";
    public static final String DISC_AMT = "disc_amt";
    public static final String DISC_LOCAL_AMT = "disc_local_amt";
    public static final String ORDER_AMT = "order_amt";
    public static final String ORDER_LOCAL_AMT = "order_local_amt";
    /**
     * Tax columns come in four id and percent pairs, each TAX_ID followed by its TAX_PERCENT, then
     * the totals TAX_LOCAL_AMT and TAX_AMT.
     */
    public static final String TAX_ID_01 = "tax_id_01";
    public static final String TAX_PERCENT_01 = "tax_percent_01";
    public static final String TAX_ID_02 = "tax_id_02";
    public static final String TAX_PERCENT_02 = "tax_percent_02";
    public static final String TAX_ID_03 = "tax_id_03";
    public static final String TAX_PERCENT_03 = "tax_percent_03";
    public static final String TAX_ID_04 = "tax_id_04";
    public static final String TAX_PERCENT_04 = "tax_percent_04";
    public static final String TAX_LOCAL_AMT = "tax_local_amt";
    public static final String TAX_AMT = "tax_amt";
    /**
     * Every money total here has a local twin (DISC, ORDER, TAX, NET), and all of them are stored
     * columns rather than values this class derives.
     */
    public static final String NET_AMT = "net_amt";
    public static final String NET_LOCAL_AMT = "net_local_amt";
    public static final String LIST_PRICE = "list_price";
    public static final String TAX_GROUP_ID = "tax_group_id";
    /**
     * FOC_FLAG, PROMO_UUID, PROMO_QTY and PROMOTION_HDR_ID are declared together; PROMOTION_HDR_ID
     * is also a column of customer_promotion in this package.
     */
    public static final String FOC_FLAG = "foc_flag";
    public static final String REFERRED = "referred";
    public static final String PROMO_UUID = "promo_uuid";
    public static final String PROMO_QTY = "promo_qty";
    public static final String PROMOTION_HDR_ID = "promotion_hdr_id";
    public static final String USERDATE_01 = "userdate_01";
    public static final String USERDATE_02 = "userdate_02";
    public static final String USERDATE_03 = "userdate_03";
    public static final String USERDATE_04 = "userdate_04";
    public static final String USERYESNO_01 = "useryesno_01";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/do_inv_dtl");
}
