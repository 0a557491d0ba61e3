/*
 * Reads invoice records from the local database and returns each row as a map of strings, keyed by
 * column name or by a model content URI plus "/column" for joined tables. It covers unsynced
 * invoice history, one invoice header with its detail lines, overdue checks on synced invoices,
 * and small column sets for referencing another document. Each public query first opens the
 * connection through initDbConnection and returns null if that fails. Each one also closes its
 * cursor in a finally block, so an exception never leaves a cursor open. Column values are read by
 * position, so the SELECT list and the getString indexes must change together.
 */
package com.ixronex.ssp.invoice;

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
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.DueDateUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class InvoiceDb extends SspDb {
    private static final String TAG = InvoiceDb.class.getSimpleName();
    
    public InvoiceDb(Context context) {
        super(context);
    }

    /**
     * Lists posted invoices (status 4) that have a real invoice code and no mobile_sync row of the
     * invoice document type. Division, customer and branch filters are added only when the value
     * is neither null nor empty. The list is newest first, with ties sorted by customer code. A
     * null criteria throws inside the try, so the method returns null, as it does for any other
     * failure.
     */
    public List<Map<String, String>> getInvoiceHist(InvoiceCriteria criteria){
        if (!initDbConnection(context)) {
            return null;
        }

        Cursor c = null;
        List<Map<String, String>> result = new ArrayList<>();
        try {
            List<String> conditions = new ArrayList<>();
            QueryParams queryParams = new QueryParams();

            // Placeholders and parameters are added in the same order, so conditions and
            // queryParams stay aligned. For example, with a division and a customer set, the query
            // gets "AND h.division_id = ? AND h.customer_id = ? " and the parameters are the
            // division id and then the customer id.
            if (criteria.getDivisionId() != null && !criteria.getDivisionId().isEmpty()) {
                conditions.add("h.division_id = ?");
                queryParams.addParam(criteria.getDivisionId());
            }
            if (criteria.getCustomerId() != null && !criteria.getCustomerId().isEmpty()) {
                conditions.add("h.customer_id = ?");
                queryParams.addParam(criteria.getCustomerId());
            }
            if (criteria.getBranchId() != null && !criteria.getBranchId().isEmpty()) {
                conditions.add("h.branch_id = ?");
                queryParams.addParam(criteria.getBranchId());
            }

            // The s.doc_id IS NULL test keeps only rows where the LEFT JOIN found no sync record.
            // The doc type is put into the SQL as a literal, while the optional filters are bound
            // as parameters.
            String sql = "SELECT h.id, h.inv_code, h.doc_date, h.order_amt, h.disc_amt, h.tax_amt, h.net_amt, c.code, c.company_name, h.currency_id, cb. code, cb. name "
                    + "FROM do_inv_hdr h "
                    + "LEFT JOIN customer c ON c.id = h.customer_id "
                    + "LEFT JOIN customer_branch cb ON h.branch_id = cb.id "
                    + "LEFT JOIN mobile_sync s ON s.doc_id = h.id AND s.doc_type = '" + DocumentType.IN.toString() + "' "
                    + "WHERE h.status = 4 AND h.inv_code <> '-' AND h.inv_code <> '' AND s.doc_id IS NULL "
                    + (conditions.isEmpty() ? "" : "AND " + TextUtils.join(" AND ", conditions) + " ")
                    + "ORDER BY h.doc_date DESC, c.code ASC";

            logQuery(sql, queryParams);

            // Get currency ids
            List<String> currencyIds = new ArrayList<>();
            c = db.rawQuery(sql
                    ,queryParams.toParams());
            while (c.moveToNext()) {
                Map<String, String> entry = new ArrayMap<>();
                entry.put("id", c.getString(0));
                entry.put("inv_code", c.getString(1));
                entry.put("doc_date", c.getString(2));
                entry.put("order_amt", c.getString(3));
                entry.put("disc_amt", c.getString(4));
                entry.put("tax_amt", c.getString(5));
                entry.put("net_amt", c.getString(6));
                entry.put("code", c.getString(7));
                entry.put("company_name", c.getString(8));

                String currencyId = c.getString(9);
                entry.put("currency_id", currencyId);
                // Branch code and name are prefixed with the branch content URI because the plain
                // "code" key already holds the customer code.
                entry.put(CustomerBranchModel.CONTENT_URI + "/code", c.getString(10));
                entry.put(CustomerBranchModel.CONTENT_URI + "/name", c.getString(11));

                result.add(entry);

                // The contains check on a list keeps each id once. A null currency id is also
                // collected once.
                if (!currencyIds.contains(currencyId)) {
                    currencyIds.add(currencyId);
                }
            }

            // Get the currency symbols
            if (!currencyIds.isEmpty()) {
                // Each entry gets the symbol mapped to its currency_id. An id that is missing from
                // the map leaves "symbol" null.
                Map<String, String> symbolMap = getCurrencySymbolMap(currencyIds);

                for (Map<String, String> entry : result) {
                    entry.put("symbol", symbolMap.get(entry.get("currency_id")));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = null;
        } finally {
            closeCursors(c);
        }

        return result;
    }

    /**
     * Loads one invoice header joined with its customer, project and currency. It returns null
     * when no row has that id, or when a query fails.
     */
    public Map<String, String> findById(String id) {
        if (!initDbConnection(context)) {
            return null;
        }

        Cursor c = null;
        Map<String, String> entry = null;
        try {
            String[] params = {id};
            String query = "SELECT h.id, h.inv_code, h.doc_date, h.due_date, h.ref_code, h.sales_type, h.description, h.remark_01, h.remark_02, h.disc_percent_01, h.disc_percent_02, h.disc_percent_03, h.disc_percent_04, h.order_amt, h.disc_amt, h.tax_amt, h.net_amt, h.area_code, h.branch_code, h.term_code, h.currency_rate, cur.code, cur.description, c.code, c.company_name, c.company_name_01, p.code "
                    + "FROM do_inv_hdr h "
                    + "LEFT JOIN customer c ON c.id = h.customer_id "
                    + "LEFT JOIN project p ON p.id = h.project_id "
                    + "LEFT JOIN currency cur ON cur.id = h.currency_id "
                    + "WHERE h.id = ? ";

            logQuery(query, params);

            c = db.rawQuery(query
                    ,params);
            // Only the first row is read because h.id selects a single header.
            if (c.moveToNext()) {
                entry = new ArrayMap<>();
                entry.put("id", c.getString(0));
                entry.put("inv_code", c.getString(1));
                entry.put("doc_date", c.getString(2));
                entry.put("due_date", c.getString(3));
                entry.put("ref_code", c.getString(4));
                entry.put("sales_type", c.getString(5));
                entry.put("description", c.getString(6));
                entry.put("remark_01", c.getString(7));
                entry.put("remark_02", c.getString(8));
                entry.put("disc_percent_01", c.getString(9));
                entry.put("disc_percent_02", c.getString(10));
                entry.put("disc_percent_03", c.getString(11));
                entry.put("disc_percent_04", c.getString(12));
                entry.put("order_amt", c.getString(13));
                entry.put("disc_amt", c.getString(14));
                entry.put("tax_amt", c.getString(15));
                entry.put("net_amt", c.getString(16));

                entry.put("area_code", c.getString(17));
                entry.put("branch_code", c.getString(18));
                entry.put("term_code", c.getString(19));

                entry.put("currency_rate", c.getString(20));
                entry.put(CurrencyModel.CONTENT_URI + "/code", c.getString(21));
                entry.put(CurrencyModel.CONTENT_URI + "/description", c.getString(22));

                entry.put(CustomerModel.CONTENT_URI + "/code", c.getString(23));
                entry.put(CustomerModel.CONTENT_URI + "/company_name", c.getString(24));
                entry.put(CustomerModel.CONTENT_URI + "/company_name_01", c.getString(25));

                entry.put(ProjectModel.CONTENT_URI + "/code", c.getString(26));

                // Keys returned by getHdrDisc overwrite the header's own disc_percent_01 to 04
                // through putAll. If that lookup finds no detail line, the map is empty and
                // nothing changes. If it fails, it returns null and the header values stay.
                Map<String, String> discEntry = getHdrDisc(id);
                if (discEntry != null) {
                    entry.putAll(discEntry);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            entry = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return entry;
    }

    /**
     * Takes discount percents 05 to 08 from the lowest-numbered detail line of the header and
     * returns them under keys disc_percent_01 to 04. It returns an empty map when the header has
     * no lines and null on an error.
     */
    private Map<String, String> getHdrDisc(String headerId) {
        if (!initDbConnection(context)) {
            return null;
        }

        Cursor c = null;
        Map<String, String> entry = new ArrayMap<>();
        try {
            String[] params = {headerId};
            String query ="SELECT d.disc_percent_05, d.disc_percent_06, d.disc_percent_07, d.disc_percent_08 "
                    + "FROM do_inv_dtl d "
                    + "WHERE d.hdr_id = ? "
                    + "ORDER BY d.line_no ASC ";

            logQuery(query, params);

            c = db.rawQuery(query
                    ,params);

            // Only the first row in line_no order is used. The rows for any later lines are
            // ignored.
            if (c.moveToNext()) {
                entry = new ArrayMap<>();
                entry.put("disc_percent_01", c.getString(0));
                entry.put("disc_percent_02", c.getString(1));
                entry.put("disc_percent_03", c.getString(2));
                entry.put("disc_percent_04", c.getString(3));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            entry = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return entry;
    }

    /**
     * Returns every detail line of the given invoice in line order, joined with item, unit of
     * measure, promotion and tax group. It returns an empty list when nothing matches and null on
     * any error.
     */
    public List<Map<String, String>> findDetailsById(String id){
        if (!initDbConnection(context)) {
            return null;
        }

        Cursor c = null;
        List<Map<String, String>> details = new ArrayList<>();
        try {
            String[] param = {id};
            // The detail's own description at index 31 is stored under the plain "description"
            // key. The item's descriptions go under keys prefixed with the item content URI, so
            // the two do not collide.
            String query = "SELECT d.id, d.line_no, d.item_id, d.uom_id, d.uom_rate, d.promotion_hdr_id, d.batch_no, d.expiry_date, d.qty, d.price, d.disc_percent_01, d.disc_percent_02, d.disc_percent_03, d.disc_percent_04, d.disc_percent_05, d.disc_percent_06, d.disc_percent_07, d.disc_percent_08, d.order_amt, d.disc_amt, d.tax_amt, d.net_amt, d.foc_flag, d.shelf_id, d.del_date, i.code, i.description, i.description1, i.description2, i.dimension, i.type, d.description, uom.code, ph.code, ph.description, d.tax_group_id, tg.code, tg.rate, tg.inclusive "
                    + "FROM do_inv_dtl d "
                    + "LEFT JOIN do_inv_hdr h ON d.hdr_id = h.id "
                    + "LEFT JOIN item i ON i.id = d.item_id "
                    + "LEFT JOIN uom uom ON uom.id = d.uom_id "
                    + "LEFT JOIN promotion_hdr ph ON ph.id = d.promotion_hdr_id "
                    + "LEFT JOIN tax_group tg ON tg.id = d.tax_group_id "
                    + "WHERE h.id = ? ";

            query += "ORDER BY d.line_no ASC ";

            logQuery(query, param);

            c = db.rawQuery(query
                    ,param);
            while (c.moveToNext()) {
                Map<String, String> entry = new ArrayMap<>();
                entry.put("id", c.getString(0));
                entry.put("line_no", c.getString(1));
                entry.put("item_id", c.getString(2));
                entry.put("uom_id", c.getString(3));
                entry.put("uom_rate", c.getString(4));
                entry.put("promotion_hdr_id", c.getString(5));

                entry.put("batch_no", c.getString(6));
                entry.put("expiry_date", c.getString(7));

                entry.put("qty", c.getString(8));
                entry.put("price", c.getString(9));
                entry.put("disc_percent_01", c.getString(10));
                entry.put("disc_percent_02", c.getString(11));
                entry.put("disc_percent_03", c.getString(12));
                entry.put("disc_percent_04", c.getString(13));
                entry.put("disc_percent_05", c.getString(14));
                entry.put("disc_percent_06", c.getString(15));
                entry.put("disc_percent_07", c.getString(16));
                entry.put("disc_percent_08", c.getString(17));
                entry.put("order_amt", c.getString(18));
                entry.put("disc_amt", c.getString(19));
                entry.put("tax_amt", c.getString(20));
                entry.put("net_amt", c.getString(21));

                entry.put("foc_flag", c.getString(22));
                entry.put("shelf_id", c.getString(23));
                entry.put("del_date", c.getString(24));

                entry.put(ItemModel.CONTENT_URI + "/code", c.getString(25));
                entry.put(ItemModel.CONTENT_URI + "/description", c.getString(26));
                entry.put(ItemModel.CONTENT_URI + "/description1", c.getString(27));
                entry.put(ItemModel.CONTENT_URI + "/description2", c.getString(28));
                entry.put(ItemModel.CONTENT_URI + "/dimension", c.getString(29));
                entry.put(ItemModel.CONTENT_URI + "/type", c.getString(30));

                entry.put("description", c.getString(31));

                entry.put(UomModel.CONTENT_URI + "/code", c.getString(32));
                entry.put(PromotionHdrModel.CONTENT_URI + "/code", c.getString(33));
                entry.put(PromotionHdrModel.CONTENT_URI + "/description", c.getString(34));

                entry.put("tax_group_id", c.getString(35));
                entry.put(TaxGroupModel.CONTENT_URI + "/code", c.getString(36));
                entry.put(TaxGroupModel.CONTENT_URI + "/rate", c.getString(37));
                entry.put(TaxGroupModel.CONTENT_URI + "/inclusive", c.getString(38));

                details.add(entry);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            details = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return details;
    }

    /**
     * Same as the four-argument form with zero grace days, so an invoice counts as overdue as soon
     * as its due date has passed.
     */
    public List<Map<String, String>> getOverdueUnsync(String customerId, String salesmanId, String divisionId) {
        return getOverdueUnsync(customerId, salesmanId, divisionId, 0);
    }

    /**
     * Lists posted invoices of the customer with sales_type "r" that do have a mobile_sync record,
     * optionally limited to a salesman and a division. Each row gets a "DueDate" and an "Overdue"
     * flag of "Y" or "N". Unlike the other queries, a failure here is only logged, and the method
     * returns the rows built before the error.
     */
    public List<Map<String, String>> getOverdueUnsync(String customerId, String salesmanId, String divisionId, int daysExpired) {
        if (!initDbConnection()) {
            return null;
        }

        Cursor c = null;
        List<Map<String, String>> result = new ArrayList<>();
        try {
            // A null salesmanId or divisionId drops that filter completely. An empty string is
            // still bound and matched literally.
            String sql = "SELECT h.inv_code, h.doc_date, h.net_local_amt, h.term_day, t.type_id, t.period, t.code, u.username FROM do_inv_hdr h "
                    + "LEFT JOIN mobile_sync s ON h.id = s.doc_id AND s.doc_type = ? "
                    + "LEFT JOIN terms t ON t.id = h.term_id "
                    + "LEFT JOIN user u ON u.id = h.salesman_id "
                    + "WHERE s.id IS NOT NULL AND h.customer_id = ? AND h.sales_type = ? and h.status = 4 "
                    + (salesmanId != null ? "AND h.salesman_id = ? " : "")
                    + (divisionId != null ? "AND h.division_id = ? " : "");
            // The parameter order must follow the placeholders: doc type, customer, sales type,
            // then the optional salesman and division in that order.
            List<String> params = new ArrayList<>();
            params.add(DocumentType.IN.toString());
            params.add(customerId);
            params.add("r");
            if (salesmanId != null)
                params.add(salesmanId);
            if(divisionId != null)
                params.add(divisionId);

            String[] paramArr = params.toArray(new String[0]);
            logQuery(sql, paramArr);

            c = db.rawQuery(sql
                    ,paramArr);
            while(c.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("inv_code", c.getString(0));
                map.put("doc_date", c.getString(1));
                map.put("net_local_amt", c.getString(2));
                map.put("term_day", c.getString(3));
                map.put("type_id", c.getString(4));
                map.put("period", c.getString(5));
                map.put("term_code", c.getString(6));
                map.put("username", c.getString(7));

                // A null type_id, for example when no terms row matches, skips the check like a
                // negative daysExpired. A non-numeric type_id throws and the outer catch ends the loop.
                if(daysExpired >=0 && map.get("type_id") != null) {
                    // A negative daysExpired also lands in the else branch, so every row is then
                    // flagged "Y" without working out a due date.
                    int type = Integer.parseInt(map.get("type_id"));
                    int period = 0;

                    // A missing or non-numeric period is logged and treated as 0, and the due date
                    // is still computed.
                    try {
                        period = Integer.parseInt(map.get("period"));
                    } catch (Exception e){
                        Log.w(TAG, e.getMessage(), e);
                    }

                    Calendar docDate = Calendar.getInstance();
                    docDate.setTime(MyApplication.getDateFromSave(map.get("doc_date")));

                    // The due date comes from the document date, the terms type and the period. It
                    // is saved into the map before the grace days are added, so "DueDate" shows
                    // the plain term end.
                    Calendar dueDate = DueDateUtil.getDueDate(docDate, type, period);

                    String dueDateStr = MyApplication.getSaveDate(dueDate.getTime());
                    map.put("DueDate", dueDateStr);

                    // Adding daysExpired gives a grace window. If the due date is day D and
                    // daysExpired is 3, the row becomes "Y" only when now is later than D plus 3
                    // days at the same time of day.
                    dueDate.add(Calendar.DAY_OF_MONTH, daysExpired);

                    String overdue = "N";
                    Calendar now = Calendar.getInstance();
                    if (dueDate.before(now)) {
                        overdue = "Y";
                    }

                    map.put("Overdue", overdue);
                } else { // do not filter overdue
                    map.put("Overdue", "Y");
                }

                result.add(map);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Fetches the few header columns used when another document refers to this invoice, matched by
     * primary key through queryForModel.
     */
    public Map<String, String> findHeaderForRef(String id) {
        return queryForModel("do_inv_hdr"
                , new String[]{"id", "inv_code", "doc_date", "branch_id", "userfield_02"}
                , "id = ?"
                , new QueryParams(id).toParams()
                , null
        );
    }

    /**
     * Fetches the amounts, quantity, unit rate, tax group and all eight discount percents of one
     * detail line, so another document can refer to it by id.
     */
    public Map<String, String> findDetailForRef(String id) {
        return queryForModel("do_inv_dtl"
                , new String[]{"id", "hdr_id", "tax_group_id", "item_id", "order_amt", "disc_amt", "tax_amt", "uom_rate", "qty", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08", "net_local_amt"}
                , "id = ?"
                , new QueryParams(id).toParams()
                , null
        );
    }
}
