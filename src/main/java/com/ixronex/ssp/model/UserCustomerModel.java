/*
 * Holds the user_customer table name, three column strings (id, user_id and customer_id), and the
 * table's content URI.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class UserCustomerModel extends BaseModel implements BaseColumns
{
	public static final String TABLE_NAME = "user_customer";
	
	public static final String ID          = "id";
	public static final String USER_ID     = "user_id";
	public static final String CUSTOMER_ID = "customer_id";
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
