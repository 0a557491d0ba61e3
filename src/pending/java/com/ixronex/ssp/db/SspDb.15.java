package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.documentno.DocNoService;
import com.ixronex.ssp.summary.SummaryCriteria;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Database access for delivery-order invoices, sales returns, document numbering and the
 * mobile_sync queue. Several methods use the inherited db field directly and expect a connection
 * to be open already.
 */
public class SspDb extends DbUtil {
    private final String TAG;
    
    protected DocNoService docNoService;
    protected DateFormat dateFormat;

    /**
     * Saves the header and every line in MyApplication.SALES_DETAIL_LIST in one transaction, then
     * removes the lines in MyApplication.TO_DELETE_SALES_DETAIL_LIST. The caller must fill both
     * lists first. An exception is logged and rethrown, and nothing is committed.
     */
    public boolean update_DO_Invoice(Context context, Map<String, String> header) throws Exception {
        if (!initDbConnection())
            return false;

        if (db != null) {
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                String hdrId = header.get("id");

                values.put("company_id", header.get("company_id"));
                values.put("division_id", header.get("division_id"));
                // project_id and order_type are fixed here, so any values for them in header are
                // ignored.
                values.put("project_id", "1");

                values.put("salesman_id", header.get("salesman_id"));
                values.put("order_type", "m");
                values.put("sales_type", header.get("sales_type"));

                values.put("do_code", header.get("do_code"));
                values.put("inv_code", header.get("inv_code"));

                values.put("customer_id", header.get("customer_id"));
                values.put("term_id", header.get("term_id"));
                values.put("term_code",  header.get("term_code"));
                values.put("term_day", header.get("term_day"));
                values.put("branch_id", header.get("branch_id"));
                values.put("branch_code", header.get("branch_code"));
                values.put("area_id", header.get("area_id"));
                values.put("area_code", header.get("area_code"));

                values.put("del_address_01", header.get("del_address_01"));
                values.put("del_address_02", header.get("del_address_02"));
                values.put("del_address_03", header.get("del_address_03"));
                values.put("del_address_04", header.get("del_address_04"));
                values.put("del_postcode", header.get("del_postcode"));
                values.put("del_attention", header.get("del_attention"));
                values.put("del_fax_01", header.get("del_fax_01"));
                values.put("del_fax_02", header.get("del_fax_02"));
                values.put("del_phone_01", header.get("del_phone_01"));
                values.put("del_phone_02", header.get("del_phone_02"));

                values.put("bill_address_01", header.get("bill_address_01"));
                values.put("bill_address_02", header.get("bill_address_02"));
                values.put("bill_address_03", header.get("bill_address_03"));
                values.put("bill_address_04", header.get("bill_address_04"));
                values.put("bill_postcode", header.get("bill_postcode"));
                values.put("bill_attention", header.get("bill_attention"));
                values.put("bill_fax_01", header.get("bill_fax_01"));
                values.put("bill_fax_02", header.get("bill_fax_02"));
                values.put("bill_phone_01", header.get("bill_phone_01"));
                values.put("bill_phone_02", header.get("bill_phone_02"));

                values.put("currency_id", header.get("currency_id"));
                values.put("currency_rate", header.get("currency_rate"));

                values.put("doc_date", header.get("doc_date"));
                values.put("due_date", header.get("due_date"));
                values.put("order_amt", header.get("order_amt"));
                values.put("net_amt", header.get("net_amt"));
                values.put("disc_amt", header.get("disc_amt"));
                values.put("tax_amt", header.get("tax_amt"));
                values.put("order_local_amt", header.get("order_local_amt"));
                values.put("net_local_amt", header.get("net_local_amt"));
                values.put("disc_local_amt", header.get("disc_local_amt"));
                values.put("tax_local_amt", header.get("tax_local_amt"));

                values.put("disc_percent_01", header.get("disc_percent_01"));
                values.put("disc_percent_02", header.get("disc_percent_02"));
                values.put("disc_percent_03", header.get("disc_percent_03"));
                values.put("disc_percent_04", header.get("disc_percent_04"));

                // Missing tax keys are stored as "0" rather than null. Screens that read these
                // columns back can rely on a number being present.
                if (null != header.get("tax_group_id")) {
                    values.put("tax_group_id", header.get("tax_group_id"));
                } else {
                    values.put("tax_group_id", "0");
                }

                if (null != header.get("tax_id_01")) {
                    values.put("tax_id_01", header.get("tax_id_01"));
                }
                else{
                    values.put("tax_id_01", "0");
                }

                if (null != header.get("tax_id_02")) {
                    values.put("tax_id_02", header.get("tax_id_02"));
                }
                else{
                    values.put("tax_id_02", "0");
                }

                if (null != header.get("tax_id_03")) {
                    values.put("tax_id_03", header.get("tax_id_03"));
                }
                else{
                    values.put("tax_id_03", "0");
                }

                if (null != header.get("tax_id_04")) {
                    values.put("tax_id_04", header.get("tax_id_04"));
                }
                else{
                    values.put("tax_id_04", "0");
                }

                if (null != header.get("tax_percent_01")) {
                    values.put("tax_percent_01", header.get("tax_percent_01"));
                }
                else{
                    values.put("tax_percent_01", "0");
                }

                if (null != header.get("tax_percent_02")) {
                    values.put("tax_percent_02", header.get("tax_percent_02"));
                }
                else{
                    values.put("tax_percent_02", "0");
                }

                if (null != header.get("tax_percent_03")) {
                    values.put("tax_percent_03", header.get("tax_percent_03"));
                }
                else{
                    values.put("tax_percent_03", "0");
                }

                if (null != header.get("tax_percent_04")) {
                    values.put("tax_percent_04", header.get("tax_percent_04"));
                }
                else{
                    values.put("tax_percent_04", "0");
                }

                values.put("ref_code", header.get("ref_code"));
                values.put("description", header.get("description"));

                // Every save resets status to 0 and rewrites both the created and updated stamps
                // with the current time and user.
                values.put("status", 0);

                values.put("created", dateFormat.format(new Date()));
                values.put("createdby", MyApplication.USER_ID);
                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);


                // hdrId goes through String.valueOf, so a missing "id" becomes the text "null". It
                // then matches no row and updatedHdr is 0.
                int updatedHdr = db.update("do_inv_hdr", values, "id=?", new String[]{String.valueOf(hdrId)});
                Log.v(TAG, "Num of header updated " + updatedHdr);

                int updatedDtl = 0;

                Log.v(TAG, "MyApplication.SALES_DETAIL_LIST.size() :" + MyApplication.SALES_DETAIL_LIST.size());
                for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {

                    Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);

                    ContentValues dtlValues = new ContentValues();
                    // Line numbers are renumbered 1..n from the list order on every save.
                    // Reordering or removing a list entry therefore changes the stored line_no of
                    // later lines.
                    dtlValues.put("line_no", i + 1);
                    // Every detail line gets tax_group_id "1", whatever the header's tax_group_id
                    // is.
                    dtlValues.put("tax_group_id", "1");
                    dtlValues.put("item_id", detail.get("item_id"));
                    dtlValues.put("location_id", detail.get("location_id"));
                    dtlValues.put("shelf_id", detail.get("shelf_id"));
                    dtlValues.put("price", detail.get("price"));
                    dtlValues.put("uom_id", detail.get("uom_id"));
                    dtlValues.put("uom_rate", detail.get("uom_rate"));
                    dtlValues.put("qty", detail.get("qty"));

                    dtlValues.put("order_amt", detail.get("order_amt"));
                    dtlValues.put("net_amt", detail.get("net_amt"));
                    dtlValues.put("disc_amt", detail.get("disc_amt"));
                    dtlValues.put("order_local_amt", detail.get("order_local_amt"));
                    dtlValues.put("net_local_amt", detail.get("net_local_amt"));
                    dtlValues.put("disc_local_amt", detail.get("disc_local_amt"));

                    dtlValues.put("disc_percent_01", detail.get("disc_percent_01"));
                    dtlValues.put("disc_percent_02", detail.get("disc_percent_02"));
                    dtlValues.put("disc_percent_03", detail.get("disc_percent_03"));
                    dtlValues.put("disc_percent_04", detail.get("disc_percent_04"));


                    dtlValues.put("del_date", detail.get("del_date"));

                    // These optional promo fields are only put when present. On an update, a
                    // missing key leaves the stored column as it was, and on an insert the column
                    // keeps its table default.
                    if (null != detail.get("foc_flag"))
                        dtlValues.put("foc_flag", detail.get("foc_flag"));

                    if (null != detail.get("promo_uuid"))
                        dtlValues.put("promo_uuid", detail.get("promo_uuid"));

                    if (null != detail.get("promo_qty"))
                        dtlValues.put("promo_qty", detail.get("promo_qty"));

                    if (null != detail.get("promotion_hdr_id"))
                        dtlValues.put("promotion_hdr_id", detail.get("promotion_hdr_id"));

                    // A line counts as already saved if it has a non-blank hdr_id or id. It is
                    // then updated by its id. Only lines with neither are inserted under this
                    // header.
                    if ((detail.get("hdr_id") != null && !detail.get("hdr_id").trim().isEmpty()) ||
                            (detail.get("id") != null && !detail.get("id").trim().isEmpty())) {
                        //update if have id
                        String id = detail.get("id");
                        dtlValues.put("updated", dateFormat.format(new Date()));
                        dtlValues.put("updatedby", MyApplication.USER_ID);
                        int updated = db.update("do_inv_dtl", dtlValues, "id=?", new String[]{String.valueOf(id)});
                        updatedDtl += updated;
                    } else {
                        //else is new
                        dtlValues.put("created", dateFormat.format(new Date()));
                        dtlValues.put("createdby", MyApplication.USER_ID);
                        dtlValues.put("updated", dateFormat.format(new Date()));
                        dtlValues.put("updatedby", MyApplication.USER_ID);

                        dtlValues.put("hdr_id", hdrId);
                        db.insert("do_inv_dtl", null, dtlValues);
                        // Inserts count as 1 each without checking the row id that insert returns,
                        // so updatedDtl is only a log figure.
                        updatedDtl += 1;
                    }
                }

