/*
 * Screen that prints one van sales return through the PrintDocActivity flow. It takes the return
 * header id from the intent and reads the reprint limit from settings. A background task loads the
 * return's data, templates and division detail-line limit, parses the data into tag maps and runs
 * the printer commands. The printed mark is increased only on success. Template selection by
 * printer type and the template prefix are delegated to VanSRTemplates.
 */
package com.ixronex.ssp.printing.billing.salesreturn;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.VanDb;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.util.PrinterType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintVanSRActivity extends PrintDocActivity {
    private static final String TAG = PrintVanSRActivity.class.getSimpleName();
    
    private VanDb vanDb;
    private PrintingDb printingDb;
    private VanSRDataSource dataSource;
    private VanSRTemplates templates;
    private VanSRParser parser;
    /**
     * Kept in a field so onDestroy can reach the task's progress dialog.
     */
    private PrintTask printTask;
    
    @Override
    protected void initProperties() {
        super.initProperties();
        vanDb = new VanDb(this);
        printingDb = new PrintingDb(this);
        maxPrint = getMaxPrintFromSysSetting("moSRPrintCnt");
        dataSource = new VanSRDataSource(this);
        templates = new VanSRTemplates(this);
        parser = new VanSRParser(this);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            docId = extras.getString("salesRetHdrId");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Sales_Return);
        
        updateReprintUI();
    }

    @Override
    protected int getPrintCount() {
        return vanDb.getSRPrintCount(this, docId);
    }

    @Override
    protected void print() {
        printTask = new PrintTask();
        printTask.execute(docId);
    }

    @Override
    public void onDestroy() {
        // Dismisses a progress dialog that is still showing when the activity is destroyed;
        // onPostExecute itself skips dismissal once the activity is finishing.
        if (printTask != null && printTask.progressDialog != null && printTask.progressDialog.isShowing()) {
            printTask.progressDialog.dismiss();
        }
        super.onDestroy();
    }
    
    @Override
    public void printDetails(PrinterInterface printer, List<Map<String, String>> details, boolean fullPage, String divisionId, int detailMaxLine) {
        // Each row is rendered against the lines of strDtlTemplate, which PrintTask sets
        // beforehand. Unlike the invoice screen, the line count from processDtl is not summed, so
        // the detail section is never padded to detailMaxLine.
        String[] detailLines = strDtlTemplate.split("\n");
        
        for (int i=0;i < details.size(); i++) {
            Map<String, String> row = details.get(i);
            processDtl(printer, row, detailLines, fullPage, divisionId);
        }
    }
    
    @Override
    protected List<PrinterType> getPrinterTypes() {
        List<PrinterType> types = super.getPrinterTypes();
        // PDF output is offered only when the system settings enable it for the "SR" document
        // type.
        if (sysSettings.isPrintPdf("SR")) {
            types.add(PrinterType.PDF);
        }
        
        return types;
    }

    protected int getDetailMaxLine(String divId) {
        // Same rule as the invoice screen, but the key is VAN_SR_DTL_LINE and the "80mm" check
        // ignores case. A parseable setting such as "20" wins; otherwise the default is
        // iDetailMaxLine for 80mm and 30 for other print types.
        int iMaxLine = "80mm".equalsIgnoreCase(getPrintType()) ? iDetailMaxLine : 30;
        String strMaxLine = printingDb.getEffVanSalesSetting("VAN_SR_DTL_LINE", divId);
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
    
    /**
     * Both overrides pass straight through to VanSRTemplates: one loads the template lists for a
     * printer type, the other sets its prefix from the given data.
     */
    @Override
    protected List<Map<String, String>> loadTemplates(PrinterType type) {
        return templates.getTemplates(type);
    }
    
    @Override
    protected void setTemplate(String data) {
        templates.setPrefix(data);
    }
    
    private class PrintTask extends AsyncTask<String, Integer, Boolean> {
        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(PrintVanSRActivity.this, null, "Printing, please wait...", false, false);
        }
        @Override
        protected Boolean doInBackground(String... docIds) {
            boolean result = false;
            try {
                VanSRData data = dataSource.loadData(docId);
                // The division id is looked up under the sales-return model's content URI plus
                // "/division_id".
                String divId = data.getHeader().get(SalesRetHdrModel.CONTENT_URI + "/division_id");
                Map<String, String> templates = PrintVanSRActivity.this.templates.getTemplates(getPrintType(), divId);
                strHeaderTemplate = templates.get("HEADER");
                strDtlTemplate = templates.get("DETAILS");
                iDetailMaxLine = getDetailMaxLine(divId);
                VanSRTagData printData = parser.parse(data);
                
                docNo = printData.getFileName();
                // Only "80mm", compared ignoring case, keeps the configured copy count; any other
                // print type prints one copy.
                if (!"80mm".equalsIgnoreCase(getPrintType())) {
                    mDocumentCopies = 1;
                }
                
                // A sales return has no GST section, so an empty list is passed in its place. The
                // return is marked printed only when the commands succeed, and any exception is
                // logged and leaves the result false.
                if (executePrintCommands(strHeaderTemplate, printData.getHeader(), printData.getDetails(), new ArrayList(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString(), mDocumentCopies)) {
                    vanDb.increaseSalesRetIsPrinted(docId);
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
            // A finishing activity returns before touching the dialog or the UI; dialog cleanup in
            // that case is left to onDestroy.
            if (isFinishing()) {
                return;
            }
            
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            
            updateReprintUI();
            showPrintStatus(result);
        }
    }
}
