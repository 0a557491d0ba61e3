/*
 * Adds discount percent slots 09 to 12 to both sales_ret_dtl and rr_cn_dtl through the addColumn
 * helper.
 */
package com.ixronex.ssp.db.migration.user.year2022;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20221230 extends BaseMigration {
	public UserMigration20221230(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		// The third argument carries the column type and its DEFAULT 0 clause together as one
		// string, separate from the table and column names.
		addColumn("sales_ret_dtl", "disc_percent_09", "NUMERIC DEFAULT 0");
		addColumn("sales_ret_dtl", "disc_percent_10", "NUMERIC DEFAULT 0");
		addColumn("sales_ret_dtl", "disc_percent_11", "NUMERIC DEFAULT 0");
		addColumn("sales_ret_dtl", "disc_percent_12", "NUMERIC DEFAULT 0");
		addColumn("rr_cn_dtl", "disc_percent_09", "NUMERIC DEFAULT 0");
		addColumn("rr_cn_dtl", "disc_percent_10", "NUMERIC DEFAULT 0");
		addColumn("rr_cn_dtl", "disc_percent_11", "NUMERIC DEFAULT 0");
		addColumn("rr_cn_dtl", "disc_percent_12", "NUMERIC DEFAULT 0");
	}
}
