/*
 * Prints a delivery order for the id in the "doInvHdrId" extra, using the shared print-document
 * flow, and can hand the same document over to invoice printing. initProperties builds the data
 * source, templates and parser, and reads the id and the printInvAsDO flag. initUI offers an
 * invoice-printing button when that flag is set. printTask loads the header, details and GST
 * summary, then picks templates and a detail line limit by print type and division. It parses the
 * data into tag maps and returns the outcome of executePrintCommands.
 */
package com.ixronex.ssp.printing.billing.deliveryorder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;
import com.ixronex.ssp.printing.printer.PrinterInterface;

import java.util.List;
import java.util.Map;

public class PrintVanDOActivity extends PrintDocActivity {
    private static final String TAG = PrintVanDOActivity.class.getSimpleName();

    private PrintingDb printingDb;
    private VanDODataSource dataSource;
    private VanDOTemplates templates;
    private VanDOParser parser;

    /**
     * Comes from the optional "printInvAsDO" extra and is false when that extra is absent.
     */
    private boolean printInvAsDO;

    @Override
    protected void initProperties() {
        super.initProperties();

        printingDb = new PrintingDb(this);
        dataSource = new VanDODataSource(PrintVanDOActivity.this);
        templates = new VanDOTemplates(PrintVanDOActivity.this);
        parser = new VanDOParser(PrintVanDOActivity.this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            docId = extras.getString("doInvHdrId");
            printInvAsDO = extras.getBoolean("printInvAsDO", false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.delivery_order);

        // The action button is changed and shown only when the flag is set; otherwise it keeps its
        // base-class state.
        if (printInvAsDO) {
            mBinding.actionBtn.setText(R.string.print_as_inv);
            mBinding.actionBtn.setOnClickListener(v -> actionPrintInv());
            mBinding.actionBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens invoice printing for the same docId, then finishes this screen so going back does not
     * return to the delivery order.
     */
    protected void actionPrintInv() {
        Intent intent = new Intent(this, PrintInvoiceActivity.class);
        intent.putExtra("doInvHdrId", docId);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean printTask(String... args) {
        try {
            VanDOData data = dataSource.loadData(docId);

            // The division id is read by the header model's content URI plus the column name; it
            // drives both the template lookup and the line-limit lookup.
            String divisionId = data.getHeader().get(DoInvHdrModel.CONTENT_URI + "/division_id");
            Map<String, String> tmpls = templates.getTemplates(getPrintType(), divisionId);
            strHeaderTemplate = tmpls.get("HEADER");
            strDtlTemplate = tmpls.get("DETAILS");
            strGstTemplate = tmpls.get("GST");
            iDetailMaxLine = getDetailMaxLine(divisionId);

            VanDOTagData tagData = parser.parse(data);

            // Unlike the credit note, this passes no copy count and updates no printed counter;
            // the print result is returned directly.
            return executePrintCommands(strHeaderTemplate, tagData.getHeader(), tagData.getDetails(), tagData.getGst());
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return false;
    }

    /**
     * Splits the detail template into lines once, then renders each item in list order with those
     * lines.
     */
    @Override
    public void printDetails(PrinterInterface printer, List<Map<String, String>> items, boolean asAll,
                             String divisionId, int maxItem) {
        String[] lines = strDtlTemplate.split("\n");
        for (int i = 0; i < items.size(); i++) {
            processDtl(printer, items.get(i), lines, asAll, divisionId);
        }
    }

    /**
     * Falls back to 30, or to the current iDetailMaxLine when the print type equals "80mm" exactly
     * (case-sensitive). A parseable VAN_DO_DTL_LINE setting for the division replaces the
     * fallback, so "40" gives 40. An unparseable value is logged and ignored.
     */
    protected int getDetailMaxLine(String divisionId) {
        int maxLine = 30;

        if ("80mm".equals(getPrintType()))
            maxLine = iDetailMaxLine;

        String settingName = "VAN_DO_DTL_LINE";
        String value = printingDb.getEffVanSalesSetting(settingName, divisionId);
        if (value != null) {
            try {
                maxLine = Integer.parseInt(value);
            } catch (Exception ex) {
                Log.w(TAG, ex.getMessage(), ex);
            }
        }

        return maxLine;
    }
}
