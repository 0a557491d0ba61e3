/*
 * Supplies the three invoice print templates (header, detail and GST) from a PrintTemplates lookup
 * bound to the "billings/invoice" subfolder. Each section is fetched with its own fixed key plus
 * the caller's print type and division id, and the results come back in one map.
 */
package com.ixronex.ssp.printing.billing.invoice;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.printing.PrintTemplates;

import java.io.File;
import java.util.Map;

public class InvoiceTemplates {
    public static final String HEADER = "HEADER";
    public static final String DETAILS = "DETAILS";
    /**
     * Map key for the third section, which the delivery-order template map does not have;
     * PrintInvoiceActivity copies it into strGstTemplate.
     */
    public static final String GST = "GST";
    
    protected static final String HEADER_KEY = "VAN_INV_HDR_TEMPLATE";
    protected static final String DETAIL_KEY = "VAN_INV_DTL_TEMPLATE";
    protected static final String GST_KEY = "VAN_INV_GST_TEMPLATE";
    protected static final String SUBFOLDER = "billings" + File.separator + "invoice";
    
    private PrintTemplates printTemplates;
    
    public InvoiceTemplates(Context context) {
        printTemplates = new PrintTemplates(context, SUBFOLDER);
    }
    
    public Map<String, String> getTemplates(String printType, String divisionId) {
        Map<String, String> map = new ArrayMap<>();
        map.put(HEADER, printTemplates.getTemplate(HEADER_KEY, printType, divisionId));
        map.put(DETAILS, printTemplates.getTemplate(DETAIL_KEY, printType, divisionId));
        map.put(GST, printTemplates.getTemplate(GST_KEY, printType, divisionId));
        
        return map;
    }
}
