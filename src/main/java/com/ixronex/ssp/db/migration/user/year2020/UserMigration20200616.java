/*
 * Creates mobile_app_log, one entry per row with date, type, tag, message and user id as TEXT,
 * plus created/updated stamps and creator/updater ids.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20200616 extends BaseMigration {
    public UserMigration20200616(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // IF NOT EXISTS leaves any existing table as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS mobile_app_log (id INTEGER PRIMARY KEY," +
                "date TEXT," +
                "type TEXT," +
                "tag TEXT," +
                "message TEXT," +
                "user_id TEXT," +
                "created TEXT," +
                "updated TEXT," +
                "createdby INTEGER," +
                "updatedby INTEGER" +
                ");");
    }
}
