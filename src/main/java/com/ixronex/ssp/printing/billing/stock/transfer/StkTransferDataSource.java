/*
 * Reads a stock transfer's header row and its detail rows by the header id and wraps both in a
 * StkTransferData for the parser.
 */
package com.ixronex.ssp.printing.billing.stock.transfer;

import android.content.Context;

import com.ixronex.ssp.db.CallCardV2Db;

public class StkTransferDataSource {
    private CallCardV2Db db;

    public StkTransferDataSource(Context context) {
        db = new CallCardV2Db(context);
    }

    public StkTransferData loadData(String stkTransferHdrId) {
        StkTransferData data = new StkTransferData();
        data.setHeader(db.findStkTransferHdr(stkTransferHdrId));
        data.setDetails(db.findStkTransferDtlByHdrId(stkTransferHdrId));
        return data;
    }
}
