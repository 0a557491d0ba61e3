/*
 * Names the division table, its columns and its content URI, plus the ALL_DIVISION value.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DivisionModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "division";
    public static final String ID = "id";
    public static final String COMPANY_ID = "company_id";
    public static final String CODE = "code";
    public static final String REF_CODE = "ref_code";
    public static final String DESCRIPTION = "description";
    public static final String LOCATION_ID = "location_id";
    public static final String REMARK = "remark";
    public static final String CURRENCY_ID = "currency_id";
    public static final String USERFIELD_01 = "userfield_01";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/division");
    /**
     * This is a String value, not a column name like the constants above, and because it is a
     * String, compare it with equals rather than ==.
     */
    public final static String ALL_DIVISION = "999";
}
