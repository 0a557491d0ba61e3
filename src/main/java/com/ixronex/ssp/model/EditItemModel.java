/*
 * Names the edit_item table, its content URI and two columns, plus one separator string.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class EditItemModel extends BaseModel implements BaseColumns {
	//***************************** Table def ******************************
	public static final String TABLE_NAME 								= "edit_item";
	/**
	 * The URI's path is "_edit_item", with a leading underscore, and is written out rather than
	 * taken from TABLE_NAME.
	 */
	public static final Uri CONTENT_URI 									= Uri.parse("content://com.ixronex.ssp.model" + "/_edit_item");
	
	public static final String ID 												= "id";
	public static final String ITEM_ID 										= "item_id";
	public static final String BARCODES 									= "barcodes";
	/**
	 * This value is a literal five-character string, not a column name. # has no special meaning
	 * in a Java regex, so String.split splits on it literally.
	 */
	public static final String BARCODE_SEPARATOR			  	= "#####";	
}
