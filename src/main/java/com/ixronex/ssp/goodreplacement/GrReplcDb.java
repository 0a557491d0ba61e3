/*
 * Reads and writes goods replacement documents. Each document is a header row in
 * goods_replacement_hdr with detail lines in goods_replacement_dtl, and the work sits on the SspDb
 * base class, which supplies the db handle, initDbConnection, queryForMap, dateFormat,
 * closeCursors, incrementDocNo and insertMobileSync. Every public method calls initDbConnection
 * first and returns null or false when it fails. insert and update read the header from their map
 * argument, but they read the detail lines from the shared static MyApplication.SALES_DETAIL_LIST,
 * so that list must hold the lines before either is called. Each of the two runs in one
 * transaction, so a thrown exception rolls back the header, the lines and the bookkeeping
 * together.
 */
package com.ixronex.ssp.goodreplacement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Data access for goods replacement headers and lines. The class holds no state of its own beyond
 * what SspDb provides, so each call depends on the inherited db connection opened by
 * initDbConnection.
 */
public class GrReplcDb extends SspDb{
    /**
     * Log tag taken from the simple class name, so it follows the class if it is renamed.
     */
    private static final String TAG = GrReplcDb.class.getSimpleName();

    /**
     * Hands the context to SspDb, which owns opening the database. No query runs until a method
     * calls initDbConnection.
     */
    public GrReplcDb(Context context){
        super(context);
    }

    /**
     * Returns one header row as a column-to-value map by delegating to queryForMap with a fixed
     * column list. Detail lines and joined lookups such as the customer name are not included. To
     * get the lines, call findDetailsByHdrId with the same id.
     */
    public Map<String, String> findById(String id)
    {
        // The id is inlined into the selection as an escaped SQL literal instead of a bound
        // argument. A null id becomes the quoted text 'null' rather than SQL NULL, because
        // String.valueOf turns a null reference into the four letters n-u-l-l.
        return queryForMap(
                        "goods_replacement_hdr",
                        new String[]{
                                "id",
                                "doc_code",
                                "ref_code",
                                "doc_date",
                                "customer_id",
                                "term_id",
                                "branch_id",
                                "currency_id",
                                "currency_rate",
                                "description",
                                "disc_percent_01",
                                "disc_percent_02",
                                "disc_percent_03",
                                "disc_percent_04",
                                "del_address_01",
                                "del_address_02",
                                "del_address_03",
                                "del_address_04",
                                "del_attention",
                                "del_postcode",
                                "del_phone_01",
                                "del_phone_02",
                                "del_fax_01",
                                "del_fax_02",
                                "branch_code",
                                "remark_01",
                                "area_id",
                                "area_code",
                                "tax_amt",
                                "tax_percent_01",
                                "remark_01",
                                "remark_02",
                                "order_type",
                                "userfield_01"
                        },
                        "id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)),
                        null, null);
    }

