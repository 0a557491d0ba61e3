/*
 * Adds a type column to sync_log only if it is missing, marking every existing row 'UD' while
 * later inserts without a type get 'UP'.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20201027 extends BaseMigration {
    public UserMigration20201027(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        if (!columnExists("sync_log", "type")) {
            // The column DEFAULT fills old rows with 'UP', so the UPDATE is what relabels them;
            // the columnExists guard keeps a rerun from relabelling newer rows.
            db.execSQL("ALTER TABLE sync_log ADD COLUMN type TEXT DEFAULT 'UP'");
            db.execSQL("UPDATE sync_log SET type = 'UD'");
        }
    }
}
