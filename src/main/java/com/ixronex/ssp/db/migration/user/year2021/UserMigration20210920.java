/*
 * Adds two license number columns and two license expiry columns to customer. Each sits behind its
 * own columnExists check, so a database that already has some of them still gains the rest.
 */
package com.ixronex.ssp.db.migration.user.year2021;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20210920 extends BaseMigration {
	public UserMigration20210920(int version) {
		super(version);
	}
	
	@Override
	public void onMigrate() {
		if(!columnExists("customer", "license_no_01")) {
			db.execSQL("ALTER TABLE 'customer' ADD COLUMN 'license_no_01' TEXT DEFAULT '' ");
		}
		if(!columnExists("customer", "license_no_02")) {
			db.execSQL("ALTER TABLE 'customer' ADD COLUMN 'license_no_02' TEXT DEFAULT '' ");
		}
		if(!columnExists("customer", "license_expire_01")) {
			// Existing rows read the fixed timestamp text as their expiry, and NUMERIC affinity
			// keeps it as text because it is not a number.
			db.execSQL("ALTER TABLE 'customer' ADD COLUMN 'license_expire_01' NUMERIC DEFAULT '1970-01-01 00:00:00'");
		}
		if(!columnExists("customer", "license_expire_02")) {
			db.execSQL("ALTER TABLE 'customer' ADD COLUMN 'license_expire_02' NUMERIC DEFAULT '1970-01-01 00:00:00'");
		}
	}

}
