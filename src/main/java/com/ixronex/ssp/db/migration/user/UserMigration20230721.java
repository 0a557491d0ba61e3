/*
 * Creates mobile_print_hist when absent, holding doc_type, doc_id, type and print_date with
 * created/createdby/updated/updatedby columns. No index is created on doc_type or doc_id, so
 * lookups by document scan the whole table.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230721 extends BaseMigration {
    public UserMigration20230721(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        String sql = "CREATE TABLE IF NOT EXISTS mobile_print_hist ("+
                        "id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                        "doc_type TEXT,"+
                        "doc_id INTEGER,"+
                        "type TEXT,"+
                        "print_date NUMERIC,"+
                        "created NUMERIC,"+
                        "createdby INTEGER,"+
                        "updated NUMERIC,"+
                        "updatedby INTEGER"+
                        ");";
        db.execSQL(sql);
    }
}
