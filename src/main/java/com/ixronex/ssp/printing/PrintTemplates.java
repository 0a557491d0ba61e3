/*
 * Looks up print template text by key and printer type, first from a database setting scoped by
 * profile and otherwise from a bundled asset file, then normalises line breaks before returning
 * it. The TEMPLATE part of the key is replaced by the type only for the database lookup. The asset
 * path uses the unreplaced key, under a folder chosen from the type.
 */
package com.ixronex.ssp.printing;

import android.content.Context;
import android.util.Log;

import com.ixronex.ssp.asset.SFAAssetManager;

import java.io.File;

public class PrintTemplates {
    private static final String TAG = PrintTemplates.class.getSimpleName();

    public static final String BASE_DIR = "templates";
    public static final String BILLINGS_DIR = "billings";
    public static final String REPORT_DIR = "reports";
    public static final String EXT = ".txt";

    protected static final String TEMPLATE_REPLACE = "TEMPLATE";

    protected PrintingDb db;
    protected Context context;
    protected String subfolder;

    public PrintTemplates(Context context, String subfolder) {
        this.context = context;
        this.subfolder = subfolder;
        db = new PrintingDb(this.context);
    }

    /**
     * type must not be null, because both getTemplateKey and the folder switch dereference it.
     */
    public String getTemplate(String key, String type, String profile) {
        String templateKey = getTemplateKey(key, type);

        String template = db.getEffVanSalesSetting(templateKey, profile);
        //If there is no template in the db, fall to getting it from the file system
        if (template == null  || template.isEmpty()) {
            template = getDefaultTemplate(key, type);
        }
        return sanitizeTemplate(template);
    }

    protected String getTemplateKey(String key, String type) {
        if (!type.isEmpty()) {
            key = key.replace(TEMPLATE_REPLACE, type);
        }
        return key;
    }

    protected String getDefaultTemplate(String key, String type) {
        String templ = null;
        try {
            // For key SALE_TEMPLATE, type 80mm and subfolder billings this reads
            // templates/billings/thermal/SALE_TEMPLATE.txt; any read failure is logged and yields
            // an empty template.
            String path = BASE_DIR + File.separator + subfolder + File.separator + getDefTemplateFolder(type) + File.separator + key + EXT;
            templ = SFAAssetManager.readFile(context, path);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            templ = "";
        }

        return templ;
    }

    protected String sanitizeTemplate(String template) {
        // Removes literal backslash-n pairs written as text, then turns CRLF line endings into LF.
        template = template.replaceAll("\\\\n", "");
        template = template.replaceAll("\\r\\n", "\n");

        return template;
    }

    protected String getDefTemplateFolder(String type) {
        // 80mm maps to thermal and PDF to pdf; any other type, including an empty one, falls back
        // to dot matrix.
        switch (type) {
            case "80mm":
                return "thermal";

            case "PDF":
                return "pdf";

            default:
                return "dot matrix";
        }
    }
}
