/*
 * Gathers what a sales-return printout needs for one header id: loadData fills a fresh VanSRData
 * with the header, the detail rows and the UOM barcodes, each read from VanDb by that id.
 */
package com.ixronex.ssp.printing.billing.salesreturn;

import android.content.Context;

import com.ixronex.ssp.db.VanDb;

public class VanSRDataSource {
    private VanDb db;
    
    public VanSRDataSource(Context context) {
        db = new VanDb(context);
    }
    
    public VanSRData loadData(String hdrId) {
        VanSRData data = new VanSRData();
        data.setHeader(db.loadSalesRetHdrByHdrId(hdrId));
        data.setDetails(db.loadSalesRetDtlByHdrId(hdrId));
        data.setBarcodes(db.loadUomBarcodesBySalesRetHdrId(hdrId));
        
        return data;
    }
}
