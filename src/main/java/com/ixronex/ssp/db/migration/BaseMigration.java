package com.ixronex.ssp.db.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Base database migration. This abstract migration contains minor logical stuff that all migration should consider
 */
public abstract class BaseMigration implements Migration {

    private static final String TAG = BaseMigration.class.getSimpleName();

    /**
     * Target version, written as user_version by postMigrate unless a subclass overrides that
     * step.
     */
    protected int version;
    protected SQLiteDatabase db;

    public BaseMigration(int version) {
        this.version = version;
    }

    /**
     * Returning the migration version.
     */
    public int getVersion() {
        return version;
    }

    /**
     * Start migrating
     */
    @Override
    public void migrate(SQLiteDatabase db) {
        this.db = db;

        preMigrate();
        onMigrate();
        postMigrate();
    }

    /**
     * You can override this method to prepare for migrating logic (statements)
     */
    protected void preMigrate() {
        // nothing yet
    }

    /**
     * Actual migrating logic statements is inside this method
     */
    public abstract void onMigrate();

    /**
     * Invoked after {@link #onMigrate} finishes.
     *
     * You can override this method to change the destination version for migration, maybe...
     */
    protected void postMigrate() {
        db.setVersion(version);
    }

    /**
     * Alter column type. The table is recreated when the current type differs
     * @param table table to alter
     * @param column table column to change the type
     * @param colType destination migrated column type
     */
    protected void alterColDataType(String table, String column, String colType) {
        String oldColType = getColDataType(table, column);

        // Nothing changes when the column is absent or its declared type already matches ignoring
        // case; a table whose CREATE text cannot be read is also left alone below.
        if (oldColType == null || colType.equalsIgnoreCase(oldColType)) {
            return;
        }

        String createTableSql = getCreateTableSql(table);

        if (createTableSql == null) {
            return;
        }

        Log.e(TAG, "Altering table "+table+" column "+column+" data type from "+oldColType+" to "+colType);

        // Index definitions are read before the rename, while sqlite_master still lists them under
        // the original table name; dropping the temp table later removes those indexes, so they
        // are run again at the end.
        List<String> createTableIndexSqls = getCreateIndexSql(table);

        // This plain text replace needs the column written as backticked name, one space, then the
        // exact old type, e.g. "`age` TEXT" becomes "`age` INTEGER"; any other spelling leaves the
        // statement unchanged and the table is rebuilt with its old type.
        createTableSql = createTableSql.replace("`"+column+"` "+oldColType, "`"+column+"` "+colType);

        String tableName = table;
        String tmpTableName = tableName+"_temp";

        try {
            // The rename, rebuild, copy and drop run in one transaction; if any statement throws,
            // setTransactionSuccessful is skipped, endTransaction rolls everything back, and the
            // exception is rethrown to the caller.
            db.beginTransaction();
            {
                db.execSQL("DROP TABLE IF EXISTS "+tmpTableName);

                db.execSQL("ALTER TABLE "+tableName+" RENAME TO "+tmpTableName);
                // rebuild with data type changes
                db.execSQL(createTableSql);
                // copy the data back
                db.execSQL("INSERT INTO "+tableName+" SELECT * FROM "+tmpTableName);
                // drop temporary table
                db.execSQL("DROP TABLE "+tmpTableName);
                // Re add the indexes
                for(String sql: createTableIndexSqls) {
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
        } catch(SQLiteException ex) {
            Log.e(TAG, ex.getMessage(), ex);
            throw ex;
        } finally {
            db.endTransaction();
        }

    }

    private String getColDataType(String table, String column) {
        String colType = null;

        Cursor c = null;
        try {
            String sql = "PRAGMA table_info("+table+")";
            Log.d(TAG, sql);
            c = db.rawQuery(sql, null);
            // In table_info, column 1 is the name and column 2 the declared type; names match
            // ignoring case, and null means no such column or a failed query.
            while(c.moveToNext()) {
                if (c.getString(1).equalsIgnoreCase(column)) {
                    colType = c.getString(2);
                }
            }
        } catch(SQLiteException ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return colType;
    }

    protected String getCreateTableSql(String table) {
        String sql = null;

        Cursor c = null;
        try {
            String sqlstr = "SELECT * FROM sqlite_master WHERE type='table' AND tbl_name = '"+table+"'";
            Log.d(TAG, sqlstr);
            c = db.rawQuery(sqlstr, null);
            // Column 4 of sqlite_master is the stored CREATE text; only the first row is read, and
            // null comes back when the table is missing or the query fails.
            if (c.moveToNext()) {
                sql = c.getString(4);
            }
        } catch(SQLiteException ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return sql;
    }

    protected List<String> getCreateIndexSql(String table) {
        List<String> sqls = new ArrayList<>();

        Cursor c = null;
        try {
            String sqlstr = "SELECT * FROM sqlite_master WHERE type='index' AND tbl_name = '"+table+"'";
            Log.d(TAG, sqlstr);
            c = db.rawQuery(sqlstr, null);
            while(c.moveToNext()) {
                String indexSql = c.getString(4);
                // Indexes that SQLite makes itself for UNIQUE or PRIMARY KEY constraints have null
                // sql and are skipped, since running the CREATE TABLE again rebuilds them.
                if (indexSql != null) {
                    sqls.add(indexSql);
                }
            }
        } catch(SQLiteException ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return sqls;
    }

    public boolean columnExists(String table, String column) {
        boolean exists = false;
        List<String> cols = new ArrayList<String>();

        Cursor c = null;
        try {
            c = db.rawQuery("PRAGMA table_info("+table+")", null);
            while(c.moveToNext()) {
                cols.add(c.getString(1));
            }
            // Unlike getColDataType, this comparison is case-sensitive; any error leaves the
            // result false.
            exists = cols.contains(column);
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return exists;
    }

    public void addColumn(String table, String column, String type) {
        // The existence check turns a repeated call into a no-op instead of a duplicate-column
        // error.
        if (!columnExists(table, column)) {
            db.execSQL("ALTER TABLE '"+table+"' ADD COLUMN '"+column+"' "+type);
        }
    }

    protected void addIndexes(String table, String[] columns) {
        for(String column: columns) {
            addIndex(table, column);
        }
    }

    protected void addIndex(String table, String column) {
        // The default index name joins table and column with an underscore, e.g. user and username
        // give user_username.
        String indexName = table+"_"+column;
        addIndex(indexName, table, column);
    }

    protected void addIndex(String indexName, String table, String column) {
        // IF NOT EXISTS lets a migration that runs again skip an index already present.
        db.execSQL("CREATE INDEX IF NOT EXISTS "+indexName+" ON "+table+" ("+column+");");
    }
}
