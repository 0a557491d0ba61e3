/*
 * Prints an e-invoice through the printing flow inherited from PrintInvoiceActivity, fetching the
 * invoice by docId. print starts a task that shows a non-cancelable progress dialog. In the
 * background it loads the invoice, picks header, detail and GST templates for the print type and
 * division, parses the invoice into tag data, and sends print commands to the printer IP and port
 * typed on screen. On completion the dialog is closed and the reprint UI and print status are
 * updated.
 */
package com.ixronex.ssp.einvoice;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.ixronex.ssp.einvoice.api.dataresponse.DoInvDtl;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvHdr;
import com.ixronex.ssp.einvoice.api.dataresponse.EInvoice;
import com.ixronex.ssp.printing.billing.invoice.InvoiceTagData;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;

import java.util.List;
import java.util.Map;

public class PrintEInvoiceActivity extends PrintInvoiceActivity {

    private static final String TAG = "PrintEInvoiceActivity";
    private EInvoiceDataSource eInvoiceDataSource;
    private EInvoiceParser eInvoiceParser;

    @Override
    protected void initProperties() {
        super.initProperties();

        eInvoiceParser = new EInvoiceParser(this);
        eInvoiceDataSource = new EInvoiceDataSource(getApplication());
    }

    @Override
    protected void print() {
        PrintTask printTask = new PrintTask();
        printTask.execute(docId);
    }

    private class PrintTask extends AsyncTask<String, Integer, Boolean> {
        private EInvoice invoice;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PrintEInvoiceActivity.this, null, "Printing, please wait...", false, false);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean print_success = false;

            try {
                invoice = eInvoiceDataSource.load(docId);
                DoInvHdr doInvHdr = invoice.getDoInvHdr();
                List<DoInvDtl> doInvDtls = invoice.getDoInvDtl();

                String divisionId = doInvHdr.getDivisionId();
                // Templates are looked up for the current print type and the invoice's division,
                // under the keys "HEADER", "DETAILS" and "GST".
                final Map<String, String> templates = PrintEInvoiceActivity.this.templates.getTemplates(getPrintType(), divisionId);

                strHeaderTemplate = templates.get("HEADER");
                strDtlTemplate = templates.get("DETAILS");
                strGstTemplate = templates.get("GST");
                iDetailMaxLine = getDetailMaxLine(divisionId);

                InvoiceTagData invTagData = eInvoiceParser.parse(invoice);

                // docNo is set from the parsed tag data's file name.
                docNo = invTagData.getFileName();

                String adjCodeSetting = ccDb.loadAdjustmentCodeSetting();
                Map<String, String> invTagHeaderMap = invTagData.getHeader();
                List<Map<String, String>> invTagDtlMaps = eInvoiceParser.getDtlTemplateMapsFromAPI(doInvDtls, invTagHeaderMap, adjCodeSetting);

                // Only the "80mm" print type keeps the configured copy count; every other type
                // prints one copy.
                if(!getPrintType().equals("80mm")){
                    mDocumentCopies = 1;
                }

                print_success = executePrintCommands(strHeaderTemplate, invTagData.getHeader(), invTagDtlMaps, invTagData.getGst(),
                        mBinding.txtPrinterIp.getText().toString(),
                        mBinding.txtPrinterPort.getText().toString(),
                        mDocumentCopies);
            }catch (Exception e){
                Log.e(TAG, e.getMessage(), e);
            }
            return print_success;
        }

        @Override
        protected void onPostExecute(Boolean printStatus) {
            // Once destroyed, the activity's windows are already gone, so the dialog is left.
            if(progressDialog != null && progressDialog.isShowing() && !isDestroyed()){
                progressDialog.dismiss();
            }
            // A finishing activity gets no reprint UI or status update.
            if(isFinishing()) return;
            updateReprintUI();
            showPrintStatus(printStatus);
        }
    }
}
