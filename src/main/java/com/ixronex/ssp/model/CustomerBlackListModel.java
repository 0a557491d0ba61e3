/*
 * Names the customer_blacklist table, its content URI and the three columns that pair a
 * customer_id with a division_id under the row's own id.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CustomerBlackListModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "customer_blacklist";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);
	
	public static final String ID = "id", CUSTOMER_ID = "customer_id", DIVISION_ID = "division_id";
	
}
