/*
 * Shows and edits the header of a sales return: either a new one for a customer id passed in the
 * launching intent, or a saved one passed by its return id. A worker thread reads the database and
 * posts the screen work back through runOnUiThread. Pickers for currency, term and branch, and a
 * Calculator for the discount and tax fields, report back through onActivityResult. Totals come
 * from the detail rows in MyApplication.SALES_DETAIL_LIST: updateTotalAmountV3 writes per-row
 * discount, tax and net amounts into those maps and sums them into header fields. Save builds the
 * salesHeader map from the fields, MyApplication.DELIVERY_DETAILS and the totals, then inserts or
 * updates it.
 */
package com.ixronex.ssp.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps the return being edited partly in its own fields and partly in shared MyApplication
 * statics, which the load, calculation and save paths all read and write.
 */
public class SalesReturnHeaderView extends BaseActivityView {
	
	/**
	 * Stays Add until onCreate finds a return id in the extras. Update makes setSalesHeader reuse
	 * the loaded salesHeader map and makes the save button call updateReturn instead of
	 * insertReturn.
	 */
	private Status status = Status.Add;
	
	/**
	 * Saved as order_type. It is "v" when the launch extra is V in either case, otherwise "m".
	 * When an existing return is edited, the saved header's order_type replaces it.
	 */
	String tradeReturnType = "m";
	
	/**
	 * Copies of the customer, currency and term rows. Each setter swaps in a new map before its
	 * lookup, so a failed lookup leaves an empty map whose gets return null rather than an earlier
	 * selection's data.
	 */
	private HashMap<String, String> selectedCustomer;
	private HashMap<String, String> selectedCurrency;
	private HashMap<String, String> selectedTerm;
	
	/**
	 * Footer discount percentages, applied in order, each to the balance left after the earlier
	 * ones. getValuesFromUI reloads them from the disc_1 to disc_4 fields before every total
	 * calculation, so once the screen is shown the fields are what counts.
	 */
	private double disc1Perc;
	private double disc2Perc;
	private double disc3Perc;
	private double disc4Perc;
	
	/**
	 * Customer id written into the saved header and passed to the branch and delivery pickers. It
	 * stays empty until it comes from the extras or from the loaded header.
	 */
	private String mCustId = "";
	private String mSalesOrderID = "";
	/**
	 * Document date in MyApplication.SAVE_DATE_FORMAT. It has to be set before setDocumentNo,
	 * because the running number lookup is made for this date.
	 */
	private String salesDate;
	private String areaCode = "";
	
	/**
	 * Document number written into the sales_order_code field by updateUI. setSalesHeader saves
	 * whatever that field holds, not this value.
	 */
	private String doc_code;
	private String currID;
	private String termID;
	private String refCode = "";
	private String desc = "Mobile Sales Return";
	private String remark1 = "";
	private String remark2 = "";
	
	private EditText disc_1EditText;
	private EditText disc_2EditText;
	private EditText disc_3EditText;
	private EditText disc_4EditText;
	private EditText tax_rateEditText;
	private Button mPickDate;	
	/**
	 * Running number data from getDocumentNoV2, handed to insertReturn on save. A value of 0 means
	 * no number was obtained, which stops setSalesHeader in Add mode. In Update mode
	 * setSalesHeader sets it to -1, so the check passes.
	 */
	private int running_num = 0;
	private String running_num_id = "";
	private String running_num_remark = "";
	/**
	 * Header totals set by updateTotalAmountV3 and shown by updateAmountsUI. dTotalHdrOrderAmt is
	 * the rows' amounts after item discounts, dTotalHdrDiscAmt is the footer discounts only,
	 * dTotalTaxAmt is the tax, and netAmount is the rounded sum of row net amounts.
	 */
	private double dTotalHdrOrderAmt  = 0;
	private double netAmount  = 0;
	private double dTotalTaxAmt  = 0;
	/**
	 * Mirrors the tax_rate field and is saved as tax_percent_01. The totals in updateTotalAmountV3
	 * do not use it; they take rates from each row's TAX_RATE.
	 */
	private double taxPerc = 0;
	private double dInclusiveTaxAmt = 0;
	private double dTotalHdrNetAmt = 0;
	private double dTotalHdrDiscAmt	= 0;		
	private HashMap<String, String> header_discount = new HashMap<String, String>();
	/**
	 * Holds the loaded header when editing, and is built by setSalesHeader at save. In Update mode
	 * the same map is reused, so keys loaded from the database that setSalesHeader does not set go
	 * back to updateReturn unchanged.
	 */
	private HashMap<String, String> salesHeader;
	
