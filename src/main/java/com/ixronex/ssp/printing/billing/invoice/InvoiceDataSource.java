/*
 * Gathers what an invoice printout needs for one header id: loadData fills a fresh InvoiceData
 * with the header, the detail rows and the GST summary, each read from CallCardV2Db by that same
 * id.
 */
package com.ixronex.ssp.printing.billing.invoice;

import android.content.Context;

import com.ixronex.ssp.db.CallCardV2Db;

public class InvoiceDataSource {
    private CallCardV2Db db;
    
    public InvoiceDataSource(Context context) {
        db = new CallCardV2Db(context);
    }
    
    public InvoiceData loadData(String hdrId) {
        InvoiceData data = new InvoiceData();
        data.setHeader(db.loadDoInvHdrByHdrId(hdrId));
        data.setDetails(db.loadDoInvDtlByHdrId(hdrId));
        data.setGsts(db.getGstSummary(hdrId));
        
        return data;
    }
}
