/*
 * Finds the text of a print template for one family of reports, where a subclass supplies the
 * asset folder name. setPrintType must run before any fetch, because it fixes both the folder type
 * and how keys are rewritten. fetchTemplate prefers a customised template from PrintingDb and
 * falls back to a bundled asset file. It then normalises line breaks, and returns an empty string
 * if neither source has the template.
 */
package com.ixronex.ssp.printing.report;

import android.content.Context;
import android.util.Log;

import com.ixronex.ssp.asset.SFAAssetManager;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.printing.PrintingDb;

import java.io.File;

public abstract class ReportTemplates {
    private static final String TAG = "ItemPricingGroupTemplates";
    protected static final String TEMPLATE = "TEMPLATE";

    protected Context context;
    protected PrintingDb printingDb;
    protected String printType;
    protected String folderType;

    public ReportTemplates(Context context) {
        this.context = context;
        printingDb = SFADatabase.getDao(PrintingDb.class);
    }

    protected void setPrintType(String printType) {
        this.printType = printType;
        this.folderType = getFolderType();
    }

    /**
     * 80mm maps to thermal and PDF maps to pdf; any other value, including the empty string, maps
     * to dot matrix.
     */
    protected String getFolderType() {
        switch (printType) {
            case "80mm":
                return "thermal";
            case "PDF":
                return "pdf";
            default:
                return "dot matrix";
        }
    }

    protected String fetchTemplate(String key) {
        String templateKey = getTemplateKey(key);

        String template = fetchCustomizeTemplate(templateKey);
        if (template == null) {
            template = fetchDefTemplate(templateKey);
        }

        if (template != null) {
            template = sanitizeTemplate(template);
        }
        else {
            template = "";
        }

        return template;
    }

    /**
     * Replaces the TEMPLATE marker with the print type, so a key X_TEMPLATE with type 80mm becomes
     * X_80mm; an empty type leaves the key unchanged.
     */
    protected String getTemplateKey(String key) {
        if (!printType.isEmpty()) {
            return key.replace(TEMPLATE, printType);
        }

        return key;
    }

    protected String fetchCustomizeTemplate(String key) {
        return printingDb.getEffVanSalesSetting(key, "0");
    }

    /**
     * Reads templates/<folder name>/<folder type>/<key>.txt from the assets. Any read failure is
     * logged and gives null, so fetchTemplate falls through to an empty template.
     */
    protected String fetchDefTemplate(String key) {
        try {
            String fileName = key;
            String filePath = getDefTemplatePath() + fileName + ".txt";

            String template = null;

            template = SFAAssetManager.readFile(context, filePath);

            return template;
        }
        catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return null;
    }

    protected String sanitizeTemplate(String template) {
        if (template != null) {
            template = template.replaceAll("\\\\n", "");
            template = template.replaceAll("\\r\\n", "\n");
        }

        return template;
    }

    protected String getDefTemplatePath() {
        return "templates" + File.separator + getDefFolderName() + File.separator + folderType + File.separator;
    }

    protected abstract String getDefFolderName();
}
