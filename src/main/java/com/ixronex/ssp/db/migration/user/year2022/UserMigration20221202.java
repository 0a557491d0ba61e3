/*
 * Creates sync_report_log, keyed by session, with a required date, type and level. Its plain
 * INTEGER PRIMARY KEY has no AUTOINCREMENT, so SQLite may reuse the id of a deleted top row.
 */
package com.ixronex.ssp.db.migration.user.year2022;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20221202 extends BaseMigration {
	public UserMigration20221202(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		db.execSQL("CREATE TABLE IF NOT EXISTS sync_report_log (id INTEGER PRIMARY KEY,session_id TEXT NOT NULL,date NUMERIC NOT NULL, type TEXT NOT NULL, ref_type TEXT, ref_code TEXT DEFAULT '', ref_id INTEGER DEFAULT 0, level TEXT NOT NULL, message TEXT DEFAULT '');");
	}

}
