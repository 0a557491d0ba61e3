/*
 * Table name, column names and content URI for the system_file table, shared by SystemFileDb and
 * any other code that queries it.
 */
package com.ixronex.ssp.system.file;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixronex.ssp.model.BaseModel;

public class SystemFileModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "system_file";

    /**
     * This table's key column is "id", which is separate from the "_id" name that BaseColumns._ID
     * supplies through the implemented interface.
     */
    public static final String ID = "id";
    public static final String CODE = "code";
    public static final String FILE_NAME = "file_name";
    public static final String SRC = "src";
    public static final String STORE_TYPE = "store_type";
    public static final String PATH = "path";
    public static final String TYPE = "type";

    /**
     * The URI is the fixed authority prefix followed by the table name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
