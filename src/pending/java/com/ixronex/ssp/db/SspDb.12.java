package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.sales.history.SalesHistCriteria;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

public class SspDb extends DbUtil {
    private final String TAG;
    protected DateFormat dateFormat;

    /**
     * The ids are joined unquoted into the IN list, so each must be a literal SQL accepts as-is.
     * The result maps currency id to symbol and holds no entry for an id with no row.
     */
    protected Map<String, String> getCurrencySymbolMap(List<String> currencyIds) {
        Map<String, String> currencyIdSymbolMap = new HashMap<>();
        for (Map<String, String> rec: queryForListMap("currency", new String[] {"id", "symbol"}, "id IN (" + TextUtils.join(", ", currencyIds) + ")", null, null)) {
            currencyIdSymbolMap.put(rec.get("id"), rec.get("symbol"));
        }
        return currencyIdSymbolMap;
    }
    public List<Map<String, String>> getSalesOrderHistory(SalesHistCriteria filter){
        QueryParams queryParams = new QueryParams();
        List<String> conds = new ArrayList<>();
        // Each condition and its parameter are added together, so the ? placeholders stay aligned
        // with the bound values. With neither filter set, every status 4 invoice with an inv_code
        // is returned.
        if (filter.getDivisionId() != null) {
            queryParams.addParams(filter.getDivisionId());
            conds.add("h.division_id = ? ");
        }
        if (filter.getCustomerId() != null) {
            queryParams.addParams(filter.getCustomerId());
            conds.add("h.customer_id = ? ");
        }
        // The LEFT JOIN keeps invoices whose customer row is missing. In that case code and
        // company_name are null.
        List<Map<String, String>> histSalesOrders = queryForListMap(
                "SELECT h.id, h.inv_code, h.doc_date, h.net_amt, cust.code, cust.company_name, h.currency_id, " +
                        "h.disc_percent_01, h.disc_percent_02, h.disc_percent_03, h.disc_percent_04, h.disc_amt, h.status " +
                        "FROM do_inv_hdr h LEFT JOIN customer cust ON h.customer_id = cust.id " +
                        "WHERE h.inv_code != '' AND h.status = 4 " + QueryUtil.and(conds) +
                        " ORDER BY h.doc_date DESC", queryParams.toParams(), cursor -> {
                    Map<String, String> histSalesOrder = new ArrayMap<>();
                    histSalesOrder.put("id", cursor.getString(0));
                    histSalesOrder.put("inv_code", cursor.getString(1));
                    histSalesOrder.put("doc_date", cursor.getString(2));
                    // net_amt goes through a double, so a stored 12 comes back as "12.0". The
                    // discount and status columns are returned as their raw text.
                    histSalesOrder.put("net_amt", String.valueOf(cursor.getDouble(3)));
                    histSalesOrder.put("code", cursor.getString(4));
                    histSalesOrder.put("company_name", cursor.getString(5));
                    histSalesOrder.put("currency_id", cursor.getString(6));
                    histSalesOrder.put("disc_percent_01", cursor.getString(7));
                    histSalesOrder.put("disc_percent_02", cursor.getString(8));
                    histSalesOrder.put("disc_percent_03", cursor.getString(9));
                    histSalesOrder.put("disc_percent_04", cursor.getString(10));
                    histSalesOrder.put("disc_amt", cursor.getString(11));
                    histSalesOrder.put("status", cursor.getString(12));

                    return histSalesOrder;
                }
        );
        // distinct keeps the IN list to one entry per currency, however many invoices share it.
        List<String> currencyIds = histSalesOrders.stream()
                .map(m -> m.get("currency_id"))
                .distinct()
                .collect(Collectors.toList());

        // getCurrencySymbolMap is only called with a non-empty list. When no invoices match, the
        // result has no symbol keys at all.
        if (!currencyIds.isEmpty()) {
            Map<String, String> currencyIdSymbolMap = getCurrencySymbolMap(currencyIds);

            for (Map<String, String> histSalesOrder : histSalesOrders) {
                String currencyId = histSalesOrder.get("currency_id");
                // An id with no currency row puts a null symbol, so the key is present but empty.
                histSalesOrder.put("symbol", currencyIdSymbolMap.get(currencyId));
            }
        }
        return histSalesOrders;
    }

