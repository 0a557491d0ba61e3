/*
 * Adds sync_id to location_check_in only if it is missing, so a rerun does nothing.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20201221 extends BaseMigration {
    public UserMigration20201221(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        if (! columnExists("location_check_in", "sync_id")) {
            // DEFAULT 0 gives each existing row sync_id 0 instead of NULL.
            db.execSQL("ALTER TABLE 'location_check_in' ADD COLUMN 'sync_id' INTEGER DEFAULT 0");
        }
    }
}
