/*
 * Loads a van credit note by header id into one VanCNData holder through VanDb: the header row,
 * then its detail rows, then the GST summary.
 */
package com.ixronex.ssp.printing.billing.creditnote;

import android.content.Context;

import com.ixronex.ssp.db.VanDb;

public class VanCNDataSource {
    private VanDb db;

    public VanCNDataSource(Context ctx) {
        db = new VanDb(ctx);
    }

    public VanCNData loadData(String docId) {
        VanCNData data = new VanCNData();
        data.setHeader(db.loadRrCnHdrByHdrId(docId));
        data.setDetails(db.loadRrCnDtlByHdrId(docId));
        data.setGsts(db.getVanCNGstSummary(docId));

        return data;
    }
}
