/*
 * Finds sales-return print templates in two ways: a header and detail pair from the
 * "billings/sales return" template folder, each named by the current prefix plus a fixed suffix,
 * or a list of stored templates read through the printing database DAO for document type "SR".
 */
package com.ixronex.ssp.printing.billing.salesreturn;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.printing.PrintTemplates;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.util.PrinterType;

import java.io.File;
import java.util.List;
import java.util.Map;

public class VanSRTemplates {
    public static final String HEADER = "HEADER";
    public static final String DETAILS = "DETAILS";

    protected static final String SUBFOLDER = "billings" + File.separator + "sales return";
    protected static final String DEFAULT_PREFIX = "VAN_SR";
    protected static final String HEADER_SUFFIX = "_HDR_TEMPLATE";
    protected static final String DETAIL_SUFFIX = "_DTL_TEMPLATE";

    private String prefix;
    private PrintTemplates printTemplates;

    private PrintingDb db;

    public VanSRTemplates(Context context) {
        this.db = SFADatabase.getDao(PrintingDb.class);

        this.printTemplates = new PrintTemplates(context, SUBFOLDER);
        // Starts with the default prefix, so the names resolve to VAN_SR_HDR_TEMPLATE and
        // VAN_SR_DTL_TEMPLATE until another prefix is set.
        this.setPrefix(null);
    }

    public void setPrefix(String prefix) {
        // Passing null restores the default prefix rather than storing null.
        this.prefix = (prefix == null)?DEFAULT_PREFIX:prefix;
    }

    public Map<String, String> getTemplates(String documentType, String printerType) {
        Map<String, String> templates = new ArrayMap<>();

        // Both lookups share the same document and printer type and differ only by the suffix.
        templates.put(HEADER, printTemplates.getTemplate(prefix + HEADER_SUFFIX, documentType, printerType));
        templates.put(DETAILS, printTemplates.getTemplate(prefix + DETAIL_SUFFIX, documentType, printerType));

        return templates;
    }

    public List<Map<String, String>> getTemplates(PrinterType printerType) {
        // This overload ignores the prefix and always queries type "SR".
        return db.getPrintTemplates("SR", printerType);
    }
}
