/*
 * Integer codes that ErrorMessage carries for draft product checks: 1 to 10 mean a required value
 * is empty, and 20 to 23 mean a duplicate or a missing or invalid unit of measure.
 */
package com.ixronex.ssp.product.draft;

public class DrfProductError {
	public static final int MANDATORY_CODE = 1;
	public static final int MANDATORY_DESC = 2;
	public static final int MANDATORY_ITEM_GROUP = 3;
	public static final int MANDATORY_ITEM_GROUP_1 = 4;
	public static final int MANDATORY_ITEM_GROUP_2 = 5;
	public static final int MANDATORY_LOCATION = 6;
	public static final int MANDATORY_CURRENCY = 7;
	public static final int MANDATORY_UOM = 8;
	public static final int MANDATORY_BARCODE_UOM = 10;
	
	public static final int DUPLICATE_CODE = 20;
	public static final int MISSING_UOM = 21;
	public static final int INVALID_BARCODE_UOM = 22;
	public static final int DUPLICATE_BARCODE = 23;
}
