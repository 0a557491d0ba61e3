/*
 * Declares the promotion_tier table name, content URI and column constants: min_qty, price and
 * foc_qty under a promotion_hdr_id, plus the same twelve user columns as the header.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PromotionTierModel extends BaseModel implements BaseColumns {
	public final static String TABLE_NAME = "promotion_tier";
	public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);

	public final static String ID                = "id";
	public final static String PROMOTION_HDR_ID  = "promotion_hdr_id";
	/**
	 * Only a minimum quantity is declared per tier; there is no max_qty column here, unlike
	 * PromotionHdrModel.
	 */
	public final static String MIN_QTY           = "min_qty";
	public final static String PRICE             = "price";
	public final static String FOC_QTY           = "foc_qty";
	
	public final static String USERFIELD_1	= "user_field_01";
	public final static String USERFIELD_2	= "user_field_02";
	public final static String USERFIELD_3	= "user_field_03";
	public final static String USERFIELD_4	= "user_field_04";
	public final static String USERNUMBER_1	= "usernumber_01";
	public final static String USERNUMBER_2	= "usernumber_02";
	public final static String USERNUMBER_3	= "usernumber_03";
	public final static String USERNUMBER_4	= "usernumber_04";
	public final static String USERYESNO_1	= "useryesno_01";
	public final static String USERYESNO_2	= "useryesno_02";
	public final static String USERYESNO_3	= "useryesno_03";
	public final static String USERYESNO_4	= "useryesno_04";
}
