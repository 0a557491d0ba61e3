/*
 * Names the visit_hdr table, a content URI whose path is the table name, and the keys of a visit
 * header row. The row holds salesman, customer, visit date, two references, branch, division and
 * area ids and codes, remarks and notes, a description and a status.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class MarketVisitHdrModel extends BaseModel implements BaseColumns {
	
	public static final String TABLE_NAME = "visit_hdr";
    /**
     * Building the path from TABLE_NAME keeps the URI in step when the table name string changes.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + "com.ixronex.ssp.model" + "/"+ TABLE_NAME);
	
	public static final String ID = "id";

	public static final String SALESMAN_ID = "salesman_id";

	public static final String CUSTOMER_ID = "customer_id";

	public static final String VISIT_DATE = "visit_date";

	public static final String REF_NO_01 = "ref_no_01";

	public static final String REF_NO_02 = "ref_no_02";

	public static final String BRANCH_ID = "branch_id";

	public static final String DIVISION_ID = "division_id";

	public static final String AREA_ID = "area_id";

	/**
	 * Remarks and notes alternate in four numbered pairs, remark_01 and note_01 through remark_04
	 * and note_04.
	 */
	public static final String REMARK_01 = "remark_01";

	public static final String NOTE_01 = "note_01";

	public static final String REMARK_02 = "remark_02";

	public static final String NOTE_02 = "note_02";

	public static final String REMARK_03 = "remark_03";

	public static final String NOTE_03 = "note_03";

	public static final String REMARK_04 = "remark_04";

	public static final String NOTE_04 = "note_04";

	public static final String DESCRIPTION = "description";

	public static final String STATUS = "status";

	public static final String BRANCH_CODE = "branch_code";

	public static final String AREA_CODE = "area_code";
	
}