                int deletedDtl = 0;
                for (int i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
                    Map<String, String> detail = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
                    // Entries with a blank id were never stored, so there is nothing to delete for
                    // them.
                    if (detail.get("id") != null && !detail.get("id").trim().isEmpty()) {
                        //delete if have id
                        String id = detail.get("id");
                        int deleted = db.delete("do_inv_dtl", "id=?", new String[]{id});
                        deletedDtl += deleted;
                    }
                }

                Log.v("total detail updated", "" + updatedDtl);
                Log.v("total deleted", "" + deletedDtl);

                // Without this call, endTransaction rolls back the header update, the detail
                // writes and the deletes together.
                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;
            } finally {
                // endTransaction is skipped if the connection was closed meanwhile. It must still
                // run on every other path, or the transaction would be left open on this
                // connection.
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }

        return true;
    }

    /**
     * Removes a delivery-order invoice header, its lines and its pending sync entry atomically.
     * Shows a toast and returns false if no connection can be opened.
     */
    public boolean delete_DO_Invoice(Context context, String hdrId) throws Exception {
        db = getDbConnection(context);

        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if (db != null) {
            db.beginTransaction();
            try {
                String[] hdrArgs = new String[]{String.valueOf(hdrId)};
                db.delete("do_inv_hdr", "id=?", hdrArgs);
                db.delete("do_inv_dtl", "hdr_id=?", hdrArgs);
                // doc_type is compared with LIKE, which in SQLite ignores the case of ASCII
                // letters.
                db.delete("mobile_sync", "doc_id=? AND doc_type LIKE '" + DocumentType.DO + "'", hdrArgs);

                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;
            } finally {
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }

        return true;
    }
    
    /**
     * Lists sales-return headers of one division for the partial-return picker. Returns null, not
     * an empty Vector, when no rows match or when any error occurs.
     */
    public Vector<?> loadPartialReturnHeader(Context context,String divisionId,String orderType) {
        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context,context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, String>> vct = null;
        try {
            // The "FROM a, customer ON ..." form is an inner join, so returns whose customer row
            // is missing are left out. Any orderType other than "v" (case ignored) selects 'm'
            // returns.
            String sql = "SELECT sales_ret_hdr.id, sales_ret_hdr.doc_code, sales_ret_hdr.doc_date, sales_ret_hdr.net_amt" +
                    ", customer.code, customer.company_name, sales_ret_hdr.currency_id, sales_ret_hdr.disc_percent_01" +
                    ", sales_ret_hdr.disc_percent_02, sales_ret_hdr.disc_percent_03, sales_ret_hdr.disc_percent_04" +
                    ", sales_ret_hdr.disc_amt, sales_ret_hdr.order_type, sales_ret_hdr.customer_id" +
                    " FROM sales_ret_hdr, customer ON sales_ret_hdr.customer_id = customer.id" +
                    " WHERE sales_ret_hdr.division_id = ?" +
                    ((orderType.equalsIgnoreCase("v")?" AND order_type = 'v' ":" AND order_type = 'm' "))+
                    " ORDER BY sales_ret_hdr.id ASC";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(divisionId)});
            int abc = cursor.getCount();
            cursor.moveToFirst();

            if (abc > 0) {
                vct = new Vector<HashMap<String, String>>();
            }

            for (int i = 0; i < abc; i++) {
                if (cursor.getString(0) != null) {
                    HashMap<String, String> hash = new HashMap<String, String>();
                    hash.put("id", cursor.getString(0));
                    hash.put("doc_code", cursor.getString(1));
                    hash.put("doc_date", cursor.getString(2));
                    // getDouble turns a null net_amt into "0.0". The other columns keep null as
                    // null.
                    hash.put("net_amt", String.valueOf(cursor.getDouble(3)));
                    hash.put("code", cursor.getString(4));
                    hash.put("company_name", cursor.getString(5));
                    String symbolId = cursor.getString(6);

                    String[] curColumns = {"symbol"};
                    // One currency query per row. The "symbol" key is absent when no currency row
                    // matches currency_id.
                    Cursor curCursor =  db.query("currency", curColumns,
                            "id=?", new String[]{String.valueOf(symbolId)}, null, null, null);

                    if (curCursor.moveToFirst()) {
                        hash.put("symbol", curCursor.getString(0));
                    }

                    hash.put("disc_percent_01", cursor.getString(7));
                    hash.put("disc_percent_02", cursor.getString(8));
                    hash.put("disc_percent_03", cursor.getString(9));
                    hash.put("disc_percent_04", cursor.getString(10));
                    hash.put("disc_amt",cursor.getString(11));

                    hash.put("order_type",cursor.getString(12));
                    hash.put("customer_id",cursor.getString(13));

                    curCursor.close();
                    vct.add(i, hash);
                }
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            vct = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return vct;
    }

    /**
     * Same as loadPartialReturnHeader, also filtered by customer_id.
     */
    public Vector<?> loadPartialReturnHeaderByCust(Context context,String divisionId,String custId,String orderType) {
        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context,context.getString(R.string.dbConnectionError));
            return null;
        }
        Vector<HashMap<String, String>> vct = null;
        try {
            String sql = "SELECT sales_ret_hdr.id, sales_ret_hdr.doc_code, sales_ret_hdr.doc_date, sales_ret_hdr.net_amt" +
                    ", customer.code, customer.company_name, sales_ret_hdr.currency_id, sales_ret_hdr.disc_percent_01" +
                    ", sales_ret_hdr.disc_percent_02, sales_ret_hdr.disc_percent_03, sales_ret_hdr.disc_percent_04" +
                    ", sales_ret_hdr.disc_amt, sales_ret_hdr.order_type, sales_ret_hdr.customer_id" +
                    " FROM sales_ret_hdr, customer ON sales_ret_hdr.customer_id = customer.id" +
                    " WHERE sales_ret_hdr.division_id = ? AND sales_ret_hdr.customer_id = ?" +
                    ((orderType.equalsIgnoreCase("v")?" AND order_type = 'v' ":" AND order_type = 'm' "))+
                    " ORDER BY sales_ret_hdr.id ASC";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(divisionId), String.valueOf(custId)});
            int abc = cursor.getCount();
            cursor.moveToFirst();

            if (abc > 0) {
                vct = new Vector<HashMap<String, String>>();
            }

            for (int i = 0; i < abc; i++) {
                if (cursor.getString(0) != null) {
                    HashMap<String, String> hash = new HashMap<String, String>();
                    hash.put("id", cursor.getString(0));
                    hash.put("doc_code", cursor.getString(1));
                    hash.put("doc_date", cursor.getString(2));
                    hash.put("net_amt", String.valueOf(cursor.getDouble(3)));
                    hash.put("code", cursor.getString(4));
                    hash.put("company_name", cursor.getString(5));
                    String symbolId = cursor.getString(6);

                    String[] curColumns = {"symbol"};
                    Cursor curCursor =  db.query("currency", curColumns,
                            "id=?", new String[]{String.valueOf(symbolId)}, null, null, null);

                    if (curCursor.moveToFirst()) {
                        hash.put("symbol", curCursor.getString(0));
                    }

                    hash.put("disc_percent_01", cursor.getString(7));
                    hash.put("disc_percent_02", cursor.getString(8));
                    hash.put("disc_percent_03", cursor.getString(9));
                    hash.put("disc_percent_04", cursor.getString(10));
                    hash.put("disc_amt",cursor.getString(11));

                    hash.put("order_type",cursor.getString(12));
                    hash.put("customer_id",cursor.getString(13));

                    curCursor.close();
                    vct.add(i, hash);
                }
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            vct = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return vct;
    }

    public void insertMobileSync(String type, String docId) {
        insertMobileSync(type, docId, false);
    }

    /**
     * With checkIfExist true, an existing (type, docId) row is kept and nothing is inserted. With
     * false, repeated calls add duplicate queue rows.
     */
    public void insertMobileSync(String type, String docId, boolean checkIfExist) {
        if (checkIfExist && existsMobileSync(type, docId)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("doc_type", type);
        cv.put("doc_id", docId);
        db.insert("mobile_sync", null, cv);
    }

    public void deleteMobileSync(String docType, String docId){
        db.delete("mobile_sync", "doc_type = ? AND doc_id = ?", new QueryParams(docType, docId).toParams());
    }

    protected boolean existsMobileSync(String docType, String docId){
        String sql = "SELECT count(*) FROM mobile_sync WHERE doc_type = ? AND doc_id = ? ";
        
        String[] argArr = new QueryParams(docType, docId).toParams();

        int cnt = count(sql, argArr);

        return cnt > 0;
    }

    /**
     * Advances the running number of the document_no row whose id is docType. Does nothing if no
     * such row exists.
     */
    public void incrementDocNo(String docType, String syncDate) {
        Map<String, String> docNoMap = findDocumentNo(docType);

        if (docNoMap != null) {
            QueryParams params = new QueryParams(docType);

            // running_no must be numeric. A null or non-numeric value throws NumberFormatException
            // here.
            int docNoNum = Integer.parseInt(docNoMap.get("running_no"));

            ContentValues updateValues = new ContentValues();

            if (docNoService.isRunningDocNoByMonth(docNoMap)) {
                //Check whether need to reset monthly docno
                try {
                    // An unparsable syncDate aborts the whole increment, so the running number
                    // stays unchanged.
                    Date docDate = MyApplication.getDateFromSave(syncDate);
                    Map<String, String> monthlyDocNo = docNoService.getMonthlyDocNoInfo(docDate);

                    // When a monthly reset is due, remark records the new period as "month#year".
                    // The counter then restarts: 1 plus the increment below stores 2.
                    if (docNoService.isResetMonthlyDocNo(docNoMap, monthlyDocNo)) {
                        updateValues.put("remark", monthlyDocNo.get("month") + "#" + monthlyDocNo.get("year"));
                        docNoNum = 1;
                    }
                } catch (ParseException e) {
                    return;
                }
            }

            // Worked number: stored running_no "57" is written back as 58.
            docNoNum = docNoNum + 1;
            updateValues.put("running_no", docNoNum);

            db.update("document_no", updateValues, "id = ?", params.toParams());
        }
    }

    /**
     * Reads the numbering settings for one document type. Every column, including running_no and
     * running_no_length, comes back as a string.
     */
    public Map<String, String> findDocumentNo(String docType) {
        String sql = "SELECT id, doc_prefix, doc_suffix, remark, running_no_length, running_no FROM document_no WHERE id = ?";
        
        String[] argArr = new QueryParams(docType).toParams();

        DbParser<Map<String, String>> parser = (cursor) -> {
            Map<String, String> docNoMap = new ArrayMap<String, String>();

            docNoMap.put("id", cursor.getString(0));
            docNoMap.put("doc_prefix", cursor.getString(1));
            docNoMap.put("doc_suffix", cursor.getString(2));
            docNoMap.put("remark", cursor.getString(3));
            docNoMap.put("running_no_length", cursor.getString(4));
            docNoMap.put("running_no", cursor.getString(5));

            return docNoMap;
        };

        return queryForMap(sql, argArr, parser);
    }

    /**
     * Removes a sales-return header, its lines and its pending sync entry in one transaction.
     * Shows a toast and returns false if no connection can be opened.
     */
    public boolean deleteReturn(Context context, String hdrId) throws Exception {
        db = getDbConnection(context);

        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if (db != null) {
            db.beginTransaction();
            try {
                String[] hdrArgs = new String[]{String.valueOf(hdrId)};
                db.delete("sales_ret_hdr", "id=?", hdrArgs);
                db.delete("sales_ret_dtl", "hdr_id=?", hdrArgs);
                db.delete("mobile_sync", "doc_id=? AND doc_type LIKE '" + DocumentType.SR + "'", hdrArgs);

                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;
            } finally {
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }

        return true;
    }

    /**
     * Totals all sales returns, optionally limited to one division. The amounts are local-currency
     * sums, labelled with the single symbol from getCurrencySymbol.
     */
    public Map<String, String> findTotalReturn(SummaryCriteria criteria) {
        String symbol = getCurrencySymbol();
        
        List<String> paramList = new ArrayList<>();
        QueryParams params = new QueryParams();
        
        // Without a division id there is no WHERE clause, so returns of all divisions are summed.
        if (criteria.getDivisionId() != null) {
            paramList.add("division_id = ?");
            params.addParam(criteria.getDivisionId());
        }

        // IFNULL gives 0 when no rows match. Taxable is net minus tax per header: net 110 with tax
        // 10 adds 100.
        String sql = "SELECT IFNULL(SUM(net_local_amt), 0), IFNULL(SUM(net_local_amt - tax_local_amt), 0) FROM sales_ret_hdr ";
        

        sql += paramList.isEmpty() ? "" : "WHERE "+String.join(" AND ", paramList) + " ";

        String[] argArr = params.toParams();
        
        DbParser<Map<String, String>> parser = (cursor) -> {
            Map<String, String> hash = new ArrayMap<String, String>();

            hash.put("TotalAmt",cursor.getString(0));
            hash.put("TotalTaxableAmt", cursor.getString(1));
            hash.put("symbol", symbol);
            return hash;
        };
        
        return queryForModel(sql, argArr, parser);
    }

    /**
     * One row per customer with returns, in the same local amounts as findTotalReturn, sorted by
     * customer code.
     */
    public List<Map<String, String>> findSalesReturnsByCust(SummaryCriteria criteria) {
        String symbol = getCurrencySymbol();
        
        List<String> paramList = new ArrayList<>();
        QueryParams params = new QueryParams();
        
        if (criteria.getDivisionId() != null) {
            paramList.add("s.division_id = ?");
            params.addParam(criteria.getDivisionId());
        }

        // The inner join drops returns whose customer row is missing, so these per-customer sums
        // can total less than findTotalReturn. SUM has no IFNULL here because every group has at
        // least one row.
        String sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt), SUM(s.net_local_amt - s.tax_local_amt) FROM sales_ret_hdr AS s " +
                                "JOIN customer AS c ON s.customer_id = c.id ";

        sql += paramList.isEmpty() ? "" : "WHERE "+String.join(" AND ", paramList) + " ";
        sql += "GROUP BY s.customer_id ORDER BY c.code";

        String[] argArr = params.toParams();

        DbParser<Map<String, String>> parser = (cursor) -> {
            Map<String, String> hash = new ArrayMap<String, String>();

            hash.put("code", cursor.getString(0));
            hash.put("company_name", cursor.getString(1));
            hash.put("TotalAmt",cursor.getString(2));
            hash.put("TotalTaxableAmt", cursor.getString(3));
            hash.put("symbol", symbol);

            return hash;
        };
        
        return queryForModels(sql, argArr, parser);
    }
}
