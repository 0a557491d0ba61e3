/*
 * Gathers a delivery order by header id into a VanDOData holder from CallCardV2Db: the header row,
 * then its detail rows, then the GST summary.
 */
package com.ixronex.ssp.printing.billing.deliveryorder;

import android.content.Context;

import com.ixronex.ssp.db.CallCardV2Db;

public class VanDODataSource {
    private CallCardV2Db db;

    public VanDODataSource(Context ctx) {
        db = new CallCardV2Db(ctx);
    }

    public VanDOData loadData(String docId) {
        VanDOData data = new VanDOData();
        data.setHeader(db.loadDoInvHdrByHdrId(docId));
        data.setDetails(db.loadDoInvDtlByHdrId(docId));
        data.setGsts(db.getGstSummary(docId));

        return data;
    }
}
