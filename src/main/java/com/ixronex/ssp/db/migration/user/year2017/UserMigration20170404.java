/*
 * Creates the mobile_dashboard table, which holds per-division monthly report figures, with the
 * quantity as NUMERIC and both amounts as TEXT.
 */
package com.ixronex.ssp.db.migration.user.year2017;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20170404 extends BaseMigration{

    public UserMigration20170404(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // IF NOT EXISTS turns a rerun into a no-op, and it also leaves an existing table with
        // other columns untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS mobile_dashboard (id INTEGER PRIMARY KEY," +
                "division_id INTEGER," +
                "month INTEGER," +
                "year INTEGER," +
                "report_name TEXT," +
                "group_by TEXT," +
                "qty NUMERIC," +
                "amt_before_tax TEXT," +
                "return_before_tax TEXT" +
                ");");
    }
}
