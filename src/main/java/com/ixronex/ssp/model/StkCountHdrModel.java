/*
 * Declares the stock count header table's name, content URI and column names as constants. Detail
 * rows refer back to a row's ID through their HDR_ID column.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class StkCountHdrModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "stk_count_hdr";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
    public static final String ID = "id";
    public static final String DESCRIPTION = "description";
    public static final String DOC_CODE = "doc_code";
    public static final String REF_CODE = "ref_code";
    public static final String DOC_DATE = "doc_date";
    public static final String REMARK_01 = "remark_01";
    public static final String REMARK_02 = "remark_02";
    public static final String IS_PRINTED = "is_printed";
    public static final String STATUS = "status";
    public static final String DIVISION_ID = "division_id";
    public static final String COMPANY_ID = "company_id";
    /**
     * RECOUNT and DOC_TYPE are plain columns, and this class sets no allowed values for either.
     */
    public static final String RECOUNT = "recount";
    public static final String DOC_TYPE = "doc_type";
    /**
     * The header holds a single location and storekeeper, while each detail row keeps its own
     * location and shelf columns.
     */
    public static final String LOCATION_ID = "location_id";
    public static final String STOREKEEPER_ID = "storekeeper_id";
}
