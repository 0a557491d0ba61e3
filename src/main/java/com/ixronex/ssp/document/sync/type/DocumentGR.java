/*
 * Type code GR: after upload, deletes the gr_pi_hdr row with the document id and its gr_pi_dtl
 * lines.
 */
package com.ixronex.ssp.document.sync.type;

import com.ixronex.ssp.document.sync.BaseDocument;

public class DocumentGR extends BaseDocument {
    public DocumentGR() {
        super("GR");
    }

    @Override
    public void onPostUpload() {
        deleteWhere("gr_pi_hdr", "id = ?", new String[] { docId });
        deleteWhere("gr_pi_dtl", "hdr_id = ?", new String[] { docId });
    }
}
