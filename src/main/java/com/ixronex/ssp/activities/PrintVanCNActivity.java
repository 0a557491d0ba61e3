/*
 * Prints one van-sales credit note, chosen by a header id passed in the launching intent. The
 * screen shows printer address fields and four buttons. Pressing print starts PrintTask. On the UI
 * thread it picks a wide or 80mm layout from built-in templates and lets stored settings replace
 * them. In the background it loads the header, detail and GST summary rows, flattens each into
 * maps keyed by template placeholders, and passes them with the typed IP and port to
 * executePrintCommands. The template strings and the detail line limit are inherited fields,
 * written here before each print.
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

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.VanDb;
import com.ixronex.ssp.helper.PrinterHelper;
import com.ixronex.ssp.intrface.PrinterInterface;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.model.RrCnHdrModel;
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
 * Supplies the credit-note templates and value maps to the inherited printing code, and overrides
 * printDetails so each detail row is expanded through the detail template.
 */
public class PrintVanCNActivity extends PrinterHelper{
	/**
	 * Header id of the credit note to print, sent to testPrint and PrintTask. It stays empty when
	 * the intent has no extras, and becomes null when extras exist but lack the key.
	 */
	String doInvHdrId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initInfo and hookUIListeners, because both work through
		// views found by id in print_view.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.print_view);

		initInfo( savedInstanceState);

