/*
 * Adds show_mobile_return to location when it is missing. Existing rows read the default 1, while
 * rows later inserted with an explicit NULL keep NULL.
 */
package com.ixronex.ssp.db.migration.user.year2022;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20220608 extends BaseMigration {
	public UserMigration20220608(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		if(!columnExists("location", "show_mobile_return")) {
			db.execSQL("ALTER TABLE 'location' ADD COLUMN 'show_mobile_return' NUMERIC DEFAULT 1 ");
		}
	}

}
