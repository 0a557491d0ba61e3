/*
 * Names the draft_item table, its content URI and its columns as constants. The URI's path is the
 * literal draftitem, independent of TABLE_NAME.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DraftItemModel extends BaseModel implements BaseColumns {
	//***************************** Table def ******************************
	public static final String TABLE_NAME 								= "draft_item";
	public static final Uri CONTENT_URI 									= Uri.parse("content://com.ixronex.ssp.model" + "/draftitem");
	
	public static final String ID 												= "id";
	public static final String CODE 											= "code";
	public static final String TYPE 											= "type";
	public static final String STATUS 										= "status";
	/**
	 * description1 and description2 are numbered with no underscore and no leading zero, unlike
	 * userfield_01. longdescription1 and longdescription2 below follow the same style, so a search
	 * for "_01" will not find them.
	 */
	public static final String DESCRIPTION 								= "description";
	public static final String DESCRIPTION1 							= "description1";
	public static final String DESCRIPTION2 							= "description2";
	/**
	 * The Java suffix has one digit and the column suffix has two; USERFIELD_1 maps to
	 * "userfield_01".
	 */
	public static final String USERFIELD_1 								= "userfield_01";
	public static final String USERFIELD_2 								= "userfield_02";
	public static final String USERFIELD_3 								= "userfield_03";
	public static final String USERFIELD_4 								= "userfield_04";
	public static final String USERYESNO_1 								= "useryesno_01";
	public static final String USERYESNO_2 								= "useryesno_02";
	public static final String USERYESNO_3 								= "useryesno_03";
	public static final String USERYESNO_4 								= "useryesno_04";	
	public static final String USERNUMBER_1 							= "usernumber_01";
	public static final String USERNUMBER_2 							= "usernumber_02";
	public static final String USERNUMBER_3 							= "usernumber_03";
	public static final String USERNUMBER_4 							= "usernumber_04";
	public static final String LONGDESCRIPTION1 					= "longdescription1";
	public static final String LONGDESCRIPTION2						= "longdescription2";
	/**
	 * location_id and stock_currency_id are plain column names. This class holds no defaults for
	 * them.
	 */
	public static final String LOCATION_ID								= "location_id";
	public static final String STOCK_CURRENCY_ID					= "stock_currency_id";
	/**
	 * item_group_id is a separate column from the numbered item_group_01_id and item_group_02_id.
	 * This class relates none of the three to the others.
	 */
	public static final String ITEM_GROUP_ID							= "item_group_id";
	public static final String ITEM_GROUP_01_ID						= "item_group_01_id";
	public static final String ITEM_GROUP_02_ID						= "item_group_02_id";
	/**
	 * uom_id, sales_uom_id and purchase_uom_id are three independent columns in one row. Updating
	 * one does not touch the others.
	 */
	public static final String UOM_ID 										= "uom_id";
	public static final String SALES_UOM_ID 							= "sales_uom_id";
	public static final String PURCHASE_UOM_ID 						= "purchase_uom_id";
}