		//=============================
		// read the document id from the intent
		//=============================
		Bundle extras = getIntent().getExtras();
		// Without extras the empty default id is kept, so printing still runs but loads with an
		// empty id.
		if (extras != null) {
			// hookUIListeners runs after this line, so the click handlers capture this id through
			// the field when they fire.
			doInvHdrId = extras.getString("doInvHdrId");

		}
		//=============================
		//set data and listener to control
		//=============================
		hookUIListeners();
	}

	/**
	 * Replaces the built-in templates with any configured ones, so it must run after PrintTask has
	 * built its defaults. Each setting key is formed by replacing TEMPLATE with the paper width.
	 * For example, width 80mm turns VAN_CN_HDR_TEMPLATE into VAN_CN_HDR_80mm. With an empty width
	 * the plain key is used. A template is replaced only when the looked-up value is non-null. Any
	 * exception ends the method quietly: templates already replaced stay replaced, and the rest
	 * keep their defaults.
	 */
	private void updatePrintTemplate(){
		try {//load template
			SspDb salesDb = new SspDb(this);
			Map<String, String> cfg = salesDb.loadAllVanSalesSettings();
			String keyCN_Hdr_Template="VAN_CN_HDR_TEMPLATE";
			if (!getPaperWidth().isEmpty()) {
				keyCN_Hdr_Template=keyCN_Hdr_Template.replace("TEMPLATE", getPaperWidth());
			}
			updateToVanSalesDivisionSetting(cfg,keyCN_Hdr_Template,MyApplication.SELECTED_DIVISION);
			if(cfg.get(keyCN_Hdr_Template)!=null){
				strHeaderTemplate=cfg.get(keyCN_Hdr_Template);
				// The first regex removes literal backslash-n pairs stored as text. The second
				// turns CRLF line breaks into LF, so the later split on a newline yields clean
				// lines.
				strHeaderTemplate=strHeaderTemplate.replaceAll("\\\\n", "");
				strHeaderTemplate=strHeaderTemplate.replaceAll("\\r\\n","\n");
			}
			String keyCN_Dtl_Template="VAN_CN_DTL_TEMPLATE";
			if (!getPaperWidth().isEmpty()) {
				keyCN_Dtl_Template=keyCN_Dtl_Template.replace("TEMPLATE",getPaperWidth());
			}
			updateToVanSalesDivisionSetting(cfg,keyCN_Dtl_Template,MyApplication.SELECTED_DIVISION);
			if(cfg.get(keyCN_Dtl_Template)!=null){
				strDtlTemplate=cfg.get(keyCN_Dtl_Template);
				strDtlTemplate=strDtlTemplate.replaceAll("\\\\n", "");
				strDtlTemplate=strDtlTemplate.replaceAll("\\r\\n","\n");
			}
			String keyCN_Gst_Template="VAN_CN_GST_TEMPLATE";
			if (!getPaperWidth().isEmpty()) {
				keyCN_Gst_Template=keyCN_Gst_Template.replace("TEMPLATE", getPaperWidth());
			}
			updateToVanSalesDivisionSetting(cfg,keyCN_Gst_Template,MyApplication.SELECTED_DIVISION);
			if(cfg.get(keyCN_Gst_Template)!=null){
				strGstTemplate=cfg.get(keyCN_Gst_Template);
				strGstTemplate=strGstTemplate.replaceAll("\\\\n", "");
				strGstTemplate=strGstTemplate.replaceAll("\\r\\n","\n");
			}
			// The detail line limit uses a fixed key with no paper-width suffix. A non-numeric
			// value throws, and the catch below then leaves iDetailMaxLine at its earlier value.
			updateToVanSalesDivisionSetting(cfg,"VAN_CN_DTL_LINE",MyApplication.SELECTED_DIVISION);
			if(cfg.get("VAN_CN_DTL_LINE")!=null){
				// This is the last step in the try block, so a parse failure here cannot undo any
				// template already loaded above.
				iDetailMaxLine= Integer.parseInt(cfg.get("VAN_CN_DTL_LINE"));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fills the printer fields from the inherited strPrinterIp and strPrinterPort, then wires the
	 * test, print, cancel and edit buttons. The IP and port fields are null-checked before use,
	 * but the buttons are not, so the layout must contain every button id.
	 */
	private void hookUIListeners() {
		EditText txt_printer_ip = (EditText) findViewById(R.id.txt_printer_ip);
		EditText txt_printer_port = (EditText) findViewById(R.id.txt_printer_port);

		if (txt_printer_ip != null)
			txt_printer_ip.setText(strPrinterIp);
		if (txt_printer_port != null)
			txt_printer_port.setText(strPrinterPort);

		//Test connection button - to run a test print
		Button btnPrint = (Button) findViewById(R.id.btnTestConnection);
		btnPrint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Test print uses the same header id as the real print.
				testPrint(doInvHdrId);
			}
		});
		final Button btnPrintInvoice = (Button) findViewById(R.id.btnPrint);
		btnPrintInvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button for five seconds stops repeated taps from queuing several
				// PrintTask runs for the same note. The button is enabled again by the delayed
				// runnable whatever the print outcome.
				btnPrintInvoice.setEnabled(false);
				Handler h=new Handler();
				h.postDelayed(new Runnable() {

					@Override
					public void run() {
						btnPrintInvoice.setEnabled(true);
					}
				},5000);//5 sec
				// The id is passed as the single task parameter. doInBackground treats an empty
				// parameter array as failure.
				new PrintTask().execute(doInvHdrId);
			}
		});

		//Cancel button - To close this window
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(
					View v) {
				// Closing does not cancel a PrintTask already running. onPostExecute checks
				// isFinishing before showing its alert.
				finish();
			}
		});

		//Edit button - To enable to edit IP and Port
		Button btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(
					View v) {
				// Editing is gated behind a confirmation. Only the Yes button unlocks the IP, port
				// and printer-type controls; No closes the dialog and changes nothing.
				new AlertDialog.Builder(PrintVanCNActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(getText(R.string.enable_print_title))
						.setMessage(getText(R.string.enable_print_message))
						.setPositiveButton(getText(R.string.Yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										EditText txtPrinterIp = (EditText) findViewById(R.id.txt_printer_ip);
										EditText txtPrinterPort = (EditText) findViewById(R.id.txt_printer_port);
										Spinner spnPrinterType = (Spinner) findViewById(R.id.spinnerPrinterType);
										txtPrinterIp.setEnabled(true);
										txtPrinterPort.setEnabled(true);
										spnPrinterType.setEnabled(true);
										spnPrinterType.setClickable(true);
									}
								}).setNegativeButton(getText(R.string.No), null).create().show();
			}
		});

	}
	/**
	 * Called by the inherited print flow for the detail block. The detail template is split on
	 * newlines once, and every row is printed through all of its lines. The 80mm template, for
	 * example, gives two lines per row: description and amounts, then barcode and item code. An
	 * empty details list prints nothing.
	 */
	@Override
	public void printDetails(PrinterInterface printer,
                             ArrayList<HashMap<String, String>> details, boolean printH, String strIP,int iCopy) {
		String j[] = strDtlTemplate.split("\n");
		for(int i=0;i<details.size();i++){
			processDtl(printer,details.get(i),j,printH,strIP);
		}
	}

	/**
	 * Maps GST summary rows from column-path keys to the placeholder names used in the GST
	 * template. Rows with no tax code are dropped, so the output can be shorter than the input.
	 * Taxable and tax amounts are formatted for display when they parse as numbers. Otherwise the
	 * raw text, possibly null, is kept.
	 */
	private ArrayList<HashMap<String,String>> convertToGstTemplateKey(ArrayList<HashMap<String,String>> gsts){
		ArrayList<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
		for(int i=0; i<gsts.size(); i++){
			HashMap<String,String> gst = gsts.get(i);

			if(gst.get(TaxGroupModel.CONTENT_URI+"/_tax_code")!=null){
				HashMap<String,String> temp_gst = new HashMap<String,String>();
				temp_gst.put("TAX_CODE", gst.get(TaxGroupModel.CONTENT_URI+"/_tax_code"));
				temp_gst.put("TAX_DESC", gst.get(TaxGroupModel.CONTENT_URI+"/_tax_description"));
				temp_gst.put("TAX_RATE", gst.get(TaxGroupModel.CONTENT_URI+"/_tax_rate"));
				try{
					temp_gst.put("TAXABLE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(gst.get(TaxGroupModel.CONTENT_URI+"/_taxable"))));
				}catch(Exception e){
					temp_gst.put("TAXABLE", gst.get(TaxGroupModel.CONTENT_URI+"/_taxable"));
				}
				try{
					temp_gst.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(gst.get(TaxGroupModel.CONTENT_URI+"/_tax_amt"))));
				}catch(Exception e){
					temp_gst.put("TAX_AMT", gst.get(TaxGroupModel.CONTENT_URI+"/_tax_amt"));
				}
				result.add(temp_gst);
			}
		}
		return result;
	}

	/**
	 * Builds one template map per credit-note line, in input order. Missing item, UOM, tax group
	 * and barcode codes print as a dash. The hdr argument is the header placeholder map, not the
	 * database row; this method writes HDR_DISC into it.
	 */
	private ArrayList<HashMap<String,String>> convertToDtlTemplateKey(ArrayList<HashMap<String, String>> details, HashMap<String, String>hdr){
		ArrayList<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
		for(int i=0; i<details.size(); i++){
			HashMap<String,String> detail = details.get(i);

			HashMap<String,String> temp_detail = new HashMap<String,String>();
			temp_detail.put("L", detail.get(RrCnDtlModel.CONTENT_URI+"/line_no"));

			String item_code = detail.get(ItemModel.CONTENT_URI+"/code");
			if(item_code==null){
				item_code = "-";
			}
			temp_detail.put("ITEM", item_code);

			temp_detail.put("DESC", detail.get(RrCnDtlModel.CONTENT_URI+"/description"));
			String str_batch_no=detail.get(RrCnDtlModel.CONTENT_URI+"/batch_no");
			if(str_batch_no!=null ){
				// A batch number is appended after a space. If the description is null, string
				// concatenation yields the text null before the batch.
				temp_detail.put("DESC", temp_detail.get("DESC")+" "+str_batch_no);
			}
			temp_detail.put("Q", detail.get(RrCnDtlModel.CONTENT_URI+"/qty"));

			String uom_code = detail.get(UomModel.CONTENT_URI+"/code");
			if(uom_code==null){
				uom_code = "-";
			}
			temp_detail.put("U", uom_code);


			try{
				temp_detail.put("PRICE", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(detail.get(RrCnDtlModel.CONTENT_URI+"/price"))));
			}catch(Exception e){
				temp_detail.put("PRICE", detail.get(RrCnDtlModel.CONTENT_URI+"/price"));
			}


			// Line discounts come from levels 1 to 4 and are joined with plus signs. Empty and
			// zero levels are skipped, and one percent sign is added at the end. For example,
			// levels 10, 0, 5 and empty give 10+5%. If no level is set, the result is an empty
			// string.
			String disc = "";
			String disc_01 = detail.get(RrCnDtlModel.CONTENT_URI+"/disc_percent_01");
			if(disc_01 != null && !disc_01.equals("") && !disc_01.equals("0")){
				disc=disc+disc_01;
			}
			String disc_02 = detail.get(RrCnDtlModel.CONTENT_URI+"/disc_percent_02");
			if(disc_02 != null && !disc_02.equals("") && !disc_02.equals("0")){
				if(!disc.equals(""))disc=disc+"+";
				disc=disc+disc_02;
			}
			String disc_03 = detail.get(RrCnDtlModel.CONTENT_URI+"/disc_percent_03");
			if(disc_03 != null && !disc_03.equals("") && !disc_03.equals("0")){
				if(!disc.equals(""))disc=disc+"+";
				disc=disc+disc_03;
			}
			// The value is read from disc_percent_04, whatever the variable name says.
			String disc_05 = detail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_04");
			if (disc_05 != null && !disc_05.equals("") && !disc_05.equals("0")) {
				if(!disc.equals(""))disc=disc+"+";
				disc = disc + disc_05;
			}
			if(!disc.equals("")){
				disc=disc+"%";
			}
			temp_detail.put("DISC", disc);

			// Levels 5 to 8 are joined the same way into a header discount string such as 3+2%.
			String hdrDisc="";
			String disc_hdr_01 = detail.get(RrCnDtlModel.CONTENT_URI+"/disc_percent_05");
			if(disc_hdr_01 != null && !disc_hdr_01.equals("") && !disc_hdr_01.equals("0")){
				hdrDisc=hdrDisc+disc_hdr_01;
			}
			String disc_hdr_02 = detail.get(RrCnDtlModel.CONTENT_URI+"/disc_percent_06");
			if(disc_hdr_02 != null && !disc_hdr_02.equals("") && !disc_hdr_02.equals("0")){
				if(!hdrDisc.equals(""))hdrDisc=hdrDisc+"+";
				hdrDisc=hdrDisc+disc_hdr_02;
			}
			String disc_hdr_03 = detail.get(RrCnDtlModel.CONTENT_URI+"/disc_percent_07");
			if(disc_hdr_03 != null && !disc_hdr_03.equals("") && !disc_hdr_03.equals("0")){
				if(!hdrDisc.equals(""))hdrDisc=hdrDisc+"+";
				hdrDisc=hdrDisc+disc_hdr_03;
			}

			String disc_hdr_05 = detail.get(RrCnDtlModel.CONTENT_URI + "/disc_percent_08");
			if (disc_hdr_05 != null && !disc_hdr_05.equals("") && !disc_hdr_05.equals("0")) {
				if(!hdrDisc.equals(""))hdrDisc=hdrDisc+"+";
				hdrDisc = hdrDisc + disc_hdr_05;
			}
			if(!hdrDisc.equals("")){
				hdrDisc=hdrDisc+"%";
			}
			// Only the first row that yields a non-empty string fixes HDR_DISC, because later rows
			// write only while it is still empty or null. With no detail rows, HDR_DISC is never
			// set.
			if(hdr.get("HDR_DISC")==null || hdr.get("HDR_DISC").equals("")){
				hdr.put("HDR_DISC", hdrDisc);
			}


			// The net line amount compounds every discount level on the amount left after the
			// earlier ones. For example, an order amount of 100 with levels 10 and 5 gives 10,
			// then (100 - 10) x 0.05 = 4.5, so 14.5 in total. The total passes through
			// saveCurrencyDecimalPlace and is parsed back before it is subtracted, so 85.50-style
			// display values follow. Any parse failure prints ERROR in place of the amount.
			try{
				double orderAmt=Double.parseDouble(detail.get(RrCnDtlModel.CONTENT_URI + "/order_local_amt"));
				double dtlTotalDiscount=0.00;
				for(int sq=1; sq<=MyApplication.MAX_DISC_LEVEL; sq++){
					// The key is built as disc_percent_0 plus the level number, so it matches the
					// two-digit column names only for levels 1 to 9.
					double discRate=MyApplication.getDiscRate(detail, RrCnDtlModel.CONTENT_URI + "/disc_percent_0" + sq);
					dtlTotalDiscount+=(orderAmt-dtlTotalDiscount) * (discRate/100);
				}
				String strDiscountedAmount=MyApplication.saveCurrencyDecimalPlace(dtlTotalDiscount);
				double discountedAmount=Double.parseDouble(strDiscountedAmount);
				temp_detail.put("ODRAMT", MyApplication.displayCurrencyDecimalPlace(orderAmt - discountedAmount));
			}catch(Exception e){
				temp_detail.put("ODRAMT", "ERROR");
			}

			try{
				// Tax and net amounts keep their raw stored text when it is not numeric, so a bad
				// value prints as stored rather than failing the row.
				temp_detail.put("TAXAMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(detail.get(RrCnDtlModel.CONTENT_URI+"/tax_local_amt"))));
			}catch(Exception e){
				temp_detail.put("TAXAMT", detail.get(RrCnDtlModel.CONTENT_URI+"/tax_local_amt"));
			}

			try{
				temp_detail.put("NETAMT", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(detail.get(RrCnDtlModel.CONTENT_URI+"/net_local_amt"))));
			}catch(Exception e){
				temp_detail.put("NETAMT", detail.get(RrCnDtlModel.CONTENT_URI+"/net_local_amt"));
			}

			String gst = detail.get(TaxGroupModel.CONTENT_URI+"/code");
			if(gst == null){
				gst = "-";
			}
			temp_detail.put("G", gst);

			String barcode = detail.get(ItemModel.CONTENT_URI+"/barcode");
			if(barcode == null){
				barcode = "-";
			}
			temp_detail.put("BARCODE", barcode);

			result.add(temp_detail);
		}

		return result;
	}

	/**
	 * Turns the joined header row into the map behind the header template's placeholders. Most
	 * optional customer and document fields are forced to empty strings when null or blank, so
	 * they print as blanks. Company fields are concatenated directly, so a missing part shows as
	 * the text null.
	 */
	private HashMap<String,String> convertToTemplateKey(HashMap<String,String> hdr){
		HashMap<String,String> template = new HashMap<String,String>();

		// The print timestamp is taken when the map is built, in the background task, not when the
		// note was saved.
		template.put("PRINTED_DATE","Printed: "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		template.put("COMPANY_NAME", hdr.get(CompanyModel.CONTENT_URI+"/company_name"));
		String strRegNo=hdr.get(CompanyModel.CONTENT_URI + "/registration_no");
		if (strRegNo!=null){
			// When a registration number exists, it replaces the plain company name with the name
			// followed by the number in parentheses.
			template.put("COMPANY_NAME", hdr.get(CompanyModel.CONTENT_URI + "/company_name")+"   ("+strRegNo+")");
		}
		String strCompanyRemark=hdr.get(CompanyModel.CONTENT_URI + "/remark");
		if (strCompanyRemark!=null){
			template.put("COMPANY_REMARK", strCompanyRemark);
		}
		template.put("GST_REG_NO", "GST NO.: "+hdr.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
		template.put("COMPANY_ADDRESS_LINE_01", hdr.get(CompanyModel.CONTENT_URI+"/address_01")+" "+hdr.get(CompanyModel.CONTENT_URI+"/address_02"));
		template.put("COMPANY_ADDRESS_LINE_02", hdr.get(CompanyModel.CONTENT_URI+"/address_03")+" "+hdr.get(CompanyModel.CONTENT_URI+"/address_04"));
		// Phone and fax parts are appended only when non-empty. For example, phone 1 of 123, phone
		// 2 of 456 and fax 1 of 789 give Tel.: 123/456  Fax : 789. If only phone 2 is set, the
		// result starts Tel.: /456.
		String companyTel="Tel.: ";
		String companyTel01=hdr.get(CompanyModel.CONTENT_URI+"/phone_01");
		if (companyTel01!=null && !companyTel01.equals("")){
			companyTel="Tel.: "+companyTel01;
		}
		String companyTel02=hdr.get(CompanyModel.CONTENT_URI+"/phone_02");
		if (companyTel02!=null && !companyTel02.equals("")){
			companyTel=companyTel+"/"+companyTel02;
		}
		String companyFax01=hdr.get(CompanyModel.CONTENT_URI+"/fax_01");
		if (companyFax01!=null && !companyFax01.equals("")){
			companyTel=companyTel+"  Fax : "+companyFax01;
		}
		String companyFax02=hdr.get(CompanyModel.CONTENT_URI+"/fax_02");
		if (companyFax02!=null && !companyFax02.equals("")){
			companyTel=companyTel+"/"+companyFax02;
		}
		template.put("COMPANY_TEL", companyTel);

		template.put("CUST_NAME", hdr.get(CustomerModel.CONTENT_URI+"/company_name"));
		template.put("CUST_NAME_1", hdr.get(CustomerModel.CONTENT_URI+"/company_name_01"));

		String custRefCode=hdr.get(CustomerModel.CONTENT_URI+"/ref_code");
		if (custRefCode!=null && !custRefCode.equals("")){
			template.put("CUST_REF", custRefCode);
		}else{
			template.put("CUST_REF", "");
		}
		template.put("CUST_GST_NO", hdr.get(CustomerModel.CONTENT_URI + "/gst_reg_no"));

		String address01=hdr.get(RrCnHdrModel.CONTENT_URI+"/bill_address_01");
		if (address01!=null && !address01.equals("")){
			template.put("CUST_ADDRESS_01", address01);
		}else{
			template.put("CUST_ADDRESS_01", "");
		}
		String address02=hdr.get(RrCnHdrModel.CONTENT_URI+"/bill_address_02");
		if (address02!=null && !address02.equals("")){
			template.put("CUST_ADDRESS_02", address02);
		}else{
			template.put("CUST_ADDRESS_02", "");
		}
		String address03=hdr.get(RrCnHdrModel.CONTENT_URI+"/bill_address_03");
		if (address03!=null && !address03.equals("")){
			template.put("CUST_ADDRESS_03", address03);
		}else{
			template.put("CUST_ADDRESS_03", "");
		}
		String address04=hdr.get(RrCnHdrModel.CONTENT_URI+"/bill_address_04");
		if (address04!=null && !address04.equals("")){
			// The fourth bill address line is appended to the third, so every address block fits
			// in three template lines.
			template.put("CUST_ADDRESS_03", template.get("CUST_ADDRESS_03") + " "+ address04);
		}

		String delAddress01=hdr.get(RrCnHdrModel.CONTENT_URI+"/del_address_01");
		if (delAddress01!=null && !delAddress01.equals("")){
			template.put("CUST_DEL_ADD_01", delAddress01);
		}else{
			template.put("CUST_DEL_ADD_01", "");
		}
		String delAddress02=hdr.get(RrCnHdrModel.CONTENT_URI + "/del_address_02");
		if (delAddress02!=null && !delAddress02.equals("")){
			template.put("CUST_DEL_ADD_02", delAddress02);
		}else{
			template.put("CUST_DEL_ADD_02", "");
		}
		String delAddress03=hdr.get(RrCnHdrModel.CONTENT_URI+"/del_address_03");
		if (delAddress03!=null && !delAddress03.equals("")){
			template.put("CUST_DEL_ADD_03", delAddress03);
		}else{
			template.put("CUST_DEL_ADD_03", "");
		}
		String delAddress04=hdr.get(RrCnHdrModel.CONTENT_URI+"/del_address_04");
		if (delAddress04!=null && !delAddress04.equals("")){
			template.put("CUST_DEL_ADD_03", template.get("CUST_DEL_ADD_03")+" "+delAddress04);
		}

		// This check cannot hit null, because CUST_DEL_ADD_01 was always written above as a value
		// or an empty string. A blank first delivery line makes the combined block fall back to
		// the billing address.
		if (template.get("CUST_DEL_ADD_01").length()==0) {
			template.put("CUST_DEL_BILL_ADD_01", template.get("CUST_ADDRESS_01"));
			template.put("CUST_DEL_BILL_ADD_02", template.get("CUST_ADDRESS_02"));
			template.put("CUST_DEL_BILL_ADD_03", template.get("CUST_ADDRESS_03"));
			template.put("CUST_DEL_BILL_ADD_04", template.get("CUST_ADDRESS_04"));
		}else{
			template.put("CUST_DEL_BILL_ADD_01", template.get("CUST_DEL_ADD_01"));
			template.put("CUST_DEL_BILL_ADD_02", template.get("CUST_DEL_ADD_02"));
			template.put("CUST_DEL_BILL_ADD_03", template.get("CUST_DEL_ADD_03"));
			template.put("CUST_DEL_BILL_ADD_04", template.get("CUST_DEL_ADD_04"));
		}

		template.put("DOC_CODE", hdr.get(RrCnHdrModel.CONTENT_URI+"/cn_code"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Parsing and reformatting with the same pattern trims any trailing text, such as a
			// time part, because parse(String) stops after the pattern. A null or unparseable
			// value falls back to the raw stored text.
			template.put("DOC_DATE", sdf.format(sdf.parse(hdr.get(RrCnHdrModel.CONTENT_URI+"/doc_date"))));
		} catch (Exception e) {
			template.put("DOC_DATE", hdr.get(RrCnHdrModel.CONTENT_URI+"/doc_date"));
		}
		// This line throws if MyApplication.USERNAME is null, and the whole map build fails with
		// it.
		template.put("USERNAME", MyApplication.USERNAME.toUpperCase());
		template.put("DOC_REF", hdr.get(RrCnHdrModel.CONTENT_URI+"/ref_code"));

		String billAttention=hdr.get(RrCnHdrModel.CONTENT_URI + "/bill_attention");
		if (billAttention!=null && !billAttention.equals("")){
			template.put("ATTN", billAttention);
		}else{
			template.put("ATTN", "");
		}
		String billPhone1=hdr.get(RrCnHdrModel.CONTENT_URI+"/bill_phone_01");
		if (billPhone1!=null && !billPhone1.equals("")){
			template.put("TEL", billPhone1);
		}else{
			template.put("TEL", "");
		}
		String billFax1=hdr.get(RrCnHdrModel.CONTENT_URI + "/bill_fax_01");
		if (billFax1!=null && !billFax1.equals("")){
			template.put("FAX", billFax1);
		}else{
			template.put("FAX", "");
		}
		String delAttention=hdr.get(RrCnHdrModel.CONTENT_URI + "/del_attention");
		if (delAttention!=null && !delAttention.equals("")){
			template.put("DEL_ATTN", delAttention);
		}else{
			template.put("DEL_ATTN", "");
		}
		String delPhone1=hdr.get(RrCnHdrModel.CONTENT_URI+"/del_phone_01");
		if (delPhone1!=null && !delPhone1.equals("")){
			template.put("DEL_TEL", delPhone1);
		}else{
			template.put("DEL_TEL", "");
		}
		String delFax1=hdr.get(RrCnHdrModel.CONTENT_URI + "/del_fax_01");
		if (delFax1!=null && !delFax1.equals("")){
			template.put("DEL_FAX", delFax1);
		}else{
			template.put("DEL_FAX", "");
		}

		template.put("CUST_CODE", hdr.get(CustomerModel.CONTENT_URI+"/code"));

		// The amounts are set in sequence inside one try block. A parse failure stops the sequence
		// at that point, so every later key stays absent. For example, a missing discount amount
		// leaves SUB_TOTAL set but not DISC_AMT, NET_AMT, TAX_AMT or TTL_AMT. CURRENCY_IN_WORD and
		// TTL_AMT both come from the stored net amount.
		try{
			double dblNetAmt=Double.parseDouble(hdr.get(RrCnHdrModel.CONTENT_URI+"/net_local_amt"));
			template.put("CURRENCY_IN_WORD", new NumberToWords().convertNumber(dblNetAmt).toUpperCase());
			template.put("REMARK_01", hdr.get(RrCnHdrModel.CONTENT_URI + "/remark_01")+" "+hdr.get(RrCnHdrModel.CONTENT_URI+"/remark_02"));

			double dblSubTotal=Double.parseDouble(hdr.get(RrCnHdrModel.CONTENT_URI+"/order_local_amt"));
			template.put("SUB_TOTAL", MyApplication.displayCurrencyDecimalPlace(dblSubTotal));

			double dblDiscount=Double.parseDouble(hdr.get(RrCnHdrModel.CONTENT_URI+"/disc_local_amt"));
			template.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(dblDiscount));

			// NET_AMT is recomputed as subtotal minus discount, for example 100.00 - 14.50 =
			// 85.50, rather than read from a stored column.
			double dblNet=dblSubTotal-dblDiscount;
			template.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(dblNet));

			double dblTax=Double.parseDouble(hdr.get(RrCnHdrModel.CONTENT_URI+"/tax_local_amt"));
			template.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(dblTax));

			double dblTotal=Double.parseDouble(hdr.get(RrCnHdrModel.CONTENT_URI+"/net_local_amt"));
			template.put("TTL_AMT", MyApplication.displayCurrencyDecimalPlace(dblTotal));

		}catch(Exception e){
			e.printStackTrace();
		}


		String status=hdr.get(RrCnHdrModel.CONTENT_URI + "/status");
		// Only status 1 marks the note VOID. Every other value, including null, prints blank.
		if (status!=null && status.equals("1"))
			template.put("STATUS", "VOID");
		else
			template.put("STATUS", "");

		template.put("C",hdr.get(CurrencyModel.CONTENT_URI + "/code"));

		return template;
	}

	/**
	 * Runs one print. onPreExecute builds the templates on the UI thread, doInBackground loads
	 * data and prints, and onPostExecute reports a failure.
	 */
	private class PrintTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute. It is shown as not cancelable,
		 * so the user waits for the task to finish.
		 */
		private ProgressDialog progressDialog;

		/**
		 * The templates are rebuilt on every print, in this order: wide defaults, then the 80mm
		 * defaults when that paper width is chosen, then stored settings. Changing the order would
		 * let defaults overwrite configured templates.
		 */
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(PrintVanCNActivity.this, null, "Printing, please wait...", false, false);
			StringBuilder s = new StringBuilder();
			// Placeholder names inside braces and brackets must match the keys made by
			// convertToTemplateKey; HDR_DISC is the one exception, added by
			// convertToDtlTemplateKey. Renaming a key needs the same change in both places.
			s.append("<#START_CENTER#>");s.append("\n");
			s.append("<#CPI10#>");s.append("\n");
			s.append("<#START_BOLD#>");s.append("\n");
			s.append("{COMPANY_NAME                                                                  }");s.append("\n");
			s.append("<#END_BOLD#>");s.append("\n");
			s.append("{GST_REG_NO                                                                    }");s.append("\n");
			s.append("{COMPANY_ADDRESS_LINE_01                                                       }");s.append("\n");
			s.append("{COMPANY_ADDRESS_LINE_02                                                       }");s.append("\n");

			s.append("<#CPI15#>");s.append("\n");
			s.append("{COMPANY_TEL                                                                   }");s.append("\n");
			s.append("<#END_CENTER#>");s.append("\n");

			s.append("<#START_BOLD#>");s.append("\n");
			s.append("<#CPI10#>");s.append("\n");
			s.append("{CUST_NAME                                  }                   CREDIT NOTE     ");s.append("\n");
			s.append("<#END_BOLD#>");s.append("\n");

			s.append("Bill To:                     Ship To:                                 {STATUS  }");s.append("\n");
			s.append("{CUST_ADDRESS_01           } {CUST_DEL_ADD_01           }  NO.      : {DOC_CODE}");s.append("\n");
			s.append("{CUST_ADDRESS_02           } {CUST_DEL_ADD_02           }  DATE     : {DOC_DATE}");s.append("\n");
			s.append("{CUST_ADDRESS_03           } {CUST_DEL_ADD_03           }                       ");s.append("\n");
			s.append("ATTN.:{ATTN                } ATTN.:{DEL_ATTN            }  PAGE     : [CP]/{TP} ");s.append("\n");
			s.append("TEL. :{TEL                 } TEL. :{DEL_TEL             }  SALESMAN : {USERNAME}");s.append("\n");
			s.append("FAX  :{FAX                 } FAX  :{DEL_FAX             }  PO NO.   : {DOC_REF }");s.append("\n");
			s.append("A/C NO.: {CUST_CODE        } GST  :{CUST_GST_NO     }                           ");s.append("\n");

			s.append("<#LINE_FEED#>");s.append("\n");
			s.append("<#LINE_FEED#>");s.append("\n");

			s.append("<#START_BOLD#>");s.append("\n");
			s.append("#  ITEM   DESCRIPTION                QTY      PRICE   DISC  TAX AMT  NET AMT GST");s.append("\n");
			s.append("<#END_BOLD#>");s.append("\n");
			
			s.append("<#DETAILS_SECTION#>");s.append("\n");

			s.append("<#LINE_FEED#>");s.append("\n");
			s.append("<#LINE_FEED#>");s.append("\n");
			s.append("Ringgit Malaysia : {CURRENCY_IN_WORD                                           }");s.append("\n");
			s.append("Remarks: {REMARK_01                         }     SUB TOTAL         [SUB_TOTAL] ");s.append("\n");
			s.append("                                                  DISC. {HDR_DISC  }[DISC_AMT ] ");s.append("\n");		
			s.append("                                                  NET(Exc.GST)      [NET_AMT  ] ");s.append("\n");
			s.append("                                                  GST TAX           [TAX_AMT  ] ");s.append("\n");
			s.append("                                                  TOTAL(Inc.GST){C} [TTL_AMT  ] ");s.append("\n");

			s.append("<#LINE_FEED#>");s.append("\n");

			s.append("<#CPI15#>");s.append("\n");
			s.append("GST SUMMARY                           RATE         AMOUNT       TAX                         ");s.append("\n");
			s.append("<#LINE_FEED#>");s.append("\n");
			s.append("<#GST_SECTION#>");s.append("\n");

			s.append("<#LINE_FEED#>");s.append("\n");
			s.append("<#LINE_FEED#>");s.append("\n");
			s.append("<#CPI10#>");s.append("\n");
			s.append("<#LINE_FEED#>");s.append("\n");
			s.append("<#LINE_FEED#>");s.append("\n");
			s.append("<#LINE_FEED#>");s.append("\n");
			s.append("       _________________________________         ______________________         ");s.append("\n");
			s.append("       RECEIVED BY(COMPANY STAMP & SIGN)         AUTHORISED SIGNATURE(S)");s.append("\n");
			s.append("<#LINE_FEED#>");s.append("\n");

			s.append("<#CPI15#>");s.append("\n");
			s.append("{PRINTED_DATE}");s.append("\n");
			s.append("<#CPI10#>");s.append("\n");

			s.append("<#END_FORM#>");

			strHeaderTemplate=s.toString();
			StringBuilder d = new StringBuilder();
			// The detail placeholders L, ITEM, DESC, Q, U, PRICE, DISC, TAXAMT, NETAMT and G are
			// the keys built in convertToDtlTemplateKey.
			d.append("{L}{ITEM} {DESC                    } {Q}{U} [PRICE] {DISC} [TAXAMT] [NETAMT] {G}");d.append("\n");
			strDtlTemplate=d.toString();
			StringBuilder g = new StringBuilder();
			// These GST placeholders match the keys built in convertToGstTemplateKey.
			g.append("{TAX_DESC                           } {TAX_RATE}   {TAXABLE}    {TAX_AMT}");g.append("\n");
			strGstTemplate=g.toString();
			// This default line limit applies to both layouts unless the VAN_CN_DTL_LINE setting
			// replaces it.
			iDetailMaxLine=30;
			// The narrow layout is chosen only on an exact match with 80mm. Any other width keeps
			// the wide templates above.
			if(getPaperWidth().equals("80mm")){
				StringBuilder h = new StringBuilder();
				h.append("[COPIES                                        ]");h.append("\n");
				h.append("<#START_CENTER#>");h.append("\n");
				h.append("<#CPI10#>");h.append("\n");
				h.append("<#START_BOLD#>");h.append("\n");
				h.append("{COMPANY_NAME                                  }");h.append("\n");
				h.append("<#END_BOLD#>");h.append("\n");
				h.append("{GST_REG_NO                                    }");h.append("\n");
				h.append("{COMPANY_ADDRESS_LINE_01                       }");h.append("\n");
				h.append("{COMPANY_ADDRESS_LINE_02                       }");h.append("\n");
				h.append("<#CPI15#>");h.append("\n");
				h.append("{COMPANY_TEL                                   }");h.append("\n");
				h.append("<#END_CENTER#>");h.append("\n");

				h.append("<#START_BOLD#>");h.append("\n");
				h.append("<#CPI10#>");h.append("\n");
				h.append("                                    CREDIT NOTE ");h.append("\n");
				h.append("{CUST_NAME                                     }");h.append("\n");
				h.append("<#END_BOLD#>");h.append("\n");
				h.append("Delivery address :                              ");h.append("\n");
				h.append("<#START_BOLD#>");h.append("\n");
				// The narrow layout prints the combined delivery-or-billing block, chosen in
				// convertToTemplateKey, instead of separate bill and ship columns.
				h.append("{CUST_DEL_BILL_ADD_01                          }");h.append("\n");
				h.append("{CUST_DEL_BILL_ADD_02                          }");h.append("\n");
				h.append("{CUST_DEL_BILL_ADD_03                          }");h.append("\n");
				h.append("<#END_BOLD#>");h.append("\n");
				h.append("<#LINE_FEED#>");h.append("\n");
				h.append("                                      {STATUS  }");h.append("\n");
				h.append("GST NO : {CUST_GST_NO                          }");h.append("\n");
				h.append("A/C NO : {CUST_CODE                            }");h.append("\n");
				h.append("NO.    : {DOC_CODE   }  DATE : {DOC_DATE       }");h.append("\n");
				h.append("<#START_UNDERLINE#>");h.append("\n");
				h.append("PO NO. : {DOC_REF    }  AGENT: {USERNAME       }");h.append("\n");
				h.append("<#START_BOLD#>");h.append("\n");
				h.append("DESCRIPTION       QTY UOM  PRICE  DISC  INC.GST ");h.append("\n");
				h.append("<#END_BOLD#>");h.append("\n");
				h.append("<#END_UNDERLINE#>");h.append("\n");
				h.append("<#DETAILS_SECTION#>");h.append("\n");
				h.append("<#LINE_FEED#>");h.append("\n");
				h.append("<#LINE_FEED#>");h.append("\n");
				h.append("{CURRENCY_IN_WORD                              }");h.append("\n");
				h.append("Remarks: {REMARK_01                            }");h.append("\n");
				h.append("                  SUB TOTAL         [SUB_TOTAL] ");h.append("\n");
				h.append("                  DISC. {HDR_DISC  }[DISC_AMT ] ");h.append("\n");
				h.append("                  NET(Exc.GST)      [NET_AMT  ] ");h.append("\n");
				h.append("                  GST TAX           [TAX_AMT  ] ");h.append("\n");
				h.append("<#START_UNDERLINE#>");h.append("\n");
				h.append("                  TOTAL(Inc.GST){C} [TTL_AMT  ] ");h.append("\n");
				h.append("<#END_UNDERLINE#>");h.append("\n");

				h.append("<#CPI15#>");h.append("\n");

				h.append("   AUTHORISED                                                           ");h.append("\n");
				h.append("   SIGNATURE(S)                                                         ");h.append("\n");

				h.append("                   GST SUMMARY              RATE      AMOUNT   TAX      ");h.append("\n");
				h.append("<#LINE_FEED#>");h.append("\n");

				h.append("<#GST_SECTION#>");h.append("\n");

				h.append("<#LINE_FEED#>");h.append("\n");
				h.append("<#LINE_FEED#>");h.append("\n");
				h.append("<#LINE_FEED#>");h.append("\n");
				h.append("<#LINE_FEED#>");h.append("\n");
				h.append("<#LINE_FEED#>");h.append("\n");
				h.append("________________________________________________________________________");h.append("\n");
				h.append("                   RECEIVED BY(COMPANY STAMP & SIGN)                    ");h.append("\n");
				h.append("                   {PRINTED_DATE                   }                    ");h.append("\n");
				h.append("<#CPI10#>");h.append("\n");
				h.append("<#END_FORM#>");
				strHeaderTemplate=h.toString();
				StringBuilder i = new StringBuilder();
				// Each row on 80mm paper takes two template lines, and printDetails prints both
				// for every row.
				i.append("{DESC           } {Q }{U }[PRICE] {DISC}[NETAMT]");i.append("\n");
				i.append("{BARCODE        } {ITEM                        }");i.append("\n");
				strDtlTemplate=i.toString();
				strGstTemplate="                   {TAX_DESC              } {TAX_RATE}{TAXABLE}{TAX_AMT}\n";
			}
			// settings stored for the selected division override the built-in templates
			updatePrintTemplate();

		}
		/**
		 * Loads the header first, because the detail conversion writes HDR_DISC into the header
		 * map, and that map is the one passed to the printer. Only the first parameter is used.
		 * The printed count is increased only when executePrintCommands reports success, so a
		 * failed print leaves the count unchanged.
		 */
		@Override
		protected Boolean doInBackground(String... params) {

			VanDb db=new VanDb(PrintVanCNActivity.this);
			if (params.length>0){
				HashMap<String,String> hdr = db.loadRrCnHdrByHdrId(PrintVanCNActivity.this, params[0]);
				HashMap<String, String> headValues = convertToTemplateKey(hdr);

				ArrayList<HashMap<String, String>> details = db.loadRrCnDtlByHdrId(PrintVanCNActivity.this, params[0]);
				ArrayList<HashMap<String, String>> detailsValues = convertToDtlTemplateKey(details,headValues);

				ArrayList<HashMap<String, String>> GstSummary=db.getVanCNGstSummary(PrintVanCNActivity.this,params[0]);
				ArrayList<HashMap<String, String>> GstValues=convertToGstTemplateKey(GstSummary);

				// IP and port are read from the fields at print time. Edits made after pressing
				// Edit therefore apply without being saved.
				EditText txtPrinterIp = (EditText) findViewById(R.id.txt_printer_ip);
				EditText txtPrinterPort = (EditText) findViewById(R.id.txt_printer_port);
				// Only the 80mm layout keeps the inherited copy count. Every other width forces a
				// single copy.
				if(!getPaperWidth().equals("80mm"))
					mDocumentCopies=1;
				boolean blnStatus=executePrintCommands(strHeaderTemplate, headValues, detailsValues, GstValues, txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString(), mDocumentCopies);
				if (blnStatus) {
					db.increaseCNIsPrinted(PrintVanCNActivity.this, params[0]);
					return true;
				}
				else
					return false;
			}else{
				return false;
			}
		}


		/**
		 * Dismisses the progress dialog only while the activity is not destroyed, since a dialog
		 * whose window is gone cannot be dismissed. A false result shows the printer error alert.
		 */
		@Override
		protected void onPostExecute(final Boolean bool) {
			if (progressDialog != null && progressDialog.isShowing() && !isDestroyed())
				progressDialog.dismiss();
			// Skips other UI work when the activity is already closing.
			if (isFinishing())
				return;

			if (!bool)
				MyApplication.showAlertDialog(PrintVanCNActivity.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));

		}
	}
}
