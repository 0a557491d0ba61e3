/*
 * Supplies the prch_ret_hdr table name, content URI and column-name constants. The columns cover
 * company, area, branch and division, document code and date, vendor and purchaser, term id, day
 * and code, header discounts and taxes, amounts paired with local amounts, delivery address and
 * contact, currency id and rate, status and a printed flag. PurchaseRetDtlModel names its parent
 * column hdr_id rather than after this table.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PurchaseRetHdrModel extends BaseModel implements BaseColumns {
	public final static String TABLE_NAME = "prch_ret_hdr";
    public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);
    
    public final static String ID = "id";
	public final static String COMPANY_ID = "company_id";
	public final static String AREA_ID = "area_id";
	/**
	 * Area and branch are each stored as both an id and a code column, so a row keeps the code
	 * alongside the id.
	 */
	public final static String AREA_CODE = "area_code";
	public final static String BRANCH_ID = "branch_id";
	public final static String BRANCH_CODE = "branch_code";
	public final static String DIVISION_ID = "division_id";
	public final static String DOC_CODE = "doc_code";
	public final static String DOC_DATE = "doc_date";
	public final static String REF_CODE = "ref_code";
	public final static String DESCRIPTION = "description";
	public final static String PURCHASER_ID = "purchaser_id";
	public final static String VENDOR_ID = "vendor_id";
	public final static String TERM_ID = "term_id";
	public final static String TERM_DAY = "term_day";
	public final static String TERM_CODE = "term_code";
	public final static String ORDER_TYPE = "order_type";
	public final static String ORDER_AMT = "order_amt";
	public final static String ORDER_LOCAL_AMT = "order_local_amt";
	/**
	 * Header discounts have four percent slots, half the eight on the detail lines.
	 */
	public final static String DISC_PERCENT_01 = "disc_percent_01";
	public final static String DISC_PERCENT_02 = "disc_percent_02";
	public final static String DISC_PERCENT_03 = "disc_percent_03";
	public final static String DISC_PERCENT_04 = "disc_percent_04";
	public final static String DISC_AMT = "disc_amt";
	public final static String DISC_LOCAL_AMT = "disc_local_amt";
	public final static String TAX_GROUP_ID = "tax_group_id";
	public final static String TAX_ID_01 = "tax_id_01";
	public final static String TAX_ID_02 = "tax_id_02";
	public final static String TAX_ID_03 = "tax_id_03";
	public final static String TAX_ID_04 = "tax_id_04";
	public final static String TAX_PERCENT_01 = "tax_percent_01";
	public final static String TAX_PERCENT_02 = "tax_percent_02";
	public final static String TAX_PERCENT_03 = "tax_percent_03";
	public final static String TAX_PERCENT_04 = "tax_percent_04";
	public final static String TAX_AMT = "tax_amt";
	public final static String TAX_LOCAL_AMT = "tax_local_amt";
	public final static String NET_AMT = "net_amt";
	public final static String NET_LOCAL_AMT = "net_local_amt";
	/**
	 * The delivery address spans four numbered line columns plus a separate postcode.
	 */
	public final static String DEL_ADDRESS_01 = "del_address_01";
	public final static String DEL_ADDRESS_02 = "del_address_02";
	public final static String DEL_ADDRESS_03 = "del_address_03";
	public final static String DEL_ADDRESS_04 = "del_address_04";
	public final static String DEL_POSTCODE = "del_postcode";
	public final static String CURRENCY_ID = "currency_id";
	/**
	 * currency_rate sits beside currency_id, and the _local_amt columns are stored separately, so
	 * this class holds no rule deriving one from the other.
	 */
	public final static String CURRENCY_RATE = "currency_rate";
	public final static String REMARK_01 = "remark_01";
	public final static String REMARK_02 = "remark_02";
	/**
	 * Only one user column is declared on the header, userfield_01.
	 */
	public final static String USERFIELD_01 = "userfield_01";
	public final static String DEL_ATTENTION = "del_attention";
	public final static String DEL_PHONE_01 = "del_phone_01";
	public final static String DEL_PHONE_02 = "del_phone_02";
	public final static String DEL_FAX_01 = "del_fax_01";
	public final static String DEL_FAX_02 = "del_fax_02";
	public final static String PROJECT_ID = "project_id";
	public final static String STATUS = "status";
	public final static String IS_PRINTED = "is_printed";
	public final static String AR_CN_ID = "ar_cn_id";
}
