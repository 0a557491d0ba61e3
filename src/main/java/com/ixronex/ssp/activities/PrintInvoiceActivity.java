/*
 * Prints one stored delivery invoice to a network printer, identified by the header id passed in
 * the launching intent. The Print button starts PrintTask. Its onPreExecute installs built-in
 * header, detail and GST templates (a separate set when the paper width is "80mm") and lets stored
 * van sales settings replace them. Its doInBackground loads the invoice header, detail rows and
 * GST summary, converts their column-keyed maps into template placeholder keys, and sends
 * everything to executePrintCommands using the IP and port typed on screen. The template strings,
 * line limit and copy count live in inherited fields shared by these steps, and printDetails reads
 * them back when rows are printed.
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

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.helper.PrinterHelper;
import com.ixronex.ssp.intrface.PrinterInterface;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemPriceCBPModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.NumberToWords;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrintInvoiceActivity extends PrinterHelper {
	/**
	 * Header id of the invoice to print. It is read from the "doInvHdrId" extra in onCreate and
	 * stays empty when the intent has no extras. Both the test-print and print handlers read it at
	 * click time.
	 */
	String doInvHdrId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	// The layout must be set before hookUIListeners runs, because that method looks up views
    	// with findViewById and attaches listeners to the buttons without null checks.
    	setContentView(R.layout.print_view );

    	initInfo(savedInstanceState);

    	// Bundle.getString returns null when the extras lack this key, so the field can end up
    	// null rather than empty.
    	Bundle extra = getIntent().getExtras();

    	if (extra != null) {
    		doInvHdrId = extra.getString("doInvHdrId");
    	}

		// Hooked last so every view from print_view already exists.
		hookUIListeners();
	}
	
	/**
	 * Replaces the built-in templates with values stored in van sales settings. It runs only from
	 * onPreExecute, after the defaults are assigned, so any stored value wins. Any exception, such
	 * as a non-numeric line count, is swallowed. Fields replaced before the failure keep their new
	 * values, and the rest keep the defaults.
	 */
	private void updatePrintTemplate(){
		try {
			SspDb db = new SspDb(this);
	
			Map<String, String> mapData = db.loadAllVanSalesSettings();
	
			String key = "VAN_INV_HDR_TEMPLATE";
			// Appends the paper width to the key when one is set. For example, a width of "80mm"
			// turns the key into "VAN_INV_HDR_80mm". An empty width keeps the plain "_TEMPLATE"
			// key.
			if (!this.getPaperWidth().isEmpty())key = key.replace("TEMPLATE", getPaperWidth());
	
			// The map and key are handed over for the selected division before the key is read
			// back from the same map.
			updateToVanSalesDivisionSetting(mapData, key, MyApplication.SELECTED_DIVISION);
	
			if (mapData.get(key) != null){
				this.strHeaderTemplate = mapData.get(key);
				// The regex \\n matches a literal backslash followed by n, so escaped newline text
				// stored in the setting is removed rather than turned into a line break.
				this.strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
				// CRLF pairs become plain LF so that splitting on "\n", as printDetails does,
				// leaves no stray carriage return at the end of each line.
				this.strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
			}
	
			key = "VAN_INV_DTL_TEMPLATE";
			if (!this.getPaperWidth().isEmpty())key = key.replace("TEMPLATE", getPaperWidth());
	
			updateToVanSalesDivisionSetting(mapData, key, MyApplication.SELECTED_DIVISION);
	
			if (mapData.get(key) != null){
				this.strDtlTemplate = mapData.get(key);
				this.strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
				this.strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
			}
	
			key = "VAN_INV_GST_TEMPLATE";
			if (!this.getPaperWidth().isEmpty())key = key.replace("TEMPLATE", getPaperWidth());

			updateToVanSalesDivisionSetting(mapData, key, MyApplication.SELECTED_DIVISION);

			if (mapData.get(key) != null){
				this.strGstTemplate = mapData.get(key);
				this.strGstTemplate = strGstTemplate.replaceAll("\\\\n", "");
				this.strGstTemplate = strGstTemplate.replaceAll("\\r\\n", "\n");
			}
			
			// The detail line limit uses a fixed key with no paper-width suffix, so one value
			// serves both layouts.
			updateToVanSalesDivisionSetting(mapData, "VAN_INV_DTL_LINE", MyApplication.SELECTED_DIVISION);
			
			if (mapData.get("VAN_INV_DTL_LINE") != null) {
				// Becomes the iMaxline bound used when printDetails pads a full page.
				this.iDetailMaxLine = Integer.parseInt(mapData.get("VAN_INV_DTL_LINE"));

			}
	
		}catch (Exception ex){
	
		}

	}
	
	/**
	 * Fills the printer address fields and wires the four buttons. Only the two text fields are
	 * null-checked.
	 */
	private void hookUIListeners() {
		final EditText txtIp = (EditText) findViewById(R.id.txt_printer_ip);
		final EditText txtPort = (EditText) findViewById(R.id.txt_printer_port);
		
		if (txtIp != null){
			txtIp.setText(this.strPrinterIp);
		}
		
		if (txtPort != null) {
			txtPort.setText(this.strPrinterPort);
		}
		
		Button btnConnection = (Button) findViewById(R.id.btnTestConnection);
		btnConnection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				testPrint(doInvHdrId);
			}
			
		});

		final Button btnPrint = (Button) findViewById(R.id.btnPrint);
		btnPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled for five seconds so repeated taps do not queue several
				// print jobs. It is re-enabled by the timer, not by the task finishing, so a print
				// that takes longer than five seconds can be started again.
				btnPrint.setEnabled(false);

				// Re-enable the button after 5 seconds
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						btnPrint.setEnabled(true);
					}
				}, 5000);  // 5 seconds delay
				
				// The header id becomes params[0] in doInBackground.
				new PrintTask().execute(doInvHdrId);
			}
		});
		
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(PrintInvoiceActivity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(PrintInvoiceActivity.this.getText(R.string.Quit))
					.setMessage(PrintInvoiceActivity.this.getText(R.string.Are_you_sure_exit))
					.setPositiveButton(PrintInvoiceActivity.this.getText(R.string.Yes), new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming the quit resets the global branch selection to "0" before
							// the activity closes.
							MyApplication.SELECTED_BRANCH_ID = "0";
							PrintInvoiceActivity.this.finish();
						}
					})
					.setNegativeButton(PrintInvoiceActivity.this.getText(R.string.No), null)
					.create();
				
				dialog.show();	
			}
		});
		
		Button btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog dialog = new AlertDialog.Builder(PrintInvoiceActivity.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(PrintInvoiceActivity.this.getText(R.string.enable_print_title))
					.setMessage(PrintInvoiceActivity.this.getText(R.string.enable_print_message))
					.setPositiveButton(PrintInvoiceActivity.this.getText(R.string.Yes), new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Unlocks the IP, port and printer type controls. doInBackground reads
							// the IP and port text at print time, so edits made here apply to the
							// next print.
							EditText txtIp 	= (EditText) PrintInvoiceActivity.this.findViewById(R.id.txt_printer_ip); 
							EditText txtPort 	= (EditText) PrintInvoiceActivity.this.findViewById(R.id.txt_printer_port);
							Spinner spinnerPrinterType = (Spinner)  PrintInvoiceActivity.this.findViewById(R.id.spinnerPrinterType);

					    	txtIp.setEnabled(true);
					    	txtPort.setEnabled(true);
					    	spinnerPrinterType.setEnabled(true);
					    	spinnerPrinterType.setClickable(true);
						}
						
					})
					.setNegativeButton(PrintInvoiceActivity.this.getText(R.string.No), null)
					.create();
				
				dialog.show();	
			}
		});
	}
	
	/**
	 * Runs one print job. The String parameter is the invoice header id, and the Boolean result
	 * reports whether executePrintCommands succeeded.
	 */
	private class PrintTask extends AsyncTask<String, Integer, Boolean> {
		
		private ProgressDialog progressDialog;
	  
		@Override
		protected void onPreExecute() {
			

			// The last argument makes the dialog non-cancelable, so the user cannot dismiss it
			// while the job runs.
			progressDialog = ProgressDialog.show(PrintInvoiceActivity.this, null,
			"Printing, please wait...", false, false);

			// The templates are reassigned on every run, so stored overrides from
			// updatePrintTemplate are applied fresh each time. Most names inside braces and
			// brackets match keys written by convertToTemplateKey, such as COMPANY_NAME, InvoiceN,
			// SUB_TOTAL and TTL_AMT. DETAILS_SECTION and GST_SECTION mark where the row templates
			// are used.
			PrintInvoiceActivity.this.strHeaderTemplate = "<#START_CENTER#>\n" + 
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
					"{CUST_NAME                                  }                   TAX INVOICE     \n" +
					"<#END_BOLD#>\n" +
					"Bill To:                     Ship To:                      {PRINTED}  {STATUS  }\n" +
					"{CUST_ADDRESS_01           } {CUST_DEL_ADD_01           }  NO.      : {InvoiceN}\n" +
					"{CUST_ADDRESS_02           } {CUST_DEL_ADD_02           }  DATE     : {InvoiceD}\n" +
					"{CUST_ADDRESS_03           } {CUST_DEL_ADD_03           }  TERM     : {InvoiceT}\n" +
					"ATTN.:{ATTN                } ATTN.:{DEL_ATTN            }  PAGE     : [CP]/{TP} \n" +
					"TEL. :{TEL                 } TEL. :{DEL_TEL             }  SALESMAN : {InvoiceS}\n" +
					"FAX  :{FAX                 } FAX  :{DEL_FAX             }  PO NO.   : {InvoiceO}\n" +
					"A/C NO.: {CUST_CODE        } GST  :{CUST_GST_NO     }                           \n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#START_BOLD#>\n" +
					"#  CODE    DESCRIPTION                        QTY      PRICE   DISC  ODR AMT GST\n" +
					"<#END_BOLD#>\n" +
					"<#DETAILS_SECTION#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"Ringgit Malaysia : {CURRENCY_IN_WORD                                           }\n" +
					"Remarks: {REMARK_01                         }     SUB TOTAL         [SUB_TOTAL] \n" +
					"                                                  DISC. {HDR_DISC  }[DISC_AMT ] \n" +
					"                                                  NET(Exc.GST)      [NET_AMT  ] \n" +
					"                                                  GST TAX           [TAX_AMT  ] \n" +
					"                                                  TOTAL(Inc.GST){C} [TTL_AMT  ] \n" +
					"<#LINE_FEED#>\n" +
					"<#CPI15#>\n" +
					"GST SUMMARY                           RATE         AMOUNT       TAX                         \n" +
					"<#LINE_FEED#>\n" +
					"<#GST_SECTION#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#CPI10#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"       _________________________________         ______________________         \n" +
					"       RECEIVED BY(COMPANY STAMP & SIGN)         AUTHORISED SIGNATURE(S)\n" +
					"<#LINE_FEED#>\n" +
					"<#CPI15#>\n" +
					"{PRINTED_DATE}\n" +
					"<#CPI10#>\n" +
					"<#END_FORM#>";
			// Each key in this row (L, ITEM, DESC, Q, U, PRICE, DISC, ODRAMT, G) is filled per
			// item by convertToDtlTemplateKey.
			PrintInvoiceActivity.this.strDtlTemplate = "{L}{ITEM } {DESC                            } {Q}{U} [PRICE] {DISC} [ODRAMT] {G}\n";
			// Each key in this row is filled per tax group by convertToGstTemplateKey.
			PrintInvoiceActivity.this.strGstTemplate = "{TAX_DESC                           } {TAX_RATE}   {TAXABLE}    {TAX_AMT}\n";
			
			// Default maximum number of detail lines. The stored VAN_INV_DTL_LINE setting may
			// replace it.
			PrintInvoiceActivity.this.iDetailMaxLine = 30;
			
			// An exact "80mm" width replaces all three defaults with narrow variants.
			if (getPaperWidth().equals("80mm")) {
				PrintInvoiceActivity.this.strHeaderTemplate = "[COPIES                                        ]\n" +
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
						 "<#START_BOLD#>\n" +
						 "<#CPI10#>\n" +
						 "<#LINE_FEED#>\n" +
						 "                                    TAX INVOICE \n" +
						 "{CUST_NAME                                     }\n" +
						 "<#END_BOLD#>\n" +
						 "<#END_CENTER#>\n" +
						 "Delivery address :                              \n" +
						 "<#START_BOLD#>\n" +
						 "{CUST_DEL_BILL_ADD_01                          }\n" +
						 "{CUST_DEL_BILL_ADD_02                          }\n" +
						 "{CUST_DEL_BILL_ADD_03                          }\n" +
						 "<#END_BOLD#>\n" +
						 "<#LINE_FEED#>\n" +
						 "GST NO : {CUST_GST_NO                          }\n" +
						 "A/C NO : {CUST_CODE                            }\n" +
						 "INV NO : {InvoiceN   }  DATE : {InvoiceD       }\n" +
						 "<#START_UNDERLINE#>\n" +
						 "TERM   : {InvoiceT                             }\n" +
						 "<#START_BOLD#>\n" +
						 "DESCRIPTION       QTY UOM  PRICE  DISC  INC.GST \n" +
						 "<#END_BOLD#>\n" +
						 "<#END_UNDERLINE#>\n" +
						 "<#DETAILS_SECTION#>\n" +
						 "<#LINE_FEED#>\n" +
						 "{CURRENCY_IN_WORD                              }\n" +
						 "<#LINE_FEED#>\n" +
						 "Remarks: {REMARK_01                            }\n" +
						 "<#LINE_FEED#>\n" +
						 "                    SUB TOTAL [SUB_TOTAL       ]\n" +
						 "                    DISC.   {HDR_DISC}[DISC_AMT]\n" +
						 "                    NET(Exc.GST)      [NET_AMT ]\n" +
						 "                    GST TAX           [TAX_AMT ]\n" +
						 "<#START_UNDERLINE#>\n" +
						 "<#START_BOLD#>\n" +
						 "                    TOTAL(Inc.GST){C} [TTL_AMT ]\n" +
						 "<#END_BOLD#>\n" +
						 "<#END_UNDERLINE#>\n" +
						 "<#CPI15#>\n" +
						 "   AUTHORISED                                                           \n" +
						 "   SIGNATURE(S)                                                         \n" +
						 "                   GST SUMMARY              RATE      AMOUNT   TAX      \n" +
						 "<#GST_SECTION#>\n" + 
						 "<#LINE_FEED#>\n" +
						 "<#LINE_FEED#>\n" +
						 "<#LINE_FEED#>\n" +
						 "________________________________________________________________________\n" +
						 "                   RECEIVED BY(COMPANY STAMP & SIGN)                    \n" +
						 "                   {PRINTED_DATE                   }                    \n" +
						 "<#CPI10#>\n" +
						 "<#END_FORM#>";
				// This detail template has two lines, description and amounts followed by barcode
				// and item code, so each item prints two lines.
				PrintInvoiceActivity.this.strDtlTemplate = "{DESC           } {Q }{U }[PRICE] {DISC}[NETAMT]\n" +
						  "{BARCODE        } {ITEM    }                    \n";
				PrintInvoiceActivity.this.strGstTemplate = "                   {TAX_DESC              } {TAX_RATE}{TAXABLE}{TAX_AMT}\n";
			}
			
			// Must follow the default assignments above. Calling it earlier would let the defaults
			// overwrite the stored templates.
			updatePrintTemplate();
			

			
		}
	
		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Boolean doInBackground(final String ... params) {
			// Returns false without printing when no header id was passed.
			CallCardV2Db db = new CallCardV2Db(PrintInvoiceActivity.this);

			// Map to Invoice template keys
			if(params.length > 0) {
				HashMap<String, String> mClientMap = db.loadDoInvHdrByHdrId(PrintInvoiceActivity.this, params[0]);

				// The header map must be built before the detail conversion.
				// convertToDtlTemplateKey reads TTL_AMT and HDR_DISC from mapInfo and writes the
				// ADJ, ADJ1 and AMTB4ADJ keys back into it.
				HashMap<String, String> mapInfo = convertToTemplateKey(mClientMap);
				ArrayList<HashMap<String,String>> data = db.loadDoInvDtlByHdrId(PrintInvoiceActivity.this, params[0]);
				// Item code that marks adjustment rows. Rows with this code are kept out of the
				// printed details.
				String adjCode = db.loadAdjustmentCodeSetting(PrintInvoiceActivity.this);
				ArrayList<HashMap<String,String>> data2 = convertToDtlTemplateKey(data, mapInfo, adjCode);
				ArrayList<HashMap<String,String>> data3 = db.getGstSummary(PrintInvoiceActivity.this, params[0]);
				ArrayList<HashMap<String,String>> data4 = convertToGstTemplateKey(data3);
				EditText txtIp 	= (EditText) PrintInvoiceActivity.this.findViewById(R.id.txt_printer_ip); 
				EditText txtPort 	= (EditText) PrintInvoiceActivity.this.findViewById(R.id.txt_printer_port); 
				
				// Only the 80mm layout keeps the inherited copy count. Any other width prints a
				// single copy.
				if (!getPaperWidth().equals("80mm")) {
					mDocumentCopies = 1;
				}
				
				// Only the header template is passed here. The detail and GST templates reach
				// printing through the strDtlTemplate and strGstTemplate fields.
				if (executePrintCommands(PrintInvoiceActivity.this.strHeaderTemplate, mapInfo, data2, data4, txtIp.getText().toString(), txtPort.getText().toString(), mDocumentCopies)){
					// The printed counter is bumped only after a successful print. A failed print
					// returns false, which leads to the retry alert.
					db.increaseInvoiceIsPrinted(PrintInvoiceActivity.this, params[0]);
					return true;
				}
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// The extra checks avoid dismissing a dialog whose activity has already been
			// destroyed.
			if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
				progressDialog.dismiss();
			}
			// Skip alerts once the activity is closing, because showing an alert on a
			// finishing activity is not allowed.
			if(isFinishing()) { return; }

			// A failure, including the case of no header id, shows the printer error with a prompt
			// to try again.
			if (!result) {
				MyApplication.showAlertDialog(
						PrintInvoiceActivity.this, 
						getString(R.string.Printer_Error), 
						getString(R.string.Printer_Ty_Again));
			}			
		}
	}

	/**
	 * Turns each GST summary row into TAX_CODE, TAX_DESC, TAX_RATE, TAXABLE and TAX_AMT. Rows
	 * without a tax code are skipped. Amounts are formatted with displayCurrencyDecimalPlace. When
	 * parsing fails, for a null or non-numeric value, the raw stored string is kept.
	 */
	private ArrayList<HashMap<String, String>> convertToGstTemplateKey(ArrayList<HashMap<String, String>> data) {
		ArrayList<HashMap<String, String>> mapResult = new ArrayList<HashMap<String, String>>();
		
		for (int i=0; i<data.size(); i++) {
			HashMap<String, String> map = data.get(i);
			
			if (map.get(TaxGroupModel.CONTENT_URI + "/_tax_code") != null) {
				HashMap<String, String> mapInfo = new HashMap<String, String>();
				
				mapInfo.put("TAX_CODE", map.get(TaxGroupModel.CONTENT_URI + "/_tax_code"));
				mapInfo.put("TAX_DESC", map.get(TaxGroupModel.CONTENT_URI + "/_tax_description"));
				mapInfo.put("TAX_RATE", map.get(TaxGroupModel.CONTENT_URI + "/_tax_rate"));
				
				try {
					mapInfo.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(map.get(TaxGroupModel.CONTENT_URI + "/_taxable"))));
				} catch (Exception ex) {
					mapInfo.put("TAXABLE", map.get(TaxGroupModel.CONTENT_URI + "/_taxable"));
				}
				
				try {				
					mapInfo.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(map.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"))));
				} catch (Exception ex) {
					mapInfo.put("TAX_AMT", map.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"));
				}
				
				mapResult.add(mapInfo);
			}
		}
		
		return mapResult;
	}

	/**
	 * Builds one print row per invoice detail, except rows whose item code equals adjCode. Those
	 * rows produce no output and instead write ADJ, ADJ1 and AMTB4ADJ into the shared header map.
	 * This method also sets HDR_DISC in that map, so it has side effects beyond its return value.
	 */
	private ArrayList<HashMap<String, String>> convertToDtlTemplateKey(ArrayList<HashMap<String, String>> data,
																		HashMap<String, String> mapHdr, String adjCode) {
		ArrayList<HashMap<String, String>> mapResult = new ArrayList<HashMap<String, String>>();
	
		for (int i=0; i<data.size(); i++) {
			HashMap<String, String> map = data.get(i);

			HashMap<String, String> mapInfo = new HashMap<String, String>();

			// The line number comes from the input index, not the output count. If the second row
			// is an adjustment, the printed rows are numbered 1, 3, 4 and so on.
			mapInfo.put("L", "" + (i+1));
			
			String itemCode = map.get(ItemModel.CONTENT_URI + "/code");
			if (itemCode == null) {
				itemCode = "-";
			}
			
			// A null adjCode never matches, so every row is printed.
			if (adjCode != null && adjCode.equals(itemCode)) {
				// Add adjustment amount before tax
				double dAdjWithoutTax = 0;
				try {				
					// If this parse fails, dAdjWithoutTax stays 0 and ADJ and ADJ1 become "ERROR".
					dAdjWithoutTax = Double.parseDouble(map.get(DoInvDtlModel.CONTENT_URI + "/_ori_net_local_amt"));

					mapHdr.put("ADJ1", map.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"));
					mapHdr.put("ADJ", MyApplication.displayCurrencyDecimalPlace(dAdjWithoutTax));
				} catch (Exception ex) {
					mapHdr.put("ADJ", "ERROR");
					mapHdr.put("ADJ1", "ERROR");
				}
				
				try {
					String amtB4adj = mapHdr.get("TTL_AMT");
					
					// The amount before adjustment is the header total minus the adjustment before
					// tax. For example, TTL_AMT "105.00" with an adjustment of 5 gives 100. A
					// missing TTL_AMT makes this "ERROR".
					double AMTB4ADJ = Double.parseDouble(amtB4adj) - dAdjWithoutTax;
					mapHdr.put("AMTB4ADJ", MyApplication.displayCurrencyDecimalPlace(AMTB4ADJ));
				} catch (Exception ex) {
					mapHdr.put("AMTB4ADJ", "ERROR");
				}
			} else {
				// Blanks are written only when no adjustment row has set these keys yet, so a
				// later normal row never erases values set by an earlier adjustment row.
				if (!mapHdr.containsKey("ADJ")) {
					mapHdr.put("ADJ", "");
					mapHdr.put("ADJ1", "");
					mapHdr.put("AMTB4ADJ", "");
				}

				mapInfo.put("ITEM",  itemCode);

				String itemDesc = map.get(DoInvDtlModel.CONTENT_URI + "/description");
				mapInfo.put("DESC", itemDesc);
				// DESC_1 and 1DESC keep the bare description, while DESC may gain the dimension.
				// For example, "Soap" with dimension "500g" gives DESC "Soap 500g" and PACK
				// "500g".
				mapInfo.put("DESC_1", itemDesc);
				mapInfo.put("1DESC", itemDesc);

				String dimension = map.get(ItemModel.CONTENT_URI + "/dimension");
				if (dimension != null && !dimension.equals("")) {
					mapInfo.put("DESC", mapInfo.get("DESC") + " " + dimension);
					mapInfo.put("PACK", dimension);
				} else {
					mapInfo.put("PACK", "");
				}

				String batchNo = map.get(DoInvDtlModel.CONTENT_URI + "/batch_no");
				if (batchNo != null && !batchNo.equals("")) {
					mapInfo.put("BTH", batchNo);
					mapInfo.put("1BTH", batchNo);
				} else {
					mapInfo.put("BTH", "");
					// The "1"-prefixed variants show "-" when the value is empty, while the plain
					// keys stay blank.
					mapInfo.put("1BTH", "-");
				}

				String expDate = map.get(DoInvDtlModel.CONTENT_URI + "/expiry_date");
				// A date of "1970-01-01" is treated the same as no expiry date.
				if (expDate != null && !expDate.equals("") && !expDate.equals("1970-01-01")) {
					mapInfo.put("EXP", expDate);
					mapInfo.put("1EXP", expDate);
				} else {
					mapInfo.put("EXP", "");
					mapInfo.put("1EXP", "-");
				}

				mapInfo.put("Q", map.get(DoInvDtlModel.CONTENT_URI + "/qty"));

				String uom = map.get(UomModel.CONTENT_URI + "/code");
				if (uom == null) { 
					uom = "-";
				}

				mapInfo.put("U", uom);

				try {
					mapInfo.put("PRICE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(map.get(DoInvDtlModel.CONTENT_URI + "/price"))));
				} catch (Exception ex) {
					mapInfo.put("PRICE", map.get(DoInvDtlModel.CONTENT_URI + "/price"));
				}
				
				String focFlag = map.get(DoInvDtlModel.CONTENT_URI + "/foc_flag");
				// Free-of-charge rows (foc_flag "1") print 0.00 under 1PRICE, while PRICE keeps
				// the stored price.
				if (focFlag != null && focFlag.equals("1")){
					mapInfo.put("1PRICE", "0.00");
				}else{
					mapInfo.put("1PRICE", mapInfo.get("PRICE"));
				}

				
				// Discount levels 1 to 4 are joined with "+" and get a single "%" suffix. Empty or
				// "0" levels are skipped. For example, levels "10", "5", "0" and empty give
				// "10+5%".
				String disc1 = map.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_01");
				String discount = "";
				if (disc1 != null && !disc1.equals("") && !disc1.equals("0")) {
					discount = discount + disc1;
				}
				
				String disc2 = map.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_02");
				if (disc2 != null && !disc2.equals("") && !disc2.equals("0")) {
					if (!discount.equals("")) {
						discount = discount + "+";
					}
					discount = discount + disc2;
				}

				String disc3 = map.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_03");
				if (disc3 != null && !disc3.equals("") && !disc3.equals("0")) {
					if (!discount.equals("")) {
						discount = discount + "+";
					}
					discount = discount + disc3;
				}

				String disc4 = map.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_04");
				if (disc4 != null && !disc4.equals("") && !disc4.equals("0")) {
					if (!discount.equals("")) {
						discount = discount + "+";
					}
					discount = discount + disc4;
				}

				if (!discount.equals("")) {
					discount = discount + "%";
				}

				mapInfo.put("DISC", discount);
				// Only the exact text "100%" is shown as FOC.
				if(discount.equals("100%")){
					mapInfo.put("1DISC", "FOC");
				} else {
					mapInfo.put("1DISC", discount);
				}

				// Levels 5 to 8 are built the same way but feed the header discount HDR_DISC, not
				// a row key.
				String disc5 = map.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_05");
				discount = "";
				if (disc5 != null && !disc5.equals("") && !disc5.equals("0")) {
					discount = discount + disc5;
				}

				String disc6 = map.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_06");
				if (disc6 != null && !disc6.equals("") && !disc6.equals("0")) {
					if (!discount.equals("")) {
						discount = discount + "+";
					}
					discount = discount + disc6;
				}

				String disc7 = map.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_07");
				if (disc7 != null && !disc7.equals("") && !disc7.equals("0")) {
					if (!discount.equals("")) {
						discount = discount + "+";
					}
					discount = discount + disc7;
				}

				String disc8 = map.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_08");
				if (disc8 != null && !disc8.equals("") && !disc8.equals("0")) {
					if (!discount.equals("")) {
						discount = discount + "+";
					}
					discount = discount + disc8;
				}

				if (!discount.equals("")) {
					discount = discount + "%";
				}

				// The first non-empty result wins. For example, rows yielding "", "2%" and "3%"
				// leave HDR_DISC as "2%", because an empty value can still be replaced.
				if (mapHdr.get("HDR_DISC") == null || mapHdr.get("HDR_DISC").equals("")) {
					mapHdr.put("HDR_DISC", discount);
				}

				// Get the customer buying price & amount after disc
				try {
					String priceCbp = map.get(ItemPriceCBPModel.CONTENT_URI + "/unit_price");
					mapInfo.put("CBP", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(priceCbp)));
				} catch (Exception ex) {
					mapInfo.put("CBP", "-");
				}
				
				try {
					// The discount is compounded over MAX_DISC_LEVEL levels, each applied to what
					// remains. For example, an order amount of 100 with levels 10 and 5 gives 10,
					// then 10 + 90 × 0.05 = 14.5. The total is passed through
					// saveCurrencyDecimalPlace and parsed back before it is subtracted, giving
					// 85.5.
					double dOrderLocalAmt = Double.parseDouble(map.get(DoInvDtlModel.CONTENT_URI + "/order_local_amt"));
					
					double discAmt = 0;
					for (int j=1; j<=MyApplication.MAX_DISC_LEVEL; j++) {			
						discAmt += ((dOrderLocalAmt-discAmt) * (MyApplication.getDiscRate(map, DoInvDtlModel.CONTENT_URI + "/disc_percent_0" + j)/100));
					}
					mapInfo.put("ODRAMT", MyApplication.displayCurrencyDecimalPlace(dOrderLocalAmt-Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt))));
				} catch (Exception ex) {
					// Any parse failure, including a missing order amount, prints "ERROR" for this
					// row's amount.
					mapInfo.put("ODRAMT", "ERROR");
				}
				
				try {
					mapInfo.put("TAXAMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(map.get(DoInvDtlModel.CONTENT_URI + "/tax_local_amt"))));
				} catch (Exception ex) {
					mapInfo.put("TAXAMT", map.get(DoInvDtlModel.CONTENT_URI + "/tax_local_amt"));
				}
				
				try {
					mapInfo.put("NETAMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(map.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"))));
				} catch (Exception ex) {
					mapInfo.put("NETAMT", map.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"));
				}

				String gst = map.get(TaxGroupModel.CONTENT_URI + "/code");
				if (gst == null) {
					gst = "-";
				}
				mapInfo.put("G", gst);

				String barcode = map.get(ItemModel.CONTENT_URI + "/barcode");
				if (barcode == null) {
					barcode = "-";
				}
				mapInfo.put("BARCODE", barcode);

				mapResult.add(mapInfo);
			}
		}
		
		return mapResult;
	}

	/**
	 * Maps header, company, customer and salesman columns to template keys, adding composed values
	 * along the way. Missing columns mostly yield null entries. The money block is inside a single
	 * try block.
	 */
	private HashMap<String, String> convertToTemplateKey(HashMap<String, String> mapHdr) {
		HashMap<String, String> mapResult = new HashMap<String, String>();
		
		mapResult.put("TOTAL_QTY", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/TOTAL_QTY"));
		
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// This is the device's current time at print, not the invoice date.
		String printedDate = "Printed: " + sdf.format(new Date());
		mapResult.put("PRINTED_DATE", printedDate);
		
		mapResult.put("COMPANY_NAME", mapHdr.get(CompanyModel.CONTENT_URI + "/company_name"));
		mapResult.put("COMPANY_NAME_01", mapHdr.get(CompanyModel.CONTENT_URI + "/company_name_01"));
		String regNo = mapHdr.get(CompanyModel.CONTENT_URI + "/registration_no");
		if (regNo != null){
			// When a registration number exists, it is appended in parentheses. For example,
			// "Name" with "R1" gives "Name   (R1)".
			mapResult.put("COMPANY_NAME", mapHdr.get(CompanyModel.CONTENT_URI + "/company_name") + "   (" + regNo + ")");
		}
		String remark = mapHdr.get(CompanyModel.CONTENT_URI + "/remark");
		if (remark != null) {
			mapResult.put("COMPANY_REMARK", remark);
		}
		
		mapResult.put("GST_REG_NO", "GST NO.: " + mapHdr.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
		mapResult.put("COMPANY_ADDRESS_LINE_01", mapHdr.get(CompanyModel.CONTENT_URI + "/address_01") + " " + mapHdr.get(CompanyModel.CONTENT_URI + "/address_02"));
		mapResult.put("COMPANY_ADDRESS_LINE_02", mapHdr.get(CompanyModel.CONTENT_URI + "/address_03") + " " + (mapHdr.get(CompanyModel.CONTENT_URI + "/address_04") != null ? mapHdr.get(CompanyModel.CONTENT_URI + "/address_04") : ""));

		// Builds the contact line. For example, phones "111" and "222" and fax "333" give "Tel.:
		// 111/222  Fax : 333".
		String tel = "Tel.: ";

		String data = mapHdr.get(CompanyModel.CONTENT_URI + "/phone_01");
		if(data != null && !data.equals("")) {
			tel = "Tel.: " + data;
		}
		
		data = mapHdr.get(CompanyModel.CONTENT_URI + "/phone_02");
		if (data != null && !data.equals("")) {
			tel = tel + "/" + data;
		}
		
		data = mapHdr.get(CompanyModel.CONTENT_URI + "/fax_01");
		if(data != null && !data.equals("")) {
			tel = tel + "  Fax : " + data;
		}
		
		data = mapHdr.get(CompanyModel.CONTENT_URI + "/fax_02");
		if(data != null && !data.equals("")) {
			tel = tel + "/" + data;
		}
		
		mapResult.put("COMPANY_TEL", tel);

		mapResult.put("AREA", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/area_code"));
		mapResult.put("CUST_NAME", mapHdr.get(CustomerModel.CONTENT_URI + "/company_name"));
		mapResult.put("CUST_NAME_1", mapHdr.get(CustomerModel.CONTENT_URI + "/company_name_01"));

		data = mapHdr.get(CustomerModel.CONTENT_URI + "/ref_code");		
		if(data != null && !data.equals("")) {			
			mapResult.put("CUST_REF", data);
		} else {
			mapResult.put("CUST_REF", "");
		}
		
		mapResult.put("CUST_GST_NO", mapHdr.get(CustomerModel.CONTENT_URI + "/gst_reg_no"));


		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/bill_address_01");		
		if(data != null && !data.equals("")) {
			mapResult.put("CUST_ADDRESS_01", data);
		} else {
			mapResult.put("CUST_ADDRESS_01", "");
		}
		
		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/bill_address_02");		
		if(data != null && !data.equals("")) {
			mapResult.put("CUST_ADDRESS_02", data);
		} else {
			mapResult.put("CUST_ADDRESS_02", "");
		}
		
		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/bill_address_03");		
		if(data != null && !data.equals("")) {
			mapResult.put("CUST_ADDRESS_03", data);
		} else {
			mapResult.put("CUST_ADDRESS_03", "");
		}
		
		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/bill_address_04");		
		if(data != null && !data.equals("")) {
			// A fourth billing line is appended to the third with a space, because the templates
			// have only three address lines.
			mapResult.put("CUST_ADDRESS_03", mapResult.get("CUST_ADDRESS_03") + " " + data);
		}
		
		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/del_address_01");		
		if(data != null && !data.equals("")) {			
			mapResult.put("CUST_DEL_ADD_01", data);
		} else {
			mapResult.put("CUST_DEL_ADD_01", "");
		}
		
		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/del_address_02");		
		if(data != null && !data.equals("")) {
			mapResult.put("CUST_DEL_ADD_02", data);
		} else {
			mapResult.put("CUST_DEL_ADD_02", "");
		}
		
		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/del_address_03");		
		if(data != null && !data.equals("")) {
			mapResult.put("CUST_DEL_ADD_03", data);
		} else {
			mapResult.put("CUST_DEL_ADD_03", "");
		}
		
		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/del_address_04");		
		if(data != null && !data.equals("")) {
			mapResult.put("CUST_DEL_ADD_03", mapResult.get("CUST_DEL_ADD_03") + " " + data);
		}

		// The combined address uses the delivery address when its first line is non-empty, and the
		// billing address otherwise.
		if (mapResult.get("CUST_DEL_ADD_01").length() == 0){
			mapResult.put("CUST_DEL_BILL_ADD_01", mapResult.get("CUST_ADDRESS_01"));
			mapResult.put("CUST_DEL_BILL_ADD_02", mapResult.get("CUST_ADDRESS_02"));
			mapResult.put("CUST_DEL_BILL_ADD_03", mapResult.get("CUST_ADDRESS_03"));
			mapResult.put("CUST_DEL_BILL_ADD_04", mapResult.get("CUST_ADDRESS_04"));
		}else{
			mapResult.put("CUST_DEL_BILL_ADD_01", mapResult.get("CUST_DEL_ADD_01"));
			mapResult.put("CUST_DEL_BILL_ADD_02", mapResult.get("CUST_DEL_ADD_02"));
			mapResult.put("CUST_DEL_BILL_ADD_03", mapResult.get("CUST_DEL_ADD_03"));
			mapResult.put("CUST_DEL_BILL_ADD_04", mapResult.get("CUST_DEL_ADD_04"));
		}
		mapResult.put("InvoiceN", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/inv_code"));
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Parsing and re-formatting keep only the leading date part of doc_date. A value that
			// fails to parse is used as stored.
			mapResult.put("InvoiceD", dateFormat.format(dateFormat.parse(mapHdr.get(DoInvHdrModel.CONTENT_URI + "/doc_date"))));
		} catch (Exception ex) {
			mapResult.put("InvoiceD", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));
		}


		mapResult.put("InvoiceT", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/term_code"));
		mapResult.put("CUST_TERM", mapHdr.get(CustomerModel.CONTENT_URI + "/term_code"));

		// The salesman is the logged-in user name in upper case, not a value from the invoice.
		mapResult.put("InvoiceS", MyApplication.USERNAME.toUpperCase());
		mapResult.put("InvoiceS", MyApplication.USERNAME.toUpperCase());
		data = mapHdr.get(UserProfilesModel.CONTENT_URI + "/phone");
		if (data != null && !data.equals("")) {
			mapResult.put("S_PHONE", data);
		} else {
			mapResult.put("S_PHONE", "");
		}
		data = mapHdr.get(UserProfilesModel.CONTENT_URI + "/firstname");		
		if(data != null && !data.equals("")) {			
			mapResult.put("S_NAME", data);
			mapResult.put("F_NAME", data);
		} else {
			mapResult.put("S_NAME", "");
			mapResult.put("F_NAME", "");
		}
		data = mapHdr.get(UserProfilesModel.CONTENT_URI + "/lastname");		
		if(data != null && !data.equals("")) {			
			mapResult.put("S_NAME", mapResult.get("S_NAME") + " " + data);
			mapResult.put("L_NAME", data);
		} else {
			mapResult.put("L_NAME", "");
		}
		
		mapResult.put("InvoiceO", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/ref_code"));
		mapResult.put("ATTN", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/bill_attention"));
		mapResult.put("TEL", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/bill_phone_01"));
		mapResult.put("FAX", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/bill_fax_01"));
		mapResult.put("DEL_ATTN", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/del_attention"));
		mapResult.put("DEL_TEL", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/del_phone_01"));
		mapResult.put("DEL_FAX", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/del_fax_01"));
		mapResult.put("CUST_CODE", mapHdr.get(CustomerModel.CONTENT_URI + "/code"));
		
		// The first failing parse stops this block. Keys after that point are absent, and
		// convertToDtlTemplateKey then writes "ERROR" for AMTB4ADJ when TTL_AMT is among them.
		try {
			double dNetLocalAmt = Double.parseDouble(mapHdr.get(DoInvHdrModel.CONTENT_URI + "/net_local_amt"));

			// The amount in words uses the same net amount that TTL_AMT prints.
			String currencyInWord = new NumberToWords().convertNumber(dNetLocalAmt).toUpperCase();
			mapResult.put("CURRENCY_IN_WORD", currencyInWord );
			mapResult.put("CURRENCY_IN_ONLY", currencyInWord + " ONLY" );
			mapResult.put("REMARK_01", mapHdr.get(DoInvHdrModel.CONTENT_URI + "/remark_01") + " " + (mapHdr.get(DoInvHdrModel.CONTENT_URI + "/remark_02") != null ? mapHdr.get(DoInvHdrModel.CONTENT_URI + "/remark_02") : ""));
			
			double dSubTotal = Double.parseDouble(mapHdr.get(DoInvHdrModel.CONTENT_URI + "/order_local_amt"));
			mapResult.put("SUB_TOTAL", MyApplication.displayCurrencyDecimalPlace(dSubTotal));
			
			double dTotalDisc = Double.parseDouble(mapHdr.get(DoInvHdrModel.CONTENT_URI + "/disc_local_amt"));
			mapResult.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(dTotalDisc));
						
			// The net amount is computed here rather than read from the record. For example, a
			// subtotal of 200 minus a discount of 20 gives 180.
			double dNetAmt = dSubTotal - dTotalDisc;
			mapResult.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(dNetAmt));
			
			mapResult.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(mapHdr.get(DoInvHdrModel.CONTENT_URI + 
					"/tax_local_amt"))));
			mapResult.put("TTL_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(mapHdr.get(DoInvHdrModel.CONTENT_URI + 
					"/net_local_amt"))));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/status");
		// Status "1" prints VOID. Any other value leaves the field blank.
		if(data != null && !data.equals("") && data.equals("1")) {
			mapResult.put("STATUS", "VOID");
		} else {
			mapResult.put("STATUS", "");
		}

		data = mapHdr.get(DoInvHdrModel.CONTENT_URI + "/is_invoice_printed");
		// Any non-empty value other than "0" marks the copy as REPRINT.
		if(data != null && !data.equals("") && !data.equals("0")) {
			mapResult.put("PRINTED", "REPRINT");
		} else {
			mapResult.put("PRINTED", "");
		}
		
		mapResult.put("C", mapHdr.get(CurrencyModel.CONTENT_URI + "/code"));
		
		return mapResult;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	
		// Saves the global settings map as a JSON string. onCreate passes the saved bundle to
		// initInfo.
		outState.putString("SYSTEM_SETTINGS", new JSONObject(MyApplication.SYSTEM_SETTINGS).toString());

	}
	
	/**
	 * Back is ignored, so the only way out is the Cancel button and its confirmation dialog.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}
	
	/**
	 * Prints each row by passing the lines of strDtlTemplate to processDtl and summing the count
	 * it returns. On a full page, line feeds pad the output up to iMaxline. For example, three
	 * rows counting 2 each with a limit of 30 give 24 feeds. A count that reaches the limit adds
	 * none.
	 */
	@Override
	public void printDetails(PrinterInterface printer, ArrayList<HashMap<String, String>> data, boolean hasSize, String tag, int iMaxline) {
		String[] strArray = this.strDtlTemplate.split("\n");
		int iCount = 0;
		for (int i=0; i < data.size(); i++) {
			HashMap<String, String> values = data.get(i);

			iCount += processDtl(printer, values, strArray, hasSize, tag);
		}
		if(isFullPage){
			for(int i = iCount; i < iMaxline ; i++){
				printer.lineFeed();
			}
		}
	}
}
