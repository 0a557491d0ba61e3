/*
 * Supplies the table name, content URI and column-name strings for the item_cost table. Each row
 * pairs an item, vendor and unit with a unit_price over a valid_from/valid_to range.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemCostModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "item_cost";
	/**
	 * The path is the fixed text itemcost and does not follow TABLE_NAME ("item_cost").
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/itemcost");
	
	public static final String
		ID = "id",
		ITEM_ID = "item_id",
		DIVISION_ID = "division_id",
		VENDOR_ID = "vendor_id",
		UOM_ID = "uom_id",
		VALID_FROM = "valid_from",
		VALID_TO = "valid_to",
		CURRENCY_ID = "currency_id",
		UNIT_PRICE = "unit_price";
}
