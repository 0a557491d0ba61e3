/*
 * Looks up one row of the customer_category_1 table by id and returns its id, code and description
 * as a column map through SspDb.queryForMap.
 */
package com.ixronex.ssp.customer.category1;

import android.content.Context;

import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class CustCategory1Db extends SspDb {

	public CustCategory1Db(Context context) {
		super(context);
	}
	
	public Map<String, String> findById(String custCat1Id) {
		String[] selectedFields = {"id", "code", "description"};
		String where = "id = ?";
		String orderBy = "code ASC";
		
		return queryForMap("customer_category_1", selectedFields, where, new String[]{custCat1Id}, orderBy);
	}

}
