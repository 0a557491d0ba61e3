/*
 * Names the customer_division table, its URI and the columns that hold a customer's settings for
 * each division. These are term, price group and tax group ids, an is_blocked flag, six gl_account
 * columns, and two slots each of user field, number and yes/no.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CustomerDivisionModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "customer_division";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);
	
	/**
	 * The Java names use one digit while the column strings use two, so USERFIELD_1 maps to
	 * "userfield_01" and USERYESNO_2 maps to "useryesno_02".
	 */
	public static final String ID = "id", CUSTOMER_ID = "customer_id", DIVISION_ID = "division_id", TERM_ID = "term_id",
							   GL_ACCOUNT_CASHSALES = "gl_account_cashsales", GL_ACCOUNT_CASHPURCHASE = "gl_account_cashpurchase", 
							   GL_ACCOUNT_SALES = "gl_account_sales", GL_ACCOUNT_SALESRETURN = "gl_account_salesreturn", 
							   GL_ACCOUNT_PURCHASE = "gl_account_purchase", GL_ACCOUNT_PURCHASERETURN = "gl_account_purchasereturn",
							   PRICE_GROUP_ID = "price_group_id", TAX_GROUP_ID = "tax_group_id", IS_BLOCKED = "is_blocked", 
							   
							   
							   USERFIELD_1 = "userfield_01", 
							   USERFIELD_2 = "userfield_02",
							   
							   USERNUMBER_1 = "usernumber_01", 
							   USERNUMBER_2 = "usernumber_02",
							   
							   USERYESNO_1 = "useryesno_01", 
							   USERYESNO_2 = "useryesno_02";
	
	
	
}
