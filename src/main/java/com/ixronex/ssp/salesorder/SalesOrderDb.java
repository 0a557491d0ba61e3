/*
 * Reads sales orders from the local SQLite database as lists of string maps, one map per row.
 * Plain columns are keyed by column name, while joined customer, branch, item, unit, promotion,
 * tax group and currency fields are keyed by that model's CONTENT_URI plus "/field". findHist and
 * findDetailsById open the connection themselves, read a raw cursor and return null if the
 * connection fails or any exception occurs. findPending builds its WHERE clause from the criteria
 * and hands row mapping to queryForListMap. findHist resolves currency symbols in one batch after
 * reading all rows; findPending looks one up per row.
 */
package com.ixronex.ssp.salesorder;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SalesOrderDb extends SspDb {
    private static final String TAG = "SalesOrderDb";

    public SalesOrderDb(Context context) {
        super(context);
    }

    public List<Map<String, String>> findHist(SalesOrderCriteria criteria) {
        // Callers get null here, not an empty list, so they must tell "no connection" apart from
        // "no orders".
        if(!initDbConnection(context)) {
            return null;
        }

        List<Map<String, String>> records = new ArrayList<>();
        Cursor c = null;
        try {
            String sqlStr = "SELECT h.id, h.doc_code, h.doc_date, h.net_amt, cust.code, cust.company_name";
            sqlStr += ", h.currency_id";
            sqlStr += ", h.disc_percent_01, h.disc_percent_02, h.disc_percent_03, h.disc_percent_04";
            sqlStr += ", h.disc_amt";
            sqlStr += ", h.status, cb.code, cb.name";
            sqlStr += " FROM sales_odr_hdr h";
            sqlStr += " LEFT JOIN customer cust ON h.customer_id = cust.id";
            sqlStr += " LEFT JOIN customer_branch cb ON h.branch_id = cb.id";
            sqlStr += " WHERE h.division_id = ? ";
            // This placeholder and the parameter added below are both guarded by the same null
            // check, keeping placeholders and values in step; with division "D1" and customer "C9"
            // the values bind as ["D1", "C9"].
            sqlStr += criteria.getCustomerId() != null ? "AND h.customer_id = ? " : "";
            // Headers with an empty doc_code or a status of zero or less are left out of history.
            sqlStr += "AND h.doc_code != '' AND h.status > 0";
            sqlStr += " ORDER BY h.doc_date DESC";

            QueryParams queryParams = new QueryParams(criteria.getDivisionId());

            if (criteria.getCustomerId() != null) {
                queryParams.addParam(criteria.getCustomerId());
            }

            logQuery(sqlStr, queryParams);

            c = db.rawQuery(sqlStr, queryParams.toParams());

            // Collects each distinct currency id, a null id included once, so symbols are fetched
            // once per currency rather than once per row.
            ArrayList<String> currencyIds = new ArrayList<>();
            while(c.moveToNext()) {
                Map<String, String> r = new ArrayMap<>();

                r.put("id", c.getString(0));
                r.put("doc_code", c.getString(1));
                r.put("doc_date", c.getString(2));
                r.put("net_amt", c.getString(3));
                // The prefix keeps the customer's code apart from the branch's code put a few
                // lines below, since both columns are named code.
                r.put(CustomerModel.CONTENT_URI + "/code", c.getString(4));
                r.put(CustomerModel.CONTENT_URI + "/company_name", c.getString(5));
                String currencyId = c.getString(6);
                r.put("currency_id", currencyId);
                r.put("disc_percent_01", c.getString(7));
                r.put("disc_percent_02", c.getString(8));
                r.put("disc_percent_03", c.getString(9));
                r.put("disc_percent_04", c.getString(10));
                r.put("disc_amt", c.getString(11));

                r.put("status", c.getString(12));
                r.put(CustomerBranchModel.CONTENT_URI + "/code", c.getString(13));
                r.put(CustomerBranchModel.CONTENT_URI + "/name", c.getString(14));

                if (!currencyIds.contains(currencyId)) {
                    currencyIds.add(currencyId);
                }

                records.add(r);
            }

            // Symbols are filled in only after the cursor is fully read; a currency id missing
            // from the lookup map gives a null symbol value.
            if (currencyIds.size() > 0) {
                Map<String, String> currencySymbolMap = getCurrencySymbolMap(currencyIds);

                for (Map<String, String> r: records) {
                    String currencyId = r.get("currency_id");
                    r.put(CurrencyModel.CONTENT_URI + "/symbol", currencySymbolMap.get(currencyId));
                }
            }
        } catch (Exception e) {
            // Rows already built are discarded and null is returned, so a caller never sees a
            // partial list.
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            closeCursors(c);
        }
        return records;
    }

    public List<Map<String, String>> findPending(SalesOrderCriteria criteria) {
        // Values must be added in the order their placeholders appear in the final SQL, and the
        // JOIN's doc_type placeholder comes before any WHERE clause, so "SO" goes first.
        QueryParams queryParams = new QueryParams("SO");

        List<String> clauses = new ArrayList<>();

        // The division filter is applied only when an id is set and the criteria are not for all
        // divisions.
        if (criteria.getDivisionId() != null && criteria.isNotAllDivision()) {
            queryParams.addParam(criteria.getDivisionId());
            clauses.add("t.division_id = ? ");
        }

        // "5" and the current user bind to the status and salesman placeholders: a header is kept
        // if it has a mobile_sync row of type SO, or if it has status 5 and belongs to this
        // salesman.
        queryParams.addParam("5");
        queryParams.addParam(MyApplication.USER_ID);
        clauses.add("(s.id IS NOT NULL OR (t.status = ? AND t.salesman_id = ?))");


        // With division "D1" (not all divisions) and customer "C9", the values bind as ["SO",
        // "D1", "5", USER_ID, "C9"].
        if (criteria.getCustomerId() != null) {
            queryParams.addParam(criteria.getCustomerId());
            clauses.add("t.customer_id = ?");
        }

        String sqlStr = "SELECT t.id, t.doc_code, t.doc_date, t.net_amt, c.code, c.company_name, t.currency_id, t.disc_percent_01, t.disc_percent_02, t.disc_percent_03, t.disc_percent_04, t.disc_amt, t.status,";
        sqlStr += " t.customer_id, t.division_id";
        sqlStr += " FROM sales_odr_hdr t";
        sqlStr += " LEFT JOIN customer c ON t.customer_id = c.id";
        sqlStr += " LEFT JOIN mobile_sync s ON s.doc_id = t.id AND s.doc_type = ? ";
        // The sync clause is always added, so clauses is never empty here and WHERE is always
        // emitted.
        sqlStr += !clauses.isEmpty() ? "WHERE " + TextUtils.join(" AND ", clauses) + " " : "";
        sqlStr += "ORDER BY t.doc_date DESC";

        return queryForListMap(sqlStr, queryParams.toParams(), (r) -> {
            Map<String, String> row = new ArrayMap<>();
            row.put("id", r.getString(0));
            row.put("doc_code", r.getString(1));
            row.put("doc_date", r.getString(2));
            // Numeric columns go through getDouble and String.valueOf, so 12.5 becomes "12.5" and
            // a NULL amount comes back as "0.0" rather than null.
            row.put("net_amt", String.valueOf(r.getDouble(3)));
            row.put(CustomerModel.CONTENT_URI + "/code", r.getString(4));
            row.put(CustomerModel.CONTENT_URI + "/company_name", r.getString(5));
            String currencyId = r.getString(6);
            // Runs one extra query per row; if no currency matches, the symbol key is left out of
            // the row instead of being set to null.
            Map<String, String> currencyRecord = queryForMap("currency", new String[] { "symbol" }, "id = ? ", new String[]{ currencyId }, null);
            if(currencyRecord != null) {
                row.put(CurrencyModel.CONTENT_URI + "/symbol", currencyRecord.get("symbol"));
            }

            row.put("disc_percent_01", String.valueOf(r.getDouble(7)));
            row.put("disc_percent_02", String.valueOf(r.getDouble(8)));
            row.put("disc_percent_03", String.valueOf(r.getDouble(9)));
            row.put("disc_percent_04", String.valueOf(r.getDouble(10)));
            row.put("disc_amt", String.valueOf(r.getDouble(11)));

            // String.valueOf on a null String yields the text "null", so NULL status, customer or
            // division values arrive as "null" rather than as null.
            row.put("status", String.valueOf(r.getString(12)));

            row.put("customer_id", String.valueOf(r.getString(13)));
            row.put("division_id", String.valueOf(r.getString(14)));

            return row;
        });
    }

    public List<Map<String, String>> findDetailsById(String headerId) {
        // Returns null when the connection cannot be opened, the same convention as findHist.
        if(!initDbConnection(context)) { return null; }

        List<Map<String, String>> records = new ArrayList<>();

        Cursor c = null;
        try {
            // The header is LEFT JOINed, but the WHERE on h.id keeps only lines whose header
            // exists with this id, ordered by line_no.
            String sqlStr = "SELECT d.id, d.line_no, d.item_id, d.uom_id, d.uom_rate, d.promotion_hdr_id, d.batch_no" +
                    ", d.expiry_date, d.qty, d.price" +
                    ", d.disc_percent_01, d.disc_percent_02, d.disc_percent_03, d.disc_percent_04" +
                    ", d.disc_percent_05, d.disc_percent_06, d.disc_percent_07, d.disc_percent_08" +
                    ", d.order_amt, d.disc_amt, d.tax_amt, d.net_amt" +
                    ", d.foc_flag, d.shelf_id, d.del_date" +
                    ", i.code, i.description, i.description1, i.description2, i.dimension, i.type, d.description, uom.code" +
                    ", ph.code, ph.description" +
                    ", d.tax_group_id, tg.code, tg.rate, tg.inclusive" +
                    " FROM sales_odr_dtl d" +
                    " LEFT JOIN sales_odr_hdr h ON d.hdr_id = h.id" +
                    " LEFT JOIN item i ON i.id = d.item_id" +
                    " LEFT JOIN uom uom ON uom.id = d.uom_id" +
                    " LEFT JOIN promotion_hdr ph ON ph.id = d.promotion_hdr_id" +
                    " LEFT JOIN tax_group tg ON tg.id = d.tax_group_id" +
                    " WHERE h.id = ? ORDER BY d.line_no ASC ";

            String[] selectionArgs = new String[] {headerId};

            logQuery(sqlStr, selectionArgs);

            c = db.rawQuery(sqlStr, selectionArgs);

            while (c.moveToNext()) {
                Map<String, String> r = new ArrayMap<>();

                // The running index ties each put to a SELECT column by position; all 39 columns
                // are read in order, so any column added to or removed from the SELECT needs a put
                // at the same position.
                int i = 0;
                r.put("id", c.getString(i++));
                r.put("line_no", c.getString(i++));
                r.put("item_id", c.getString(i++));
                r.put("uom_id", c.getString(i++));
                r.put("uom_rate", c.getString(i++));
                r.put("promotion_hdr_id", c.getString(i++));
                r.put("batch_no", c.getString(i++));
                r.put("expiry_date", c.getString(i++));
                r.put("qty", c.getString(i++));
                r.put("price", c.getString(i++));

                r.put("disc_percent_01", c.getString(i++));
                r.put("disc_percent_02", c.getString(i++));
                r.put("disc_percent_03", c.getString(i++));
                r.put("disc_percent_04", c.getString(i++));
                r.put("disc_percent_05", c.getString(i++));
                r.put("disc_percent_06", c.getString(i++));
                r.put("disc_percent_07", c.getString(i++));
                r.put("disc_percent_08", c.getString(i++));

                r.put("order_amt", c.getString(i++));
                r.put("disc_amt", c.getString(i++));
                r.put("tax_amt", c.getString(i++));
                r.put("net_amt", c.getString(i++));

                r.put("foc_flag", c.getString(i++));
                r.put("shelf_id", c.getString(i++));
                r.put("del_date", c.getString(i++));

                r.put(ItemModel.CONTENT_URI + "/code", c.getString(i++));
                r.put(ItemModel.CONTENT_URI + "/description", c.getString(i++));
                r.put(ItemModel.CONTENT_URI + "/description1", c.getString(i++));
                r.put(ItemModel.CONTENT_URI + "/description2", c.getString(i++));
                r.put(ItemModel.CONTENT_URI + "/dimension", c.getString(i++));
                r.put(ItemModel.CONTENT_URI + "/type", c.getString(i++));
                // The line's own description goes under the plain key, separate from the item's
                // description under the ItemModel prefix.
                r.put("description", c.getString(i++));
                r.put(UomModel.CONTENT_URI + "/code", c.getString(i++));
                r.put(PromotionHdrModel.CONTENT_URI + "/code", c.getString(i++));
                r.put(PromotionHdrModel.CONTENT_URI + "/description", c.getString(i++));

                r.put("tax_group_id", c.getString(i++));
                r.put(TaxGroupModel.CONTENT_URI + "/code", c.getString(i++));
                r.put(TaxGroupModel.CONTENT_URI + "/rate", c.getString(i++));
                r.put(TaxGroupModel.CONTENT_URI + "/inclusive", c.getString(i++));

                records.add(r);
            }

        } catch (Exception e) {
            // Any failure discards the partial list and returns null.
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            // Closes the cursor on every path, including after an exception or an early return.
            if(c != null && !c.isClosed()) {
                c.close();
            }
        }

        return records;
    }
}
