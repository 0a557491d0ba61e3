/*
 * Reads and writes consignment documents, stored as a header row in stk_consignment_hdr with line
 * rows in stk_consignment_dtl, and passes both to and from callers as string maps. insert, update
 * and invalidate each run their header and line writes and their inventory balance changes in one
 * database transaction. Balance changes go through adjustInvBal, which posts each line as stock
 * leaving its from location and arriving at its to location via StkDb. update and invalidate read
 * the stored lines back with findDetails so that the earlier postings can be reversed. The
 * remaining methods are read queries: lists split by whether a mobile_sync row exists, header and
 * line maps keyed by model CONTENT_URI paths for display, and a print counter.
 */
package com.ixronex.ssp.stock.consignment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.StkConsignmentDtlModel;
import com.ixronex.ssp.model.StkConsignmentHdrModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Extends SspDb, whose db handle, dateFormat, initDbConnection and query helpers the methods here
 * use. The write methods check initDbConnection before touching db.
 */
public class ConsignmentDb extends SspDb {
    private final static String TAG = ConsignmentDb.class.getSimpleName();

    /**
     * DAO obtained once in the constructor. adjustInvBal sends every balance change through it.
     */
    private StkDb stkDb;

    public ConsignmentDb(Context context) {
        super(context);

        stkDb = SFADatabase.getDao(StkDb.class);
    }

    /**
     * Saves a new document in one transaction: one header row, then one detail row per map in
     * dtlMapList, then the balance postings, the document number increment and the sync record. It
     * returns true on commit and false only when no connection could be opened. Any failure is
     * logged, the transaction rolls back, and the error is rethrown wrapped in a new Exception.
     * The new header id is written back into hdrMap under "id".
     */
    public boolean insert(String doctype, Map<String, String> hdrMap, List<Map<String,String>> dtlMapList) throws Exception {
        if (!initDbConnection())
            return false;

        // One timestamp serves as created and updated on the header and on every line, so all rows
        // of one document carry the same value.
        String created = dateFormat.format(new Date());
        boolean success = false;

        String hdrid;

        try {
            db.beginTransaction();

            ContentValues hdrCv = new ContentValues();
            hdrCv.put("customer_id", hdrMap.get("customer_id"));
            hdrCv.put("branch_id", hdrMap.get("branch_id"));
            hdrCv.put("branch_code", hdrMap.get("branch_code"));
            hdrCv.put("area_id", hdrMap.get("area_id"));
            hdrCv.put("area_code", hdrMap.get("area_code"));
            hdrCv.put("company_id", hdrMap.get("company_id"));
            hdrCv.put("division_id", hdrMap.get("division_id"));
            hdrCv.put("storekeeper_id", hdrMap.get("storekeeper_id"));
            // Status is set to "0" here and again by update; invalidate is what sets "1".
            hdrCv.put("status", "0");
            hdrCv.put("userfield_01", "V");
            hdrCv.put("doc_code", hdrMap.get("doc_code"));
            hdrCv.put("doc_date", hdrMap.get("doc_date"));
            hdrCv.put("ref_code", hdrMap.get("ref_code"));
            hdrCv.put("description", hdrMap.get("description"));
            hdrCv.put("reason_id", hdrMap.get("reason_id"));
            hdrCv.put("remark_01", hdrMap.get("remark_01"));
            hdrCv.put("remark_02", hdrMap.get("remark_02"));
            hdrCv.put("is_exported", hdrMap.get("is_exported"));
            hdrCv.put("is_printed", hdrMap.get("is_printed"));
            hdrCv.put("def_location_from", hdrMap.get("def_location_from"));
            hdrCv.put("def_location_to", hdrMap.get("def_location_to"));
            hdrCv.put("net_amt", hdrMap.get("net_amt"));
            hdrCv.put("net_local_amt", hdrMap.get("net_local_amt"));
            hdrCv.put("branch_id", hdrMap.get("branch_id"));
            hdrCv.put("branch_code", hdrMap.get("branch_code"));
            hdrCv.put("area_id", hdrMap.get("area_id"));
            hdrCv.put("area_code", hdrMap.get("area_code"));


            // Each delivery address field falls back to the matching customer address field when
            // it is blank after trimming; for example, a del_postcode of "  " stores postcode
            // instead. The keys del_address_01 to del_address_04 and del_postcode must be present,
            // because a null value throws NullPointerException here, which rolls the insert back
            // and is rethrown.
            if (!hdrMap.get("del_address_01").trim().isEmpty())
                hdrCv.put("del_address_01", hdrMap.get("del_address_01"));
            else
                hdrCv.put("del_address_01", hdrMap.get("address_01"));

            if (!hdrMap.get("del_address_02").trim().isEmpty())
                hdrCv.put("del_address_02", hdrMap.get("del_address_02"));
            else
                hdrCv.put("del_address_02", hdrMap.get("address_02"));

            if (!hdrMap.get("del_address_03").trim().isEmpty())
                hdrCv.put("del_address_03", hdrMap.get("del_address_03"));
            else
                hdrCv.put("del_address_03", hdrMap.get("address_03"));

            if (!hdrMap.get("del_address_04").trim().isEmpty())
                hdrCv.put("del_address_04", hdrMap.get("del_address_04"));
            else
                hdrCv.put("del_address_04", hdrMap.get("address_04"));

            if (!hdrMap.get("del_postcode").trim().isEmpty())
                hdrCv.put("del_postcode", hdrMap.get("del_postcode"));
            else
                hdrCv.put("del_postcode", hdrMap.get("postcode"));

            hdrCv.put("del_attention", hdrMap.get("del_attention"));
            hdrCv.put("del_phone_01", hdrMap.get("del_phone_01"));
            hdrCv.put("del_phone_02", hdrMap.get("del_phone_02"));
            hdrCv.put("del_fax_01", hdrMap.get("del_fax_01"));
            hdrCv.put("del_fax_02", hdrMap.get("del_fax_02"));
            hdrCv.put("created", created);
            hdrCv.put("createdby", MyApplication.USER_ID);
            hdrCv.put("updated", created);
            hdrCv.put("updatedby", MyApplication.USER_ID);

            // insertOrThrow returns the new row id and throws on a constraint failure instead of
            // returning -1. That id becomes hdr_id for every line and the doc_id of the sync
            // record, and it is put back into the caller's hdrMap.
            hdrid = String.valueOf(db.insertOrThrow("stk_consignment_hdr", null, hdrCv));

            // update values here
            hdrMap.put("id", hdrid);

            int lineno = 1;

            for(Map<String, String> dtlMap : dtlMapList) {
                ContentValues dtlCv = new ContentValues();
                dtlCv.put("line_no", lineno++);
                dtlCv.put("hdr_id", hdrid);
                dtlCv.put("item_id", dtlMap.get("item_id"));

                // A missing or empty location id is stored as 0 rather than NULL. adjustInvBal
                // turns an empty id into "0" the same way, so balances for unlocated lines post
                // against location 0.
                if(dtlMap.get("fr_location_id") != null && !dtlMap.get("fr_location_id").equalsIgnoreCase(""))
                    dtlCv.put("fr_location_id", dtlMap.get("fr_location_id"));
                else
                    dtlCv.put("fr_location_id", 0);

                if(dtlMap.get("to_location_id") != null && !dtlMap.get("to_location_id").equalsIgnoreCase(""))
                    dtlCv.put("to_location_id", dtlMap.get("to_location_id"));
                else
                    dtlCv.put("to_location_id", 0);

                // fr_batch_no is written only when non-empty; otherwise the column keeps its table
                // default.
                if(dtlMap.get("fr_batch_no") != null && !dtlMap.get("fr_batch_no").equalsIgnoreCase(""))
                    dtlCv.put("fr_batch_no", dtlMap.get("fr_batch_no"));

                dtlCv.put("uom_id", dtlMap.get("uom_id"));
                dtlCv.put("uom_rate", dtlMap.get("uom_rate"));
                dtlCv.put("uom_qty", dtlMap.get("uom_qty"));
                dtlCv.put("price", dtlMap.get("price"));
                dtlCv.put("net_amt", dtlMap.get("net_amt"));
                dtlCv.put("net_local_amt", dtlMap.get("net_local_amt"));
                dtlCv.put("qty", dtlMap.get("qty"));
                dtlCv.put("usernumber_01", dtlMap.get("usernumber_01"));
                dtlCv.put("description", dtlMap.get("description"));
                dtlCv.put("remark", dtlMap.get("remark"));
                dtlCv.put("created", created);
                dtlCv.put("createdby", MyApplication.USER_ID);
                dtlCv.put("updated", created);
                dtlCv.put("updatedby", MyApplication.USER_ID);

                db.insertOrThrow("stk_consignment_dtl", null, dtlCv);
            }

            // Postings use the caller's maps, not the stored rows: company_id comes from hdrMap,
            // and each line's qty and locations come from its detail map.
            updateInvBal(hdrMap, dtlMapList);

            // Both calls run before setTransactionSuccessful, so an exception from either one
            // rolls back the header and lines inserted above.
            incrementDocNo(doctype, hdrMap.get("doc_date"));
            insertMobileSync("ID", hdrid);

            db.setTransactionSuccessful();
            success = true;
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);

            // The original error becomes the cause, so callers receive a generic Exception and
            // must look at getCause for the specific failure.
            throw new Exception(ex);
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise every
            // write above is rolled back.
            db.endTransaction();
        }

