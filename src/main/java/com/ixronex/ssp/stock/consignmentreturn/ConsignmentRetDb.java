/*
 * Stores and reads consignment return documents, made of a header row in stk_consignment_ret_hdr
 * and numbered line rows in stk_consignment_ret_dtl, and keeps inventory balances in step through
 * StkDb. insert and update write the header and lines in one database transaction, then move stock
 * with updateInvBal, which lowers each line's from location and raises its to location. update and
 * invalidate first reverse the stored lines with voidInvBal, so only the net difference stays in
 * the balances. The read methods return string maps, some keyed by plain column names and others
 * by a model CONTENT_URI plus "/column", for listing, editing and printing. findDetailsByHdrId
 * also splits each line's quantity into case and loose units, using the item's UOM rates.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import android.content.ContentValues;
import android.content.Context;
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
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class ConsignmentRetDb extends SspDb {
    private static final String TAG = "ConsignmentRetDb";

    /**
     * Inventory balance access used only by adjustInvBal, which calls its updateInvBal once per
     * location for each document line.
     */
    private StkDb stkDb;

    public ConsignmentRetDb(Context context) {
        super(context);

        stkDb = SFADatabase.getDao(StkDb.class);
    }

    /**
     * Lists headers that have a mobile_sync row of doc type "IX", newest id first, optionally
     * narrowed by the criteria's division and customer. Each map holds the header fields plus
     * sync_id, which is the matched mobile_sync id.
     */
    public List<Map<String, String>> findUnsynced(ConsignmentRetCriteria criteria) {
        // "IX" is bound first because the ON clause placeholder for s.doc_type comes before every
        // WHERE placeholder in the SQL text, and parameters bind in text order.
        QueryParams params = new QueryParams("IX");
        List<String> whereFilter = new ArrayList<>();

        String sql;

        // This condition turns the LEFT JOIN into a match on headers that have a sync row, and it
        // keeps whereFilter non-empty, so the WHERE clause is present in every query this method
        // builds.
        whereFilter.add("s.id IS NOT NULL");

        if (criteria.getDivisionId() != null) {
            whereFilter.add("h.division_id = ?");
            params.addParams(criteria.getDivisionId());
        }

        if (criteria.getCustomerId() != null) {
            whereFilter.add("h.customer_id = ?");
            params.addParams(criteria.getCustomerId());
        }

        // Filters are joined with AND in the order they were added, which matches the order their
        // values went into params, for example division 3 and customer 8 give "WHERE s.id IS NOT
        // NULL AND h.division_id = ? AND h.customer_id = ?" with parameters "IX", 3, 8.
        sql   = "SELECT h.id," +
                "       h.doc_code," +
                "       h.ref_code," +
                "       h.doc_date," +
                "       h.status," +
                "       s.id" +

                " FROM stk_consignment_ret_hdr h" +
                " LEFT JOIN mobile_sync s" +
                " ON s.doc_type = ?" +
                " AND s.doc_id = h.id" + " " +
                (whereFilter.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", whereFilter) + " ") +
                "ORDER BY h.id DESC " ;

        // Columns are read by position, so the map keys depend on the SELECT order above; column 5
        // is s.id and is stored as sync_id.
        return queryForModels(sql, params.toParams(), (curs) -> {
            Map<String, String> value = new ArrayMap<>();
            value.put("id",         curs.getString(0));
            value.put("doc_code",   curs.getString(1));
            value.put("ref_code",   curs.getString(2));
            value.put("doc_date",   curs.getString(3));
            value.put("status",     curs.getString(4));
            value.put("sync_id",    curs.getString(5));

            return value;
        });
    }

    /**
     * Marks the header with status "1" and reverses the stock of its lines. Exceptions are logged
     * but not rethrown. The transaction then rolls back and the method returns false. It also
     * returns false when no connection could be opened.
     */
    public boolean invalidate(String id) {
        if (!initDbConnection()) {
            return false;
        }

        String  now;
        String  sql;

        Map<String, String>         hdr     = null;
        List<Map<String, String>>   dtlLst  = null;

        try {
            //start transaction
            db.beginTransaction();

            now = dateFormat.format(new Date());


            // Find original hdr and dtl
            hdr = findById(id);
            // The header and lines are read inside the transaction before any change, so
            // voidInvBal reverses exactly the quantities and locations that are stored for this
            // document.
            dtlLst = findDetails(id);

            // The single parameter is the header id, bound to the "id = ?" clause of the update
            // below.
            QueryParams params = new QueryParams(id);

            /** UPDATE HEADER **/
            ContentValues   values;

            // Only status and the audit fields are changed; the lines stay in place, so the
            // document can still be read after it is invalidated.
            values  = new ContentValues();
            values.put("status",      "1");

            values.put("updated",     now);
            values.put("updatedby",   MyApplication.USER_ID);

            sql   = "id = ? ";

            db.update("stk_consignment_ret_hdr", values, sql, params.toParams());

            /** UPDATE INV_BAL **/
            voidInvBal(hdr, dtlLst);

            // The commit is marked only after both the status update and the stock reversal
            // finished, so either both take effect or neither does.
            db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Reads one header by id as a map keyed by plain column names. invalidate and update use it to
     * get the stored company_id that adjustInvBal needs when reversing stock.
     */
    public Map<String, String> findById(String id) {
        QueryParams     params;
        String[]        projection;

        params  = new QueryParams(id);

        projection = new String[]{ "id",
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
                "status"
        };

        return queryForMap("stk_consignment_ret_hdr", projection, "id = ?", params.toParams(), null);
    }

    /**
     * Reads the stored lines of a header, with item, location and UOM codes joined in. The plain
     * keys item_id, fr_location_id, to_location_id, fr_batch_no and qty are the ones adjustInvBal
     * reads, so this result can be passed straight to voidInvBal.
     */
    public List<Map<String, String>> findDetails(String hdrId) {
        String              sql;
        QueryParams         params;

        sql = "SELECT d.id, " +
                "       d.item_id," +
                "       d.uom_id," +
                "       d.uom_qty," +
                "       d.uom_rate," +
                "       d.price," +
                "       d.qty," +
                "       d.net_amt," +
                "       d.net_local_amt," +
                "       d.usernumber_01," +
                "       d.description," +
                "       d.remark," +
                "       d.fr_location_id," +
                "       d.to_location_id," +
                "       i.code," +
                "       i.description," +
                "       i.description1," +
                "       i.description2," +
                "       fl.code," +
                "       tl.code," +
                "       u.code," +
                "       d.fr_batch_no" +
                " FROM stk_consignment_ret_dtl" + " " +
                "d" + " " +
                "LEFT JOIN" + " " +
                "item i" + " " +
                "ON i.id =" + " " +
                "d.item_id" + " " +
                "LEFT JOIN" + " " +
                "location fl" + " " +
                "ON fl.id =" + " " +
                "d.fr_location_id" + " " +
                "LEFT JOIN" + " " +
                "location tl" + " " +
                "ON tl.id =" + " " +
                "d.to_location_id" + " " +
                "LEFT JOIN" + " " +
                "uom u" + " " +
                "ON u.id =" + " " +
                "d.uom_id" + " " +
                "WHERE hdr_id  =" + " " +
                "?" + " ";


        params = new QueryParams(hdrId);

        // Upper-case keys such as PRODUCT_CODE and UOM_CODE hold joined values; LEFT JOINs leave
        // them null when the item, location or UOM row is absent.
        return queryForModels(sql, params.toParams(), (curs) -> {
            Map<String, String> value = new ArrayMap<>();
            value.put("id",           curs.getString(0));
            value.put("item_id",      curs.getString(1));
            value.put("uom_id",       curs.getString(2));
            value.put("uom_qty",      curs.getString(3));
            value.put("uom_rate",     curs.getString(4));
            value.put("price",        curs.getString(5));
            value.put("qty",          curs.getString(6));
            value.put("net_amt",      curs.getString(7));
            value.put("net_local_amt", curs.getString(8));
            value.put("usernumber_01",  curs.getString(9));
            value.put("description",    curs.getString(10));
            value.put("remark",          curs.getString(11));
            value.put("fr_location_id",  curs.getString(12));
            value.put("to_location_id",  curs.getString(13));
            value.put("PRODUCT_CODE",    curs.getString(14));
            value.put("PRODUCT_DESC",    curs.getString(15));
            value.put("PRODUCT_DESC_1",  curs.getString(16));
            value.put("PRODUCT_DESC_2",  curs.getString(17));
            value.put("FR_LOCATION_CODE", curs.getString(18));
            value.put("TO_LOCATION_CODE", curs.getString(19));
            value.put("UOM_CODE",         curs.getString(20));
            value.put("fr_batch_no",      curs.getString(21));

            return value;
        });
    }

    /**
     * Creates a new document with status "0" and returns true once the header, all lines, the
     * stock movement, the document number increment and the sync row are committed together. Any
     * failure is logged and rethrown wrapped in a new Exception after the transaction has ended
     * without being marked successful.
     */
    public boolean insert(String docType, Map<String, String> hdr, List<Map<String, String>> details) throws Exception {
        if (!initDbConnection()) {
            return false;
        }

        String  now;

        // One timestamp is taken before the transaction so the header and every line share the
        // same created and updated values.
        now = dateFormat.format(new Date());

        try {
            //start transaction
            db.beginTransaction();

            /** INSERT HEADER **/
            ContentValues   values;

            values  = new ContentValues();

            // customer_id is written only here; update does not change it, so a document keeps the
            // customer it was created with.
            values.put("customer_id",   hdr.get("customer_id"));
            values.put("branch_id",     hdr.get("branch_id"));
            values.put("branch_code",   hdr.get("branch_code"));
            values.put("area_id",       hdr.get("area_id"));
            values.put("area_code",     hdr.get("area_code"));
            values.put("company_id",    hdr.get("company_id"));
            values.put("division_id",   hdr.get("division_id"));
            values.put("storekeeper_id",hdr.get("storekeeper_id"));
            values.put("status",        "0");
            values.put("userfield_01",  "V");

            values.put("doc_code",      hdr.get("doc_code"));
            values.put("doc_date",      hdr.get("doc_date"));
            values.put("ref_code",      hdr.get("ref_code"));
            values.put("description",   hdr.get("description"));
            values.put("reason_id",     hdr.get("reason_id"));
            values.put("remark_01",     hdr.get("remark_01"));
            values.put("remark_02",     hdr.get("remark_02"));

            values.put("is_exported",   hdr.get("is_exported"));
            values.put("is_printed",    hdr.get("is_printed"));
            values.put("def_location_from",    hdr.get("def_location_from"));
            values.put("def_location_to",    hdr.get("def_location_to"));

            values.put("net_amt",         hdr.get("net_amt"));
            values.put("net_local_amt",   hdr.get("net_local_amt"));

            values.put("branch_id",    hdr.get("branch_id"));
            values.put("branch_code",    hdr.get("branch_code"));
            values.put("area_id",    hdr.get("area_id"));
            values.put("area_code",    hdr.get("area_code"));

            // For each delivery address line and the postcode, a value that is blank after
            // trimming is replaced by the matching customer field from the same map, for example
            // an empty del_address_01 stores hdr's address_01 instead.
            if(!hdr.get("del_address_01").trim().isEmpty())
            {
                values.put("del_address_01",hdr.get("del_address_01"));
            }
            else
            {
                values.put("del_address_01",hdr.get("address_01"));
            }
            if(!hdr.get("del_address_02").trim().isEmpty())
            {
                values.put("del_address_02",hdr.get("del_address_02"));
            }
            else
            {
                values.put("del_address_02",hdr.get("address_02"));
            }
            if(!hdr.get("del_address_03").trim().isEmpty())
            {
                values.put("del_address_03",hdr.get("del_address_03"));
            }
            else
            {
                values.put("del_address_03",hdr.get("address_03"));
            }
            if(!hdr.get("del_address_04").trim().isEmpty())
            {
                values.put("del_address_04",hdr.get("del_address_04"));
            }
            else
            {
                values.put("del_address_04",hdr.get("address_04"));
            }
            if(!hdr.get("del_postcode").trim().isEmpty())
            {
                values.put("del_postcode",hdr.get("del_postcode"));
            }
            else
            {
                values.put("del_postcode",hdr.get("postcode"));
            }

            values.put("del_attention",   hdr.get("del_attention"));
            values.put("del_phone_01",    hdr.get("del_phone_01"));
            values.put("del_phone_02",    hdr.get("del_phone_02"));
            values.put("del_fax_01",      hdr.get("del_fax_01"));
            values.put("del_fax_02",      hdr.get("del_fax_02"));

            values.put("created",           now);
            values.put("createdby",         MyApplication.USER_ID);
            values.put("updated",           now);
            values.put("updatedby",         MyApplication.USER_ID);

            // insertOrThrow returns the new row id, which becomes the hdr_id of every line
            // inserted below.
            String hdrId = String.valueOf(db.insertOrThrow("stk_consignment_ret_hdr", null, values));
            // The new id is written back into the caller's header map, so the caller can find the
            // saved document after the call.
            hdr.put("id", hdrId);

            // Line numbers start at 1 and follow the order of the details list, for example three
            // details get line_no 1, 2 and 3.
            int lineNo = 1;
            for (Map<String, String> detail : details) {
                /** INSERT DETAIL **/
                ContentValues   dtlVal;

                dtlVal  = new ContentValues();
                dtlVal.put("line_no",    lineNo++);

                dtlVal.put("hdr_id",     hdrId);
                dtlVal.put("item_id",    detail.get("item_id"));

                // A null or empty location id is stored as 0, and adjustInvBal treats it as 0 too.
                if(detail.get("fr_location_id") != null && !detail.get("fr_location_id").equalsIgnoreCase(""))
                    dtlVal.put("fr_location_id",    detail.get("fr_location_id"));
                else
                    dtlVal.put("fr_location_id",    0);

                if(detail.get("to_location_id") != null && !detail.get("to_location_id").equalsIgnoreCase(""))
                    dtlVal.put("to_location_id",    detail.get("to_location_id"));
                else
                    dtlVal.put("to_location_id",    0);

                // A blank batch number is left out of the insert, so that column takes whatever
                // the table gives it by default.
                if(detail.get("fr_batch_no") != null && !detail.get("fr_batch_no").equalsIgnoreCase(""))
                    dtlVal.put("fr_batch_no",    detail.get("fr_batch_no"));

                dtlVal.put("uom_id",     detail.get("uom_id"));
                dtlVal.put("uom_rate",   detail.get("uom_rate"));
                dtlVal.put("uom_qty",    detail.get("uom_qty"));
                dtlVal.put("price",      detail.get("price"));

                dtlVal.put("net_amt",    detail.get("net_amt"));
                dtlVal.put("net_local_amt",    detail.get("net_local_amt"));

                dtlVal.put("qty",        detail.get("qty"));

                dtlVal.put("usernumber_01",     detail.get("usernumber_01"));
                dtlVal.put("description",detail.get("description"));
                dtlVal.put("remark",     detail.get("remark"));

                dtlVal.put("created",           now);
                dtlVal.put("createdby",         MyApplication.USER_ID);
                dtlVal.put("updated",           now);
                dtlVal.put("updatedby",         MyApplication.USER_ID);

                // insertOrThrow raises an exception on failure instead of returning -1, which
                // sends control to the catch block and leaves the transaction uncommitted.
                db.insertOrThrow("stk_consignment_ret_dtl", null, dtlVal);
            }

            /** UPDATE INV_BAL **/
            updateInvBal(hdr, details);

            // The document number is incremented for docType using the header's doc_date, after
            // all rows were written, so a failed insert does not consume a number.
            incrementDocNo(docType, hdr.get("doc_date"));
            // The sync row uses doc type "IX" with the new header id, which is the pair
            // findUnsynced joins on.
            insertMobileSync("IX",  hdrId);


            // Marking success here, after every write, means an exception from any earlier step
            // ends the transaction without a commit.
            db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);

            // The original exception is kept as the cause, so callers see the failure rather than
            // a false return.
            throw new Exception(ex);
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Saves an edited document identified by hdr's id: rewrites the header, updates lines that
     * carry an id, inserts lines without one, deletes stored lines no longer in the list, then
     * replaces the old stock movement with the new one. It returns false only if no connection
     * opens; other failures are logged and rethrown.
     */
    public boolean update(Map<String, String> hdr, List<Map<String, String>> details) throws Exception {
        if (!initDbConnection()) {
            return false;
        }
        String  now;
        String  sql;

        Map<String, String>         oldHdr  = null;
        List<Map<String, String>>   oldDtl  = null;

        now = dateFormat.format(new Date());


        try {
            //start transaction
            db.beginTransaction();

            /** UPDATE HEADER **/
            ContentValues   values;

            String hdrId = hdr.get("id");
            // Read before the header is rewritten, so oldHdr holds the company_id under which the
            // old movement was booked.
            oldHdr   = findById(hdrId);

            values  = new ContentValues();

            values.put("company_id",    hdr.get("company_id"));
            values.put("division_id",   hdr.get("division_id"));
            values.put("storekeeper_id", hdr.get("storekeeper_id"));
            // Every save puts status back to "0".
            values.put("status",        "0");
            values.put("userfield_01",  "V");

            values.put("doc_code",      hdr.get("doc_code"));
            values.put("doc_date",      hdr.get("doc_date"));
            values.put("ref_code",      hdr.get("ref_code"));
            values.put("description",   hdr.get("description"));
            values.put("reason_id",     hdr.get("reason_id"));
            values.put("remark_01",     hdr.get("remark_01"));
            values.put("remark_02",     hdr.get("remark_02"));

            values.put("is_exported",   hdr.get("is_exported"));
            values.put("is_printed",    hdr.get("is_printed"));
            values.put("def_location_from",    hdr.get("def_location_from"));
            values.put("def_location_to",    hdr.get("def_location_to"));

            values.put("net_amt",         hdr.get("net_amt"));
            values.put("net_local_amt",   hdr.get("net_local_amt"));


            values.put("branch_id",    hdr.get("branch_id"));
            values.put("branch_code",    hdr.get("branch_code"));
            values.put("area_id",    hdr.get("area_id"));
            values.put("area_code",    hdr.get("area_code"));


            // Unlike insert, the delivery fields are stored exactly as given, with no fallback to
            // the customer address.
            values.put("del_address_01",hdr.get("del_address_01"));

            values.put("del_address_02",hdr.get("del_address_02"));

            values.put("del_address_03",hdr.get("del_address_03"));

            values.put("del_address_04",hdr.get("del_address_04"));

            values.put("del_postcode",hdr.get("del_postcode"));

            values.put("del_attention",   hdr.get("del_attention"));
            values.put("del_phone_01",    hdr.get("del_phone_01"));
            values.put("del_phone_02",    hdr.get("del_phone_02"));
            values.put("del_fax_01",      hdr.get("del_fax_01"));
            values.put("del_fax_02",      hdr.get("del_fax_02"));

            values.put("updated",           now);
            values.put("updatedby",         MyApplication.USER_ID);

            sql   = "id = ? ";

            db.update("stk_consignment_ret_hdr", values, sql, new String[] {
                    hdr.get("id")
            });

            // check existing details
            // Find original hdr and dtl
            // The old details must be read here, before the detail loop below changes or deletes
            // rows, so that voidInvBal reverses what was stored before this edit. oldHdr is read
            // before the header update, so the reversal uses the stored company_id.
            oldDtl   = findDetails(hdrId);


            // update detail
            List<String> keptItems  = new ArrayList<>();

            // Line numbers are reassigned from 1 in list order on every save, so reordering or
            // removing lines renumbers the remaining ones.
            int lineNo = 1;
            for (Map<String, String> detail : details) {
                /** UPDATE DETAIL **/
                ContentValues   dtlVal;

                dtlVal  = new ContentValues();

                dtlVal.put("line_no",    lineNo++);

                dtlVal.put("hdr_id",     hdrId);
                dtlVal.put("item_id",    detail.get("item_id"));

                if(detail.get("fr_location_id") != null && !detail.get("fr_location_id").equalsIgnoreCase(""))
                    dtlVal.put("fr_location_id",    detail.get("fr_location_id"));
                else
                    dtlVal.put("fr_location_id",    0);

                if(detail.get("to_location_id") != null && !detail.get("to_location_id").equalsIgnoreCase(""))
                    dtlVal.put("to_location_id",    detail.get("to_location_id"));
                else
                    dtlVal.put("to_location_id",    0);

                if(detail.get("fr_batch_no") != null && !detail.get("fr_batch_no").equalsIgnoreCase(""))
                    dtlVal.put("fr_batch_no",    detail.get("fr_batch_no"));

                dtlVal.put("uom_id",     detail.get("uom_id"));
                dtlVal.put("uom_rate",   detail.get("uom_rate"));
                dtlVal.put("uom_qty",    detail.get("uom_qty"));
                dtlVal.put("price",      detail.get("price"));

                dtlVal.put("net_amt",    detail.get("net_amt"));
                dtlVal.put("net_local_amt",    detail.get("net_local_amt"));

                dtlVal.put("qty",        detail.get("qty"));

                dtlVal.put("usernumber_01",     detail.get("usernumber_01"));
                dtlVal.put("description",detail.get("description"));
                dtlVal.put("remark",     detail.get("remark"));
                
                dtlVal.put("updated",           now);
                dtlVal.put("updatedby",         MyApplication.USER_ID);

                // A line with an id is treated as already stored and updated in place; a line
                // without one is inserted and its new row id is used from here on.
                String detailId    = detail.get("id");
                if (detailId != null) {
                    db.update("stk_consignment_ret_dtl", dtlVal, "id = ? ", new String[] {detailId});
                }
                else {
                    detailId = String.valueOf(db.insertOrThrow("stk_consignment_ret_dtl", null, dtlVal));
                }
                // Every id written in this loop, old or new, is recorded so the delete below keeps
                // it.
                keptItems.add(detailId);
            }

            QueryParams params = new QueryParams(hdrId);
            db.delete("stk_consignment_ret_dtl", "hdr_id = ? AND id NOT IN (" + TextUtils.join(",", keptItems) + ")", params.toParams());

            /** UPDATE INV_BAL **/
            voidInvBal(oldHdr, oldDtl);
            // The reversal of the old lines runs before the new lines are applied, so the balances
            // end up changed by the difference; a line whose qty goes from 10 to 12 takes 2 more
            // from its from location.
            updateInvBal(hdr, details);

            db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);

            // The wrapped exception reaches the caller after the finally block ends the
            // transaction without a commit.
            throw new Exception(ex);
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Reads one header for printing or display, with company, currency, reason, customer branch,
     * customer and division data joined in. Keys are each model's CONTENT_URI plus "/column", so
     * same-named columns from different tables, such as the company's and the customer's
     * company_name, stay apart.
     */
    public Map<String, String> findHdrById(String id) {
        String sql;
        QueryParams params;

        // All joins are LEFT JOINs, so a header missing any related row is still returned, with
        // nulls for that table's columns.
        sql = "SELECT d.doc_code," +
                "       d.ref_code," +
                "       d.division_id," +
                "       d.doc_date," +
                "       d.del_address_01," +
                "       d.del_address_02," +
                "       d.del_address_03," +
                "       d.del_address_04," +
                "       d.remark_01, d.remark_02, d.net_local_amt," +
                "       d.net_amt," +
                "       com.company_name,             com.company_name_01," +
                "       com.registration_no, " +
                "       com.address_01, com.address_02,com.address_03,com.address_04,com.phone_01,com.phone_02, com.fax_01,com.fax_02," +
                "       com.gst_reg_no, com.tin_no, com.sst_no, com.new_ssm_no," +
                "       cur.code," +
                "       cur.description," +
                "       d.status," +
                "       r.id," +
                "       r.code," +
                "       r.description," +
                "       cb.code," +
                "       cb.name," +
                "       c.code," +
                "       c.company_name," +
                "       c.company_name_01," +
                "       div.remark," +
                "       div.userfield_01" +

                " FROM stk_consignment_ret_hdr d" +

                " LEFT JOIN reason r on r.id = d.reason_id" +

                " LEFT JOIN company com on com.id = d.company_id" +

                " LEFT JOIN currency cur on cur.id = d.currency_id" +

                " LEFT JOIN customer_branch cb ON cb.id = d.branch_id" +

                " LEFT JOIN customer c ON c.id = d.customer_id" +

                " LEFT JOIN division div on div.id = d.division_id" +

                " WHERE d.id = ?" ;

        params = new QueryParams(id);

        // queryForModel builds one map from the matched row; the id is the primary key, so at most
        // one row matches.
        return queryForModel(sql, params.toParams(), (curs) -> {
            Map<String, String> model = new ArrayMap<>();

            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/doc_code",  curs.getString(0));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/ref_code",   curs.getString(1));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/division_id",   curs.getString(2));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/doc_date",   curs.getString(3));

            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/del_address_01",    curs.getString(4));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/del_address_02",    curs.getString(5));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/del_address_03",    curs.getString(6));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/del_address_04",    curs.getString(7));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/remark_01",   curs.getString(8));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/remark_02",   curs.getString(9));
            // column 10 is d.net_local_amt, column 11 is d.net_amt
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/net_amt",   curs.getString(11));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/net_local_amt",   curs.getString(10));

            model.put(CompanyModel.CONTENT_URI + "/company_name",       curs.getString(12));
            model.put(CompanyModel.CONTENT_URI + "/company_name_01",    curs.getString(13));
            model.put(CompanyModel.CONTENT_URI + "/registration_no",    curs.getString(14));
            model.put(CompanyModel.CONTENT_URI + "/address_01",         curs.getString(15));
            model.put(CompanyModel.CONTENT_URI + "/address_02",         curs.getString(16));
            model.put(CompanyModel.CONTENT_URI + "/address_03",         curs.getString(17));
            model.put(CompanyModel.CONTENT_URI + "/address_04",         curs.getString(18));
            model.put(CompanyModel.CONTENT_URI + "/phone_01",           curs.getString(19));
            model.put(CompanyModel.CONTENT_URI + "/phone_02",           curs.getString(20));
            model.put(CompanyModel.CONTENT_URI + "/fax_01",             curs.getString(21));
            model.put(CompanyModel.CONTENT_URI + "/fax_02",             curs.getString(22));
            model.put(CompanyModel.CONTENT_URI + "/gst_reg_no",         curs.getString(23));
            model.put(CompanyModel.CONTENT_URI + "/tin_no",             curs.getString(24));
            model.put(CompanyModel.CONTENT_URI + "/sst_no",             curs.getString(25));
            model.put(CompanyModel.CONTENT_URI + "/new_ssm_no",         curs.getString(26));

            model.put(CurrencyModel.CONTENT_URI + "/code",         curs.getString(27));
            model.put(CurrencyModel.CONTENT_URI + "/description",  curs.getString(28));
            model.put(StkConsignmentRetHdrModel.CONTENT_URI + "/status", curs.getString(29));

            model.put(ReasonModel.CONTENT_URI   + "/id",           curs.getString(30));
            model.put(ReasonModel.CONTENT_URI   + "/code",         curs.getString(31));
            model.put(ReasonModel.CONTENT_URI + "/description",  curs.getString(32));

            model.put(CustomerBranchModel.CONTENT_URI + "/code",    curs.getString(33));
            model.put(CustomerBranchModel.CONTENT_URI + "/name",    curs.getString(34));

            model.put(CustomerModel.CONTENT_URI + "/code",                curs.getString(35));
            model.put(CustomerModel.CONTENT_URI + "/company_name",        curs.getString(36));
            model.put(CustomerModel.CONTENT_URI + "/company_name_01",     curs.getString(37));

            model.put(DivisionModel.CONTENT_URI + "/remark", curs.getString(38));
            model.put(DivisionModel.CONTENT_URI + "/userfield_01", curs.getString(39));

            return model;
        });
    }

    /**
     * Builds a map from item id to that item's UOMs for every item used on the header's lines. The
     * ORDER BY puts each item's list in ascending uom_rate order.
     */
    private Map<String, List<UomObject>> getItemUomsByHdrId(String hdrId) {
        String sql;
        QueryParams params;

        // The subquery limits item_uom rows to items that appear on this header, so items on other
        // documents are not loaded.
        sql = "SELECT iu.item_id," +
                "     iu.uom_id," +
                "     iu.uom_rate," +
                "     u.code" +
                " FROM item_uom" + " " +
                "iu" + " " +
                "LEFT JOIN" + " " +
                "uom u" + " " +
                "on u.id =" + " " +
                "iu.uom_id" + " " +
                "WHERE iu.item_id IN (SELECT distinct(item_id) FROM stk_consignment_ret_dtl WHERE hdr_id = ?)" +
                "ORDER BY iu.item_id, iu.uom_rate ASC" ;

        params = new QueryParams(hdrId);


        Map<String, List<UomObject>> firstLevelMap = new ArrayMap<>();
        queryForExecute(sql, params.toParams(), (curs) -> {
            String itemId   = curs.getString(0);
            String uomId    = curs.getString(1);
            String uomRate  = curs.getString(2);
            String uomCode  = curs.getString(3);

            // Rows arrive grouped by item id, and a list is created the first time an item id is
            // seen, then appended to for later rows.
            List<UomObject> uomList = firstLevelMap.get(itemId);

            if (uomList == null) {
                uomList = new ArrayList<>();
                firstLevelMap.put(itemId, uomList);
            }

            UomObject uom   = new UomObject(uomId,  uomCode, uomRate, "0");
            uomList.add(uom);
        });


        return firstLevelMap;
    }


    /**
     * Loads every location into a map keyed by location id, with each value keyed by
     * LocationModel.CONTENT_URI plus "/id", "/code" or "/description". findDetailsByHdrId uses it
     * to look up location codes by id without extra joins.
     */
    private Map<String, Map<String, String>> getLocationMap() {
        String sql;
        QueryParams params;

        sql = "SELECT id," +
                "     code," +
                "     description" +
                " FROM location" + " ";

        params = new QueryParams();


        Map<String, Map<String,String>> firstLevelMap = new ArrayMap<>();
        queryForExecute(sql, params.toParams(), (curs) -> {

            Map<String, String> model = new ArrayMap<>();

            // query columns
            String id       = curs.getString(0);
            String code     = curs.getString(1);
            String descp    = curs.getString(2);

            model.put(LocationModel.CONTENT_URI + "/id", id);
            model.put(LocationModel.CONTENT_URI + "/code", code);
            model.put(LocationModel.CONTENT_URI + "/description", descp);

            // Location ids are unique in this map; a repeated id would replace the earlier entry.
            firstLevelMap.put(id, model);
        });


        return firstLevelMap;
    }


    /**
     * Reads a header's lines for display or printing, adding item data, UOM code, a current cost
     * and location codes, and splitting each quantity into case and loose parts. Both lookup maps
     * are built once before the query and reused for every row.
     */
    public List<Map<String, String>> findDetailsByHdrId(String hdrId) {
        String              sql;
        QueryParams         params;

        Map<String, List<UomObject>> itemUomByHdrId         = getItemUomsByHdrId(hdrId);
        Map<String, Map<String, String>> locationModels     = getLocationMap();

        // The pcost subquery finds, for each item and its base UOM (the item's own uom_id), the
        // item_cost row valid from today or earlier with the greatest "valid_to_id" text, then
        // takes that row's unit_price as cost. The greatest string wins, so the latest valid_to is
        // chosen, and on equal valid_to the larger id as text. Today is formatted as yyyy-MM-dd so
        // it compares as text against valid_from. IFNULL gives cost 0 when an item has no such
        // row.
        sql = "SELECT d.line_no," +
                "       d.item_id," +
                "       d.description," +
                "       d.qty," +
                "       d.price," +
                "       d.uom_qty," +
                "       d.remark," +
                "       i.code," +
                "       i.description," +
                "       i.description1," +
                "       i.dimension," +
                "       i.barcode," +
                "       fr_location_id," +  //12
                "       to_location_id," +
                "       IFNULL(pcost.cost, 0) AS cost," +
                "       u.code," +   //15
                "       d.uom_rate," +   //16
                "       d.net_local_amt" +   //17

                " FROM stk_consignment_ret_dtl" + " " +
                "d" + " " +
                "LEFT JOIN" + " " +
                "item i" + " " +
                "ON i.id =" + " " +
                "d.item_id" + " " +
                "LEFT JOIN" + " " +
                "uom u" + " " +
                "ON u.id =" + " " +
                "d.uom_id" + " " +

                "LEFT JOIN (" +
                "SELECT DISTINCT ic1.item_id, ic1.uom_id, ic1.unit_price AS cost" +
                " FROM item_cost" + " " +
                "ic1" + " " +
                "LEFT JOIN" + " " +
                "item i1" + " " +
                "ON i1.id =" + " " +
                "ic1.item_id" + " " +
                "INNER JOIN" + " " +
                "(SELECT ic2.item_id AS ic2_item_id, ic2.uom_id AS ic2_uom_id, MAX(ic2.valid_to || '_' || ic2.id) AS ic2_id" +
                " FROM item_cost" + " " +
                "ic2" + " " +
                "LEFT JOIN" + " " +
                "item i2" + " " +
                "ON i2.id =" + " " +
                "ic2.item_id" + " " +
                "WHERE ic2.valid_from <= '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "'" +
                " AND ic2.uom_id = i2.uom_id" +
                " GROUP BY ic2_item_id, ic2_uom_id" +
                " ) ic2_result" + " " +
                "ON ic2_result.ic2_item_id = ic1.item_id AND ic2_result.ic2_uom_id = ic1.uom_id AND ic2_result.ic2_id = (ic1.valid_to || '_' || ic1.id)" +

                " WHERE ic1.uom_id = i1.uom_id) AS pcost" + " " +
                "ON (pcost.item_id = d.`item_id`)" +


                " WHERE d.hdr_id = ?" ;

        params = new QueryParams(hdrId);

        // Each row's item_id and remark are stored under plain keys, the rest under model-prefixed
        // keys.
        return queryForModels(sql, params.toParams(), (curs) -> {
            Map<String,String> model = new ArrayMap<>();
            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/line_no", curs.getString(0));
            model.put("item_id", curs.getString(1));

            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/description", curs.getString(2));
            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/qty", curs.getString(3));
            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/price", curs.getString(4));
            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/uom_qty", curs.getString(5));

            model.put("remark", curs.getString(6));
            model.put(ItemModel.CONTENT_URI + "/code", curs.getString(7));
            model.put(ItemModel.CONTENT_URI + "/description", curs.getString(8));
            model.put(ItemModel.CONTENT_URI + "/description1", curs.getString(9));

            model.put(ItemModel.CONTENT_URI + "/dimension", curs.getString(10));
            model.put(ItemModel.CONTENT_URI + "/barcode", curs.getString(11));

            // The fr_location_id column is stored under the "/fr_stock_rotation_id" key, and that
            // key is what the from-location lookup below reads.
            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/fr_stock_rotation_id", curs.getString(12));
            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/to_location_id", curs.getString(13));
            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/_cost", curs.getString(14));
            model.put( UomModel.CONTENT_URI + "/code", curs.getString(15) );

            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/uom_rate", curs.getString(16));
            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/net_local_amt", curs.getString(17));

            // The location code for the line's from location id is stored as "/_fr_location", and
            // the code for its to location id as "/_to_location"; an id missing from the location
            // map, including 0, gives "-".
            Map<String, String> toLocationModel         = locationModels.get(model.get(StkConsignmentRetDtlModel.CONTENT_URI + "/fr_stock_rotation_id"));
            String fromStockRotationCode              = toLocationModel != null ? toLocationModel.get(LocationModel.CONTENT_URI + "/code") : "-";

            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/_fr_location", fromStockRotationCode);


            Map<String, String> fromLocationModel         = locationModels.get( model.get(StkConsignmentRetDtlModel.CONTENT_URI + "/to_location_id"));
            String toStockRotationCode              = fromLocationModel != null ? fromLocationModel.get(LocationModel.CONTENT_URI + "/code") : "-";

            model.put( StkConsignmentRetDtlModel.CONTENT_URI + "/_to_location", toStockRotationCode);

            // uoms is null when the item has no item_uom rows; that case falls to the else branch,
            // which shows the raw qty in "UNIT".
            List<UomObject> uoms = itemUomByHdrId.get(model.get("item_id"));
            if (uoms != null) {
                UomObject caseUom = null;
                // The smallest-rate UOM is used for loose quantity and the largest for cases; the
                // largest is used for cases only when the two rates differ, so an item with a
                // single UOM gets no case figures.
                UomObject uomWithSmallestRate = uoms.stream()
                        .min(Comparator.comparing(com.ixronex.ssp.object.UomObject::uomRate))
                        .orElse(null);

                UomObject uomWithLargestRate = uoms.stream()
                        .max(Comparator.comparing(com.ixronex.ssp.object.UomObject::uomRate))
                        .orElse(null);
                if(uomWithLargestRate.uomRate() != uomWithSmallestRate.uomRate()) {
                    caseUom = uomWithLargestRate;
                }

                // qty is divided by UOM rates below, so it is taken as a count in the unit those
                // rates are measured against.
                double qty              = MyApplication.parseQty(model.get(StkConsignmentRetDtlModel.CONTENT_URI + "/qty"));

                double caseQty          = 0;
                double remainingQty     = qty;

                // Always generate case qty if applicable
                if(caseUom != null) {
                    // The int cast drops the fraction to give whole cases. Example: qty 30 with
                    // case rate 12 gives caseQty 2 and remainingQty 30 - 24 = 6.
                    caseQty    = (int) (qty / caseUom.uomRate());
                    remainingQty = qty - (caseUom.uomRate() * caseQty);

                    model.put(StkConsignmentRetDtlModel.CONTENT_URI + "/_case_qty", MyApplication.formatQty(caseQty));
                    model.put(StkConsignmentRetDtlModel.CONTENT_URI + "/_case_uom", caseUom.getStrUomCode());
                }

                // Calculate and assign loose qty if any
                // Or, leave it unassigned if no remaining qty
                // This allow generate of case qty only without loose qty
                double looseQty         = (remainingQty/uomWithSmallestRate.uomRate());
                // Loose figures are added only when something remains after whole cases.
                // Continuing the example with a smallest rate of 1, looseQty is 6 / 1 = 6; with
                // qty 24 the remainder is 0 and only case keys are set. Without a case UOM, the
                // whole qty is divided by the smallest rate.
                if(remainingQty > 0) {
                    model.put(StkConsignmentRetDtlModel.CONTENT_URI + "/_loose_qty", MyApplication.formatQty(looseQty));
                    model.put(StkConsignmentRetDtlModel.CONTENT_URI + "/_loose_uom", uomWithSmallestRate.getStrUomCode());
                }



            } else {
                // Without UOM data the stored qty string is shown unchanged, with the fixed unit
                // label "UNIT".
                model.put(StkConsignmentRetDtlModel.CONTENT_URI + "/_loose_qty", model.get(StkConsignmentRetDtlModel.CONTENT_URI + "/qty"));
                model.put(StkConsignmentRetDtlModel.CONTENT_URI + "/_loose_uom", "UNIT");
            }

            return model;
        });
    }

    /**
     * Raises the header's print count by one and returns true unless the statement throws. It runs
     * outside any transaction, and an id that matches no row changes nothing and still returns
     * true.
     */
    public boolean incrementIsPrinted(String id) {
        if (!initDbConnection()) {
            return false;
        }
        String sql;
        QueryParams params;

        try {
            // The increment is done in SQL, so the current value does not have to be read first.
            sql = "UPDATE stk_consignment_ret_hdr" + " " +
                    "SET is_printed = is_printed + 1" + " " +
                    "WHERE id = ?" + " ";

            params = new QueryParams(id);

            db.execSQL(sql, params.toParams());
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        }

        return true;
    }

    /**
     * Applies a document's stock movement: each line's qty is taken from its from location and
     * added to its to location.
     */
    public void updateInvBal(Map<String, String> hdr, List<Map<String, String>> details) {
        adjustInvBal(hdr, details, true);
    }

    /**
     * Reverses a movement applied by updateInvBal, given the same header company_id and line
     * values, by adding qty back to the from location and taking it from the to location.
     */
    public void voidInvBal(Map<String, String> hdr, List<Map<String, String>> details) {
        adjustInvBal(hdr, details, false);
    }

    /**
     * Sends two balance changes per line to StkDb, both under the header's company_id and the
     * line's item, batch, serial and expiry values. add selects the direction; the call order
     * between void and update matters only in that both must run on matching data for the balances
     * to net out.
     */
    public void adjustInvBal(Map<String, String> hdr, List<Map<String, String>> details, boolean add) {
        String companyId    = hdr.get("company_id");

        for (Map<String, String> detail : details) {
            // A null or empty location id is treated as "0", the same value insert and update
            // store for a missing location.
            String itemId           = detail.get("item_id");
            String frLocationId     = detail.get("fr_location_id");     // from location
            String toLocationId     = detail.get("to_location_id");     // to location;
            if (TextUtils.isEmpty(frLocationId)) frLocationId = "0";
            if (TextUtils.isEmpty(toLocationId)) toLocationId = "0";
            // findDetails does not return fr_serial_no or fr_expiry_date, so on the void path
            // these two values are null.
            String batchNo          = detail.get("fr_batch_no");
            String serialNo         = detail.get("fr_serial_no");
            String expiryDate       = detail.get("fr_expiry_date");
            // multiple is -1 when applying and 1 when reversing, so the from location change is
            // negative on apply and positive on reversal.
            int multiple            = add ? -1 : 1;
            // A missing or non-numeric qty becomes 0, which makes both balance changes zero.
            // Example: applying qty 10 from location 3 to location 4 sends -10 for location 3 and
            // +10 for location 4; reversing the same line sends +10 and -10.
            double qty              = NumberUtils.toDouble(detail.get("qty"), 0);

            // Adjust balance of from location
            stkDb.updateInvBal(frLocationId, companyId, itemId, batchNo, serialNo, expiryDate, multiple * qty);

            // Adjust balance of to location by the opposite amount
            stkDb.updateInvBal(toLocationId, companyId, itemId, batchNo, serialNo, expiryDate, (multiple * qty) * -1);
        }
    }
}
