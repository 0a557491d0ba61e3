/*
 * Prints a van-sale delivery order to a network printer. The activity reads the order header id
 * from the launching intent and wires up the screen's buttons. The Print button starts a
 * background task. On the UI thread, that task installs built-in header and detail templates: a
 * wide layout, or an 80mm one. It then overrides them with any templates saved in the van-sales
 * settings. In the background it loads the order header, its detail lines and a GST summary,
 * flattens each into maps keyed by template placeholder names, and passes everything to
 * executePrintCommands. The template fields and copy count are inherited state: onPreExecute
 * writes them and doInBackground reads them, so that order must hold.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.NumberToWords;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PrintVanDOActivity extends PrinterHelper {

	/**
	 * Header id of the order to print; it stays empty when the intent carries no extras, and the
	 * same value is passed to both the test print and the real print.
	 */
	String doInvHdrId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.print_view);
		
		// Runs before hookUIListeners, so anything it prepares is in place when the printer IP and
		// port fields are filled from strPrinterIp and strPrinterPort.
		initInfo(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras!=null)
			this.doInvHdrId = extras.getString("doInvHdrId");

		 
		hookUIListeners();
	}
	/**
	 * Overrides the built-in templates with entries from the van-sales settings table. Each lookup
	 * key gets its TEMPLATE suffix replaced by the paper width, so an 80mm width turns
	 * VAN_DO_HDR_TEMPLATE into VAN_DO_HDR_80mm. Only keys found with a non-null value replace the
	 * current field, so missing settings keep the defaults from onPreExecute. Any exception, such
	 * as a non-numeric line count, is swallowed. That also skips every lookup after the failing
	 * step.
	 */
	private void updatePrintTemplate(){
		try
		{
			SspDb db = new SspDb(this);
			Map<String, String> templates = db.loadAllVanSalesSettings();
			
			String strPrinterHeaderTtemplateTag = "VAN_DO_HDR_TEMPLATE";
			// With an empty paper width, the plain VAN_DO_HDR_TEMPLATE key is looked up.
			if (!this.getPaperWidth().isEmpty()) 
				strPrinterHeaderTtemplateTag = strPrinterHeaderTtemplateTag.replace("TEMPLATE", this.getPaperWidth());
			// Runs before the lookup so that the selected division's setting handling is applied
			// to this key first.
			this.updateToVanSalesDivisionSetting(templates, strPrinterHeaderTtemplateTag, MyApplication.SELECTED_DIVISION);
			
			if(templates.get(strPrinterHeaderTtemplateTag) != null){    	
				this.strHeaderTemplate = templates.get(strPrinterHeaderTtemplateTag);
				// The regex matches a literal backslash followed by n, as stored text, and removes
				// it; the next line turns CRLF pairs into plain newlines so the template splits
				// cleanly on newline later.
				this.strHeaderTemplate = this.strHeaderTemplate.replaceAll("\\\\n", "");
				this.strHeaderTemplate = this.strHeaderTemplate.replaceAll("\\r\\n", "\n");	
			}
			
			String strPrinterDetailTtemplateTag = "VAN_DO_DTL_TEMPLATE";
			if (!this.getPaperWidth().isEmpty()) 
				strPrinterDetailTtemplateTag = strPrinterDetailTtemplateTag.replace("TEMPLATE", this.getPaperWidth());
			this.updateToVanSalesDivisionSetting(templates, strPrinterDetailTtemplateTag, MyApplication.SELECTED_DIVISION);
			if(templates.get(strPrinterDetailTtemplateTag) != null){    	
				this.strDtlTemplate = templates.get(strPrinterDetailTtemplateTag);
				this.strDtlTemplate = this.strDtlTemplate.replaceAll("\\\\n", "");
				this.strDtlTemplate = this.strDtlTemplate.replaceAll("\\r\\n", "\n");	
			}
			
			// Unlike the two templates, the maximum detail line key gets no paper-width suffix, so
			// one value serves every width.
			String strPrinterMaxLineTag = "VAN_DO_DTL_LINE";
			this.updateToVanSalesDivisionSetting(templates, strPrinterMaxLineTag, MyApplication.SELECTED_DIVISION);
			if(templates.get(strPrinterMaxLineTag) != null){    	
				// Replaces the default of 40 set in onPreExecute; a value that fails to parse
				// throws into the empty catch and leaves the default.
				this.iDetailMaxLine = Integer.parseInt(templates.get(strPrinterMaxLineTag));
			}
		}
		catch (Exception e) 
		{
		}
	}

	/**
	 * Fills the printer IP and port fields from inherited values, then attaches handlers to the
	 * four buttons. Print runs an asynchronous job, Test Connection calls testPrint directly,
	 * Cancel closes the screen, and Edit asks for confirmation before unlocking the printer
	 * settings.
	 */
	private void hookUIListeners() {
		EditText txtPrinterIp = (EditText) findViewById(R.id.txt_printer_ip);
		EditText txtPrinterPort = (EditText) findViewById(R.id.txt_printer_port);
		
		// The null checks let a layout without these fields still work; the Edit handler and
		// doInBackground do not check and assume the fields exist.
		if(txtPrinterIp!=null) txtPrinterIp.setText(this.strPrinterIp);
		if(txtPrinterPort!=null) txtPrinterPort.setText(this.strPrinterPort);
		((Button) findViewById(R.id.btnTestConnection)).setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				testPrint(doInvHdrId);
			}
		});
		
		final Button btnPrint = (Button) findViewById(R.id.btnPrint);
		btnPrint.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button is disabled for five seconds so repeated taps do not queue several
				// print jobs; it is re-enabled by the timer whether or not the print has finished.
				btnPrint.setEnabled(false);
				// Created inside the click callback, so the handler is bound to the main looper
				// and the delayed re-enable runs on the UI thread.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
			        @Override
			        public void run() {
			        	btnPrint.setEnabled(true);
			        }
			    }, 5000); //5 seconds delay before button click allowed
				// A fresh task is needed on every click because an AsyncTask instance can only be
				// executed once.
				new PrintVanDOTask().execute(doInvHdrId);
			}
		});
		
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				finish();
			}  
		});

		((Button) findViewById(R.id.btnEdit)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// Printer IP, port and type become editable only after the user confirms this
				// dialog; choosing No leaves them as they are.
				AlertDialog diaBox = new AlertDialog.Builder(PrintVanDOActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.enable_print_title))
				.setMessage(getText(R.string.enable_print_message))
				.setPositiveButton(getText(R.string.Yes), new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{           			 
						EditText txtPrinterIp = (EditText) findViewById(R.id.txt_printer_ip);
						EditText txtPrinterPort = (EditText) findViewById(R.id.txt_printer_port);
						Spinner  spinnerPrinterType=(Spinner) findViewById(R.id.spinnerPrinterType);
						
						txtPrinterIp.setEnabled(true);
						txtPrinterPort.setEnabled(true);
						
						spinnerPrinterType.setEnabled(true);
						spinnerPrinterType.setClickable(true);
					}
				})
				.setNegativeButton(getText(R.string.No), null)
				.create();
				diaBox.show();
				

			}
		});
		
	}

	/**
	 * Renders the detail section: the detail template is split into lines and each row map is
	 * passed to processDtl with the same lines, so a row can span several printed lines. An empty
	 * list prints nothing.
	 */
	@Override
	public void printDetails(PrinterInterface printer, ArrayList<HashMap<String, String>> mapList, boolean printHeader, String formatType, int detailMaxLineCount)
	{
		String[] details = strDtlTemplate.split("\n");
		for(int i = 0; i < mapList.size(); i++)
		{
			HashMap<String, String> dtlHashMap = mapList.get(i);
			processDtl(printer, dtlHashMap, details, printHeader, formatType);
		}
	}

	/**
	 * Builds the GST summary rows for printing. Source rows without a tax code are dropped.
	 * Taxable and tax amounts are formatted to currency decimals. A value that is null or not
	 * numeric makes parseDouble throw, so the raw string, possibly null, is kept instead.
	 */
	private ArrayList<HashMap<String, String>> convertToGstTemplateKey(ArrayList<HashMap<String,String>> srcMapList)
	{
		ArrayList<HashMap<String,String>> res = new ArrayList<HashMap<String,String>>();

		for(int i = 0; i < srcMapList.size(); i++)
		{
			HashMap<String,String> srcMap = srcMapList.get(i);
			if(srcMap.get(TaxGroupModel.CONTENT_URI + "/_tax_code")!= null)
			{
				HashMap<String,String> dstMap = new HashMap<String,String>();

				dstMap.put("TAX_CODE",			srcMap.get(TaxGroupModel.CONTENT_URI + "/_tax_code"));
				dstMap.put("TAX_DESC",			srcMap.get(TaxGroupModel.CONTENT_URI + "/_tax_description"));
				dstMap.put("TAX_RATE",			srcMap.get(TaxGroupModel.CONTENT_URI + "/_tax_rate"));
				try 
				{
					dstMap.put("TAXABLE",		MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(srcMap.get(TaxGroupModel.CONTENT_URI + "/_taxable"))));
				}
				catch (Exception ex) 
				{
					dstMap.put("TAXABLE",	srcMap.get(TaxGroupModel.CONTENT_URI + "/_taxable"));
				}
				try 
				{
					dstMap.put("TAX_AMT",		MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(srcMap.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"))));
				}
				catch (Exception ex) 
				{
					dstMap.put("TAX_AMT",		srcMap.get(TaxGroupModel.CONTENT_URI + "/_tax_amt"));
				}

				res.add(dstMap);
			}
		}

		return res;

	}
	
	/**
	 * Turns each detail row into placeholder keys for the detail template. It also writes HDR_DISC
	 * into the header map, so that map must already exist. Missing item, UOM, tax group or barcode
	 * codes print as a dash. A batch number, when present, is appended to the description after a
	 * space.
	 */
	private ArrayList<HashMap<String, String>> convertToDtlTemplateKey(ArrayList<HashMap<String,String>> srcMapList, HashMap<String,String> hdrDstMap)
	{
		ArrayList<HashMap<String,String>> res = new ArrayList<HashMap<String,String>>();

		for(int i = 0; i < srcMapList.size(); i++)
		{
			HashMap<String,String> srcMap = srcMapList.get(i);
			HashMap<String,String> dstMap = new HashMap<String,String>();

			dstMap.put("L", 		srcMap.get(DoInvDtlModel.CONTENT_URI + "/line_no"));
			String itemCode	= srcMap.get(ItemModel.CONTENT_URI + "/code");
			if(itemCode == null)
				itemCode = "-";
			dstMap.put("ITEM", 	itemCode);
			dstMap.put("DESC", 		srcMap.get(DoInvDtlModel.CONTENT_URI + "/description"));
			
			String batch_no = srcMap.get(DoInvDtlModel.CONTENT_URI + "/batch_no");
			if(batch_no != null)
				dstMap.put("DESC", dstMap.get("DESC") + " " + batch_no);
			
			dstMap.put("Q", 		srcMap.get(DoInvDtlModel.CONTENT_URI + "/qty"));
			String uomCode	= srcMap.get(UomModel.CONTENT_URI + "/code");
			if(uomCode == null)
				uomCode = "-";
			dstMap.put("U", 	uomCode);
			try 
			{
				dstMap.put("PRICE",			MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(srcMap.get(DoInvDtlModel.CONTENT_URI + "/price"))));
			}
			catch (Exception ex) {
				dstMap.put("PRICE",			srcMap.get(DoInvDtlModel.CONTENT_URI + "/price"));
			}
			
			// Discount levels 1 to 4 are joined with plus signs and closed with a percent sign,
			// skipping null, empty or exactly "0" values; for example 10, "", 5 and 0 give
			// "10+5%", and no usable levels give an empty string.
			String s = "";
			String disc = srcMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_01");
			if(disc != null && !disc.equals("")  && !disc.equals("0"))
			{
				s += disc;
			}
			disc = srcMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_02");
			if(disc != null && !disc.equals("")  && !disc.equals("0"))
			{
				if (!s.equals(""))
					s += "" + "+";

				s += disc;
			}
			disc = srcMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_03");
			if(disc != null && !disc.equals("")  && !disc.equals("0"))
			{
				if (!s.equals(""))
					s += "" + "+";

				s += disc;
			}
			disc = srcMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_04");
			if(disc != null && !disc.equals("")  && !disc.equals("0"))
			{
				if (!s.equals(""))
					s += "" + "+";

				s += disc;
			}
			if (!s.equals(""))
				s += "" + "%";

			dstMap.put("DISC", s);
			
			// Levels 5 to 8 are joined the same way but feed the header discount text rather than
			// this line.
			s = "";
			disc = srcMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_05");
			if(disc != null && !disc.equals("")  && !disc.equals("0"))
			{
				s += disc;
			}
			disc = srcMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_06");
			if(disc != null && !disc.equals("")  && !disc.equals("0"))
			{
				if (!s.equals(""))
					s += "" + "+";

				s += disc;
			}
			disc = srcMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_07");
			if(disc != null && !disc.equals("")  && !disc.equals("0"))
			{
				if (!s.equals(""))
					s += "" + "+";

				s += disc;
			}
			disc = srcMap.get(DoInvDtlModel.CONTENT_URI + "/disc_percent_08");
			if(disc != null && !disc.equals("")  && !disc.equals("0"))
			{
				if (!s.equals(""))
					s += "" + "+";

				s += disc;
			}
			if (!s.equals(""))
				s += "" + "%";

			// Only an empty or missing HDR_DISC is replaced, so the first line whose levels 5 to 8
			// yield non-empty text sets it and later lines cannot change it.
			if(hdrDstMap.get("HDR_DISC") == null || hdrDstMap.get("HDR_DISC").equals(""))
			{
				hdrDstMap.put("HDR_DISC", s);
			}
			
			try 
			{
				// Discounts cascade: each level applies to what remains after the earlier levels.
				// For an order amount of 100 with levels of 10 and 5 percent, the discount becomes
				// 10 and then 10 + 90 × 0.05 = 14.5. The discount is rounded through
				// saveCurrencyDecimalPlace before being subtracted, so the line shows 85.5 at the
				// currency's decimals.
				double odrAmt     = Double.parseDouble(srcMap.get(DoInvDtlModel.CONTENT_URI + "/order_local_amt"));
				double dAmt     = 0;
				for(int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++)
				{
					// The key is built as disc_percent_0 followed by the level number, which
					// matches the stored column names only while the level is a single digit.
					double discRate = MyApplication.getDiscRate(srcMap, DoInvDtlModel.CONTENT_URI + "/disc_percent_0" + j);
					
					dAmt += (odrAmt - dAmt) * (discRate /100.00);
				}
				
				dstMap.put("ODRAMT", 		MyApplication.displayCurrencyDecimalPlace(odrAmt - Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dAmt))));
			}
			catch (Exception ex) {
				// Any parse failure here, including a missing order amount, prints the literal
				// ERROR in place of the amount.
				dstMap.put("ODRAMT",	"ERROR");
			}

			try 
			{
				dstMap.put("TAXAMT", 		MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(srcMap.get(DoInvDtlModel.CONTENT_URI + "/tax_local_amt"))));
			}
			catch (Exception ex) 
			{
				dstMap.put("TAXAMT",		srcMap.get(DoInvDtlModel.CONTENT_URI + "/tax_local_amt"));
			}
			try 
			{
				dstMap.put("NETAMT", 		MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(srcMap.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"))));
			}
			catch (Exception ex) 
			{
				dstMap.put("NETAMT",		srcMap.get(DoInvDtlModel.CONTENT_URI + "/net_local_amt"));
			}
			String gst	= srcMap.get(TaxGroupModel.CONTENT_URI + "/code");
			if(gst == null)
				gst = "-"; 		
			dstMap.put("G", 	gst); 
			
			String barcode	= srcMap.get(ItemModel.CONTENT_URI + "/barcode");
			if(barcode == null)
				barcode = "-";
			dstMap.put("BARCODE", barcode);

			res.add(dstMap);
		}
		return res;
	}

	/**
	 * Flattens the order header row, with its joined company, customer and currency columns, into
	 * placeholder keys for the header template. Several keys come in two forms, a pre-formatted
	 * combined line and separate parts, so that different templates can pick either.
	 */
	private HashMap<String, String> convertToTemplateKey(HashMap<String,String> srcMap)
	{	
		HashMap<String,String> dstMap = new HashMap<String,String>();

		Date todayDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Uses the device clock at the time the task runs, not the document date.
		dstMap.put("PRINTED_DATE", "Printed: " + sdf.format(todayDate));
		
		dstMap.put("COMPANY_NAME",	srcMap.get(CompanyModel.CONTENT_URI + "/company_name"));
		dstMap.put("COM_NAME",	srcMap.get(CompanyModel.CONTENT_URI + "/company_name"));
		
		String remark = srcMap.get(CompanyModel.CONTENT_URI + "/remark");
		if(remark!=null)
			dstMap.put("COMPANY_REMARK",	remark);
		
		String regNo = srcMap.get(CompanyModel.CONTENT_URI + "/registration_no");
		// With a registration number, COMPANY_NAME becomes the name followed by three spaces and
		// the number in parentheses, while COM_NAME keeps the bare name.
		if(regNo!=null)
			dstMap.put("COMPANY_NAME",	srcMap.get(CompanyModel.CONTENT_URI + "/company_name") + "   (" + regNo + ")");
		
		dstMap.put("GST_NO",	srcMap.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
		dstMap.put("GST_REG_NO", "GST NO.: "+ srcMap.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
		
		String strTest = srcMap.get(CompanyModel.CONTENT_URI + "/address_01") + " " +
				srcMap.get(CompanyModel.CONTENT_URI + "/address_02");
		dstMap.put("COMPANY_ADDRESS_LINE_01",	strTest);
		String address = srcMap.get(CompanyModel.CONTENT_URI + "/address_01");
		if(address!=null && !address.equals(""))
			dstMap.put("COM_ADD_01",	address);
		address = srcMap.get(CompanyModel.CONTENT_URI + "/address_02");
		if(address!=null && !address.equals(""))
			dstMap.put("COM_ADD_02",	address);
		address = srcMap.get(CompanyModel.CONTENT_URI + "/address_03");
		if(address!=null && !address.equals(""))
			dstMap.put("COM_ADD_03",	address);
		else
			dstMap.put("COM_ADD_03",	"");

		address = srcMap.get(CompanyModel.CONTENT_URI + "/address_04");
		if(address!=null && !address.equals(""))
			dstMap.put("COM_ADD_03",	dstMap.get("COM_ADD_03")+" "+address);
		
		strTest = srcMap.get(CompanyModel.CONTENT_URI + "/address_03") + " " +
				srcMap.get(CompanyModel.CONTENT_URI + "/address_04");
		dstMap.put("COMPANY_ADDRESS_LINE_02",	strTest);
		
		// The contact line starts as "Tel.: " and grows per present value; phone 1 "111", phone 2
		// "222" and fax 1 "333" give "Tel.: 111/222  Fax : 333".
		String tel = "Tel.: ";
		String phoneTmp = srcMap.get(CompanyModel.CONTENT_URI + "/phone_01");
		if(phoneTmp!=null && !phoneTmp.equals(""))
		{
			tel = "Tel.: " + phoneTmp;
			dstMap.put("COM_PHONE1",	phoneTmp);
		}
		phoneTmp = srcMap.get(CompanyModel.CONTENT_URI + "/phone_02");
		if(phoneTmp!=null && !phoneTmp.equals(""))
		{
			tel = tel + "/" + phoneTmp;
			dstMap.put("COM_PHONE2",	phoneTmp);
		}
		phoneTmp = srcMap.get(CompanyModel.CONTENT_URI + "/fax_01");
		if(phoneTmp!=null && !phoneTmp.equals(""))
		{
			tel = tel + "  Fax : " + phoneTmp;
			dstMap.put("COM_FAX1",	phoneTmp);
		}
		phoneTmp = srcMap.get(CompanyModel.CONTENT_URI + "/fax_02");
		if(phoneTmp!=null && !phoneTmp.equals(""))
		{
			tel = tel + "/" + phoneTmp;
			dstMap.put("COM_FAX2",	phoneTmp);
		}
		dstMap.put("COMPANY_TEL",	tel);

		dstMap.put("CUST_NAME",	srcMap.get(CustomerModel.CONTENT_URI + "/company_name"));
		
		String ref = srcMap.get(CustomerModel.CONTENT_URI + "/ref_code");
		if(ref!=null && !ref.equals(""))
			dstMap.put("CUST_REF",	ref);
		else
			dstMap.put("CUST_REF",	"");
		dstMap.put("CUST_GST_NO",	srcMap.get(CustomerModel.CONTENT_URI + "/gst_reg_no"));
		dstMap.put("CUST_ADDRESS_01",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/bill_address_01"));
		dstMap.put("CUST_ADDRESS_02",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/bill_address_02"));
		String address3 = srcMap.get(DoInvHdrModel.CONTENT_URI + "/bill_address_03");
		if(address3!=null && !address3.equals(""))
			dstMap.put("CUST_ADDRESS_03",address3);
		else
			dstMap.put("CUST_ADDRESS_03","");
		address3 = srcMap.get(DoInvHdrModel.CONTENT_URI + "/bill_address_04");
		if(address3!=null && !address3.equals(""))
			dstMap.put("CUST_ADDRESS_03", dstMap.get("CUST_ADDRESS_03") + " " + address3);
		
		// Each delivery line defaults to an empty string, which guarantees the length check below
		// never meets a null.
		String add1 = srcMap.get(DoInvHdrModel.CONTENT_URI + "/del_address_01");
		if(add1!=null && !add1.equals(""))
			dstMap.put("CUST_DEL_ADD_01",	add1);
		else
			dstMap.put("CUST_DEL_ADD_01",	"");
		add1 = srcMap.get(DoInvHdrModel.CONTENT_URI + "/del_address_02");
		if(add1!=null && !add1.equals(""))
			dstMap.put("CUST_DEL_ADD_02",	add1);
		else
			dstMap.put("CUST_DEL_ADD_02",	"");
		add1 = srcMap.get(DoInvHdrModel.CONTENT_URI + "/del_address_03");
		if(add1!=null && !add1.equals(""))
			dstMap.put("CUST_DEL_ADD_03",	add1);
		else
			dstMap.put("CUST_DEL_ADD_03",	"");
		add1 = srcMap.get(DoInvHdrModel.CONTENT_URI + "/del_address_04");
		if(add1!=null && !add1.equals(""))
			dstMap.put("CUST_DEL_ADD_03",	dstMap.get("CUST_DEL_ADD_03") + " " + add1);
		
		// An empty first delivery line means no delivery address, so the combined CUST_DEL_BILL
		// keys fall back to the billing address; otherwise they take the delivery lines.
		if(dstMap.get("CUST_DEL_ADD_01").length() == 0) {
			dstMap.put("CUST_DEL_BILL_ADD_01",	dstMap.get("CUST_ADDRESS_01"));
			dstMap.put("CUST_DEL_BILL_ADD_02",	dstMap.get("CUST_ADDRESS_02"));
			dstMap.put("CUST_DEL_BILL_ADD_03",	dstMap.get("CUST_ADDRESS_03"));
			dstMap.put("CUST_DEL_BILL_ADD_04",	dstMap.get("CUST_ADDRESS_04"));
		} else {
			dstMap.put("CUST_DEL_BILL_ADD_01",	dstMap.get("CUST_DEL_ADD_01"));
			dstMap.put("CUST_DEL_BILL_ADD_02",	dstMap.get("CUST_DEL_ADD_02"));
			dstMap.put("CUST_DEL_BILL_ADD_03",	dstMap.get("CUST_DEL_ADD_03"));
			dstMap.put("CUST_DEL_BILL_ADD_04",	dstMap.get("CUST_DEL_ADD_04"));
		}

		dstMap.put("DOC_CODE",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/do_code"));
		SimpleDateFormat	SDF	= new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Parsing and reformatting with the same pattern keeps only the date part, because
			// parse reads only the leading date and ignores trailing time text. A value that does
			// not start with a date is printed as stored.
			dstMap.put("DOC_DATE",	SDF.format(SDF.parse(srcMap.get(DoInvHdrModel.CONTENT_URI + "/doc_date"))));
		} catch (Exception e) {
			dstMap.put("DOC_DATE",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));
		}

		dstMap.put("TERM",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/term_code"));
		// The salesman printed is the logged-in user name in upper case, not a value stored on the
		// order.
		dstMap.put("SALESMAN",   MyApplication.USERNAME.toUpperCase());
		dstMap.put("PO_CODE",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/ref_code"));
		dstMap.put("ATTN",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/bill_attention"));
		dstMap.put("TEL",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/bill_phone_01"));
		dstMap.put("FAX",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/bill_fax_01"));
		dstMap.put("DEL_ATTN",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/del_attention"));
		dstMap.put("DEL_TEL",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/del_phone_01"));
		dstMap.put("DEL_FAX",	srcMap.get(DoInvHdrModel.CONTENT_URI + "/del_fax_01"));
		
		dstMap.put("CUST_CODE",	srcMap.get(CustomerModel.CONTENT_URI + "/code"));
		// All amount keys share one try block, so a failed parse stops at that point; for example
		// a missing discount amount leaves SUB_TOTAL set but no DISC_AMT, NET_AMT, TAX_AMT or
		// TTL_AMT. Remarks are also skipped if the net amount fails to parse.
		try 
		{
			double net_amt    = Double.parseDouble(srcMap.get(DoInvHdrModel.CONTENT_URI + "/net_local_amt"));

			NumberToWords nw = new NumberToWords();
			String str = nw.convertNumber(net_amt);
			dstMap.put("CURRENCY_IN_WORD",	str.toUpperCase());
			
			dstMap.put("REMARK_01", "" + srcMap.get(DoInvHdrModel.CONTENT_URI + "/remark_01") + " " +
										 srcMap.get(DoInvHdrModel.CONTENT_URI + "/remark_02"));

			double order_amt  = Double.parseDouble(srcMap.get(DoInvHdrModel.CONTENT_URI + "/order_local_amt"));
			dstMap.put("SUB_TOTAL", MyApplication.displayCurrencyDecimalPlace(order_amt));

			double disc_amt   = Double.parseDouble(srcMap.get(DoInvHdrModel.CONTENT_URI + "/disc_local_amt"));
			dstMap.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(disc_amt));
			// NET_AMT here is the order amount minus the header discount, before tax; TTL_AMT
			// below is the stored header net amount.
			dstMap.put("NET_AMT",  MyApplication.displayCurrencyDecimalPlace(order_amt-disc_amt));

			double tax_amt    = Double.parseDouble(srcMap.get(DoInvHdrModel.CONTENT_URI + "/tax_local_amt"));
			dstMap.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(tax_amt));

			dstMap.put("TTL_AMT", MyApplication.displayCurrencyDecimalPlace(net_amt));
		} catch (Exception e) {
			e.printStackTrace();
		}

		dstMap.put("C", srcMap.get(CurrencyModel.CONTENT_URI + "/code"));
		
		return dstMap;
	}
	
	/**
	 * Runs one print job: the UI-thread setup chooses the templates, the background step builds
	 * the data and sends it to the printer, and the result step reports failure.
	 */
	private class PrintVanDOTask extends AsyncTask<String, Integer, Boolean>
	{
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			// Neither cancelable nor cancelable by touching outside, so the user waits for the job
			// to finish.
			progressDialog = ProgressDialog.show(PrintVanDOActivity.this, null, "Printing, please wait...", false, false);
			//Printer Header Template
			PrintVanDOActivity.this.strHeaderTemplate = "<#START_CENTER#>\n" + 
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
			
			//Printer Detail Template
			PrintVanDOActivity.this.strDtlTemplate = "{L}{ITEM        } {DESC                                                 } {Q}{U}\n";
			// Default maximum number of detail lines, which a VAN_DO_DTL_LINE setting can replace.
			PrintVanDOActivity.this.iDetailMaxLine = 40;
			
			// Only the exact string "80mm" selects the narrow layout, whose header starts with a
			// COPIES placeholder and whose detail rows use two printed lines per item.
			if(getPaperWidth().equals("80mm")){
				PrintVanDOActivity.this.strHeaderTemplate = "[COPIES                                        ]\n" + 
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
				
				//Printer Detail Template
				PrintVanDOActivity.this.strDtlTemplate = "{L}{DESC                           } {Q }{U }   \n" + 
										  "   {BARCODE        } {ITEM                     }\n";
			}
			
			// Must run after the defaults are assigned, because saved settings only overwrite
			// templates they actually define.
			updatePrintTemplate();
		}
		/**
		 * Loads the header first because convertToDtlTemplateKey writes the header discount text
		 * into the header map. With no id argument it returns false without printing.
		 */
		protected Boolean doInBackground(String... params)
		{
			CallCardV2Db db = new CallCardV2Db(PrintVanDOActivity.this);
			if (params.length > 0)
			{
				HashMap<String,String> hdrMap 		= db.loadDoInvHdrByHdrId(PrintVanDOActivity.this, params[0]);
				HashMap<String,String> templateMap	= convertToTemplateKey(hdrMap);
				
				ArrayList<HashMap<String, String>> dtlMapList = db.loadDoInvDtlByHdrId(PrintVanDOActivity.this, params[0]);
				ArrayList<HashMap<String, String>> dtlTemplateKey = convertToDtlTemplateKey(dtlMapList, templateMap);
				
				ArrayList<HashMap<String, String>> gstList = db.getGstSummary(PrintVanDOActivity.this, params[0]);
				ArrayList<HashMap<String, String>> gstTemplateKey = convertToGstTemplateKey(gstList);
				
				EditText txtPrinterIp = (EditText) findViewById(R.id.txt_printer_ip);
				EditText txtPrinterPort = (EditText) findViewById(R.id.txt_printer_port);
				// Any width other than 80mm prints a single copy; the 80mm layout keeps whatever
				// copy count the inherited field already holds.
				if (!getPaperWidth().equals("80mm")){
					PrintVanDOActivity.this.mDocumentCopies  = 1;
				}
								
				// The printer address is read from the on-screen fields, so values typed after the
				// Edit dialog unlocks them are used for this job.
				return executePrintCommands(PrintVanDOActivity.this.strHeaderTemplate, templateMap, dtlTemplateKey, gstTemplateKey, txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString(), PrintVanDOActivity.this.mDocumentCopies);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// The dialog is dismissed only while the activity still exists, since dismissing a
			// dialog attached to a destroyed activity can fail.
			if (progressDialog != null && progressDialog.isShowing() && !isDestroyed())
			{
				progressDialog.dismiss();
			}
			// Check if the activity has completed or being stopped. If so, do nothing further
			if (isFinishing())
			{
				return;
			}
			// A false result, whether from a failed print or a missing id, shows the printer error
			// dialog so the user can try again.
			if (!result)
			{
				MyApplication.showAlertDialog(PrintVanDOActivity.this, getString(R.string.Printer_Error),
						getString(R.string.Printer_Ty_Again));
			}
		}
	}

}
