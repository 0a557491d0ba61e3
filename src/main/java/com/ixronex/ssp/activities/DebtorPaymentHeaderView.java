/*
 * Collects and saves the header of a debtor collection: customer, currency and rate, amount,
 * balance, payment type, cheque details and reference numbers, with SspDb doing the reads and
 * writes. onCreate wires every listener first, then enters Update mode when the extras carry a
 * payment header id, or Add mode when they carry only a customer id, and loads data on a worker
 * thread that passes view work to runOnUiThread. The balance is the entered amount plus, for each
 * row of MyApplication.PAYMENT_LIST, its sign times its knock-off amount; updateAmount recomputes
 * it on focus loss, on resume and before saving. Saving runs updateAmount, validateRequiredFields
 * and setPaymentHeader in that order, then inserts or updates. State is shared through this
 * activity's fields and MyApplication statics, such as the selected customer id and the currency
 * rate that setPaymentHeader uses for local amounts.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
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
 * Activity on BaseActivityView; it overrides validateRequiredFields, and it keeps the cheque date
 * in the protected mYear, mMonth and mDay fields for its date picker.
 */
public class DebtorPaymentHeaderView extends BaseActivityView{
	/**
	 * Stays Add unless onCreate finds a header id. It decides insert or update on save, whether
	 * the code's uniqueness is checked, and whether the read-only reprint layout is used.
	 */
	private Status status = Status.Add;
	
	/**
	 * Customer of the collection, taken from the extras in Add mode or from the loaded header in
	 * Update mode; saved as customer_id.
	 */
	private String mCustId = "";
	/**
	 * Id of the header being edited; set only on the load path for an existing payment.
	 */
	private String mPaymentID = "";
	/**
	 * Subset of the customer row (id, code, company name, term and currency ids). Each
	 * setSelectedCustomer call recreates it, and it stays empty when the lookup returns null.
	 */
	private HashMap<String, String> selectedCustomer;
	/**
	 * Id, code, description, symbol and rate of the chosen currency, all as strings. The rate is
	 * "0.0" when no rate row exists.
	 */
	private HashMap<String,String> selectedCurrency;
	/**
	 * Column-to-value map that holds the loaded header in Update mode and is filled again by
	 * setPaymentHeader before saving. In Update mode the same map is reused, so keys
	 * setPaymentHeader never writes, such as id, keep their loaded values.
	 */
	private HashMap<String,String> paymentHeader;
	
	private EditText payment_amt;
	/**
	 * Numeric copy of the payment amount text; a blank field counts as zero.
	 */
	private double paymentAmt;
	private EditText bank_charge_amt;
	/**
	 * Bank charge as a number. Only its field's focus loss and setPaymentHeader update it.
	 */
	private double bankChargeAmt;
	
	/**
	 * Running-number id and remark returned by getDocumentNoV2 and passed to insertPayment
	 * unchanged. They stay empty strings when no number is reserved.
	 */
	private String running_num_id = "";
	private String running_num_remark = "";
	
	/**
	 * Collection code shown in the payment_code field by updateUI.
	 */
	private String doc_code;
	private String currID;
	private String description;
	private String chequeNo;
	/**
	 * Cheque date in the save format. An empty value means not yet known, and updateUI then
	 * replaces it with today.
	 */
	private String chequeDate ="";
	private String paymentDate;
	/**
	 * Document date in the save format: today for a new payment, or userdate_01 (else the cheque
	 * date) for an edit. It is saved as userdate_01, used as doc_date for cash, and passed to
	 * getDocumentNoV2.
	 */
	private String createdDate;
	private String remark;
	private String inv_ref;
	private String cn_ref;
	/**
	 * Current spinner label, "Cheque" or "Cash". toggleChequeUI and setPaymentHeader compare it
	 * without regard to case.
	 */
	private String type = "";
	
	/**
	 * Running number from getDocumentNoV2; it stays 0 when no number is reserved.
	 */
	private int running_num = 0;
	
	/**
	 * Running total that updateAmount rebuilds from zero on each call, so repeated calls never
	 * double count.
	 */
	private double totalDtlPaid = 0;
	/**
	 * Header balance saved as balance_amt. A negative value stops the save with a warning dialog.
	 */
	private double hdrBalance = 0;
	
