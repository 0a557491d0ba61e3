/*
 * Holds the table name, content URI and column-name strings for the promotion_dtl table as static
 * final constants, so every reader or writer of that table can share one spelling of each name.
 * The class declares no state or behaviour of its own; its constants are fixed when the class
 * loads. Changing a value changes which column callers address, so it has to keep matching the
 * table's definition.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class PromotionDtlModel extends BaseModel implements BaseColumns {
	/**
	 * TABLE_NAME is also the last path segment of CONTENT_URI, so changing it moves the URI too.
	 */
	public final static String TABLE_NAME = "promotion_dtl";
	public final static Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model" + "/" + TABLE_NAME);

	/**
	 * ID names a plain "id" column, separate from the _ID constant inherited from BaseColumns,
	 * which is "_id".
	 */
	public final static String ID                           = "id";
	public final static String DESCRIPTION                  = "description";
	public final static String REMARK                       = "remark";
	public final static String PROMOTION_HDR_ID             = "promotion_hdr_id";
	public final static String LINE_NO                      = "line_no";
	public final static String ITEM_ID                      = "item_id";
	public final static String UOM_ID                       = "uom_id";
	public final static String UOM_RATE                     = "uom_rate";
	public final static String QTY                          = "qty";
	public final static String PRICE                        = "price";
	public final static String DISC_AMT                     = "disc_amt";
	/**
	 * Discount percentages come in eight numbered slots, 01 to 08, each its own column; the MAX_
	 * and MIN_ groups below also have eight, while the ORI_ group has only four.
	 */
	public final static String DISC_PERCENT_01              = "disc_percent_01";
	public final static String DISC_PERCENT_02              = "disc_percent_02";
	public final static String DISC_PERCENT_03 				= "disc_percent_03";
	public final static String DISC_PERCENT_04 				= "disc_percent_04";
    public final static String DISC_PERCENT_05 				= "disc_percent_05";
    public final static String DISC_PERCENT_06 				= "disc_percent_06";
    public final static String DISC_PERCENT_07 				= "disc_percent_07";
    public final static String DISC_PERCENT_08 				= "disc_percent_08";
	public final static String TAX_GROUP_ID				    = "tax_group_id";
	/**
	 * Tax columns come as four id slots and four percent slots with matching suffixes 01 to 04,
	 * plus one tax_group_id.
	 */
	public final static String TAX_ID_01				    = "tax_id_01";
	public final static String TAX_ID_02				    = "tax_id_02";
	public final static String TAX_ID_03				    = "tax_id_03";
	public final static String TAX_ID_04				    = "tax_id_04";
	public final static String TAX_PERCENT_01               = "tax_percent_01";
	public final static String TAX_PERCENT_02               = "tax_percent_02";
	public final static String TAX_PERCENT_03 				= "tax_percent_03";
	public final static String TAX_PERCENT_04 				= "tax_percent_04";
    public final static String ORI_DISC_PERCENT_01          = "ori_disc_percent_01";
    public final static String ORI_DISC_PERCENT_02          = "ori_disc_percent_02";
    public final static String ORI_DISC_PERCENT_03 			= "ori_disc_percent_03";
    public final static String ORI_DISC_PERCENT_04 			= "ori_disc_percent_04";
	/**
	 * IS_FOC and the later FOC constant both hold "FOC", so they name the same column; changing
	 * one alone would make them diverge.
	 */
	public final static String IS_FOC                       = "FOC";
	public final static String IS_LOCK                      = "is_lock";
	/**
	 * UUID and COUNT keep upper-case values, unlike the lower-case snake_case of the other
	 * columns.
	 */
	public final static String UUID                         = "UUID";
    public final static String LIST_PRICE                   = "list_price";
	public final static String MIN_PRICE                    = "min_price";
	public final static String MAX_PRICE                    = "max_price";
	public final static String MAX_QTY                      = "max_qty";
	/**
	 * These group_ limits are per-line columns of the detail table; PromotionHdrModel declares its
	 * own min and max qty and amount columns at header level.
	 */
	public final static String GROUP_MIN_AMT                = "group_min_amt";
	public final static String GROUP_MAX_AMT                = "group_max_amt";
	public final static String GROUP_MIN_QTY                = "group_min_qty";
	public final static String GROUP_MAX_QTY                = "group_max_qty";
	public final static String GROUP_BY                     = "group_by";
	public final static String GROUP_MAX                    = "group_max";
    /**
     * COUNT is "COUNT", not the "_count" value of BaseColumns._COUNT.
     */
    public final static String COUNT                        = "COUNT";
    public final static String FOC							= "FOC";

    public final static String MAX_DISC_PERCENT_01          = "max_disc_percent_01";
    public final static String MAX_DISC_PERCENT_02          = "max_disc_percent_02";
    public final static String MAX_DISC_PERCENT_03 			= "max_disc_percent_03";
    public final static String MAX_DISC_PERCENT_04 			= "max_disc_percent_04";
    public final static String MAX_DISC_PERCENT_05 			= "max_disc_percent_05";
    public final static String MAX_DISC_PERCENT_06 			= "max_disc_percent_06";
    public final static String MAX_DISC_PERCENT_07 			= "max_disc_percent_07";
    public final static String MAX_DISC_PERCENT_08 			= "max_disc_percent_08";
    public final static String MIN_DISC_PERCENT_01          = "min_disc_percent_01";
    public final static String MIN_DISC_PERCENT_02          = "min_disc_percent_02";
    public final static String MIN_DISC_PERCENT_03 			= "min_disc_percent_03";
    public final static String MIN_DISC_PERCENT_04 			= "min_disc_percent_04";
    public final static String MIN_DISC_PERCENT_05 			= "min_disc_percent_05";
    public final static String MIN_DISC_PERCENT_06 			= "min_disc_percent_06";
    public final static String MIN_DISC_PERCENT_07 			= "min_disc_percent_07";
    public final static String MIN_DISC_PERCENT_08 			= "min_disc_percent_08";

	// User Fields
	public final static String USERFIELD_1	= "user_field_01";
	public final static String USERFIELD_2	= "user_field_02";
	public final static String USERFIELD_3	= "user_field_03";
	public final static String USERFIELD_4	= "user_field_04";
	/**
	 * Each of the three groups of user columns has four numbered slots, 01 to 04, spelled as in
	 * the other promotion tables except PromotionUserModel, whose text slots are userfield_01
	 * without the inner underscore.
	 */
	public final static String USERNUMBER_1	= "usernumber_01";
	public final static String USERNUMBER_2	= "usernumber_02";
	public final static String USERNUMBER_3	= "usernumber_03";
	public final static String USERNUMBER_4	= "usernumber_04";
	public final static String USERYESNO_1	= "useryesno_01";
	public final static String USERYESNO_2	= "useryesno_02";
	public final static String USERYESNO_3	= "useryesno_03";
	public final static String USERYESNO_4	= "useryesno_04";
}
