/*
 * Names the s_view_config table and three column strings; unlike the other models here, it defines
 * no content URI and no ID.
 */
package com.ixronex.ssp.model;

import android.provider.BaseColumns;

public class ViewConfigModel extends BaseModel implements BaseColumns{
  	public static final String TABLE_NAME       = "s_view_config";
	
  	public static final String PROJECTOR_ID      = "projector_id";
  	public static final String FIELD_ID      =  "field_id";
	public static final String FIELD_VALUE   =  "field_value";
}
