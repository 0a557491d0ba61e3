/*
 * Holds string constants for the rr_cn_hdr table: its name, one constant per column, and a content
 * URI built from the shared authority and the table path. Nothing here holds state or runs logic.
 * Each value is the exact column spelling that queries, selections and ContentValues keys must
 * use. Several values, such as "order_amt" and "tax_group_id", are the same strings defined in the
 * other model classes.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Through BaseColumns the class also exposes _ID with the value "_id". That is a different string
 * from ID, whose value is "id", so the two constants cannot be swapped in a projection.
 */
public class RrCnHdrModel extends BaseModel implements BaseColumns {
	
	public static final String TABLE_NAME 		= "rr_cn_hdr";
	/**
	 * Same value as AUTHORITY in the other model classes; kept private, so only CONTENT_URI below
	 * uses it.
	 */
	private static final String AUTHORITY 		= "com.ixronex.ssp.model";
	public static final String ID 				= "id";
	/**
	 * Three code columns sit side by side: cn_code, rr_code and ref_code. Each constant carries
	 * its own column name, so picking the wrong one queries a different column without any error.
	 */
	public static final String CN_CODE 			= "cn_code";
	public static final String RR_CODE 			= "rr_code";
	public static final String REF_CODE 		= "ref_code";
	public static final String BRANCH_ID 		= "branch_id";
	public static final String BRANCH_CODE 		= "branch_code";
	public static final String DIVISION_ID 		= "division_id";
	public static final String DOC_DATE 		= "doc_date";
	public static final String SALESMAN_ID 		= "salesman_id";
	public static final String AREA_ID 			= "area_id";
	public static final String AREA_CODE 		= "area_code";
	public static final String CUSTOMER_ID 		= "customer_id";
	public static final String DEL_ATTENTION 	= "del_attention";
	/**
	 * The delivery contact block has an attention line, four address lines, a postcode, two phones
	 * and two faxes, each with a two-digit suffix. The billing block below repeats the same shape
	 * with a bill_ prefix.
	 */
	public static final String DEL_ADDRESS_01 	= "del_address_01";
	public static final String DEL_ADDRESS_02 	= "del_address_02";
	public static final String DEL_ADDRESS_03 	= "del_address_03";
	public static final String DEL_ADDRESS_04 	= "del_address_04";
	public static final String DEL_POSTCODE 	= "del_postcode";
	public static final String DEL_PHONE_01 	= "del_phone_01";
	public static final String DEL_PHONE_02 	= "del_phone_02";
	public static final String DEL_FAX_01 		= "del_fax_01";
	public static final String DEL_FAX_02 		= "del_fax_02";
	public static final String BILL_ATTENTION 	= "bill_attention";
	public static final String BILL_ADDRESS_01 	= "bill_address_01";
	public static final String BILL_ADDRESS_02 	= "bill_address_02";
	public static final String BILL_ADDRESS_03 	= "bill_address_03";
	public static final String BILL_ADDRESS_04 	= "bill_address_04";
	public static final String BILL_POSTCODE 	= "bill_postcode";
	public static final String BILL_PHONE_01 	= "bill_phone_01";
	public static final String BILL_PHONE_02 	= "bill_phone_02";
	public static final String BILL_FAX_01 		= "bill_fax_01";
	public static final String BILL_FAX_02 		= "bill_fax_02";
	public static final String TERM_ID 			= "term_id";
	public static final String TERM_CODE 		= "term_code";
	/**
	 * due_date sits beside the term columns; the sales order and sales return headers define
	 * term_day but no due_date.
	 */
	public static final String DUE_DATE		 	= "due_date";
	public static final String TERM_DAY			= "term_day";
	public static final String DESCRIPTION 		= "description";
	public static final String REMARK_01	 	= "remark_01";
	public static final String REMARK_02	 	= "remark_02";
	public static final String STATUS 			= "status";
	/**
	 * This table has two printed flags, is_printed and is_cn_printed. The sales order and sales
	 * return headers carry only is_printed.
	 */
	public static final String IS_PRINTED		= "is_printed";
	public static final String IS_CN_PRINTED	= "is_cn_printed";
	public static final String CURRENCY_ID 		= "currency_id";
	public static final String CURRENCY_RATE	= "currency_rate";
	public static final String COMPANY_ID		= "company_id";
	public static final String ORDER_AMT		= "order_amt";
	/**
	 * Eight header discount percentages, 01 to 08, compared with twelve on the rr_cn_dtl lines.
	 */
	public static final String DISC_PERCENT_01 	= "disc_percent_01";
	public static final String DISC_PERCENT_02 	= "disc_percent_02";
	public static final String DISC_PERCENT_03 	= "disc_percent_03";
	public static final String DISC_PERCENT_04 	= "disc_percent_04";
	public static final String DISC_PERCENT_05 	= "disc_percent_05";
	public static final String DISC_PERCENT_06 	= "disc_percent_06";
	public static final String DISC_PERCENT_07 	= "disc_percent_07";
	public static final String DISC_PERCENT_08 	= "disc_percent_08";
	public static final String DISC_AMT			= "disc_amt";
	public static final String TAX_ID_01 		= "tax_id_01";
	public static final String TAX_PERCENT_01	= "tax_percent_01";
	public static final String TAX_ID_02		= "tax_id_02";
	public static final String TAX_PERCENT_02	= "tax_percent_02";
	public static final String TAX_ID_03		= "tax_id_03";
	public static final String TAX_PERCENT_03	= "tax_percent_03";
	public static final String TAX_ID_04		= "tax_id_04";
	public static final String TAX_PERCENT_04	= "tax_percent_04";
	public static final String TAX_AMT			= "tax_amt";
	public static final String NET_AMT			= "net_amt";
	/**
	 * Each of the order, disc, net and tax amounts has a matching local_amt column, and the header
	 * also carries currency_id and currency_rate.
	 */
	public static final String ORDER_LOCAL_AMT	= "order_local_amt";
	public static final String DISC_LOCAL_AMT	= "disc_local_amt";
	public static final String NET_LOCAL_AMT	= "net_local_amt";
	public static final String TAX_LOCAL_AMT 	= "tax_local_amt";
	public static final String TAX_GROUP_ID 	= "tax_group_id";
	public static final String PROJECT_ID		= "project_id";
	public static final String USERFIELD_01		= "userfield_01";
	public static final String USERNUMBER_04	= "usernumber_04";
	public static final String CN_CREATED		= "cn_created";
	/**
	 * The value is "cn_createdby", with no underscore before "by".
	 */
	public static final String CN_CREATEDBY	= "cn_createdby";
	
	public static final Uri CONTENT_URI         = Uri.parse("content://" + AUTHORITY + "/rr_cn_hdr");
}