    /**
     * Returns false after a toast when no connection is available. It returns true once the
     * transaction commits, even if no header row matched hdrID.
     */
    public boolean updateSalesOrder(Context context, HashMap<String, String> hdr) throws Exception{
        db = getDbConnection(context);
        if(db == null){
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if(db != null){
            //Begin transaction
            db.beginTransaction();

            // Header, detail upserts and deletes commit together. Any exception is logged and
            // rethrown before setTransactionSuccessful, so endTransaction in finally rolls all of
            // them back.
            try{
                //Update Hdr
                ContentValues hdrValues = new ContentValues();
                String hdrID = hdr.get("id");

                hdrValues.put("company_id", hdr.get("company_id"));
                hdrValues.put("division_id", hdr.get("division_id"));
                // project_id and order_type are fixed values and overwrite whatever the row held.
                hdrValues.put("project_id", "1");
                hdrValues.put("salesman_id", hdr.get("salesman_id"));
                hdrValues.put("order_type", "m");
                hdrValues.put("doc_code", hdr.get("doc_code"));
                hdrValues.put("doc_date", hdr.get("doc_date"));
                hdrValues.put("ref_code", hdr.get("ref_code"));
                hdrValues.put("description", hdr.get("description"));
                hdrValues.put("remark_01", hdr.get("remark_01"));
                hdrValues.put("remark_02", hdr.get("remark_02"));
                hdrValues.put("customer_id", hdr.get("customer_id"));
                hdrValues.put("term_id", hdr.get("term_id"));
                hdrValues.put("term_code", hdr.get("term_code"));
                hdrValues.put("term_day", hdr.get("term_day"));
                hdrValues.put("branch_id", hdr.get("branch_id"));
                hdrValues.put("branch_code", hdr.get("branch_code"));
                hdrValues.put("area_id", hdr.get("area_id"));
                hdrValues.put("area_code", hdr.get("area_code"));
                hdrValues.put("del_address_01", hdr.get("del_address_01"));
                hdrValues.put("del_address_02", hdr.get("del_address_02"));
                hdrValues.put("del_address_03", hdr.get("del_address_03"));
                hdrValues.put("del_address_04", hdr.get("del_address_04"));
                hdrValues.put("del_postcode", hdr.get("del_postcode"));
                hdrValues.put("del_attention", hdr.get("del_attention"));
                hdrValues.put("del_phone_01", hdr.get("del_phone_01"));
                hdrValues.put("del_phone_02", hdr.get("del_phone_02"));
                hdrValues.put("del_fax_01", hdr.get("del_fax_01"));
                hdrValues.put("del_fax_02", hdr.get("del_fax_02"));
                hdrValues.put("currency_id", hdr.get("currency_id"));
                hdrValues.put("currency_rate", hdr.get("currency_rate"));
                hdrValues.put("order_amt", hdr.get("order_amt"));
                hdrValues.put("net_amt", hdr.get("net_amt"));
                hdrValues.put("disc_amt", hdr.get("disc_amt"));
                hdrValues.put("tax_amt", hdr.get("tax_amt"));
                hdrValues.put("order_local_amt", hdr.get("order_local_amt"));
                hdrValues.put("net_local_amt", hdr.get("net_local_amt"));
                hdrValues.put("disc_local_amt", hdr.get("disc_local_amt"));
                hdrValues.put("tax_local_amt", hdr.get("tax_local_amt"));
                hdrValues.put("disc_percent_01", hdr.get("disc_percent_01"));
                hdrValues.put("disc_percent_02", hdr.get("disc_percent_02"));
                hdrValues.put("disc_percent_03", hdr.get("disc_percent_03"));
                hdrValues.put("disc_percent_04", hdr.get("disc_percent_04"));

                // Tax fields are written only when present, so a missing key leaves the stored
                // column unchanged instead of setting it to NULL.
                if(hdr.get("tax_group_id") != null) {
                    hdrValues.put("tax_group_id", hdr.get("tax_group_id"));
                }
                if(hdr.get("tax_id_01") != null) {
                    hdrValues.put("tax_id_01", hdr.get("tax_id_01"));
                }
                if(hdr.get("tax_id_02") != null) {
                    hdrValues.put("tax_id_02", hdr.get("tax_id_02"));
                }
                if(hdr.get("tax_id_03") != null) {
                    hdrValues.put("tax_id_03", hdr.get("tax_id_03"));
                }
                if(hdr.get("tax_id_04") != null) {
                    hdrValues.put("tax_id_04", hdr.get("tax_id_04"));
                }
                if(hdr.get("tax_percent_01") != null) {
                    hdrValues.put("tax_percent_01", hdr.get("tax_percent_01"));
                }
                if(hdr.get("tax_percent_02") != null) {
                    hdrValues.put("tax_percent_02", hdr.get("tax_percent_02"));
                }
                if(hdr.get("tax_percent_03") != null) {
                    hdrValues.put("tax_percent_03", hdr.get("tax_percent_03"));
                }
                if(hdr.get("tax_percent_04") != null) {
                    hdrValues.put("tax_percent_04", hdr.get("tax_percent_04"));
                }

                hdrValues.put("updated", dateFormat.format(new Date()));
                hdrValues.put("updatedby", MyApplication.USER_ID);

                int hdr_updated_total = db.update("sales_odr_hdr", hdrValues, "id=?", new String[] {hdrID});

                Log.v(TAG, "Num of header updated "+hdr_updated_total);

                //Update Dtl
                Log.v(TAG, "MyApplication.SALES_DETAIL_LIST.size() "+MyApplication.SALES_DETAIL_LIST.size());
                int dtl_updated_total = 0;

                for(int a = 0; a < MyApplication.SALES_DETAIL_LIST.size(); a++){
                    Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(a);

                    ContentValues dtlValues = new ContentValues();
                    int rowNo = a+1;

                    dtlValues.put("line_no", rowNo);
                    // Every detail row is pointed at this header, whatever hdr_id the line carried
                    // before.
                    dtlValues.put("hdr_id", hdrID);
                    dtlValues.put("item_id", dtl.get("item_id"));
                    // A null or empty location is stored as 0, and a missing promotion_hdr_id as
                    // "0" below, so these columns are always filled.
                    if(dtl.get("location_id") == null || dtl.get("location_id").equalsIgnoreCase("")){
                        dtlValues.put("location_id", 0);
                    }else{
                        dtlValues.put("location_id", dtl.get("location_id"));
                    }
                    dtlValues.put("uom_id", dtl.get("uom_id"));
                    dtlValues.put("uom_rate", dtl.get("uom_rate"));
                    dtlValues.put("price", dtl.get("price"));
                    dtlValues.put("description", dtl.get("description"));
                    dtlValues.put("del_date", dtl.get("del_date"));
                    dtlValues.put("qty", dtl.get("qty"));
                    dtlValues.put("order_amt", dtl.get("order_amt"));
                    dtlValues.put("net_amt", dtl.get("net_amt"));
                    dtlValues.put("disc_amt", dtl.get("disc_amt"));
                    dtlValues.put("order_local_amt", dtl.get("order_local_amt"));
                    dtlValues.put("net_local_amt", dtl.get("net_local_amt"));
                    dtlValues.put("disc_local_amt", dtl.get("disc_local_amt"));
                    dtlValues.put("disc_percent_01", dtl.get("disc_percent_01"));
                    dtlValues.put("disc_percent_02", dtl.get("disc_percent_02"));
                    dtlValues.put("disc_percent_03", dtl.get("disc_percent_03"));
                    dtlValues.put("disc_percent_04", dtl.get("disc_percent_04"));
                    dtlValues.put("remark", dtl.get("remark"));

                    if(dtl.get("foc_flag") != null) {
                        dtlValues.put("foc_flag", dtl.get("foc_flag"));
                    }
                    if(dtl.get("promo_uuid") != null) {
                        dtlValues.put("promo_uuid", dtl.get("promo_uuid"));
                    }
                    if(dtl.get("promo_qty") != null) {
                        dtlValues.put("promo_qty", dtl.get("promo_qty"));
                    }
                    if(dtl.get("promotion_hdr_id") != null) {
                        dtlValues.put("promotion_hdr_id", dtl.get("promotion_hdr_id"));
                    }else{
                        dtlValues.put("promotion_hdr_id", "0");
                    }

                    if(dtl.get("tax_id_04") != null) {
                        dtlValues.put("tax_id_04", dtl.get("tax_id_04"));
                    }

                    // A blank hdr_id marks a line built on the device: with an id it updates that
                    // row, and without one it is inserted. A line that has an hdr_id always
                    // updates by its own id.
                    if(dtl.get("hdr_id") == null || dtl.get("hdr_id").trim().isEmpty()){
                        if(dtl.get("id") != null && !dtl.get("id").trim().isEmpty()){
                            String id = dtl.get("id");

                            dtlValues.put("updated", dateFormat.format(new Date()));
                            dtlValues.put("updatedby", MyApplication.USER_ID);

                            dtl_updated_total += db.update("sales_odr_dtl", dtlValues, "id=?", new String[] {id});

                            continue;
                        }
                        // New detail line without an id: insert it
                        dtlValues.put("hdr_id", hdrID);

                        dtlValues.put("created", dateFormat.format(new Date()));
                        dtlValues.put("createdby", MyApplication.USER_ID);

                        dtlValues.put("updated", dateFormat.format(new Date()));
                        dtlValues.put("updatedby", MyApplication.USER_ID);

                        db.insert("sales_odr_dtl", null, dtlValues);
                        dtl_updated_total += 1;

                        continue;
                    }

                    String id = dtl.get("id");

                    dtlValues.put("updated", dateFormat.format(new Date()));
                    dtlValues.put("updatedby", MyApplication.USER_ID);

                    dtl_updated_total += db.update("sales_odr_dtl", dtlValues, "id=?", new String[] {id});
                }

                //Start deleting
                int total_deleted = 0;
                // Deletes run after the upserts in the same transaction. Entries without an id
                // were never stored, so they are skipped.
                for(int a = 0; a < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); a++){
                    Map<String, String> dtl = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(a);
                    if(dtl.get("id") == null || dtl.get("id").trim().isEmpty()){
                        continue;
                    }
                    String id = dtl.get("id");
                    total_deleted += db.delete("sales_odr_dtl", "id=?", new String[] {id});
                }

                Log.v("total detail updated", ""+dtl_updated_total);
                Log.v("total deleted", ""+total_deleted);

                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");
            }catch(Exception e){
                Log.v(this.toString(), ""+e);
                Log.e(TAG, e.getMessage(), e);

                throw e;
            }
            finally{
                if(db != null){
                    if(db.isOpen()){db.endTransaction();}
                }
            }
        }

        return true;
    }

