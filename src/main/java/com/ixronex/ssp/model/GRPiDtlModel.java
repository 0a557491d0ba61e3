/*
 * Names the gr_pi_dtl table, its content URI and its line-level columns as string constants for
 * building queries. Each String field is a constant expression, so its value is copied into
 * callers at compile time, while CONTENT_URI is parsed once when the class is initialised. The
 * amount, discount and tax columns follow the same naming as in the do_inv header model, but with
 * more discount slots.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class GRPiDtlModel extends BaseModel implements BaseColumns {
	//***************************** Table def ******************************
	public static final String TABLE_NAME 								=  "gr_pi_dtl" ;
	/**
	 * The path "gr_pi_dtl" matches TABLE_NAME today but is written out here. Renaming the table
	 * constant would leave this URI unchanged.
	 */
	public static final Uri CONTENT_URI 		  						=  Uri.parse("content://com.ixronex.ssp.model" + "/gr_pi_dtl");
	
	public static final String ID 										=  "id"; 
	/**
	 * hdr_id and line_no are plain column names. This class enforces no link to a header table and
	 * no ordering between lines.
	 */
	public static final String HDR_ID 									=  "hdr_id"; 
	public static final String ITEM_ID 									=  "item_id"; 
	public static final String REMARK 									=  "remark"; 
	public static final String LINE_NO 									=  "line_no"; 
	public static final String DESCRIPTION 								=  "description"; 
	public static final String UOM_ID 									=  "uom_id"; 
	/**
	 * uom_rate and the conversion_rate plus conversion_uom_id pair are separate columns. This
	 * class contains no conversion between the two.
	 */
	public static final String UOM_RATE 								=  "uom_rate"; 
	public static final String QTY 										=  "qty"; 
	public static final String CONVERSION_RATE 							=  "conversion_rate"; 
	public static final String CONVERSION_UOM_ID 						=  "conversion_uom_id"; 
	/**
	 * serial_no, batch_no and expiry_date are independent columns, and the class sets no format
	 * for expiry_date or del_date.
	 */
	public static final String SERIAL_NO 								=  "serial_no"; 
	public static final String BATCH_NO 								=  "batch_no"; 
	public static final String EXPIRY_DATE 								=  "expiry_date"; 
	public static final String DEL_DATE 								=  "del_date"; 
	/**
	 * location_id, shelf_id and stock_rotation_id are separate columns. This class ties shelf_id
	 * to no particular location.
	 */
	public static final String LOCATION_ID 								=  "location_id"; 
	public static final String SHELF_ID 								=  "shelf_id"; 
	public static final String STOCK_ROTATION_ID 						=  "stock_rotation_id"; 
	/**
	 * list_price and price are two columns, and the amount columns after them pair a plain value
	 * with a local one.
	 */
	public static final String LIST_PRICE 								=  "list_price"; 
	public static final String PRICE 									=  "price"; 
	public static final String ORDER_AMT 								=  "order_amt"; 
	public static final String ORDER_LOCAL_AMT 							=  "order_local_amt"; 
	public static final String DISC_AMT 								=  "disc_amt"; 
	public static final String DISC_LOCAL_AMT 							=  "disc_local_amt"; 
	/**
	 * This line table has eight discount percentages, suffixed 01 to 08, while DoInvHdrModel has
	 * four. Shared code that loops over discount columns must therefore allow for both counts.
	 */
	public static final String DISC_PERCENT_01 							=  "disc_percent_01"; 
	public static final String DISC_PERCENT_02 							=  "disc_percent_02"; 
	public static final String DISC_PERCENT_03 							=  "disc_percent_03"; 
	public static final String DISC_PERCENT_04 							=  "disc_percent_04"; 
	public static final String DISC_PERCENT_05 							=  "disc_percent_05"; 
	public static final String DISC_PERCENT_06 							=  "disc_percent_06"; 
	public static final String DISC_PERCENT_07 							=  "disc_percent_07"; 
	public static final String DISC_PERCENT_08 							=  "disc_percent_08"; 
	/**
	 * Tax columns pair each tax_id_NN with its tax_percent_NN, for NN from 01 to 04, under a
	 * single tax_group_id.
	 */
	public static final String TAX_GROUP_ID 							=  "tax_group_id"; 
	public static final String TAX_ID_01 								=  "tax_id_01"; 
	public static final String TAX_PERCENT_01 							=  "tax_percent_01"; 
	public static final String TAX_ID_02 								=  "tax_id_02"; 
	public static final String TAX_PERCENT_02 							=  "tax_percent_02"; 
	public static final String TAX_ID_03 								=  "tax_id_03"; 
	public static final String TAX_PERCENT_03 							=  "tax_percent_03"; 
	public static final String TAX_ID_04 								=  "tax_id_04"; 
	public static final String TAX_PERCENT_04 							=  "tax_percent_04"; 
	/**
	 * tax_amt and its local counterpart are the last constants in this class.
	 */
	public static final String TAX_AMT 									=  "tax_amt"; 
	public static final String TAX_LOCAL_AMT 							=  "tax_local_amt";
}
