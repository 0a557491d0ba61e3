/*
 * Adds ref_code to sync_report_log only when columnExists reports it absent, so a table that
 * already has the column is left unchanged.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20221206 extends BaseMigration {
    public UserMigration20221206(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        if (!columnExists("sync_report_log", "ref_code")) {
            db.execSQL("ALTER TABLE 'sync_report_log' ADD COLUMN 'ref_code' TEXT DEFAULT '' ");
        }
    }
}
