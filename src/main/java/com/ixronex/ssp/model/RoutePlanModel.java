/*
 * Declares the route_plan table name, content URI and column constants: start and end dates,
 * repeat settings, the customer's id, code and company name, branch, division and area, and a
 * route time.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class RoutePlanModel extends BaseModel implements BaseColumns {

	public final static String TABLE_NAME = "route_plan";
	public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);

	public final static String ID = "id";
	public final static String START_DATE = "start_date";
	public final static String END_DATE = "end_date";
	/**
	 * Repetition is spread over is_repeat, repeat_type, repeat_on, repeat_week and
	 * repeat_end_type; this class holds only their names, not their allowed values.
	 */
	public final static String IS_REPEAT = "is_repeat";
	public final static String REPEAT_TYPE = "repeat_type";
	public final static String REPEAT_ON = "repeat_on";
	public final static String REPEAT_WEEK = "repeat_week";
	public final static String CUSTOMER_ID = "customer_id";
	public final static String CUSTOMER_CODE = "customer_code";
	public final static String COMPANY_NAME = "company_name";
	public final static String BRANCH_ID = "branch_id";
	public final static String BRANCH_CODE = "branch_code";
	public final static String DIVISION_ID = "division_id";
	public final static String AREA_CODE = "area_code";
	public final static String REPEAT_END_TYPE = "repeat_end_type";
	public final static String ROUTE_TIME = "route_time";

	/**
	 * company_name_01 is a second company name column stored beside company_name.
	 */
	public final static String COMPANY_NAME_01 = "company_name_01";

}
