package com.ixronex.ssp.model;

import android.net.Uri;

public class AreaModel extends BaseModel {
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/area");
}
