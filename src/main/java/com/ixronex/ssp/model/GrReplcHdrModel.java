/*
 * Supplies the table name, content URI and column-name strings for the goods_replacement_hdr
 * table, for use wherever that table is read or written. The constants hold no state. Only
 * CONTENT_URI is computed, once, when the class is initialized. Every column string is a
 * compile-time constant, so it is inlined into callers, and a change to a value takes effect only
 * after those callers are rebuilt.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns contributes _ID ("_id") and _COUNT ("_count"). The ID constant below holds "id", a
 * different column name.
 */
public class GrReplcHdrModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "goods_replacement_hdr";
    /**
     * The URI path is TABLE_NAME unchanged, so renaming the table renames the path too.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    /**
     * Delivery contact and address columns carry a del_ prefix, and the addresses are declared
     * from 04 down to 01. Declaration order has no effect on the values. Void details sit in
     * voided, voidedby, void_reason_id and void_remark. Amounts pair with _local_ columns next to
     * currency_rate. There are four tax slots, eight discount slots and four user slots of each
     * kind. Every slot suffix is two digits.
     */
    public static final String
            ID = "id",
            BRANCH_ID = "branch_id",
            COMPANY_ID = "company_id",
            AREA_ID = "area_id",
            PROJECT_ID = "project_id",
            DIVISION_ID = "division_id",
            CUSTOMER_ID = "customer_id",
            AR_CN_ID = "ar_cn_id",
            SALESMAN_ID = "salesman_id",
            TERM_ID = "term_id",
            CURRENCY_ID = "currency_id",
            TAX_GROUP_ID = "tax_group_id",
            DOC_CODE = "doc_code",
            REF_CODE = "ref_code",
            DOC_DATE = "doc_date",
            DESCRIPTION = "description",
            REMARK_01 = "remark_01",
            REMARK_02 = "remark_02",
            TERM_CODE = "term_code",
            TERM_DAY = "term_day",
            DEL_ATTENTION = "del_attention",
            DEL_PHONE_01 = "del_phone_01",
            DEL_PHONE_02 = "del_phone_02",
            DEL_FAX_01 = "del_fax_01",
            DEL_FAX_02 = "del_fax_02",
            DEL_ADDRESS_04 = "del_address_04",
            DEL_ADDRESS_03 = "del_address_03",
            DEL_ADDRESS_02 = "del_address_02",
            DEL_ADDRESS_01 = "del_address_01",
            DEL_POSTCODE = "del_postcode",
            AREA_CODE = "area_code",
            BRANCH_CODE = "branch_code",
            CURRENCY_RATE = "currency_rate",
            ORDER_AMT = "order_amt",
            ORDER_LOCAL_AMT = "order_local_amt",
            DISC_AMT = "disc_amt",
            DISC_LOCAL_AMT = "disc_local_amt",
            TAX_AMT = "tax_amt",
            TAX_LOCAL_AMT = "tax_local_amt",
            NET_AMT = "net_amt",
            NET_LOCAL_AMT = "net_local_amt",
            STATUS = "status",
            IS_PRINTED = "is_printed",
            IS_EXPORTED = "is_exported",
            USERDATE_01 = "userdate_01",
            USERFIELD_01 = "userfield_01",
            USERNUMBER_01 = "usernumber_01",
            USERYESNO_01 = "useryesno_01",
            USERDATE_02 = "userdate_02",
            USERFIELD_02 = "userfield_02",
            USERNUMBER_02 = "usernumber_02",
            USERYESNO_02 = "useryesno_02",
            USERDATE_03 = "userdate_03",
            USERFIELD_03 = "userfield_03",
            USERNUMBER_03 = "usernumber_03",
            USERYESNO_03 = "useryesno_03",
            USERDATE_04 = "userdate_04",
            USERFIELD_04 = "userfield_04",
            USERNUMBER_04 = "usernumber_04",
            USERYESNO_04 = "useryesno_04",
            VOIDED = "voided",
            VOIDEDBY = "voidedby",
            VOID_REASON_ID = "void_reason_id",
            VOID_REMARK = "void_remark",
            TAX_ID_01 = "tax_id_01",
            TAX_ID_02 = "tax_id_02",
            TAX_ID_03 = "tax_id_03",
            TAX_ID_04 = "tax_id_04",
            TAX_PERCENT_01 = "tax_percent_01",
            TAX_PERCENT_02 = "tax_percent_02",
            TAX_PERCENT_03 = "tax_percent_03",
            TAX_PERCENT_04 = "tax_percent_04",
            DISC_PERCENT_01 = "disc_percent_01",
            DISC_PERCENT_02 = "disc_percent_02",
            DISC_PERCENT_03 = "disc_percent_03",
            DISC_PERCENT_04 = "disc_percent_04",
            DISC_PERCENT_05 = "disc_percent_05",
            DISC_PERCENT_06 = "disc_percent_06",
            DISC_PERCENT_07 = "disc_percent_07",
            DISC_PERCENT_08 = "disc_percent_08",
            ORDER_TYPE = "order_type";
}
