/*
 * Prints a delivery order for one document header record, whose id comes from the launching
 * intent, using the shared print flow inherited from PrintDocActivity. A print request starts
 * PrintTask. On the UI thread it sets built-in header and detail templates: a wide layout by
 * default, or a narrow one when the paper width is 80mm. It then lets van sales settings replace
 * those templates. On a worker thread it loads the header, detail rows and GST summary from
 * CallCardV2Db, turns each into maps keyed by template placeholder names, and passes them with the
 * templates to executePrintCommands. The templates and the detail line limit are inherited fields
 * shared by these steps, so the settings override must run after the defaults are set and before
 * the background work reads them.
 */
package com.ixronex.ssp.printing;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Much of the state used here is inherited from PrintDocActivity rather than declared in this
 * class. That includes docId, the header and detail template strings, iDetailMaxLine,
 * mDocumentCopies and the bound printer address fields.
 */
public class PrintVanDOBActivity extends PrintDocActivity {
    private static final String TAG = PrintVanDOBActivity.class.getSimpleName();

    /**
     * Runs the parent setup first, then reads the header id from the intent extra doInvHdrId. When
     * the intent has no extras at all, docId keeps whatever the parent left in it.
     */
    @Override
    protected void initProperties() {
        super.initProperties();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.docId = bundle.getString("doInvHdrId");
        }
    }

    /**
     * Keeps the parent's UI setup and only replaces the screen title.
     */
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.delivery_on_behalf);
    }

    /**
     * Each call creates a new PrintTask, because an AsyncTask instance can be executed only once.
     * docId is passed as its only parameter, so doInBackground always receives one element.
     */
    @Override
    protected void print() {
        new PrintTask().execute(docId);
    }

    //update selected Print Template from van sales settings
    private void updatePrintTemplate() {
        // Called from PrintTask.onPreExecute after the defaults are set. Any setting found here
        // replaces a default, and any setting not found leaves it. The whole body shares one try,
        // so an exception at any step skips the remaining steps but keeps replacements already
        // made.
        try {
            SspDb db = new SspDb(PrintVanDOBActivity.this);
            Map<String, String> vanSalesSetting = db.loadAllVanSalesSettings();
            //Header template----------------------------------------------------------------------------------------------------
            String strTemplateSettingCode = "VAN_DOB_HDR_TEMPLATE";
            // With a non-empty paper width, the word TEMPLATE in the key is replaced by that
            // width. For example, 80mm gives VAN_DOB_HDR_80mm. Otherwise the plain key is looked
            // up.
            if (!getPaperWidth().isEmpty()) {
                strTemplateSettingCode = "VAN_DOB_HDR_TEMPLATE".replace("TEMPLATE", getPaperWidth());
            }
            // Hands the map, the key and the selected division to the parent's helper before the
            // lookup, so the lookup reads the map after that helper has dealt with this key.
            updateToVanSalesDivisionSetting(vanSalesSetting, strTemplateSettingCode, MyApplication.SELECTED_DIVISION);
            //replace strTemplate with latest Print Template
            if (vanSalesSetting.get(strTemplateSettingCode) != null) {
                strHeaderTemplate = vanSalesSetting.get(strTemplateSettingCode);
                // The first pattern is a regex for a backslash followed by n, so literal
                // two-character backslash-n sequences in the stored setting are removed. The
                // second turns CRLF breaks into plain LF, so all line breaks are uniform.
                strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
            }
            //detail template--------------------------------------------------------------------------------------------------------
            strTemplateSettingCode = "VAN_DOB_DTL_TEMPLATE";
            if (!getPaperWidth().isEmpty()) {
                // Uses the same key derivation as the header, for example VAN_DOB_DTL_80mm for
                // 80mm paper.
                strTemplateSettingCode = "VAN_DOB_DTL_TEMPLATE".replace("TEMPLATE", getPaperWidth());
            }
            updateToVanSalesDivisionSetting(vanSalesSetting, strTemplateSettingCode, MyApplication.SELECTED_DIVISION);
            //replace strDtlTemplate with latest Print Template
            if (vanSalesSetting.get(strTemplateSettingCode) != null) {
                strDtlTemplate = vanSalesSetting.get(strTemplateSettingCode);
                // Applies the same cleanup as the header template, which matters because
                // printDetails later splits this string on LF.
                strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
            }

            //detail line-----------------------------------------------------------------------------------------------------
            strTemplateSettingCode = "VAN_DOB_DTL_LINE";
            // The line-limit key has no paper-width variant; only the division helper is applied
            // to it.
            updateToVanSalesDivisionSetting(vanSalesSetting, strTemplateSettingCode, MyApplication.SELECTED_DIVISION);
            if (vanSalesSetting.get(strTemplateSettingCode) !=  null) {
                // A non-numeric value throws NumberFormatException, which the catch below absorbs,
                // so iDetailMaxLine keeps the default of 40 set in onPreExecute.
                iDetailMaxLine = Integer.parseInt(vanSalesSetting.get(strTemplateSettingCode));
            }
        }
        catch(Exception e) {
        }
    }

    @Override
    public void printDetails(PrinterInterface printer, List<Map<String, String>> data, boolean showTbh, String dest, int lines) {
        // Splits the detail template into its lines once. Each converted row is then rendered in
        // input order through the inherited processDtl, using those lines, the tax flag and the
        // destination.
        String[] lineArray = strDtlTemplate.split("\n");
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> line = data.get(i);
            processDtl(printer, line, lineArray, showTbh, dest);
        }
    }


    /**
     * Turns GST summary rows into maps keyed TAX_CODE, TAX_DESC, TAX_RATE, TAXABLE and TAX_AMT.
     * Rows with no tax code are dropped, so the result can be shorter than the input. An empty
     * input gives an empty list.
     */
    private List<Map<String, String>> convertToGstTemplateKey(List<Map<String, String>> data) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (int i = 0; i < data.size(); i++) {
            Map<String, String> gstMap = data.get(i);
            if (gstMap.get(TaxGroupModel.CONTENT_URI + "/_tax_code") != null) {
                Map<String, String> line = new HashMap<String, String>();
                line.put("TAX_CODE", gstMap.get(TaxGroupModel.CONTENT_URI + "/_tax_code"));
                line.put("TAX_DESC", gstMap.get(TaxGroupModel.CONTENT_URI + "/_tax_description"));
                line.put("TAX_RATE", gstMap.get(TaxGroupModel.CONTENT_URI + "/_tax_rate"));
                try {
                    // Formats the amount to the app's currency decimals. When the value is null or
                    // not a number, the parse throws and the raw value, possibly null, is stored
                    // instead.
                    line.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(gstMap.get(TaxGroupModel.CONTENT_URI + "/_taxable"))));
                }
                catch(Exception e) {
                    line.put("TAXABLE", gstMap.get(TaxGroupModel.CONTENT_URI + "/_taxable"));
                }
                try {
                    line.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(gstMap.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"))));
                }
                catch(Exception e) {
                    line.put("TAX_AMT", gstMap.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"));
                }
                result.add(line);
            }
        }
        return result;
    }
    
    /**
     * Turns detail rows into maps keyed by the detail template placeholders, one map per row in
     * input order. It also writes HDR_DISC into ttl, the header key map, so it must be called
     * after convertToTemplateKey has built that map.
     */
    private List<Map<String, String>> convertToDtlTemplateKey(List<Map<String, String>> data, Map<String, String> ttl) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();

        for (int i = 0; i < data.size(); i++) {
            Map<String, String> doInv = data.get(i);
            Map<String, String> line = new HashMap<String, String>();
            line.put("L", doInv.get(DoInvDtlModel.CONTENT_URI + "/line_no"));
            // A missing item code, UOM, tax code or barcode is printed as a dash rather than left
            // null.
            String itemCode = doInv.get(ItemModel.CONTENT_URI+"/code");
            if (itemCode == null) itemCode = "-";
            line.put("ITEM", itemCode);
            line.put("DESC", doInv.get(DoInvDtlModel.CONTENT_URI+"/description"));
            String dtlBatchNo = doInv.get(DoInvDtlModel.CONTENT_URI+"/batch_no");
            // When a batch number exists, it is appended to the description after a space.
            if (dtlBatchNo != null) {
                line.put("DESC",  line.get("DESC") + " " + dtlBatchNo);
            }
            line.put("Q", doInv.get(DoInvDtlModel.CONTENT_URI+"/qty"));
            String itemUom = doInv.get(UomModel.CONTENT_URI+"/code");
            if (itemUom == null) itemUom = "-";
            line.put("U", itemUom);
            try {
                line.put("PRICE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(doInv.get(DoInvDtlModel.CONTENT_URI+"/price"))));
            }
            catch(Exception e) {
                line.put("PRICE", doInv.get(DoInvDtlModel.CONTENT_URI+"/price"));
            }
            
            // Builds the line discount text from levels 01 to 04, skipping null, empty and '0'
            // values and joining the rest with a plus sign. For example, 10, 0 and 5 in levels 01
            // to 03 give 10+5%. The percent sign is added only when some level is present, so no
            // discount gives an empty string.
            String disc = "";
            String discPercent01 = doInv.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_01");
            if ((discPercent01 != null && !discPercent01.equals("") && !discPercent01.equals("0"))) {
                disc += discPercent01;
            }
            String discPercent02 = doInv.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_02");
            if (discPercent02 != null && !discPercent02.equals("") && !discPercent02.equals("0")) {
                if (!disc.equals("")) {
                    disc += "+";
                }
                disc += discPercent02;
            }
            String discPercent03 = doInv.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_03");
            if (discPercent03 != null && !discPercent03.equals("") && !discPercent03.equals("0")) {
                if (!disc.equals("")) {
                    disc += "+";
                }
                disc += discPercent03;
            }
            String discPercent04 = doInv.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_04");
            if (discPercent04 != null && !discPercent04.equals("") && !discPercent04.equals("0")) {
                if (!disc.equals("")) {
                    disc += "+";
                }
                disc += discPercent04;
            }

            if (!disc.equals("")) {
                disc += "%";
            }
            line.put("DISC", disc);

            ///header discount percentage------------------------------------------------------------------------------
            String headerDiscount = "";
            // Levels 05 to 08 are combined the same way into the header-level discount text.
            String headerDiscPercent01 = doInv.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_05");
            if ((headerDiscPercent01 != null && !headerDiscPercent01.equals("") && !headerDiscPercent01.equals("0"))) {
                headerDiscount += headerDiscPercent01;
            }
            String headerDiscPercent02 = doInv.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_06");
            if ((headerDiscPercent02 != null && !headerDiscPercent02.equals("") && !headerDiscPercent02.equals("0"))) {
                if (!headerDiscount.equals("")) {
                    headerDiscount += "+";
                }
                headerDiscount += headerDiscPercent02;
            }
            String headerDiscPercent03 = doInv.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_07");
            if ((headerDiscPercent03 != null && !headerDiscPercent03.equals("") && !headerDiscPercent03.equals("0"))) {
                if (!headerDiscount.equals("")) {
                    headerDiscount += "+";
                }
                headerDiscount += headerDiscPercent03;
            }
            String headerDiscPercent04 = doInv.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_08");
            if ((headerDiscPercent04 != null && !headerDiscPercent04.equals("") && !headerDiscPercent04.equals("0"))) {
                if (!headerDiscount.equals("")) {
                    headerDiscount += "+";
                }
                headerDiscount += headerDiscPercent04;
            }

            if (!headerDiscount.equals("")) {
                headerDiscount += "%";
            }

            // Fills HDR_DISC only while it is null or empty. The first row with a non-empty header
            // discount sets it, and later rows leave it alone. If no row has one, it stays empty.
            if (ttl.get("HDR_DISC") == null || ttl.get("HDR_DISC").equals("")) {
                ttl.put("HDR_DISC",headerDiscount);
            }
            //order amount after cascading discounts-------------------------
            try {
                // Applies each level to the amount left after the earlier levels. Take an order
                // amount of 100 with rates 10 and 5 on the first two levels and 0 on the rest.
                // Level 1 adds 100 x 0.10 = 10, and level 2 adds (100 - 10) x 0.05 = 4.5. So
                // discTotal is 14.5 and ODRAMT is 85.5.
                double orderAmt = Double.parseDouble(doInv.get(DoInvDtlModel.CONTENT_URI+"/order_local_amt"));
                double discTotal = 0;
                for(int level = 1; level <= MyApplication.MAX_DISC_LEVEL; level++){
                    discTotal += (orderAmt - discTotal) * (MyApplication.getDiscRate(doInv, DoInvDtlModel.CONTENT_URI+"/disc_percent_0" + level)/100.0);
                }

                // The total discount is rounded to stored currency precision before the
                // subtraction, so the printed amount reflects the rounded discount rather than the
                // raw double.
                line.put("ODRAMT", MyApplication.displayCurrencyDecimalPlace((orderAmt - Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discTotal)))));
            }
            catch(Exception e) {
                // A missing or non-numeric order amount, or any failure in the discount loop,
                // prints ERROR in place of the amount.
                line.put("ODRAMT", "ERROR");
            }
            
            
            try {
                // The tax and net amounts fall back to the raw stored text when they cannot be
                // parsed.
                line.put("TAXAMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(doInv.get(DoInvDtlModel.CONTENT_URI+"/tax_local_amt"))));
            }
            catch(Exception e) {
                line.put("TAXAMT", doInv.get(DoInvDtlModel.CONTENT_URI+"/tax_local_amt"));
            }
            try {
                line.put("NETAMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(doInv.get(DoInvDtlModel.CONTENT_URI+"/net_local_amt"))));
            }
            catch(Exception e) {
                line.put("NETAMT", doInv.get(DoInvDtlModel.CONTENT_URI+"/net_local_amt"));
            }

            String itemTaxCode = doInv.get(TaxGroupModel.CONTENT_URI+"/code");
            if (itemTaxCode == null) itemTaxCode = "-";
            line.put("G", itemTaxCode);

            String barcode = doInv.get(ItemModel.CONTENT_URI+"/barcode");
            if (barcode == null) barcode = "-";
            line.put("BARCODE", barcode);
            result.add(line);
        }
        return result;
    }

    private Map<String, String> convertToTemplateKey(Map<String, String> data) {
        // Flattens the joined header, company, customer and currency record into the header
        // template's placeholder map. Several optional fields are set to an empty string when
        // their source is null or empty, so those keys are always present.
        Map<String, String> result = new HashMap<String, String>();
        // Stamped with the time of conversion, not with any time stored on the document.
        result.put("PRINTED_DATE", "Printed: " + formatTimestamp(new Date()));
        result.put("COMPANY_NAME", data.get(CompanyModel.CONTENT_URI+"/company_name"));
        result.put("COM_NAME", data.get(CompanyModel.CONTENT_URI+"/company_name"));
        String companyReamrk = data.get(CompanyModel.CONTENT_URI+"/remark");
        if (companyReamrk != null) {
            result.put("COMPANY_REMARK", companyReamrk);
        }
        String comRegNo = data.get(CompanyModel.CONTENT_URI+"/registration_no");
        if (comRegNo != null) {
            // COMPANY_NAME gains the registration number in brackets when one exists, while
            // COM_NAME always keeps the bare name.
            result.put("COMPANY_NAME", data.get(CompanyModel.CONTENT_URI+"/company_name") +   "   (" + comRegNo + ")");
        }
        result.put("GST_NO", data.get(CompanyModel.CONTENT_URI+"/gst_reg_no"));
        result.put("GST_REG_NO", "GST NO.: " + data.get(CompanyModel.CONTENT_URI+"/gst_reg_no"));
        result.put("COMPANY_ADDRESS_LINE_01", data.get(CompanyModel.CONTENT_URI+"/address_01") + " " + data.get(CompanyModel.CONTENT_URI+"/address_02"));
        String comAdd01 = data.get(CompanyModel.CONTENT_URI+"/address_01");
        if (comAdd01 != null && !comAdd01.equals("")) {
            result.put("COM_ADD_01", comAdd01);
        }
        String comAdd02 = data.get(CompanyModel.CONTENT_URI+"/address_02");
        if (comAdd02 != null && !comAdd02.equals("")) {
            result.put("COM_ADD_02", comAdd02);
        }
        String comAdd03 = data.get(CompanyModel.CONTENT_URI+"/address_03");
        if (comAdd03 != null && !comAdd03.equals("")) {
            result.put("COM_ADD_03", comAdd03);
        }
        else {
            result.put("COM_ADD_03", "");
        }
        String comAdd04 = data.get(CompanyModel.CONTENT_URI+"/address_04");
        if (comAdd04 != null && !comAdd04.equals("")) {
            result.put("COM_ADD_03", result.get("COM_ADD_03") + " " + comAdd04);
        }
            
        result.put("COMPANY_ADDRESS_LINE_02", data.get(CompanyModel.CONTENT_URI+"/address_03") + " " + data.get(CompanyModel.CONTENT_URI+"/address_04"));
        // COMPANY_TEL is built from whichever numbers exist. For example, phones 111 and 222 with
        // fax 333 give "Tel.: 111/222  Fax : 333". Each number present is also stored under its
        // own key. With none present, the text is just the Tel.: prefix.
        String comPhone01 = data.get(CompanyModel.CONTENT_URI+"/phone_01");
        String comPhone = "Tel.: ";
        if (comPhone01 != null && !comPhone01.equals("")) {
            comPhone += comPhone01;
            result.put("COM_PHONE1", comPhone01);
        }
        String comPhone02 = data.get(CompanyModel.CONTENT_URI+"/phone_02");
        if (comPhone02 != null && !comPhone02.equals("")) {
            comPhone += "/" + comPhone02;
            result.put("COM_PHONE2", comPhone02);
        }
        String comFax01 = data.get(CompanyModel.CONTENT_URI+"/fax_01");
        if (comFax01 != null && !comFax01.equals("")) {
            comPhone += "  Fax : " + comFax01;
            result.put("COM_FAX1", comFax01);
        }
        String comFax02 = data.get(CompanyModel.CONTENT_URI+"/fax_02");
        if (comFax02 != null && !comFax02.equals("")) {
            comPhone += "/" + comFax02;
            result.put("COM_FAX2", comFax02);
        }
        result.put("COMPANY_TEL", comPhone);
        result.put("CUST_NAME", data.get(CustomerModel.CONTENT_URI+"/company_name"));
        String custRefCode = data.get(CustomerModel.CONTENT_URI+"/ref_code");
        // CUST_REF falls back to an empty string, as do the third billing address line and all
        // delivery address keys.
        if (custRefCode != null && !custRefCode.equals("")) {
            result.put("CUST_REF", custRefCode);
        }
        else {
            result.put("CUST_REF", "");
        }
        
        result.put("CUST_GST_NO", data.get(CustomerModel.CONTENT_URI+"/gst_reg_no"));
        result.put("CUST_ADDRESS_01", data.get(DoInvHdrModel.CONTENT_URI+"/bill_address_01"));
        result.put("CUST_ADDRESS_02", data.get(DoInvHdrModel.CONTENT_URI+"/bill_address_02"));
        String custAddress03 = data.get(DoInvHdrModel.CONTENT_URI+"/bill_address_03");
        if (custAddress03 != null && !custAddress03.equals("")) {
            result.put("CUST_ADDRESS_03", custAddress03);
        }
        else {
            result.put("CUST_ADDRESS_03", "");
        }
        String custAddress04 = data.get(DoInvHdrModel.CONTENT_URI+"/bill_address_04");
        if (custAddress04 != null && !custAddress04.equals("")) {
            result.put("CUST_ADDRESS_03", result.get("CUST_ADDRESS_03") + " " + custAddress04);
        }

        String delAddress01 = data.get(DoInvHdrModel.CONTENT_URI+"/del_address_01");
        if (delAddress01 != null && !delAddress01.equals("")) {
            result.put("CUST_DEL_ADD_01", delAddress01);
        }
        else {
            result.put("CUST_DEL_ADD_01", "");
        }
        String delAddress02 = data.get(DoInvHdrModel.CONTENT_URI+"/del_address_02");
        if (delAddress02 != null && !delAddress02.equals("")) {
            result.put("CUST_DEL_ADD_02", delAddress02);
        }
        else {
            result.put("CUST_DEL_ADD_02", "");
        }
        String delAddress03 = data.get(DoInvHdrModel.CONTENT_URI+"/del_address_03");
        if (delAddress03 != null && !delAddress03.equals("")) {
            result.put("CUST_DEL_ADD_03", delAddress03);
        }
        else {
            result.put("CUST_DEL_ADD_03", "");
        }
        String delAddress04 = data.get(DoInvHdrModel.CONTENT_URI+"/del_address_04");
        if (delAddress04 != null && !delAddress04.equals("")) {
            result.put("CUST_DEL_ADD_03", result.get("CUST_DEL_ADD_03") + " " + delAddress04);
        }
        
        //to populate for shorten delivery adress --------,if no delivery address data, use billing address instead
        if (result.get("CUST_DEL_ADD_01").length() == 0){
            result.put("CUST_DEL_BILL_ADD_01", result.get("CUST_ADDRESS_01"));
            result.put("CUST_DEL_BILL_ADD_02", result.get("CUST_ADDRESS_02"));
            result.put("CUST_DEL_BILL_ADD_03", result.get("CUST_ADDRESS_03"));
            result.put("CUST_DEL_BILL_ADD_04", result.get("CUST_ADDRESS_04"));
        }
        else{
            result.put("CUST_DEL_BILL_ADD_01", result.get("CUST_DEL_ADD_01"));
            result.put("CUST_DEL_BILL_ADD_02", result.get("CUST_DEL_ADD_02"));
            result.put("CUST_DEL_BILL_ADD_03", result.get("CUST_DEL_ADD_03"));
            result.put("CUST_DEL_BILL_ADD_04", result.get("CUST_DEL_ADD_04"));
        }
        
        result.put("DOC_CODE", data.get(DoInvHdrModel.CONTENT_URI+"/inv_code"));
        String docDate = data.get(DoInvHdrModel.CONTENT_URI+"/doc_date");
        try {
            // The stored date is parsed and reformatted with the inherited helpers. If either step
            // fails, the stored text is printed as it is.
            result.put("DOC_DATE", formatDate(parseDate(docDate)));
        }
        catch(Exception e) {
            result.put("DOC_DATE", docDate);
        }
        result.put("TERM", data.get(DoInvHdrModel.CONTENT_URI+"/term_code"));
        // The salesman is the logged-in user name in upper case, not a value read from the
        // document.
        result.put("SALESMAN", MyApplication.USERNAME.toUpperCase());
        result.put("PO_CODE", data.get(DoInvHdrModel.CONTENT_URI+"/ref_code"));
        result.put("ATTN", data.get(DoInvHdrModel.CONTENT_URI+"/bill_attention"));
        result.put("TEL", data.get(DoInvHdrModel.CONTENT_URI+"/bill_phone_01"));
        result.put("FAX", data.get(DoInvHdrModel.CONTENT_URI+"/bill_fax_01"));
        result.put("DEL_ATTN", data.get(DoInvHdrModel.CONTENT_URI+"/del_attention"));
        result.put("DEL_TEL", data.get(DoInvHdrModel.CONTENT_URI+"/del_phone_01"));
        result.put("DEL_FAX", data.get(DoInvHdrModel.CONTENT_URI+"/del_fax_01"));
        result.put("CUST_CODE", data.get(CustomerModel.CONTENT_URI+"/code"));
        
        // These keys share one try. The first failure logs the error and leaves every later key in
        // the block unset, while keys already put remain.
        try {
            String netAmount = data.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt");
            result.put("CURRENCY_IN_WORD", printingUtil.currencyInWords(netAmount));
            String remark01 = data.get(DoInvHdrModel.CONTENT_URI + "/remark_01") + " "+ data.get(DoInvHdrModel.CONTENT_URI + "/remark_02");
            result.put("REMARK_01", remark01);
            double subTotal = Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
            result.put("SUB_TOTAL", MyApplication.displayCurrencyDecimalPlace(subTotal));
            double amt = Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
            result.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(amt));
            // NET_AMT is computed as subtotal minus discount, so 200 and 15 give 185. TTL_AMT is
            // instead read from the stored header net amount.
            result.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(subTotal - amt));
            result.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"))));
            result.put("TTL_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(data.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"))));
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // The currency code is outside the try, so it is set even when the totals block fails.
        result.put("C", data.get(CurrencyModel.CONTENT_URI+"/code"));

        return result;
    }

    /**
     * Runs the print job off the UI thread. Templates are prepared in onPreExecute, data is loaded
     * and sent in doInBackground, and the outcome is shown in onPostExecute.
     */
    private class PrintTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Shown as not cancelable, so the user cannot dismiss it; it stays until onPostExecute
            // closes it.
            progressDialog = ProgressDialog.show(PrintVanDOBActivity.this, null, "Printing, please wait...",false, false);
            // Default wide layout. Each name in braces is a key produced by convertToTemplateKey,
            // and lines in <#...#> are printer control tags. <#DETAILS_SECTION#> marks where
            // detail rows are placed, between the header text and the footer text.
            strHeaderTemplate = "" +
                "<#START_CENTER#>\n"+
                "<#CPI10#>\n"+
                "<#START_BOLD#>\n"+
                "{COMPANY_NAME                                                                  }\n"+
                "<#END_BOLD#>\n"+
                "{GST_REG_NO                                                                    }\n"+
                "{COMPANY_ADDRESS_LINE_01                                                       }\n"+
                "{COMPANY_ADDRESS_LINE_02                                                       }\n"+
                "<#CPI15#>\n"+
                "{COMPANY_TEL                                                                   }\n"+
                "<#END_CENTER#>\n"+
                "<#START_BOLD#>\n"+
                "<#CPI10#>\n"+
                "{CUST_NAME                                  }                   DELIVERY ORDER  \n"+
                "<#END_BOLD#>\n"+
                "Ship To:                                                                        \n"+
                "{CUST_DEL_ADD_01           }                               NO.      : {DOC_CODE}\n"+
                "{CUST_DEL_ADD_02           }                               DATE     : {DOC_DATE}\n"+
                "{CUST_DEL_ADD_03           }                               TERM     : {TERM    }\n"+
                "ATTN.:{DEL_ATTN            }                               PAGE     : [CP]/{TP} \n"+
                "TEL. :{DEL_TEL             }                               SALESMAN : {SALESMAN}\n"+
                "FAX  :{DEL_FAX             }                               PO NO.   : {PO_CODE }\n"+
                "A/C NO.: {CUST_CODE        } GST  :{CUST_GST_NO     }                           \n"+
                "<#LINE_FEED#>\n"+
                "<#LINE_FEED#>\n" +
                "<#START_BOLD#>\n"+
                "#  ITEM           DESCRIPTION                                             QTY   \n"+
                "<#END_BOLD#>\n";
            strHeaderTemplate += "<#DETAILS_SECTION#>\n";
            strHeaderTemplate += "<#LINE_FEED#>\n" +
                "<#LINE_FEED#>\n"+
                "Remarks: {REMARK_01                                                            }\n"+
                "<#LINE_FEED#>\n"+
                "<#LINE_FEED#>\n"+
                "<#LINE_FEED#>\n"+
                "       _________________________________         ______________________         \n"+
                "       RECEIVED BY(COMPANY STAMP & SIGN)         AUTHORISED SIGNATURE(S)\n"+
                "<#LINE_FEED#>\n"+
                "<#CPI15#>\n"+
                "{PRINTED_DATE}\n"+
                "<#CPI10#>\n"+
                "<#END_FORM#>";

            // One printed line per detail row, using keys from convertToDtlTemplateKey.
            strDtlTemplate = "{L}{ITEM        } {DESC                                                 } {Q}{U}\n";
            // Default detail line limit, used unless the VAN_DOB_DTL_LINE setting overrides it.
            iDetailMaxLine = 40;
            // An 80mm paper width swaps in a narrower layout. It begins with a COPIES field and
            // prints the delivery address through the CUST_DEL_BILL_ADD keys, which fall back to
            // the billing address.
            if (getPaperWidth().equals("80mm")) {
                strHeaderTemplate = "[COPIES                                        ]\n"+
                "<#START_CENTER#>\n"+
                "<#CPI10#>\n"+
                "<#START_BOLD#>\n"+
                "{COMPANY_NAME                                  }\n"+
                "<#END_BOLD#>\n"+
                "{GST_REG_NO                                    }\n"+
                "{COMPANY_ADDRESS_LINE_01                       }\n"+
                "{COMPANY_ADDRESS_LINE_02                       }\n"+
                "<#CPI15#>\n"+
                "{COMPANY_TEL                                   }\n"+
                "<#END_CENTER#>\n"+
                "<#START_BOLD#>\n"+
                "<#CPI10#>\n"+
                "                                 DELIVERY ORDER \n"+
                "{CUST_NAME                                     }\n"+
                "<#END_BOLD#>\n"+
                "Delivery address :                              \n"+
                "<#START_BOLD#>\n"+
                "{CUST_DEL_BILL_ADD_01                          }\n"+
                "{CUST_DEL_BILL_ADD_02                          }\n"+
                "{CUST_DEL_BILL_ADD_03                          }\n"+
                "<#END_BOLD#>\n"+
                "<#LINE_FEED#>\n"+
                "GST NO : {CUST_GST_NO                          }\n"+
                "A/C NO : {CUST_CODE                            }\n"+
                "NO     : {DOC_CODE   }  DATE : {DOC_DATE       }\n"+
                "<#START_UNDERLINE#>\n"+
                "PO NO. : {PO_CODE    }  AGENT: {SALESMAN       }\n"+
                "<#START_BOLD#>\n"+
                "# DESCRIPTION                        QTY  UOM   \n"+
                "<#END_BOLD#>\n"+
                "<#END_UNDERLINE#>\n";

                strHeaderTemplate += "<#DETAILS_SECTION#>\n" +
                "<#LINE_FEED#>\n"+
                "<#LINE_FEED#>\n"+
                "Remarks: {REMARK_01                            }\n"+
                "<#LINE_FEED#>\n"+
                "<#LINE_FEED#>\n"+
                "<#LINE_FEED#>\n"+
                "<#CPI15#>\n"+
                "________________________________________________________________________\n"+
                "                        AUTHORISED SIGNATURE(S)                         \n"+
                "<#LINE_FEED#>\n"+
                "<#LINE_FEED#>\n"+
                "<#LINE_FEED#>\n"+
                "________________________________________________________________________\n"+
                "                   RECEIVED BY(COMPANY STAMP & SIGN)                    \n"+
                "                   {PRINTED_DATE                   }                    \n"+
                "<#CPI10#>\n"+
                "<#END_FORM#>";

                // Each row takes two printed lines here: description, quantity and UOM on the
                // first, then barcode and item code on the second.
                strDtlTemplate = "{L}{DESC                           } {Q }{U }   \n   {BARCODE        } {ITEM                     }\n";
            }

            // Must come after the defaults above, so that settings override the defaults and not
            // the reverse.
            updatePrintTemplate(); //**Update NEW Template here**//
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on the worker thread, so the database reads and the printer call happen here.
            CallCardV2Db db = new CallCardV2Db(PrintVanDOBActivity.this);
            if (params.length > 0) {
                //main form--------------------------------------------------------------------------------------------------------------

                Map<String, String> data = db.loadDoInvHdrByHdrId(params[0]);

                // Header keys are built before the details because convertToDtlTemplateKey adds
                // HDR_DISC to this same map.
                Map<String, String> templateKey = convertToTemplateKey(data);
                //detail section --------------------------------------------------------------------------------------------------------------

                List<Map<String, String>> details = db.loadDoInvDtlByHdrId(params[0]);
                List<Map<String, String>> detailsTemplateKey = convertToDtlTemplateKey(details, templateKey);

                //detail section ---end--------------------------------------------------------------------------------------------------------------
                //gst summary--------------------------------------------------------------------------------------------------------------
                List<Map<String, String>> gstTabel = db.getGstSummary(params[0]);
                // GST summary rows become their own key list, which is passed separately to the
                // print call.
                List<Map<String, String>> gstTableTemplateKey = convertToGstTemplateKey(gstTabel);

                //gst summary---end--------------------------------------------------------------------------------------------------------

                if (!getPrintType().equals("80mm")) {
                    // Only the 80mm print type keeps the configured copy count; every other type
                    // prints one copy.
                    mDocumentCopies = 1;
                }
                // The printer address and port are read as text from the bound input fields. The
                // boolean result of the print is returned to onPostExecute.
                return executePrintCommands(strHeaderTemplate, templateKey, detailsTemplateKey, gstTableTemplateKey,
                        mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString(), mDocumentCopies);
            }

            // Reached only when the parameter list is empty.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Dismisses only while the dialog is showing and the activity is not destroyed, so it
            // never touches a dialog whose window has gone.
            if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
                progressDialog.dismiss();
            }
            // Once the activity is finishing, the status is left alone.
            if (isFinishing()) {
                return;
            }
            // Reports success or failure through the parent's status display.
            showPrintStatus(result);
        }
    }    
}
