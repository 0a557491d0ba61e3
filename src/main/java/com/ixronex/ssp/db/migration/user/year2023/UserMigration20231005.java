/*
 * Creates mo_print_template, holding a name, doc_type, printer_type and code. Unlike most tables
 * here, its stamp columns are named created_date and updated_date rather than created and updated.
 */
package com.ixronex.ssp.db.migration.user.year2023;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20231005 extends BaseMigration {
	public UserMigration20231005(int version) {
		super(version);
	}

	@Override
	public void onMigrate() {
		db.execSQL("CREATE TABLE IF NOT EXISTS mo_print_template (id INTEGER PRIMARY KEY,name TEXT,doc_type TEXT,printer_type TEXT,code TEXT,created_date NUMERIC,created_by INTEGER,updated_date NUMERIC,updated_by INTEGER);");
	}
}
