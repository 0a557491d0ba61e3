/*
 * Creates system_file, holding a code, type, store_type, file_name, a src column declared NONE and
 * a path, plus creation and update stamps.
 */
package com.ixronex.ssp.db.migration.user.year2023;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230803 extends BaseMigration {
	public UserMigration20230803(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		db.execSQL("CREATE TABLE IF NOT EXISTS system_file (id INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,type INTEGER,store_type INTEGER,file_name TEXT,src NONE,path TEXT,created NUMERIC,createdby INTEGER,updated NUMERIC,updatedby INTEGER);");
	}
}