    /**
     * Removes the header, its detail lines and its mobile_sync entries of type SO in one
     * transaction. It returns false when the connection cannot be opened or any delete throws, and
     * then nothing is removed.
     */
    public boolean deleteSalesOrder(String id){
        if (!initDbConnection()) {
            return false;
        }

        db.beginTransaction();
        try {
            db.delete("sales_odr_hdr", "id=?", new String[] {id});
            db.delete("sales_odr_dtl", "hdr_id=?", new String[] {id});
            // DocumentType.SO is concatenated into a LIKE pattern, so wildcard characters in it
            // would widen the match.
            db.delete("mobile_sync", "doc_id=? AND doc_type LIKE '"+DocumentType.SO+"'", new String[] {id});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(db != null){
                if(db.isOpen()) {
                    db.endTransaction();
                }
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty Vector, when no rows match, when the query fails or when there is
     * no connection. Callers must handle null in all three cases.
     */
    public Vector<?> loadPartialHistorySalesHeader(Context context, String divisionId, String customerId){
        String querySQL = "";
        HashMap<String, String> hmHistoryHeaderData;
        Vector<HashMap<String, String>> vtHistoryHeaderData = null;

        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        try{
            // The comma join with ON acts as an inner join, so invoices without a customer row are
            // dropped, unlike getSalesOrderHistory. Only status 4 is included here.
            querySQL = "SELECT do_inv_hdr.id, do_inv_hdr.inv_code, do_inv_hdr.doc_date, do_inv_hdr.net_amt, customer.code, customer.company_name, do_inv_hdr.currency_id, do_inv_hdr.disc_percent_01, do_inv_hdr.disc_percent_02, do_inv_hdr.disc_percent_03, do_inv_hdr.disc_percent_04, do_inv_hdr.disc_amt, do_inv_hdr.status " +
                    "FROM do_inv_hdr, customer ON do_inv_hdr.customer_id = customer.id " +
                    "WHERE do_inv_hdr.division_id = ? AND do_inv_hdr.customer_id = ? AND do_inv_hdr.inv_code != '' AND do_inv_hdr.status = 4 " +
                    "ORDER BY do_inv_hdr.doc_date DESC";

            // String.valueOf turns a null id into the text "null", which is bound as a string
            // rather than SQL NULL.
            Cursor c = db.rawQuery(querySQL, new String[] {String.valueOf(divisionId), String.valueOf(customerId)});
            int rows = c.getCount();
            c.moveToFirst();

            if(rows > 0) {
                vtHistoryHeaderData = new Vector<HashMap<String, String>>();
            }

            for(int a=0; a<rows; a++){
                if(c.getString(0) != null){
                    hmHistoryHeaderData = new HashMap<String, String>();
                    hmHistoryHeaderData.put("id", c.getString(0));
                    hmHistoryHeaderData.put("inv_code", c.getString(1));
                    hmHistoryHeaderData.put("doc_date", c.getString(2));
                    hmHistoryHeaderData.put("net_amt", String.valueOf(c.getDouble(3)));
                    hmHistoryHeaderData.put("code", c.getString(4));
                    hmHistoryHeaderData.put("company_name", c.getString(5));

                    // The symbol is looked up per row. When no currency row matches, the "symbol"
                    // key is left out of that map.
                    String currency_id = c.getString(6);
                    String[] currencyColumns = {"symbol"};
                    Cursor cursorCurrency = db.query("currency", currencyColumns, "id=?", new String[] {String.valueOf(currency_id)}, null, null, null);
                    if (cursorCurrency.moveToFirst())
                    hmHistoryHeaderData.put("symbol", cursorCurrency.getString(0));

                    // Unlike getSalesOrderHistory, discounts, disc_amt and status are normalized
                    // through getDouble/getInt. For example, a stored 5 becomes "5.0".
                    hmHistoryHeaderData.put("disc_percent_01", String.valueOf(c.getDouble(7)));
                    hmHistoryHeaderData.put("disc_percent_02", String.valueOf(c.getDouble(8)));
                    hmHistoryHeaderData.put("disc_percent_03", String.valueOf(c.getDouble(9)));
                    hmHistoryHeaderData.put("disc_percent_04", String.valueOf(c.getDouble(10)));
                    hmHistoryHeaderData.put("disc_amt", String.valueOf(c.getDouble(11)));
                    hmHistoryHeaderData.put("status", String.valueOf(c.getInt(12)));
                    cursorCurrency.close();

                    vtHistoryHeaderData.add(a, hmHistoryHeaderData);
                }
                c.moveToNext();
            }

            c.close();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            vtHistoryHeaderData = null;
        } finally{
            if(db != null){
                if(db.isOpen()) {}
            }
        }

        return vtHistoryHeaderData;
    }

    /**
     * Same shape as loadPartialHistorySalesHeader, but across all customers of the division and
     * for any status above 0. It returns null under the same conditions.
     */
    public Vector<?> loadPartialHistorySalesHeaderByDivision(Context context, String divisionId){

        String querySQL = "";
        HashMap<String, String> hmHistoryHeaderData;
        Vector<HashMap<String, String>> vtHistoryHeaderData = null;

        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        try{
            // The inner join drops invoices whose customer row is missing.
            querySQL = "SELECT do_inv_hdr.id, do_inv_hdr.inv_code, do_inv_hdr.doc_date, do_inv_hdr.net_amt, customer.code, customer.company_name, do_inv_hdr.currency_id, do_inv_hdr.disc_percent_01, do_inv_hdr.disc_percent_02, do_inv_hdr.disc_percent_03, do_inv_hdr.disc_percent_04, do_inv_hdr.disc_amt, do_inv_hdr.status " +
                    "FROM do_inv_hdr, customer ON do_inv_hdr.customer_id = customer.id " +
                    "WHERE do_inv_hdr.division_id = ? AND do_inv_hdr.inv_code != '' AND do_inv_hdr.status > 0 " +
                    "ORDER BY do_inv_hdr.doc_date DESC";

            Cursor c = db.rawQuery(querySQL, new String[] {String.valueOf(divisionId)});
            int rows = c.getCount();
            c.moveToFirst();

            if(rows > 0) {
                vtHistoryHeaderData = new Vector<HashMap<String, String>>();
            }

            for(int a=0; a<rows; a++){
                if(c.getString(0) != null){
                    hmHistoryHeaderData = new HashMap<String, String>();
                    hmHistoryHeaderData.put("id", c.getString(0));
                    hmHistoryHeaderData.put("inv_code", c.getString(1));
                    hmHistoryHeaderData.put("doc_date", c.getString(2));
                    hmHistoryHeaderData.put("net_amt", String.valueOf(c.getDouble(3)));
                    hmHistoryHeaderData.put("code", c.getString(4));
                    hmHistoryHeaderData.put("company_name", c.getString(5));

                    String currency_id = c.getString(6);
                    String[] currencyColumns = {"symbol"};
                    // One extra query per row. The "symbol" key is left out when the currency id
                    // has no match.
                    Cursor cursorCurrency = db.query("currency", currencyColumns, "id=?", new String[] {String.valueOf(currency_id)}, null, null, null);
                    if (cursorCurrency.moveToFirst())
                        hmHistoryHeaderData.put("symbol", cursorCurrency.getString(0));

                    hmHistoryHeaderData.put("disc_percent_01", String.valueOf(c.getDouble(7)));
                    hmHistoryHeaderData.put("disc_percent_02", String.valueOf(c.getDouble(8)));
                    hmHistoryHeaderData.put("disc_percent_03", String.valueOf(c.getDouble(9)));
                    hmHistoryHeaderData.put("disc_percent_04", String.valueOf(c.getDouble(10)));
                    hmHistoryHeaderData.put("disc_amt", String.valueOf(c.getDouble(11)));
                    hmHistoryHeaderData.put("status", String.valueOf(c.getInt(12)));
                    cursorCurrency.close();

                    vtHistoryHeaderData.add(a, hmHistoryHeaderData);
                }
                c.moveToNext();
            }

            c.close();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            vtHistoryHeaderData = null;
        } finally{
            if(db != null){
                if(db.isOpen()) {}
            }
        }

        return vtHistoryHeaderData;
    }

}
