package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Stock transfer reads and writes. Each write opens its own connection, runs in one transaction
 * and closes the connection when done.
 */
public class SspDb extends DbUtil {
    private final String TAG;

    /**
     * Formats the created and updated timestamps on every write.
     */
    protected DateFormat dateFormat;

    /**
     * Saves a new stock transfer. The header comes from hdrMap, the lines from
     * MyApplication.DOC_DETAIL_LIST. It then advances the document running number and queues the
     * header for mobile sync. Returns false only when no connection is available; other failures
     * are rethrown.
     */
    public boolean insertStockTransfer(Context context, HashMap<String, String> hdrMap, DocumentType docType, int runningNo, String docID, String remark) throws Exception {
        db = getDbConnection(context);
        if(null == db){
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if(null != db){
            db.beginTransaction();

            try {
                ContentValues content = new ContentValues();
                content.put("company_id", hdrMap.get("company_id"));
                content.put("division_id", hdrMap.get("division_id"));
                content.put("storekeeper_id", hdrMap.get("storekeeper_id"));
                content.put("status", "0");
                // Every header written here gets userfield_01 "V", and new headers start with
                // status "0".
                content.put("userfield_01", "V");
                content.put("doc_code", hdrMap.get("doc_code"));
                content.put("doc_date", hdrMap.get("doc_date"));
                content.put("ref_code", hdrMap.get("ref_code"));
                content.put("description", hdrMap.get("description"));
                content.put("reason_id", hdrMap.get("reason_id"));
                content.put("remark_01", hdrMap.get("remark_01"));
                content.put("remark_02", hdrMap.get("remark_02"));
                content.put("def_location_from", hdrMap.get("def_location_from"));
                content.put("def_location_to", hdrMap.get("def_location_to"));
                content.put("net_amt", hdrMap.get("net_amt"));
                content.put("net_local_amt", hdrMap.get("net_local_amt"));
                content.put("created", dateFormat.format(new Date()));
                content.put("createdby", MyApplication.USER_ID);
                content.put("updated", dateFormat.format(new Date()));
                content.put("updatedby", MyApplication.USER_ID);

                long hdrID = db.insert("stk_transfer_hdr", null, content);

                // The new header id is written back into the caller's map so it can see which row
                // was created.
                hdrMap.put("id", String.valueOf(hdrID));
                for(int i = 0; i < MyApplication.DOC_DETAIL_LIST.size(); ++i) {

                    Map<String, String> row = MyApplication.DOC_DETAIL_LIST.get(i);

                    ContentValues contentLine = new ContentValues();

                    // line_no is 1-based and follows list order.
                    contentLine.put("line_no", i + 1);
                    contentLine.put("hdr_id", hdrID);
                    contentLine.put("item_id", row.get("item_id"));

                    // A null or empty location is stored as 0 instead of being left out.
                    if(null != row.get("fr_location_id") && !row.get("fr_location_id").equalsIgnoreCase("")) {
                        contentLine.put("fr_location_id", row.get("fr_location_id"));
                    }else{
                        contentLine.put("fr_location_id", 0);
                    }

                    if(null != row.get("to_location_id") && !row.get("to_location_id").equalsIgnoreCase("")) {
                        contentLine.put("to_location_id", row.get("to_location_id"));
                    }else{
                        contentLine.put("to_location_id", 0);
                    }

                    // Missing batch and serial numbers become empty strings, and a missing expiry
                    // becomes the epoch timestamp, so these columns are never null.
                    contentLine.put("fr_batch_no", (row.get("fr_batch_no") != null) ? row.get("fr_batch_no") : "");
                    contentLine.put("fr_serial_no", (row.get("fr_serial_no") != null) ? row.get("fr_serial_no") : "");
                    contentLine.put("fr_expiry_date", (row.get("fr_expiry_date") != null) ? row.get("fr_expiry_date") : "1970-01-01 00:00:00");

                    contentLine.put("uom_id", row.get("uom_id"));
                    contentLine.put("uom_rate", row.get("uom_rate"));
                    contentLine.put("uom_qty", row.get("uom_qty"));
                    contentLine.put("price", row.get("price"));
                    contentLine.put("net_amt", row.get("net_amt"));
                    contentLine.put("net_local_amt", row.get("net_local_amt"));


                    contentLine.put("qty", row.get("qty"));
                    contentLine.put("usernumber_01", row.get("usernumber_01"));

                    contentLine.put("description", row.get("description"));
                    contentLine.put("remark", row.get("remark"));

                    contentLine.put("created", dateFormat.format(new Date()));
                    contentLine.put("createdby", MyApplication.USER_ID);
                    contentLine.put("updated", dateFormat.format(new Date()));
                    contentLine.put("updatedby", MyApplication.USER_ID);

                    db.insert("stk_transfer_dtl", null, contentLine);
                }

                // Null and the literal text "null" in any letter case are both stored as an empty
                // remark.
                if(remark != null){
                    if(remark.equalsIgnoreCase("null")){
                        remark="";
                    }
                }else{
                    remark="";
                }

                ContentValues docContent = new ContentValues();
                // The stored running number is one past the value passed in, e.g. 41 in gives 42
                // in document_no. The caller's own runningNo is a primitive and stays 41.
                docContent.put("running_no", ++runningNo);
                docContent.put("remark", remark);
                // Restricted to the document_no row for this doc type, the selected division and
                // docID.
                db.update("document_no", docContent, "doc_type='" + docType.toString() + "' AND division_id='" + MyApplication.SELECTED_DIVISION + "' AND id='" + docID + "'", null);

                ContentValues syncContent = new ContentValues();
                syncContent.put("doc_type", docType.toString());
                syncContent.put("doc_id", hdrID);
                // Queues the header id for sync. The doc_type stored here is what
                // deleteStockTransfer matches on.
                db.insert("mobile_sync", null, syncContent);

                // Only reached when every insert and update above returned without throwing.
                // Otherwise endTransaction in the finally block rolls back the header, the lines,
                // the running number and the sync entry together.
                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");

            }catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;

            } finally {
                // endTransaction must run before close, because closing with the transaction still
                // open would leave it unfinished.
                if(null != db && db.isOpen()) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * Updates the header whose id is in hdrMap. It then upserts lines from DOC_DETAIL_LIST and
     * deletes those in TO_DELETE_DOC_DETAIL_LIST. status, created and createdby on the header are
     * left unchanged.
     */
    public boolean updateStockTransfer(Context context,HashMap<String, String> hdrMap) throws Exception {
        db = getDbConnection(context);
        if(null == db){
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if(null != db){
            db.beginTransaction();

            try {
                ContentValues values = new ContentValues();
                String hdrID = hdrMap.get("id");
                values.put("company_id", hdrMap.get("company_id"));
                values.put("division_id", hdrMap.get("division_id"));
                values.put("storekeeper_id", hdrMap.get("storekeeper_id"));
                values.put("userfield_01", "V");
                values.put("doc_code", hdrMap.get("doc_code"));
                values.put("doc_date", hdrMap.get("doc_date"));
                values.put("ref_code", hdrMap.get("ref_code"));
                values.put("description", hdrMap.get("description"));
                values.put("reason_id", hdrMap.get("reason_id"));
                values.put("remark_01", hdrMap.get("remark_01"));
                values.put("remark_02", hdrMap.get("remark_02"));
                values.put("def_location_from", hdrMap.get("def_location_from"));
                values.put("def_location_to", hdrMap.get("def_location_to"));
                values.put("net_amt", hdrMap.get("net_amt"));
                values.put("net_local_amt", hdrMap.get("net_local_amt"));
                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);

                int numRows = db.update("stk_transfer_hdr", values, "id=" + hdrID, null);
                Log.v(TAG, "Num of header updated "+numRows);

                //Update all DOC_DETAIL
                int numDtlUpdated=0;
                Log.v(TAG, "MyApplication.DOC_DETAIL_LIST.size() "+MyApplication.DOC_DETAIL_LIST.size());

                for(int i=0; i<MyApplication.DOC_DETAIL_LIST.size(); i++) {
                    Map<String, String> row = MyApplication.DOC_DETAIL_LIST.get(i);
                    ContentValues valuesDtl = new ContentValues();

                    // Line numbers are reassigned 1..n from the current list order on every save,
                    // for both updated and inserted rows.
                    valuesDtl.put("line_no", i+1);
                    valuesDtl.put("item_id", row.get("item_id"));

                    if(null != row.get("fr_location_id") && !row.get("fr_location_id").equalsIgnoreCase("")) {
                        valuesDtl.put("fr_location_id", row.get("fr_location_id"));
                    }else{
                        valuesDtl.put("fr_location_id", 0);
                    }

                    if(null != row.get("to_location_id") && !row.get("to_location_id").equalsIgnoreCase("")) {
                        valuesDtl.put("to_location_id", row.get("to_location_id"));
                    }else{
                        valuesDtl.put("to_location_id", 0);
                    }

                    valuesDtl.put("fr_batch_no", (row.get("fr_batch_no") != null) ? row.get("fr_batch_no") : "");
                    valuesDtl.put("fr_serial_no", (row.get("fr_serial_no") != null) ? row.get("fr_serial_no") : "");
                    valuesDtl.put("fr_expiry_date", (row.get("fr_expiry_date") != null) ? row.get("fr_expiry_date") : "1970-01-01 00:00:00");

                    valuesDtl.put("uom_id", row.get("uom_id"));
                    valuesDtl.put("uom_rate", row.get("uom_rate"));
                    valuesDtl.put("uom_qty", row.get("uom_qty"));
                    valuesDtl.put("price", row.get("price"));
                    valuesDtl.put("net_amt", row.get("net_amt"));
                    valuesDtl.put("net_local_amt", row.get("net_local_amt"));

                    valuesDtl.put("qty", row.get("qty"));

                    valuesDtl.put("description", row.get("description"));
                    valuesDtl.put("remark", row.get("remark"));

                    // A row counts as existing if it carries either hdr_id or id, and is then
                    // updated by its id. Only rows with neither are inserted under this header.
                    if((row.get("hdr_id") != null && !row.get("hdr_id").trim().isEmpty()) ||
                            (row.get("id") != null && !row.get("id").trim().isEmpty())){
                        String docDtlID = row.get("id");

                        valuesDtl.put("updated", dateFormat.format(new Date()));
                        valuesDtl.put("updatedby", MyApplication.USER_ID);

                        numDtlUpdated += db.update("stk_transfer_dtl", valuesDtl, "id=" + docDtlID, null);
                    }else{
                        valuesDtl.put("hdr_id", hdrID);

                        valuesDtl.put("created", dateFormat.format(new Date()));
                        valuesDtl.put("createdby", MyApplication.USER_ID);
                        valuesDtl.put("updated", dateFormat.format(new Date()));
                        valuesDtl.put("updatedby", MyApplication.USER_ID);

                        // Insert the new row, returning the primary key value of the new row
                        db.insert("stk_transfer_dtl", null, valuesDtl);
                        // Each insert counts as one row, so the logged total mixes updates and
                        // inserts.
                        numDtlUpdated += 1;
                    }
                }

                //Delete DOC_DETAIL
                int numDtlDeleted=0;
                // Deletions run after the updates and inserts, in the same transaction. Rows
                // without a non-blank id are skipped.
                for(int i=0; i<MyApplication.TO_DELETE_DOC_DETAIL_LIST.size(); i++) {
                    Map<String, String> row = MyApplication.TO_DELETE_DOC_DETAIL_LIST.get(i);
                    if((row.get("id") != null && !row.get("id").trim().isEmpty())){
                        String docDtlID = row.get("id");
                        numDtlDeleted += db.delete("stk_transfer_dtl", "id=" + docDtlID, null);
                    }
                }

                Log.v("total detail updated",""+numDtlUpdated);
                Log.v("total deleted",""+numDtlDeleted);

                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");
            }catch (Exception e) {
                Log.v(toString(), ""+e);
                Log.e(TAG, e.getMessage(), e);
                throw e;

            } finally {
                if(null != db && db.isOpen()) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * Removes the header, its lines and its sync entry in one transaction, so either all three go
     * or none do.
     */
    public boolean deleteStockTransfer(Context context,String docID) throws Exception {
        db = getDbConnection(context);
        if(null == db){
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if(null != db){
            db.beginTransaction();

            try {
                db.delete("stk_transfer_hdr", "id=" + docID, null);
                db.delete("stk_transfer_dtl", "hdr_id=" + docID, null);
                // Only the sync entry whose doc_type matches DocumentType.IT is removed, whatever
                // doc type it was inserted under.
                db.delete("mobile_sync", "doc_id=" + docID + " AND doc_type LIKE '"+ DocumentType.IT +"'", null);
                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
            }catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;
            } finally {
                if(null != db && db.isOpen()) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * Headers for one division. Returns null on a missing connection or any error, and an empty
     * list when nothing matches. The connection is closed afterwards.
     */
    public List<Map<String,String>> loadDivisionStkTransferHdr(String selectedDivision){

        if(!initDbConnection(context)) return null;

        List<Map<String, String>> aListDocHdr = new ArrayList<>();

        try{
            String[] columns = {"company_id", "division_id", "storekeeper_id", "description", "doc_code", "doc_date", "userfield_01", "ref_code", "remark_01","remark_02", "id", "status"};
            String whereClause = "division_id="+selectedDivision;

            Cursor c = db.query("stk_transfer_hdr", columns, whereClause, null, null, null, null);

            int numRows = c.getCount();
            c.moveToFirst();

            for (int i = 0; i < (numRows); ++i) {
                // Rows with a null company_id are left out of the result.
                if(null != c.getString(0)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("company_id", c.getString(0));
                    map.put("division_id", c.getString(1));
                    map.put("storekeeper_id", c.getString(2));
                    map.put("description", c.getString(3));
                    map.put("doc_code", c.getString(4));
                    map.put("doc_date", c.getString(5));
                    map.put("userfield_01", c.getString(6));
                    map.put("ref_code", c.getString(7));
                    map.put("remark_01", c.getString(8));
                    map.put("remark_02", c.getString(9));
                    map.put("id", c.getString(10));
                    map.put("status", c.getString(11));
                    aListDocHdr.add(map);
                }
                c.moveToNext();
            }

            c.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if(null != db && db.isOpen()) {
                db.close();
            }
        }

        return aListDocHdr;
    }

    /**
     * Same as the list version, but showAllDivisionDoc true drops the division filter and returns
     * headers of every division.
     */
    public Vector<?>  loadDivisionStkTransferHdr(Context context, String selectedDivision, Boolean showAllDivisionDoc){
        db = getDbConnection(context);
        if (null == db) {
            String errorMsg = context.getString(R.string.dbConnectionError);
            MyApplication.showToast(context, errorMsg);
            return null;
        }

        Vector<Map<String, String>> aListDocHdr = new Vector<>();

        try{
            String[] columns = {"company_id", "division_id", "storekeeper_id", "description", "doc_code", "doc_date", "userfield_01", "ref_code", "remark_01","remark_02", "id", "status"};

            String whereClause = null;

            if(!showAllDivisionDoc)
                whereClause = "division_id="+selectedDivision;

            Cursor c = db.query("stk_transfer_hdr", columns, whereClause, null, null, null, null);

            int numRows = c.getCount();
            c.moveToFirst();

            for (int i = 0; i < (numRows); ++i) {
                if(null != c.getString(0)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("company_id", c.getString(0));
                    map.put("division_id", c.getString(1));
                    map.put("storekeeper_id", c.getString(2));
                    map.put("description", c.getString(3));
                    map.put("doc_code", c.getString(4));
                    map.put("doc_date", c.getString(5));
                    map.put("userfield_01", c.getString(6));
                    map.put("ref_code", c.getString(7));
                    map.put("remark_01", c.getString(8));
                    map.put("remark_02", c.getString(9));
                    map.put("id", c.getString(10));
                    map.put("status", c.getString(11));
                    aListDocHdr.add(i, map);
                }
                c.moveToNext();
            }

            c.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if(null != db && db.isOpen()) {
                db.close();
            }
        }

        return aListDocHdr;
    }

    /**
     * Returns the first stock location of the division in division_location sequence order.
     * Returns null when there is none or on error.
     */
    public Map<String, String> getStockLocationByDivision(String divisionId) {
        Map<String, String> map = null;
        if(!initDbConnection(context)) return null;
        Cursor c = null;
        try {
            // is_stock_location is selected but not put in the map.
            String sql = "SELECT DISTINCT l.id, l.code, l.description, l.is_stock_location FROM location AS l LEFT JOIN division_location AS dl ON dl.location_id = l.id"
                    +" WHERE (dl.division_id = ? AND l.is_stock_location = 1) ORDER BY dl.sequence";
            String[] args = new String[]{ divisionId };
            logQuery(sql, args);
            c = db.rawQuery(sql, args);
            // Only the first row is read.
            if(c.moveToNext()) {
                map = new HashMap<>();
                map.put("id", c.getString(0));
                map.put("code", c.getString(1));
                map.put("description", c.getString(2));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return map;
    }

    /**
     * Passing null for isStockLocation adds no extra stock location filter.
     */
    public Vector<?> searchLocation(Context context, String divisionId, String keyword){
        return searchLocation(context, divisionId, keyword, null);
    }

    public Vector<?> searchLocation(Context context, String divisionId, String keyword, String isStockLocation){
        db = getDbConnection(context);
        if (null == db) {
            String errorMsg = context.getString(R.string.dbConnectionError);
            MyApplication.showToast(context, errorMsg);
            return null;
        }

        Cursor c = null;

        Vector<Map<String, String>> aListLocation = null;
        try{
            String sql = "SELECT DISTINCT l.id, l.code, l.description FROM location AS l "
                    +"LEFT JOIN division_location AS dl ON dl.location_id = l.id "
                    +"LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id "
                    +"WHERE (dl.division_id = "+divisionId+" AND l.is_stock_location = 1) OR (ud.usernumber_01 > 0) AND (l.code LIKE ? OR l.description LIKE ?)"
                    +(isStockLocation != null ? " AND l.is_stock_location = "+isStockLocation : "");
            // Wrapping the keyword in % turns the LIKE into a substring match.
            String likeKeyword = "%" + keyword + "%";

            c = db.rawQuery(sql, new String[]{ likeKeyword, likeKeyword });

            int numRows = c.getCount();
            c.moveToFirst();

            // With no matching rows the result stays null rather than an empty Vector, so callers
            // must check for null.
            if(numRows > 0)
                aListLocation = new Vector<>();

            for (int i = 0; i < (numRows); ++i) {

                if(null != c.getString(0)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", c.getString(0));
                    map.put("code", c.getString(1));
                    map.put("description", c.getString(2));
                    aListLocation.add(i, map);
                }

                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        }finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return aListLocation;
    }

    /**
     * Unlike searchLocation, this returns an empty Vector when nothing matches or an error occurs,
     * never null.
     */
    public Vector<?> searchLocationsByDivision(String divisionId, String keyword) {
        if (!initDbConnection(context)) return null;

        Cursor c = null;
        Vector<Map<String, String>> aListLocation = new Vector<>();
        try{
            String sql = "SELECT l.id, l.code, l.description FROM location l"
                    +" LEFT JOIN division_location dl ON dl.location_id = l.id"
                    +" WHERE dl.division_id = ? AND (l.code like ? OR l.description like ?)" ;
            String likeKeyword = "%" + keyword + "%";
            String[] args = new String[]{ divisionId, likeKeyword, likeKeyword };
            logQuery(sql, args);

            c = db.rawQuery(sql, args);

            while (c.moveToNext()) {
                Map<String, String> rowValue = new HashMap<>();
                rowValue.put("id", c.getString(0));
                rowValue.put("code", c.getString(1));
                rowValue.put("description", c.getString(2));
                aListLocation.add(rowValue);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if(null != c && !c.isClosed()) {
                c.close();
            }
        }

        return aListLocation;
    }

    /**
     * Returns the location linked to the user in this division through
     * user_division.usernumber_01. Returns null when there is none or on error.
     */
    public Map<String, String> loadUserDivisionLocation(String userId, String curDivision) {
        if(!initDbConnection()) return null;
        Cursor c = null;
        Map<String, String> mapLocation = null;
        try {
            String sql = "SELECT l.id, l.code, l.description FROM location AS l "
                    +"LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id "
                    +"WHERE (ud.division_id = "+curDivision+" AND ud.user_id = "+userId+" AND ud.usernumber_01 > 0)";
            Log.e(TAG, sql);

            c = db.rawQuery(sql, null);


            // Only the first row is used if several match.
            if(c.moveToFirst()) {
                mapLocation = new ArrayMap<>();
                mapLocation.put("id", c.getString(0));
                mapLocation.put("code", c.getString(1));
                mapLocation.put("description", c.getString(2));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(c);
        }

        return mapLocation;
    }

}
