/*
 * Reads location lookups from the app's SQLite store: locations tied to a user within a division,
 * a customer's location per branch, and location check-in records joined to customers and sync
 * status. Each query turns every row into a string map keyed by column name. findVanLocations and
 * getUserDivisionGoodLocation open the connection and manage the cursor themselves. The remaining
 * methods pass their SQL and bound values to query helpers inherited from SspDb, with a lambda
 * that builds each row's map.
 */
package com.ixronex.ssp.location;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationDb extends SspDb {
    private static final String TAG = LocationDb.class.getSimpleName();
    
    public LocationDb(Context context) {
        super(context);
    }    
    
    /**
     * Lists the distinct locations linked to the user's user_division row for the division,
     * ordered by code. Returns null only when the connection cannot be opened. A query or read
     * failure is logged, and the rows collected before it are returned, which may be none.
     */
    public List<Map<String, String>> findVanLocations(String userId, String divId, boolean badOnly) {
        if (!initDbConnection())
            return null;
        
        Cursor cur = null;
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        
        try {
            // By default a location qualifies if its id is in either user number column; DISTINCT
            // keeps it once even when both columns hold the same id.
            String usernumber = "(l.id = ud.usernumber_01 OR l.id = ud.usernumber_02)";
            // badOnly narrows the join to usernumber_02 alone, the same column findBadLocation
            // matches on.
            if (badOnly) {
                usernumber = "(l.id = ud.usernumber_02)";
            }
            
            QueryBuilder builder = new QueryBuilder()
                .distinct()
                .select("l.id", "l.code", "l.description")
                .from("location", "l")
                .leftJoin("user_division", "ud", usernumber)
                .where("ud.user_id", userId)
                .where("ud.division_id", divId)
                .orderBy("code", 0);

            cur = query(builder);
            
            while (cur.moveToNext()) {
                Map<String, String> data = new ArrayMap<>();
                // Column indexes 0 to 2 follow the select order: id, code, description.
                data.put("id", cur.getString(((0))));
                data.put("code", cur.getString(((1))));
                data.put("description", cur.getString(((2))));
                
                list.add(data);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // Runs on success and on failure, so the cursor is released even if moveToNext throws.
            closeCursors(cur);
        }
        
        return list;
    }
    
    /**
     * Returns the one location whose id is stored in usernumber_01 for this user and division.
     * Returns null when the connection fails, when no row matches, or when the query throws.
     */
    public Map<String, String> getUserDivisionGoodLocation(String userId, String divId) {
        if (!initDbConnection())
            return null;
        
        Cursor cur = null;
        Map<String, String> data = null;
        try {
            // Values are bound in placeholder order, division first and then user, so swapping
            // them would match the wrong columns.
            QueryParams params = new QueryParams(divId, userId);
            
            // The usernumber_01 > 0 test skips rows whose column is zero or negative.
            String sql = "SELECT l.id, l.code, l.description FROM location AS l "
                        + "LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id "
                        + "WHERE ud.division_id = ? AND ud.user_id = ? AND ud.usernumber_01 > 0";

            logQuery(sql, params);
            cur = db.rawQuery(sql, params.toParams());

            // Only the first row is read; any further matches are ignored.
            if (cur.moveToFirst()) {
                data = new HashMap<>();
                data.put("id", cur.getString(((0))));
                data.put("code", cur.getString(((1))));
                data.put("description", cur.getString(((2))));
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            closeCursors(cur);
        }

        return data;
    }

    /**
     * Runs the same query as getUserDivisionGoodLocation, but queryForModel handles the cursor and
     * the lambda maps the row.
     */
    public Map<String, String> findGoodLocation(String userId, String divId) {
        String goodSql = "SELECT l.id, l.code, l.description FROM location AS l "
                + "LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id "
                + "WHERE ud.division_id = ? AND ud.user_id = ? AND ud.usernumber_01 > 0";
        QueryParams params = new QueryParams(divId, userId);
        return queryForModel(goodSql, params.toParams(), (cur) -> {
            Map<String, String> data = new ArrayMap<>();
            data.put("id", cur.getString(((0))));
            data.put("code", cur.getString(((1))));
            data.put("description", cur.getString(((2))));
            return data;
        });
    }

    /**
     * Mirrors findGoodLocation but joins and filters on usernumber_02 instead of usernumber_01.
     */
    public Map<String, String> findBadLocation(String userId, String divId) {
        String badSql = "SELECT l.id, l.code, l.description FROM location AS l "
                + "LEFT JOIN user_division AS ud ON ud.usernumber_02 = l.id "
                + "WHERE ud.division_id = ? AND ud.user_id = ? AND ud.usernumber_02 > 0";
        QueryParams params = new QueryParams(divId, userId);
        return queryForModel(badSql, params.toParams(), (cur) -> {
            Map<String, String> data = new ArrayMap<>();
            data.put("id", cur.getString(((0))));
            data.put("code", cur.getString(((1))));
            data.put("description", cur.getString(((2))));
            return data;
        });
    }

    /**
     * Finds a customer's location for one branch. A null or empty branchId matches the row whose
     * customer_branch_id is 0, so ("12", "") binds only "12". A call of ("12", "3") binds "12" and
     * then "3".
     */
    public Map<String, String> findCustomerLocation(String custId, String branchId) {
        List<String> filters = new ArrayList<>();
        QueryParams params = new QueryParams(custId);
        filters.add("cl.customer_id = ?");
        if (branchId != null && !branchId.isEmpty()) {
            filters.add("cl.customer_branch_id = ?");
            params.addParams(branchId);
        } else {
            filters.add("cl.customer_branch_id = 0");
        }

        String custLoc = "SELECT l.id, l.code, l.description FROM location AS l "
                + "LEFT JOIN customer_location AS cl ON cl.location_id = l.id "
                + (filters.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", filters) + " ");
        return queryForModel(custLoc, params.toParams(), (cur) -> {
            Map<String, String> data = new ArrayMap<>();
            data.put("id", cur.getString(((0))));
            data.put("code", cur.getString(((1))));
            data.put("description", cur.getString(((2))));
            return data;
        });
    }

    /**
     * Lists every location row for the customer across all of its branches. customer_branch_id is
     * added as a fourth value so callers can pick the row for each branch.
     */
    public List<Map<String, String>> getCustLocationByBranch(String custId) {
        String sql = "SELECT l.id, l.code, l.description, cl.customer_branch_id FROM customer_location AS cl " +
                "LEFT JOIN location AS l ON cl.location_id = l.id " +
                "WHERE cl.customer_id = ? ";
        QueryParams params = new QueryParams(custId);
        return queryForModels(sql, params.toParams(), (cursor) -> {
            Map<String, String> data = new ArrayMap<>();
            data.put("id", cursor.getString(0));
            data.put("code", cursor.getString(1));
            data.put("description", cursor.getString(2));
            data.put("customer_branch_id", cursor.getString(3));
            return data;
        });
    }

    /**
     * Lists check-ins that have no GEO row in mobile_sync, optionally narrowed by division and
     * customer, with the highest id first.
     */
    public List<Map<String, String>> findCheckInHist(String divId, String custId) {
        List<String> filters = new ArrayList<>();
        // "GEO" is bound first because its placeholder is in the JOIN, which comes before every
        // WHERE placeholder. Later params must be appended in the same order as their filters.
        QueryParams params = new QueryParams("GEO");
        
        filters.add("s.id IS NULL ");
        
        if (divId != null) {
            filters.add("l.division_id = ? ");
            params.addParam(divId);
        }
        if (custId != null) {
            filters.add("l.customer_id = ? ");
            params.addParam(custId);
        }
        
        // Each filter ends with a space, so joining with "AND " gives "s.id IS NULL AND
        // l.division_id = ? ", and the trailing space separates WHERE from ORDER BY.
        String sql = "SELECT l.id, l.checkin_date, l.area_id, l.area_code, l.branch_id, l.branch_code, l.lat, l.lng, c.code, c.company_name, l.checkout_date FROM location_check_in l "
                + "LEFT JOIN customer c ON l.customer_id = c.id "
                + "LEFT JOIN mobile_sync s ON s.doc_type = ? AND s.doc_id = l.id "
                + (!filters.isEmpty() ? "WHERE " + TextUtils.join("AND ", filters) : "")
                + "ORDER BY l.id DESC";
        
        return queryForListMap(sql, params.toParams(), (cur) -> {
            Map<String, String> map = new androidx.collection.ArrayMap<>();
            map.put("id", cur.getString(0));
            map.put("checkin_date", cur.getString(1));
            map.put("area_id", cur.getString(2));
            map.put("area_code", cur.getString(3));
            map.put("branch_id", cur.getString(4));
            map.put("branch_code", cur.getString(5));
            // Latitude and longitude are read as float and turned into text with String.valueOf,
            // so 1.5 becomes "1.5".
            map.put("lat", String.valueOf(cur.getFloat(6)));
            map.put("lng", String.valueOf(cur.getFloat(7)));
            map.put("code", cur.getString(8));
            map.put("company_name", cur.getString(9));
            map.put("checkout_date", cur.getString(10));
            return map;
        });
    }
    
    /**
     * Uses the same query and row mapping as findCheckInHist, but every filter is optional and
     * comes from criteria. With a null criteria, all check-ins are returned.
     */
    public List<Map<String, String>> findCheckIns(LocationCriteria criteria) {
        List<String> filters = new ArrayList<>();
        QueryParams params = new QueryParams("GEO");
        
        // A null getSynced() leaves sync status unfiltered. True keeps check-ins with no GEO sync
        // row, and false keeps those that have one.
        if (criteria != null && criteria.getSynced() != null) {
            if (criteria.getSynced()) {
                filters.add("s.id IS NULL ");
            } else {
                filters.add("s.id IS NOT NULL ");
            }
        }
        
        if (criteria != null && criteria.getDivisionId() != null) {
            filters.add("l.division_id = ? ");
            params.addParam(criteria.getDivisionId());
        }
        if (criteria != null && criteria.getCustomerId() != null) {
            filters.add("l.customer_id = ? ");
            params.addParam(criteria.getCustomerId());
        }
        
        String sql = "SELECT l.id, l.checkin_date, l.area_id, l.area_code, l.branch_id, l.branch_code, l.lat, l.lng, c.code, c.company_name, l.checkout_date FROM location_check_in l "
                + "LEFT JOIN customer c ON l.customer_id = c.id "
                + "LEFT JOIN mobile_sync s ON s.doc_type = ? AND s.doc_id = l.id "
                + (!filters.isEmpty() ? "WHERE " + TextUtils.join("AND ", filters) : "")
                + "ORDER BY l.id DESC";
        
        return queryForListMap(sql, params.toParams(), (cur) -> {
            Map<String, String> map = new androidx.collection.ArrayMap<>();
            map.put("id", cur.getString(0));
            map.put("checkin_date", cur.getString(1));
            map.put("area_id", cur.getString(2));
            map.put("area_code", cur.getString(3));
            map.put("branch_id", cur.getString(4));
            map.put("branch_code", cur.getString(5));
            map.put("lat", String.valueOf(cur.getFloat(6)));
            map.put("lng", String.valueOf(cur.getFloat(7)));
            map.put("code", cur.getString(8));
            map.put("company_name", cur.getString(9));
            map.put("checkout_date", cur.getString(10));
            return map;
        });
    }
}
