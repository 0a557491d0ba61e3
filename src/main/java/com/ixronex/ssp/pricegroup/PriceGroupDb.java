/*
 * Reads price groups from the local database through SspDb's query helpers, returning each group
 * as a map of id, code and description. find looks a group up by id, and findAll lists the
 * distinct groups that have at least one item_price row. findByDivision picks its join path from
 * SysSettings.getPriceGrpCusCat, which it reads on each call.
 */
package com.ixronex.ssp.pricegroup;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.settings.SysSettings;

import java.util.List;
import java.util.Map;

public class PriceGroupDb extends SspDb {
    /**
     * Built once in the constructor from the same context; findByDivision reads its price group
     * mode on every call.
     */
    private SysSettings sysSettings;

    public PriceGroupDb(Context context) {
        super(context);

        sysSettings = new SysSettings(context);
    }

    public Map<String, String> find(String id) {
        String[] projection = {"id", "code", "description"};
        String selection = "id = ?";
        QueryParams selectionArgs = new QueryParams(id);

        // Single-table lookup on price_group by id. What an unknown id returns is decided by
        // queryForModel's handling of zero rows.
        return queryForModel("price_group", projection, selection, selectionArgs.toParams(), null);
    }

    public List<Map<String, String>> findAll() {
        // The inner join keeps only groups referenced by item_price, and distinct collapses the
        // many item rows for a group into one.
        String query = "SELECT distinct pg.id, pg.code, pg.description " +
                        " FROM item_price AS ip" +
                        " INNER JOIN price_group pg ON pg.id = ip.price_group_id";

        QueryParams params = new QueryParams();

        // Each cursor row becomes a new ArrayMap, and map copies the three named columns into it.
        return queryForModels(query, params.toParams(), cursor -> {
            Map<String, String> model = new ArrayMap<>();
            map(cursor, model, new String[] {"id", "code", "description"});
            return model;
        });
    }

    public List<Map<String, String>> findByDivision(String divisionId) {
        // The base query starts from customer_division. Each case below appends joins and a WHERE
        // clause, and the number of ? placeholders must match the addParam calls made for that
        // case, in the same order.
        String query = "SELECT distinct pg.id, pg.code, pg.description FROM customer_division AS cd";

        QueryParams params = new QueryParams();
        // Modes 1, 2 and 3 resolve the group through the customer category, category 01 or
        // category 02 link tables. Mode 4 unions the division's direct group with the mode 1
        // category path. Any other value, 0 included, uses the group stored on customer_division.
        switch (sysSettings.getPriceGrpCusCat()) {
            default:
                params.addParam(divisionId);
                // pg.id > 0 drops rows where the left join found no group, since a null id fails
                // the comparison, and it also drops a group whose id is 0.
                query  += " LEFT JOIN price_group pg ON pg.id = cd.price_group_id " +
                            "WHERE cd.division_id = ? AND pg.id > 0 ";
                break;
            case 1:
                params.addParam(divisionId);
                params.addParam(divisionId);
                // pg.division_id IN (0, ?) accepts groups tied to this division or to division 0.
                // The two params fill the two placeholders in order.
                query += " LEFT JOIN customer c ON c.id = cd.customer_id" +
                        " LEFT JOIN price_group_customer_category cc ON cc.customer_category_id = c.category_id" +
                        " LEFT JOIN price_group pg ON pg.id = cc.price_group_id" +
                        " WHERE cd.division_id = ? AND pg.division_id IN (0, ?) AND pg.id > 0 ";
                break;
            case 2:
                params.addParam(divisionId);
                params.addParam(divisionId);
                query += " LEFT JOIN customer c ON c.id = cd.customer_id" +
                        " LEFT JOIN price_group_customer_category_1 cc1 ON cc1.customer_category_id = c.category_01_id" +
                        " LEFT JOIN price_group pg ON pg.id = cc1.price_group_id" +
                        " WHERE cd.division_id = ? AND pg.division_id IN (0, ?) AND pg.id > 0 ";
                break;
            case 3:
                params.addParam(divisionId);
                params.addParam(divisionId);
                query += " LEFT JOIN customer c ON c.id = cd.customer_id" +
                        " LEFT JOIN price_group_customer_category_2 cc2 ON cc2.customer_category_02_id = c.category_02_id" +
                        " LEFT JOIN price_group pg ON pg.id = cc2.price_group_id" +
                        " WHERE cd.division_id = ? AND pg.division_id IN (0, ?) AND pg.id > 0 ";
                break;
            case 4:
                // Three params: one for the first SELECT and two for the unioned one, matching the
                // three placeholders from left to right.
                params.addParam(divisionId);
                params.addParam(divisionId);
                params.addParam(divisionId);

                query  += " LEFT JOIN price_group pg ON pg.id = cd.price_group_id" +
                            " WHERE cd.division_id = ? AND pg.id > 0 ";
                // UNION, unlike UNION ALL, removes duplicates across both halves, so a group
                // reachable both directly and by category appears once.
                query += "UNION " +
                        "SELECT distinct pg.id, pg.code, pg.description FROM customer_division AS cd" +
                        " LEFT JOIN customer c ON c.id = cd.customer_id" +
                        " LEFT JOIN price_group_customer_category cc ON cc.customer_category_id = c.category_id" +
                        " LEFT JOIN price_group pg ON pg.id = cc.price_group_id" +
                        " WHERE cd.division_id = ? AND pg.division_id IN (0, ?) AND pg.id > 0 ";
                break;
        }

        // Rows are mapped the same way as in findAll, one ArrayMap per group.
        return queryForModels(query, params.toParams(), cursor -> {
            Map<String, String> model = new ArrayMap<>();
            map(cursor, model, new String[] {"id", "code", "description"});
            return model;
        });
    }
}
