/*
 * Constants for the location table: its name, content URI, column keys, and the two string values
 * used for the stock location flag.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class LocationModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "location";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/location");

    public static final String ID = "id";
    public static final String CODE = "code";
    public static final String DESCRIPTION = "description";
    public static final String IS_ACTIVE = "is_active";
    public static final String IS_STOCK_LOCATION = "is_stock_location";
    public static final String IS_TRANSITORY = "is_transitory";
    public static final String IS_CONSIGNMENT = "is_consignment";
    public static final String SHOW_MOBILE_RETURN = "show_mobile_return";

    /**
     * The flag values are the strings "1" and "0", not numbers, so they compare equal only to the
     * text form of the stored value.
     */
    public static final String STOCK_LOCATION_YES = "1";
    public static final String STOCK_LOCATION_NO = "0";
}
