/*
 * Gives the currency table name, content URI and columns: code, description, symbol,
 * gl_account_gain and gl_account_loss.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CurrencyModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "currency";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);
	
	public static final String ID = "id", CODE = "code", DESCRIPTION = "description", SYMBOL = "symbol", 
							   GL_ACCOUNT_GAIN = "gl_account_gain", GL_ACCOUNT_LOSS = "gl_account_loss";
	
}
