/*
 * Reads per-customer values from the customer_field table: a flag in userfield_01 and a number in
 * userfield_04.
 */
package com.ixronex.ssp.customerfield;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class CustomerFieldDb extends SspDb {
    private static final String TAG = CustomerFieldDb.class.getSimpleName();

    public CustomerFieldDb (Context context) {
        super(context);

    }
    /**
     * Returns true when the customer has no row, when userfield_01 holds anything but Y in any
     * case, or when the query throws. Returns false for Y, for a null value or when no connection
     * opens. Example: "N" gives true and "y" gives false.
     */
    public boolean isBlacklistedItem (String customerId) {
        if(!initDbConnection()) {
            return false;
        }
        String sql = null;
        QueryParams params = null;
        Cursor cursor = null;
        String col01 = null;

        try {
            sql = "SELECT userfield_01 FROM customer_field WHERE customer_id = ? ";
            params = new QueryParams(customerId);
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params.toParams());
            if(cursor.moveToNext()) {
                col01 = cursor.getString(0);
                if(col01 != null && !col01.equalsIgnoreCase("Y")) {
                    return true;
                }
            }
            else {
                return true;
            }
        } catch (Exception err) {
            Log.e(TAG, err.getMessage(), err);
            return true;
        } finally {
            closeCursors(cursor);
        }

        return false;
    }

    /**
     * Parses userfield_04 as a double; a missing row, a null value or text such as "abc" gives 0.
     */
    public double findRitmaHdrDisc(String customerId) {
        Map<String, String> custData = queryForMap("customer_field", new String[] {"userfield_04"}, "customer_id = ?", new QueryParams(customerId).toParams(), null);
        if(custData != null && custData.get("userfield_04") != null) {
            try {
                return Double.parseDouble(custData.get("userfield_04"));
            } catch (NumberFormatException err) {
                Log.w(TAG, err.getMessage(), err);
            }
        }

        return 0;
    }
}
