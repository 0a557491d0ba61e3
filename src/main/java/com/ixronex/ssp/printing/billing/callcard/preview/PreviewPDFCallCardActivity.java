/*
 * Generates a call card as a PDF preview instead of sending it to a printer. initUI starts a
 * background task, and the task's pre-step forces the PDF printer type and loads the templates
 * into inherited fields. Its background step loads the data, parses header, detail and tax rows,
 * and renders them through executePrintCommands. Its post-step shows a success or failure dialog
 * that closes the screen. The task uses the data source, template and parser created in
 * initProperties, so those must already exist when initUI runs.
 */
package com.ixronex.ssp.printing.billing.callcard.preview;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PrintViewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.printing.SFAPrintingActivity;
import com.ixronex.ssp.printing.billing.callcard.CallCardParser;
import com.ixronex.ssp.printing.billing.callcard.CallCardTemplate;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.util.PDFSharingLocation;
import com.ixronex.ssp.util.PrinterType;

import java.util.List;
import java.util.Map;

public class PreviewPDFCallCardActivity extends SFAPrintingActivity {
    protected PrintViewBinding mBinding;

    private PreviewPDFCallCardDataSource dataSource;

    private CallCardParser parser;
    private CallCardTemplate template;

    @Override
    protected void initLayout() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.print_view);
        // The print panel stays hidden for the whole life of this screen, because nothing in this
        // class shows it again.
        mBinding.printPanel.setVisibility(View.GONE);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        dataSource = new PreviewPDFCallCardDataSource(this);

        template = new CallCardTemplate(this);

        parser = new CallCardParser(this);
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.preview_pdf);

        // The task reads the data source, template and parser built in initProperties, and runs
        // after the title is set.
        new PreviewPDFTask().execute();
    }

    @Override
    protected void showPrintStatus(boolean bPrinted, boolean pdfPrinted) {
        // Both outcomes finish the activity when their dialog is dismissed, so the screen never
        // stays open after a generation attempt. Only bPrinted is read here, and pdfPrinted is
        // ignored.
        if (bPrinted) {
            SimpleDialog.success(this)
                .setMessage(R.string.pdf_success)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();

        } else {
            SimpleDialog.error(this)
                .setMessage(R.string.pdf_fail)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
        }
    }

    @Override
    public void printDetails(PrinterInterface printer, List<Map<String, String>> details, boolean consignment, String emptyLine, int detailMaxLine) {
        // The detail template is split into lines once. Each detail row then goes to processDtl,
        // which returns how many lines it printed, and the running total drives the padding below.
        // For example, with detailMaxLine 20 and three rows of 4 lines each, lines ends at 12 and
        // a full page gets 8 line feeds. If details is empty, a full page gets detailMaxLine blank
        // lines.
        String[] strDetailTemplates = strDtlTemplate.split("\n");

        int lines = 0;

        for (int i = 0; i < details.size(); i++) {
            Map<String, String> fields = details.get(i);
            lines += processDtl(printer, fields, strDetailTemplates, consignment, emptyLine);
        }

        // Padding happens only on full-page layouts. If the rows already reach or pass
        // detailMaxLine, the loop adds nothing.
        if (isFullPage) {
            while (lines < detailMaxLine) {
                // Print blank line
                printer.lineFeed();
                lines++;
            }
        }
    }

    /** THREAD AREA **/
    private class PreviewPDFTask extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user cannot dismiss it; only onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(PreviewPDFCallCardActivity.this, null, "Generating, please wait...", false, false);

            // The printer type and the sharing location are both fixed here, before the background
            // step calls executePrintCommands.
            mPrinterType = PrinterType.PDF.toString();

            // The folder type and print type must be set before loadTemplates. The getters that
            // follow read what that call loaded.
            template.setFolderType(getDefTemplateFolderType());
            template.setPrintType(getPrintType());
            template.loadTemplates();

            strHeaderTemplate = template.getStrHeaderTemplate();
            strDtlTemplate = template.getStrDtlTemplate();
            strGstTemplate = template.getStrGstTemplate();
            iDetailMaxLine = template.getIDetailMaxLine();
            mSharingLocation = PDFSharingLocation.PDFViewer.toString();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;

            dataSource.load();

            // If the load reports a false status, nothing is rendered and result stays false,
            // which leads to the failure dialog.
            if (dataSource.getStatus()) {
                Map<String, String> headerFields = parser.parseHeader(dataSource.getHeader());
                // docNo is derived from the raw header, not from the parsed field map.
                docNo = parser.parseFileName(dataSource.getHeader());
                // Detail parsing receives the already parsed header fields and the adjustment code
                // alongside the raw detail rows.
                List<Map<String, String>> details = parser.parseDetails(dataSource.getDetails(), headerFields, dataSource.getMoAdjCode());
                List<Map<String, String>> taxes = parser.parseGst(dataSource.getGst());

                result = executePrintCommands(strHeaderTemplate, headerFields, details, taxes, null, null, mDocumentCopies);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean bPrinted) {
            // This check avoids dismissing a dialog that is missing or already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            showPrintStatus(bPrinted);
        }

    }

}
