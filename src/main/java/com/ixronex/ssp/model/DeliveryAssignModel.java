/*
 * Names the delivery_assign table and its columns; its content URI path is delivery_assign_model,
 * which differs from TABLE_NAME, so URI matching must use that path.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DeliveryAssignModel extends BaseModel implements BaseColumns{
    public static final String TABLE_NAME = "delivery_assign";
    public static final String ID = "id";
    public static final String DATE = "date";
    public static final String DRIVER = "driver";
    public static final String DELIVERYMAN_01 = "deliveryman_01";
    public static final String DELIVERYMAN_02 = "deliveryman_02";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/delivery_assign_model");
}
