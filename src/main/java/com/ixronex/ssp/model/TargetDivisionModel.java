/*
 * Collects the target_division table name, its column strings and the matching content URI.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class TargetDivisionModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME  = "target_division";
	
	/**
	 * Column "id", separate from the "_id" constant that BaseColumns supplies as _ID.
	 */
	public static final String ID          = "id";
	public static final String DIVISION_ID = "division_id";
	public static final String USER_ID     = "user_id";
	public static final String TARGET_DATE = "target_date";
	public static final String TARGET_AMT  = "target_amt";
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
