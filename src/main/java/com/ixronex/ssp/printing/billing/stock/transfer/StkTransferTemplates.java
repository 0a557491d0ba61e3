/*
 * Chooses print templates for stock transfers. getTemplates(docType, divisionId) asks
 * PrintTemplates, rooted at the "billings/stock transfer" subfolder, for the prefix plus
 * "_HDR_TEMPLATE" and "_DTL_TEMPLATE". It returns them under the HEADER and DETAILS keys, and with
 * the default prefix the names are VAN_STK_HDR_TEMPLATE and VAN_STK_DTL_TEMPLATE.
 */
package com.ixronex.ssp.printing.billing.stock.transfer;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.printing.PrintTemplates;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.util.PrinterType;

import java.io.File;
import java.util.List;
import java.util.Map;

public class StkTransferTemplates {
    protected static final String SUBFOLDER = "billings" + File.separator + "stock transfer";
    protected static final String DEFAULT_PREFIX = "VAN_STK";
    protected static final String HEADER_SUFFIX = "_HDR_TEMPLATE";
    protected static final String DETAIL_SUFFIX = "_DTL_TEMPLATE";

    public static final String HEADER = "HEADER";
    public static final String DETAILS = "DETAILS";

    private String prefix;

    private PrintingDb db;
    private PrintTemplates printTemplates;

    public StkTransferTemplates(Context context) {
        this.db = SFADatabase.getDao(PrintingDb.class);
        this.printTemplates = new PrintTemplates(context, SUBFOLDER);
        setPrefix(null);
    }

    /**
     * Passing null restores the default prefix VAN_STK, which the constructor relies on so that a
     * prefix is always set.
     */
    public void setPrefix(String prefix) {
        if(prefix == null) {
            prefix = DEFAULT_PREFIX;
        }

        this.prefix = prefix;
    }

    public Map<String, String> getTemplates(String docType, String divisionId) {
        Map<String, String> map = new ArrayMap<>();
        map.put(HEADER, printTemplates.getTemplate(prefix + HEADER_SUFFIX, docType, divisionId));
        map.put(DETAILS, printTemplates.getTemplate(prefix + DETAIL_SUFFIX, docType, divisionId));
        return map;
    }

    /**
     * This overload ignores the prefix and asks PrintingDb for the templates stored under the
     * fixed "IT" value and the given printer type.
     */
    public List<Map<String, String>> getTemplates(PrinterType printerType) {
        return db.getPrintTemplates("IT", printerType);
    }
}
