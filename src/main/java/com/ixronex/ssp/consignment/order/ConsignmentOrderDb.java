/*
 * Database access for listing consignment orders. findOrders builds a filtered SELECT over
 * call_card_hdr, joined to customer and mobile_sync. It binds the parameters in the order their
 * placeholders appear and maps each row to a string map.
 */
package com.ixronex.ssp.consignment.order;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConsignmentOrderDb extends SspDb {

    public ConsignmentOrderDb(Context context) {
        super(context);
    }

    public List<Map<String, String>> findOrders(String divId, String custId) {
        StringBuilder qry = new StringBuilder();
        List<String> qryCond = new ArrayList<>();
        // Binds ms.doc_type first, then t.order_type
        QueryParams sp = new QueryParams("CC", "f");

        // With the LEFT JOIN on mobile_sync, this condition keeps only headers that have a sync
        // record of the bound doc type.
        qryCond.add("ms.id IS NOT NULL");
        qryCond.add("t.order_type = ?");

        // Each optional filter adds its condition and its value together. The JOIN placeholder
        // comes before the WHERE, so the constructor values must stay first and these must follow
        // in condition order.
        if (divId != null && !divId.isEmpty()) {
            qryCond.add("t.division_id = ?");
            sp.addParam(divId);
        }

        if (custId != null && !custId.isEmpty()) {
            qryCond.add("t.customer_id = ?");
            sp.addParam(custId);
        }

        qry.append("SELECT ")
           .append("t.id, ")
           .append("t.doc_date, ")
           .append("t.doc_code, ")
           .append("t.net_amt, ")
           .append("t.status, ")
           .append("c.code, ")
           .append("c.company_name")
           .append(" FROM ")
           .append("call_card_hdr t ")
           .append("LEFT JOIN ")
           .append("customer c ON t.customer_id = c.id ")
           .append("LEFT JOIN ")
           .append("mobile_sync ms ON ms.doc_id = t.id AND ms.doc_type = ? ");
        if (!qryCond.isEmpty()) {
            qry.append("WHERE ").append(String.join(" AND ", qryCond)).append(" ");
        }
        qry.append("ORDER BY ")
           .append("t.id DESC");

        // Columns are read by position, so the indexes below must match the order of the SELECT
        // list.
        return queryForModels(qry.toString(), sp.toParams(), c -> {
            Map<String, String> mp = new ArrayMap<>();

            mp.put("id", c.getString(0));
            mp.put("doc_date", c.getString(1));
            mp.put("doc_code", c.getString(2));
            mp.put("net_amt", c.getString(3));
            mp.put("status", c.getString(4));
            // Customer columns are keyed as CustomerModel.CONTENT_URI plus a column suffix, so
            // callers must read them under these prefixed keys.
            mp.put(CustomerModel.CONTENT_URI + "/code", c.getString(5));
            mp.put(CustomerModel.CONTENT_URI + "/company_name", c.getString(6));

            return mp;
        });
    }
}
