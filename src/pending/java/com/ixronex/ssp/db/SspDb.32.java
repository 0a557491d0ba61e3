package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public class SspDb extends DbUtil {
    private final String TAG;

    protected DateFormat dateFormat;

    /**
     * Writing SQLITE_SEQUENCE sets the last AUTOINCREMENT value used for the table. The next
     * insert into that table then gets seq + 1 unless a larger rowid already exists.
     */
    private boolean updateAutoIncrementSeq(String name, long seq) {
        if (!initDbConnection(this.context))
            return false;

        Cursor c = null;
        // The result is false in every path, also after a successful update or insert.
        boolean ret = false;

        try {
            boolean gotSeq = false;
            String sql = "SELECT seq FROM SQLITE_SEQUENCE WHERE name = ?";
            Log.d(TAG, sql);
            gotSeq = (c = this.db.rawQuery(sql, new String[]{name})).moveToNext();
            // The probe cursor is closed before writing. The finally block only closes it if the
            // query threw first.
            c.close();
            if (gotSeq) {
                Log.d(TAG, "Updating sequence for " + name);
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                cv.put("seq", seq);
                this.db.update("SQLITE_SEQUENCE", cv, "name = ?", new String[]{name});
            } else {
                Log.d(TAG, "Inserting sequence for " + name);
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                cv.put("seq", seq);
                this.db.insert("SQLITE_SEQUENCE", null, cv);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (c != null && ! c.isClosed())
                c.close();
        }

        return ret;
    }

    public boolean isBlockedCustomerDivision(String customerId, String divisionId) {
        if (!initDbConnection(this.context))
            return false;

        boolean isBlocked = false;
        Cursor c = null;
        try {
            String sql = "SELECT is_blocked FROM customer_division WHERE customer_id = ? AND division_id = ? ";
            String[] params = new String[]{
                    customerId,divisionId
            };

            logQuery(sql, params);
            c = this.db.rawQuery(sql, params);
            if (c.moveToNext()) {
                // Only the text "1" counts as blocked. A missing row, a connection failure or an
                // error all report not blocked.
                isBlocked = "1".equals(c.getString(0));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }

        return  isBlocked;
    }

    protected void logQuery(String query) {
        this.logQuery(query, new String[0]);
    }
    protected void logQuery(String query, QueryParams params) {
        this.logQuery(query, params, false);
    }
    protected void logQuery(String query, QueryParams params, boolean isVerbose) {
        this.logQuery(query, params != null ? params.toParams() : new String[0], isVerbose);
    }

    protected void logQuery(String query, String[] params) {
        this.logQuery(query, params, false);
    }
    protected void logQuery(String query, String[] params, boolean isVerbose) {
        // Callers that omit isVerbose get false, so these overloads print nothing. Verbose output
        // goes to the error log level.
        if (!isVerbose) return;

        StringBuilder sb = new StringBuilder("Query:\n");

        sb.append(query);
        if (params != null) {
            sb.append("\n[");
            sb.append(TextUtils.join(", ", params));
            sb.append("]");
        }

        Log.e(TAG, sb.toString());
    }

    protected void logResults(Object results, boolean isVerbose) {
        if (!isVerbose) return;
        StringBuilder sb = new StringBuilder("Results:\n");
        sb.append( results != null ? results.toString() : "NULL");
        Log.e(TAG, sb.toString());
    }

    /**
     * Only builds and logs readable SQL at debug level; nothing is executed. Arguments are
     * appended in brackets, not substituted. columns must not be null, because TextUtils.join is
     * called on it.
     */
    protected void logQuery(String table,String[] columns,String selection,String[] selectionArgs,String groupBy,String having,String orderby){
        StringBuilder sb = new StringBuilder();

        sb.append("SELECT " + TextUtils.join(", ", columns));
        sb.append(" FROM " + table);
        if (selection != null && !selection.trim().isEmpty())
            sb.append(" WHERE " + selection);
        if (groupBy != null)
            sb.append(" GROUP BY " + groupBy);
        if (having != null)
            sb.append(" HAVING " + having);
        if (orderby != null)
            sb.append(" ORDER BY " + orderby);
        if (selectionArgs != null) {
            sb.append(" [");
            sb.append(TextUtils.join(", ", selectionArgs));
            sb.append("]");
        }

        Log.d(TAG, sb.toString());
    }

    public List<Map<String,String>> loadStkCountHeaders() {
        // Returns null on connection failure or error, and an empty list when there are no
        // headers.
        if (!initDbConnection())
            return null;

        List<Map<String,String>> pList = new ArrayList<Map<String,String>>();
        Cursor cur = null;
        try {
            String[] columns =
                    {"id","doc_code","ref_code","doc_date","company_id","description", "division_id", "doc_type", "remark_01", "remark_02", "storekeeper_id"};
            // Newest document date first; id breaks ties within the same date.
            String orderBy = "doc_date DESC, id DESC";
            cur = db.query("stk_count_hdr", columns, null, null, null, null, orderBy);

            while(cur.moveToNext()){
                Map<String, String> row = new HashMap<String, String>();

                // Cursor indexes follow the columns array order, so both must change together.
                row.put("id", cur.getString(0));
                row.put("doc_code",cur.getString(1));
                row.put("ref_code",cur.getString(2));
                row.put("doc_date", cur.getString(3));
                row.put("company_id",cur.getString(4));
                row.put("description", cur.getString(5));
                row.put("division_id", cur.getString(6));
                row.put("doc_type",cur.getString(7));
                row.put("remark_01",cur.getString(8));
                row.put("remark_02", cur.getString(9));
                row.put("storekeeper_id",cur.getString(10));
                pList.add(row);
            }
        } catch (Exception e) {
            pList = null;
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }

        return pList;
    }

    public HashMap<String,String> loadStkCountHeader(String id) {
        if (!initDbConnection(this.context))
            return null;

        HashMap<String,String> pList = null;
        Cursor cur = null;
        try{
            String[] columns =
                    {"id","doc_code","ref_code","doc_date","company_id","description", "division_id", "doc_type", "remark_01", "remark_02", "storekeeper_id", "location_id"};
            cur = db.query("stk_count_hdr", columns, "id = ?", new String[]{id}, null, null, null);

            // Returns null when no header has this id or on error. Unlike the list loader, this
            // includes location_id.
            if(cur.moveToFirst()){
                pList = new HashMap<String,String>();

                pList.put("id", cur.getString(0));
                pList.put("doc_code",cur.getString(1));
                pList.put("ref_code",cur.getString(2));
                pList.put("doc_date", cur.getString(3));
                pList.put("company_id",cur.getString(4));
                pList.put("description", cur.getString(5));
                pList.put("division_id", cur.getString(6));
                pList.put("doc_type",cur.getString(7));
                pList.put("remark_01",cur.getString(8));
                pList.put("remark_02", cur.getString(9));
                pList.put("storekeeper_id",cur.getString(10));
                pList.put("location_id",cur.getString(11));
            }
        } catch (Exception e) {
            pList = null;
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }

        return pList;
    }

    public Vector<Map<String,String>> loadStkCountDetails(String hdrId) {
        if (!initDbConnection(this.context))
            return null;
        Vector<Map<String,String>> pList = null;

        try {
            String[] columns =
                    {"id","hdr_id","line_no","item_id","location_id","uom_id", "uom_rate", "shelf_id", "qty", "batch_no", "description", "expiry_date", "inventory_qty", "remark", "serial_no", "stock_rotation_id"};

            Cursor cur = db.query("stk_count_dtl", columns, "hdr_id = ?", new String[]{hdrId}, null, null, null);

            // Returns null rather than an empty vector when the header has no details, on
            // connection failure, and on any exception.
            int count = cur.getCount();
            cur.moveToFirst();

            if(count > 0){
                pList = new Vector<Map<String, String>>();
            }

            for(int i = 0;i < count;i++){
                // Rows whose id is null are not added.
                if(cur.getString(0)!=null){
                    // The UUID is generated on every load, so it identifies a row only within this
                    // result, never across loads.
                    String uuid = String.valueOf(UUID.randomUUID());
                    Map<String, String> row = new HashMap<String, String>();
                    row.put("UUID", uuid);
                    row.put("id", cur.getString(0));
                    row.put("hdr_id", cur.getString(1));
                    row.put("line_no", cur.getString(2));
                    String itemId = cur.getString(3);
                    row.put("item_id", itemId);
                    row.put("location_id", cur.getString(4));
                    String uomId = cur.getString(5);
                    row.put("uom_id", uomId);
                    row.put("uom_rate", cur.getString(6));
                    row.put("shelf_id", cur.getString(7));
                    row.put("qty", cur.getString(8));
                    row.put("batch_no", cur.getString(9));
                    row.put("description", cur.getString(10));
                    row.put("expiry_date", cur.getString(11));
                    row.put("inventory_qty", cur.getString(12));
                    row.put("remark", cur.getString(13));
                    row.put("serial_no", cur.getString(14));
                    row.put("stock_rotation_id", cur.getString(15));

                    String[] columns2 = {"id", "code"};
                    Cursor innerCur = db.query("uom", columns2, "id = ?", new String[]{uomId}, null, null, null);
                    if(innerCur.moveToFirst()){
                        // Looked-up uom and item values are stored under keys prefixed with the
                        // model content URI. Without a matching row these keys are absent.
                        row.put(UomModel.CONTENT_URI + "/code", innerCur.getString(1));
                    }
                    innerCur.close();

                    columns2 = new String[]{"id", "code", "description", "description1", "description2", "barcode", "dimension"};
                    innerCur = db.query("item", columns2, "id = ?", new String[]{itemId}, null, null, null);
                    if (innerCur.moveToFirst()) {
                        row.put(ItemModel.CONTENT_URI + "/id", innerCur.getString(0));
                        row.put(ItemModel.CONTENT_URI + "/code", innerCur.getString(1));
                        row.put(ItemModel.CONTENT_URI + "/description", innerCur.getString(2));
                        row.put(ItemModel.CONTENT_URI + "/description1", innerCur.getString(3));
                        row.put(ItemModel.CONTENT_URI + "/description2", innerCur.getString(4));
                        row.put(ItemModel.CONTENT_URI + "/barcode", innerCur.getString(5));
                        row.put(ItemModel.CONTENT_URI + "/dimension", innerCur.getString(6));
                    }
                    innerCur.close();

                    pList.add(i, row);
                }

                cur.moveToNext();
            }

            cur.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            pList = null;
        } finally {
            // This closes the shared database connection, unlike the other loaders, so later calls
            // depend on initDbConnection opening it again.
            if (db != null && db.isOpen())
                db.close();
        }

        return pList;
    }

    public boolean insertGR(Map<String,String> head) {
        if (!initDbConnection(this.context))
            return false;

        if (db != null){
            db.beginTransaction();

            try{
                ContentValues headerCv = new ContentValues();

                String[] headFields = {"gr_code","pi_code","ref_code","doc_date","due_date","order_type","purchase_type","company_id","vendor_id","purchaser_id","project_id","location_id","division_id","payment_method_id","term_id","term_code","term_day","branch_id","branch_code","area_id","area_code","address_01","address_02","address_03","address_04","attention","postcode","phone_01","phone_02","fax_01","fax_02","description","currency_id","currency_rate","disc_percent_01","disc_percent_02","disc_percent_03","disc_percent_03","disc_percent_05","disc_percent_06","disc_percent_07","disc_percent_08","disc_amt","userfield_02","userfield_03","purchaser_id", "remark_01", "remark_02", "location_id"};
                for(String f:headFields){
                    headerCv.put(f,head.get(f));
                }

                // Runs after the field copy, so purchaser_id from the map is always replaced by
                // the current user.
                headerCv.put("purchaser_id", MyApplication.USER_ID);
                headerCv.put("created", this.dateFormat.format(new Date()));
                headerCv.put("createdby", MyApplication.USER_ID);
                headerCv.put("updated", this.dateFormat.format(new Date()));
                headerCv.put("updatedby", MyApplication.USER_ID);
                long headerId = db.insert("gr_pi_hdr", null, headerCv);
                // The caller's head map and each detail map receive the generated ids, and details
                // also get hdr_id. A failed insert yields -1, stored as "-1".
                head.put("id", String.valueOf(headerId));

                int lineNo = 0;
                for(Map<String,String> detail:MyApplication.DOC_DETAIL_LIST){
                    ContentValues detailCv = new ContentValues();
                    // Line numbers start at 1 and follow the DOC_DETAIL_LIST order.
                    detailCv.put("line_no",(++lineNo));
                    detailCv.put("hdr_id",headerId);
                    detailCv.put("item_id",detail.get("item_id"));
                    // A null or empty location or shelf id is stored as 0.
                    if(detail.get("location_id") != null && (!detail.get("location_id").equalsIgnoreCase("")))
                        detailCv.put("location_id",detail.get("location_id"));
                    else
                        detailCv.put("location_id",0);
                    if(detail.get("shelf_id") != null && (!detail.get("shelf_id").equalsIgnoreCase("")))
                        detailCv.put("shelf_id",detail.get("shelf_id"));
                    else
                        detailCv.put("shelf_id",0);
                    detailCv.put("stock_rotation_id", detail.get("stock_rotation_id"));
                    detailCv.put("uom_id",detail.get("uom_id"));
                    detailCv.put("uom_rate",detail.get("uom_rate"));
                    detailCv.put("qty",detail.get("qty"));
                    detailCv.put("description",detail.get("description"));
                    detailCv.put("remark",detail.get("remark"));
                    detailCv.put("created", this.dateFormat.format(new Date()));
                    detailCv.put("createdby", MyApplication.USER_ID);
                    detailCv.put("updated", this.dateFormat.format(new Date()));
                    detailCv.put("updatedby", MyApplication.USER_ID);
                    long detailId = db.insert("gr_pi_dtl", null, detailCv);
                    detail.put("id", String.valueOf(detailId));
                    detail.put("hdr_id", String.valueOf(headerId));
                }
        
                // The header map must carry the current running number under this key. A missing
                // or non-numeric value throws, and the whole insert rolls back. For example, 41 is
                // stored back as 42.
                int currRunningNo = Integer.parseInt(head.get(DocumentNoModel.CONTENT_URI + "/running_no"));
                String docType = DocumentType.GR.toString();
                
                ContentValues updateDocumentNoCV = new ContentValues();
                updateDocumentNoCV.put("running_no",(++currRunningNo));
                // Only the document_no row for GR in the currently selected division is advanced.
                db.update("document_no", updateDocumentNoCV, "doc_type = ? AND division_id = ?", new String[]{docType, String.valueOf(MyApplication.SELECTED_DIVISION)});

                ContentValues syncData = new ContentValues();
                syncData.put("doc_type", docType);
                syncData.put("doc_id", headerId);
                // Queues the new header for sync by its local id.
                db.insert("mobile_sync", null, syncData);
    
                db.setTransactionSuccessful();
            }catch(Exception ex){
                Log.e(TAG, ex.getMessage(), ex);
            }finally{
                // Without setTransactionSuccessful, endTransaction rolls back the header, details,
                // running number and sync row together.
                if (db != null && db.isOpen())
                    db.endTransaction();
            }
        }

        // Returns true whenever the connection opened, including when an exception rolled the
        // transaction back. Only a false result is conclusive.
        return true;
    }

    public boolean updateGR(Map<String,String> head) {
        if (!initDbConnection(this.context))
            return false;

        if (db != null) {
            db.beginTransaction();
            try {
                ContentValues hdrCV = new ContentValues();
                String id = head.get("id");
                String[] headFields = new String[]{"gr_code","pi_code","ref_code","doc_date","division_id","location_id","vendor_id","term_id","address_01","address_02","address_03","address_04","attention","postcode","phone_01","phone_02","fax_01","fax_02","description","currency_id","userfield_02","userfield_03","remark_01", "remark_02", "location_id", "area_id", "branch_id"};
                for (String f:headFields) {
                    hdrCV.put(f, head.get(f));
                }
                // Header creation fields are left unchanged, while purchaser_id and the updated
                // stamps are reset to the current user and time.
                hdrCV.put("purchaser_id", MyApplication.USER_ID);
                hdrCV.put("updated", this.dateFormat.format(new Date()));
                hdrCV.put("updatedby", MyApplication.USER_ID);
                db.update("gr_pi_hdr", hdrCV, "id = ?", new String[]{id});

                int lineNo = 0;
                List<String> ids = new ArrayList<String>();

                for (Map<String,String> d : MyApplication.DOC_DETAIL_LIST) {
                    ContentValues dtlCV = new ContentValues();
                    dtlCV.put("line_no", (++lineNo));

                    String[] dtlFields = new String[]{"item_id","uom_id","uom_rate","stock_rotation_id","qty","description","remark"};

                    for (String f : dtlFields) {
                        dtlCV.put(f, d.get(f));
                    }

                    if((d.get("location_id") != null) && (!d.get("location_id").equalsIgnoreCase("")))
                        dtlCV.put("location_id",d.get("location_id"));
                    else
                        dtlCV.put("location_id",0);
                    if((d.get("shelf_id") != null) && (!d.get("shelf_id").equalsIgnoreCase("")))
                        dtlCV.put("shelf_id",d.get("shelf_id"));
                    else
                        dtlCV.put("shelf_id",0);

                    String did = d.get("id");
                    String hdrId = d.get("hdr_id");

                    // A line counts as existing when either id or hdr_id is non-blank, but the
                    // update matches on id alone. Each kept or new id goes into ids so the delete
                    // below spares it.
                    if ((did != null && !did.trim().isEmpty()) || (hdrId != null && !hdrId.trim().isEmpty())) {
                        // Update
                        dtlCV.put("updated", this.dateFormat.format(new Date()));
                        dtlCV.put("updatedby", MyApplication.USER_ID);
                        db.update("gr_pi_dtl", dtlCV, "id = ?", new String[]{did});
                        ids.add(did);
                    } else {
                        // Insert
                        dtlCV.put("hdr_id", id);
                        dtlCV.put("created", this.dateFormat.format(new Date()));
                        dtlCV.put("createdby", MyApplication.USER_ID);
                        dtlCV.put("updated", this.dateFormat.format(new Date()));
                        dtlCV.put("updatedby", MyApplication.USER_ID);
                        long dtlId = db.insert("gr_pi_dtl", null, dtlCV);
                        ids.add(String.valueOf(dtlId));
                    }
                }

                List<String> deleteArgs = new ArrayList<String>(ids);
                deleteArgs.add(id);
                // Removes every detail row of this header whose id was not kept or inserted above,
                // so lines dropped from DOC_DETAIL_LIST disappear from the table. For example, ids
                // [5, 7] with header 12 gives "id NOT IN (?, ?) AND hdr_id = ?" with args [5, 7,
                // 12].
                db.delete("gr_pi_dtl", "id NOT IN (" + TextUtils.join(", ", Collections.nCopies(ids.size(), "?")) + ") AND hdr_id = ?", deleteArgs.toArray(new String[0]));

                // The NOT IN delete above has already removed the dropped lines, so the
                // pending-delete list is only cleared here.
                MyApplication.TO_DELETE_DOC_DETAIL_LIST.clear();

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            } finally {
                if (db != null && db.isOpen())
                    db.endTransaction();
            }
        }

        return true;
    }

}
