/*
 * Prints a van sales return to a network printer and records that it was printed. onCreate reads
 * the return header id from the intent, and hookUIListeners wires the buttons. Print runs
 * PrintTask. Its onPreExecute sets the default header and detail templates for the paper width,
 * then lets stored van sales settings replace them. Its doInBackground loads the header and detail
 * rows, maps them to template placeholder keys, and hands them to the inherited
 * executePrintCommands. The inherited fields strHeaderTemplate, strDtlTemplate and iDetailMaxLine
 * are shared state: the task writes them first, and printDetails reads strDtlTemplate while
 * printing.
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
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.VanDb;
import com.ixronex.ssp.helper.PrinterHelper;
import com.ixronex.ssp.intrface.PrinterInterface;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesRetDtlModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.NumberToWords;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Print Van Sales Return screen.
 */
public class PrintVanSRActivity extends PrinterHelper {
	/**
	 * Id of the sales return header being printed. It stays empty when the intent has no extras,
	 * and both the test print and PrintTask receive it.
	 */
	String salesRetHdrId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		// initInfo runs before hookUIListeners, which copies the inherited strPrinterIp and
		// strPrinterPort into the text boxes.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_view);

		initInfo(savedInstanceState);

		// Get the Intent that started this activity and extract the string
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getString gives null if the key is absent, so the id can be null rather than
			// empty.
			salesRetHdrId = extras.getString("salesRetHdrId");
		}

		hookUIListeners();
	}

	/**
	 * Builds each settings key from the paper width and keeps the current value when the key is
	 * missing. Example: with width "80mm", "VAN_SR_HDR_TEMPLATE" becomes "VAN_SR_HDR_80mm". Each
	 * key, with the map and the selected division, goes to the inherited
	 * updateToVanSalesDivisionSetting before it is read. The line-count key VAN_SR_DTL_LINE gets
	 * no width suffix.
	 */
	private void updatePrintTemplate() {
		try {
			SspDb db = new SspDb(PrintVanSRActivity.this);
			Map<String, String> map = db.loadAllVanSalesSettings();
			
			//Update strHeaderTemplate			
			String strKey = "VAN_SR_HDR_TEMPLATE";
			if (!this.getPaperWidth().isEmpty()) {
				strKey = "VAN_SR_HDR_TEMPLATE".replace("TEMPLATE", this.getPaperWidth());
			}
			
			updateToVanSalesDivisionSetting(map, strKey, MyApplication.SELECTED_DIVISION);			
			if (map.get(strKey) != null) {
				strHeaderTemplate = map.get(strKey);

				// The first regex matches a literal backslash followed by n and deletes it. The
				// second turns CR LF into LF, so printDetails can split the template on "\n"
				// without stray carriage returns.
				strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n","");
				strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n","\n");
			}
			
			//Update strDtlTemplate
			strKey = "VAN_SR_DTL_TEMPLATE";
			if (!this.getPaperWidth().isEmpty()) {
				strKey = "VAN_SR_DTL_TEMPLATE".replace("TEMPLATE", this.getPaperWidth());
			}
			
			updateToVanSalesDivisionSetting(map, strKey, MyApplication.SELECTED_DIVISION);			
			if (map.get(strKey) != null) {
				strDtlTemplate = map.get(strKey);
				strDtlTemplate = strDtlTemplate.replaceAll("\\\\n","");
				strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n","\n");
			}
			
			//Update iDetailMaxLine
			updateToVanSalesDivisionSetting(map, "VAN_SR_DTL_LINE", MyApplication.SELECTED_DIVISION);		
			// A non-numeric setting throws here. The empty catch then keeps the earlier template
			// updates and leaves iDetailMaxLine at its previous value.
			if (map.get("VAN_SR_DTL_LINE") != null) {
				iDetailMaxLine = Integer.parseInt(map.get("VAN_SR_DTL_LINE"));
			}
		} catch (Exception ex) {
		}
	}

	private void hookUIListeners() {
		EditText editText = (EditText) findViewById(R.id.txt_printer_ip);		
		EditText editText2 = (EditText) findViewById(R.id.txt_printer_port);

		// The text boxes are null-checked before filling, but the buttons below are used without a
		// check.
		if (editText != null)
			editText.setText(strPrinterIp);

		if (editText2 != null)
			editText2.setText(strPrinterPort);

		Button btnTestConnection = (Button) findViewById(R.id.btnTestConnection);
		btnTestConnection.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Test print is delegated to the inherited testPrint with the current header id.
				testPrint(salesRetHdrId);
			}
		});

		final Button btnPrint = (Button) findViewById(R.id.btnPrint);
		btnPrint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button is disabled for five seconds to block repeated taps that would start
				// several print tasks. The Handler re-enables it after the delay whether or not
				// the task has finished.
				btnPrint.setEnabled(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						btnPrint.setEnabled(true);
					}
				}, 5000);
				new PrintTask().execute(salesRetHdrId);
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks for confirmation, then unlocks the IP, port and printer-type controls.
				// PrintTask reads IP and port from these boxes at print time, so edits take effect
				// on the next print.
				AlertDialog.Builder builder =  new AlertDialog.Builder(PrintVanSRActivity.this);
				builder.setIcon(android.R.drawable.ic_dialog_alert);
				builder.setTitle(getText(R.string.enable_print_title));
				builder.setMessage(getText(R.string.enable_print_message));
				builder.setPositiveButton(getText(R.string.Yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText editText = (EditText) findViewById(R.id.txt_printer_ip);		
						EditText editText2 = (EditText) findViewById(R.id.txt_printer_port);
						Spinner spinner = (Spinner) findViewById(R.id.spinnerPrinterType);

						editText.setEnabled(true);
						editText2.setEnabled(true);
						spinner.setEnabled(true);
						spinner.setClickable(true);
					}
				});
				builder.setNegativeButton(getText(R.string.No), null);
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/**
	 * Overrides the inherited detail hook: it splits the detail template into lines once and
	 * renders every mapped row through processDtl with the same lines.
	 */
	@Override
	public void printDetails(PrinterInterface bt, ArrayList<HashMap<String, String>> details, boolean bIsPortrait, String paperWidth, int maxChar) {
		String[] lines = strDtlTemplate.split("\n");

		for (int i = 0; i < details.size(); i++) {
			processDtl(bt, details.get(i), lines, bIsPortrait, paperWidth);
		}
	}

	/**
	 * Turns each detail row, keyed by model CONTENT_URI plus "/column", into the short placeholder
	 * names used by strDtlTemplate. It also fills the header's HDR_DISC as a side effect, so the
	 * header map must come from convertToTemplateKey first.
	 */
	private ArrayList<HashMap<String, String>> convertToDtlTemplateKey(ArrayList<HashMap<String, String>> details, HashMap<String, String> header) {
		ArrayList<HashMap<String, String>> dtls = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> dtl;
		HashMap<String, String> map;

		for (int i=0; i<details.size(); i++) {
			map = details.get(i);

			dtl = new HashMap<String, String>();

			dtl.put("L",  map.get(SalesRetDtlModel.CONTENT_URI+"/line_no"));
			String itemCode = map.get(ItemModel.CONTENT_URI+"/code");

			// A missing item code prints as "-" so the column is not blank or "null".
			if (itemCode == null) {
				itemCode = "-";
			}
			dtl.put("ITEM",  itemCode);
			dtl.put("DESC",  map.get(SalesRetDtlModel.CONTENT_URI+"/description"));

			String batchNo = map.get(SalesRetDtlModel.CONTENT_URI+"/batch_no");
			if (batchNo != null) {
				// A batch number is appended to the description after a single space.
				dtl.put("DESC",  dtl.get("DESC")+" "+batchNo);
			}

			dtl.put("Q",  map.get(SalesRetDtlModel.CONTENT_URI+"/qty"));
			
			String uomCode = map.get(UomModel.CONTENT_URI+"/code");
			if (uomCode == null) {
				uomCode = "-";
			}
			dtl.put("U",  uomCode);
			try {
				// Formatted with the currency decimal places when the price parses; a null or
				// non-numeric price is stored as it came.
				dtl.put("PRICE",  MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(map.get(SalesRetDtlModel.CONTENT_URI+"/price"))));
			} catch (Exception ex) {
				dtl.put("PRICE",  map.get(SalesRetDtlModel.CONTENT_URI+"/price"));
			}

			//DISC
			String disc = "";	
			String tempDisc = map.get(SalesRetDtlModel.CONTENT_URI+"/disc_percent_01");
			if (tempDisc != null && !tempDisc.equals("") && !tempDisc.equals("0")) {
				disc += tempDisc;
			}

			tempDisc = map.get(SalesRetDtlModel.CONTENT_URI+"/disc_percent_02");
			if (tempDisc != null && !tempDisc.equals("") && !tempDisc.equals("0")) {
				if (!disc.equals("")) {
					disc += "+";
				}
				disc += tempDisc;
			}

			tempDisc = map.get(SalesRetDtlModel.CONTENT_URI+"/disc_percent_03");
			if (tempDisc != null && !tempDisc.equals("") && !tempDisc.equals("0")) {
				if (!disc.equals("")) {
					disc += "+";
				}
				disc += tempDisc;
			}

			tempDisc = map.get(SalesRetDtlModel.CONTENT_URI+"/disc_percent_04");
			if (tempDisc != null && !tempDisc.equals("") && !tempDisc.equals("0")) {
				if (!disc.equals("")) {
					disc += "+";
				}
				disc += tempDisc;
			}

			if (!disc.equals("")) {
				disc += "%";
			}
			dtl.put("DISC", disc);

			//HDR_DISC
			String hdrDisc = "";	
			tempDisc = map.get(SalesRetDtlModel.CONTENT_URI+"/disc_percent_05");
			if (tempDisc != null && !tempDisc.equals("") && !tempDisc.equals("0")) {
				hdrDisc += tempDisc;
			}

			tempDisc = map.get(SalesRetDtlModel.CONTENT_URI+"/disc_percent_06");
			if (tempDisc != null && !tempDisc.equals("") && !tempDisc.equals("0")) {
				if (!hdrDisc.equals("")) {
					hdrDisc += "+";
				}
				hdrDisc += tempDisc;
			}

			tempDisc = map.get(SalesRetDtlModel.CONTENT_URI+"/disc_percent_07");
			if (tempDisc != null && !tempDisc.equals("") && !tempDisc.equals("0")) {
				if (!hdrDisc.equals("")) {
					hdrDisc += "+";
				}
				hdrDisc += tempDisc;
			}

			tempDisc = map.get(SalesRetDtlModel.CONTENT_URI+"/disc_percent_08");
			if (tempDisc != null && !tempDisc.equals("") && !tempDisc.equals("0")) {
				if (!hdrDisc.equals("")) {
					hdrDisc += "+";
				}
				hdrDisc += tempDisc;
			}

			if (!hdrDisc.equals("")) {
				hdrDisc += "%";
			}

			// The header takes the first non-empty text: an empty HDR_DISC from an earlier row is
			// overwritten, but a filled one is kept.
			if (header.get("HDR_DISC") == null || header.get("HDR_DISC").equals("") ) {
				header.put("HDR_DISC", hdrDisc);
			}

			try {
				// Applies the levels in a cascade, each on what remains after the previous ones.
				// Example: amount 100, level 1 at 10% and level 2 at 5% gives 10, then 90 × 5% =
				// 4.5, so the discount is 14.5 and ODRAMT is 85.5.
				double odrAmt = Double.parseDouble(map.get(SalesRetDtlModel.CONTENT_URI+"/order_local_amt"));
				
				double discAmt = 0;
				double tempAmt = 0;
				
				for (int x= 1; x<= MyApplication.MAX_DISC_LEVEL; x++) {
					tempAmt = odrAmt-discAmt;
					discAmt+= tempAmt*(MyApplication.getDiscRate(map, SalesRetDtlModel.CONTENT_URI+"/disc_percent_0"+x)/100);
				}
				// The discount is rounded through saveCurrencyDecimalPlace and parsed back before
				// subtracting, so ODRAMT matches the stored precision. Any parse failure above
				// prints "ERROR".
				String savedDiscAmt = MyApplication.saveCurrencyDecimalPlace(discAmt);
				
				dtl.put("ODRAMT",  MyApplication.displayCurrencyDecimalPlace(odrAmt - Double.parseDouble(savedDiscAmt)));
			} catch (Exception ex) {
				dtl.put("ODRAMT",  "ERROR");
			}

			try {
				// Tax and net amounts fall back to the raw stored text when they cannot be parsed.
				dtl.put("TAXAMT",  MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(map.get(SalesRetDtlModel.CONTENT_URI+"/tax_local_amt"))));
			} catch (Exception ex) {
				dtl.put("TAXAMT",  map.get(SalesRetDtlModel.CONTENT_URI+"/tax_local_amt"));
			}

			try {
				dtl.put("NETAMT",  MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(map.get(SalesRetDtlModel.CONTENT_URI+"/net_local_amt"))));
			} catch (Exception ex) {
				dtl.put("NETAMT",  map.get(SalesRetDtlModel.CONTENT_URI+"/net_local_amt"));
			}
			String taxGroup = map.get(TaxGroupModel.CONTENT_URI+"/code");
			if (taxGroup == null) {
				taxGroup = "-";
			}
			// A missing tax group code prints as "-".
			dtl.put("G",  taxGroup);
						
			dtls.add(dtl);
		}

		return dtls;
	}

	/**
	 * Maps the joined header row (company, customer, return header, currency) to the header
	 * template's placeholder names. It stamps the current device time as the print time.
	 */
	private HashMap<String, String> convertToTemplateKey(HashMap<String, String> map) {
		HashMap<String, String> hdr = new HashMap<String, String>();

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String printedDate = dateFormatter.format(new Date());
		hdr.put("PRINTED_DATE", "Printed: "+printedDate);

		hdr.put("COMPANY_NAME", map.get(CompanyModel.CONTENT_URI+"/company_name"));

		String regNo = map.get(CompanyModel.CONTENT_URI+"/registration_no");
		if (regNo != null) {
			// When a registration number exists, it follows the company name in parentheses after
			// three spaces.
			hdr.put("COMPANY_NAME", map.get(CompanyModel.CONTENT_URI+"/company_name")+"   ("+regNo+")");
		}

		String remark = map.get(CompanyModel.CONTENT_URI+"/remark");
		if (remark != null) {
			hdr.put("COMPANY_REMARK", remark);
		}

		hdr.put("GST_REG_NO", "GST NO.: "+map.get(CompanyModel.CONTENT_URI+"/gst_reg_no"));
		hdr.put("COMPANY_ADDRESS_LINE_01", map.get(CompanyModel.CONTENT_URI+"/address_01")+" "+map.get(CompanyModel.CONTENT_URI+"/address_02"));
		hdr.put("COMPANY_ADDRESS_LINE_02", map.get(CompanyModel.CONTENT_URI+"/address_03")+" "+(map.get(CompanyModel.CONTENT_URI+"/address_04") != null ? map.get(CompanyModel.CONTENT_URI+"/address_04") : ""));

		// Builds the phone and fax line. Example: phone_01 P1, phone_02 P2 and fax_01 F1 give
		// "Tel.: P1/P2  Fax : F1". An empty phone_01 with phone_02 set gives "Tel.: /P2".
		String strTel = "Tel.: ";
		String strPhone1 = map.get(CompanyModel.CONTENT_URI+"/phone_01"); 
		if (strPhone1 != null && !strPhone1.equals("")) {
			strTel += strPhone1;
		}

		String strPhone2 = map.get(CompanyModel.CONTENT_URI+"/phone_02"); 
		if (strPhone2 != null && !strPhone2.equals("")) {
			strTel += "/"+strPhone2;
		}

		String strFax1 = map.get(CompanyModel.CONTENT_URI+"/fax_01"); 
		if (strFax1 != null && !strFax1.equals("")) {
			strTel += "  Fax : "+strFax1;
		}
		
		String strFax2 = map.get(CompanyModel.CONTENT_URI+"/fax_02"); 
		if (strFax2 != null && !strFax2.equals("")) {
			strTel += "/"+strFax2;
		}
		hdr.put("COMPANY_TEL", strTel);

		//Customer
		hdr.put("CUST_NAME", map.get(CustomerModel.CONTENT_URI+"/company_name"));
		String custRef = map.get(CustomerModel.CONTENT_URI+"/ref_code");
		if (custRef != null && !custRef.equals("")) {
			hdr.put("CUST_REF", custRef);
		} else {
			hdr.put("CUST_REF", "");
		}

		hdr.put("CUST_GST_NO", map.get(CustomerModel.CONTENT_URI+"/gst_reg_no"));

		String tmpVal = map.get(SalesRetHdrModel.CONTENT_URI+"/del_address_01");
		if (tmpVal != null && !tmpVal.equals("")) {
			hdr.put("CUST_DEL_ADD_01", tmpVal);
		} else {
			hdr.put("CUST_DEL_ADD_01", "");
		}

		tmpVal = map.get(SalesRetHdrModel.CONTENT_URI+"/del_address_02");
		if (tmpVal != null && !tmpVal.equals("")) {
			hdr.put("CUST_DEL_ADD_02", tmpVal);
		} else {
			hdr.put("CUST_DEL_ADD_02", "");
		}


		tmpVal = map.get(SalesRetHdrModel.CONTENT_URI+"/del_address_03");
		if (tmpVal != null && !tmpVal.equals("")) {
			hdr.put("CUST_DEL_ADD_03", tmpVal);
		} else {
			hdr.put("CUST_DEL_ADD_03", "");
		}

		tmpVal = map.get(SalesRetHdrModel.CONTENT_URI+"/del_address_04");
		if (tmpVal != null && !tmpVal.equals("")) {
			hdr.put("CUST_DEL_ADD_03", hdr.get("CUST_DEL_ADD_03")+" "+tmpVal);
		}

		// With no first delivery line, the billing block falls back to the customer's own address
		// fields. Otherwise it copies the delivery lines.
		if (hdr.get("CUST_DEL_ADD_01").length()==0) {  //if no delivery address..use same as cust address
			hdr.put("CUST_DEL_BILL_ADD_01", map.get(CustomerModel.CONTENT_URI+"/address_01"));
			hdr.put("CUST_DEL_BILL_ADD_02", map.get(CustomerModel.CONTENT_URI+"/address_02"));
			hdr.put("CUST_DEL_BILL_ADD_03", map.get(CustomerModel.CONTENT_URI+"/address_03"));
			hdr.put("CUST_DEL_BILL_ADD_04", map.get(CustomerModel.CONTENT_URI+"/address_04"));
		} else {
			hdr.put("CUST_DEL_BILL_ADD_01", hdr.get("CUST_DEL_ADD_01"));
			hdr.put("CUST_DEL_BILL_ADD_02", hdr.get("CUST_DEL_ADD_02"));
			hdr.put("CUST_DEL_BILL_ADD_03", hdr.get("CUST_DEL_ADD_03"));
			hdr.put("CUST_DEL_BILL_ADD_04", hdr.get("CUST_DEL_ADD_04"));
		}

		hdr.put("DOC_CODE", map.get(SalesRetHdrModel.CONTENT_URI+"/doc_code"));

		// Reformats the document date as yyyy-MM-dd. SimpleDateFormat.parse reads only the leading
		// date, so a stored value with a trailing time prints its date part, and an unparseable
		// value prints as stored.
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			String docdate = map.get(SalesRetHdrModel.CONTENT_URI+"/doc_date");
			Date parsedDate = dateFormatter.parse(docdate);
			hdr.put("DOC_DATE", dateFormatter.format(parsedDate));
		} catch (Exception ex) {
			hdr.put("DOC_DATE", map.get(SalesRetHdrModel.CONTENT_URI+"/doc_date"));
		}

		hdr.put("USERNAME", MyApplication.USERNAME.toUpperCase());
		hdr.put("DOC_REF", map.get(SalesRetHdrModel.CONTENT_URI+"/ref_code"));

		String delAtn = map.get(SalesRetHdrModel.CONTENT_URI+"/del_attention");
		if (delAtn != null && !delAtn.equals("")) {
			hdr.put("DEL_ATTN", delAtn);
		} else {
			hdr.put("DEL_ATTN", "");
		}

		String telNo = map.get(SalesRetHdrModel.CONTENT_URI+"/del_phone_01");
		if (telNo != null && !telNo.equals("")) {
			hdr.put("DEL_TEL", telNo);
		} else {
			hdr.put("DEL_TEL", "");
		}

		String faxNo = map.get(SalesRetHdrModel.CONTENT_URI+"/del_fax_01");
		if (faxNo != null && !faxNo.equals("")) {
			hdr.put("DEL_FAX", faxNo);
		} else {
			hdr.put("DEL_FAX", "");
		}

		hdr.put("CUST_CODE", map.get(CustomerModel.CONTENT_URI+"/code"));

		// All amount keys share one try. A failed parse skips every later key in this block,
		// including REMARK_01, and only prints the stack trace. Example: order 200 and discount 20
		// give SUB_TOTAL 200, DISC_AMT 20 and NET_AMT 180.
		try {
			double bAmt = Double.parseDouble(map.get(SalesRetHdrModel.CONTENT_URI+"/net_local_amt"));

			NumberToWords translator = new NumberToWords();
			// The amount in words comes from the net (tax-inclusive) amount, the same value as
			// TTL_AMT.
			hdr.put("CURRENCY_IN_WORD", translator.convertNumber(bAmt).toUpperCase());
			hdr.put("REMARK_01", map.get(SalesRetHdrModel.CONTENT_URI+"/remark_01")+" "+(map.get(SalesRetHdrModel.CONTENT_URI+"/remark_02") != null ? map.get(SalesRetHdrModel.CONTENT_URI+"/remark_02") : ""));


			bAmt = Double.parseDouble(map.get(SalesRetHdrModel.CONTENT_URI+"/order_local_amt"));
			
			hdr.put("SUB_TOTAL", MyApplication.displayCurrencyDecimalPlace(bAmt));

			double discAmt = Double.parseDouble(map.get(SalesRetHdrModel.CONTENT_URI+"/disc_local_amt"));			
			hdr.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(discAmt));
			hdr.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace((bAmt-discAmt)));			

			bAmt = Double.parseDouble(map.get(SalesRetHdrModel.CONTENT_URI+"/tax_local_amt"));
			hdr.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(bAmt));

			bAmt = Double.parseDouble(map.get(SalesRetHdrModel.CONTENT_URI+"/net_local_amt"));
			hdr.put("TTL_AMT", MyApplication.displayCurrencyDecimalPlace(bAmt));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//Status (Void, Reprint)
		String status = map.get(SalesRetHdrModel.CONTENT_URI+"/status");
		// Only status "1" prints VOID.
		if (status != null && status.equals("1")) {
			hdr.put("STATUS", "VOID");
		} else {
			hdr.put("STATUS", "");
		}		

		String isPtr = map.get(SalesRetHdrModel.CONTENT_URI+"/is_printed");
		// Any non-empty, non-zero is_printed value prints REPRINT. doInBackground increments that
		// counter after a successful print, so later prints of the same return are marked.
		if (isPtr != null && !isPtr.equals("") && !isPtr.equals("0")) {
			hdr.put("PRINTED", "REPRINT");
		} else {
			hdr.put("PRINTED", "");
		}
		
		// The currency code fills {C} in the 80mm total line.
		hdr.put("C", map.get(CurrencyModel.CONTENT_URI+"/code"));
		
		return hdr;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
	 * thread. The templates set in onPreExecute are therefore in place before printing starts.
	 */
	private class PrintTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The progress dialog cannot be cancelled, so the user waits until onPostExecute
			// dismisses it.
			progressDialog = ProgressDialog.show(PrintVanSRActivity.this, null, "Printing, please wait...", false, false);

			/* Initialize default template */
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
							   "{CUST_NAME                                  }                   SALES RETURN    \n" + 
							   "<#END_BOLD#>\n" +
							   "                                                                      {PRINTED} \n" +
							   "{CUST_DEL_ADD_01           }                               NO.      : {DOC_CODE}\n" + 
							   "{CUST_DEL_ADD_02           }                               DATE     : {DOC_DATE}\n" + 
							   "{CUST_DEL_ADD_03           }                                                    \n" + 
							   "ATTN.:{DEL_ATTN            }                               PAGE     : [CP]/{TP} \n" + 		
							   "TEL. :{DEL_TEL             }                               SALESMAN : {USERNAME}\n" +	
							   "FAX  :{DEL_FAX             }                               PO NO.   : {DOC_REF }\n" +
							   "A/C NO.: {CUST_CODE        } GST  :{CUST_GST_NO     }                           \n" + 
							   "<#LINE_FEED#>\n" + 
							   "<#LINE_FEED#>\n" +
							   "<#START_BOLD#>\n" +
							   "#   ITEM       DESCRIPTION                                                 QTY  \n"+
							   "<#END_BOLD#>\n" +
							   "<#DETAILS_SECTION#>\n" + 
							   "<#LINE_FEED#>\n" + 
							   "<#LINE_FEED#>\n" +
							   "Remarks: {REMARK_01                                                            }\n" + 
							   "<#LINE_FEED#>\n" +
							   "<#LINE_FEED#>\n" +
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
			strDtlTemplate =  "{L} {ITEM    } {DESC                                                   } [Q]{U} \n";
			// Defaults to 30 detail lines, which the VAN_SR_DTL_LINE setting can replace.
			iDetailMaxLine = 30;

			// The 80mm width replaces both templates with a narrower layout that adds the price,
			// discount and total lines.
			if (getPaperWidth().equals("80mm")) {
				strHeaderTemplate = "[COPIES                                        ]\n" +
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
						"                                   SALES RETURN \n" +
						"{CUST_NAME                                     }\n" +
						"<#END_BOLD#>\n" +
						"Delivery address :                              \n" +
						"<#START_BOLD#>\n" +
						"{CUST_DEL_BILL_ADD_01                          }\n" +
						"{CUST_DEL_BILL_ADD_02                          }\n" +
						"{CUST_DEL_BILL_ADD_03                          }\n" +
						"<#END_BOLD#>\n" +
						"<#LINE_FEED#>\n" +
						"                                      {STATUS  }\n" +
						"GST NO : {CUST_GST_NO                          }\n" +
						"A/C NO : {CUST_CODE                            }\n" +
						"NO.    : {DOC_CODE   }  DATE : {DOC_DATE       }\n" +
						"PO NO. : {DOC_REF    }  AGENT: {USERNAME       }\n" +
						"<#START_UNDERLINE#>\n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"<#START_BOLD#>\n" +
						"DESCRIPTION       QTY UOM  PRICE  DISC  INC.GST \n" +
						"<#END_BOLD#>\n" +
						"<#DETAILS_SECTION#>\n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"{CURRENCY_IN_WORD                              }\n" +
						"Remarks: {REMARK_01                            }\n" +
						"                  SUB TOTAL         [SUB_TOTAL] \n" +
						"                  DISC. {HDR_DISC  }[DISC_AMT ] \n" +
						"                  NET(Exc.GST)      [NET_AMT  ] \n" +
						"                  GST TAX           [TAX_AMT  ] \n" +
						"<#START_UNDERLINE#>\n" +
						"                  TOTAL(Inc.GST){C} [TTL_AMT  ] \n" +
						"<#END_UNDERLINE#>\n"+
						"<#CPI15#>\n" +
						"________________________________________________________________________\n" +
						"                       AUTHORISED SIGNATURE(S)                          \n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"________________________________________________________________________\n" +
						"                   RECEIVED BY(COMPANY STAMP & SIGN)                    \n" +
						"                   {PRINTED_DATE                   }                    \n" +
						"<#CPI10#>\n" +
						"<#END_FORM#>";
				strDtlTemplate = "{DESC           } {Q }{U }[PRICE] {DISC}[NETAMT]\n" +
						"{BARCODE        } {ITEM                        }\n";
			}

			// Runs after the defaults are set so stored templates can override them. The database
			// is read here on the UI thread.
			updatePrintTemplate();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// With no id passed, the result stays false and onPostExecute shows the printer error.
			Boolean result = false;
			VanDb vanDb = new VanDb(PrintVanSRActivity.this);

			if (params.length > 0) {
				HashMap<String, String> headerMap = vanDb.loadSalesRetHdrByHdrId(PrintVanSRActivity.this,  params[0]);
				HashMap<String, String> templateMap = convertToTemplateKey(headerMap);

				ArrayList<HashMap<String, String>> details = vanDb.loadSalesRetDtlByHdrId(PrintVanSRActivity.this,  params[0]);
				// The header map must already exist, because this call writes HDR_DISC into it.
				ArrayList<HashMap<String, String>> tempDtls = convertToDtlTemplateKey(details, templateMap);

				// IP and port are read from the text boxes as currently shown, so edits made after
				// Edit are used.
				EditText editText = (EditText) findViewById(R.id.txt_printer_ip);		
				EditText editText2 = (EditText) findViewById(R.id.txt_printer_port);

				// Only the 80mm layout keeps the inherited copy count; every other width prints
				// one copy.
				if (!getPaperWidth().equals("80mm")) {
					mDocumentCopies = 1;
				}

				if (executePrintCommands(strHeaderTemplate, templateMap, tempDtls, new ArrayList<HashMap<String, String>>(), editText.getText().toString(), editText2.getText().toString(), mDocumentCopies)) {
					// The printed counter is incremented only when executePrintCommands reports
					// success.
					vanDb.increaseSalesRetIsPrinted(PrintVanSRActivity.this, params[0]);						
					result = true;
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissing is guarded by isDestroyed because the task can finish after the activity
			// is gone.
			if (progressDialog!=null && progressDialog.isShowing() && !isDestroyed()) {
				progressDialog.dismiss();
			}
			// No other dialog is shown once the activity is finishing.
			if (isFinishing()) {
				return;
			}

			// A failed print shows the retry alert; success closes quietly.
			if (!result) {
				MyApplication.showAlertDialog(PrintVanSRActivity.this, getString(R.string.Printer_Error), PrintVanSRActivity.this.getString(R.string.Printer_Ty_Again));
			}
		}
	}
}
