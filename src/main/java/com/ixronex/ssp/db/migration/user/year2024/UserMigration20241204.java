/*
 * Creates spec_req_form_req_type with description, position and status columns plus audit fields.
 * IF NOT EXISTS makes a rerun a no-op, and a later migration in this set adds is_so_req to it.
 */
package com.ixronex.ssp.db.migration.user.year2024;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20241204 extends BaseMigration {
    public UserMigration20241204(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        String sql = "CREATE TABLE IF NOT EXISTS spec_req_form_req_type (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "description TEXT," +
                "position INTEGER," +
                "status INTEGER," +
                "created NUMERIC," +
                "createdby INTEGER," +
                "updated NUMERIC," +
                "updatedby INTEGER" +
                ");";

        db.execSQL(sql);
    }
}
