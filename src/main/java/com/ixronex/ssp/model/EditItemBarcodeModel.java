/*
 * Names the edit_item_barcode table, its content URI and its three non-id columns as constants.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class EditItemBarcodeModel extends BaseModel implements BaseColumns {
	//***************************** Table def ******************************
	public static final String TABLE_NAME 								=  "edit_item_barcode" ;
	public static final Uri CONTENT_URI 		  							=  Uri.parse("content://com.ixronex.ssp.model" + "/_edit_item_barcode");
	
	public static final String ID 											= "id";
	/**
	 * hdr_id is a plain column name. Nothing here enforces a link to any other table.
	 */
	public static final String HDR_ID 									= "hdr_id";
	public static final String BARCODE 									= "barcode";
	public static final String UOM_ID 										= "uom_id";
}
