/*
 * Sets location.show_mobile_return to 1 where it is NULL, matching the column default. Rows
 * holding 0 are untouched, and a rerun changes nothing.
 */
package com.ixronex.ssp.db.migration.user.year2022;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20220817 extends BaseMigration {
	public UserMigration20220817(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		db.execSQL("UPDATE location SET show_mobile_return = 1 WHERE show_mobile_return IS NULL");
	}

}
