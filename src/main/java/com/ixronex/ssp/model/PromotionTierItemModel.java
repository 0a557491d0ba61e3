/*
 * Defines the promotion_tier_item table name, content URI and column names: item_id, uom_id,
 * uom_rate and price under a promotion_hdr_id, plus twelve user columns in three groups of four.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PromotionTierItemModel extends BaseModel implements BaseColumns {
	public final static String TABLE_NAME             = "promotion_tier_item";
	public final static Uri CONTENT_URI               = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);

	public final static String ID               	  = "id";
	/**
	 * Rows name promotion_hdr_id directly; no promotion_tier_id column is declared to tie a row to
	 * a promotion_tier row.
	 */
	public final static String PROMOTION_HDR_ID 	  = "promotion_hdr_id";
	public final static String ITEM_ID 				  = "item_id";
	public final static String UOM_ID 				  = "uom_id";
	public final static String UOM_RATE 			  = "uom_rate";
	public final static String PRICE 				  = "price";
	
	public final static String USERFIELD_1 = "user_field_01";
	public final static String USERFIELD_2 = "user_field_02";
	public final static String USERFIELD_3 = "user_field_03";
	public final static String USERFIELD_4 = "user_field_04";
	public final static String USERNUMBER_1 = "usernumber_01";
	public final static String USERNUMBER_2 = "usernumber_02";
	public final static String USERNUMBER_3 = "usernumber_03";
	public final static String USERNUMBER_4 = "usernumber_04";
	public final static String USERYESNO_1 = "useryesno_01";
	public final static String USERYESNO_2 = "useryesno_02";
	public final static String USERYESNO_3 = "useryesno_03";
	public final static String USERYESNO_4 = "useryesno_04";
}
