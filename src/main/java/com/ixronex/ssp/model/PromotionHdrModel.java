/*
 * Supplies the table name, content URI and column-name constants for promotion_hdr. Several
 * sibling models in this package declare a promotion_hdr_id column, the only id column named after
 * this table. Like the other models it carries no logic; the values must match the table's actual
 * column names.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PromotionHdrModel extends BaseModel implements BaseColumns {
	public final static String TABLE_NAME = "promotion_hdr";
	public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);
	
	public final static String ID               = "id";
	public final static String DESCRIPTION      = "description";
	/**
	 * Besides description there are two numbered description columns, 01 and 02.
	 */
	public final static String DESCRIPTION_01   = "description_01";
	public final static String DESCRIPTION_02   = "description_02";
	public final static String CODE             = "code";
	public final static String PROMOTION_TYPE   = "promotion_type";
	public final static String REMARK           = "remark";
	public final static String PRICE_GROUP_ID   = "price_group_id";
	/**
	 * valid_from and valid_to are separate columns; this class holds only their names, not their
	 * type or format.
	 */
	public final static String VALID_FROM       = "valid_from";
	public final static String VALID_TO         = "valid_to";
	public final static String MIN_QTY          = "min_qty";
	public final static String MAX_QTY          = "max_qty";
	public final static String MIN_AMT          = "min_amt";
	public final static String MAX_AMT          = "max_amt";
	/**
	 * Only four discount percent slots exist at header level, against eight on the promotion_dtl
	 * lines.
	 */
	public final static String DISC_PERCENT_01  = "disc_percent_01";
	public final static String DISC_PERCENT_02  = "disc_percent_02";
	public final static String DISC_PERCENT_03  = "disc_percent_03";
	public final static String DISC_PERCENT_04  = "disc_percent_04";
	public final static String FOC_QTY          = "foc_qty";
	public final static String IS_EDITABLE      = "is_editable";
	public final static String IS_ACTIVE        = "is_active";
	public final static String VALIDATION_TYPE	= "validation_type";

	public final static String USERFIELD_1		= "user_field_01";
	public final static String USERFIELD_2		= "user_field_02";
	public final static String USERFIELD_3		= "user_field_03";
	public final static String USERFIELD_4		= "user_field_04";
	public final static String USERNUMBER_1		= "usernumber_01";
	public final static String USERNUMBER_2		= "usernumber_02";
	public final static String USERNUMBER_3		= "usernumber_03";
	public final static String USERNUMBER_4		= "usernumber_04";
	public final static String USERYESNO_1		= "useryesno_01";
	public final static String USERYESNO_2		= "useryesno_02";
	public final static String USERYESNO_3		= "useryesno_03";
	public final static String USERYESNO_4		= "useryesno_04";
}
