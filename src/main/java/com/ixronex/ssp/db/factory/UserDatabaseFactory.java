/*
 * Opens the app's SQLite database lazily and caches one process-wide instance whose database name
 * comes from shared preferences. getInstance reads the stored name, saving a default name and a
 * settings file on first use, then builds the singleton with the application context.
 * getWritableDatabase locks on the instance and calls getDatabaseLocked, which reuses the cached
 * open handle or opens a new one and keeps it in mDatabase. resetInstance drops the singleton so
 * the next getInstance reads the preference again, but it does not close the cached handle.
 */
package com.ixronex.ssp.db.factory;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class UserDatabaseFactory {

    private static UserDatabaseFactory sInstance;

    private SQLiteDatabase mDatabase;

    private final Context mContext;

    private final String mName;

    private final SQLiteDatabase.CursorFactory mFactory;

    private final int mNewVersion;

    private final DatabaseErrorHandler mErrorHandler;

    /**
     * Set while getDatabaseLocked is opening a database, so a nested call in that window throws
     * instead of opening a second handle.
     */
    private boolean mIsInitializing;

    private boolean mEnableWriteAheadLogging;

    private static final String TAG = UserDatabaseFactory.class.getSimpleName();

    public static UserDatabaseFactory getInstance(Context context) {
        // The name is resolved only while no instance exists; later calls keep the cached one even
        // if DB_SELECTED changes, until resetInstance clears it.
        if (sInstance == null) {
                SharedPreferences pref = context.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
                String DbStr = pref.getString("DB_SELECTED", "");

                // An empty or missing DB_SELECTED marks first use; commit() writes the default
                // name to disk before the settings file is written.
                if (DbStr.equals("")) {
                    SharedPreferences.Editor editor = pref.edit();
                    DbStr = "ssp.db";
                    editor.putString("DB_SELECTED", DbStr);
                    editor.commit();

                    try {
                        FileOutputStream fos;
                        fos = context.openFileOutput("db_setting_list", Context.MODE_PRIVATE);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        // Writes the single line "ssp.db::I::ssp.db" (the name, the literal ::I::,
                        // the name again), replacing any earlier content because openFileOutput in
                        // private mode truncates the file.
                        bos.write(String.format("%s::I::%s", DbStr, DbStr).getBytes());
                        bos.close();
                    } catch (Exception e) {

                    }
                }

            // Passing the application context keeps this long-lived singleton from holding on to
            // the caller's context.
            sInstance = new UserDatabaseFactory(context.getApplicationContext(), DbStr, null, 0, null);
        }
        return sInstance;
    }

    public UserDatabaseFactory(Context context, String name, SQLiteDatabase.CursorFactory factory,
                               int version, DatabaseErrorHandler errorHandler) {
        mContext = context;
        mName = name;
        mFactory = factory;
        mNewVersion = version;
        mErrorHandler = errorHandler;
    }

    public static void resetInstance() {
        sInstance = null;
    }

    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            return getDatabaseLocked(true);
        }
    }

    private SQLiteDatabase getDatabaseLocked(boolean writable) {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                // The database was closed elsewhere.
                mDatabase = null;
            } else if (!writable || !mDatabase.isReadOnly()) {
                // The database is already open for business.
                return mDatabase;
            }
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getDatabase called recursively");
        }

        SQLiteDatabase db = mDatabase;
        try {
            mIsInitializing = true;

            if (db != null) {
                if (writable && db.isReadOnly()) {
                }
            } else if (mName == null) {
                db = SQLiteDatabase.create(null);
            } else {
                try {
                    int openFlags = mEnableWriteAheadLogging ?
                            SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING : 0;

                    // A named database lives in the app's database directory; write-ahead logging
                    // is requested only when mEnableWriteAheadLogging is set.
                    db = mContext.openOrCreateDatabase(mName, openFlags, mFactory, mErrorHandler);
                } catch (SQLiteException ex) {
                    // A writable request rethrows the open failure; only a read-only request falls
                    // back to opening the same path with OPEN_READONLY.
                    if (writable) {
                        throw ex;
                    }
                    Log.e(TAG, "Couldn't open " + mName
                            + " for writing (will try read-only):", ex);
                    final String path = mContext.getDatabasePath(mName).getPath();
                    db = SQLiteDatabase.openDatabase(path, mFactory, SQLiteDatabase.OPEN_READONLY,
                            mErrorHandler);
                }
            }

            if (db.isReadOnly()) {
                Log.w(TAG, "Opened " + mName + " in read-only mode");
            }

            mDatabase = db;
        } finally {
            mIsInitializing = false;
            // A handle opened just before an exception never reached mDatabase, so it is closed
            // here instead of being left open.
            if (db != null && db != mDatabase) {
                db.close();
            }
        }
        return db;
    }
}
