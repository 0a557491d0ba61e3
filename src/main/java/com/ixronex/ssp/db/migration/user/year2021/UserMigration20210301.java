/*
 * Adds an is_default integer column to reason, defaulting to 0. The columnExists guard keeps a
 * rerun from hitting SQLite's duplicate-column error.
 */
package com.ixronex.ssp.db.migration.user.year2021;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20210301 extends BaseMigration {
	public UserMigration20210301(int version) {
		super(version);
	}
	
	@Override
	public void onMigrate() {
		if(!columnExists("reason", "is_default")) {
			db.execSQL("ALTER TABLE 'reason' ADD COLUMN 'is_default' INTEGER DEFAULT 0");
		}
	}

}
