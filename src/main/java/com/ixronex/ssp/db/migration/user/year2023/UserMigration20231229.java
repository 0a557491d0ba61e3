/*
 * Adds a dn_refs text column, declared with an empty-string default, to debtor_payment_hdr through
 * the inherited addColumn helper.
 */
package com.ixronex.ssp.db.migration.user.year2023;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20231229 extends BaseMigration {
    public UserMigration20231229(int version) {
        super(version);
    }

    @Override
    public void onMigrate(){
        addColumn("debtor_payment_hdr", "dn_refs", "TEXT DEFAULT ''");
    }
}
