/*
 * Defines the vendor_branch table name, its column strings and a content URI addressing that
 * table; VENDOR_ID carries the column name vendor_id.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class VendorBranchModel extends BaseModel implements BaseColumns
{
	public static final String TABLE_NAME = "vendor_branch";
	
	public static final String ID         = "id";
	public static final String VENDOR_ID  = "vendor_id";
	public static final String CODE  	  = "code";
	public static final String NAME  	  = "name";
	public static final String ATTENTION = "attention";
	/**
	 * Constants end in a single digit while the strings use two, so ADDRESS_1 is address_01; the
	 * same holds for the PHONE and FAX pairs.
	 */
	public static final String ADDRESS_1  = "address_01";
	public static final String ADDRESS_2  = "address_02";
	public static final String ADDRESS_3  = "address_03";
	public static final String ADDRESS_4  = "address_04";
	public static final String POSTCODE   = "postcode";
	public static final String PHONE_1    = "phone_01";
	public static final String PHONE_2    = "phone_02";
	public static final String FAX_1      = "fax_01";
	public static final String FAX_2      = "fax_02";
	public static final String AREA_ID    = "area_id";
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
