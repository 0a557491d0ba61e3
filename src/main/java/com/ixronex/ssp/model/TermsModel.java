/*
 * Names the terms table, its column strings such as period and is_active, and a content URI for
 * it.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * ID is the column string "id"; BaseColumns adds its own _ID constant "_id" alongside it.
 */
public class TermsModel extends BaseModel implements BaseColumns{
  	public static final String TABLE_NAME      = "terms";
  	public static final String ID              = "id";
  	public static final String CODE            = "code";
  	public static final String DESCRIPTION     = "description";
  	public static final String TYPE_ID         = "type_id";
  	public static final String PERIOD          = "period";
  	public static final String IS_ACTIVE	   = "is_active";
  	
  	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
