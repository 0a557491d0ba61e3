/*
 * Gives the promotion_line table name, content URI and column constants. Unlike the other
 * promotion tables here, its parent column is promotion_grp_id rather than promotion_hdr_id, and
 * it declares no user columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PromotionLineModel extends BaseModel implements BaseColumns {
	public final static String TABLE_NAME = "promotion_line";
	public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);

	public final static String ID                = "id";
	public final static String PROMOTION_GRP_ID  = "promotion_grp_id";
	public final static String LINE_NO           = "line_no";
	public final static String ITEM_ID           = "item_id";
	public final static String UOM_ID            = "uom_id";
	public final static String UOM_RATE          = "uom_rate";
	public final static String QTY               = "qty";
	public final static String PRICE             = "price";
	public final static String DISC_AMT          = "disc_amt";
	/**
	 * Discount and tax columns each come in four slots, 01 to 04; no tax_id columns are declared
	 * here, only tax_group_id and the percents.
	 */
	public final static String DISC_PERCENT_01   = "disc_percent_01";
	public final static String DISC_PERCENT_02   = "disc_percent_02";
	public final static String DISC_PERCENT_03	 = "disc_percent_03";
	public final static String DISC_PERCENT_04	 = "disc_percent_04";
	public final static String TAX_GROUP_ID      = "tax_group_id";
	public final static String TAX_PERCENT_01    = "tax_percent_01";
	public final static String TAX_PERCENT_02    = "tax_percent_02";
	public final static String TAX_PERCENT_03	 = "tax_percent_03";
	public final static String TAX_PERCENT_04	 = "tax_percent_04";
}
