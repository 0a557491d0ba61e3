/*
 * Holds the vendor_division table name, column strings linking vendor_id to division_id with an
 * is_active column, and the content URI.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class VendorDivisionModel extends BaseModel implements BaseColumns
{
	public static final String TABLE_NAME = "vendor_division";
	
	public static final String ID          = "id";
	public static final String VENDOR_ID   = "vendor_id";
	public static final String DIVISION_ID = "division_id";
	public static final String IS_ACTIVE = "is_active";
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
