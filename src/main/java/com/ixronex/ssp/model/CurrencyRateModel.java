/*
 * Names the currency_rate table and its columns, which link a rate to a currency over a valid_from
 * to valid_to range.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CurrencyRateModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "currency_rate";
	/**
	 * The URI path is "currencyrate", so it differs from TABLE_NAME by the underscore.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/currencyrate");
	
	
	public static final String ID = "id", CURRENCY_ID = "currency_id", RATE = "rate", VALID_FROM ="valid_from", VALID_TO = "valid_to";
	
}