	/**
	 * Delivery date parts in Calendar form, with a 0-based month. updateDeliveryDate, the date
	 * picker and updateSalesDetailDelDate all use them.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * Passed to showDialog by the date button and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The sales order header layout is reused here; the lines below relabel it for returns and
		// hide the billing button.
		setContentView(R.layout.sales_order_header_view);
		
		// Keeps the soft keyboard closed on entry; the numeric fields take their values from the
		// Calculator activity instead.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mPickDate = (Button)findViewById(R.id.delv_date_btn);
		// Resets the shared branch selection each time this screen opens.
		MyApplication.SELECTED_BRANCH_ID = "0";
		
		((Button)findViewById(R.id.delv_dtl_btn)).setText(getResources().getString(R.string.Received_Details));
		((Button)findViewById(R.id.billing_dtl_btn)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.delv_date_lbl)).setText(getResources().getString(R.string.Received_Date));
		((TextView)findViewById(R.id.Ref_Code_lbl)).setText(getResources().getString(R.string.TRN_Code));
		
		
		//load details
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// Both ids arrive under keys built from model content URIs. The return id selects edit
			// mode, and it wins over the customer id when both are present.
			final String salesID 			= extras.getString(SalesRetHdrModel.CONTENT_URI.toString());
			final String customerID			= extras.getString(CustomerModel.CONTENT_URI.toString());
			tradeReturnType 				= extras.getString(SalesRetHdrModel.CONTENT_URI+"/order_type");
			
			// Only V, in either case, selects a van return; a missing, empty or other value falls
			// back to "m". With no extras at all, the defaults "m" and "Mobile Sales Return" stay
			// in place.
			if(tradeReturnType != null && (tradeReturnType.equalsIgnoreCase("V")) && !tradeReturnType.isEmpty()) {
				desc = "Van Sales Return";
				tradeReturnType = "v";
			}else{
				tradeReturnType = "m";
			}
				
						
			if (salesID != null) {
				status = Status.Update;
				// The database reads run on this worker thread; loadSalesHeader and
				// loadSalesHeaderInfo post their screen work back with runOnUiThread.
				new Thread() {
					public void run() {
						loadSalesHeaderInfo(salesID);
					};
				}.start();
				
			}else if (customerID != null){
				status = Status.Add;
				
				// A new return starts with today as its delivery date.
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				updateDeliveryDate();
				
				// The id is stored on the worker thread; loadCustomerDefault then posts every
				// lookup and screen update to the UI thread.
				new Thread() {
					public void run() {
						mCustId = customerID;
						
						loadCustomerDefault(mCustId);
						
					};
				}.start();
			}
		}
		
		((TableRow)findViewById(R.id.taxRow_1)).setVisibility(View.GONE);
		((TableRow)findViewById(R.id.taxRow_2)).setVisibility(View.GONE);
		((TableRow)findViewById(R.id.tax_row_amt)).setVisibility(View.VISIBLE);
		
		// The tax field is made editable and focusable so that its focus and click listeners in
		// hookUIListeners can open the Calculator. The TYPE_NULL input type set there keeps the
		// soft keyboard from editing it.
		EditText taxAmt = ((EditText)findViewById(R.id.tax_rate));
		taxAmt.setEnabled(true);
		taxAmt.setFocusable(true);
		taxAmt.setFocusableInTouchMode(true);
		taxAmt.setCursorVisible(true);
		taxAmt.setLongClickable(true);
		
		((TableRow)findViewById(R.id.due_date_row_1)).setVisibility(View.GONE);
		((TableRow)findViewById(R.id.due_date_row_2)).setVisibility(View.GONE);	
		
		
		// With a DMS session the discount rows are hidden here. However, showFooterDisc runs
		// afterwards and shows discRow_1 and discRow_2 again when moShowFooterDisc is 1 or absent.
		if (MyApplication.DMS_MOBILE != null){
			((TableRow)findViewById(R.id.discRow_1)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.discRow_2)).setVisibility(View.GONE);
			((TableRow)findViewById(R.id.disc_row_amt)).setVisibility(View.GONE);	
		}	
		
		// Posted work from the worker thread runs only after onCreate returns, so the fields
		// assigned in hookUIListeners already exist when updateUI and updateTotalAmountV3 run
		// there.
		hookUIListeners();
		
		//****** set disc display
		showFooterDisc();
		
	}
			
	/**
	 * Decides footer discount visibility from moShowFooterDisc, which defaults to 1 when absent. 0
	 * hides both discount rows and the amount row. 1 shows the rows, hides the amount row and
	 * shows one label and field per level up to moMaxDiscLvl, which defaults to
	 * MyApplication.MAX_DISC_LEVEL. Any other value leaves the rows as they were, and a
	 * non-numeric setting throws NumberFormatException.
	 */
	protected void showFooterDisc() {
		
		SspDb db = new SspDb(SalesReturnHeaderView.this);

		int showFooterDisc =1;
		if((String)MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null){
			showFooterDisc = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc"));
		}

		TableRow disc_1 = (TableRow)findViewById(R.id.discRow_1);
		TableRow disc_2 = (TableRow)findViewById(R.id.discRow_2);
		TableRow disc_amt = (TableRow)findViewById(R.id.disc_row_amt);		

		if (showFooterDisc == 0){
			disc_1.setVisibility(View.GONE);
			disc_2.setVisibility(View.GONE);
			disc_amt.setVisibility(View.GONE);
		}else if(showFooterDisc == 1){
			disc_1.setVisibility(View.VISIBLE);
			disc_2.setVisibility(View.VISIBLE);
			disc_amt.setVisibility(View.GONE);

			int maxDisc = MyApplication.MAX_DISC_LEVEL;
			if((String)MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null){
				maxDisc= Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
			}

			for(int x = 1; x <= MyApplication.MAX_DISC_LEVEL;x++){
				// Views are found by name, lbl_disc_N and disc_N. A name missing from the layout
				// gives id 0, findViewById returns null and that level is skipped. Example: with
				// moMaxDiscLvl 2, levels 1 and 2 show and higher levels turn INVISIBLE, keeping
				// their space in the layout.
				int lblID = getResources().getIdentifier("lbl_disc_"+x, "id", getPackageName());
				int discID = getResources().getIdentifier("disc_"+x, "id", getPackageName());

				TextView disc = (TextView)findViewById(lblID);
				final EditText disc_amount = (EditText)findViewById(discID);

				if(disc != null && disc_amount != null){
					if(x<=maxDisc){
						disc.setVisibility(View.VISIBLE);
						disc_amount.setVisibility(View.VISIBLE);
					}else{
						disc.setVisibility(View.INVISIBLE);
						disc_amount.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
    /**
     * Runs on the worker thread. loadSalesHeader posts its UI block first, and blocks run in
     * posting order, so SALES_DETAIL_LIST has already been replaced by loadSalesDetail when the
     * block below reads it. If no header was found nothing was posted there, and the list holds
     * whatever it held before.
     */
    private void loadSalesHeaderInfo(String salesHeaderID) {		
		// Show the progress bar
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		mSalesOrderID = salesHeaderID;
		loadSalesHeader(salesHeaderID);
		
		// The Thread object serves only as a Runnable; it is never started, so its run method
		// executes on the UI thread.
		runOnUiThread(new Thread() {
			public void run() {
		
		// The delivery date comes from the first detail row's del_date, which
		// updateSalesDetailDelDate writes to every row. If parsing fails, mYear, mMonth and mDay
		// keep the values they already had.
		if(MyApplication.SALES_DETAIL_LIST.size()>0){
			String deliveryDate = MyApplication.SALES_DETAIL_LIST.get(0).get("del_date");
			Date date;
			try {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				date = sDateFormat.parse(deliveryDate);				
				Calendar c = Calendar.getInstance();
				c.setTime(date);								

				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			Calendar c = Calendar.getInstance();			
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}
			};
		});
		
	
		// Posted after the block above, so the date parts are final before updateDeliveryDate
		// formats them into the button and HEADER_DEL_DATE.
		runOnUiThread(new Thread() {
			public void run() {
				updateDeliveryDate();				
				// remove the progress bar
				MyApplication.closeProgressBar(SalesReturnHeaderView.this, findViewById(R.id.loading));
				
			};
		});
	}
    
    /**
     * Called on the worker thread, but every step, database lookups included, runs inside the
     * posted UI block. The order matters: setSalesOrderDate fills salesDate for setDocumentNo's
     * lookup. setSelectedCustomer must come before the delivery details and before the currency
     * and term lookups, which read currency_id and term_id from it.
     */
    private void loadCustomerDefault(final String custID){
		// Show the progress bar
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		runOnUiThread(new Thread() {
			public void run() {
				
				setSalesOrderDate(true, null);
								
				setDocumentNo();
				
				setSelectedCustomer(custID);
				setDelvDtlFromCustomerDefault();
				
				setSelectedCurrency(selectedCustomer.get("currency_id"));
				setSelectedTerm(selectedCustomer.get("term_id"));
				
				// Writes the footer percentages, still 0 for a new return, into the discount
				// fields; later total calculations read them back from there.
				updateUI();
				
				// remove the progress bar
				MyApplication.closeProgressBar(SalesReturnHeaderView.this, findViewById(R.id.loading));
				
			};
		});
    }
    
    //**** load sales data when update
    private void loadSalesHeader(final String salesHeaderID) {
    	// Show the progress bar
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		// Runs on the worker thread: the header is read here and copied into fields, then the
		// block posted below applies it to the screen. A null header returns before anything is
		// posted, so the progress bar is closed only by loadSalesHeaderInfo's final block.
		SspDb db = new SspDb(SalesReturnHeaderView.this);
		salesHeader = db.loadReturnHeaderById(SalesReturnHeaderView.this, salesHeaderID);
		
		
		if(salesHeader == null){
			return;
		}
		
		MyApplication.SELECTED_CUSTOMER_ID = mCustId = salesHeader.get("customer_id"); 

		termID = salesHeader.get("term_id");

		String branchID = "1";
		if(salesHeader.get("branch_id") != null)
			branchID = salesHeader.get("branch_id");

		salesDate = salesHeader.get("doc_date");
		doc_code = salesHeader.get("doc_code");
		currID = salesHeader.get("currency_id");
		refCode = salesHeader.get("ref_code");
		desc = salesHeader.get("description");
		remark1 = salesHeader.get("remark_01");
		remark2 = salesHeader.get("remark_02");
		tradeReturnType = salesHeader.get("order_type");
				
		//for tax
		taxPerc = Double.valueOf(salesHeader.get("tax_percent_01"));
		
		runOnUiThread(new Thread() {
			public void run() {
				setSelectedCustomer(mCustId);
								
				// Delivery details come from the saved header rather than from the customer's
				// defaults, so the branch and address saved with the return are kept.
				setDelvDtlFromSalesHdr();

								
				setSelectedTerm((termID));
				setSelectedCurrency((currID));
				// Runs after setSelectedCurrency, which rebuilds the map. The rate stored on the
				// saved return then replaces the current table rate for display and saving, and in
				// MyApplication.SELECTED_CURRENCY_RATE, which the local amounts in setSalesHeader use.
				selectedCurrency.put("rate", salesHeader.get("currency_rate"));								
				MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(salesHeader.get("currency_rate"));
								
				// These header percentages are provisional: loadSalesDetail, right below,
				// overwrites any that the first detail row carries as disc_percent_05 to _08.
				if (salesHeader.get("disc_percent_01") != null)
					disc1Perc = Double.valueOf((salesHeader.get("disc_percent_01")));
				if (salesHeader.get("disc_percent_02") != null)
					disc2Perc = Double.valueOf((salesHeader.get("disc_percent_02")));
				if (salesHeader.get("disc_percent_03") != null)
					disc3Perc = Double.valueOf((salesHeader.get("disc_percent_03")));
				if (salesHeader.get("disc_percent_04") != null)
					disc4Perc = Double.valueOf((salesHeader.get("disc_percent_04")));					
								
				loadSalesDetail(salesHeaderID);

				// updateUI has to run before updateTotalAmountV3, because the calculation first
				// reloads the percentages from the discount fields. Without it, the fields'
				// previous contents would replace the loaded values.
				updateUI();
								
				updateTotalAmountV3();
				updateUI();
				
				// Shows the saved document date; salesDate itself is left as loaded.
				setSalesOrderDate(false, salesDate);
				
				// remove the progress bar
				MyApplication.closeProgressBar(SalesReturnHeaderView.this, findViewById(R.id.loading));
				
			};
		});
		
		
	}
	
	/**
	 * Replaces the shared SALES_DETAIL_LIST with a new Vector that holds the loaded row maps, or
	 * with an empty Vector when nothing comes back. The new Vector holds the same map objects, not
	 * copies. calculateDiscountAmount stamps the footer percentages on every row, so the first row
	 * is enough to read them back. Missing keys leave the header's values in place.
	 */
	private void loadSalesDetail(String salesHeaderID) {
		SspDb db =	new SspDb(SalesReturnHeaderView.this);
		Vector<HashMap<String, String>> salesDetails = db.loadReturnDetailsById(SalesReturnHeaderView.this, salesHeaderID);
		
		if(salesDetails != null){
			MyApplication.SALES_DETAIL_LIST = new Vector<>(salesDetails);
			 
			Map<String, String> tempDetails = MyApplication.SALES_DETAIL_LIST.get(0);
			
			if (tempDetails.get("disc_percent_05") != null)
				disc1Perc = Double.valueOf((tempDetails.get("disc_percent_05")));
			if (tempDetails.get("disc_percent_06") != null)
				disc2Perc = Double.valueOf((tempDetails.get("disc_percent_06")));
			if (tempDetails.get("disc_percent_07") != null)
				disc3Perc = Double.valueOf((tempDetails.get("disc_percent_07")));
			if (tempDetails.get("disc_percent_08") != null)
				disc4Perc = Double.valueOf((tempDetails.get("disc_percent_08")));
			
		}else{
			MyApplication.SALES_DETAIL_LIST = new Vector<>();
		}
		
		
	}
	
	/**
	 * Asks the database for the next SR document number for salesDate. On null, doc_code and
	 * running_num keep their earlier values, and a running_num of 0 later stops setSalesHeader.
	 * running_no must parse as an integer.
	 */
	private void setDocumentNo(){
		SspDb db = new SspDb(SalesReturnHeaderView.this);
		HashMap<String, String> running = db.getDocumentNoV2(SalesReturnHeaderView.this, DocumentType.SR, salesDate);
		
		if(running != null){
			doc_code = running.get("doc_code");
			running_num = Integer.parseInt(running.get("running_no"));
			running_num_id = running.get("id");
			running_num_remark = running.get("remark");
		}
	}
	
	/**
	 * Copies the customer row key by key; other screens steps can read only the keys listed here.
	 */
	private void setSelectedCustomer(String custID) {
		final SspDb db = new SspDb(SalesReturnHeaderView.this);
		selectedCustomer = new HashMap<String, String>();
		final HashMap<String, String> tempCustomer = db.loadCustById(SalesReturnHeaderView.this, custID);
		
		if(tempCustomer == null){
			return;
		}
		
		selectedCustomer.put("id", tempCustomer.get("id"));
		selectedCustomer.put("code", tempCustomer.get("code"));
		selectedCustomer.put("company_name", tempCustomer.get("company_name"));
		selectedCustomer.put("company_name_01", tempCustomer.get("company_name_01"));
		selectedCustomer.put("del_address_01", tempCustomer.get("del_address_01"));
		selectedCustomer.put("del_address_02", tempCustomer.get("del_address_02"));
		selectedCustomer.put("del_address_03", tempCustomer.get("del_address_03"));
		selectedCustomer.put("del_address_04", tempCustomer.get("del_address_04"));
		selectedCustomer.put("del_postcode", tempCustomer.get("del_postcode"));
		selectedCustomer.put("term_id", tempCustomer.get("term_id"));
		selectedCustomer.put("currency_id", tempCustomer.get("currency_id"));
		
		//******delivery details
		selectedCustomer.put("del_attention", tempCustomer.get("del_attention"));
		selectedCustomer.put("del_phone_01", tempCustomer.get("del_phone_01"));
		selectedCustomer.put("del_phone_02", tempCustomer.get("del_phone_02"));
		selectedCustomer.put("del_fax_01", tempCustomer.get("del_fax_01"));
		selectedCustomer.put("del_fax_02", tempCustomer.get("del_fax_02"));
		
		selectedCustomer.put("address_01", tempCustomer.get("address_01"));
		selectedCustomer.put("address_02", tempCustomer.get("address_02"));
		selectedCustomer.put("address_03", tempCustomer.get("address_03"));
		selectedCustomer.put("address_04", tempCustomer.get("address_04"));
		selectedCustomer.put("postcode", tempCustomer.get("postcode"));
		selectedCustomer.put("area_id", tempCustomer.get("area_id"));
		selectedCustomer.put("AreaCode", tempCustomer.get("AreaCode"));
		selectedCustomer.put("AreaDesc", tempCustomer.get("AreaDesc"));		
	}
	
	/**
	 * An empty id means no branch, and delivery details revert to the customer defaults. Otherwise
	 * the branch row replaces DELIVERY_DETAILS as a whole, so attention, phone and fax keys from
	 * an earlier fill are dropped. An unknown branch id leaves DELIVERY_DETAILS unchanged.
	 */
	private void setSelectedBranch(String branchID) {
		final HashMap<String, String> tempBranch = new HashMap<String, String>();
		
		if(branchID.equals("")){
			setDelvDtlFromCustomerDefault();
		}else{
			SspDb db = new SspDb(SalesReturnHeaderView.this);
			HashMap<String, String> temp = db.loadBranchById(SalesReturnHeaderView.this, branchID);
			
			if(temp == null){
				return;
			}
			
			//update delivery details
				MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
				MyApplication.DELIVERY_DETAILS.put("BranchID", temp.get("id"));
				MyApplication.DELIVERY_DETAILS.put("BranchCode", temp.get("code"));
				MyApplication.DELIVERY_DETAILS.put("name", temp.get("name"));
				MyApplication.DELIVERY_DETAILS.put("del_address_01", temp.get("del_address_01"));
				MyApplication.DELIVERY_DETAILS.put("del_address_02", temp.get("del_address_02"));
				MyApplication.DELIVERY_DETAILS.put("del_address_03", temp.get("del_address_03"));
				MyApplication.DELIVERY_DETAILS.put("del_address_04", temp.get("del_address_04"));
				MyApplication.DELIVERY_DETAILS.put("del_postcode", temp.get("del_postcode"));			
				MyApplication.DELIVERY_DETAILS.put("AreaID", temp.get("area_id"));	
				MyApplication.DELIVERY_DETAILS.put("AreaCode", temp.get("AreaCode")); 
		}
		
					
	}
	
	/**
	 * Reads selectedCustomer, so setSelectedCustomer must run first. An empty BranchID and a
	 * BranchCode of NONE mark delivery to the customer's own address; setSalesHeader saves these
	 * as branch_id and branch_code.
	 */
	private void setDelvDtlFromCustomerDefault(){
		//update delivery details
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.DELIVERY_DETAILS.put("BranchID", "");
		MyApplication.DELIVERY_DETAILS.put("BranchCode", "NONE");
		MyApplication.DELIVERY_DETAILS.put("del_address_01", selectedCustomer.get("del_address_01"));
		MyApplication.DELIVERY_DETAILS.put("del_address_02", selectedCustomer.get("del_address_02"));
		MyApplication.DELIVERY_DETAILS.put("del_address_03", selectedCustomer.get("del_address_03"));
		MyApplication.DELIVERY_DETAILS.put("del_address_04", selectedCustomer.get("del_address_04"));
		MyApplication.DELIVERY_DETAILS.put("del_postcode", selectedCustomer.get("del_postcode"));
		
		
		MyApplication.DELIVERY_DETAILS.put("del_attention", selectedCustomer.get("del_attention"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_01", selectedCustomer.get("del_phone_01"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_02", selectedCustomer.get("del_phone_02"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_01", selectedCustomer.get("del_fax_01"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_02", selectedCustomer.get("del_fax_02"));
		
		MyApplication.DELIVERY_DETAILS.put("AreaID", selectedCustomer.get("area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", selectedCustomer.get("AreaCode"));
	}
	
	/**
	 * Copies the saved header's delivery fields into DELIVERY_DETAILS under the keys
	 * setSalesHeader reads back; the header's area_code becomes AreaCode.
	 */
	private void setDelvDtlFromSalesHdr(){
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.DELIVERY_DETAILS.put("BranchID", salesHeader.get("branch_id"));
		MyApplication.DELIVERY_DETAILS.put("BranchCode", salesHeader.get("branch_code"));
		MyApplication.DELIVERY_DETAILS.put("del_address_01", salesHeader.get("del_address_01"));
		MyApplication.DELIVERY_DETAILS.put("del_address_02", salesHeader.get("del_address_02"));
		MyApplication.DELIVERY_DETAILS.put("del_address_03", salesHeader.get("del_address_03"));
		MyApplication.DELIVERY_DETAILS.put("del_address_04", salesHeader.get("del_address_04"));
		MyApplication.DELIVERY_DETAILS.put("del_postcode", salesHeader.get("del_postcode"));
		
		
		MyApplication.DELIVERY_DETAILS.put("del_attention", salesHeader.get("del_attention"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_01", salesHeader.get("del_phone_01"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_02", salesHeader.get("del_phone_02"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_01", salesHeader.get("del_fax_01"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_02", salesHeader.get("del_fax_02"));
		
		MyApplication.DELIVERY_DETAILS.put("AreaID", salesHeader.get("area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", salesHeader.get("area_code"));
		
	}
	
	/**
	 * Loads the currency and its rate. An unknown currency leaves selectedCurrency empty and
	 * returns before the shared SELECTED_CURRENCY_* values change. A missing rate row gives a rate
	 * of 0.0, which makes every local amount in setSalesHeader 0; for example 200 × 0.0 = 0.
	 */
	private void setSelectedCurrency(String currID) {
		final SspDb db = new SspDb(SalesReturnHeaderView.this);
		final HashMap<String, String> tempCurrency = db.loadCurrencyById(SalesReturnHeaderView.this, currID);
		final HashMap<String, String> tempCurrencyRate = db.loadCurrencyRateById(SalesReturnHeaderView.this, currID);
		selectedCurrency = new HashMap<String, String>();
		
		if(tempCurrency == null){
			return;
		}
		
		selectedCurrency.put("id", tempCurrency.get("id"));
		selectedCurrency.put("code", tempCurrency.get("code"));
		selectedCurrency.put("description", tempCurrency.get("description"));
		selectedCurrency.put("symbol", tempCurrency.get("symbol"));

		String temp_rate = "0.0";
		if(tempCurrencyRate != null){
			temp_rate = tempCurrencyRate.get("rate");			
		}

		selectedCurrency.put("rate", (temp_rate));
		
		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(temp_rate);
		MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
		MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
	}	
	
	/**
	 * Uses the same pattern as the currency: a fresh map that stays empty when the term id is
	 * unknown. setSalesHeader later reads id, code and period from it.
	 */
	private void setSelectedTerm(String termID) {
		SspDb db = new SspDb(SalesReturnHeaderView.this);
		HashMap<String, String> tempTerm = db.loadTermById(SalesReturnHeaderView.this, termID);
		selectedTerm = new HashMap<String, String>();
		
		if(tempTerm == null){
			return;
		}
			
		selectedTerm.put("id", tempTerm.get("id"));
		selectedTerm.put("code", tempTerm.get("code"));
		selectedTerm.put("description", tempTerm.get("description"));
		selectedTerm.put("period", tempTerm.get("period"));
		selectedTerm.put("type_id", tempTerm.get("type_id"));
		selectedTerm.put("Type Code", tempTerm.get("Type Code"));
		selectedTerm.put("Type Desc", tempTerm.get("Type Desc"));
	}

	
	/**
	 * For a new return, shows today in display format and sets salesDate to today in save format.
	 * Otherwise only the display changes: getDate, in save format, is parsed and shown, and a
	 * parse failure leaves the field as it was.
	 */
	private void setSalesOrderDate(boolean isCreateReturn, String getDate) {
		EditText tv = (EditText)findViewById(R.id.sales_order_date);		
		
		if(isCreateReturn){
			Calendar c = Calendar.getInstance();			
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);;		
			
			SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			tv.setText(dateFormat.format(c.getTime().getTime()));
								
			dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			salesDate = dateFormat.format(c.getTime().getTime());			
		}else{
			Date date;
			SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);				
			SimpleDateFormat dateDisp = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

			try {
				
				date = dateFormat.parse(getDate);	
				tv.setText(dateDisp.format(date.getTime()));	
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setDueDate(){
		EditText tv = (EditText)findViewById(R.id.bill_due_date);	
		Date date;
		SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);				
		SimpleDateFormat dateDisp = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		
		try {
			date = dateFormat.parse(salesDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Request codes used with startActivityForResult and matched in onActivityResult: 0 currency,
	 * 2 term, 3 branch or delivery details, 4 to 7 the four discount fields, 8 the tax rate. The
	 * currency and term fields and their buttons open the same pickers.
	 */
	private void hookUIListeners() {
		((EditText)(findViewById(R.id.currency_code))).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalesReturnHeaderView.this, CurrencyListView.class);
				startActivityForResult(intent, 0);
			}
		});
		

		((EditText)(findViewById(R.id.bill_term))).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalesReturnHeaderView.this, TermListView.class);
				startActivityForResult(intent, 2);
			}
		});
		
		((EditText)(findViewById(R.id.branch))).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Passes the customer id under the customer URI key; the chosen branch comes back
				// through request code 3.
				Intent intent = new Intent(SalesReturnHeaderView.this, DeliveryAddrListView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivityForResult(intent, 3);
			}
		});
		
		((Button)(findViewById(R.id.btnCancel))).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				
				new AlertDialog.Builder(SalesReturnHeaderView.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle(getText(R.string.Quit))
		        .setMessage(getText(R.string.Are_you_sure_exit))
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface arg0, int arg1) {
		            	
		            	// Only a new return moves the shared flow index. UI_SEQ[4] is used when
		            	// UI_LOCK[4] is null or 0. With moVanSales 1 the van settings are checked
		            	// afterwards, so VAN_UI_SEQ[4] wins when both apply. Cancelling an edit
		            	// just closes the screen.
		            	if(status == Status.Add)
						{
		            		if (MyApplication.UI_LOCK != null && 4 < MyApplication.UI_LOCK.length  && (MyApplication.UI_LOCK[4] == null || MyApplication.UI_LOCK[4].equals("0")))
		            			MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[4]; 
		            		
		            		if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null){
								if(MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
									if (MyApplication.VAN_UI_LOCK != null && 4 < MyApplication.VAN_UI_LOCK.length  && (MyApplication.VAN_UI_LOCK[4] == null || MyApplication.VAN_UI_LOCK[4].equals("0"))) 
										MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[4];
								}
							}
		            		
		            		if(MyApplication.DMS_MOBILE != null){
								MyApplication.DMS_MOBILE.put("location_checkout", true);
							}
						}
		            	
		            	SalesReturnHeaderView.this.finish();
		            }

		        })
		        .setNegativeButton(getText(R.string.No), null)
		        .create()
		        .show();
				
				
			}
		});
		
		
		((Button)(findViewById(R.id.currency_btn))).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalesReturnHeaderView.this, CurrencyListView.class);
				startActivityForResult(intent, 0);
			}
		});

		
		((Button)(findViewById(R.id.bill_term_btn))).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalesReturnHeaderView.this, TermListView.class);
				startActivityForResult(intent, 2);
			}
		});
	
		((Button)(findViewById(R.id.delv_dtl_btn))).setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// DeliveryDetailView shares request code 3 with the branch picker, so its result
				// is read the same way: a bundle under the customer URI key holding BranchID.
				Intent intent = new Intent(SalesReturnHeaderView.this, DeliveryDetailView.class);
				intent.putExtra("CustID", mCustId);
				startActivityForResult(intent, 3);
			}
		});	

		// One SspDb instance is created here and captured by the save listener for every save.
		final Button btnSave = ((Button)(findViewById(R.id.btnSave)));
		final SspDb db = new SspDb(this);	
		btnSave.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Clicks are blocked while saving so a second tap cannot insert the return twice.
				// They are re-enabled only when validation fails, there are no items or saving
				// fails. Every other path ends in finish().
				btnSave.setClickable(false);	
				
				//****calculate total
				updateTotalAmountV3();
				// Totals are recalculated first, so the header built below carries amounts that
				// match the current fields.
				if (!validateRequiredFields()) {
					btnSave.setClickable(true);
					return;
				}
				
				
				// When setSalesHeader returns false, nothing is saved and control falls through to
				// finish(), so the screen closes.
				if(setSalesHeader()){
					try {	
						if(MyApplication.SALES_DETAIL_LIST.size() <=0 ){
							AlertDialog.Builder builder = new AlertDialog.Builder(SalesReturnHeaderView.this);

							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setTitle(getText(R.string.Cannot_Save_Sales_Return));
							builder.setMessage(getText(R.string.no_item_selected));
							builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});				

							builder.setCancelable(true);
							builder.create().show();
						
							btnSave.setClickable(true);	
							return;
						}
						
						// New returns pass the running number data from setDocumentNo along with
						// the header. The flow index rules match the Cancel button, except that a
						// lock value of 1 also qualifies here.
						if(status == Status.Add)
						{
							db.insertReturn(SalesReturnHeaderView.this, salesHeader, DocumentType.SR, running_num, running_num_id, running_num_remark);
							
							if (MyApplication.UI_LOCK != null && 4 < MyApplication.UI_LOCK.length  && (MyApplication.UI_LOCK[4] == null || MyApplication.UI_LOCK[4].equals("0") || MyApplication.UI_LOCK[4].equals("1"))){
								MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[4];
							}
							
							if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null){
								if(MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
									if (MyApplication.VAN_UI_LOCK != null && 4 < MyApplication.VAN_UI_LOCK.length  && (MyApplication.VAN_UI_LOCK[4] == null || MyApplication.VAN_UI_LOCK[4].equals("0") || MyApplication.VAN_UI_LOCK[4].equals("1")))
										MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[4]; 											
								}
							}
							
							if(MyApplication.DMS_MOBILE != null){
								MyApplication.DMS_MOBILE.put("location_checkout", true);
							}
						}
						else if(status == Status.Update)
						{
							db.updateReturn(SalesReturnHeaderView.this, salesHeader);
						}
						
						// With moPrintSalesReturn 1, the print activity starts with the header id,
						// and finish() below still closes this screen.
						if(MyApplication.SYSTEM_SETTINGS.get("moPrintSalesReturn") != null){	
							if(MyApplication.SYSTEM_SETTINGS.get("moPrintSalesReturn").equals("1")){
								Intent intent_print = new Intent(SalesReturnHeaderView.this, PrintVanSRActivity.class);
								intent_print.putExtra("salesRetHdrId", salesHeader.get("id"));
								
								startActivity(intent_print);
								
							}
						}
					}
					catch(Exception e) {
						// Any exception from the database or the print launch shows its message
						// and keeps the screen open, so the user can try again.
						e.printStackTrace();
						new AlertDialog.Builder(SalesReturnHeaderView.this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(getText(R.string.Cannot_Save_Sales_Return))
							.setMessage(String.valueOf(e.getMessage()))
							.setPositiveButton(getText(R.string.ok), null)
							.show();
						btnSave.setClickable(true);
						return;
					}
					
				}
				
				finish();
		        
			}
		});
		
		((Button) findViewById(R.id.branch_btn)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SalesReturnHeaderView.this, DeliveryAddrListView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivityForResult(intent, 3);
			}
		});
		
		mPickDate.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		// TYPE_NULL keeps the soft keyboard from editing the field; values come only from the
		// Calculator result. The request code is 4 here and 5 to 7 for the next three fields.
		// Gaining focus or a click opens the Calculator, and losing focus recalculates totals.
		disc_1EditText = (EditText)findViewById(R.id.disc_1); 
		disc_1EditText.setInputType(InputType.TYPE_NULL);
		disc_1EditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
	    {
	    @Override 
	    public void onFocusChange(View v, boolean hasFocus)
	    	{
	    		if (!hasFocus)
	    	    {
	    			updateTotalAmountV3();      	   
	    	    }
	    		else{
					//Disable auto generate keyboard for calculator
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(disc_1EditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
	        		startActivityForResult(intent, 4);
				}
	    	} 
	    });
		
		disc_1EditText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(disc_1EditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
				startActivityForResult(intent, 4);
			}
		});
		
		disc_2EditText = (EditText)findViewById(R.id.disc_2); 
		disc_2EditText.setInputType(InputType.TYPE_NULL);
		disc_2EditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
	    {
	    @Override 
	    public void onFocusChange(View v, boolean hasFocus)
	    	{
	    		if (!hasFocus)
	    	    {
	    			updateTotalAmountV3();       	   
	    	    }
	    		else{
	    			//Disable auto generate keyboard for calculator
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        		imm.hideSoftInputFromWindow(disc_2EditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
	        		startActivityForResult(intent, 5);
				}
	    	} 
	    });
		
		disc_2EditText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(disc_2EditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
				startActivityForResult(intent, 5);
			}
		});
		
		disc_3EditText = (EditText)findViewById(R.id.disc_3); 
		disc_3EditText.setInputType(InputType.TYPE_NULL);
		disc_3EditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
	    {
	    @Override 
	    public void onFocusChange(View v, boolean hasFocus)
	    	{
	    		if (!hasFocus)
	    	    {
	    			updateTotalAmountV3();       	   
	    	    }
	    		else{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        		imm.hideSoftInputFromWindow(disc_3EditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
	        		startActivityForResult(intent, 6);
				}
	    	} 
	    });
		
		disc_3EditText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(disc_3EditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
				startActivityForResult(intent, 6);
			}
		});
		
		disc_4EditText = (EditText)findViewById(R.id.disc_4);
		disc_4EditText.setInputType(InputType.TYPE_NULL);
		disc_4EditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
	    {
	    @Override 
	    public void onFocusChange(View v, boolean hasFocus)
	    	{
	    		if (!hasFocus)
	    	    {
	    			updateTotalAmountV3();       	   
	    	    }
	    		else{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        		imm.hideSoftInputFromWindow(disc_4EditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
	        		startActivityForResult(intent, 7);
				}
	    	} 
	    });
		
		disc_4EditText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(disc_4EditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
				startActivityForResult(intent, 7);
			}
		});
		
		
		// Works like the discount fields with request code 8, except that onActivityResult does
		// not recalculate after setting it. Losing focus still recalculates.
		tax_rateEditText = (EditText)findViewById(R.id.tax_rate);
		tax_rateEditText.setInputType(InputType.TYPE_NULL);
		tax_rateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
	    {
	    @Override 
	    public void onFocusChange(View v, boolean hasFocus)
	    	{
	    		if (!hasFocus)
	    	    {
	    			updateTotalAmountV3();  
	    	    }
	    		else{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        		imm.hideSoftInputFromWindow(tax_rateEditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
	        		startActivityForResult(intent, 8);
				}
	    	} 
	    });
		
		tax_rateEditText.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        	imm.hideSoftInputFromWindow(tax_rateEditText.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SalesReturnHeaderView.this, Calculator.class);
				startActivityForResult(intent, 8);
			}
		});
		
		// CustomTextWatcher gets the field and the message to show; the Del key listener below
		// covers the field being emptied by deleting.
		final String descriptionError = getString(R.string.Description) + " " + getString(R.string.is_required);
		final EditText descTxt = (EditText) findViewById(R.id.desc);
		descTxt.addTextChangedListener(new CustomTextWatcher(descTxt, descriptionError));
		
		//show the required error when Del key empties the field
		descTxt.setOnKeyListener(new View.OnKeyListener() {

		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Only the key-up of Del is consumed. The key-down still returns false, so the
		        // field deletes the character first and this check sees the shortened text.
		        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL)
		        {	        	
		        	if(descTxt.getText().toString().length() == 0)
						descTxt.setError(MyApplication.setErrorMessage(descriptionError));
		           return true;
		        }
		        return false;
		    }
		});
		
		// The remark is required only when moSalesReturnRemark is 1, which matches the check in
		// validateRequiredFields.
		if(MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark") != null){
			if(MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark").equalsIgnoreCase("1")){
				final String remarkError = getString(R.string.Remark) + " " + getString(R.string.is_required);
				final EditText remarkTxt = (EditText) findViewById(R.id.remark1);
				remarkTxt.addTextChangedListener(new CustomTextWatcher(remarkTxt, remarkError));
				
				//show the required error when Del key empties the field
				remarkTxt.setOnKeyListener(new View.OnKeyListener() {

				    @Override
				    public boolean onKey(View v, int keyCode, KeyEvent event) {
				        if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL)
				        {	        	
				        	if(remarkTxt.getText().toString().length() == 0)
				        		remarkTxt.setError(MyApplication.setErrorMessage(remarkError));
				           return true;
				        }
				        return false;
				    }
				});
			}
		}
		
		
	}
	
	/**
	 * If a discount or tax field held focus, moving focus to the dummy layout fires its focus-loss
	 * listener, which recalculates totals. It also keeps a calculator-backed field from being
	 * focused when the screen returns.
	 */
	@Override
	public void onResume() {
		//to remove focus from edit text when activity resume
		LinearLayout dummyLayout = (LinearLayout) findViewById(R.id.dummyView);		
		dummyLayout.requestFocus();
		
		
		
		super.onResume();
		// Called on the UI thread, so runOnUiThread runs the block at once rather than posting it.
		// The block refreshes totals so the screen matches SALES_DETAIL_LIST and the field values
		// after returning from another screen.
		runOnUiThread(new Thread() {
			public void run() 
			{
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				updateTotalAmountV3();
			};
		});

		
	}
	
	protected void updateTotalAmountV2(){
		dTotalHdrOrderAmt = 0d;
		dTotalHdrDiscAmt = 0d;
		dTotalTaxAmt = 0d;

		dInclusiveTaxAmt = 0d;
		
		
		
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> temp = MyApplication.SALES_DETAIL_LIST.get(i);
							
			
			//discount
			double dOrderAmt = Double.parseDouble((temp.get("order_amt")));
			double dItemDiscPerc = 0;	
			double dSetOffItemDiscAmt = 0d;
					
			for(int x = 1; x <= MyApplication.MAX_DISC_LEVEL;x++){
				String key = "disc_percent_0"+x;
				String value = MyApplication.saveCurrencyDecimalPlace((dOrderAmt - dSetOffItemDiscAmt) * (MyApplication.getDiscRate(temp, key) / 100));					
				dItemDiscPerc = Double.parseDouble(value);
				dSetOffItemDiscAmt = dSetOffItemDiscAmt + dItemDiscPerc;
			}	

			double dNetAmt = dOrderAmt - dSetOffItemDiscAmt;
			
			
			dTotalHdrOrderAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dNetAmt));
			
			getValuesFromUI();
			
			
			double dOrderAmtFooter = dNetAmt;		
			double dSetOffHeaderDiscAmt = 0d;
			
			double dHeaderDiscPerc = 0;
			for(int x = 1; x <= MyApplication.MAX_DISC_LEVEL;x++){
				String key = "disc_percent_0"+x;
				dHeaderDiscPerc = (dOrderAmtFooter - dSetOffHeaderDiscAmt) * (MyApplication.getDiscRate(header_discount, key) / 100);
				dSetOffHeaderDiscAmt = dSetOffHeaderDiscAmt + dHeaderDiscPerc;
			}
			
			dTotalHdrDiscAmt += dSetOffHeaderDiscAmt;
			
						
			//tax
			double tax;		
			double net_amt; // net amount = order amount - discount amount
			double taxAmt= 0;

			net_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dOrderAmt - dSetOffItemDiscAmt - dSetOffHeaderDiscAmt));
								
			String sIncl = temp.get("TAX_INCLUSIVE");
			if (sIncl != null && !sIncl.equals("0")) {
				tax = MyApplication.getTaxRate(temp, "TAX_RATE");
				taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(net_amt * (tax / (100.00 + tax))));
				
				dInclusiveTaxAmt += taxAmt;
			}
			else {
				tax = MyApplication.getTaxRate(temp, "TAX_RATE");
				taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(net_amt * (tax/100.00)));
			}
			double tax_amt = taxAmt;
			dTotalTaxAmt += tax_amt;		
	
		}
		
		netAmount = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dTotalHdrOrderAmt - dTotalHdrDiscAmt + dTotalTaxAmt - dInclusiveTaxAmt));
		
		updateAmountsUI();
	}
	
	/**
	 * The order of the four steps matters. calculateDiscountAmount writes
	 * DETAIL_ITEM_DISCOUNT_AMOUNT and disc_amt into each row, and calculateOrderAmount and
	 * calculateTaxAmount parse those values. calculateTaxAmount then produces the row net amounts
	 * that calculateNettAmount rounds. On an empty SALES_DETAIL_LIST every total comes out 0.
	 */
	protected void updateTotalAmountV3(){
		//**** Calculate discount footer & item amount
		calculateDiscountAmount();
		
		//**** calulate total order amount
		calculateOrderAmount();
		
		//**** Calculate tax amount
		calculateTaxAmount();
		
		//**** update nett amount
		calculateNettAmount();

		updateAmountsUI();
	}
	
	/**
	 * Sums each row's order_amt less its item-level discount, so footer discounts are not taken
	 * off here; they appear only in dTotalHdrDiscAmt. Example: a row of 100 with an item discount
	 * of 14.5 plus a row of 50 with none gives 135.5.
	 */
	private void calculateOrderAmount(){
		double dTotalOrderAmt = 0d;
				
		for(int i=0 ; i<MyApplication.SALES_DETAIL_LIST.size();i++){
			Map<String, String> temp = MyApplication.SALES_DETAIL_LIST.get(i);
			
			double dOrderAmt = Double.parseDouble(temp.get("order_amt"));
			double itemDisc = Double.parseDouble(temp.get("DETAIL_ITEM_DISCOUNT_AMOUNT"));
			
			dTotalOrderAmt += dOrderAmt - itemDisc;
		}
		dTotalOrderAmt = MyApplication.roundToSaveDecimalPlace(dTotalOrderAmt);
		dTotalHdrOrderAmt = dTotalOrderAmt;
	}
	
	/**
	 * Reloads the footer percentages from the fields. For each row it then applies up to four item
	 * rates, then up to four footer rates, each on the balance left after all earlier ones. Only
	 * rates above 0 are applied, and a null or empty item rate counts as 0. Example: order_amt 100
	 * with item rates 10 and 5 gives 10, then 4.5, for an item discount of 14.5. A footer rate of
	 * 10 then takes 8.55 of the 85.5 left.
	 */
	private void calculateDiscountAmount(){
		double dTotalDiscAmt = 0d;
		getValuesFromUI();
		
		for(int i=0 ; i<MyApplication.SALES_DETAIL_LIST.size();i++){
			Map<String, String> temp = MyApplication.SALES_DETAIL_LIST.get(i);
					
			double dDiscAmt = 0d;
			double dNetAmt = Double.parseDouble(temp.get("order_amt"));
			
			
			//**** get item disc rates
			double discPerc_01 = (temp.get("disc_percent_01") != null) ? (!(temp.get("disc_percent_01")).isEmpty()) ?  Double.parseDouble(temp.get("disc_percent_01")) : 0 : 0;			
			double discPerc_02 = (temp.get("disc_percent_02") != null) ? (!(temp.get("disc_percent_02")).isEmpty()) ?  Double.parseDouble(temp.get("disc_percent_02")) : 0 : 0;
			double discPerc_03 = (temp.get("disc_percent_03") != null) ? (!(temp.get("disc_percent_03")).isEmpty()) ?  Double.parseDouble(temp.get("disc_percent_03")) : 0 : 0;
			double discPerc_04 = (temp.get("disc_percent_04") != null) ? (!(temp.get("disc_percent_04")).isEmpty()) ?  Double.parseDouble(temp.get("disc_percent_04")) : 0 : 0;			
			
			//**** calculate discount amt at item level
			if(discPerc_01 > 0){
				dDiscAmt = dDiscAmt + ((dNetAmt - dDiscAmt) * discPerc_01 / 100);
			}
			
			if(discPerc_02 > 0){
				dDiscAmt = dDiscAmt + ((dNetAmt - dDiscAmt) * discPerc_02 / 100);
			}
			
			if(discPerc_03 > 0){
				dDiscAmt = dDiscAmt + ((dNetAmt - dDiscAmt) * discPerc_03 / 100);
			}
			
			if(discPerc_04 > 0){
				dDiscAmt = dDiscAmt + ((dNetAmt - dDiscAmt) * discPerc_04 / 100);
			}
			
			// The item discount is rounded and stored before the footer step, so footer rates work
			// on the rounded balance.
			dDiscAmt = MyApplication.roundToSaveDecimalPlace(dDiscAmt);			
			temp.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(dDiscAmt));
			
			MyApplication.SYSTEM_SETTINGS.get("moDiscType");
			
			//**** footer discount on the amount left after the earlier discounts
			double dFooterDiscAmt = 0d;
			if(disc1Perc > 0){
				double dBalance = dNetAmt - dDiscAmt;
				dFooterDiscAmt = dFooterDiscAmt + (dBalance * disc1Perc / 100);
				dDiscAmt = dDiscAmt + (dBalance * disc1Perc / 100);
			}
			
			if(disc2Perc > 0){
				double dBalance = dNetAmt - dDiscAmt;
				dFooterDiscAmt = dFooterDiscAmt + (dBalance * disc2Perc / 100);
				dDiscAmt = dDiscAmt + (dBalance * disc2Perc / 100);
			}
			
			if(disc3Perc > 0){
				double dBalance = dNetAmt - dDiscAmt;
				dFooterDiscAmt = dFooterDiscAmt + (dBalance * disc3Perc / 100);
				dDiscAmt = dDiscAmt + (dBalance * disc3Perc / 100);
			}
			
			if(disc4Perc > 0){
				double dBalance = dNetAmt - dDiscAmt;
				dFooterDiscAmt = dFooterDiscAmt + (dBalance * disc4Perc / 100);
				dDiscAmt = dDiscAmt + (dBalance * disc4Perc / 100);
			}
			
			dDiscAmt = MyApplication.roundToSaveDecimalPlace(dDiscAmt);
			dFooterDiscAmt = MyApplication.roundToSaveDecimalPlace(dFooterDiscAmt);
			
			// Only the footer part is totalled here; the item part already reduces the order total
			// in calculateOrderAmount.
			dTotalDiscAmt += dFooterDiscAmt;
			
			// Every row carries the current footer percentages as disc_percent_05 to _08;
			// loadSalesDetail reads them back from the first row when the return is reopened.
			temp.put("disc_percent_05", String.valueOf(disc1Perc));
			temp.put("disc_percent_06", String.valueOf(disc2Perc));
			temp.put("disc_percent_07", String.valueOf(disc3Perc));
			temp.put("disc_percent_08", String.valueOf(disc4Perc));
			
			temp.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(dFooterDiscAmt));
			// disc_amt holds the item and footer discounts together, 23.05 in the example above,
			// and it is what calculateTaxAmount subtracts.
			temp.put("disc_amt", String.valueOf(dDiscAmt));		
		}
		dTotalDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalDiscAmt);
		
		dTotalHdrDiscAmt = dTotalDiscAmt;		
	}
	
	/**
	 * Works per row on order_amt minus disc_amt, rounded. Rates come from each row's TAX_RATE, 0
	 * when it is missing, not from the tax_rate field. A TAX_INCLUSIVE of exactly 1, in any case,
	 * means the tax is already inside the amount; any other value, or none, adds tax on top.
	 */
	private void calculateTaxAmount(){
		double dTotalTaxAmt = 0d;
		double dTotalNetAmt = 0d;
		
		for(int i=0 ; i<MyApplication.SALES_DETAIL_LIST.size();i++){
			Map<String, String> temp = MyApplication.SALES_DETAIL_LIST.get(i);						
			double dOrderAmt = Double.parseDouble(temp.get("order_amt"));
			double dDiscAmt = Double.parseDouble(temp.get("disc_amt"));
			double dNetAmt = dOrderAmt - dDiscAmt;
			
			dNetAmt = MyApplication.roundToSaveDecimalPlace(dNetAmt);
			
			double dTaxAmt = 0;
			String inclusive = (temp != null) ? ((temp.get("TAX_INCLUSIVE") != null) ? temp.get("TAX_INCLUSIVE") : "0") : "0";		
			double taxRate = (temp != null) ? ((temp.get("TAX_RATE") != null) ? Double.parseDouble((temp.get("TAX_RATE"))) : 0) : 0;		
			//**** get tax amount
			if(inclusive.equalsIgnoreCase("1")){           		
				// Inclusive example: an amount of 110 at rate 10 gives 110 - 11000/110 = 10 tax,
				// and the row net stays 110.
				dTaxAmt = dNetAmt - (dNetAmt * 100) / (100 + taxRate);
				
				dNetAmt = MyApplication.roundToSaveDecimalPlace(dOrderAmt - dDiscAmt);
				temp.put("net_amt", String.valueOf(dNetAmt));
			}
			else{
				// Exclusive example: an amount of 100 at rate 6 gives 6 tax and a row net of 106.
				// The row net uses the unrounded tax and is rounded afterwards.
				dTaxAmt = (dNetAmt * taxRate) / 100;
				
				dNetAmt = MyApplication.roundToSaveDecimalPlace(dOrderAmt - dDiscAmt + dTaxAmt);
				temp.put("net_amt", String.valueOf(dNetAmt));
			}
			dTaxAmt = MyApplication.roundToSaveDecimalPlace(dTaxAmt);
						
			temp.put("tax_amt", String.valueOf(dTaxAmt));	
			
			dTotalTaxAmt += dTaxAmt;
			dTotalNetAmt += dNetAmt;
		}
				
		dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);
		
		// The sum of row net amounts is left unrounded here; calculateNettAmount rounds it.
		dTotalHdrNetAmt = dTotalNetAmt;
		
		// The local dTotalTaxAmt hides the field of the same name, so the result must be stored
		// through this.
		this.dTotalTaxAmt = dTotalTaxAmt;
	}
	
	/**
	 * netAmount is the order total after all discounts plus exclusive tax, summed from the rows;
	 * inclusive tax is not added again. Example: rows netting 106 and 110 give 216.
	 */
	private void calculateNettAmount(){
		double dNetAmt = dTotalHdrNetAmt;
		
		dNetAmt = MyApplication.roundToSaveDecimalPlace(dNetAmt);
		
		netAmount = dNetAmt;	
	}
	
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every case ignores results other than RESULT_OK, so backing out of a picker or the
		// Calculator changes nothing.
		switch (requestCode) {
		case 0:
			if(resultCode == RESULT_OK){
				// The new currency's rate replaces any rate loaded from a saved return, both in
				// the field and in SELECTED_CURRENCY_RATE.
				setSelectedCurrency(data.getBundleExtra(CurrencyModel.CONTENT_URI.toString()).getString("id"));
				((EditText)(findViewById(R.id.currency_code))).setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
				((EditText)(findViewById(R.id.currency_rate))).setText(selectedCurrency.get("rate"));

			}
			break;
		case 2:
			if(resultCode == RESULT_OK){
				setSelectedTerm(data.getBundleExtra(TermsModel.CONTENT_URI.toString()).getString("id"));
				setDueDate();
				((EditText)(findViewById(R.id.bill_term))).setText(selectedTerm.get("code"));
			}
			break;
		case 3:
			if(resultCode == RESULT_OK){
				// Both request code 3 screens return the branch id in a bundle under the customer
				// URI key. The area and branch fields then show what DELIVERY_DETAILS now holds.
				setSelectedBranch(data.getBundleExtra(CustomerModel.CONTENT_URI.toString()).getString("BranchID"));
				
				areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
				String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
				
				((EditText)(findViewById(R.id.area))).setText(areaCode);
				((EditText)(findViewById(R.id.branch))).setText(branchCode);
			}
			break;
		case 4: //disc_1EditText
		    if (resultCode == RESULT_OK) {
		        // The Calculator returns its value as the CALCULATOR string extra. Recalculating
		        // right away makes getValuesFromUI parse it, so a non-numeric value throws
		        // NumberFormatException.
		        String calculator = data.getStringExtra("CALCULATOR");
		        disc_1EditText.setText(calculator);
		        
		        updateTotalAmountV3();
		    }
		    break;
			
		case 5: //disc_2EditText
		    if (resultCode == RESULT_OK) {
		        String calculator = data.getStringExtra("CALCULATOR");
		        disc_2EditText.setText(calculator);
		        
		        updateTotalAmountV3();
		    }
		    break;
			
		case 6: //disc_3EditText
		    if (resultCode == RESULT_OK) {
		        String calculator = data.getStringExtra("CALCULATOR");
		        disc_3EditText.setText(calculator);
		        
		        updateTotalAmountV3();
		    }
		    break;
			
		case 7: //disc_4EditText
		    if (resultCode == RESULT_OK) {
		        String calculator = data.getStringExtra("CALCULATOR");
		        disc_4EditText.setText(calculator);	
		        
		        updateTotalAmountV3();
		    }
		    break;
		    
		case 8: //tax_rateEditText
		    if (resultCode == RESULT_OK) {
		        String calculator = data.getStringExtra("CALCULATOR");
		        // The tax rate is only written into the field. It is read into taxPerc on the next
		        // calculation and saved as tax_percent_01.
		        tax_rateEditText.setText(calculator);
		    }
		    break;
			
		}
	}
	
	/**
	 * Pushes fields and selections to the screen. It expects selectedCustomer, selectedCurrency,
	 * selectedTerm and DELIVERY_DETAILS to be set, which both load paths do just before calling
	 * it. It also refills the discount and tax fields from disc1Perc to disc4Perc and taxPerc, so
	 * it overwrites anything typed there.
	 */
	private void updateUI() {
		((EditText)(findViewById(R.id.sales_order_code))).setText(doc_code);	
		
		EditText custCode 	= ((EditText)(findViewById(R.id.cust_code)));		
		EditText custName	= ((EditText)(findViewById(R.id.cust_name)));
		EditText custName01	= ((EditText)(findViewById(R.id.cust_name_01)));
		custCode.setText(selectedCustomer.get("code"));
		custName.setText(selectedCustomer.get("company_name"));
		custName01.setText(selectedCustomer.get("company_name_01"));

		((EditText)(findViewById(R.id.currency_code))).setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
		((EditText)(findViewById(R.id.currency_rate))).setText(selectedCurrency.get("rate"));
		((EditText)(findViewById(R.id.bill_term))).setText(selectedTerm.get("code"));
		((EditText)(findViewById(R.id.disc_1))).setText(String.valueOf(disc1Perc));
		((EditText)(findViewById(R.id.disc_2))).setText(String.valueOf(disc2Perc));
		((EditText)(findViewById(R.id.disc_3))).setText(String.valueOf(disc3Perc));
		((EditText)(findViewById(R.id.disc_4))).setText(String.valueOf(disc4Perc));
		
		
		((EditText)(findViewById(R.id.ref_code))).setText(refCode);
		((EditText)(findViewById(R.id.desc))).setText(desc);
		
		areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
		String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
		((EditText)(findViewById(R.id.area))).setText(areaCode);
		((EditText)(findViewById(R.id.branch))).setText(branchCode);
		
		((EditText)(findViewById(R.id.tax_rate))).setText(String.valueOf(taxPerc));
		
		((EditText)(findViewById(R.id.remark1))).setText(remark1);
		((EditText)(findViewById(R.id.remark2))).setText(remark2);
		
	}
	
	/**
	 * Makes the discount and tax fields the source for disc1Perc to disc4Perc and taxPerc. Blank
	 * text gives 0; other text is parsed and throws NumberFormatException if it is not a number.
	 * The footer percentages are also copied to header_discount and MyApplication.HDR_DISCOUNT_1
	 * to _4.
	 */
	private void getValuesFromUI() {
		if(disc_1EditText.getText().toString().trim().isEmpty())
			disc1Perc = 0;
		else
			disc1Perc = Double.parseDouble((disc_1EditText.getText().toString().trim()));
		
		if(disc_2EditText.getText().toString().trim().isEmpty())
			disc2Perc = 0;
		else
			disc2Perc = Double.parseDouble((disc_2EditText.getText().toString().trim()));
		
		if(disc_3EditText.getText().toString().trim().isEmpty())
			disc3Perc = 0;
		else
			disc3Perc = Double.parseDouble((disc_3EditText.getText().toString().trim()));
		
		if(disc_4EditText.getText().toString().trim().isEmpty())
			disc4Perc = 0;
		else
			disc4Perc = Double.parseDouble((disc_4EditText.getText().toString().trim()));
		
		if(tax_rateEditText.getText().toString().trim().isEmpty())
			taxPerc = 0;
		else
			taxPerc = Double.parseDouble((tax_rateEditText.getText().toString().trim()));
		
		//discount
		header_discount.put("disc_percent_01", String.valueOf(disc1Perc));
		header_discount.put("disc_percent_02", String.valueOf(disc2Perc));
		header_discount.put("disc_percent_03", String.valueOf(disc3Perc));
		header_discount.put("disc_percent_04", String.valueOf(disc4Perc));
		
		MyApplication.HDR_DISCOUNT_1 = disc1Perc;
		MyApplication.HDR_DISCOUNT_2 = disc2Perc;
		MyApplication.HDR_DISCOUNT_3 = disc3Perc;
		MyApplication.HDR_DISCOUNT_4 = disc4Perc;
	}
		
	/**
	 * Formats the four header totals with MyApplication.convertPriceFormat. It computes nothing
	 * and shows whatever the last calculation left.
	 */
	private void updateAmountsUI(){
		EditText totalAmt = ((EditText)(findViewById(R.id.total_amt)));
		EditText nettAmt = ((EditText)(findViewById(R.id.nett_amt)));
		EditText discAmt = ((EditText)(findViewById(R.id.disc_amt)));		
		EditText taxAmt = ((EditText)(findViewById(R.id.tax_amt)));
		
		totalAmt.setText(MyApplication.convertPriceFormat(dTotalHdrOrderAmt));	
		discAmt.setText(MyApplication.convertPriceFormat(dTotalHdrDiscAmt));		
		nettAmt.setText(MyApplication.convertPriceFormat(netAmount));
		taxAmt.setText(MyApplication.convertPriceFormat(dTotalTaxAmt));
	}
	
	/**
	 * Builds the header from the fields, the selections, DELIVERY_DETAILS and the totals from the
	 * last updateTotalAmountV3. Add starts a new map; Update fills the loaded map and keeps loaded
	 * keys this method does not set. It returns false, after setting only the division, salesman
	 * and company ids, when there is no document number.
	 */
	private boolean setSalesHeader() {
		if(status == Status.Add){
			salesHeader = new HashMap<String, String>();
		}else{
			running_num = -1;
		}
				
		salesHeader.put("division_id", MyApplication.SELECTED_DIVISION);
		salesHeader.put("salesman_id", MyApplication.USER_ID);
		salesHeader.put("company_id", MyApplication.SELECTED_COMPANY);
			
		EditText salesOrderCode = (EditText)findViewById(R.id.sales_order_code);
		String doc_code = salesOrderCode.getText().toString();
		
		// A blank document code, or a running_num of 0 in Add mode, means no number was obtained.
		// An alarm is then set to start the package's launch activity about a second later.
		if (doc_code.isEmpty() || doc_code.equalsIgnoreCase("") || running_num == 0 ) {
			//no document number: schedule an app restart
			PendingIntent intent = PendingIntent.getActivity(SalesReturnHeaderView.this, 0, 
			getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
			
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+1000, intent);
			
			return false;
		}
		
		// The code is taken from the on-screen field, not from the doc_code field.
		salesHeader.put("doc_code", salesOrderCode.getText().toString());
		
		
		salesHeader.put("customer_id", mCustId);
		salesHeader.put("order_type", tradeReturnType);
		
		salesHeader.put("term_id", selectedTerm.get("id"));		
		salesHeader.put("term_code", selectedTerm.get("code"));
		salesHeader.put("term_day", selectedTerm.get("period"));
		
		// Branch and delivery values come from the shared DELIVERY_DETAILS, so whichever source
		// filled it last wins: the customer default, the saved header or a picker.
		salesHeader.put("branch_id", MyApplication.DELIVERY_DETAILS.get("BranchID"));
		salesHeader.put("branch_code", MyApplication.DELIVERY_DETAILS.get("BranchCode"));
		salesHeader.put("del_address_01", MyApplication.DELIVERY_DETAILS.get("del_address_01"));
		salesHeader.put("del_address_02", MyApplication.DELIVERY_DETAILS.get("del_address_02"));
		salesHeader.put("del_address_03", MyApplication.DELIVERY_DETAILS.get("del_address_03"));
		salesHeader.put("del_address_04", MyApplication.DELIVERY_DETAILS.get("del_address_04"));
		salesHeader.put("del_postcode", MyApplication.DELIVERY_DETAILS.get("del_postcode"));
		
		salesHeader.put("del_attention", MyApplication.DELIVERY_DETAILS.get("del_attention"));
		salesHeader.put("del_phone_01", MyApplication.DELIVERY_DETAILS.get("del_phone_01"));
		salesHeader.put("del_phone_02", MyApplication.DELIVERY_DETAILS.get("del_phone_02"));
		salesHeader.put("del_fax_01", MyApplication.DELIVERY_DETAILS.get("del_fax_01"));
		salesHeader.put("del_fax_02", MyApplication.DELIVERY_DETAILS.get("del_fax_02"));
		
		salesHeader.put("area_id", MyApplication.DELIVERY_DETAILS.get("AreaID"));
		salesHeader.put("area_code", MyApplication.DELIVERY_DETAILS.get("AreaCode"));
				
		// The billing address comes from the customer row, not from DELIVERY_DETAILS.
		salesHeader.put("address_01", selectedCustomer.get("address_01"));
		salesHeader.put("address_02", selectedCustomer.get("address_02"));
		salesHeader.put("address_03", selectedCustomer.get("address_03"));
		salesHeader.put("address_04", selectedCustomer.get("address_04"));
		salesHeader.put("postcode", selectedCustomer.get("postcode"));
		
		salesHeader.put("currency_id", selectedCurrency.get("id"));
		salesHeader.put("currency_rate", selectedCurrency.get("rate"));
		
		
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
	 	int day = c.get(Calendar.DAY_OF_MONTH);
		
	 	SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		// doc_date is always the date of the save, even when an existing return is updated; the
		// displayed sales order date is not read.
		salesHeader.put("doc_date", dateFormat.format(c.getTime().getTime()));
		salesHeader.put("order_amt", String.valueOf(dTotalHdrOrderAmt));
		salesHeader.put("net_amt", String.valueOf(netAmount));
		salesHeader.put("disc_amt", String.valueOf(dTotalHdrDiscAmt));
		
		// Local amounts are the totals times the shared currency rate, each rounded. Example: an
		// order total of 200 at rate 4.5 gives an order_local_amt of 900.
		double dCurrRate = MyApplication.SELECTED_CURRENCY_RATE;
		double dOrderAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrOrderAmt * dCurrRate);
		double dNetAmt = MyApplication.roundToSaveDecimalPlace(netAmount * dCurrRate);
		double dDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt * dCurrRate);
		double dTaxAmt = MyApplication.roundToSaveDecimalPlace(this.dTotalTaxAmt * dCurrRate);	

		
		salesHeader.put("order_local_amt", String.valueOf(dOrderAmt));
		salesHeader.put("net_local_amt", String.valueOf(dNetAmt));
		salesHeader.put("disc_local_amt", String.valueOf(dDiscAmt));
		salesHeader.put("tax_local_amt", String.valueOf(dTaxAmt));

		// The footer percentages and tax rate saved here are those getValuesFromUI read during the
		// total calculation the save button runs first.
		salesHeader.put("disc_percent_01", String.valueOf(disc1Perc));
		salesHeader.put("disc_percent_02", String.valueOf(disc2Perc));
		salesHeader.put("disc_percent_03", String.valueOf(disc3Perc));
		salesHeader.put("disc_percent_04", String.valueOf(disc4Perc));			
		salesHeader.put("tax_percent_01", String.valueOf(taxPerc));
		
		EditText refCode = (EditText)findViewById(R.id.ref_code);
		salesHeader.put("ref_code", refCode.getText().toString());
		
		EditText desc = (EditText)findViewById(R.id.desc);
		salesHeader.put("description", desc.getText().toString());
		
		EditText remark1 = (EditText)findViewById(R.id.remark1);
		salesHeader.put("remark_01", remark1.getText().toString());
		
		EditText remark2 = (EditText)findViewById(R.id.remark2);
		salesHeader.put("remark_02", remark2.getText().toString());
		
		return true;
	}	
	
	/**
	 * Builds a Calendar from mYear, mMonth and mDay, with a 0-based month as Calendar and
	 * DatePicker use, keeping the current time of day. The button shows it in display format, and
	 * MyApplication.HEADER_DEL_DATE gets it in save format.
	 */
	private void updateDeliveryDate() {	
		Calendar c = Calendar.getInstance();
		
		Button deliveryDate = (Button)findViewById(R.id.delv_date_btn);
		
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		deliveryDate.setText(dateFormat.format(c.getTime().getTime()));
		
		dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		MyApplication.HEADER_DEL_DATE = dateFormat.format(c.getTime().getTime());
	}
	
	/**
	 * Stamps the chosen delivery date on every detail row as del_date; loadSalesHeaderInfo later
	 * reads the first row's value as the header delivery date. With no rows, nothing is stored.
	 */
	private void updateSalesDetailDelDate() {	
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		
		for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size() ; i++){
			Map<String, String> temp = MyApplication.SALES_DETAIL_LIST.get(i);
			temp.put("del_date", dateFormat.format(c.getTime().getTime()));
		}
		
	}
	
	/**
	 * When a date is picked, the header display and every detail row are updated together.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	            int dayOfMonth) {
	        mYear = year;
	        mMonth = monthOfYear;
	        mDay = dayOfMonth;
	        
	        updateDeliveryDate();
	        updateSalesDetailDelDate();
	    }
	};

	/**
	 * Dialogs opened through showDialog are cached by the Activity. The picker is therefore built
	 * once, with the date current when it first opens, and later openings reuse it. Other ids get
	 * no dialog.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

	/**
	 * Back does nothing, so the screen closes only through Cancel or a save.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * The description must be non-empty, and remark1 must be too when moSalesReturnRemark is 1.
	 * The first empty required field gets focus and false is returned. The test is length 0, so
	 * text made only of spaces passes.
	 */
	@Override
	protected boolean validateRequiredFields() {
		EditText descET = (EditText)findViewById(R.id.desc);
		
		if (descET.getText().toString().length() == 0) {
			descET.requestFocus();
			return false;
		}
		
		if(MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark") != null){
			if(MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark").equalsIgnoreCase("1")){
				EditText remarkET1 = (EditText)findViewById(R.id.remark1);
				
				if (remarkET1.getText().toString().length() == 0) {
					remarkET1.requestFocus();
					return false;
				}
			}
		}
		
		return true;
	}
	
}
