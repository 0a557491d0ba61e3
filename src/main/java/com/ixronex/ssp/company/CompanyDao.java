/*
 * Returns the companies a user can reach through division membership. The subquery collects the
 * distinct company ids of divisions that have a user_division row for the user, and the outer
 * query returns each such company's id, code and company_name.
 */
package com.ixronex.ssp.company;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;

import java.util.List;
import java.util.Map;

public class CompanyDao extends SspDb {
    public CompanyDao(Context context) {
        super(context);
    }

    public List<Map<String, String>> findAll(String userId) {
        String sql = "SELECT id, code, company_name FROM company WHERE id IN (" +
                "SELECT distinct d.company_id FROM division d LEFT JOIN user_division ud ON ud.division_id = d.id " +
                "WHERE ud.user_id = ? )";

        return queryForListMap(
                sql,
                new QueryParams(userId).toParams(),
                (cursor) -> {
                    // Column indexes 0 to 2 follow the order of the SELECT list.
                    Map<String, String> item = new ArrayMap<>();
                    item.put("id", cursor.getString(0));
                    item.put("code", cursor.getString(1));
                    item.put("company_name", cursor.getString(2));

                    return item;
                }
                );
    }
}
