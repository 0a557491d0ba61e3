package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.LocationCheckInModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Database access for location check-in and check-out, customer GPS and order history on the
 * shared db connection.
 */
public class SspDb extends DbUtil {

    private final String TAG;
    protected DateFormat dateFormat;

    /**
     * Writes the check-in header, its images and a mobile_sync entry in one transaction, so either
     * all are saved or none. Returns false only when no connection opens; any failure is rolled
     * back and rethrown.
     */
    public boolean insertLocationCheckIn(Context context, Map<String, String> headers, List<Map<String, String>> customerImages, DocumentType type) throws Exception {
        if (!initDbConnection())
            return false;

        boolean flag = false;
        Exception ex = null;

        if (db != null) {
            logDebug(TAG, "start insertLocationCheckIn");
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();

                values.put("salesman_id", headers.get("salesman_id"));
                values.put("division_id", headers.get("division_id"));
                values.put("sync_id", headers.get("sync_id"));
                values.put("customer_id", headers.get("customer_id"));
                values.put("branch_id", headers.get("branch_id"));
                values.put("branch_code", headers.get("branch_code"));
                values.put("area_id", headers.get("area_id"));
                values.put("area_code", headers.get("area_code"));
                values.put("checkin_date", this.dateFormat.format(new Date()));
                values.put("lat", headers.get("lat"));
                values.put("lng", headers.get("lng"));
                values.put("temp_cust_name", headers.get("temp_cust_name"));
                values.put("temp_cust_address_01", headers.get("temp_cust_address_01"));
                values.put("temp_cust_address_02", headers.get("temp_cust_address_02"));
                values.put("temp_cust_address_03", headers.get("temp_cust_address_03"));
                values.put("temp_cust_address_04", headers.get("temp_cust_address_04"));
                // A null photo is left out of values so the column takes its table default.
                if (headers.get("checkin_photo") != null)
                    values.put("checkin_photo", headers.get("checkin_photo"));
                values.put("reason_id", headers.get("reason_id"));

                values.put("created", this.dateFormat.format(new Date()));
                values.put("createdby", MyApplication.USER_ID);
                values.put("updated", this.dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);

                long id = db.insert("location_check_in", null, values);
                // updateLocationCheckOut reads this value instead of taking an id from its caller.
                // SQLiteDatabase.insert returns -1 when the row is not written, and checkout
                // treats any negative id as having no open check-in.
                MyApplication.locationCheckInID = id;

                // A null or empty image list saves the header alone.
                if (customerImages != null) {
                    for (Map<String, String> row : customerImages) {
                        values = new ContentValues();

                        values.put("check_in_id", id);
                        values.put("remark", row.get("remark"));
                        values.put("thumbnail", row.get("thumbnail"));
                        values.put("type", row.get("type"));
                        values.put("picture", row.get("picture"));
                        values.put("userfield_01", row.get("userfield_01"));
                        values.put("created", this.dateFormat.format(new Date()));
                        values.put("createdby", MyApplication.USER_ID);
                        values.put("updated", this.dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);

                        db.insert("check_in_image", null, values);
                    }
                }
                // Update mobile sync tracking table
                values = new ContentValues();
                // deleteCheckIn removes the sync row by matching doc_type LIKE DocumentType.GEO,
                // so it clears this row only when type is GEO; rows written for other types stay
                // behind.
                values.put("doc_type", type.toString());
                values.put("doc_id", id);
                db.insert("mobile_sync", null, values);

                // endTransaction commits only after this call; without it every insert above is
                // rolled back.
                db.setTransactionSuccessful();
                logDebug(TAG, "insertLocationCheckIn success");
                flag = true;
            } catch (Exception e) {
                ex = e;
                Log.e(TAG, ex.getMessage(), ex);
            } finally {
                if (db != null && db.isOpen())
                    db.endTransaction();
            }

            // Rethrown after the transaction ends, so the caller sees the original failure rather
            // than a plain false.
            if (ex != null) {
                logError(TAG, "insertLocationCheckIn error: " + ex.getMessage());
                throw ex;
            }
        }
        logDebug(TAG, "end insertLocationCheckIn");
        return flag;
    }

    /**
     * Closes the check-in whose id is held in MyApplication.locationCheckInID and adds any
     * checkout images. Returns false without writing when that id is negative or no connection
     * opens.
     */
    public boolean updateLocationCheckOut(Context context, Map<String, String> headers, List<Map<String, String>> customerImages, DocumentType type) throws Exception {
        boolean flag = false;
        db = this.getDbConnection(context);
        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        Exception ex = null;

        if (db != null) {
            logDebug(TAG, "start updateLocationCheckOut");
            db.beginTransaction();
            long id = MyApplication.locationCheckInID;

            // No check-in to close
            if (id < 0) {
                // The transaction opened above must be ended before this early return, or it would
                // stay open on the shared connection.
                db.endTransaction();
                return flag;
            }

            try {
                ContentValues values = new ContentValues();

                values.put("checkout_date", this.dateFormat.format(new Date()));
                values.put("checkout_lat", headers.get("checkout_lat"));
                values.put("checkout_lng", headers.get("checkout_lng"));
                values.put("userfield_01", headers.get("userfield_01"));
                values.put("remark", headers.get("remark"));

                // In an update, columns left out are kept unchanged, so a missing photo does not
                // erase a stored one.
                if (headers.get("checkout_photo") != null)
                    values.put("checkout_photo", headers.get("checkout_photo"));

                // The affected row count is not checked, so the method returns true even when no
                // row has this id. Unlike check-in, no mobile_sync row is written here.
                db.update("location_check_in", values, "id=" + id, null);

                if (customerImages != null) {
                    for (Map<String, String> row : customerImages) {
                        values = new ContentValues();

                        values.put("check_in_id", id);
                        values.put("remark", row.get("remark"));
                        values.put("thumbnail", row.get("thumbnail"));
                        values.put("type", row.get("type"));
                        values.put("picture", row.get("picture"));
                        values.put("userfield_01", row.get("userfield_01"));
                        values.put("created", this.dateFormat.format(new Date()));
                        values.put("createdby", MyApplication.USER_ID);
                        values.put("updated", this.dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);

                        db.insert("check_in_image", null, values);
                    }
                }
                db.setTransactionSuccessful();
                flag = true;
                Log.v("Save!", "Save sc");

                logDebug(TAG, "success updateLocationCheckOut");
            } catch (Exception e) {
                ex = e;
                Log.e(TAG, ex.getMessage(), ex);
                flag = false;
            } finally {
                if (db != null && db.isOpen())
                    db.endTransaction();
            }

            if (ex != null) {
                logError(TAG, "error updateLocationCheckOut: " + ex.getMessage());
                throw ex;
            }
        }
        logDebug(TAG, "end updateLocationCheckOut");
        return flag;
    }

    /**
     * Returns the stored check-in fields for one id; checkout fields are not included.
     */
    public Map<String, String> getCheckInInfo(String id) {
        return queryForModel("location_check_in", new String[]{
                "id", "area_code", "area_id", "branch_code", "branch_id",
                "checkin_date", "lat", "lng", "checkin_photo", "reason_id",
                "temp_cust_name", "temp_cust_address_01", "temp_cust_address_02",
                "temp_cust_address_03", "temp_cust_address_04" },
                "id = ?", new QueryParams(id).toParams(), null);
    }

    /**
     * Returns null when there is no connection or the query fails, and an empty list when no row
     * matches. Newest check-ins come first.
     */
    public List<Map<String, String>> findLocationCheckIn(String divIds, Boolean allDivisionChecked, String custID) {
        if (!initDbConnection())
            return null;

        Cursor cursor = null;
        List<Map<String, String>> arrayCheckIn = new ArrayList<>();
        try {
            List<String> filter = new ArrayList<>();
            QueryParams params = new QueryParams();

            // divIds is bound to a single "=" placeholder, so it matches one division id, not a
            // list. allDivisionChecked is unboxed only when divIds is non-null; a null there ends
            // in the catch and a null result.
            if (divIds != null && !allDivisionChecked) {
                // Each fragment ends in a space, so joining with "AND " gives "l.division_id = ?
                // AND l.customer_id = ? ", and ORDER BY can be appended directly.
                filter.add("l.division_id = ? ");
                params.addParam(divIds);
            }
            if (custID != null) {
                filter.add("l.customer_id = ? ");
                params.addParam(custID);
            }

            // The LEFT JOIN keeps check-ins whose customer has no customer row, for example
            // temporary customers; code and company_name are then null.
            String query = "SELECT l.id, l.checkin_date, l.area_id, l.area_code, l.branch_id, l.branch_code, l.lat, l.lng, c.code, c.company_name, l.checkout_date "+
                            "FROM location_check_in l "+
                            "LEFT JOIN customer c ON l.customer_id = c.id ";
            if (!filter.isEmpty()) {
                query += "WHERE " + TextUtils.join("AND ", filter);
            }
            query += "ORDER BY l.id DESC";

            logQuery(query, params);
            cursor = db.rawQuery(query, params.toParams());
            while (cursor.moveToNext()) {
                Map<String, String> row = new ArrayMap<>();

                row.put("id", cursor.getString(0));
                row.put("checkin_date", cursor.getString(1));
                row.put("area_id", cursor.getString(2));
                row.put("area_code", cursor.getString(3));
                row.put("branch_id", cursor.getString(4));
                row.put("branch_code", cursor.getString(5));
                // getFloat turns a NULL column into 0.0, which becomes "0.0". Values beyond about
                // seven significant digits lose precision.
                row.put("lat", String.valueOf(cursor.getFloat(6)));
                row.put("lng", String.valueOf(cursor.getFloat(7)));
                row.put("code", cursor.getString(8));
                row.put("company_name", cursor.getString(9));
                row.put("checkout_date", cursor.getString(10));
                arrayCheckIn.add(row);
            }
        } catch (Exception e) {
            arrayCheckIn = null;
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(cursor);
        }
        return arrayCheckIn;
    }

    /**
     * Deletes a check-in and its sync entry together. Returns true even when no row matched, and
     * rethrows after rollback on failure. Rows in check_in_image are not deleted here.
     */
    public boolean deleteCheckIn(Context context, String id) throws Exception {
        db = this.getDbConnection(context);
        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        if (db != null) {
            db.beginTransaction();
            try {
                // A null id matches no row instead of failing the bind
                String[] idArgs = new String[]{ String.valueOf(id) };
                db.delete("location_check_in", "id=?", idArgs);
                // Delete the sync entry if exists
                db.delete("mobile_sync", "doc_id=? AND doc_type LIKE '" + DocumentType.GEO + "'",
                        idArgs);
                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
                
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;
            } finally {
                if (db != null && db.isOpen())
                    db.endTransaction();
            }
        }

        return true;
    }

    /**
     * Returns null when there is no connection, no customer with this id, or the query fails; lat
     * and lng are returned as stored text.
     */
    public Map<String, String> getCustomerGPS(Context context, String id) {
        if (!initDbConnection(context))
            return null;

        HashMap<String, String> row = null;
        Cursor cursor = null;
        String query = "SELECT address_01, address_02, address_03, address_04, lat, lng "+
                       "FROM customer "+
                       "WHERE id = ?";
        try {
            cursor = db.rawQuery(query, new String[] { id });
            if(cursor.moveToNext()) {
                row = new HashMap<String, String>();

                row.put("address_01", cursor.getString(0));
                row.put("address_02", cursor.getString(1));
                row.put("address_03", cursor.getString(2));
                row.put("address_04", cursor.getString(3));
                row.put("lat", cursor.getString(4));
                row.put("lng", cursor.getString(5));

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return row;
    }

    /**
     * Returns the latest check-in for the customer that has coordinates, or null when there is
     * none, no connection or an error.
     */
    public HashMap<String, String> getLastGPSCheckInByCustomerId(Context context, String custID) {
        HashMap<String, String> row = null;
        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Cursor cursor = null;
        try {
            // Rows with lat or lng of 0 are skipped as having no fix; NULL values drop out too,
            // because comparing with NULL is never true. Ordering is by the stored checkin_date
            // text, so it is chronological only as far as that text sorts that way.
            cursor = db.query("location_check_in", new String[]{"checkin_date", "checkout_date", "lat", "lng"},
                    "customer_id = ? AND lat <> 0 AND lng <> 0",
                    new String[] { custID }, null, null, "checkin_date DESC");

            if(cursor.moveToNext()) {
                String checkinDate = cursor.getString(0);
                String checkoutDate = cursor.getString(1);
                String lat = cursor.getString(2);
                String lng = cursor.getString(3);

                row = new HashMap<>();

                row.put("checkin_date", checkinDate);
                row.put("checkout_date", checkoutDate);
                row.put("lat", lat);
                row.put("lng", lng);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return row;
    }

    /**
     * Returns up to four of the newest invoice headers for this customer, item and division, each
     * totalled as SUM(qty * uom_rate). Totals 10, 5 and 3 give "10 &#8592; 5 &#8592; 3". The
     * result is "" when nothing matches or the query fails, and null when there is no connection.
     */
    public String loadOrderHistrory(Context context, String item_id, String customer_id, String div_id) {
        String htmlData = "";
        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        try {

            // The filters sit in the inner join's ON clause, which for an inner join acts the same
            // as a WHERE clause.
            String query = "SELECT dh.id as hdr_id, SUM(qty * uom_rate) as totalQty, dd.description FROM `do_inv_dtl` dd " +
                    "inner join `do_inv_hdr` dh on dh.id = dd.hdr_id " +
                    "AND customer_id = ? " +
                    "AND dd.item_id = ? " +
                    "AND division_id = ? " +
                    "";

            query += "GROUP BY dh.id ORDER BY dh.id DESC LIMIT 4";

            Cursor cursor = db.rawQuery(query, new String[] { customer_id, item_id, div_id });
            int recordCount = cursor.getCount();
            // On an empty cursor recordCount is 0, so the loop never reads a row.
            cursor.moveToFirst();
            StringBuilder data = new StringBuilder();

            // Joins the quantities of the latest invoices with left arrows
            for (int i = 0; i < recordCount; i++) {
                if (!data.toString().isEmpty())
                    data.append(" &#8592; ");

                data.append(cursor.getString(1));

                cursor.moveToNext();
            }

            cursor.close();
            htmlData = data.toString();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(db != null)
                db.isOpen();
        }

        return htmlData;
    }

    /**
     * Keys are prefixed with each model's CONTENT_URI and "/" because customer and company share
     * column names such as company_name, address_01 and remark. Without the prefix, later puts
     * would overwrite earlier ones.
     */
    public Map<String, String> findCheckOut(String id) {
        final String QUERY = "SELECT c.code, c.company_name, c.company_name_01, " +
                                    "lci.checkout_date, " +
                                    "c.address_01, c.address_02, c.address_03, c.address_04, " +
                                    "r.code, lci.division_id, lci.remark, " +
                                    "com.company_name, com.company_name_01, com.registration_no," +
                                    "com.address_01, com.address_02, com.address_03, com.address_04, " +
                                    "com.phone_01, com.phone_02, com.fax_01, com.fax_02, " +
                                    "com.remark, com.gst_reg_no, com.tin_no, com.sst_no, com.new_ssm_no " +
                             "FROM location_check_in lci " +
                             "LEFT JOIN customer c ON c.id = lci.customer_id " +
                             "LEFT JOIN reason r ON r.id = lci.userfield_01 " +
                             "LEFT JOIN division d ON d.id = lci.division_id " +
                             "LEFT JOIN company com ON com.id = d.company_id " +
                             "WHERE lci.id = ? " +
                             "GROUP BY lci.id";

        // Indexes 0 to 26 follow the SELECT list exactly, so adding or moving a column shifts
        // every index after it.
        return queryForModel(QUERY, new QueryParams(id).toParams(), cursor -> {
            Map<String, String> row = new ArrayMap<>();

            row.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(0));
            row.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(1));
            row.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(2));

            row.put(LocationCheckInModel.CONTENT_URI + "/checkout_date", cursor.getString(3));

            row.put(CustomerModel.CONTENT_URI + "/address_01", cursor.getString(4));
            row.put(CustomerModel.CONTENT_URI + "/address_02", cursor.getString(5));
            row.put(CustomerModel.CONTENT_URI + "/address_03", cursor.getString(6));
            row.put(CustomerModel.CONTENT_URI + "/address_04", cursor.getString(7));

            row.put(ReasonModel.CONTENT_URI + "/code", cursor.getString(8));
            row.put(LocationCheckInModel.CONTENT_URI + "/division_id", cursor.getString(9));
            row.put(LocationCheckInModel.CONTENT_URI + "/remark", cursor.getString(10));

            row.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(11));
            row.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(12));
            row.put(CompanyModel.CONTENT_URI + "/registration_no", cursor.getString(13));
            row.put(CompanyModel.CONTENT_URI + "/address_01", cursor.getString(14));
            row.put(CompanyModel.CONTENT_URI + "/address_02", cursor.getString(15));
            row.put(CompanyModel.CONTENT_URI + "/address_03", cursor.getString(16));
            row.put(CompanyModel.CONTENT_URI + "/address_04", cursor.getString(17));
            row.put(CompanyModel.CONTENT_URI + "/phone_01", cursor.getString(18));
            row.put(CompanyModel.CONTENT_URI + "/phone_02", cursor.getString(19));
            row.put(CompanyModel.CONTENT_URI + "/fax_01", cursor.getString(20));
            row.put(CompanyModel.CONTENT_URI + "/fax_02", cursor.getString(21));
            row.put(CompanyModel.CONTENT_URI + "/remark", cursor.getString(22));
            row.put(CompanyModel.CONTENT_URI + "/gst_reg_no", cursor.getString(23));
            row.put(CompanyModel.CONTENT_URI + "/tin_no", cursor.getString(24));
            row.put(CompanyModel.CONTENT_URI + "/sst_no", cursor.getString(25));
            row.put(CompanyModel.CONTENT_URI + "/new_ssm_no", cursor.getString(26));

            return row;
        });
    }
}
