/*
 * Runs the header screen for a mobile sales order, delivery order or call card order: it loads an
 * existing header or builds one from a customer's defaults, lets the user change currency, term,
 * tax group, delivery branch, delivery date and four footer discounts, recomputes totals, and
 * saves through SspDb. onActivityCreated picks the path from the activity extras and starts a
 * thread whose work posts its screen updates, and much of its database work, to the UI thread
 * through runOnUiThread. State is shared through MyApplication globals, chiefly SALES_HEADER,
 * SALES_DETAIL_LIST, DELIVERY_DETAILS, TAX_GROUP and TAX_DETAILS. The loaders fill these globals,
 * updateTotalAmountV3 rewrites them per line, and setSalesHeader copies the form into SALES_HEADER
 * before an insert or update. Picker and calculator activities return through onActivityResult,
 * keyed by request code.
 */
package com.ixronex.ssp.salesorder;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.DeliveryDetailView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TaxGroupListView;
import com.ixronex.ssp.activities.TermListView;
import com.ixronex.ssp.activities.databinding.SalesOrderHeaderViewBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.InputFilterMinMax;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Most members are protected, and the loaders, setters and totals routines all read and write the
 * same MyApplication globals, so any override has to keep the call order used by
 * loadCustomerDefault and loadSalesHeader.
 */
public class SalesOrderHdrFragment extends SFAFragment {
	protected SalesOrderHeaderViewBinding mBinding;
	/**
	 * Static because the static updateTotalAmtByAdaptiveCalculation writes them, so every instance
	 * of this fragment shares them; they hold the tax and net totals of the last recalculation.
	 */
	protected static double dTotalTaxAmt;
	protected static double dTotalHdrNetAmt;
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Request codes for the currency and term pickers. The other pickers use literal codes: 3 for
	 * delivery detail, 4 for tax group, 5 for branch, and 6 to 9 for the calculators of disc1 to
	 * disc4; onActivityResult has a case for each of them except 3.
	 */
	private static final int SET_CURRENCY = 0;
	private static final int SET_TERM = 2;
	/**
	 * sdf is the storage format for salesDate, del_date, doc_date and due_date strings, and
	 * displaysdf is for text shown on screen; both are created in onActivityCreated only when
	 * activity extras exist.
	 */
	protected SimpleDateFormat sdf, displaysdf;
	/**
	 * Sales date in sdf format; the delivery date check, setDueDate and setDocumentNo all parse or
	 * pass it.
	 */
	protected String salesDate;
	/**
	 * Delivery date parts, with mMonth zero-based as Calendar expects; updateDeliveryDate and
	 * updateSalesDetailDelDate rebuild the date from them.
	 */
	protected int mYear, mMonth, mDay;
	/**
	 * Sales date plus the term period, set by setDueDate and written as due_date by
	 * setSalesHeader.
	 */
	protected Calendar dueDate;
	protected String termID;
	protected String currID;
	protected String taxGroupID;
	protected SspDb db;
	/**
	 * selectedCustomer, selectedCurrency and selectedTerm are replaced by fresh maps on each
	 * setSelected call and stay empty when the lookup finds nothing.
	 */
	protected Map<String, String> selectedCustomer;
	protected Map<String, String> selectedCurrency;
	protected Map<String, String> selectedTerm;
	/**
	 * Name of the chosen CallCardStatus. Loaded SO headers map a stored status of 0 to Confirmed
	 * and any other number to Proposed, and setSalesHeader maps Proposed back to 5 and Confirmed
	 * to 0.
	 */
	protected String callCardStatus = CallCardStatus.Confirmed.toString();
	/**
	 * Declaration order sets the spinner order in populateStatusSpinner, so Confirmed is item 0
	 * and the initial selection.
	 */
	protected enum CallCardStatus {
		Confirmed,
		Proposed
	}
	/**
	 * Add when the screen starts from a customer ID, Update when it starts from an existing header
	 * ID; it picks insert or update on save, and only Add blocks a save that lacks a document
	 * number.
	 */
	protected Status status = Status.Add;
	protected String mCustId="";
	protected String mSalesOrderID="";
	/**
	 * Running number data from getDocumentNoV2, kept so the insert call on save can pass it along
	 * with the header.
	 */
	protected String runningNoId="", runningNoRemark="";
	protected String doc_code="";
	protected String refCode="";
	protected String areaCode="";
	protected String remark1="";
	protected String remark2="";
	protected int runningNo = 0;
	/**
	 * Mirror of the four footer discount percentages, refreshed by getValuesFromUI on each
	 * recalculation.
	 */
	private Map<String, String> header_discount = new HashMap<String, String>();
	/**
	 * Days added to today for a new order's delivery date; it is 1 unless the SO type finds an
	 * integer soDefaultEDT setting.
	 */
	private int edtAdj = 1;
	/**
	 * Document type from the Type extra: SO, DO or CC. It picks the header and detail loaders, the
	 * document number series, the insert or update call and the toast text.
	 */
	protected String type = "SO";
    protected String desc = "Mobile Sales Order";
	private static final String TAG = SalesOrderHdrFragment.class.getSimpleName();	
	protected Boolean history = false;
	/**
	 * viewOnly comes from the ViewOnly extra; it disables the inputs and hides the action buttons
	 * and status row in hookUIListeners, populateStatusSpinner and updateUI.
	 */
	private boolean viewOnly=false;
	
	/**
	 * currencyRate converts header totals to local amounts in setSalesHeader, and it keeps its
	 * last value when setSelectedCurrency finds no rate row. taxPerc is read from the tax rate
	 * field.
	 */
	protected double netAmount = 0, currencyRate = 1, taxPerc = 0;
	/**
	 * Footer discount percentages, applied to each line after the line's own discounts;
	 * getValuesFromUI reads them back from the disc1 to disc4 fields on each recalculation.
	 */
	protected double disc1Perc = 0, disc2Perc = 0, disc3Perc = 0, disc4Perc = 0;	
	/**
	 * Totals from the last updateTotalAmountV3: the order amount after line-level discounts, and
	 * the sum of the footer discount shares.
	 */
	protected double dTotalHdrOrderAmt = 0;
	protected double dTotalHdrDiscAmt = 0;

