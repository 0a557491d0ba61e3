package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DraftItemBarcodeModel extends BaseModel implements BaseColumns {
	//***************************** Table def ****************************** 
	public static final String TABLE_NAME 									=  "draft_item_barcode" ;
	/**
	 * Because the path is written out here, changing TABLE_NAME leaves this URI unchanged, and
	 * changing this URI leaves TABLE_NAME unchanged.
	 */
	public static final Uri CONTENT_URI 		  							=  Uri.parse("content://com.ixronex.ssp.model" + "/draftitembarcode");
	
	public static final String ID 											= "id";
	public static final String ITEM_ID 										= "item_id";
	public static final String BARCODE 											= "barcode";
	public static final String UOM_ID 												= "uom_id";
	/**
	 * The Java names drop the leading zero but the strings keep it, so USERFIELD_1 maps to
	 * "userfield_01". A search for the SQL column name finds the value, not the field name.
	 */
	public static final String USERFIELD_1 										= "userfield_01";
	public static final String USERFIELD_2 										= "userfield_02";
	public static final String USERFIELD_3 										= "userfield_03";
	public static final String USERFIELD_4 										= "userfield_04";
	public static final String USERYESNO_1 										= "useryesno_01";
	public static final String USERYESNO_2 										= "useryesno_02";
	public static final String USERYESNO_3 										= "useryesno_03";
	public static final String USERYESNO_4 										= "useryesno_04";	
	public static final String USERNUMBER_1 									= "usernumber_01";
	public static final String USERNUMBER_2 									= "usernumber_02";
	public static final String USERNUMBER_3 									= "usernumber_03";
	public static final String USERNUMBER_4 									= "usernumber_04";
	
}
