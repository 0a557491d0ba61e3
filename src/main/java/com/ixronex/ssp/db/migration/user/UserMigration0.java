package com.ixronex.ssp.db.migration.user;

import android.content.ContentValues;

import com.ixronex.ssp.db.migration.BaseMigration;

public class UserMigration0 extends BaseMigration {

    private static final String TAG = UserMigration0.class.getSimpleName();

    public UserMigration0() {
        super(0);
    }
    @Override
    public void onMigrate() {
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY,username TEXT,password TEXT,created INTEGER,updated INTEGER,local_status TEXT,remote_status TEXT);");

        ContentValues values = new ContentValues();
        values.put("username", "admin");
        values.put("password", "21116c86a1014b6bfdd29734201ca434");

        db.insert("user", null, values);
    }

    @Override
    protected void postMigrate() {
        db.setVersion(6);
    }
}
