/*
 * Adds an is_temp column defaulting to 0 to inventory when columnExists reports it missing. The
 * INT type gives it integer affinity.
 */
package com.ixronex.ssp.db.migration.user.year2025;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250603 extends BaseMigration {
    public UserMigration20250603(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        if (!columnExists("inventory", "is_temp"))
            db.execSQL("ALTER TABLE 'inventory' ADD COLUMN 'is_temp' INT DEFAULT 0 ");
    }
}
