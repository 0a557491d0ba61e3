/*
 * Adds attachment_type to debtor_payment_image as TEXT defaulting to 'I', so existing rows read
 * 'I'.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230112 extends BaseMigration {
    public UserMigration20230112(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        addColumn("debtor_payment_image", "attachment_type", "TEXT DEFAULT 'I'");
    }
}
