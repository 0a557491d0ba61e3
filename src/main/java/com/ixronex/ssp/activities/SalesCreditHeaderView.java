/*
 * Edits the header of a credit sales invoice, either by loading a saved invoice by id or by
 * starting a new one from a customer id, whose defaults fill the currency, term, tax group,
 * addresses and document number. Database loading runs on a worker thread, and every UI update is
 * posted back through runOnUiThread. The chosen customer, currency, term and tax group sit in
 * instance maps, while delivery and billing addresses, detail lines, the delivery date and the
 * currency rate live in static fields on MyApplication that other screens share. Totals are summed
 * from the detail lines, then cascaded discounts and tax are applied. Save checks the description,
 * rebuilds the header map and inserts or updates it through SspDb.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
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
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Picker screens are started with fixed request codes: 0 currency, 1 branch, 2 term, 3 delivery
 * detail, 4 billing detail, 5 tax group, and 6 to 9 the calculator for discounts 1 to 4.
 * onActivityResult switches on these same numbers, so a code changed in one place must change in
 * the other.
 */
public class SalesCreditHeaderView extends BaseActivityView {
	
	/**
	 * Button that opens the delivery date dialog and shows the chosen date, set by
	 * updateDeliveryDate.
	 */
	private Button mPickDate;
	/**
	 * mYear, mMonth and mDay hold the header delivery date as Calendar fields, so mMonth is
	 * zero-based (0 is January). They seed the DatePickerDialog and feed updateDeliveryDate and
	 * updateSalesDetailDelDate.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
	/**
	 * Passed to showDialog by the date button and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Add until the intent carries an invoice id. On save it decides between insert_DO_Invoice and
	 * update_DO_Invoice, and whether setSalesHeader starts from a fresh map.
	 */
	private Status status = Status.Add;
	
	private String mSalesOrderID = "";
	/**
	 * Customer id from the intent or from the loaded header. It is passed to the branch, delivery
	 * and billing screens and saved as customer_id.
	 */
	private String mCustId = "";
	/**
	 * Document date as text in SAVE_DATE_FORMAT. A new document gets today from
	 * setSalesOrderDate(true, ...), and a loaded one gets doc_date. setDueDate parses it and
	 * setDocumentNo passes it to getDocumentNoV2, so it must be set before either runs.
	 */
	private String salesDate;
	/**
	 * salesDate plus the term period, built by setDueDate and formatted into due_date on save; it
	 * stays null until setDueDate succeeds once.
	 */
	private Calendar dueDate;

	/**
	 * Each setSelected... method replaces these maps with a new one and leaves it empty when the
	 * lookup finds nothing, so later get calls return null rather than reading a null map.
	 */
	private HashMap<String, String> selectedTerm;
	private HashMap<String, String> selectedCurrency;
	private HashMap<String, String> selectedCustomer;
	/**
	 * Rows of the selected tax group, each read for sequence, id and rate; sequences 1 to 4 are
	 * copied into the tax_id_0n and tax_percent_0n header keys on save.
	 */
	private List<Map<String, String>> selectedTaxDetails;
	/**
	 * Unlike the other selections, no tax group is held as null, not as an empty map; updateUI,
	 * updateAmount and setSalesHeader all branch on that null.
	 */
	private HashMap<String, String> selectedTaxGroup;
	/**
	 * In update mode this is the map loaded from the database, and setSalesHeader writes over it,
	 * so any loaded key it does not rewrite is saved back unchanged. In add mode setSalesHeader
	 * creates it at save time.
	 */
	private Map<String, String> salesHeader;
	
	/**
	 * These running number fields come from getDocumentNoV2 and are only passed on to
	 * insert_DO_Invoice when a new invoice is saved.
	 */
	private String running_num_id = "";
	private String running_num_remark = "";
	private String currID;
	private String termID;
	private String doc_code;
	private String refCode = "";
	/**
	 * Starting description for a new document; updateUI puts it in the description field, so a new
	 * document passes the required-description check unless the user clears it.
	 */
	private String desc = "Mobile Credit Sales";
	/**
	 * Mirrors the AreaCode entry of MyApplication.DELIVERY_DETAILS for display in the area field.
	 */
	private String areaCode ="";
	/**
	 * Holds "0" when the loaded header has no tax group, which setSelectedTaxGroup reads as no
	 * group.
	 */
	private String taxGroupID;
	
	private int running_num=0;
	
