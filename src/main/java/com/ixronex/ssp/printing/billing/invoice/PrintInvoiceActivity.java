/*
 * Screen that prints one invoice through the PrintDocActivity flow. initProperties reads the
 * invoice id, the optional collection link and the DO setting from the intent and settings, and
 * initUI then wires the single action button. print starts a background task that loads the
 * invoice data, picks templates and a detail line limit for the invoice's division, and parses the
 * data into tag maps. It then runs the printer commands, and bumps the invoice's printed mark only
 * when they succeed. printDetails emits each detail row through the shared template and pads full
 * pages with blank lines.
 */
package com.ixronex.ssp.printing.billing.invoice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.printing.billing.collection.PrintCollectionActivity;
import com.ixronex.ssp.printing.billing.deliveryorder.PrintVanDOActivity;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PrinterType;

import java.util.List;
import java.util.Map;

public class PrintInvoiceActivity extends PrintDocActivity {
    private static final String TAG = PrintInvoiceActivity.class.getSimpleName();
    
    protected CallCardV2Db ccDb;
    protected InvoiceDataSource dataSource;
    protected InvoiceTemplates templates;
    protected InvoiceParser parser;
    /**
     * Set from the intent extras; when true, the action button opens the collection printout for
     * paymentHdrId.
     */
    private boolean showPrintCollection = false;
    private boolean moPrintInvAsDO;
    private String paymentHdrId = "";
    private PrintingDb printingDb;
    
