/*
 * Type code PR: after upload, deletes the prch_ret_hdr row with the document id and its
 * prch_ret_dtl lines.
 */
package com.ixronex.ssp.document.sync.type;

import com.ixronex.ssp.document.sync.BaseDocument;

public class DocumentPR extends BaseDocument {
    public DocumentPR() {
        super("PR");
    }

    @Override
    public void onPostUpload() {
        deleteWhere("prch_ret_hdr", "id = ?", new String[] { docId });
        deleteWhere("prch_ret_dtl", "hdr_id = ?", new String[] { docId });
    }
}
