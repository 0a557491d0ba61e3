package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.MarketVisitDtlModel;
import com.ixronex.ssp.model.MarketVisitHdrModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SspDb extends DbUtil {
    private final String TAG;

    /**
     * Looks up the customer_location row for a customer, narrowed to one branch when
     * customerBranchId is given. A null branch leaves the filter off, so any branch of the
     * customer can match.
     */
    public Map<String, String> loadCustomerLocation(String customerId, String customerBranchId) {
        QueryParams qp = new QueryParams();
        qp.addParams(customerId);

        List<String> cond = new ArrayList<>();
        cond.add("customer_id = ?");
        if (customerBranchId != null) {
            cond.add("customer_branch_id = ?");
            qp.addParams(customerBranchId);
        }

        String sql = "SELECT customer_branch_id, location_id FROM customer_location ";
        // cond always holds the customer_id condition, so a WHERE clause is always added.
        sql += !cond.isEmpty()? "WHERE " + TextUtils.join(" AND ", cond) : "";

        return this.queryForMap(sql, qp.toParams(), cursor -> {
            Map<String, String> itm = new ArrayMap<>();
            itm.put("customer_branch_id", cursor.getString(0));
            itm.put("location_id", cursor.getString(1));
            return itm;
        });
    }

    /**
     * Returns the first stock location (is_stock_location = 1) linked to the division, or null
     * when there is none. The LEFT JOIN acts as an inner join because the WHERE clause filters on
     * dl.division_id.
     */
    public HashMap<String, String> loadUserDivisionMainStockLocation(Context ctx, String divisionId) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        Cursor cursor = null;
        try {
            // Without ORDER BY, the row returned when a division has several stock locations is
            // not fixed.
            String sql = "SELECT l.id, l.code, l.description FROM location AS l " +
                    "LEFT JOIN division_location AS dl ON dl.location_id = l.id " +
                    "WHERE dl.division_id = ? AND l.is_stock_location = 1";
            cursor = db.rawQuery(sql, new String[]{ divisionId });

            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return h;
    }

    /**
     * Good location is the location whose id is stored in user_division.usernumber_01 for this
     * user and division. A value of 0 counts as not set.
     */
    public HashMap<String, String> loadUserDivisionGoodLocation(Context ctx, String userId, String divisionId) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        try {
            String sql = "SELECT l.id, l.code, l.description FROM location AS l " +
                    "LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id " +
                    "WHERE (ud.division_id = ? AND ud.user_id = ? AND ud.usernumber_01 > 0)";
            Cursor cursor = db.rawQuery(sql, new String[]{ divisionId, userId });

            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return h;
    }

    /**
     * Bad location is read from user_division.usernumber_02, mirroring the good-location lookup.
     * Unlike the Context overloads, no toast is shown when the connection fails.
     */
    public Map<String, String> loadUserDivisionBadLocation(String userId, String divisionId) {
        if (!initDbConnection()) {
            return null;
        }

        Map<String, String> h = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT l.id, l.code, l.description FROM location AS l " +
                    "LEFT JOIN user_division AS ud ON ud.usernumber_02 = l.id " +
                    "WHERE (ud.division_id = ? AND ud.user_id = ? AND ud.usernumber_02 > 0)";
            Log.d(TAG, sql);
            cursor = db.rawQuery(sql, new String[]{ divisionId, userId });

            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return h;
    }


    /**
     * Lists every location linked to the division. Returns an empty vector when there are none,
     * and null only on connection failure or query error.
     */
    public Vector<HashMap<String, Object>> searchLocationByDivisionId(Context ctx, String divisionId) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> vec = null;
        HashMap<String, Object> h = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT l.id, l.code, l.description FROM location AS l " +
                    "LEFT JOIN division_location AS dl ON dl.location_id = l.id " +
                    "WHERE dl.division_id = ?";
            cursor = db.rawQuery(sql, new String[]{ divisionId });
            vec = new java.util.Vector<HashMap<String, Object>>();
            while (cursor.moveToNext()) {
                h = new HashMap<String, Object>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
                vec.add(h);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vec;
    }
    
    /**
     * Searches locations by code or description for the van location pickers. Results are maps
     * with id, code and description keys.
     */
    public Vector<?> searchVanLocation(Context c, String divisionId, String userId, String keywords, boolean callFromCustomerDialog) {

        if(!initDbConnection(c)) {
            return null;
        }

        String[] args = null;
        HashMap<String, String> h;
        Cursor cursor = null;
        Vector<HashMap<String, String>> vec = null;
        String q = "";

        try {
            // The LEFT JOINs act as inner joins because the WHERE clause needs a matching
            // user_division row. DISTINCT collapses a location that several user_division rows
            // point at into one row.
            q = "SELECT DISTINCT(l.id), l.code, l.description FROM location AS l LEFT JOIN division_location AS dl ON dl.location_id = l.id";
            // From the customer dialog only locations set as usernumber_02 are offered. Otherwise
            // a location set as either usernumber_01 or usernumber_02 qualifies.
            if (!callFromCustomerDialog) {
                q += " LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id";
                q += " LEFT JOIN user_division AS ud2 ON ud2.usernumber_02 = l.id";
            } else {
                q += " LEFT JOIN user_division AS ud2 ON ud2.usernumber_02 = l.id";
            }
            q += " WHERE ";
            if (!callFromCustomerDialog) {
                q += "((ud.usernumber_01 > 0) OR (ud2.usernumber_02 > 0))";
            } else {
                q +=  "(ud2.usernumber_02 > 0)";
            }
            // Keywords are wrapped as %keywords% for both columns, so an empty string matches
            // every row with a non-null code or description.
            q += " AND (l.code LIKE ? OR l.description LIKE ?)";
            args = new String[]{ "%" + keywords + "%", "%" + keywords + "%" };

            logQuery(q);
            cursor = db.rawQuery(q, args);
            vec = new java.util.Vector<>();
            while (cursor.moveToNext()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
                vec.add(h);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vec;
    }


    /**
     * A null id or "0" means no location and returns null without querying.
     */
    public Map<String, String> findLocationById(String id) {
        Map<String, String> cust = null;

        if(id != null && !"0".equals(id)) {
            cust = this.queryForModel("location",
                    new String[]{"id", "code", "description"},
                    "id = ?", new QueryParams(id).toParams(), null);
        }
        return cust;
    }

    /**
     * Resolves the location of an inventory row. Because of the LEFT JOIN, an inventory row
     * without a matching location yields a row whose location fields are null.
     */
    public Map<String, String> findLocationByInvId(String id) {
        String SQL = "SELECT l.id, l.code, l.description FROM inventory i "
                + "LEFT JOIN location l ON i.location_id = l.id "
                + "WHERE i.id = ?";
        Map<String, String> tax = this.queryForMap(SQL,
                new QueryParams(id).toParams(), cursor -> {
                    Map<String, String> itm = new ArrayMap<>();
                    itm.put("id", cursor.getString(0));
                    itm.put("code", cursor.getString(1));
                    itm.put("description", cursor.getString(2));
                    return itm;
                });
        return tax;
    }

    public HashMap<String, String> loadProjectByCode(Context ctx, String code) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        try {
            // Matches the code case-insensitively, or falls back to project id 1. With ORDER BY id
            // DESC, a matched row with an id above 1 comes first and wins; when nothing matches,
            // row 1 is returned. A null code throws inside the try and the method returns null.
            String sql = "SELECT id, code, description, user_field_01, user_field_02, user_field_03, user_field_04 FROM project WHERE UPPER(code) = ? OR id = 1 ORDER BY id DESC";
            String[] columns = new String[] { "id", "code", "description", "user_field_01", "user_field_02", "user_field_03", "user_field_04" };
            Cursor cursor = db.rawQuery(sql, new String[]{ code.toUpperCase() });

            if (cursor.moveToFirst()) {
                h = new HashMap<>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
                h.put("user_field_01", cursor.getString(3));
                h.put("user_field_02", cursor.getString(4));
                h.put("user_field_03", cursor.getString(5));
                h.put("user_field_04", cursor.getString(6));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return h;
    }

    /**
     * Returns null both when the id is not found and on error.
     */
    public HashMap<String, String> loadProjectById(Context ctx, String id) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        try {
            String[] columns = new String[] {"id","code", "description", "user_field_01", "user_field_02", "user_field_03", "user_field_04"};
            Cursor cursor = db.query("project", columns, "id = ?", new String[]{ id }, null, null, null);
            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
                h.put("user_field_01", cursor.getString(3));
                h.put("user_field_02", cursor.getString(4));
                h.put("user_field_03", cursor.getString(5));
                h.put("user_field_04", cursor.getString(6));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return h;
    }

    public Vector<?> searchProject(Context ctx, String keywords) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, String>> vec = null;
        try {
            String[] columns = new String[] {"id", "code", "description", "user_field_01", "user_field_02", "user_field_03", "user_field_04"};
            String whereCause = "code" + " LIKE ? OR " + "description" + " LIKE ?";
            String[] whereArgs = new String[] { "%" + keywords + "%", "%" + keywords + "%" };
            Cursor cursor = db.query("project", columns, whereCause, whereArgs, null, null, null, null);
            int nrow = cursor.getCount();
            cursor.moveToFirst();
            // Null rather than an empty vector when no project matches.
            if(nrow > 0) {
                vec = new Vector<>();
            }
            for(int i=0; i<nrow; i++) {
                if (cursor.getString(0) != null) {
                    HashMap<String, String> h = new HashMap<String, String>();
                    h.put("id", cursor.getString(0));
                    h.put("code", cursor.getString(1));
                    h.put("description", cursor.getString(2));
                    h.put("user_field_01", cursor.getString(3));
                    h.put("user_field_02", cursor.getString(4));
                    h.put("user_field_03", cursor.getString(5));
                    h.put("user_field_04", cursor.getString(6));
                    vec.add(i, h);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return vec;
    }

    /**
     * Reads the stored coordinates for one customer branch. The provider name "CUST_GPS" marks the
     * Location as coming from the database, not a live fix.
     */
    public Location getCustomerLocation(Context ctx, String custId, String branchId) {

        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        // Starts at 0,0 and keeps it when the customer has no customer_field row. Callers get 0,0
        // for "no coordinates" and null only for a connection failure or query error.
        Location loc = new Location("CUST_GPS");
        loc.setLatitude(0);
        loc.setLongitude(0);

        try {
            String query = "SELECT lat,lng FROM customer_field WHERE customer_id = ? and branch_id = ?";
            Cursor cursor = db.rawQuery(query, new String[]{ custId, branchId });
            if (cursor.moveToFirst()) {
                loc.setLatitude(cursor.getDouble(0));
                loc.setLongitude(cursor.getDouble(1));
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return loc;
    }

    /**
     * Loads one visit header into a flat map keyed by the header model's content path.
     */
    public HashMap<String, String> loadMarketVisitHdrById(Context ctx, String id) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        try {
            String[] columns = new String[]{"id", "salesman_id", "division_id","visit_date",
                    "customer_id","branch_id","branch_code","area_id","area_code",
                    "ref_no_01","ref_no_02","note_01","note_02","note_03","note_04",
                    "remark_01","remark_02","remark_03","remark_04",
                    "status", "description"};

            Cursor cursor = db.query("visit_hdr", columns, "id = ?", new String[]{ id }, null, null, null);
            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                // Keys are CONTENT_URI + "/" + column name. The cursor indexes follow the columns
                // array order, so a column added there needs its index added here in the same
                // position.
                h.put(MarketVisitHdrModel.CONTENT_URI + "/id", cursor.getString(0));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/salesman_id", cursor.getString(1));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/division_id", cursor.getString(2));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/visit_date", cursor.getString(3));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/customer_id", cursor.getString(4));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/branch_id", cursor.getString(5));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/branch_code", cursor.getString(6));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/area_id", cursor.getString(7));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/area_code", cursor.getString(8));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/ref_no_01", cursor.getString(9));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/ref_no_02", cursor.getString(10));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/note_01", cursor.getString(11));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/note_02", cursor.getString(12));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/note_03", cursor.getString(13));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/note_04", cursor.getString(14));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/remark_01", cursor.getString(15));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/remark_02", cursor.getString(16));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/remark_03", cursor.getString(17));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/remark_04", cursor.getString(18));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/status", cursor.getString(19));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/description", cursor.getString(20));
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return h;
    }

    /**
     * Loads the detail lines of one visit header, keyed by the detail model's content path.
     */
    public Vector<Map<String, String>> loadMarketVisitDtlById(Context ctx, String hdrId) {
        if(!initDbConnection()) {
            return null;
        }
        Vector<Map<String, String>> vec = null;
        HashMap<String, String> h = null;
        try {
            String query = "SELECT sd.id, sd.hdr_id, sd.line_no, sd.description, sd.content_01,sd.content_02,sd.content_03,sd.content_04,sd.photo_01,sd.photo_02,sd.photo_03,sd.photo_04" +
                    " FROM visit_dtl AS sd " +
                    "WHERE hdr_id = ?";
            Cursor cursor = db.rawQuery(query, new String[]{ hdrId });

            int nrow = cursor.getCount();
            cursor.moveToFirst();

            // The vector is created only when rows exist, so a header with no detail lines gives
            // null, not an empty vector. With no ORDER BY, SQLite does not guarantee line order.
            if (nrow > 0) vec = new Vector<>();

            for (int i = 0; i < nrow; i++) {
                if (cursor.getString(0) != null) {
                    h = new HashMap<String, String>();
                    // Keys use CONTENT_URI + "/" + column. Indexes follow the SELECT list order
                    // above.
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/id", cursor.getString(0));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/hdr_id", cursor.getString(1));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/line_no", cursor.getString(2));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/description", cursor.getString(3));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/content_01", cursor.getString(4));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/content_02", cursor.getString(5));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/content_03", cursor.getString(6));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/content_04", cursor.getString(7));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/photo_01", cursor.getString(8));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/photo_02", cursor.getString(9));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/photo_03", cursor.getString(10));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/photo_04", cursor.getString(11));
                    vec.add(i, h);
                }
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return vec;
    }

    /**
     * Removes a visit header, its detail lines and its mobile_sync entries together. Returns false
     * only when no connection could be obtained.
     */
    public boolean deleteMarketVisit(Context ctx, String id) throws Exception {
        if((db = this.getDbConnection(ctx)) == null) {
            Toast.makeText(ctx, ctx.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        // The three deletes share one transaction. If any delete throws, setTransactionSuccessful
        // is skipped and endTransaction rolls all of them back. The exception is logged and
        // rethrown.
        if(db != null) {
            db.beginTransaction();
            try {
                db.delete("visit_hdr", "id = ?", new String[]{ id });
                db.delete("visit_dtl", "hdr_id = ?", new String[]{ id });

                // Only the document id is bound. The document type is written into the SQL text
                // and compared with LIKE.
                String whereClause = "doc_id = ? AND doc_type LIKE '" + DocumentType.MV + "'";
                db.delete("mobile_sync", whereClause, new String[]{ id });

                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
            } catch(Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
                throw ex;
            } finally {
                if(db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }

        // True means the transaction committed, even if no rows matched the id.
        return true;
    }

}
