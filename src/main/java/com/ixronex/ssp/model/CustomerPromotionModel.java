/*
 * Names the customer_promotion table, its columns and its content URI, tying a promotion header to
 * a customer and a division through id columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * ID here is the column "id", not the "_id" that BaseColumns._ID names.
 */
public class CustomerPromotionModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "customer_promotion";
    public static final String ID = "id";
    public static final String PROMOTION_HDR_ID = "promotion_hdr_id";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String DIVISION_ID = "division_id";
    /**
     * There are four each of userfield, usernumber and useryesno columns; the constants drop the
     * leading zero that the column strings keep, so USERFIELD_1 maps to userfield_01.
     */
    public static final String USERFIELD_1 = "userfield_01";
    public static final String USERFIELD_2 = "userfield_02";
    public static final String USERFIELD_3 = "userfield_03";
    public static final String USERFIELD_4 = "userfield_04";
    public static final String USERNUMBER_1 = "usernumber_01";
    public static final String USERNUMBER_2 = "usernumber_02";
    public static final String USERNUMBER_3 = "usernumber_03";
    public static final String USERNUMBER_4 = "usernumber_04";
    public static final String USERYESNO_1 = "useryesno_01";
    public static final String USERYESNO_2 = "useryesno_02";
    public static final String USERYESNO_3 = "useryesno_03";
    public static final String USERYESNO_4 = "useryesno_04";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/customer_promotion");
}
