/*
 * Declares the customer_branch table name, content URI and columns for a customer's branch. There
 * are two parallel sets, one plain and one prefixed with del_, each holding attention, four
 * address lines, postcode, phones and faxes. Area and parent customer id columns complete the
 * list.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CustomerBranchModel extends BaseModel implements BaseColumns {
	
	public static final String TABLE_NAME = "customer_branch";
	/**
	 * The path is "customerbranch" rather than TABLE_NAME, so this URI does not follow the
	 * table-name pattern that most models here use.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/customerbranch");
	
	public static final String ID = "id", CODE = "code",NAME="name", CODE_02 = "branch_code_2", NAME_02="branch_name_2",
							   ATTENTION = "attention", 
							   ADDRESS_1 = "address_01", ADDRESS_2 = "address_02", ADDRESS_3 = "address_03", ADDRESS_4 = "address_04", POSTCODE = "postcode",
							   DEL_ATTENTION = "del_attention", DEL_ADDRESS_01 = "del_address_01", DEL_ADDRESS_02 = "del_address_02", 
							   DEL_ADDRESS_03 = "del_address_03", DEL_ADDRESS_04 = "del_address_04", DEL_POSTCODE = "del_postcode",
							   PHONE_1= "phone_01", PHONE_2 = "phone_02", FAX_1 = "fax_01", FAX_2 = "fax_02",
							   DEL_PHONE_01 = "del_phone_01", DEL_PHONE_02 = "del_phone_02", DEL_FAX_01 = "del_fax_01", DEL_FAX_02 = "del_fax_02",
							   AREA_ID = "area_id", AREA_CODE = "area_code", CUSTOMER_ID = "customer_id";

	

	
				
	
	
}
