/*
 * Adds seven nullable TEXT columns to confirm_customer: nric_no, passport_no and cust_userfield_01
 * to cust_userfield_05. Each ALTER is guarded by columnExists, so columns that are already present
 * are skipped and a rerun does not fail on a duplicate column.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20250502 extends BaseMigration {
    public UserMigration20250502(int newVersion) {
        super(newVersion);
    }

    @Override
    public void onMigrate() {
        // SQLite has no ADD COLUMN IF NOT EXISTS, so this check is what prevents a
        // duplicate-column error. Each column is checked separately, so a table that already has,
        // say, nric_no and phone columns gets only the missing ones.
        if (!columnExists("confirm_customer", "nric_no")) {
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'nric_no' TEXT DEFAULT NULL ");
        }

        if (!columnExists("confirm_customer", "passport_no")) {
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'passport_no' TEXT DEFAULT NULL ");
        }

        if (!columnExists("confirm_customer", "cust_userfield_01")) {
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_01' TEXT DEFAULT NULL ");
        }

        if (!columnExists("confirm_customer", "cust_userfield_02")) {
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_02' TEXT DEFAULT NULL ");
        }

        if (!columnExists("confirm_customer", "cust_userfield_03")) {
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_03' TEXT DEFAULT NULL ");
        }

        if (!columnExists("confirm_customer", "cust_userfield_04")) {
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_04' TEXT DEFAULT NULL ");
        }

        if (!columnExists("confirm_customer", "cust_userfield_05")) {
            db.execSQL("ALTER TABLE 'confirm_customer' ADD COLUMN 'cust_userfield_05' TEXT DEFAULT NULL ");
        }
    }
}
