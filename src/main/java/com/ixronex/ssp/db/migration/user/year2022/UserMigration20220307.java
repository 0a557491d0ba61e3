/*
 * Adds a numeric foc_qty column to promotion_hdr only when columnExists reports it absent;
 * existing promotions read 0 in it.
 */
package com.ixronex.ssp.db.migration.user.year2022;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20220307 extends BaseMigration {
	public UserMigration20220307(int version) {
		super(version);
	}
	
	@Override
	public void onMigrate() {
		if(!columnExists("promotion_hdr", "foc_qty")) {
			db.execSQL("ALTER TABLE 'promotion_hdr' ADD COLUMN 'foc_qty' NUMERIC DEFAULT 0 ");
		}
	}

}
