/*
 * Names the customer_field table, its URI and its extra per-customer columns, all linked by
 * customer_id: five numbered slots each of user field, yes/no, number, date and text.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CustomerFieldModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "customer_field";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);
	
	/**
	 * Each slot name is its kind plus a two-digit index from 01 to 05; for example, USERTEXT_03 is
	 * "usertext_03". Unlike the check-in image and customer division models, both the Java name
	 * and the column string keep the leading zero.
	 */
	public static final String ID = "id", CUSTOMER_ID = "customer_id", 
			USERFIELD_01 = "userfield_01", 
			USERFIELD_02 = "userfield_02", 
			USERFIELD_03 = "userfield_03", 
			USERFIELD_04 = "userfield_04", 
			USERFIELD_05 = "userfield_05",
			USERYESNO_01 = "useryesno_01", 
			USERYESNO_02 = "useryesno_02", 
			USERYESNO_03 = "useryesno_03", 
			USERYESNO_04 = "useryesno_04", 
			USERYESNO_05 = "useryesno_05",
			USERNUMBER_01 = "usernumber_01", 
			USERNUMBER_02 = "usernumber_02", 
			USERNUMBER_03 = "usernumber_03", 
			USERNUMBER_04 = "usernumber_04", 
			USERNUMBER_05 = "usernumber_05",
			USERDATE_01 = "userdate_01", 
			USERDATE_02 = "userdate_02", 
			USERDATE_03 = "userdate_03", 
			USERDATE_04 = "userdate_04", 
			USERDATE_05 = "userdate_05",
			USERTEXT_01 = "usertext_01", 
			USERTEXT_02 = "usertext_02", 
			USERTEXT_03 = "usertext_03", 
			USERTEXT_04 = "usertext_04", 
			USERTEXT_05 = "usertext_05";
}
