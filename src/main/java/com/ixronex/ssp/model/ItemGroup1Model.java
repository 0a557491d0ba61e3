/*
 * Supplies the table name, content URI and column-name strings for the item_group_1 table. Each
 * row has a code and description, six GL account columns and two user slots of each kind.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemGroup1Model extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "item_group_1";
	/**
	 * The path itemgroup1 is a literal, separate from TABLE_NAME "item_group_1".
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/itemgroup1");
	
	/**
	 * The column set matches ItemGroup2Model and ItemGroupModel value for value. Names such as
	 * USERFIELD_1 map to zero-padded values like "userfield_01".
	 */
	public static final String
		ID = "id",
		CODE = "code",
		DESCRIPTION = "description",
		GL_ACCOUNT_SALES = "gl_account_sales",
		GL_ACCOUNT_PURCHASE = "gl_account_purchase", 
		GL_ACCOUNT_CASHPURCHASE = "gl_account_cashpurchase", 
		GL_ACCOUNT_CASHSALES = "gl_account_cashsales", 
		GL_ACCOUNT_SALESRETURN = "gl_account_salesreturn", 
		GL_ACCOUNT_PURCHASERETURN = "gl_account_purchasereturn",
		USERFIELD_1 = "userfield_01",
		USERFIELD_2 = "userfield_02",
		USERNUMBER_1 = "usernumber_01",
		USERNUMBER_2 = "usernumber_02",
		USERYESNO_1 = "useryesno_01",
		USERYESNO_2 = "useryesno_02";
}