	/**
	 * Delivery date picker listener; the delivery date may not precede the sales date.
	 */
	protected DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// The chosen date is built on today's Calendar with year, month and day replaced, so it
		// carries the current time of day, and it is compared with the sales date parsed at
		// midnight; choosing the sales date itself therefore passes. If the sales date fails to
		// parse, the exception is logged and the choice is dropped.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			try {
				Calendar selected = Calendar.getInstance();
				selected.set(Calendar.YEAR, year);
				selected.set(Calendar.MONTH, monthOfYear);
				selected.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				Date salesDateValue = sdf.parse(salesDate);
				Calendar salesCal = Calendar.getInstance();
				salesCal.setTime(salesDateValue);
				if (selected.before(salesCal)) {
					SimpleDialog.error(getContext()).setMessage(R.string.del_precede_sls_date)
							.setPositiveButton(R.string.ok, null)
							.setCancelable(true).show();
					return;
				}
				// The fields change only after the check passes, so a rejected date leaves the
				// previous delivery date on the button and on every line.
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDeliveryDate();
				updateSalesDetailDelDate();
			} catch (ParseException e) {
				Log.w(TAG, e.getMessage(), e);
			}
		}
	};

	/**
	 * Recomputes totals and copies the form into MyApplication.SALES_HEADER whenever the
	 * description is filled, so the shared header follows the screen after the screen is left;
	 * with an empty description the copy is skipped. For a new order with no document number,
	 * setSalesHeader also schedules its app restart here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		updateTotalAmountV3();
		if (!validateRequiredFields()) {
			return;
		}
		setSalesHeader();
	}
	
	
	
	/**
	 * Reads the activity extras, then starts a thread that either loads an existing header or sets
	 * defaults for a new order. The listeners, the footer discount layout and the status spinner
	 * are set up on the calling thread right after the thread starts, without waiting for it.
	 */
	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		MyApplication.SELECTED_BRANCH_ID = "0";
		mBinding.billingDtlBtn.setVisibility(View.GONE);
		// The DAO is obtained before either loader starts, since both query it.
		this.db = SFADatabase.getDao(SspDb.class);
		
		Bundle extras = getActivityExtras();
		if (extras != null) {
			final String salesID = extras.getString(SalesOdrHdrModel.CONTENT_URI.toString());
			final String customerID = extras.getString(CustomerModel.CONTENT_URI.toString());
			// Type defaults to SO. DO and CC swap the default description, and when an existing
			// order is edited the loaded header's own description replaces it.
			type = extras.getString("Type", "SO");
			history = extras.getBoolean("History", false);
			viewOnly = extras.getBoolean("ViewOnly", false);
			if(type.equalsIgnoreCase("DO")){
				desc = "Mobile Delivery Order";
			}else if(type.equalsIgnoreCase("CC")){
				desc = "Mobile Call Card Order";
			}
			if(type.equalsIgnoreCase("SO")){
				String edtString = MyApplication.SYSTEM_SETTINGS.get("soDefaultEDT");

				// Example: an soDefaultEDT of "3" sets edtAdj to 3, so a new order's delivery date
				// starts three days after today; a non-numeric value keeps the default of 1.
				if(edtString != null){
					try{
						edtAdj = Integer.parseInt(edtString);
					} catch(NumberFormatException e){
						//Ignore NumberFormatException
					}
				}
			}
			
			// The date formats are created only on this path, before the loaders that parse and
			// format dates start.
			sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			
			// A header ID means editing an existing document and takes precedence over a customer
			// ID when both are given.
			if (salesID != null) {
				status = Status.Update;
				Thread initializationThread = new Thread() {
					public void run() {
						loadSalesHeaderInfo(salesID);
					}
				};
				initializationThread.start();
			} else if (customerID != null) {
				status = Status.Add;
				// For a new order, the delivery date is shown at once, before the customer
				// defaults are loaded.
				Calendar now = Calendar.getInstance();
				now.add(Calendar.DAY_OF_MONTH, edtAdj);
				mYear = now.get(Calendar.YEAR);
				mMonth = now.get(Calendar.MONTH);
				mDay = now.get(Calendar.DAY_OF_MONTH);
				updateDeliveryDate();

				Thread initializationThread = new Thread() {
					public void run() {
						// mCustId is assigned inside the thread, so it stays empty until this
						// thread runs.
						mCustId = customerID;
						loadCustomerDefault(mCustId);
					}
				};
				initializationThread.start();
			}

		}
		hookUIListeners();
		showFooterDisc();
		populateStatusSpinner();
	}
	
	/**
	 * Runs on the initialization thread and loads the SO or DO header; for CC no header is loaded
	 * here. The Thread built below is handed to runOnUiThread only as a Runnable and is never
	 * started, so its run body executes on the UI thread.
	 */
	protected void loadSalesHeaderInfo(String SalesID) {
		showLoading(true);
		mSalesOrderID = SalesID;
		if (type.equalsIgnoreCase("SO")){
			loadSalesHeader(mSalesOrderID);
		}else if (type.equalsIgnoreCase("DO")) {
			loadDOHeader(mSalesOrderID);
		}
		Thread t = new Thread() {
            public void run() {
		// The delivery date comes from the first detail line's del_date, because
		// updateSalesDetailDelDate gives every line the same date; with no lines it falls back to
		// today. An unparsable del_date is logged and leaves mYear, mMonth and mDay unchanged.
		if (MyApplication.SALES_DETAIL_LIST.size() > 0) {
			String delDate = MyApplication.SALES_DETAIL_LIST.get(0).get("del_date");
			
			try {
				
					Calendar cal = Calendar.getInstance();
					cal.setTime(sdf.parse(delDate));
					
					mYear = cal.get(Calendar.YEAR);
					mMonth = cal.get(Calendar.MONTH);
					mDay = cal.get(Calendar.DAY_OF_MONTH);
					
					
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			
		} else {
			Calendar cal = Calendar.getInstance();
			mYear = cal.get(Calendar.YEAR);
			mMonth = cal.get(Calendar.MONTH);
			mDay = cal.get(Calendar.DAY_OF_MONTH);
			
		}
            	updateDeliveryDate();
        		showLoading(false);
            }
        };

    	// This runnable is posted after the one that loadSalesHeader or loadDOHeader posted from
    	// the same thread, so it runs after SALES_DETAIL_LIST has been refilled.
    	getActivity().runOnUiThread(t);
			
				
	}
	
	/**
	 * Builds a new order from the customer's defaults on the UI thread; the Thread is used only as
	 * a Runnable. Order matters: the sales date is set before setDocumentNo reads salesDate; the
	 * customer is loaded before the delivery details and the currency, term and tax group IDs
	 * taken from it; the term is set before setDueDate adds its period; and price group discounts
	 * are loaded before updateUI writes them into the fields.
	 */
	protected void loadCustomerDefault(final String custID) {
		showLoading(true);
		Thread t = new Thread() {
            public void run() {
            	setSalesOrderDate(true, null);
        		setDocumentNo();
        		setSelectedCustomer(custID);
        		setDelvDtlFromCustomerDefault();
        		setSelectedCurrency(selectedCustomer.get("currency_id"));
        		setSelectedTerm(selectedCustomer.get("term_id"));
        		setSelectedTaxGroup(selectedCustomer.get("tax_group_id"));
        		setDueDate();
        		// Only SO and CC take default footer discounts from the customer's price group; DO
        		// keeps its current values.
        		if (type.equalsIgnoreCase("SO") || type.equalsIgnoreCase("CC")){
					loadPriceGroupDisc();
				}
        		updateUI();
        		showLoading(false);
            }
        };

    	getActivity().runOnUiThread(t);
	}
	
	/**
	 * Loads the stored SO header into MyApplication.SALES_HEADER and the simple fields on the
	 * calling thread, then posts the rest to the UI thread. When no header is found, it returns
	 * early and posts nothing.
	 */
	protected void loadSalesHeader(final String hdrId) {
		showLoading(true);
		MyApplication.SALES_HEADER = this.db.loadSalesHeaderById(hdrId);
		if (MyApplication.SALES_HEADER == null) {
			return;
		}
		MyApplication.SELECTED_CUSTOMER_ID = mCustId = MyApplication.SALES_HEADER.get("customer_id");
		this.doc_code = MyApplication.SALES_HEADER.get("doc_code");
		this.termID = MyApplication.SALES_HEADER.get("term_id");
		this.remark1 = MyApplication.SALES_HEADER.get("remark_01");
		this.remark2 = MyApplication.SALES_HEADER.get("remark_02");
		MyApplication.SALES_DATE = this.salesDate = MyApplication.SALES_HEADER.get("doc_date");
		this.currID = MyApplication.SALES_HEADER.get("currency_id");
		this.refCode = MyApplication.SALES_HEADER.get("ref_code");
		this.desc = MyApplication.SALES_HEADER.get("description");
		this.taxGroupID = (MyApplication.SALES_HEADER.get("tax_group_id") == null ? "0"
				: MyApplication.SALES_HEADER.get("tax_group_id"));
		String status = MyApplication.SALES_HEADER.get("status");
		// Example: a stored status of "0" gives Confirmed, and "5" gives Proposed. A non-numeric
		// status throws NumberFormatException.
		callCardStatus = Integer.parseInt(status) == 0 ? CallCardStatus.Confirmed.toString() : CallCardStatus.Proposed.toString();
		
		
		Thread t = new Thread() {
            public void run() {
        		setSelectedCustomer(mCustId);
        		setDelvDtlFromSalesHdr();
        		setSelectedTerm(termID);
        		setSelectedCurrency(currID);
        		// The currency rate saved with the order replaces the current rate that
        		// setSelectedCurrency just read, so selectedCurrency, and the currency_rate that
        		// setSalesHeader writes from it, keep the saved rate.
        		selectedCurrency.put("rate", MyApplication.SALES_HEADER.get("currency_rate"));
        		setSelectedTaxGroup(taxGroupID);
        		
        		// Footer discounts come first from disc_percent_01 to 04 of the header;
        		// loadSalesDetail then overwrites them with the first line's disc_percent_05 to 08
        		// when those are present.
        		if (MyApplication.SALES_HEADER.get("disc_percent_01") != null) {
        			disc1Perc = Double.valueOf(MyApplication.SALES_HEADER.get("disc_percent_01"));
        		}
        		if (MyApplication.SALES_HEADER.get("disc_percent_02") != null) {
        			disc2Perc = Double.valueOf(MyApplication.SALES_HEADER.get("disc_percent_02"));
        		}
        		if (MyApplication.SALES_HEADER.get("disc_percent_03") != null) {
        			disc3Perc = Double.valueOf(MyApplication.SALES_HEADER.get("disc_percent_03"));
        		}
        		if (MyApplication.SALES_HEADER.get("disc_percent_04") != null) {
        			disc4Perc = Double.valueOf(MyApplication.SALES_HEADER.get("disc_percent_04"));
        		}
        		loadSalesDetail(hdrId);
        		// The first updateUI writes disc1Perc to disc4Perc into the fields, which
        		// updateTotalAmountV3 reads back through getValuesFromUI. The second updateUI runs
        		// after the sales and due dates have been set.
        		updateUI();
				updateTotalAmountV3();
        		// Passing false displays the stored doc_date instead of today's date.
        		setSalesOrderDate(false, salesDate);
        		setDueDate();
        		updateUI();
        		showLoading(false);
            }
        };
        
    	getActivity().runOnUiThread(t);
		
	}
	 /**
	  * Follows the same flow as loadSalesHeader for delivery orders, reading the DO header and
	  * taking the document number from do_code. It does not read status, so callCardStatus keeps
	  * its current value.
	  */
	 protected void loadDOHeader(final String doHeaderID){
		 showLoading(true);
		    MyApplication.SALES_HEADER = this.db.load_DO_Invoice_HeaderById(doHeaderID);
		    if (MyApplication.SALES_HEADER == null) {
		        return;
		    }
		    MyApplication.SELECTED_CUSTOMER_ID = this.mCustId = MyApplication.SALES_HEADER.get("customer_id");
		    
		    this.doc_code = MyApplication.SALES_HEADER.get("do_code");
		    
		    this.termID = MyApplication.SALES_HEADER.get("term_id");
		    this.remark1 = MyApplication.SALES_HEADER.get("remark_01");
		    this.remark2 = MyApplication.SALES_HEADER.get("remark_02");
		    MyApplication.SALES_DATE = this.salesDate = MyApplication.SALES_HEADER.get("doc_date");
		    this.currID = MyApplication.SALES_HEADER.get("currency_id");
		    this.refCode = MyApplication.SALES_HEADER.get("ref_code");
		    this.desc = MyApplication.SALES_HEADER.get("description");
		    this.taxGroupID = MyApplication.SALES_HEADER.get("tax_group_id") == null ? "0" : MyApplication.SALES_HEADER.get("tax_group_id");
		    
		    Thread t = new Thread() {
		        public void run() {
		            setSelectedCustomer(mCustId);
		            setDelvDtlFromSalesHdr();
		            setSelectedTerm(termID);
		            setSelectedCurrency(currID);
		            selectedCurrency.put("rate", MyApplication.SALES_HEADER.get("currency_rate"));
		            setSelectedTaxGroup(taxGroupID);

		            if (MyApplication.SALES_HEADER.get("disc_percent_01") != null) {
		                disc1Perc =  Double.valueOf(MyApplication.SALES_HEADER.get("disc_percent_01"));
		            }

		            if (MyApplication.SALES_HEADER.get("disc_percent_02") != null) {
		                disc2Perc =  Double.valueOf(MyApplication.SALES_HEADER.get("disc_percent_02"));
		            }

		            if (MyApplication.SALES_HEADER.get("disc_percent_03") != null) {
		                disc3Perc =  Double.valueOf(MyApplication.SALES_HEADER.get("disc_percent_03"));
		            }

		            if (MyApplication.SALES_HEADER.get("disc_percent_04") != null) {
		                disc4Perc =  Double.valueOf(MyApplication.SALES_HEADER.get("disc_percent_04"));
		            }
		            
		            loadDODetail(doHeaderID);
		            updateUI();
		            updateTotalAmountV3();
		            setSalesOrderDate(false, salesDate);
		            setDueDate();
		            updateUI();
		            showLoading(false);
		        }
		    };

		    getActivity().runOnUiThread(t);
		}
	
	/**
	 * Replaces SALES_DETAIL_LIST with the stored lines, or with an empty list when the query
	 * returns null. Only the first line's disc_percent_05 to 08 are read, because
	 * calculateDiscountAmount writes the same footer percentages to every line.
	 */
	protected void loadSalesDetail(String headerId) {
		Vector<Map<String, String>> test = this.db.loadSalesDetailsById(getContext(), headerId);
		if (test != null) {
			MyApplication.SALES_DETAIL_LIST = test;
			Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(0);
			if (item.get("disc_percent_05") != null) {
				disc1Perc = Double.valueOf(item.get("disc_percent_05"));
			}
			if (item.get("disc_percent_06") != null) {
				disc2Perc = Double.valueOf(item.get("disc_percent_06"));
			}
			if (item.get("disc_percent_07") != null) {
				disc3Perc = Double.valueOf(item.get("disc_percent_07"));
			}
			if (item.get("disc_percent_08") != null) {
				disc4Perc = Double.valueOf(item.get("disc_percent_08"));
			}
		 } else {
			 MyApplication.SALES_DETAIL_LIST = new Vector<Map<String, String>>();
		 }
	 }
	/**
	 * Delivery order counterpart of loadSalesDetail, with the same reading of the footer
	 * percentages from the first line.
	 */
	protected void loadDODetail(final String doHeaderId) {
		    Vector<Map<String, String>> test = this.db.load_DO_Invoice_DetailsById(getContext(), doHeaderId);
		    if (test != null) {
		        MyApplication.SALES_DETAIL_LIST = test;
		        Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(0);
		        if (item.get("disc_percent_05") != null) {
		            disc1Perc = Double.valueOf(item.get("disc_percent_05"));
		        }
		        if (item.get("disc_percent_06") != null) {
		            disc2Perc = Double.valueOf(item.get("disc_percent_06"));
		        }
		        if (item.get("disc_percent_07") != null) {
		            disc3Perc = Double.valueOf(item.get("disc_percent_07"));
		        }
		        if (item.get("disc_percent_08") != null) {
		            disc4Perc = Double.valueOf(item.get("disc_percent_08"));
		        }
		    } else {
		        MyApplication.SALES_DETAIL_LIST = new Vector<Map<String,String>>();
		    }
		}
	
	/**
	 * Fetches the next running number in the SO or DO series for the sales date and stores it in
	 * fields and in SALES_HEADER, which must already exist; setSalesHeader later checks
	 * RUNNING_NO. For CC, or when no number comes back, doc_code stays empty, and updateUI then
	 * asks the user to sync and closes the screen.
	 */
	protected void setDocumentNo() {
		Map<String, String> running_no =null;
		if (type.equalsIgnoreCase("SO")){
		    running_no = this.db.getDocumentNoV2(getContext(), DocumentType.SO, salesDate);
		} else if (type.equalsIgnoreCase("DO")){
		    running_no = this.db.getDocumentNoV2(getContext(), DocumentType.DO,salesDate);
		}
		if (running_no != null) {
		    doc_code = running_no.get("doc_code");
			runningNo = Integer.parseInt(running_no.get("running_no"));
			runningNoId = running_no.get("id");
			runningNoRemark =running_no.get("remark");
			MyApplication.SALES_HEADER.put("RUNNING_NO", String.valueOf(runningNo));
			MyApplication.SALES_HEADER.put("RUNNING_NO_REMARK",
					String.valueOf(runningNoRemark));
			MyApplication.SALES_HEADER.put("RUNNING_NO_ID",
					String.valueOf(runningNoId));
		}
	}
	
	/**
	 * Copies a fixed set of customer columns into a new selectedCustomer map. An unknown ID leaves
	 * the map empty, so callers such as loadCustomerDefault then read null currency, term and tax
	 * group IDs from it.
	 */
	protected void setSelectedCustomer(String custId) {
		selectedCustomer = new HashMap<String, String>();

		Map<String, String> tempCust = this.db.loadCustById(getContext(), custId);
		if (tempCust == null) {
			return;
		}
		selectedCustomer.put("id", tempCust.get("id"));
		selectedCustomer.put("code", tempCust.get("code"));
		selectedCustomer.put("company_name", tempCust.get("company_name"));
		selectedCustomer.put("company_name_01", tempCust.get("company_name_01"));
		selectedCustomer.put("del_address_01", tempCust.get("del_address_01"));
		selectedCustomer.put("del_address_02", tempCust.get("del_address_02"));
		selectedCustomer.put("del_address_03", tempCust.get("del_address_03"));
		selectedCustomer.put("del_address_04", tempCust.get("del_address_04"));
		selectedCustomer.put("del_postcode", tempCust.get("del_postcode"));
		selectedCustomer.put("term_id", tempCust.get("term_id"));
		selectedCustomer.put("currency_id", tempCust.get("currency_id"));
		selectedCustomer.put("del_attention", tempCust.get("del_attention"));
		selectedCustomer.put("del_phone_01", tempCust.get("del_phone_01"));
		selectedCustomer.put("del_phone_02", tempCust.get("del_phone_02"));
		selectedCustomer.put("del_fax_01", tempCust.get("del_fax_01"));
		selectedCustomer.put("del_fax_02", tempCust.get("del_fax_02"));
		selectedCustomer.put("area_id", tempCust.get("area_id"));
		selectedCustomer.put("AreaCode", tempCust.get("AreaCode"));
		selectedCustomer.put("AreaDesc", tempCust.get("AreaDesc"));
		selectedCustomer.put("tax_group_id", tempCust.get("tax_group_id"));
	}

	/**
	 * An empty branch ID resets the delivery details to the customer's own address. Otherwise the
	 * branch row replaces DELIVERY_DETAILS and SELECTED_BRANCH_ID, and an unknown ID returns with
	 * both left as they were.
	 */
	protected void setSelectedBranch(String branchId) {
		if (branchId.equals("")) {
			setDelvDtlFromCustomerDefault();
			return;
		}
		Map<String, String> tempBranch = this.db.loadBranchById(getContext(), branchId);
		if (tempBranch == null) {
			return;
		}

		MyApplication.SELECTED_BRANCH_ID = tempBranch.get("id");
		
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.DELIVERY_DETAILS.put("BranchID", tempBranch.get("id"));
		MyApplication.DELIVERY_DETAILS.put("BranchCode", tempBranch.get("code"));
		MyApplication.DELIVERY_DETAILS.put("name", tempBranch.get("name"));
		MyApplication.DELIVERY_DETAILS.put("del_address_01", tempBranch.get("del_address_01"));
		MyApplication.DELIVERY_DETAILS.put("del_address_02", tempBranch.get("del_address_02"));
		MyApplication.DELIVERY_DETAILS.put("del_address_03", tempBranch.get("del_address_03"));
		MyApplication.DELIVERY_DETAILS.put("del_address_04", tempBranch.get("del_address_04"));
		MyApplication.DELIVERY_DETAILS.put("del_postcode", tempBranch.get("del_postcode"));
		MyApplication.DELIVERY_DETAILS.put("AreaID", tempBranch.get("area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", tempBranch.get("AreaCode"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_01", tempBranch.get("del_phone_01"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_02", tempBranch.get("del_phone_02"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_01", tempBranch.get("del_fax_01"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_02", tempBranch.get("del_fax_02"));
		MyApplication.DELIVERY_DETAILS.put("del_attention", tempBranch.get("del_attention"));
	}
	
	/**
	 * A BranchID of "" together with a BranchCode of NONE marks delivery to the customer's default
	 * address. No name key is set, so the branch field shows empty.
	 */
	protected void setDelvDtlFromCustomerDefault() {
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.DELIVERY_DETAILS.put("BranchID", "");
		MyApplication.DELIVERY_DETAILS.put("BranchCode", "NONE");
				
		MyApplication.DELIVERY_DETAILS.put("del_address_01", selectedCustomer.get("del_address_01"));
		MyApplication.DELIVERY_DETAILS.put("del_address_02", selectedCustomer.get("del_address_02"));
		MyApplication.DELIVERY_DETAILS.put("del_address_03", selectedCustomer.get("del_address_03"));
		MyApplication.DELIVERY_DETAILS.put("del_address_04", selectedCustomer.get("del_address_04"));
		MyApplication.DELIVERY_DETAILS.put("del_postcode", selectedCustomer.get("del_postcode"));
		MyApplication.DELIVERY_DETAILS.put("del_attention",  selectedCustomer.get("del_attention"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_01",  selectedCustomer.get("del_phone_01"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_02",  selectedCustomer.get("del_phone_02"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_01",  selectedCustomer.get("del_fax_01"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_02",  selectedCustomer.get("del_fax_02"));
		MyApplication.DELIVERY_DETAILS.put("AreaID", selectedCustomer.get("area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", selectedCustomer.get("AreaCode"));		
	}
	
	/**
	 * Rebuilds DELIVERY_DETAILS from the stored header. The branch name is not stored in the
	 * header, so it is looked up by branch_id and left out when no branch row is found.
	 */
	protected void setDelvDtlFromSalesHdr() {
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		MyApplication.DELIVERY_DETAILS.put("BranchID", MyApplication.SALES_HEADER.get("branch_id"));
		MyApplication.DELIVERY_DETAILS.put("BranchCode", MyApplication.SALES_HEADER.get("branch_code"));
		MyApplication.DELIVERY_DETAILS.put("del_address_01", MyApplication.SALES_HEADER.get("del_address_01"));
		MyApplication.DELIVERY_DETAILS.put("del_address_02", MyApplication.SALES_HEADER.get("del_address_02"));
		MyApplication.DELIVERY_DETAILS.put("del_address_03", MyApplication.SALES_HEADER.get("del_address_03"));
		MyApplication.DELIVERY_DETAILS.put("del_address_04", MyApplication.SALES_HEADER.get("del_address_04"));
		MyApplication.DELIVERY_DETAILS.put("del_postcode", MyApplication.SALES_HEADER.get("del_postcode"));
		MyApplication.DELIVERY_DETAILS.put("del_attention", MyApplication.SALES_HEADER.get("del_attention"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_01", MyApplication.SALES_HEADER.get("del_phone_01"));
		MyApplication.DELIVERY_DETAILS.put("del_phone_02", MyApplication.SALES_HEADER.get("del_phone_02"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_01", MyApplication.SALES_HEADER.get("del_fax_01"));
		MyApplication.DELIVERY_DETAILS.put("del_fax_02", MyApplication.SALES_HEADER.get("del_fax_02"));
		MyApplication.DELIVERY_DETAILS.put("AreaID", MyApplication.SALES_HEADER.get("area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", MyApplication.SALES_HEADER.get("area_code"));
		
		Map<String, String> branchInfo = this.db.loadBranchById(getContext(), MyApplication.SALES_HEADER.get("branch_id"));
		if (branchInfo == null) {
			return;
		}
		MyApplication.DELIVERY_DETAILS.put("name", branchInfo.get("name"));
		
	}
	
	/**
	 * Loads the currency and its rate and publishes the ID, rate and symbol to MyApplication. With
	 * no rate row, the rate is "0.0" in the map and in SELECTED_CURRENCY_RATE, while currencyRate
	 * keeps its previous value. With no currency row, the map stays empty and the globals are not
	 * changed.
	 */
	protected void setSelectedCurrency(String currId) {
		Map<String, String> tempCurrency = this.db.loadCurrencyById(getContext(), currId);
		Map<String, String> tempCurrencyRate = this.db.loadCurrencyRateById(getContext(), currId);
		
		selectedCurrency = new HashMap<String, String>();
		
		if (tempCurrency == null) {
			return;
		}
		selectedCurrency.put("id", tempCurrency.get("id"));
		selectedCurrency.put("code", tempCurrency.get("code"));
		selectedCurrency.put("description", tempCurrency.get("description"));
		selectedCurrency.put("symbol", tempCurrency.get("symbol"));
		String rate = "0.0";
		if (tempCurrencyRate != null) {
			rate = tempCurrencyRate.get("rate");
			currencyRate = Double.parseDouble(rate);
		}
		selectedCurrency.put("rate", rate);
		
		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(rate);
		MyApplication.SELECTED_CURRENCY_ID   = selectedCurrency.get("id");
        MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
	}
	
	/**
	 * Replaces selectedTerm; an unknown ID leaves it empty. Its period is the number of days that
	 * setDueDate adds, and its id, code and period are saved by setSalesHeader.
	 */
	protected void setSelectedTerm(String termId) {
		Map<String, String> tempTerm = this.db.loadTermById(getContext(), termId);
		selectedTerm = new HashMap<String, String>();
		
		if (tempTerm == null) {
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
	 * A null ID, or "0", "null" or "NONE" in any case, means no tax group: TAX_GROUP becomes null
	 * and TAX_DETAILS is left as it was. Any other ID gets a fresh TAX_GROUP map, which stays
	 * empty if the row is missing; otherwise its fields are copied and TAX_DETAILS is loaded for
	 * setSalesHeader to spread over tax_id_01 to 04.
	 */
	protected void setSelectedTaxGroup(String taxGroupId) {
		if (taxGroupId == null || taxGroupId.equalsIgnoreCase("0") || taxGroupId.equalsIgnoreCase("null") || taxGroupId.equalsIgnoreCase("NONE")) {
			MyApplication.TAX_GROUP = null;
			return;
		}
		
		Map<String, String> tempTaxGroup = this.db.loadTaxGroupById(getContext(), taxGroupId);
		MyApplication.TAX_GROUP = new HashMap<String, String>();

		if (tempTaxGroup == null) {
			return;
		}
		
		MyApplication.TAX_GROUP.put("id", tempTaxGroup.get("id"));
		MyApplication.TAX_GROUP.put("code", tempTaxGroup.get("code"));
		MyApplication.TAX_GROUP.put("description", tempTaxGroup.get("description"));
		MyApplication.TAX_GROUP.put("inclusive", tempTaxGroup.get("inclusive"));
		MyApplication.TAX_GROUP.put("rate", tempTaxGroup.get("rate"));
		MyApplication.TAX_DETAILS = this.db.loadTaxDetailsByTaxGroupId(getContext(), tempTaxGroup.get("id"));
	}
	
	// this function is for update the sales order date
	protected void setSalesOrderDate(boolean today, String dateT) {
		if (today) {
			Calendar now = Calendar.getInstance();
			now.get(Calendar.YEAR);
			now.get(Calendar.MONTH);
			now.get(Calendar.DAY_OF_MONTH);
			String dateFormat = this.displaysdf.format(Long.valueOf(now.getTime().getTime()));
			mBinding.salesOrderDate.setText(dateFormat);
			MyApplication.SALES_DATE = this.salesDate = sdf.format(Long.valueOf(now.getTime().getTime()));
		} else {
			try {
				
				Date dateFormat = sdf.parse(dateT);
				MyApplication.SALES_DATE = dateT;
				mBinding.salesOrderDate.setText(displaysdf.format(Long.valueOf(dateFormat.getTime())));
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * The due date is the sales date plus the term period in days; for example, a period of "30"
	 * gives a date 30 days after the sales date. A sales date that fails to parse is logged, and
	 * dueDate keeps its old value.
	 */
	protected void setDueDate() {
		Date date;
		try {
			date = sdf.parse(salesDate);
			Calendar temp = Calendar.getInstance();
			temp.setTime(date);
			temp.add(Calendar.DAY_OF_MONTH, Integer.parseInt(selectedTerm.get("period")));
			dueDate = temp;
			mBinding.billDueDate.setText(displaysdf.format(temp.getTime()));
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
	}
	
	/**
	 * Connects each button to its picker activity, using the request codes handled in
	 * onActivityResult, and applies viewOnly: input fields are disabled and the side buttons and
	 * the save button are hidden. The field and its side button open the same picker with the same
	 * code.
	 */
	protected void hookUIListeners() {	
		mBinding.refCode.setEnabled(!viewOnly);
		mBinding.remark1.setEnabled(!viewOnly);
		mBinding.remark2.setEnabled(!viewOnly);
		/**
		 * Button listener for selecting the currency.
		 */
		mBinding.currencyCode.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), CurrenciesActivity.class);
			startActivityForResult(i, SET_CURRENCY);
		});	
		mBinding.currencyCode.setEnabled(!viewOnly);
		/**
		 * Button listener to Open the Terms List
		 */
		mBinding.billTerm.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), TermListView.class);
			startActivityForResult(i, SET_TERM);
		});
		mBinding.billTerm.setEnabled(!viewOnly);
		mBinding.branch.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), DeliveryAddrListView.class);
			i.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivityForResult(i, 5);
		});	
		mBinding.branch.setEnabled(!viewOnly);
		
		mBinding.taxGroup.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), TaxGroupListView.class);
			startActivityForResult(i, 4);
		});
		mBinding.taxGroup.setEnabled(!viewOnly);
		/**
		 * Button listener for the Cancel button.
		 */
		mBinding.btnCancel.setOnClickListener(view -> {
			SimpleDialog.error(getContext()).setMessage(R.string.Are_you_sure_exit)
					.setPositiveButton(R.string.Yes, (d, wid) -> {
						// On confirmation, the branch selection is reset and, when UI step 1 is
						// unlocked (null or "0"), the view flow index moves to UI_SEQ[1] before
						// the activity closes.
						MyApplication.SELECTED_BRANCH_ID = "0";
						if (MyApplication.UI_LOCK != null && 1 < MyApplication.UI_LOCK.length && 
								(MyApplication.UI_LOCK[1] == null || MyApplication.UI_LOCK[1].equals("0"))) {
							MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[1];
						}
						getActivity().finish();

					}).setNegativeButton(R.string.No, null).show();
		});
		/**
		 * Button listener for select the currency BTN in Body.
		 */
		mBinding.currencyBtn.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), CurrenciesActivity.class);
			startActivityForResult(i, SET_CURRENCY);
		});
		mBinding.currencyBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
		/**
		 * Button listener to Open the Terms List
		 */
		mBinding.billTermBtn.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), TermListView.class);
			startActivityForResult(i, SET_TERM);
		});
		mBinding.billTermBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
		/**
		 * Button listener for Delivery Details.
		 */
		mBinding.delvDtlBtn.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), DeliveryDetailView.class);
			i.putExtra("CustID", mCustId);
			startActivityForResult(i, 3);
		});
		mBinding.delvDtlBtn.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
		mBinding.taxGroupBtn.setOnClickListener(view -> {
			Intent i = new Intent(getContext(), TaxGroupListView.class);
			startActivityForResult(i, 4);
		});
		mBinding.taxGroupBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
		/**
		 * Button listener for save the form data.
		 */
		mBinding.btnSave.setOnClickListener(view -> {
			// Repeat taps are blocked while saving; the validation and empty-list returns below
			// make the button clickable again.
			mBinding.btnSave.setClickable(false);
			updateTotalAmountV3();
			if (!validateRequiredFields()) {
				mBinding.btnSave.setClickable(true);
				return;
			}
			// setSalesHeader returns false only for a new order that lacks a document code or
			// running number, after scheduling its restart; the else branch then shows a dialog.
			if (setSalesHeader()) {
				try {
					if (MyApplication.SALES_DETAIL_LIST.isEmpty()) {
						SimpleDialog.error(getContext()).setMessage(R.string.no_item_selected)
								.setPositiveButton(R.string.ok, null)
								.setCancelable(true).show();
						mBinding.btnSave.setClickable(true);
						return;
					}

					// New SO orders set the view flow to UI step 1, and other types to step 3,
					// when that step's lock is null, "0" or "1", then insert with the running
					// number data. Existing documents are updated instead.
					if (status == Status.Add) {
						if(type.equalsIgnoreCase("SO")){
							if (MyApplication.UI_LOCK != null && 1 < MyApplication.UI_LOCK.length && 
									(MyApplication.UI_LOCK[1] == null || MyApplication.UI_LOCK[1].equals("0")||  MyApplication.UI_LOCK[1].equals("1"))) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[1];
							}

							db.insertAutoSalesOrder(getContext(), MyApplication.SALES_HEADER, DocumentType.SO,runningNo,runningNoId,runningNoRemark);
							
						}else{
							if (MyApplication.UI_LOCK != null && 3 < MyApplication.UI_LOCK.length && 
									(MyApplication.UI_LOCK[3] == null || MyApplication.UI_LOCK[3].equals("0")||  MyApplication.UI_LOCK[3].equals("1"))) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[3];
							}

							db.insert_DO_Invoice(getContext(), MyApplication.SALES_HEADER, DocumentType.DO,runningNo,runningNoId,runningNoRemark);
							
						}
					} else if (status == Status.Update) {
						if(type.equalsIgnoreCase("SO")){
							db.updateAutoSalesOrder(getContext(), MyApplication.SALES_HEADER, DocumentType.SO);
						}else{
							db.update_DO_Invoice(getContext(), MyApplication.SALES_HEADER);
							
						}

					}
					// The toast shows doc_code for SO and do_code otherwise; setSalesHeader writes
					// both keys from the same code.
					if(type.equalsIgnoreCase("SO")) {
						MyApplication.showToast(getContext(), getString(R.string.sales_order) + " "
								+ MyApplication.SALES_HEADER.get("doc_code")
								+ getString(R.string.saved));
					}else{
						MyApplication.showToast(getContext(), getString(R.string.Delivery_Order_List) + " "
								+ MyApplication.SALES_HEADER.get("do_code")
								+ getString(R.string.saved));
					}
				} catch (Exception ex) {
					// Any exception from the checks or database calls is shown in a dialog, and
					// the screen stays open.
					SimpleDialog.error(getContext()).setMessage(ex.getMessage())
							.setPositiveButton(R.string.ok, null)
							.setCancelable(true).show();
					return;
				}
				finish();
			} else {
				SimpleDialog.error(getContext()).setMessage(R.string.no_item_selected)
						.setPositiveButton(R.string.ok, null)
						.setCancelable(true).show();
			}
		});
		mBinding.btnSave.setVisibility(viewOnly?View.GONE:View.VISIBLE);

		mBinding.branchBtn.setOnClickListener(v -> {
			Intent i = new Intent(getContext(), DeliveryAddrListView.class);
			i.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivityForResult(i, 5);
		});
		mBinding.branchBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
		/**
		 * Discount fields open the calculator on focus or click
		 * and recalculate the totals when focus is lost.
		 */
		mBinding.disc1.setOnFocusChangeListener((v,hasFocus)->
		{
			// Each discount field opens the calculator with its own request code, 6 for disc1
			// through 9 for disc4, and onActivityResult writes the result back into that field.
			// The soft keyboard is hidden before the calculator starts, and losing focus
			// recomputes the totals.
			if (!hasFocus) { 
				updateTotalAmountV3();
				
			} else {
				InputMethodManager inputMan = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMan.hideSoftInputFromWindow(mBinding.disc1.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent i = new Intent(getContext(), Calculator.class);
				startActivityForResult(i, 6);
				
			}
		});

		// A click also opens the calculator, which covers taps on a field that already has focus,
		// where no focus change fires.
		mBinding.disc1.setOnClickListener(view -> {
			InputMethodManager inputMan = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMan.hideSoftInputFromWindow(mBinding.disc1.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			Intent i = new Intent(getContext(), Calculator.class);
			startActivityForResult(i,6);
		});
		mBinding.disc1.setEnabled(!viewOnly);
		mBinding.disc2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) { 
					updateTotalAmountV3();
				} else {
					InputMethodManager inputMan = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMan.hideSoftInputFromWindow(mBinding.disc2.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent i = new Intent(getContext(), Calculator.class);
					startActivityForResult(i,7);					
				}
			}
		});
		
		
		mBinding.disc2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					InputMethodManager inputMan = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMan.hideSoftInputFromWindow(mBinding.disc2.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent i = new Intent(getContext(), Calculator.class);
					startActivityForResult(i,7);
				
			}
		});
		mBinding.disc2.setEnabled(!viewOnly);		
		
		mBinding.disc3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) { 
					updateTotalAmountV3();
				} else {
					InputMethodManager inputMan = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMan.hideSoftInputFromWindow(mBinding.disc3.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent i = new Intent(getContext(), Calculator.class);
					startActivityForResult(i,8);					
				}
				
			}
		});
		mBinding.disc3.setOnClickListener(view -> {
			InputMethodManager inputMan = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMan.hideSoftInputFromWindow(mBinding.disc3.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			Intent i = new Intent(getContext(), Calculator.class);
			startActivityForResult(i,8);
		});
		mBinding.disc3.setEnabled(!viewOnly);
		mBinding.disc4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) { 
					updateTotalAmountV3();
				} else {
					InputMethodManager inputMan = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMan.hideSoftInputFromWindow(mBinding.disc4.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent i = new Intent(getContext(), Calculator.class);
					startActivityForResult(i,9);					
				}
				
			}
		});
		mBinding.disc4.setOnClickListener(view -> {
			InputMethodManager inputMan = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMan.hideSoftInputFromWindow(mBinding.disc4.getWindowToken(),InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			Intent i = new Intent(getContext(), Calculator.class);
			startActivityForResult(i,9);
		});
		mBinding.disc4.setEnabled(!viewOnly);
		mBinding.taxRate.setEnabled(!viewOnly);

		// The description is required: CustomTextWatcher gets the error text, and
		// validateRequiredFields blocks saving and focuses the field when the description is
		// empty.
		String descRequiredError = getString(R.string.Description) + " " + getString(R.string.is_required);
		mBinding.desc.addTextChangedListener(new CustomTextWatcher(mBinding.desc, descRequiredError));
		// When the delete key is released, an empty description gets the error mark and that
		// release event is consumed; other keys and actions pass through.
		mBinding.desc.setOnKeyListener((v, keyCode, event) -> {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (keyCode == KeyEvent.KEYCODE_DEL) { 
					if (mBinding.desc.getText().toString().length() == 0) {
						mBinding.desc.setError(MyApplication.setErrorMessage(descRequiredError));
					}
					return true;
				}
			} 
			return false; 
		});
		mBinding.desc.setEnabled(!viewOnly);
		
	}
	
	/**
	 * Focus moves to dummyView first, taking it off the discount fields, whose focus listeners
	 * open the calculator. Totals are then recomputed through runOnUiThread, with the Thread used
	 * only as a Runnable.
	 */
	@Override
	public void onResume() {
		mBinding.dummyView.requestFocus();
		super.onResume();
		Thread t = new Thread() {
            public void run() {
            	updateTotalAmountV3();
            }
        };

    	getActivity().runOnUiThread(t);
	}
	
	/**
	 * Recomputes all totals from SALES_DETAIL_LIST. calculateDiscountAmount runs first because it
	 * reads the discount fields and writes DETAIL_ITEM_DISCOUNT_AMOUNT and disc_amt on each line,
	 * which calculateOrderAmount and the tax step then read. The tax step fills tax_amt and
	 * net_amt on each line and sets the header tax and net totals, and updateAmountsUI shows the
	 * results.
	 */
	protected void updateTotalAmountV3() {
		calculateDiscountAmount();
		calculateOrderAmount();
		boolean isAdaptiveGST = false;
    	
    	// moAdaptiveGST holds an activation date in sdf format. If today, reformatted through sdf
    	// to drop the time, is on or after that date, the running-total tax method is used; a
    	// setting that fails to parse falls back to the per-line method.
    	if(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null){
	    	try{
	    		Date currdate = sdf.parse(sdf.format(new Date()));
	    		Date activeFrom = sdf.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"));
	    		int compSDate = currdate.compareTo(activeFrom);
	    		if(compSDate >= 0)
	    			isAdaptiveGST = true;
	    		
	    	}
	       	 catch(Exception e){
	       		 Log.e(TAG, e.getMessage(), e);
	       		 isAdaptiveGST = false;
	       	 }
    	}
    	
    	if(isAdaptiveGST){
    		updateTotalAmtByAdaptiveCalculation();
    		calculateNettAmount();
    		    		
    		updateAmountsUI();
    		
    	}else{
    		calculateTaxAmount();
        	calculateNettAmount();
        	updateAmountsUI();	
    	}
    		
	}

	/**
	 * The header order amount is the sum of each line's order_amt less its own line discount,
	 * before footer discounts and tax. Example: a line of 100 with a 14.5 line discount and a line
	 * of 50 with none give 135.5. The sum is rounded through saveCurrencyDecimalPlace and parsed
	 * back.
	 */
	private void calculateOrderAmount(){
		dTotalHdrOrderAmt = 0;
		for(Map<String, String> currentItem : MyApplication.SALES_DETAIL_LIST){
			double itemOrderAmt = Double.parseDouble(currentItem.get("order_amt"));
			double discAmt = Double.parseDouble(currentItem.get("DETAIL_ITEM_DISCOUNT_AMOUNT"));
			double currentItemOrderAmt = itemOrderAmt-discAmt;
			dTotalHdrOrderAmt += currentItemOrderAmt;
			
		}
		dTotalHdrOrderAmt =Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dTotalHdrOrderAmt));
	}
	
	/**
	 * For each line, the line's own percentages disc_percent_01 to 04 are applied in cascade, each
	 * on the amount left after the earlier ones, and then the four footer percentages are applied
	 * the same way. Example: an order_amt of 100 with line discounts of 10% and 5% gives 10, then
	 * 4.5, so 14.5; a footer 10% then adds 8.55 on the remaining 85.5, giving a disc_amt of 23.05
	 * with a footer share of 8.55.
	 */
	private void calculateDiscountAmount(){
		getValuesFromUI();
		dTotalHdrDiscAmt = 0;
		for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
			Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
			double itemOrderAmt = Double.parseDouble(item.get("order_amt"));
			double discPerc1 = 0.0;
			double discPerc2 = 0.0;
			double discPerc3 = 0.0;
			double discPerc4 = 0.0;
			double userNumber1 = 0.0;
			double discAmt2Add = 0.0;
			double discAmt2HundPerc = 0.0;

			if(item.get("disc_percent_01") != null && !item.get("disc_percent_01").isEmpty()){
				discPerc1 = Double.parseDouble(item.get("disc_percent_01"));
			}
			if((item.get("disc_percent_02") != null) && (!item.get("disc_percent_02").isEmpty())){
				discPerc2 = Double.parseDouble(item.get("disc_percent_02"));
			}
			if((item.get("disc_percent_03") != null) && (!item.get("disc_percent_03").isEmpty())){
				discPerc3  = Double.parseDouble(item.get("disc_percent_03"));
			}
			if((item.get("disc_percent_04") != null) && (!item.get("disc_percent_04").isEmpty())){
				discPerc4  = Double.parseDouble(item.get("disc_percent_04"));
			}
			// usernumber_01 holds the amount used by the fixed discount case below.
			if((item.get("usernumber_01") != null) && (!item.get("usernumber_01").isEmpty())){
				userNumber1  = Double.parseDouble(item.get("usernumber_01"));
			}
			if (discPerc1>0.0) {
				discAmt2Add = discAmt2Add+ ((itemOrderAmt*discPerc1)/100);
			}
			if (discPerc2>0.0) {
				discAmt2Add = discAmt2Add +(((itemOrderAmt - discAmt2Add)*discPerc2)/100);
			}
			if (discPerc3>0.0) {
				discAmt2Add = discAmt2Add +(((itemOrderAmt - discAmt2Add)*discPerc3)/100);
			}
			if (discPerc4>0.0) {
				discAmt2Add = discAmt2Add + (((itemOrderAmt - discAmt2Add)*discPerc4)/100);
			}
			// The line-only discount is rounded and stored before the footer percentages are
			// added, and calculateOrderAmount subtracts it.
			discAmt2Add = MyApplication.roundToSaveDecimalPlace(discAmt2Add);
			item.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(discAmt2Add));
			
			// With moDiscType "1", a disc_percent_01 of -1 marks a fixed line discount: the amount
			// in usernumber_01 replaces the percentage result, so a usernumber_01 of "7" gives a
			// discount of 7. The percentage steps above skip -1 because they need values above
			// zero.
			if(MyApplication.SYSTEM_SETTINGS.get("moDiscType") != null && 
					"1".equals(MyApplication.SYSTEM_SETTINGS.get("moDiscType")) && 
					discPerc1 == -1){//FIXED DISCL CASE
				discAmt2Add = userNumber1;
				item.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(userNumber1));
				
			}
			
			// Each footer step takes its percentage of what the line still owes after all earlier
			// discounts. temp holds the new cumulative amount, so discAmt2HundPerc adds only this
			// step's share, computed from the old value.
			if (disc1Perc > 0.0) {
				double temp = discAmt2Add+(((itemOrderAmt - discAmt2Add)*disc1Perc)/100);
				discAmt2HundPerc = discAmt2HundPerc + ((itemOrderAmt - discAmt2Add)*disc1Perc)/100;
				discAmt2Add = temp;

			}
			if (disc2Perc>0.0) {
				double temp = discAmt2Add + (((itemOrderAmt - discAmt2Add)*disc2Perc)/100);
				discAmt2HundPerc = discAmt2HundPerc + ((itemOrderAmt - discAmt2Add)*disc2Perc)/100;
				discAmt2Add = temp;
			}
			if (disc3Perc>0.0) {
				double temp = discAmt2Add + (((itemOrderAmt - discAmt2Add)*disc3Perc)/100);
				discAmt2HundPerc = discAmt2HundPerc + ((itemOrderAmt - discAmt2Add)*disc3Perc)/100;
				discAmt2Add = temp;
			}
			if (disc4Perc>0.0) {
				double temp = discAmt2Add + (((itemOrderAmt - discAmt2Add)*disc4Perc)/100);
				discAmt2HundPerc = discAmt2HundPerc + ((itemOrderAmt - discAmt2Add)*disc4Perc)/100;
				discAmt2Add = temp;
			}
			
			// The header discount total counts only the footer shares, because line discounts are
			// already subtracted in dTotalHdrOrderAmt.
			discAmt2Add = MyApplication.roundToSaveDecimalPlace(discAmt2Add);
			discAmt2HundPerc = MyApplication.roundToSaveDecimalPlace(discAmt2HundPerc);
			dTotalHdrDiscAmt = dTotalHdrDiscAmt + discAmt2HundPerc;
			
			// Every line gets the same footer percentages in disc_percent_05 to 08, which is why
			// the loaders read them back from the first line only.
			item.put("disc_percent_05", String.valueOf(disc1Perc));
			item.put("disc_percent_06", String.valueOf(disc2Perc));
			item.put("disc_percent_07", String.valueOf(disc3Perc));
			item.put("disc_percent_08", String.valueOf(disc4Perc));
			item.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(discAmt2HundPerc));

			// disc_amt is the full line discount, the line-level part plus the footer share, and
			// it is what both tax routines subtract from order_amt.
			item.put("disc_amt", String.valueOf(discAmt2Add));
			
		}
		dTotalHdrDiscAmt =MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt);
	}
	
	
	/**
	 * Example of the per-line tax with two-place rounding and three lines whose precise tax is
	 * 0.333 each: the first line gets 0.33; the second gets 0.666 less 0.33, which is 0.336 and
	 * rounds to 0.34; the third gets 0.999 less 0.67, which is 0.329 and rounds to 0.33. The lines
	 * total 1.00, where rounding each line on its own would give 0.99.
	 */
	public static void updateTotalAmtByAdaptiveCalculation(){
		BigDecimal preciseTaxTotal = new BigDecimal("0.00"); //Sum of all previous tax amt precision
		BigDecimal roundedTaxTotal = new BigDecimal("0.00"); //Sum of all actual display previous tax amt 
		dTotalTaxAmt   = 0.00; 
		dTotalHdrNetAmt = 0.00;
		
		for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
			// The rate for local amounts is parsed from SALES_HEADER's currency_rate for each
			// line, so that key must hold a number before this runs.
			BigDecimal curr_rate = new BigDecimal(MyApplication.SALES_HEADER.get("currency_rate"));
			
			Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
			
			BigDecimal itemNetAmt = new BigDecimal(item.get("order_amt"))
					.subtract(new BigDecimal(item.get("disc_amt")));
			BigDecimal add_tax_amt;
			
			String taxInc = item.get("TAX_INCLUSIVE");
			
			// Each line's tax is the precise running total minus what was already rounded,
			// so rounding differences do not accumulate over the lines.
			if(taxInc != null && !taxInc.equals("0")){
				// Inclusive lines: the tax is the fraction rate/(100+rate) of a net amount that
				// already contains it, so 106 at 6% gives 106 × 6/106 = 6 and net_amt stays 106.
				// Any TAX_INCLUSIVE other than null or "0" counts as inclusive, and this path
				// reads the rate under a different key than the exclusive path.
				BigDecimal taxRateDec = new BigDecimal(Double.toString(MyApplication.getTaxRate(item, ItemModel.CONTENT_URI+"/_tax_rate")));
				BigDecimal hundredDec = new BigDecimal("100");
				BigDecimal div = taxRateDec.divide(hundredDec.add(taxRateDec), MathContext.DECIMAL128);
				
				preciseTaxTotal = preciseTaxTotal.add(new BigDecimal(itemNetAmt.multiply(div).doubleValue()));
				BigDecimal t_tax_amt = preciseTaxTotal.subtract(roundedTaxTotal);
				add_tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(t_tax_amt.doubleValue()));
				roundedTaxTotal = roundedTaxTotal.add(add_tax_amt);
				
				item.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(add_tax_amt.doubleValue()));
				item.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(add_tax_amt.multiply(curr_rate).doubleValue()));
				item.put("net_amt", 	  MyApplication.saveCurrencyDecimalPlace(itemNetAmt.doubleValue()));
				item.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(itemNetAmt.multiply(curr_rate).doubleValue()));
			}else{//IF TAX-EXCLUSIVE
				// Exclusive lines: the tax is net × rate/100 and net_amt adds it, so 100 at 6%
				// gives a tax of 6 and a net_amt of 106.
				BigDecimal taxRateDec = new BigDecimal(Double.toString(MyApplication.getTaxRate(item, "TAX_RATE")));
				taxRateDec = taxRateDec.divide(new BigDecimal("100"));
				
				preciseTaxTotal = preciseTaxTotal.add(new BigDecimal(itemNetAmt.multiply(taxRateDec).doubleValue()));
				BigDecimal t_tax_amt = preciseTaxTotal.subtract(roundedTaxTotal);
				add_tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(t_tax_amt.doubleValue()));
				roundedTaxTotal = roundedTaxTotal.add(add_tax_amt);
				
				item.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(add_tax_amt.doubleValue()));
				item.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(add_tax_amt.multiply(curr_rate).doubleValue()));
				item.put("net_amt", 	  MyApplication.saveCurrencyDecimalPlace(itemNetAmt.add(add_tax_amt).doubleValue()));
				item.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(itemNetAmt.add(add_tax_amt).multiply(curr_rate).doubleValue()));
			}
			
			// The totals add the rounded line tax and the stored net_amt strings, so the header
			// matches the line figures.
			dTotalTaxAmt   += add_tax_amt.doubleValue();//This is the displayed original value
			dTotalHdrNetAmt += new BigDecimal(item.get("net_amt")).doubleValue();
		}
		dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);
	}
	
	/**
	 * Per-line tax without carrying rounding differences, used when adaptive tax is off. Here only
	 * a TAX_INCLUSIVE of exactly "1" counts as inclusive, and a missing TAX_RATE means 0%.
	 * Example: a discounted line of 106 at 6% inclusive gives a tax of 106 − 10600/106 = 6 and a
	 * net of 106; an exclusive line of 100 at 6% gives a tax of 6 and a net of 106.
	 */
	private void calculateTaxAmount(){
		
		dTotalTaxAmt = 0;
		dTotalHdrNetAmt = 0;
		for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
			Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
			double tempOrderAmt = Double.parseDouble(item.get("order_amt"));
			double tempDiscAmt = Double.parseDouble(item.get("disc_amt"));
			double orderLessDisc = (tempOrderAmt-tempDiscAmt);
			double itemOrderAmt = MyApplication.roundToSaveDecimalPlace(orderLessDisc);//ROUND TO SAVE DP
			double taxAmt = 0;
			double itemTaxRate = 0;
			double netAmt = 0;
			String itemTaxInclusive = "0";
			if(item.get("TAX_INCLUSIVE") != null)
				itemTaxInclusive = item.get("TAX_INCLUSIVE");
			if(item.get("TAX_RATE") != null)
				itemTaxRate = Double.parseDouble(item.get("TAX_RATE"));
			if("1".equalsIgnoreCase(itemTaxInclusive)){
				taxAmt = itemOrderAmt - ((100*itemOrderAmt)/(100+itemTaxRate));
				netAmt = MyApplication.roundToSaveDecimalPlace(orderLessDisc);//ROUND TO SAVE DP
			}else{
				taxAmt = itemOrderAmt * itemTaxRate/100;
				netAmt = MyApplication.roundToSaveDecimalPlace(orderLessDisc + taxAmt);//ROUND TO SAVE DP
			}
			
			taxAmt = MyApplication.roundToSaveDecimalPlace(taxAmt);//ROUND TO SAVE DP
			
			item.put("tax_amt", String.valueOf(taxAmt));
			item.put("net_amt", String.valueOf(netAmt));
			dTotalTaxAmt += taxAmt;
			dTotalHdrNetAmt += netAmt;

		}
		dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);//ROUND TO SAVE DP
	}

	
	/**
	 * netAmount is shown as the nett amount and saved as net_amt; it includes the tax of exclusive
	 * lines.
	 */
	private void calculateNettAmount(){
		this.netAmount = MyApplication.roundToSaveDecimalPlace(dTotalHdrNetAmt);
	}
	
	/**
	 * Applies the results of the pickers and calculators. Results other than RESULT_OK change
	 * nothing, and request code 3 from the delivery detail button has no case here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SET_CURRENCY:
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
					String currencyId = bundle.getString("id");
					setSelectedCurrency(currencyId);
					// Changing the currency refreshes the code and rate fields without recomputing
					// totals.
					mBinding.currencyCode.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
					mBinding.currencyRate.setText(selectedCurrency.get("rate"));
				}
				break;
			case SET_TERM:
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
					String termId = bundle.getString("id");
					setSelectedTerm(termId);
					// The due date is recomputed at once, since it depends on the new term's
					// period.
					setDueDate();
					mBinding.billTerm.setText(selectedTerm.get("code"));
				}
				break;
				
			case 4:

				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
					String taxGroupId = bundle.getString("id");
					setSelectedTaxGroup(taxGroupId);
					if (MyApplication.TAX_GROUP != null) {
						mBinding.taxGroup.setText(MyApplication.TAX_GROUP.get("code"));
						mBinding.taxRate.setText(MyApplication.TAX_GROUP.get("rate"));

						if ("1".equalsIgnoreCase(MyApplication.TAX_GROUP.get("inclusive"))) {
							mBinding.taxInclusive.setText(R.string.Yes);
						} else {
							mBinding.taxInclusive.setText(R.string.No);
						}
					} else {
						// With no tax group, TAX_DETAILS is also cleared, so setSalesHeader writes
						// no tax IDs.
						MyApplication.TAX_DETAILS = null;
						mBinding.taxGroup.setText(R.string.none);
						mBinding.taxRate.setText("0");
						mBinding.taxInclusive.setText("");
					}
					updateTotalAmountV3();
				}
				break;
			case 5:
				
				if (resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
					String branchId = bundle.getString("BranchID");
					setSelectedBranch(branchId);
					// Area and branch fields are refreshed from DELIVERY_DETAILS; a reset to the
					// customer default has no name key, so the branch field is left empty.
					areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
					String branchName = MyApplication.DELIVERY_DETAILS.get("name");
					mBinding.area.setText(areaCode);
					mBinding.branch.setText(branchName);
				}
				break;
			case 6:

				if (resultCode == Activity.RESULT_OK){
					// Cases 6 to 9 write the calculator result into disc1 to disc4 and recompute,
					// because getValuesFromUI reads the totals' percentages from those fields.
					String fromcalculator = data.getStringExtra("CALCULATOR");
					mBinding.disc1.setText(fromcalculator);
					updateTotalAmountV3();
				}
				break;
			case 7:

				if (resultCode == Activity.RESULT_OK){
					String fromcalculator = data.getStringExtra("CALCULATOR");
					mBinding.disc2.setText(fromcalculator);
					updateTotalAmountV3();
				}
				break;
			case 8:

				if (resultCode == Activity.RESULT_OK){
					String fromcalculator = data.getStringExtra("CALCULATOR");
					mBinding.disc3.setText(fromcalculator);
					updateTotalAmountV3();
				}
				break;
			case 9:

				if (resultCode == Activity.RESULT_OK){
					String fromcalculator = data.getStringExtra("CALCULATOR");
					mBinding.disc4.setText(fromcalculator);
					updateTotalAmountV3();
				}
				break;
			
			default:
				break;
		}
		
		
	}
	
	/**
	 * Shows the loaded or default values; selectedCustomer, selectedCurrency, selectedTerm and
	 * DELIVERY_DETAILS must already be set, as both loaders ensure before calling it.
	 */
	protected void updateUI() {
		mBinding.salesOrderCode.setText(doc_code);
		setText(mBinding.custCode, selectedCustomer.get("code"));
		setText(mBinding.custName, selectedCustomer.get("company_name"));
		setText(mBinding.custName01, selectedCustomer.get("company_name_01"));
		
		mBinding.currencyCode.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
		mBinding.currencyRate.setText(selectedCurrency.get("rate"));
		
		if (MyApplication.TAX_GROUP != null) {
			mBinding.taxGroup.setText(MyApplication.TAX_GROUP.get("code"));
			mBinding.taxRate.setText(MyApplication.TAX_GROUP.get("rate"));

			if ("1".equalsIgnoreCase(MyApplication.TAX_GROUP.get("inclusive"))) {
				mBinding.taxInclusive.setText(R.string.Yes);
			} else {
				mBinding.taxInclusive.setText(R.string.No);
			}
		} else {
			mBinding.taxGroup.setText("None");
			mBinding.taxRate.setText("0");
			mBinding.taxInclusive.setText("");
		}
		
		mBinding.billTerm.setText(selectedTerm.get("code"));
		mBinding.disc1.setText(String.valueOf(disc1Perc));
		mBinding.disc2.setText(String.valueOf(disc2Perc));
		mBinding.disc3.setText(String.valueOf(disc3Perc));
		mBinding.disc4.setText(String.valueOf(disc4Perc));
		mBinding.refCode.setText(refCode);
		mBinding.desc.setText(desc);
		
		areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
		mBinding.area.setText(areaCode);
		String branchName = MyApplication.DELIVERY_DETAILS.get("name");
		mBinding.branch.setText(branchName);
		mBinding.remark1.setText(remark1);
		mBinding.remark2.setText(remark2);
		// An empty document code, as setDocumentNo leaves it when no number is available, shows a
		// sync message that cannot be cancelled and whose OK button closes the screen.
		if(doc_code.isEmpty()){
			SimpleDialog.error(getContext()).setMessage(R.string.Please_Sync)
					.setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> finish()).show();
		}

		mBinding.spinnerStatus.setSelection(getIndex(mBinding.spinnerStatus, callCardStatus));
		mBinding.statusRow.setVisibility(viewOnly? View.GONE : View.VISIBLE);
	}
	
	
	/**
	 * Returns the position whose text matches while ignoring case, the last such position if
	 * several match, or 0 when none does; for example, Proposed in the list Confirmed, Proposed
	 * gives 1.
	 */
	protected int getIndex(Spinner spinner, String myString) {
         int index = 0;

         for (int i = 0;i < spinner.getCount();i++) {
             if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                 index = i;
             }
         }
         return index;

	}
	
	/**
	 * Reads the four discount fields and the tax rate field, treating blank text as 0; non-numeric
	 * text throws NumberFormatException. The discounts are published to
	 * MyApplication.HDR_DISCOUNT_1 to 4 and to header_discount.
	 */
	protected void getValuesFromUI() {
		if ((mBinding.disc1.getText().toString().trim()).isEmpty()) {
			disc1Perc = 0.00;
		} else {
			disc1Perc = Double.parseDouble(mBinding.disc1.getText().toString().trim());
		}
		if ((mBinding.disc2.getText().toString().trim()).isEmpty()) {
			disc2Perc = 0.00;
		} else {
			disc2Perc = Double.parseDouble(mBinding.disc2.getText().toString().trim());
		}
		if ((mBinding.disc3.getText().toString().trim()).isEmpty()) {
			disc3Perc = 0.00;
		} else {
			disc3Perc = Double.parseDouble(mBinding.disc3.getText().toString().trim());
		}
		if ((mBinding.disc4.getText().toString().trim()).isEmpty()) {
			disc4Perc = 0.00;
		} else {
			disc4Perc = Double.parseDouble(mBinding.disc4.getText().toString().trim());
		}
			
		header_discount.put("disc_percent_01", String.valueOf(disc1Perc));
		header_discount.put("disc_percent_02", String.valueOf(disc2Perc));
		header_discount.put("disc_percent_03", String.valueOf(disc3Perc));
		header_discount.put("disc_percent_04", String.valueOf(disc4Perc));
		
		MyApplication.HDR_DISCOUNT_1 = disc1Perc;
		MyApplication.HDR_DISCOUNT_2 = disc2Perc;
		MyApplication.HDR_DISCOUNT_3 = disc3Perc;
		MyApplication.HDR_DISCOUNT_4 = disc4Perc;
		
		if((mBinding.taxRate.getText().toString().trim()).isEmpty()){
			taxPerc = 0.00;
		}else{
			taxPerc = Double.parseDouble(mBinding.taxRate.getText().toString().trim());	
		}
		
	}

	protected void updateAmountsUI() {
		mBinding.totalAmt.setText(MyApplication.convertPriceFormat(dTotalHdrOrderAmt));
		mBinding.discAmt.setText(MyApplication.convertPriceFormat(dTotalHdrDiscAmt));
		mBinding.nettAmt.setText(MyApplication.convertPriceFormat(netAmount));
		mBinding.taxAmt.setText(MyApplication.convertPriceFormat(dTotalTaxAmt));
	}
	
	/**
	 * Copies the form, the totals and the delivery details into MyApplication.SALES_HEADER for the
	 * insert or update calls. It returns false only for a new order with no code in the field or
	 * no RUNNING_NO in the header.
	 */
	protected boolean setSalesHeader() {
		MyApplication.SALES_HEADER.put("salesman_id", MyApplication.USER_ID);
		MyApplication.SALES_HEADER.put("division_id", MyApplication.SELECTED_DIVISION);
		MyApplication.SALES_HEADER.put("company_id", MyApplication.SELECTED_COMPANY);
		String code = mBinding.salesOrderCode.getText().toString();
		String runningNo = MyApplication.SALES_HEADER.get("RUNNING_NO");
		if ((status == Status.Add)&&(code.isEmpty()||code.equalsIgnoreCase("")||runningNo==null||runningNo.equalsIgnoreCase("")||runningNo.isEmpty())) {
			// No document number available: schedule an app restart a second from now
			Intent mStartActivity = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
			
			PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), 0, mStartActivity,PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			// FLAG_CANCEL_CURRENT replaces any pending relaunch intent with this one before the
			// alarm is set.
			mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, mPendingIntent);
			return false;
		} else {
			// The same code is stored under both doc_code and do_code, so SO and DO saves each
			// find it under their own key.
			MyApplication.SALES_HEADER.put("doc_code", code);
			MyApplication.SALES_HEADER.put("do_code", code);
			MyApplication.SALES_HEADER.put("sales_type", "d"); 
			
			MyApplication.SALES_HEADER.put("customer_id", mCustId);
			MyApplication.SALES_HEADER.put("term_id", selectedTerm.get("id"));
			MyApplication.SALES_HEADER.put("term_code", selectedTerm.get("code"));
			MyApplication.SALES_HEADER.put("term_day", selectedTerm.get("period"));
			MyApplication.SALES_HEADER.put("branch_id", MyApplication.DELIVERY_DETAILS.get("BranchID"));
			MyApplication.SALES_HEADER.put("branch_code", MyApplication.DELIVERY_DETAILS.get("BranchCode"));
			
			MyApplication.SALES_HEADER.put("del_address_01", MyApplication.DELIVERY_DETAILS.get("del_address_01"));
			MyApplication.SALES_HEADER.put("del_address_02", MyApplication.DELIVERY_DETAILS.get("del_address_02"));
			MyApplication.SALES_HEADER.put("del_address_03", MyApplication.DELIVERY_DETAILS.get("del_address_03"));
			MyApplication.SALES_HEADER.put("del_address_04", MyApplication.DELIVERY_DETAILS.get("del_address_04"));
			MyApplication.SALES_HEADER.put("del_postcode", MyApplication.DELIVERY_DETAILS.get("del_postcode"));
			MyApplication.SALES_HEADER.put("del_attention", MyApplication.DELIVERY_DETAILS.get("del_attention"));
			MyApplication.SALES_HEADER.put("del_phone_01", MyApplication.DELIVERY_DETAILS.get("del_phone_01"));
			MyApplication.SALES_HEADER.put("del_phone_02", MyApplication.DELIVERY_DETAILS.get("del_phone_02"));
			MyApplication.SALES_HEADER.put("del_fax_01", MyApplication.DELIVERY_DETAILS.get("del_fax_01"));
			MyApplication.SALES_HEADER.put("del_fax_02", MyApplication.DELIVERY_DETAILS.get("del_fax_02"));
			MyApplication.SALES_HEADER.put("area_id", MyApplication.DELIVERY_DETAILS.get("AreaID"));
			MyApplication.SALES_HEADER.put("area_code", MyApplication.DELIVERY_DETAILS.get("AreaCode"));
			
			
			MyApplication.SALES_HEADER.put("currency_id", selectedCurrency.get("id"));
			MyApplication.SALES_HEADER.put("currency_rate", selectedCurrency.get("rate"));

			// A new order is dated today at save time, while an edited one keeps its loaded sales
			// date; both write dueDate as setDueDate set it.
			if (status == Status.Add) {
				Calendar now = Calendar.getInstance();
				now.get(Calendar.YEAR);
				now.get(Calendar.MONTH);
				now.get(Calendar.DAY_OF_MONTH);
				
				MyApplication.SALES_HEADER.put("doc_date", sdf.format(Long.valueOf(now.getTime().getTime())));
				MyApplication.SALES_HEADER.put("due_date", sdf.format(Long.valueOf(dueDate.getTime().getTime())));
			} else {
				try {
					Date dateFormat = sdf.parse(salesDate);
					MyApplication.SALES_HEADER.put("doc_date", sdf.format(Long.valueOf(dateFormat.getTime())));
					MyApplication.SALES_HEADER.put("due_date", sdf.format(Long.valueOf(dueDate.getTime().getTime())));
				} catch (ParseException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			MyApplication.SALES_HEADER.put("order_amt", String.valueOf(dTotalHdrOrderAmt));
			MyApplication.SALES_HEADER.put("net_amt", String.valueOf(netAmount));
			MyApplication.SALES_HEADER.put("disc_amt", String.valueOf(dTotalHdrDiscAmt));
			MyApplication.SALES_HEADER.put("tax_amt", String.valueOf(dTotalTaxAmt));
			
			// Local amounts use the currencyRate field; for example, 135.5 at a rate of 4.2 gives
			// 569.1 before rounding.
			double order_local_amt = dTotalHdrOrderAmt * currencyRate;
			order_local_amt = MyApplication.roundToSaveDecimalPlace(order_local_amt);//ROUND TO SAVE DP
			double net_local_amt = netAmount * currencyRate;
			net_local_amt = MyApplication.roundToSaveDecimalPlace(net_local_amt);//ROUND TO SAVE DP
			double disc_local_amt = dTotalHdrDiscAmt * currencyRate;
			disc_local_amt = MyApplication.roundToSaveDecimalPlace(disc_local_amt);//ROUND TO SAVE DP
			double tax_local_amt = dTotalTaxAmt * currencyRate;
			tax_local_amt = MyApplication.roundToSaveDecimalPlace(tax_local_amt);//ROUND TO SAVE DP
			
			MyApplication.SALES_HEADER.put("order_local_amt", String.valueOf(order_local_amt));
			MyApplication.SALES_HEADER.put("net_local_amt", String.valueOf(net_local_amt));
			MyApplication.SALES_HEADER.put("disc_local_amt", String.valueOf(disc_local_amt));
			MyApplication.SALES_HEADER.put("tax_local_amt", String.valueOf(tax_local_amt));
			
			MyApplication.SALES_HEADER.put("disc_percent_01", String.valueOf(disc1Perc));
			MyApplication.SALES_HEADER.put("disc_percent_02", String.valueOf(disc2Perc));
			MyApplication.SALES_HEADER.put("disc_percent_03", String.valueOf(disc3Perc));
			MyApplication.SALES_HEADER.put("disc_percent_04", String.valueOf(disc4Perc));

			// The tax keys are removed first, so a group with fewer details, or no group, leaves
			// no tax IDs from an earlier save.
			MyApplication.SALES_HEADER.remove("tax_group_id");
			MyApplication.SALES_HEADER.remove("tax_id_01");
			MyApplication.SALES_HEADER.remove("tax_id_02");
			MyApplication.SALES_HEADER.remove("tax_id_03");
			MyApplication.SALES_HEADER.remove("tax_id_04");
			MyApplication.SALES_HEADER.remove("tax_percent_01");
			MyApplication.SALES_HEADER.remove("tax_percent_02");
			MyApplication.SALES_HEADER.remove("tax_percent_03");
			MyApplication.SALES_HEADER.remove("tax_percent_04");
			
			if (MyApplication.TAX_GROUP != null) {
				MyApplication.SALES_HEADER.put("tax_group_id", MyApplication.TAX_GROUP.get("id"));
			}
			if (MyApplication.TAX_DETAILS != null) {
				for (int i = 0; i < MyApplication.TAX_DETAILS.size(); i++) {
					Map<String, String> taxDetails = MyApplication.TAX_DETAILS.get(i);
					
					// Sequences 1 to 4 map to the _01 to _04 slots, and other sequences are
					// ignored.
					switch (Integer.parseInt(taxDetails.get("sequence"))) {
					case 1:
						MyApplication.SALES_HEADER.put(
								"tax_id_01", taxDetails.get("id"));
						MyApplication.SALES_HEADER.put(
								"tax_percent_01", taxDetails.get("rate"));
						break;
					case 2:
						MyApplication.SALES_HEADER.put(
								"tax_id_02", taxDetails.get("id"));
						MyApplication.SALES_HEADER.put(
								"tax_percent_02", taxDetails.get("rate"));
						break;
					case 3:
						MyApplication.SALES_HEADER.put(
								"tax_id_03", taxDetails.get("id"));
						MyApplication.SALES_HEADER.put(
								"tax_percent_03", taxDetails.get("rate"));
						break;
					case 4:
						MyApplication.SALES_HEADER.put(
								"tax_id_04", taxDetails.get("id"));
						MyApplication.SALES_HEADER.put(
								"tax_percent_04", taxDetails.get("rate"));
						break;
					}
					
				}
			}
			
			MyApplication.SALES_HEADER.put("ref_code", mBinding.refCode.getText().toString());
			MyApplication.SALES_HEADER.put("description", mBinding.desc.getText().toString());
			MyApplication.SALES_HEADER.put("remark_01", mBinding.remark1.getText().toString());
			MyApplication.SALES_HEADER.put("remark_02", mBinding.remark2.getText().toString());
			// valueOf works because the spinner items are the enum constants themselves, whose
			// text is their name.
			String statusValue = (CallCardStatus.valueOf(mBinding.spinnerStatus.getSelectedItem().toString()) == CallCardStatus.Proposed ? "5" : "0");
			MyApplication.SALES_HEADER.put("status", statusValue);
		}
		return true;
	}
	
	/**
	 * Rebuilds the delivery date on today's Calendar, shows it with displaysdf, and publishes its
	 * sdf form as HEADER_DEL_DATE.
	 */
	protected void updateDeliveryDate() {
		Calendar temp = Calendar.getInstance();
		temp.set(Calendar.YEAR, mYear);
		temp.set(Calendar.MONTH, mMonth);
		temp.set(Calendar.DAY_OF_MONTH, mDay);
		mBinding.delvDateBtn.setText(displaysdf.format(temp.getTime().getTime()));
		MyApplication.HEADER_DEL_DATE = sdf.format(temp.getTime().getTime());
	}
	
	/**
	 * Writes the same del_date to every line; loadSalesHeaderInfo later reads it back from the
	 * first line.
	 */
	protected void updateSalesDetailDelDate() {
		Calendar temp = Calendar.getInstance();
		temp.set(Calendar.YEAR, mYear);
		temp.set(Calendar.MONTH, mMonth);
		temp.set(Calendar.DAY_OF_MONTH, mDay);
		
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> temp_item = MyApplication.SALES_DETAIL_LIST.get(i);
			
			temp_item.put("del_date", sdf.format(Long.valueOf(temp.getTime().getTime())));
		}
	}
	
	/**
	 * Only the description is checked here; an empty one takes focus and stops the save or the
	 * onPause copy.
	 */
	protected boolean validateRequiredFields() {
		
		if (mBinding.desc.getText().toString().length() == 0) {
			mBinding.desc.requestFocus();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Takes the footer discount defaults from the customer's price group for the selected
	 * division. With moMaxDisByPriceGroup set to "1", each field accepts values from 0 up to its
	 * default, so a price group disc_percent_01 of 15 limits disc1 to 0–15. A customer without a
	 * price group gets all four fields disabled under that setting.
	 */
	protected void loadPriceGroupDisc() {
		Map<String, String> priceGroup = this.db.loadPriceGroupByCustId(getContext(), MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
		String price_group_id = "0";
		if (priceGroup != null) {
			price_group_id = priceGroup.get("price_group_id");
		}
		// A missing price group row is treated like price group "0".
		if (!"0".equalsIgnoreCase(price_group_id)) {
			Map<String, String> pgDisc = this.db.loadPriceGroupDiscById(getContext(), price_group_id);
			disc1Perc = Double.parseDouble(pgDisc.get("disc_percent_01"));
			disc2Perc = Double.parseDouble(pgDisc.get("disc_percent_02"));
			disc3Perc = Double.parseDouble(pgDisc.get("disc_percent_03"));
			disc4Perc = Double.parseDouble(pgDisc.get("disc_percent_04"));
			
			if (MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null
					&& "1".equals(MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup"))) {
				mBinding.disc1.setFilters(new InputFilter[]{
						new InputFilterMinMax(Double.valueOf(0),
								Double.valueOf(disc1Perc))});
				mBinding.disc2.setFilters(new InputFilter[]{
						new InputFilterMinMax(Double.valueOf(0),
								Double.valueOf(disc2Perc))});
				mBinding.disc3.setFilters(new InputFilter[]{
						new InputFilterMinMax(Double.valueOf(0),
								Double.valueOf(disc3Perc))});
				mBinding.disc4.setFilters(new InputFilter[]{
						new InputFilterMinMax(Double.valueOf(0),
								Double.valueOf(disc4Perc))});
			}
		} else {
			if (MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null
					&& "1".equals(MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup"))) {
				mBinding.disc1.setEnabled(false);
				mBinding.disc2.setEnabled(false);
				mBinding.disc3.setEnabled(false);
				mBinding.disc4.setEnabled(false);
			}
		}
	}

	/**
	 * A moShowFooterDisc of 0 hides the discount input and amount rows. The default of 1 shows the
	 * input row, hides the amount row, and shows only the first moMaxDiscLvl discount fields, so 2
	 * shows disc1 and disc2 and hides disc3 and disc4. Other values leave both rows as laid out,
	 * and the cancel button is hidden when the stored setting returns 1.
	 */
	protected void showFooterDisc() {
		int showDisc = 1;
		if (MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null) {
			showDisc = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc"));
		}

		if (showDisc == 0) {
			mBinding.discRow.setVisibility(View.GONE);
			mBinding.discRowAmt.setVisibility(View.GONE);
		} else if (showDisc == 1) {
			mBinding.discRow.setVisibility(View.VISIBLE);
			mBinding.discRowAmt.setVisibility(View.GONE);

			int discLevel = MyApplication.MAX_DISC_LEVEL;
			if (MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null) {
				discLevel = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
			}
			EditText[] disc = {mBinding.disc1, mBinding.disc2, mBinding.disc3, mBinding.disc4};
			for (int ctr = 1; ctr <= MyApplication.MAX_DISC_LEVEL; ctr++) {
				if (disc[ctr - 1] != null) {
					if (ctr <= discLevel) {
						disc[ctr - 1].setVisibility(View.VISIBLE);
					} else {
						disc[ctr - 1].setVisibility(View.GONE);
					}
				}
			}

		}

		int hideCancel = this.db.loadHideCancelButtonSetting(getContext());
		mBinding.btnCancel.setVisibility((hideCancel == 1 ? View.GONE : View.VISIBLE));
	}

	/**
	 * Lists the CallCardStatus constants with Confirmed first and selects it; updateUI later moves
	 * the selection to callCardStatus.
	 */
	private void populateStatusSpinner() {
		ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, CallCardStatus.values());
		arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		mBinding.spinnerStatus.setAdapter(arrayAdapter);
		mBinding.spinnerStatus.setSelection(0);
		mBinding.spinnerStatus.setEnabled(!viewOnly);
	}

	/**
	 * The binding is created here, before onActivityCreated and every other method that uses
	 * mBinding.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = SalesOrderHeaderViewBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}
}
