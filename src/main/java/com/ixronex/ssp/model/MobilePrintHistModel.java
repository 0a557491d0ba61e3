/*
 * Names the mobile_print_hist table, its content URI and the keys of a row holding a document type
 * and id, a print date and a type.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class MobilePrintHistModel extends BaseModel implements BaseColumns {

    public static final String TABLE_NAME = "mobile_print_hist";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/"+TABLE_NAME);

    public static final String ID = "id";
    public static final String DOC_TYPE = "doc_type";
    public static final String DOC_ID = "doc_id";
    public static final String PRINT_DATE = "print_date";
    public static final String TYPE = "type";
}
