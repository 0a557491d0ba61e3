/*
 * Reads and writes credit note headers (rr_cn_hdr) and their lines (rr_cn_dtl) in the local SQLite
 * database, and keeps stock balances in step through StkDb. The listing queries return each row as
 * a map of strings keyed by column-like names. findByCustomerId and findByDivision list only notes
 * that have a mobile_sync row of type 'CN'. insert writes the header, then one line for each entry
 * of the shared MyApplication.SALES_DETAIL_LIST, then adds stock, advances the document number and
 * records that sync row, all in one transaction. invalidate sets a header's status to 1 and
 * reverses its stock, reading the data back through find and findDetails. Methods that run SQL
 * themselves first call initDbConnection and return null, false or -1 when it fails.
 */
package com.ixronex.ssp.creditnote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Uses the db connection inherited from SspDb, and its helpers closeCursors, logQuery,
 * queryForModel, incrementDocNo and insertMobileSync, for all database work.
 */
public class CreditNoteDb extends SspDb {
    private static final String TAG = CreditNoteDb.class.getSimpleName();
    
    /**
     * Stock DAO taken from SFADatabase when the object is built; adjustInvBal sends every per-line
     * balance change through it.
     */
    private StkDb stkDb;

    public CreditNoteDb(Context context) {
        super(context);
        this.stkDb = SFADatabase.getDao(StkDb.class);
    }
    
    /**
     * Lists every credit note of one division, newest doc_date first. The LEFT JOINs keep notes
     * whose customer or currency row is missing; code, company_name or symbol are then null.
     * Returns null if the connection or query fails, and an empty list when the division has no
     * notes.
     */
    public List<Map<String, String>> findByDivisionId(String divisionId) {
        if (!initDbConnection())
            return null;
        
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT rr_cn_hdr.id, rr_cn_hdr.cn_code, rr_cn_hdr.doc_date, " +
                    "rr_cn_hdr.net_amt, customer.code, customer.company_name, rr_cn_hdr.status, " +
                    "rr_cn_hdr.customer_id, currency.symbol " +
                    "FROM rr_cn_hdr " +
                    "LEFT JOIN customer ON rr_cn_hdr.customer_id = customer.id " +
                    "LEFT JOIN currency ON rr_cn_hdr.currency_id = currency.id " +
                    "WHERE rr_cn_hdr.division_id = ? ORDER BY rr_cn_hdr.doc_date DESC";
            Log.e(TAG, sql);

            cursor = db.rawQuery(sql, new String[] {divisionId});
            while (cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("cn_code", cursor.getString(1));
                map.put("doc_date", cursor.getString(2));
                // getDouble turns a NULL amount into 0, so net_amt is never null here; for example
                // 10 becomes "10.0" and 12.5 becomes "12.5".
                map.put("net_amt", String.valueOf(cursor.getDouble(3)));
                map.put("code", cursor.getString(4));
                map.put("company_name", cursor.getString(5));
                map.put("status", cursor.getString(6));
                map.put("customer_id", cursor.getString(7));
                map.put("symbol", cursor.getString(8));
                list.add(map);
            }
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            closeCursors(cursor);
        }
        
