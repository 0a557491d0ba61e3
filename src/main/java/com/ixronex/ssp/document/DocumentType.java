/*
 * Short string codes for document types, with a map built on first use from some of those codes to
 * Android string resource ids, so a code can be turned into a localized label. getLabel builds or
 * reuses the map, looks the code up, and falls back to the no_value string for any code without an
 * entry.
 */
package com.ixronex.ssp.document;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.activities.R;

import java.util.Map;

public class DocumentType {
    public static final String SO = "SO";
    public static final String DO = "DO";
    public static final String IN = "IN";
    public static final String CS = "CS";
    public static final String SR = "SR";
    public static final String PR = "PR";
    public static final String XD = "XD";
    public static final String XC = "XC";
    public static final String XI = "XI";
    public static final String EI = "EI";
    public static final String XP = "XP";
    public static final String IX = "IX";
    public static final String SRF = "SRF";
    public static final String RE = "RE";
    public static final String CN = "CN";
    public static final String MV = "MV";
    public static final String IC = "IC";
    public static final String IT = "IT";
    public static final String GEO = "GEO";
    public static final String IE = "IE";
    public static final String CUS = "CUS";
    public static final String CC = "CC";
    public static final String GR = "GR";
    public static final String ID = "ID";
    public static final String DI = "DI";
    public static final String PI = "PI";
    public static final String DC = "DC";

    /**
     * Cached code-to-resource map; it is null until getLabelMap first runs, and the same instance
     * is reused after that.
     */
    protected static Map<String, Integer> labelMap;

    protected static Map<String, Integer> getLabelMap() {
        // Filled once. XD, XC, XI, XP, IX, SRF and IE get no entry, so their labels resolve to the
        // fallback.
        if (labelMap == null) {
            labelMap = new ArrayMap<>();
            labelMap.put(SO, R.string.sales_order);
            labelMap.put(DO, R.string.delivery_order);
            labelMap.put(IN, R.string.Invoice);
            labelMap.put(CS, R.string.cash_sales);
            labelMap.put(SR, R.string.Sales_Return);
            labelMap.put(PR, R.string.purchase_return);
            labelMap.put(RE, R.string.Collection);
            labelMap.put(CN, R.string.credit_note);
            labelMap.put(GEO, R.string.Check_In);
            labelMap.put(CC, R.string.Call_Card);
            labelMap.put(CUS, R.string.Customer);
            labelMap.put(MV, R.string.market_visit);
            labelMap.put(IC, R.string.stock_count);
            labelMap.put(IT, R.string.Stock_Transfer);
            labelMap.put(ID, R.string.consignment);
            labelMap.put(GR, R.string.good_received);
            labelMap.put(EI, R.string.product_barcode);
            labelMap.put(PI, R.string.picking);
            labelMap.put(DI, R.string.draft_product);
            labelMap.put(DC, R.string.draft_customer);
        }
        return labelMap;
    }

    public static String getLabel(Context context, String code) {
        Map<String, Integer> lblMap = getLabelMap();

        // ArrayMap.get returns null for a code that is not in the map. For example, getLabel(ctx,
        // "XD") yields the no_value text instead of failing.
        Integer lblId = lblMap.get(code);
        if (lblId == null) lblId = R.string.no_value;

        // The resource is resolved through the given context, so the label follows that context's
        // current locale.
        return context.getString(lblId);
    }
}
