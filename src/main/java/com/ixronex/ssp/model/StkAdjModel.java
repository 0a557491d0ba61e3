/*
 * Declares the stock adjustment header table's name, content URI and column names as constants.
 * Detail rows point back to a row here through their own HDR_ID column.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class StkAdjModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "stk_adj";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    public static final String ID = "id";
    public static final String DOC_CODE = "doc_code";
    public static final String REF_CODE = "ref_code";
    public static final String DOC_DATE = "doc_date";
    public static final String REASON_ID = "reason_id";
    /**
     * The reason is stored both as an id and as a code in separate columns, so either can be read
     * without a join.
     */
    public static final String REASON_CODE = "reason_code";
    public static final String REMARK_01 = "remark_01";
    public static final String REMARK_02 = "remark_02";
    public static final String IS_PRINTEGERED = "is_prINTEGERed";
    public static final String STATUS = "status";
    public static final String DIVISION_ID = "division_id";
}
