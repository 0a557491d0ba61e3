/*
 * Names the debtor_payment_hdr table, its columns and its content URI as constants, with no state
 * or methods. The debtor_payment_dtl, debtor_payment_ref and debtor_payment_image models in this
 * package each declare an HDR_ID column beside this header table, and rows of those tables are
 * tied to a header through it.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DebtorPaymentHdrModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "debtor_payment_hdr";
    public static final String ID = "id";
    public static final String COMPANY_ID = "company_id";
    public static final String DOC_CODE = "doc_code";
    public static final String DOC_DATE = "doc_date";
    /**
     * PAYMENT_TYPE and PAYMENT_METHOD_ID are two separate columns, the second stored as an id.
     */
    public static final String PAYMENT_TYPE = "payment_type";
    public static final String PAYMENT_METHOD_ID = "payment_method_id";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String SALESMAN_ID = "salesman_id";
    public static final String PROJECT_ID = "project_id";
    public static final String DIVISION_ID = "division_id";
    /**
     * CURRENCY_ID and CURRENCY_RATE sit on the same row as the amount pairs below, where
     * PAYMENT_AMT pairs with PAYMENT_LOCAL_AMT and BALANCE_AMT pairs with BALANCE_LOCAL_AMT.
     */
    public static final String CURRENCY_ID = "currency_id";
    public static final String CURRENCY_RATE = "currency_rate";
    public static final String CHEQUE_NO = "cheque_no";
    public static final String CHEQUE_DATE = "cheque_date";
    /**
     * PAYMENT_AMT, BANK_CHARGE_AMT and NET_PAYMENT_AMT are three stored columns that this class
     * does not derive from one another, so whatever writes a row sets each one itself.
     */
    public static final String PAYMENT_AMT = "payment_amt";
    public static final String BANK_CHARGE_AMT = "bank_charge_amt";
    public static final String NET_PAYMENT_AMT = "net_payment_amt";
    public static final String BALANCE_AMT = "balance_amt";
    public static final String BALANCE_LOCAL_AMT = "balance_local_amt";
    public static final String PAYMENT_LOCAL_AMT = "payment_local_amt";
    public static final String TOTAL_KO_AMT = "total_ko_amt";
    public static final String DESCRIPTION = "description";
    public static final String REMARK = "remark";
    public static final String STATUS = "status";
    public static final String IS_PRINTED = "is_printed";
    public static final String DN_REFS = "dn_refs";
    /**
     * These constants keep the underscore in both the name and the column (user_field_01), unlike
     * the userfield_01 columns of other tables in this package, so the two spellings cannot be
     * swapped.
     */
    public static final String USER_FIELD_01 = "user_field_01";
    public static final String USER_FIELD_02 = "user_field_02";
    public static final String USER_FIELD_03 = "user_field_03";
    public static final String USER_FIELD_04 = "user_field_04";
    public static final String USERDATE_01 = "userdate_01";
    public static final String USERDATE_02 = "userdate_02";
    public static final String USERDATE_03 = "userdate_03";
    public static final String USERDATE_04 = "userdate_04";
    /**
     * Only one usernumber column is declared here, next to four userdate and four useryesno
     * columns.
     */
    public static final String USERNUMBER_01 = "usernumber_01";
    public static final String USERYESNO_01 = "useryesno_01";
    public static final String USERYESNO_02 = "useryesno_02";
    public static final String USERYESNO_03 = "useryesno_03";
    public static final String USERYESNO_04 = "useryesno_04";
    public static final String REF_NO_01 = "ref_no_01";
    public static final String REF_NO_02 = "ref_no_02";


    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/debtor_payment_hdr");
}
