/*
 * Lists the tax_group table name, its column strings, including inclusive and rate, and the
 * content URI for the table.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class TaxGroupModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME  = "tax_group";
	
	public static final String ID          = "id";
	public static final String CODE		   = "code";
	public static final String DESCRIPTION = "description";
	public static final String INCLUSIVE   = "inclusive";
	public static final String RATE        = "rate";
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
