/*
 * Prints a van credit note for the id in the "doInvHdrId" extra, using the shared print-document
 * flow. initProperties sets up the database handles, data source, template loader and parser.
 * printTask then loads the note, picks templates and a detail line limit by print type and
 * division, and parses the data into tag maps for executePrintCommands. After a successful print
 * it increments the note's printed counter, which getPrintCount reads back.
 */
package com.ixronex.ssp.printing.billing.creditnote;

import android.os.Bundle;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.creditnote.CreditNoteDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.util.PrinterType;

import java.util.List;
import java.util.Map;

public class PrintVanCNActivity extends PrintDocActivity {
    private static final String TAG = PrintVanCNActivity.class.getSimpleName();
    
    private CreditNoteDb db;
    private PrintingDb printingDb;
    private VanCNDataSource dataSource;
    private VanCNTemplates templates;
    private VanCNParser parser;

    /**
     * docId keeps its inherited value when the intent carries no extras.
     */
    @Override
    protected void initProperties() {
        super.initProperties();
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            docId = extras.getString("doInvHdrId");
        }
        
        db = SFADatabase.getDao(CreditNoteDb.class);
        printingDb = SFADatabase.getDao(PrintingDb.class);
        maxPrint = sysSettings.getCNMaxPrint();
        dataSource = new VanCNDataSource(PrintVanCNActivity.this);
        templates = new VanCNTemplates(PrintVanCNActivity.this);
        parser = new VanCNParser(PrintVanCNActivity.this);
    }

    /**
     * Needs db and docId, so it is only valid after initProperties has run.
     */
    @Override
    protected int getPrintCount() {
        return db.getPrintCount(docId);
    }

    @Override
    protected void initUI() {
        super.initUI();
        
        setTitle(R.string.van_credit_note);
        updateReprintUI();
    }

    /**
     * Returns true only when printing succeeds and the printed-counter update also succeeds. Any
     * exception thrown while loading, parsing or printing is logged and gives false.
     */
    @Override
    protected boolean printTask(String... args) {
        try {
            VanCNData data = dataSource.loadData(docId);

            // Header values are keyed by the header model's content URI plus the column name. The
            // division id read here drives both the template lookup and the line-limit lookup.
            String divisionId = data.getHeader().get(RrCnHdrModel.CONTENT_URI + "/division_id");
            Map<String, String> tmpls = templates.getTemplates(getPrintType(), divisionId);
            strHeaderTemplate = tmpls.get(VanCNTemplates.HEADER);
            strDtlTemplate = tmpls.get(VanCNTemplates.DETAILS);
            strGstTemplate = tmpls.get(VanCNTemplates.GST);
            iDetailMaxLine = getDetailMaxLine(divisionId);

            VanCNTagData tagData = parser.parse(data);

            docNo = tagData.getFileName();

            // Only an exact, case-sensitive "80mm" type keeps the configured copy count; every
            // other type prints one copy.
            if (!getPrintType().equals("80mm"))
                mDocumentCopies = 1;

            if (executePrintCommands(strHeaderTemplate, tagData.getHeader(), tagData.getDetails(), tagData.getGst(),
                    mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString(), mDocumentCopies)) {

                // The counter is bumped only after a successful print, and its result becomes the
                // task result.
                return db.incrementIsPrinted(docId);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return false;
    }

    /**
     * Splits the detail template into lines once, then renders each item in list order with those
     * same lines.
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
     * Adds PDF to the base-class list only when PDF printing is enabled for "CN".
     */
    @Override
    protected List<PrinterType> getPrinterTypes() {
        List<PrinterType> types = super.getPrinterTypes();

        if (sysSettings.isPrintPdf("CN"))
            types.add(PrinterType.PDF);

        return types;
    }

    /**
     * Starts at 30, or at the current iDetailMaxLine for an 80mm type in any letter case. A
     * parseable VAN_CN_DTL_LINE setting for the division then replaces it: "24" gives 24, while
     * "abc" logs a warning and keeps the fallback.
     */
    protected int getDetailMaxLine(String divisionId) {
        int maxLine = 30;

        if ("80mm".equalsIgnoreCase(getPrintType()))
            maxLine = iDetailMaxLine;

        String value = printingDb.getEffVanSalesSetting("VAN_CN_DTL_LINE", divisionId);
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
