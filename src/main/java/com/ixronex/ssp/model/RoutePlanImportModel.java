/*
 * Names the route_plan_import table, its content URI and its columns: salesman, branch, division
 * and customer ids plus four visit columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class RoutePlanImportModel extends BaseModel implements BaseColumns {

	public final static String TABLE_NAME = "route_plan_import";
	public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);

	public final static String ID = "id";
	public final static String SALESMAN_ID   = "salesman_id";
	public final static String BRANCH_ID     = "branch_id";
	public final static String DIVISION_ID   = "division_id";
	public final static String CUSTOMER_ID   = "customer_id";
	/**
	 * The constants are VISIT_1 to VISIT_4, while the column values are zero-padded, visit_01 to
	 * visit_04.
	 */
	public final static String VISIT_1       = "visit_01";
	public final static String VISIT_2       = "visit_02";
	public final static String VISIT_3       = "visit_03";
	public final static String VISIT_4       = "visit_04";

}
