/*
 * Names the division_location table and its content URI, linking a division to a location, with a
 * SEQUENCE column stored on each link.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DivisionLocationModel extends BaseModel implements BaseColumns{
    public static final String TABLE_NAME = "division_location";
    public static final String ID = "id";
    public static final String DIVISION_ID = "division_id";
    public static final String LOCATION_ID = "location_id";
    public static final String SEQUENCE = "sequence";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/division_location");
}
