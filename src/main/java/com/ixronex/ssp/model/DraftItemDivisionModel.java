/*
 * Names the draft_item_division table, its content URI and its columns as constants. Unlike in the
 * do_inv models, the URI's path is a written-out literal rather than TABLE_NAME, so changing one
 * does not change the other.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DraftItemDivisionModel extends BaseModel implements BaseColumns {
	//***************************** Table def ******************************
	public static final String TABLE_NAME 								=  "draft_item_division" ;
	/**
	 * The path segment is draftitemdivision, matching the table name draft_item_division.
	 */
	public static final Uri CONTENT_URI 		  					=  Uri.parse("content://com.ixronex.ssp.model" + "/draftitemdivision");
	
	public static final String ID 											= "id";
	/**
	 * item_id and division_id are two plain columns in the same row. This class does not declare
	 * them as a key.
	 */
	public static final String ITEM_ID 									= "item_id";
	public static final String DIVISION_ID 							= "division_id";
	/**
	 * As in the other draft models, the Java suffix has one digit while the string has two:
	 * USERNUMBER_4 maps to "usernumber_04".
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
