/*
 * Holds string constants for the sales_ret_dtl table: its name, one constant per column and a
 * content URI under the shared authority. The class carries no state or logic. Each value must
 * match the column spelling exactly, because callers use them directly as projection entries,
 * selection columns and ContentValues keys.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns adds _ID ("_id") and _COUNT ("_count"); ID below is "id", a different column name.
 */
public class SalesRetDtlModel extends BaseModel implements BaseColumns {
	
	public static final String TABLE_NAME 		= "sales_ret_dtl";
	private static final String AUTHORITY 		= "com.ixronex.ssp.model";
	public static final String ID 				= "id";
	public static final String HDR_ID 			= "hdr_id";
	public static final String LINE_NO 			= "line_no";
	public static final String ITEM_ID 			= "item_id";
	public static final String DESCRIPTION 		= "description";
	public static final String LOCATION_ID 		= "location_id";
	public static final String BATCH_NO 		= "batch_no";
	public static final String EXPIRY_DATE		= "expiry_date";
	/**
	 * reason_id appears on this line table and on rr_cn_dtl but not on sales_odr_dtl.
	 */
	public static final String REASON_ID 		= "reason_id";
	public static final String UOM_ID 			= "uom_id";
	public static final String UOM_RATE			= "uom_rate";
	public static final String QTY 				= "qty";
	public static final String SENT_QTY			= "sent_qty";
	public static final String PRICE 			= "price";
	public static final String ORDER_AMT		= "order_amt";
	/**
	 * Twelve discount percentage columns with two-digit suffixes, 01 to 12, so the twelfth is
	 * "disc_percent_12".
	 */
	public static final String DISC_PERCENT_01 	= "disc_percent_01";
	public static final String DISC_PERCENT_02 	= "disc_percent_02";
	public static final String DISC_PERCENT_03 	= "disc_percent_03";
	public static final String DISC_PERCENT_04 	= "disc_percent_04";
	public static final String DISC_PERCENT_05 	= "disc_percent_05";
	public static final String DISC_PERCENT_06 	= "disc_percent_06";
	public static final String DISC_PERCENT_07 	= "disc_percent_07";
	public static final String DISC_PERCENT_08 	= "disc_percent_08";
	public static final String DISC_PERCENT_09	= "disc_percent_09";
	public static final String DISC_PERCENT_10	= "disc_percent_10";
	public static final String DISC_PERCENT_11	= "disc_percent_11";
	public static final String DISC_PERCENT_12 	= "disc_percent_12";
	public static final String DISC_AMT			= "disc_amt";
	/**
	 * Four tax id and percent pairs, 01 to 04, each id matched with the percent of the same
	 * suffix.
	 */
	public static final String TAX_ID_01 		= "tax_id_01";
	public static final String TAX_PERCENT_01	= "tax_percent_01";
	public static final String TAX_ID_02		= "tax_id_02";
	public static final String TAX_PERCENT_02	= "tax_percent_02";
	public static final String TAX_ID_03		= "tax_id_03";
	public static final String TAX_PERCENT_03	= "tax_percent_03";
	public static final String TAX_ID_04		= "tax_id_04";
	public static final String TAX_PERCENT_04	= "tax_percent_04";
	public static final String TAX_AMT			= "tax_amt";
	public static final String NET_AMT			= "net_amt";
	public static final String SHELF_ID 		= "shelf_id";
	public static final String SERIAL_NO 		= "serial_no";
	public static final String ORDER_LOCAL_AMT	= "order_local_amt";
	public static final String DISC_LOCAL_AMT	= "disc_local_amt";
	public static final String NET_LOCAL_AMT	= "net_local_amt";
	public static final String TAX_LOCAL_AMT 	= "tax_local_amt";
	public static final String TAX_GROUP_ID 	= "tax_group_id";
	public static final String DEL_DATE			= "del_date";
	public static final String STOCK_ROTATION_ID	= "stock_rotation_id";
	public static final String USERFIELD_01		= "userfield_01";
	public static final String USERFIELD_02		= "userfield_02";
	public static final String USERFIELD_03		= "userfield_03";
	public static final String USERFIELD_04		= "userfield_04";
	public static final String REMARK			= "remark";
	public static final String PROMOTION_HDR_ID	= "promotion_hdr_id";
	/**
	 * ref_unit_price is a column separate from price, and none of the other model classes defines
	 * it.
	 */
	public static final String REF_UNIT_PRICE	   = "ref_unit_price";
	public static final String IS_CLOSED  = "is_closed";
	
	public static final Uri CONTENT_URI         = Uri.parse("content://" + AUTHORITY + "/sales_ret_dtl");
}
