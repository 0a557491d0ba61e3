/*
 * Creates item_favorite when absent, with item_id and customer_id both declared TEXT and audit
 * columns spelled created_date/created_by rather than created/createdby. Because id is INTEGER
 * PRIMARY KEY without AUTOINCREMENT, a deleted highest id can be reused.
 */
package com.ixronex.ssp.db.migration.user;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration20230918 extends BaseMigration {
    public UserMigration20230918(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        String sql = "CREATE TABLE IF NOT EXISTS item_favorite ("+
                        "id INTEGER PRIMARY KEY,"+
                        "item_id TEXT,"+
                        "customer_id TEXT,"+
                        "created_date NUMERIC,"+
                        "created_by INTEGER,"+
                        "updated_date NUMERIC,"+
                        "updated_by INTEGER"+
                        ");";
        db.execSQL(sql);
    }
}
