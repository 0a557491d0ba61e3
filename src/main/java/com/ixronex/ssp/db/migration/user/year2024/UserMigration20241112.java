/*
 * Adds branch_code_2 and branch_name_2 text columns, with no declared default, to customer_branch
 * through the inherited addColumn helper.
 */
package com.ixronex.ssp.db.migration.user.year2024;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20241112 extends BaseMigration {
    public UserMigration20241112(int version) {
        super(version);
    }

    @Override
    public void onMigrate(){
        addColumn("customer_branch", "branch_code_2", "TEXT");
        addColumn("customer_branch", "branch_name_2", "TEXT");
    }
}
