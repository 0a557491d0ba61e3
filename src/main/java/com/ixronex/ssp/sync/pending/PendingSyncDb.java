/*
 * Counts locally stored documents waiting in the mobile_sync queue, plus queue entries that have
 * error log rows, for the pending-sync screen. Most per-type counts join mobile_sync to a document
 * header table on doc_id and filter by a fixed doc_type code, sometimes also by an order_type
 * code. They add a division filter only when the criteria carries a division id. SQL text and
 * bound parameters are built side by side, so every "?" must be matched by a parameter added in
 * the same order. The per-type methods hand their SQL to the inherited countQuery, while the two
 * totals run their own cursor.
 */
package com.ixronex.ssp.sync.pending;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PendingSyncDb extends SspDb {
    private static final String TAG = "PendingSyncDb";

    public PendingSyncDb(Context context) {
        super(context);
    }
    
    /**
     * Counts every row in mobile_sync with no filter. It returns 0 when the connection cannot be
     * opened, when the query throws (the exception is only logged), or when no row comes back. The
     * cursor is closed in finally on every path, including the return from inside try.
     */
    public int getTotalPending() {
        if (!initDbConnection()) {
            return 0;
        }
        Cursor crs        = null;

        try {
            QueryParams queryParams = new QueryParams();
            crs = db.rawQuery(
                    "SELECT count(*) as total " +
                            "FROM mobile_sync m ",
                    queryParams.toParams());

            if (crs.moveToNext()) {
                return crs.getInt(0);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(crs);
        }

        return 0;
    }

    /**
     * Counts queue entries, not log rows. The inner query keeps mobile_sync rows matched by doc
     * type and doc id to at least one sync_report_log row with level "E", and GROUP BY m.id
     * collapses duplicates, so an entry with three such rows adds 1. Testing d.id IS NOT NULL
     * drops entries with no log row. Failure and empty results return 0, as in getTotalPending.
     */
    public int getTotalError() {
        if (!initDbConnection()) {
            return 0;
        }
        Cursor crs        = null;

        try {
            QueryParams queryParams = new QueryParams("E");
            crs = db.rawQuery(
                    "SELECT count(*) as total " +
                            "FROM (" +
                                "SELECT m.id FROM mobile_sync m LEFT JOIN sync_report_log d ON d.ref_type = m.doc_type AND d.ref_id = m.doc_id " +
                                    "WHERE d.id IS NOT NULL AND d.level = ? GROUP BY m.id" +
                            ")",
                    queryParams.toParams());

            if (crs.moveToNext()) {
                return crs.getInt(0);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(crs);
        }

        return 0;
    }

    /**
     * Counts sales order headers with status "5" whose salesman is MyApplication.USER_ID. The
     * division placeholder is appended only when a division id is given, and its value is added
     * after the two fixed values to match the placeholder order.
     */
    public int getProposedSalesOrder(PendingSyncCriteria criteria) {
        String sql = "" +
                "SELECT count(*) FROM sales_odr_hdr t " +
                        "WHERE t.status == ? AND t.salesman_id = ? " +
                            (criteria.getDivisionId() != null ? "AND t.division_id = ? " : "");

        QueryParams queryParams = new QueryParams("5", MyApplication.USER_ID);
        if (criteria.getDivisionId() != null) {
            queryParams.addParam(criteria.getDivisionId());
        }
        return countQuery(sql, queryParams.toParams());
    }

    /**
     * Status 5 is written into the SQL rather than bound, so the parameter list holds only the
     * optional division id and may be empty. No salesman filter is applied here.
     */
    public int getProposedCallCard(PendingSyncCriteria criteria) {
        String sql = "" +
                "SELECT count(*) FROM call_card_hdr t " +
                        "WHERE t.status == 5 " +
                            (criteria.getDivisionId() != null ? "AND t.division_id = ? " : "");

        QueryParams queryParams = new QueryParams();
        if (criteria.getDivisionId() != null) {
            queryParams.addParam(criteria.getDivisionId());
        }
        return countQuery(sql, queryParams.toParams());
    }

    /**
     * Shared by the document types that have no order-type split. The table name is concatenated
     * into the SQL, and every caller passes a fixed literal, while cb is bound as the doc_type.
     * Because s.id must be non-null, a header counts only when a matching queue entry exists, and
     * a header matched by two entries counts twice.
     */
    private int getPendingSyncCountSql(String table, String cb, PendingSyncCriteria criteria) {
        String sql = "" +
                "SELECT count(*) FROM " + table + " t LEFT JOIN mobile_sync s ON t.id = s.doc_id AND s.doc_type = ? " +
                        "WHERE s.id IS NOT NULL " +
                            (criteria.getDivisionId() != null ? "AND t.division_id = ? " : "");

        QueryParams queryParams = new QueryParams(cb);
        if (criteria.getDivisionId() != null) {
            queryParams.addParam(criteria.getDivisionId());
        }

        return countQuery(sql, queryParams.toParams());
    }

    /**
     * Driven from mobile_sync: each "SO" entry is joined to its header. The order_type test on the
     * joined table discards entries with no header, because a missing header leaves t.order_type
     * null.
     */
    public int getPendingSalesOrder(PendingSyncCriteria criteria) {
        String sql = "" +
                "SELECT count(*) FROM mobile_sync s LEFT JOIN sales_odr_hdr t ON t.id = s.doc_id " +
                        "WHERE s.id IS NOT NULL AND s.doc_type = ? AND t.order_type = ? " +
                            (criteria.getDivisionId() != null ? "AND t.division_id = ? " : "");

        QueryParams queryParams = new QueryParams("SO", "m");
        if (criteria.getDivisionId() != null) {
            queryParams.addParam(criteria.getDivisionId());
        }
        return countQuery(sql, queryParams.toParams());
    }

    public int getPendingCallCard(PendingSyncCriteria criteria) {
        String sql = "" +
                "SELECT count(*) FROM mobile_sync s LEFT JOIN call_card_hdr t ON t.id = s.doc_id " +
                        "WHERE s.id IS NOT NULL AND s.doc_type = ? AND t.order_type = ? " +
                            (criteria.getDivisionId() != null ? "AND t.division_id = ? " : "");

        QueryParams queryParams = new QueryParams("CC", "m");
        if (criteria.getDivisionId() != null) {
            queryParams.addParam(criteria.getDivisionId());
        }
        return countQuery(sql, queryParams.toParams());
    }

    /**
     * With a single bound value, "IN (?)" matches only order type "a".
     */
    public int getPendingVanSales(PendingSyncCriteria criteria) {
        String sql = "" +
                "SELECT count(*) FROM mobile_sync s LEFT JOIN call_card_hdr t ON t.id = s.doc_id " +
                        "WHERE s.id IS NOT NULL AND s.doc_type = ? AND t.order_type IN (?) " +
                            (criteria.getDivisionId() != null ? "AND t.division_id = ? " : "");

        QueryParams queryParams = new QueryParams("CC", "a");
        if (criteria.getDivisionId() != null) {
            queryParams.addParam(criteria.getDivisionId());
        }
        return countQuery(sql, queryParams.toParams());
    }

    /**
     * There is no order-type test here, so when no division is given, "DO" entries without a
     * do_inv_hdr row are still counted. The division test drops them once a division id is
     * present.
     */
    public int getPendingDO(PendingSyncCriteria criteria) {
        String sql = "" +
                "SELECT count(*) FROM mobile_sync s LEFT JOIN do_inv_hdr t ON t.id = s.doc_id " +
                        "WHERE s.id IS NOT NULL AND s.doc_type = ? " +
                            (criteria.getDivisionId() != null ? "AND t.division_id = ? " : "");

        QueryParams queryParams = new QueryParams("DO");
        if (criteria.getDivisionId() != null) {
            queryParams.addParam(criteria.getDivisionId());
        }
        return countQuery(sql, queryParams.toParams());
    }

    public int getPendingCN(PendingSyncCriteria criteria) {
        String sql = "" +
                "SELECT count(*) FROM mobile_sync s LEFT JOIN rr_cn_hdr t ON t.id = s.doc_id " +
                        "WHERE s.id IS NOT NULL AND s.doc_type = ? " +
                            (criteria.getDivisionId() != null ? "AND t.division_id = ? " : "");

        QueryParams queryParams = new QueryParams("CN");
        if (criteria.getDivisionId() != null) {
            queryParams.addParam(criteria.getDivisionId());
        }
        return countQuery(sql, queryParams.toParams());
    }

    public int getPendingCollection(PendingSyncCriteria criteria) {
        return getPendingSyncCountSql("debtor_payment_hdr", "RE", criteria);
    }

    public int getPendingSR(PendingSyncCriteria criteria) {
        return getPendingSR(criteria, "m");
    }

    public int getPendingVanSR(PendingSyncCriteria criteria) {
        return getPendingSR(criteria, "v");
    }

    /**
     * The doc_type condition is always added first, so WHERE is always emitted, and a null
     * orderType drops only the order-type filter. For example, orderType "v" with division 7 gives
     * "WHERE s.doc_type = ? AND t.order_type = ? AND t.division_id = ?" with parameters SR, v, 7.
     * Each parameter is added in the same step as its condition.
     */
    public int getPendingSR(PendingSyncCriteria criteria, String orderType) {
        List<String> whereClause = new ArrayList<>();
        QueryParams queryParams = new QueryParams("SR");

        whereClause.add("s.doc_type = ?");
        if (orderType != null) {
            whereClause.add("t.order_type = ?");
            queryParams.addParam(orderType);
        }

        if (criteria.getDivisionId() != null) {
            whereClause.add("t.division_id = ?");
            queryParams.addParam(criteria.getDivisionId());
        }

        String sql = "" +
                "SELECT count(*) FROM mobile_sync s LEFT JOIN sales_ret_hdr t ON t.id = s.doc_id " +
                        (whereClause.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", whereClause) + " ");

        return countQuery(sql, queryParams.toParams());
    }

    public int getPendingCheckin(PendingSyncCriteria criteria) {
        return getPendingSyncCountSql("location_check_in", "GEO", criteria);
    }

    public int getPendingGoodsReplacement(PendingSyncCriteria criteria) {
        return getPendingSyncCountSql("goods_replacement_hdr", "IE", criteria);
    }

    public int getPendingSRF(PendingSyncCriteria criteria) {
        return getPendingSyncCountSql("spec_req_form_hdr", "SRF", criteria);
    }

    public int getPendingConsignment(PendingSyncCriteria criteria) {
        return getPendingSyncCountSql("stk_consignment_hdr", "ID", criteria);
    }

    /**
     * Same pattern as the call card count, bound to order type "f".
     */
    public int getPendingConsignmentOrder(PendingSyncCriteria criteria) {
        String sql = "" +
                "SELECT count(*) FROM mobile_sync s LEFT JOIN call_card_hdr t ON t.id = s.doc_id " +
                        "WHERE s.id IS NOT NULL AND s.doc_type = ? AND t.order_type = ? " +
                            (criteria.getDivisionId() != null ? "AND t.division_id = ? " : "");

        QueryParams queryParams = new QueryParams("CC", "f");
        if (criteria.getDivisionId() != null) {
            queryParams.addParam(criteria.getDivisionId());
        }
        return countQuery(sql, queryParams.toParams());
    }

    public int getPendingConsignmentReturn(PendingSyncCriteria criteria) {
        return getPendingSyncCountSql("stk_consignment_ret_hdr", "IX", criteria);
    }
}
