/*
 * Creates mo_print_template when absent, holding name, doc_type, printer_type and code with
 * created_date/created_by and updated_date/updated_by audit columns. Because id is INTEGER PRIMARY
 * KEY without AUTOINCREMENT, SQLite may reuse the id of a deleted highest row.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20231005 extends BaseMigration {
    public UserMigration20231005(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        String sql = "CREATE TABLE IF NOT EXISTS mo_print_template ("+
                        "id INTEGER PRIMARY KEY,"+
                        "name TEXT,"+
                        "doc_type TEXT,"+
                        "printer_type TEXT,"+
                        "code TEXT,"+
                        "created_date NUMERIC,"+
                        "created_by INTEGER,"+
                        "updated_date NUMERIC,"+
                        "updated_by INTEGER"+
                        ");";
        db.execSQL(sql);
    }
}
