/*
 * Builds and saves the header of a cash-sales document, either new for a customer or loaded for
 * editing. onCreate reads the intent extras. A sales id loads the stored header and detail lines
 * from SspDb on a background thread, then posts the UI work to the main thread. A customer id
 * starts a new document with today's date, a fresh document number and the customer's currency,
 * tax group and addresses. Data is shared with other screens through MyApplication statics such as
 * SALES_DETAIL_LIST, DELIVERY_DETAILS and BILLING_DETAILS. Amounts go from updateTotalAmount to
 * updateAmount to updateAmountsUI, and Save copies everything into salesHeader through
 * setSalesHeader before inserting or updating.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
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
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Activity for one cash-sales header; picker screens report back through onActivityResult, keyed
 * by the request codes set in hookUIListeners (0 currency, 1 branch, 5 tax group, 6 to 9 discount
 * calculators).
 */
public class SalesCashHeaderView extends BaseActivityView {
	/**
	 * Id passed to showDialog by the date button and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Delivery date parts as Calendar gives them, so mMonth is zero-based (January is 0); read by
	 * updateDeliveryDate, updateSalesDetailDelDate and onCreateDialog.
	 */
	private int mYear, mMonth, mDay;
	private Button mPickDate;
	/**
	 * Add for a new document and Update when opened with a sales id; picks insert or update on
	 * save and decides whether setSalesHeader starts a new map.
	 */
	private Status status = Status.Add;	
	private EditText disc_1EditText, disc_2EditText, disc_3EditText, disc_4EditText;
	private EditText taxRateText;
	/**
	 * Customer of the document; passed to the delivery, billing and branch screens and saved as
	 * customer_id.
	 */
	private String mCustId = "";
	private String mSalesOrderID = "";
	/**
	 * Running-number data from setDocumentNo; it is passed to insert_DO_Invoice only when status
	 * is Add.
	 */
	private String running_num_id = "";
	private String running_num_remark = "";
	/**
	 * Document code shown in sales_order_code; setSalesHeader reads the code back from that view,
	 * not from this field.
	 */
	private String doc_code;
	private String refCode = "";
	/**
	 * Default description for a new document; replaced by the stored description when editing.
	 */
	private String desc = "Mobile Cash Sales";
	private String areaCode  = "";
	/**
	 * Today's date in DISPLAY_DATE_FORMAT, set by setSalesOrderDate(true, ...) and passed to
	 * getDocumentNoV2.
	 */
	private String orderDate = "";
	/**
	 * The stored doc_date, in SAVE_DATE_FORMAT, which setSalesOrderDate(false, ...) parses for
	 * display.
	 */
	private String salesDate;

	private int running_num = 0;
	/**
	 * Percentages read from the four discount fields and the tax rate field by getValuesFromUI;
	 * the discounts are also seeded from a loaded header so updateUI can show them.
	 */
	private double disc1Perc, disc2Perc, disc3Perc, disc4Perc, taxPerc;
	/**
	 * currencyRate starts from MyApplication when the activity is constructed, and
	 * setSelectedCurrency sets it to the chosen currency's rate.
	 */
	private double orderAmount = 0, netAmount = 0, currencyRate = MyApplication.SELECTED_CURRENCY_RATE, taxTotalAmount = 0, discTotalAmount = 0;
	
	/**
	 * Stored header row when editing; setSalesHeader writes over it in place, so keys it never
	 * sets pass through to update_DO_Invoice unchanged. For a new document it is replaced by an
	 * empty map.
	 */
	private Map<String, String> salesHeader;
	/**
	 * Subset of the customer row copied by setSelectedCustomer; an empty map when the customer row
	 * is not found.
	 */
	private HashMap<String, String> selectedCustomer;
	/**
	 * Tax detail rows of the selected group; setSalesHeader maps each row's sequence 1 to 4 to the
	 * tax_id_0N and tax_percent_0N keys.
	 */
	private List<Map<String, String>> selectedTaxDetails;
	/**
	 * Currency id, code, description, symbol and rate as strings; updateUI and setSalesHeader read
	 * it.
	 */
	private HashMap<String, String> selectedCurrency;
	/**
	 * Null means no tax group, so updateAmount adds no tax and setSalesHeader saves no
	 * tax_group_id.
	 */
	private HashMap<String, String> selectedTaxGroup;
	
	/**
	 * The header's tax group id, or "0" when it has none, which setSelectedTaxGroup treats as no
	 * group.
	 */
	private String taxGroupID;
	private String currID;
		
