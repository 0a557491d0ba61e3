/*
 * Creates delivery_assign, one row per date holding a driver and two delivery staff as integer
 * columns; IF NOT EXISTS makes a rerun harmless.
 */
package com.ixronex.ssp.db.migration.user.year2018;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20180327 extends BaseMigration{

    public UserMigration20180327(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        db.execSQL("CREATE TABLE IF NOT EXISTS delivery_assign (id INTEGER PRIMARY KEY," +
                "date TEXT," +
                "driver INTEGER," +
                "deliveryman_01 INTEGER," +
                "deliveryman_02 INTEGER" +
                ");");
    }
}
