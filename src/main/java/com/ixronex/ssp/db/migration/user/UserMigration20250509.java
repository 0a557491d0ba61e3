/*
 * Adds a nullable TEXT column phone_01 to confirm_customer. The ALTER is skipped when columnExists
 * finds the column already there, so a rerun does not fail.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250509 extends BaseMigration {
    public UserMigration20250509(int newVersion) {
        super(newVersion);
    }

    @Override
    public void onMigrate() {
        if (!columnExists("confirm_customer", "phone_01")) {
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'phone_01' TEXT DEFAULT NULL ");
        }
    }
}