	/**
	 * Discount percentages read from the four fields by getValuesFromUI, with a blank field
	 * counting as 0.
	 */
	private double disc1Perc;
	private double disc2Perc;
	private double disc3Perc;
	private double disc4Perc;
	/**
	 * taxPerc is read from the tax rate field, not from selectedTaxGroup. updateUI and
	 * onActivityResult write the group's rate into that field first, and updateAmount then reads
	 * it back.
	 */
	private double taxPerc, taxTotalAmount;
	/**
	 * Sum over detail lines of order_amt minus disc_amt, in the document currency, before header
	 * discounts and tax.
	 */
	private double orderAmount=0.00;
	/**
	 * Amount after header discounts, with tax added when the tax group is exclusive.
	 */
	private double netAmount=0.00;
	/**
	 * It starts at 1.0 until setSelectedCurrency sets it, and scales the local amounts in
	 * setSalesHeader.
	 */
	private double currencyRate = 1.0;
	/**
	 * Sum of the four cascaded header discounts, worked out in updateAmount.
	 */
	private double discTotalAmount = 0.00;
	/**
	 * The discount and tax rate fields are assigned in hookUIListeners, and getValuesFromUI reads
	 * them, so hookUIListeners has to run before any total is worked out.
	 */
	private EditText disc_1EditText;
	private EditText disc_2EditText;
	private EditText disc_3EditText;
	private EditText disc_4EditText;
	private EditText taxRateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_order_header_view);
		
		//get the date picker button from the view
		mPickDate = (Button) findViewById(R.id.delv_date_btn);

		// get the intent object
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			final String salesID = extras.getString(DoInvHdrModel.CONTENT_URI.toString());
			final String customerID = extras.getString(CustomerModel.CONTENT_URI.toString());
			// An invoice id takes precedence over a customer id when both are present.
			if(salesID != null){
				status = Status.Update;
				// The database work runs on a worker thread; the loaders post their view changes
				// back to the UI thread.
				Thread t = new Thread() {
					public void run () {
						loadSalesHeaderInfo(salesID);
					}
				};
				t.start();


			}else if(customerID != null){
				status = Status.Add;
				
				// get the current date
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				
				updateDeliveryDate();
				
				Thread t = new Thread() {
					public void run () {
						// mCustId is set on the worker thread before the defaults load, because
						// loadCustomerDefault's posted work reads it through the listeners and
						// saves.
						mCustId = customerID;
						loadCustomerDefault(mCustId);
					}
				};
				t.start();
			}
		}	
		// This runs on the UI thread in onCreate, while the loaders' posted runnables run
		// afterwards on that same thread, so the discount fields already exist when totals are
		// first worked out.
		hookUIListeners();
    }
	
    /**
     * Runs on the worker thread. loadSalesHeader fills MyApplication.SALES_DETAIL_LIST, then the
     * delivery date is taken from the first detail line's del_date. updateSalesDetailDelDate gives
     * every line the same del_date, so the first line stands for all of them.
     */
    private void loadSalesHeaderInfo(final String salesOrderID){
    	MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
    	mSalesOrderID = salesOrderID;
		loadSalesHeader(mSalesOrderID);
		
		// With no detail lines the delivery date falls back to today.
		if(MyApplication.SALES_DETAIL_LIST.size()>0)
		{
			Map<String,String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(0);
			String delDate = salesDetail.get("del_date");
			SimpleDateFormat simple = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			Date date;
			try {
				// If del_date does not parse, the stack trace is printed and the date fields keep
				// whatever values they had.
				date = simple.parse(delDate);
				Calendar Cal = Calendar.getInstance();
				Cal.setTime(date);
				mYear = Cal.get(Calendar.YEAR);
				mMonth = Cal.get(Calendar.MONTH);
				mDay = Cal.get(Calendar.DAY_OF_MONTH);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}	
		}else{
			//set current date
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}
		
		// Posted to the UI thread because updateDeliveryDate writes to a Button.
		this.runOnUiThread(new Thread(){
	 		@Override
	 		public void run(){
	 			updateDeliveryDate();
	 			MyApplication.closeProgressBar(SalesCreditHeaderView.this, findViewById(R.id.loading));	
	 		}
	 	});
    }
    
	/**
	 * Every step runs in one UI-thread runnable, and the order matters. setSalesOrderDate(true,
	 * ...) sets salesDate before setDocumentNo and setDueDate read it. setSelectedCustomer fills
	 * selectedCustomer before the address, currency, term and tax group steps read from it.
	 * setSelectedTerm sets the period before setDueDate adds it.
	 */
	private void loadCustomerDefault(final String custID)
	{
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		runOnUiThread(new Thread(){
	 		@Override
	 		public void run(){
	 			// Today becomes both the displayed document date and salesDate.
	 			setSalesOrderDate(true, null);
	 			// The next document number is fetched for the date just set.
	 			setDocumentNo();
	 			
	 			setSelectedCustomer(custID);
	 			
	 			//set default delivery address
	 			setDelvBillingDtlFromCustomerDefault();
	 			
	 			//set new currency from customer
	 			setSelectedCurrency(selectedCustomer.get("currency_id"));

	 			//set new term from customer
	 			setSelectedTerm(selectedCustomer.get("term_id"));
	 			
	 			//set tax grp from customer
	 			setSelectedTaxGroup(selectedCustomer.get("tax_group_id"));
	 			
	 			//set due date
	 			setDueDate();
	 			
	 			//update UI
		 		updateUI();
		 		
		 		MyApplication.closeProgressBar(SalesCreditHeaderView.this, findViewById(R.id.loading));
		 		
	 		}
	 	});
	}

	/**
	 * Runs on the worker thread. It reads the saved header, copies its ids into fields, loads the
	 * detail lines, and then posts the lookups and view updates to the UI thread. If no header is
	 * found it returns before any of that.
	 */
	private void loadSalesHeader(String invHdrID){
		
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		SspDb db = new SspDb(this);
		
		salesHeader = db.load_DO_Invoice_HeaderById(invHdrID);
		
		if (salesHeader == null) return;
		
		// The customer id also goes into the shared SELECTED_CUSTOMER_ID field.
		MyApplication.SELECTED_CUSTOMER_ID = mCustId = salesHeader.get("customer_id");
		
		termID=salesHeader.get("term_id");
		if(salesHeader.get("branch_id")!=null)
			salesHeader.get("branch_id");
		
		salesDate = salesHeader.get("doc_date");
		doc_code = salesHeader.get("inv_code");
		
		currID = salesHeader.get("currency_id");
		refCode = salesHeader.get("ref_code");
		desc = salesHeader.get("description");
		// A header without a tax group is stored as "0", which setSelectedTaxGroup reads as no
		// tax.
		if(salesHeader.get("tax_group_id")==null){
			taxGroupID = "0";
		}else{
			taxGroupID = salesHeader.get("tax_group_id");
		}
		
		// Detail lines are loaded before the posted runnable, so the updateTotalAmount inside it
		// sums this invoice's lines.
		loadSalesDetail(invHdrID);
		
		// All four disc_percent keys must hold numbers; Double.valueOf throws on null or
		// non-numeric text.
		disc1Perc = Double.valueOf(salesHeader.get("disc_percent_01"));
		disc2Perc = Double.valueOf(salesHeader.get("disc_percent_02"));
		disc3Perc = Double.valueOf(salesHeader.get("disc_percent_03"));
		disc4Perc = Double.valueOf(salesHeader.get("disc_percent_04"));
		
		runOnUiThread(new Thread(){
	 		@Override
	 		public void run(){
	 			// Addresses are restored from the saved header, not the customer's defaults, so a
	 			// branch or an edited address chosen earlier is kept.
	 			setSelectedCustomer(mCustId);
	 			setDelvDtlFromSalesHdr();
	 			setSelectedTerm(termID);
	 			setDueDate();
	 			// setSelectedCurrency sets the rate from the rate table, and the next two lines
	 			// replace it with the rate stored on the invoice. With a table rate of 4.2 and a
	 			// stored rate of 4.1, currencyRate ends up 4.1, so saved local amounts keep the
	 			// original rate.
	 			setSelectedCurrency(currID);
	 			selectedCurrency.put("rate", salesHeader.get("currency_rate"));
	 			MyApplication.SELECTED_CURRENCY_RATE = currencyRate = Double.parseDouble(selectedCurrency.get("rate"));
	 			setSelectedTaxGroup(taxGroupID);
	 			disc1Perc = Double.valueOf(salesHeader.get("disc_percent_01"));
	 			disc2Perc = Double.valueOf(salesHeader.get("disc_percent_02"));
	 			disc3Perc = Double.valueOf(salesHeader.get("disc_percent_03"));
	 			disc4Perc = Double.valueOf(salesHeader.get("disc_percent_04"));
	 			// updateUI writes the discount percentages into the fields before
	 			// updateTotalAmount, because updateAmount reads them back from those fields.
	 			updateUI();
		 		
	 			updateTotalAmount();
		 				
	 			// Only the displayed date changes; salesDate already holds doc_date from the
	 			// worker thread.
	 			setSalesOrderDate(false, salesDate);
		 			
	 	 		MyApplication.closeProgressBar(SalesCreditHeaderView.this, findViewById(R.id.loading));	
	 		}
	 	});
		
	}
	
	/**
	 * Replaces the shared detail list with this invoice's lines, or with an empty Vector when the
	 * database returns null, so code that calls size() on the list still works.
	 */
	private void loadSalesDetail(String invHdrID)
	{
		SspDb db = new SspDb(this);	
		
		Vector<Map<String, String>> mDetailList = db.load_DO_Invoice_DetailsById(this,invHdrID);
			
		if(mDetailList != null){
			MyApplication.SALES_DETAIL_LIST = mDetailList;
		}else{
			MyApplication.SALES_DETAIL_LIST = new Vector<Map<String, String>>();
		}
	}
	
	/**
	 * Asks for the next number for the IN document type on salesDate. When the result is null,
	 * doc_code and the running number fields keep their previous values. running_no must parse as
	 * an int.
	 */
	private void setDocumentNo()
	{
		SspDb db = new SspDb(this);
		HashMap<String, String> documentNo = db.getDocumentNoV2(this,DocumentType.IN,salesDate);
		if (documentNo != null)
		{
			doc_code = documentNo.get("doc_code");
			running_num = Integer.parseInt(documentNo.get("running_no"));
			running_num_id = documentNo.get("id");
			running_num_remark = documentNo.get("remark");
		}
	}
	
	/**
	 * Copies a fixed set of keys from the customer row. If the customer is not found,
	 * selectedCustomer stays empty and later reads from it return null.
	 */
	private void setSelectedCustomer(String selectedCustID)
	{
		SspDb db = new SspDb(this);
		selectedCustomer = new HashMap<String, String>();
		HashMap<String, String> customer = db.loadCustById(this, selectedCustID);
	
		if (customer == null) return;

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
		selectedCustomer.put("AreaDesc", customer.get("AreaDesc"));
		selectedCustomer.put("tax_group_id", customer.get("tax_group_id"));
	}
	
	/**
	 * An empty branch id means no branch, so the customer's default addresses are restored; that
	 * path needs selectedCustomer to be set already. An unknown branch id returns early, leaving
	 * both shared address maps as they were.
	 */
	private void setSelectedBranch(String selectedBranchID)
	{
		HashMap<String, String> selectedBranch = new HashMap<String, String>();		
		if(selectedBranchID.equals("")){
			setDelvBillingDtlFromCustomerDefault();
		
		}else{
			SspDb db = new SspDb(this);
			
			HashMap<String, String> branch = db.loadBranchById(this,selectedBranchID);
			
			if (branch == null) return;
			
			// Both shared maps are replaced, not merged, so no key from a previous branch or
			// customer remains.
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
			
			MyApplication.BILLING_DETAILS = new HashMap<String, String>();
			
			// Billing copies the branch's delivery fields, so choosing a branch sets the billing
			// address to that branch's address too.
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
	}
	
	/**
	 * Fills both shared address maps from selectedCustomer, which must already be set. BranchID ""
	 * and BranchCode "NONE" mark no branch; "" is the same value setSelectedBranch takes as the
	 * cue to come back here.
	 */
	private void setDelvBillingDtlFromCustomerDefault()
	{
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
	 * Rebuilds both shared address maps from the loaded salesHeader. The header uses the key
	 * area_code while the shared map uses AreaCode, and setSalesHeader maps it back the other way
	 * on save.
	 */
	private void setDelvDtlFromSalesHdr()
	{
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
	 * Loads the currency and its rate. If the currency is not found, selectedCurrency is left
	 * empty and currencyRate and the shared currency fields keep their old values.
	 */
	private void setSelectedCurrency(String currencyID)
	{
		SspDb db = new SspDb(this);
		HashMap<String, String> currency = db.loadCurrencyById(this, currencyID);
		HashMap<String, String> curRate = db.loadCurrencyRateById(this, currencyID);
		selectedCurrency = new HashMap<String, String>();
		
		if (currency == null) return;

		selectedCurrency.put("id", currency.get("id"));
		selectedCurrency.put("code", currency.get("code"));
		selectedCurrency.put("description", currency.get("description"));
		selectedCurrency.put("symbol", currency.get("symbol"));
		if(curRate!=null){
			selectedCurrency.put("rate", curRate.get("rate"));
		}else{
			// With no rate row the rate is 0, so every local amount in setSalesHeader comes out 0;
			// for example a net of 906.30 times 0 gives 0.0.
			selectedCurrency.put("rate", "0.0");
		}
		
		// The rate, id and symbol are also written to shared static fields on MyApplication.
		MyApplication.SELECTED_CURRENCY_RATE = currencyRate = Double.parseDouble(selectedCurrency.get("rate"));
		MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
		MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
	}
	
	/**
	 * A null id, or "0", "null" or "NONE" in any case, means no tax group. This path does not
	 * touch selectedTaxDetails; onActivityResult clears those details itself when the group ends
	 * up null.
	 */
	private void setSelectedTaxGroup(String taxGroupID)
	{
		if (taxGroupID == null || taxGroupID.equalsIgnoreCase("0") || taxGroupID.equalsIgnoreCase("null") || taxGroupID.equalsIgnoreCase("NONE")){
			selectedTaxGroup = null;
			return;
		}
		
		SspDb db = new SspDb(this);
		HashMap<String, String> taxGroup = db.loadTaxGroupById(this, taxGroupID);
		// An unknown id also means no tax group.
		selectedTaxGroup = taxGroup != null ? new HashMap<String, String>() : null;
		if (taxGroup == null) return;

		selectedTaxGroup.put("id", taxGroup.get("id"));
		selectedTaxGroup.put("code", taxGroup.get("code"));
		selectedTaxGroup.put("description", taxGroup.get("description"));
		selectedTaxGroup.put("inclusive", taxGroup.get("inclusive"));
		selectedTaxGroup.put("rate", taxGroup.get("rate"));
		
		// The details are loaded by the group's own id from the row, and setSalesHeader copies
		// them into the header.
		selectedTaxDetails = db.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));
	}
	
	/**
	 * If the term is not found, selectedTerm stays empty, and setDueDate's parse of its missing
	 * period then throws NumberFormatException.
	 */
	private void setSelectedTerm(String termID)
	{
		SspDb db = new SspDb(this);
		HashMap<String, String> term = db.loadTermById(this,termID);
		selectedTerm = new HashMap<String, String>();
		
		if (term == null) return;
		

		selectedTerm.put("id", term.get("id"));
		selectedTerm.put("code", term.get("code"));
		selectedTerm.put("description", term.get("description"));
		selectedTerm.put("period", term.get("period"));
		selectedTerm.put("type_id", term.get("type_id"));
		selectedTerm.put("Type Code", term.get("Type Code"));
		selectedTerm.put("Type Desc", term.get("Type Desc"));
	}
	
	/**
	 * With currentDate true it shows today and sets salesDate in save format. With false it only
	 * shows mSalesDate reformatted for display and leaves salesDate as the caller set it. The
	 * local mYear, mMonth and mDay hide the delivery date fields of the same names, so the
	 * delivery date is not changed.
	 */
	private void setSalesOrderDate(boolean currentDate, String mSalesDate)
	{
		TextView salesDateTV = (TextView) findViewById(R.id.sales_order_date);
		if(currentDate)
		{
			Calendar mcurrDate = Calendar.getInstance();
		    int mYear = mcurrDate.get(Calendar.YEAR);
		    int mMonth = mcurrDate.get(Calendar.MONTH);
		    int mDay = mcurrDate.get(Calendar.DAY_OF_MONTH);
		    
		    SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			salesDateTV.setText(sdf.format(mcurrDate.getTime().getTime()));
			
			sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
	    	salesDate = sdf.format(mcurrDate.getTime().getTime());
		}else{
			SimpleDateFormat myFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			Date date;
			try {
				date = myFormat.parse(mSalesDate);
				salesDateTV.setText(sdf.format(date.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * Parses salesDate, adds the term's period in days, and stores and shows the result.
	 * Calendar.add rolls over months and years, so 20 December plus 30 days is 19 January. A
	 * negative period would move the date earlier. If salesDate does not parse, dueDate and the
	 * view keep their previous values.
	 */
	private void setDueDate()
	{
		TextView dueDateTV = (TextView) findViewById(R.id.bill_due_date);
		SimpleDateFormat myFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		Date date;
		try {
			date = myFormat.parse(salesDate);
			
			Calendar c = Calendar.getInstance();
			c.setTime(date); 
			//add the term period in days
			c.add(Calendar.DATE, Integer.parseInt(selectedTerm.get("period")));
			dueDate = c;
			
			dueDateTV.setText(sdf.format(c.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Wires each field and its button to the same picker with the same request code, sets up the
	 * save and cancel buttons, and makes the discount fields open the calculator instead of the
	 * keyboard.
	 */
	private void hookUIListeners()
	{	
		EditText selectedCurrencyET = (EditText) findViewById(R.id.currency_code);
		selectedCurrencyET.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, CurrenciesActivity.class);
				startActivityForResult(i, 0);
			}
		});
		
		EditText selectedTermET = (EditText) findViewById(R.id.bill_term);
		selectedTermET.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, TermListView.class);
				startActivityForResult(i, 2);
			}
		});
		
		EditText selectedBranchET = (EditText) findViewById(R.id.branch);
		selectedBranchET.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, DeliveryAddrListView.class);
				// The branch picker gets the customer id under the customer model's CONTENT_URI
				// key, which is how it knows whose branches to list.
				i.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivityForResult(i, 1);
			}
		});
		
		EditText selectedTaxGpTV = (EditText) findViewById(R.id.tax_group);
		selectedTaxGpTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, TaxGroupListView.class);
				startActivityForResult(i, 5);
			}
		});
		
		Button salesOrderCancelBtn = (Button) findViewById(R.id.btnCancel);
		salesOrderCancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel goes through the same confirmation dialog as the back key.
				onBackPressed();
			}
		});
		
		Button currencyPicker = (Button) findViewById(R.id.currency_btn);
		currencyPicker.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, CurrenciesActivity.class);
				startActivityForResult(i, 0);
			}
		});
		
		Button termSelector = (Button) findViewById(R.id.bill_term_btn);
		termSelector.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, TermListView.class);
				startActivityForResult(i, 2);
			}
		});
		
		Button deliveryDetailBtn = (Button) findViewById(R.id.delv_dtl_btn);
		deliveryDetailBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, DeliveryDetailView.class);
				i.putExtra("CustID", mCustId);
				startActivityForResult(i, 3);
			}
		});
		
		Button billingDetailBtn = (Button) findViewById(R.id.billing_dtl_btn);
		billingDetailBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, BillingDetailView.class);
				i.putExtra("CustID", mCustId);
				startActivityForResult(i, 4);
			}
		});
		
		final Button btnSalesOrderSave = (Button) findViewById(R.id.btnSave);
		// One SspDb is created when the listeners are hooked and reused on every save tap.
		final SspDb sspdb = new SspDb(this);
		btnSalesOrderSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The button is disabled so repeated taps cannot write twice. It is enabled again
				// only when validation or saving fails. Every other path ends in finish().
				btnSalesOrderSave.setClickable(false);
				
				// The fields are read and the totals recomputed right before saving, so a discount
				// typed into a field that never lost focus still counts.
				getValuesFromUI();
				updateAmount();
				if (validateRequiredFields() == false)
				{
					btnSalesOrderSave.setClickable(true);
					return;
				}

				// When the header builds, Add inserts with the running number details and Update
				// writes over the loaded invoice.
				if(setSalesHeader())
				{
					try{
						if (status == Status.Add){
							sspdb.insert_DO_Invoice(SalesCreditHeaderView.this,salesHeader, DocumentType.IN, running_num,running_num_id,running_num_remark);
						}else if (status == Status.Update){
							sspdb.update_DO_Invoice(SalesCreditHeaderView.this,salesHeader);
						}
					}catch(Exception e){
						e.printStackTrace();
						btnSalesOrderSave.setClickable(true);
						new AlertDialog.Builder(SalesCreditHeaderView.this).setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Error")
							.setMessage(String.valueOf(e.getMessage()))
							.setPositiveButton("OK", null).show();
						return;
					}	
				}
				// Reached after a successful write, or without any write when setSalesHeader
				// returns false.
				finish();
			}
		});
		
		Button taxGpSelector = (Button) findViewById(R.id.tax_group_btn);
		taxGpSelector.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, TaxGroupListView.class);
				startActivityForResult(i, 5);
			}
		});
		
		Button branchSelector = (Button) findViewById(R.id.branch_btn);
		branchSelector.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(SalesCreditHeaderView.this, DeliveryAddrListView.class);
				i.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivityForResult(i, 1);
			}
		});
		
		mPickDate.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// onCreateDialog builds the picker from the current delivery date fields.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		disc_1EditText = (EditText) findViewById(R.id.disc_1);
		// Gaining focus hides the soft keyboard and opens the calculator with request code 6,
		// whose result lands in this field. Losing focus recomputes the totals with the new value.
		disc_1EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateAmount();
				}else{
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        inputManager.hideSoftInputFromWindow(disc_1EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent i = new Intent(SalesCreditHeaderView.this, Calculator.class);
					startActivityForResult(i, 6);
				}
			}
		});
		// The click listener covers taps on a field that already has focus, when the focus
		// listener does not fire again.
		disc_1EditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.hideSoftInputFromWindow(disc_1EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent i = new Intent(SalesCreditHeaderView.this, Calculator.class);
				startActivityForResult(i, 6);
			}
		});
		
		// Same pattern as discount 1, with calculator request code 7.
		disc_2EditText = (EditText) findViewById(R.id.disc_2);
		disc_2EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateAmount();
				}else{
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        inputManager.hideSoftInputFromWindow(disc_2EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent i = new Intent(SalesCreditHeaderView.this, Calculator.class);
					startActivityForResult(i, 7);
				}
			}
		});
		disc_2EditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.hideSoftInputFromWindow(disc_2EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent i = new Intent(SalesCreditHeaderView.this, Calculator.class);
				startActivityForResult(i, 7);
			}
		});
		
		// Same pattern as discount 1, with calculator request code 8.
		disc_3EditText = (EditText) findViewById(R.id.disc_3);
		disc_3EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateAmount();
				}else{
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        inputManager.hideSoftInputFromWindow(disc_3EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent i = new Intent(SalesCreditHeaderView.this, Calculator.class);
					startActivityForResult(i, 8);
				}
			}
		});
		disc_3EditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.hideSoftInputFromWindow(disc_3EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent i = new Intent(SalesCreditHeaderView.this, Calculator.class);
				startActivityForResult(i, 8);
			}
		});
		
		// Same pattern as discount 1, with calculator request code 9.
		disc_4EditText = (EditText) findViewById(R.id.disc_4);
		disc_4EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateAmount();
				}else{
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        inputManager.hideSoftInputFromWindow(disc_4EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent i = new Intent(SalesCreditHeaderView.this, Calculator.class);
					startActivityForResult(i, 9);
				}
			}
		});
		disc_4EditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputManager.hideSoftInputFromWindow(disc_4EditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent i = new Intent(SalesCreditHeaderView.this, Calculator.class);
				startActivityForResult(i, 9);
			}
		});
		
		// The tax rate field is the source of taxPerc in getValuesFromUI; updateUI and
		// onActivityResult fill it from the tax group.
		taxRateText = (EditText) findViewById(R.id.tax_rate);
		
		/**********************************************************************
		 * Required field: Desc
		 **********************************************************************/
		final String descriptionError = getString(R.string.Description) + " " + getString(R.string.is_required);
		// CustomTextWatcher is given the field and the same message used below, so both paths show
		// one error text.
		final EditText descTxt = (EditText) findViewById(R.id.desc);
		descTxt.addTextChangedListener(new CustomTextWatcher(descTxt, descriptionError));
		descTxt.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On the key-up of the delete key the error is shown when the field is now empty.
				// The listener returns true for every delete key-up, whether or not the field is
				// empty, and false for any other key.
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_DEL))
				{
					if (descTxt.getText().toString().length() == 0)
						descTxt.setError(MyApplication.setErrorMessage(descriptionError));
					return true;
				}
				return false;
            }
		});
	}
	
	/**
	 * Totals are worked out again each time the screen comes back, for example after a detail
	 * screen has changed MyApplication.SALES_DETAIL_LIST. It sums whatever that list holds at that
	 * moment.
	 */
	@Override
	public void onResume() {
		super.onResume();

		runOnUiThread(new Thread(){
	 		@Override
	 		public void run(){
	 			// The soft keyboard stays hidden when the screen resumes, since the discount
	 			// fields take input from the calculator.
	 			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
	 			
	 			updateTotalAmount();
	 		}
	 	});
		
	
	}
	
	private void updateTotalAmount()
	{
		// orderAmount is rebuilt from zero each time. An empty detail list gives 0. Each line adds
		// its amount before tax, which updateAmount then taxes with the header's tax group.
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		Map<String,String> salesModel = null;
		orderAmount = 0;
		for (int i = 0, l = MyApplication.SALES_DETAIL_LIST.size(); i < l; i++) {
			// Each line's order_amt and disc_amt must be numeric text. For example, lines (100,
			// 10) and (50, 0) give an orderAmount of 140.
			salesModel = MyApplication.SALES_DETAIL_LIST.get(i);			
			orderAmount += Double.valueOf(salesModel.get("order_amt")) - Double.valueOf(salesModel.get("disc_amt"));
		}
		
		TextView totalAmtET = (TextView) findViewById(R.id.total_amt);
		totalAmtET.setText(MyApplication.convertPriceFormat(orderAmount));
		
		// updateAmount applies the header discounts and tax to the new orderAmount and refreshes
		// all four amount views.
		updateAmount();
		MyApplication.closeProgressBar(SalesCreditHeaderView.this, findViewById(R.id.loading));	
			
	}
	
	@Override
	public void onBackPressed() {
		// Choosing Yes finishes without saving; No only closes the dialog.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
									 .setTitle("Quit")
									 .setMessage("Are you sure you want to leave this page?")
									 .setPositiveButton("Yes", new DialogInterface.OnClickListener() {						        
										 public void onClick(DialogInterface dialog, int which) {
											 finish();  
										 }
									 })
									 .setNegativeButton("No", null).show();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A newly picked currency takes its rate from the rate table, not from the rate stored
            // on the invoice, and shows code, description and rate in the fields.
            case 0:
            	if (resultCode == RESULT_OK) {
            		Bundle bd = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
            	    setSelectedCurrency(bd.getString("id"));
            	    
            	    EditText currencyNameTV = (EditText) findViewById(R.id.currency_code);
            	    currencyNameTV.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
            	    EditText currencyRate = (EditText) findViewById(R.id.currency_rate);
            	    currencyRate.setText(selectedCurrency.get("rate"));
                }
                break;
            case 1:
            	if (resultCode == RESULT_OK) {
            		Bundle bd = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
            	    // The picker's BranchID of "" restores the customer's default addresses; any
            	    // other id loads that branch. The area and branch fields are then refreshed
            	    // from the shared delivery map.
            	    setSelectedBranch(bd.getString("BranchID"));
            	    areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
            	    String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
            	    
            	    EditText areaET = (EditText) findViewById(R.id.area);
            	    EditText branchET = (EditText) findViewById(R.id.branch);
            	    
            	    areaET.setText(areaCode);
            	    branchET.setText(branchCode);
                }
                break;
        	case 2:
        		if (resultCode == RESULT_OK) {
        			Bundle bd = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
            	    // The due date is worked out again from the new term's period against the same
            	    // salesDate.
            	    setSelectedTerm(bd.getString("id"));
            	    setDueDate();
            	    
            	    EditText selectedTermET = (EditText) findViewById(R.id.bill_term);
                	selectedTermET.setText(selectedTerm.get("code"));
                }
                break;
        	// Nothing is refreshed here for the delivery and billing detail screens.
        	case 3:
        		break;
        	case 4:
    			break;
        	case 5:
        		if (resultCode == RESULT_OK) {
        			Bundle bd = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
            	    // The tax fields are refilled from the new group, or set to None, 0 and blank
            	    // when there is none, and updateAmount then reads the new rate back from the
            	    // tax rate field.
            	    setSelectedTaxGroup(bd.getString("id"));
            	    EditText taxGrpET = (EditText) findViewById(R.id.tax_group);
            	    EditText taxGrpRateET = (EditText) findViewById(R.id.tax_rate);
            	    EditText taxGrpInclusiveET = (EditText) findViewById(R.id.tax_inclusive);
            	    if (selectedTaxGroup != null){
            	    	taxGrpET.setText(selectedTaxGroup.get("code"));
                	    taxGrpRateET.setText(selectedTaxGroup.get("rate"));
                	    if(selectedTaxGroup.get("inclusive").equalsIgnoreCase("1")){
                	    	taxGrpInclusiveET.setText("Yes");
                	    }else{
                	    	taxGrpInclusiveET.setText("No");
                	    }
            	    }else{
            	    	// Setting the details to null here means a later save writes no tax ids or
            	    	// percentages.
            	    	selectedTaxDetails = null;
            	    	taxGrpET.setText("None");
                	    taxGrpRateET.setText("0");
                	    taxGrpInclusiveET.setText("");
            	    }
            	    updateAmount();
                }
        		break;
        	case 6:
    			if (resultCode == RESULT_OK) {
    				// The calculator's CALCULATOR extra only replaces the field text; totals are
    				// recomputed when the field loses focus or on save.
    				String calculatorTotal = data.getStringExtra("CALCULATOR");
    				disc_1EditText.setText(calculatorTotal);
                }
        		break;
        	case 7:
    			if (resultCode == RESULT_OK) {
    				String calculatorTotal = data.getStringExtra("CALCULATOR");
    				disc_2EditText.setText(calculatorTotal);
                }
        		break;
        	case 8:
    			if (resultCode == RESULT_OK) {
    				String calculatorTotal = data.getStringExtra("CALCULATOR");
    				disc_3EditText.setText(calculatorTotal);
                }
        		break;
        	case 9:
    			if (resultCode == RESULT_OK) {
    				String calculatorTotal = data.getStringExtra("CALCULATOR");
    				disc_4EditText.setText(calculatorTotal);
                }
        		break;
        }
    }
	
	/**
	 * Hides the view when the text is null or only spaces, so a customer without a second company
	 * name shows no empty line.
	 */
	private void setText(TextView textView, String text){
		if(text == null || text.trim().isEmpty()){
			textView.setVisibility(View.GONE);
		}else{
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Copies the current selections into the views. selectedCustomer, selectedCurrency and
	 * selectedTerm must be non-null maps, which their setters make sure of. selectedTaxGroup may
	 * be null and then shows as None with rate 0.
	 */
	private void updateUI()
	{
		TextView salesOrderCode = (TextView) findViewById(R.id.sales_order_code);
		salesOrderCode.setText(doc_code);
		
		TextView customerCodeTV = (TextView) findViewById(R.id.cust_code);
		TextView customerNameTV = (TextView) findViewById(R.id.cust_name);
		TextView customerName01TV = (TextView) findViewById(R.id.cust_name_01);
		
		setText(customerCodeTV, selectedCustomer.get("code"));
		setText(customerNameTV, selectedCustomer.get("company_name"));
		setText(customerName01TV, selectedCustomer.get("company_name_01"));
		
		EditText selectedCurrencyET = (EditText) findViewById(R.id.currency_code);
		// The currency field shows the code and description joined by a space.
		selectedCurrencyET.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
		EditText currencyRateET = (EditText) findViewById(R.id.currency_rate);
		currencyRateET.setText(selectedCurrency.get("rate"));
		
		EditText selectedTaxGroupET = (EditText) findViewById(R.id.tax_group);
		EditText selectedTaxGroupRateET = (EditText) findViewById(R.id.tax_rate);
		EditText selectedTaxGroupInclET = (EditText) findViewById(R.id.tax_inclusive);
        // An inclusive flag of "1" in any case shows Yes; any other value shows No.
        if (selectedTaxGroup != null){
        	selectedTaxGroupET.setText(selectedTaxGroup.get("code"));
        	selectedTaxGroupRateET.setText(selectedTaxGroup.get("rate"));
        	if(selectedTaxGroup.get("inclusive").equalsIgnoreCase("1")){
        		selectedTaxGroupInclET.setText("Yes");
        	}else{
        		selectedTaxGroupInclET.setText("No");
        	}
	    }else{
	    	selectedTaxGroupET.setText("None");
	    	selectedTaxGroupRateET.setText("0");
	    	selectedTaxGroupInclET.setText("");
    	}
		
		EditText selectedTermET = (EditText) findViewById(R.id.bill_term);
		selectedTermET.setText(selectedTerm.get("code"));
		
		EditText disc1ET = (EditText) findViewById(R.id.disc_1);
		// String.valueOf of a double always shows a decimal part, so a 10 percent discount appears
		// as 10.0.
		disc1ET.setText(String.valueOf(disc1Perc));
		EditText disc2ET = (EditText) findViewById(R.id.disc_2);
		disc2ET.setText(String.valueOf(disc2Perc));
		EditText disc3ET = (EditText) findViewById(R.id.disc_3);
		disc3ET.setText(String.valueOf(disc3Perc));
		EditText disc4ET = (EditText) findViewById(R.id.disc_4);
		disc4ET.setText(String.valueOf(disc4Perc));
		
		EditText refCodeET = (EditText) findViewById(R.id.ref_code);
		refCodeET.setText(refCode);
		
		EditText descET = (EditText) findViewById(R.id.desc);
		descET.setText(desc);		
		
		//get delivery address code
    	areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
    	EditText areaET = (EditText) findViewById(R.id.area);
    	areaET.setText(areaCode);
    	
		String brCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
		EditText branchET = (EditText) findViewById(R.id.branch);
		branchET.setText(brCode);
	}
	
	/**
	 * A blank field counts as 0. Any other text must parse as a double, or NumberFormatException
	 * is thrown; the calculator's result is the usual way a value gets into these fields.
	 */
	private void getValuesFromUI()
	{
		if(disc_1EditText.getText().toString().trim().isEmpty())
			disc1Perc = 0.00;
		else
			disc1Perc = Double.parseDouble(disc_1EditText.getText().toString().trim());
		
		if(disc_2EditText.getText().toString().trim().isEmpty())
			disc2Perc = 0.00;
		else
			disc2Perc = Double.parseDouble(disc_2EditText.getText().toString().trim());
		
		if(disc_3EditText.getText().toString().trim().isEmpty())
			disc3Perc = 0.00;
		else
			disc3Perc = Double.parseDouble(disc_3EditText.getText().toString().trim());
		
		if(disc_4EditText.getText().toString().trim().isEmpty())
			disc4Perc = 0.00;
		else
			disc4Perc = Double.parseDouble(disc_4EditText.getText().toString().trim());
		
		if(taxRateText.getText().toString().trim().isEmpty())
			taxPerc = 0.00;
		else
			taxPerc = Double.parseDouble(taxRateText.getText().toString().trim());
		
	}
	
	/**
	 * Discounts cascade, each one applied to what the ones before it left. With orderAmount 1000,
	 * discount 1 at 10% is 100 and discount 2 at 5% of 900 is 45; with discounts 3 and 4 at 0 the
	 * total discount is 145, leaving 855. Each amount is rounded with roundToSaveDecimalPlace
	 * before the next uses it.
	 */
	private void updateAmount()
	{
		getValuesFromUI();
		double disc1Amt = MyApplication.roundToSaveDecimalPlace((orderAmount*disc1Perc)/100);
		double disc2Amt = MyApplication.roundToSaveDecimalPlace(((orderAmount-disc1Amt)*disc2Perc)/100);
		double disc3Amt = MyApplication.roundToSaveDecimalPlace(((orderAmount-disc1Amt-disc2Amt)*disc3Perc)/100);
		double disc4Amt = MyApplication.roundToSaveDecimalPlace(((orderAmount-disc1Amt-disc2Amt-disc3Amt)*disc4Perc)/100); 
		discTotalAmount = MyApplication.roundToSaveDecimalPlace(disc1Amt+disc2Amt+disc3Amt+disc4Amt);
		
		if(selectedTaxGroup != null){
			// Inclusive tax is backed out of the discounted amount, which stays the net. At 6%,
			// 855 minus 855 × 100 / 106 is about 48.396 before rounding, and the net stays 855.
			if(selectedTaxGroup.get("inclusive").equalsIgnoreCase("1")){
				taxTotalAmount = orderAmount - discTotalAmount;
				taxTotalAmount = taxTotalAmount - (taxTotalAmount * 100/(taxPerc+100));
				taxTotalAmount = MyApplication.roundToSaveDecimalPlace(taxTotalAmount);																			// discount included.
				netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - discTotalAmount);
			}else{
				// Exclusive tax is added on top. At 6%, 855 × 6 / 100 = 51.3, and the net becomes
				// 906.3.
				taxTotalAmount = MyApplication.roundToSaveDecimalPlace(((orderAmount - discTotalAmount)*taxPerc)/100);		// tax amount = (price - disc) * tax perc
				netAmount =  MyApplication.roundToSaveDecimalPlace((orderAmount - discTotalAmount) + taxTotalAmount);
			}
		}else{
			// With no tax group the tax is 0 and the net is just the discounted amount, 855 in the
			// example above.
			taxTotalAmount = MyApplication.roundToSaveDecimalPlace(0.00);
			netAmount =  MyApplication.roundToSaveDecimalPlace((orderAmount - discTotalAmount) + taxTotalAmount);			
		}
		
		updateAmountsUI();
	}
	
	/**
	 * Writes the four amounts through convertPriceFormat; it reads only the fields that
	 * updateAmount has set.
	 */
	private void updateAmountsUI()
	{
		TextView totalAmtET = (TextView) findViewById(R.id.total_amt);
		TextView nettAmtET = (TextView) findViewById(R.id.nett_amt);
		TextView taxAmtET = (TextView) findViewById(R.id.tax_amt);
		TextView discAmtET = (TextView) findViewById(R.id.disc_amt);

		totalAmtET.setText(MyApplication.convertPriceFormat(orderAmount));
		discAmtET.setText(MyApplication.convertPriceFormat(discTotalAmount));
		nettAmtET.setText(MyApplication.convertPriceFormat(netAmount));
		taxAmtET.setText(MyApplication.convertPriceFormat(taxTotalAmount));
	}
	
	/**
	 * Builds the map that is saved from the shared address maps, the current selections, the
	 * computed amounts and the field values. In Update mode it keeps the loaded map, so keys it
	 * never writes survive the save. It needs selectedTerm, selectedCurrency and dueDate to be
	 * set.
	 */
	private boolean setSalesHeader()
	{	
		if (status == Status.Add){
			salesHeader = new HashMap<String, String>();
		}
		
		salesHeader.put("salesman_id", MyApplication.USER_ID);
		salesHeader.put("division_id", MyApplication.SELECTED_DIVISION);
		salesHeader.put("company_id", MyApplication.SELECTED_COMPANY);
		
		EditText salesOrderCodeET = (EditText) findViewById(R.id.sales_order_code);
		// inv_code is taken from the document code view as shown, not from doc_code.
		salesHeader.put("inv_code", salesOrderCodeET.getText().toString());
		salesHeader.put("do_code", "-");
		
		salesHeader.put("customer_id", mCustId);
		salesHeader.put("term_id", selectedTerm.get("id"));
		salesHeader.put("term_code", selectedTerm.get("code"));
		salesHeader.put("term_day", selectedTerm.get("period"));
		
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
		
		// Get current date
		Calendar mcurrDate = Calendar.getInstance();
		int mYear = mcurrDate.get(Calendar.YEAR);
		int mMonth = mcurrDate.get(Calendar.MONTH);
		int mDay = mcurrDate.get(Calendar.DAY_OF_MONTH);
		
		
		// doc_date is stamped with today's date at the moment of saving, while due_date comes from
		// dueDate, which was worked out from salesDate.
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		salesHeader.put("doc_date", sdf.format(mcurrDate.getTime().getTime()));
		salesHeader.put("due_date", sdf.format(dueDate.getTime().getTime()));
		
		salesHeader.put("order_type", "m");
		salesHeader.put("sales_type", "r");
		
		// These amounts are in the document currency, and the local amounts below multiply them by
		// currencyRate. For example, a net of 906.30 at rate 4.1 gives a local net of 3715.83
		// before rounding.
		salesHeader.put("order_amt", String.valueOf(orderAmount));
		salesHeader.put("net_amt", String.valueOf(netAmount));
		salesHeader.put("disc_amt", String.valueOf(discTotalAmount));
		salesHeader.put("tax_amt", String.valueOf(taxTotalAmount));
		
		//Rounding amounts to save decimal places;
		double orderLocalAmt = MyApplication.roundToSaveDecimalPlace(orderAmount*currencyRate);
		double netLocalAmt = MyApplication.roundToSaveDecimalPlace(netAmount*currencyRate);
		double discLocalAmt = MyApplication.roundToSaveDecimalPlace(discTotalAmount*currencyRate);
		double taxLocalAmt = MyApplication.roundToSaveDecimalPlace(taxTotalAmount*currencyRate);
		
		salesHeader.put("order_local_amt", String.valueOf(orderLocalAmt));
		salesHeader.put("net_local_amt", String.valueOf(netLocalAmt));
		salesHeader.put("disc_local_amt", String.valueOf(discLocalAmt));
		salesHeader.put("tax_local_amt", String.valueOf(taxLocalAmt));
		
		salesHeader.put("disc_percent_01", String.valueOf(disc1Perc));
		salesHeader.put("disc_percent_02", String.valueOf(disc2Perc));
		salesHeader.put("disc_percent_03", String.valueOf(disc3Perc));
		salesHeader.put("disc_percent_04", String.valueOf(disc4Perc));
		
		//remove all tax details
		salesHeader.remove("tax_group_id");
		salesHeader.remove("tax_id_01");
		salesHeader.remove("tax_id_02");
		salesHeader.remove("tax_id_03");
		salesHeader.remove("tax_id_04");
		salesHeader.remove("tax_percent_01");
		salesHeader.remove("tax_percent_02");
		salesHeader.remove("tax_percent_03");
		salesHeader.remove("tax_percent_04");
		
        if (selectedTaxGroup != null) {
        	salesHeader.put("tax_group_id", selectedTaxGroup.get("id"));
        }
        
        //update the tax details if available
        if (selectedTaxDetails != null) {
        	Map<String, String> temp;
        	for (int i = 0, l = selectedTaxDetails.size(); i < l; i++) {
    			temp = selectedTaxDetails.get(i);
    			// A detail whose sequence is outside 1 to 4 is skipped; its sequence must still
    			// parse as an int.
    			switch (Integer.parseInt(temp.get("sequence"))) {
    			case 1:
    				salesHeader.put("tax_id_01", temp.get("id"));
    				salesHeader.put("tax_percent_01", temp.get("rate"));
    				break;
    			case 2:
    				salesHeader.put("tax_id_02", temp.get("id"));
    				salesHeader.put("tax_percent_02", temp.get("rate"));
    				break;
    			case 3:
    				salesHeader.put("tax_id_03", temp.get("id"));
    				salesHeader.put("tax_percent_03", temp.get("rate"));
    				break;
    			case 4:
    				salesHeader.put("tax_id_04", temp.get("id"));
    				salesHeader.put("tax_percent_04", temp.get("rate"));
    				break;
    			}
    		}
        }
		
		EditText refCodeET = (EditText) findViewById(R.id.ref_code);
		// The reference and description come straight from their fields, so edits made after
		// loading are saved.
		salesHeader.put("ref_code", refCodeET.getText().toString());
		
		EditText descET = (EditText) findViewById(R.id.desc);
		salesHeader.put("description", descET.getText().toString());
		
		return true;
	}

	/**
	 * Builds a date from mYear, mMonth and mDay, shows it on the date button in display format,
	 * and stores it in save format in MyApplication.HEADER_DEL_DATE.
	 */
	private void updateDeliveryDate(){		
		Calendar c = Calendar.getInstance();
		Button dateBtn = (Button) findViewById(R.id.delv_date_btn);
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		dateBtn.setText(sdf.format(c.getTime().getTime()));
		
		sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		MyApplication.HEADER_DEL_DATE= sdf.format(c.getTime().getTime());
	}
	
	/**
	 * Writes the same del_date into every line of the shared detail list, which is what
	 * loadSalesHeaderInfo relies on when it reads the date back from the first line.
	 */
	private void updateSalesDetailDelDate(){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);

		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++){
			Map<String,String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(i);
			salesDetail.put("del_date", sdf.format(c.getTime().getTime()));
		}
	}

	//display the dialog for date time picker
	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
			
			// monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjusting.
			// The header date and every detail line are updated together.
			public void onDateSet(DatePicker view, int year, 
					int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDeliveryDate();
				updateSalesDetailDelDate();
			}
		};
	
	//Display Date Time Picker dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than DATE_DIALOG_ID yields no dialog.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this,
					mDateSetListener,
					mYear, mMonth, mDay);
		}
		return null;
	}
	
	//method to handle when clicking Post btn or make Post operation
	@Override
	protected boolean validateRequiredFields()
	{
		//Desc
		EditText desc = (EditText) findViewById(R.id.desc);
		// Only the description is required. The check is on length, so a description made only of
		// spaces still passes, and a false result leaves the save button clickable again.
		if (desc.getText().toString().length() == 0)
		{
			desc.requestFocus();
			return false;
		}
		return true;
	}
}
