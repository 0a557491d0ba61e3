/*
 * Content URI for area rows; BaseColumns adds the _ID and _COUNT column names.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class AreaModel extends BaseModel implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/area");
}