	/**
	 * Called when the user picks a date in the dialog from onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                
            	mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                // Both steps read mYear, mMonth and mDay: the first updates the button text and
                // MyApplication.HEADER_DEL_DATE, the second stamps the same date on every detail
                // line.
                updateDeliveryDate();  
                updateSalesDetailDelDate();
            }
        };
        
        
        
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout; hookUIListeners later hides the panels this cash screen does not use.
		setContentView(R.layout.sales_order_header_view);

		mPickDate = (Button) this.findViewById(R.id.delv_date_btn);
		// The delivery date button starts disabled; its text takes the theme's textColorHint, or
		// black if the theme has none.
		mPickDate.setEnabled(false);
		TypedArray array = this.obtainStyledAttributes(new int[] {android.R.attr.textColorHint}); 
		mPickDate.setTextColor(array.getColor(0, Color.BLACK));

		// The sales id is keyed by the DoInvHdrModel URI string and the customer id by the
		// CustomerModel URI string; when both are present, the sales id wins and the document
		// opens for editing.
		Bundle extras = getIntent().getExtras();		
		if (extras != null)	{
			final String salesID = extras.getString(DoInvHdrModel.CONTENT_URI
					.toString());
			final String customerID = extras.getString(CustomerModel.CONTENT_URI
					.toString());

			if (salesID != null) {
				status = Status.Update;
				// The database reads run off the main thread; loadSalesHeaderInfo and
				// loadSalesHeader post their view updates with runOnUiThread.
				new Thread() {
					public void run() {
						loadSalesHeaderInfo(salesID);
					}
				}.start();
			}
			else if (customerID != null) {
				status = Status.Add;
				// A new document's delivery date defaults to today.
				final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                updateDeliveryDate();
				
				// loadCustomerDefault posts all of its work, the database reads included, to the
				// main thread.
				new Thread() {
					public void run() {
						mCustId = customerID;
						loadCustomerDefault(mCustId);
					}
				}.start();
			}	
		}
		
		// The load threads post their UI work to the main thread, so it runs only after onCreate
		// returns. By then this call has assigned disc_1EditText to disc_4EditText and
		// taxRateText, which updateUI and updateAmount read.
		hookUIListeners();
	}
	
	/**
	 * Runs on the background thread. It loads the header and its lines, then takes the delivery
	 * date from the first detail line, or uses today if there are no lines.
	 */
	private void loadSalesHeaderInfo(String salesOrderID) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		mSalesOrderID = salesOrderID;
		loadSalesHeader(salesOrderID);
		// SALES_DETAIL_LIST has been refreshed by loadSalesDetail only when loadSalesHeader found
		// the header row.
		if (MyApplication.SALES_DETAIL_LIST.size()>0) {
			final String delDate = MyApplication.SALES_DETAIL_LIST.get(0).get("del_date");
			// del_date is in SAVE_DATE_FORMAT; if parsing fails, the date fields keep their
			// current values and the stack trace is printed.
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(dateFormat.parse(delDate));
				mYear = calendar.get(Calendar.YEAR);
				mMonth = calendar.get(Calendar.MONTH);
				mDay = calendar.get(Calendar.DAY_OF_MONTH);
			}catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}
		// The Thread object serves only as a Runnable; it is never started, and its run executes
		// on the main thread.
		runOnUiThread(new Thread() {
			@Override
			public void run() {
				updateDeliveryDate();
				MyApplication.closeProgressBar(SalesCashHeaderView.this, findViewById(R.id.loading));
			}
		});		
	}
	
	/**
	 * Fills a new document from the customer's defaults; every step runs on the main thread.
	 */
	private void loadCustomerDefault(final String custID) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		runOnUiThread(new Thread() {
			public void run() {
				// Order matters: setSalesOrderDate fills orderDate before setDocumentNo passes it
				// to the document-number lookup, and setSelectedCustomer must run before the next
				// three lines because they read selectedCustomer.
				setSalesOrderDate(true, null);
				setDocumentNo();
				setSelectedCustomer(custID);	
				
				// If the customer row was missing, selectedCustomer is empty and every value
				// copied here is null.
				setDelvBillingDtlFromCustomerDefault();
				setSelectedCurrency(selectedCustomer.get("currency_id"));
				setSelectedTaxGroup(selectedCustomer.get("tax_group_id"));
				// Runs after the currency and tax group are chosen, because updateUI reads both of
				// them.
				updateUI();
				MyApplication.closeProgressBar(SalesCashHeaderView.this, findViewById(R.id.loading));
			}
		});		
	}
	
	@SuppressWarnings("unchecked")
	private void loadSalesHeader(String salesOrderID) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		SspDb db = new SspDb(this);
		salesHeader = db.load_DO_Invoice_HeaderById(salesOrderID);
		if (salesHeader == null)
			return;

		// The customer id goes to both mCustId and MyApplication.SELECTED_CUSTOMER_ID.
		mCustId = MyApplication.SELECTED_CUSTOMER_ID= salesHeader.get("customer_id");
		if (salesHeader.get("branch_id") != null) {
			String branchId = salesHeader.get("branch_id");
		}
		
		salesDate = salesHeader.get("doc_date");
		doc_code = salesHeader.get("inv_code");			
		currID = salesHeader.get("currency_id");			
		refCode = salesHeader.get("ref_code");	
		desc = salesHeader.get("description");	
	
		
		// A header without a tax group maps to "0", which setSelectedTaxGroup treats as no group.
		if ( salesHeader.get("tax_group_id") == null) {
			taxGroupID = "0";
		}else {
			taxGroupID = salesHeader.get("tax_group_id");
		}
		
		// Details are loaded before the UI work is posted, so updateTotalAmount below sums the
		// current lines.
		loadSalesDetail(salesOrderID);			
		
		// Each disc_percent_0N must hold a numeric string; Double.valueOf throws on null or
		// non-numeric text.
		disc1Perc = Double.valueOf(salesHeader.get("disc_percent_01"));
		disc2Perc = Double.valueOf(salesHeader.get("disc_percent_02"));
		disc3Perc = Double.valueOf(salesHeader.get("disc_percent_03"));
		disc4Perc = Double.valueOf(salesHeader.get("disc_percent_04"));
		
		runOnUiThread(new Thread() {
			public void run() {							
				setSelectedCustomer(mCustId);				
				setDelvDtlFromSalesHdr();
				// setSelectedCurrency loads the table's current rate; the next two lines replace
				// it with the rate stored on the document, so an edited document keeps its saved
				// rate. MyApplication.SELECTED_CURRENCY_RATE still holds the table rate.
				setSelectedCurrency(currID);
				selectedCurrency.put("rate", salesHeader.get("currency_rate"));
				currencyRate = Double.parseDouble(salesHeader.get("currency_rate"));
				// The tax group must be set before updateUI, which writes its rate into tax_rate.
				// updateUI must run before updateTotalAmount, whose updateAmount reads that field
				// back as taxPerc.
				setSelectedTaxGroup(taxGroupID);
				updateUI();
				updateTotalAmount();
				// Shows the stored doc_date; orderDate is not set on this path.
				setSalesOrderDate(false, salesDate);
				MyApplication.closeProgressBar(SalesCashHeaderView.this, findViewById(R.id.loading));
			}
		});
	}
	
	/**
	 * Replaces the shared SALES_DETAIL_LIST; a null result becomes an empty Vector, so later loops
	 * just see size 0.
	 */
	private void loadSalesDetail(String salesOrderID) {
		SspDb db = new SspDb(this);
		Vector<Map<String,String>> detailList = db.load_DO_Invoice_DetailsById(this, salesOrderID);
		if (detailList != null)
			MyApplication.SALES_DETAIL_LIST = detailList;
		else
			MyApplication.SALES_DETAIL_LIST = new  Vector<Map<String,String>>();
	}
	
	/**
	 * Asks SspDb for the next CS document number for orderDate; if the result is null, doc_code
	 * and the running-number fields keep their earlier values.
	 */
	private void setDocumentNo() {
		SspDb db = new SspDb(this);
		HashMap<String, String> docNo = db.getDocumentNoV2(this, DocumentType.CS, orderDate);
		if (docNo != null) {
			doc_code = docNo.get("doc_code");
			// running_no must be a numeric string for parseInt.
			running_num = Integer.parseInt(docNo.get("running_no"));
			running_num_id = docNo.get("id");
			running_num_remark = docNo.get("remark");
		}
	}
	
	/**
	 * Replaces selectedCustomer with a new map before the lookup, so a missing customer leaves an
	 * empty map rather than the previous customer.
	 */
	private void setSelectedCustomer(String custID) {
		SspDb db = new SspDb(this);
		selectedCustomer = new HashMap<String, String>();
		HashMap<String, String> customer = db.loadCustById(this, custID);

		if (customer == null)
			return;
		
		selectedCustomer.put("id", customer.get("id"));
		selectedCustomer.put("code", customer.get("code"));
		selectedCustomer.put("company_name", customer.get("company_name"));
		selectedCustomer.put("company_name_01", customer.get("company_name_01"));		
		selectedCustomer.put("del_address_01", customer.get("del_address_01"));
		selectedCustomer.put("del_address_02", customer.get("del_address_02"));
		selectedCustomer.put("del_address_03", customer.get("del_address_03"));
		selectedCustomer.put("del_address_04", customer.get("del_address_04"));
		selectedCustomer.put("del_postcode", customer.get("del_postcode"));
		selectedCustomer.put("term_id", customer.get("term_id"));
		selectedCustomer.put("currency_id", customer.get("currency_id"));
		selectedCustomer.put("del_attention", customer.get("del_attention"));
		selectedCustomer.put("del_phone_01", customer.get("del_phone_01"));
		selectedCustomer.put("del_phone_02", customer.get("del_phone_02"));
		selectedCustomer.put("del_fax_01", customer.get("del_fax_01"));
		selectedCustomer.put("del_fax_02", customer.get("del_fax_02"));
		selectedCustomer.put("area_id", customer.get("area_id"));
		selectedCustomer.put("AreaCode", customer.get("AreaCode"));
		// areaCode follows the customer and is later shown in the area field by updateUI.
		areaCode = customer.get("AreaCode");
		selectedCustomer.put("AreaDesc", customer.get("AreaDesc"));
		selectedCustomer.put("tax_group_id", customer.get("tax_group_id"));	
	}
	
	/**
	 * Rebuilds the shared delivery and billing maps from a branch row, or from the customer
	 * defaults when the id is an empty string.
	 */
	private void setSelectedBranch(String branchID)	{
		HashMap<String, String> branch = new HashMap<String, String>();

		if (branchID.equals(""))
		{
			setDelvBillingDtlFromCustomerDefault();
			return;
		}

		SspDb db = new SspDb(this);
		branch = db.loadBranchById(this, branchID);

		// An unknown branch id leaves both shared maps as they were.
		if (branch == null)
			return;

		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.DELIVERY_DETAILS.put("BranchID", branch.get("id"));
		MyApplication.DELIVERY_DETAILS.put("BranchCode", branch.get("code"));
		MyApplication.DELIVERY_DETAILS.put("name", branch.get("name"));
		MyApplication.DELIVERY_DETAILS.put("del_address_01", branch.get("del_address_01"));
		MyApplication.DELIVERY_DETAILS.put("del_address_02", branch.get("del_address_02"));
		MyApplication.DELIVERY_DETAILS.put("del_address_03", branch.get("del_address_03"));
		MyApplication.DELIVERY_DETAILS.put("del_address_04", branch.get("del_address_04"));
		MyApplication.DELIVERY_DETAILS.put("del_postcode", branch.get("del_postcode"));
		MyApplication.DELIVERY_DETAILS.put("AreaID", branch.get("area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", branch.get("AreaCode"));

		// The billing map is filled from the branch's delivery fields, including its attention,
		// phone and fax values.
		MyApplication.BILLING_DETAILS = new HashMap<String, String>();
		MyApplication.BILLING_DETAILS.put("bill_address_01", branch.get("del_address_01"));
		MyApplication.BILLING_DETAILS.put("bill_address_02", branch.get("del_address_02"));
		MyApplication.BILLING_DETAILS.put("bill_address_03", branch.get("del_address_03"));
		MyApplication.BILLING_DETAILS.put("bill_address_04", branch.get("del_address_04"));
		MyApplication.BILLING_DETAILS.put("bill_postcode", branch.get("del_postcode"));
		MyApplication.BILLING_DETAILS.put("bill_attention", branch.get("del_attention"));
		MyApplication.BILLING_DETAILS.put("bill_phone_01", branch.get("del_phone_01"));
		MyApplication.BILLING_DETAILS.put("bill_phone_02", branch.get("del_phone_02"));
		MyApplication.BILLING_DETAILS.put("bill_fax_01", branch.get("del_fax_01"));
		MyApplication.BILLING_DETAILS.put("bill_fax_02", branch.get("del_fax_02"));
	}
		
	/**
	 * Fills both shared maps from selectedCustomer, so setSelectedCustomer must have run first.
	 * BranchID "" and BranchCode "NONE" mark the no-branch state, and billing copies the
	 * customer's delivery address.
	 */
	private void setDelvBillingDtlFromCustomerDefault() {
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
		MyApplication.DELIVERY_DETAILS.put("AreaCode", selectedCustomer.get("AreaCode"));
		
		MyApplication.BILLING_DETAILS = new HashMap<String, String>();
		MyApplication.BILLING_DETAILS.put("bill_address_01", selectedCustomer.get("del_address_01"));
		MyApplication.BILLING_DETAILS.put("bill_address_02", selectedCustomer.get("del_address_02"));
		MyApplication.BILLING_DETAILS.put("bill_address_03", selectedCustomer.get("del_address_03"));
		MyApplication.BILLING_DETAILS.put("bill_address_04", selectedCustomer.get("del_address_04"));
		MyApplication.BILLING_DETAILS.put("bill_postcode", selectedCustomer.get("del_postcode"));
		MyApplication.BILLING_DETAILS.put("bill_attention", selectedCustomer.get("del_attention"));
		MyApplication.BILLING_DETAILS.put("bill_phone_01", selectedCustomer.get("del_phone_01"));
		MyApplication.BILLING_DETAILS.put("bill_phone_02", selectedCustomer.get("del_phone_02"));
		MyApplication.BILLING_DETAILS.put("bill_fax_01", selectedCustomer.get("del_fax_01"));
		MyApplication.BILLING_DETAILS.put("bill_fax_02", selectedCustomer.get("del_fax_02"));
	}
	
	/**
	 * Restores both shared maps from the stored header when editing; unlike the customer path,
	 * billing keeps its own bill_ fields.
	 */
	private void setDelvDtlFromSalesHdr() {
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
		
		MyApplication.BILLING_DETAILS = new HashMap<String, String>();
		MyApplication.BILLING_DETAILS.put("branch_code", salesHeader.get("branch_code"));
		MyApplication.BILLING_DETAILS.put("bill_address_01", salesHeader.get("bill_address_01"));
		MyApplication.BILLING_DETAILS.put("bill_address_02", salesHeader.get("bill_address_02"));
		MyApplication.BILLING_DETAILS.put("bill_address_03", salesHeader.get("bill_address_03"));
		MyApplication.BILLING_DETAILS.put("bill_address_04", salesHeader.get("bill_address_04"));
		MyApplication.BILLING_DETAILS.put("bill_postcode", salesHeader.get("bill_postcode"));
		MyApplication.BILLING_DETAILS.put("bill_attention", salesHeader.get("bill_attention"));
		MyApplication.BILLING_DETAILS.put("bill_phone_01", salesHeader.get("bill_phone_01"));
		MyApplication.BILLING_DETAILS.put("bill_phone_02", salesHeader.get("bill_phone_02"));
		MyApplication.BILLING_DETAILS.put("bill_fax_01", salesHeader.get("bill_fax_01"));
		MyApplication.BILLING_DETAILS.put("bill_fax_02", salesHeader.get("bill_fax_02"));
	}
	
		
	/**
	 * Looks up the currency row and its rate row by id, then publishes the rate and symbol to
	 * MyApplication.
	 */
	private void setSelectedCurrency(String currencyID) {
		SspDb db = new SspDb(this);
		
		HashMap<String, String> currency = db.loadCurrencyById(this, currencyID);
		HashMap<String, String> rate = db.loadCurrencyRateById(this, currencyID);
		

		
		// A new empty map is assigned before the null check, so a missing currency leaves an empty
		// map, and the rate fields keep their earlier values.
		selectedCurrency = new HashMap<String, String>();

		if (currency == null)
			return;	
		
		selectedCurrency.put("id", currency.get("id"));
		selectedCurrency.put("code", currency.get("code"));
		selectedCurrency.put("description", currency.get("description"));		
		selectedCurrency.put("symbol", currency.get("symbol"));
		
		// With no rate row, the rate is "0.0", which makes every local amount in setSalesHeader 0.
		String currencyRate = "0.0";
		if (rate != null){
			currencyRate = rate.get("rate");
		}
		selectedCurrency.put("rate", currencyRate);
		
		// The local currencyRate string hides the field, hence this.currencyRate; for example
		// "4.2" sets both the field and SELECTED_CURRENCY_RATE to 4.2.
		MyApplication.SELECTED_CURRENCY_RATE = this.currencyRate = Double.parseDouble(currencyRate);
		MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
		MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
	}
	
	/**
	 * Sets selectedTaxGroup and its detail rows; selectedTaxDetails keeps its previous value when
	 * there is no group, so the tax-group result handler clears it itself.
	 */
	private void setSelectedTaxGroup(String taxGroupID) 
	{
		
		// Null, "0", "null" and "NONE", in any letter case, all mean no tax group.
		if (taxGroupID == null
				|| taxGroupID.equalsIgnoreCase("0") || taxGroupID.equalsIgnoreCase("null") 
				|| taxGroupID.equalsIgnoreCase("NONE")) {
			selectedTaxGroup = null; 			
			return;
		}    
		
		SspDb db = new SspDb(this);
		HashMap<String, String> taxGroup = db.loadTaxGroupById(this, taxGroupID);

		// An id with no row also means no tax group.
		selectedTaxGroup = taxGroup != null ? new HashMap<String, String>() : null;
		
		if (taxGroup != null) 
		{	
			selectedTaxGroup.put("id", taxGroup.get("id"));
			selectedTaxGroup.put("code", taxGroup.get("code"));
			selectedTaxGroup.put("description", taxGroup.get("description"));
			selectedTaxGroup.put("inclusive", taxGroup.get("inclusive"));
			selectedTaxGroup.put("rate", taxGroup.get("rate"));
			
			// Detail rows are fetched by the group row's own id and later spread into tax_id_0N
			// slots by setSalesHeader.
			selectedTaxDetails = db.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));	
		}				
	}
	
	/**
	 * With today true, it shows today in DISPLAY_DATE_FORMAT and also stores that text in
	 * orderDate. Otherwise it parses the given SAVE_DATE_FORMAT string and shows it. The parameter
	 * hides the field, hence this.orderDate.
	 */
	private void setSalesOrderDate(boolean today, String orderDate) {
		TextView salesOrderDateTxt = (TextView) findViewById(R.id.sales_order_date);		
		SimpleDateFormat dateFormat;
		
		if (today) {
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			salesOrderDateTxt.setText(dateFormat.format(c.getTime().getTime()));
			this.orderDate = dateFormat.format(c.getTime().getTime());
		}
	
		else {
			// A string that cannot be parsed leaves the label unchanged and only prints the stack
			// trace.
			try {
				SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
				Date date = saveDateFormat.parse(orderDate);
				salesOrderDateTxt.setText(dateFormat.format(date.getTime()));				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
				
	}
	
	
	private void hookUIListeners() {
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel goes through onBackPressed, so it asks for the same confirmation as the
				// back key.
				SalesCashHeaderView.this.onBackPressed();
			}
		});
		
		// The currency field and its button both open CurrenciesActivity with request code 0.
		EditText currencyVal = (EditText) findViewById(R.id.currency_code);				
		currencyVal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SalesCashHeaderView.this, CurrenciesActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		
		Button currencyBtn = (Button) findViewById(R.id.currency_btn);				
		currencyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SalesCashHeaderView.this, CurrenciesActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		
		// Hook up button presses to the appropriate event handler.
		final Button btnSave = (Button) findViewById(R.id.btnSave);
		// One SspDb instance is created here and shared by every Save click.
		final SspDb db = new SspDb(this);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// Save is made unclickable to block a second tap while saving. It becomes
				// clickable again only when validation fails or the database call throws;
				// otherwise the activity finishes.
				btnSave.setClickable(false);
				// Recomputes amounts from the current field text first, so a discount typed but
				// not yet blurred is still counted.
				updateAmount();
				if (validateRequiredFields() == false) {
					btnSave.setClickable(true);
					return;	
				}
									
				// setSalesHeader returns true on its only return path, so the save always proceeds
				// once validation passes.
				if (setSalesHeader()){									
					try {
						// A new document is inserted with the running-number data from
						// setDocumentNo, and an edited one updates its stored row.
						if (status == Status.Add) {
							db.insert_DO_Invoice(SalesCashHeaderView.this, salesHeader, DocumentType.CS, running_num, running_num_id, running_num_remark);
						}
						else if (status == Status.Update) {
							db.update_DO_Invoice(SalesCashHeaderView.this, salesHeader); 	
						}
					} catch (Exception e) {
						e.printStackTrace();
						btnSave.setClickable(true);
						new AlertDialog.Builder(SalesCashHeaderView.this).setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Error").setMessage("The document could not be saved.")
						.setPositiveButton("OK", null).show();
						return;
					}				
				}
				// The screen closes after a save attempt, unless the insert or update threw.
				finish();
			}
		});
		
		// The delivery and billing detail screens get the customer id under "CustID";
		// onActivityResult has no case for request codes 3 or 4.
		Button delvDtlBtn = (Button) findViewById(R.id.delv_dtl_btn);  
		delvDtlBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SalesCashHeaderView.this, DeliveryDetailView.class);
				intent.putExtra("CustID", mCustId);
				startActivityForResult(intent, 3);
			}
		});
		
		Button billingDtlBtn = (Button) findViewById(R.id.billing_dtl_btn);  
		billingDtlBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				Intent intent = new Intent(SalesCashHeaderView.this, BillingDetailView.class);
				intent.putExtra("CustID", mCustId);
				startActivityForResult(intent, 4);
			}
		});
		
		// The tax group field and its button both open TaxGroupListView with request code 5.
		EditText taxGroupText = (EditText) findViewById(R.id.tax_group);  
		taxGroupText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SalesCashHeaderView.this, TaxGroupListView.class);
				startActivityForResult(intent, 5);
			}
		});
		
		Button taxGroupBtn = (Button) findViewById(R.id.tax_group_btn);  
		taxGroupBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SalesCashHeaderView.this, TaxGroupListView.class);
				startActivityForResult(intent, 5);
			}
		});
		
		// The branch field and button open DeliveryAddrListView with the customer id under the
		// CustomerModel URI key, using request code 1.
		EditText branchText = (EditText) findViewById(R.id.branch);
		branchText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SalesCashHeaderView.this, DeliveryAddrListView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivityForResult(intent, 1);
			}
		});
		
		Button branchBtn = (Button) findViewById(R.id.branch_btn);
		branchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SalesCashHeaderView.this, DeliveryAddrListView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivityForResult(intent, 1);
			}
		});      
		

		// This fires only when the button is enabled, and onCreate disables it.
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
				
		
		// Each discount field recomputes amounts when it loses focus, and opens Calculator when it
		// gains focus or is clicked. Request codes 6 to 9 map to fields 1 to 4, and
		// onActivityResult writes the result back into the matching field.
		disc_1EditText = (EditText)findViewById(R.id.disc_1);
		disc_1EditText.setOnFocusChangeListener(new OnFocusChangeListener() {			
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					updateAmount();
				} else {
					InputMethodManager imm = (InputMethodManager) SalesCashHeaderView.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(disc_4EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS); 
					Intent intent = new Intent(SalesCashHeaderView.this, Calculator.class);
					startActivityForResult(intent, 6);
				}
			}
		});
		// The result written back by onActivityResult does not trigger a recalculation; that waits
		// for focus loss or Save.
		disc_1EditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) SalesCashHeaderView.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(disc_1EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SalesCashHeaderView.this, Calculator.class);
				startActivityForResult(intent, 6);	
			}
		});

		
		disc_2EditText = (EditText)findViewById(R.id.disc_2);
		disc_2EditText.setOnFocusChangeListener(new OnFocusChangeListener() {			
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					updateAmount();
				} else {
					InputMethodManager imm = (InputMethodManager) SalesCashHeaderView.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(disc_4EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS); 
					Intent intent = new Intent(SalesCashHeaderView.this, Calculator.class);
					startActivityForResult(intent, 7);	
				}
			}
		});
		disc_2EditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) SalesCashHeaderView.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(disc_2EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SalesCashHeaderView.this, Calculator.class);
				startActivityForResult(intent, 7);	
			}
		});
		
		disc_3EditText = (EditText)findViewById(R.id.disc_3);
		disc_3EditText.setOnFocusChangeListener(new OnFocusChangeListener() {			
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					updateAmount();
				} else {
					InputMethodManager imm = (InputMethodManager) SalesCashHeaderView.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(disc_4EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS); 
					Intent intent = new Intent(SalesCashHeaderView.this, Calculator.class);
					startActivityForResult(intent, 8);
				}				
			}
		});
		disc_3EditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) SalesCashHeaderView.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(disc_3EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SalesCashHeaderView.this, Calculator.class);
				startActivityForResult(intent, 8);
			}
		});

		
		disc_4EditText = (EditText)findViewById(R.id.disc_4);	
		disc_4EditText.setOnFocusChangeListener(new OnFocusChangeListener() {			
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					updateAmount();
				} else {
					InputMethodManager imm = (InputMethodManager) SalesCashHeaderView.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(disc_4EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS); 
					Intent intent = new Intent(SalesCashHeaderView.this, Calculator.class);
					startActivityForResult(intent, 9);
				}				
			}
		});
		disc_4EditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) SalesCashHeaderView.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(disc_4EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(SalesCashHeaderView.this, Calculator.class);
				startActivityForResult(intent, 9);
			}
		});
		
		// The tax rate field that getValuesFromUI reads as taxPerc; updateUI and the tax-group
		// result handler fill it with the group's rate.
		taxRateText= (EditText)findViewById(R.id.tax_rate);						

		// create the correct validation text
		final String descriptionError = getString(R.string.Description) + " " + getString(R.string.is_required);
	
		EditText descTxt = (EditText) findViewById(R.id.desc);
		descTxt.addTextChangedListener(new CustomTextWatcher(descTxt, descriptionError));
		
		// bind the delete key press event handler to the text views.
		// this handler checks for required field entries and fills in the error
		// if no value is provided.
		//

		final EditText descriptionTxt = descTxt;

		// the listener is an anonymous inner-class
		View.OnKeyListener listener = new View.OnKeyListener() {
			// Only key-up events are checked. A delete release marks an empty description with an
			// error and is consumed; every other key returns false and is left to the default
			// handling.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DEL:
						if (descriptionTxt.getText().toString().length() == 0)
							descriptionTxt.setError(MyApplication.setErrorMessage(descriptionError));
						return true;
					}
				}
				return false;
			}
		};

		// assign the event handler
		descTxt.setOnKeyListener(listener);
		
		// Hides the remark, status and due-date panels and the bill term button, and shows the tax
		// row.
		LinearLayout remarkLayout = (LinearLayout)findViewById(R.id.remarkPanel); 
		remarkLayout.setVisibility(View.GONE);	
		LinearLayout statuslayout = (LinearLayout)findViewById(R.id.statusRow); 
		statuslayout.setVisibility(View.GONE);	
		LinearLayout taxLayout = (LinearLayout)findViewById(R.id.taxRow); 
		taxLayout.setVisibility(View.VISIBLE);	
		
		TextView refCodeLabel = (TextView)findViewById(R.id.Ref_Code_lbl); 
		refCodeLabel.setText(getString(R.string.Ref_Code));
		
		LinearLayout billTermDueDatePanel = (LinearLayout)findViewById(R.id.billDueDatePanel); 
		billTermDueDatePanel.setVisibility(View.GONE);	
		Button btndueDate = (Button)findViewById(R.id.bill_term_btn);
		btndueDate.setVisibility(View.GONE);	
	}

	/**
	 * Each resume hides the soft keyboard and re-sums the detail lines, so totals follow changes
	 * made while another screen was on top.
	 */
	@Override
	public void onResume() {
		super.onResume();
		runOnUiThread(new Thread() {
			public void run() {
				SalesCashHeaderView.this.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				updateTotalAmount();
			}
		});
	}
	
	/**
	 * An empty detail list gives an order amount of 0. Each line adds its amount before tax
	 * (order_amt less disc_amt), which updateAmount then taxes with the header's tax group.
	 */
	private void updateTotalAmount() {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));		
		
		orderAmount = 0;					
		
		
		
		// Each line needs numeric order_amt and disc_amt strings; for example lines (100, 10) and
		// (50, 0) give an orderAmount of 140.
		for (int index = 0, size = MyApplication.SALES_DETAIL_LIST.size(); index < size; index++) {
			Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(index);
			orderAmount += Double.valueOf(detail.get("order_amt")) - Double.valueOf(detail.get("disc_amt"));
		}
		
		TextView orderAmountTxt = (TextView) findViewById(R.id.total_amt);
		orderAmountTxt.setText(MyApplication.convertPriceFormat(orderAmount));
		
		// Applies the header discounts and tax to the new orderAmount and refreshes every amount
		// view.
		updateAmount();
		
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));
	}

	/**
	 * This event is triggered whenever this activity is running and the back
	 * button is pressed. Instead of the default processing, an alert asks the
	 * user to confirm leaving the page; confirming calls finish().
	 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Quit").setMessage("Are you sure you want to leave this page?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SalesCashHeaderView.this.finish();
			}
		}).setNegativeButton("No", null).show();
	}

	/**
	 * This method is called after data is received from the selection
	 * activities and we need to process the results obtained from that
	 * activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, and request codes 3 and 4 have no case here.
		switch (requestCode) {
		case (0): {
			if (resultCode == Activity.RESULT_OK) {
				// The currency id comes in a bundle under the CurrencyModel URI key. Changing
				// currency does not recompute amounts, because the rate is used only for the local
				// amounts at save.
				String currencyID = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString()).getString("id");
				setSelectedCurrency(currencyID);
				EditText currencyVal = (EditText) findViewById(R.id.currency_code);
				currencyVal.setText(selectedCurrency.get("code")+" "+selectedCurrency.get("description"));
				currencyVal = (EditText) findViewById(R.id.currency_rate);
				currencyVal.setText(selectedCurrency.get("rate"));
			}
			break;
		}
		
		case (5): {
			if (resultCode == Activity.RESULT_OK) {
					// The tax group id comes in a bundle under the TaxGroupModel URI key; an id
					// with no row is treated as no group.
					String taxGroupID = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString()).getString("id");
				    setSelectedTaxGroup(taxGroupID);
					EditText taxGroupTxt = (EditText) findViewById(R.id.tax_group);					
					EditText taxRate = (EditText) findViewById(R.id.tax_rate);
					EditText taxInclusive = (EditText) findViewById(R.id.tax_inclusive);
					if (selectedTaxGroup !=null) {
						taxGroupTxt.setText(selectedTaxGroup.get("code"));
						taxRate.setText(selectedTaxGroup.get("rate"));
						// An inclusive value of "1" shows Yes; any other value shows No.
						if (selectedTaxGroup.get("inclusive").equalsIgnoreCase("1")) {
							taxInclusive.setText("Yes");
						}else{
							taxInclusive.setText("No");
						}												
					} else{
						// setSelectedTaxGroup keeps old detail rows when there is no group, so
						// they are cleared here to stop setSalesHeader from saving stale tax
						// slots.
						selectedTaxDetails = null;
						taxGroupTxt.setText("None");
						taxRate.setText("0");
						taxInclusive.setText("");
					}
					// Recalculates because both selectedTaxGroup and the tax rate field have just
					// changed.
					updateAmount();
			}
			break;
		}
			
		case (1): {
			if (resultCode == Activity.RESULT_OK) {
				// setSelectedBranch rebuilds the shared maps, and the area and branch fields are
				// then refreshed from DELIVERY_DETAILS. If the branch row is missing, the previous
				// values are shown again.
				Bundle bundle = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
				String branchID = bundle.getString("BranchID");
				setSelectedBranch(branchID);
				areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
				String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");

				EditText area = (EditText) findViewById(R.id.area);
				area.setText(areaCode);				
				EditText branch = (EditText) findViewById(R.id.branch);
				branch.setText(branchCode);
			}
			break;
		}
		case(6):{
			if (resultCode == Activity.RESULT_OK) {
				// The calculator's result is a string under "CALCULATOR"; request codes 6 to 9 go
				// to discount fields 1 to 4.
				String calString = data.getStringExtra("CALCULATOR");
				disc_1EditText.setText(calString);
			}
			break;
		}
		case(7):{
			if (resultCode == Activity.RESULT_OK) {
				String calString = data.getStringExtra("CALCULATOR");
				disc_2EditText.setText(calString);
			}
			break;
		}
		case(8):{
			if (resultCode == Activity.RESULT_OK) {
				String calString = data.getStringExtra("CALCULATOR");
				disc_3EditText.setText(calString);
			}
			break;
		}
		case(9):{
			if (resultCode == Activity.RESULT_OK) {
				String calString = data.getStringExtra("CALCULATOR");
				disc_4EditText.setText(calString);
			}
			break;
		}
		}
	}

	/**
	 * Hides the view when the value is null or blank, so empty customer name lines take up no
	 * space.
	 */
	private void setText(TextView textView, String value) {
		if (value == null || value.trim().isEmpty()) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(value);
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Update the UI
	 */
	private void updateUI() {
		// Needs selectedCustomer and selectedCurrency to be non-null maps; with an empty currency
		// map the currency field reads "null null".
		TextView salesOrderCodeText = (TextView) findViewById(R.id.sales_order_code);
		salesOrderCodeText.setText(doc_code);
		
		TextView custCode = (TextView) findViewById(R.id.cust_code);
		TextView custName = (TextView) findViewById(R.id.cust_name);
		TextView custName01 = (TextView) findViewById(R.id.cust_name_01);
		setText(custCode, selectedCustomer.get("code"));				
		setText(custName, selectedCustomer.get("company_name"));
		setText(custName01, selectedCustomer.get("company_name_01"));
		
		EditText currencyVal = (EditText) findViewById(R.id.currency_code);
		currencyVal.setText(selectedCurrency.get("code")+" "+selectedCurrency.get("description"));
		currencyVal = (EditText) findViewById(R.id.currency_rate);
		currencyVal.setText(selectedCurrency.get("rate"));
		
		

		
		EditText taxGroupTxt = (EditText) findViewById(R.id.tax_group);					
		EditText taxRate = (EditText) findViewById(R.id.tax_rate);
		EditText taxInclusive = (EditText) findViewById(R.id.tax_inclusive);
		if (selectedTaxGroup !=null) {
			taxGroupTxt.setText(selectedTaxGroup.get("code"));
			taxRate.setText(selectedTaxGroup.get("rate"));
			if (selectedTaxGroup.get("inclusive").equalsIgnoreCase("1")) {
				taxInclusive.setText("Yes");
			}else {
				taxInclusive.setText("No");
			}												
		} else {
			taxGroupTxt.setText("None");
			taxRate.setText("0");
			taxInclusive.setText("");
		}
		
		EditText termTxt = (EditText) findViewById(R.id.bill_term);
		// The term is always shown as cash on delivery.
		termTxt.setText("Cash On Delivery");
		
		EditText disc1 = (EditText) findViewById(R.id.disc_1);
		// String.valueOf gives text such as "5.0", which getValuesFromUI parses back to the same
		// value.
		disc1.setText(String.valueOf(disc1Perc));
		
		EditText disc2 = (EditText) findViewById(R.id.disc_2);
		disc2.setText(String.valueOf(disc2Perc));
		
		EditText disc3 = (EditText) findViewById(R.id.disc_3);
		disc3.setText(String.valueOf(disc3Perc));
		
		EditText disc4 = (EditText) findViewById(R.id.disc_4);
		disc4.setText(String.valueOf(disc4Perc));			
		
		EditText refCodeEditTxt = (EditText)findViewById(R.id.ref_code);
		refCodeEditTxt.setText(refCode);
		
		EditText descEditTxt = (EditText)findViewById(R.id.desc);
		descEditTxt.setText(desc);
		
		EditText areaEditTxt = (EditText)findViewById(R.id.area);
		areaEditTxt.setText(areaCode);
		
		// Shows "NONE" when the delivery details came from the customer defaults.
		String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
		EditText branch = (EditText) findViewById(R.id.branch);
		branch.setText(branchCode);
	}
	
	/**
	 * Reads the discount and tax rate fields into the percentage values;
	 * empty fields count as 0.
	 */
	private void getValuesFromUI() {
		// Whitespace-only text counts as empty and gives 0; any other non-numeric text makes
		// parseDouble throw NumberFormatException.
		if (disc_1EditText.getText().toString().trim().isEmpty())
			disc1Perc = 0;
		else disc1Perc = Double.parseDouble(disc_1EditText.getText().toString().trim());
		
		if (disc_2EditText.getText().toString().trim().isEmpty())
			disc2Perc = 0;
		else disc2Perc = Double.parseDouble(disc_2EditText.getText().toString().trim());
		
		if (disc_3EditText.getText().toString().trim().isEmpty())
			disc3Perc = 0;
		else disc3Perc = Double.parseDouble(disc_3EditText.getText().toString().trim());
		
		if (disc_4EditText.getText().toString().trim().isEmpty())
			disc4Perc = 0;
		else disc4Perc = Double.parseDouble(disc_4EditText.getText().toString().trim());

		if (taxRateText.getText().toString().trim().isEmpty())
			taxPerc = 0;
		else taxPerc = Double.parseDouble(taxRateText.getText().toString().trim());
	}
	
	/**
	 * Each discount applies to what is left after the ones before it. For example, with
	 * orderAmount 100 and discounts of 10 and 5, discAmt1 is 10, discAmt2 is 90 * 5 / 100 = 4.5,
	 * and the discount total is 14.5.
	 */
	private void updateAmount() {
		getValuesFromUI();
		double discAmt1 = MyApplication.roundToSaveDecimalPlace((orderAmount * disc1Perc) / 100);
		double discAmt2 = MyApplication.roundToSaveDecimalPlace(((orderAmount-discAmt1)* disc2Perc) / 100);
		double discAmt3 = MyApplication.roundToSaveDecimalPlace(((orderAmount-discAmt1-discAmt2) * disc3Perc) / 100);
		double discAmt4 = MyApplication.roundToSaveDecimalPlace(((orderAmount-discAmt1-discAmt2-discAmt3) * disc4Perc) / 100);
		discTotalAmount = MyApplication.roundToSaveDecimalPlace(discAmt1+discAmt2+discAmt3+discAmt4);
		// Tax is added only when a group is selected, and its rate comes from the tax rate field,
		// not from the group map.
		if (selectedTaxGroup != null){
			if (selectedTaxGroup.get("inclusive").equalsIgnoreCase("1")) {
				// Inclusive tax is taken out of the discounted amount: 85.5 at 6% gives 85.5 -
				// 85.5 * 100 / 106, about 4.84 before rounding. The net stays at 85.5.
				double taxAmt = ((orderAmount - discTotalAmount));
				taxTotalAmount = MyApplication.roundToSaveDecimalPlace(taxAmt - ((taxAmt * 100) / (100 + taxPerc)));
				netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - discTotalAmount);
			} 
			else {
				// Exclusive tax is added on top: 85.5 at 6% gives 5.13, so the net is 90.63.
				taxTotalAmount = MyApplication.roundToSaveDecimalPlace(((orderAmount - discTotalAmount)*taxPerc)/100);
				netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - discTotalAmount + taxTotalAmount);
			} 
		} 		
		else {
			// With no tax group the tax is 0 whatever the tax rate field holds, and the net is the
			// order amount less discounts.
			taxTotalAmount = MyApplication.roundToSaveDecimalPlace(0);
			netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - discTotalAmount + taxTotalAmount);	
		}
		
		updateAmountsUI();
	}
	
	/**
	 * Writes the four amounts into their views using MyApplication.convertPriceFormat.
	 */
	private void updateAmountsUI() {
		TextView total = (TextView) this.findViewById(R.id.total_amt);
		TextView netAmt = (TextView) this.findViewById(R.id.nett_amt);
		TextView taxAmt = (TextView) this.findViewById(R.id.tax_amt);
		TextView discAmt = (TextView) this.findViewById(R.id.disc_amt);
		
		total.setText(MyApplication.convertPriceFormat(orderAmount));
		discAmt.setText(MyApplication.convertPriceFormat(discTotalAmount));
		netAmt.setText(MyApplication.convertPriceFormat(netAmount));
		taxAmt.setText(MyApplication.convertPriceFormat(taxTotalAmount));

	}
	

	
	@SuppressWarnings("unchecked")	
	private boolean setSalesHeader() {
		if (status == Status.Add)
			salesHeader = new HashMap<String, String>();
		
		salesHeader.put("salesman_id", MyApplication.USER_ID);
		salesHeader.put("division_id", MyApplication.SELECTED_DIVISION);	
		salesHeader.put("company_id", MyApplication.SELECTED_COMPANY);
		
		/*----SO_Hdr----*/		
		EditText salesOrderCodeText = (EditText) findViewById(R.id.sales_order_code);
		// The code is read back from the view that updateUI filled with doc_code.
		salesHeader.put("inv_code", salesOrderCodeText.getText().toString());
		// A cash document always stores "-" as do_code and 0 as term_day.
		salesHeader.put("do_code",
				"-");
		salesHeader.put("customer_id", mCustId);

		salesHeader.put("term_day", String.valueOf(0));
		
		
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

		salesHeader.put("bill_address_01", MyApplication.BILLING_DETAILS.get("bill_address_01"));
		salesHeader.put("bill_address_02", MyApplication.BILLING_DETAILS.get("bill_address_02"));
		salesHeader.put("bill_address_03", MyApplication.BILLING_DETAILS.get("bill_address_03"));
		salesHeader.put("bill_address_04", MyApplication.BILLING_DETAILS.get("bill_address_04"));
		salesHeader.put("bill_postcode", MyApplication.BILLING_DETAILS.get("bill_postcode"));
		salesHeader.put("bill_attention", MyApplication.BILLING_DETAILS.get("bill_attention"));
		salesHeader.put("bill_phone_01", MyApplication.BILLING_DETAILS.get("bill_phone_01"));
		salesHeader.put("bill_phone_02", MyApplication.BILLING_DETAILS.get("bill_phone_02"));
		salesHeader.put("bill_fax_01", MyApplication.BILLING_DETAILS.get("bill_fax_01"));
		salesHeader.put("bill_fax_02", MyApplication.BILLING_DETAILS.get("bill_fax_02"));		
			
		salesHeader.put("area_id", MyApplication.DELIVERY_DETAILS.get("AreaID"));
		salesHeader.put("area_code", MyApplication.DELIVERY_DETAILS.get("AreaCode"));

		salesHeader.put("currency_id", selectedCurrency.get("id"));
		salesHeader.put("currency_rate", selectedCurrency.get("rate"));
		
		
		// doc_date and due_date are both set to today in SAVE_DATE_FORMAT, for edited documents as
		// well as new ones.
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		salesHeader.put("doc_date", dateFormat.format(c.getTime().getTime()));
		salesHeader.put("due_date", dateFormat.format(c.getTime().getTime()));
		
		// The fixed type codes stored for every document saved from this screen.
		salesHeader.put("order_type", "m");
		salesHeader.put("sales_type", "c");
		
		// Document-currency amounts as computed by the last updateAmount call, which the Save
		// click runs just before this.
		salesHeader.put("order_amt", String.valueOf(orderAmount));
		salesHeader.put("net_amt", String.valueOf(netAmount));
		salesHeader.put("disc_amt",	String.valueOf(discTotalAmount));
		salesHeader.put("tax_amt",	String.valueOf(taxTotalAmount));
		
		// Local amounts use the currencyRate field, the rate setSelectedCurrency took. For example,
		// a net of 90.63 at a rate of 4.2 gives 380.646 before rounding.
		double orderAmountLocal = MyApplication.roundToSaveDecimalPlace(orderAmount*currencyRate);
		double netAmountLocal = MyApplication.roundToSaveDecimalPlace(netAmount*currencyRate);
		double discTotalAmountLocal = MyApplication.roundToSaveDecimalPlace(discTotalAmount*currencyRate);
		double taxTotalAmountLocal = MyApplication.roundToSaveDecimalPlace(taxTotalAmount*currencyRate);

		salesHeader.put("order_local_amt", String.valueOf(orderAmountLocal));	    
		salesHeader.put("net_local_amt", String.valueOf(netAmountLocal));	    
		salesHeader.put("disc_local_amt", String.valueOf(discTotalAmountLocal));  		
		salesHeader.put("tax_local_amt", String.valueOf(taxTotalAmountLocal));		
		
		
		salesHeader.put("disc_percent_01", String.valueOf(disc1Perc));
		salesHeader.put("disc_percent_02", String.valueOf(disc2Perc));
		salesHeader.put("disc_percent_03", String.valueOf(disc3Perc));
		salesHeader.put("disc_percent_04", String.valueOf(disc4Perc));
		
		// The old tax keys are removed first, so a loaded header whose group was changed or
		// cleared keeps no stale tax values.
		salesHeader.remove("tax_group_id");
		salesHeader.remove("tax_id_01");
		salesHeader.remove("tax_id_02");
		salesHeader.remove("tax_id_03");
		salesHeader.remove("tax_id_04");
		salesHeader.remove("tax_percent_01");
		salesHeader.remove("tax_percent_02");
		salesHeader.remove("tax_percent_03");
		salesHeader.remove("tax_percent_04");
		
		if (selectedTaxGroup !=null)
			salesHeader.put("tax_group_id", selectedTaxGroup.get("id"));
		
		
		if (selectedTaxDetails != null){
			for (int i=0; i<selectedTaxDetails.size(); i++) {
			Map<String,String> taxDetails = selectedTaxDetails.get(i);
				// Each row's sequence must be numeric; sequences 1 to 4 fill the matching slot,
				// any other value is skipped, and if two rows share a sequence the later row wins.
				int sequence = Integer.parseInt(taxDetails.get("sequence"));
				switch (sequence) {
					case 1:
						salesHeader.put("tax_id_01", taxDetails.get("id"));
						salesHeader.put("tax_percent_01", taxDetails.get("rate"));
						break;
		
					case 2: 
						salesHeader.put("tax_id_02", taxDetails.get("id"));
						salesHeader.put("tax_percent_02", taxDetails.get("rate"));
						break;
						
					case 3:
						salesHeader.put("tax_id_03", taxDetails.get("id"));
						salesHeader.put("tax_percent_03", taxDetails.get("rate"));
						break;
						
					case 4:
						salesHeader.put("tax_id_04", taxDetails.get("id"));
						salesHeader.put("tax_percent_04", taxDetails.get("rate"));
						break;
				}// end of switch
			} //end of for loop
		}
		
		EditText refCodeTxt = (EditText)findViewById(R.id.ref_code);
		salesHeader.put("ref_code", refCodeTxt.getText().toString());
		
		EditText descTxt = (EditText)findViewById(R.id.desc);
		salesHeader.put("description", descTxt.getText().toString());
		
		// These overwrite the area values taken from DELIVERY_DETAILS above, so the saved area is
		// the customer's even when a branch was chosen.
		salesHeader.put("area_id", selectedCustomer.get("area_id"));
		salesHeader.put("area_code", selectedCustomer.get("AreaCode"));
		
		return true;
	}
	
	/**
	 * Starts from the current time and sets only the date parts, so the time of day stays current.
	 * It shows the date on the button and publishes it in SAVE_DATE_FORMAT as
	 * MyApplication.HEADER_DEL_DATE.
	 */
	private void updateDeliveryDate() {	
		Calendar c = Calendar.getInstance();
		Button delvDateText = (Button) findViewById(R.id.delv_date_btn);
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
        
		delvDateText.setText(dateFormat.format(c.getTime().getTime()));
		
		SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		MyApplication.HEADER_DEL_DATE = saveDateFormat.format(c.getTime().getTime());
	}
	
	/**
	 * Changes every line in the shared SALES_DETAIL_LIST in place, giving each one the chosen
	 * del_date in SAVE_DATE_FORMAT.
	 */
	private void updateSalesDetailDelDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		
		for (int index = 0; index < MyApplication.SALES_DETAIL_LIST.size(); index++) {
			Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(index);
			detail.put("del_date", dateFormat.format(c.getTime().getTime()));					
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        }
        return null;
    }
	


	@Override
	protected boolean validateRequiredFields() {
		EditText descriptionTxt = (EditText) findViewById(R.id.desc);
		if (descriptionTxt.getText().toString().length() == 0) {
			descriptionTxt.requestFocus();
			return false;
		} 
		else
			return true;
	}
}