        return list;
    }
    
    /**
     * Lists one customer's credit notes, newest id first, limited to one division unless
     * allDivisions is true. The comma join with ON acts as an inner join, so a note whose customer
     * row is missing is dropped. The "mobile_sync.doc_id is not null" test turns the LEFT JOIN
     * into a filter that keeps only notes with a 'CN' sync row. The sync row's id is returned
     * under "SyncId".
     */
    public List<Map<String, String>> findByCustomerId(String customerId, String divisionId, Boolean allDivisions) {
        if (!initDbConnection())
            return null;
        
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT rr_cn_hdr.id, rr_cn_hdr.cn_code, rr_cn_hdr.doc_date, " +
                "rr_cn_hdr.net_amt, customer.code, customer.company_name, rr_cn_hdr.status, " +
                "rr_cn_hdr.customer_id, mobile_sync.id " +
                "FROM rr_cn_hdr, customer ON rr_cn_hdr.customer_id = customer.id " +
                "LEFT JOIN mobile_sync ON mobile_sync.doc_type = 'CN' AND mobile_sync.doc_id = rr_cn_hdr.id " +
                "WHERE " + (!allDivisions ? "rr_cn_hdr.division_id = ? AND " : "") +
                "rr_cn_hdr.customer_id = ? AND mobile_sync.doc_id is not null ORDER BY rr_cn_hdr.id DESC";

            Log.d(TAG, sql);
            // Parameters must follow the order of the placeholders: the division id comes first,
            // and only when its clause was added, then the customer id.
            QueryParams params = new QueryParams();
            if (!allDivisions)
                params.addParam(divisionId);
            params.addParam(customerId);

            cursor = db.rawQuery(sql, params.toParams());
            while (cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("cn_code", cursor.getString(1));
                map.put("doc_date", cursor.getString(2));
                map.put("net_amt", String.valueOf(cursor.getDouble(3)));
                map.put("code", cursor.getString(4));
                map.put("company_name", cursor.getString(5));
                map.put("status", cursor.getString(6));
                map.put("customer_id", cursor.getString(7));
                map.put("SyncId", cursor.getString(8));
                list.add(map);
            }
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            closeCursors(cursor);
        }
        
        return list;
    }

    /**
     * Same listing and sync-row filter as findByCustomerId, with no customer condition. When
     * allDivisions is true the SQL has no placeholders and no parameters are added.
     */
    public List<Map<String, String>> findByDivision(String divisionId, Boolean allDivisions) {
        if (!initDbConnection())
            return null;
        
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT rr_cn_hdr.id, rr_cn_hdr.cn_code, rr_cn_hdr.doc_date, " +
                "rr_cn_hdr.net_amt, customer.code, customer.company_name, rr_cn_hdr.status, " +
                "rr_cn_hdr.customer_id, mobile_sync.id " +
                "FROM rr_cn_hdr, customer ON rr_cn_hdr.customer_id = customer.id " +
                "LEFT JOIN mobile_sync ON mobile_sync.doc_type = 'CN' AND mobile_sync.doc_id = rr_cn_hdr.id " +
                "WHERE " + (!allDivisions ? "rr_cn_hdr.division_id = ? AND " : "") +
                "mobile_sync.doc_id is not null ORDER BY rr_cn_hdr.id DESC";

            Log.d(TAG, sql);
            QueryParams params = new QueryParams();
            if (!allDivisions)
                params.addParam(divisionId);
            cursor = db.rawQuery(sql, params.toParams());
            while (cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("cn_code", cursor.getString(1));
                map.put("doc_date", cursor.getString(2));
                map.put("net_amt", String.valueOf(cursor.getDouble(3)));
                map.put("code", cursor.getString(4));
                map.put("company_name", cursor.getString(5));
                map.put("status", cursor.getString(6));
                map.put("customer_id", cursor.getString(7));
                map.put("SyncId", cursor.getString(8));
                list.add(map);
            }
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            closeCursors(cursor);
        }

        return list;
    }
    
    /**
     * Runs in one transaction: it marks the header invalid, stamps the user and time, then reloads
     * the header and lines and subtracts their stock through voidInvBal. Any exception skips
     * setTransactionSuccessful, so endTransaction rolls back the status change too, and false is
     * returned. If findDetails returns null, the stock loop throws and the same rollback happens.
     */
    public boolean invalidate(String id) {
        if (!initDbConnection())
            return false;
        
        db.beginTransaction();
        try {            
            ContentValues values = new ContentValues();
            values.put("updated", MyApplication.getSaveTimestamp(new Date()));
            values.put("updatedby", MyApplication.USER_ID);
            values.put("status", "1"); //1 = Invalid
            QueryParams params = new QueryParams(id);
            // The row count returned by update is not checked, so an id with no matching header
            // still goes on to the reload and stock steps.
            db.update("rr_cn_hdr", values, "id = ?", params.toParams());

            // find and findDetails run on the same connection inside the open transaction, so they
            // see the status update just made.
            Map<String, String> header = find(id);
            List<Map<String, String>> detailList = findDetails(id);
            voidInvBal(header, detailList);

            db.setTransactionSuccessful();
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
        finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Collects the userfield_01 values of credit note lines for one item, customer and division.
     * Blank values are skipped, and so are lines whose header has status 1; a header whose status
     * is NULL still counts. No DISTINCT is applied, so a value used on several lines appears
     * several times. On a query error it returns the values gathered so far instead of null.
     */
    public List<String> getReferInvIds(String itemId, String currentCnId
        , String customerId, String divisionId) {

        if (!initDbConnection())
            return null;
        
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT d.userfield_01 " +
                    "FROM rr_cn_dtl d " +
                    "LEFT JOIN rr_cn_hdr h ON h.id = d.hdr_id " +
                    "WHERE d.item_id = ? AND h.customer_id = ? AND d.userfield_01 <> '' AND h.division_id = ? " +
                    "AND (h.status NOT IN (1) OR h.status IS NULL) ";

            // When a current note id is given, that note's own lines are left out, so a note being
            // edited does not count its own references.
            if (currentCnId != null){
                sql += "AND d.hdr_id <> ? ";
            }
            // Placeholder order is item, customer, division, then the optional header id, matching
            // the clause appended last above.
            QueryParams params = new QueryParams(itemId, customerId, divisionId);
            if (currentCnId != null){
                params.addParam(currentCnId);
            }

            logQuery(sql, params);
            cursor = db.rawQuery(sql, params.toParams());
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return list;
        } finally {
            closeCursors(cursor);
        }
        
        return list;
    }

    /**
     * Saves a new credit note and its lines from the shared SALES_DETAIL_LIST in one transaction.
     * Any exception is logged and rethrown after endTransaction rolls back every row written so
     * far, including the stock and document number changes. false is returned only when the
     * connection cannot be opened. The caller's data map is changed: the new header id is stored
     * in it under "id".
     */
    public boolean insert(Map<String, String> data, String action) throws Exception {
        if (!initDbConnection())
            return false;
        
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // New headers are always stored with status "4"; invalidate later changes it to "1".
            values.put("status", "4");
            values.put("company_id",        data.get("company_id"));
            values.put("division_id",       data.get("division_id"));
            values.put("project_id",        data.get("project_id"));
            values.put("salesman_id",       data.get("salesman_id"));
            values.put("doc_date",          data.get("doc_date"));
            values.put("rr_code",           data.get("rr_code"));
            values.put("cn_code",           data.get("cn_code"));
            values.put("customer_id",       data.get("customer_id"));
            values.put("branch_id",         data.get("branch_id"));
            values.put("branch_code",       data.get("branch_code"));
            values.put("area_id",	        data.get("area_id"));
            values.put("area_code",	        data.get("area_code"));
            values.put("term_id",	        data.get("term_id"));
            values.put("term_code",	        data.get("term_code"));
            values.put("term_day",	        data.get("term_day"));
            
            // Each delivery address field falls back to the matching billing field when it is
            // blank after trim; for example del_address_01 "  " stores address_01. The del_ keys
            // must be present, because a null value throws here and aborts the whole insert.
            if(!data.get("del_address_01").trim().isEmpty())
            	values.put("del_address_01", data.get("del_address_01")); 
            else
            	values.put("del_address_01", data.get("address_01"));
            if(!data.get("del_address_02").trim().isEmpty())
            	values.put("del_address_02", data.get("del_address_02")); 
            else
            	values.put("del_address_02", data.get("address_02"));
            if(!data.get("del_address_03").trim().isEmpty())
            	values.put("del_address_03", data.get("del_address_03")); 
            else
            	values.put("del_address_03", data.get("address_03"));
            if(!data.get("del_address_04").trim().isEmpty())
            	values.put("del_address_04", data.get("del_address_04")); 
            else
            	values.put("del_address_04", data.get("address_04"));   
            if(!data.get("del_postcode").trim().isEmpty())
            	values.put("del_postcode", data.get("del_postcode")); 
            else
            	values.put("del_postcode", data.get("postcode"));
            
            values.put("del_attention",	data.get("del_attention"));
            values.put("del_phone_01",	data.get("del_phone_01"));
            values.put("del_phone_02",	data.get("del_phone_02"));
            values.put("del_fax_01",	data.get("del_fax_01"));
            values.put("del_fax_02",	data.get("del_fax_02"));
            
            // Billing columns always come from the plain address and contact keys, whatever the
            // delivery values are.
            values.put("bill_address_01", data.get("address_01"));
            values.put("bill_address_02", data.get("address_02"));
            values.put("bill_address_03", data.get("address_03"));
            values.put("bill_address_04", data.get("address_04"));   
            values.put("bill_postcode", data.get("postcode"));
            
            values.put("bill_attention", data.get("attention"));
            values.put("bill_phone_01",	 data.get("phone_01"));
            values.put("bill_phone_02",	 data.get("phone_02"));
            values.put("bill_fax_01",	 data.get("fax_01"));
            values.put("bill_fax_02",	 data.get("fax_02"));            
            
            values.put("currency_id", data.get("currency_id"));
            values.put("currency_rate", data.get("currency_rate"));
            
            // The rate defaults to 1 when it is missing or not numeric. Example: order_amt "100"
            // at rate "4.2" gives 420.0, which is then rounded by saveCurrencyDecimalPlace. The
            // amount strings use Double.parseDouble, so a null or non-numeric amount throws and
            // rolls back the insert.
            double currencyRate = NumberUtils.toDouble(data.get("currency_rate"), 1);
            double orderLocal = Double.parseDouble(data.get("order_amt")) * currencyRate;
            double netLocal = Double.parseDouble(data.get("net_amt")) * currencyRate;
            double taxLocal = Double.parseDouble(data.get("tax_amt")) * currencyRate;
            double discLocal = Double.parseDouble(data.get("disc_amt")) * currencyRate;
            
            values.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderLocal));
            values.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netLocal));
            values.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxLocal));
            values.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(discLocal));
            
            values.put("order_amt", data.get("order_amt"));
            values.put("net_amt", data.get("net_amt"));
            values.put("disc_amt", data.get("disc_amt"));
            values.put("tax_amt", data.get("tax_amt"));
            values.put("tax_percent_01", data.get("tax_percent_01"));
            
            values.put("ref_code",      data.get("ref_code"));
            values.put("description",   data.get("description"));
            values.put("remark_01",     data.get("remark_01"));
            values.put("remark_02",     data.get("remark_02"));
            values.put("userfield_01",  data.get("userfield_01"));
            values.put("usernumber_04", data.get("usernumber_04"));
            
            // The returned row id links every line (hdr_id) and the sync row to this header.
            long _id = db.insert("rr_cn_hdr", null, values);
            data.put("id", String.valueOf(_id));
            
            // Lines come from the shared static list, not from the parameters, so it must hold
            // this note's lines when insert is called. line_no is the 1-based list position. An
            // empty list stores the header alone.
            for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); ++i) {
                Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
                
                values = new ContentValues();
                values.put("line_no",   i+1);
                values.put("hdr_id",    _id);
                values.put("item_id",   detail.get("item_id"));
                values.put("description",   detail.get("description"));
                values.put("price",     detail.get("price"));
                values.put("uom_id",    detail.get("uom_id"));
                values.put("uom_rate",  detail.get("uom_rate"));
                values.put("qty",       detail.get("qty"));
                
                values.put("order_amt", detail.get("order_amt"));
                values.put("net_amt",   detail.get("net_amt"));
                values.put("disc_amt",  detail.get("disc_amt"));
                values.put("tax_amt",   detail.get("tax_amt"));
                
                // Each line's local amounts use the header's currency rate and the same rounding
                // as the header.
                orderLocal = Double.parseDouble(detail.get("order_amt")) * currencyRate;
                netLocal = Double.parseDouble(detail.get("net_amt")) * currencyRate;
                taxLocal = Double.parseDouble(detail.get("tax_amt")) * currencyRate;
                discLocal = Double.parseDouble(detail.get("disc_amt")) * currencyRate;
                
                values.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderLocal));
                values.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netLocal));
                values.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxLocal));
                values.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(discLocal));
                
                values.put("disc_percent_01", detail.get("disc_percent_01"));
                values.put("disc_percent_02", detail.get("disc_percent_02"));
                values.put("disc_percent_03", detail.get("disc_percent_03"));
                values.put("disc_percent_04", detail.get("disc_percent_04"));
                
                // disc_percent_05 to 08 default to "0.0" when absent, while 01 to 04 are stored
                // exactly as given, null included.
                if(detail.get("disc_percent_05") != null)
                    values.put("disc_percent_05", detail.get("disc_percent_05"));
                else values.put("disc_percent_05", "0.0");
                
                if(detail.get("disc_percent_06") != null)
                    values.put("disc_percent_06", detail.get("disc_percent_06"));
                else values.put("disc_percent_06", "0.0");
                
                if(detail.get("disc_percent_07") != null)
                    values.put("disc_percent_07", detail.get("disc_percent_07"));
                else values.put("disc_percent_07", "0.0");
                
                if(detail.get("disc_percent_08") != null)
                    values.put("disc_percent_08", detail.get("disc_percent_08"));
                else values.put("disc_percent_08", "0.0");
                
                values.put("del_date", detail.get("del_date"));
                values.put("description", detail.get("description"));
                values.put("location_id", detail.get("location_id"));
                values.put("remark", detail.get("remark"));
                values.put("reason_id", detail.get("reason_id"));
                
                // These defaults apply only to the stored row; the detail map passed to
                // updateInvBal below still holds the original values, null included.
                values.put("batch_no", detail.get("batch_no") !=null?detail.get("batch_no"):"");
                values.put("serial_no", detail.get("serial_no") !=null?detail.get("serial_no"):"");
                values.put("expiry_date", detail.get("expiry_date") !=null?detail.get("expiry_date"):"1970-01-01 00:00:00");
                
                // Tax and userfield columns are written only when present; an omitted column takes
                // the table's default value.
                if(detail.get("tax_group_id") != null)
                	values.put("tax_group_id", detail.get("tax_group_id"));
                if(detail.get("tax_id_01") != null)
                	values.put("tax_id_01", detail.get("tax_id_01"));
                if(detail.get("tax_id_02") != null)
                	values.put("tax_id_02", detail.get("tax_id_02"));
                if(detail.get("tax_id_03") != null)
                	values.put("tax_id_03", detail.get("tax_id_03"));
                if(detail.get("tax_id_04") != null)
                	values.put("tax_id_04", detail.get("tax_id_04"));
                if(detail.get("tax_percent_01") != null)
                	values.put("tax_percent_01", detail.get("tax_percent_01"));
                if(detail.get("tax_percent_02") != null)
                	values.put("tax_percent_02", detail.get("tax_percent_02"));
                if(detail.get("tax_percent_03") != null)
                	values.put("tax_percent_03", detail.get("tax_percent_03"));
                if(detail.get("tax_percent_04") != null)
                	values.put("tax_percent_04", detail.get("tax_percent_04"));

                if(detail.get("userfield_01") != null)
                    values.put("userfield_01", detail.get("userfield_01"));
                if(detail.get("useryesno_03") != null)
                    values.put("useryesno_03", detail.get("useryesno_03"));

                db.insert("rr_cn_dtl", null, values);
            }
            // Stock is added after all lines are written and before the document number and sync
            // steps, so a failure in any of them rolls back the stock change too.
            updateInvBal(data, MyApplication.SALES_DETAIL_LIST);
            
            // The 'CN' sync row added next is what lets findByCustomerId and findByDivision list
            // this note.
            incrementDocNo(action, data.get("doc_date"));
            insertMobileSync("CN", String.valueOf(_id));
            
            db.setTransactionSuccessful();
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        } finally {
            // endTransaction is called only while the connection is still open; without
            // setTransactionSuccessful it rolls back.
            if (db != null && db.isOpen())
                db.endTransaction();
        }
        
        return true;
    }
    
    /**
     * Adds each line's base-unit quantity to stock; insert calls it for newly saved lines.
     */
    public void updateInvBal(Map<String, String> header, List<Map<String, String>> detailList) {
        adjustInvBal(header, detailList, true);
    }
    
    /**
     * Subtracts each line's base-unit quantity from stock; invalidate calls it to reverse a note.
     */
    public void voidInvBal(Map<String, String> header, List<Map<String, String>> detailList) {
        adjustInvBal(header, detailList, false);
    }

    /**
     * For each line, sends StkDb a signed quantity in base units for that location, item, batch,
     * serial and expiry. Example: qty "3" with uom_rate "12" gives 36 when adding and -36 when
     * voiding. A missing or non-numeric qty counts as 0. uom_rate is parsed as an int, so a
     * missing value or a non-integer text such as "2.5" gives 0, and that line's change is 0. Only
     * company_id is read from the header.
     */
    protected void adjustInvBal(Map<String, String> header, List<Map<String, String>> detailList, boolean isAdd) {
        String companyId = header.get("company_id");
        for (Map<String, String> detail : detailList) {
            String itemId = detail.get("item_id");
            String locationId = detail.get("location_id");
            String batchNo = detail.get("batch_no");
            String expiryDate = detail.get("expiry_date");
            String serialNo = detail.get("serial_no");

            double qty = NumberUtils.toDouble(detail.get("qty"), 0);
            qty = (isAdd ? qty : -qty) * NumberUtils.toInt(detail.get("uom_rate"), 0);
            stkDb.updateInvBal(locationId, companyId, itemId, batchNo, serialNo, expiryDate, qty);
        }
    }
    
    /**
     * Loads one header by id as a map of the listed columns through the inherited queryForModel.
     */
    public Map<String, String> find(String id) {
        return queryForModel("rr_cn_hdr", new String[] {
            "id", "rr_code", "cn_code", "ref_code", "doc_date", "customer_id", "term_id",
            "branch_id", "currency_id", "currency_rate", "disc_percent_01", "disc_percent_02",
            "disc_percent_03", "disc_percent_04", "del_address_01", "del_address_02", "del_address_03",
            "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01",
            "del_fax_02", "branch_code", "remark_01", "area_id", "area_code", "description",
            "tax_amt", "tax_percent_01", "remark_01", "remark_02", "userfield_01",
            "status", "project_id"
        }, "id = ?", new QueryParams(id).toParams(), null);
    }
    
    /**
     * Loads all lines of a header, joined with tax group, location and item. Joined values go
     * under upper-case or camel-case keys such as TAX_CODE and LocationCode. Each row also gets
     * its unit code and product text from two extra queries. Returns null if the connection or any
     * query fails, and an empty list for a header with no lines.
     */
    public List<Map<String, String>> findDetails(String hdrId) {
        if (!initDbConnection()) {
            return null;
        }
        
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = null;
        Cursor cursorUom = null;
        Cursor cursorItem = null;
        try {
            QueryParams params = new QueryParams(hdrId);
            String sql = "SELECT sd.id, sd.hdr_id, sd.line_no, sd.item_id, sd.description, sd.location_id, sd.uom_id, "
                    + "sd.uom_rate, sd.price, sd.shelf_id, sd.promotion_hdr_id, sd.del_date, sd.batch_no, "
                    + "sd.serial_no, sd.expiry_date, sd.qty, sd.disc_percent_01, sd.disc_percent_02, sd.disc_percent_03, "
                    + "sd.disc_percent_04, sd.disc_amt, sd.net_amt, sd.remark, sd.reason_id, sd.order_amt, "
                    + "sd.tax_group_id, sd.tax_id_01, sd.tax_id_02, sd.tax_id_03, sd.tax_id_04, "
                    + "sd.tax_percent_01, sd.tax_percent_02, sd.tax_percent_03, "
                    + "sd.tax_percent_04, sd.tax_amt, tg.code AS tax_code, "
                    + "tg.inclusive, tg.rate, sd.disc_percent_05, sd.disc_percent_06, "
                    + "sd.disc_percent_07, sd.disc_percent_08, sd.userfield_01, l.code, "
                    + "i.is_service_item, sd.useryesno_03 "
                    + "FROM rr_cn_dtl AS sd "
                    + "LEFT JOIN tax_group AS tg ON sd.tax_group_id = tg.id "
                    + "LEFT JOIN location AS l ON l.id = sd.location_id "
                    + "LEFT JOIN item AS i ON i.id = sd.item_id "
                    + "WHERE hdr_id = ?";

            cursor = db.rawQuery(sql, params.toParams());
            
            while (cursor.moveToNext()) {
                // A new random UUID is made on every call, so the same stored line gets a
                // different UUID each time it is loaded.
                String detailUuid = String.valueOf(UUID.randomUUID());
                Map<String, String> detail = new ArrayMap<>();
                detail.put("UUID", detailUuid);
                detail.put("id", cursor.getString(0));
                detail.put("hdr_id", cursor.getString(1));
                detail.put("line_no", cursor.getString(2));
                
                String itemId = cursor.getString(3);
                detail.put("item_id", itemId);
                
                detail.put("description", cursor.getString(4));
                detail.put("location_id", cursor.getString(5));
                
                String uomId = cursor.getString(6);
                detail.put("uom_id", uomId);
                detail.put("uom_rate", cursor.getString(7));
                detail.put("price", cursor.getString(8));

                detail.put("shelf_id", cursor.getString(9));
                detail.put("promotion_hdr_id", cursor.getString(10));
                detail.put("del_date", cursor.getString(11));
                detail.put("batch_no", cursor.getString(12));
                detail.put("serial_no", cursor.getString(13));
                detail.put("expiry_date", cursor.getString(14));
                detail.put("qty", cursor.getString(15));

                detail.put("disc_percent_01", cursor.getString(16));
                detail.put("disc_percent_02", cursor.getString(17));
                detail.put("disc_percent_03", cursor.getString(18));
                detail.put("disc_percent_04", cursor.getString(19));
                
                // Only these two amounts go through getDouble, so NULL becomes "0.0"; the other
                // amounts use getString and stay null when NULL.
                detail.put("disc_amt", String.valueOf(cursor.getDouble(20)));
                detail.put("net_amt", String.valueOf(cursor.getDouble(21)));
                
                detail.put("remark", cursor.getString(22));
                detail.put("reason_id", cursor.getString(23));
                
                detail.put("order_amt", cursor.getString(24));
                detail.put("tax_group_id", cursor.getString(25));
                detail.put("tax_id_01", cursor.getString(26));
                detail.put("tax_id_02", cursor.getString(27));
                detail.put("tax_id_03", cursor.getString(28));
                detail.put("tax_id_04", cursor.getString(29));
                
                detail.put("tax_percent_01", cursor.getString(30));
                detail.put("tax_percent_02", cursor.getString(31));
                detail.put("tax_percent_03", cursor.getString(32));
                detail.put("tax_percent_04", cursor.getString(33));
                
                detail.put("tax_amt", cursor.getString(34));

                detail.put("TAX_CODE", cursor.getString(35));
                detail.put("TAX_INCLUSIVE", cursor.getString(36));
                detail.put("TAX_RATE", cursor.getString(37));

                
                detail.put("disc_percent_05", cursor.getString(38));
                detail.put("disc_percent_06", cursor.getString(39));
                detail.put("disc_percent_07", cursor.getString(40));
                detail.put("disc_percent_08", cursor.getString(41));
                
                detail.put("userfield_01", cursor.getString(42));
                detail.put("LocationCode", cursor.getString(43));

                String serviceItem = cursor.getString(44);
                // The service flag is added only when is_service_item is "1"; for any other value
                // the key is left out, not set to "N".
                if ("1".equalsIgnoreCase(serviceItem)) {
                    detail.put(RrCnDtlModel.CONTENT_URI + "/_is_service_item", "Y");
                }

                detail.put("useryesno_03", cursor.getString(45));

                //uomId
                String[] column = new String[] { "id", "code" };
                // The unit id is placed straight into the selection text. When no unit row
                // matches, UOMCode is left out. Each cursor is closed inside the loop, and the
                // last ones are also passed to closeCursors in finally for the case where an
                // exception stops the loop.
                cursorUom = db.query("uom", column, "id="+uomId, null, null, null, null);
                if(cursorUom.moveToFirst())
                    detail.put("UOMCode", cursorUom.getString(1));
                cursorUom.close();
                
                column = new String[] { "id", "code", "description", "description1", "dimension"};
                cursorItem = db.query("item", column, "id="+ itemId, null, null, null, null);
                if (cursorItem.moveToFirst()) {
                    detail.put("ProductCode", cursorItem.getString(1));
                    // Joins three item fields with single spaces; Java string joining writes a
                    // null part as "null", so "Soap", null, "500g" gives "Soap null 500g".
                    detail.put("ProductDesc", cursorItem.getString(2) +" " + cursorItem.getString(3) +" "+ cursorItem.getString(4));
                }
                cursorItem.close();
                list.add(detail);
            }
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            closeCursors(cursor, cursorItem, cursorUom);
        }
        
        return list;
    }

    /**
     * The counter is increased inside SQL, so no value is read into Java first. A NULL is_printed
     * stays NULL, because NULL + 1 is NULL in SQL. Returns true even when no header has the id,
     * since execSQL reports no row count.
     */
    public boolean incrementIsPrinted(String id){
        if (!initDbConnection()) {
            return false;
        }
        try{
            QueryParams params = new QueryParams(id);
            String sql = "UPDATE rr_cn_hdr SET is_printed = is_printed + 1 WHERE id = ? ";
            db.execSQL(sql, params.toParams());
            return true;
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Returns is_printed for the header whose id equals the argument. It gives -1 when the
     * connection fails, no row matches or the query throws. A NULL count reads as 0 through
     * getInt. This method uses the initDbConnection overload that takes the context.
     */
    public int getPrintCount(String cnNo){
        if (!initDbConnection(context)) {
            return -1;
        }

        Cursor cursor = null;
        try{
            QueryParams params = new QueryParams(cnNo);
            String sql = "SELECT d.is_printed FROM rr_cn_hdr d WHERE d.id = ?";

            logQuery(sql, params);
            cursor = db.rawQuery(sql, params.toParams());
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(cursor);
        }
        return -1;
    }
}
