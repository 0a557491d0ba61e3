/*
 * Names the mobile_dashboard table, a content URI derived from the table name, and the keys of a
 * row. The row carries report name, division, year, month and group_by alongside qty and three
 * before-tax amount columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class MobileDashboardModel extends BaseModel implements BaseColumns{
	
	public static final String TABLE_NAME = "mobile_dashboard";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/" + TABLE_NAME);

    public static final String ID = "id";
    public static final String REPORT_NAME = "report_name";
    public static final String DIVISION_ID = "division_id";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String GROUP_BY = "group_by";
    public static final String QTY = "qty";
    public static final String AMT_BEFORE_TAX = "amt_before_tax";
    public static final String RETURN_BEFORE_TAX = "return_before_tax";
    public static final String DN_BEFORE_TAX = "dn_before_tax";
}
