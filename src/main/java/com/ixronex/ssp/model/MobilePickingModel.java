/*
 * Names the mobile_picking table, a content URI built from its table name, and the keys of a
 * picking row: code, date, packing tag, picker id and code, mode and status.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class MobilePickingModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "mobile_picking";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/"+TABLE_NAME);
    
    public static final String ID = "id";
    public static final String PICKING_CODE = "picking_code";
    public static final String PICKING_DATE = "picking_date";
    public static final String PACKING_TAG = "packing_tag";
    public static final String PICKER_ID = "picker_id";
    public static final String PICKER_CODE = "picker_code";
    public static final String MODE = "mode";
    public static final String STATUS = "status";
}
