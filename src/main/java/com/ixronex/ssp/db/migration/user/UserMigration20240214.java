/*
 * Extends stk_consignment_hdr through addColumn with customer_id, branch and area id/code pairs,
 * and ten del_ TEXT columns for address, attention, postcode, phone and fax.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20240214 extends BaseMigration {
    public UserMigration20240214(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // The id columns default to 0 and the code columns to '', so existing headers read 0 or ''
        // rather than NULL. The del_ columns have no default and read NULL.
        addColumn("stk_consignment_hdr", "customer_id", "INTEGER DEFAULT 0");

        addColumn("stk_consignment_hdr", "branch_id", "INTEGER DEFAULT 0");
        addColumn("stk_consignment_hdr", "branch_code", "TEXT DEFAULT ''");
        addColumn("stk_consignment_hdr", "area_id", "INTEGER DEFAULT 0");
        addColumn("stk_consignment_hdr", "area_code", "TEXT DEFAULT ''");

        addColumn("stk_consignment_hdr", "del_address_01", "TEXT");
        addColumn("stk_consignment_hdr", "del_address_02", "TEXT");
        addColumn("stk_consignment_hdr", "del_address_03", "TEXT");
        addColumn("stk_consignment_hdr", "del_address_04", "TEXT");
        addColumn("stk_consignment_hdr", "del_attention", "TEXT");
        addColumn("stk_consignment_hdr", "del_postcode", "TEXT");
        addColumn("stk_consignment_hdr", "del_phone_01", "TEXT");
        addColumn("stk_consignment_hdr", "del_phone_02", "TEXT");
        addColumn("stk_consignment_hdr", "del_fax_01", "TEXT");
        addColumn("stk_consignment_hdr", "del_fax_02", "TEXT");
    }
}
