/*
 * Prints a call card for the header id passed in the ccHdrId extra, using the shared
 * PrintDocActivity flow. print starts PrintTask, which first loads templates into the inherited
 * template fields on the UI thread. In the background it then loads data through
 * CallCardDataSource, turns it into tag data with CallCardParser and passes it to
 * executePrintCommands. A successful print raises the stored print count, which feeds
 * getPrintCount and the reprint UI.
 */
package com.ixronex.ssp.printing.billing.callcard;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PrinterType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintCallCardActivity extends PrintDocActivity {

    private CallCardV2Db ccDb;
    private CallCardDataSource dataSource;
    private CallCardTemplate template;
    private CallCardParser parser;
    private boolean isPrintPdf;

    @Override
    protected void initProperties(){
        super.initProperties();

        this.ccDb = new CallCardV2Db(this);
        this.dataSource = new CallCardDataSource(this);
        this.template = new CallCardTemplate(this);
        this.parser = new CallCardParser(this);
        // The print limit and the PDF option come from system settings keyed for call cards.
        maxPrint = super.getMaxPrintFromSysSetting("moCCPrintCnt");
        isPrintPdf = sysSettings.isPrintPdf("CC");

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            this.docId = extras.getString("ccHdrId");
        }
    }

    @Override
    protected void initUI(){
        super.initUI();
        setTitle(R.string.Call_Card);
        updateReprintUI();
    }

    @Override
    protected void actionBack(){
        MyApplication.SELECTED_BRANCH_ID = "0";
        finish();
    }

    @Override
    protected int getPrintCount(){
        return ccDb.getCCPrintCount(this, docId);
    }

    @Override
    protected void print(){
        new PrintTask().execute(docId);
    }


    /**
     * Renders each detail row with the detail template lines and sums what processDtl returns as
     * lines used. On a full page the remainder up to maxDetailLine is padded with line feeds; for
     * example, a limit of 30 with 12 lines used gives 18 feeds, and nothing is padded once the
     * count reaches the limit.
     */
    @Override
    public void printDetails(PrinterInterface printWorkDev, List<Map<String, String>> details, boolean hasGst, String tItemDisc, int maxDetailLine){
        String[] strDetails = this.strDtlTemplate.split("\n");
        int cliCount = 0;
        for(int x = 0; x < details.size(); x++){
            Map<String, String> detail = details.get(x);
            cliCount += processDtl(printWorkDev, detail, strDetails, hasGst, tItemDisc);
        }
        if(isFullPage) {
            while (cliCount < maxDetailLine) {
                printWorkDev.lineFeed();
                cliCount++;
            }
        }
    }

    @Override
    protected List<PrinterType> getPrinterTypes(){
        List<PrinterType> printerTypes = new ArrayList<>();
        printerTypes.add(PrinterType.WIFI_ESCP);
        printerTypes.add(PrinterType.USB_ESCP);
        printerTypes.add(PrinterType.BLUETOOTH_THERMAL);

        // PDF is offered only when the call card PDF setting is on.
        if(isPrintPdf){
            printerTypes.add(PrinterType.PDF);
        }

        return printerTypes;
    }

    private class PrintTask extends AsyncTask<String, Integer, Boolean> {

        private ProgressDialog progressDialog;
        @Override
        protected void onPreExecute(){

            progressDialog = ProgressDialog.show(PrintCallCardActivity.this, null, "Printing, please wait...", false, false);

            // Runs on the UI thread before doInBackground, so the template fields are set before
            // the background print reads them.
            template.setFolderType(getDefTemplateFolderType());
            template.setPrintType(getPrintType());
            template.loadTemplates();

            strHeaderTemplate = template.getStrHeaderTemplate();
            strDtlTemplate = template.getStrDtlTemplate();
            strGstTemplate = template.getStrGstTemplate();
            iDetailMaxLine = template.getIDetailMaxLine();

        }

        @Override
        protected Boolean doInBackground(String... parms) {
            if(parms.length > 0){
                String docId = parms[0];
                CallCardData data = dataSource.loadData(docId);
                CallCardTagData tagData = parser.parse(data);

                docNo = tagData.getFileName();

                // Every print type except 80mm prints a single copy.
                if(!getPrintType().equals("80mm")){
                    mDocumentCopies=1;
                }

                // The print count is raised only after executePrintCommands reports success; a
                // failed print or an empty argument list returns false.
                if(executePrintCommands(strHeaderTemplate, tagData.getHeader(), tagData.getDetails(), tagData.getGst())){
                    ccDb.increaseCCIsPrinted(PrintCallCardActivity.this.docId);
                    return true;
                }
            }

            return false;

        }

        @Override
        protected void onPostExecute(Boolean isSuccess){
            // The dialog is dismissed only while the activity is alive, and a finishing activity
            // skips the UI refresh.
            if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
                progressDialog.dismiss();
            }
            if(isFinishing()) {
                return;
            }
            updateReprintUI();
            showPrintStatus(isSuccess);
        }
    }
}
