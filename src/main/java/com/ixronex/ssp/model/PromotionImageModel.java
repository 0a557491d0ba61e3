/*
 * Names the promotion_image table, its content URI and its six columns, including picture and a
 * promotion_hdr_id column carrying the header table's name.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PromotionImageModel extends BaseModel implements BaseColumns {
	public final static String TABLE_NAME = "promotion_image";
	public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);

	public final static String ID                    = "id";
	public final static String DESCRIPTION           = "description";
	/**
	 * DESCRIPTION1 and DESCRIPTION2 have no underscore before the digit, unlike description_01 in
	 * PromotionHdrModel.
	 */
	public final static String DESCRIPTION1          = "description1";
	public final static String DESCRIPTION2          = "description2";
	public final static String PROMOTION_HDR_ID      = "promotion_hdr_id";
	public final static String PICTURE				 = "picture";
}
