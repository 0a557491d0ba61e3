/*
 * Content URI for uom rows, with BaseColumns' _ID and _COUNT names.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class UomModel extends BaseModel implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/uom");
}
