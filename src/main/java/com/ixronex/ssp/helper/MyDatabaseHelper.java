/*
 * Wraps the UserDatabaseFactory instance. getInstance builds a new wrapper on each call around
 * whatever instance the factory returns, and resetInstance only delegates to the factory's reset.
 * Wrappers made before a reset keep the factory they were built with.
 */
package com.ixronex.ssp.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;

/**
 * The legacy screens' name for the user database that UserDatabaseFactory opens.
 */
public class MyDatabaseHelper {
    private final UserDatabaseFactory factory;

    private MyDatabaseHelper(UserDatabaseFactory factory) {
        this.factory = factory;
    }

    public static MyDatabaseHelper getInstance(Context context) {
        return new MyDatabaseHelper(UserDatabaseFactory.getInstance(context));
    }

    public static void resetInstance() {
        UserDatabaseFactory.resetInstance();
    }

    public SQLiteDatabase getWritableDatabase() {
        return factory.getWritableDatabase();
    }
}
