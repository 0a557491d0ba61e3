/*
 * Names the task_def_dtl table, its column strings and a content URI pointing at that table.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class TaskDefDtlModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME = "task_def_dtl";
	
	public static final String ID		   = "id";
	public static final String HDR_ID	   = "hdr_id";
	public static final String LINE_NO	   = "line_no";
	public static final String DESCRIPTION = "description";
	public static final String PRIORITY	   = "priority";
	public static final String REMARK_01   = "remark_01";
	/**
	 * REMARK_01 and REMARK_02 keep the two-digit suffix in both the constant and the column
	 * string.
	 */
	public static final String REMARK_02   = "remark_02";
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
