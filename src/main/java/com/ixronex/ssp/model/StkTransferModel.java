/*
 * Declares the stock transfer table's name, content URI and column names as constants. The from
 * and to locations sit on the row itself, with no detail link declared here.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class StkTransferModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "stk_transfer";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    public static final String ID = "id";
    public static final String DOC_CODE = "doc_code";
    public static final String REF_CODE = "ref_code";
    public static final String DOC_DATE = "doc_date";
    /**
     * REASON_ID and REASON_CODE are kept in separate columns, so a row can carry both the reason's
     * key and its code.
     */
    public static final String REASON_ID = "reason_id";
    public static final String REASON_CODE = "reason_code";
    public static final String REMARK_01 = "remark_01";
    public static final String REMARK_02 = "remark_02";
    public static final String IS_PRINTEGERED = "is_prINTEGERed";
    public static final String STATUS = "status";
    public static final String DIVISION_ID = "division_id";
    /**
     * FROM_LOCATION_ID and TO_LOCATION_ID spell out FROM, unlike the FR_ prefix used in the
     * transfer detail table.
     */
    public static final String FROM_LOCATION_ID = "from_location_id";
    public static final String TO_LOCATION_ID = "to_location_id";
}