    /**
     * Loads every detail line of one header, each enriched with its tax group, UOM code and
     * product text. The method returns null when the connection cannot be opened or any step
     * throws; the exception is only logged. It returns an empty Vector when the header has no
     * lines. Row order is whatever SQLite returns, since the query has no ORDER BY.
     */
    public Vector<Map<String, String>> findDetailsByHdrId(String _hdr_id){
        if(!initDbConnection()) return null;
        QueryParams queryParams = null;
        Cursor cursor = null;
        Vector<Map<String,String>> modelDetailList = new Vector<>();
        try{
            // The header id is bound as the single positional argument, filling the one
            // placeholder in the WHERE clause.
            queryParams = new QueryParams(_hdr_id);
            // The cursor reads below go by column position, not by name. Any column added to or
            // removed from this SELECT shifts every later index, and the getString calls must be
            // shifted to match. Example: inserting a column before tg.code would make index 31
            // return tg.inclusive instead of the tax code.
            String sqlCmd = new StringBuilder()
                    .append("SELECT ")
                    .append("sd.id, ")
                    .append("sd.hdr_id, ")
                    .append("sd.line_no, ")
                    .append("sd.item_id, ")
                    .append("sd.location_id, ")
                    .append("sd.uom_id, ")
                    .append("sd.uom_rate, ")
                    .append("sd.price, ")
                    .append("sd.shelf_id, ")
                    .append("sd.promotion_hdr_id, ")
                    .append("sd.del_date, ")
                    .append("sd.qty, ")
                    .append("sd.disc_percent_01, ")
                    .append("sd.disc_percent_02, ")
                    .append("sd.disc_percent_03, ")
                    .append("sd.disc_percent_04, ")
                    .append("sd.disc_amt, ")
                    .append("sd.net_amt, ")
                    .append("sd.remark, ")
                    .append("sd.reason_id, ")
                    .append("sd.order_amt, ")
                    .append("sd.tax_group_id, ")
                    .append("sd.tax_id_01, ")
                    .append("sd.tax_id_02, ")
                    .append("sd.tax_id_03, ")
                    .append("sd.tax_id_04, ")
                    .append("sd.tax_percent_01, ")
                    .append("sd.tax_percent_02, ")
                    .append("sd.tax_percent_03, ")
                    .append("sd.tax_percent_04, ")
                    .append("sd.tax_amt, ")
                    .append("tg.code AS tax_code, ")
                    .append("tg.inclusive, ")
                    .append("tg.rate, ")
                    .append("sd.disc_percent_05, ")
                    .append("sd.disc_percent_06, ")
                    .append("sd.disc_percent_07, ")
                    .append("sd.disc_percent_08, ")
                    .append("sd.disc_percent_09, ")
                    .append("sd.disc_percent_10, ")
                    .append("sd.disc_percent_11, ")
                    .append("sd.disc_percent_12, ")
                    .append("sd.userfield_01, ")
                    .append("sd.description, ")
                    .append("sd.batch_no ")
                    .append("FROM goods_replacement_dtl AS sd ")
                    .append("LEFT JOIN tax_group AS tg ON sd.tax_group_id = tg.id ")
                    .append("WHERE hdr_id = ? ")
                    .toString();
            // Logs the SQL text and its arguments through the SspDb helper before the query runs.
            logQuery(sqlCmd, queryParams);
            cursor = db.rawQuery(sqlCmd, queryParams.toParams());
            while(cursor.moveToNext()){
                // Each row gets a fresh random UUID that is never stored in the database. Two
                // calls for the same header therefore produce different UUID values for the same
                // line, so the key can only tell lines apart within one loaded list.
                String uuid = String.valueOf(UUID.randomUUID());
                Map<String,String> detailMap = new HashMap<>();
                detailMap.put("UUID", uuid);
                detailMap.put("id", cursor.getString(0));
                detailMap.put("hdr_id", cursor.getString(1));
                detailMap.put("line_no", cursor.getString(2));
                String item_id = cursor.getString(3);
                detailMap.put("item_id", item_id);
                detailMap.put("location_id", cursor.getString(4));
                String uom_id = cursor.getString(5);
                detailMap.put("uom_id", uom_id);
                detailMap.put("uom_rate", cursor.getString(6));
                detailMap.put("price", cursor.getString(7));
                detailMap.put("shelf_id", cursor.getString(8));
                detailMap.put("promotion_hdr_id", cursor.getString(9));
                detailMap.put("del_date", cursor.getString(10));
                detailMap.put("qty", cursor.getString(11));
                detailMap.put("disc_percent_01", cursor.getString(12));
                detailMap.put("disc_percent_02", cursor.getString(13));
                detailMap.put("disc_percent_03", cursor.getString(14));
                detailMap.put("disc_percent_04", cursor.getString(15));
                // disc_amt and net_amt are read with getDouble, so a NULL in the database turns
                // into "0.0" instead of null. The other columns are read with getString and keep
                // null as null.
                detailMap.put("disc_amt", String.valueOf(cursor.getDouble(16)));
                detailMap.put("net_amt", String.valueOf(cursor.getDouble(17)));
                detailMap.put("remark", cursor.getString(18));
                detailMap.put("reason_id", cursor.getString(19));
                detailMap.put("order_amt", cursor.getString(20));
                detailMap.put("tax_group_id", cursor.getString(21));
                detailMap.put("tax_id_01", cursor.getString(22));
                detailMap.put("tax_id_02", cursor.getString(23));
                detailMap.put("tax_id_03", cursor.getString(24));
                detailMap.put("tax_id_04", cursor.getString(25));
                detailMap.put("tax_percent_01", cursor.getString(26));
                detailMap.put("tax_percent_02", cursor.getString(27));
                detailMap.put("tax_percent_03", cursor.getString(28));
                detailMap.put("tax_percent_04", cursor.getString(29));
                detailMap.put("tax_amt", cursor.getString(30));
                // The three tax group values come from the LEFT JOIN. They are null when the line
                // has no tax_group_id or no matching tax_group row, and they are stored under
                // upper-case keys so they do not clash with the line's own columns.
                detailMap.put("TAX_CODE", cursor.getString(31));
                detailMap.put("TAX_INCLUSIVE", cursor.getString(32));
                detailMap.put("TAX_RATE", cursor.getString(33));
                detailMap.put("disc_percent_05", cursor.getString(34));
                detailMap.put("disc_percent_06", cursor.getString(35));
                detailMap.put("disc_percent_07", cursor.getString(36));
                detailMap.put("disc_percent_08", cursor.getString(37));
                detailMap.put("disc_percent_09", cursor.getString(38));
                detailMap.put("disc_percent_10", cursor.getString(39));
                detailMap.put("disc_percent_11", cursor.getString(40));
                detailMap.put("disc_percent_12", cursor.getString(41));
                detailMap.put("userfield_01", cursor.getString(42));
                detailMap.put("description", cursor.getString(43));
                detailMap.put("batch_no", cursor.getString(44));

                // A separate lookup per line fetches the UOM code, so loading n lines runs 2n
                // extra queries besides the main one.
                Cursor cursorUom = db.query(
                        "uom",
                        new String[] { "id", "code" },
                        "id=?", new String[]{ String.valueOf(uom_id) }, null, null, null);

                // UOMCode is added only when the UOM row exists. Callers must allow the key to be
                // missing from the map, not just null.
                if (cursorUom.moveToFirst()) {
                    detailMap.put("UOMCode", cursorUom.getString(1));
                }

                cursorUom.close();

                // Fetches the item code and the three text columns used to build the product
                // description.
                Cursor cursorProducyInfo = db.query(
                        "item",
                        new String[]
                                { "id", "code", "description",  "description1", "dimension"},
                        "id=?", new String[]{ String.valueOf(item_id) }, null, null, null);

                if (cursorProducyInfo.moveToFirst()) {
                    detailMap.put("ProductCode", cursorProducyInfo.getString(1));
                    // The three item texts are joined with single spaces. A NULL column comes out
                    // as the word null in the text, because string concatenation renders null that
                    // way. Example: description "Soap", description1 NULL and dimension "1kg" give
                    // "Soap null 1kg".
                    detailMap.put("ProductDesc", cursorProducyInfo.getString(2)+" "+cursorProducyInfo.getString(3)+" "+cursorProducyInfo.getString(4));
                }
                cursorProducyInfo.close();

                modelDetailList.add(detailMap);
            }
            return modelDetailList;
        }
        catch (Exception pEx){
            Log.e(TAG, pEx.getMessage(), pEx);
        }
        finally {
            // Only the main cursor is closed here. The two lookup cursors are closed inside the
            // loop.
            closeCursors(cursor);
        }
        // Reached only after an exception was caught and logged, so null here means failure rather
        // than an empty result.
        return null;
    }

