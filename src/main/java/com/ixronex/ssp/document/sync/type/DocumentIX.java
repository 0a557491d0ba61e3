/*
 * Type code IX: after upload, deletes the stk_consignment_ret_hdr row with the document id and its
 * detail lines.
 */
package com.ixronex.ssp.document.sync.type;

import com.ixronex.ssp.document.sync.BaseDocument;

public class DocumentIX extends BaseDocument {
    public DocumentIX() {
        super("IX");
    }

    @Override
    public void onPostUpload() {
        deleteWhere("stk_consignment_ret_hdr", "id = ?", new String[] { docId });
        deleteWhere("stk_consignment_ret_dtl", "hdr_id = ?", new String[] { docId });
    }
}
