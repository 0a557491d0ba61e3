/*
 * Creates mobile_print_hist when it is absent: rows keyed by doc_type and doc_id, with a print
 * type, a print_date, and creation and update stamps.
 */
package com.ixronex.ssp.db.migration.user.year2023;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230721 extends BaseMigration {
	public UserMigration20230721(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		db.execSQL("CREATE TABLE IF NOT EXISTS mobile_print_hist (id INTEGER PRIMARY KEY AUTOINCREMENT,doc_type TEXT,doc_id INTEGER,type TEXT,print_date NUMERIC,created NUMERIC,createdby INTEGER,updated NUMERIC,updatedby INTEGER);");
	}
}