    @Override
    protected void initProperties(){
        super.initProperties();
        ccDb = new CallCardV2Db(this);
        printingDb = new PrintingDb(this);
        printingUtil = new PrintingUtil(this);
        dataSource = new InvoiceDataSource(this);
        templates = new InvoiceTemplates(this);
        parser = new InvoiceParser(this);
        
        // Read once at start; together with canPrint it decides whether the action button offers
        // printing the invoice as a delivery order.
        moPrintInvAsDO = sysSettings.isMoPrintInvAsDO();
        maxPrint = getMaxPrintFromSysSetting("moInvPrintCnt");
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            docId = extras.getString("doInvHdrId");
            showPrintCollection = extras.getBoolean("showPrintCollection");
            paymentHdrId = extras.getString("paymentHdrId");
        }
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Invoice);
        
        if (showPrintCollection) {
            mBinding.actionBtn.setText(R.string.print_collection);
            mBinding.actionBtn.setOnClickListener(view -> actionOpenCollection());
            mBinding.actionBtn.setVisibility(View.VISIBLE);
        } 
        
        // This block runs after the collection block and reuses the same button, so when both
        // conditions hold, the print-as-DO action replaces the collection action.
        if (moPrintInvAsDO && canPrint()) {
            mBinding.actionBtn.setText(R.string.print_as_do);
            mBinding.actionBtn.setOnClickListener(view -> actionPrintDO());
            mBinding.actionBtn.setVisibility(View.VISIBLE);
        }
        
        updateReprintUI();
    }
    
    @Override
    protected int getPrintCount() {
        // The reprint state shown by updateReprintUI is based on this count from CallCardV2Db for
        // the current docId.
        return ccDb.getInvPrintCount(docId);
    }
    
    protected void actionOpenCollection() {
        Intent intent = new Intent(this, PrintCollectionActivity.class);
        intent.putExtra("debtorPaymentHdrId", paymentHdrId);
        startActivity(intent);
    }
    
    protected void actionPrintDO() {
        Intent intent = new Intent(this, PrintVanDOActivity.class);
        intent.putExtra("doInvHdrId", docId);
        intent.putExtra("printInvAsDO", true);
        startActivity(intent);  
        // The activity finishes after handing the same invoice id to the delivery-order screen
        // with printInvAsDO set.
        finish();
    }
    
    @Override
    protected void actionBack() {
        // Resets the shared selected-branch id to "0" before leaving the screen.
        MyApplication.SELECTED_BRANCH_ID = "0";
        
        finish();
    }
    
    @Override
    protected void print() {
        // Printing runs on an AsyncTask so the database reads and printer I/O stay off the UI
        // thread.
        new PrintTask().execute(docId);
    }
    
    @Override
    public void printDetails(PrinterInterface printer, List<Map<String, String>> details, boolean fullPage, String divisionId, int detailMaxLine) {
        // Uses strDtlTemplate, which PrintTask sets before printing starts; each row is rendered
        // against the template's lines, and processDtl returns how many lines the row used.
        String[] detailLines = strDtlTemplate.split("\n");
        int lineCount = 0;
        
        for (int i=0;i < details.size(); i++) {
            Map<String, String> row = details.get(i);
            lineCount+= processDtl(printer, row, detailLines, fullPage, divisionId);
        }
        
        // Pad the detail section up to the maximum line count on full pages
        if (isFullPage) {
            // Blank lines are added until the total reaches detailMaxLine. For example, rows using
            // 22 lines with a limit of 30 get 8 line feeds; when the total already meets or
            // exceeds the limit, none are added.
            while (lineCount < detailMaxLine) {
                printer.lineFeed();
                lineCount++;
            }
        }
    }
    
    @Override
    protected List<PrinterType> getPrinterTypes() {
        // PDF output is offered only when the system settings enable it for the "IN" document
        // type.
        List<PrinterType> types = super.getPrinterTypes();
        if (sysSettings.isPrintPdf("IN")) {
            types.add(PrinterType.PDF);
        }
        
        return types;
    }
    
    protected int getDetailMaxLine(String divId) {
        // The default is iDetailMaxLine for the "80mm" print type and 30 otherwise. A
        // division-level VAN_INV_DTL_LINE setting that parses as an integer overrides this: for
        // example, "25" returns 25, while "abc" logs a warning and falls back to the default.
        int iMaxLine = "80mm".equals(getPrintType()) ? iDetailMaxLine : 30;
        String strMaxLine = printingDb.getEffVanSalesSetting("VAN_INV_DTL_LINE", divId);
        if (strMaxLine != null) {
            try {
                return Integer.parseInt(strMaxLine);
            }
            catch (Exception e) {
                Log.w(TAG, e.getMessage(), e);
            }
        }
        
        return iMaxLine;
    }
    
    private class PrintTask extends AsyncTask<String, Integer, Boolean> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PrintInvoiceActivity.this, null, "Printing, please wait...", false, false);
        }
        @Override
        protected Boolean doInBackground(String... docIds) {
            boolean result = false;
            try {
                // Reads the docId field rather than the task argument; both carry the same id from
                // print.
                InvoiceData data = dataSource.loadData(docId);
                // Header values are keyed by the model's content URI followed by the column name,
                // so the division id is found under that URI plus "/division_id".
                String divId = data.getHeader().get(DoInvHdrModel.CONTENT_URI + "/division_id");
                Map<String, String> templates = PrintInvoiceActivity.this.templates.getTemplates(getPrintType(), divId);
                strHeaderTemplate = templates.get(InvoiceTemplates.HEADER);
                strDtlTemplate = templates.get(InvoiceTemplates.DETAILS);
                strGstTemplate = templates.get(InvoiceTemplates.GST);
                
                // This must be set before parsing and printing, since the detail padding uses the
                // limit for this division.
                iDetailMaxLine = getDetailMaxLine(divId);
                InvoiceTagData printData = parser.parse(data);
                
                docNo = printData.getFileName();
                // Only the "80mm" print type keeps the configured copy count; other print types
                // always print a single copy.
                if (!getPrintType().equals("80mm")) {
                    mDocumentCopies = 1;
                }
                
                // The printed mark in CallCardV2Db is bumped only when all print commands report
                // success. Any exception is logged and leaves the result false.
                if (executePrintCommands(strHeaderTemplate, printData.getHeader(), printData.getDetails(), printData.getGst(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString(), mDocumentCopies)) {
                    ccDb.increaseInvoiceIsPrinted(docId);
                    result = true;
                }
            }
            catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            
            return result;
        }
        @Override
        protected void onPostExecute(Boolean result){
            // The dialog is dismissed only while the activity is still alive. After that, a
            // finishing activity skips the reprint UI refresh and the status message.
            if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
                progressDialog.dismiss();
            }
            // No UI updates once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            
            updateReprintUI();
            showPrintStatus(result);
        }
    }
}
