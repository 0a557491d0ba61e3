/*
 * Contract for a document type: it reports its type code and runs cleanup after upload.
 */
package com.ixronex.ssp.document.sync;

import android.database.sqlite.SQLiteDatabase;

public interface Document {

    String getDocType();

    void onPostUpload(SQLiteDatabase db, String docId);

}
