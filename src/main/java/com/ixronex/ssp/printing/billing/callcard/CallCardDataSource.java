/*
 * Collects everything needed to print one call card into a CallCardData: the header row, its
 * detail rows, its GST summary rows and the adjustment code setting, all read through CallCardV2Db
 * using the same header id.
 */
package com.ixronex.ssp.printing.billing.callcard;

import android.content.Context;

import com.ixronex.ssp.db.CallCardV2Db;

import java.util.List;
import java.util.Map;

public class CallCardDataSource {

    private CallCardV2Db ccDb;

    public CallCardDataSource(Context context) {
        this.ccDb = new CallCardV2Db(context);
    }

    public CallCardData loadData(String soHdrId) {

        CallCardData data = new CallCardData();

        Map<String, String> h = this.ccDb.loadCCHdrById(soHdrId);

        List<Map<String, String>> dt = this.ccDb.loadCCDtlByHdrId(soHdrId);

        List<Map<String, String>> g = this.ccDb.getCCGstSummary(soHdrId);

        // Read without the header id, so this value is the same for every call card.
        String moADJCode = this.ccDb.loadAdjustmentCodeSetting();

        data.setHeader(h);
        data.setDetails(dt);
        data.setGsts(g);
        data.setMoAdjCode(moADJCode);

        return data;
    }
}
