/*
 * Fetches the header, detail and reference print templates for collection slips through
 * PrintTemplates, rooted in the billings/collection subfolder. It returns them keyed by the public
 * HEADER, DETAILS and REFS constants.
 */
package com.ixronex.ssp.printing.billing.collection;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.printing.PrintTemplates;

import java.io.File;
import java.util.Map;

public class CollectionTemplates {
    public static final String HEADER = "HEADER";
    public static final String DETAILS = "DETAILS";
    public static final String REFS = "REFS";

    protected static final String SUBFOLDER = "billings" + File.separator + "collection";
    /**
     * Setting keys passed to getTemplate, one per template section.
     */
    protected static final String HEADER_KEY = "VAN_COL_HDR_TEMPLATE";
    protected static final String DETAIL_KEY = "VAN_COL_DTL_TEMPLATE";
    protected static final String REF_KEY = "VAN_COL_REF_TEMPLATE";

    private PrintTemplates printTemplates;

    public CollectionTemplates(Context context) {
        this.printTemplates = new PrintTemplates(context, SUBFOLDER);
    }

    /**
     * All three lookups use the same print type and division id, so one call yields a matching
     * set; callers read the results through the public constants.
     */
    public Map<String,String> getTemplates(String printType, String divisionId) {
        Map<String, String> templates = new ArrayMap<>();
        templates.put(HEADER, printTemplates.getTemplate(HEADER_KEY, printType, divisionId));
        templates.put(DETAILS, printTemplates.getTemplate(DETAIL_KEY, printType, divisionId));
        templates.put(REFS, printTemplates.getTemplate(REF_KEY, printType, divisionId));

        return templates;
    }
}
