/*
 * Holds the payment_method table name, its content URI and its column keys as string constants.
 * The class has no state or methods, so callers only read these values when building queries or
 * content values.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PaymentMethodModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME = "payment_method";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/payment_method");
	
	public static final String ID			= "id";
	public static final String COMPANY_ID	= "company_id";
	public static final String DIVISION_ID	= "division_id";
	public static final String CODE		= "code";
}
