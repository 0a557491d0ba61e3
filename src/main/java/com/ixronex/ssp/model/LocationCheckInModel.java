/*
 * Defines the location_check_in table name, content URI and column keys for a salesman check-in
 * record. The keys cover check-in and checkout dates, coordinates and photos, and a customer id or
 * a temporary name with four address lines. They also cover branch, division and area ids, branch
 * and area codes, a reason, remark and description, a sync id and nine user columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class LocationCheckInModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "location_check_in";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/location_check_in");

    public static final String ID = "id";

    public static final String SALESMAN_ID = "salesman_id";

    public static final String REF_NO_01 = "ref_no_01";

    public static final String REF_NO_02 = "ref_no_02";

    /**
     * The constant name CHECK_IN_DATE has an underscore that the string lacks: the column is
     * "checkin_date", while CHECKOUT_DATE and "checkout_date" match.
     */
    public static final String CHECK_IN_DATE = "checkin_date";

    public static final String CHECKOUT_DATE = "checkout_date";

    public static final String BRANCH_ID = "branch_id";

    public static final String DIVISION_ID = "division_id";

    public static final String AREA_ID = "area_id";

    public static final String CUSTOMER_ID = "customer_id";

    public static final String TEMP_CUST_NAME = "temp_cust_name";

    public static final String TEMP_CUST_ADDRESS_01 = "temp_cust_address_01";

    public static final String TEMP_CUST_ADDRESS_02 = "temp_cust_address_02";

    public static final String TEMP_CUST_ADDRESS_03 = "temp_cust_address_03";

    public static final String TEMP_CUST_ADDRESS_04 = "temp_cust_address_04";

    /**
     * LAT and LNG carry no prefix, while the checkout pair below is named "checkout_lat" and
     * "checkout_lng", so the two positions sit in separate columns.
     */
    public static final String LAT = "lat";

    public static final String LNG = "lng";

    public static final String CHECKIN_PHOTO = "checkin_photo";

    public static final String CHECKOUT_PHOTO = "checkout_photo";

    public static final String CHECKOUT_LAT = "checkout_lat";

    public static final String CHECKOUT_LNG = "checkout_lng";

    public static final String REASON_ID = "reason_id";

    public static final String REMARK = "remark";

    public static final String DESCRIPTION = "description";

    /**
     * Branch and area keep codes next to their id columns; division has only an id column here.
     */
    public static final String BRANCH_CODE = "branch_code";

    public static final String AREA_CODE = "area_code";
    /* =============================================================
       Sync Metatable Field
       ============================================================= */
    public static final String SYNC_ID = "sync_id";

    /* =============================================================
       Softcodes Field
       ============================================================= */
    public static final String USERFIELD_01 = "userfield_01";

    public static final String USERFIELD_02 = "userfield_02";

    public static final String USERFIELD_03 = "userfield_03";

    /**
     * The user sets here run to three each, and both the constants and the strings carry the "_01"
     * style suffix.
     */
    public static final String USERNUMBER_01 = "usernumber_01";

    public static final String USERNUMBER_02 = "usernumber_02";

    public static final String USERNUMBER_03 = "usernumber_03";

    public static final String USERYESNO_01 = "useryesno_01";

    public static final String USERYESNO_02 = "useryesno_02";

    public static final String USERYESNO_03 = "useryesno_03";

}
