/*
 * Creates the spec_req_form_req_type table with an auto-increment id, description, position,
 * status and audit columns. IF NOT EXISTS makes a rerun a no-op, and UserMigration20250718 later
 * adds is_so_req to this table.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20241204 extends BaseMigration {
    public UserMigration20241204(int newVersion) {
        super(newVersion);
    }

    @Override
    public void onMigrate() {
        String query = "CREATE TABLE IF NOT EXISTS spec_req_form_req_type (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "description TEXT," +
                "position INTEGER," +
                "status INTEGER," +
                "created NUMERIC," +
                "createdby INTEGER," +
                "updated NUMERIC," +
                "updatedby INTEGER" +
                ");";
        db.execSQL(query);
    }
}
