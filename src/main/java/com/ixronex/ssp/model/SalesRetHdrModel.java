/*
 * Holds string constants for the sales_ret_hdr table: its name, one constant per column, and a
 * content URI under the shared authority. Nothing here keeps state or runs code beyond building
 * that URI once when the class initialises. The values are the exact column spellings used in
 * queries and ContentValues keys. Most names repeat those of sales_odr_hdr, so the same constant
 * string reads the matching column in either table.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * BaseColumns supplies _ID as "_id", which is not the "id" value held by ID.
 */
public class SalesRetHdrModel extends BaseModel implements BaseColumns {
	
	public static final String TABLE_NAME 		= "sales_ret_hdr";
	/**
	 * Same authority string as the other model classes; private, so only CONTENT_URI reads it.
	 */
	private static final String AUTHORITY 		= "com.ixronex.ssp.model";
	public static final String ID 				= "id";
	public static final String DOC_CODE 		= "doc_code";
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
	 * Only a delivery contact block is defined, with four address lines, two phones and two faxes;
	 * there are no bill_ columns.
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
	public static final String TERM_ID 			= "term_id";
	public static final String TERM_CODE 		= "term_code";
	public static final String TERM_DAY			= "term_day";
	public static final String DESCRIPTION 		= "description";
	public static final String REMARK_01	 	= "remark_01";
	public static final String REMARK_02 = "remark_02";
	public static final String STATUS 			= "status";
	public static final String IS_PRINTED		= "is_printed";
	public static final String CURRENCY_ID 		= "currency_id";
	public static final String CURRENCY_RATE	= "currency_rate";
	public static final String COMPANY_ID		= "company_id";
	public static final String ORDER_AMT		= "order_amt";
	/**
	 * Four header discount percentages, 01 to 04, against twelve on the sales_ret_dtl lines.
	 */
	public static final String DISC_PERCENT_01 	= "disc_percent_01";
	public static final String DISC_PERCENT_02 	= "disc_percent_02";
	public static final String DISC_PERCENT_03 	= "disc_percent_03";
	public static final String DISC_PERCENT_04 	= "disc_percent_04";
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
	public static final String ORDER_LOCAL_AMT	= "order_local_amt";
	public static final String DISC_LOCAL_AMT	= "disc_local_amt";
	public static final String NET_LOCAL_AMT	= "net_local_amt";
	public static final String TAX_LOCAL_AMT 	= "tax_local_amt";
	public static final String TAX_GROUP_ID 	= "tax_group_id";
	public static final String PROJECT_ID		= "project_id";
	public static final String USERFIELD_01		= "userfield_01";
	public static final String ORDER_TYPE		= "order_type";
	/**
	 * ar_cn_id is defined only on this header among these model classes.
	 */
	public static final String AR_CN_ID 	    = "ar_cn_id";
	
	public static final Uri CONTENT_URI         = Uri.parse("content://" + AUTHORITY + "/sales_ret_hdr");
}
