/*
 * Base for the per-type cleanup that runs after a document is uploaded. The public
 * onPostUpload(db, docId) first stores the database and id in fields, then calls the subclass
 * hook, whose deletes read those fields. deleteWhere builds a DELETE with bound parameters, logs
 * it and executes it.
 */
package com.ixronex.ssp.document.sync;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

public abstract class BaseDocument implements Document {
    private static final String TAG = "BaseDocument";

    protected SQLiteDatabase db;
    public String docId;
    public String docType;

    public BaseDocument(String docType) {
        this.docType = docType;
    }

    @Override
    public String getDocType() {
        return docType;
    }

    @Override
    public void onPostUpload(SQLiteDatabase db, String docId) {
        this.db = db;
        this.docId = docId;
        Log.e(TAG, "onPostUpload [Document Type = " + docType + ", Document Id = " + docId + "]");
        onPostUpload();
    }

    public void deleteWhere(String table, String cond, String[] condParams) {
        String[] params = condParams;
        // A null or empty condition adds no WHERE clause, so the statement removes every row of
        // the table.
        String condition = cond != null && !cond.isEmpty() ? "WHERE " + cond : "";

        String query = new StringBuilder()
                .append("DELETE FROM ").append(table).append(" ")
                .append(condition)
                .toString();

        // execSQL gets an empty array instead of null when the caller passes no parameters.
        params = params == null ? new String[0] : params;
        log(query, params);
        db.execSQL(query, params);
    }

    protected void log(String query, String[] params) {
        StringBuilder result = new StringBuilder("Query:\n");
        result.append(query);

        if (params != null) {
            result.append("\n")
                    .append("[")
                    .append(TextUtils.join(", ", params))
                    .append("]");
        }
        Log.d(TAG, result.toString());
    }

    public void deleteDocHdrFields(String tableName, String docId) {
        // Matches on both the source table name and the document id, so rows for other tables that
        // share the id are kept.
        deleteWhere("doc_hdr_field","table_name = ? AND doc_id = ?", new String[]{tableName, docId});
    }

    public abstract void onPostUpload();
}
