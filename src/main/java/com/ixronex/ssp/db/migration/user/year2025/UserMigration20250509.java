/*
 * Adds a nullable phone_01 text column to confirm_customer only when columnExists reports it
 * missing, so a rerun does not fail.
 */
package com.ixronex.ssp.db.migration.user.year2025;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250509 extends BaseMigration {
    public UserMigration20250509(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        if (!columnExists("confirm_customer", "phone_01"))
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'phone_01' TEXT DEFAULT NULL ");
    }
}
