/*
 * Names the item image table, its content URI and its column keys as string constants, with no
 * instance state or behaviour of its own.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemImageModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "item_image";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/itemimage");

     /**
      * The row key is the plain column "id", not the "_id" string that BaseColumns supplies as
      * _ID.
      */
     public static final String ID = "id";
     public static final String ITEM_ID = "item_id";
     public static final String DESCRIPTION = "description";
     public static final String DESCRIPTION1 = "description1";
     public static final String DESCRIPTION2 = "description2";
     public static final String PICTURE = "picture";
     public static final String THUMBNAIL = "thumbnail";
}
