/*
 * Names the table, content URI and column keys for a second call card header table. Its columns
 * nearly match those of the call_card_hdr model. Each constant is a plain string, so code that
 * builds queries, projections or ContentValues for this table passes these names straight through,
 * and they must match the real schema. The class holds no state and has no methods; it only
 * extends BaseModel and inherits the BaseColumns constants.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CallCardHdrCModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "call_card_hdr_c";
	/**
	 * The URI path is TABLE_NAME appended to the shared authority, so renaming the table changes
	 * the URI as well.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);
	
	/**
	 * ID is "id", not the "_id" that BaseColumns supplies as _ID, so row lookups must use this
	 * constant. Unlike the call_card_hdr model, this list has no location columns and has user
	 * date slots 01 to 04 instead of only 01.
	 */
	public static final String ID = "id",
			BRANCH_ID = "branch_id",
			BRANCH_CODE = "branch_code",
			DOC_CODE = "doc_code",
			DESCRIPTION = "description",
			REF_CODE = "ref_code", 
			DOC_DATE = "doc_date", 
			 
			CUSTOMER_ID = "customer_id", 
			AREA_ID = "area_id",
			AREA_CODE = "area_code",
			SALESMAN_ID = "salesman_id",
			TERM_ID = "term_id",
			CURRENCY_ID = "currency_id", 
			COMPANY_ID = "company_id",
			DIVISION_ID = "division_id",
			PROJECT_ID = "project_id",   
			TERM_CODE = "term_code", 
			CURRENCY_RATE = "currency_rate", 
			ORDER_AMT = "order_amt", 
			ORDER_LOCAL_AMT = "order_local_amt", 
			DISC_PERCENT_01 = "disc_percent_01", 
			DISC_PERCENT_02 = "disc_percent_02", 
			DISC_PERCENT_03 = "disc_percent_03", 
			DISC_PERCENT_04 = "disc_percent_04", 
			DISC_AMT = "disc_amt", 
			DISC_LOCAL_AMT = "disc_local_amt", 
							
			TAX_GROUP_ID = "tax_group_id",
			TAX_ID_01 = "tax_id_01", 
			TAX_ID_02 = "tax_id_02", 
			TAX_ID_03 = "tax_id_03", 
			TAX_ID_04 = "tax_id_04", 
			TAX_PERCENT_01 = "tax_percent_01", 
			TAX_PERCENT_02 = "tax_percent_02", 
			TAX_PERCENT_03 = "tax_percent_03", 
			TAX_PERCENT_04 = "tax_percent_04", 
			TAX_AMT = "tax_amt", 
			TAX_LOCAL_AMT = "tax_local_amt",  
			NET_AMT = "net_amt", 
			NET_LOCAL_AMT = "net_local_amt", 
			
			TERM_DAY = "term_day", 
			ORDER_TYPE = "order_type", 
			STATUS = "status", 
			 
			DEL_ADDRESS_01 = "del_address_01", 
			DEL_ADDRESS_02 = "del_address_02", 
			DEL_ADDRESS_03 = "del_address_03", 
			DEL_ADDRESS_04 = "del_address_04", 			
			 
			 
			DEL_PHONE_01 = "del_phone_01", 
			DEL_PHONE_02 = "del_phone_02", 
			DEL_FAX_01 = "del_fax_01", 
			DEL_FAX_02 = "del_fax_02", 
			 
			DEL_POSTCODE = "del_postcode", 
			DEL_ATTENTION = "del_attention", 
			 
			IS_PRINTED = "is_printed",
 
			USERFIELD_01 = "userfield_01", 
			USERFIELD_02 = "userfield_02", 
			USERFIELD_03 = "userfield_03", 
			USERFIELD_04 = "userfield_04", 
			USERDATE_01 = "userdate_01", 
			USERDATE_02 = "userdate_02", 
			USERDATE_03 = "userdate_03", 
			USERDATE_04 = "userdate_04", 
			USERNUMBER_01 = "usernumber_01", 
			USERNUMBER_02 = "usernumber_02", 
			USERNUMBER_03 = "usernumber_03", 
			USERNUMBER_04 = "usernumber_04", 
			USERYESNO_01 = "useryesno_01", 
			USERYESNO_02 = "useryesno_02", 
			USERYESNO_03 = "useryesno_03", 
			USERYESNO_04 = "useryesno_04",
			
			REMARK_01 = "remark_01", 
			REMARK_02 = "remark_02"; 
	
}
