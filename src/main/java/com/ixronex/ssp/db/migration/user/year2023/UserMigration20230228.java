/*
 * Adds def_location_from and def_location_to to stk_consignment_hdr without a guard, so SQLite
 * raises an error if the table is missing or already has either column.
 */
package com.ixronex.ssp.db.migration.user.year2023;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230228 extends BaseMigration {
	public UserMigration20230228(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		db.execSQL("ALTER TABLE stk_consignment_hdr ADD COLUMN def_location_from TEXT");
		db.execSQL("ALTER TABLE stk_consignment_hdr ADD COLUMN def_location_to TEXT");
	}

}