        return success;
    }

    /**
     * Rewrites an existing document, identified by hdrMap "id", in one transaction. It updates the
     * header, updates or inserts each supplied line, deletes stored lines missing from the list,
     * then swaps the old balance postings for new ones. customer_id and the created columns are
     * not in the header update, so they keep their stored values. Delivery addresses are saved as
     * given, without the customer address fallback that insert applies. Errors are logged and
     * rethrown wrapped; a false result only means no connection.
     */
    public boolean update(Map<String, String> hdrMap, List<Map<String,String>> dtlMapList) throws Exception {
        if (!initDbConnection())
            return false;

        String updated = dateFormat.format(new Date());

        try {
            db.beginTransaction();

            String id = hdrMap.get("id");
            Map<String, String> oldHdr = findById(id);
            ContentValues hdrCv = new ContentValues();
            hdrCv.put("company_id", hdrMap.get("company_id"));
            hdrCv.put("division_id", hdrMap.get("division_id"));
            hdrCv.put("storekeeper_id", hdrMap.get("storekeeper_id"));
            // Saving resets status to "0", so an update after invalidate clears the "1" that
            // invalidate set.
            hdrCv.put("status", "0");
            hdrCv.put("userfield_01", "V");
            hdrCv.put("doc_code", hdrMap.get("doc_code"));
            hdrCv.put("doc_date", hdrMap.get("doc_date"));
            hdrCv.put("ref_code", hdrMap.get("ref_code"));
            hdrCv.put("description", hdrMap.get("description"));
            hdrCv.put("reason_id", hdrMap.get("reason_id"));
            hdrCv.put("remark_01", hdrMap.get("remark_01"));
            hdrCv.put("remark_02", hdrMap.get("remark_02"));
            hdrCv.put("is_exported", hdrMap.get("is_exported"));
            hdrCv.put("is_printed", hdrMap.get("is_printed"));
            hdrCv.put("def_location_from", hdrMap.get("def_location_from"));
            hdrCv.put("def_location_to", hdrMap.get("def_location_to"));
            hdrCv.put("net_amt", hdrMap.get("net_amt"));
            hdrCv.put("net_local_amt", hdrMap.get("net_local_amt"));
            hdrCv.put("branch_id", hdrMap.get("branch_id"));
            hdrCv.put("branch_code", hdrMap.get("branch_code"));
            hdrCv.put("area_id", hdrMap.get("area_id"));
            hdrCv.put("area_code", hdrMap.get("area_code"));

            hdrCv.put("del_address_01", hdrMap.get("del_address_01"));
            hdrCv.put("del_address_02", hdrMap.get("del_address_02"));
            hdrCv.put("del_address_03", hdrMap.get("del_address_03"));
            hdrCv.put("del_address_04", hdrMap.get("del_address_04"));
            hdrCv.put("del_postcode", hdrMap.get("del_postcode"));

            hdrCv.put("del_attention", hdrMap.get("del_attention"));
            hdrCv.put("del_phone_01", hdrMap.get("del_phone_01"));
            hdrCv.put("del_phone_02", hdrMap.get("del_phone_02"));
            hdrCv.put("del_fax_01", hdrMap.get("del_fax_01"));
            hdrCv.put("del_fax_02", hdrMap.get("del_fax_02"));
            hdrCv.put("updated", updated);
            hdrCv.put("updatedby", MyApplication.USER_ID);

            db.update("stk_consignment_hdr", hdrCv, "id = ? ", new String[]{id});

            int lineno = 1;
            // Stored lines are read before any detail row changes. voidInvBal therefore reverses
            // the quantities and locations that were last posted, not the edited ones.
            List<Map<String, String>> voidDtlsLines = findDetails(id);
            List<String> dtlids = new ArrayList<>();

            // Line numbers are reassigned from 1 in list order on every save, so existing lines
            // are renumbered when lines are removed or reordered.
            for(Map<String, String> dtlMap : dtlMapList) {
                ContentValues dtlCv = new ContentValues();
                dtlCv.put("line_no", lineno++);
                dtlCv.put("hdr_id", id);
                dtlCv.put("item_id", dtlMap.get("item_id"));

                if(dtlMap.get("fr_location_id") != null && !dtlMap.get("fr_location_id").equalsIgnoreCase(""))
                    dtlCv.put("fr_location_id", dtlMap.get("fr_location_id"));
                else
                    dtlCv.put("fr_location_id", 0);

                if(dtlMap.get("to_location_id") != null && !dtlMap.get("to_location_id").equalsIgnoreCase(""))
                    dtlCv.put("to_location_id", dtlMap.get("to_location_id"));
                else
                    dtlCv.put("to_location_id", 0);

                if(dtlMap.get("fr_batch_no") != null && !dtlMap.get("fr_batch_no").equalsIgnoreCase(""))
                    dtlCv.put("fr_batch_no", dtlMap.get("fr_batch_no"));

                dtlCv.put("uom_id", dtlMap.get("uom_id"));
                dtlCv.put("uom_rate", dtlMap.get("uom_rate"));
                dtlCv.put("uom_qty", dtlMap.get("uom_qty"));
                dtlCv.put("price", dtlMap.get("price"));
                dtlCv.put("net_amt", dtlMap.get("net_amt"));
                dtlCv.put("net_local_amt", dtlMap.get("net_local_amt"));
                dtlCv.put("qty", dtlMap.get("qty"));
                dtlCv.put("usernumber_01", dtlMap.get("usernumber_01"));
                dtlCv.put("description", dtlMap.get("description"));
                dtlCv.put("remark", dtlMap.get("remark"));
                dtlCv.put("updated", updated);
                dtlCv.put("updatedby", MyApplication.USER_ID);

                String dtlId = dtlMap.get("id");

                // A map carrying "id" updates that stored line, and a map without it becomes a new
                // row. Either way its id is collected so that the delete below keeps it.
                if (dtlId != null)
                    db.update("stk_consignment_dtl", dtlCv, "id = ? ", new String[] {dtlId});
                else
                    dtlId = String.valueOf(db.insertOrThrow("stk_consignment_dtl", null, dtlCv));

                dtlids.add(dtlId);
            }

            // Only hdr_id is bound as a parameter. The kept ids are joined into the SQL text, so
            // with ids 4 and 7 the clause reads "id NOT IN (4,7)" and every other line of this
            // header is deleted.
            QueryParams qp = new QueryParams(id);

            // remove detail lines that are no longer part of the document
            db.delete("stk_consignment_dtl", "hdr_id = ? " +
                    "AND id NOT IN (" + TextUtils.join(",", dtlids) + ")", qp.toParams()
            );

            // Reverse the old lines first, then post the new ones, so the balance ends up
            // reflecting only the edited document. The reversal uses the stored company_id, read
            // before the header update.
            voidInvBal(oldHdr, voidDtlsLines);
            // Posting the new lines uses hdrMap's company_id and the caller's line maps, the same
            // as insert does.
            updateInvBal(hdrMap, dtlMapList);

            db.setTransactionSuccessful();
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);

            throw new Exception(ex);
        } finally {
            db.endTransaction();
        }

        // Reached only after a commit, since every failure inside the try is rethrown.
        return true;
    }

    /**
     * Lists headers that have a mobile_sync row of doc_type "ID", the kind that insert creates,
     * with the highest id first. A null division or customer in the criteria adds no filter.
     */
    public List<Map<String, String>> findUnsyncedConsignments(ConsignmentCriteria criteria) {
        // The first parameter binds the doc_type placeholder in the JOIN, which comes before the
        // WHERE placeholders in the SQL. Filter values must therefore be added after it, in the
        // same order as their conditions.
        QueryParams qp = new QueryParams("ID");
        List<String> whereList = new ArrayList<>();
        // This condition limits the LEFT JOIN to headers with a matching sync row. It also keeps
        // whereList from ever being empty, so a WHERE clause is always emitted.
        whereList.add("s.id IS NOT NULL");

        String divisionId = criteria.getDivisionId();

        if (divisionId != null) {
            whereList.add("h.division_id = ?");
            qp.addParams(divisionId);
        }

        String customerId = criteria.getCustomerId();

        if (customerId != null) {
            whereList.add("h.customer_id = ?");
            qp.addParams(customerId);
        }

        String query = "SELECT h.id, h.doc_code, h.ref_code, h.doc_date, h.status, s.id" +
                " FROM stk_consignment_hdr h" +
                " LEFT JOIN mobile_sync s ON s.doc_type = ? AND s.doc_id = h.id" +
                " "+((whereList.isEmpty())? "" : "WHERE "+TextUtils.join(" AND ", whereList)+" ")+
                "ORDER BY h.id DESC ";

        return queryForListMap(query, qp.toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", cursor.getString(0));
            map.put("doc_code", cursor.getString(1));
            map.put("ref_code", cursor.getString(2));
            map.put("doc_date", cursor.getString(3));
            map.put("status", cursor.getString(4));
            // sync_id holds the mobile_sync row id, which is non-null for every row this query
            // returns.
            map.put("sync_id", cursor.getString(5));

            return map;
        });
    }

    /**
     * Same query as findUnsyncedConsignments with the opposite condition: headers with no
     * mobile_sync row of doc_type "ID". sync_id is therefore always null in these maps.
     */
    public List<Map<String, String>> findSyncedConsignments(ConsignmentCriteria criteria) {
        QueryParams qp = new QueryParams("ID");
        List<String> whereList = new ArrayList<>();
        whereList.add("s.id IS NULL");

        String divisionId = criteria.getDivisionId();

        if (divisionId != null) {
            whereList.add("h.division_id = ?");
            qp.addParams(divisionId);
        }

        String customerId = criteria.getCustomerId();

        if (customerId != null) {
            whereList.add("h.customer_id = ?");
            qp.addParams(customerId);
        }

        String query = "SELECT h.id, h.doc_code, h.ref_code, h.doc_date, h.status, s.id" +
                " FROM stk_consignment_hdr h" +
                " LEFT JOIN mobile_sync s ON s.doc_type = ? AND s.doc_id = h.id" +
                " "+((whereList.isEmpty())? "" : "WHERE "+TextUtils.join(" AND ", whereList)+" ")+
                "ORDER BY h.id DESC ";

        return queryForListMap(query, qp.toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", cursor.getString(0));
            map.put("doc_code", cursor.getString(1));
            map.put("ref_code", cursor.getString(2));
            map.put("doc_date", cursor.getString(3));
            map.put("status", cursor.getString(4));
            map.put("sync_id", cursor.getString(5));

            return map;
        });
    }

    /**
     * Returns the listed header columns keyed by column name. update and invalidate pass this map
     * to voidInvBal, which reads its company_id.
     */
    public Map<String,String> findById(String id) {
        return queryForMap("stk_consignment_hdr",
                new String[] {
                        "id",
                        "doc_code",
                        "ref_code",
                        "description",
                        "customer_id",
                        "branch_id",
                        "branch_code",
                        "area_id",
                        "area_code",
                        "company_id",
                        "storekeeper_id",
                        "division_id",
                        "doc_date",
                        "reason_id",
                        "remark_01",
                        "remark_02",
                        "is_exported",
                        "is_printed",
                        "def_location_from",
                        "def_location_to",
                        "net_amt",
                        "net_local_amt",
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
                        "status",
                },"id = ?", new QueryParams(id).toParams(), null);
    }

    /**
     * Returns every line of a header with its ids, plus display codes from item, location and uom.
     * The LEFT JOINs keep lines whose item, location or unit is missing, giving them null codes.
     * The lower-case keys match the detail keys that insert, update and adjustInvBal use, which is
     * why these maps can be handed to voidInvBal. There are no fr_serial_no or fr_expiry_date
     * keys, so reversals pass null for both.
     */
    public List<Map<String, String>> findDetails(String hdrid) {

        QueryParams qp = new QueryParams(hdrid);
        String query = "SELECT d.id" +
                ", d.item_id" +
                ", d.fr_batch_no" +
                ", d.uom_id" +
                ", d.uom_qty" +
                ", d.uom_rate" +
                ", d.price" +
                ", d.qty" +
                ", d.net_amt" +
                ", d.net_local_amt" +
                ", d.usernumber_01" +
                ", d.description" +
                ", d.remark" +
                ", d.fr_location_id" +
                ", d.to_location_id" +
                ", i.code" +
                ", i.description" +
                ", i.description1" +
                ", i.description2" +
                ", fl.code" +
                ", tl.code" +
                ", u.code" +
                " FROM stk_consignment_dtl d" +
                " LEFT JOIN item i ON i.id = d.item_id" +
                " LEFT JOIN location fl ON fl.id = d.fr_location_id" +
                " LEFT JOIN location tl ON tl.id = d.to_location_id" +
                " LEFT JOIN uom u ON u.id = d.uom_id" +
                " WHERE hdr_id = ? ";

        return queryForModels(query, qp.toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", cursor.getString(0));
            map.put("item_id", cursor.getString(1));
            map.put("fr_batch_no", cursor.getString(2));
            map.put("uom_id", cursor.getString(3));
            map.put("uom_qty", cursor.getString(4));
            map.put("uom_rate", cursor.getString(5));
            map.put("price", cursor.getString(6));
            map.put("qty", cursor.getString(7));
            map.put("net_amt", cursor.getString(8));
            map.put("net_local_amt", cursor.getString(9));
            map.put("usernumber_01", cursor.getString(10));
            map.put("description", cursor.getString(11));
            map.put("remark", cursor.getString(12));
            map.put("fr_location_id", cursor.getString(13));
            map.put("to_location_id", cursor.getString(14));

            // The upper-case keys hold joined lookup values, not detail columns.
            map.put("PRODUCT_CODE", cursor.getString(15));
            map.put("PRODUCT_DESC", cursor.getString(16));
            map.put("PRODUCT_DESC_1", cursor.getString(17));
            map.put("PRODUCT_DESC_2", cursor.getString(18));
            map.put("FR_LOCATION_CODE", cursor.getString(19));
            map.put("TO_LOCATION_CODE", cursor.getString(20));
            map.put("UOM_CODE", cursor.getString(21));

            return map;
        });
    }

    /**
     * Voids a document in one transaction by setting status "1" and reversing its balance
     * postings. Unlike insert and update, it logs errors and returns false instead of rethrowing.
     * In that case the transaction rolls back, leaving both status and balances unchanged.
     */
    public boolean invalidate(String id) {
        if (!initDbConnection())
            return false;

        db.beginTransaction();

        try {
            ContentValues hdrCv = new ContentValues();
            hdrCv.put("status", "1");
            // The timestamp comes from MyApplication.getSaveTimestamp, not from the dateFormat
            // that insert and update use.
            hdrCv.put("updated", MyApplication.getSaveTimestamp(new Date()));
            hdrCv.put("updatedby", MyApplication.USER_ID);

            String whereClause = "id = ? ";
            QueryParams qp = new QueryParams(id);

            db.update("stk_consignment_hdr", hdrCv, whereClause, qp.toParams());

            // These reads run inside the same open transaction after the status update, so they
            // see the header and its current lines.
            Map<String, String> hdrMap= findById(id);
            List<Map<String, String>> detailsToVoid = findDetails(id);

            voidInvBal(hdrMap, detailsToVoid);

            db.setTransactionSuccessful();
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);

            return false;
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Builds one header map for display. Each key is a model's CONTENT_URI plus "/" and a column
     * name, so same-named columns from different tables, such as code or company_name, stay apart.
     * The LEFT JOINs keep the header even when a referenced row is missing, giving null values for
     * that row's columns.
     */
    public Map<String, String> findHdrById(String id) {
        String sql;
        sql="SELECT" +
                " d.doc_code, d.ref_code, d.division_id, d.doc_date,d.del_address_01, d.del_address_02" +
                ", d.del_address_03, d.del_address_04, d.remark_01, d.remark_02, d.net_local_amt, d.net_amt" +

                ", com.company_name, com.company_name_01, com.registration_no,com.address_01, com.address_02" +
                ",com.address_03, com.address_04,com.phone_01, com.phone_02, com.fax_01,com.fax_02" +
                ",com.gst_reg_no, com.tin_no, com.sst_no, com.new_ssm_no" +

                ",cur.code, cur.description, d.status,r.id, r.code, r.description, cb.code, cb.name" +
                ", c.code, c.company_name, c.company_name_01, div.remark, div.userfield_01" +

                " FROM stk_consignment_hdr d" +
                " LEFT JOIN reason r on r.id = d.reason_id" +
                " LEFT JOIN company com on com.id = d.company_id" +
                " LEFT JOIN currency cur on cur.id = d.currency_id" +
                " LEFT JOIN customer_branch cb ON cb.id = d.branch_id" +
                " LEFT JOIN customer c ON c.id = d.customer_id" +
                " LEFT JOIN division div on div.id = d.division_id" +
                " WHERE d.id = ?";

        // Indexes follow the SELECT order. net_local_amt is column 10 and net_amt is column 11,
        // which is why those two puts read crossed indexes. Adding a column to the SELECT shifts
        // every later index.
        return queryForModel(sql, new QueryParams(id).toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/doc_code", cursor.getString(0));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/ref_code", cursor.getString(1));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/division_id", cursor.getString(2));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/doc_date", cursor.getString(3));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/del_address_01", cursor.getString(4));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/del_address_02", cursor.getString(5));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/del_address_03", cursor.getString(6));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/del_address_04", cursor.getString(7));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/remark_01", cursor.getString(8));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/remark_02", cursor.getString(9));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/net_amt", cursor.getString(11));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/net_local_amt", cursor.getString(10));
            map.put(CompanyModel.CONTENT_URI+"/company_name", cursor.getString(12));
            map.put(CompanyModel.CONTENT_URI+"/company_name_01", cursor.getString(13));
            map.put(CompanyModel.CONTENT_URI+"/registration_no", cursor.getString(14));
            map.put(CompanyModel.CONTENT_URI+"/address_01", cursor.getString(15));
            map.put(CompanyModel.CONTENT_URI+"/address_02", cursor.getString(16));
            map.put(CompanyModel.CONTENT_URI+"/address_03", cursor.getString(17));
            map.put(CompanyModel.CONTENT_URI+"/address_04", cursor.getString(18));
            map.put(CompanyModel.CONTENT_URI+"/phone_01", cursor.getString(19));
            map.put(CompanyModel.CONTENT_URI+"/phone_02", cursor.getString(20));
            map.put(CompanyModel.CONTENT_URI+"/fax_01", cursor.getString(21));
            map.put(CompanyModel.CONTENT_URI+"/fax_02", cursor.getString(22));
            map.put(CompanyModel.CONTENT_URI+"/gst_reg_no", cursor.getString(23));
            map.put(CompanyModel.CONTENT_URI+"/tin_no", cursor.getString(24));
            map.put(CompanyModel.CONTENT_URI+"/sst_no", cursor.getString(25));
            map.put(CompanyModel.CONTENT_URI+"/new_ssm_no", cursor.getString(26));
            map.put(CurrencyModel.CONTENT_URI+"/code", cursor.getString(27));
            map.put(CurrencyModel.CONTENT_URI+"/description", cursor.getString(28));
            map.put(StkConsignmentHdrModel.CONTENT_URI+"/status", cursor.getString(29));
            map.put(ReasonModel.CONTENT_URI+"/id", cursor.getString(30));
            map.put(ReasonModel.CONTENT_URI+"/code", cursor.getString(31));
            map.put(ReasonModel.CONTENT_URI+"/description", cursor.getString(32));
            map.put(CustomerBranchModel.CONTENT_URI+"/code", cursor.getString(33));
            map.put(CustomerBranchModel.CONTENT_URI+"/name", cursor.getString(34));
            map.put(CustomerModel.CONTENT_URI+"/code", cursor.getString(35));
            map.put(CustomerModel.CONTENT_URI+"/company_name", cursor.getString(36));
            map.put(CustomerModel.CONTENT_URI+"/company_name_01", cursor.getString(37));
            map.put(DivisionModel.CONTENT_URI+"/remark", cursor.getString(38));
            map.put(DivisionModel.CONTENT_URI+"/userfield_01", cursor.getString(39));
            return map;
        });
    }

    /**
     * Builds display-ready line maps for a header, with location codes, item cost, and qty split
     * into case and loose quantities by the item's units. It returns null when no connection
     * opens. On any exception it logs the error and returns the lines built so far.
     */
    public List<Map<String, String>> findDetailsByHdrId(String hdrid) {
        if (!initDbConnection())
            return null;

        List<Map<String, String>> results = new ArrayList<>();

        Cursor c = null;
        try {
            int count, i;

            Map<String, Map<String, String>> locationMap = new ArrayMap<>();
            String productId, uomId, uomRate, uomCode;
            Map<String, String> map, frLocationMap, toLocationMap;
            Map<String, List<UomObject>> productUomMap;
            List<UomObject> uomList;
            UomObject smallestUom, largestUom;
            int caseQty;
            double looseQty, qty;

            // UOMs of the items in this document, grouped by item
            c = db.rawQuery("SELECT iu.item_id,iu.uom_id,iu.uom_rate,u.code FROM item_uom" +
                    " iu LEFT JOIN uom" +
                    " u on u.id = iu.uom_id" +
                    " WHERE iu.item_id IN (SELECT distinct(item_id" +
                    ") FROM stk_consignment_dtl" +
                    " WHERE hdr_id = ?)", new String[]{hdrid});
            // Every item_uom row for the items used in this document is grouped into productUomMap
            // by item id, for the case and loose split further down.
            count = c.getCount();
            // moveToFirst followed by a count loop visits each row; with zero rows the loop body
            // never runs.
            c.moveToFirst();
            productUomMap = new HashMap<>();
            for (i = 0; i < count; i++) {
                productId = c.getString(0);
                uomId = c.getString(1);
                uomRate = c.getString(2);
                uomCode = c.getString(3);

                uomList = productUomMap.get(productId);

                if (uomList == null) {
                    uomList = new ArrayList<>();
                    productUomMap.put(productId, uomList);
                }

                uomList.add(new UomObject(uomId, uomCode, uomRate, "0"));
                c.moveToNext();
            }

            // Each cursor is closed before c is reassigned, and the finally block closes whichever
            // cursor is left open last.
            c.close();
            // All locations are loaded into a map keyed by id, so each line's from and to codes
            // come from a map lookup instead of a join.
            c = db.rawQuery("SELECT id,code,description FROM location", null);
            count = c.getCount();
            c.moveToFirst();
            for (i = 0; i < count; i++) {
                map = new ArrayMap<>();
                String locationId = c.getString(0);
                String locationCode = c.getString(1);
                String locationDesc = c.getString(2);

                map.put(LocationModel.CONTENT_URI + "/id", locationId);
                map.put(LocationModel.CONTENT_URI + "/code", locationCode);
                map.put(LocationModel.CONTENT_URI + "/description", locationDesc);

                locationMap.put(locationId, map);
                c.moveToNext();
            }

            // Today's date is formatted as yyyy-MM-dd and placed directly in the SQL text, where
            // valid_from is compared with it as a string.
            Date today = new Date();
            // The pcost subquery picks one cost row per item, in the item's own uom. Among rows
            // with valid_from on or before today, it keeps the row whose valid_to joined with "_"
            // and its id forms the greatest string. The latest valid_to therefore wins, and ties
            // fall to the id compared as text. IFNULL gives cost 0 to an item with no such row.
            String query = "SELECT d.line_no" +
                    ",d.item_id" +
                    ", d.description" +
                    ", d.qty" +
                    ", d.price" +
                    ", d.uom_qty" +
                    ", d.remark" +
                    ", i.code" +
                    ", i.description" +
                    ", i.description1" +
                    ",i.dimension" +
                    ", i.barcode" +
                    ", fr_location_id, to_location_id" +
                    ", IFNULL(pcost.cost, 0) AS cost" +
                    ", u.code" +
                    ", d.uom_rate" +
                    ", d.net_local_amt" +
                    " FROM stk_consignment_dtl d" +
                    " LEFT JOIN item i ON i.id = d.item_id" +
                    " LEFT JOIN uom u ON u.id = d.uom_id" +
                    " LEFT JOIN (" +
                    "SELECT DISTINCT ic1.item_id" +
                    ", ic1.uom_id" +
                    ", ic1.unit_price AS cost" +
                    " FROM item_cost ic1" +
                    " LEFT JOIN item i1 ON i1.id = ic1.item_id" +
                    " INNER JOIN (SELECT ic2.item_id AS ic2_item_id" +
                    ", ic2.uom_id AS ic2_uom_id" +
                    ", MAX(ic2.valid_to || '_' || ic2.id) AS ic2_id" +
                    " FROM item_cost ic2" +
                    " LEFT JOIN item i2 ON i2.id = ic2.item_id" +
                    " WHERE ic2.valid_from <= '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today) + "'" +
                    " AND ic2.uom_id = i2.uom_id" +
                    " GROUP BY ic2_item_id, ic2_uom_id" +
                    " ) ic2_result ON ic2_result.ic2_item_id = ic1.item_id" +
                    " AND ic2_result.ic2_uom_id = ic1.uom_id" +
                    " AND ic2_result.ic2_id = (ic1.valid_to || '_' || ic1.id)" +
                    " WHERE ic1.uom_id = i1.uom_id" +
                    ") AS pcost ON (pcost.item_id = d.`item_id`)" +
                    " WHERE d.hdr_id = ?";
            c.close();
            c = db.rawQuery(query, new String[]{hdrid});

            while (c.moveToNext()) {
                map = new ArrayMap<>();

                map.put(StkConsignmentDtlModel.CONTENT_URI + "/line_no", c.getString(0));
                map.put("item_id", c.getString(1));
                map.put(StkConsignmentDtlModel.CONTENT_URI + "/description", c.getString(2));
                map.put(StkConsignmentDtlModel.CONTENT_URI + "/qty", c.getString(3));
                map.put(StkConsignmentDtlModel.CONTENT_URI + "/price", c.getString(4));
                map.put(StkConsignmentDtlModel.CONTENT_URI + "/uom_qty", c.getString(5));
                map.put("remark", c.getString(6));
                map.put(ItemModel.CONTENT_URI + "/code", c.getString(7));
                map.put(ItemModel.CONTENT_URI + "/description", c.getString(8));
                map.put(ItemModel.CONTENT_URI + "/description1", c.getString(9));
                map.put(ItemModel.CONTENT_URI + "/dimension", c.getString(10));
                map.put(ItemModel.CONTENT_URI + "/barcode", c.getString(11));
                // This key holds the fr_location_id column, and the location lookup below reads it
                // back under the same key.
                map.put(StkConsignmentDtlModel.CONTENT_URI + "/fr_stock_rotation_id", c.getString(12));
                map.put(StkConsignmentDtlModel.CONTENT_URI + "/to_location_id", c.getString(13));
                map.put(StkConsignmentDtlModel.CONTENT_URI + "/_cost", c.getString(14));
                map.put(UomModel.CONTENT_URI + "/code", c.getString(15));
                map.put(StkConsignmentDtlModel.CONTENT_URI + "/uom_rate", c.getString(16));
                map.put(StkConsignmentDtlModel.CONTENT_URI + "/net_local_amt", c.getString(17));

                // A location id with no match in locationMap shows as "-". This includes the
                // stored default 0 when no location has that id.
                if ((frLocationMap = locationMap.get(map.get(StkConsignmentDtlModel.CONTENT_URI + "/fr_stock_rotation_id"))) == null)
                    map.put(StkConsignmentDtlModel.CONTENT_URI + "/_fr_location", "-");
                else
                    map.put(StkConsignmentDtlModel.CONTENT_URI + "/_fr_location", frLocationMap.get(LocationModel.CONTENT_URI + "/code"));

                if ((toLocationMap = locationMap.get(map.get(StkConsignmentDtlModel.CONTENT_URI + "/to_location_id"))) == null)
                    map.put(StkConsignmentDtlModel.CONTENT_URI + "/_to_location", "-");
                else
                    map.put(StkConsignmentDtlModel.CONTENT_URI + "/_to_location", toLocationMap.get(LocationModel.CONTENT_URI + "/code"));

                // Lines whose item has item_uom rows get a case and loose split; other lines show
                // the raw qty under the "UNIT" label.
                if ((uomList = productUomMap.get(map.get("item_id"))) != null) {
                    smallestUom = largestUom = null;
                    //determine smallest and largest uom
                    for (int j = 0; j < uomList.size(); j++) {
                        // The first unit seeds both smallest and largest, and only strictly
                        // smaller or larger rates replace them, so among equal rates the earliest
                        // listed unit is kept.
                        if (smallestUom == null)
                            smallestUom = uomList.get(j);
                        if (largestUom == null)
                            largestUom = uomList.get(j);

                        if (uomList.get(j).uomRate() < smallestUom.uomRate())
                            smallestUom = uomList.get(j);
                        if (uomList.get(j).uomRate() > largestUom.uomRate())
                            largestUom = uomList.get(j);
                    }

                    qty = MyApplication.parseQty(map.get(StkConsignmentDtlModel.CONTENT_URI + "/qty"));

                    //determine case vs loose
                    if (largestUom.uomRate() == smallestUom.uomRate()) {
                        // When every unit shares one rate there is no case unit, so the whole qty
                        // is shown as loose in that unit.
                        map.put(StkConsignmentDtlModel.CONTENT_URI + "/_loose_qty", MyApplication.formatQty(qty));
                        map.put(StkConsignmentDtlModel.CONTENT_URI + "/_loose_uom", smallestUom.getStrUomCode());
                    } else {
                        // qty is divided by the largest rate, and the remainder is expressed in
                        // the smallest unit. For qty 27 with rates 12 and 1, caseQty is 2 and
                        // looseQty is 3. For qty 24 it gives 2 cases and no loose keys, because a
                        // looseQty of 0 is skipped.
                        caseQty = (int) (qty / largestUom.uomRate());
                        looseQty = (qty % largestUom.uomRate()) / smallestUom.uomRate();
                        map.put(StkConsignmentDtlModel.CONTENT_URI + "/_case_qty", MyApplication.formatQty(caseQty));
                        map.put(StkConsignmentDtlModel.CONTENT_URI + "/_case_uom", largestUom.getStrUomCode());
                        if (looseQty > 0) {
                            map.put(StkConsignmentDtlModel.CONTENT_URI + "/_loose_qty", MyApplication.formatQty(looseQty));
                            map.put(StkConsignmentDtlModel.CONTENT_URI + "/_loose_uom", smallestUom.getStrUomCode());
                        }
                    }
                } else {
                    // Without item_uom rows the qty string is copied unparsed.
                    map.put(StkConsignmentDtlModel.CONTENT_URI + "/_loose_qty", map.get(StkConsignmentDtlModel.CONTENT_URI + "/qty"));
                    map.put(StkConsignmentDtlModel.CONTENT_URI + "/_loose_uom", "UNIT"); //default
                }
                results.add(map);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(c);
        }

        return results;
    }

    /**
     * Adds one to is_printed in a single UPDATE, so the increment happens in the database without
     * reading the value first. It returns true even when no row has this id, and false only when
     * there is no connection or an exception occurs. A NULL is_printed stays NULL, since NULL + 1
     * is NULL in SQL.
     */
    public boolean incrementIsPrinted(String id) {
        if (!initDbConnection())
            return false;

        boolean success = false;

        try {
            QueryParams qp = new QueryParams(id);

            db.execSQL("UPDATE stk_consignment_hdr " +
                            "SET is_printed = is_printed + 1 " +
                            "WHERE id = ? "
                    , qp.toParams());

            success = true;
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);

            success = false;
        }

        return success;
    }

    /**
     * Posts the lines as stock moved from each line's from location to its to location.
     */
    public void updateInvBal(Map<String, String> hdrMap, List<Map<String, String>> details) {
        adjustInvBal(hdrMap, details, true);
    }

    /**
     * Undoes the postings that updateInvBal made for the same lines.
     */
    public void voidInvBal(Map<String, String> hdrMap, List<Map<String, String>> detailsToVoid) {

        adjustInvBal(hdrMap, detailsToVoid, false);
    }

    /**
     * Makes two balance changes per line through stkDb. With add true, a line of qty 5 sends -5 to
     * its from location and +5 to its to location; with add false the signs flip to +5 and -5,
     * undoing the earlier posting. One company_id from the header map applies to every line. It
     * opens no transaction of its own, so insert, update and invalidate call it inside theirs.
     */
    public void adjustInvBal(Map<String, String> hdrMap, List<Map<String, String>> details, boolean add) {
        double multiplier, qty;
        String item_id, company_id, frLocationId, toLocationId, batch_no, serial_no, expiry_date;

        company_id = hdrMap.get("company_id");

        for (Map<String, String> m : details) {
            item_id = m.get("item_id");
            frLocationId = m.get("fr_location_id");
            toLocationId = m.get("to_location_id");
            // Null or empty location ids become "0", matching the 0 that insert and update store
            // for lines without a location.
            if (TextUtils.isEmpty(frLocationId)) frLocationId = "0";
            if (TextUtils.isEmpty(toLocationId)) toLocationId = "0";
            batch_no = m.get("fr_batch_no");
            serial_no = m.get("fr_serial_no");
            expiry_date = m.get("fr_expiry_date");

            multiplier = add ? -1 : 1;
            // negative deducts the stock from the source location
            qty=multiplier*NumberUtils.toDouble(m.get("qty"), 0);

            stkDb.updateInvBal(frLocationId, company_id, item_id, batch_no, serial_no, expiry_date, qty);
            stkDb.updateInvBal(toLocationId, company_id, item_id, batch_no, serial_no, expiry_date, -qty);
        }
    }
}
