/*
 * Holds the constants for the customer_ob table; its content URI path is spelled customerob,
 * without the underscore in TABLE_NAME, so URI matching must use that spelling.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CustomerOBModel extends BaseModel implements BaseColumns{
    public static final String TABLE_NAME = "customer_ob";
    public static final String ID = "id";
    public static final String CUSTOMER_CODE = "customer_code";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String OB_AMOUNT = "ob_amount";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/customerob");
}
