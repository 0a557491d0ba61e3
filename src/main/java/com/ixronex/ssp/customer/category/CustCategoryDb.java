/*
 * Looks up one row of the customer_category table by id and returns its id, code and description
 * as a column map through SspDb.queryForMap.
 */
package com.ixronex.ssp.customer.category;

import android.content.Context;

import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class CustCategoryDb extends SspDb {

	public CustCategoryDb(Context context) {
		super(context);
		
	}
	
	public Map<String, String> findById(String custCatId) {
		String[] selectedFields = {"id", "code", "description"};
		String where = "id = ?";
		String orderBy = "code ASC";
		
		return queryForMap("customer_category", selectedFields, where, new String[]{custCatId}, orderBy);
	}

}
