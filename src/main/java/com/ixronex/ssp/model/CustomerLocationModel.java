/*
 * Names the customer_location table, its columns and its content URI as constants, linking a
 * customer to a location and a customer branch through id columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CustomerLocationModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "customer_location";
    public static final String ID = "id";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String LOCATION_ID = "location_id";
    public static final String CUSTOMER_BRANCH_ID = "customer_branch_id";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/customer_location");
}
