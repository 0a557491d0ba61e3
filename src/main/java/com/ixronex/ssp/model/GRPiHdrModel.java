/*
 * Supplies the table name, content URI and column-name strings for the gr_pi_hdr table, so code
 * that queries, inserts or reads cursors can name columns without repeating literals. The class
 * holds no state and runs no logic except building the URI once when it is initialized. Each
 * column value is a compile-time constant, so Java copies the literal into every caller, and
 * callers must be recompiled if a value changes.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns adds the inherited _ID ("_id") and _COUNT ("_count") constants. The ID declared
 * below is the separate string "id", so the two cannot be swapped.
 */
public class GRPiHdrModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "gr_pi_hdr";
    /**
     * The path is built from TABLE_NAME, so renaming the table also changes this URI. Uri.parse
     * runs once, when the class is initialized.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    /**
     * Money columns come in pairs, each amount beside a _local_ twin, with currency_id and
     * currency_rate on the same row. Tax is spread over four numbered tax_id/tax_percent slots and
     * discount over eight disc_percent slots. Every slot number is zero-padded to two digits.
     */
    public static final String
            ID = "id",
            BRANCH_ID = "branch_id",
            COMPANY_ID = "company_id",
            AREA_ID = "area_id",
            PROJECT_ID = "project_id",
            DIVISION_ID = "division_id",
            VENDOR_ID = "vendor_id",
            TERM_ID = "term_id",
            CURRENCY_ID = "currency_id",
            TAX_GROUP_ID = "tax_group_id",
            GR_CODE = "gr_code",
            PI_CODE = "pi_code",
            DOC_DATE = "doc_date",
            REF_CODE = "ref_code",
            DESCRIPTION = "description",
            TERM_CODE = "term_code",
            TERM_DAY = "term_day",
            DUE_DATE = "due_date",
            REMARK_01 = "remark_01",
            REMARK_02 = "remark_02",
            ATTENTION = "attention",
            PHONE_01 = "phone_01",
            PHONE_02 = "phone_02",
            FAX_01 = "fax_01",
            FAX_02 = "fax_02",
            ADDRESS_04 = "address_04",
            ADDRESS_03 = "address_03",
            ADDRESS_02 = "address_02",
            ADDRESS_01 = "address_01",
            POSTCODE = "postcode",
            AREA_CODE = "area_code",
            BRANCH_CODE = "branch_code",
            PAYMENT_METHOD_ID = "payment_method_id",
            CURRENCY_RATE = "currency_rate",
            STATUS = "status",
            IS_EXPORTED = "is_exported",
            PURCHASER_ID = "purchaser_id",
            LOCATION_ID = "location_id",
            ORDER_AMT = "order_amt",
            ORDER_LOCAL_AMT = "order_local_amt",
            DISC_AMT = "disc_amt",
            DISC_LOCAL_AMT = "disc_local_amt",
            TAX_AMT = "tax_amt",
            TAX_LOCAL_AMT = "tax_local_amt",
            NET_AMT = "net_amt",
            NET_LOCAL_AMT = "net_local_amt",
            INVOICE_CREATED = "invoice_created",
            INVOICE_CREATEDBY = "invoice_createdby",
            IS_RECEIVE_PRINTED = "is_receive_printed",
            IS_INVOICE_PRINTED = "is_invoice_printed",
            ORDER_TYPE = "order_type",
            PURCHASE_TYPE = "purchase_type",
            USERFIELD_01 = "userfield_01",
            USERFIELD_02 = "userfield_02",
            USERFIELD_03 = "userfield_03",
            USERFIELD_04 = "userfield_04",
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
            DISC_PERCENT_08 = "disc_percent_08";
}
