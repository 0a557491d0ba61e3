/*
 * Lists the table name, content URI and column names for images stored against a check-in, linked
 * back to it through check_in_id, with separate picture and thumbnail columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CheckInImageModel extends BaseModel implements BaseColumns
{
	public static final String TABLE_NAME = "check_in_image";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);
	
	/**
	 * The Java names use one digit while the column strings use two, so USERFIELD_1 maps to
	 * "userfield_01"; code that forms column names itself must zero-pad the index.
	 */
	public static final String ID = "id", 
							   CHECK_IN_ID = "check_in_id", 
							   PICTURE = "picture", 
							   THUMBNAIL = "thumbnail", 
							   REMARK = "remark", 
							   TYPE = "type", 
							   USERFIELD_1 = "userfield_01", 
							   USERFIELD_2 = "userfield_02", 
							   USERFIELD_3 = "userfield_03", 
							   USERFIELD_4 = "userfield_04", 
							   USERDATE_1 = "userdate_01", 
							   USERDATE_2 = "userdate_02", 
							   USERDATE_3 = "userdate_03", 
							   USERDATE_4 = "userdate_04", 
							   USERNUMBER_1 = "usernumber_01", 
							   USERNUMBER_2 = "usernumber_02", 
							   USERNUMBER_3 = "usernumber_03", 
							   USERNUMBER_4 = "usernumber_04",
							   USERYESNO_1 = "useryesno_01", 
							   USERYESNO_2 = "useryesno_02",
							   USERYESNO_3 = "useryesno_03", 
							   USERYESNO_4 = "useryesno_04";
}
