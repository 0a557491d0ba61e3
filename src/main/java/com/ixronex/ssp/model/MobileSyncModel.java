/*
 * Names the mobile_sync table, its content URI and three keys, id, doc_type and doc_id; the print
 * history model uses the same doc_type and doc_id strings.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class MobileSyncModel extends BaseModel implements BaseColumns {

    public static final String TABLE_NAME = "mobile_sync";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/"+TABLE_NAME);

    public static final String ID = "id";
    public static final String DOC_TYPE = "doc_type";
    public static final String DOC_ID = "doc_id";
}
