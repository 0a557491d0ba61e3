/*
 * Type code IT: after upload, deletes the stk_transfer_hdr row with the document id and its detail
 * lines.
 */
package com.ixronex.ssp.document.sync.type;

import com.ixronex.ssp.document.sync.BaseDocument;

public class DocumentIT extends BaseDocument {
    public DocumentIT() {
        super("IT");
    }

    @Override
    public void onPostUpload() {
        deleteWhere("stk_transfer_hdr", "id = ?", new String[] { docId });
        deleteWhere("stk_transfer_dtl", "hdr_id = ?", new String[] { docId });
    }
}
