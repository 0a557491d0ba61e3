/*
 * Prints an e-invoice by reusing the invoice printing activity. print() starts a background task
 * that loads the invoice detail for docId, picks the header, detail and GST templates for the
 * print type and the invoice's division, and parses the detail into tag data.
 * getDtlTemplateMapsFromAPI then turns each detail line into a map of template tags and writes
 * adjustment, discount and quantity totals into the header map, so it must run before the header
 * is printed. The task sends everything to the printer at the IP and port typed on screen, counts
 * the print on success, and then refreshes the reprint UI and shows the status.
 */
package com.ixronex.ssp.einvoices;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.ixronex.ssp.einvoice.api.dataresponse.DoInvDtl;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvHdr;
import com.ixronex.ssp.einvoices.api.dataresponse.EInvoiceDetail;
import com.ixronex.ssp.printing.billing.invoice.InvoiceTagData;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintEInvoiceActivity extends PrintInvoiceActivity {
    private static final String TAG = PrintEInvoiceActivity.class.getSimpleName();

    private EInvoiceParser eInvoiceParser;
    private EInvoiceDataSource eInvoiceDataSource;
    /**
     * Passed to each displayCurrencyDecimalPlace call for detail fields and ADJ/AMTB4ADJ; the
     * EDISC_AMT and ESUB_TTL totals use the one-argument overload and do not see it.
     */
    private boolean stripZero;

    @Override
    protected void initProperties() {
        super.initProperties();
        // Read after super.initProperties() because it comes from sysSettings, which the base
        // class holds.
        stripZero = sysSettings.isPrintStripZero();
        eInvoiceParser = new EInvoiceParser(this);
        eInvoiceDataSource = new EInvoiceDataSource(getApplication());
    }

    @Override
    protected void print() {
        // docId is passed to the task, but doInBackground reads the activity's docId field to load
        // the invoice.
        new PrintTask().execute(docId);
    }

    /**
     * Builds one tag map per printable detail line and also writes header-level tags (ADJ, ADJ1,
     * AMTB4ADJ, HDR_DISC, DTOTAL_QTY, EDISC_AMT, ESUB_TTL) into the header map it is given. The
     * header map must already hold TTL_AMT and TAX_AMT as numbers. Otherwise the final ESUB_TTL
     * step throws out of this method, and the print task reports failure.
     */
    private List<Map<String,String>> getDtlTemplateMapsFromAPI(List<DoInvDtl> doInvDtl
            , Map<String, String> doInvHdrTemplateMaps
            , String adjustmentCodeSetting) {
        List<Map<String, String>> lDtl = new ArrayList<>();
        double totalDiscAmt = 0, adjustmentAmt = 0;
        int TotalDtlQty = 0;

        for (int i = 0; i < doInvDtl.size(); i++) {
            DoInvDtl doInvDtlData = doInvDtl.get(i);
            Map<String, String> templateMaps = new HashMap<>();
            // The line number comes from the position in the whole list, adjustment lines
            // included. An adjustment at index 1 therefore leaves a gap: printed lines show 1, 3,
            // 4.
            templateMaps.put("L", (i+1)+"");

            String itemCode = doInvDtlData.getItem().getCode();
            itemCode = itemCode != null ? itemCode : "-";

            // Adjustment items are not printed as detail lines; their amount goes to the header
            if(adjustmentCodeSetting != null && adjustmentCodeSetting.equals(itemCode)) {
                try {
                    adjustmentAmt = Double.parseDouble(doInvDtlData.getNetLocalAmt());
                    doInvHdrTemplateMaps.put("ADJ1", doInvDtlData.getNetLocalAmt());
                    doInvHdrTemplateMaps.put("ADJ", MyApplication.displayCurrencyDecimalPlace(adjustmentAmt, stripZero));
                } catch (Exception e) {
                    doInvHdrTemplateMaps.put("ADJ", "ERROR");
                    doInvHdrTemplateMaps.put("ADJ1", "ERROR");
                }
                try {
                    // Example: TTL_AMT 100.50 with an adjustment of 0.50 gives AMTB4ADJ 100.00. If
                    // the adjustment parse failed above, adjustmentAmt keeps its previous value,
                    // which is 0 for the first adjustment line.
                    doInvHdrTemplateMaps.put("AMTB4ADJ", MyApplication.displayCurrencyDecimalPlace(
                            Double.parseDouble(doInvHdrTemplateMaps.get("TTL_AMT")) - adjustmentAmt
                            , stripZero));
                } catch (Exception e) {
                    doInvHdrTemplateMaps.put("AMTB4ADJ", "ERROR");
                }
            } else {
                // Blank placeholders are set only when no ADJ key exists yet. An adjustment line
                // later in the list still overwrites them with real values. An empty detail list
                // leaves these keys unset.
                if (!doInvHdrTemplateMaps.containsKey("ADJ")) {
                    doInvHdrTemplateMaps.put("ADJ", "");
                    doInvHdrTemplateMaps.put("ADJ1", "");
                    doInvHdrTemplateMaps.put("AMTB4ADJ", "");
                }

                templateMaps.put("ITEM", itemCode);
                templateMaps.put("DESC", doInvDtlData.getDescription());
                templateMaps.put("DESC_1", doInvDtlData.getDescription());
                templateMaps.put("1DESC", doInvDtlData.getDescription());

                String packing = doInvDtlData.getItem().getDimension();
                if (packing != null && !packing.equals("")){
                    // Only DESC gets the packing appended; DESC_1 and 1DESC keep the bare
                    // description. ADESC and PDESC below build on the extended DESC.
                    templateMaps.put("DESC",templateMaps.get("DESC")+" "+packing);
                    templateMaps.put("PACK", packing);
                } else
                    templateMaps.put("PACK", "");

                String description1 = doInvDtlData.getItem().getDescription1();
                if (description1 != null && !description1.equals(""))
                    templateMaps.put("ADESC", templateMaps.get("DESC")+"<NEWLINE>"+description1);
                else
                    templateMaps.put("ADESC", templateMaps.get("DESC"));

                String promoHdrDescription2 = doInvDtlData.getPromotionHdr().getDescription02();
                if (promoHdrDescription2 != null && !promoHdrDescription2.equals(""))
                    templateMaps.put("PDESC", templateMaps.get("DESC")+"<NEWLINE>"+promoHdrDescription2);
                else
                    templateMaps.put("PDESC", templateMaps.get("DESC"));

                String batchNo = doInvDtlData.getBatchNo();
                if (batchNo != null && !batchNo.equals("")) {
                    templateMaps.put("BTH", batchNo);
                    templateMaps.put("1BTH", batchNo);
                } else {
                    templateMaps.put("BTH", "");
                    templateMaps.put("1BTH", "-");
                }

                String expiryDate = doInvDtlData.getExpiryDate();
                // An expiry of 1970-01-01 is treated like a missing date. The "1" variants print
                // "-" instead of a blank.
                if (expiryDate != null && !expiryDate.equals("") && !expiryDate.equals("1970-01-01")) {
                    templateMaps.put("EXP", expiryDate);
                    templateMaps.put("1EXP", expiryDate);
                } else {
                    templateMaps.put("EXP", "");
                    templateMaps.put("1EXP", "-");
                }

                templateMaps.put("Q", doInvDtlData.getQty());
                try {
                    // A quantity that is not a whole number, such as "1.5", is still printed in Q
                    // but is logged and left out of DTOTAL_QTY.
                    int iQty = Integer.parseInt(doInvDtlData.getQty());
                    TotalDtlQty += iQty;
                } catch (NumberFormatException e) {
                    Log.w(TAG, e.getMessage(), e);
                }

                String unitCode = doInvDtlData.getUom().getCode();
                unitCode = unitCode != null ? unitCode : "-";
                templateMaps.put("U", unitCode);

                try {
                    templateMaps.put("PRICE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(doInvDtlData.getPrice()), stripZero));
                } catch (Exception e) {
                    templateMaps.put("PRICE", doInvDtlData.getPrice());
                }

                boolean isFoc = false;
                String focFlag = doInvDtlData.getFocFlag();
                // A FOC flag of "1" zeroes only 1PRICE. PRICE keeps the real price, and POF below
                // shows "FOC ".
                if(focFlag != null && focFlag.equals("1")) {
                    templateMaps.put("1PRICE", "0.00");
                    isFoc = true;
                } else {
                    templateMaps.put("1PRICE", templateMaps.get("PRICE"));
                }

                String focDisc = "";

                String DiscPercent = "";

                String DiscPercent01 = doInvDtlData.getDiscPercent01();
                // Levels that are null, empty or the string "0" are skipped and the rest are
                // joined with "+". For example, "10", "0", "5", "" gives "10+5%". A value written
                // as "0.0" is not skipped.
                if (DiscPercent01 != null && !DiscPercent01.equals("") && !DiscPercent01.equals("0"))
                    DiscPercent = DiscPercent01+"";

                DiscPercent01 =doInvDtlData.getDiscPercent02();
                if (DiscPercent01 != null && !DiscPercent01.equals("") && !DiscPercent01.equals("0"))
                    DiscPercent = DiscPercent+(!DiscPercent.equals("")?"+":"")+DiscPercent01;

                DiscPercent01 =doInvDtlData.getDiscPercent03();
                if (DiscPercent01 != null && !DiscPercent01.equals("") && !DiscPercent01.equals("0"))
                    DiscPercent = DiscPercent+(!DiscPercent.equals("")?"+":"")+DiscPercent01;

                DiscPercent01 =doInvDtlData.getDiscPercent04();
                if (DiscPercent01 != null && !DiscPercent01.equals("") && !DiscPercent01.equals("0"))
                    DiscPercent = DiscPercent+(!DiscPercent.equals("")?"+":"")+DiscPercent01;

                DiscPercent = DiscPercent + (!DiscPercent.equals("")?"%":"");

                templateMaps.put("DISC", DiscPercent);

                // The match is on the exact text "100%", so a single 100 level counts as FOC but
                // "50+50%" does not.
                if(DiscPercent.equals("100%")) {
                    focDisc = "FOC";
                    isFoc = true;
                    templateMaps.put("1DISC", focDisc);
                } else {
                    templateMaps.put("1DISC", DiscPercent);
                }

                DiscPercent = "";
                String DiscPercent07 = "";

                // Levels 5 to 8 are formatted the same way but feed the header's HDR_DISC, not
                // this line.
                DiscPercent07 = doInvDtlData.getDiscPercent05();
                if (DiscPercent07 != null && !DiscPercent07.equals("") && !DiscPercent07.equals("0"))
                    DiscPercent = DiscPercent07+"";

                DiscPercent07 =doInvDtlData.getDiscPercent06();
                if (DiscPercent07 != null && !DiscPercent07.equals("") && !DiscPercent07.equals("0"))
                    DiscPercent = DiscPercent+(!DiscPercent.equals("")?"+":"")+DiscPercent07;

                DiscPercent07 =doInvDtlData.getDiscPercent07();
                if (DiscPercent07 != null && !DiscPercent07.equals("") && !DiscPercent07.equals("0"))
                    DiscPercent = DiscPercent+(!DiscPercent.equals("")?"+":"")+DiscPercent07;

                DiscPercent07 =doInvDtlData.getDiscPercent08();
                if (DiscPercent07 != null && !DiscPercent07.equals("") && !DiscPercent07.equals("0"))
                    DiscPercent = DiscPercent+(!DiscPercent.equals("")?"+":"")+DiscPercent07;

                DiscPercent = DiscPercent + (!DiscPercent.equals("")?"%":"");

                // HDR_DISC is filled from the first line that yields a non-empty level 5–8 string.
                // If no line yields one, it stays empty.
                if(doInvHdrTemplateMaps.get("HDR_DISC") == null || doInvHdrTemplateMaps.get("HDR_DISC").equals(""))
                    doInvHdrTemplateMaps.put("HDR_DISC", DiscPercent);

                try {
                    // Any failure, whether a missing CBP price object or an unparseable price,
                    // prints "-".
                    templateMaps.put("CBP", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(doInvDtlData.getItemPricesCbp().getUnitPrice()), stripZero));
                } catch (Exception e) {
                    templateMaps.put("CBP", "-");
                }

                // Discounts cascade: each level applies to what remains after the previous ones.
                // Example: order 100 with levels 10 and 5 gives 10, then (100−10)×0.05 = 4.5, a
                // total of 14.5, so ODRAMT is 85.50. A null or non-numeric level makes the parse
                // throw and prints "ERROR".
                try {
                    double odrAmount = Double.parseDouble(doInvDtlData.getOrderLocalAmt());

                    double dNetAmt = 0;
                    for (int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++) {
                        double discPercentage = 0;
                        double currentDiscAmt = 0;

                        // Levels past 4 have no case, so discPercentage stays 0 and they add
                        // nothing.
                        switch (k) {
                            case 1:
                                discPercentage = Double.parseDouble(doInvDtlData.getDiscPercent01());
                                break;
                            case 2:
                                discPercentage = Double.parseDouble(doInvDtlData.getDiscPercent02());
                                break;
                            case 3:
                                discPercentage = Double.parseDouble(doInvDtlData.getDiscPercent03());
                                break;
                            case 4:
                                discPercentage = Double.parseDouble(doInvDtlData.getDiscPercent04());
                                break;
                        }

                        discPercentage /= 100;

                        currentDiscAmt = (odrAmount - dNetAmt) * discPercentage;

                        dNetAmt = dNetAmt + currentDiscAmt;
                    }

                    // The accumulated discount goes through saveCurrencyDecimalPlace and is parsed
                    // back before it is subtracted from the order amount.
                    dNetAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dNetAmt));

                    odrAmount -= dNetAmt;

                    templateMaps.put("ODRAMT", MyApplication.displayCurrencyDecimalPlace(odrAmount, stripZero));
                } catch (Exception e) {
                    templateMaps.put("ODRAMT", "ERROR");
                }

                try {
                    // Only discount amounts that parse are added to the EDISC_AMT total. An
                    // unparseable one is printed as its raw text.
                    double dDiscAmt = Double.parseDouble(doInvDtlData.getDiscLocalAmt());
                    templateMaps.put("DAMT", MyApplication.displayCurrencyDecimalPlace(dDiscAmt, stripZero));
                    totalDiscAmt += dDiscAmt;
                } catch (Exception e) {
                    templateMaps.put("DAMT", doInvDtlData.getDiscLocalAmt());
                }

                double taxAmt = 0;
                try {
                    taxAmt = Double.parseDouble(doInvDtlData.getTaxLocalAmt());
                    templateMaps.put("TAXAMT", MyApplication.displayCurrencyDecimalPlace(taxAmt, stripZero));
                } catch (Exception e) {
                    templateMaps.put("TAXAMT", doInvDtlData.getTaxLocalAmt());
                }

                double netAmt = 0;
                try {
                    netAmt = Double.parseDouble(doInvDtlData.getNetLocalAmt());
                    templateMaps.put("NETAMT", MyApplication.displayCurrencyDecimalPlace(netAmt, stripZero));
                } catch (Exception e) {
                    templateMaps.put("NETAMT", doInvDtlData.getNetLocalAmt());
                }

                // If either the tax or the net parse failed, that value stays 0 here. For example,
                // net 106 and tax 6 give TAXABLE 100.
                double taxable = netAmt-taxAmt;

                templateMaps.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(taxable, stripZero));

                String gCode = doInvDtlData.getTaxGroup().getCode();
                gCode = gCode != null ? gCode : "-";
                templateMaps.put("G", gCode);

                String barcode = doInvDtlData.getItem().getBarcode();
                barcode = barcode != null ? barcode : "-";
                templateMaps.put("BARCODE", barcode);

                String uomBarcode = doInvDtlData.getItem().getBarcode();
                if(uomBarcode == null || uomBarcode.equalsIgnoreCase("")) {
                    uomBarcode = "-";
                }
                templateMaps.put("UOM_BARCODE", uomBarcode);

                String remark = doInvDtlData.getRemark();
                templateMaps.put("RDESC", remark);
                templateMaps.put("RDESC", templateMaps.get("ADESC"));
                // A remark that is only whitespace is ignored, and RDESC stays equal to ADESC.
                if(remark != null && !remark.trim().isEmpty()) {
                    templateMaps.put("RDESC", templateMaps.get("ADESC")+"<NEWLINE>"+remark);
                }

                // isFoc is true when the FOC flag is "1" or the discount string is "100%". Either
                // case also adds " Replacement" to ADESC_R.
                templateMaps.put("POF", isFoc ? "FOC " : templateMaps.get("PRICE"));
                templateMaps.put("ADESC_R", templateMaps.get("ADESC"));
                if(isFoc)
                    templateMaps.put("ADESC_R", templateMaps.get("ADESC_R")+" Replacement");

                String itemReferenceCode = doInvDtlData.getItem().getRefCode();
                itemReferenceCode = itemReferenceCode != null ? itemReferenceCode : "-";
                templateMaps.put("ITEM_REF", itemReferenceCode);

                lDtl.add(templateMaps);
            }
        }

        // Example: TTL_AMT 106, TAX_AMT 6, discounts 10 and adjustment 0.5 give ESUB_TTL
        // 106−6+10−0.5 = 109.5. Only the last adjustment line's amount is subtracted.
        doInvHdrTemplateMaps.put("DTOTAL_QTY", String.valueOf(TotalDtlQty));
        doInvHdrTemplateMaps.put("EDISC_AMT", MyApplication.displayCurrencyDecimalPlace(totalDiscAmt));
        doInvHdrTemplateMaps.put("ESUB_TTL", MyApplication.displayCurrencyDecimalPlace(
                Double.parseDouble(doInvHdrTemplateMaps.get("TTL_AMT")) - Double.parseDouble(doInvHdrTemplateMaps.get("TAX_AMT")) + totalDiscAmt - adjustmentAmt
                ));
        return lDtl;
    }

    /**
     * Loads, builds and prints on a background thread while a non-cancelable progress dialog
     * blocks the screen. It returns true only when the printer commands report success.
     */
    private class PrintTask extends AsyncTask<String, Integer, Boolean> {
        private ProgressDialog progressDialog;

        /**
         * Assigned in doInBackground and kept on the task after loading.
         */
        EInvoiceDetail EInvoiceDetail;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PrintEInvoiceActivity.this, null, "Printing, please wait...", false, false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean success=false;

            try {
                EInvoiceDetail = eInvoiceDataSource.load(docId);
                DoInvHdr doInvHdr = EInvoiceDetail.getDoInvHdr();
                List<DoInvDtl> doInvDtl = EInvoiceDetail.getDoInvDtl();

                String divisionId = doInvHdr.getDivisionId();
                // A template name missing from the returned map gives a null template string.
                Map<String, String> templates = PrintEInvoiceActivity.this.templates.getTemplates(getPrintType(), divisionId);

                strHeaderTemplate = templates.get("HEADER");
                strDtlTemplate = templates.get("DETAILS");
                strGstTemplate = templates.get("GST");

                iDetailMaxLine = getDetailMaxLine(divisionId);

                InvoiceTagData invoiceTagData = eInvoiceParser.parse(EInvoiceDetail);
                // The file name from the parsed tag data becomes the document number used by the
                // base activity.
                docNo = invoiceTagData.getFileName();

                String adjustmentCodeSetting = ccDb.loadAdjustmentCodeSetting();

                Map<String, String> templateMaps = invoiceTagData.getHeader();
                // This call adds the adjustment, discount and quantity totals to the header map,
                // so it has to come before executePrintCommands reads the header.
                List<Map<String, String>> lDtl = getDtlTemplateMapsFromAPI(doInvDtl, templateMaps, adjustmentCodeSetting);

                // Print types other than "80mm" always print a single copy, whatever
                // mDocumentCopies held.
                if(!getPrintType().equals("80mm")) {
                    mDocumentCopies = 1;
                }

                if(executePrintCommands(strHeaderTemplate, invoiceTagData.getHeader(), lDtl
                        , invoiceTagData.getGst()
                        , mBinding.txtPrinterIp.getText().toString()
                        , mBinding.txtPrinterPort.getText().toString()
                        , mDocumentCopies)){
                    // The printed count is increased only after executePrintCommands reports
                    // success.
                    ccDb.increaseInvoiceIsPrinted(docId);
                    success = true;
                }
            } catch(Exception e){
                Log.e(TAG, e.getMessage(), e);
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Once destroyed, the activity's windows are already gone, so the dialog is left.
            if(progressDialog != null && progressDialog.isShowing() && !isDestroyed()){
                progressDialog.dismiss();
            }
            // When the activity is finishing, the status UI is left untouched.
            if(isFinishing()) return;
            // The reprint controls are refreshed before the success or failure status is shown.
            updateReprintUI();
            showPrintStatus(success);
        }
    }
}
