/*
 * Holds the promotion_users table name, content URI and column constants, which pair a user_id
 * with a promotion_hdr_id and add twelve user columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PromotionUserModel extends BaseModel implements BaseColumns {
	public final static String TABLE_NAME = "promotion_users";
	/**
	 * The path is a literal rather than TABLE_NAME, so it matches only while TABLE_NAME stays
	 * "promotion_users"; renaming one leaves the other unchanged.
	 */
	public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/promotion_users");

	public final static String ID 					= "id";
	public final static String PROMOTION_HDR_ID		= "promotion_hdr_id";
	public final static String USER_ID              = "user_id";

	/**
	 * Text user columns here are spelled userfield_01, without the inner underscore used by
	 * user_field_01 elsewhere.
	 */
	public final static String USERFIELD_1	= "userfield_01";
	public final static String USERFIELD_2	= "userfield_02";
	public final static String USERFIELD_3	= "userfield_03";
	public final static String USERFIELD_4	= "userfield_04";
	public final static String USERNUMBER_1	= "usernumber_01";
	public final static String USERNUMBER_2	= "usernumber_02";
	public final static String USERNUMBER_3	= "usernumber_03";
	public final static String USERNUMBER_4	= "usernumber_04";
	public final static String USERYESNO_1	= "useryesno_01";
	public final static String USERYESNO_2	= "useryesno_02";
	public final static String USERYESNO_3	= "useryesno_03";
	public final static String USERYESNO_4	= "useryesno_04";
}
