/*
 * Names the visit_dtl table, a content URI whose path is the table name itself, and the keys of a
 * detail row that carries hdr_id and line_no.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class MarketVisitDtlModel extends BaseModel implements BaseColumns {
	
	public static final String TABLE_NAME = "visit_dtl";
    public static final Uri CONTENT_URI = Uri.parse("content://" + "com.ixronex.ssp.model" + "/"+ TABLE_NAME);
	
	public static final String ID = "id";

	public static final String HDR_ID = "hdr_id";

	public static final String LINE_NO = "line_no";

	/**
	 * Content and photo columns come in four numbered pairs, content_01 with photo_01 through
	 * content_04 with photo_04.
	 */
	public static final String CONTENT_01 = "content_01";

	public static final String PHOTO_01 = "photo_01";

	public static final String CONTENT_02 = "content_02";

	public static final String PHOTO_02 = "photo_02";

	public static final String CONTENT_03 = "content_03";

	public static final String PHOTO_03 = "photo_03";

	public static final String CONTENT_04 = "content_04";

	public static final String PHOTO_04 = "photo_04";

	public static final String DESCRIPTION = "description";

	public static final String STATUS = "status";
}
