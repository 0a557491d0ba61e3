/*
 * Names the user table, its id, username and password column strings, and its content URI.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class UsermasterModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME = "user";
	
	public static final String ID = "id";
	/**
	 * The constant is USER_NAME but the column string is username.
	 */
	public static final String USER_NAME = "username";
	public static final String PASSWORD = "password";
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
