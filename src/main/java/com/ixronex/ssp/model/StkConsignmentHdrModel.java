/*
 * Declares the consignment header table's name, content URI and column names as constants. Detail
 * rows point to a row here through HDR_ID. The columns cover document identity, branch, area and
 * location, currency and totals, delivery contact and address, void details and print and export
 * flags.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class StkConsignmentHdrModel extends BaseModel implements BaseColumns {

    public static final String TABLE_NAME = "stk_consignment_hdr";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    public static final String ID = "id";
    /**
     * SYNC_ID is a column separate from ID, so a row's local key and its sync key can differ.
     */
    public static final String SYNC_ID = "sync_id";
    public static final String DOC_CODE = "doc_code";
    public static final String REF_CODE = "ref_code";
    public static final String DOC_DATE = "doc_date";
    public static final String REASON_ID = "reason_id";
    public static final String DESCRIPTION = "description";
    public static final String STOREKEEPER_ID = "storekeeper_id";
    public static final String CUSTOMER_ID = "customer_id";
    /**
     * Branch and area are each stored as an id and a code, in four columns in all.
     */
    public static final String BRANCH_ID = "branch_id";
    public static final String BRANCH_CODE = "branch_code";
    public static final String AREA_ID = "area_id";
    public static final String AREA_CODE = "area_code";
    /**
     * LOCATION_FROM_ID and LOCATION_TO_ID are separate from DEF_LOCATION_FROM and DEF_LOCATION_TO,
     * so a header can hold two pairs of from and to locations.
     */
    public static final String LOCATION_FROM_ID = "location_from_id";
    public static final String LOCATION_TO_ID = "location_to_id";
    /**
     * CURRENCY_RATE sits beside NET_AMT and NET_LOCAL_AMT, but this class only names these columns
     * and does no conversion.
     */
    public static final String CURRENCY_ID = "currency_id";
    public static final String CURRENCY_RATE = "currency_rate";
    public static final String NET_AMT = "net_amt";
    public static final String NET_LOCAL_AMT = "net_local_amt";
    public static final String REMARK_01 = "remark_01";
    public static final String REMARK_02 = "remark_02";
    public static final String STATUS = "status";
    /**
     * Sixteen generic columns follow, in four groups of four suffixed 01 to 04: userfield,
     * usernumber, userdate and useryesno.
     */
    public static final String USERFIELD_01 = "userfield_01";
    public static final String USERFIELD_02 = "userfield_02";
    public static final String USERFIELD_03 = "userfield_03";
    public static final String USERFIELD_04 = "userfield_04";
    public static final String USERNUMBER_01 = "usernumber_01";
    public static final String USERNUMBER_02 = "usernumber_02";
    public static final String USERNUMBER_03 = "usernumber_03";
    public static final String USERNUMBER_04 = "usernumber_04";
    public static final String USERDATE_01 = "userdate_01";
    public static final String USERDATE_02 = "userdate_02";
    public static final String USERDATE_03 = "userdate_03";
    public static final String USERDATE_04 = "userdate_04";
    public static final String USERYESNO_01 = "useryesno_01";
    public static final String USERYESNO_02 = "useryesno_02";
    public static final String USERYESNO_03 = "useryesno_03";
    public static final String USERYESNO_04 = "useryesno_04";
    /**
     * Delivery contact columns come in numbered pairs, and the address takes four numbered lines
     * plus a postcode.
     */
    public static final String DEL_PHONE_01 = "del_phone_01";
    public static final String DEL_PHONE_02 = "del_phone_02";
    public static final String DEL_FAX_01 = "del_fax_01";
    public static final String DEL_FAX_02 = "del_fax_02";
    public static final String DEF_LOCATION_FROM = "def_location_from";
    public static final String DEF_LOCATION_TO = "def_location_to";
    public static final String DEL_ATTENTION = "del_attention";
    public static final String DEL_ADDRESS_01 = "del_address_01";
    public static final String DEL_ADDRESS_02 = "del_address_02";
    public static final String DEL_ADDRESS_03 = "del_address_03";
    public static final String DEL_ADDRESS_04 = "del_address_04";
    public static final String DEL_POSTCODE = "del_postcode";
    public static final String VOIDED = "voided";
    /**
     * The constant is named VOIDEDBY but its value is "voidby", so queries must be built from the
     * constant and not from its spelling.
     */
    public static final String VOIDEDBY = "voidby";
    public static final String VOID_REASON_ID = "void_reason_id";
    public static final String VOID_REMARK = "void_remark";
    public static final String IS_PRINTED = "is_printed";
    public static final String DIVISION_ID = "division_id";
    public static final String COMPANY_ID = "company_id";
    /**
     * IS_PRINTED and IS_EXPORTED are separate flag columns, so printing and exporting are tracked
     * independently.
     */
    public static final String IS_EXPORTED = "is_exported";
}
