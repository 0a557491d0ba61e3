/*
 * Reads and writes tax information requests in the local SQLite database. Each request is a
 * confirm_customer header with confirm_customer_image rows linked through hdr_id and a mobile sync
 * entry tagged DC that holds the header id. Read methods return rows as string maps whose keys are
 * a model's CONTENT_URI, a slash and the column name, and insert and update read header values
 * from a map keyed the same way. Each public method first opens the inherited connection with
 * initDbConnection and returns false or null if that fails. update and delete find the images to
 * remove through getImages.
 */
package com.ixronex.ssp.taxinforequest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ConfirmCustomerModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxInfoRequestDb extends SspDb {
    private static final String TAG = TaxInfoRequestDb.class.getSimpleName();

    public TaxInfoRequestDb(Context context) {
        super(context);
    }

    public List<Map<String, String>> getAll(){
        // Columns are read by position below, so this select list and the getString indexes must
        // stay in step. Both CC.id and C.id are returned, and only their key prefixes tell them
        // apart. Because of the LEFT JOIN, a request whose customer_id has no customer row is
        // still listed, with the three C columns NULL.
        String sql = "SELECT CC.id, CC.customer_id, CC.tin_no, CC.new_ssm_no, CC.sst_reg, CC.email, CC.email_01, CC.email_02, CC.request_date, " +
                "C.id, C.code, C.company_name " +
                "FROM confirm_customer AS CC " +
                "LEFT JOIN customer AS C ON CC.customer_id=C.id;";
        // An empty QueryParams binds no arguments, since the statement has no placeholders.
        QueryParams params = new QueryParams();
        return queryForListMap(sql, params.toParams(), cursor -> {
            Map<String, String> obj = new ArrayMap<>();
            // Each key is prefix plus column, for example ConfirmCustomerModel.CONTENT_URI
            // followed by /tin_no for index 2.
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/id", cursor.getString(0));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/customer_id", cursor.getString(1));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/tin_no", cursor.getString(2));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/new_ssm_no", cursor.getString(3));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/sst_reg", cursor.getString(4));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/email", cursor.getString(5));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/email_01", cursor.getString(6));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/email_02", cursor.getString(7));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/request_date", cursor.getString(8));
            obj.put(CustomerModel.CONTENT_URI+"/id", cursor.getString(9));
            obj.put(CustomerModel.CONTENT_URI+"/code", cursor.getString(10));
            obj.put(CustomerModel.CONTENT_URI+"/company_name", cursor.getString(11));
            return obj;
        });
    }

    public List<Map<String, String>> getAllByCustId(String custId){
        // Uses the same select list, indexes and key scheme as getAll, limited to the requests of
        // one customer.
        String sql = "SELECT CC.id, CC.customer_id, CC.tin_no, CC.new_ssm_no, CC.sst_reg, CC.email, CC.email_01, CC.email_02, CC.request_date, " +
                "C.id, C.code, C.company_name " +
                "FROM confirm_customer AS CC " +
                "LEFT JOIN customer AS C ON CC.customer_id=C.id " +
                "WHERE CC.customer_id=?;";
        // String.valueOf on a null custId yields the text null, which is then bound as the
        // customer_id to match.
        QueryParams params = new QueryParams(String.valueOf(custId));
        return queryForListMap(sql, params.toParams(), cursor -> {
            Map<String, String> obj = new ArrayMap<>();
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/id", cursor.getString(0));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/customer_id", cursor.getString(1));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/tin_no", cursor.getString(2));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/new_ssm_no", cursor.getString(3));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/sst_reg", cursor.getString(4));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/email", cursor.getString(5));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/email_01", cursor.getString(6));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/email_02", cursor.getString(7));
            obj.put(ConfirmCustomerModel.CONTENT_URI+"/request_date", cursor.getString(8));
            obj.put(CustomerModel.CONTENT_URI+"/id", cursor.getString(9));
            obj.put(CustomerModel.CONTENT_URI+"/code", cursor.getString(10));
            obj.put(CustomerModel.CONTENT_URI+"/company_name", cursor.getString(11));
            return obj;
        });
    }

    public Map<String, String> get(String id){
        // Selects more request columns than the list queries (salesman, identity numbers, phone
        // and the five cust_userfield columns), so the indexes run to 20 and differ from getAll
        // for the same fields.
        String sql = "SELECT CC.id, CC.salesman_id, CC.customer_id, CC.tin_no, CC.new_ssm_no, CC.sst_reg, CC.nric_no, " +
                "CC.passport_no, CC.phone_01, CC.cust_userfield_01, CC.cust_userfield_02, CC.cust_userfield_03, " +
                "CC.cust_userfield_04, CC.cust_userfield_05, CC.email, CC.email_01, CC.email_02, CC.request_date, " +
                "C.id, C.code, C.company_name " +
                "FROM confirm_customer AS CC " +
                "LEFT JOIN customer AS C ON CC.customer_id=C.id " +
                "WHERE CC.id= ?";
        QueryParams params = new QueryParams(id);
        // The lambda turns a result row into one map, keyed with the same prefix scheme as the
        // list queries.
        return queryForModel(sql, params.toParams(), cursor -> {
            Map<String, String> item = new HashMap<>();
            item.put(ConfirmCustomerModel.CONTENT_URI+"/id", cursor.getString(0));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/salesman_id", cursor.getString(1));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/customer_id", cursor.getString(2));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/tin_no", cursor.getString(3));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/new_ssm_no", cursor.getString(4));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/sst_reg", cursor.getString(5));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/nric_no", cursor.getString(6));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/passport_no", cursor.getString(7));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/phone_01", cursor.getString(8));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_01", cursor.getString(9));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_02", cursor.getString(10));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_03", cursor.getString(11));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_04", cursor.getString(12));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_05", cursor.getString(13));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/email", cursor.getString(14));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/email_01", cursor.getString(15));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/email_02", cursor.getString(16));
            item.put(ConfirmCustomerModel.CONTENT_URI+"/request_date", cursor.getString(17));
            item.put(CustomerModel.CONTENT_URI+"/id", cursor.getString(18));
            item.put(CustomerModel.CONTENT_URI+"/code", cursor.getString(19));
            item.put(CustomerModel.CONTENT_URI+"/company_name", cursor.getString(20));
            return item;
        });
    }

    public Map<String, String> getCustomerById(String id){
        // Unlike the request queries, customer columns are keyed by bare column name, while the
        // customer_field user fields carry the CustomerFieldModel prefix. Names also differ from
        // confirm_customer (new_reg_no and sst_no here, new_ssm_no and sst_reg there), so a caller
        // copying these into a request must map them. A customer with no customer_field row still
        // matches, with the five user fields NULL.
        String sql="SELECT c.id, c.code, c.company_name, c.email, c.email_01, c.email_02, c.tin_no, c.new_reg_no, " +
                "c.sst_no, c.nric_no, c.passport_no, c.phone_01, f.userfield_01, f.userfield_02, f.userfield_03, " +
                "f.userfield_04, f.userfield_05 FROM customer c LEFT JOIN customer_field f ON f.customer_id = c.id " +
                "WHERE c.id = ?";
        QueryParams params = new QueryParams(id);
        return queryForModel(sql, params.toParams(), cursor -> {
            Map<String, String> item = new ArrayMap<>();
            item.put("id", cursor.getString(0));
            item.put("code", cursor.getString(1));
            item.put("company_name", cursor.getString(2));
            item.put("email", cursor.getString(3));
            item.put("email_01", cursor.getString(4));
            item.put("email_02", cursor.getString(5));
            item.put("tin_no", cursor.getString(6));
            item.put("new_reg_no", cursor.getString(7));
            item.put("sst_no", cursor.getString(8));
            item.put("nric_no", cursor.getString(9));
            item.put("passport_no", cursor.getString(10));
            item.put("phone_01", cursor.getString(11));
            item.put(CustomerFieldModel.CONTENT_URI+"/userfield_01", cursor.getString(12));
            item.put(CustomerFieldModel.CONTENT_URI+"/userfield_02", cursor.getString(13));
            item.put(CustomerFieldModel.CONTENT_URI+"/userfield_03", cursor.getString(14));
            item.put(CustomerFieldModel.CONTENT_URI+"/userfield_04", cursor.getString(15));
            item.put(CustomerFieldModel.CONTENT_URI+"/userfield_05", cursor.getString(16));
            return item;
        });
    }

    /**
     * Writes the request header, its mobile sync entry and its images in one transaction, so they
     * are kept or rolled back together. Returns false when no connection could be opened or the
     * header insert failed.
     */
    public boolean insert(Map<String, String> row, List<Map<String, String>> images){
        // A failed connection returns before beginTransaction, so no transaction is left open.
        if(!this.initDbConnection()){
            return false;
        }
        db.beginTransaction();
        try {
            ContentValues item = new ContentValues();
            // A key missing from row gives null, so that column is written as NULL rather than
            // left out.
            item.put("customer_id", row.get(ConfirmCustomerModel.CONTENT_URI+"/customer_id"));
            item.put("company_name", row.get(ConfirmCustomerModel.CONTENT_URI+"/company_name"));
            item.put("salesman_id", row.get(ConfirmCustomerModel.CONTENT_URI+"/salesman_id"));
            item.put("tin_no", row.get(ConfirmCustomerModel.CONTENT_URI+"/tin_no"));
            item.put("new_ssm_no", row.get(ConfirmCustomerModel.CONTENT_URI+"/new_ssm_no"));
            item.put("sst_reg", row.get(ConfirmCustomerModel.CONTENT_URI+"/sst_reg"));
            item.put("nric_no", row.get(ConfirmCustomerModel.CONTENT_URI+"/nric_no"));
            item.put("passport_no", row.get(ConfirmCustomerModel.CONTENT_URI+"/passport_no"));
            item.put("phone_01", row.get(ConfirmCustomerModel.CONTENT_URI+"/phone_01"));
            item.put("cust_userfield_01", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_01"));
            item.put("cust_userfield_02", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_02"));
            item.put("cust_userfield_03", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_03"));
            item.put("cust_userfield_04", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_04"));
            item.put("cust_userfield_05", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_05"));
            item.put("status", row.get(ConfirmCustomerModel.CONTENT_URI+"/status"));
            item.put("email", row.get(ConfirmCustomerModel.CONTENT_URI+"/email"));
            item.put("email_01", row.get(ConfirmCustomerModel.CONTENT_URI+"/email_01"));
            item.put("email_02", row.get(ConfirmCustomerModel.CONTENT_URI+"/email_02"));
            item.put("request_date", row.get(ConfirmCustomerModel.CONTENT_URI+"/request_date"));
            // created and updated each take their own new Date, formatted by the inherited
            // dateFormat, and both by-columns take the current MyApplication.USER_ID.
            item.put("created", dateFormat.format(new Date()));
            item.put("createdby", MyApplication.USER_ID);
            item.put("updated", dateFormat.format(new Date()));
            item.put("updatedby", MyApplication.USER_ID);

            // SQLiteDatabase.insert returns the new rowid, or -1 on failure instead of throwing.
            long id = db.insert("confirm_customer", null, item);
            if (id == -1) {
                // Returning here skips setTransactionSuccessful, so the endTransaction in finally
                // rolls the transaction back.
                return false;
            }
            // The sync entry stores the new header id as text; for example, rowid 42 is recorded
            // as DC with 42.
            this.insertMobileSync("DC",String.valueOf(id));

            // A null images list writes no image rows, and the header is still committed.
            if (images != null) {
                for (Map<String, String> image : images) {
                    ContentValues imageContent = new ContentValues();
                    // Each image is linked to the header through hdr_id, the rowid just returned.
                    imageContent.put("hdr_id", id);
                    imageContent.put("remark", image.get("remark"));
                    imageContent.put("thumbnail", image.get("thumbnail"));
                    imageContent.put("picture", image.get("picture"));
                    imageContent.put("created", dateFormat.format(new Date()));
                    imageContent.put("createdby", MyApplication.USER_ID);
                    imageContent.put("updated", dateFormat.format(new Date()));
                    imageContent.put("updatedby", MyApplication.USER_ID);

                    // The result of this insert is not checked, so a failed image row does not
                    // stop the commit.
                    db.insert("confirm_customer_image", null, imageContent);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception propagates after finally has ended the transaction without the success
            // mark, which rolls back the header, the sync entry and any images.
            throw e;
        } finally {
            // endTransaction is only called on an open connection.
            if (db != null && db.isOpen()){
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * Overwrites the request whose id is under the prefixed /id key in row, and replaces all of
     * its images with the given list. customer_id, company_name and the created columns keep their
     * stored values. Returns false if no connection opens or no header row matched.
     */
    public boolean update(Map<String, String> row, List<Map<String, String>> images){
        if(!this.initDbConnection()){
            return false;
        }

        if (db != null) {
            ContentValues item = new ContentValues();
            item.put("salesman_id", row.get(ConfirmCustomerModel.CONTENT_URI+"/salesman_id"));
            item.put("tin_no", row.get(ConfirmCustomerModel.CONTENT_URI+"/tin_no"));
            item.put("new_ssm_no", row.get(ConfirmCustomerModel.CONTENT_URI+"/new_ssm_no"));
            item.put("sst_reg", row.get(ConfirmCustomerModel.CONTENT_URI+"/sst_reg"));
            item.put("nric_no", row.get(ConfirmCustomerModel.CONTENT_URI+"/nric_no"));
            item.put("passport_no", row.get(ConfirmCustomerModel.CONTENT_URI+"/passport_no"));
            item.put("phone_01", row.get(ConfirmCustomerModel.CONTENT_URI+"/phone_01"));
            item.put("cust_userfield_01", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_01"));
            item.put("cust_userfield_02", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_02"));
            item.put("cust_userfield_03", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_03"));
            item.put("cust_userfield_04", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_04"));
            item.put("cust_userfield_05", row.get(ConfirmCustomerModel.CONTENT_URI+"/cust_userfield_05"));
            item.put("status", row.get(ConfirmCustomerModel.CONTENT_URI+"/status"));
            item.put("email", row.get(ConfirmCustomerModel.CONTENT_URI+"/email"));
            item.put("email_01", row.get(ConfirmCustomerModel.CONTENT_URI+"/email_01"));
            item.put("email_02", row.get(ConfirmCustomerModel.CONTENT_URI+"/email_02"));
            item.put("request_date", row.get(ConfirmCustomerModel.CONTENT_URI+"/request_date"));
            item.put("updated", dateFormat.format(new Date()));
            item.put("updatedby", MyApplication.USER_ID);

            // String.valueOf turns a missing id into the text null, which is then used as the id
            // to match.
            String id = row.get(ConfirmCustomerModel.CONTENT_URI+"/id");
            // n is the number of header rows changed and is used only for the return value.
            int n = db.update("confirm_customer", item, "id=?", new String[]{String.valueOf(id)});

            // Existing images are found through getImages, which opens the connection again, and
            // each is deleted by its own id. This happens whether or not n found a header.
            List<Map<String, String>> dbImages = getImages(context, id);
            if (dbImages != null) {
                for (Map<String, String> image : dbImages) {
                    db.delete("confirm_customer_image", "id="+image.get("id"), null);
                }
            }

            // Images are inserted afresh with new created stamps, so an image the caller kept gets
            // a new id instead of its old one.
            if (images != null) {
                for (Map<String, String> image : images) {
                    ContentValues imageContent = new ContentValues();
                    imageContent.put("hdr_id", id);
                    imageContent.put("remark", image.get("remark"));
                    imageContent.put("thumbnail", image.get("thumbnail"));
                    imageContent.put("picture", image.get("picture"));
                    imageContent.put("created", dateFormat.format(new Date()));
                    imageContent.put("createdby", MyApplication.USER_ID);
                    imageContent.put("updated", dateFormat.format(new Date()));
                    imageContent.put("updatedby", MyApplication.USER_ID);

                    db.insert("confirm_customer_image", null, imageContent);
                }
            }

            // True means a header row was updated; the image changes are not counted.
            return n != 0;
        }
        return false;
    }

    /**
     * Removes the request header, its DC sync entry and its images in one transaction, and returns
     * whether a header row was deleted.
     */
    public boolean delete(String id) {
        if(!this.initDbConnection()){
            return false;
        }
        db.beginTransaction();
        try {
            if (db != null) {
                int n = db.delete("confirm_customer", "id=?", new String[]{String.valueOf(id)});
                this.deleteMobileSync("DC", id);

                // Images are matched by hdr_id, so looking them up after the header row is gone
                // still finds them.
                List<Map<String, String>> images = getImages(context, id);
                if (images != null) {
                    for (Map<String, String> image : images) {
                        db.delete("confirm_customer_image", "id="+image.get("id"), null);
                    }
                }
                // The transaction is marked successful even when n is zero, so the sync and image
                // deletions are still committed. The value is returned once finally has ended the
                // transaction.
                db.setTransactionSuccessful();
                return n != 0;
            }
            return false;
        } catch (Exception e) {
            // A thrown exception reaches finally without the success mark, so all three deletions
            // roll back.
            throw e;
        } finally {
            if (db != null && db.isOpen()){
                db.endTransaction();
            }
        }
    }

    /**
     * Returns null when no connection can be opened, and an empty list when the header has no
     * images. A query error is logged and rethrown.
     */
    public List<Map<String, String>> getImages(Context context, String hdrId) {
        // The connection is opened with the context passed in, not the inherited one.
        if(!this.initDbConnection(context)){
            return null;
        }

        Cursor cursor = null;
        List<Map<String, String>> rows = new ArrayList<>();

        try {
            QueryParams qp = new QueryParams(hdrId);
            String sql = "SELECT id, remark, thumbnail, picture FROM confirm_customer_image WHERE hdr_id = ?";

            logQuery(sql, qp);
            cursor = db.rawQuery(sql, qp.toParams());
            // Rows come in no set order because the query has no ORDER BY. Each becomes a map with
            // the bare keys id, remark, thumbnail and picture; insert reads the last three of
            // these names from image maps.
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();

                row.put("id", cursor.getString(0));
                row.put("remark", cursor.getString(1));
                row.put("thumbnail", cursor.getString(2));
                row.put("picture", cursor.getString(3));

                rows.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        }  finally {
            // The cursor is closed in finally, so it is released whether the loop ends normally or
            // a query error is rethrown.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();;
            }
        }
        return rows;
    }
}
