/*
 * Prints an official receipt for one debtor payment header, whose id comes in through the intent
 * extras, using the inherited printer routines. The Print button starts a PrintTask. On the UI
 * thread it loads built-in header and detail templates, switches to the narrower pair for 80mm
 * paper, then lets van-sales settings for the selected division replace them. In the background it
 * loads the header row, maps its columns to template keys plus one detail row, and passes both to
 * executePrintCommands with the IP and port on screen. A successful print raises the header's
 * printed count, so later prints of the same payment show REPRINT.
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
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.NumberToWords;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Inherits the template fields, printer settings and print routines it fills and calls; the only
 * state of its own is the payment header id.
 */
public class PrintCollectionActivity extends PrinterHelper {
	
	/**
	 * Stays empty when the activity starts with no extras; with extras but no such key,
	 * Bundle.getString sets it to null. Either value is passed to the test and print tasks as
	 * given.
	 */
	String debtorPaymentHdrId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.print_view);
	    
	    // Runs after setContentView so the layout exists; hookUIListeners comes later and copies
	    // the inherited printer IP and port into the text fields.
	    super.initInfo(savedInstanceState);
	    
	    Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	debtorPaymentHdrId = extras.getString("debtorPaymentHdrId");
        }
	    
	    hookUIListeners();
	}
	
	private void updatePrintTemplate(){
		try {
			// Settings are loaded fresh for each print, and all keys are looked up in this one map
			// after the division adjustment.
			Map<String, String> settings = new SspDb(this).loadAllVanSalesSettings();
			String tempString = "VAN_COL_HDR_TEMPLATE";
			if (!getPaperWidth().isEmpty()) {
				// The paper width is spliced into the key, so width "80mm" turns
				// VAN_COL_HDR_TEMPLATE into VAN_COL_HDR_80mm; an empty width keeps the plain key.
				tempString = tempString.replace("TEMPLATE", getPaperWidth());
			}
			updateToVanSalesDivisionSetting(settings,tempString, MyApplication.SELECTED_DIVISION);
			// A missing setting leaves the built-in header chosen in onPreExecute in place.
			if (settings.get(tempString) != null) {
				strHeaderTemplate = settings.get(tempString);
				
				// Removes two-character backslash-n sequences stored as text, then turns each CRLF
				// pair into a single LF, because the template is later split on LF.
				strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
				strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
			}
			
			tempString = "VAN_COL_DTL_TEMPLATE";
			if (!getPaperWidth().isEmpty()) {
				tempString = tempString.replace("TEMPLATE", getPaperWidth());
			}
			updateToVanSalesDivisionSetting(settings,tempString, MyApplication.SELECTED_DIVISION);
			if (settings.get(tempString ) != null) {
				strDtlTemplate = settings.get(tempString);
				
				strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
				strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
			}
			
			// The line-count key has no width variant and is looked up as is.
			tempString = "VAN_COL_DTL_LINE";
			updateToVanSalesDivisionSetting(settings,tempString, MyApplication.SELECTED_DIVISION);
			if (settings.get(tempString) != null) {
				// A non-numeric value throws here and is caught below; the header and detail
				// templates already replaced stay replaced, and only the line limit keeps its
				// built-in 30.
				iDetailMaxLine = Integer.parseInt(settings.get(tempString));
			}
		}catch (Exception e) {
			// keep the built-in templates when the settings cannot be applied
		}
		
	}
	
	/**
	 * Fills the printer fields and wires the four buttons; it must run after setContentView
	 * because every view is looked up by id.
	 */
	private void hookUIListeners(){
		EditText printer_ip 	= (EditText) findViewById(R.id.txt_printer_ip);
		EditText printer_port 	= (EditText) findViewById(R.id.txt_printer_port);
		
		// The IP and port fields are null-checked but the buttons are not, so the layout has to
		// contain all four buttons.
		if (printer_ip != null) {
			printer_ip.setText(strPrinterIp);
		}
		if (printer_port != null) {
			printer_port.setText(strPrinterPort);
		}
		
		Button btnTest = (Button) this.findViewById(R.id.btnTestConnection);
		btnTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The test print receives the same header id as a real print.
				testPrint(debtorPaymentHdrId);	
			}
	   });
		
		
		final Button btnPrint = (Button) findViewById(R.id.btnPrint);
		btnPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disables Print for 5 seconds to block double taps. The timer re-enables it
				// whether or not the task has finished, so a slow print can still be queued twice.
				btnPrint.setEnabled(false);
		
				Handler handler = new Handler();
		        handler.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	btnPrint.setEnabled(true); 
		            }
		        }, 5000);
				
				// Each tap runs a new task; AsyncTask instances cannot be executed twice.
				new PrintTask().execute(debtorPaymentHdrId);	
			}
	   });
		
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel is the only way out of this screen because back is ignored; it asks for
				// confirmation before finishing.
				AlertDialog alertDialog = new AlertDialog.Builder(PrintCollectionActivity.this)
				 .setIcon(android.R.drawable.ic_dialog_alert)
				 .setTitle(getText(R.string.Quit))
				 .setMessage(getText(R.string.Are_you_sure_exit))
				 .setPositiveButton(getText(R.string.Yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					 }
				  })
				  .setNegativeButton(getText(R.string.No), null)
				  .create();
				  alertDialog.show();
			}
	   });
		
		Button btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After confirmation, unlocks the IP, port and printer-type controls so another
				// printer can be chosen; doInBackground reads the fields at print time, so the
				// changes apply to the next print.
				AlertDialog alertDialog = new AlertDialog.Builder(PrintCollectionActivity.this)
				 .setIcon(android.R.drawable.ic_dialog_alert)
				 .setTitle(getText(R.string.enable_print_title))
				 .setMessage(getText(R.string.enable_print_message))
				 .setPositiveButton(getText(R.string.Yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText printer_ip 	= (EditText) findViewById(R.id.txt_printer_ip);
						EditText printer_port 	= (EditText) findViewById(R.id.txt_printer_port);
						Spinner spinner			= (Spinner) findViewById(R.id.spinnerPrinterType);
						printer_ip.setEnabled(true);
						printer_port.setEnabled(true);
						spinner.setEnabled(true);
						spinner.setClickable(true);
					 }
				  })
				  .setNegativeButton(getText(R.string.No), null)
				  .create();
				  alertDialog.show();
			}
	   });
	}//hookUIListeners
	
	@Override
	public void printDetails(PrinterInterface p, ArrayList<HashMap<String, String>> detailList,  boolean hasRest, String docCode, int docType){
	    // The detail template is cut into lines once and reused for each row. The collection
	    // detail template is a single line ending in a newline, so split gives one element.
	    String[] details = strDtlTemplate.split("\n");
	    
	    // Each row is printed with the same line set; this screen always builds exactly one row.
	    for (int i = 0; i < detailList.size() ; i++) {
	       	processDtl(p, detailList.get(i), details, hasRest, docCode);
	   	}
	}//	printDetails
	
	/**
	 * Left empty so the back key does nothing and the user has to leave through Cancel.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Turns header columns, keyed by model content URI plus column name, into the placeholder
	 * names used in the templates. Some keys are written only when their source is present, and
	 * others fall back to an empty string.
	 */
	private HashMap<String, String> convertToTemplateKey(HashMap<String, String> hdr) {
		HashMap<String, String> result = new HashMap<String, String>();
		
		String tempString = "";
		
		// "HH" is a 24-hour clock.
		SimpleDateFormat _fmtDateTime  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		//PRINT DATE
		result.put("PRINTED_DATE", "Printed: "+_fmtDateTime.format(new Date()));
		
		//############################## Company Info ##############################//
		//COMPANY NAME
		result.put("COMPANY_NAME", hdr.get(CompanyModel.CONTENT_URI + "/company_name"));
		
		//COMPANY_NAME_01
		result.put("COMPANY_NAME_01", hdr.get(CompanyModel.CONTENT_URI + "/company_name_01"));
		
		// With a registration number, COMPANY_NAME is rewritten; name "N" and number "R" give "N
		// (R)".
		tempString = hdr.get(CompanyModel.CONTENT_URI + "/registration_no");
		if (tempString != null) {
			result.put("COMPANY_NAME",hdr.get(CompanyModel.CONTENT_URI + "/company_name")  + "   ("+ tempString +")");
		}
		

		//COMPANY REMARK
		tempString = hdr.get(CompanyModel.CONTENT_URI + "/remark");
		if (tempString != null) {
			result.put("COMPANY_REMARK", tempString);
		}
		
		//COMPANY GST
		result.put("GST_REG_NO", "GST NO.: "+ hdr.get(CompanyModel.CONTENT_URI + "/gst_reg_no"));
		
		//COMPANY Address
		result.put("COMPANY_ADDRESS_LINE_01", hdr.get(CompanyModel.CONTENT_URI + "/address_01") + " " +	hdr.get(CompanyModel.CONTENT_URI + "/address_02")); 
		// Only address_04 is replaced with an empty string when null; the other address parts are
		// concatenated as they come.
		result.put("COMPANY_ADDRESS_LINE_02", hdr.get(CompanyModel.CONTENT_URI + "/address_03") + " " +	(hdr.get(CompanyModel.CONTENT_URI + "/address_04") != null ? hdr.get(CompanyModel.CONTENT_URI + "/address_04") : "")); 
		
		//COMPANY phone/fax
		tempString = "Tel.: ";
		// Parts are appended only when non-empty. Phones "1" and "2" with fax "3" give "Tel.: 1/2
		// Fax : 3"; an empty first phone with a second phone "2" gives "Tel.: /2".
		String temp =hdr.get(CompanyModel.CONTENT_URI + "/phone_01");	
		if (temp != null && !temp.equals("")) {
			tempString += temp;
		}
		temp =hdr.get(CompanyModel.CONTENT_URI + "/phone_02");	
		if (temp != null && !temp.equals("")) {
			tempString += "/"+temp;
		}
		temp =hdr.get(CompanyModel.CONTENT_URI + "/fax_01");	
		if (temp != null && !temp.equals("")) {
			tempString += "  Fax : "+temp;
		}
		temp =hdr.get(CompanyModel.CONTENT_URI + "/fax_02");	
		if (temp != null && !temp.equals("")) {
			tempString += "/"+temp;
		}
		result.put("COMPANY_TEL", tempString); 
		
		//############################## DEBTOR INFO ##############################//
		//CUSTOMER NAME
		result.put("CUST_NAME", hdr.get(CustomerModel.CONTENT_URI + "/company_name"));
		
		//CUST_REF
		temp = hdr.get(CustomerModel.CONTENT_URI + "/ref_code");
		if (temp != null && !temp.equals("")) {
			result.put("CUST_REF", temp);
		}
		else {
			result.put("CUST_REF", "");
		}
		
		//CUSTOMER GST
		result.put("CUST_GST_NO", hdr.get(CustomerModel.CONTENT_URI + "/gst_reg_no"));
				
		//############################## DOCUMENT INFO ##############################//
		//Document Code
		result.put("DOC_CODE", hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_code"));
		
		//Document date
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Parsing and then formatting with the same pattern cuts off any trailing time part. A
			// null or unparseable value throws, and the raw value is stored instead.
			result.put("DATE", sdf1.format(sdf1.parse(hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date"))));
		}
		catch(Exception e) {
			result.put("DATE", hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date"));
		}
		
		// The salesman code is the logged-in user name in upper case, not a value from the payment
		// header.
		result.put("S_CODE", MyApplication.USERNAME.toUpperCase());
		tempString = hdr.get(UserProfilesModel.CONTENT_URI + "/phone");	
		if (tempString != null && !tempString.equals("")) {
			result.put("S_PHONE", tempString);
		}
		else { result.put("S_PHONE", ""); }
		
		// Firstname "A" and lastname "B" give S_NAME "A B"; with no first name, S_NAME becomes "
		// B", with a leading space.
		tempString = hdr.get(UserProfilesModel.CONTENT_URI + "/firstname");	
		if (tempString != null && !tempString.equals("")) {
			result.put("S_NAME", tempString);
			result.put("F_NAME", tempString);
		}
		else { result.put("S_NAME", ""); result.put("F_NAME", ""); }
		
		tempString = hdr.get(UserProfilesModel.CONTENT_URI + "/lastname");
		if (tempString != null && !tempString.equals("")) {
			result.put("S_NAME", result.get("S_NAME") +" "+ tempString);
			result.put("L_NAME", tempString);
		}
		else { result.put("L_NAME", ""); }
		
		tempString = hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/ref_no_01");
		if (tempString != null && !tempString.equals("")) {
			result.put("REF_1", tempString);
		}
		else { result.put("REF_1", ""); }
		
		tempString = hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/ref_no_02");
		if (tempString != null && !tempString.equals("")) {
			result.put("REF_2", tempString);
		}
		else { result.put("REF_2", ""); }
		
		// REMARK keeps the bare remark, while 1REMARK below starts from the same value and then
		// collects the invoice and credit note references.
		tempString = hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/remark");
		if (tempString != null && !tempString.equals("")) {
			result.put("REMARK", tempString);
		}
		else { result.put("REMARK", ""); }
		
		//1REMARK
		tempString = hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/remark");
		if (tempString != null && !tempString.equals("")) {
			result.put("1REMARK", tempString);
		}
		else { result.put("1REMARK", ""); }
		
		tempString = hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_01");
		if (tempString != null && !tempString.equals("")) {
			// Remark "R" with invoice reference "I1" and credit note "C1" gives 1REMARK "R INV:I1
			// CN:C1"; with no remark it starts with a space.
			result.put("1REMARK", result.get("1REMARK") + " INV:"+tempString);
			result.put("INV_REF", tempString);
		}
		else { result.put("INV_REF", ""); }
		
		tempString = hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_02");
		if (tempString != null && !tempString.equals("")) {
			result.put("1REMARK", result.get("1REMARK") + " CN:"+tempString);
			result.put("CN_REF", tempString);
		}
		else { result.put("CN_REF", ""); }
		
		//CUST_CODE
		result.put("CUST_CODE", hdr.get(CustomerModel.CONTENT_URI + "/code"));
		
		// If the amount is missing or not a number, CURRENCY_IN_WORD is left out of the map and
		// only the stack trace is printed.
		try {
			double amount = Double.parseDouble(hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt"));
			NumberToWords translator = new  NumberToWords();
			result.put("CURRENCY_IN_WORD", translator.convertNumber(amount).toUpperCase());
		}
		catch(Exception e) { e.printStackTrace();}
		
		//IS_PRINTED
		String isPrinted = hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/is_printed");
		// Null, empty or "0" means never printed; any other value, such as "1", prints REPRINT.
		if (isPrinted != null && !isPrinted.equals("") && !isPrinted.equals("0") ) {
			result.put("PRINTED", "REPRINT");
		}
		else { result.put("PRINTED", ""); }
		
		//CURRENCY PRINTING
		result.put("C", hdr.get(CurrencyModel.CONTENT_URI + "/code"));

		return result;
	}//convertToTemplateKey
	
	/**
	 * Builds the one detail row for the receipt from the header alone: the cheque number and date
	 * for cheque payments, or CASH for cash payments.
	 */
	private ArrayList<HashMap<String, String>> convertToDtlTemplateKey(HashMap<String, String> hdr) {
		ArrayList<HashMap<String, String>> details = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> tempDetails = new HashMap<String, String>();
		
		String tempString = "";
				
		// L is the row number shown in the "#" column and is fixed at 1 because there is only one
		// row.
		tempDetails.put("L",  "1");
		
		tempString = hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type");
		// Payment type "q" (in either case) is printed as a cheque and "c" as cash. Any other or
		// null type yields a row with only L, so the other placeholders get no values.
		if (tempString != null && tempString.equalsIgnoreCase("q")) {
			tempDetails.put("CHEQUE_CASH",  hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_no"));
			
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			try {
				tempDetails.put("C_DATE", sdf1.format(sdf1.parse(hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_date"))));
			}catch(Exception e) {
				tempDetails.put("C_DATE", hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_date"));
			}
			
			try {
				// The amount is formatted to the currency's decimal places; if parsing fails, the
				// raw text is printed.
				tempDetails.put("AMT",  MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt"))));
			}catch(Exception e) {
				tempDetails.put("AMT",  hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt"));
			}
		}
		else if (tempString != null && tempString.equalsIgnoreCase("c")) {
			tempDetails.put("CHEQUE_CASH",  "CASH");
			tempDetails.put("C_DATE", "-");
			
			try {
				tempDetails.put("AMT",  MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt"))));
			}catch(Exception e) {
				tempDetails.put("AMT",  hdr.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt"));
			}
			
		}
		
		// The list always holds exactly this one row.
		details.add(tempDetails);
		
		return details;
	}//convertToDtlTemplateKey
	
	/**
	 * Runs one print. onPreExecute resets the templates on the UI thread, doInBackground builds
	 * data and prints, and onPostExecute reports the result.
	 */
	private class PrintTask extends AsyncTask<String, Integer, Boolean> {
	   private ProgressDialog progressDialog;
	   
	   @Override
	   protected void onPreExecute() {
	       // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
	       progressDialog = ProgressDialog.show(PrintCollectionActivity.this, null, "Printing, please wait...", false, false);	
	       
	       // Built-in wide-paper header. Tokens in <# #> are printer controls, {KEY} and [KEY] are
	       // filled from the header map, and <#DETAILS_SECTION#> marks where the detail rows go.
	       // The padding inside the braces sets the width of each field.
	       strHeaderTemplate = "<#START_CENTER#>"+"\n"+
		    				   "<#CPI10#>"+"\n"+
		    				   "<#START_BOLD#>"+"\n"+
				 			   "{COMPANY_NAME                                                                  }"+"\n"+
				 			   "<#END_BOLD#>"+"\n"+
				 			   "{GST_REG_NO                                                                    }"+"\n"+
				 			   "{COMPANY_ADDRESS_LINE_01                                                       }"+"\n"+
				 			   "{COMPANY_ADDRESS_LINE_02                                                       }"+"\n"+
				 			   "<#CPI15#>"+"\n"+
				 			   "{COMPANY_TEL                                                                   }"+"\n"+
				 			   "<#END_CENTER#>"+"\n"+
				 			   "<#START_BOLD#>"+"\n"+
				 			   "<#CPI10#>"+"\n"+
				 			   "<#START_CENTER#>"+"\n"+
			                   "OFFICIAL RECEIPT"+"\n"+
			                   "<#END_CENTER#>"+"\n"+
			                   "<#END_BOLD#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "                                                           {PRINTED}            "+"\n"+
				 			   "                                                         NO.     : {DOC_CODE   }"+"\n"+
				 			   "                                                         A/C NO. : {CUST_CODE  }"+"\n"+
				 			   "                                                         DATE    : {DATE       }"+"\n"+
				 			   "                                                         PAGE    : [CP]/{TP}    "+"\n"+
				 			   "                                                         SALESMAN: {S_CODE     }"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "Received from : {CUST_NAME                                                     }"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "being payment of : {1REMARK                                                    }"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				               "<#START_BOLD#>"+"\n"+
				               "#  CHEQUE NO.              DATE           AMOUNT                                "+"\n"+
				               "<#END_BOLD#>"+"\n"+
				 			   "<#DETAILS_SECTION#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "The Sum Of Ringgit Malaysia : {CURRENCY_IN_WORD                                }"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
				 			   "                                                 ___________________________    "+"\n"+
				 			   "                                   \t                     Collector"+"\n"+
				 			   "<#LINE_FEED#>"+"\n"+
		                       "<#CPI15#>"+"\n"+
		                       "{PRINTED_DATE}"+"\n"+
		                       "<#LINE_FEED#>"+"\n"+
		                       "<#CPI10#>"+"\n"+
		                       "This Receipt Is Only Valid Subject To Cheque Or Cheques Honoured By The Bank.   "+"\n"+
		                       "<#END_FORM#>"
		                       ;
	       
		   //Detail Template
		   strDtlTemplate = "{L}{CHEQUE_CASH         }  {C_DATE    } [AMT   ]                                "+"\n";
		   // Reset before each print so a limit loaded from settings for an earlier print is not
		   // carried over.
		   iDetailMaxLine = 30;
		   
		   // The 80mm layout is the only one with a [COPIES] line; the copy count is forced to 1
		   // for other widths in doInBackground.
		   if (getPaperWidth().equals("80mm")) {
			   strHeaderTemplate = 	"[COPIES                                        ]"+"\n"+
					   				"<#START_CENTER#>"+"\n"+
									"<#CPI10#>"+"\n"+
									"<#START_BOLD#>"+"\n"+
									"{COMPANY_NAME                                  }"+"\n"+
									"<#END_BOLD#>"+"\n"+
									"{GST_REG_NO                                    }"+"\n"+
									"{COMPANY_ADDRESS_LINE_01                       }"+"\n"+
									"{COMPANY_ADDRESS_LINE_02                       }"+"\n"+
									"<#CPI15#>"+"\n"+
									"{COMPANY_TEL                                   }"+"\n"+
									"<#END_CENTER#>"+"\n"+
									"<#START_BOLD#>"+"\n"+
									"<#CPI10#>"+"\n"+
									"<#START_CENTER#>"+"\n"+
					                "                               OFFICIAL RECEIPT "+"\n"+
					                "<#END_CENTER#>"+"\n"+
					                "<#END_BOLD#>"+"\n"+
									"<#LINE_FEED#>"+"\n"+
									"                                     {PRINTED  }"+"\n"+
									"                         NO.     : {DOC_CODE   }"+"\n"+
									"                         A/C NO. : {CUST_CODE  }"+"\n"+
									"                         DATE    : {DATE       }"+"\n"+
						 			"                         PAGE    : [CP]/{TP}    "+"\n"+
									"                         SALESMAN: {S_CODE     }"+"\n"+
									"<#LINE_FEED#>"+"\n"+
									"<#LINE_FEED#>"+"\n"+
						 			"Received from : {CUST_NAME                     }"+"\n"+
						 			"<#LINE_FEED#>"+"\n"+
						 			"Being payment of :                              "+"\n"+
						 			"{1REMARK                                       }"+"\n"+
						 			"<#LINE_FEED#>"+"\n"+
				 			   		"<#LINE_FEED#>"+"\n"+
						 			"<#START_BOLD#>"+"\n"+
						 			"#  CHEQUE NO.           DATE       AMOUNT       "+"\n"+
						 			"<#END_BOLD#>"+"\n"+
						 			"<#DETAILS_SECTION#>"+"\n"+
						 			"<#LINE_FEED#>"+"\n"+
						 			"<#LINE_FEED#>"+"\n"+
						 			"{CURRENCY_IN_WORD                              }"+"\n"+
						 			"<#LINE_FEED#>"+"\n"+
						 			"<#LINE_FEED#>"+"\n"+
						 			"<#LINE_FEED#>"+"\n"+
						 			"<#LINE_FEED#>"+"\n"+
						 		    "                 ___________________________    "+"\n"+
						 		    "                          Collector             "+"\n"+
						 		    "<#LINE_FEED#>"+"\n"+
						 		    "<#CPI15#>"+"\n"+
						 		    "{PRINTED_DATE                                                          }"+"\n"+
						 		    "This Receipt Is Only Valid Subject To Cheque Or Cheques                 "+"\n"+
						 		    "Honoured By The Bank.                                                   "+"\n"+
				 			   		"<#CPI10#>"+"\n"+
	 			                    "<#END_FORM#>";
								   
			   //Detail Template
			   strDtlTemplate = 	"{L}{CHEQUE_CASH       } {C_DATE  } [AMT   ]     "+"\n";
		   }
		   
		   
		   // Called last so that settings for the selected division override the built-in
		   // templates chosen above.
		   updatePrintTemplate();
	   }

	   @Override
	   protected Boolean doInBackground(String... doc_id) {
		   CallCardV2Db db = new CallCardV2Db(PrintCollectionActivity.this);
		   
		   if (doc_id.length > 0 ) {
			   // The header is loaded once and feeds both the header keys and the single detail
			   // row.
			   HashMap<String, String> header = db.loadDebtorPaymentHdrByHdrId(PrintCollectionActivity.this, doc_id[0]);
			   HashMap<String, String> tempHeader = convertToTemplateKey(header);
			   ArrayList<HashMap<String, String>>tempDetails = convertToDtlTemplateKey(header);
			   
			   EditText printer_ip 	= (EditText) findViewById(R.id.txt_printer_ip);
			   EditText printer_port 	= (EditText) findViewById(R.id.txt_printer_port);
			   
			   // Only 80mm paper keeps the inherited copy count; every other width prints one
			   // copy.
			   if (!getPaperWidth().equals("80mm")) {
				   mDocumentCopies = 1;
			   }		   
			   
			   // An empty second list is passed in the argument position after the details.
			   boolean bResult = executePrintCommands(strHeaderTemplate, tempHeader, tempDetails, new ArrayList<HashMap<String, String>>(), printer_ip.getText().toString(), printer_port.getText().toString(), mDocumentCopies);
			   if (bResult) {
					// The printed count is raised only after a successful print, which turns
					// PRINTED into REPRINT the next time this payment is printed.
					db.increaseDebtorPaymentHdrIsPrinted(PrintCollectionActivity.this, doc_id[0]);
			   }
   				   	   
			   return bResult;
		   }
		   // With no id argument, nothing is printed and the task reports failure.
		   return false;
	   }

	   @Override
	   protected void onPostExecute(Boolean result) {
		   // Dismisses only while the activity is still alive, so a finished screen does not
		   // dismiss a dialog from a destroyed window.
		   if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
		       progressDialog.dismiss();
		   }
		   // Once the activity is closing, no other dialog is shown.
		   if(isFinishing()){
		       return;
		   }
		   // A false result, from a print failure or a missing id, shows the printer error alert.
		   if(!result){
			   MyApplication.showAlertDialog(PrintCollectionActivity.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
		   }
	   }
	}
}//PrintCollectionActivity
