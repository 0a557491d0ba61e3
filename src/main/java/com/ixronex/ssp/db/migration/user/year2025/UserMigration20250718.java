/*
 * Adds an is_so_req column, declared INT DEFAULT 1, to spec_req_form_req_type when columnExists
 * reports it missing, so existing rows read back 1.
 */
package com.ixronex.ssp.db.migration.user.year2025;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250718 extends BaseMigration {
    public UserMigration20250718(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        if (!columnExists("spec_req_form_req_type", "is_so_req"))
            db.execSQL("ALTER TABLE 'spec_req_form_req_type' ADD COLUMN 'is_so_req' INT DEFAULT 1 ");
    }
}
