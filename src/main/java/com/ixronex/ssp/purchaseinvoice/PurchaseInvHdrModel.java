/*
 * Holds column-name constants and the content URI for the gr_pi_hdr table, which stores purchase
 * invoice headers with document, vendor and division fields.
 */
package com.ixronex.ssp.purchaseinvoice;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixronex.ssp.model.BaseModel;

public class PurchaseInvHdrModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "gr_pi_hdr";
    public static final String ID = "id";
    public static final String DOC_DATE = "doc_date";
    public static final String DOC_CODE = "doc_code";
    public static final String VENDOR_ID = "vendor_id";
    public static final String REF_CODE = "ref_code";
    public static final String DIVISION_ID = "division_id";

    /**
     * Built the same way as the detail table's URI: the provider authority plus the table name.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);
}
