/*
 * Builds the pair of print templates for a van delivery order. The constructor binds a
 * PrintTemplates lookup to the "billings/delivery order" subfolder. getTemplates then asks that
 * lookup for the header and detail templates by fixed key, print type and division id, and returns
 * both in one map under HEADER and DETAILS.
 */
package com.ixronex.ssp.printing.billing.deliveryorder;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.printing.PrintTemplates;

import java.io.File;
import java.util.Map;

public class VanDOTemplates {
    public static final String HEADER = "HEADER";
    public static final String DETAILS = "DETAILS";
    
    protected static final String HEADER_KEY = "VAN_DO_HDR_TEMPLATE";
    protected static final String DETAIL_KEY = "VAN_DO_DTL_TEMPLATE";
    protected static final String SUBFOLDER = "billings" + File.separator + "delivery order";
    
    private PrintTemplates printTemplates;
    
    public VanDOTemplates(Context context) {
        printTemplates = new PrintTemplates(context, SUBFOLDER);
    }
    
    public Map<String, String> getTemplates(String printType, String divisionId) {
        Map<String, String> map = new ArrayMap<>();
        map.put(HEADER, printTemplates.getTemplate(HEADER_KEY, printType, divisionId));
        map.put(DETAILS, printTemplates.getTemplate(DETAIL_KEY, printType, divisionId));
        
        return map;
    }
}
