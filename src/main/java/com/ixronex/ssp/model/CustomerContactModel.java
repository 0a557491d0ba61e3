/*
 * Lists the customer_contact table name, content URI and the columns for one contact person per
 * row, linked by customer_id: name, title, department, phones, fax, email, im and remark.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CustomerContactModel extends BaseModel implements BaseColumns{
	
	public static final String TABLE_NAME = "customer_contact";
	/**
	 * The path is "customercontact", not the table name.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/customercontact");
	
	public static final String ID = "id", CUSTOMER_ID = "customer_id", NAME = "name", TITLE = "title", DEPARTMENT = "department", DIRECT_PHONE = "direct_phone", 
	MOBILE_PHONE = "mobile_phone", DIRECT_FAX = "direct_fax", EMAIL = "email", IM = "im", REMARK = "remark";

}
