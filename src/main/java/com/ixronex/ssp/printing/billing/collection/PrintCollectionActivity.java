/*
 * Prints one debtor payment collection slip, identified by the debtorPaymentHdrId intent extra, on
 * top of PrintDocActivity. initProperties must run before printTask, which loads the data, picks
 * the templates and a detail line limit for the document's division, parses the tags, runs the
 * print commands and records the print on success. The detail and reference roles are swapped in
 * two places that must stay consistent: the template fields assigned in printTask and the section
 * commands rewritten in preProcessCommand. PDF is added as a printer choice when the RE setting
 * allows it.
 */
package com.ixronex.ssp.printing.billing.collection;

import android.os.Bundle;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.PrinterType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintCollectionActivity extends PrintDocActivity {
    private static final String TAG = "PrintCollectionActivity";

    private CallCardV2Db ccDb;
    private PrintingDb printingDb;
    protected CollectionDataSource dataSource;
    protected CollectionTemplates templates;
    protected CollectionParser parser;
    private boolean printPdf;

    @Override
    protected void initUI() {
        super.initUI();

        setTitle(R.string.Collection);
        updateReprintUI();
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        this.ccDb         = new CallCardV2Db(this);
        this.printingDb         = new PrintingDb(this);
        this.dataSource   = new CollectionDataSource(this);
        this.templates    = new CollectionTemplates(this);
        this.parser       = new CollectionParser(this);
        this.sysSettings = new SysSettings();
        // maxPrint comes from the collection print count setting; docId is only assigned when the
        // intent carries extras.
        this.maxPrint = this.sysSettings.getMoColPrintCnt();
        this.printPdf = this.sysSettings.isPrintPdf("RE");

        Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	        docId = extras.getString("debtorPaymentHdrId");
        }
    }

    @Override
    protected int getPrintCount() {
        return ccDb.getDebtorPaymentPrintCount(this, this.docId);
    }

    @Override
    protected boolean printTask(String... arg0) {
        try {
            CollectionData data = dataSource.loadData(this.docId);

            // The division id from the loaded header selects both the templates and the detail
            // line limit.
            String divisionId = data.getHeader().get(DebtorPaymentHdrModel.CONTENT_URI + "/division_id");
            Map<String,String> templates = this.templates.getTemplates(this.getPrintType(),divisionId);
            // the references are printed in the detail section and the payment details in the reference section
            strHeaderTemplate = templates.get(CollectionTemplates.HEADER);
            strDtlTemplate    = templates.get(CollectionTemplates.REFS);
            strRefTemplate    = templates.get(CollectionTemplates.DETAILS);
            // Read after the templates are chosen; getDetailMaxLine uses the current
            // iDetailMaxLine as its default.
            iDetailMaxLine    = this.getDetailMaxLine(divisionId);

            CollectionTagData tagData = parser.parse(data);
            this.docNo = tagData.getFileName();

            // References are sent only when the header template contains the REFS_SECTION command;
            // otherwise an empty list is passed.
            List<Map<String, String>> references = null;
            if (this.isPrintRefs()) {
                references = tagData.getReferences();
            } else {
                references = new ArrayList<>();
            }
            boolean result = executePrintCommands(strHeaderTemplate, tagData.getHeader(), references, new ArrayList<Map<String, String>>(), tagData.getDetails());

            // Only a successful print records the print against the header together with the
            // printer type. Any exception, including an unparseable amount from the parser, is
            // logged and reported as failure.
            if (result) {
                ccDb.increaseDebtorPaymentHdrIsPrinted(this.docId, this.getPrinterType());
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return false;
    }


    /**
     * Parses the commands of strDtlTemplate, which holds the REFS template here, once, then
     * renders every row of the given list with them.
     */
    @Override
    public void printDetails(PrinterInterface printer, List<Map<String, String>> detailList, boolean isPrintOut, String endTag, int iAdditionHeight) {
        List<String> commands = printingUtil.getCommands(this.strDtlTemplate);

        for (Map<String, String> mapDetail : detailList) {
            this.processDtl(printer, mapDetail, commands, isPrintOut, endTag);
        }

    }

    @Override
    protected List<PrinterType> getPrinterTypes() {
        List<PrinterType> printerTypes = super.getPrinterTypes();

        if (this.printPdf) {
            printerTypes.add(PrinterType.PDF);
        }

        return printerTypes;
    }

    /**
     * Overrides the current limit with the VAN_COL_DTL_LINE setting for the division when it
     * parses as an integer: "12" gives 12, while "abc" is logged and the previous limit is kept.
     */
    protected int getDetailMaxLine(String divisionId){
        int settingLine = iDetailMaxLine;
        String value = this.printingDb.getEffVanSalesSetting("VAN_COL_DTL_LINE",divisionId);

        try{
            if (value != null){
                settingLine = Integer.parseInt(value);
            }
        } catch (Exception e){
            Log.w(TAG, e.getMessage(), e);
        }

        return settingLine;
    }

    /**
     * Checks the header template's commands as written, without the swap done in
     * preProcessCommand, for the literal <#REFS_SECTION#>.
     */
    private boolean isPrintRefs() {
        for (String command : printingUtil.getCommands(this.strHeaderTemplate)) {
            if (command.equals("<#REFS_SECTION#>")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works together with the template swap in printTask: changing one without the other would run
     * each list through the other section's template. Any command other than the two section
     * markers goes to the parent unchanged.
     */
    @Override
    protected String preProcessCommand(String command) {
        String newCommand = command;

        // swap the details and references sections
        switch(command) {
            case "<#DETAILS_SECTION#>":
                newCommand = "<#REFS_SECTION#>";
                break;
            case "<#REFS_SECTION#>":
                newCommand = "<#DETAILS_SECTION#>";
                break;
            default:
                newCommand = super.preProcessCommand(command);
                break;
        }

        return newCommand;
    }


}
