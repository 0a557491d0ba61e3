/*
 * Names the debtor_payment_image table and its content URI; each row holds a PICTURE column and a
 * THUMBNAIL column plus an HDR_ID column, named the same as in the debtor payment detail and
 * reference tables.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DebtorPaymentImageModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "debtor_payment_image";
    public static final String ID = "id";
    public static final String HDR_ID = "hdr_id";
    public static final String REMARK = "remark";
    public static final String ATTACHMENT_TYPE = "attachment_type";
    public static final String PICTURE = "picture";
    /**
     * There are four columns of each user type (userfield, usernumber, userdate and useryesno),
     * with one-digit constant names over two-digit column strings.
     */
    public static final String USERFIELD_1 = "userfield_01";
    public static final String USERFIELD_2 = "userfield_02";
    public static final String USERFIELD_3 = "userfield_03";
    public static final String USERFIELD_4 = "userfield_04";
    public static final String USERNUMBER_1 = "usernumber_01";
    public static final String USERNUMBER_2 = "usernumber_02";
    public static final String USERNUMBER_3 = "usernumber_03";
    public static final String USERNUMBER_4 = "usernumber_04";
    public static final String USERDATE_1 = "userdate_01";
    public static final String USERDATE_2 = "userdate_02";
    public static final String USERDATE_3 = "userdate_03";
    public static final String USERDATE_4 = "userdate_04";
    public static final String USERYESNO_1 = "useryesno_01";
    public static final String USERYESNO_2 = "useryesno_02";
    public static final String USERYESNO_3 = "useryesno_03";
    public static final String USERYESNO_4 = "useryesno_04";
    /**
     * THUMBNAIL comes after the user columns, but callers pick constants by name, so its place in
     * this list does not matter.
     */
    public static final String THUMBNAIL = "thumbnail";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/debtor_payment_image");
}