	/**
	 * Builds the screen, wires listeners, then starts the load that matches the extras. Both loads
	 * end on the UI thread, so the checks that follow run before any data arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.debtor_payment_header_view);
		// Keeps the soft keyboard hidden, because the amount fields are filled through the
		// Calculator activity rather than typed.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		
		// Default description for a new collection. An edit replaces it with the stored
		// description.
		description = this.getString(R.string.mobile_collection);
		// Runs before any load starts, because the load code selects a spinner item and writes
		// fields that this call sets up, including the spinner adapter.
		this.hookUIListeners();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The extras are keyed by each model's content URI string, so the caller must use the
			// same keys.
			final String paymentHdrID = extras.getString(DebtorPaymentHdrModel.CONTENT_URI.toString());
			final String customerID = extras.getString(CustomerModel.CONTENT_URI.toString());
		
			// A header id takes precedence, so a caller that passes both ids gets Update mode.
			if (paymentHdrID != null) {
				status = Status.Update;		
				new Thread() {
					public void run() {
						loadPaymentHeaderInfo(paymentHdrID);
					}
				}.start();
			}
			else if(customerID != null){
				status = Status.Add;
				new Thread() {
					public void run() {
						// Assigned on the worker thread before loadCustomerDefault posts the
						// lookups that read the id.
						mCustId = customerID;
						loadCustomerDefault(mCustId);
						// The default cheque date is one day after today. It is set on the UI
						// thread after the customer defaults, whose updateUI shows today.
						runOnUiThread(new Runnable() {
							public void run() {
								Calendar c = Calendar.getInstance();
								c.add(Calendar.DATE, 1);
								mYear = c.get(Calendar.YEAR);
								mMonth = c.get(Calendar.MONTH);
								mDay = c.get(Calendar.DAY_OF_MONTH);
								updateChequeDate();
							}
						});
					}
				}.start();
			}
			
		}
		// status was set synchronously above, so this check already sees Update while the header
		// is still loading. When collection printing is on, an existing collection becomes
		// read-only, with reprint shown in place of save.
		if(MyApplication.SYSTEM_SETTINGS.get("moPrintCollection") != null && MyApplication.SYSTEM_SETTINGS.get("moPrintCollection").equals("1") && status == Status.Update)
		{
			Button reprintBtn = (Button)findViewById(R.id.btnHeaderReprint);
			if(reprintBtn != null)
			{
				reprintBtn.setVisibility(View.VISIBLE);
			}
			
			Button saveBtn = (Button)findViewById(R.id.btnSave);
			if(saveBtn != null)
			{
				saveBtn.setVisibility(View.GONE);
			}
			
			disableUI();
		}
		
		// The bank charge row is hidden whatever the payment type or mode.
		TableRow bankChargeRow = (TableRow)findViewById(R.id.bank_charge_row);
		if(bankChargeRow != null)
		{
			bankChargeRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Disables the input fields, the spinner and the currency and cheque-date buttons. The
	 * reference fields also lose their click listeners, because in list mode a click would still
	 * open the bill list. Null checks let it run on layouts that lack any of these views.
	 */
	private void disableUI(){
		EditText paymentCodeTxt = (EditText) findViewById(R.id.payment_code);
		if (paymentCodeTxt != null) {
			paymentCodeTxt.setEnabled(false);
		}

		Spinner paymentTypeSpinner = (Spinner) findViewById(R.id.spinnerPaymentType);
		if (paymentTypeSpinner != null) {
			paymentTypeSpinner.setEnabled(false);
		}

		Button btnChequeDate =  (Button)findViewById(R.id.btn_cheque_date);
		if(btnChequeDate != null){
			btnChequeDate.setEnabled(false);
		}

		EditText chequeNoTxt = (EditText) findViewById(R.id.cheque_no);
		if (chequeNoTxt != null) {
			chequeNoTxt.setEnabled(false);
		}

		EditText descriptionTxt = (EditText) findViewById(R.id.description);
		if (descriptionTxt != null) {
			descriptionTxt.setEnabled(false);
		}
		
		EditText currencyCodeTxt = (EditText) findViewById(R.id.currency_code);
		if (currencyCodeTxt != null) {
			currencyCodeTxt.setEnabled(false);
		}

		Button currencyBtn = (Button) findViewById(R.id.currency_btn);
		if (currencyBtn != null) {
			currencyBtn.setEnabled(false);
		}
		
		EditText paymentAmtTxt = (EditText) findViewById(R.id.payment_amt);
		if (paymentAmtTxt != null) {
			paymentAmtTxt.setEnabled(false);
		}
		
		EditText bankChargeTxt = (EditText) findViewById(R.id.bank_charge_amt);
		if (bankChargeTxt != null) {
			bankChargeTxt.setEnabled(false);
		}

		EditText remarkTxt = (EditText) findViewById(R.id.Remark);
		if (remarkTxt != null) {
			remarkTxt.setEnabled(false);
		}

		EditText invRefTxt = (EditText) findViewById(R.id.invoice_ref);
		if (invRefTxt != null) {
			invRefTxt.setEnabled(false);
			invRefTxt.setOnClickListener(null);
		}

		EditText cnRefTxt = (EditText) findViewById(R.id.CN_Ref);
		if (cnRefTxt != null) {
			cnRefTxt.setEnabled(false);
			cnRefTxt.setOnClickListener(null);
		}
	}
	
	/**
	 * Called from the worker thread in onCreate; it records the id and then runs the full header
	 * load.
	 */
	private void loadPaymentHeaderInfo(String paymentHdrID) {
		mPaymentID = paymentHdrID;
		loadPaymentHeader(paymentHdrID);
	}
	
	/**
	 * Fills a new collection's defaults. All of its work is posted to the UI thread, including the
	 * database lookups, and the order matters: date, then optional document number, then customer,
	 * then that customer's currency, then the views.
	 */
	private void loadCustomerDefault(final String customerId){
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		this.runOnUiThread(new Thread(){
			public void run(){
				// Must come first: it sets createdDate to today, and setDocumentNo passes that
				// date to getDocumentNoV2.
				setPaymentDate(true, null);
				// Either auto numbering or collection printing makes the app generate the code and
				// lock the field, so the reserved number is not edited.
				if ((MyApplication.SYSTEM_SETTINGS.get("moAutoCollectionNo") != null && MyApplication.SYSTEM_SETTINGS.get("moAutoCollectionNo").equals("1"))
						|| (MyApplication.SYSTEM_SETTINGS.get("moPrintCollection") != null && MyApplication.SYSTEM_SETTINGS.get("moPrintCollection").equals("1"))) {
					setDocumentNo();
					
					EditText paymentCodeTxt = (EditText) findViewById(R.id.payment_code);
					paymentCodeTxt.setEnabled(false);
				}
				setSelectedCustomer(customerId);
				// A new collection starts in the customer's own currency, which also sets the
				// global rate.
				setSelectedCurrency(selectedCustomer.get("currency_id"));
				
				updateUI();
				MyApplication.closeProgressBar(DebtorPaymentHeaderView.this, findViewById(R.id.loading));
			}
		});
	}
	