    /**
     * Saves a new document, header first and then one line per entry of
     * MyApplication.SALES_DETAIL_LIST, then advances the document number and records a mobile sync
     * entry. All of this runs in one transaction. The method returns false only when the
     * connection cannot be opened. Any failure is logged and rethrown, and the finally block then
     * ends the transaction without it being marked successful, which rolls everything back.
     */
    public boolean insert(String docCodeType, String divisionType, Map<String, String> modelHashMap) throws Exception{
        if(!initDbConnection()) return false;
        db.beginTransaction();
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("company_id", modelHashMap.get("company_id"));
            contentValues.put("division_id", modelHashMap.get("division_id"));
            // project_id is always written as "1", whatever the map holds.
            contentValues.put("project_id", "1");
            contentValues.put("salesman_id", modelHashMap.get("salesman_id"));
            contentValues.put("order_type", modelHashMap.get("order_type"));
            String order_type = modelHashMap.get("order_type");
            contentValues.put("doc_code", modelHashMap.get("doc_code"));
            contentValues.put("customer_id", modelHashMap.get("customer_id"));
            contentValues.put("branch_id", modelHashMap.get("branch_id"));
            contentValues.put("branch_code", modelHashMap.get("branch_code"));
            contentValues.put("area_id", modelHashMap.get("area_id"));
            contentValues.put("area_code", modelHashMap.get("area_code"));
            // Each delivery address and postcode field falls back to the matching customer address
            // key when it is blank after trimming. Example: del_address_01 "  " with address_01
            // "12 Main St" stores "12 Main St". The del_* keys must be present and non-null, or
            // trim() throws a NullPointerException that aborts and rolls back the insert.
            if(!modelHashMap.get("del_address_01").trim().isEmpty()){
                contentValues.put("del_address_01", modelHashMap.get("del_address_01"));
            }
            else{
                contentValues.put("del_address_01", modelHashMap.get("address_01"));
            }
            if(!modelHashMap.get("del_address_02").trim().isEmpty()){
                contentValues.put("del_address_02", modelHashMap.get("del_address_02"));
            }
            else{
                contentValues.put("del_address_02", modelHashMap.get("address_02"));
            }
            if(!modelHashMap.get("del_address_03").trim().isEmpty()) {
                contentValues.put("del_address_03", modelHashMap.get("del_address_03"));
            }
            else{
                contentValues.put("del_address_03", modelHashMap.get("address_03"));
            }
            if(!modelHashMap.get("del_address_04").trim().isEmpty()) {
                contentValues.put("del_address_04", modelHashMap.get("del_address_04"));
            }
            else{
                contentValues.put("del_address_04", modelHashMap.get("address_04"));
            }
            if(!modelHashMap.get("del_postcode").trim().isEmpty()) {
                contentValues.put("del_postcode", modelHashMap.get("del_postcode"));
            }
            else{
                contentValues.put("del_postcode", modelHashMap.get("postcode"));
            }
            contentValues.put("del_attention", modelHashMap.get("del_attention"));
            contentValues.put("del_phone_01", modelHashMap.get("del_phone_01"));
            contentValues.put("del_phone_02", modelHashMap.get("del_phone_02"));
            contentValues.put("del_fax_01", modelHashMap.get("del_fax_01"));
            contentValues.put("del_fax_02", modelHashMap.get("del_fax_02"));
            contentValues.put("currency_id", modelHashMap.get("currency_id"));
            contentValues.put("currency_rate", modelHashMap.get("currency_rate"));
            contentValues.put("doc_date", modelHashMap.get("doc_date"));
            contentValues.put("order_local_amt", modelHashMap.get("order_local_amt"));
            contentValues.put("net_local_amt", modelHashMap.get("net_local_amt"));
            contentValues.put("tax_local_amt", modelHashMap.get("tax_local_amt"));
            contentValues.put("disc_local_amt", modelHashMap.get("disc_local_amt"));
            contentValues.put("order_amt", modelHashMap.get("order_amt"));
            contentValues.put("net_amt", modelHashMap.get("net_amt"));
            contentValues.put("disc_amt", modelHashMap.get("disc_amt"));
            contentValues.put("tax_amt", modelHashMap.get("tax_amt"));
            contentValues.put("tax_percent_01", modelHashMap.get("tax_percent_01"));
            contentValues.put("ref_code", modelHashMap.get("ref_code"));
            contentValues.put("description", modelHashMap.get("description"));
            contentValues.put("remark_01", modelHashMap.get("remark_01"));
            contentValues.put("remark_02", modelHashMap.get("remark_02"));
            contentValues.put("userfield_01", modelHashMap.get("userfield_01"));
            // created and updated come from two separate new Date() calls, so they can differ by a
            // moment if the clock ticks between them.
            contentValues.put("created", dateFormat.format(new Date()));
            contentValues.put("createdby", MyApplication.USER_ID);
            contentValues.put("updated", dateFormat.format(new Date()));
            contentValues.put("updatedby", MyApplication.USER_ID);
            // SQLiteDatabase.insert returns -1 on failure rather than throwing. The explicit check
            // turns that into an exception so the detail lines are never written against a missing
            // header.
            long hdr_id = db.insert("goods_replacement_hdr", null, contentValues);
            if(hdr_id == -1) throw new Exception("Header insert failed");
            // Writes the new row id back into the caller's map, so after a successful insert the
            // caller can pass the same map to update or findById.
            modelHashMap.put("id", String.valueOf(hdr_id));
            // Lines come from the shared static list, not from the method arguments, and are saved
            // in list order.
            for(int detailCount = 0; detailCount < MyApplication.SALES_DETAIL_LIST.size(); detailCount++){
                Map<String,String> detailHashMap = MyApplication.SALES_DETAIL_LIST.get(detailCount);

                ContentValues detail_contentValues = new ContentValues();
                // line_no is 1-based and follows list position. The first entry gets 1, the second
                // 2, and so on, so reordering the list renumbers the lines.
                int line_no = detailCount+1;
                detail_contentValues.put("line_no", line_no);
                detail_contentValues.put("hdr_id", hdr_id);
                detail_contentValues.put("item_id", detailHashMap.get("item_id"));
                detail_contentValues.put("price", detailHashMap.get("price"));
                detail_contentValues.put("uom_id", detailHashMap.get("uom_id"));
                detail_contentValues.put("uom_rate", detailHashMap.get("uom_rate"));
                detail_contentValues.put("qty", detailHashMap.get("qty"));
                detail_contentValues.put("order_amt", detailHashMap.get("order_amt"));
                detail_contentValues.put("net_amt", detailHashMap.get("net_amt"));
                detail_contentValues.put("disc_amt", detailHashMap.get("disc_amt"));
                detail_contentValues.put("tax_amt", detailHashMap.get("tax_amt"));
                detail_contentValues.put("order_local_amt", detailHashMap.get("order_local_amt"));
                detail_contentValues.put("net_local_amt", detailHashMap.get("net_local_amt"));
                detail_contentValues.put("tax_local_amt", detailHashMap.get("tax_local_amt"));
                detail_contentValues.put("disc_local_amt", detailHashMap.get("disc_local_amt"));
                detail_contentValues.put("disc_percent_01", detailHashMap.get("disc_percent_01"));
                detail_contentValues.put("disc_percent_02", detailHashMap.get("disc_percent_02"));
                detail_contentValues.put("disc_percent_03", detailHashMap.get("disc_percent_03"));
                detail_contentValues.put("disc_percent_04", detailHashMap.get("disc_percent_04"));
                String disc_percent_05 = detailHashMap.get("disc_percent_05");
                // Discount percents 05 to 12 default to "0.00" when missing or empty, so every
                // saved line has a value in those columns. Percents 01 to 04 are written as given,
                // including null.
                if(disc_percent_05 == null || disc_percent_05.isEmpty()){
                    disc_percent_05 = "0.00";
                }
                detail_contentValues.put("disc_percent_05", disc_percent_05);
                String disc_percent_06 = detailHashMap.get("disc_percent_06");
                if(disc_percent_06 == null || disc_percent_06.isEmpty()){
                    disc_percent_06 = "0.00";
                }
                detail_contentValues.put("disc_percent_06", disc_percent_06);
                String disc_percent_07 = detailHashMap.get("disc_percent_07");
                if(disc_percent_07 == null || disc_percent_07.isEmpty()){
                    disc_percent_07 = "0.00";
                }
                detail_contentValues.put("disc_percent_07", disc_percent_07);
                String disc_percent_08 = detailHashMap.get("disc_percent_08");
                if(disc_percent_08 == null || disc_percent_08.isEmpty()){
                    disc_percent_08 = "0.00";
                }
                detail_contentValues.put("disc_percent_08", disc_percent_08);
                String disc_percent_09 = detailHashMap.get("disc_percent_09");
                if(disc_percent_09 == null || disc_percent_09.isEmpty()){
                    disc_percent_09 = "0.00";
                }
                detail_contentValues.put("disc_percent_09", disc_percent_09);
                String disc_percent_10 = detailHashMap.get("disc_percent_10");
                if(disc_percent_10 == null || disc_percent_10.isEmpty()){
                    disc_percent_10 = "0.00";
                }
                detail_contentValues.put("disc_percent_10", disc_percent_10);
                String disc_percent_11 = detailHashMap.get("disc_percent_11");
                if(disc_percent_11 == null || disc_percent_11.isEmpty()){
                    disc_percent_11 = "0.00";
                }
                detail_contentValues.put("disc_percent_11", disc_percent_11);
                String disc_percent_12 = detailHashMap.get("disc_percent_12");
                if(disc_percent_12 == null || disc_percent_12.isEmpty()){
                    disc_percent_12 = "0.00";
                }
                detail_contentValues.put("disc_percent_12", disc_percent_12);
                detail_contentValues.put("del_date", detailHashMap.get("del_date"));
                detail_contentValues.put("description", detailHashMap.get("description"));
                detail_contentValues.put("location_id", detailHashMap.get("location_id"));
                detail_contentValues.put("batch_no", detailHashMap.get("batch_no"));
                detail_contentValues.put("remark", detailHashMap.get("remark"));
                detail_contentValues.put("reason_id", detailHashMap.get("reason_id"));

                // Tax and userfield values are added only when non-null. When a key is absent, the
                // column is left out of the insert and the table's default applies instead of an
                // explicit NULL.
                if(detailHashMap.get("tax_group_id") != null) detail_contentValues.put("tax_group_id", detailHashMap.get("tax_group_id"));
                if(detailHashMap.get("tax_id_01") != null) detail_contentValues.put("tax_id_01", detailHashMap.get("tax_id_01"));
                if(detailHashMap.get("tax_id_02") != null) detail_contentValues.put("tax_id_02", detailHashMap.get("tax_id_02"));
                if(detailHashMap.get("tax_id_03") != null) detail_contentValues.put("tax_id_03", detailHashMap.get("tax_id_03"));
                if(detailHashMap.get("tax_id_04") != null) detail_contentValues.put("tax_id_04", detailHashMap.get("tax_id_04"));
                if(detailHashMap.get("tax_percent_01") != null) detail_contentValues.put("tax_percent_01", detailHashMap.get("tax_percent_01"));
                if(detailHashMap.get("tax_percent_02") != null) detail_contentValues.put("tax_percent_02", detailHashMap.get("tax_percent_02"));
                if(detailHashMap.get("tax_percent_03") != null) detail_contentValues.put("tax_percent_03", detailHashMap.get("tax_percent_03"));
                if(detailHashMap.get("tax_percent_04") != null) detail_contentValues.put("tax_percent_04", detailHashMap.get("tax_percent_04"));
                if(detailHashMap.get("userfield_01") != null) detail_contentValues.put("userfield_01", detailHashMap.get("userfield_01"));

                detail_contentValues.put("created", dateFormat.format(new Date()));
                detail_contentValues.put("createdby", MyApplication.USER_ID);
                detail_contentValues.put("updated", dateFormat.format(new Date()));
                detail_contentValues.put("updatedby", MyApplication.USER_ID);

                // The return value of the line insert is not checked, so a line that SQLite
                // rejects without throwing does not stop the save.
                db.insert("goods_replacement_dtl", null, detail_contentValues);
            }
            // Advancing the document number and adding the sync record happen inside the same
            // transaction. If either throws, the header and lines are rolled back as well, so the
            // number is not used up by a document that was never saved.
            incrementDocNo(docCodeType, modelHashMap.get("doc_date"));
            insertMobileSync(divisionType, String.valueOf(hdr_id));
            // Only here is the transaction marked successful. endTransaction in the finally block
            // then commits. Without this call, endTransaction rolls back.
            db.setTransactionSuccessful();
        }
        catch (Exception pEx){
            Log.e(TAG, pEx.getMessage(), pEx);
            throw pEx;
        }
        finally {
            // endTransaction is called only while the database is still open, since calling it on
            // a closed database would throw from the finally block and hide the original
            // exception.
            if(db != null && db.isOpen()){
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * Saves changes to an existing document: it updates the header row, inserts or updates each
     * line in MyApplication.SALES_DETAIL_LIST, and deletes the header's stored lines that are no
     * longer in that list. modelHashMap must hold the header "id". Everything runs in one
     * transaction, and exceptions are logged, rethrown and rolled back as in insert.
     */
    public boolean update(Map<String, String> modelHashMap) throws Exception{
        if(!initDbConnection()) return false;
        QueryParams queryParams = null;
        if(db != null){
            db.beginTransaction();
            try{
                ContentValues contentValues = new ContentValues();
                String hdrId = modelHashMap.get("id");
                contentValues.put("company_id", modelHashMap.get("company_id"));
                contentValues.put("division_id", modelHashMap.get("division_id"));
                contentValues.put("project_id", "1");
                contentValues.put("salesman_id", modelHashMap.get("salesman_id"));
                contentValues.put("order_type", modelHashMap.get("order_type"));
                contentValues.put("doc_code", modelHashMap.get("doc_code"));
                contentValues.put("customer_id", modelHashMap.get("customer_id"));
                contentValues.put("branch_id", modelHashMap.get("branch_id"));
                contentValues.put("branch_code", modelHashMap.get("branch_code"));
                contentValues.put("area_id", modelHashMap.get("area_id"));
                contentValues.put("area_code", modelHashMap.get("area_code"));
                // Unlike insert, the delivery fields are stored exactly as given, with no fallback
                // to the customer address, so blank values stay blank.
                contentValues.put("del_address_01", modelHashMap.get("del_address_01"));
                contentValues.put("del_address_02", modelHashMap.get("del_address_02"));
                contentValues.put("del_address_03", modelHashMap.get("del_address_03"));
                contentValues.put("del_address_04", modelHashMap.get("del_address_04"));
                contentValues.put("del_postcode", modelHashMap.get("del_postcode"));
                contentValues.put("del_attention", modelHashMap.get("del_attention"));
                contentValues.put("del_phone_01", modelHashMap.get("del_phone_01"));
                contentValues.put("del_phone_02", modelHashMap.get("del_phone_02"));
                contentValues.put("del_fax_01", modelHashMap.get("del_fax_01"));
                contentValues.put("del_fax_02", modelHashMap.get("del_fax_02"));
                contentValues.put("currency_id", modelHashMap.get("currency_id"));
                contentValues.put("currency_rate", modelHashMap.get("currency_rate"));
                contentValues.put("doc_date", modelHashMap.get("doc_date"));
                contentValues.put("order_local_amt", modelHashMap.get("order_local_amt"));
                contentValues.put("net_local_amt", modelHashMap.get("net_local_amt"));
                contentValues.put("tax_local_amt", modelHashMap.get("tax_local_amt"));
                contentValues.put("disc_local_amt", modelHashMap.get("disc_local_amt"));
                contentValues.put("order_amt", modelHashMap.get("order_amt"));
                contentValues.put("net_amt", modelHashMap.get("net_amt"));
                contentValues.put("disc_amt", modelHashMap.get("disc_amt"));
                contentValues.put("tax_amt", modelHashMap.get("tax_amt"));
                contentValues.put("disc_percent_01", modelHashMap.get("disc_percent_01"));
                contentValues.put("disc_percent_02", modelHashMap.get("disc_percent_02"));
                contentValues.put("disc_percent_03", modelHashMap.get("disc_percent_03"));
                contentValues.put("disc_percent_04", modelHashMap.get("disc_percent_04"));
                contentValues.put("tax_percent_01", modelHashMap.get("tax_percent_01"));
                contentValues.put("ref_code", modelHashMap.get("ref_code"));
                contentValues.put("description", modelHashMap.get("description"));
                contentValues.put("remark_01", modelHashMap.get("remark_01"));
                contentValues.put("remark_02", modelHashMap.get("remark_02"));
                // Only updated and updatedby are refreshed. created and createdby keep the values
                // written by insert.
                contentValues.put("updated", dateFormat.format(new Date()));
                contentValues.put("updatedby", MyApplication.USER_ID);

                // The header is matched by its id through a bound argument. The number of rows
                // changed is not checked.
                queryParams = new QueryParams(hdrId);
                db.update("goods_replacement_hdr", contentValues, "id = ? ", queryParams.toParams());

                // Collects the id of every line that survives this save, both existing and newly
                // inserted, for the delete step at the end.
                List<String> detailsId = new ArrayList<>();
                for(int detailCount = 0; detailCount < MyApplication.SALES_DETAIL_LIST.size(); detailCount++) {
                    Map<String, String> detailHashMap = MyApplication.SALES_DETAIL_LIST.get(detailCount);
                    ContentValues detail_contentValues = new ContentValues();
                    // Lines are renumbered from 1 on every save, so an existing line's line_no
                    // follows its current position in the list, not its first one.
                    int line_no = detailCount+1;
                    detail_contentValues.put("line_no", line_no);
                    detail_contentValues.put("hdr_id", hdrId);
                    detail_contentValues.put("item_id", detailHashMap.get("item_id"));
                    detail_contentValues.put("price", detailHashMap.get("price"));
                    detail_contentValues.put("uom_id", detailHashMap.get("uom_id"));
                    detail_contentValues.put("uom_rate", detailHashMap.get("uom_rate"));
                    detail_contentValues.put("qty", detailHashMap.get("qty"));
                    detail_contentValues.put("order_amt", detailHashMap.get("order_amt"));
                    detail_contentValues.put("net_amt", detailHashMap.get("net_amt"));
                    detail_contentValues.put("tax_amt", detailHashMap.get("tax_amt"));
                    detail_contentValues.put("disc_amt", detailHashMap.get("disc_amt"));
                    detail_contentValues.put("order_local_amt", detailHashMap.get("order_local_amt"));
                    detail_contentValues.put("net_local_amt", detailHashMap.get("net_local_amt"));
                    detail_contentValues.put("tax_local_amt", detailHashMap.get("tax_local_amt"));
                    detail_contentValues.put("disc_local_amt", detailHashMap.get("disc_local_amt"));
                    detail_contentValues.put("disc_percent_01", detailHashMap.get("disc_percent_01"));
                    detail_contentValues.put("disc_percent_02", detailHashMap.get("disc_percent_02"));
                    detail_contentValues.put("disc_percent_03", detailHashMap.get("disc_percent_03"));
                    detail_contentValues.put("disc_percent_04", detailHashMap.get("disc_percent_04"));
                    // Here only null falls back to "0.0". An empty string is stored as-is, whereas
                    // insert also replaces empty strings and uses "0.00".
                    if(detailHashMap.get("disc_percent_05") != null){
                        detail_contentValues.put("disc_percent_05", detailHashMap.get("disc_percent_05"));
                    }
                    else{
                        detail_contentValues.put("disc_percent_05", "0.0");
                    }
                    if(detailHashMap.get("disc_percent_06") != null){
                        detail_contentValues.put("disc_percent_06", detailHashMap.get("disc_percent_06"));
                    }
                    else{
                        detail_contentValues.put("disc_percent_06", "0.0");
                    }
                    if(detailHashMap.get("disc_percent_07") != null){
                        detail_contentValues.put("disc_percent_07", detailHashMap.get("disc_percent_07"));
                    }
                    else{
                        detail_contentValues.put("disc_percent_07", "0.0");
                    }
                    if(detailHashMap.get("disc_percent_08") != null){
                        detail_contentValues.put("disc_percent_08", detailHashMap.get("disc_percent_08"));
                    }
                    else{
                        detail_contentValues.put("disc_percent_08", "0.0");
                    }
                    if(detailHashMap.get("disc_percent_09") != null){
                        detail_contentValues.put("disc_percent_09", detailHashMap.get("disc_percent_09"));
                    }
                    else{
                        detail_contentValues.put("disc_percent_09", "0.0");
                    }
                    if(detailHashMap.get("disc_percent_10") != null){
                        detail_contentValues.put("disc_percent_10", detailHashMap.get("disc_percent_10"));
                    }
                    else{
                        detail_contentValues.put("disc_percent_10", "0.0");
                    }
                    if(detailHashMap.get("disc_percent_11") != null){
                        detail_contentValues.put("disc_percent_11", detailHashMap.get("disc_percent_11"));
                    }
                    else{
                        detail_contentValues.put("disc_percent_11", "0.0");
                    }
                    if(detailHashMap.get("disc_percent_12") != null){
                        detail_contentValues.put("disc_percent_12", detailHashMap.get("disc_percent_12"));
                    }
                    else{
                        detail_contentValues.put("disc_percent_12", "0.0");
                    }
                    detail_contentValues.put("del_date", detailHashMap.get("del_date"));
                    detail_contentValues.put("description", detailHashMap.get("description"));
                    detail_contentValues.put("location_id", detailHashMap.get("location_id"));
                    detail_contentValues.put("batch_no", detailHashMap.get("batch_no"));
                    detail_contentValues.put("remark", detailHashMap.get("remark"));
                    detail_contentValues.put("reason_id", detailHashMap.get("reason_id"));
                    if(detailHashMap.get("tax_group_id") != null) detail_contentValues.put("tax_group_id", detailHashMap.get("tax_group_id"));
                    if(detailHashMap.get("tax_id_01") != null) detail_contentValues.put("tax_id_01", detailHashMap.get("tax_id_01"));
                    if(detailHashMap.get("tax_id_02") != null) detail_contentValues.put("tax_id_02", detailHashMap.get("tax_id_02"));
                    if(detailHashMap.get("tax_id_03") != null) detail_contentValues.put("tax_id_03", detailHashMap.get("tax_id_03"));
                    if(detailHashMap.get("tax_id_04") != null) detail_contentValues.put("tax_id_04", detailHashMap.get("tax_id_04"));
                    if(detailHashMap.get("tax_percent_01") != null) detail_contentValues.put("tax_percent_01", detailHashMap.get("tax_percent_01"));
                    if(detailHashMap.get("tax_percent_02") != null) detail_contentValues.put("tax_percent_02", detailHashMap.get("tax_percent_02"));
                    if(detailHashMap.get("tax_percent_03") != null) detail_contentValues.put("tax_percent_03", detailHashMap.get("tax_percent_03"));
                    if(detailHashMap.get("tax_percent_04") != null) detail_contentValues.put("tax_percent_04", detailHashMap.get("tax_percent_04"));
                    if(detailHashMap.get("userfield_01") != null) detail_contentValues.put("userfield_01", detailHashMap.get("userfield_01"));

                    // Lines without an id are new and get inserted; existing lines are updated
                    String detailHdrId = detailHashMap.get("id");
                    if(detailHdrId == null || detailHdrId.trim().isEmpty()){
                        // For a new line, hdr_id is put again together with the created and
                        // createdby stamps, which existing lines must not overwrite.
                        detail_contentValues.put("hdr_id", hdrId);
                        detail_contentValues.put("created", dateFormat.format(new Date()));
                        detail_contentValues.put("createdby", MyApplication.USER_ID);
                        detail_contentValues.put("updated", dateFormat.format(new Date()));
                        detail_contentValues.put("updatedby", MyApplication.USER_ID);

                        long newDetailHdrId = db.insert("goods_replacement_dtl", null, detail_contentValues);
                        detailHdrId = String.valueOf(newDetailHdrId);

                        // The new row id is written back into the shared list entry. Saving the
                        // same list a second time therefore updates this line instead of inserting
                        // a duplicate.
                        detailHashMap.put("id", detailHdrId);
                    }
                    else{
                        detail_contentValues.put("updated", dateFormat.format(new Date()));
                        detail_contentValues.put("updatedby", MyApplication.USER_ID);

                        // Existing lines are matched by their own id only, so a line is updated
                        // even if its stored hdr_id belongs to another header.
                        db.update("goods_replacement_dtl", detail_contentValues, "id = ?", new String[]{ detailHdrId });
                    }
                    detailsId.add(detailHdrId);
                }
                // Remove detail lines that are no longer in the list
                queryParams = new QueryParams(hdrId);
                List<String> deleteArgs = new ArrayList<>(Arrays.asList(queryParams.toParams()));
                deleteArgs.addAll(detailsId);
                db.delete("goods_replacement_dtl", "hdr_id = ? AND id NOT IN (" + TextUtils.join(", ", Collections.nCopies(detailsId.size(), "?")) + ") ", deleteArgs.toArray(new String[0]));
                db.setTransactionSuccessful();
            }
            catch (Exception pEx){
                Log.e(TAG, pEx.getMessage(), pEx);
                throw pEx;
            }
            finally {
                if(db != null && db.isOpen()){
                    db.endTransaction();
                }
            }
        }
        return true;
    }

    /**
     * Lists headers of one order type that have a mobile_sync row of doc_type "IE", each with the
     * customer code and name and the currency symbol. Results are sorted by header id ascending.
     * The method returns null on connection failure or any exception, and an empty list when
     * nothing matches. allDivision must be non-null, because it is unboxed while building the SQL.
     */
    public List<Map<String, String>> findUnsync(String divisionID, Boolean allDivision, String customerId, String selectedOrderType){
        if(!initDbConnection()) return null;
        Cursor cursor = null;
        List<Map<String, String>> modelList = new ArrayList<>();
        try{
            // The INNER-style filter "mobile_sync.id IS NOT NULL" on a LEFT JOIN keeps only
            // headers that have a matching sync row. Headers without one are dropped, not returned
            // with nulls.
            String sqlCmd = "SELECT goods_replacement_hdr.id, goods_replacement_hdr.doc_code, goods_replacement_hdr.doc_date, goods_replacement_hdr.net_amt, customer.code, customer.company_name, goods_replacement_hdr.currency_id, goods_replacement_hdr.disc_percent_01, goods_replacement_hdr.disc_percent_02, goods_replacement_hdr.disc_percent_03, goods_replacement_hdr.disc_percent_04, goods_replacement_hdr.disc_amt, goods_replacement_hdr.order_type, goods_replacement_hdr.customer_id, currency.symbol, goods_replacement_hdr.status "
                    + "FROM goods_replacement_hdr " +
                    "LEFT JOIN customer " +
                    "ON goods_replacement_hdr.customer_id = customer.id " +
                    "LEFT JOIN currency " +
                    "ON goods_replacement_hdr.currency_id = currency.id " +
                    "LEFT JOIN mobile_sync " +
                    "ON goods_replacement_hdr.id = mobile_sync.doc_id AND mobile_sync.doc_type = ? WHERE " +
                    ((!allDivision) ? "goods_replacement_hdr.division_id = ? AND " : "") +
                    "goods_replacement_hdr.order_type = ? " +
                    "AND mobile_sync.id IS NOT NULL " +
                    ((customerId != null) ? "AND customer.id = ? " : "") +
                    "ORDER BY goods_replacement_hdr.id ASC";

            // Any selectedOrderType other than "v" (matched ignoring case), including null,
            // selects order type "m".
            String orderType = "m";
            if(selectedOrderType != null && selectedOrderType.equalsIgnoreCase("v")){
                orderType = "v";
            }
            // The parameter list must be built in the same order as the placeholders, which appear
            // only when their condition holds. Example: allDivision false and customerId "42" give
            // ["IE", divisionID, "m", "42"], while allDivision true and no customer give ["IE",
            // "m"].
            List<String> params = new ArrayList<String>();
            params.add("IE");
            if(!allDivision) {
                params.add(divisionID);
            }
            params.add(orderType);
            if(customerId != null){
                params.add(customerId);
            }

            cursor = db.rawQuery(sqlCmd, params.toArray(new String[0]));
            while(cursor.moveToNext()){
                // ArrayMap is used for these small per-row maps. Keys are plain column names, so
                // code and company_name come from the customer table and symbol from currency.
                Map<String, String> map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("doc_code", cursor.getString(1));
                map.put("doc_date", cursor.getString(2));
                // net_amt is read as a double, so NULL comes back as "0.0". disc_amt below is read
                // as text and can be null.
                map.put("net_amt", String.valueOf(cursor.getDouble(3)));
                map.put("code", cursor.getString(4));
                map.put("company_name", cursor.getString(5));
                map.put("currency_id", cursor.getString(6));
                map.put("disc_percent_01", cursor.getString(7));
                map.put("disc_percent_02", cursor.getString(8));
                map.put("disc_percent_03", cursor.getString(9));
                map.put("disc_percent_04", cursor.getString(10));
                map.put("disc_amt", cursor.getString(11));
                map.put("order_type", cursor.getString(12));
                map.put("customer_id", cursor.getString(13));
                map.put("symbol", cursor.getString(14));
                map.put("status", cursor.getString(15));

                modelList.add(map);
            }
            return modelList;
        }
        catch (Exception pEx){
            Log.e(TAG, pEx.getMessage(), pEx);
        }
        finally {
            closeCursors(cursor);
        }
        // Reached only after a caught and logged exception.
        return null;
    }

    /**
     * Marks a header as void by setting its status column to "1". Its detail lines are left
     * untouched. The method returns false only when the connection fails or the update throws. The
     * count of changed rows is not checked, so an id that matches no header still returns true.
     */
    public boolean voidDoc(String _id) {
        if(!initDbConnection()) return false;
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", "1");

            // A null _id is sent as the text "null" because of String.valueOf, so it matches no
            // numeric id.
            db.update("goods_replacement_hdr", contentValues, "id = ?", new String[]{ String.valueOf(_id) });
            return true;
        }
        catch (Exception pEx){
            Log.e(TAG, pEx.getMessage(), pEx);
        }
        return false;
    }
}
