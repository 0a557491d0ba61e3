/*
 * Adds unit-of-measure id, rate and quantity columns to stk_transfer_dtl, each guarded by
 * columnExists.
 */
package com.ixronex.ssp.db.migration.user.year2022;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20220512 extends BaseMigration {
	public UserMigration20220512(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		if(!columnExists("stk_transfer_dtl", "uom_id")) {
			// SQLite accepts NOT NULL in ADD COLUMN only with a non-null default, and NUMERIC
			// affinity stores the text defaults '1' and '0.0000' as the integers 1 and 0.
			db.execSQL("ALTER TABLE 'stk_transfer_dtl' ADD COLUMN 'uom_id' INTEGER NOT NULL DEFAULT 0 ");
		}
		if(!columnExists("stk_transfer_dtl", "uom_rate")) {
			db.execSQL("ALTER TABLE 'stk_transfer_dtl' ADD COLUMN 'uom_rate' NUMERIC NOT NULL DEFAULT '1' ");
		}
		if(!columnExists("stk_transfer_dtl", "uom_qty")) {
			db.execSQL("ALTER TABLE 'stk_transfer_dtl' ADD COLUMN 'uom_qty' NUMERIC NOT NULL DEFAULT '0.0000' ");
		}
	}

}