	/**
	 * Reads the stored header and its details on the calling worker thread, then posts the view
	 * updates. If no header is found it returns early and the form keeps its empty defaults.
	 */
	private void loadPaymentHeader(final String payment_id) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));

		
		SspDb db = new SspDb(this);
		paymentHeader = db.loadPaymentHeaderById(this, payment_id);

		if (paymentHeader == null)
			return;

		// The global customer id is what the reference list intents send, so it must match the
		// loaded header.
		MyApplication.SELECTED_CUSTOMER_ID = mCustId = paymentHeader.get("customer_id");
		doc_code = paymentHeader.get("doc_code");
		currID = paymentHeader.get("currency_id");
		description = paymentHeader.get("description");
		chequeNo = paymentHeader.get("cheque_no");
		
		try {
			SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			// A missing or empty cheque date falls back to today in the save format.
			if(paymentHeader.get("cheque_date") != null && !paymentHeader.get("cheque_date").equals("")){
				chequeDate = paymentHeader.get("cheque_date");
			}else{
				chequeDate = saveDateFormat.format(new Date());
			}
			
			// The payment date starts as the cheque date, and userdate_01 replaces it below when
			// present.
			paymentDate= chequeDate;
			
			if(paymentHeader.get("userdate_01") != null && !paymentHeader.get("userdate_01").isEmpty()){
				createdDate= paymentHeader.get("userdate_01");
			}else{
				createdDate= paymentDate;
			}
		} 
		catch (Exception pe) {
			pe.printStackTrace();
		}
		
		paymentHeader.get("currency_rate");
		remark = paymentHeader.get("remark");
		inv_ref =  paymentHeader.get("user_field_01");
		cn_ref =paymentHeader.get("user_field_02");

		// Loaded before the amounts so that PAYMENT_LIST holds this header's rows when
		// updateAmount runs on the UI thread.
		loadPaymentDetail(payment_id);

		// These three columns must parse as doubles; Double.valueOf throws otherwise.
		paymentAmt = Double.valueOf(paymentHeader.get("payment_amt"));
		hdrBalance = Double.valueOf(paymentHeader.get("balance_amt"));
		bankChargeAmt = Double.valueOf(paymentHeader.get("bank_charge_amt"));
		
		runOnUiThread(new Thread() {
			public void run() {
				setSelectedCustomer(mCustId);
				setSelectedCurrency(currID);
				// The stored header rate replaces the table rate that setSelectedCurrency just
				// loaded, for the map and for the global rate the local amounts use. This must come
				// after that call, because it recreates the map.
				selectedCurrency.put("rate", paymentHeader.get("currency_rate"));
				MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(paymentHeader.get("currency_rate"));

				EditText paymenntAmtTxt = (EditText) findViewById(R.id.payment_amt);
				// The text must be set before updateAmount, because updateAmount reads the amount
				// from this field, not from paymentAmt.
				paymenntAmtTxt.setText(String.valueOf(paymentAmt));

				// Runs with the type the spinner had at creation. The type-specific selection
				// further down corrects both the type and the cheque views.
				toggleChequeUI();
				updateAmount();
				// Comes after updateAmount so that the balance it writes is the freshly computed
				// hdrBalance.
				updateUI();

				// Shows createdDate in the payment date field without changing it.
				setPaymentDate(false,createdDate);
				
				Spinner type = (Spinner) findViewById(R.id.spinnerPaymentType);
				
				// The stored type "c" means cash and anything else means cheque. Indexes 1 and 0
				// follow the order of the spinner's items array. type is also set directly, so it
				// is correct even when the selection does not change and no listener call follows.
				if(paymentHeader.get("payment_type").equalsIgnoreCase("c")){
					DebtorPaymentHeaderView.this.type = "Cash";
					type.setSelection(1);
				}else{
					DebtorPaymentHeaderView.this.type = "Cheque";
					type.setSelection(0);
				}

				MyApplication.closeProgressBar(DebtorPaymentHeaderView.this, findViewById(R.id.loading));
			}
		});
	}
	
	/**
	 * Replaces the global PAYMENT_LIST with a copy of this header's detail rows, or with an empty
	 * list when there are none, so updateAmount sums only this payment's details.
	 */
	private void loadPaymentDetail(final String payment_id) {
		SspDb db = new SspDb(this);
		
		Vector<HashMap<String, String>> details = db.loadPaymentDetailsById(this, payment_id);
		if (details != null) {
			MyApplication.PAYMENT_LIST = new Vector<>(details);
		} else {
			MyApplication.PAYMENT_LIST = new Vector<>();
		}
	}
	/**
	 * Asks SspDb for the next RE document number for createdDate. A null result leaves doc_code
	 * and the running-number fields as they were. running_no must be an integer string.
	 */
	private void setDocumentNo() {
		SspDb db = new SspDb(this);
		
		HashMap<String, String> docNumber = db.getDocumentNoV2(this, DocumentType.RE, createdDate);
		if (docNumber != null) {
			doc_code = docNumber.get("doc_code");
			running_num = Integer.parseInt(docNumber.get("running_no"));
			running_num_id = docNumber.get("id");
			running_num_remark = docNumber.get("remark");
		}
	}

	/**
	 * The map is recreated before the lookup, so after a failed lookup updateUI sees an empty map
	 * rather than the previous customer.
	 */
	private void setSelectedCustomer(String id) {
		SspDb db = new SspDb(this);
		selectedCustomer = new HashMap<String, String>();
		HashMap<String, String> cust = db.loadCustById(this, id);
		if(cust == null)
			return;
		
		selectedCustomer.put("id", cust.get("id"));
		selectedCustomer.put("code", cust.get("code"));
		selectedCustomer.put("company_name", cust.get("company_name"));
		selectedCustomer.put("term_id", cust.get("term_id"));
		selectedCustomer.put("currency_id", cust.get("currency_id"));
	}
	
	/**
	 * Rebuilds selectedCurrency and publishes its rate, id and symbol to MyApplication. When the
	 * currency is not found the map stays empty and the globals keep their earlier values.
	 */
	private void setSelectedCurrency(String currencyId) {
		SspDb db = new SspDb(this);
		HashMap<String, String> currency = db.loadCurrencyById(this, currencyId);
		HashMap<String, String> rate = db.loadCurrencyRateById(this, currencyId);
		selectedCurrency = new HashMap<String, String>();
		
		if(currency == null)
			return;
		
		selectedCurrency.put("id", currency.get("id"));
		selectedCurrency.put("code", currency.get("code"));
		selectedCurrency.put("description", currency.get("description"));
		selectedCurrency.put("symbol", currency.get("symbol"));
		// Without a rate row the rate is 0.0. Local amounts computed in setPaymentHeader then come
		// out as 0.
		String currRate = "0.0";
		if(rate != null){
			currRate = rate.get("rate");
		}
		selectedCurrency.put("rate", currRate);
		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(currRate);
		MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
		MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
	}
	
	/**
	 * With setDefaultDate true, shows today and stores it as createdDate. Otherwise it converts
	 * the given save-format date to display format and leaves createdDate alone; on a
	 * ParseException the field keeps its text.
	 */
	private void setPaymentDate(boolean setDefaultDate, String paymnentDate) {
		String dateString = "";
		EditText payment_date = (EditText) findViewById(R.id.payment_date);

		if (setDefaultDate) {

			Calendar c = Calendar.getInstance();

			// These locals shadow the cheque-date fields, so showing the payment date never moves
			// the date picker.
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			SimpleDateFormat displayDateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			payment_date.setText(displayDateFormat.format(c.getTime().getTime()));

			SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			dateString = saveDateFormat.format(c.getTime().getTime());
			createdDate = dateString;

		} else {
			SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			SimpleDateFormat displayDateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			try {
				payment_date.setText(displayDateFormat.format(saveDateFormat.parse(paymnentDate).getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Wires every button, field and spinner on the screen. It runs once from onCreate, before any
	 * data is loaded.
	 */
	private void hookUIListeners() {
		mPickDate = (Button) findViewById(R.id.btn_cheque_date);
		mPickDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onCreateDialog builds the picker from mYear, mMonth and mDay.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		Button reprintBtn = (Button) findViewById(R.id.btnHeaderReprint);
		reprintBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent printCollection = new Intent(DebtorPaymentHeaderView.this, PrintCollectionActivity.class);
				// Reprint passes the id from the loaded header to the print screen.
				printCollection.putExtra("debtorPaymentHdrId", paymentHeader.get("id"));
				startActivity(printCollection);
			}
		});
		
		Button cancelBtn = (Button) findViewById(R.id.btnCancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Before leaving, VIEW_FLOW_INDEX is set from UI_SEQ[5] when lock entry 5 is null
				// or "0". With van sales on, VAN_UI_LOCK[6] is checked the same way, and because
				// it is assigned last its value wins.
				if (MyApplication.UI_LOCK != null && 5 < MyApplication.UI_LOCK.length) {
					if (MyApplication.UI_LOCK[5] == null || MyApplication.UI_LOCK[5].equals("0")) {
						MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[5];
					}
				}

				if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
					if (MyApplication.VAN_UI_LOCK != null && 6 < MyApplication.VAN_UI_LOCK.length) {
						if (MyApplication.VAN_UI_LOCK[6] == null || MyApplication.VAN_UI_LOCK[6].equals("0")) {
							MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[6];
						}
					}
				}

				// Goes through the confirmation dialog, so cancel also asks before the screen
				// closes.
				onBackPressed();
			}
		});

		EditText currencyCodeTxt = (EditText) findViewById(R.id.currency_code);
		// Both the currency field and its button open the currency list with request code 0, which
		// onActivityResult handles.
		currencyCodeTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DebtorPaymentHeaderView.this, CurrencyListView.class);
				DebtorPaymentHeaderView.this.startActivityForResult(intent,0);
			}
		});

		Button currencyBtn = (Button) findViewById(R.id.currency_btn);
		currencyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DebtorPaymentHeaderView.this, CurrencyListView.class);
				DebtorPaymentHeaderView.this.startActivityForResult(intent,0);
			}
		});
 
		EditText invRefTxt = (EditText) findViewById(R.id.invoice_ref);
		// With moOffInvRef "1" the invoice reference is typed by hand; these calls make the field
		// editable, and the list button is hidden below. Otherwise a tap opens the bill list with
		// LIST_TYPE "IN" and request code 3.
		if (MyApplication.SYSTEM_SETTINGS.get("moOffInvRef") != null && MyApplication.SYSTEM_SETTINGS.get("moOffInvRef").equals("1")) {
			invRefTxt.setEnabled(true);
			invRefTxt.setFocusable(true);
			invRefTxt.setFocusableInTouchMode(true);
			invRefTxt.setCursorVisible(true);
			invRefTxt.setLongClickable(true);
		} else {
			invRefTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(DebtorPaymentHeaderView.this, DebtorPaymenyRefBillListView.class);
					intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
					intent.putExtra("LIST_TYPE", "IN");
					startActivityForResult(intent, 3);
				}
			});
		}

		Button invRefBtn = (Button) findViewById(R.id.btn_invoice_ref);
		// The same setting controls the field and its button, so exactly one way of entering the
		// reference is offered.
		if (MyApplication.SYSTEM_SETTINGS.get("moOffInvRef") != null && MyApplication.SYSTEM_SETTINGS.get("moOffInvRef").equals("1")) {
			invRefBtn.setVisibility(View.GONE);
		} else {
			invRefBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DebtorPaymentHeaderView.this, DebtorPaymenyRefBillListView.class);
					intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
					intent.putExtra("LIST_TYPE", "IN");
					startActivityForResult(intent, 3);
				}

			});
		}
		
		EditText cnRefTxt = (EditText) findViewById(R.id.CN_Ref);
		// Same choice as for the invoice reference, controlled by moOffCNRef and using LIST_TYPE
		// "CN". Both lists return through request code 3.
		if (MyApplication.SYSTEM_SETTINGS.get("moOffCNRef") != null && MyApplication.SYSTEM_SETTINGS.get("moOffCNRef").equals("1")) {
			cnRefTxt.setEnabled(true);
			cnRefTxt.setFocusable(true);
			cnRefTxt.setFocusableInTouchMode(true);
			cnRefTxt.setCursorVisible(true);
			cnRefTxt.setLongClickable(true);
		} else {
			cnRefTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DebtorPaymentHeaderView.this, DebtorPaymenyRefBillListView.class);
					intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
					intent.putExtra("LIST_TYPE", "CN");
					startActivityForResult(intent, 3);
				}
			});
		}

		Button cnRefBtn = (Button) findViewById(R.id.btn_cn_ref);
		if (MyApplication.SYSTEM_SETTINGS.get("moOffCNRef") != null && MyApplication.SYSTEM_SETTINGS.get("moOffCNRef").equals("1")) {
			cnRefBtn.setVisibility(View.GONE);
		} else {
			cnRefBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DebtorPaymentHeaderView.this, DebtorPaymenyRefBillListView.class);
					intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
					intent.putExtra("LIST_TYPE", "CN");
					startActivityForResult(intent, 3);
				}
			});
		}

		Button saveBtn = (Button) findViewById(R.id.btnSave);
		// One SspDb instance, captured by the save listener for insert or update.
		final SspDb sspdb = new SspDb(this);

		saveBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Recomputes hdrBalance from the current amount text, so the negative check and
				// setPaymentHeader both use the amount on screen.
				updateAmount();
				if (!validateRequiredFields()) {
					return;
				} else if (setPaymentHeader()) {
					try {

						// For example, an amount of 50 with one detail of sign -1 and ko_amt 80
						// gives a balance of -30, which shows this dialog and returns without
						// saving or closing.
						if (hdrBalance < 0) {

							final AlertDialog.Builder builder = new AlertDialog.Builder(DebtorPaymentHeaderView.this);
							builder.setIcon(android.R.drawable.ic_dialog_alert);
							builder.setTitle(getText(R.string.Invalid_Payment_Amount));
							builder.setMessage(getText(R.string.Payment_amount_less_than));
							builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {

								public void onClick(final DialogInterface dialog, final int id) {

								}

							});
							builder.setCancelable(true);
							final AlertDialog dialog = builder.create();
							dialog.show();
							return;
						} else {
							// In Add mode the flow index is moved just as cancel does, except that
							// lock value "1" is also accepted; then the header is inserted and,
							// when collection printing is on, printed.
							if (status == Status.Add) {
								if (MyApplication.UI_LOCK != null && 5 < MyApplication.UI_LOCK.length) {
									if (MyApplication.UI_LOCK[5] == null || MyApplication.UI_LOCK[5].equals("0") || MyApplication.UI_LOCK[5].equals("1")) {
										MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[5];
									}
								}

								if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
									if (MyApplication.VAN_UI_LOCK != null && 6 < MyApplication.VAN_UI_LOCK.length) {
										if (MyApplication.VAN_UI_LOCK[6] == null || MyApplication.VAN_UI_LOCK[6].equals("0") || MyApplication.VAN_UI_LOCK[6].equals("1")) {
											MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[6];
										}
									}
								}

								// When no document number was reserved, the running number is 0
								// and its id and remark are empty strings.
								sspdb.insertPayment(DebtorPaymentHeaderView.this, paymentHeader, DocumentType.RE, running_num, running_num_id, running_num_remark);
								
								// Printing starts right after the insert, with the id read from
								// paymentHeader; finish below then closes this screen.
								if(MyApplication.SYSTEM_SETTINGS.get("moPrintCollection") != null && MyApplication.SYSTEM_SETTINGS.get("moPrintCollection").equals("1"))
								{
									Intent printCollection = new Intent(DebtorPaymentHeaderView.this, PrintCollectionActivity.class);
									printCollection.putExtra("debtorPaymentHdrId", paymentHeader.get("id"));
									startActivity(printCollection);
								}
							} else if (status == Status.Update) {
								// Update writes the reused loaded map, now holding the edited
								// values.
								sspdb.updatePayment(DebtorPaymentHeaderView.this, paymentHeader);
							}
						}

					} catch (Exception e) {
						// Shows the message of any exception from the insert, the update or the
						// print launch.
						MyApplication.showAlertDialog(DebtorPaymentHeaderView.this, getString(R.string.error), e.getMessage());
						return;
					}

				}

				// Reached after a successful save. A failed save returns above and the screen
				// stays open.
				finish();
				
			}
		});

		payment_amt = (EditText) findViewById(R.id.payment_amt);
		// Losing focus parses the text (blank as 0) and recomputes the balance. Gaining focus
		// hides the keyboard and opens the calculator with request code 1, whose result
		// onActivityResult writes into this field.
		payment_amt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (payment_amt.getText().toString().trim().isEmpty()) {
						paymentAmt = 0.00;
					}else {
						paymentAmt = Double.parseDouble(payment_amt.getText().toString().trim());
					}
					updateAmount();
				} else {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(payment_amt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

					Intent intent = new Intent(DebtorPaymentHeaderView.this, Calculator.class);
					DebtorPaymentHeaderView.this.startActivityForResult(intent, 1);
				}
			}
		});

		// Tapping the field also opens the calculator, because a field that already has focus gets
		// no new focus event.
		payment_amt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(payment_amt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				Intent intent = new Intent(DebtorPaymentHeaderView.this, Calculator.class);
				DebtorPaymentHeaderView.this.startActivityForResult(intent, 1);
			}
		});

		EditText balance = (EditText) findViewById(R.id.balance_amt);
		balance.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		
		bank_charge_amt = (EditText) findViewById(R.id.bank_charge_amt);
		// Handled like the payment amount but with request code 2. updateAmount is not called,
		// because the balance does not depend on the bank charge.
		bank_charge_amt.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (bank_charge_amt.getText().toString().trim().isEmpty()) {
						bankChargeAmt = 0.00;
					} else {
						bankChargeAmt = Double.parseDouble(bank_charge_amt.getText().toString().trim());
					}
				} else {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(bank_charge_amt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

					Intent intent = new Intent(DebtorPaymentHeaderView.this, Calculator.class);
					DebtorPaymentHeaderView.this.startActivityForResult(intent, 2);
				}
			}
		});

		bank_charge_amt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(bank_charge_amt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

				Intent intent = new Intent(DebtorPaymentHeaderView.this, Calculator.class);
				DebtorPaymentHeaderView.this.startActivityForResult(intent, 2);
			}
		});
		
		// One required-field message shared by the description, cheque number and payment code
		// watchers.
		final String descriptionError = "This field " + getString(R.string.is_required);
		final EditText descTxt = (EditText) findViewById(R.id.description);
		descTxt.addTextChangedListener(new CustomTextWatcher(descTxt, descriptionError));
		// Only the key-up of delete is consumed. The key-down still reaches the field and deletes,
		// so the length check sees the text after the deletion.
		descTxt.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, final int keyCode, final KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
					if (descTxt.getText().toString().length() == 0) {
						descTxt.setError(MyApplication.setErrorMessage(descriptionError));
					}
					return true;
				}
				return false;
			}
		});
		
		final Spinner typeSpinner = (Spinner) findViewById(R.id.spinnerPaymentType);
		// The item order fixes the indexes loadPaymentHeader selects: 0 is Cheque and 1 is Cash.
		final String[] items = new String[] { "Cheque", "Cash"};
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(spinnerArrayAdapter);
		// A new collection starts as Cheque before the listener is attached.
		if (typeSpinner.getCount() > 0) {
			typeSpinner.setSelection(0);
			type = (String) typeSpinner.getSelectedItem();
		}

		// Each selection updates type and shows or hides the cheque views to match.
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				type = (String) typeSpinner.getSelectedItem();
				toggleChequeUI();

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		final EditText cheque_noTxt = (EditText) findViewById(R.id.cheque_no);
		// Cheque numbers are entered in capitals; a delete that empties the field marks it as
		// required.
		cheque_noTxt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		cheque_noTxt.addTextChangedListener(new CustomTextWatcher(cheque_noTxt, descriptionError));
		cheque_noTxt.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, final int keyCode, final KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
					if (cheque_noTxt.getText().toString().length() == 0) {
						cheque_noTxt.setError(MyApplication.setErrorMessage(descriptionError));
					}
					return true;
				}
				return false;
			}
		});

		final EditText payment_code = (EditText) findViewById(R.id.payment_code);
		// The collection code is entered in capitals and flagged as required when emptied, like
		// the cheque number.
		payment_code.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		payment_code.addTextChangedListener(new CustomTextWatcher(payment_code, descriptionError));
		payment_code.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, final int keyCode, final KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
					if (payment_code.getText().toString().length() == 0) {
						payment_code.setError(MyApplication.setErrorMessage(descriptionError));
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back, and cancel through this method, asks for confirmation and finishes only on Yes; No
		// just closes the dialog. A successful save calls finish directly and skips this prompt.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Quit").setMessage("Are you sure you want to leave this page?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DebtorPaymentHeaderView.this.finish();
					}
				}).setNegativeButton("No", null).show();
	}

	/**
	 * Handles results by request code: 0 for the currency list, 1 for the payment amount
	 * calculator, 2 for the bank charge calculator and 3 for either reference list. Results other
	 * than RESULT_OK are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case (0): {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
				// setSelectedCurrency also updates the global rate, so local amounts saved later
				// use the newly chosen currency. Only the currency code and rate fields are
				// refreshed.
				setSelectedCurrency(bundle.getString("id"));
				EditText currencyCodeTxt = (EditText) findViewById(R.id.currency_code);
				currencyCodeTxt.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
				EditText currencyRateTxt = (EditText) findViewById(R.id.currency_rate);
				currencyRateTxt.setText(selectedCurrency.get("rate"));
			}
		}
		break;
		case (1): {
			if (resultCode == RESULT_OK) {
				String calVal = data.getStringExtra("CALCULATOR");
				// Only the text is set here. onResume, which runs after this callback, calls
				// updateAmount, which reads it into paymentAmt and the balance.
				payment_amt.setText(calVal);
			}
		}
		break;
		case (2): {
			if (resultCode == RESULT_OK) {
				String calVal = data.getStringExtra("CALCULATOR");
				// bankChargeAmt is read from this text later, by setPaymentHeader at save time.
				bank_charge_amt.setText(calVal);
			}
		}
		break;
		case (3):{
			if(resultCode == RESULT_OK){
				// The list returns either IN_REF or CN_REF, and each reference field is updated
				// only when its extra is present.
				String inv_ref = data.getStringExtra("IN_REF");
				if(inv_ref != null){
					EditText invRefTxt= (EditText)findViewById(R.id.invoice_ref);
					invRefTxt.setText(inv_ref);
				}
				String cn_ref = data.getStringExtra("CN_REF");
				if(cn_ref != null){
					EditText cnRefTxt= (EditText)findViewById(R.id.CN_Ref);
					cnRefTxt.setText(cn_ref);
				}
			}
			
		}
		default:
			break;
		}
	}

	/**
	 * Copies the fields and the selected maps into the views. Both maps must already be set,
	 * because their lookups are not null-checked. It also syncs the date picker parts with
	 * chequeDate.
	 */
	private void updateUI() {
		EditText pDocCode = (EditText) findViewById(R.id.payment_code);
		pDocCode.setText(doc_code);

		EditText cust_code = (EditText) findViewById(R.id.cust_code);
		EditText cust_name = (EditText) findViewById(R.id.cust_name);
		cust_code.setText(selectedCustomer.get("code"));
		cust_name.setText(selectedCustomer.get("company_name"));

		EditText currencyCodeTxt = (EditText) findViewById(R.id.currency_code);
		currencyCodeTxt.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
		EditText currencyRateTxt = (EditText) findViewById(R.id.currency_rate);
		currencyRateTxt.setText(selectedCurrency.get("rate"));

		EditText paymentAmountTxt = (EditText) findViewById(R.id.payment_amt);
		// String.valueOf shows a double with its decimal point, so 100 appears as "100.0".
		paymentAmountTxt.setText(String.valueOf(paymentAmt));

		EditText balanceTxt = (EditText) findViewById(R.id.balance_amt);
		balanceTxt.setText(String.valueOf(hdrBalance));
		
		EditText bankChargeAmtTxt = (EditText) findViewById(R.id.bank_charge_amt);
		bankChargeAmtTxt.setText(String.valueOf(bankChargeAmt));

		EditText descriptionTxt = (EditText) findViewById(R.id.description);
		descriptionTxt.setText(description);
		
		EditText chequeNoTxt = (EditText)findViewById(R.id.cheque_no);
		chequeNoTxt.setText(chequeNo);
		
		EditText remarkTxt = (EditText)findViewById(R.id.Remark);
		remarkTxt.setText(remark);
		
		EditText invRefTxt = (EditText)findViewById(R.id.invoice_ref);
		invRefTxt.setText(inv_ref);
		
		EditText cnRefTxt = (EditText)findViewById(R.id.CN_Ref);
		cnRefTxt.setText(cn_ref);
		
		Button paymentDate = (Button)findViewById(R.id.btn_cheque_date);
	
		try {
			SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			SimpleDateFormat displayDateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			
			Calendar c = Calendar.getInstance();
			// An empty chequeDate becomes today and is kept, so later parsing always has a date to
			// read.
			if(chequeDate.equals("")){
				chequeDate = saveDateFormat.format(new Date());
				c.setTime(saveDateFormat.parse(chequeDate));
			}else{
				c.setTime(saveDateFormat.parse(chequeDate));
			}
			// Keeps the picker's starting date equal to the date shown on the cheque date button.
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			paymentDate.setText(displayDateFormat.format(saveDateFormat.parse(chequeDate)));
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the amount from the field (blank as 0), rounds it to the save precision, and sets
	 * hdrBalance from PAYMENT_LIST, which must not be null. Each detail needs an integer sign and
	 * a numeric ko_amt.
	 */
	private void updateAmount() {
		EditText payment_amtTxt = (EditText) findViewById(R.id.payment_amt);
		totalDtlPaid = 0;

		if (payment_amtTxt.getText().toString().trim().isEmpty()) {
			paymentAmt = 0;
		} else {
			paymentAmt = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(payment_amtTxt.getText().toString()));
		}

		// Sum the knocked-off detail amounts, each weighted by its sign
		int listSize = MyApplication.PAYMENT_LIST.size();
		for (int i = 0; i < listSize; i++) {
			Map<String, String> detail = MyApplication.PAYMENT_LIST.get(i);
			String koAmt = detail.get("ko_amt");
			String sn = detail.get("sign");
			// Subtracting sign times amount means a detail of sign -1 and ko_amt 30 raises
			// totalDtlPaid by 30, while sign 1 lowers it by 30.
			totalDtlPaid = totalDtlPaid - MyApplication.roundToSaveDecimalPlace((Integer.parseInt(sn)*Double.parseDouble(koAmt)));
		}
		// For example, a payment of 100 with one detail of sign -1 and ko_amt 30 gives
		// totalDtlPaid 30 and a balance of 70.
		hdrBalance = MyApplication.roundToSaveDecimalPlace(paymentAmt - totalDtlPaid);

		EditText balanceTxt = (EditText) findViewById(R.id.balance_amt);
		balanceTxt.setText(String.valueOf(hdrBalance));
	}
	
	/**
	 * Cash hides the cheque number, cheque date and bank charge views and clears the cheque
	 * number. Cheque shows the number and date again and leaves the bank charge views as they are.
	 */
	private void toggleChequeUI(){
		EditText chequeNo = (EditText)findViewById(R.id.cheque_no);
		TextView chequeNoTxtView = (TextView)findViewById(R.id.cheque_no_textview);
		
		EditText bank_Charge_Amt = (EditText)findViewById(R.id.bank_charge_amt);
		TextView bankChargeAmtTxtView = (TextView)findViewById(R.id.bank_charge_amt_textview);
		
		TextView chequeDateTextView = (TextView)findViewById(R.id.lbl_cheque_date);
		Button chequeDate = (Button)findViewById(R.id.btn_cheque_date);
		if (type.equalsIgnoreCase("Cash")) {
			chequeNoTxtView.setVisibility(View.GONE);
			chequeNo.setVisibility(View.GONE);
			chequeNo.setText("");
			
			bankChargeAmtTxtView.setVisibility(View.GONE);
			bank_Charge_Amt.setVisibility(View.GONE);
			
			chequeDateTextView.setVisibility(View.GONE);
			chequeDate.setVisibility(View.GONE);
		}else{
			chequeNo.setVisibility(View.VISIBLE);
			chequeNoTxtView.setVisibility(View.VISIBLE);
			chequeDateTextView.setVisibility(View.VISIBLE);
			chequeDate.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the map that insertPayment or updatePayment saves. Add starts a new map, while Update
	 * overwrites keys in the loaded map. Values come from the views and from the selected
	 * customer, currency and MyApplication globals.
	 */
	private boolean setPaymentHeader(){
		if(status == Status.Add){
			paymentHeader = new HashMap<String,String>();
		}
		paymentHeader.put("salesman_id", MyApplication.USER_ID);
		paymentHeader.put("division_id", MyApplication.SELECTED_DIVISION);
		paymentHeader.put("company_id", MyApplication.SELECTED_COMPANY);
		
		EditText paymentCode = (EditText)findViewById(R.id.payment_code);
		paymentHeader.put("doc_code", paymentCode.getText().toString());
		paymentHeader.put("customer_id", mCustId);
		paymentHeader.put("currency_id", selectedCurrency.get("id"));
		paymentHeader.put("currency_rate", selectedCurrency.get("rate"));
		paymentHeader.put("userdate_01", createdDate);

		EditText payment_amtTxt = (EditText) findViewById(R.id.payment_amt);
		if (payment_amtTxt.getText().toString().trim().isEmpty()) {
			paymentAmt = 0;
		} else {
			paymentAmt = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(payment_amtTxt.getText().toString()));
		}

		// Rounding from the text here means the saved amount matches the text even if the field
		// never lost focus.
		paymentHeader.put("payment_amt", String.valueOf(paymentAmt));

		// Local amounts use the global rate set by the last setSelectedCurrency call, or by an
		// edited payment's stored rate. For example, 100.00 at rate 4.2 gives 420.00, and a rate of
		// 0.0 gives 0.
		double paymentLocalAmt = MyApplication.roundToSaveDecimalPlace(paymentAmt * MyApplication.SELECTED_CURRENCY_RATE);
		double balanceLocalAmt = MyApplication.roundToSaveDecimalPlace(hdrBalance * MyApplication.SELECTED_CURRENCY_RATE);
		paymentHeader.put("payment_local_amt", String.valueOf(paymentLocalAmt));

		paymentHeader.put("balance_amt", String.valueOf(hdrBalance));
		// The net amount equals the payment amount; the bank charge is not subtracted from it.
		paymentHeader.put("net_payment_amt", String.valueOf(paymentAmt)); 
		paymentHeader.put("balance_local_amt", String.valueOf(balanceLocalAmt));
		
		EditText bank_charge_amtTxt = (EditText) findViewById(R.id.bank_charge_amt);
		if (bank_charge_amtTxt.getText().toString().trim().isEmpty()) {
			bankChargeAmt = 0;
		} else {
			bankChargeAmt = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(bank_charge_amtTxt.getText().toString()));
		}
		paymentHeader.put("bank_charge_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(bankChargeAmt)));
		
		EditText descriptionTxt = (EditText) findViewById(R.id.description);
		paymentHeader.put("description", descriptionTxt.getText().toString());
		
		EditText remark = (EditText) findViewById(R.id.Remark);
		paymentHeader.put("remark", remark.getText().toString());
		
		EditText inv_ref = (EditText) findViewById(R.id.invoice_ref);
		paymentHeader.put("user_field_01", inv_ref.getText().toString());
		
		EditText cn_ref = (EditText) findViewById(R.id.CN_Ref);
		paymentHeader.put("user_field_02", cn_ref.getText().toString());
		
		// Cash saves type "c", blanks the cheque number and uses the fixed date "1970-01-01" as
		// the cheque date, with createdDate as doc_date.
		String payment_type = "c";
		EditText chequeNo = (EditText) findViewById(R.id.cheque_no);
		if(type.equalsIgnoreCase("Cash")){
				
			paymentHeader.put("cheque_no", "");
			paymentHeader.put("cheque_date", "1970-01-01");
			paymentHeader.put("doc_date", createdDate);
			
		}else{
			paymentHeader.put("cheque_no", chequeNo.getText().toString());
			
			try{
				SimpleDateFormat displayDateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
				SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				Button chequeDate = (Button) findViewById(R.id.btn_cheque_date);
				// For a cheque, the button text is parsed from display format and becomes both
				// cheque_date and doc_date, and the type is "q". On a parse failure, both keys
				// keep whatever the map already held.
				paymentHeader.put("cheque_date", saveDateFormat.format(displayDateFormat.parse(chequeDate.getText().toString())));
				paymentHeader.put("doc_date", saveDateFormat.format(displayDateFormat.parse(chequeDate.getText().toString())));
			
			}catch(Exception pe){
				pe.printStackTrace();
			}
			payment_type = "q";
		}
		paymentHeader.put("payment_type", payment_type);

		return true;
	}
	
	/**
	 * Recomputes the balance whenever the screen returns, including after a calculator result,
	 * whose text onActivityResult sets just before.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		updateAmount();
	}
	
	@Override
	protected boolean validateRequiredFields() {
		EditText paymentCode = (EditText) findViewById(R.id.payment_code);
		if (paymentCode.getText().toString().length() == 0) {
			paymentCode.requestFocus();
			return false;
		}
		
		if(status == Status.Update){
			return true;
		}
		
		SspDb db = new SspDb(this);
		// A false result from checkCollectionCode is treated as an existing code.
		if (!db.checkCollectionCode(this, paymentCode.getText().toString().trim()))
		{			
			MyApplication.showAlertDialog(this, "Document Code Exists", "Document Code Exists. Please enter an unique code");
			paymentCode.requestFocus();
			return false;			
		}
		EditText description = (EditText) findViewById(R.id.description);
		if (description.getText().toString().length() == 0) {
			description.requestFocus();
			return false;
		}
		// The cheque number is required only while the type is Cheque.
		if(type == "Cheque"){
			EditText chequeNo = (EditText) findViewById(R.id.cheque_no);
			if(chequeNo.getText().toString().length() == 0){
				chequeNo.requestFocus();
				return false;
			}
		}
		
		EditText paymentAmount= (EditText) findViewById(R.id.payment_amt);
		// An empty amount passes here and setPaymentHeader saves it as 0.
		if(paymentAmount.getText().toString().length() > 0)
		{
			if(Double.parseDouble(paymentAmount.getText().toString()) <= 0)
			{
				MyApplication.showAlertDialog(this, getString(R.string.Payment_Amount_more_than_0), getString(R.string.Payment_Amount_more_than_0));
				paymentAmount.requestFocus();
				return false;
			}
			
		}
		return true;
	}
	
	/**
	 * Id that showDialog passes to onCreateDialog for the cheque date picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Cheque date parts in Calendar form, with the month counted from 0. The date picker starts
	 * from them.
	 */
	protected int mYear;
	protected int mMonth;
	protected int mDay;
	protected Button mPickDate;
	
	/**
	 * Builds a date from the three parts and shows it on the cheque date button in display format.
	 * setPaymentHeader later parses that button text back into cheque_date.
	 */
	protected void updateChequeDate() {
		Calendar c = Calendar.getInstance();
		Button mPickDate = (Button) findViewById(R.id.btn_cheque_date);
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

		mPickDate.setText(sdf.format(c.getTime().getTime()));
		
		SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
	}
	
	/**
	 * Copies the picked date into the three fields and refreshes the button. Any exception is
	 * printed, leaving the previous date on display.
	 */
	protected DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			try {

				mYear = year;
				mMonth = month;
				mDay = day;

				updateChequeDate();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds the cheque date picker from the current date parts. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}
}
