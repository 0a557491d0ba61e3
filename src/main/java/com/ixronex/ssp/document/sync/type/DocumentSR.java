/*
 * Type code SR: after upload, removes the document's header, detail images, detail lines and
 * doc_hdr_field rows.
 */
package com.ixronex.ssp.document.sync.type;

import com.ixronex.ssp.document.sync.BaseDocument;

public class DocumentSR extends BaseDocument {
    public DocumentSR() {
        super("SR");
    }

    @Override
    public void onPostUpload() {
        deleteWhere("sales_ret_hdr", "id = ?", new String[] { docId });
        // Images are found through their detail rows, so this must run before sales_ret_dtl is
        // emptied or the subquery matches nothing.
        deleteWhere("sales_ret_image", "dtl_id IN (SELECT id FROM sales_ret_dtl WHERE hdr_id = ?)", new String[]{docId});
        deleteWhere("sales_ret_dtl", "hdr_id = ?", new String[] { docId });
        deleteDocHdrFields("sales_ret_hdr", docId);
    }
}
