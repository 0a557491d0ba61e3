/*
 * Creates sales_ret_image, which holds thumbnail and picture data keyed by dtl_id. It then indexes
 * dtl_id so that image lookups for one detail line avoid a full table scan.
 */
package com.ixronex.ssp.db.migration.user.year2022;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20220812 extends BaseMigration {
	public UserMigration20220812(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		db.execSQL("CREATE TABLE IF NOT EXISTS sales_ret_image (id INTEGER PRIMARY KEY AUTOINCREMENT,dtl_id INTEGER,thumbnail NONE,picture NONE,folder_type INTEGER DEFAULT 0,ext_thumbnail TEXT,ext_picture TEXT,created NUMERIC,createdby INTEGER,updated NUMERIC,updatedby INTEGER);");
		db.execSQL("CREATE INDEX IF NOT EXISTS sales_ret_dtl_img_ret_dtl_id ON sales_ret_image(dtl_id);");
	}

}
