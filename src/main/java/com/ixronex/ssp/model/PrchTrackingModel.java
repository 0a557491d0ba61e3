/*
 * Holds column keys for the table named sales_tracking, whose name is also the URI path. Most keys
 * come in id and date pairs, one pair per linked document and document line. The class has no
 * state or methods.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PrchTrackingModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "sales_tracking";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/sales_tracking");
	
	/**
	 * Apart from ID and VENDOR_ID, each key ending in _id has a matching _date key.
	 */
	public static final String ID = "id";
	public static final String VENDOR_ID	= "vendor_id";
	public static final String PRCH_ODR_ID	= "prch_odr_id";
	public static final String PRCH_ODR_DATE	= "prch_odr_date";
	public static final String PRCH_ODR_DTL_ID	= "prch_odr_dtl_id";
	public static final String PRCH_ODR_DTL_DATE	= "prch_odr_dtl_date";
	public static final String GRN_INV_ID	= "grn_inv_id";
	public static final String GRN_INV_DATE	= "grn_inv_date";
	public static final String GRN_INV_DTL_ID	= "grn_inv_dtl_id";
	public static final String GRN_INV_DTL_DATE	= "grn_inv_dtl_date";
	public static final String PRCH_REQ_ID	= "prch_req_id";
	public static final String PRCH_REQ_DATE	= "prch_req_date";
	public static final String PRCH_REQ_DTL_ID	= "prch_req_dtl_id";
	public static final String PRCH_REQ_DTL_DATE	= "prch_req_dtl_date";
}
