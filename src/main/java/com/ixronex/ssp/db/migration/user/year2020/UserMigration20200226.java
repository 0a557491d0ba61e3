/*
 * Creates mobile_route_plan_summary, one row per date with four integer counts: effective,
 * completed, scheduled and unscheduled.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20200226 extends BaseMigration {
    public UserMigration20200226(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // IF NOT EXISTS leaves any existing table as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS mobile_route_plan_summary (id INTEGER PRIMARY KEY," +
                "date TEXT," +
                "effective INTEGER," +
                "completed INTEGER," +
                "scheduled INTEGER," +
                "unscheduled INTEGER" +
                ");");
    }
}
