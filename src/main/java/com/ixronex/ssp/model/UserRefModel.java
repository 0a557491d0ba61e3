/*
 * Holds the user_ref table name, two column strings (id and username), and the table's content
 * URI.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserRefModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME = "user_ref";
	
	public static final String ID		  = "id";
	public static final String USERNAME   = "username";
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
