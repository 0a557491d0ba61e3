/*
 * Supplies the prch_ret_dtl table name, content URI and column-name constants. Rows point to a
 * header through a generically named hdr_id and carry item, unit, quantity and price columns,
 * eight discount percents, four tax ids and percents, amounts each paired with a local amount, and
 * batch, expiry, serial, location and shelf columns. Nothing here computes any of these values;
 * the class only names them.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PurchaseRetDtlModel extends BaseModel implements BaseColumns {
	public final static String TABLE_NAME = "prch_ret_dtl";
    public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);
    
    public final static String ID = "id";
	public final static String HDR_ID = "hdr_id";
	public final static String LINE_NO = "line_no";
	public final static String ITEM_ID = "item_id";
	public final static String DESCRIPTION = "description";
	public final static String REMARK = "remark";
	public final static String IS_CLOSED = "is_closed";
	public final static String UOM_ID = "uom_id";
	public final static String UOM_RATE = "uom_rate";
	public final static String QTY = "qty";
	public final static String PRICE = "price";
	/**
	 * Each money amount has a local twin: order, disc, tax and net each appear once as _amt and
	 * once as _local_amt.
	 */
	public final static String ORDER_AMT = "order_amt";
	public final static String ORDER_LOCAL_AMT = "order_local_amt";
	public final static String DISC_AMT = "disc_amt";
	public final static String DISC_PERCENT_01 = "disc_percent_01";
	public final static String DISC_PERCENT_02 = "disc_percent_02";
	public final static String DISC_PERCENT_03 = "disc_percent_03";
	public final static String DISC_PERCENT_04 = "disc_percent_04";
	public final static String DISC_PERCENT_05 = "disc_percent_05";
	public final static String DISC_PERCENT_06 = "disc_percent_06";
	public final static String DISC_PERCENT_07 = "disc_percent_07";
	public final static String DISC_PERCENT_08 = "disc_percent_08";
	public final static String DISC_LOCAL_AMT = "disc_local_amt";
	public final static String TAX_GROUP_ID = "tax_group_id";
	public final static String TAX_ID_01 = "tax_id_01";
	public final static String TAX_ID_02 = "tax_id_02";
	public final static String TAX_ID_03 = "tax_id_03";
	public final static String TAX_ID_04 = "tax_id_04";
	public final static String TAX_PERCENT_01 = "tax_percent_01";
	public final static String TAX_PERCENT_02 = "tax_percent_02";
	public final static String TAX_PERCENT_03 = "tax_percent_03";
	public final static String TAX_PERCENT_04 = "tax_percent_04";
	public final static String TAX_AMT = "tax_amt";
	public final static String TAX_LOCAL_AMT = "tax_local_amt";
	public final static String NET_AMT = "net_amt";
	public final static String NET_LOCAL_AMT = "net_local_amt";
	/**
	 * Only four user columns are declared, userfield_01 to userfield_04, with no usernumber or
	 * useryesno columns.
	 */
	public final static String USERFIELD_01 = "userfield_01";
	public final static String USERFIELD_02 = "userfield_02";
	public final static String USERFIELD_03 = "userfield_03";
	public final static String USERFIELD_04 = "userfield_04";
	public final static String LOCATION_ID = "location_id";
	public final static String EXPIRY_DATE = "expiry_date";
	public final static String BATCH_NO = "batch_no";
	public final static String REASON_ID = "reason_id";
	public final static String SERIAL_NO = "serial_no";
	public final static String STOCK_ROTATION_ID = "stock_rotation_id";
	public final static String SHELF_ID = "shelf_id";
	/**
	 * sent_qty is a separate column from qty, so both quantities are stored per line.
	 */
	public final static String SENT_QTY = "sent_qty";
	public final static String DEL_DATE = "del_date";
}
