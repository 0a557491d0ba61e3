/*
 * Constants for the user table: its name, its content URI and its id column, plus the _ID and
 * _COUNT names from BaseColumns.
 */
package com.ixronex.ssp.user;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixronex.ssp.model.BaseModel;

public class UserModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "user";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/user");

    public static final String ID = "id";
}
