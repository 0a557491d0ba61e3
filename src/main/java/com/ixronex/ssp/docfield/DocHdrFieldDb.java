/*
 * Reads and writes rows of the document header field table, storing the ten userfield and ten
 * usertext columns. Callers pass a column-keyed map, such as one from DocHdrFieldModel.model or
 * findByDocId. save picks update or insert by whether the id key is set, and both stamp the audit
 * columns with the current user and time. Each write needs initDbConnection to succeed first, and
 * any exception becomes a logged false.
 */
package com.ixronex.ssp.docfield;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DocHdrFieldDb extends SspDb {
    private static final String TAG = DocHdrFieldDb.class.getSimpleName();

    public DocHdrFieldDb(Context context) {
        super(context);
    }


    /**
     * Selects id, the document keys and all twenty user columns, matched on table_name and doc_id
     * with both values bound as parameters.
     */
    public Map<String, String> findByDocId(String type, String docId) {
        List<String> columns = new ArrayList<>();

        columns.add(DocHdrFieldModel.ID);
        columns.add(DocHdrFieldModel.DOC_TYPE);
        columns.add(DocHdrFieldModel.DOC_ID);
        columns.addAll(Arrays.asList(DocHdrFieldModel.USERFIELDS));
        columns.addAll(Arrays.asList(DocHdrFieldModel.USERTEXTS));

        QueryParams params = new QueryParams(type, docId);
        return queryForModel(DocHdrFieldModel.TABLE_NAME,
                columns.toArray(new String[0]),
                DocHdrFieldModel.DOC_TYPE + " = ? AND " + DocHdrFieldModel.DOC_ID + " = ?",
                params.toParams(),
                null);
    }

    public boolean save(Map<String, String> data) {
        if(data.get(DocHdrFieldModel.ID) != null) {
            return update(data);
        } else {
            return insert(data);
        }
    }

    /**
     * Matches by id only; the affected-row count is not checked, so true means just that no
     * exception was thrown.
     */
    public boolean update(Map<String, String> data) {
        if(!initDbConnection()){
            return false;
        }

        try {
            String currentTime = MyApplication.getSaveTimestamp(new Date());
            ContentValues cv = toContentValues(data);
            cv.put("updatedby", MyApplication.USER_ID);
            cv.put("updated", currentTime);

            db.update(DocHdrFieldModel.TABLE_NAME, cv, DocHdrFieldModel.ID + " = ?", new String[]{data.get(DocHdrFieldModel.ID)});

            return true;
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    public boolean insert(Map<String, String> data) {
        if(!initDbConnection()){
            return false;
        }

        try {
            String currentTime = MyApplication.getSaveTimestamp(new Date());
            ContentValues cv = toContentValues(data);
            cv.put("createdby", MyApplication.USER_ID);
            cv.put("created", currentTime);
            cv.put("updatedby", MyApplication.USER_ID);
            cv.put("updated", currentTime);

            // SQLiteDatabase.insert returns -1 on failure rather than throwing.
            long id = db.insert(DocHdrFieldModel.TABLE_NAME, null, cv);
            if(id == -1) {
                return false;
            }

            // Writes the new row id back into the caller's map, so a later save with the same map
            // updates this row instead of inserting again; the map must be mutable.
            data.put(DocHdrFieldModel.ID, String.valueOf(id));

            return true;
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    protected ContentValues toContentValues(Map<String, String> data) {
        ContentValues cv = new ContentValues();
        // Document type and id are always put, even when null, and the id column is never
        // included, so an update cannot change it.
        cv.put(DocHdrFieldModel.DOC_TYPE, data.get(DocHdrFieldModel.DOC_TYPE));
        cv.put(DocHdrFieldModel.DOC_ID, data.get(DocHdrFieldModel.DOC_ID));

        //Only insert filled field
        for(String userField : DocHdrFieldModel.USERFIELDS) {
            String val = data.get(userField);

            // Null values are skipped, so on update a missing key keeps the stored value while an
            // empty string overwrites it.
            if(val != null) {
                cv.put(userField, val);
            }
        }

        for(String userText : DocHdrFieldModel.USERTEXTS) {
            String val = data.get(userText);

            if(val != null) {
                cv.put(userText, val);
            }
        }

        return cv;
    }
}
