/*
 * Declares a minimal stock count table with only an id and a document date, plus its content URI.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class StkCountModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "stk_count";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
    public static final String ID = "id";
    public static final String DOC_DATE = "doc_date";
}
