/*
 * Looks up one row of the customer_category_2 table by its id and returns its id, code and
 * description columns through SspDb.queryForMap, as a map from column name to value.
 */
package com.ixronex.ssp.customer.category2;

import android.content.Context;

import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class CustCategory2Db extends SspDb {
    public CustCategory2Db(Context context) {
        super(context);
    }

    public Map<String,String> findById(String id) {
        String[] cols = new String[] {"id", "code", "description"};
        String whereClause = "id = ?";
        String[] whereArgs = new String[] {id};
        String orderBy = "code ASC";
        return queryForMap("customer_category_2", cols, whereClause, whereArgs, orderBy );
    }
}
