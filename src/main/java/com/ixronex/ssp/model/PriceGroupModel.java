/*
 * Holds the price_group table's name, content URI and column keys as constants. Besides code,
 * description and remark, it keys four numbered discount percent columns.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PriceGroupModel extends BaseModel implements BaseColumns{
	public static final String TABLE_NAME = "price_group";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/price_group");
	
	public static final String ID = "id";
	public static final String CODE = "code";
	public static final String DESCRIPTION = "description";
	public static final String REMARK = "remark";
	/**
	 * The discount percent suffixes are zero-padded, _01 to _04, matching the detail and request
	 * classes.
	 */
	public static final String DISC_PERCENT_01 = "disc_percent_01";
	public static final String DISC_PERCENT_02 = "disc_percent_02";
	public static final String DISC_PERCENT_03 = "disc_percent_03";
	public static final String DISC_PERCENT_04 = "disc_percent_04";
	
}
