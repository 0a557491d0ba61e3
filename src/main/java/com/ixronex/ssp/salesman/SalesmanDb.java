/*
 * Reads salesman ids and usernames from the local database. findById delegates to the inherited
 * queryForMap. Each loadSalesmanCodes variant opens the connection, runs a subquery on user_ref,
 * maps each row to a SalesmanObject and closes the cursor in finally. Both return null when the
 * connection cannot be opened or the query throws. They return an empty list when no row matches,
 * so callers must treat null and empty differently.
 */
package com.ixronex.ssp.salesman;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.SalesmanObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SalesmanDb extends SspDb {
    private static final String TAG = SalesmanDb.class.getSimpleName();

    public SalesmanDb(Context context) {
        super(context);
    }

    /**
     * Returns the id and username of the user_ref row with this id.
     */
    public Map<String, String> findById(String id) {
        return queryForMap("user_ref", new String[] {"id", "username"}
                , "id = ?", new String[] {id}
                , "username ASC");
    }

    public List<SalesmanObject> loadSalesmanCodes(String divisionId) {
        // Unlike the no-argument variant, this one passes the stored context to initDbConnection.
        if (!initDbConnection(context)) return null;

        String[] cols = new String[]{"id", "username"};

        Cursor cursor = null;
        List<SalesmanObject> list = new ArrayList<SalesmanObject>();
        try {

            StringBuilder queryBuilder = new StringBuilder();
            // Keeps only users linked to the given division through user_division. The division id
            // is bound as a parameter rather than put into the SQL text.
            queryBuilder.append("SELECT ").append(TextUtils.join(", ", cols))
                .append(" FROM user_ref")
                .append(" WHERE id")
                    .append(" IN (SELECT DISTINCT(userDiv.user_id)")
                        .append(" FROM user_division userDiv")
                        .append(" WHERE userDiv.division_id = ?")
                    .append(")");

            QueryParams qp = new QueryParams(divisionId);
            logQuery(queryBuilder.toString(), qp);
            cursor = this.db.rawQuery(queryBuilder.toString(), qp.toParams());

            // Column 0 is id and column 1 is username, in the order given in cols.
            while(cursor.moveToNext()) {
                SalesmanObject salesmanObj = new SalesmanObject(cursor.getString(0), cursor.getString(1));
                list.add(salesmanObj);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // A failure partway through returns null, never a partial list.
            return null;
        } finally {
            closeCursors(cursor);
        }

        return list;
    }

    public List<SalesmanObject> loadSalesmanCodes() {
        if (!initDbConnection()) return null;

        String[] cols = new String[]{"id", "username"};

        Cursor cursor = null;
        List<SalesmanObject> list = new ArrayList<SalesmanObject>();
        try {

            StringBuilder queryBuilder = new StringBuilder();
            // Keeps every user who appears in user_customer at least once, whatever their
            // division, so no parameters are bound.
            queryBuilder.append("SELECT ").append(TextUtils.join(", ", cols))
                    .append(" FROM user_ref")
                    .append(" WHERE id")
                    .append(" IN (SELECT DISTINCT(userCust.user_id)")
                    .append(" FROM user_customer userCust")
                    .append(")");

            QueryParams qp = new QueryParams();
            logQuery(queryBuilder.toString(), qp);
            cursor = this.db.rawQuery(queryBuilder.toString(), qp.toParams());

            while(cursor.moveToNext()) {
                SalesmanObject salesmanObj = new SalesmanObject(cursor.getString(0), cursor.getString(1));
                list.add(salesmanObj);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // As in the division variant, an error gives null rather than the rows read so far.
            return null;
        } finally {
            closeCursors(cursor);
        }

        return list;
    }

}
