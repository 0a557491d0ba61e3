/*
 * Type code DC: after upload, deletes the confirm_customer row with the document id and the image
 * rows whose hdr_id points to it.
 */
package com.ixronex.ssp.document.sync.type;

import com.ixronex.ssp.document.sync.BaseDocument;

public class DocumentDraftCust extends BaseDocument {
    public DocumentDraftCust() {
        super("DC");
    }

    @Override
    public void onPostUpload() {
        deleteWhere("confirm_customer", "id = ?", new String[] { docId });
        deleteWhere("confirm_customer_image", "hdr_id = ?", new String[] { docId });
    }
}
