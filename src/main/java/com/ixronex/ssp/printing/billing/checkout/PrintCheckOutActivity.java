/*
 * Prints a check-out receipt for the record whose id arrives in the "id" intent extra. printTask
 * loads that record and picks the header template by print type and the record's division. It then
 * parses the record into tags and passes the template with the header tags to
 * executePrintCommands. Any exception is logged and reported as not printed. PDF output is offered
 * only when the system settings enable it for "GEO".
 */
package com.ixronex.ssp.printing.billing.checkout;

import android.os.Bundle;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.LocationCheckInModel;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.util.PrinterType;

import java.util.List;
import java.util.Map;

public class PrintCheckOutActivity extends PrintDocActivity {
    private static final String TAG = PrintCheckOutActivity.class.getSimpleName();

    protected SspDb db;
    protected String docId;
    protected CheckoutDataSource dataSource;
    protected CheckoutTemplates templates;
    protected CheckoutParser parser;

    @Override
    protected void initProperties() {
        super.initProperties();

        dataSource = new CheckoutDataSource();
        templates = new CheckoutTemplates(this);
        parser = new CheckoutParser(this);

        maxPrint = getMaxPrintFromSysSetting("moInvPrintCnt");

        Bundle extras = getIntent().getExtras();

        // Without extras, docId stays null and that null is what printTask passes to loadData.
        if (extras != null) {
            docId = extras.getString("id");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.Check_Out);
    }

    @Override
    protected List<PrinterType> getPrinterTypes() {
        List<PrinterType> types = super.getPrinterTypes();

        if (sysSettings.isPrintPdf("GEO")) {
            types.add(PrinterType.PDF);
        }

        return types;
    }

    @Override
    public void printDetails(PrinterInterface pInt, List<Map<String, String>> detList, boolean bEmpty, String disc, int end) {
    }

    @Override
    protected boolean printTask(String... params) {
        boolean bPrinted = false;

        try {
            CheckoutData data = dataSource.loadData(docId);
            // The record's division id selects the template variant. If the header is null, this
            // line throws and the catch below returns false.
            String divisionId = data.getHeader().get(LocationCheckInModel.CONTENT_URI + "/division_id");

            Map<String, String> templateMap = templates.getTemplates(getPrintType(), divisionId);
            strTemplate = templateMap.get(CheckoutTemplates.HEADER);

            CheckoutTagData tagData = parser.parse(data);

            // docNo is set before executePrintCommands runs.
            docNo = tagData.getFileName();
            bPrinted = executePrintCommands(strTemplate, tagData.getHeader());

        } catch (Exception e) {
            // Any failure while loading, parsing or printing ends here, and bPrinted stays false.
            Log.e(TAG, e.getMessage(), e);
        }

        return bPrinted;
    }
}
