/*
 * Adds five TEXT columns to the location_check_in table when the migration runs: one for a
 * customer name and four for address lines. The version number is passed straight to
 * BaseMigration.
 */
package com.ixronex.ssp.db.migration.user.year2026;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20260509 extends BaseMigration {

    public UserMigration20260509(int version) {
        super(version);
    }

    @Override
    public void onMigrate()
    {
        String tblCheckIn = "location_check_in";

        addColumn(tblCheckIn, "temp_cust_name", "TEXT");
        addColumn(tblCheckIn, "temp_cust_address_01", "TEXT");
        addColumn(tblCheckIn, "temp_cust_address_02", "TEXT");
        addColumn(tblCheckIn, "temp_cust_address_03", "TEXT");
        addColumn(tblCheckIn, "temp_cust_address_04", "TEXT");
    }
}
