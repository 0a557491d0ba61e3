/*
 * Names the delivery_tracking table, its columns and its content URI, plus one int status value.
 * Each row carries a DO_INV_HDR_ID column along with shipment, transport, driver and delivery man
 * details.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DeliveryTrackingModel extends BaseModel implements BaseColumns{
    public static final String TABLE_NAME = "delivery_tracking";
    public static final String ID = "id";
    public static final String DO_INV_HDR_ID = "do_inv_hdr_id";
    public static final String SHIPMENT_DATE = "shipment_date";
    public static final String TRANSPORT_CODE = "transport_code";
    public static final String DRIVER_NAME = "driver_name";
    public static final String SHIPMENT_CREATED = "shipment_created";
    public static final String STATUS = "status";
    public static final String REASON_ID = "reason_id";
    /**
     * Driver name columns run from 1 to 4 but delivery man columns run from 1 to 5, so
     * DELIVERY_MAN_5 has no numbered driver partner; DRIVER_NAME also exists without a number.
     */
    public static final String DRIVER_NAME_1 = "driver_name_01";
    public static final String DELIVERY_MAN_1 = "delivery_man_01";
    public static final String DRIVER_NAME_2 = "driver_name_02";
    public static final String DELIVERY_MAN_2 = "delivery_man_02";
    public static final String DRIVER_NAME_3 = "driver_name_03";
    public static final String DELIVERY_MAN_3 = "delivery_man_03";
    public static final String DRIVER_NAME_4 = "driver_name_04";
    public static final String DELIVERY_MAN_4 = "delivery_man_04";
    public static final String DELIVERY_MAN_5 = "delivery_man_05";
    /**
     * There are four each of userfield, usernumber and useryesno columns, and no userdate columns
     * in this table.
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

    /**
     * This is an int value, not a column name, declared beside the STATUS column; compare against
     * it instead of repeating the literal 1.
     */
    public static final int STATUS_FULFILL = 1;
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/delivery_tracking");
}
