/*
 * Adds userdate_01 through userdate_04 to call_card_hdr_c as NUMERIC with no default, so rows
 * already in the table read NULL in each.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230308 extends BaseMigration {
    public UserMigration20230308(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        addColumn("call_card_hdr_c", "userdate_01", "NUMERIC");
        addColumn("call_card_hdr_c", "userdate_02", "NUMERIC");
        addColumn("call_card_hdr_c", "userdate_03", "NUMERIC");
        addColumn("call_card_hdr_c", "userdate_04", "NUMERIC");
    }
}
