/*
 * Reads units of measure from the uom and item_uom tables. The three map-returning methods open
 * the connection with initDbConnection, copy each cursor row into an ArrayMap keyed "id", "code"
 * and "description", and close the cursor in finally. They return null if the connection fails or
 * any exception is thrown, so callers must tell null apart from an empty result. The two item
 * lookups keep only item_uom rows whose uom_rate is 1, hand cursor work to queryForExecute and
 * queryForModel, and build each UomObject with "0.00" as its last argument.
 */
package com.ixronex.ssp.uom;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.object.UomObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UomDb extends SspDb {
    private static final String TAG = UomDb.class.getSimpleName();

    public UomDb(Context context) {
        super(context);
    }

    public List<Map<String, String>> findUoms(List<String> excludeIds) {
        if (!initDbConnection(context)) {
            return null;
        }

        Cursor cursor = null;
        List<Map<String, String>> uoms = new ArrayList<>();

        try {
            // excluded ids are bound as parameters
            String[] params = excludeIds.toArray(new String[0]);
            // One ? per excluded id; for example, ids [a, b] give "NOT IN (?, ?)" bound in that
            // order.
            String sql = "SELECT u.id, u.code, u.description FROM uom u WHERE u.id NOT IN ("
                    + TextUtils.join(", ", Collections.nCopies(params.length, "?")) + ") ORDER BY u.code";

            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);

            while (cursor.moveToNext()) {
                Map<String, String> uom = new ArrayMap<>();
                uom.put("id", cursor.getString(0));
                uom.put("code", cursor.getString(1));
                uom.put("description", cursor.getString(2));
                uoms.add(uom);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Any rows read before the failure are discarded.
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return uoms;
    }

    /**
     * With itemId set, only units linked to that item through item_uom are kept. With itemId null
     * the LEFT JOIN stays unfiltered and yields one row per linked item, which DISTINCT folds back
     * to one row per unit.
     */
    public List<Map<String, String>> findUoms(String itemId, List<String> excludeIds) {
        if (!initDbConnection(context)) {
            return null;
        }

        Cursor cursor = null;
        List<Map<String, String>> uoms = new ArrayList<>();

        try {
            // excluded ids first, then the optional item id, in query order
            List<String> args = new ArrayList<>(excludeIds);
            String condition = "";
            if (itemId != null) {
                condition = "AND iu.item_id = ? ";
                // For example, excludes [a, b] and item x bind as [a, b, x].
                args.add(itemId);
            }

            //TODO: refactor below for standard query
            String sql = "SELECT DISTINCT u.id, u.code, u.description FROM uom u LEFT JOIN item_uom iu ON u.id = iu.uom_id WHERE u.id NOT IN ("
                    + TextUtils.join(", ", Collections.nCopies(excludeIds.size(), "?")) + ") "
                    + condition
                    + "ORDER BY u.code";

            String[] params = args.toArray(new String[0]);
            logQuery(sql, params);

            cursor = db.rawQuery(sql, params);

            while (cursor.moveToNext()) {
                Map<String, String> uom = new ArrayMap<>();
                uom.put("id", cursor.getString(0));
                uom.put("code", cursor.getString(1));
                uom.put("description", cursor.getString(2));
                uoms.add(uom);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return uoms;
    }

    /**
     * Returns the first matching row only, or null when none matches, the connection fails or the
     * query throws.
     */
    public Map<String, String> findUomById(String id) {
        if (!initDbConnection(context)) {
            return null;
        }


        Cursor cursor = null;
        Map<String, String> result = null;
        try {
            String[] columns = {"id", "code", "description"};
            String whereClause = "id = ?";

            String[] params = {id};

            cursor = db.query("uom", columns, whereClause, params, null, null, null);

            if (cursor.moveToNext()) {
                int i = 0;
                result = new ArrayMap<>();
                // Cursor column i lines up with columns[i] because the query selects exactly this
                // array in this order.
                for (String col : columns) {
                    result.put(col, cursor.getString(i));
                    i++;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    public Map<String, UomObject> findItemUnitUoms(List<String> itemIds) {
        Map<String, UomObject> uomMap = new HashMap<>();

        // Item ids are written into the SQL by QueryUtil.in rather than bound, so the params come
        // from an argument-less QueryParams. GROUP BY keeps one row per item; if an item has
        // several rate-1 rows, SQLite takes the bare columns from one of them.
        String sql = "SELECT iu.item_id, u.id, u.code, iu.uom_rate FROM item_uom iu LEFT JOIN uom u ON iu.uom_id = u.id WHERE iu.uom_rate == 1 AND " + QueryUtil.in("iu.item_id", itemIds) + " GROUP BY iu.item_id ";

        String[] params = new QueryParams().toParams();

        queryForExecute(sql, params, cursor -> {
            String itemId = cursor.getString(0);
            String uomId = cursor.getString(1);
            String uomCode = cursor.getString(2);
            String rate = cursor.getString(3);
            // Items with no rate-1 row get no entry, so get returns null for them. Because of the
            // LEFT JOIN, a missing uom row leaves the id and code null.
            uomMap.put(itemId, new UomObject(uomId, uomCode, rate, "0.00"));
        });

        return uomMap;
    }

    public UomObject findItemUnitUom(String itemId) {
        String sql = "SELECT u.id, u.code, iu.uom_rate FROM item_uom iu LEFT JOIN uom u ON iu.uom_id = u.id WHERE iu.uom_rate == 1 AND iu.item_id = ?";

        String[] params = new QueryParams(itemId).toParams();

        // Any further rows from the query are handled by queryForModel.
        return queryForModel(sql, params, cursor -> {
            String uomId = cursor.getString(0);
            String uomCode = cursor.getString(1);
            String rate = cursor.getString(2);
            return new UomObject(uomId, uomCode, rate, "0.00");
        });
    }
}
