/*
 * Adds up to seven columns across six tables, each only if columnExists reports it missing, so a
 * rerun skips whatever is already there. Missing columns are gathered into a list first and then
 * run in order.
 */
package com.ixronex.ssp.db.migration.user.year2020;

import com.ixronex.ssp.db.migration.BaseMigration;

import java.util.ArrayList;
import java.util.List;

public class UserMigration20201201 extends BaseMigration {
    private final static String TAG = UserMigration20201201.class.getSimpleName();

    public UserMigration20201201(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        // Building the list first means every columnExists check sees the schema as it was before
        // this step changed anything.
        List<String> sqls = new ArrayList<>();

        if (! columnExists("location_check_in", "reason_id")) {
            // DEFAULT 1 fills every existing location_check_in row with reason_id 1; rr_cn_dtl
            // below gets the same treatment.
            sqls.add("ALTER TABLE 'location_check_in' ADD COLUMN 'reason_id' INTEGER DEFAULT 1");
        }

        if (! columnExists("reason", "type")) {
            sqls.add("ALTER TABLE 'reason' ADD COLUMN 'type' TEXT DEFAULT ''");
        }

        if (! columnExists("debtor_payment_hdr", "cheque_date")) {
            sqls.add("ALTER TABLE 'debtor_payment_hdr' ADD COLUMN 'cheque_date' NUMERIC");
        }

        if (! columnExists("rr_cn_dtl", "reason_id")) {
            sqls.add("ALTER TABLE 'rr_cn_dtl' ADD COLUMN 'reason_id' INTEGER DEFAULT 1");
        }

        if (! columnExists("call_card_dtl", "promotion_dtl_id")) {
            sqls.add("ALTER TABLE 'call_card_dtl' ADD COLUMN 'promotion_dtl_id' INTEGER");
        }

        if (! columnExists("item_image", "thumbnail")) {
            // Added only when item_image lacks thumbnail; the NONE type gives NUMERIC affinity,
            // which still stores BLOB values unchanged.
            sqls.add("ALTER TABLE 'item_image' ADD COLUMN 'thumbnail' NONE");
        }

        if (! columnExists("user_profiles", "is_wnd_person")) {
            sqls.add("ALTER TABLE 'user_profiles' ADD COLUMN 'is_wnd_person' INTEGER DEFAULT 0");
        }

        // Statements run in insertion order, and an exception from one stops the loop, so any
        // later statement is left unrun.
        for (String sql: sqls) {
            db.execSQL(sql);
        }
    }
}
