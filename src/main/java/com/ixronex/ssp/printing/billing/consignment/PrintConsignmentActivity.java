/*
 * Prints a consignment document. initProperties takes the document id from the "id" intent extra
 * and builds the DAO, data source, template lookup and parser. printTask loads the document, uses
 * the header's division to choose templates and the detail line limit, parses the tags, then calls
 * executePrintCommands with the header tags, the detail rows and an empty list. A successful print
 * increments the document's printed count; any exception is logged and reported as failure.
 * printDetails splits the detail template into lines and runs processDtl for each row.
 */
package com.ixronex.ssp.printing.billing.consignment;

import android.os.Bundle;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.StkConsignmentHdrModel;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.stock.consignment.ConsignmentDb;
import com.ixronex.ssp.util.PrinterType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintConsignmentActivity extends PrintDocActivity {
	private final static String TAG = "PrintVanSRActivity";
	
	private PrintingDb printingDb;
    private ConsignmentDb db;
    private ConsignmentDataSource dataSource;
    private ConsignmentTemplates templates;
    private ConsignmentParser parser;
    
    @Override
    protected void initProperties() {
    	super.initProperties();
    	
    	db = new ConsignmentDb(this);
    	printingDb = new PrintingDb(this);
    	dataSource = new ConsignmentDataSource(this);
    	templates = new ConsignmentTemplates(this);
    	parser = new ConsignmentParser(this);
    	
    	Bundle extras = getIntent().getExtras();
    	if(extras!=null) {
    		// Without extras, docId keeps the value it already had.
    		this.docId = extras.getString("id");
    	}
    }
    
    @Override
    protected void initUI(){
    	super.initUI();
    	
    	this.setTitle(R.string.consignment);
		updateReprintUI();
    }
    
	@Override
    protected boolean printTask(String... params){
    	try {
    		ConsignmentData data = dataSource.loadData(docId);
    		
    		// The header's division id drives both the template lookup and the detail line limit.
    		String divisionId = data.getHeader().get(StkConsignmentHdrModel.CONTENT_URI+"/division_id");
    		Map<String, String> card = templates.getTemplates(this.getPrintType(), divisionId);
    		this.strHeaderTemplate = card.get(ConsignmentTemplates.HEADER); 
    		this.strDtlTemplate = card.get(ConsignmentTemplates.DETAILS);
    		
    		// The limit is set before parsing and printing, so executePrintCommands sees it.
    		iDetailMaxLine = this.getDetailMaxLine(divisionId);
    		
    		ConsignmentTagData tagData = parser.parse(data);
    		this.docNo = tagData.getFileName();
			
			// Any print type other than 80mm is held to one copy; 80mm keeps its configured copy
			// count.
			if (!this.getPrintType().equals("80mm")) {
				this.mDocumentCopies = 1;
			}
			
    		boolean success = executePrintCommands(
							strHeaderTemplate, tagData.getHeader(),
							tagData.getDetails(),
							new ArrayList<Map<String,String>>());
    		
    		if (success) {
    			// Once printing succeeds, the result of incrementing the printed count becomes the
    			// task's result.
    			return db.incrementIsPrinted(docId);
    		}
    	} catch (Exception ex) {
    		Log.e(TAG, ex.getMessage(), ex);
    	}
    	
    	return false;
    }

	@Override
	public void printDetails(PrinterInterface printer, List<Map<String, String>> details, boolean hasPromo, String allowDecimal, int digits) {
		// The detail template is split into lines once, and every row is processed against the
		// same lines.
		String[] dtl = this.strDtlTemplate.split("\n");
		for(int i=0; i<details.size(); i++){
			processDtl(printer, details.get(i), dtl, hasPromo, allowDecimal);
		}
	}
	
	@Override
	protected List<PrinterType> getPrinterTypes(){
		List<PrinterType> types = super.getPrinterTypes();
		
		// PDF output is offered only when the system settings allow PDF for the CG document type.
		if (sysSettings.isPrintPdf("CG")) {
			types.add(PrinterType.PDF);
		}
		
		return types;
	}
	
	/**
	 * Starts at 30, or at the current iDetailMaxLine for 80mm. A VAN_CG_DTL_LINE setting for the
	 * division overrides either value when it parses as an integer. A non-numeric setting is
	 * logged as a warning, and the earlier value is kept.
	 */
	protected int getDetailMaxLine(String divisionId) {
		int maxLine = 30;
    	if("80mm".equalsIgnoreCase(this.getPrintType())){
    		maxLine = iDetailMaxLine; //80mm - max lines can be configured.
    	}
    	
    	String val = printingDb.getEffVanSalesSetting("VAN_CG_DTL_LINE", divisionId);
		
		if (val != null){
			try {
				maxLine = Integer.parseInt(val);
			} catch (Exception e) {
				Log.w(TAG, e.getMessage(), e);
			}
		}
		
		return maxLine;
	}
}
