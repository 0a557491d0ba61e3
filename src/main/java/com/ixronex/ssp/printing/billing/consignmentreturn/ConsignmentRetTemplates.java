/*
 * Fetches the header and detail print templates for consignment returns from the
 * "billings/consignmentreturn" subfolder through PrintTemplates, chosen by area type and division.
 * The activity passes its print type as the area type and the document's division id.
 */
package com.ixronex.ssp.printing.billing.consignmentreturn;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.printing.PrintTemplates;

import java.io.File;
import java.util.Map;

public class ConsignmentRetTemplates {

    protected static final String SUBFOLDER = "billings" + File.separator + "consignmentreturn";

    protected static final String HEADER_KEY = "VAN_CGR_HDR_TEMPLATE";
    protected static final String DETAIL_KEY = "VAN_CGR_DTL_TEMPLATE";

    public static final String HEADER = "HEADER";
    public static final String DETAILS = "DETAILS";

    private PrintTemplates printTemplates;

    public ConsignmentRetTemplates(Context context) {
        this.printTemplates = new PrintTemplates(context, SUBFOLDER);
    }

    /**
     * Returns a map with exactly two entries, HEADER and DETAILS, each holding whatever
     * PrintTemplates returns for that template key.
     */
    public Map<String, String> getTemplates(String areaType, String divisionId) {
        Map<String, String> templates = new ArrayMap<>();
        templates.put(HEADER, this.printTemplates.getTemplate(HEADER_KEY, areaType, divisionId));
        templates.put(DETAILS, this.printTemplates.getTemplate(DETAIL_KEY, areaType, divisionId));

        return templates;
    }
}
