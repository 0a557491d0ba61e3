/*
 * Looks up the header, detail and GST print templates for a van credit note under the
 * "billings/credit note" template subfolder, choosing each one by print type and division.
 */
package com.ixronex.ssp.printing.billing.creditnote;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.printing.PrintTemplates;

import java.io.File;
import java.util.Map;

public class VanCNTemplates {
    /**
     * Keys of the map returned by getTemplates, which callers use to pick each part.
     */
    public final static String HEADER = "HEADER";
    public final static String DETAILS = "DETAILS";
    public final static String GST = "GST";

    /**
     * Setting names passed to PrintTemplates; each one pairs with the public key for the same
     * part.
     */
    private final static String HEADER_KEY = "VAN_CN_HDR_TEMPLATE";
    private final static String DETAIL_KEY = "VAN_CN_DTL_TEMPLATE";
    private final static String GST_KEY = "VAN_CN_GST_TEMPLATE";

    private static final String TAG = VanCNTemplates.class.getSimpleName();

    protected static final String SUBFOLDER = "billings" + File.separator
            + "credit note";

    private PrintTemplates printTemplates;

    public VanCNTemplates(Context ctx) {
        printTemplates = new PrintTemplates(ctx, SUBFOLDER);
    }

    /**
     * Always returns a map holding all three keys; each value is whatever PrintTemplates yields
     * for that name, type and division.
     */
    public Map<String, String> getTemplates(String type, String divisionId) {
        Map<String, String> tmpls = new ArrayMap<>();
        tmpls.put(HEADER, printTemplates.getTemplate(HEADER_KEY, type,
                divisionId));
        tmpls.put(DETAILS, printTemplates.getTemplate(DETAIL_KEY, type,
                divisionId));
        tmpls.put(GST, printTemplates.getTemplate(GST_KEY, type, divisionId));

        return tmpls;
    }
}
