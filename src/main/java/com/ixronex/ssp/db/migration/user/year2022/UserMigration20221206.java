/*
 * Adds ref_code to sync_report_log when it is absent. A table built by the CREATE statement in
 * this set already has that column, so in that case nothing runs.
 */
package com.ixronex.ssp.db.migration.user.year2022;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20221206 extends BaseMigration {
	public UserMigration20221206(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		if(!columnExists("sync_report_log", "ref_code")) {
			db.execSQL("ALTER TABLE 'sync_report_log' ADD COLUMN 'ref_code' TEXT DEFAULT '' ");
		}
	}

}
