/*
 * Defines the target_item_group table name, its column strings and a content URI derived from the
 * table name.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class TargetItemGroupModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME  = "target_item_group";
	
	public static final String ID          = "id";
	public static final String USER_ID     = "user_id";
	public static final String TARGET_DATE = "target_date";
	public static final String TARGET_AMT  = "target_amt";
	
	/**
	 * The path segment follows TABLE_NAME, giving .../target_item_group.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
