/*
 * Stores and reads purchase-return documents in the local SQLite database: headers in
 * prch_ret_hdr, lines in prch_ret_dtl, with lookups against invoice lines (do_inv_dtl), locations,
 * user divisions and the mobile_sync queue. insert and update take header values from a
 * caller-supplied map, but take detail lines from the shared
 * MyApplication.PURCHASE_RETURN_DETAIL_LIST, so that list must hold the document's lines before
 * either is called; findDetailsByHdrId builds maps with the same keys. Most methods open the
 * inherited db connection through initDbConnection and fall back to null, false or 0 when it
 * cannot be opened. Saving a new document also bumps the document counter and adds a mobile_sync
 * row of type "PR", which findUnsync requires and delete removes.
 */
package com.ixronex.ssp.purchasereturn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Data-access class built on SspDb, which supplies the db handle, context, dateFormat, and the
 * helpers initDbConnection, logQuery, closeCursors, queryForMap, queryForListMap, queryForModel,
 * incrementDocNo and insertMobileSync that the methods below rely on.
 */
public class PurchaseReturnDb extends SspDb {
    /**
     * Log tag passed to every Log.e call in this class.
     */
    private static final String TAG = PurchaseReturnDb.class.getSimpleName();

    public PurchaseReturnDb(Context context) {
        super(context);
    }

