package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.db.query.QueryBuilder;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SspDb extends DbUtil {
    private final String TAG;
    protected DateFormat dateFormat;

    public List<Map<String, String>> findLocationsByUserDivisionId(String divisionId, boolean showAll) {
        if (!initDbConnection()) {
            return null;
        }
        // Null means no connection or a query error. An empty list means no matching locations.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Cursor data = null;
        String sql = "SELECT l.id, l.code, l.description FROM location l "
                + "LEFT JOIN division_location dl ON l.id = dl.location_id "
                + "WHERE dl.division_id = ? AND (l.is_stock_location = 1 OR l.is_consignment = 1) "
                + "UNION "
                + "SELECT l.id, l.code, l.description FROM user_division ud "
                + "LEFT JOIN location l ON (ud.usernumber_01 = l.id OR ud.usernumber_02 = l.id) "
                + "WHERE ud.division_id = ? "
                + (showAll ? "AND (l.is_stock_location = 1 OR l.is_consignment = 1) " : "");
        // The same divisionId fills both placeholders, one per UNION branch.
        String[] params = new String[] { divisionId, divisionId };

        try {
            logQuery(sql, params);
            data = db.rawQuery(sql, params);

            while (data.moveToNext()) {
                Map<String, String> map = new ArrayMap<String, String>();

                map.put("id", data.getString(0));
                map.put("code", data.getString(1));
                map.put("description", data.getString(2));

                list.add(map);
            }

            return list;
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(data);
        }
    }

    public List<Map<String, String>> findSalesReturn(String divisionId, String fromDate, String toDate, String division) {
        String sql = "SELECT h.id, h.doc_code, h.doc_date, h.status, h.tax_amt, "
                + "h.net_amt, c.code, c.company_name, b.code, b.name "
                + "FROM sales_ret_hdr h "
                + "LEFT JOIN customer c ON c.id = h.customer_id "
                + "LEFT JOIN customer_branch b ON b.id = h.branch_id "
                + "WHERE h.division_id = ? AND date(h.doc_date) >= ? AND date(h.doc_date) <= ? "
                + (division != null ? "AND h.userfield_01 = ? " : "")
                + "AND h.salesman_id = ?";

        // Argument order must match the placeholders: division id, from date, to date, the
        // optional userfield_01 value, then the user id. With division null there are 4 arguments,
        // otherwise 5.
        QueryParams params = new QueryParams(divisionId, fromDate, toDate);
        if (division != null) {
            params.addParam(division);
        }
        params.addParam(MyApplication.USER_ID);

        return queryForListMap(
                sql,
                params.toParams(),
                cursor -> {
                    Map<String, String> map = new ArrayMap<>();

                    map.put("id", cursor.getString(0));
                    map.put("doc_code", cursor.getString(1));
                    map.put("doc_date", cursor.getString(2));
                    map.put("status", cursor.getString(3));
                    map.put("tax_amt", cursor.getString(4));
                    map.put("net_amt", cursor.getString(5));
                    // Keys are prefixed with each model's CONTENT_URI because the customer and the
                    // branch both have a code column.
                    map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(6));
                    map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(7));
                    map.put(CustomerBranchModel.CONTENT_URI + "/code", cursor.getString(8));
                    map.put(CustomerBranchModel.CONTENT_URI + "/name", cursor.getString(9));

                    return map;
                }
        );
    }

    public Map<String, String> loadUomById(String id) {
        return queryForMap(
                "uom",
                new String[] { "id", "code", "description" },
                "id = ?",
                new String[]{ id },
                null
        );
    }

    public boolean isSynced(String docId, String docType) {
        if (!initDbConnection()) {
            return true;
        }

        Cursor data = null;
        boolean result = false;
        try {
            QueryParams params = new QueryParams(docId, docType);
            String sql = "SELECT id FROM mobile_sync WHERE doc_id = ? AND doc_type = ?";
            logQuery(sql, params);
            data = db.rawQuery(sql, params.toParams());

            // True only when mobile_sync has no row for this doc_id and doc_type pair. A query
            // error gives false, but a failed connection gives true.
            result = data.moveToNext() ? false : true;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = false;
        } finally {
            closeCursors(data);
        }

        return result;
    }

    /**
     * Does not open the connection itself, so db must already be open. One Date feeds every field:
     * print_date gets the timestamp, while created and updated get only the date.
     */
    protected void addPrintHist(String docId, String docType, String type) {
        Date curDate = new Date();
        String curDateStr = MyApplication.getSaveDate(curDate);
        String curTimeStr = MyApplication.getSaveTimestamp(curDate);

        ContentValues cv = new ContentValues();

        cv.put("doc_id", docId);
        cv.put("doc_type", docType);
        cv.put("type", type);
        cv.put("print_date", curTimeStr);

        cv.put("createdby", MyApplication.USER_ID);
        cv.put("updated", curDateStr);
        cv.put("updatedby", MyApplication.USER_ID);
        cv.put("created", curDateStr);

        db.insert("mobile_print_hist", null, cv);
    }

    public void logError(String tag, String msg) {
        log("E", tag, msg);
    }

    public void logDebug(String tag, String msg) {
        log("D", tag, msg);
    }

    public void logWarning(String tag, String msg) {
        log("W", tag, msg);
    }

    /**
     * The result of initDbConnection is ignored. Any exception, including a failed connection, is
     * caught and sent to logcat so that writing a log row never reaches the caller.
     */
    private void log(String type, String tag, String msg) {
        initDbConnection();
        try {
            ContentValues cv = new ContentValues();
            cv.put("date", dateFormat.format(new Date()));
            cv.put("type", type);
            cv.put("tag", tag);
            cv.put("message", msg);

            db.insert("mobile_app_log", null, cv);
        } catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public void purgeAppLog(){
        initDbConnection();
        try {
            // Compared as text against a UTC YYYY-MM-DD day seven days back, so this only trims
            // correctly if dateFormat writes a year-first form that sorts as text.
            db.execSQL(
                    "DELETE FROM mobile_app_log "
                            + "WHERE date < date('now', '-7 day')"
            );
        } catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /*
    **
    *  Query For: Map<String, String>
    ** */
    @Deprecated
    protected Map<String, String> queryForMap(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        Map<String, String> result = null;
        try {
            data = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            int rX = 0;
            if(data.moveToNext()) {
                result = new ArrayMap<String, String>();

                for(String col : columns) {
                    result.put(col, data.getString(rX++));
                }
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    @Deprecated
    protected Map<String, String> queryForMap(String query, String[] args, DbParser<Map<String, String>> parser) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        Map<String, String> result = null;
        try {
            logQuery(query, args);
            data = db.rawQuery(query, args);
            if(data.moveToNext()) {
                // The parser sees only the first row, with the cursor already moved onto it.
                result = parser.parse(data);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    /*
    **
    *  Query For: List<Map<String, String>>
    ** */
    @Deprecated
    protected List<Map<String, String>> queryForListMap(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        try {
            data = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            while(data.moveToNext()) {
                int rX = 0;
                Map<String, String> map = new ArrayMap<String, String>();
                for(String col : columns) {
                    map.put(col, data.getString(rX++));
                }
                result.add(map);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    @Deprecated
    protected List<Map<String, String>> queryForListMap(String query, String[] args, DbParser<Map<String, String>> parser) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        try {
            logQuery(query, args);
            data = db.rawQuery(query, args);
            while(data.moveToNext()) {
                result.add(parser.parse(data));
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    /*
     **
     *  Query For: Map<String, String>
     ** */
    protected Map<String, String> queryForModel(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return queryForModel(
                table,
                columns,
                selection,
                selectionArgs,
                orderBy,
                new MapDbParser(columns)
        );
    }

    /**
     * Null covers no row, no connection and a query error alike.
     */
    protected <T> T queryForModel(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, DbParser<T> parser) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        T result = null;
        try {
            data = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            if(data.moveToNext()) {
                result = parser.parse(data);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    protected <T> T queryForModel(String query, String[] args, DbParser<T> parser) {
        return queryForModel(query, args, parser, false);
    }

    protected <T> T queryForModel(String query, String[] args, DbParser<T> parser, boolean debug) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        T result = null;
        try {
            logQuery(query, args, debug);
            data = db.rawQuery(query, args);
            if(data.moveToNext()) {
                result = parser.parse(data);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        // Runs even when result is null, so debug output also shows misses.
        logResults(result, debug);
        return result;
    }

    /*
    **
    *  Query For: List<Map<String, String>>
    ** */
    protected List<Map<String, String>> queryForModels(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return queryForModels(
                table,
                columns,
                selection,
                selectionArgs,
                orderBy,
                new MapDbParser(columns)
        );
    }

    protected <T> List<T> queryForModels(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, DbParser<T> parser) {
        return queryForModels(table, columns, selection, selectionArgs, orderBy, parser, false);
    }
    protected <T> List<T> queryForModels(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, DbParser<T> parser, boolean debug) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        List<T> result = new ArrayList<T>();
        try {
            data = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            while(data.moveToNext()) {
                result.add(parser.parse(data));
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }

        logResults(result, debug);
        return result;
    }

    protected <T> List<T> queryForModels(String query, String[] args, DbParser<T> parser) {
        return queryForModels(query, args, parser, false);
    }

    /**
     * On an error partway through, the rows already parsed are dropped and null is returned.
     */
    protected <T> List<T> queryForModels(String query, String[] args, DbParser<T> parser, boolean debug) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        List<T> result = new ArrayList<T>();
        try {
            logQuery(query, args, debug);
            data = db.rawQuery(query, args);
            while(data.moveToNext()) {
                result.add(parser.parse(data));
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        logResults(result, debug);
        return result;
    }

    /*
    **
    *   Query: For Row by Row execute
    * */
    protected void queryForExecute(String query, String[] args, DbExecutor executor) {
        queryForExecute(query, args, executor, false);
    }

    /**
     * An exception from the executor is logged and ends the loop. Rows handled before it are not
     * undone.
     */
    protected void queryForExecute(String query, String[] args, DbExecutor executor, boolean debug) {
        if(!initDbConnection()) {
            return;
        }
        Cursor data = null;
        try {
            logQuery(query, args, debug);
            data = db.rawQuery(query, args);
            while(data.moveToNext()) {
                executor.execute(data);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(data);
        }
    }


    /*
     **
     *   Query: Count / Exists
     * */
    protected int count(String query, String[] args) {
        return count(query, args, false);
    }
    protected int count(String query, String[] args, boolean debug) {
        if(!initDbConnection()) {
            return 0;
        }
        Cursor data = null;
        int count = 0;
        try {
            logQuery(query, args, debug);
            data = db.rawQuery(query, args);
            // Unlike countQuery, a SQLException is rethrown to the caller. The finally call then
            // does nothing because closeCursors skips closed cursors.
            count = data.moveToNext() ? data.getInt(0) : 0;
        } catch(SQLException ex) {
            closeCursors(data);
            throw ex;
        } finally {
            closeCursors(data);
        }
        logResults(count, debug);
        return count;
    }

    protected boolean existsQuery(String query, String[] args) {
        if(!initDbConnection()) {
            return false;
        }
        Cursor data = null;
        boolean exists = false;
        try {
            // The query must be a single SELECT with no trailing semicolon, since it is wrapped as
            // a subquery. EXISTS yields 1 or 0.
            data = db.rawQuery("SELECT EXISTS("+query+")", args);
            exists = data.moveToNext() ? data.getInt(0) == 1 : false;
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            exists = false;
        } finally {
            closeCursors(data);
        }
        return exists;
    }

    protected int countQuery(String query, String[] args) {
        if(!initDbConnection()) {
            return 0;
        }
        Cursor data = null;
        int count = 0;
        try {
            data = db.rawQuery(query, args);
            // Errors are swallowed, so 0 means either no count row or a failed query.
            count = data.moveToNext() ? data.getInt(0) : 0;
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            count = 0;
        } finally {
            closeCursors(data);
        }
        return count;
    }

    /*
     **
     *   Query: UTILS Methods
     * */
    protected void closeCursors(Cursor... cursors) {
        // Accepts null entries and already closed cursors, so it may be called more than once on
        // the same cursor.
        for(Cursor cur : cursors) {
            if(cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
    }

    /**
     * Does not open the connection. The caller owns the returned cursor and must close it.
     */
    protected Cursor query(QueryBuilder builder) {
        String query = builder.getQuery();
        String[] args = builder.getParams();
        logQuery(query, args);

        return db.rawQuery(query, args);
    }

    /**
     * For example, 3 gives "?,?,?" and 0 gives an empty string.
     */
    protected String inPlaceholders(int count) {
        List<String> placeholders = new ArrayList<String>();
        for(int rX = 0; rX < count; rX++) {
            placeholders.add("?");
        }
        return TextUtils.join(",", placeholders);
    }

    /**
     * Columns are read by position from index 0, so their order must match the cursor's select
     * list.
     */
    protected void map(Cursor data, Map<String, String> map, String[] columns) {
        int rX = 0;
        for(String col : columns) {
            map.put(col, data.getString(rX++));
        }
    }

    /**
     * For example, ["a = ?", "b = ?"] gives "WHERE a = ? AND b = ?". Conditions are joined without
     * parentheses, so one that contains OR must bring its own.
     */
    protected String where(List<String> conditions) {
        if(conditions.isEmpty()) {
            return "";
        } else {
            return "WHERE " + String.join(" AND ", conditions);
        }
    }
}
