/*
 * Defines the picking_trans table's name, content URI and column keys, with the same column set
 * and parallel slot arrays as PickingModel. It adds a Barcodes key, its own status letters and one
 * static helper. isNoStock reads a row held as a column-to-value map and checks the second yes/no
 * user column. Apart from that helper, the class holds only constants.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Map;

public class PickingTransModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "picking_trans";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/picking_trans");
	
	/**
	 * As in PickingModel, ID is "id" rather than BaseColumns._ID ("_id").
	 */
	public static final String ID 		= "id";
	public static final String MODE		= "mode";;
	public static final String PICKING_CODE = "picking_code";
	public static final String BATCH_NO = "batch_no";
	public static final String LOCATION_ID = "location_id";
	public static final String SHELF_ID = "shelf_id";
	public static final String SERIAL_NO = "serial_no";
	public static final String ITEM_ID = "item_id";
	public static final String EXPIRY_DATE = "expiry_date";
	/**
	 * Five numbered quantity slots, each with a quantity, a unit id and a rate, use the suffixes
	 * _01 to _05.
	 */
	public static final String QTY_1 	= "qty_01";
	public static final String UOM_ID_1 	= "uom_id_01";
	public static final String UOM_RATE_1 = "uom_rate_01";
	public static final String QTY_2	= "qty_02";
	public static final String UOM_ID_2 	= "uom_id_02";
	public static final String UOM_RATE_2 = "uom_rate_02";
	public static final String QTY_3	= "qty_03";
	public static final String UOM_ID_3 	= "uom_id_03";
	public static final String UOM_RATE_3 = "uom_rate_03";
	public static final String QTY_4	= "qty_04";
	public static final String UOM_ID_4 	= "uom_id_04";
	public static final String UOM_RATE_4 = "uom_rate_04";
	public static final String QTY_5	= "qty_05";
	public static final String UOM_ID_5 	= "uom_id_05";
	public static final String UOM_RATE_5 = "uom_rate_05";
	public static final String PICKED_CASE_QTY = "picked_case_qty";
	public static final String CASE_UOM	= "case_uom";
	public static final String CASE_UOM_ID	= "case_uom_id";
	public static final String PICKED_LOOSE_QTY = "picked_loose_qty";
	public static final String LOOSE_UOM	= "loose_uom";
	public static final String LOOSE_UOM_ID	= "loose_uom_id";
	public static final String PICKED_TOTAL_QTY	= "picked_total_qty";
	public static final String STOCK_ROTATION_ID	= "stock_rotation_id";
	public static final String USERFIELD_1 	= "userfield_01";
	public static final String USERFIELD_2 	= "userfield_02";
	public static final String USERFIELD_3 	= "userfield_03";
	public static final String USERFIELD_4 	= "userfield_04";
	public static final String USERFIELD_5 	= "userfield_05";
	public static final String USERNUMBER_1 = "usernumber_01";
	public static final String USERNUMBER_2 = "usernumber_02";
	public static final String USERNUMBER_3 = "usernumber_03";
	public static final String USERNUMBER_4 = "usernumber_04";
	public static final String USERNUMBER_5 = "usernumber_05";
	public static final String USERYESNO_1 	= "useryesno_01";
	public static final String USERYESNO_2 	= "useryesno_02";
	public static final String USERYESNO_3 	= "useryesno_03";
	public static final String USERYESNO_4 	= "useryesno_04";
	public static final String USERYESNO_5 	= "useryesno_05";
	public static final String USERDATE_1 	= "userdate_01";
	public static final String USERDATE_2  	= "userdate_02";
	public static final String USERDATE_3 	= "userdate_03";
	public static final String USERDATE_4 	= "userdate_04";
	public static final String USERDATE_5 	= "userdate_05";
	public static final String CREATED		= "created";
	public static final String CREATED_BY	= "createdby";
	public static final String UPDATED		= "updated";
	public static final String UPDATED_BY	= "updatedby";
	/**
	 * These arrays are index-aligned by slot: index 0 gives uom_id_01, qty_01 and uom_rate_01.
	 * Keep their order in step.
	 */
	public static final String UOM_IDS[] 	= new String[]{UOM_ID_1, UOM_ID_2, UOM_ID_3, UOM_ID_4, UOM_ID_5};
	public static final String QTYS[]		= new String[]{QTY_1, QTY_2, QTY_3, QTY_4, QTY_5};
	public static final String UOM_RATES[]	= new String[]{UOM_RATE_1, UOM_RATE_2, UOM_RATE_3, UOM_RATE_4, UOM_RATE_5};
	
	public static final String BARCODE_SEPARATOR = "###";
	/**
	 * BARCODES is the capitalised word "Barcodes", unlike the lower-case snake_case column keys
	 * above.
	 */
	public static final String BARCODES = "Barcodes";
	/**
	 * These status letters differ from PickingModel's: "P" is PARTIAL here, pending is "U", and
	 * only ERROR ("E") has the same letter in both classes.
	 */
	public static final String FULL = "F";
	public static final String PARTIAL = "P";
	public static final String PENDING	= "U";
	public static final String ERROR	= "E";
	
	/**
	 * The result is true only when the map's useryesno_02 value is "1". Because equalsIgnoreCase
	 * returns false for null, a missing key gives false, and so do "0", "" and "true". A null map
	 * throws NullPointerException when get is called.
	 */
	public static boolean isNoStock(Map<String, String> data) {
		return "1".equalsIgnoreCase(data.get(USERYESNO_2));
	}
}
