/*
 * Queries delivery order headers for the list screen in two variants that share one select list
 * and one row mapping. findVanDO reads call_card_hdr rows of a single order type, and findDO reads
 * do_inv_hdr rows. Both join customer for code and name, and both join mobile_sync to keep only
 * rows that have a sync record; findDO also keeps status 5 rows. The division and customer filters
 * from the criteria are optional, and results come newest first.
 */
package com.ixronex.ssp.deliveryorder;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;

import java.util.ArrayList;
import java.util.List;

public class DeliveryOrderDb extends SspDb {

    public DeliveryOrderDb(Context ctx) {
        super(ctx);
    }

    public List<DeliveryOrder> findVanDO(DeliveryOrderCriteria criteria) {
        List<String> whereClause = new ArrayList<>();
        // Values must line up with placeholders in SQL order. CC goes to the ms.doc_type ? in the
        // join, which comes before the WHERE text, and c goes to h.order_type = ?. The division
        // and customer values follow in the order their clauses are added.
        QueryParams queryParams = new QueryParams("CC", "c");

        whereClause.add("h.order_type = ?");
        // Because mobile_sync is left joined, this condition keeps only headers that have a
        // matching sync row.
        whereClause.add("ms.id IS NOT NULL");

        // Each filter adds its clause and its value together, so the number of ? placeholders and
        // the number of parameters stay equal.
        if (criteria.getDivisionId() != null) {
            whereClause.add("h.division_id = ?");
            queryParams.addParam(criteria.getDivisionId());
        }

        if (criteria.getCustomerId() != null) {
            whereClause.add("h.customer_id = ?");
            queryParams.addParam(criteria.getCustomerId());
        }

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT h.id, h.doc_code, h.doc_date, h.net_amt, c.code, c.company_name, h.status, h.currency_id "
                + "FROM call_card_hdr h "
                + "LEFT JOIN customer c ON h.customer_id = c.id "
                + "LEFT JOIN mobile_sync ms ON ms.doc_type = ? AND ms.doc_id = h.id "
                 )
            .append(whereClause.isEmpty()? "": "WHERE " + TextUtils.join(" AND ", whereClause) + " ")
            .append("ORDER BY h.doc_date DESC, h.id DESC");

        // Column indexes in the mapper follow the SELECT order. Column 7 holds a currency id,
        // which is turned into a symbol by one lookup per row.
        return queryForModels(sql.toString(), queryParams.toParams(),
                cursor -> {
                    DeliveryOrder deliveryOrder = new DeliveryOrder();
                    deliveryOrder.setId(cursor.getString(0));
                    deliveryOrder.setDocCode(cursor.getString(1));
                    deliveryOrder.setDocDate(cursor.getString(2));
                    deliveryOrder.setNetAmt(cursor.getDouble(3));
                    deliveryOrder.setCustCode(cursor.getString(4));
                    deliveryOrder.setCustName(cursor.getString(5));
                    deliveryOrder.setStatus(cursor.getString(6));
                    deliveryOrder.setCurrencySymbol(findCurrencySymbol(cursor.getString(7)));
                    return deliveryOrder;
                });
    }

    public List<DeliveryOrder> findDO(DeliveryOrderCriteria criteria) {
        List<String> whereClause = new ArrayList<>();
        // Only one fixed value, DO, is given, for the ms.doc_type ? in the join; this query has no
        // order type filter.
        QueryParams queryParams = new QueryParams("DO");

        whereClause.add("h.do_code <> '-'");
        // Keeps synced rows, plus status 5 rows even when they have no sync record. Rows whose
        // do_code is '-' are left out.
        whereClause.add("(ms.id IS NOT NULL OR h.status = 5)");

        if (criteria.getDivisionId() != null) {
            whereClause.add("h.division_id = ?");
            queryParams.addParam(criteria.getDivisionId());
        }

        if (criteria.getCustomerId() != null) {
            whereClause.add("h.customer_id = ?");
            queryParams.addParam(criteria.getCustomerId());
        }

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT h.id, h.do_code, h.doc_date, h.net_amt, c.code, c.company_name, h.status, h.currency_id "
                + "FROM do_inv_hdr h "
                + "LEFT JOIN customer c ON h.customer_id = c.id "
                + "LEFT JOIN mobile_sync ms ON ms.doc_type = ? AND ms.doc_id = h.id ")
                .append(whereClause.isEmpty()? "": "WHERE " + TextUtils.join(" AND ", whereClause))
                .append("ORDER BY h.doc_date DESC, h.id DESC");

        return queryForModels(sql.toString(), queryParams.toParams(),
                cursor -> {
                    DeliveryOrder deliveryOrder = new DeliveryOrder();
                    deliveryOrder.setId(cursor.getString(0));
                    deliveryOrder.setDocCode(cursor.getString(1));
                    deliveryOrder.setDocDate(cursor.getString(2));
                    deliveryOrder.setNetAmt(cursor.getDouble(3));
                    deliveryOrder.setCustCode(cursor.getString(4));
                    deliveryOrder.setCustName(cursor.getString(5));
                    deliveryOrder.setStatus(cursor.getString(6));
                    deliveryOrder.setCurrencySymbol(findCurrencySymbol(cursor.getString(7)));
                    return deliveryOrder;
                });
    }
}
