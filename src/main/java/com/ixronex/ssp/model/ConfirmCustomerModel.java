/*
 * Declares the confirm_customer table name, content URI and column names in three groups: identity
 * and contact fields, five numbered customer user fields, and status with audit columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ConfirmCustomerModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "confirm_customer";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);
	
	public static final String 
	ID = "id", 
	CUSTOMER_ID = "customer_id", 
	SALESMAN_ID = "salesman_id",
	EMAIL = "email",
	COMPANY_NAME = "company_name",
	NEW_SSM_NO = "new_ssm_no",
	NRIC_NO = "nric_no",
	PASSPORT_NO = "passport_no",
	SST_REG = "sst_reg",
	TIN_NO = "tin_no",
	EMAIL_01 = "email_01", 
	EMAIL_02 = "email_02",
	PHONE_01 = "phone_01",
	REQUEST_DATE = "request_date",
	CUST_USERFIELD_01 = "cust_userfield_01",
	CUST_USERFIELD_02 = "cust_userfield_02",
	CUST_USERFIELD_03 = "cust_userfield_03",
	CUST_USERFIELD_04 = "cust_userfield_04",
	CUST_USERFIELD_05 = "cust_userfield_05"; 
	
	/**
	 * Appending a digit from 1 to 5 gives one of the CUST_USERFIELD_0n names; for example, the
	 * prefix plus 3 gives "cust_userfield_03". An index of 10 or more would produce a three-digit
	 * suffix that matches none of them.
	 */
	public static final String 
	CUST_USERFIELD_PREFIX = "cust_userfield_0";
	
	public static final String
			STATUS = "status",
			
			CREATED = "created",
			CREATEDBY = "createdby",
			UPDATED = "updated",
			UPDATEDBY = "updatedby";
	
}
