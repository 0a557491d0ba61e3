/*
 * Creates a composite index on debtor_trans over customer_id, sign and doc_date, and IF NOT EXISTS
 * makes a rerun harmless.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250513 extends BaseMigration {
    public UserMigration20250513(int newVersion) {
        super(newVersion);
    }

    @Override
    public void onMigrate() {
        db.execSQL("CREATE INDEX IF NOT EXISTS debtor_trans_debt_date ON debtor_trans(customer_id, sign, doc_date)");
    }
}
