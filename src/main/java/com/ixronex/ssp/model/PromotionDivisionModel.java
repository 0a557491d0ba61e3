/*
 * Holds the promotion_division table's name, content URI and column keys as constants. Each row
 * pairs promotion_hdr_id with division_id and has four of each generic user column: field, number
 * and yes/no.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PromotionDivisionModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME = "promotion_division";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/promotion_division");
	
	public static final String ID = "id";
	public static final String PROMOTION_HDR_ID = "promotion_hdr_id";
	public static final String DIVISION_ID = "division_id";
	/**
	 * These user keys stop at _04, while PickingModel's run to _05 and include dates, so loops
	 * copied from there would go one slot too far.
	 */
	public static final String USERFIELD_1 ="userfield_01";
	public static final String USERFIELD_2 ="userfield_02";
	public static final String USERFIELD_3 ="userfield_03";
	public static final String USERFIELD_4 ="userfield_04";
	public static final String USERNUMBER_1 ="usernumber_01";
	public static final String USERNUMBER_2 ="usernumber_02";
	public static final String USERNUMBER_3 ="usernumber_03";
	public static final String USERNUMBER_4 ="usernumber_04";
	public static final String USERYESNO_1 ="useryesno_01";
	public static final String USERYESNO_2 ="useryesno_02";
	public static final String USERYESNO_3 ="useryesno_03";
	public static final String USERYESNO_4 ="useryesno_04";
}
