/*
 * Adds is_so_req to spec_req_form_req_type with default 1, so existing rows read 1, and the
 * columnExists guard skips it on a rerun.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250718 extends BaseMigration {
    public UserMigration20250718(int newVersion) {
        super(newVersion);
    }

    @Override
    public void onMigrate() {
        if (!columnExists("spec_req_form_req_type", "is_so_req")) {
            db.execSQL("ALTER TABLE 'spec_req_form_req_type' ADD COLUMN 'is_so_req' INT DEFAULT 1 ");
        }
    }
}
