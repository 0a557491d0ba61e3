/*
 * Holds the company table's name, its content URI and the string names of its columns: code, two
 * company name fields, registration numbers, four address lines, postcode, two phones, two faxes
 * and three tax number columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CompanyModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "company";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);
	
	public static final String ID = "id", CODE = "code", COMPANY_NAME = "company_name", COMPANY_NAME_01 = "company_name_01", NEW_SSM_NO = "new_ssm_no",
			REGISTRATION_NO = "registration_no", ADDRESS_01 = "address_01", ADDRESS_02 = "address_02", ADDRESS_03 = "address_03",
			ADDRESS_04 = "address_04", POSTCODE = "postcode", PHONE_01 = "phone_01", PHONE_02 = "phone_02", FAX_01 = "fax_01", FAX_02 = "fax_02",
			GST_REG_NO = "gst_reg_no", SST_NO = "sst_no", TIN_NO = "tin_no", REMARK = "remark";
	
}
