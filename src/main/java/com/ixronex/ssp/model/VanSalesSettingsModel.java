/*
 * Holds the van_sales_settings table name, its column strings and a content URI; the column set is
 * the same as SystemSettingsModel's, under a different table.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class VanSalesSettingsModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME  = "van_sales_settings";
	
	public static final String ID 			= "id";
	public static final String DIVISION_ID  = "division_id";
	public static final String USER_ID      = "user_id";
	public static final String CODE         = "code";
	public static final String SETTING      = "setting";
	public static final String DESCRIPTION  = "description";
	
	/**
	 * The path is .../van_sales_settings.
	 */
	public static final Uri CONTENT_URI 	= Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
