/*
 * Provides the creditor_trans table name, content URI and column names for vendor documents. Each
 * row carries vendor, term, currency and document identifiers along with amount, paid_amount, sign
 * and term_day.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class CreditorTransModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "creditor_trans";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/"+TABLE_NAME);

	/**
	 * Vendor and currency each appear both by id and by code, and the vendor also by name, so a
	 * row holds its own copies of those codes.
	 */
	public static final String ID = "id", TERM_ID = "term_id", TERM_CODE = "term_code",
							   VENDOR_ID = "vendor_id", VENDOR_CODE = "vendor_code", PURCHASER_CODE = "purchaser_code",
							   VENDOR_NAME = "vendor_name", DOCUMENT_ID="document_id", DOCUMENT_TYPE = "document_type",
							   DOCUMENT_CODE = "document_code", DOCUMENT_DATE = "document_date",
							   CURRENCY_ID = "currency_id", CURRENCY_CODE = "currency_code", CURRENCY_RATE = "currency_rate",
							   AMOUNT = "amount", PAID_AMOUNT = "paid_amount", SIGN = "sign", TERM_DAY = "term_day",
							   REFNO1 = "refno1", REFNO2 = "refno2";
	
}
