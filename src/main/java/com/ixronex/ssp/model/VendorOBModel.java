/*
 * Names the vendor_ob table, its id, vendor_id, vendor_code and ob_amount column strings, and the
 * table's content URI.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class VendorOBModel extends BaseModel implements BaseColumns
{
	public static final String TABLE_NAME = "vendor_ob";
	
	public static final String ID          = "id";
	public static final String VENDOR_ID   = "vendor_id";
	public static final String VENDOR_CODE = "vendor_code";
	public static final String OB_AMOUNT   = "ob_amount";
	
	/**
	 * Its path segment is vendor_ob.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
