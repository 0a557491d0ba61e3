/*
 * Creates system_file when absent, with code, type, store_type, file_name and path, plus a src
 * column declared NONE.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230803 extends BaseMigration {
    public UserMigration20230803(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // Under SQLite's affinity rules, NONE matches no keyword and therefore gets NUMERIC
        // affinity. Blob values are stored unchanged, but text that looks like a number would be
        // converted.
        String sql = "CREATE TABLE IF NOT EXISTS system_file ("+
                "id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "code TEXT,"+
                "type INTEGER,"+
                "store_type INTEGER,"+
                "file_name TEXT,"+
                "src NONE,"+
                "path TEXT,"+
                "created NUMERIC,"+
                "createdby INTEGER,"+
                "updated NUMERIC,"+
                "updatedby INTEGER"+
                ");";
        db.execSQL(sql);
    }
}
