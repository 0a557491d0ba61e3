/*
 * Uses addColumn to add discount-percent columns numbered 09 to 12, each NUMERIC with default 0,
 * to both sales_ret_dtl and rr_cn_dtl.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20221230 extends BaseMigration {
    public UserMigration20221230(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // DEFAULT 0 makes existing rows read 0 in each new column rather than NULL, so arithmetic
        // over the percent columns stays numeric for old rows.
        addColumn("sales_ret_dtl", "disc_percent_09", "NUMERIC DEFAULT 0");
        addColumn("sales_ret_dtl", "disc_percent_10", "NUMERIC DEFAULT 0");
        addColumn("sales_ret_dtl", "disc_percent_11", "NUMERIC DEFAULT 0");
        addColumn("sales_ret_dtl", "disc_percent_12", "NUMERIC DEFAULT 0");

        addColumn("rr_cn_dtl", "disc_percent_09", "NUMERIC DEFAULT 0");
        addColumn("rr_cn_dtl", "disc_percent_10", "NUMERIC DEFAULT 0");
        addColumn("rr_cn_dtl", "disc_percent_11", "NUMERIC DEFAULT 0");
        addColumn("rr_cn_dtl", "disc_percent_12", "NUMERIC DEFAULT 0");
    }
}
