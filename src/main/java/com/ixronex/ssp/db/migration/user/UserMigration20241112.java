/*
 * Adds two TEXT columns, branch_code_2 and branch_name_2, to customer_branch, calling the
 * BaseMigration addColumn helper once for each column.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20241112 extends BaseMigration {
    public UserMigration20241112(int newVersion) {
        super(newVersion);
    }

    @Override
    public void onMigrate() {
        addColumn("customer_branch", "branch_code_2", "TEXT");
        addColumn("customer_branch", "branch_name_2", "TEXT");
    }
}
