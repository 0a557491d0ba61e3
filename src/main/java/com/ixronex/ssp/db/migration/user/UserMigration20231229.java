/*
 * Adds dn_refs to debtor_payment_hdr as TEXT defaulting to an empty string, which existing rows
 * then read.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20231229 extends BaseMigration {
    public UserMigration20231229(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        addColumn("debtor_payment_hdr", "dn_refs", "TEXT DEFAULT ''");
    }
}
