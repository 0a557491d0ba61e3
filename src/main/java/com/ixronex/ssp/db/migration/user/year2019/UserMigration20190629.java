/*
 * Creates crash_log, which stores a message and a date as TEXT under an integer key; IF NOT EXISTS
 * makes a rerun harmless.
 */
package com.ixronex.ssp.db.migration.user.year2019;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20190629 extends BaseMigration {

    public UserMigration20190629(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        db.execSQL("CREATE TABLE IF NOT EXISTS crash_log (id INTEGER PRIMARY KEY," +
                "message TEXT," +
                "date TEXT" +
                ");");
    }
}
