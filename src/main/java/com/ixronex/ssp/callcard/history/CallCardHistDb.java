/*
 * Reads call card headers from the local database for the history and upload screens. Each query
 * builds its SQL with optional filters and adds bind values in the same order as their
 * placeholders, then turns each cursor row into a string map. Customer and currency columns are
 * keyed with their model's CONTENT_URI prefix so screens can read them by those qualified keys.
 */
package com.ixronex.ssp.callcard.history;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;

import java.util.List;
import java.util.Map;

public class CallCardHistDb extends SspDb {
    private static final String TAG = "CallCardHistDb";

    public CallCardHistDb(Context context) {
        super(context);
    }

    /**
     * Returns one map per call card for a division and salesman, newest id first and then by
     * customer code; a null customerId lists every customer's cards.
     */
    public List<Map<String, String>> findCallCardsHistory(String divisionId, String customerId, String salesmanId) {
        boolean isFindByCustomer = customerId != null;

        // The LEFT JOINs keep a card whose customer or currency row is missing, and those keys
        // then map to null.
        String sql = new StringBuilder("SELECT h.id, h.doc_code, h.doc_date, h.ref_code, h.net_amt, c.code, c.company_name, c.company_name_01, cur.symbol, h.disc_percent_01, h.disc_percent_02, h.disc_percent_03, h.disc_percent_04, h.status, h.disc_amt ")
                .append("FROM call_card_hdr_c h ")
                .append("LEFT JOIN customer c ON c.id = h.customer_id ")
                .append("LEFT JOIN currency cur ON cur.id = h.currency_id ")
                .append("WHERE h.division_id = ? AND h.salesman_id = ? ")
                .append(isFindByCustomer ? "AND h.customer_id = ? " : "")
                .append("ORDER BY h.id DESC, c.code ASC")
                .toString();

        // Bind values must follow placeholder order: division, then salesman, then the optional
        // customer.
        QueryParams qp = new QueryParams(divisionId, salesmanId);

        if (isFindByCustomer) {
            qp.addParam(customerId);
        }

        // Column indexes below follow the SELECT list, so adding or moving a column means
        // renumbering every get that follows it.
        return queryForModels(sql, qp.toParams(), cursor -> {
            Map<String, String> model = new ArrayMap<>();

            model.put("id", cursor.getString(0));
            model.put("doc_code", cursor.getString(1));
            model.put("doc_date", cursor.getString(2));
            model.put("ref_code", cursor.getString(3));
            // String.valueOf turns a NULL amount into the text "null" rather than null; disc_amt
            // below is handled the same way.
            model.put("net_amt", String.valueOf(cursor.getString(4)));
            model.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(5));
            model.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(6));
            model.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(7));
            model.put(CurrencyModel.CONTENT_URI + "/symbol", cursor.getString(8));
            model.put("disc_percent_01", cursor.getString(9));
            model.put("disc_percent_02", cursor.getString(10));
            model.put("disc_percent_03", cursor.getString(11));
            model.put("disc_percent_04", cursor.getString(12));
            model.put("status", cursor.getString(13));
            model.put("disc_amt", String.valueOf(cursor.getString(14)));

            return model;
        });
    }

    /**
     * Lists the call cards still queued for upload (a mobile_sync row of type "CC") of one order
     * type, highest id first, with the same columns as findCallCardsHistory. A null divisionId or
     * customerId drops that filter.
     */
    public List<Map<String, String>> findUnsyncCallCards(String divisionId, String customerId, String orderType) {
        String sql = "SELECT h.id, h.doc_code, h.doc_date, h.ref_code, h.net_amt, c.code, c.company_name, c.company_name_01, h.order_type, h.customer_id, h.status "
                + "FROM call_card_hdr h JOIN mobile_sync s ON s.doc_id = h.id AND s.doc_type = ? "
                + "LEFT JOIN customer c ON c.id = h.customer_id WHERE h.order_type = ? "
                + (divisionId != null ? "AND h.division_id = ? " : "")
                + (customerId != null ? "AND h.customer_id = ? " : "")
                + "ORDER BY h.id DESC";
        // "CC" comes first because the join's doc_type placeholder appears in the SQL before the
        // order_type one.
        QueryParams qp = new QueryParams("CC", orderType);
        if (divisionId != null) qp.addParam(divisionId);
        if (customerId != null) qp.addParam(customerId);

        return queryForModels(sql, qp.toParams(), cursor -> {
            Map<String, String> model = new ArrayMap<>();
            // The keys are in SELECT column order, so keys[i] names column i, for example keys[8]
            // is "order_type".
            String[] keys = {"id", "doc_code", "doc_date", "ref_code", "net_amt", CustomerModel.CONTENT_URI + "/code",
                    CustomerModel.CONTENT_URI + "/company_name", CustomerModel.CONTENT_URI + "/company_name_01", "order_type", "customer_id", "status"};
            for (int i = 0; i < keys.length; i++) model.put(keys[i], cursor.getString(i));
            return model;
        });
    }
}
