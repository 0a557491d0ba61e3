/*
 * Prints a delivery order, identified by the header id passed in the starting intent, to the
 * printer whose IP and port are shown on screen. Pressing Print runs PrintVanDOTask, which first
 * sets built-in header and detail templates and then lets updatePrintTemplate replace them with
 * stored van-sales settings for the paper width and division. The task then loads the header,
 * detail lines and tax summary from CallCardV2Db and turns each into maps keyed by template names.
 * It hands these to the inherited executePrintCommands, and printDetails renders each detail row.
 * The templates, detail line limit and copy count are inherited fields that the task shares with
 * the base class.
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
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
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
 * Relies on PrinterHelper for the template fields, printer settings and print routines used below.
 */
public class PrintVanDOBActivity extends PrinterHelper {
	/**
	 * Stays "" when the intent has no extras; Bundle.getString returns null if extras exist but
	 * lack this key.
	 */
	String doInvHdrId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_view);

		// Base-class setup runs before hookUIListeners, which copies the inherited strPrinterIp
		// and strPrinterPort into the text fields.
		initInfo(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			doInvHdrId = extras.getString("doInvHdrId");
		}
		// add the listener on the buttons
		hookUIListeners();
	}

	/**
	 * Overrides the built-in templates with stored settings, so it must run after onPreExecute has
	 * set the defaults. With paper width "80mm" the keys become VAN_DOB_HDR_80mm and
	 * VAN_DOB_DTL_80mm. A key with no stored value keeps its default. Any exception, such as a
	 * null settings map or a non-numeric line count, is swallowed, so templates already replaced
	 * stay replaced while later steps are skipped.
	 */
	private void updatePrintTemplate() {
		try {
			SspDb mDb = new SspDb(this);
			Map<String, String> printTemplate = null;
			printTemplate = mDb.loadAllVanSalesSettings();
			// Retrieve Header Template

			String hdrKey = "VAN_DOB_HDR_TEMPLATE";
			// An empty paper width keeps the plain TEMPLATE key names.
			if (!getPaperWidth().isEmpty()) {
				hdrKey = "VAN_DOB_HDR_TEMPLATE".replace("TEMPLATE", getPaperWidth());
			}
			// The map goes through the division step before the key is read, so the value read
			// below is whatever that call leaves under the key.
			updateToVanSalesDivisionSetting(printTemplate, hdrKey, MyApplication.SELECTED_DIVISION);

			if (printTemplate.get(hdrKey) != null) {
				strHeaderTemplate 				= printTemplate.get(hdrKey);
				// The regex matches a literal backslash followed by n, so the two-character escape
				// text is deleted rather than turned into a line break.
				strHeaderTemplate 				= strHeaderTemplate.replaceAll("\\\\n","");
				// Turns CRLF into LF so the later split on "\n" yields lines without a trailing
				// carriage return.
				strHeaderTemplate 				= strHeaderTemplate.replaceAll("\\r\\n", "\n");
			}

			// Retrieve Detail Template
			String dtlKey = "VAN_DOB_DTL_TEMPLATE";
			if (!getPaperWidth().isEmpty()) {
				dtlKey = "VAN_DOB_DTL_TEMPLATE".replace("TEMPLATE", getPaperWidth());
			}
			updateToVanSalesDivisionSetting(printTemplate, dtlKey, MyApplication.SELECTED_DIVISION);

			if (printTemplate.get(dtlKey) != null) {
				strDtlTemplate 					= printTemplate.get(dtlKey);
				strDtlTemplate 					= strDtlTemplate.replaceAll("\\\\n","");
				strDtlTemplate 					= strDtlTemplate.replaceAll("\\r\\n", "\n");
			}

			updateToVanSalesDivisionSetting(printTemplate, "VAN_DOB_DTL_LINE", MyApplication.SELECTED_DIVISION);
			if (printTemplate.get("VAN_DOB_DTL_LINE") != null) {
				// Integer.parseInt throws on non-numeric text; the outer catch then leaves the
				// default of 40 from onPreExecute.
				iDetailMaxLine  				 = Integer.parseInt(printTemplate.get("VAN_DOB_DTL_LINE"));
			}

		} catch (Exception e) {
		}
	}

	private void hookUIListeners() {

		// These fields are null-checked here but used without checks in the Edit dialog and the
		// print task.
		EditText ipTxt = (EditText) findViewById(R.id.txt_printer_ip);
		EditText portTxt = (EditText) findViewById(R.id.txt_printer_port);

		if (ipTxt != null) {
			ipTxt.setText(strPrinterIp);
		}

		if (portTxt != null) {
			portTxt.setText(strPrinterPort);
		}

		Button btnTest = (Button) findViewById(R.id.btnTestConnection);
		btnTest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				testPrint(doInvHdrId);
			}
		});

		final Button bPrint = (Button) findViewById(R.id.btnPrint);
		bPrint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Blocks repeat taps from starting overlapping print jobs. The re-enable is timed
				// at 5000 ms and is not tied to the task finishing, so a slow print can be started
				// again.
				bPrint.setEnabled(false);

				// Created on the UI thread inside a click handler, so the delayed runnable runs on
				// the UI thread and can touch the button.
				Handler handler = new Handler();

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						bPrint.setEnabled(true);
					}
				}, 5000);
				// A fresh task per click is needed because an AsyncTask instance can be executed
				// only once.
				PrintVanDOTask task = new PrintVanDOTask();
				task.execute(doInvHdrId);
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
			// ask for confirmation before unlocking the printer settings
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(PrintVanDOBActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(getText(R.string.enable_print_title))
						.setMessage(getText(R.string.enable_print_message))
						.setPositiveButton(getText(R.string.Yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								EditText ipTxt = (EditText) findViewById(R.id.txt_printer_ip);
								EditText portTxt = (EditText) findViewById(R.id.txt_printer_port);
								Spinner spinnerType = (Spinner) findViewById(R.id.spinnerPrinterType);

								// The fields are only unlocked here; the print task reads whatever
								// text they hold when it runs.
								ipTxt.setEnabled(true);
								portTxt.setEnabled(true);
								spinnerType.setEnabled(true);
								spinnerType.setClickable(true);
							}
						}).setNegativeButton(getText(R.string.No), null).create();
				alertDialog.show();
			}
		});

	}

	@Override
	public void printDetails(PrinterInterface printer, ArrayList<HashMap<String, String>> list, boolean isLogo, String content, int printerWidth) {
		String[] line = strDtlTemplate.split("\n");

		for(int i=0; i < list.size(); i++) {
			processDtl(printer, list.get(i), line, isLogo, content);
		}
	}

	/**
	 * Keeps only summary rows that carry a tax code and renames their columns to TAX_CODE,
	 * TAX_DESC, TAX_RATE, TAXABLE and TAX_AMT. Amounts are formatted to currency decimals. When
	 * parsing fails, including a null value, Double.parseDouble throws and the raw string is
	 * stored instead.
	 */
	private ArrayList<HashMap<String, String>> convertToGstTemplateKey(ArrayList<HashMap<String,String>> tList) {
		ArrayList<HashMap<String, String>> dList = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < tList.size(); i++) {
			HashMap<String, String> data = tList.get(i);

			if (data.get(TaxGroupModel.CONTENT_URI + "/_tax_code") != null) {
				HashMap<String, String> item = new HashMap<String, String>();

				item.put("TAX_CODE", data.get(TaxGroupModel.CONTENT_URI + "/_tax_code"));
				item.put("TAX_DESC", data.get(TaxGroupModel.CONTENT_URI + "/_tax_description"));
				item.put("TAX_RATE", data.get(TaxGroupModel.CONTENT_URI + "/_tax_rate"));
				try {
					item.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(data.get(TaxGroupModel.CONTENT_URI + "/_taxable"))));
				} catch (Exception e) {
					item.put("TAXABLE", data.get(TaxGroupModel.CONTENT_URI + "/_taxable"));
				}
				try {
					item.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(data.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"))));
				} catch (Exception e) {
					item.put("TAX_AMT", data.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"));
				}

				dList.add(item);
			}
		}

		return dList;
	}

	/**
	 * Builds one template map per detail row. Item code, UOM, tax group and barcode default to "-"
	 * when absent, and a batch number is appended to DESC after a space. As a side effect it
	 * writes HDR_DISC into the header map hdr, so that map must be the same one later printed.
	 */
	private ArrayList<HashMap<String, String>> convertToDtlTemplateKey(ArrayList<HashMap<String,String>> tList, HashMap<String, String> hdr) {
		ArrayList<HashMap<String, String>> dList = new ArrayList<HashMap<String, String>>();

		for (int i = 0; i < tList.size(); i++) {
			HashMap<String, String> data = tList.get(i);
			HashMap<String, String> item = new HashMap<String, String>();

			item.put("L", data.get(DoInvDtlModel.CONTENT_URI+"/line_no"));
			String itemCode = data.get(ItemModel.CONTENT_URI+"/code");
			if (itemCode == null) {itemCode = "-";}
			item.put("ITEM", itemCode);
			item.put("DESC", data.get(DoInvDtlModel.CONTENT_URI+"/description"));
			String batchNo = data.get(DoInvDtlModel.CONTENT_URI+"/batch_no");
			if (batchNo != null) { // add batch_no to DESC printing
				item.put("DESC", item.get("DESC")+" "+batchNo);
			}

			item.put("Q", data.get(DoInvDtlModel.CONTENT_URI+"/qty"));

            String uom = data.get(UomModel.CONTENT_URI+"/code");
            if (uom == null) {uom = "-";}
            item.put("U", uom);
            try {
                item.put("PRICE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(data.get(DoInvDtlModel.CONTENT_URI + "/price"))));
            } catch (Exception e) {
                item.put("PRICE", data.get(DoInvDtlModel.CONTENT_URI + "/price"));
            }
			String disc = "";

			String disc01 = data.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_01");
			// Only null, "" and exactly "0" are skipped, so a value like "0.00" still appears. For
			// levels "10", "0", "5", "" the result is "10+5%".
			if (disc01 != null && !disc01.equals("") && !disc01.equals("0")) { disc += disc01; }

			String disc02 = data.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_02");
			if (disc02 != null && !disc02.equals("") && !disc02.equals("0")) {
				if (!disc.equals("")) { disc+="+"; }
				disc += disc02;
			}
			String disc03 = data.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_03");
			if (disc03 != null && !disc03.equals("") && !disc03.equals("0")) {
				if (!disc.equals("")) { disc+="+"; }
				disc += disc03;
			}
			String disc04 = data.get(DoInvDtlModel.CONTENT_URI+"/disc_percent_04");
			if (disc04 != null && !disc04.equals("") && !disc04.equals("0")) {
				if (!disc.equals("")) { disc+="+"; }
				disc += disc04;
			}
			if (!disc.equals("")) { disc += "%"; }

			item.put("DISC", disc);

			// header discount is taken from discount levels 05 to 08 of the first line that has one
			if(hdr.get("HDR_DISC") == null || hdr.get("HDR_DISC").equals("")) {
				String hdrDisc = "";
				String disc05 = data.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_05");
				if (disc05 != null && !disc05.equals("") && !disc05.equals("0")) {
					hdrDisc = "" + disc05;
				}
				String disc06 = data.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_06");
				if (disc06 != null && !disc06.equals("") && !disc06.equals("0")) {
					if (!hdrDisc.equals("")) {
						hdrDisc += "+";
					}
					hdrDisc += disc06;
				}
				String disc07 = data.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_07");
				if (disc07 != null && !disc07.equals("") && !disc07.equals("0")) {
					if (!hdrDisc.equals("")) {
						hdrDisc += "+";
					}
					hdrDisc += disc07;
				}
				String disc08 = data.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_08");
				if (disc08 != null && !disc08.equals("") && !disc08.equals("0")) {
					if (!hdrDisc.equals("")) {
						hdrDisc += "+";
					}
					hdrDisc += disc08;
				}
				if (!hdrDisc.equals("")) {
					hdrDisc += "%";
				}

				// An all-empty result stores "", so the next row is tried again. Once a row yields
				// a non-empty string, later rows leave it unchanged.
				hdr.put("HDR_DISC", hdrDisc);
			}
			try {
				// Amount 100 with levels 10 and 5: after level 1 the discount is 10, after level 2
				// it is 10 + 90 × 0.05 = 14.5, so ODRAMT prints 85.5 at currency precision. Every
				// level up to MyApplication.MAX_DISC_LEVEL is applied, including the header levels
				// that also feed HDR_DISC.
				double amt = Double.parseDouble(data.get(DoInvDtlModel.CONTENT_URI + "/order_local_amt"));
				double _disc = 0;
				double disc_amt;
				// cascading discounts: each level applies to the amount left after the previous ones
				for (int j=1; j<=MyApplication.MAX_DISC_LEVEL; j++){
					disc_amt = MyApplication.getDiscRate(data, DoInvDtlModel.CONTENT_URI+"/disc_percent_0"+j);
					_disc = _disc + ((amt-_disc) * (disc_amt/100));
				}
				// The total discount is rounded to stored currency precision before it is
				// subtracted, so the printed amount uses the rounded discount.
				_disc = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(_disc));
				amt = amt-_disc;
				item.put("ODRAMT", MyApplication.displayCurrencyDecimalPlace(amt));
			}catch (Exception e) {
				// Any parse or lookup failure puts the literal text ERROR on the printed line
				// rather than stopping the print.
				item.put("ODRAMT", "ERROR");
			}
			try {
				double amt = Double.parseDouble(data.get(DoInvDtlModel.CONTENT_URI+"/tax_local_amt"));
				item.put("TAXAMT", MyApplication.displayCurrencyDecimalPlace(amt));
			} catch (Exception e) {
				// The unformatted value, which may be null, is printed when it does not parse as a
				// number.
				item.put("TAXAMT", data.get(DoInvDtlModel.CONTENT_URI + "/tax_local_amt"));
			}
			try {
				double amt = Double.parseDouble(data.get(DoInvDtlModel.CONTENT_URI+"/net_local_amt"));
				item.put("NETAMT", MyApplication.displayCurrencyDecimalPlace(amt));
			} catch (Exception e) {
				item.put("NETAMT", data.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"));
			}

			String taxGroup = data.get(TaxGroupModel.CONTENT_URI+"/code");
			if (taxGroup == null) {taxGroup = "-";}
			item.put("G", taxGroup);

			String barcode = data.get(ItemModel.CONTENT_URI+"/barcode");
			if (barcode == null) {barcode = "-";}
			item.put("BARCODE", barcode);

			dList.add(item);
		}

		return dList;
	}


	/**
	 * Maps header, company and customer columns to template keys such as COMPANY_NAME,
	 * CUST_DEL_ADD_01 and TTL_AMT. Several address and reference keys are set to "" rather than
	 * left absent. That keeps later length() calls and lookups on them from hitting null.
	 */
	private HashMap<String, String> convertToTemplateKey(HashMap<String, String> map) {
		HashMap<String, String> nMap = new HashMap<String, String>();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetime = df.format(new Date());

		// Uses the device's current time, not the document date.
		nMap.put("PRINTED_DATE", "Printed: "+datetime);

		nMap.put("COMPANY_NAME", map.get(CompanyModel.CONTENT_URI+"/company_name"));
		nMap.put("COM_NAME", map.get(CompanyModel.CONTENT_URI+"/company_name")); // to support both templates
		String str = map.get(CompanyModel.CONTENT_URI+"/remark");
		if (str != null){
			nMap.put("COMPANY_REMARK", str);
		}
		str = map.get(CompanyModel.CONTENT_URI+"/registration_no");
		if (str != null){
			// Overwrites the plain name set above; COM_NAME keeps the name without the
			// registration number.
			nMap.put("COMPANY_NAME", map.get(CompanyModel.CONTENT_URI+"/company_name")
					+ "   ("+str+")");
		}
		nMap.put("GST_NO", map.get(CompanyModel.CONTENT_URI+"/gst_reg_no"));
		nMap.put("GST_REG_NO", "GST NO.: "+
				map.get(CompanyModel.CONTENT_URI+"/gst_reg_no"));
		nMap.put("COMPANY_ADDRESS_LINE_01",
				map.get(CompanyModel.CONTENT_URI+"/address_01")
				+" "+ map.get(CompanyModel.CONTENT_URI+"/address_02"));
		str = map.get(CompanyModel.CONTENT_URI+"/address_01");
		if (str != null && !str.equals("")){
			nMap.put("COM_ADD_01", str);
		}
		str = map.get(CompanyModel.CONTENT_URI+"/address_02");
		if (str != null && !str.equals("")){
			nMap.put("COM_ADD_02", str);
		}

		str = map.get(CompanyModel.CONTENT_URI+"/address_03");
		if (str != null && !str.equals("")){
			nMap.put("COM_ADD_03", str);
		} else {
			nMap.put("COM_ADD_03", "");
		}
		str = map.get(CompanyModel.CONTENT_URI+"/address_04");
		if (str != null && !str.equals("")){ // address 4 is appended to the address 3 line
			nMap.put("COM_ADD_03", nMap.get("COM_ADD_03") + " "+ str);
		}

		String comAddr04 = map.get(CompanyModel.CONTENT_URI+"/address_04");
		nMap.put("COMPANY_ADDRESS_LINE_02",
				map.get(CompanyModel.CONTENT_URI+"/address_03")
				+" "+ (comAddr04 != null ? comAddr04 : ""));

		// Starts as "Tel.: " even when no phone or fax exists. With phone_01 "A", phone_02 "B" and
		// fax_01 "C" it becomes "Tel.: A/B  Fax : C".
		String companyTel = "Tel.: ";
		str = map.get(CompanyModel.CONTENT_URI+"/phone_01");
		if (str != null && !str.equals("")){
			companyTel += str;
			nMap.put("COM_PHONE1", str);
		}
		str = map.get(CompanyModel.CONTENT_URI+"/phone_02");
		if (str != null && !str.equals("")){
			companyTel += "/"+ str;
			nMap.put("COM_PHONE2", str);
		}
		str = map.get(CompanyModel.CONTENT_URI+"/fax_01");
		if (str != null && !str.equals("")){
			companyTel += "  Fax : ";
			companyTel += str;
			nMap.put("COM_FAX1", str);
		}
		str = map.get(CompanyModel.CONTENT_URI+"/fax_02");
		if (str != null && !str.equals("")){
			companyTel += "/";
			companyTel += str;
			nMap.put("COM_FAX2", str);
		}
		nMap.put("COMPANY_TEL", companyTel);

		nMap.put("CUST_NAME", map.get(CustomerModel.CONTENT_URI+"/company_name"));

		str = map.get(CustomerModel.CONTENT_URI+"/ref_code");
		if (str != null && !str.equals("")){
			nMap.put("CUST_REF", str);
		} else {
			nMap.put("CUST_REF", "");
		}
		nMap.put("CUST_GST_NO", map.get(CustomerModel.CONTENT_URI+"/gst_reg_no"));
		nMap.put("CUST_ADDRESS_01", map.get(DoInvHdrModel.CONTENT_URI+"/bill_address_01"));
		nMap.put("CUST_ADDRESS_02", map.get(DoInvHdrModel.CONTENT_URI+"/bill_address_02"));

		str = map.get(DoInvHdrModel.CONTENT_URI+"/bill_address_03");
		if (str != null && !str.equals("")){
			nMap.put("CUST_ADDRESS_03", str);
		} else {
			nMap.put("CUST_ADDRESS_03", "");
		}
		str = map.get(DoInvHdrModel.CONTENT_URI+"/bill_address_04");
		if (str != null && !str.equals("")){ // address 4 is appended to the address 3 line
			nMap.put("CUST_ADDRESS_03", nMap.get("CUST_ADDRESS_03")+" "+str);
		}

		str = map.get(DoInvHdrModel.CONTENT_URI+"/del_address_01");
		if (str != null && !str.equals("")){
			nMap.put("CUST_DEL_ADD_01", str);
		} else {
			nMap.put("CUST_DEL_ADD_01", "");
		}

		str = map.get(DoInvHdrModel.CONTENT_URI+"/del_address_02");
		if (str != null && !str.equals("")){
			nMap.put("CUST_DEL_ADD_02", str);
		} else {
			nMap.put("CUST_DEL_ADD_02", "");
		}

		str = map.get(DoInvHdrModel.CONTENT_URI+"/del_address_03");
		if (str != null && !str.equals("")){
			nMap.put("CUST_DEL_ADD_03", str);
		} else {
			nMap.put("CUST_DEL_ADD_03", "");
		}
		str = map.get(DoInvHdrModel.CONTENT_URI+"/del_address_04");
		if (str != null && !str.equals("")){ // address 4 is appended to the address 3 line
			nMap.put("CUST_DEL_ADD_03", nMap.get("CUST_DEL_ADD_03")+" "+str);
		}
		// fall back to the billing address when no delivery address is set
		if (nMap.get("CUST_DEL_ADD_01").length() == 0){
			nMap.put("CUST_DEL_BILL_ADD_01", nMap.get("CUST_ADDRESS_01"));
			nMap.put("CUST_DEL_BILL_ADD_02", nMap.get("CUST_ADDRESS_02"));
			nMap.put("CUST_DEL_BILL_ADD_03", nMap.get("CUST_ADDRESS_03"));
			nMap.put("CUST_DEL_BILL_ADD_04", nMap.get("CUST_ADDRESS_04"));
		} else {
			nMap.put("CUST_DEL_BILL_ADD_01", nMap.get("CUST_DEL_ADD_01"));
			nMap.put("CUST_DEL_BILL_ADD_02", nMap.get("CUST_DEL_ADD_02"));
			nMap.put("CUST_DEL_BILL_ADD_03", nMap.get("CUST_DEL_ADD_03"));
			nMap.put("CUST_DEL_BILL_ADD_04", nMap.get("CUST_DEL_ADD_04"));
		}

		nMap.put("DOC_CODE", map.get(DoInvHdrModel.CONTENT_URI+"/inv_code"));

		SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// SimpleDateFormat.parse reads from the start of the text and ignores trailing
			// characters, so a value that also carries a time prints as date only. A null or
			// unparseable value is printed unchanged.
			Date date = dt.parse(map.get(DoInvHdrModel.CONTENT_URI+"/doc_date"));
			nMap.put("DOC_DATE", dt.format(date));
		} catch (Exception e) {
			nMap.put("DOC_DATE", map.get(DoInvHdrModel.CONTENT_URI+"/doc_date"));
		}

		nMap.put("TERM", map.get(DoInvHdrModel.CONTENT_URI+"/term_code"));
		nMap.put("SALESMAN", MyApplication.USERNAME.toUpperCase());
		nMap.put("PO_CODE", map.get(DoInvHdrModel.CONTENT_URI+"/ref_code"));

		nMap.put("ATTN", map.get(DoInvHdrModel.CONTENT_URI+"/bill_attention"));
		nMap.put("TEL", map.get(DoInvHdrModel.CONTENT_URI+"/bill_phone_01"));
		nMap.put("FAX", map.get(DoInvHdrModel.CONTENT_URI+"/bill_fax_01"));

		nMap.put("DEL_ATTN", map.get(DoInvHdrModel.CONTENT_URI+"/del_attention"));
		nMap.put("DEL_TEL", map.get(DoInvHdrModel.CONTENT_URI+"/del_phone_01"));
		nMap.put("DEL_FAX", map.get(DoInvHdrModel.CONTENT_URI+"/del_fax_01"));

		nMap.put("CUST_CODE", map.get(CustomerModel.CONTENT_URI+"/code"));

		// All steps share one try. If any amount fails to parse, every key after it, including
		// REMARK_01 and the totals, is left out of the map.
		try {
			double amt = Double.parseDouble(map.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"));
			nMap.put("CURRENCY_IN_WORD", new NumberToWords().convertNumber(amt).toUpperCase());

			String remark02 = map.get(DoInvHdrModel.CONTENT_URI+"/remark_02");
			nMap.put("REMARK_01", map.get(DoInvHdrModel.CONTENT_URI+"/remark_01")+" "+
					(remark02 != null ? remark02 : ""));

			amt = Double.parseDouble(map.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
			nMap.put("SUB_TOTAL", MyApplication.displayCurrencyDecimalPlace(amt));
			amt = Double.parseDouble(map.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
			nMap.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(amt));
			// The amount before tax is subtotal minus header discount: order 200 and discount 15
			// give NET_AMT 185.
			double nettAmt = Double.parseDouble(map.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt")) - Double.parseDouble(map.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
			nMap.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(nettAmt));
			amt = Double.parseDouble(map.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
			nMap.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(amt));
			amt = Double.parseDouble(map.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"));
			nMap.put("TTL_AMT", MyApplication.displayCurrencyDecimalPlace(amt));
		}catch (Exception e) {
			e.printStackTrace();
		}
		nMap.put("C", map.get(CurrencyModel.CONTENT_URI+"/code"));

		return nMap;
	}

	/**
	 * Runs the whole print: templates are reset on the UI thread, data is loaded and sent on a
	 * worker thread, and the outcome is reported back on the UI thread.
	 */
	private class PrintVanDOTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // Not cancelable by touch or back press; it is dismissed only in onPostExecute.
            dialog = ProgressDialog.show(PrintVanDOBActivity.this, null, "Printing, please wait...", false, false);

			// Default layout for widths other than 80mm. Its {...} names match the keys built by
			// convertToTemplateKey, and it is reassigned on every run so settings from an earlier
			// run do not carry over.
			strHeaderTemplate =
					"<#START_CENTER#>\n" +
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
							"{CUST_NAME                                  }                   DELIVERY ORDER  \n" +
							"<#END_BOLD#>\n" +
							"Ship To:                                                                        \n" +
							"{CUST_DEL_ADD_01           }                               NO.      : {DOC_CODE}\n" +
							"{CUST_DEL_ADD_02           }                               DATE     : {DOC_DATE}\n" +
							"{CUST_DEL_ADD_03           }                               TERM     : {TERM    }\n" +
							"ATTN.:{DEL_ATTN            }                               PAGE     : [CP]/{TP} \n" +
							"TEL. :{DEL_TEL             }                               SALESMAN : {SALESMAN}\n" +
							"FAX  :{DEL_FAX             }                               PO NO.   : {PO_CODE }\n" +
							"A/C NO.: {CUST_CODE        } GST  :{CUST_GST_NO     }                           \n" +
							"<#LINE_FEED#>\n" +
							"<#LINE_FEED#>\n" +
							"<#START_BOLD#>\n" +
							"#  ITEM           DESCRIPTION                                             QTY   \n" +
							"<#END_BOLD#>\n" +
							"<#DETAILS_SECTION#>\n" +
							"<#LINE_FEED#>\n" +
							"<#LINE_FEED#>\n" +
							"Remarks: {REMARK_01                                                            }\n" +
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

			strDtlTemplate = "{L}{ITEM        } {DESC                                                 } {Q}{U}\n";
			// Default detail row limit, replaced when VAN_DOB_DTL_LINE is stored.
			iDetailMaxLine = 40;

			// Needs an exact "80mm" match. This layout adds a COPIES line and prints the
			// CUST_DEL_BILL_ADD keys, which fall back to the billing address when no delivery
			// address is set.
			if (getPaperWidth().equals("80mm")) {
				strHeaderTemplate =
						"[COPIES                                        ]\n" +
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
								"                                 DELIVERY ORDER \n" +
								"{CUST_NAME                                     }\n" +
								"<#END_BOLD#>\n" +
								"Delivery address :                              \n" +
								"<#START_BOLD#>\n" +
								"{CUST_DEL_BILL_ADD_01                          }\n" +
								"{CUST_DEL_BILL_ADD_02                          }\n" +
								"{CUST_DEL_BILL_ADD_03                          }\n" +
								"<#END_BOLD#>\n" +
								"<#LINE_FEED#>\n" +
								"GST NO : {CUST_GST_NO                          }\n" +
								"A/C NO : {CUST_CODE                            }\n" +
								"NO     : {DOC_CODE   }  DATE : {DOC_DATE       }\n" +
								"<#START_UNDERLINE#>\n" +
								"PO NO. : {PO_CODE    }  AGENT: {SALESMAN       }\n" +
								"<#START_BOLD#>\n" +
								"# DESCRIPTION                        QTY  UOM   \n" +
								"<#END_BOLD#>\n" +
								"<#END_UNDERLINE#>\n" +
								"<#DETAILS_SECTION#>\n" +
								"<#LINE_FEED#>\n" +
								"<#LINE_FEED#>\n" +
								"Remarks: {REMARK_01                            }\n" +
								"<#LINE_FEED#>\n" +
								"<#LINE_FEED#>\n" +
								"<#LINE_FEED#>\n" +
								"<#CPI15#>\n" +
								"________________________________________________________________________\n" +
								"                        AUTHORISED SIGNATURE(S)                         \n" +
								"<#LINE_FEED#>\n" +
								"<#LINE_FEED#>\n" +
								"<#LINE_FEED#>\n" +
								"________________________________________________________________________\n" +
								"                   RECEIVED BY(COMPANY STAMP & SIGN)                    \n" +
								"                   {PRINTED_DATE                   }                    \n" +
								"<#CPI10#>\n" +
								"<#END_FORM#>";

				strDtlTemplate =
						"{L}{DESC                           } {Q }{U }   \n" +
								"   {BARCODE        } {ITEM                     }\n";
			}

			// Called last so stored templates, when present, win over the built-in ones above.
			updatePrintTemplate();
        }

		@Override
		protected Boolean doInBackground(String... args) {
			boolean done = false;
			CallCardV2Db mDb = new CallCardV2Db(PrintVanDOBActivity.this);

			// With no id argument nothing is printed and false is returned, which brings up the
			// error dialog.
			if (args.length > 0) {
				HashMap<String, String> doInvHdrData = mDb.loadDoInvHdrByHdrId(PrintVanDOBActivity.this, args[0]);
				HashMap<String, String> tdata = convertToTemplateKey(doInvHdrData);

                ArrayList<HashMap<String,String>> doInvDtlDataList = mDb.loadDoInvDtlByHdrId(PrintVanDOBActivity.this, args[0]);
				// Passing tdata lets the detail conversion fill HDR_DISC into the same header map
				// that gets printed.
				ArrayList<HashMap<String, String>> tList = convertToDtlTemplateKey(doInvDtlDataList, tdata);

				ArrayList<HashMap<String, String>> taxList = mDb.getGstSummary(PrintVanDOBActivity.this, args[0]);
				ArrayList<HashMap<String, String>> gList = convertToGstTemplateKey(taxList);

				// The IP and port sent are whatever the fields hold now, including edits made
				// after unlocking them.
				EditText ipTxt = (EditText) findViewById(R.id.txt_printer_ip);
				EditText portTxt = (EditText) findViewById(R.id.txt_printer_port);

				// Widths other than 80mm always print a single copy; for 80mm the inherited
				// mDocumentCopies is used as it stands.
				if (!getPaperWidth().equals("80mm")) {
					mDocumentCopies = 1;
				}

				done = executePrintCommands(strHeaderTemplate, tdata, tList, gList, ipTxt.getText().toString(), portTxt.getText().toString(), mDocumentCopies);

			}
			return done;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Returns before touching any dialog when the activity is already closing.
			if (PrintVanDOBActivity.this.isFinishing())
				return;
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}

			// Reached when executePrintCommands reports failure or no header id was given.
			if (!result) {
				MyApplication.showAlertDialog(PrintVanDOBActivity.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
			}
		}
	}
}
