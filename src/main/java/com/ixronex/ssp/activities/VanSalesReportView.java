/*
 * Shows a screen where the user picks one of seven van sales reports, a date range or a zero-stock
 * choice, and a printer address, then prints the chosen report. The Print button checks the
 * selected report id and starts one of seven AsyncTask inner classes. Each task sets the inherited
 * strHeaderTemplate, strDtlTemplate and iDetailMaxLine on the UI thread, and may replace the
 * templates with per-division settings read through SspDb. On the background thread it loads rows
 * from CallCardV2Db, turns them into template-keyed row maps plus a header map that carries the
 * totals, and hands both to the inherited executePrintCommands. The chosen dates are kept only as
 * the text of the two date buttons, and printDetails reads the report spinner again while printing
 * to pick its column headings.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.helper.PrinterHelper;
import com.ixronex.ssp.intrface.PrinterInterface;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.object.ReportObject;
import com.ixronex.ssp.util.DatePickerFragment;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

/**
 * Inherits its printer plumbing from PrinterHelper: the fields strHeaderTemplate, strDtlTemplate,
 * iDetailMaxLine, strPrinterIp and strPrinterPort, and the methods executePrintCommands,
 * processDtl, getPaperWidth, testPrint and updateToVanSalesDivisionSetting. All seven inner tasks
 * write the same inherited template fields, so a print call uses whatever template was assigned
 * last before it.
 */
public class VanSalesReportView extends PrinterHelper {
	/**
	 * Log tag; in this class only the collection listing task logs with it.
	 */
	private static final String TAG = VanSalesReportView.class.getSimpleName();
	
	/**
	 * Compared with getPaperWidth() using equals, so any other value, including a different
	 * spelling or case, selects the wide layouts in every task.
	 */
	private static final String WIDTH_80MM = "80mm";
	
	/**
	 * Passed as payType for the second collection print and used as the heading of the CHE_AMT
	 * column; the converters treat any payType that is not CASH as the non-cash side, so this text
	 * matters only where it is printed.
	 */
	private static final String CHEQUE = "CHEQUE";
	/**
	 * Compared with payType ignoring case in three converters to select cash rows, and used as the
	 * heading of the C_AMT column.
	 */
	private static final String CASH = "CASH";
	
