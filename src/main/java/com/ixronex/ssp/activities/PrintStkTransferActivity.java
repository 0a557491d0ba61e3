/*
 * Prints one stock transfer document for the header id passed in the launching intent, through the
 * printer machinery inherited from PrinterHelper. The Print button starts PrintTask. Its
 * onPreExecute fills the shared fields strHeaderTemplate, strDtlTemplate and iDetailMaxLine with
 * built-in templates, choosing a narrower layout when the paper width is "80mm".
 * updatePrintTemplate then lets stored van sales settings replace them. doInBackground loads the
 * header and detail rows, maps their database keys to template placeholder names, and hands
 * everything to executePrintCommands. Because the templates are reset at the start of each run,
 * settings overrides are reapplied on every print.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixronex.ssp.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.helper.PrinterHelper;
import com.ixronex.ssp.intrface.PrinterInterface;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PrintStkTransferActivity extends PrinterHelper {
	/**
	 * Stays empty when the intent has no extras; if extras exist but lack the key, getString
	 * yields null and that null is what PrintTask receives.
	 */
	String stkTransferHdrId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_view);
		initInfo(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			stkTransferHdrId = bundle.getString("stkTransferHdrId");
		}
		
		// Runs after setContentView, because every view lookup in hookUIListeners needs the
		// inflated print_view layout.
		hookUIListeners();
	}
	
	/**
	 * Builds each settings key from a base name and the paper width: with width "80mm",
	 * "VAN_STK_HDR_TEMPLATE" becomes "VAN_STK_HDR_80mm", and an empty width keeps the base key. A
	 * key that is absent from the settings leaves the current template untouched. Any exception is
	 * swallowed, so a bad VAN_STK_DTL_LINE number keeps the default line count while the template
	 * overrides already assigned stay in effect.
	 */
	private void updatePrintTemplate() {
		try {
			SspDb db = new SspDb(this);
			// Load print Templates
			Map<String, String> vanSalesSettings = db.loadAllVanSalesSettings();
			String templateKey = "VAN_STK_HDR_TEMPLATE";
			
			if (!getPaperWidth().isEmpty()) {
				templateKey = templateKey.replace("TEMPLATE", getPaperWidth());
			}
			
			// The map, the key and the selected division are passed in before the lookup, so the
			// value read on the next line is whatever the map holds after this call.
			updateToVanSalesDivisionSetting(vanSalesSettings, templateKey, MyApplication.SELECTED_DIVISION);
			if (vanSalesSettings.get(templateKey) != null) {
				strHeaderTemplate = vanSalesSettings.get(templateKey);
				// The regex matches a literal backslash followed by n and deletes it; the next
				// line turns CR LF pairs into plain LF, so the template splits on "\n" alone.
				strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
				strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
			}
			
			templateKey = "VAN_STK_DTL_TEMPLATE";
			if (!getPaperWidth().isEmpty()) {
				templateKey = templateKey.replace("TEMPLATE", getPaperWidth());
			}
			
			updateToVanSalesDivisionSetting(vanSalesSettings, templateKey, MyApplication.SELECTED_DIVISION);
			if (vanSalesSettings.get(templateKey) != null) {
				strDtlTemplate = vanSalesSettings.get(templateKey);
				strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
				strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
			}
			

			// This key carries no paper width suffix, unlike the two template keys above.
			updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_STK_DTL_LINE", MyApplication.SELECTED_DIVISION);
			if (vanSalesSettings.get("VAN_STK_DTL_LINE") != null) {
				iDetailMaxLine = Integer.parseInt(vanSalesSettings.get("VAN_STK_DTL_LINE"));
			}
		} catch (Exception e) {
		}
	}
	
	private void hookUIListeners() {
		// Load printer config
		EditText editPrinterIp = (EditText) findViewById(R.id.txt_printer_ip);
		EditText editPrinterPort = (EditText) findViewById(R.id.txt_printer_port);
		if (editPrinterIp != null)
			editPrinterIp.setText(strPrinterIp);
		if (editPrinterPort != null)
			editPrinterPort.setText(strPrinterPort);

		// Test connection
		Button testConnectionButton = (Button) findViewById(R.id.btnTestConnection);
		// Test print uses the same header id as the real print but runs directly from the click
		// handler rather than through PrintTask.
		testConnectionButton.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(View v) {
        		testPrint(stkTransferHdrId);
        	}
		});
		
		// Printer button
		final Button printButton = (Button) findViewById(R.id.btnPrint);
		printButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disables Print for five seconds so repeated taps cannot start overlapping
				// PrintTasks. The timer re-enables the button whether or not the task has
				// finished.
				printButton.setEnabled(false);
				// Created on the UI thread, so the delayed runnable also runs there and may touch
				// the button.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						printButton.setEnabled(true);
					}
				}, 5000);
				new PrintTask().execute(stkTransferHdrId);
			}
		});

		// Cancel button
		Button cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Edit button
		Button editButton = (Button) findViewById(R.id.btnEdit);
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation before unlocking the printer IP, port and printer type
				// controls. Choosing No just closes the dialog and leaves them as they were.
				AlertDialog.Builder dialog = new AlertDialog.Builder(PrintStkTransferActivity.this);
				dialog.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(PrintStkTransferActivity.this.getText(R.string.enable_print_title))
						.setMessage(PrintStkTransferActivity.this.getText(R.string.enable_print_message))
						.setPositiveButton(PrintStkTransferActivity.this.getText(R.string.Yes),
								new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								EditText ip = (EditText) findViewById(R.id.txt_printer_ip);
								EditText port = (EditText) findViewById(R.id.txt_printer_port);
								Spinner printerType = (Spinner) findViewById(R.id.spinnerPrinterType);
								ip.setEnabled(true);
								port.setEnabled(true);
								printerType.setEnabled(true);
								printerType.setClickable(true);
							}
						}).setNegativeButton(PrintStkTransferActivity.this.getText(R.string.No), null).create()
								.show();
			}
		});
	}
	
	/**
	 * Splits the detail template into its lines and sends every detail row through processDtl with
	 * the whole array. The 80mm template therefore gives a two-element array per row, and the
	 * default template gives one.
	 */
	@Override
	public void printDetails(PrinterInterface printer, ArrayList<HashMap<String, String>> dtls, boolean bNextLine, String strFirstLine, int iDetailMaxLine) {
		String[] arrDtlTemplate = strDtlTemplate.split("\n");
		for (int i = 0; i < dtls.size(); i++) {
			processDtl(printer, dtls.get(i), arrDtlTemplate, bNextLine, strFirstLine);
		}
	}
	
	/**
	 * Turns each database detail row, keyed by content URI plus column, into a map keyed by detail
	 * placeholder names. As a side effect it writes the grand total into the header map pElements,
	 * so that map must already exist when this runs.
	 */
	private ArrayList<HashMap<String, String>> convertToDtlTemplateKey(ArrayList<HashMap<String, String>> dbLocalFormat, HashMap<String, String> pElements) {
    	ArrayList<HashMap<String, String>> templateFormat = new ArrayList<HashMap<String, String>>();
    	double totalCost = 0;
    	String value = "";
    	
    	for (int i = 0; i < dbLocalFormat.size(); i++) {
    		HashMap<String, String> localDtl = dbLocalFormat.get(i);
    		HashMap<String, String> dtl = new HashMap<String, String>();

			// No fallback here: a missing line number stays null, unlike code and locations, which
			// become "-".
			value = localDtl.get(StkTransferDtlModel.CONTENT_URI + "/line_no");
			dtl.put("L", value);
			value = localDtl.get(ItemModel.CONTENT_URI + "/code");
			value = value == null ? "-" : value;
			dtl.put("ITEM", value);
			value = localDtl.get(StkTransferDtlModel.CONTENT_URI + "/description");
			dtl.put("DESC", value);
			value = localDtl.get(StkTransferDtlModel.CONTENT_URI + "/_case_qty");
			// The quantity and its unit are joined with a space, so case qty "2" with unit "CTN"
			// gives "2 CTN". A missing quantity gives "-".
			value = value == null ? "-" : value + " " + localDtl.get(StkTransferDtlModel.CONTENT_URI + "/_case_uom");
			dtl.put("C_QTY", value);
			value = localDtl.get(StkTransferDtlModel.CONTENT_URI + "/_loose_qty");
			value = value == null ? "-" : value + " " + localDtl.get(StkTransferDtlModel.CONTENT_URI + "/_loose_uom");
			dtl.put("L_QTY", value);
			value = localDtl.get(StkTransferDtlModel.CONTENT_URI + "/_fr_location");
			value = value == null ? "-" : value;
			dtl.put("FROM", value);
			value = localDtl.get(StkTransferDtlModel.CONTENT_URI + "/_to_location");
			value = value == null ? "-" : value;
			dtl.put("TO", value);
        	
			try {
				// qty must parse as an integer. A null or decimal value such as "2.5" throws, the
				// row shows "ERR", and nothing is added to the total.
				int qty = Integer.parseInt(localDtl.get(StkTransferDtlModel.CONTENT_URI + "/qty"));
				double cost = Double.parseDouble(localDtl.get(StkTransferDtlModel.CONTENT_URI + "/_cost"));
				
				// For example, qty 3 at cost 1.25 gives 3.75. Each line total goes through
				// saveCurrencyDecimalPlace and is parsed back before being summed, while
				// displayCurrencyDecimalPlace formats the printed line value.
				double total = qty * cost;
				totalCost += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(total));
				dtl.put("COST", MyApplication.displayCurrencyDecimalPlace(total));
			} catch (Exception e) {
				dtl.put("COST", "ERR");
			}

    		templateFormat.add(dtl);
    	}
    	
    	// Lands in the header map, where the header template reads it as [TOTAL_COST].
    	pElements.put("TOTAL_COST", MyApplication.displayCurrencyDecimalPlace(totalCost));

		return templateFormat;
	}
	
	/**
	 * Builds the header placeholder map from one loaded header row, which includes company and
	 * currency columns alongside the transfer header columns.
	 */
	private HashMap<String, String> convertToTemplateKey(HashMap<String, String> dbLocalFormat) {
		HashMap<String, String> templateFormat = new HashMap<String, String>();
		String value = "";
		
		// Format Printed Date
		value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		value = "Printed: " + value;
		
		templateFormat.put("PRINTED_DATE", value);
		
		// Format Company Name
		value = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/company_name");
		templateFormat.put("COMPANY_NAME", value);
		value = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/registration_no");
		if(value != null) {
			// For example, name "ABC" with registration "123" gives "ABC   (123)"; without a
			// registration number the plain name set above is kept.
			value = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/company_name") + "   (" + dbLocalFormat.get(CompanyModel.CONTENT_URI + "/registration_no") + ")";
			templateFormat.put("COMPANY_NAME", value);
		}
		// Format Company Gst Reg No
		value = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/gst_reg_no");
		value = "GST NO.: " + value;
		templateFormat.put("GST_REG_NO", value);

		value = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/address_01") + " " + dbLocalFormat.get(CompanyModel.CONTENT_URI + "/address_02");
		templateFormat.put("COMPANY_ADDRESS_LINE_01", value);
		value = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/address_03") + " " + dbLocalFormat.get(CompanyModel.CONTENT_URI + "/address_04");
		templateFormat.put("COMPANY_ADDRESS_LINE_02", value);

		// Tel & Fax
		value = "Tel.: ";
		String tel = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/phone_01");
		if (tel != null && !tel.equals(""))	
			value += tel;
		tel = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/phone_02");
		if (tel != null && !tel.equals(""))
			value += "/" + tel;
		tel = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/fax_01");
		if (tel != null && !tel.equals(""))
			value += "  Fax : " + tel;
		tel = dbLocalFormat.get(CompanyModel.CONTENT_URI + "/fax_02");
		if (tel != null && !tel.equals(""))
			value += "/" + tel;
		templateFormat.put("COMPANY_TEL", value);
		
		// Format Document Code
		value = dbLocalFormat.get(StkTransferHdrModel.CONTENT_URI + "/doc_code");
		templateFormat.put("DOC_CODE", value);
		SimpleDateFormat prevsdf = new SimpleDateFormat("yyyy-MM-dd");
		
		// Format Document Date
		try {
			// Parsing and reformatting with the same pattern keeps only the leading yyyy-MM-dd
			// part, because parse(String) ignores trailing text such as a time. A null or
			// unparseable value throws and falls back to the raw stored value.
			value = prevsdf.format(prevsdf.parse(dbLocalFormat.get(StkTransferHdrModel.CONTENT_URI + "/doc_date")));
		} catch (Exception e) {
			value = dbLocalFormat.get(StkTransferHdrModel.CONTENT_URI + "/doc_date");
		}
		templateFormat.put("DOC_DATE", value);
		
		// Format Salesman Code
		value = MyApplication.USERNAME.toUpperCase();
		templateFormat.put("USERNAME", value);
		
		value = dbLocalFormat.get(StkTransferHdrModel.CONTENT_URI + "/ref_code");
		templateFormat.put("REF_NO", value);

		value = dbLocalFormat.get(StkTransferHdrModel.CONTENT_URI + "/remark_01") + " " + dbLocalFormat.get(StkTransferHdrModel.CONTENT_URI + "/remark_02");
		templateFormat.put("REMARK_01", value);
		
		// STATUS is always present in the map, so the {STATUS} field is filled even when draft
		// printing is off.
		value = "";
		templateFormat.put("STATUS", value);
		// Format Draft Texts
		if(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf")!=null && MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf").equalsIgnoreCase("1") ) {
			if (dbLocalFormat.get(StkTransferHdrModel.CONTENT_URI + "/status").equals("0")) {
				value = "DRAFT";
				templateFormat.put("STATUS", value);
			} else {
				value = "";
				templateFormat.put("STATUS", value);
			}
		}
		
		//Currency
		value = dbLocalFormat.get(CurrencyModel.CONTENT_URI + "/code");
		templateFormat.put("C", value);

		return templateFormat;
	}
	
	/**
	 * Runs one print job. onPreExecute sets up the templates on the UI thread, doInBackground
	 * loads the data and prints, and onPostExecute reports the outcome.
	 */
	private class PrintTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(PrintStkTransferActivity.this, 
					null, "Priting, please wait...", false, false);
			// Default wide layout. Lines with <#...#> markers and the {…} and […] placeholders are
			// handled by the inherited print code; the details section marker is where the detail
			// rows are placed.
			strHeaderTemplate = "<#START_CENTER#>\n" +
								"<#CPI10#>\n" +
								"<#START_BOLD#>\n" +
								"{COMPANY_NAME                                                                  }\n" +
								"<#END_BOLD#>\n" +
								"{GST_REG_NO                                                                    }\n" +
								"{COMPANY_ADDRESS_LINE_01                                                       }\n" +
								"{COMPANY_ADDRESS_LINE_02                                                       }\n" +
								"<#CPI15#>\n" +
								"{COMPANY_TEL                                                                   }\n" +
								"<#END_CENTER#>\n" + 
								"<#START_BOLD#>\n" +
								"<#CPI10#>\n" +
								"                                                                STOCK TRANSFER  \n" +
								"<#END_BOLD#>\n" +
								"<#LINE_FEED#>\n" +
								"                                                                      {STATUS  }\n" + 
								"                                                           NO.      : {DOC_CODE}\n" +
								"                                                           DATE     : {DOC_DATE}\n" + 
								"                                                           PAGE     : [CP]/{TP} \n" + 
								"                                                           SALESMAN : {USERNAME}\n" + 
								"<#LINE_FEED#>\n" + 
								"<#START_BOLD#>\n" + 
								"#  CODE    DESCRIPTION                CASE    LOOSE   FROM     TO           COST\n" + 
								"<#END_BOLD#>\n" + 
								"<#DETAILS_SECTION#>\n" + 
								"<#START_BOLD#>\n" + 
								"                                                       TOTAL COST : [TOTAL_COST]\n" + 
								"<#END_BOLD#>\n" + 								
								"<#LINE_FEED#>\n" +
								"<#LINE_FEED#>\n" +
								"<#LINE_FEED#>\n" +
								"       ___________                               ______________________         \n" +
								"       RECEIVED BY                               AUTHORISED SIGNATURE(S)\n" +
								"<#LINE_FEED#>\n" + 
								"<#CPI15#>\n" + 
								"{PRINTED_DATE}\n" + 
								"<#CPI10#>\n" +
								"<#END_FORM#>";
			strDtlTemplate = "{L}{ITEM } {DESC                    } {C_QTY} {L_QTY} {FROM  } {TO    } [COST  ]\n";
			// Default detail line limit; a VAN_STK_DTL_LINE setting can replace it in
			// updatePrintTemplate.
			iDetailMaxLine = 45;
			
			// The 80mm layout adds a [COPIES] line at the top and uses a two-line detail template.
			if(getPaperWidth().equals("80mm")) {
				strHeaderTemplate = 	"[COPIES                                        ]\n"+
										"<#START_CENTER#>\n" +
										"<#CPI10#>\n" +
										"<#START_BOLD#>\n" +
										"{COMPANY_NAME                                  }\n" +
										"<#END_BOLD#>\n" +
										"{GST_REG_NO                                    }\n" +
										"{COMPANY_ADDRESS_LINE_01                       }\n" +
										"{COMPANY_ADDRESS_LINE_02                       }\n" +
										"<#CPI15#>\n" +
										"{COMPANY_TEL                                   }\n" +
										"<#END_CENTER#>\n" +
										"<#START_BOLD#>\n" +
										"<#CPI10#>\n" +
										"                                 STOCK TRANSFER \n" +
										"<#END_BOLD#>\n" +
										"<#LINE_FEED#>\n" +
										"                                      {STATUS  }\n" + 
										"                           NO.      : {DOC_CODE}\n" +
										"                           DATE     : {DOC_DATE}\n" + 
										"                           PAGE     : [CP]/{TP} \n" + 
										"                           SALESMAN : {USERNAME}\n" + 
										"<#LINE_FEED#>\n" + 
										"<#START_BOLD#>\n" + 
										"DESCRIPTION       CASE   LOOSE  FROM  TO   COST \n" + 
										"<#END_BOLD#>\n" + 
										"<#DETAILS_SECTION#>\n" + 
										"<#START_BOLD#>\n" + 
										"                       TOTAL COST : [TOTAL_COST]\n" + 
										"<#END_BOLD#>\n" +
										"<#LINE_FEED#>\n" +
										"<#LINE_FEED#>\n" +
										"<#LINE_FEED#>\n" +
										"   ___________           ______________________ \n" + 
										"   RECEIVED BY           AUTHORISED SIGNATURE(S)\n" +
										"<#LINE_FEED#>\n" + 
										"<#CPI15#>\n" + 
										"{PRINTED_DATE}\n" + 
										"<#CPI10#>\n" +
										"<#END_FORM#>";
				strDtlTemplate = 
						"{DESC           }[C_QTY][L_QTY]{FROM}{TO }[COST]\n"+
						"{BARCODE        } {ITEM    }                    \n"; 
			}
			
			// Must come after the built-in defaults, so that settings-based templates win when
			// they exist.
			updatePrintTemplate();
		}

		@Override
		protected Boolean doInBackground(String...params) {
			// params[0] is the header id; both the header and detail loads use it, so they
			// describe the same transfer.
			CallCardV2Db db = new CallCardV2Db(PrintStkTransferActivity.this);
			HashMap<String, String> dbLocalFormat;
			ArrayList<HashMap<String, String>> dbDtlLocalFormat;
			HashMap<String, String> pElements;
			ArrayList<HashMap<String, String>> dtlElement;

			// First parameter is the stock transfer header id
			if (params.length > 0) {
				
				// Load stock transfer header from DB
				dbLocalFormat = db.loadStkTransferHdrByHdrId(PrintStkTransferActivity.this, params[0]);
				pElements = convertToTemplateKey(dbLocalFormat);

				// Load stock transfer details from DB
				dbDtlLocalFormat = db.loadStkTransferDtlByHdrId(PrintStkTransferActivity.this, params[0]);
				// Must follow convertToTemplateKey, because this call adds TOTAL_COST to
				// pElements.
				dtlElement = convertToDtlTemplateKey(dbDtlLocalFormat, pElements);

				EditText editPrinterIp = (EditText) findViewById(R.id.txt_printer_ip);
				EditText editPrinterPort = (EditText) findViewById(R.id.txt_printer_port);
				
				// Only the 80mm layout keeps the configured number of copies; every other width
				// prints exactly one.
				if(!getPaperWidth().equals("80mm")) {
					mDocumentCopies = 1;
				}

				// The IP and port are read from the text fields at print time, so values edited
				// after unlocking them are used. An empty list is passed as the fourth argument.
				return executePrintCommands(strHeaderTemplate, pElements, dtlElement, new ArrayList<HashMap<String, String>>(), 
						editPrinterIp.getText().toString(), editPrinterPort.getText().toString(), mDocumentCopies);				
			}
			// Reached only when execute is given no arguments, which the Print button never does.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismisses only when the dialog is still showing and the activity is not destroyed,
			// so the dialog is never dismissed after its window has gone.
			if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
				progressDialog.dismiss();
			}
			// Once the activity is finishing, no other dialog is shown.
			if (isFinishing()) {
				return;
			}
			// A false result, from a failed print or missing parameters, shows the retry alert.
			// Success shows nothing further.
			if (!result) {
				MyApplication.showAlertDialog(PrintStkTransferActivity.this, getString(R.string.Printer_Error),
						getString(R.string.Printer_Ty_Again));
			}
		}
	}

}
