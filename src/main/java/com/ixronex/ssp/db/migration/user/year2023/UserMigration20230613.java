/*
 * Adds fcm_token and db_uuid text columns to mobile_profile through addColumn, each with an
 * explicit NULL default.
 */
package com.ixronex.ssp.db.migration.user.year2023;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230613 extends BaseMigration {
	public UserMigration20230613(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		addColumn("mobile_profile", "fcm_token", "TEXT DEFAULT NULL");
		addColumn("mobile_profile", "db_uuid", "TEXT DEFAULT NULL");
	}
}
