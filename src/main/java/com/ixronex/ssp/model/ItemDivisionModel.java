/*
 * Supplies the table name, content URI and column-name strings for the item_division table,
 * linking an item_id and division_id to six GL account columns and user slots.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemDivisionModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "item_division";
	/**
	 * The path itemdivision is written out and not derived from TABLE_NAME, so the two can drift
	 * apart.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/itemdivision");
	
	/**
	 * The constant names are unpadded but the values are padded. For example, USERNUMBER_2 holds
	 * "usernumber_02".
	 */
	public static final String 
		ID = "id",
		ITEM_ID = "item_id",
		DIVISION_ID = "division_id",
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