	/**
	 * The text of these two buttons is the only place the chosen start and end dates are kept;
	 * every task reads it back and parses it with MyApplication.DISPLAY_DATE_FORMAT, so anything
	 * written to them must follow that pattern.
	 */
	Button btnStartDate, btnEndDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);
        // The layout must be set before hookUIListeners, because every findViewById there looks up
        // views in it.
        setContentView(R.layout.van_sales_report_view);
        // initInfo runs before hookUIListeners, which copies the inherited strPrinterIp and
        // strPrinterPort into the address fields.
        initInfo(savedInstanceState);
        hookUIListeners();
	}
	
	/**
	 * Binds every control on the screen, then puts today on the date buttons and builds the two
	 * spinners. The date buttons are assigned to fields first because setDefaultDate, called at
	 * the end, writes to them, and the date picker callbacks use the same fields later.
	 */
	private void hookUIListeners(){
		btnStartDate = findViewById(R.id.btnStartDate);
		btnStartDate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// An anonymous subclass overrides onDateSet so the picked date goes straight onto
				// this button; a new fragment is created on every click.
				DatePickerFragment mDatePicker = new DatePickerFragment() {
	                public void onDateSet(DatePicker view, int year, int month, int day) {
	                	// Starts from the current moment and replaces only year, month and day, so
	                	// the time of day stays current; DatePicker months are zero-based, as
	                	// Calendar.MONTH expects, so March arrives as 2.
	                	final Calendar c = Calendar.getInstance();
	                	c.set(Calendar.YEAR, year);
	                	c.set(Calendar.MONTH, month);
	                	c.set(Calendar.DAY_OF_MONTH, day);
	                	SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
	                	// getTime() on the Date gives epoch milliseconds as a long;
	                	// DateFormat.format accepts a Number and formats it as that instant.
	                	btnStartDate.setText(dateFormat.format(c.getTime().getTime()));
	                }};
	                
	                mDatePicker.show(getFragmentManager(), "datePicker");
			}
		});
		
		// Mirrors the start button but writes to btnEndDate. No order between start and end is
		// enforced here; the pair is passed to the database loads as chosen.
		btnEndDate = findViewById(R.id.btnEndDate);
		btnEndDate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				DatePickerFragment mDatePicker = new DatePickerFragment() {
	                
	                public void onDateSet(DatePicker view, int year, int month, int day) {
	                	final Calendar c = Calendar.getInstance();
	                	c.set(Calendar.YEAR, year);
	                	c.set(Calendar.MONTH, month);
	                	c.set(Calendar.DAY_OF_MONTH, day);
	                	SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
	                	btnEndDate.setText(dateFormat.format(c.getTime().getTime()));
	                }};
	                
	                mDatePicker.show(getFragmentManager(), "datePicker");
			}
		});
		
		// Both lookups are null-checked because the layout may omit these fields; the values come
		// from the inherited strPrinterIp and strPrinterPort.
		final EditText txtPrinterIp         = findViewById(R.id.txt_printer_ip);
        final EditText txtPrinterPort       = findViewById(R.id.txt_printer_port);
        if(txtPrinterIp!=null){
            txtPrinterIp.setText(this.strPrinterIp);
        }
        if(txtPrinterPort!=null){
            txtPrinterPort.setText(this.strPrinterPort);
        }
        
		// Hands off to the inherited testPrint with an empty string.
		Button btnTestConnection = findViewById(R.id.btnTestConnection);
        btnTestConnection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //test the connection
                testPrint("");
            }
        });
        
        final Button btnPrint = (Button) findViewById(R.id.btnPrint);
		btnPrint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button is disabled on press and re-enabled by a posted Runnable 5000 ms
				// later, whatever the job's outcome, so a second press within five seconds cannot
				// start another task.
				btnPrint.setEnabled(false);
	            Handler handler = new Handler();
	            
	            // The Handler is created on the UI thread, so the Runnable runs there and may
	            // touch the button. The delay is not tied to task completion: a job that takes
	            // longer than five seconds can be started again once the button comes back.
	            handler.postDelayed(
	    			    new Runnable() {
	    			        @Override
	    			        public void run() {
	    			        	btnPrint.setEnabled(true);
	    			        }
	    			    },
	    			5000
	    		);
	            
	            // Dispatch uses the ReportObject id, not the spinner position, so the display
	            // order in populateReportSpinner does not matter; an id with no branch starts
	            // nothing.
	            Spinner spinnerReportList = (Spinner)findViewById(R.id.spinnerReportList);
				ReportObject selectedItemObj = (ReportObject)spinnerReportList.getSelectedItem();
				
				// Each branch creates a new task, because an AsyncTask instance can be executed
				// only once.
				if(selectedItemObj.getId() == 1){
					new StockBalanceTask().execute();
				}
				if(selectedItemObj.getId() == 2){
					new InvoiceListingByDocumentTask().execute();
				}
				if(selectedItemObj.getId() == 3){
					new InvoiceListingByItemTask().execute();
				}
				if(selectedItemObj.getId() == 4){
					new SalesSummaryTask().execute();
				}
				if(selectedItemObj.getId() == 5){
					new CollectionListingTask().execute();
				}
				if(selectedItemObj.getId() == 6){
					new DOListingByDocumentTask().execute();
				}
				if(selectedItemObj.getId() == 7){
					new DOListingByItemTask().execute();
				}
			}
		});
		
		// Closes the activity; a running task then sees isFinishing() in its onPostExecute and
		// returns early.
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Asks for confirmation, then enables the printer IP, port and printer type controls;
		// choosing No leaves them as they are.
		Button btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	AlertDialog dialog = new AlertDialog.Builder(VanSalesReportView.this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle(getText(R.string.enable_print_title))
		        .setMessage(getText(R.string.enable_print_message))
		        .setPositiveButton(getText(R.string.Yes), new DialogInterface.OnClickListener() {
		            // Only enables the controls; the address a print actually uses is read from
		            // these fields by each task when it runs.
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	EditText txtPrinterIp         = findViewById(R.id.txt_printer_ip);
		                EditText txtPrinterPort       = findViewById(R.id.txt_printer_port);
		                Spinner spinnerPrinterType    = findViewById(R.id.spinnerPrinterType);
		                
		                txtPrinterIp.setEnabled(true);
		                txtPrinterPort.setEnabled(true);
		                spinnerPrinterType.setEnabled(true);
		                spinnerPrinterType.setClickable(true);
		            }
		        }).setNegativeButton(getText(R.string.No), null).create();
				dialog.show();
			}
		});
		
		// Must stay after the assignments of btnStartDate and btnEndDate above, which it writes
		// to.
		setDefaultDate();
		populateReportSpinner();
	}
	
	/**
	 * Puts today's date, in DISPLAY_DATE_FORMAT, on both buttons, so by default every dated report
	 * covers a single day.
	 */
	private void setDefaultDate(){
		final Calendar c = Calendar.getInstance();
    	SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
    	btnStartDate.setText(dateFormat.format(c.getTime().getTime()));
    	btnEndDate.setText(dateFormat.format(c.getTime().getTime()));
	}
	
	/**
	 * Builds the report spinner, whose ids drive both the Print dispatch and the heading choice in
	 * printDetails, and the zero-stock spinner read by StockBalanceTask. Id 5 is listed before id
	 * 4 in display order; only the ids are used elsewhere.
	 */
	private void populateReportSpinner(){
		//Spinner - Report List
		ArrayList<ReportObject> reportList = new ArrayList<ReportObject>(Arrays.asList(
				new ReportObject(1, "Stock Balance"), 
				new ReportObject(2, "Invoice Listing by Document"),
				new ReportObject(3, "Invoice Listing by Item"),
				new ReportObject(5, "Collection Listing"),
				new ReportObject(4, "Sales Summary"),
				new ReportObject(6, "Delivery Order Listing by Document"), 
				new ReportObject(7, "Delivery Order Listing by Item")));
		
        // ArrayAdapter shows each ReportObject through its toString(), so the visible text depends
        // on that class.
        ArrayAdapter<ReportObject> reportListAdapter = new ArrayAdapter<ReportObject>(this, android.R.layout.simple_spinner_item, reportList);

        reportListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        Spinner spinner = (Spinner)findViewById(R.id.spinnerReportList);
        spinner.setAdapter(reportListAdapter);
        
        // Every selection re-runs setReportCriteriaLayout, which shows only the criteria rows the
        // chosen report reads.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	// The id is turned into text because setReportCriteriaLayout compares string ids;
            	// id 1 becomes "1".
            	ReportObject selectedItemObj = (ReportObject)spinner.getSelectedItem();
            	setReportCriteriaLayout(String.valueOf(selectedItemObj.getId()));
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        
        // Id 1 means include zero-balance items and id 0 means exclude them; StockBalanceTask maps
        // these ids to a boolean and treats no selection as false.
        ArrayList<ReportObject> zeroStockList = new ArrayList<ReportObject>(Arrays.asList(
				new ReportObject(0, "NO"), 
				new ReportObject(1, "YES")));
		
        ArrayAdapter<ReportObject> zeroStockListAdapter = new ArrayAdapter<ReportObject>(this, android.R.layout.simple_spinner_item, zeroStockList);

        zeroStockListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        Spinner spinnerShowZeroStock = (Spinner)findViewById(R.id.spinnerShowZeroStockList);
        spinnerShowZeroStock.setAdapter(zeroStockListAdapter);
	}
	
	/**
	 * Overrides the base class's detail printing. It prints one bold heading row built from a
	 * label map chosen by the report now selected, then a line feed, then every row in details,
	 * each through processDtl with the same split template. bold and align are passed straight
	 * through to processDtl.
	 */
	@Override
	public void printDetails(PrinterInterface printer, ArrayList<HashMap<String, String>> details, boolean bold, String align, int charNo) {        
        String[] dtlTokens = strDtlTemplate.split("\n");
        
        HashMap<String, String> dtlLabel = new HashMap<String, String>();
        
        Spinner spinnerReportList = (Spinner)findViewById(R.id.spinnerReportList);
		ReportObject selectedItemObj = (ReportObject)spinnerReportList.getSelectedItem();
		
		// The choice follows the spinner at print time, not the task that started the job. Ids 4
		// and 5 share the sales summary labels, and for ids 6 and 7 no branch applies, so dtlLabel
		// stays the empty map created above.
		if(selectedItemObj.getId() == 1){
			dtlLabel = getStkBalanceLabel();
		}else if(selectedItemObj.getId() == 2){
			dtlLabel = getInvListingByDocumentLabel();
		}else if(selectedItemObj.getId() == 3){
			dtlLabel = getInvListingByItemLabel();
		}else if(selectedItemObj.getId() == 4){
			dtlLabel = getSalesSummaryLabel();
		}else if(selectedItemObj.getId() == 5){
			dtlLabel = getSalesSummaryLabel();
		}

		// Bold is on only for the heading row and is turned off before the line feed and the data
		// rows.
		printer.bold(true);
		processDtl(printer, dtlLabel, dtlTokens, bold, align);
		printer.bold(false);
		printer.lineFeed();
		
        // Rows print in list order; an empty list prints only the heading row.
        for(int i=0; i<details.size(); i++){
            processDtl(printer, details.get(i), dtlTokens, bold, align);
        }
    }
	
	/**
	 * Keys match the placeholder names in the stock balance detail templates, such as ITEM and
	 * T_COST; each value is the heading text printed in that field.
	 */
	private HashMap<String, String> getStkBalanceLabel(){
		HashMap<String, String> dtlLabel = new HashMap<String, String>();
    	dtlLabel.put("L", "#");
		dtlLabel.put("ITEM", "CODE");
		dtlLabel.put("DESC", "DESCRIPTION");
		dtlLabel.put("C_QTY", "CASE");
		dtlLabel.put("L_QTY", "LOOSE");
		dtlLabel.put("T_QTY", "TOTAL");
		dtlLabel.put("T_COST", "T/COST");
		dtlLabel.put("COST", "COST");
		dtlLabel.put("BATCH", "BATCH");
		return dtlLabel;
	}
	
	/**
	 * Headings for the item listing templates. ODR_AMT and ODR_X_DIS share the heading ODR AMT,
	 * and NET_AMT and AMT_X_TAX share NET AMT, so a template gets the same heading whichever key
	 * of a pair it uses.
	 */
	private HashMap<String, String> getInvListingByItemLabel(){
		HashMap<String, String> dtlLabel = new HashMap<String, String>();
		dtlLabel.put("L", "#");
		dtlLabel.put("DATE", "DATE");
		dtlLabel.put("ITEM_CODE", "CODE");
		dtlLabel.put("DESC", "DESCRIPTION");
		dtlLabel.put("QTY", "QTY");
		dtlLabel.put("STATUS", "STATUS");
		dtlLabel.put("ODR_AMT", "ODR AMT");
		dtlLabel.put("ODR_X_DIS", "ODR AMT");
		dtlLabel.put("DISC_AMT", "DIS AMT");
		dtlLabel.put("TAX_AMT", "TAX AMT");
		dtlLabel.put("NET_AMT", "NET AMT");
		dtlLabel.put("AMT_X_TAX", "NET AMT");
		return dtlLabel;
	}
	
	/**
	 * Headings for the document listings; CUSTOMER and TERM take the place of the item columns,
	 * and the amount headings are the same as for the by-item listing.
	 */
	private HashMap<String, String> getInvListingByDocumentLabel(){
		HashMap<String, String> dtlLabel = new HashMap<String, String>();
		dtlLabel.put("L", "#");
		dtlLabel.put("DATE", "DATE");
		dtlLabel.put("DOC_CODE", "CODE");
		dtlLabel.put("CUSTOMER", "CUSTOMER");
		dtlLabel.put("TERM", "TERM");
		dtlLabel.put("STATUS", "STATUS");
		dtlLabel.put("ODR_AMT", "ODR AMT");
		dtlLabel.put("ODR_X_DIS", "ODR AMT");
		dtlLabel.put("DISC_AMT", "DIS AMT");
		dtlLabel.put("TAX_AMT", "TAX AMT");
		dtlLabel.put("NET_AMT", "NET AMT");
		dtlLabel.put("AMT_X_TAX", "NET AMT");
		return dtlLabel;
	}
	
	/**
	 * Headings for report ids 4 and 5: the document columns plus PRT and the cash and cheque
	 * columns used by the collection layouts. T maps to an empty string, so the payment type
	 * column gets a blank heading.
	 */
	private HashMap<String, String> getSalesSummaryLabel(){
		HashMap<String, String> dtlLabel = new HashMap<String, String>();
		dtlLabel.put("L", "#");
		dtlLabel.put("DATE", "DATE");
		dtlLabel.put("DOC_CODE", "CODE");
		dtlLabel.put("CUSTOMER", "CUSTOMER");
		dtlLabel.put("TERM", "TERM");
		dtlLabel.put("T", "");
		dtlLabel.put("STATUS", "STATUS");
		dtlLabel.put("ODR_AMT", "ODR AMT");
		dtlLabel.put("ODR_X_DIS", "ODR AMT");
		dtlLabel.put("DISC_AMT", "DIS AMT");
		dtlLabel.put("TAX_AMT", "TAX AMT");
		dtlLabel.put("NET_AMT", "NET AMT");
		dtlLabel.put("AMT_X_TAX", "NET AMT");
		dtlLabel.put("PRT", "PRT");
		dtlLabel.put("C_AMT", CASH);
		dtlLabel.put("CHE_AMT", CHEQUE);
		return dtlLabel;
	}
	
	/**
	 * GONE hides the three criteria rows and removes the space they take; setReportCriteriaLayout
	 * then shows the rows the report needs.
	 */
	private void setAllReportCriteriaInvisible(){
		((TableRow)findViewById(R.id.rowSearchStartDate)).setVisibility(View.GONE);
		((TableRow)findViewById(R.id.rowSearchEndDate)).setVisibility(View.GONE);
		((TableRow)findViewById(R.id.rowShowZeroStock)).setVisibility(View.GONE);
	}
	
	/**
	 * Hides all rows, then shows the date rows for ids 2 to 7 and the zero-stock row for id 1; an
	 * id outside 1 to 7 leaves every criteria row hidden.
	 */
	private void setReportCriteriaLayout(String reportId){
		setAllReportCriteriaInvisible();
		
		//date range applies to all reports except stock balance
		if(reportId.equals("2") || reportId.equals("3") || reportId.equals("4") || reportId.equals("5") || reportId.equals("6") || reportId.equals("7")){
			((TableRow)findViewById(R.id.rowSearchStartDate)).setVisibility(View.VISIBLE);
			((TableRow)findViewById(R.id.rowSearchEndDate)).setVisibility(View.VISIBLE);
		}
		if(reportId.equals("1")){
			((TableRow)findViewById(R.id.rowShowZeroStock)).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Prints stock balance up to twice, once for the user's good location and once for the bad
	 * location, with one shared header and detail template. Each location gets its own header map,
	 * and convertToStkBalanceTemplateKey writes TOTAL_COST into whichever map it is given.
	 */
	private class StockBalanceTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;
		
		/**
		 * Loads all van sales settings and lets updateToVanSalesDivisionSetting adjust the map for
		 * the selected division. A template is replaced only when its key has a value, so the
		 * hard-coded templates from onPreExecute stay otherwise. Any exception is swallowed, and
		 * whatever was already assigned stays.
		 */
		private void updateStockBalancePrintTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_STK_HDR_BALANCE", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_STK_HDR_BALANCE")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_STK_HDR_BALANCE");
                	// The first pass deletes every literal backslash followed by n, and the second
                	// turns CRLF into LF. A stored value with those two characters between A and B
                	// and a CRLF before C becomes AB, a newline, then C.
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_STK_DTL_BALANCE", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_STK_DTL_BALANCE")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_STK_DTL_BALANCE");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){}
		}
		
		/**
		 * Header values for the good location print. REPORT_TITLE is set only when the location
		 * lookup returns a row; otherwise the key is left out of the map.
		 */
		private HashMap<String, String> convertToStkBalanceGoodLocationHdrTemplateKey(){
        	HashMap<String, String> hdrData = new HashMap<String, String>();
        	String sysDateStr = "";
        	
        	SspDb db = new SspDb(VanSalesReportView.this);
        	
        	HashMap<String, String> goodLoc = db.loadUserDivisionGoodLocation(VanSalesReportView.this, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION); 
        	if(goodLoc!=null){
        		hdrData.put("REPORT_TITLE", "STOCK BALANCE BY "+goodLoc.get("code")+" BY ITEM");
        	}
        	
        	//printed date
        	SimpleDateFormat savedDateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	// HH is the 24-hour hour field, so 2:05 pm prints as 14:05:00; no locale is passed, so
        	// the default locale applies.
        	sysDateStr = "Printed: "+savedDateSdf.format(new Date());
        	hdrData.put("PRINTED_DATE", sysDateStr);
        	
            //username
            String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
            // MyApplication.USERNAME must already be set, because it is upper-cased directly.
            hdrData.put("USERNAME", userName);
        	
        	return hdrData;
        }
		
		/**
		 * Same as the good location header but built from the bad location lookup.
		 */
		private HashMap<String, String> convertToStkBalanceBadLocationHdrTemplateKey(){
        	HashMap<String, String> hdrData = new HashMap<String, String>();
        	String sysDateStr = "";
        	
        	SspDb db = new SspDb(VanSalesReportView.this);
        	
        	HashMap<String, String> badLoc = db.loadUserDivisionBadLocation(VanSalesReportView.this, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION); 
        	if(badLoc!=null){
        		hdrData.put("REPORT_TITLE", "STOCK BALANCE BY "+badLoc.get("code")+" BY ITEM");
        	}
        	
        	//printed date
            sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
            // The hh pattern used here is the 12-hour hour field, so 2:05 pm prints as 02:05:00
            // with no AM or PM marker.
            hdrData.put("PRINTED_DATE", sysDateStr);
        	
            //username
            String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
            hdrData.put("USERNAME", userName);
        	
        	return hdrData;
        }
		
		/**
		 * Turns inventory rows into template rows keyed for the stock templates and sums the line
		 * costs into TOTAL_COST in hdrData. L counts rows from 1, and every input row produces one
		 * output row, so numbering has no gaps.
		 */
		private ArrayList<HashMap<String, String>> convertToStkBalanceTemplateKey(ArrayList<HashMap<String, String>> datas, HashMap<String, String> hdrData){
        	ArrayList<HashMap<String, String>> outputStatementDatas = new ArrayList<HashMap<String, String>>();
        	
        	double total_cost = 0;
        	long no = 0;
			for(int i=0; i<datas.size(); i++){
            	HashMap<String, String> datasItem = datas.get(i);
            	HashMap<String, String> templateItem  = new HashMap<String, String>();
            	
            	no = no + 1;
            	templateItem.put("L", String.valueOf(no));
            	templateItem.put("ITEM", datasItem.get(ItemModel.CONTENT_URI+"/code"));
            	templateItem.put("DESC", datasItem.get(ItemModel.CONTENT_URI+"/description"));
            	
            	templateItem.put("T_QTY", datasItem.get(InventoryModel.CONTENT_URI+"/balance_qty"));
            	
            	templateItem.put("BATCH", datasItem.get(InventoryModel.CONTENT_URI+"/batch_no"));
            	
            	// Case and loose quantities read computed columns; each shows "-" when its
            	// quantity is missing, otherwise the quantity and unit joined by a space, so 3
            	// with unit U gives "3 U".
            	String case_qty = datasItem.get(InventoryModel.CONTENT_URI+"/_case_qty");
            	String case_uom = datasItem.get(InventoryModel.CONTENT_URI+"/_case_uom");
            	
            	if(case_qty==null){
            		templateItem.put("C_QTY", "-");
            	}else{
            		case_qty = case_qty+" "+case_uom;
            		templateItem.put("C_QTY", case_qty);
            	}
            	
            	String loose_qty = datasItem.get(InventoryModel.CONTENT_URI+"/_loose_qty");
            	String loose_uom = datasItem.get(InventoryModel.CONTENT_URI+"/_loose_uom");
            	if(loose_qty==null){
            		templateItem.put("L_QTY", "-");
            	}else{
            		loose_qty = loose_qty+" "+loose_uom;
            		templateItem.put("L_QTY", loose_qty);
            	}
            	
            	// The balance must parse as an int and the cost as a double. A decimal balance
            	// such as 2.5, or a missing cost, goes to the catch.
            	try{
            		int qty = Integer.parseInt(datasItem.get(InventoryModel.CONTENT_URI+"/balance_qty"));
            		double cost = Double.parseDouble(datasItem.get(InventoryModel.CONTENT_URI+"/_cost"));
            		
            		//total cost
            		double total = qty * cost;
                	// Each line total is turned into the string saveCurrencyDecimalPlace returns
                	// and parsed back before it is added, so TOTAL_COST sums the converted line
                	// values; qty 3 at cost 1.25 gives a line total of 3.75.
                	total_cost = total_cost + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(total));
                	
                	templateItem.put("COST", MyApplication.displayCurrencyDecimalPlace(cost));
            		templateItem.put("T_COST", MyApplication.displayCurrencyDecimalPlace(total));
            	}catch(Exception e){
            		// A row that fails to parse prints ERR in both cost fields and adds nothing to
            		// the total.
            		templateItem.put("COST", "ERR");
    				templateItem.put("T_COST", "ERR");
            	}
            	
            	outputStatementDatas.add(templateItem);
            }
			// Written after the loop, so it covers every row that parsed; an empty list gives a
			// total of 0, formatted by displayCurrencyDecimalPlace.
			hdrData.put("TOTAL_COST", MyApplication.displayCurrencyDecimalPlace(total_cost));
        	return outputStatementDatas;
        }

		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(VanSalesReportView.this, null, "Printing, please wait...", false, false);
			// iDetailMaxLine is an inherited field that all tasks share, so every task sets it
			// again before it prints.
			iDetailMaxLine = 58;
			
			// Placeholder names in the header match keys the code puts into hdrData: REPORT_TITLE,
			// USERNAME, PRINTED_DATE, and TOTAL_COST, which is added by the converter.
			strHeaderTemplate = "<#START_CENTER#>\n" +
					"<#CPI10#>\n" +
					"<#START_BOLD#>\n" +
					"{REPORT_TITLE                                                                  }\n" +
					"<#END_BOLD#>\n" +
					"<#END_CENTER#>\n" +
					"{USERNAME          }                                       PAGE     : [CP]/{TP} \n" +
					"<#LINE_FEED#>\n" +
					"<#DETAILS_SECTION#>\n" +
					"<#START_BOLD#>\n" +
					"                                                       TOTAL COST : [TOTAL_COST]\n"+
					"<#END_BOLD#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#CPI15#>\n" + 
					"{PRINTED_DATE}\n" +
					"<#CPI10#>\n" +
					"<#END_FORM#>";
			
			// One printed line per item; the field names match the keys written by
			// convertToStkBalanceTemplateKey.
			strDtlTemplate = "{L}{ITEM } {DESC                   } {BATCH } {C_QTY} {L_QTY} [COST  ] [T_COST ]\n";
			
			// The 80mm header has no page counter line, and the detail is split into a description
			// line and a line of figures.
			if(getPaperWidth().equals(WIDTH_80MM)){
				strHeaderTemplate = "<#START_CENTER#>\n" +
						"<#CPI10#>\n" +
						"<#START_BOLD#>\n" +
						"{REPORT_TITLE                                  }\n" +
						"<#END_BOLD#>\n" +
						"<#END_CENTER#>\n" +
						"{USERNAME                                      }\n" +
						"<#LINE_FEED#>\n" +
						"<#DETAILS_SECTION#>\n" +
						"<#START_BOLD#>\n" +
						"                       TOTAL COST : [TOTAL_COST]\n"+
						"<#END_BOLD#>\n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"<#CPI15#>\n" + 
						"{PRINTED_DATE                                  }\n" +
						"<#CPI10#>\n" +
						"<#END_FORM#>";
				
				strDtlTemplate = "{L} {DESC                                      }\n" +
						"{ITEM  } {BATCH  } {C_QTY  }{L_QTY  } [  T_COST]\n";
			}
			
			// Called last, so a stored division template takes priority over both hard-coded
			// widths.
			updateStockBalancePrintTemplate();
		}

		/**
		 * Prints the good location first, then the bad location when it has its own id and rows. Only
		 * the value returned for the bad location, or true when it is skipped, reaches onPostExecute.
		 */
		@Override
		protected Boolean doInBackground(String... args) {
			// The address is read from the text fields when the task runs, so edits made after
			// enabling the fields apply to the next print.
			final EditText txtPrinterIp      = findViewById(R.id.txt_printer_ip);
	        final EditText txtPrinterPort    = findViewById(R.id.txt_printer_port);
	        
			CallCardV2Db db = new CallCardV2Db(VanSalesReportView.this);
			
			//Print Good Location
			HashMap<String, String> outputHdrData = convertToStkBalanceGoodLocationHdrTemplateKey();
			 // Id 1 turns zero-stock rows on, and id 0 or no selection keeps them off; the same
			 // flag is used for both location loads.
			 Spinner spinnerShowZeroStockList = (Spinner)findViewById(R.id.spinnerShowZeroStockList);
			ReportObject selectedZeroStock = (ReportObject)spinnerShowZeroStockList.getSelectedItem();
			boolean showZeroStock = false;
			if(selectedZeroStock!=null){
				if(selectedZeroStock.getId() == 1){
					showZeroStock = true;
				}
				if(selectedZeroStock.getId() == 0){
					showZeroStock = false;
				}
			}
			
			SspDb loc = new SspDb(VanSalesReportView.this);
			
			// Both ids default to "0". If neither location is found they stay equal, and the bad
			// location print below is skipped.
			String goodLocationId = "0";
			String badLocationId = "0";
			HashMap<String, String> goodLoc = loc.loadUserDivisionGoodLocation(VanSalesReportView.this, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION); 
        	if(goodLoc!=null){
        		goodLocationId = goodLoc.get("id");
        	}
        	
			// Rows for the good location only; the result of printing them is not kept, so the
			// task's outcome depends only on the bad location step.
			ArrayList<HashMap<String, String>> datas = db.loadVanStockBalance(VanSalesReportView.this, goodLocationId, showZeroStock);
            
            ArrayList<HashMap<String, String>> outputStatementDatas = convertToStkBalanceTemplateKey(datas, outputHdrData);
            
            // The good location prints only when it has rows.
            if(outputStatementDatas.size() > 0){
            	executePrintCommands(strHeaderTemplate, outputHdrData, outputStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
            }
            
            //Print Bad Location
			HashMap<String, String> outputBadHdrData = convertToStkBalanceBadLocationHdrTemplateKey();
			// badLocationId stays "0" when the lookup returns no row.
			HashMap<String, String> badLoc = loc.loadUserDivisionBadLocation(VanSalesReportView.this, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION); 
        	if(badLoc!=null){
        		badLocationId = badLoc.get("id");
        	}
            
            // Skips the second print when both locations resolve to the same id, for example both
            // "0", so the same stock is not printed twice.
            if(!badLocationId.equals(goodLocationId)){
            	ArrayList<HashMap<String, String>> badDatas = db.loadVanStockBalance(VanSalesReportView.this, badLocationId, showZeroStock);
            	
            	ArrayList<HashMap<String, String>> outputBadStatementDatas = convertToStkBalanceTemplateKey(badDatas, outputBadHdrData);
            	
            	if(outputBadStatementDatas.size() > 0){
                	// The bad location print result becomes the task result.
                	return executePrintCommands(strHeaderTemplate, outputBadHdrData, outputBadStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
                }
            	
            	// No bad location rows, or identical ids, count as success.
            	return true;
            }else{
            	return true;
            }
		}
		
		/**
		 * Runs on the UI thread with the doInBackground result.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// Returns without dismissing the dialog when the activity is finishing.
			if (VanSalesReportView.this.isFinishing()) {
				return;
	        }
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// false makes MyApplication show the printer error alert; true ends silently.
			if(!result){
				MyApplication.showAlertDialog(VanSalesReportView.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
			}
		}
	}
	
	
	/**
	 * Prints one invoice listing by item over the chosen date range, using stored VAN_IN_LST_ITEM
	 * templates when they exist. The header map is built before the rows so that the converter can
	 * add the column totals to it.
	 */
	private class InvoiceListingByItemTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;
		
		/**
		 * Same replacement rules as the stock loader, for the keys VAN_IN_LST_ITEM_HDR and
		 * VAN_IN_LST_ITEM_DTL.
		 */
		private void updateInvoiceListingByItemTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_IN_LST_ITEM_HDR", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_IN_LST_ITEM_HDR")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_IN_LST_ITEM_HDR");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_IN_LST_ITEM_DTL", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_IN_LST_ITEM_DTL")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_IN_LST_ITEM_DTL");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){}
		}

		/**
		 * Builds REPORT_TITLE, REPORT_CRITERIA, PRINTED_DATE and USERNAME. Both button texts are
		 * parsed with DISPLAY_DATE_FORMAT and written back in SAVE_DATE_FORMAT for the criteria
		 * line.
		 */
		private HashMap<String, String> convertToInvListingByItemHdrTemplateKey(){
			HashMap<String, String> hdrData = new HashMap<String, String>();
			String sysDateStr = "";
			
			hdrData.put("REPORT_TITLE", "INVOICE LISTING BY ITEM");
			
			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = "";
			String date_to = "";
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));
				
				sysDateStr = "FROM " +date_from+" TO "+date_to;
				
				hdrData.put("REPORT_CRITERIA", sysDateStr);
			}catch(Exception e){
				// If either button text fails to parse, the criteria line prints ERR instead of
				// the range.
				hdrData.put("REPORT_CRITERIA", "ERR");
			}
			
			//printed date
        	sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			// hh is the 12-hour hour field, and this pattern has no AM or PM marker.
			hdrData.put("PRINTED_DATE", sysDateStr);
			
			//username
			String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
			hdrData.put("USERNAME", userName);

			return hdrData;
		}

		/**
		 * Maps each by-item row to template keys and sums six amounts into hdrData. Each amount is
		 * parsed in its own try, so an unparsable value marks only its own field ERR and leaves
		 * out only its own total.
		 */
		private ArrayList<HashMap<String, String>> convertToInvListingByItemTemplateKey(ArrayList<HashMap<String, String>> datas, HashMap<String, String> hdrData){
			ArrayList<HashMap<String, String>> outputStatementDatas = new ArrayList<HashMap<String, String>>();
			
			double net_amt_total = 0;
			double amt_after_tax_total = 0;
			double disc_amt_total = 0;
			double tax_amt_total = 0;
			double order_amt_total = 0;
			double amt_after_disc_total = 0;
			for(int i=0; i<datas.size(); i++){
				HashMap<String, String> datasItem = datas.get(i);
				HashMap<String, String> templateItem  = new HashMap<String, String>();

				// L is the list position plus one; no row is skipped, so numbering has no gaps.
				templateItem.put("L", String.valueOf((i+1)));

				final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
				// The document date is reformatted from SAVE_DATE_FORMAT to two-digit day, month
				// and year separated by slashes.
				final SimpleDateFormat saveSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
				String date_doc = "";
				try{
					date_doc = saveSdf.format(savedSdf.parse(datasItem.get(DoInvHdrModel.CONTENT_URI+"/doc_date")));
					templateItem.put("DATE", date_doc);
				}catch(Exception e){
					// In this converter a date that fails to parse prints as ERR.
					templateItem.put("DATE", "ERR");
				}
				
				templateItem.put("ITEM_CODE", datasItem.get(ItemModel.CONTENT_URI+"/code"));
				templateItem.put("DESC", datasItem.get(ItemModel.CONTENT_URI+"/description"));
				templateItem.put("T_QTY", datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_qty"));
				// Quantity and unit are joined by a space; a missing part prints as the text null,
				// because string concatenation turns null into "null".
				templateItem.put("QTY", datasItem.get(DoInvDtlModel.CONTENT_URI+"/_qty")+" "+datasItem.get(DoInvDtlModel.CONTENT_URI+"/_uom"));

				//total order_amt
				try{
					// The row value is stored under ORDER_AMT, while the matching header total is
					// written under ODR_AMT after the loop.
					double order_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt"));
					order_amt_total = order_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(order_amt));
					templateItem.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(order_amt));
				}catch(Exception e){
					templateItem.put("ORDER_AMT", "ERR");
				}

				//total disc_amt
				try{
					double disc_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_disc_amt"));
					disc_amt_total = disc_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(disc_amt));
					templateItem.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(disc_amt));
				}catch(Exception e){
					templateItem.put("DISC_AMT", "ERR");
				}

				//total odr_x_dis
				try{					
					double order_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt"));
					double disc_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_disc_amt"));
					// Amount after discount: order 100.00 and discount 15.00 give 85.00. ODR_X_DIS
					// is the figure the default templates print on each row and as TOTAL.
					double amt_after_disc = (order_amt-disc_amt);
					amt_after_disc_total = amt_after_disc_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_disc));
					
					templateItem.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(amt_after_disc));
				}catch(Exception e){
					templateItem.put("ODR_X_DIS", "ERR");
				}

				//total tax_amt
				try{
					double tax_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt"));
					tax_amt_total = tax_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(tax_amt));
					templateItem.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(tax_amt));
				}catch(Exception e){
					templateItem.put("TAX_AMT", "ERR");
				}

				//total net_amt
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt"));
					net_amt_total = net_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(net_amt));
					templateItem.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(net_amt));
				}catch(Exception e){
					templateItem.put("NET_AMT", "ERR");
				}

				//total amt_after_tax
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt"));
					double tax_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt"));
					// Net minus tax: net 106.00 and tax 6.00 give 100.00, stored as AMT_X_TAX.
					double amt_after_tax = (net_amt-tax_amt);
					amt_after_tax_total = amt_after_tax_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_tax));
					
					templateItem.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amt_after_tax));
				}catch(Exception e){
					templateItem.put("AMT_X_TAX", "ERR");
				}

				outputStatementDatas.add(templateItem);
			}

			// Totals are formatted once, after the loop; each covers only the rows whose values
			// parsed for that total.
			hdrData.put("ODR_AMT", (MyApplication.displayCurrencyDecimalPlace(order_amt_total)));
			hdrData.put("ODR_X_DIS", (MyApplication.displayCurrencyDecimalPlace(amt_after_disc_total)));
			hdrData.put("DISC_AMT", (MyApplication.displayCurrencyDecimalPlace(disc_amt_total)));
			hdrData.put("TAX_AMT", (MyApplication.displayCurrencyDecimalPlace(tax_amt_total)));
			hdrData.put("NET_AMT", (MyApplication.displayCurrencyDecimalPlace(net_amt_total)));
			hdrData.put("AMT_X_TAX", (MyApplication.displayCurrencyDecimalPlace(amt_after_tax_total)));

			return outputStatementDatas;
		}

		/**
		 * Shows the progress dialog and sets the page length and default templates for this
		 * report, then lets stored templates replace them.
		 */
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(VanSalesReportView.this, null, "Printing, please wait...", false, false);
			iDetailMaxLine = 58;

			// The wide header prints TOTAL from ODR_X_DIS, the after-discount total the converter
			// writes.
			strHeaderTemplate = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                                             TOTAL : [ODR_X_DIS]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE}\n<#CPI10#>\n<#END_FORM#>";
			strDtlTemplate = "{L} {DATE  } {ITEM_CODE} {DESC                            } {QTY   } [ODR_X_DIS]\n";

			if(getPaperWidth().equals(WIDTH_80MM)){
				strHeaderTemplate = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                             TOTAL : [ODR_X_DIS]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
				strDtlTemplate = "{L} {DESC                                      }\n{DATE  } {ITEM_CODE       } {QTY   } [ODR_X_DIS]\n";
			}
			// Stored templates, when present, replace both widths.
			updateInvoiceListingByItemTemplate();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			CallCardV2Db db = new CallCardV2Db(VanSalesReportView.this);

			HashMap<String, String> outputHdrData = convertToInvListingByItemHdrTemplateKey();

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			// Both dates start as today in SAVE_DATE_FORMAT. If parsing fails, any date not yet
			// replaced stays today, so the query still runs while the header shows ERR.
			String date_from = savedSdf.format(new Date());
			String date_to = savedSdf.format(new Date());
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));
			}catch(Exception e){
				
			}

			// Rows for the range come from CallCardV2Db.loadInvoiceListingByItem.
			ArrayList<HashMap<String, String>> datas = db.loadInvoiceListingByItem(VanSalesReportView.this, date_from, date_to);

			ArrayList<HashMap<String, String>> outputStatementDatas = convertToInvListingByItemTemplateKey(datas, outputHdrData);

			EditText txtPrinterIp            = findViewById(R.id.txt_printer_ip);
			EditText txtPrinterPort          = findViewById(R.id.txt_printer_port);

			// Prints even when the list is empty and passes the print result on to onPostExecute.
			return executePrintCommands(strHeaderTemplate, outputHdrData, outputStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
		}
		
		/**
		 * Same completion handling as the stock task: returns early if the activity is finishing,
		 * otherwise dismisses the dialog and alerts on false.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (VanSalesReportView.this.isFinishing()) {
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(!result){
				MyApplication.showAlertDialog(VanSalesReportView.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
			}
		}
	}
	
	/**
	 * Prints up to four summaries in turn from one date range: credit invoices, cash invoices,
	 * credit notes, then collections. Each later section may load its own stored template just
	 * before it prints, so a section with no stored template uses the template the previous
	 * section left. Individual print results are dropped.
	 */
	private class SalesSummaryTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;
		
		/**
		 * Loads VAN_CREDIT_HDR and VAN_CREDIT_DTL; onPreExecute calls it for the first section.
		 */
		private void updateCreditSalesTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				updateToVanSalesDivisionSetting(access_dtl, "VAN_CREDIT_HDR", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_CREDIT_HDR")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_CREDIT_HDR");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_CREDIT_DTL", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_CREDIT_DTL")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_CREDIT_DTL");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){}
		}
		
		/**
		 * Loads the VAN_CASH keys just before the cash print; when neither key has a value, the
		 * credit template stays in use.
		 */
		private void updateCashSalesTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_CASH_HDR", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_CASH_HDR")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_CASH_HDR");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_CASH_DTL", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_CASH_DTL")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_CASH_DTL");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){}
		}
		
		/**
		 * Loads the VAN_CN keys for the credit note section, following the same keep-if-absent
		 * rule.
		 */
		private void updateCreditNoteTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_CN_HDR", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_CN_HDR")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_CN_HDR");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_CN_DTL", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_CN_DTL")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_CN_DTL");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){}
		}
		
		/**
		 * Loads the VAN_COLLECT keys after doInBackground has set the hard-coded collection
		 * layouts, so a stored template replaces them.
		 */
		private void updateCollectionTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_COLLECT_HDR", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_COLLECT_HDR")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_COLLECT_HDR");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_COLLECT_DTL", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_COLLECT_DTL")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_COLLECT_DTL");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){}
		}

		/**
		 * Header for the credit invoice section. The totals are added later by
		 * convertToSalesDtlTemplateKey; a date that fails to parse makes the criteria line ERR.
		 */
		private HashMap<String, String> convertToCreditHdrTemplateKey(){
			HashMap<String, String> hdrData = new HashMap<String, String>();
			String sysDateStr = "";

			hdrData.put("REPORT_TITLE", "CREDIT SALES SUMMARY");

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = "";
			String date_to = "";
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));

				sysDateStr = "FROM " +date_from+" TO "+date_to;

				hdrData.put("REPORT_CRITERIA", sysDateStr);
			}catch(Exception e){
				hdrData.put("REPORT_CRITERIA", "ERR");
			}

			//printed date
        	sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			hdrData.put("PRINTED_DATE", sysDateStr);

			//username
			String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
			hdrData.put("USERNAME", userName);

			return hdrData;
		}
		
		/**
		 * Same as the credit header, with the cash sales title.
		 */
		private HashMap<String, String> convertToCashHdrTemplateKey(){
			HashMap<String, String> hdrData = new HashMap<String, String>();
			String sysDateStr = "";

			hdrData.put("REPORT_TITLE", "CASH SALES SUMMARY");

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = "";
			String date_to = "";
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));

				sysDateStr = "FROM " +date_from+" TO "+date_to;

				hdrData.put("REPORT_CRITERIA", sysDateStr);
			}catch(Exception e){
				hdrData.put("REPORT_CRITERIA", "ERR");
			}

			//printed date
        	sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			hdrData.put("PRINTED_DATE", sysDateStr);

			//username
			String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
			hdrData.put("USERNAME", userName);

			return hdrData;
		}
		
		/**
		 * Same header fields, with the credit note title; convertToCreditNoteDtlTemplateKey adds
		 * the totals.
		 */
		private HashMap<String, String> convertToCreditNoteHdrTemplateKey(){
			HashMap<String, String> hdrData = new HashMap<String, String>();
			String sysDateStr = "";

			hdrData.put("REPORT_TITLE", "CREDIT NOTE SUMMARY");

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = "";
			String date_to = "";
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));

				sysDateStr = "FROM " +date_from+" TO "+date_to;

				hdrData.put("REPORT_CRITERIA", sysDateStr);
			}catch(Exception e){
				hdrData.put("REPORT_CRITERIA", "ERR");
			}

			//printed date
        	sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			hdrData.put("PRINTED_DATE", sysDateStr);

			//username
			String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
			hdrData.put("USERNAME", userName);

			return hdrData;
		}
		
		/**
		 * Same header fields, with the collection title; the collection converter adds C_AMT and
		 * CHE_AMT.
		 */
		private HashMap<String, String> convertToCollectionHdrTemplateKey(){
			HashMap<String, String> hdrData = new HashMap<String, String>();
			String sysDateStr = "";

			hdrData.put("REPORT_TITLE", "COLLECTION SUMMARY");

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = "";
			String date_to = "";
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));

				sysDateStr = "FROM " +date_from+" TO "+date_to;

				hdrData.put("REPORT_CRITERIA", sysDateStr);
			}catch(Exception e){
				hdrData.put("REPORT_CRITERIA", "ERR");
			}

			//printed date
        	sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			hdrData.put("PRINTED_DATE", sysDateStr);

			//username
			String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
			hdrData.put("USERNAME", userName);

			return hdrData;
		}

		/**
		 * Filters invoice rows by sales_type and converts the rows it keeps. payType CASH keeps
		 * type c, and any other payType keeps type r, both compared ignoring case. The totals in
		 * hdrData cover only the kept rows, so two calls on one list with separate header maps
		 * keep the credit and cash figures apart.
		 */
		private ArrayList<HashMap<String, String>> convertToSalesDtlTemplateKey(ArrayList<HashMap<String, String>> datas, HashMap<String, String> hdrData, String payType){
			ArrayList<HashMap<String, String>> outputStatementDatas = new ArrayList<HashMap<String, String>>();

			double net_amt_total = 0;
			double amt_after_tax_total = 0;
			double disc_amt_total = 0;
			double tax_amt_total = 0;
			double order_amt_total = 0;
			double amt_after_disc_total = 0;
			for(int i=0; i<datas.size(); i++){
				HashMap<String, String> datasItem = datas.get(i);
				HashMap<String, String> templateItem  = new HashMap<String, String>();
				
				// Every row must carry sales_type, since it is compared directly.
				String sales_type = datasItem.get(DoInvHdrModel.CONTENT_URI+"/sales_type");
				if(payType.compareToIgnoreCase(CASH)==0){
					if(sales_type.compareToIgnoreCase("c")!=0){
						continue;
					}
				}else{//credit
					if(sales_type.compareToIgnoreCase("r")!=0){
						continue;
					}
				}

				// L uses the position in the unfiltered list, so numbers have gaps: for rows
				// credit, cash, credit the credit section prints 1 and 3 and the cash section
				// prints 2.
				templateItem.put("L", String.valueOf((i+1)));
				templateItem.put("DOC_CODE", datasItem.get(DoInvHdrModel.CONTENT_URI+"/inv_code"));
				templateItem.put("STATUS", datasItem.get(DoInvHdrModel.CONTENT_URI+"/status"));

				final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
				final SimpleDateFormat saveSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
				String date_doc = "";
				try{
					date_doc = saveSdf.format(savedSdf.parse(datasItem.get(DoInvHdrModel.CONTENT_URI+"/doc_date")));
					templateItem.put("DATE", date_doc);
				}catch(Exception e){
					// Unlike the item listing, a date that fails to parse prints as stored rather
					// than ERR.
					templateItem.put("DATE", datasItem.get(DoInvHdrModel.CONTENT_URI+"/doc_date"));
				}
				//TERM
				templateItem.put("TERM", datasItem.get(DoInvHdrModel.CONTENT_URI+"/term_code"));

				// Customer code and name are joined with " - "; a missing part prints as null.
				String cust = datasItem.get(CustomerModel.CONTENT_URI+"/code");
				cust = cust + " - " + datasItem.get(CustomerModel.CONTENT_URI+"/company_name");
				templateItem.put("CUSTOMER", cust);

				//total order_amt
				try{
					// Same per-amount pattern as the item listing, but reading the header-level
					// local amounts.
					double order_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
					order_amt_total = order_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(order_amt));
					templateItem.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(order_amt));
				}catch(Exception e){
					templateItem.put("ORDER_AMT", "ERR");
				}

				//total disc_amt
				try{
					double disc_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
					disc_amt_total = disc_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(disc_amt));
					templateItem.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(disc_amt));
				}catch(Exception e){
					templateItem.put("DISC_AMT", "ERR");
				}

				//total odr_x_dis
				try{					
					double order_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
					double disc_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
					double amt_after_disc = (order_amt-disc_amt);
					amt_after_disc_total = amt_after_disc_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_disc));
					
					templateItem.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(amt_after_disc));
				}catch(Exception e){
					templateItem.put("ODR_X_DIS", "ERR");
				}

				//total tax_amt
				try{
					double tax_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
					tax_amt_total = tax_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(tax_amt));
					templateItem.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(tax_amt));
				}catch(Exception e){
					templateItem.put("TAX_AMT", "ERR");
				}

				//total net_amt
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"));
					net_amt_total = net_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(net_amt));
					templateItem.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(net_amt));
				}catch(Exception e){
					templateItem.put("NET_AMT", "ERR");
				}

				//total amt_after_tax
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"));
					double tax_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
					double amt_after_tax = (net_amt-tax_amt);
					amt_after_tax_total = amt_after_tax_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_tax));
					
					templateItem.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amt_after_tax));
				}catch(Exception e){
					templateItem.put("AMT_X_TAX", "ERR");
				}

				outputStatementDatas.add(templateItem);
			}

			// These keys are written even when every row was filtered out, each then holding a
			// total of zero.
			hdrData.put("ODR_AMT", (MyApplication.displayCurrencyDecimalPlace(order_amt_total)));
			hdrData.put("ODR_X_DIS", (MyApplication.displayCurrencyDecimalPlace(amt_after_disc_total)));
			hdrData.put("DISC_AMT", (MyApplication.displayCurrencyDecimalPlace(disc_amt_total)));
			hdrData.put("TAX_AMT", (MyApplication.displayCurrencyDecimalPlace(tax_amt_total)));
			hdrData.put("NET_AMT", (MyApplication.displayCurrencyDecimalPlace(net_amt_total)));
			hdrData.put("AMT_X_TAX", (MyApplication.displayCurrencyDecimalPlace(amt_after_tax_total)));

			return outputStatementDatas;
		}
		
		/**
		 * Converts credit note rows with the same six amounts and totals as the invoice converter,
		 * but without a filter, so L has no gaps.
		 */
		private ArrayList<HashMap<String, String>> convertToCreditNoteDtlTemplateKey(ArrayList<HashMap<String, String>> datas, HashMap<String, String> hdrData){
			ArrayList<HashMap<String, String>> outputStatementDatas = new ArrayList<HashMap<String, String>>();

			double net_amt_total = 0;
			double amt_after_tax_total = 0;
			double disc_amt_total = 0;
			double tax_amt_total = 0;
			double order_amt_total = 0;
			double amt_after_disc_total = 0;
			for(int i=0; i<datas.size(); i++){
				HashMap<String, String> datasItem = datas.get(i);
				HashMap<String, String> templateItem  = new HashMap<String, String>();

				templateItem.put("L", String.valueOf((i+1)));
				templateItem.put("DOC_CODE", datasItem.get(RrCnHdrModel.CONTENT_URI+"/cn_code"));
				templateItem.put("STATUS", datasItem.get(RrCnHdrModel.CONTENT_URI+"/status"));

				// The formatters are built inside the try here; a parse failure prints the stored
				// date as it is.
				try{
					final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
					final SimpleDateFormat saveSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
					String date_doc = "";
					
					date_doc = saveSdf.format(savedSdf.parse(datasItem.get(RrCnHdrModel.CONTENT_URI+"/doc_date")));
					templateItem.put("DATE", date_doc);
				}catch(Exception e){
					templateItem.put("DATE", datasItem.get(RrCnHdrModel.CONTENT_URI+"/doc_date"));
				}
				//TERM
				templateItem.put("TERM", datasItem.get(RrCnHdrModel.CONTENT_URI+"/term_code"));

				String cust = datasItem.get(CustomerModel.CONTENT_URI+"/code");
				cust = cust + " - " + datasItem.get(CustomerModel.CONTENT_URI+"/company_name");
				templateItem.put("CUSTOMER", cust);

				//total order_amt
				try{
					double order_amt = Double.parseDouble(datasItem.get(RrCnHdrModel.CONTENT_URI+"/order_local_amt"));
					order_amt_total = order_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(order_amt));
					templateItem.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(order_amt));
				}catch(Exception e){
					templateItem.put("ORDER_AMT", "ERR");
				}

				//total disc_amt
				try{
					double disc_amt = Double.parseDouble(datasItem.get(RrCnHdrModel.CONTENT_URI+"/disc_local_amt"));
					disc_amt_total = disc_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(disc_amt));
					templateItem.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(disc_amt));
				}catch(Exception e){
					templateItem.put("DISC_AMT", "ERR");
				}

				//total odr_x_dis
				try{					
					double order_amt = Double.parseDouble(datasItem.get(RrCnHdrModel.CONTENT_URI+"/order_local_amt"));
					double disc_amt = Double.parseDouble(datasItem.get(RrCnHdrModel.CONTENT_URI+"/disc_local_amt"));
					double amt_after_disc = (order_amt-disc_amt);
					amt_after_disc_total = amt_after_disc_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_disc));
					
					templateItem.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(amt_after_disc));
				}catch(Exception e){
					templateItem.put("ODR_X_DIS", "ERR");
				}

				//total tax_amt
				try{
					double tax_amt = Double.parseDouble(datasItem.get(RrCnHdrModel.CONTENT_URI+"/tax_local_amt"));
					tax_amt_total = tax_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(tax_amt));
					templateItem.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(tax_amt));
				}catch(Exception e){
					templateItem.put("TAX_AMT", "ERR");
				}

				//total net_amt
				try{
					double net_amt = Double.parseDouble(datasItem.get(RrCnHdrModel.CONTENT_URI+"/net_local_amt"));
					net_amt_total = net_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(net_amt));
					templateItem.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(net_amt));
				}catch(Exception e){
					templateItem.put("NET_AMT", "ERR");
				}

				//total amt_after_tax
				try{
					double net_amt = Double.parseDouble(datasItem.get(RrCnHdrModel.CONTENT_URI+"/net_local_amt"));
					double tax_amt = Double.parseDouble(datasItem.get(RrCnHdrModel.CONTENT_URI+"/tax_local_amt"));
					double amt_after_tax = (net_amt-tax_amt);
					amt_after_tax_total = amt_after_tax_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_tax));
					
					templateItem.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amt_after_tax));
				}catch(Exception e){
					templateItem.put("AMT_X_TAX", "ERR");
				}

				outputStatementDatas.add(templateItem);
			}

			hdrData.put("ODR_AMT", (MyApplication.displayCurrencyDecimalPlace(order_amt_total)));
			hdrData.put("ODR_X_DIS", (MyApplication.displayCurrencyDecimalPlace(amt_after_disc_total)));
			hdrData.put("DISC_AMT", (MyApplication.displayCurrencyDecimalPlace(disc_amt_total)));
			hdrData.put("TAX_AMT", (MyApplication.displayCurrencyDecimalPlace(tax_amt_total)));
			hdrData.put("NET_AMT", (MyApplication.displayCurrencyDecimalPlace(net_amt_total)));
			hdrData.put("AMT_X_TAX", (MyApplication.displayCurrencyDecimalPlace(amt_after_tax_total)));

			return outputStatementDatas;
		}
		
		/**
		 * Converts collection rows for the fourth section. Payment type c counts as cash and any
		 * other value as cheque. Each amount goes into one of C_AMT and CHE_AMT with the other
		 * left blank, and both totals go into hdrData.
		 */
		private ArrayList<HashMap<String, String>> convertToCollectionDtlTemplateKey(ArrayList<HashMap<String, String>> datas, HashMap<String, String> hdrData){
			ArrayList<HashMap<String, String>> outputStatementDatas = new ArrayList<HashMap<String, String>>();

			double cash_total = 0;
			double cheque_total = 0;
			for(int i=0; i<datas.size(); i++){
				HashMap<String, String> datasItem = datas.get(i);
				HashMap<String, String> templateItem  = new HashMap<String, String>();

				templateItem.put("L", String.valueOf((i+1)));
				templateItem.put("DOC_CODE", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/doc_code"));

				final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
				final SimpleDateFormat saveSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
				String date_doc = "";
				try{
					date_doc = saveSdf.format(savedSdf.parse(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/doc_date")));
					templateItem.put("DATE", date_doc);
				}catch(Exception e){
					templateItem.put("DATE", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/doc_date"));
				}
				String cust = datasItem.get(CustomerModel.CONTENT_URI+"/code");
				cust = cust + " - " + datasItem.get(CustomerModel.CONTENT_URI+"/company_name");
				templateItem.put("CUSTOMER", cust);
				
				// userdate_01 is reformatted the same way as the document date into C_DATE,
				// falling back to the raw value.
				try{
					final SimpleDateFormat savedSdf2 = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
					final SimpleDateFormat saveSdf2 = new SimpleDateFormat("dd/MM/yy", Locale.US);
					String chequeDateDoc = "";
					chequeDateDoc = saveSdf2.format(savedSdf2.parse(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/userdate_01")));
					templateItem.put("C_DATE", chequeDateDoc);
				}catch(Exception e){
					templateItem.put("C_DATE", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/userdate_01"));
				}
				// payment_type must be present, because toUpperCase is called on it; c prints as
				// C.
				templateItem.put("T", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_type").toUpperCase());
				templateItem.put("CHEQUE", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/cheque_no"));
				
				templateItem.put("AMT", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_local_amt"));
				templateItem.put("PRT", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/is_printed"));
				
				try{
					double amt = Double.parseDouble(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_local_amt"));
					// The cash test is an exact match on lowercase c.
					if(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_type").equals("c")){
						double cash_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt));
						cash_total = cash_total + cash_amt;
						templateItem.put("C_AMT", MyApplication.displayCurrencyDecimalPlace(cash_amt));
						templateItem.put("CHE_AMT", "");
					}else{
						double cheque_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt));
						cheque_total = cheque_total + cheque_amt;
						templateItem.put("C_AMT", "");
						templateItem.put("CHE_AMT", MyApplication.displayCurrencyDecimalPlace(cheque_amt));
					}
				}catch(Exception e){
					// On a parse failure only the column for the row's type gets ERR; the other
					// column is left unset.
					if(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_type").equals("c")){
						templateItem.put("C_AMT", "ERR");
					}else{
						templateItem.put("CHE_AMT", "ERR");
					}
				}

				outputStatementDatas.add(templateItem);
			}

			// Totals add the values after saveCurrencyDecimalPlace, so cash rows of 10.00 and 5.50
			// give a C_AMT of 15.50.
			hdrData.put("C_AMT", (MyApplication.displayCurrencyDecimalPlace(cash_total)));
			hdrData.put("CHE_AMT", (MyApplication.displayCurrencyDecimalPlace(cheque_total)));

			return outputStatementDatas;
		}
		
		/**
		 * Sets the credit section's default templates for both widths and then loads any stored
		 * credit template; the later sections change templates inside doInBackground.
		 */
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(VanSalesReportView.this, null, "Printing, please wait...", false, false);
			iDetailMaxLine = 58;

			strHeaderTemplate = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                                               TOTAL : [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE}\n<#CPI10#>\n<#END_FORM#>";
			strDtlTemplate = "{L} {DATE } {DOC_CODE} {CUSTOMER           } {STATUS} [TERM] [TAX_AMT] [NET_AMT]\n";

			if(getPaperWidth().equals(WIDTH_80MM)){
				strHeaderTemplate = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                               TOTAL : [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
				
				strDtlTemplate = "{L} {DATE  } {CUSTOMER                         }\n" +
						"{DOC_CODE  } {STATUS } [TERM][TAX_AMT] [NET_AMT]\n";
			}
			
			updateCreditSalesTemplate();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			CallCardV2Db db = new CallCardV2Db(VanSalesReportView.this);

			// Built before the rows because the converter writes the credit totals into this map.
			HashMap<String, String> outputHdrData = convertToCreditHdrTemplateKey();

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			// Same today fallback as the other tasks when a button date fails to parse.
			String date_from = savedSdf.format(new Date());
			String date_to = savedSdf.format(new Date());
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));
			}catch(Exception e){
				
			}

			EditText txtPrinterIp            = findViewById(R.id.txt_printer_ip);
			EditText txtPrinterPort          = findViewById(R.id.txt_printer_port);
			
			// One invoice query serves both the credit and the cash sections; each conversion
			// filters it its own way.
			ArrayList<HashMap<String, String>> datas = db.loadInvoiceListingByDocument(VanSalesReportView.this, date_from, date_to);

			ArrayList<HashMap<String, String>> outputCreditStatementDatas = convertToSalesDtlTemplateKey(datas, outputHdrData, "CREDIT");
			
			// Each section prints only when its filtered list has rows.
			if(outputCreditStatementDatas.size() > 0){
				executePrintCommands(strHeaderTemplate, outputHdrData, outputCreditStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
			}

			HashMap<String, String> outputCashHdrData = convertToCashHdrTemplateKey();
			ArrayList<HashMap<String, String>> outputCashStatementDatas = convertToSalesDtlTemplateKey(datas, outputCashHdrData, "CASH");
			if(outputCashStatementDatas.size() > 0){
				// Called only when cash rows exist, so the cash template is loaded just before it
				// is needed.
				updateCashSalesTemplate();
				//print cash sales
				executePrintCommands(strHeaderTemplate, outputCashHdrData, outputCashStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
			}
			
			HashMap<String, String> outputCnHdrData = convertToCreditNoteHdrTemplateKey();
			ArrayList<HashMap<String, String>> cnDatas = db.loadCreditNote(VanSalesReportView.this, date_from, date_to);
			ArrayList<HashMap<String, String>> outputCnStatementDatas = convertToCreditNoteDtlTemplateKey(cnDatas, outputCnHdrData);
			if(outputCnStatementDatas.size() > 0){
				// The credit note template is loaded only when there are credit note rows to
				// print.
				updateCreditNoteTemplate();
				executePrintCommands(strHeaderTemplate, outputCnHdrData, outputCnStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
			}
			
			// Collection header is built before the template is chosen; the converter then adds
			// C_AMT and CHE_AMT.
			HashMap<String, String> outputCollectionHdrData = convertToCollectionHdrTemplateKey();
			
			ArrayList<HashMap<String, String>> payDatas = db.loadCollection(VanSalesReportView.this, date_from, date_to);
			ArrayList<HashMap<String, String>> outputPayStatementDatas = convertToCollectionDtlTemplateKey(payDatas, outputCollectionHdrData);
			
			if(outputPayStatementDatas.size() > 0){
				// The hard-coded collection layout replaces whatever the earlier sections left,
				// and updateCollectionTemplate below may then replace it again.
				strHeaderTemplate = "<#START_CENTER#>\n" +
						"<#CPI10#>\n" +
						"<#START_BOLD#>\n" +
						"{REPORT_TITLE                                                                  }\n" +
						"{REPORT_CRITERIA                                                               }\n" +
						"<#END_BOLD#>\n" +
						"<#END_CENTER#>\n" +
						"{USERNAME          }                                       PAGE     : [CP]/{TP} \n" +
						"<#LINE_FEED#>\n" +
						"<#DETAILS_SECTION#>\n" +
						"<#START_BOLD#>\n" +
						"                                                     TOTAL : [C_AMT  ] [CHE_AMT]\n" +
						"<#END_BOLD#>\n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"<#CPI15#>\n" + 
						"{PRINTED_DATE}\n" +
						"<#CPI10#>\n" +
						"<#END_FORM#>";
				
				// Field names match the collection converter's keys, including T for the payment
				// type.
				strDtlTemplate = "{L} {DATE  } {DOC_CODE } {CUSTOMER                     } {T} [C_AMT  ] [CHE_AMT]\n";
				
				if(getPaperWidth().equals(WIDTH_80MM)){
					strHeaderTemplate = "<#START_CENTER#>\n" +
						"<#CPI10#>\n" +
						"<#START_BOLD#>\n" +
						"{REPORT_TITLE                                  }\n" +
						"{REPORT_CRITERIA                               }\n" +
						"<#END_BOLD#>\n" +
						"<#END_CENTER#>\n" +
						"{USERNAME                                      }\n" +						
						"<#LINE_FEED#>\n" +
						"<#DETAILS_SECTION#>\n" +
						"<#START_BOLD#>\n" +
						"                     TOTAL : [C_AMT  ] [CHE_AMT]\n" +
						"<#END_BOLD#>\n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"<#CPI15#>\n" + 
						"{PRINTED_DATE}\n" +
						"<#CPI10#>\n" +
						"<#END_FORM#>";
					
					strDtlTemplate = "{DATE  } {DOC_CODE } {CUSTOMER }[C_AMT][CHE_AMT]\n";
				}
				
				// Runs after the hard-coded layout has been chosen, so a stored VAN_COLLECT
				// template takes priority over it.
				updateCollectionTemplate();
				
				executePrintCommands(strHeaderTemplate, outputCollectionHdrData, outputPayStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
			}

			// Returns true whatever the four prints returned, so onPostExecute does not show the
			// printer alert for this report.
			return true;
		}
		
		/**
		 * Same completion handling as the other tasks.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (VanSalesReportView.this.isFinishing()) {
				return;
			}			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(!result){
				MyApplication.showAlertDialog(VanSalesReportView.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
			}
		}
	}
	
	/**
	 * Prints the collection listing as two separate jobs from one query, cash first and then
	 * cheque. doInBackground chooses the layout once rows exist and loads any stored template over
	 * it, and both jobs share that layout.
	 */
	private class CollectionListingTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;
		
		/**
		 * Same template loading as the other loaders for the VAN_COLLECT keys.
		 */
		private void updateCollectionTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_COLLECT_HDR", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_COLLECT_HDR")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_COLLECT_HDR");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_COLLECT_DTL", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_COLLECT_DTL")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_COLLECT_DTL");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){
				// Unlike the other loaders, the exception is logged rather than silently dropped.
				Log.e(TAG, ex.getMessage(), ex);
			}
		}

		/**
		 * Header for one payment type; the title includes payType, giving COLLECTION SUMMARY
		 * (CASH) for the first job.
		 */
		private HashMap<String, String> convertToCollectionHdrTemplateKey(String payType){
			HashMap<String, String> hdrData = new HashMap<String, String>();
			String sysDateStr = "";

			hdrData.put("REPORT_TITLE", "COLLECTION SUMMARY ("+payType+")");

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = "";
			String date_to = "";
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));

				sysDateStr = "FROM " +date_from+" TO "+date_to;

				hdrData.put("REPORT_CRITERIA", sysDateStr);
			}catch(Exception e){
				hdrData.put("REPORT_CRITERIA", "ERR");
			}

			//printed date
        	sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			hdrData.put("PRINTED_DATE", sysDateStr);

			//username
			String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
			hdrData.put("USERNAME", userName);

			return hdrData;
		}
		
		/**
		 * Keeps rows whose payment_type is c for CASH, or q for any other payType, ignoring case.
		 * It then fills the same fields as the sales summary collection converter, plus a default
		 * for PRT.
		 */
		private ArrayList<HashMap<String, String>> convertToCollectionDtlTemplateKey(ArrayList<HashMap<String, String>> datas, HashMap<String, String> hdrData, String payType){
			ArrayList<HashMap<String, String>> outputStatementDatas = new ArrayList<HashMap<String, String>>();

			double cash_total = 0;
			double cheque_total = 0;
			for(int i=0; i<datas.size(); i++){
				HashMap<String, String> datasItem = datas.get(i);
				HashMap<String, String> templateItem  = new HashMap<String, String>();
				
				// Every row must carry payment_type, since it is compared directly.
				String payment_type = datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_type");
				if(payType.compareToIgnoreCase(CASH)==0){
					if(payment_type.compareToIgnoreCase("c")!=0){
						continue;
					}
				}else{//cheque
					if(payment_type.compareToIgnoreCase("q")!=0){
						continue;
					}
				}

				// Numbering uses the unfiltered position, so each of the cash and cheque listings
				// shows gaps where the other type's rows were.
				templateItem.put("L", String.valueOf((i+1)));
				templateItem.put("DOC_CODE", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/doc_code"));

				final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
				final SimpleDateFormat saveSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
				String date_doc = "";
				try{
					date_doc = saveSdf.format(savedSdf.parse(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/doc_date")));
					templateItem.put("DATE", date_doc);
				}catch(Exception e){
					templateItem.put("DATE", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/doc_date"));
				}
				String cust = datasItem.get(CustomerModel.CONTENT_URI+"/code");
				cust = cust + " - " + datasItem.get(CustomerModel.CONTENT_URI+"/company_name");
				templateItem.put("CUSTOMER", cust);
				
				try{
					final SimpleDateFormat savedSdf2 = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
					final SimpleDateFormat saveSdf2 = new SimpleDateFormat("dd/MM/yy", Locale.US);
					String chequeDateDoc = "";
					chequeDateDoc = saveSdf2.format(savedSdf2.parse(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/userdate_01")));
					templateItem.put("C_DATE", chequeDateDoc);
				}catch(Exception e){
					templateItem.put("C_DATE", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/userdate_01"));
				}
				templateItem.put("T", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_type").toUpperCase());
				templateItem.put("CHEQUE", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/cheque_no"));
				
				templateItem.put("AMT", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_local_amt"));
				// A missing is_printed value prints as 0.
				if(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/is_printed")==null){
					templateItem.put("PRT", "0");
				}else{
					templateItem.put("PRT", datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/is_printed"));
				}
				
				try{
					double amt = Double.parseDouble(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_local_amt"));
					// The amount is routed by an exact match on lowercase c; any row that does not
					// match takes the cheque column.
					if(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_type").equals("c")){
						double cash_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt));
						cash_total = cash_total + cash_amt;
						templateItem.put("C_AMT", MyApplication.displayCurrencyDecimalPlace(cash_amt));
						templateItem.put("CHE_AMT", "");
					}else{
						double cheque_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt));
						cheque_total = cheque_total + cheque_amt;
						templateItem.put("C_AMT", "");
						templateItem.put("CHE_AMT", MyApplication.displayCurrencyDecimalPlace(cheque_amt));
					}
				}catch(Exception e){
					if(datasItem.get(DebtorPaymentHdrModel.CONTENT_URI+"/payment_type").equals("c")){
						templateItem.put("C_AMT", "ERR");
					}else{
						templateItem.put("CHE_AMT", "ERR");
					}
				}

				outputStatementDatas.add(templateItem);
			}

			// In the cheque run every kept row is q and takes the cheque branch, so the cash total
			// prints as zero.
			hdrData.put("C_AMT", (MyApplication.displayCurrencyDecimalPlace(cash_total)));
			hdrData.put("CHE_AMT", (MyApplication.displayCurrencyDecimalPlace(cheque_total)));

			return outputStatementDatas;
		}
		
		/**
		 * Default layouts set here are replaced in doInBackground whenever the query returns rows,
		 * and no stored template is loaded at this stage.
		 */
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(VanSalesReportView.this, null, "Printing, please wait...", false, false);
			iDetailMaxLine = 58;

			strHeaderTemplate = "<#START_CENTER#>\n" +
					"<#CPI10#>\n" +
					"<#START_BOLD#>\n" +
					"{REPORT_TITLE                                                                  }\n" +
					"{REPORT_CRITERIA                                                               }\n" +
					"<#END_BOLD#>\n" +
					"<#END_CENTER#>\n" +
					"{USERNAME          }                                       PAGE     : [CP]/{TP} \n" +
					"<#LINE_FEED#>\n" +
					"<#DETAILS_SECTION#>\n" +
					"<#START_BOLD#>\n" +
					"                                                               TOTAL : [NET_AMT]\n" +
					"<#END_BOLD#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#CPI15#>\n" + 
					"{PRINTED_DATE}\n" +
					"<#CPI10#>\n" +
					"<#END_FORM#>";
			// This default detail names document fields such as STATUS and TERM; it stays in place
			// only when no rows come back, and then nothing is printed.
			strDtlTemplate = "{L} {DATE } {DOC_CODE} {CUSTOMER      } {STATUS} [TERM] [TAX_AMT] [NET_AMT][PRT]\n";

			if(getPaperWidth().equals(WIDTH_80MM)){
				strHeaderTemplate = "<#START_CENTER#>\n" +
					"<#CPI10#>\n" +
					"<#START_BOLD#>\n" +
					"{REPORT_TITLE                                  }\n" +
					"{REPORT_CRITERIA                               }\n" +
					"<#END_BOLD#>\n" +
					"<#END_CENTER#>\n" +
					"{USERNAME                                      }\n" +						
					"<#LINE_FEED#>\n" +
					"<#DETAILS_SECTION#>\n" +
					"<#START_BOLD#>\n" +
					"                               TOTAL : [NET_AMT]\n" +
					"<#END_BOLD#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#CPI15#>\n" + 
					"{PRINTED_DATE                                  }\n" +
					"<#CPI10#>\n" +
					"<#END_FORM#>";
				
				strDtlTemplate = "{L}{DATE                                       }\n" +
					"{CUSTOMER                                      }\n" +
					"{DOC_CODE             }[NET_AMT       ][PRT    ]\n";
			}
		}
		
		@Override
		protected Boolean doInBackground(String... args) {
			CallCardV2Db db = new CallCardV2Db(VanSalesReportView.this);

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			// Same today fallback, but a parse failure is logged.
			String date_from = savedSdf.format(new Date());
			String date_to = savedSdf.format(new Date());
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));
			}catch(Exception e){
				Log.e(TAG, e.getMessage(), e);
			}
			
			// The address is read once and reused by both jobs.
			EditText txtPrinterIp            = findViewById(R.id.txt_printer_ip);
			EditText txtPrinterPort          = findViewById(R.id.txt_printer_port);
			String printerIp = txtPrinterIp.getText().toString();
			String printerPort = txtPrinterPort.getText().toString();
			
			ArrayList<HashMap<String, String>> datas = db.loadCollection(VanSalesReportView.this, date_from, date_to);

			// With no rows nothing is printed, and the task still returns true.
			if(datas.size() > 0){
				if(getPaperWidth().equals(WIDTH_80MM)){
					strHeaderTemplate = "<#START_CENTER#>\n" +
						"<#CPI10#>\n" +
						"<#START_BOLD#>\n" +
						"{REPORT_TITLE                                  }\n" +
						"{REPORT_CRITERIA                               }\n" +
						"<#END_BOLD#>\n" +
						"<#END_CENTER#>\n" +
						"{USERNAME                                      }\n" +
						"                              PAGE   : [CP]/{TP}\n" +
						"<#LINE_FEED#>\n" +
						"<#DETAILS_SECTION#>\n" +
						"<#START_BOLD#>\n" +
						"                     TOTAL : [C_AMT  ] [CHE_AMT]\n" +
						"<#END_BOLD#>\n" +
						"<#LINE_FEED#>\n" +
						"<#LINE_FEED#>\n" +
						"<#CPI15#>\n" + 
						"{PRINTED_DATE}\n" +
						"<#CPI10#>\n" +
						"<#END_FORM#>";
					
					strDtlTemplate = "{L}{DATE                                       }\n" +
						"{CUSTOMER                                      }\n" +
						"{DOC_CODE          }{T} [C_AMT  ] [CHE_AMT][PRT]\n";
				}
				else{
					strHeaderTemplate = "<#START_CENTER#>\n" +
							"<#CPI10#>\n" +
							"<#START_BOLD#>\n" +
							"{REPORT_TITLE                                                                  }\n" +
							"{REPORT_CRITERIA                                                               }\n" +
							"<#END_BOLD#>\n" +
							"<#END_CENTER#>\n" +
							"{USERNAME          }                                       PAGE     : [CP]/{TP} \n" +
							"<#LINE_FEED#>\n" +
							"<#DETAILS_SECTION#>\n" +
							"<#START_BOLD#>\n" +
							"                                                     TOTAL : [C_AMT  ] [CHE_AMT]\n" +
							"<#END_BOLD#>\n" +
							"<#LINE_FEED#>\n" +
							"<#LINE_FEED#>\n" +
							"<#CPI15#>\n" + 
							"{PRINTED_DATE}\n" +
							"<#CPI10#>\n" +
							"<#END_FORM#>";
					
					strDtlTemplate = "{L} {DATE  } {DOC_CODE } {CUSTOMER                } {T} [C_AMT  ] [CHE_AMT][PRT]\n";
				}
				
				// Loaded after the hard-coded layout, so a stored VAN_COLLECT template replaces it
				// for both jobs.
				updateCollectionTemplate();
				
				// Each call filters the same list and builds its own header map, so the two jobs
				// do not share totals.
				printCollection(CASH, datas, printerIp, printerPort);
				printCollection(CHEQUE, datas, printerIp, printerPort);
			}

			// The results of the two prints are not kept.
			return true;
		}
		
		/**
		 * Builds the header and rows for one payment type and prints only if any row was kept.
		 */
		private void printCollection(String payType, ArrayList<HashMap<String, String>> datas, String printerIp, String printerPort){
			HashMap<String, String> outputHdrData = convertToCollectionHdrTemplateKey(payType);
			ArrayList<HashMap<String, String>> outputStatementDatas = convertToCollectionDtlTemplateKey(datas, outputHdrData, payType);
			if(outputStatementDatas.size() > 0){
				executePrintCommands(strHeaderTemplate, outputHdrData, outputStatementDatas, new ArrayList<HashMap<String, String>>(), printerIp, printerPort);
			}
		}
		
		/**
		 * Same completion handling as the other tasks.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (VanSalesReportView.this.isFinishing()) {
				return;
			}			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(!result){
				MyApplication.showAlertDialog(VanSalesReportView.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
			}
		}
	}
	
	/**
	 * Prints one delivery order listing by document for the date range, using the stored
	 * VAN_IN_LST_DOC templates when they exist.
	 */
	private class DOListingByDocumentTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;
		
		/**
		 * Loads VAN_IN_LST_DOC_HDR and VAN_IN_LST_DOC_DTL, the same keys the invoice-by-document
		 * task uses.
		 */
		private void updateInvoiceListingByItemTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_IN_LST_DOC_HDR", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_IN_LST_DOC_HDR")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_IN_LST_DOC_HDR");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_IN_LST_DOC_DTL", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_IN_LST_DOC_DTL")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_IN_LST_DOC_DTL");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){}
		}

		/**
		 * Fixed title; the criteria and printed date follow the same rules as the other headers.
		 */
		private HashMap<String, String> convertToInvListingByDocumentHdrTemplateKey(){
			HashMap<String, String> hdrData = new HashMap<String, String>();
			String sysDateStr = "";

			hdrData.put("REPORT_TITLE", "DELIVERY ORDER LISTING BY DOCUMENT");

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = "";
			String date_to = "";
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));

				sysDateStr = "FROM " +date_from+" TO "+date_to;

				hdrData.put("REPORT_CRITERIA", sysDateStr);
			}catch(Exception e){
				hdrData.put("REPORT_CRITERIA", "ERR");
			}

			//printed date
        	sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			hdrData.put("PRINTED_DATE", sysDateStr);

			//username
			String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
			hdrData.put("USERNAME", userName);

			return hdrData;
		}

		/**
		 * Converts every row with no filter, so L has no gaps. It fills the same six amounts and
		 * totals as the invoice converters.
		 */
		private ArrayList<HashMap<String, String>> convertToInvListingByDocumentTemplateKey(ArrayList<HashMap<String, String>> datas, HashMap<String, String> hdrData){
			ArrayList<HashMap<String, String>> outputStatementDatas = new ArrayList<HashMap<String, String>>();
			
			double net_amt_total = 0;
			double amt_after_tax_total = 0;
			double disc_amt_total = 0;
			double tax_amt_total = 0;
			double order_amt_total = 0;
			double amt_after_disc_total = 0;
			for(int i=0; i<datas.size(); i++){
				HashMap<String, String> datasItem = datas.get(i);
				HashMap<String, String> templateItem  = new HashMap<String, String>();

				templateItem.put("L", String.valueOf((i+1)));
				// The document code comes from do_code rather than inv_code.
				templateItem.put("DOC_CODE", datasItem.get(DoInvHdrModel.CONTENT_URI+"/do_code"));
				templateItem.put("STATUS", datasItem.get(DoInvHdrModel.CONTENT_URI+"/status"));

				final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
				final SimpleDateFormat saveSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
				String date_doc = "";
				try{
					date_doc = saveSdf.format(savedSdf.parse(datasItem.get(DoInvHdrModel.CONTENT_URI+"/doc_date")));
					templateItem.put("DATE", date_doc);
				}catch(Exception e){
					templateItem.put("DATE", datasItem.get(DoInvHdrModel.CONTENT_URI+"/doc_date"));
				}
				//TERM
				templateItem.put("TERM", datasItem.get(DoInvHdrModel.CONTENT_URI+"/term_code"));

				String cust = datasItem.get(CustomerModel.CONTENT_URI+"/code");
				cust = cust + " - " + datasItem.get(CustomerModel.CONTENT_URI+"/company_name");
				templateItem.put("CUSTOMER", cust);

				//total order_amt
				try{
					double order_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
					order_amt_total = order_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(order_amt));
					templateItem.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(order_amt));
				}catch(Exception e){
					templateItem.put("ORDER_AMT", "ERR");
				}

				//total disc_amt
				try{
					double disc_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
					disc_amt_total = disc_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(disc_amt));
					templateItem.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(disc_amt));
				}catch(Exception e){
					templateItem.put("DISC_AMT", "ERR");
				}

				//total odr_x_dis
				try{					
					double order_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
					double disc_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
					double amt_after_disc = (order_amt-disc_amt);
					amt_after_disc_total = amt_after_disc_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_disc));
					
					templateItem.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(amt_after_disc));
				}catch(Exception e){
					templateItem.put("ODR_X_DIS", "ERR");
				}

				//total tax_amt
				try{
					double tax_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
					tax_amt_total = tax_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(tax_amt));
					templateItem.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(tax_amt));
				}catch(Exception e){
					templateItem.put("TAX_AMT", "ERR");
				}

				//total net_amt
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"));
					net_amt_total = net_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(net_amt));
					templateItem.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(net_amt));
				}catch(Exception e){
					templateItem.put("NET_AMT", "ERR");
				}

				//total amt_after_tax
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"));
					double tax_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
					double amt_after_tax = (net_amt-tax_amt);
					amt_after_tax_total = amt_after_tax_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_tax));
					
					templateItem.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amt_after_tax));
				}catch(Exception e){
					templateItem.put("AMT_X_TAX", "ERR");
				}

				outputStatementDatas.add(templateItem);
			}

			hdrData.put("ODR_AMT", (MyApplication.displayCurrencyDecimalPlace(order_amt_total)));
			hdrData.put("ODR_X_DIS", (MyApplication.displayCurrencyDecimalPlace(amt_after_disc_total)));
			hdrData.put("DISC_AMT", (MyApplication.displayCurrencyDecimalPlace(disc_amt_total)));
			hdrData.put("TAX_AMT", (MyApplication.displayCurrencyDecimalPlace(tax_amt_total)));
			hdrData.put("NET_AMT", (MyApplication.displayCurrencyDecimalPlace(net_amt_total)));
			hdrData.put("AMT_X_TAX", (MyApplication.displayCurrencyDecimalPlace(amt_after_tax_total)));

			return outputStatementDatas;
		}
		
		/**
		 * Sets the page length and the default wide and 80mm layouts, then lets stored templates
		 * replace them.
		 */
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(VanSalesReportView.this, null, "Printing, please wait...", false, false);
			iDetailMaxLine = 58;
			
			strHeaderTemplate = "<#START_CENTER#>\n" +
					"<#CPI10#>\n" +
					"<#START_BOLD#>\n" +
					"{REPORT_TITLE                                                                  }\n" +
					"{REPORT_CRITERIA                                                               }\n" +
					"<#END_BOLD#>\n" +
					"<#END_CENTER#>\n" +
					"{USERNAME          }                                       PAGE     : [CP]/{TP} \n" +
					"<#LINE_FEED#>\n" +
					"<#DETAILS_SECTION#>\n" +
					"<#START_BOLD#>\n" +
					"                                         TOTAL : [ODR_X_DIS] [TAX_AMT] [NET_AMT]\n" +
					"<#END_BOLD#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#CPI15#>\n" + 
					"{PRINTED_DATE}\n" +
					"<#CPI10#>\n" +
					"<#END_FORM#>";
			
			strDtlTemplate = "{L} {DATE  } {DOC_CODE } {CUSTOMER             } [STATUS   ] [TAX_AMT] [NET_AMT]\n";
			
			if(getPaperWidth().equals(WIDTH_80MM)){
				strHeaderTemplate = "<#START_CENTER#>\n" +
					"<#CPI10#>\n" +
					"<#START_BOLD#>\n" +
					"{REPORT_TITLE                                  }\n" +
					"{REPORT_CRITERIA                               }\n" +
					"<#END_BOLD#>\n" +
					"<#END_CENTER#>\n" +
					"{USERNAME                                      }\n" +						
					"<#LINE_FEED#>\n" +
					"<#DETAILS_SECTION#>\n" +
					"<#START_BOLD#>\n" +
					"         TOTAL : [ODR_X_DIS] [TAX_AMT] [NET_AMT]\n" +
					"<#END_BOLD#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#CPI15#>\n" + 
					"{PRINTED_DATE                                  }\n" +
					"<#CPI10#>\n" +
					"<#END_FORM#>";
				
				strDtlTemplate = "{L} {DATE  } {CUSTOMER                         }\n" +
					"{DOC_CODE  } [STATUS   ] [TAX_AMT ] [NET_AMT   ]\n";
			}
			
			// Applies the stored document-listing templates, if any, over both widths.
			updateInvoiceListingByItemTemplate();
		}
		
		/**
		 * The value returned here is the result of the one print of the listing.
		 */
		@Override
		protected Boolean doInBackground(String... args) {
			CallCardV2Db db = new CallCardV2Db(VanSalesReportView.this);

			HashMap<String, String> outputHdrData = convertToInvListingByDocumentHdrTemplateKey();

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = savedSdf.format(new Date());
			String date_to = savedSdf.format(new Date());
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));
			}catch(Exception e){
				
			}

			EditText txtPrinterIp            = findViewById(R.id.txt_printer_ip);
			EditText txtPrinterPort          = findViewById(R.id.txt_printer_port);
			
			// Rows come from loadVanDOListingByDocument; an empty result still goes to the
			// printer.
			ArrayList<HashMap<String, String>> datas = db.loadVanDOListingByDocument(VanSalesReportView.this, date_from, date_to);
  
			ArrayList<HashMap<String, String>> outputStatementDatas = convertToInvListingByDocumentTemplateKey(datas, outputHdrData);
			
			boolean success = executePrintCommands(strHeaderTemplate, outputHdrData, outputStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
			
			return success;
		}
		
		/**
		 * Same completion handling as the other tasks.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (VanSalesReportView.this.isFinishing()) {
				return;
			}			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(!result){
				MyApplication.showAlertDialog(VanSalesReportView.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
			}
		}
	}
	
	/**
	 * Prints two invoice listings from one query: credit rows first, printed whether or not any
	 * exist, then cash rows if there are any. Both share the templates set in onPreExecute.
	 */
	private class InvoiceListingByDocumentTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;
		
		/**
		 * Loads the VAN_IN_LST_DOC keys, as the delivery order document task does.
		 */
		private void updateInvoiceListingByItemTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_IN_LST_DOC_HDR", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_IN_LST_DOC_HDR")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_IN_LST_DOC_HDR");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_IN_LST_DOC_DTL", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_IN_LST_DOC_DTL")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_IN_LST_DOC_DTL");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){}
		}

		/**
		 * payType appears only in the title, giving INVOICE LISTING BY DOCUMENT (CREDIT) for the
		 * first print.
		 */
		private HashMap<String, String> convertToInvListingByDocumentHdrTemplateKey(String payType){
			HashMap<String, String> hdrData = new HashMap<String, String>();
			String sysDateStr = "";

			hdrData.put("REPORT_TITLE", "INVOICE LISTING BY DOCUMENT ("+payType+")");

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = "";
			String date_to = "";
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));

				sysDateStr = "FROM " +date_from+" TO "+date_to;

				hdrData.put("REPORT_CRITERIA", sysDateStr);
			}catch(Exception e){
				hdrData.put("REPORT_CRITERIA", "ERR");
			}

			//printed date
        	sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			hdrData.put("PRINTED_DATE", sysDateStr);

			//username
			String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
			hdrData.put("USERNAME", userName);

			return hdrData;
		}

		/**
		 * Same filter and numbering as the sales summary converter: CASH keeps sales_type c and
		 * anything else keeps r, ignoring case, and L keeps the unfiltered position.
		 */
		private ArrayList<HashMap<String, String>> convertToInvListingByDocumentTemplateKey(ArrayList<HashMap<String, String>> datas, HashMap<String, String> hdrData, String payType){
			ArrayList<HashMap<String, String>> outputStatementDatas = new ArrayList<HashMap<String, String>>();
			
			double net_amt_total = 0;
			double amt_after_tax_total = 0;
			double disc_amt_total = 0;
			double tax_amt_total = 0;
			double order_amt_total = 0;
			double amt_after_disc_total = 0;
			for(int i=0; i<datas.size(); i++){
				HashMap<String, String> datasItem = datas.get(i);
				HashMap<String, String> templateItem  = new HashMap<String, String>();
				
				// Every row must carry sales_type, since it is compared directly.
				String sales_type = datasItem.get(DoInvHdrModel.CONTENT_URI+"/sales_type");
				if(payType.compareToIgnoreCase(CASH)==0){
					if(sales_type.compareToIgnoreCase("c")!=0){
						continue;
					}
				}else{//credit
					if(sales_type.compareToIgnoreCase("r")!=0){
						continue;
					}
				}

				templateItem.put("L", String.valueOf((i+1)));
				templateItem.put("DOC_CODE", datasItem.get(DoInvHdrModel.CONTENT_URI+"/inv_code"));
				templateItem.put("STATUS", datasItem.get(DoInvHdrModel.CONTENT_URI+"/status"));

				final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
				final SimpleDateFormat saveSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
				String date_doc = "";
				try{
					date_doc = saveSdf.format(savedSdf.parse(datasItem.get(DoInvHdrModel.CONTENT_URI+"/doc_date")));
					templateItem.put("DATE", date_doc);
				}catch(Exception e){
					templateItem.put("DATE", datasItem.get(DoInvHdrModel.CONTENT_URI+"/doc_date"));
				}
				//TERM
				templateItem.put("TERM", datasItem.get(DoInvHdrModel.CONTENT_URI+"/term_code"));

				String cust = datasItem.get(CustomerModel.CONTENT_URI+"/code");
				cust = cust + " - " + datasItem.get(CustomerModel.CONTENT_URI+"/company_name");
				templateItem.put("CUSTOMER", cust);

				//total order_amt
				try{
					double order_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
					order_amt_total = order_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(order_amt));
					templateItem.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(order_amt));
				}catch(Exception e){
					templateItem.put("ORDER_AMT", "ERR");
				}

				//total disc_amt
				try{
					double disc_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
					disc_amt_total = disc_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(disc_amt));
					templateItem.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(disc_amt));
				}catch(Exception e){
					templateItem.put("DISC_AMT", "ERR");
				}

				//total odr_x_dis
				try{					
					double order_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
					double disc_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
					double amt_after_disc = (order_amt-disc_amt);
					amt_after_disc_total = amt_after_disc_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_disc));
					
					templateItem.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(amt_after_disc));
				}catch(Exception e){
					templateItem.put("ODR_X_DIS", "ERR");
				}

				//total tax_amt
				try{
					double tax_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
					tax_amt_total = tax_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(tax_amt));
					templateItem.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(tax_amt));
				}catch(Exception e){
					templateItem.put("TAX_AMT", "ERR");
				}

				//total net_amt
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"));
					net_amt_total = net_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(net_amt));
					templateItem.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(net_amt));
				}catch(Exception e){
					templateItem.put("NET_AMT", "ERR");
				}

				//total amt_after_tax
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"));
					double tax_amt = Double.parseDouble(datasItem.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
					double amt_after_tax = (net_amt-tax_amt);
					amt_after_tax_total = amt_after_tax_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_tax));
					
					templateItem.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amt_after_tax));
				}catch(Exception e){
					templateItem.put("AMT_X_TAX", "ERR");
				}

				outputStatementDatas.add(templateItem);
			}

			hdrData.put("ODR_AMT", (MyApplication.displayCurrencyDecimalPlace(order_amt_total)));
			hdrData.put("ODR_X_DIS", (MyApplication.displayCurrencyDecimalPlace(amt_after_disc_total)));
			hdrData.put("DISC_AMT", (MyApplication.displayCurrencyDecimalPlace(disc_amt_total)));
			hdrData.put("TAX_AMT", (MyApplication.displayCurrencyDecimalPlace(tax_amt_total)));
			hdrData.put("NET_AMT", (MyApplication.displayCurrencyDecimalPlace(net_amt_total)));
			hdrData.put("AMT_X_TAX", (MyApplication.displayCurrencyDecimalPlace(amt_after_tax_total)));

			return outputStatementDatas;
		}
		
		/**
		 * Sets the page length and the default layouts, then loads any stored templates.
		 */
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(VanSalesReportView.this, null, "Printing, please wait...", false, false);
			iDetailMaxLine = 58;
			
			strHeaderTemplate = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                         TOTAL : [ODR_X_DIS] [TAX_AMT] [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE}\n<#CPI10#>\n<#END_FORM#>";
			strDtlTemplate = "{L} {DATE  } {DOC_CODE } {CUSTOMER             } [STATUS   ] [TAX_AMT] [NET_AMT]\n";
			
			if(getPaperWidth().equals(WIDTH_80MM)){
				strHeaderTemplate = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n         TOTAL : [ODR_X_DIS] [TAX_AMT] [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
				// The 80mm detail puts TERM on the second line beside the tax and net amounts.
				strDtlTemplate = "{L} {DATE  } {CUSTOMER                         }\n{DOC_CODE  } {STATUS } [TERM][TAX_AMT] [NET_AMT]\n";
			}
			
			// The stored templates apply to both the credit and the cash prints, since nothing
			// changes them in between.
			updateInvoiceListingByItemTemplate();
		}
		
		@Override
		protected Boolean doInBackground(String... args) {
			CallCardV2Db db = new CallCardV2Db(VanSalesReportView.this);

			// The credit header is built first, because the converter writes the credit totals
			// into it.
			HashMap<String, String> outputHdrData = convertToInvListingByDocumentHdrTemplateKey("CREDIT");

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = savedSdf.format(new Date());
			String date_to = savedSdf.format(new Date());
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));
			}catch(Exception e){
				
			}

			EditText txtPrinterIp            = findViewById(R.id.txt_printer_ip);
			EditText txtPrinterPort          = findViewById(R.id.txt_printer_port);
			
			// One query feeds both listings; each conversion keeps only its own sales type.
			ArrayList<HashMap<String, String>> datas = db.loadInvoiceListingByDocument(VanSalesReportView.this, date_from, date_to);
  
			ArrayList<HashMap<String, String>> outputStatementDatas = convertToInvListingByDocumentTemplateKey(datas, outputHdrData, "CREDIT");
			
			// The credit print runs even when no credit rows exist.
			boolean success = executePrintCommands(strHeaderTemplate, outputHdrData, outputStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
			
			// The cash rows get their own header map, so the cash totals stay apart from the
			// credit ones.
			HashMap<String, String> outputCashHdrData = convertToInvListingByDocumentHdrTemplateKey("CASH");
			ArrayList<HashMap<String, String>> outputCashStatementDatas = convertToInvListingByDocumentTemplateKey(datas, outputCashHdrData, "CASH");
			// success is overwritten here: when cash rows exist, the task reports the cash print's
			// result whatever the credit print returned.
			if(outputCashStatementDatas.size() > 0){
				success = executePrintCommands(strHeaderTemplate, outputCashHdrData, outputCashStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
			}
			
			// Without cash rows, the credit print's result is returned.
			return success;
		}
		
		/**
		 * Same completion handling as the other tasks.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (VanSalesReportView.this.isFinishing()) {
				return;
			}			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(!result){
				MyApplication.showAlertDialog(VanSalesReportView.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
			}
		}
	}
	
	
	/**
	 * Prints one delivery order listing by item. It follows the invoice item listing but loads its
	 * rows with loadVanDOListingByItem, and it reads the same VAN_IN_LST_ITEM stored templates.
	 */
	private class DOListingByItemTask extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progressDialog;
		
		/**
		 * Loads VAN_IN_LST_ITEM_HDR and VAN_IN_LST_ITEM_DTL, the same keys as the invoice item
		 * listing.
		 */
		private void updateInvoiceListingByItemTemplate(){
			try{
				SspDb db = new SspDb(VanSalesReportView.this);
				Map<String, String> access_dtl = db.loadAllVanSalesSettings();
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_IN_LST_ITEM_HDR", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_IN_LST_ITEM_HDR")!=null) {
                	strHeaderTemplate = access_dtl.get("VAN_IN_LST_ITEM_HDR");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
				
				updateToVanSalesDivisionSetting(access_dtl, "VAN_IN_LST_ITEM_DTL", MyApplication.SELECTED_DIVISION);
				if(access_dtl.get("VAN_IN_LST_ITEM_DTL")!=null) {
                	strDtlTemplate = access_dtl.get("VAN_IN_LST_ITEM_DTL");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");
                }
			}catch(Exception ex){}
		}

		/**
		 * Fixed title; a criteria date that fails to parse prints ERR.
		 */
		private HashMap<String, String> convertToInvListingByItemHdrTemplateKey(){
			HashMap<String, String> hdrData = new HashMap<String, String>();
			String sysDateStr = "";

			hdrData.put("REPORT_TITLE", "DELIVERY ORDER LISTING BY ITEM");

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			String date_from = "";
			String date_to = "";
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));

				sysDateStr = "FROM " +date_from+" TO "+date_to;

				hdrData.put("REPORT_CRITERIA", sysDateStr);
			}catch(Exception e){
				hdrData.put("REPORT_CRITERIA", "ERR");
			}

			//printed date
        	sysDateStr = "Printed: "+new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
			hdrData.put("PRINTED_DATE", sysDateStr);

			//username
			String userName = "USER : "+MyApplication.USERNAME.toUpperCase();
			hdrData.put("USERNAME", userName);

			return hdrData;
		}

		/**
		 * Same conversion as the invoice item listing: no filter, L has no gaps, and each amount
		 * is parsed and totalled on its own.
		 */
		private ArrayList<HashMap<String, String>> convertToInvListingByItemTemplateKey(ArrayList<HashMap<String, String>> datas, HashMap<String, String> hdrData){
			ArrayList<HashMap<String, String>> outputStatementDatas = new ArrayList<HashMap<String, String>>();

			double net_amt_total = 0;
			double amt_after_tax_total = 0;
			double disc_amt_total = 0;
			double tax_amt_total = 0;
			double order_amt_total = 0;
			double amt_after_disc_total = 0;
			for(int i=0; i<datas.size(); i++){
				HashMap<String, String> datasItem = datas.get(i);
				HashMap<String, String> templateItem  = new HashMap<String, String>();

				templateItem.put("L", String.valueOf((i+1)));

				final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
				final SimpleDateFormat saveSdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
				String date_doc = "";
				try{
					date_doc = saveSdf.format(savedSdf.parse(datasItem.get(DoInvHdrModel.CONTENT_URI+"/doc_date")));
					templateItem.put("DATE", date_doc);
				}catch(Exception e){
					// A date that fails to parse prints ERR in this converter.
					templateItem.put("DATE", "ERR");
				}
				
				templateItem.put("ITEM_CODE", datasItem.get(ItemModel.CONTENT_URI+"/code"));
				templateItem.put("DESC", datasItem.get(ItemModel.CONTENT_URI+"/description"));
				templateItem.put("T_QTY", datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_qty"));
				// Quantity and unit are joined by a space; a missing part prints as null.
				templateItem.put("QTY", datasItem.get(DoInvDtlModel.CONTENT_URI+"/_qty")+" "+datasItem.get(DoInvDtlModel.CONTENT_URI+"/_uom"));
				

				//total order_amt
				try{
					double order_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt"));
					order_amt_total = order_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(order_amt));
					templateItem.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(order_amt));
				}catch(Exception e){
					templateItem.put("ORDER_AMT", "ERR");
				}

				//total disc_amt
				try{
					double disc_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_disc_amt"));
					disc_amt_total = disc_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(disc_amt));
					templateItem.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(disc_amt));
				}catch(Exception e){
					templateItem.put("DISC_AMT", "ERR");
				}

				//total odr_x_dis
				try{					
					double order_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt"));
					double disc_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_disc_amt"));
					double amt_after_disc = (order_amt-disc_amt);
					amt_after_disc_total = amt_after_disc_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_disc));
					
					templateItem.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(amt_after_disc));
				}catch(Exception e){
					templateItem.put("ODR_X_DIS", "ERR");
				}

				//total tax_amt
				try{
					double tax_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt"));
					tax_amt_total = tax_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(tax_amt));
					templateItem.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(tax_amt));
				}catch(Exception e){
					templateItem.put("TAX_AMT", "ERR");
				}

				//total net_amt
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt"));
					net_amt_total = net_amt_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(net_amt));
					templateItem.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(net_amt));
				}catch(Exception e){
					templateItem.put("NET_AMT", "ERR");
				}

				//total amt_after_tax
				try{
					double net_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt"));
					double tax_amt = Double.parseDouble(datasItem.get(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt"));
					double amt_after_tax = (net_amt-tax_amt);
					amt_after_tax_total = amt_after_tax_total + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amt_after_tax));
					
					templateItem.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amt_after_tax));
				}catch(Exception e){
					templateItem.put("AMT_X_TAX", "ERR");
				}

				outputStatementDatas.add(templateItem);
			}

			hdrData.put("ODR_AMT", (MyApplication.displayCurrencyDecimalPlace(order_amt_total)));
			hdrData.put("ODR_X_DIS", (MyApplication.displayCurrencyDecimalPlace(amt_after_disc_total)));
			hdrData.put("DISC_AMT", (MyApplication.displayCurrencyDecimalPlace(disc_amt_total)));
			hdrData.put("TAX_AMT", (MyApplication.displayCurrencyDecimalPlace(tax_amt_total)));
			hdrData.put("NET_AMT", (MyApplication.displayCurrencyDecimalPlace(net_amt_total)));
			hdrData.put("AMT_X_TAX", (MyApplication.displayCurrencyDecimalPlace(amt_after_tax_total)));

			return outputStatementDatas;
		}
		
		/**
		 * Sets the page length and the default layouts for this report, then lets stored templates
		 * replace them.
		 */
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(VanSalesReportView.this, null, "Printing, please wait...", false, false);
			iDetailMaxLine = 58;
			
			strHeaderTemplate = "<#START_CENTER#>\n" +
					"<#CPI10#>\n" +
					"<#START_BOLD#>\n" +
					"{REPORT_TITLE                                                                  }\n" +
					"{REPORT_CRITERIA                                                               }\n" +
					"<#END_BOLD#>\n" +
					"<#END_CENTER#>\n" +
					"{USERNAME          }                                       PAGE     : [CP]/{TP} \n" +
					"<#LINE_FEED#>\n" +
					"<#DETAILS_SECTION#>\n" +
					"<#START_BOLD#>\n" +
					"                                                             TOTAL : [ODR_X_DIS]\n" +
					"<#END_BOLD#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#CPI15#>\n" + 
					"{PRINTED_DATE}\n" +
					"<#CPI10#>\n" +
					"<#END_FORM#>";
			
			strDtlTemplate = "{L} {DATE  } {ITEM_CODE} {DESC                            } {QTY   } [ODR_X_DIS]\n";
			
			if(getPaperWidth().equals(WIDTH_80MM)){
				strHeaderTemplate = "<#START_CENTER#>\n" +
					"<#CPI10#>\n" +
					"<#START_BOLD#>\n" +
					"{REPORT_TITLE                                  }\n" +
					"{REPORT_CRITERIA                               }\n" +
					"<#END_BOLD#>\n" +
					"<#END_CENTER#>\n" +
					"{USERNAME                                      }\n" +						
					"<#LINE_FEED#>\n" +
					"<#DETAILS_SECTION#>\n" +
					"<#START_BOLD#>\n" +
					"                             TOTAL : [ODR_X_DIS]\n" +
					"<#END_BOLD#>\n" +
					"<#LINE_FEED#>\n" +
					"<#LINE_FEED#>\n" +
					"<#CPI15#>\n" + 
					"{PRINTED_DATE                                  }\n" +
					"<#CPI10#>\n" +
					"<#END_FORM#>";
				
				strDtlTemplate = "{L} {DESC                                      }\n" +
					"{DATE  } {ITEM_CODE       } {QTY   } [ODR_X_DIS]\n";
			}
			
			// The stored item-listing templates, if any, replace both widths.
			updateInvoiceListingByItemTemplate();
		}
		
		@Override
		protected Boolean doInBackground(String... args) {
			CallCardV2Db db = new CallCardV2Db(VanSalesReportView.this);

			HashMap<String, String> outputHdrData = convertToInvListingByItemHdrTemplateKey();

			final SimpleDateFormat savedSdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			final SimpleDateFormat saveSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			// Both dates start as today, so an unparsable button text still leaves a range to
			// query.
			String date_from = savedSdf.format(new Date());
			String date_to = savedSdf.format(new Date());
			try{
				date_from = savedSdf.format(saveSdf.parse(btnStartDate.getText().toString()));
				date_to = savedSdf.format(saveSdf.parse(btnEndDate.getText().toString()));
			}catch(Exception e){
				
			}
			
			// Rows come from loadVanDOListingByItem for the range.
			ArrayList<HashMap<String, String>> datas = db.loadVanDOListingByItem(VanSalesReportView.this, date_from, date_to);
  
			ArrayList<HashMap<String, String>> outputStatementDatas = convertToInvListingByItemTemplateKey(datas, outputHdrData);

			EditText txtPrinterIp            = findViewById(R.id.txt_printer_ip);
			EditText txtPrinterPort          = findViewById(R.id.txt_printer_port);
			
			// Prints even when the list is empty and returns the print result.
			return executePrintCommands(strHeaderTemplate, outputHdrData, outputStatementDatas, new ArrayList<HashMap<String, String>>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString());
		}
		
		/**
		 * Same completion handling as the other tasks.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (VanSalesReportView.this.isFinishing()) {
				return;
			}			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(!result){
				MyApplication.showAlertDialog(VanSalesReportView.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
			}
		}
	}
	
}
