/*
 * Creates item_favorite, linking item_id and customer_id, both stored as TEXT. Its id lacks
 * AUTOINCREMENT, so a deleted top id may be handed out again.
 */
package com.ixronex.ssp.db.migration.user.year2023;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230918 extends BaseMigration {
	public UserMigration20230918(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		db.execSQL("CREATE TABLE IF NOT EXISTS item_favorite (id INTEGER PRIMARY KEY,item_id TEXT,customer_id TEXT,created_date NUMERIC,created_by INTEGER,updated_date NUMERIC,updated_by INTEGER);");
	}
}
