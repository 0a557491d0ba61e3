/*
 * Gives the grn_inv table its table name, its content URI and a string constant for each column
 * name. Many constants here have the same names and values as those in PrchOdrModel and
 * GrnInvDtlModel: STATUS, the term columns, the currency columns, and the discount, tax and amount
 * columns. A row of either table can therefore be read with the same column strings. The class
 * holds no state and has no methods.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class GrnInvModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "grn_inv";

    /**
     * The last path segment of the URI is the table name, under the same authority as the other
     * models.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/grn_inv");

    /**
     * "id" is a column of its own, apart from the "_id" name inherited through BaseColumns.
     */
    public static final String ID = "id";
    public static final String STATUS = "status";
    public static final String DIVISION_ID = "division_id";
    public static final String COMPANY_ID = "company_id";
    public static final String PROJECT_ID = "project_id";

    public static final String DOC_DATE = "doc_date";

    /**
     * A row has two separate code columns, GRN_CODE and INV_CODE. PrchOdrModel has a single
     * DOC_CODE in their place.
     */
    public static final String GRN_CODE = "grn_code";
    public static final String INV_CODE = "inv_code";
    public static final String ORDER_TYPE = "order_type";
    public static final String PURCHASER_ID = "purchaser_id";
    public static final String VENDOR_ID = "vendor_id";
    public static final String REF_CODE = "ref_code";
    public static final String REMARK_01 = "remark_01";
    public static final String REMARK_02 = "remark_02";
    public static final String TERM_CODE = "term_code";
    public static final String TERM_ID = "term_id";
    public static final String TERM_DAY = "term_day";
    public static final String IS_PRINTEGERED = "is_prINTEGERed";
    public static final String IS_EXPORTED = "is_exported";

    public static final String CURRENCY_CODE = "currency_code";
    public static final String CURRENCY_RATE = "currency_rate";
    public static final String ORDER_AMT = "order_amt";
    public static final String DISC_AMT = "disc_amt";
    /**
     * Four numbered discount percent columns sit beside one DISC_AMT, and the tax columns follow
     * the same pattern.
     */
    public static final String DISC_PERCENT_01 = "disc_percent_01";
    public static final String DISC_PERCENT_02 = "disc_percent_02";
    public static final String DISC_PERCENT_03 = "disc_percent_03";
    public static final String DISC_PERCENT_04 = "disc_percent_04";
    public static final String TAX_AMT = "tax_amt";
    public static final String TAX_PERCENT_01 = "tax_percent_01";
    public static final String TAX_PERCENT_02 = "tax_percent_02";
    public static final String TAX_PERCENT_03 = "tax_percent_03";
    public static final String TAX_PERCENT_04 = "tax_percent_04";
    public static final String NET_AMT = "net_amt";

}
