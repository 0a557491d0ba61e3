/*
 * Adds an integer is_temp column to inventory with default 0, so existing rows read 0, and the
 * columnExists guard skips it on a rerun.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250603 extends BaseMigration {
    public UserMigration20250603(int newVersion) {
        super(newVersion);
    }

    @Override
    public void onMigrate() {
        if (!columnExists("inventory", "is_temp")) {
            db.execSQL("ALTER TABLE 'inventory' ADD COLUMN 'is_temp' INT DEFAULT 0 ");
        }
    }
}
