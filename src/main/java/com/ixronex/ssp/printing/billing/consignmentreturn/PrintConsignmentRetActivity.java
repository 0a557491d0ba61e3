/*
 * Screen that prints a consignment return. It reads the document id from the launching intent,
 * then runs the load, parse and print steps on a background AsyncTask. That task loads the data,
 * picks the templates and detail line limit by the document's division, builds the tag data, sends
 * it to the printer through the inherited executePrintCommands, and on success increments the
 * document's printed count. It also adds PDF as a printer type when the CGR setting allows it and
 * renders each detail row against the detail template.
 */
package com.ixronex.ssp.printing.billing.consignmentreturn;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.printing.PrintDocActivity;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.stock.consignmentreturn.ConsignmentRetDb;
import com.ixronex.ssp.stock.consignmentreturn.StkConsignmentRetHdrModel;
import com.ixronex.ssp.util.PrinterType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrintConsignmentRetActivity extends PrintDocActivity {
	private static final String TAG = "PrintVanSRActivity";

	private ConsignmentRetDb db;
	private PrintingDb printingDb;
	private ConsignmentRetDataSource dataSource;
	private ConsignmentRetParser parser;
	private ConsignmentRetTemplates templates;
	
	@Override
	protected void initProperties() {
		super.initProperties();
		
		this.db = new ConsignmentRetDb(this);
		this.printingDb = new PrintingDb(this);
		this.dataSource = new ConsignmentRetDataSource(this);
		this.templates = new ConsignmentRetTemplates(this);
		this.parser = new ConsignmentRetParser(this);
		
		Bundle extras = this.getIntent().getExtras();
		
		if(extras != null) {
			// Without extras, docId keeps its inherited value.
			this.docId = extras.getString("id");
		}
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		this.setTitle(R.string.consignment_ret);

		updateReprintUI();
	}

	@Override
	protected void print() {
		new PrintTask().execute(this.docId);
	}
	
	@Override
	public void printDetails(PrinterInterface printerInterface, List<Map<String, String>> details, boolean integerQty, String printType, int lineCnt) {
		// Every detail row is processed against the full list of detail template lines.
		String[] dtlTemplate = this.strDtlTemplate.split("\n");
		
		for (int i = 0; i < details.size(); i++) {		
			processDtl(printerInterface, details.get(i), dtlTemplate, integerQty, printType);
		}
	}

	@Override
	protected List<PrinterType> getPrinterTypes() {
		List<PrinterType> types = super.getPrinterTypes();

		// PDF output is offered only when the system settings enable it for the "CGR" document
		// type.
		if(this.sysSettings.isPrintPdf("CGR")) {
			types.add(PrinterType.PDF);
		}

		return types;
	}
	
	/**
	 * The line count starts at 30, or at the current iDetailMaxLine for the "80mm" print type. A
	 * VAN_CGR_DTL_LINE setting for the division overrides it when it parses as an integer: "25"
	 * gives 25, while "abc" is logged and the earlier value stays.
	 */
	protected int getDetailMaxLine(String divId) {
		int lineCnt = 30;
		if ("80mm".equalsIgnoreCase(getPrintType())) {
			lineCnt = this.iDetailMaxLine;
		}

		final String KEY = "VAN_CGR_DTL_LINE";
		String value = this.printingDb.getEffVanSalesSetting(KEY, divId);
		if (value != null) {
			try {
				lineCnt = Integer.parseInt(value);
			} catch (Exception e) {
				Log.w(TAG, e.getMessage(), e);
			}
		}
		return lineCnt;
	}
	
	private class PrintTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(PrintConsignmentRetActivity.this, null, "Printing, please wait...", false, false);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			
			try {
				ConsignmentRetData data = dataSource.loadData(docId);

				String divisionId = data.getHeader().get(StkConsignmentRetHdrModel.CONTENT_URI + "/division_id");
				// The templates and the line limit both depend on the division stored in the
				// header, so the data must be loaded before either is chosen.
				Map<String, String> docTemplate = templates.getTemplates(getPrintType(), divisionId);
				strHeaderTemplate = docTemplate.get(ConsignmentRetTemplates.HEADER);
				strDtlTemplate = docTemplate.get(ConsignmentRetTemplates.DETAILS);

				iDetailMaxLine = getDetailMaxLine(divisionId);

				ConsignmentRetTagData tagData = parser.parse(data);
				docNo = tagData.getFileName();

				// Only the "80mm" print type keeps the configured copy count; every other type
				// prints a single copy.
				if (!getPrintType().equals("80mm")) {
					mDocumentCopies = 1;
				}

				result = executePrintCommands(strHeaderTemplate, tagData.getHeader(), tagData.getDetails(), new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString(), mDocumentCopies);

				// The printed count is incremented only after a successful print, and the task's
				// result then becomes the result of that update.
				if (result) {
					result = db.incrementIsPrinted(docId);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog is dismissed only while it is still showing and the activity is not
			// destroyed, and the UI is not touched at all once the activity is finishing.
			if (this.progressDialog != null && this.progressDialog.isShowing() && !isDestroyed()) {
				this.progressDialog.dismiss();
			}
			if (isFinishing()) {
				return;
			}

			updateReprintUI();
			showPrintStatus(result.booleanValue());
		}
	}
}
