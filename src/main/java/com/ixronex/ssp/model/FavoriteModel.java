/*
 * Names the item_favorite table, its content URI and its columns as constants.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class FavoriteModel extends BaseModel implements BaseColumns {
	//***************************** Table def ******************************
	public static final String TABLE_NAME 								= "item_favorite";
	/**
	 * The URI's path is "favorite", while the table is item_favorite. The two are set
	 * independently, so changing one does not change the other.
	 */
	public static final Uri CONTENT_URI 									= Uri.parse("content://com.ixronex.ssp.model" + "/favorite");
	
	public static final String ID 												= "id";
	public static final String CUSTOMER_ID 								= "customer_id";
	public static final String ITEM_ID 										= "item_id";
	/**
	 * created_by, created_date, updated_by and updated_date are names only. Nothing in this class
	 * fills or updates them.
	 */
	public static final String CREATED_BY 								= "created_by";
	public static final String CREATED_DATE 							= "created_date";
	public static final String UPDATED_BY 								= "updated_by";
	public static final String UPDATED_DATE 							= "updated_date";

	
}
