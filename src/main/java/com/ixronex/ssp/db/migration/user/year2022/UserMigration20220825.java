/*
 * Creates user_ref, a table of usernames with creation and update stamps and user ids. IF NOT
 * EXISTS leaves an existing table as it is.
 */
package com.ixronex.ssp.db.migration.user.year2022;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20220825 extends BaseMigration {
	public UserMigration20220825(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		db.execSQL("CREATE TABLE IF NOT EXISTS user_ref (id INTEGER PRIMARY KEY AUTOINCREMENT,username TEXT,created NUMERIC,createdby INTEGER,updated NUMERIC,updatedby INTEGER);");
	}

}
