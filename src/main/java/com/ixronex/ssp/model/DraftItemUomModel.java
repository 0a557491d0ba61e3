/*
 * Names the draft_item_uom table, its content URI and its columns as constants. The URI's path is
 * the literal draftitemuom, independent of TABLE_NAME.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DraftItemUomModel extends BaseModel implements BaseColumns {
	//***************************** Table def ******************************
	public static final String TABLE_NAME 								=  "draft_item_uom" ;
	public static final Uri CONTENT_URI 		  					=  Uri.parse("content://com.ixronex.ssp.model" + "/draftitemuom");
	
	public static final String ID 											= "id";
	public static final String ITEM_ID 									= "item_id";
	public static final String UOM_ID 									= "uom_id";
	/**
	 * uom_rate, cost_price and selling_price are stored in the same row as the item_id and uom_id
	 * columns. This class computes no price from the rate.
	 */
	public static final String UOM_RATE 								= "uom_rate";
	public static final String COST_PRICE 							= "cost_price";
	public static final String SELLING_PRICE 						= "selling_price";
	/**
	 * As in the other draft models, the one-digit Java suffix maps to a two-digit column suffix:
	 * USERFIELD_1 maps to "userfield_01".
	 */
	public static final String USERFIELD_1 							= "userfield_01";
	public static final String USERFIELD_2 							= "userfield_02";
	public static final String USERFIELD_3 							= "userfield_03";
	public static final String USERFIELD_4 							= "userfield_04";
	public static final String USERYESNO_1 							= "useryesno_01";
	public static final String USERYESNO_2 							= "useryesno_02";
	public static final String USERYESNO_3 							= "useryesno_03";
	public static final String USERYESNO_4 							= "useryesno_04";	
	public static final String USERNUMBER_1 						= "usernumber_01";
	public static final String USERNUMBER_2 						= "usernumber_02";
	public static final String USERNUMBER_3 						= "usernumber_03";
	public static final String USERNUMBER_4 						= "usernumber_04";
}
