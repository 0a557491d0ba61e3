/*
 * Holds the project table's name, content URI and column keys as constants. These are code,
 * description and four user fields.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProjectModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME = "project";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/project");
	
	public static final String ID = "id";
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	/**
	 * These user keys are user_field_01 to user_field_04, with an underscore inside "user_field",
	 * unlike the userfield_0n keys in other model classes.
	 */
	public static final String USER_FIELD_01 = "user_field_01";
	public static final String USER_FIELD_02 = "user_field_02";
	public static final String USER_FIELD_03 = "user_field_03";
	public static final String USER_FIELD_04 = "user_field_04";
}
