/*
 * Prints one stock transfer, chosen by the "stkTransferHdrId" extra, through the flow inherited
 * from PrintDocActivity. printTask first loads the header and detail rows with
 * StkTransferDataSource. It then picks templates for the print type and the transfer's division
 * and turns the rows into tag maps with StkTransferParser. Finally it hands these to
 * executePrintCommands with the printer address and copy count from the screen. printDetails fills
 * the detail template once per detail map, so printTask must load the templates first.
 */
package com.ixronex.ssp.printing.billing.stock.transfer;

import android.os.Bundle;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.printing.printer.PrinterInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintStkTransferActivity extends PrintDocActivity {
    private static final String TAG = PrintStkTransferActivity.class.getSimpleName();
    private CallCardV2Db ccDb;
    private PrintingDb printingDb;
    private StkTransferDataSource dataSource;
    private StkTransferParser parser;
    private StkTransferTemplates templates;

    @Override
    protected void initProperties() {
        super.initProperties();
        Bundle args = getIntent().getExtras();
        // With no extras, docId keeps the value the base class gave it, and that value goes
        // unchanged to the data source.
        if(args != null) {
            docId = args.getString("stkTransferHdrId");
        }
        ccDb = SFADatabase.getDao(CallCardV2Db.class);
        printingDb = SFADatabase.getDao(PrintingDb.class);
        dataSource = new StkTransferDataSource(this);
        parser = new StkTransferParser(this);
        templates = new StkTransferTemplates(this);
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.Stock_Transfer);

    }

    @Override
    protected boolean printTask(String... params) {
        //Get data
        try {
            StkTransferData data = dataSource.loadData(docId);

            //Load templates
            String divisionId = data.getHeader().get(StkTransferHdrModel.CONTENT_URI + "/division_id");
            Map<String, String> templateMaps = templates.getTemplates(getPrintType(), divisionId);
            this.strHeaderTemplate = templateMaps.get(StkTransferTemplates.HEADER);
            this.strDtlTemplate = templateMaps.get(StkTransferTemplates.DETAILS);

            iDetailMaxLine = getDetailMaxLine(divisionId);

            //Parse data into print format
            StkTransferTagData tagData = parser.parse(data);

            //Print all copies
            boolean isSuccess = executePrintCommands(strHeaderTemplate, tagData.getHeader(), tagData.getDetails(), new ArrayList<>(),
                    mBinding.txtPrinterIp.getText().toString(),
                    mBinding.txtPrinterPort.getText().toString(),
                    mDocumentCopies);

            //Set print flag
            if(isSuccess) {
                // The printed counter is raised only when executePrintCommands reports success, so
                // a failed attempt leaves it unchanged.
                ccDb.increaseStkTransferIsPrinted(this, docId);
            }

            return isSuccess;
        } catch (Exception e) {
            // Any exception on the way is logged here and the task returns false, for example a
            // net amount the parser cannot parse.
            Log.e(TAG, e.getMessage(), e);
        }

        return false;
    }

    //Prints every detail line with the detail template.
    @Override
    public void printDetails(PrinterInterface printerInterface, List<Map<String, String>> details, boolean isFront, String divisionId, int detailMaxLine) {
        // Relies on strDtlTemplate having been set by printTask, and every detail map is rendered
        // against the same template lines.
        String[] strDtlTemplateArray = strDtlTemplate.split("\n");

        for (int i = 0; i < details.size(); i++) {
            Map<String, String> dtl = details.get(i);
            processDtl(printerInterface, dtl, strDtlTemplateArray, isFront, divisionId);
        }
    }

    protected int getDetailMaxLine(String divisionId) {
        // Starts at 45 lines, and for the "80mm" print type the field's current value is used
        // instead. A parsable VAN_STK_DTL_LINE setting for the division overrides both: "30" gives
        // 30, while "abc" is only logged and the earlier value stays.
        int iDetailMaxLine = 45;

        if("80mm".equalsIgnoreCase(getPrintType())) {
            iDetailMaxLine = this.iDetailMaxLine;
        }

        String effVanSalesSetting = printingDb.getEffVanSalesSetting("VAN_STK_DTL_LINE", divisionId);
        if(effVanSalesSetting != null) {
            try {
                iDetailMaxLine = Integer.parseInt(effVanSalesSetting);
            } catch(Exception ex) {
                Log.w(TAG, ex.getMessage(), ex);
            }
        }

        return iDetailMaxLine;
    }
}
