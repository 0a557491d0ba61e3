/*
 * Resolves the header, detail and GST text templates and the detail-line limit used to print a
 * call card. loadTemplates first reads defaults from app assets in a folder chosen by folderType.
 * updatePrintTemplate then overrides each value from van sales settings, keyed by printType and
 * the selected division. setFolderType and setPrintType must be called before loadTemplates, and
 * the getters return the results afterwards.
 */
package com.ixronex.ssp.printing.billing.callcard;

import android.content.Context;
import android.util.Log;

import com.ixronex.ssp.asset.SFAAssetManager;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.io.File;
import java.util.Map;

public class CallCardTemplate {
    private static final String TAG = CallCardTemplate.class.getSimpleName();
    private static final String FOLDER_NAME = "billings"+ File.separator+"call card";
    private static final String HDR_TEMPLATE_KEY = "CC_HDR_TEMPLATE";
    private static final String DTL_TEMPLATE_KEY = "CC_DTL_TEMPLATE";
    private static final String GST_TEMPLATE_KEY = "CC_GST_TEMPLATE";
    private static final String DTL_LINE_TEMPLATE_KEY = "CC_DTL_LINE";
    private SspDb db;
    private String folderType;
    private Context context;
    private String printType;

    private String strHeaderTemplate = "";
    private String strDtlTemplate = "";
    private String strGstTemplate = "";
    /**
     * Maximum detail lines per page: 30 unless kept from an earlier 80mm load on this instance or
     * replaced by the CC_DTL_LINE setting.
     */
    private int iDetailMaxLine = 30;

    public CallCardTemplate(Context context){
        this.context = context;
    }

    public void loadTemplates(){
        // Asset path pieces; for example, folderType "std" gives billings/call
        // card/std/CC_HDR_TEMPLATE, which loadDefaultTemplate prefixes with templates/ and
        // suffixes with .txt.
        String hTemplate = FOLDER_NAME + File.separator+ folderType + File.separator + HDR_TEMPLATE_KEY;
        String dTemplate = FOLDER_NAME + File.separator+ folderType + File.separator + DTL_TEMPLATE_KEY;
        String gTemplate = FOLDER_NAME + File.separator+ folderType + File.separator + GST_TEMPLATE_KEY;

        strHeaderTemplate = loadDefaultTemplate(hTemplate);
        strDtlTemplate = loadDefaultTemplate(dTemplate);
        strGstTemplate = loadDefaultTemplate(gTemplate);

        // printType must be non-null here, because switching on a null String throws. For 80mm the
        // current limit is left unchanged, so a value from an earlier call carries over until the
        // settings below override it.
        switch(printType){
            case "80mm":
                break;
            default:
                iDetailMaxLine = 30;
        }

        updatePrintTemplate();
    }

    /**
     * For each key, a division-specific setting beats the general van sales setting, which beats
     * the asset default. Any exception, such as a non-numeric CC_DTL_LINE, is only logged and
     * skips the remaining steps, so the values already set are kept.
     */
    protected void updatePrintTemplate(){
        try{
            if(db == null){
                db = new SspDb(context);
            }
            String division_code = MyApplication.SELECTED_DIVISION;
            Map<String, String> divisionSettings = db.loadAllVanSalesSettings();

            String _hKey = getTemplateKey(HDR_TEMPLATE_KEY, "TEMPLATE");
            updateToVanSalesDivisionSetting(divisionSettings, _hKey, division_code);
            if(divisionSettings.get(_hKey)!=null){
                strHeaderTemplate = divisionSettings.get(_hKey);
                strHeaderTemplate = sanitizeTemplate(strHeaderTemplate);
            }

            String _dKey = getTemplateKey(DTL_TEMPLATE_KEY, "TEMPLATE");
            updateToVanSalesDivisionSetting(divisionSettings, _dKey, division_code);
            if(divisionSettings.get(_dKey)!=null) {
                strDtlTemplate = divisionSettings.get(_dKey);
                strDtlTemplate = sanitizeTemplate(strDtlTemplate);
            }

            String _gKey = getTemplateKey(GST_TEMPLATE_KEY, "TEMPLATE");

            updateToVanSalesDivisionSetting(divisionSettings, _gKey, division_code);
            if(divisionSettings.get(_gKey)!=null) {
                strGstTemplate = divisionSettings.get(_gKey);
                strGstTemplate = sanitizeTemplate(strGstTemplate);
            }

            updateToVanSalesDivisionSetting(divisionSettings, DTL_LINE_TEMPLATE_KEY, MyApplication.SELECTED_DIVISION);
            if(divisionSettings.get(DTL_LINE_TEMPLATE_KEY) != null){
                iDetailMaxLine = Integer.parseInt(divisionSettings.get(DTL_LINE_TEMPLATE_KEY));
            }
        }catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private String loadDefaultTemplate(String templateName){
        String template = "";
        try{
            // If reading fails, the error is logged and the empty default is kept.
            String loc = "templates" + File.separator + templateName + ".txt";
            template = SFAAssetManager.readFile(context, loc);
        } catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
        }

        template = sanitizeTemplate(template);
        return template;
    }

    /**
     * The first pattern removes literal two-character backslash-n sequences; the second turns CRLF
     * line ends into LF so callers can split on newline.
     */
    private String sanitizeTemplate(String template){
        template = template.replaceAll("\\\\n", "");
        template = template.replaceAll("\\r\\n", "\n");
        return template;
    }

    /**
     * Overwrites the map entry for key with the division-specific value when one exists; otherwise
     * the entry from loadAllVanSalesSettings stays.
     */
    private void updateToVanSalesDivisionSetting(Map<String, String> divisionSettings, String key, String division_code){
        SspDb lsDb = new SspDb(context);
        String value = lsDb.loadVanSalesSettingsByKeyByDivision(context, key, division_code);
        if (value != null){
            divisionSettings.put(key, value);
        }
    }


    public String getStrHeaderTemplate() {
        return strHeaderTemplate;
    }

    public String getStrDtlTemplate() {
        return strDtlTemplate;
    }

    public String getStrGstTemplate() {
        return strGstTemplate;
    }

    public int getIDetailMaxLine() {
        return iDetailMaxLine;
    }

    public void setFolderType(String folderType){
        this.folderType = folderType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    /**
     * Replaces TEMPLATE with the print type; for example, CC_HDR_TEMPLATE with 80mm becomes
     * CC_HDR_80mm. An empty print type leaves the key unchanged.
     */
    protected String getTemplateKey(String key, String suffixKey){
        if(!printType.isEmpty()){
            key = key.replace("TEMPLATE", printType);
        }
        return key;
    }
}
