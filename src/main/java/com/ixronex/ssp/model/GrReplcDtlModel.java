/*
 * Supplies the table name, content URI and column-name strings for the goods_replacement_dtl table
 * as static constants, with no state or behaviour of their own. Each row carries hdr_id and
 * line_no next to item, unit, batch and pricing columns. The table name sits beside
 * goods_replacement_hdr, which GrReplcHdrModel declares. All column values are compile-time
 * constants, so callers keep a copy of each literal and must be recompiled if one changes.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The _ID that BaseColumns brings in has the value "_id", which is not the same string as the ID
 * column "id" declared below.
 */
public class GrReplcDtlModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "goods_replacement_dtl";
    /**
     * The path segment is TABLE_NAME itself, so the table name and this URI change together.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    /**
     * The userdate, userfield, usernumber and useryesno groups each run from 01 to 04, declared
     * slot by slot. Pricing keeps list_price, price and uom_rate, plus order, discount, tax and
     * net amounts, each with a _local_ twin. No currency_rate column appears here. Discount
     * percentages run to twelve slots, not the eight in both header tables shown.
     */
    public static final String
            ID = "id",
            HDR_ID = "hdr_id",
            LINE_NO = "line_no",
            DEL_DATE = "del_date",
            BRANCH_ID = "branch_id",
            PROMOTION_HDR_ID = "promotion_hdr_id",
            REASON_ID = "reason_id",
            LOCATION_ID = "location_id",
            BATCH_NO = "batch_no",
            EXPIRY_DATE = "expiry_date",
            SERIAL_NO = "serial_no",
            SHELF_ID = "shelf_id",
            STOCK_ROTATION_ID = "stock_rotation_id",
            ITEM_ID = "item_id",
            UOM_ID = "uom_id",
            DESCRIPTION = "description",
            REMARK = "remark",
            QTY = "qty",
            SENT_QTY = "sent_qty",
            IS_CLOSED = "is_closed",
            USERDATE_01 = "userdate_01",
            USERFIELD_01 = "userfield_01",
            USERNUMBER_01 = "usernumber_01",
            USERYESNO_01 = "useryesno_01",
            USERDATE_02 = "userdate_02",
            USERFIELD_02 = "userfield_02",
            USERNUMBER_02 = "usernumber_02",
            USERYESNO_02 = "useryesno_02",
            USERDATE_03 = "userdate_03",
            USERFIELD_03 = "userfield_03",
            USERNUMBER_03 = "usernumber_03",
            USERYESNO_03 = "useryesno_03",
            USERDATE_04 = "userdate_04",
            USERFIELD_04 = "userfield_04",
            USERNUMBER_04 = "usernumber_04",
            USERYESNO_04 = "useryesno_04",
            TAX_GROUP_ID = "tax_group_id",
            LIST_PRICE = "list_price",
            PRICE = "price",
            ORDER_AMT = "order_amt",
            ORDER_LOCAL_AMT = "order_local_amt",
            DISC_AMT = "disc_amt",
            DISC_LOCAL_AMT = "disc_local_amt",
            TAX_AMT = "tax_amt",
            TAX_LOCAL_AMT = "tax_local_amt",
            NET_AMT = "net_amt",
            NET_LOCAL_AMT = "net_local_amt",
            UOM_RATE = "uom_rate",
            TAX_ID_01 = "tax_id_01",
            TAX_ID_02 = "tax_id_02",
            TAX_ID_03 = "tax_id_03",
            TAX_ID_04 = "tax_id_04",
            TAX_PERCENT_01 = "tax_percent_01",
            TAX_PERCENT_02 = "tax_percent_02",
            TAX_PERCENT_03 = "tax_percent_03",
            TAX_PERCENT_04 = "tax_percent_04",
            DISC_PERCENT_01 = "disc_percent_01",
            DISC_PERCENT_02 = "disc_percent_02",
            DISC_PERCENT_03 = "disc_percent_03",
            DISC_PERCENT_04 = "disc_percent_04",
            DISC_PERCENT_05 = "disc_percent_05",
            DISC_PERCENT_06 = "disc_percent_06",
            DISC_PERCENT_07 = "disc_percent_07",
            DISC_PERCENT_08 = "disc_percent_08",
            DISC_PERCENT_09 = "disc_percent_09",
            DISC_PERCENT_10 = "disc_percent_10",
            DISC_PERCENT_11 = "disc_percent_11",
            DISC_PERCENT_12 = "disc_percent_12";
}
