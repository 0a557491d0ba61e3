/*
 * Names the mobile_bulletin table, its content URI and the keys of a bulletin row. The row holds
 * subject, urgent, division, four note and photo pairs, a fifth photo and one yes/no user column.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class MobileBulletinModel extends BaseModel implements BaseColumns{
	
	public static final String TABLE_NAME = "mobile_bulletin";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/mobile_bulletin");
    
    public static final String ID              = "id";
    public static final String SUBJECT         = "subject";
    public static final String URGENT          = "urgent";
    public static final String DIVISION_ID     = "division_id";
    public static final String NOTE_01         = "note_01";
    public static final String PHOTO_01        = "photo_01";
    public static final String NOTE_02         = "note_02";
    public static final String PHOTO_02        = "photo_02";
    public static final String NOTE_03         = "note_03";
    public static final String PHOTO_03        = "photo_03";
    public static final String NOTE_04         = "note_04";
    public static final String PHOTO_04        = "photo_04";
    /**
     * PHOTO_05 has no matching note column, unlike photos one to four, so code pairing notes with
     * photos by number stops at four.
     */
    public static final String PHOTO_05        = "photo_05";

    public static final String USERYESNO_01    = "useryesno_01";
}
