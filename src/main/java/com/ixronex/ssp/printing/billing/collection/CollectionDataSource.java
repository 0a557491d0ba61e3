/*
 * Loads a CollectionData for one payment header id. The header comes from the call card database,
 * and the invoice and credit note rows come from the collection database, using comma-separated
 * document codes stored in two header columns.
 */
package com.ixronex.ssp.printing.billing.collection;

import android.content.Context;

import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;

import java.util.Map;

public class CollectionDataSource {
    private CallCardV2Db ccDb;
    private CollectionDb colDb;

    public CollectionDataSource(Context context) {
        this.ccDb = new CallCardV2Db(context);
        this.colDb = new CollectionDb(context);
    }

    public CollectionData loadData(String docId) {
        CollectionData data = new CollectionData();

        Map<String, String> header = ccDb.loadDebtorPaymentHdrByHdrId(docId);
        data.setHeader(header);

        // user_field_01 holds the invoice codes and user_field_02 the credit note codes; the
        // header must be non-null at this point.
        String invDocCodes = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_01");
        String[] invDocs   = getDocCodes(invDocCodes);
        data.setInvRefs(colDb.getRefDoc(invDocs, "IN"));

        String cnDocCodes = header.get(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_02");
        String[] cnDocs   = getDocCodes(cnDocCodes);
        data.setCnRefs(colDb.getRefDoc(cnDocs, "CN"));

        return data;
    }

    /**
     * Splits on commas with no trimming, so "A,B" gives [A, B]; null or empty input gives an empty
     * array.
     */
    protected String[] getDocCodes(String codes) {
        String[] docCodes = new String[0];

        if (codes != null && codes.length() > 0) {
            docCodes = codes.split(",");
        }

        return docCodes;
    }
}
