/*
 * Sends post-upload cleanup to the document types that are registered. The constructor builds a
 * fixed list of six handlers. onPostUpload compares the given type code with each handler's code
 * and calls every match with the database and document id. Each handler is one instance that
 * stores db and docId in fields, so successive calls on one service overwrite them.
 */
package com.ixronex.ssp.document.sync;

import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.document.sync.type.DocumentDraftCust;
import com.ixronex.ssp.document.sync.type.DocumentGR;
import com.ixronex.ssp.document.sync.type.DocumentIT;
import com.ixronex.ssp.document.sync.type.DocumentIX;
import com.ixronex.ssp.document.sync.type.DocumentPR;
import com.ixronex.ssp.document.sync.type.DocumentSR;

import java.util.ArrayList;
import java.util.List;

public class DocumentSyncService {

    private List<Document> documents;

    public DocumentSyncService() {
        initializeDocuments();
    }

    private void initializeDocuments() {
        documents = new ArrayList<>();
        documents.add(new DocumentSR());
        documents.add(new DocumentPR());
        documents.add(new DocumentGR());
        documents.add(new DocumentIT());
        documents.add(new DocumentIX());
        documents.add(new DocumentDraftCust());
    }

    public void onPostUpload(SQLiteDatabase db, String docType, String docId) {
        for (Document document : documents) {
            // equals is called on the handler's code, so a null or unknown docType matches no
            // handler and nothing is deleted.
            if (document.getDocType().equals(docType)) {
                document.onPostUpload(db, docId);
            }
        }
    }
}
