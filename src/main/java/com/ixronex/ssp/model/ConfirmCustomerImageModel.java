/*
 * Names the confirm_customer_image table, its content URI and its columns. These link each
 * picture, thumbnail and their ext_ forms to a parent row through hdr_id, and record created and
 * updated times along with who made each change.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ConfirmCustomerImageModel extends BaseModel implements BaseColumns
{
	public static final String TABLE_NAME = "confirm_customer_image";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);
	
	public static final String
			HDR_ID = "hdr_id",
			
			PICTURE = "picture",
			THUMBNAIL = "thumbnail",
			EXT_PICTURE = "ext_picture",
			EXT_THUMBNAIL = "ext_thumbnail",
	
			REMARK = "remark",
			CREATED = "created",
			CREATEDBY = "createdby",
			UPDATED = "updated",
			UPDATEDBY = "updatedby",
			
			ID = "id";
	
}
