/*
 * Resolves the check-out header template. A PrintTemplates instance rooted at the "billings/check
 * out" subfolder looks up the template under the CHK_OUT_TEMPLATE key for a given print type and
 * division. getTemplates returns the result in a map under the public HEADER key, which callers
 * use to read it back.
 */
package com.ixronex.ssp.printing.billing.checkout;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.printing.PrintTemplates;

import java.io.File;
import java.util.Map;

public class CheckoutTemplates {
    public static final String HEADER = "HEADER";

    protected static final String HEADER_KEY = "CHK_OUT_TEMPLATE";
    private static final String SUBFOLDER = "billings" + File.separator + "check out";

    private PrintTemplates printTemplates;

    public CheckoutTemplates(Context context) {
        printTemplates = new PrintTemplates(context, SUBFOLDER);
    }

    public Map<String, String> getTemplates(String printType, String divisionId) {
        // The map holds exactly one entry, whose value is whatever getTemplate returned for that
        // print type and division.
        Map<String, String> templates = new ArrayMap<>();

        templates.put(HEADER, printTemplates.getTemplate(HEADER_KEY, printType, divisionId));

        return templates;
    }
}
