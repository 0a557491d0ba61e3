package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class SalesRetImageModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME 		= "sales_ret_image";
	private static final String AUTHORITY 		= "com.ixronex.ssp.model";
	public static final String ID 				= "id";
	public static final String DTL_ID			= "dtl_id";
	public static final String PICTURE 			= "picture";
	public static final String EXT_PICTURE 		= "ext_picture";
	public static final String THUMBNAIL 		= "thumbnail";
	public static final String EXT_THUMBNAIL 	= "ext_thumbnail";
	public static final String FOLDER_TYPE		= "folder_type";
	public static final String CREATED 			= "created";
	/**
	 * The constant is CREATED_BY, but its value is "createdby" with no underscore; UPDATED_BY
	 * follows the same pattern.
	 */
	public static final String CREATED_BY 		= "createdby";
	public static final String UPDATED 			= "updated";
	public static final String UPDATED_BY 		= "updatedby";
		
	public static final Uri CONTENT_URI         = Uri.parse("content://" + AUTHORITY + "/sales_ret_image");
}