    /**
     * Returns one map per header row of the given division, holding the 13 listed columns as text
     * under their column names. Returns null when the connection cannot be opened or the query
     * throws, and an empty list when the division has no headers.
     */
    public List<Map<String, String>> loadDivisionPurchaseReturn (String divisionId) {
        if(!initDbConnection(context)){
            return null;
        }

        List<Map<String, String>> piList = new ArrayList<Map<String, String>>();
        try {
            final String[] columns = new String[] {
                    "company_id", "division_id", "purchaser_id", "description", "doc_code", "doc_date", "userfield_01",
                    "ref_code", "remark_01", "remark_02", "id", "status", "net_amt"
            };

            // divisionId is written straight into the clause, so it must be a bare numeric value;
            // for example "3" gives division_id=3.
            String whereClause = "division_id=" + divisionId;

            Cursor cursor = db.query("prch_ret_hdr", columns, whereClause, null, null, null, null);
            int numOfRows = cursor.getCount();
            // moveToFirst positions the cursor on row 0 before the counted loop reads it; with
            // zero rows the loop body never runs.
            cursor.moveToFirst();

            for (int i = 0; i < numOfRows; i++) {
                // Rows whose company_id is NULL are skipped entirely, so the result can be shorter
                // than the row count.
                if (cursor.getString(0) != null) {
                    Map<String, String> po = new HashMap<String, String>();

                    po.put("company_id", cursor.getString(0));
                    po.put("division_id", cursor.getString(1));
                    po.put("purchaser_id", cursor.getString(2));
                    po.put("description", cursor.getString(3));
                    po.put("doc_code", cursor.getString(4));
                    po.put("doc_date", cursor.getString(5));
                    po.put("userfield_01", cursor.getString(6));
                    po.put("ref_code", cursor.getString(7));
                    po.put("remark_01", cursor.getString(8));
                    po.put("remark_02", cursor.getString(9));
                    po.put("id", cursor.getString(10));
                    po.put("status", cursor.getString(11));
                    po.put("net_amt", cursor.getString(12));

                    piList.add(po);
                }
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            // This method closes the shared connection when it finishes, so the next call has to
            // reopen it through initDbConnection.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return piList;
    }

    /**
     * Writes a new header and all its lines, bumps the document number for docNoKey and queues the
     * document for sync, all in one transaction. Returns false when the connection fails or any
     * step throws; the transaction is then not marked successful and nothing is kept. On success
     * headerMap gains the new header id under "id".
     */
    public boolean insert(Map<String, String> headerMap, String docNoKey) throws Exception {
        if(!initDbConnection()){
            return false;
        }

        db.beginTransaction();
        try
        {
            ContentValues values = new ContentValues();
            long result = 0;

            // Every listed column is copied from headerMap by the same key; a key missing from the
            // map stores NULL in that column.
            String[] columns = new String[]{
                    "id", "doc_code", "ref_code", "doc_date", "company_id", "vendor_id", "term_id", "purchaser_id", "term_code",
                    "term_day", "division_id", "branch_id", "branch_code", "currency_id", "currency_rate", "description", "remark_01",
                    "remark_02", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_address_01",
                    "del_address_02", "del_address_03", "del_address_04","del_attention", "del_postcode", "del_phone_01", "del_phone_02",
                    "del_fax_01", "del_fax_02", "branch_code", "remark_01", "area_id", "area_code", "tax_percent_01", "tax_group_id", "order_type",
                    "userfield_01","order_amt", "order_local_amt", "tax_amt", "tax_local_amt", "disc_amt", "disc_local_amt", "net_amt", "net_local_amt", "status"
            };

            for (String column : columns) {
                values.put(column, headerMap.get(column));
            }
            // Created and updated stamps are both set to the current time and current user,
            // formatted with the inherited dateFormat.
            values.put("created", dateFormat.format(new Date()));
            values.put("createdby", MyApplication.USER_ID);
            values.put("updated", dateFormat.format(new Date()));
            values.put("updatedby", MyApplication.USER_ID);

            // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
            // written; that value becomes the header id used by every detail line.
            result = db.insert("prch_ret_hdr", null, values);
            // Writing the id back lets the caller find the saved header without another query.
            headerMap.put("id", String.valueOf(result));


            // insert details
            for(int i = 0; i < MyApplication.PURCHASE_RETURN_DETAIL_LIST.size(); i++) {

                // Lines come from the shared list, not from headerMap; the list order fixes the
                // line numbers.
                Map<String, String> detailMap = MyApplication.PURCHASE_RETURN_DETAIL_LIST.get(i);
                String uuid = detailMap.get("UUID");

                values = new ContentValues();
                // line_no is the 1-based list position, so the third element gets line_no 3.
                values.put("line_no", i + 1);
                // Links the line to the header row inserted above in the same transaction.
                values.put("hdr_id", result);
                values.put("item_id", detailMap.get("item_id"));
                values.put("price", detailMap.get("price"));
                values.put("uom_id", detailMap.get("uom_id"));
                values.put("uom_rate", detailMap.get("uom_rate"));
                values.put("qty", detailMap.get("qty"));

                values.put("order_amt", detailMap.get("order_amt"));
                values.put("net_amt", detailMap.get("net_amt"));
                values.put("disc_amt", detailMap.get("disc_amt"));
                values.put("tax_amt", detailMap.get("tax_amt"));

                values.put("order_local_amt", detailMap.get("order_local_amt"));
                values.put("net_local_amt", detailMap.get("net_local_amt"));
                values.put("tax_local_amt", detailMap.get("tax_local_amt"));
                values.put("disc_local_amt", detailMap.get("disc_local_amt"));

                values.put("disc_percent_01", detailMap.get("disc_percent_01"));
                values.put("disc_percent_02", detailMap.get("disc_percent_02"));
                values.put("disc_percent_03", detailMap.get("disc_percent_03"));
                values.put("disc_percent_04", detailMap.get("disc_percent_04"));

                String disc_percent_05 = detailMap.get("disc_percent_05");
                // A missing or empty disc_percent_05 is stored as "0.00"; the same rule follows
                // for 06, 07 and 08.
                disc_percent_05 = ((disc_percent_05 != null) && (!disc_percent_05.isEmpty())) ? disc_percent_05 : "0.00";
                values.put("disc_percent_05", disc_percent_05);

                String disc_percent_06 = detailMap.get("disc_percent_06");
                disc_percent_06 = ((disc_percent_06 != null) && (!disc_percent_06.isEmpty())) ? disc_percent_06 : "0.00";
                values.put("disc_percent_06", disc_percent_06);

                String disc_percent_07 = detailMap.get("disc_percent_07");
                disc_percent_07 = ((disc_percent_07 != null) && (!disc_percent_07.isEmpty())) ? disc_percent_07 : "0.00";
                values.put("disc_percent_07", disc_percent_07);

                String disc_percent_08 = detailMap.get("disc_percent_08");
                disc_percent_08 = ((disc_percent_08 != null) && (!disc_percent_08.isEmpty())) ? disc_percent_08 : "0.00";
                values.put("disc_percent_08", disc_percent_08);

                values.put("del_date", detailMap.get("del_date"));
                values.put("description", detailMap.get("description"));
                values.put("location_id", detailMap.get("location_id"));
                values.put("batch_no", detailMap.get("batch_no"));
                values.put("remark", detailMap.get("remark"));
                values.put("reason_id", detailMap.get("reason_id"));

                // Tax group, tax ids, tax percents and userfield_01 are only put when present, so
                // an absent key leaves the column out of the insert and the table default applies.
                if (detailMap.get("tax_group_id") != null) {
                    values.put("tax_group_id", detailMap.get("tax_group_id"));
                }

                if (detailMap.get("tax_id_01") != null) {
                    values.put("tax_id_01", detailMap.get("tax_id_01"));
                }
                if (detailMap.get("tax_id_02") != null) {
                    values.put("tax_id_02", detailMap.get("tax_id_02"));
                }
                if (detailMap.get("tax_id_03") != null) {
                    values.put("tax_id_03", detailMap.get("tax_id_03"));
                }
                if (detailMap.get("tax_id_04") != null) {
                    values.put("tax_id_04", detailMap.get("tax_id_04"));
                }

                if (detailMap.get("tax_percent_01") != null) {
                    values.put("tax_percent_01", detailMap.get("tax_percent_01"));
                }
                if (detailMap.get("tax_percent_02") != null) {
                    values.put("tax_percent_02", detailMap.get("tax_percent_02"));
                }
                if (detailMap.get("tax_percent_03") != null) {
                    values.put("tax_percent_03", detailMap.get("tax_percent_03"));
                }
                if (detailMap.get("tax_percent_04") != null) {
                    values.put("tax_percent_04", detailMap.get("tax_percent_04"));
                }


                if (detailMap.get("userfield_01") != null) {
                    values.put("userfield_01", detailMap.get("userfield_01"));
                }

                // Each line gets its own timestamps taken at the moment it is written.
                values.put("created", dateFormat.format(new Date()));
                values.put("createdby", MyApplication.USER_ID);
                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);

                long detailId = db.insert("prch_ret_dtl", null, values);
                values.put("id", String.valueOf(detailId));
            }

            // Runs before setTransactionSuccessful, so an exception here or from insertMobileSync
            // makes this method return false and the header and lines are not committed.
            incrementDocNo(docNoKey, headerMap.get("doc_date"));
            // The "PR" sync entry keyed by the header id is what findUnsync joins on and what
            // delete removes.
            insertMobileSync("PR", String.valueOf(result));

            db.setTransactionSuccessful();
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
        finally {
            if(db != null && db.isOpen()){
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * Rewrites the header with the given id, then for each line in the shared list updates it if
     * it already has an id or inserts it if not, and finally deletes stored lines of this header
     * that are no longer in the list. Unlike insert, an exception is logged and rethrown to the
     * caller after the transaction is rolled back.
     */
    public boolean update(Map<String, String> headerMap) throws Exception {
        if(!initDbConnection()){
            return false;
        }

        if(db != null) {
            db.beginTransaction();
            try
            {
                ContentValues values = new ContentValues();

                // The header id must name an existing prch_ret_hdr row; it keys the header update,
                // every line's hdr_id and the final cleanup delete.
                final String id = headerMap.get("id");
                String[] columns = new String[]{
                        "id", "doc_code", "ref_code", "doc_date", "company_id", "vendor_id", "term_id", "purchaser_id", "term_code",
                        "term_day", "division_id", "branch_id", "branch_code", "currency_id", "currency_rate", "description", "remark_01",
                        "remark_02", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_address_01",
                        "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02",
                        "del_fax_01", "del_fax_02", "area_id", "area_code", "tax_percent_01", "tax_group_id", "order_type",
                        "userfield_01", "order_amt", "order_local_amt", "tax_amt", "tax_local_amt", "disc_amt", "disc_local_amt", "net_amt", "net_local_amt", "status"
                };
                for (String column : columns) {
                    values.put(column, headerMap.get(column));
                }

                // Only the updated stamp is refreshed here, so created and createdby keep their
                // original values.
                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);

                // The id is bound as a parameter through QueryParams rather than written into the
                // clause.
                QueryParams qp = new QueryParams(id);
                db.update("prch_ret_hdr", values, "id = ? ", qp.toParams());

                List<String> detailIdList = new ArrayList<>();
                //UPDATE DETAIL
                for(int i = 0; i < MyApplication.PURCHASE_RETURN_DETAIL_LIST.size(); i++) {
                    Map<String, String> detailMap = MyApplication.PURCHASE_RETURN_DETAIL_LIST.get(i);

                    values = new ContentValues();
                    // Line numbers are renumbered from list order on every save, so removing the
                    // first line shifts the others down by one.
                    values.put("line_no", i + 1);
                    values.put("hdr_id", id);

                    values.put("item_id", detailMap.get("item_id"));
                    values.put("price", detailMap.get("price"));
                    values.put("uom_id", detailMap.get("uom_id"));
                    values.put("uom_rate", detailMap.get("uom_rate"));
                    values.put("qty", detailMap.get("qty"));

                    values.put("order_amt", detailMap.get("order_amt"));
                    values.put("net_amt", detailMap.get("net_amt"));
                    values.put("tax_amt", detailMap.get("tax_amt"));
                    values.put("disc_amt", detailMap.get("disc_amt"));

                    values.put("order_local_amt", detailMap.get("order_local_amt"));
                    values.put("net_local_amt", detailMap.get("net_local_amt"));
                    values.put("tax_local_amt", detailMap.get("tax_local_amt"));
                    values.put("disc_local_amt", detailMap.get("disc_local_amt"));

                    values.put("disc_percent_01", detailMap.get("disc_percent_01"));
                    values.put("disc_percent_02", detailMap.get("disc_percent_02"));
                    values.put("disc_percent_03", detailMap.get("disc_percent_03"));
                    values.put("disc_percent_04", detailMap.get("disc_percent_04"));

                    // Here only a null disc_percent_05 becomes "0.0"; an empty string is stored as
                    // it is. The same applies to 06, 07 and 08.
                    if(detailMap.get("disc_percent_05") != null) {
                        values.put("disc_percent_05", detailMap.get("disc_percent_05"));
                    } else {
                        values.put("disc_percent_05", "0.0");
                    }

                    if(detailMap.get("disc_percent_06") != null) {
                        values.put("disc_percent_06", detailMap.get("disc_percent_06"));
                    } else {
                        values.put("disc_percent_06", "0.0");
                    }

                    if(detailMap.get("disc_percent_07") != null) {
                        values.put("disc_percent_07", detailMap.get("disc_percent_07"));
                    } else {
                        values.put("disc_percent_07", "0.0");
                    }

                    if(detailMap.get("disc_percent_08") != null) {
                        values.put("disc_percent_08", detailMap.get("disc_percent_08"));
                    } else {
                        values.put("disc_percent_08", "0.0");
                    }

                    values.put("del_date", detailMap.get("del_date"));
                    values.put("description", detailMap.get("description"));
                    values.put("location_id", detailMap.get("location_id"));
                    values.put("batch_no", detailMap.get("batch_no"));
                    values.put("remark", detailMap.get("remark"));

                    values.put("reason_id", detailMap.get("reason_id"));

                    // As in insert, optional tax and userfield values are set only when present;
                    // on the update path an absent key leaves the stored column unchanged.
                    if (detailMap.get("tax_group_id") != null) {
                        values.put("tax_group_id", detailMap.get("tax_group_id"));
                    }

                    if (detailMap.get("tax_id_01") != null) {
                        values.put("tax_id_01", detailMap.get("tax_id_01"));
                    }
                    if (detailMap.get("tax_id_02") != null) {
                        values.put("tax_id_02", detailMap.get("tax_id_02"));
                    }
                    if (detailMap.get("tax_id_03") != null) {
                        values.put("tax_id_03", detailMap.get("tax_id_03"));
                    }
                    if (detailMap.get("tax_id_04") != null) {
                        values.put("tax_id_04", detailMap.get("tax_id_04"));
                    }

                    if (detailMap.get("tax_percent_01") != null) {
                        values.put("tax_percent_01", detailMap.get("tax_percent_01"));
                    }
                    if (detailMap.get("tax_percent_02") != null) {
                        values.put("tax_percent_02", detailMap.get("tax_percent_02"));
                    }
                    if (detailMap.get("tax_percent_03") != null) {
                        values.put("tax_percent_03", detailMap.get("tax_percent_03"));
                    }
                    if (detailMap.get("tax_percent_04") != null) {
                        values.put("tax_percent_04", detailMap.get("tax_percent_04"));
                    }

                    if (detailMap.get("userfield_01") != null) {
                        values.put("userfield_01", detailMap.get("userfield_01"));
                    }


                    // A non-empty id marks a line that already exists in prch_ret_dtl; an empty or
                    // missing id marks a line added since the document was loaded.
                    String detailId = detailMap.get("id");
                    if (detailId != null && !detailId.isEmpty()) {
                        values.put("updated", dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);
                        // An existing line keeps its created stamp; only the updated stamp and the
                        // line values change.
                        db.update("prch_ret_dtl", values, "id = " + detailId, null);
                    } else {
                        values.put("hdr_id", id);
                        values.put("created", dateFormat.format(new Date()));
                        values.put("createdby", MyApplication.USER_ID);
                        values.put("updated", dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);

                        // A new line is inserted under this header with fresh created and updated
                        // stamps.
                        long result = db.insert("prch_ret_dtl", null, values);
                        detailId = String.valueOf(result);
                        // The new id is written back into the shared map, so saving again updates
                        // this line instead of inserting it a second time.
                        detailMap.put("id", detailId);
                    }

                    // Both kept and newly inserted ids are collected so the cleanup below spares
                    // them.
                    detailIdList.add(detailId);
                }

                // remove detail lines that are no longer in the list
                QueryParams whereClause = new QueryParams(id);
                db.delete("prch_ret_dtl", "hdr_id = ? AND id NOT IN (" + TextUtils.join(", ", detailIdList) + ") ", whereClause.toParams());

                db.setTransactionSuccessful();
            }
            catch(Exception e) {
                Log.e(TAG, e.getMessage(), e);
                // Rethrowing skips setTransactionSuccessful, so the finally block rolls back the
                // header and all line changes.
                throw e;
            }
            finally {
                if(db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }

        return true;
    }

    /**
     * Removes the header, all its lines and its "PR" sync entry in one transaction, so either all
     * three go or none. Returns false when the connection fails or a delete throws.
     */
    public boolean delete(String id) {
        if(!initDbConnection()) {
            return false;
        }

        db.beginTransaction();
        try {
            // The id is written into each clause as-is, so it must be a bare numeric value.
            db.delete("prch_ret_hdr", "id=" + id, null);

            db.delete("prch_ret_dtl", "hdr_id=" + id, null);

            // Only the sync entry of type PR with this doc_id is removed, leaving entries of other
            // document types that share the same numeric id.
            db.delete("mobile_sync", "doc_id=" + id + " AND doc_type LIKE 'PR'", null);

            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
        finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        }

        return true;
    }

    /**
     * Reads one header through the inherited queryForMap, using the same column set that update
     * writes, filtered by the id written into the clause.
     */
    public Map<String, String> findById(String id) {
        return queryForMap("prch_ret_hdr",
                new String[] {
                        "id", "doc_code", "ref_code", "doc_date", "company_id", "vendor_id", "term_id", "purchaser_id", "term_code",
                        "term_day", "division_id", "branch_id", "branch_code", "currency_id", "currency_rate", "description", "remark_01",
                        "remark_02", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_address_01",
                        "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02",
                        "del_fax_01", "del_fax_02", "area_id", "area_code", "tax_percent_01", "tax_group_id", "order_type",
                        "userfield_01","order_amt", "order_local_amt", "tax_amt", "tax_local_amt", "disc_amt", "disc_local_amt", "net_amt", "net_local_amt", "status"
                },
                "id=" + id, null, null
        );
    }

    /**
     * Loads all lines of a header joined with item, tax group and unit of measure, in a map shape
     * whose keys match what insert and update read from detail maps. Each row gets a new random
     * UUID under "UUID" on every call, so the value differs between loads of the same line.
     */
    public List<Map<String, String>> findDetailsByHdrId(String id) {
        String sql =  "SELECT sd.id, sd.hdr_id, sd.line_no, sd.item_id, sd.location_id, " +
                "sd.uom_id, sd.uom_rate, sd.price, sd.shelf_id, sd.del_date, sd.qty, "+
                "sd.disc_percent_01, sd.disc_percent_02, sd.disc_percent_03, sd.disc_percent_04, "+
                "sd.disc_amt, sd.net_amt, sd.remark, sd.reason_id, sd.order_amt, "+
                "sd.tax_group_id, sd.tax_id_01, sd.tax_id_02, sd.tax_id_03, sd.tax_id_04, "+
                "sd.tax_percent_01, sd.tax_percent_02, sd.tax_percent_03, sd.tax_percent_04, sd.tax_amt, "+

                "tg.code AS tax_code, tg.inclusive, tg.rate, "+
                "sd.disc_percent_05, sd.disc_percent_06, sd.disc_percent_07, sd.disc_percent_08, " +
                "sd.userfield_01, sd.description, sd.batch_no, "+

                "i.code, i.description, i.description1, i.dimension, u.code "+
                "FROM prch_ret_dtl sd "+
                "LEFT JOIN item i ON i.id = sd.item_id "+
                "LEFT JOIN tax_group tg ON sd.tax_group_id = tg.id "+
                "LEFT JOIN uom u ON u.id = sd.uom_id "+
                "WHERE hdr_id = ? ";

        QueryParams qp = new QueryParams(id);
        return queryForListMap(sql, qp.toParams(), cursor -> {
            String uuid = String.valueOf(UUID.randomUUID());

            Map<String, String> map = new ArrayMap();
            map.put("UUID", uuid);
            map.put("id", cursor.getString(0));
            map.put("hdr_id", cursor.getString(1));
            map.put("line_no", cursor.getString(2));
            map.put("item_id", cursor.getString(3));
            map.put("location_id", cursor.getString(4));
            map.put("uom_id", cursor.getString(5));
            map.put("uom_rate", cursor.getString(6));
            map.put("price", cursor.getString(7));
            map.put("shelf_id", cursor.getString(8));
            map.put("del_date", cursor.getString(9));
            map.put("qty", cursor.getString(10));
            map.put("disc_percent_01", cursor.getString(11));
            map.put("disc_percent_02", cursor.getString(12));
            map.put("disc_percent_03", cursor.getString(13));
            map.put("disc_percent_04", cursor.getString(14));
            // disc_amt and net_amt are read as doubles and turned into text, so they come out as
            // decimal strings such as "12.5"; the other amounts keep the stored text.
            map.put("disc_amt", String.valueOf(cursor.getDouble(15)));
            map.put("net_amt", String.valueOf(cursor.getDouble(16)));
            map.put("remark", cursor.getString(17));
            map.put("reason_id", cursor.getString(18));
            map.put("order_amt", cursor.getString(19));
            map.put("tax_group_id", cursor.getString(20));
            map.put("tax_id_01", cursor.getString(21));
            map.put("tax_id_02", cursor.getString(22));
            map.put("tax_id_03", cursor.getString(23));
            map.put("tax_id_04", cursor.getString(24));
            map.put("tax_percent_01", cursor.getString(25));
            map.put("tax_percent_02", cursor.getString(26));
            map.put("tax_percent_03", cursor.getString(27));
            map.put("tax_percent_04", cursor.getString(28));
            map.put("tax_amt", cursor.getString(29));

            // Tax group code, inclusive flag and rate use upper-case keys, separate from the
            // line's own tax fields.
            map.put("TAX_CODE", cursor.getString(30));
            map.put("TAX_INCLUSIVE", cursor.getString(31));
            map.put("TAX_RATE", cursor.getString(32));
            map.put("disc_percent_05", cursor.getString(33));
            map.put("disc_percent_06", cursor.getString(34));
            map.put("disc_percent_07", cursor.getString(35));
            map.put("disc_percent_08", cursor.getString(36));
            map.put("userfield_01", cursor.getString(37));

            map.put("description", cursor.getString(38));
            map.put("batch_no", cursor.getString(39));

            // Item code and unit code are exposed under display keys, and ProductDesc joins three
            // item columns with single spaces.
            map.put("ProductCode", cursor.getString(40));
            map.put("ProductDesc", cursor.getString(41) + " " + cursor.getString(42) + " " + cursor.getString(43));
            map.put("UOMCode", cursor.getString(44));
            return map;
        });
    }

    /**
     * Returns the distinct non-empty userfield_01 values found across all headers, in the order
     * the query yields them. Returns null only when the connection cannot be opened; a failing
     * query is logged and the values gathered so far are returned.
     */
    public List<String> findCNTypes() {
        if(!initDbConnection()) {
            return null;
        }
        Cursor cursor = null;

        List<String> cnTypes = new ArrayList<>();
        try {
            String sql = "SELECT DISTINCT userfield_01 FROM prch_ret_hdr";
            String[] args = {};

            logQuery(sql, args);
            cursor = db.rawQuery(sql, args);

            while(cursor.moveToNext()) {
                String type = cursor.getString(0);
                // NULL and empty values are dropped, so headers without a value add nothing to the
                // list.
                if(type != null && type.length() > 0) {
                    cnTypes.add(type);
                }
            }

        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        finally {
            closeCursors(cursor);
        }
        return cnTypes;
    }

    /**
     * Averages the unit price of one item over the lines of one invoice header in do_inv_dtl, per
     * base unit. order_type 2 uses the summed order amount of lines with positive net amount;
     * other types use net minus tax. Returns 0 when the connection fails or the calculation
     * throws.
     */
    public double getAvgSRUnitPrice(String DOInvId, String itemId, int order_type) {
        if(!initDbConnection()) {
            return 0;
        }
        Cursor cursor = null;
        double avgUnitPrice = 0;

        try {
            QueryParams qp = new QueryParams(DOInvId, itemId);
            // Quantity is summed in base units as uom_rate times qty, so 2 boxes of rate 12 count
            // as 24.
            String sql = "SELECT SUM(net_local_amt), SUM(CASE WHEN net_local_amt > 0 THEN order_local_amt ELSE 0 END), SUM(tax_local_amt), SUM(uom_rate * qty) FROM do_inv_dtl d WHERE d.hdr_id = ? AND d.item_id = ? ";

            logQuery(sql, qp);
            cursor = db.rawQuery(sql, qp.toParams());

            // An aggregate query yields one row even when no lines match, with NULL sums.
            if(cursor.moveToNext()) {
                double totalNetAmt = cursor.getDouble(0);

                double totalOrderAmt = cursor.getDouble(1);

                double totalTaxAmt = cursor.getDouble(2);
                int totalQty = cursor.getInt(3);

                // For example with order_type 1, net 110, tax 10 and 8 base units, totalAmt is
                // 100; with order_type 2, lines of order amount 50 and 30 where the second has net
                // 0 give 50.
                double totalAmt = (order_type == 2) ? totalOrderAmt : (totalNetAmt - totalTaxAmt);
                // The quotient is rounded half-up to 4 decimals, so 100/3 becomes 33.3333. With no
                // base units the double division gives NaN or Infinity, BigDecimal rejects it with
                // NumberFormatException, and the catch leaves the result at 0.
                avgUnitPrice = new BigDecimal(totalAmt / totalQty).setScale(4, RoundingMode.HALF_UP).doubleValue();
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        finally {
            closeCursors(cursor);
        }
        return avgUnitPrice;
    }

    /**
     * Gives the taxable amount of one invoice line: service items, flagged by is_service_item "1",
     * use order_local_amt, and other items use net minus tax, so net 106 with tax 6 gives 100.
     * Returns 0 when queryForModel gives no map.
     */
    public double getInvRefTaxableAmt(String dtlId) {
        Map<String, String> map = queryForModel("SELECT  i.is_service_item, d.net_local_amt, d.tax_local_amt, d.order_local_amt FROM do_inv_dtl d LEFT JOIN item i ON d.item_id = i.id WHERE d.id = ? ",
                new QueryParams(dtlId).toParams(), cursor -> {
                    Map<String, String> refDtl = new ArrayMap<>();
                    refDtl.put("is_service_item", cursor.getString(0));
                    refDtl.put("net_local_amt", cursor.getString(1));
                    refDtl.put("tax_local_amt", cursor.getString(2));
                    refDtl.put("order_local_amt", cursor.getString(3));
                    return refDtl;
                });

        if(map != null) {
            String is_service_item = map.get("is_service_item");
            return ("1".equalsIgnoreCase(is_service_item)) ?
                    Double.parseDouble(map.get("order_local_amt")) : Double.parseDouble(map.get("net_local_amt")) - Double.parseDouble(map.get("tax_local_amt"));
        }
        return 0;
    }

    /**
     * Lists the return locations offered for a division: those linked to the division and flagged
     * show_mobile_return = 1, plus the current user's own locations from findDivGoodBadLocations.
     * Returns null when the connection fails or the query throws.
     */
    public List<Map<String, String>> findSRLocations(String divisionId) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor cursor = null;

        List<Map<String, String>> locations = new ArrayList<>();
        List<Integer> divLocations = findDivGoodBadLocations(divisionId);
        try {
            // With user locations 4 and 9 the clause gains "OR l.id IN (4,9)", which matches them
            // even without a division_location link; with none the OR part is left out. GROUP BY
            // l.id keeps one row per location when the join yields several links.
            String sql = "SELECT l.id, l.code, l.description FROM location AS l " +
                    "LEFT JOIN division_location AS dl ON dl.location_id = l.id " +
                    "WHERE (dl.division_id = ? AND l.show_mobile_return = 1) " + (divLocations.size() > 0 ? "OR l.id IN (" + TextUtils.join(",", divLocations) + ") " : "") +
                    "GROUP BY l.id ";

            String[] args = { divisionId };
            logQuery(sql, args);

            cursor = db.rawQuery(sql, args);

            while(cursor.moveToNext()) {
                Map<String, String> location = new ArrayMap<>();
                location.put("id", cursor.getString(0));
                location.put("code", cursor.getString(1));
                location.put("description", cursor.getString(2));

                locations.add(location);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return locations;
    }

    /**
     * Reads usernumber_01 and usernumber_02 of the current user's entry for the division and
     * returns those above zero as location ids, first-column value before second-column value for
     * each row. Returns null when the connection fails or the query throws.
     */
    private List<Integer> findDivGoodBadLocations(String divisionId) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor cursor = null;

        List<Integer> locations = new ArrayList<>();
        try {
            String[] args = { divisionId, MyApplication.USER_ID };
            String sql = "SELECT ud.usernumber_01, ud.usernumber_02 FROM user_division AS ud WHERE ud.division_id = ? AND ud.user_id = ? ";

            logQuery(sql, args);

            cursor = db.rawQuery(sql, args);

            while(cursor.moveToNext()) {
                int goodLocationId = cursor.getInt(0);
                // Zero and NULL, which getInt reads as 0, both mean no location and are skipped.
                if(goodLocationId > 0) {
                    locations.add(goodLocationId);
                }
                int badLocationId = cursor.getInt(1);
                if(badLocationId > 0) {
                    locations.add(badLocationId);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return locations;
    }

    /**
     * Lists PR headers that still have a sync entry, with vendor code and currency symbol, ordered
     * by header id. allDivision must be non-null because it is unboxed; false limits the list to
     * divisionId, and a non-null custId limits it to that vendor. Returns null when the connection
     * fails or the query throws.
     */
    public List<Map<String, String>> findUnsync(String divisionId, Boolean allDivision, String custId, String orderType) {
        if(!initDbConnection()) {
            return null;
        }

        Cursor cursor = null;
        List<Map<String, String>> unsyncSR = new ArrayList<Map<String, String>>();

        try {
            String sql = "SELECT prch_ret_hdr.id, prch_ret_hdr.doc_code, prch_ret_hdr.doc_date, prch_ret_hdr.net_amt, prch_ret_hdr.net_local_amt, vendor.code, prch_ret_hdr.currency_id, " +
                    "prch_ret_hdr.disc_percent_01, prch_ret_hdr.disc_percent_02, prch_ret_hdr.disc_percent_03, prch_ret_hdr.disc_percent_04, prch_ret_hdr.disc_amt, " +
                    "prch_ret_hdr.order_type, currency.symbol, prch_ret_hdr.status, prch_ret_hdr.division_id " +
                    "FROM prch_ret_hdr " +
                    "LEFT JOIN currency ON prch_ret_hdr.currency_id = currency.id " +
                    "LEFT JOIN vendor ON prch_ret_hdr.vendor_id = vendor.id " +
                    "LEFT JOIN mobile_sync ON prch_ret_hdr.id = mobile_sync.doc_id AND mobile_sync.doc_type = ? ";

            // Division filter and vendor filter are added only when needed, so the argument list
            // below must be built in the same order as the placeholders: "PR", division, order
            // type, vendor.
            sql += !allDivision ? "WHERE prch_ret_hdr.division_id = ? AND " : "WHERE ";
            // Only headers that have a mobile_sync row of the PR document type are listed. The
            // LEFT JOIN together with IS NOT NULL acts as an inner join.
            sql += "prch_ret_hdr.order_type = ? AND mobile_sync.id IS NOT NULL ";
            sql += custId != null ? "AND vendor.id = ? " : "";
            sql += "ORDER BY prch_ret_hdr.id ASC";

            List<String> argList = new ArrayList<>();
            argList.add("PR");
            if(!allDivision) {
                argList.add(divisionId);
            }
            // Order type is normalised to "v" or "m": "V" gives "v", while null or any other value
            // gives "m".
            String param = (orderType != null && orderType.equalsIgnoreCase("v")) ? "v" : "m";
            argList.add(param);
            if(custId != null) {
                argList.add(custId);
            }

            String[] args = argList.toArray(new String[]{});
            cursor = db.rawQuery(sql, args);

            while(cursor.moveToNext()) {
                Map<String, String> po = new ArrayMap<String, String>();
                po.put("id", cursor.getString(0));
                po.put("doc_code", cursor.getString(1));
                po.put("doc_date", cursor.getString(2));
                // Header amounts are read as doubles, so they come out as decimal strings such as
                // "250.0".
                po.put("net_amt", String.valueOf(cursor.getDouble(3)));
                po.put("net_local_amt", String.valueOf(cursor.getDouble(4)));
                po.put("code", cursor.getString(5));
                po.put("currency_id", cursor.getString(6));
                po.put("disc_percent_01", cursor.getString(7));
                po.put("disc_percent_02", cursor.getString(8));
                po.put("disc_percent_03", cursor.getString(9));
                po.put("disc_percent_04", cursor.getString(10));
                po.put("disc_amt", cursor.getString(11));
                po.put("order_type", cursor.getString(12));
                po.put("symbol", cursor.getString(13));
                po.put("status", cursor.getString(14));
                po.put("division_id", cursor.getString(15));

                unsyncSR.add(po);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return unsyncSR;
    }

    /**
     * Marks a header as void by setting its status to "1", the value getReferInvIds filters out.
     * Single statement, so no transaction; returns false when the connection fails or the update
     * throws.
     */
    public boolean voidDoc(String id) {
        if (!initDbConnection()) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("status", "1");
            db.update("prch_ret_hdr", values, "id = " + id, null);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Collects userfield_01 from lines of the item in non-void returns of the given vendor and
     * division, one entry per matching line, so duplicates are kept. A non-null hdrId leaves out
     * that header's own lines. Returns null only when the connection fails; on a query error the
     * values gathered so far are returned.
     */
    public List<String> getReferInvIds(String itemId, String hdrId, String vendorId, String divisionId) {
        if (!initDbConnection()) {
            return null;
        }

        Cursor cursor = null;
        List<String> invIds = new ArrayList<String>();

        try {
            // status NOT IN (1) is NULL for a NULL status, so the extra IS NULL branch is needed
            // to keep headers that have no status at all.
            String sql = "SELECT d.userfield_01 FROM prch_ret_dtl d " +
                    "LEFT JOIN prch_ret_hdr h ON h.id = d.hdr_id " +
                    "WHERE d.item_id = ? AND h.vendor_id = ? AND d.userfield_01 <> '' " +
                    "AND h.division_id = ? AND (h.status NOT IN (1) OR h.status IS NULL) "
                    .concat(hdrId != null ? "AND d.hdr_id <> ? " : "");

            // Parameter order matches the placeholders: item, vendor, division, then the optional
            // header id appended last.
            QueryParams qp = new QueryParams(itemId, vendorId, divisionId);
            if(hdrId != null) {
                qp.addParam(hdrId);
            }

            logQuery(sql, qp);
            cursor = db.rawQuery(sql, qp.toParams());

            while(cursor.moveToNext()) {
                invIds.add(cursor.getString(0));
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return invIds;
        } finally {
            closeCursors(cursor);
        }
        return invIds;
    }
}
