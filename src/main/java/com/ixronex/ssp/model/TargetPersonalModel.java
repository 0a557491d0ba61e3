/*
 * Gives the target_personal table name, four column strings and its content URI.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class TargetPersonalModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME  = "target_personal";
	
	public static final String ID          = "id";
	public static final String USER_ID     = "user_id";
	public static final String TARGET_DATE = "target_date";
	public static final String TARGET_AMT  = "target_amt";
	
	/**
	 * Built once when the class is initialised, from the shared authority string and TABLE_NAME.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
