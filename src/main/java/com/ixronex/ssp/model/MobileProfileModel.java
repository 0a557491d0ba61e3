/*
 * Names the mobile_profile table, its content URI and the keys of a profile row holding a user id
 * and username with a device uuid, an fcm token and a db uuid.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class MobileProfileModel extends BaseModel implements BaseColumns{
    public static final String TABLE_NAME = "mobile_profile";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/"+TABLE_NAME);

    public static final String ID            = "id";
    public static final String USER_ID       = "user_id";
    public static final String USERNAME      = "username";
    public static final String DEVICE_UUID   = "device_uuid";
    public static final String FCM_TOKEN     = "fcm_token";
    public static final String DB_UUID       = "db_uuid";

}
