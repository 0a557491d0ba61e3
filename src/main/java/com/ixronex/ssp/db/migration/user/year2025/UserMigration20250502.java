/*
 * Adds seven nullable text columns to confirm_customer: nric_no, passport_no and cust_userfield_01
 * to cust_userfield_05. Each is guarded by columnExists, so only the ones still missing are added.
 */
package com.ixronex.ssp.db.migration.user.year2025;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250502 extends BaseMigration {
    public UserMigration20250502(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // Each check stands alone. A database that already has some of these columns gets only the
        // rest, and SQLite never sees a duplicate column. SQLite accepts the single-quoted table
        // and column names as identifiers here, and DEFAULT NULL leaves existing rows at NULL.
        if (!columnExists("confirm_customer", "nric_no"))
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'nric_no' TEXT DEFAULT NULL ");

        if (!columnExists("confirm_customer", "passport_no"))
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'passport_no' TEXT DEFAULT NULL ");

        if (!columnExists("confirm_customer", "cust_userfield_01"))
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_01' TEXT DEFAULT NULL ");

        if (!columnExists("confirm_customer", "cust_userfield_02"))
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_02' TEXT DEFAULT NULL ");

        if (!columnExists("confirm_customer", "cust_userfield_03"))
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_03' TEXT DEFAULT NULL ");

        if (!columnExists("confirm_customer", "cust_userfield_04"))
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_04' TEXT DEFAULT NULL ");

        if (!columnExists("confirm_customer", "cust_userfield_05"))
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_05' TEXT DEFAULT NULL ");
    }
}
