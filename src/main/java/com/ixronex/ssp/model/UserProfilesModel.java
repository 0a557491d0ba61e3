/*
 * Gives the user_profiles table name, its column strings and a content URI for that table.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserProfilesModel extends BaseModel implements BaseColumns{
  	public static final String TABLE_NAME	= "user_profiles";
  	public static final String ID          	= "id";
  	/**
  	 * Constant names use an underscore but the column strings do not: FIRST_NAME is firstname, and
  	 * likewise LAST_NAME and FULL_NAME.
  	 */
  	public static final String FIRST_NAME	= "firstname";
  	public static final String LAST_NAME	= "lastname";
  	public static final String FULL_NAME 	= "fullname";
  	public static final String BIRTHDAY     = "birthday";
  	public static final String PHONE     	= "phone";
  	
  	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
