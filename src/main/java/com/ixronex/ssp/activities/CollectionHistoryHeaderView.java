/*
 * Fills a view-only collection payment screen from the local database. With a payment header id in
 * the intent extras, it loads that saved header, its customer, currency and detail rows. With only
 * a customer id, it shows that customer's defaults with today's date. Each path starts a
 * background thread that posts its view work through runOnUiThread. Detail rows are copied into
 * the shared MyApplication.PAYMENT_LIST, which updateAmount reads to derive the balance, and
 * mYear, mMonth and mDay hold the cheque date that the date dialog opens at.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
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

public class CollectionHistoryHeaderView extends BaseActivityView {

	/**
	 * Holds the customer row's id, code, company_name, term_id and currency_id; an unknown
	 * customer leaves it as an empty map, so lookups return null.
	 */
	private HashMap<String, String> selectedCustomer = null;
	/**
	 * Raw header row, read on the background thread and again inside the runnable that
	 * loadPaymentHeader posts.
	 */
	private HashMap<String, String> paymentHeader;
	/**
	 * Currency id, code, description, symbol and rate as text; in Update mode the rate is replaced
	 * by the rate saved on the header.
	 */
	private HashMap<String, String> selectedCurrency;
	
	/**
	 * Update when opened with a header id; validateRequiredFields then checks only the code, and
	 * onResume waits for headerLoaded.
	 */
	private Status status = Status.Add;
	
	private String mCustId = "";
	private String mPaymentID = "";
	private String currID;
	private String type = "";
	private String doc_code, chequeNo, description, remark, inv_ref, cn_ref, createdDate, paymentDate;
	private String running_num_id = "";
	private String running_num_remark = "";
	/**
	 * Cheque date in the save date format; empty means updateUI fills in today.
	 */
	private String chequeDate = "";
	private int running_num = 0;
	
	/**
	 * Set only at the end of the UI part of loadPaymentHeader, so onResume does not recompute the
	 * balance before the amount field and detail list are filled.
	 */
	private boolean headerLoaded = false;
	
	private double totalDtlPaid = 0;
	private double paymentAmt, hdrBalance;
	private double bankChargeAmt;
	
	private EditText payment_amt;
	private EditText bank_charge_amt;
	
	/**
	 * Day, zero-based month (as Calendar.MONTH) and year of the cheque date; they seed the date
	 * dialog and updateChequeDate.
	 */
	protected int mDay;
	protected int mMonth;
	protected int mYear;
	protected Button mPickDate;

	static final int DATE_DIALOG_ID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debtor_payment_header_view);

		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		
		description = getString(R.string.mobile_collection);
		
		// Must follow setContentView because it looks up the views; it disables every input before
		// any data arrives.
		hookUIListeners();
		
		final String paymentHdrID;
		final String customerID;
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null)
		{
			// Extras are keyed by the models' content URI strings; a header id wins over a
			// customer id, and with neither the screen stays empty.
			paymentHdrID = extras.getString(DebtorPaymentHdrModel.CONTENT_URI.toString());
			customerID = extras.getString(CustomerModel.CONTENT_URI.toString());
			if(paymentHdrID != null)	{
				status = Status.Update;
				
				Thread t = new Thread() {
					@Override
					public void run() {
						loadPaymentHeaderInfo(paymentHdrID);
					}
				};
				t.start();
			}
			else	if(customerID != null)	{
				status = Status.Add;
				
				Thread t = new Thread() {
					@Override
					public void run() { 					

						mCustId = customerID;
						loadCustomerDefault(mCustId);
						
						// loadCustomerDefault posted its UI work first, so this runnable runs
						// after updateUI and replaces the today's date that updateUI put in mYear,
						// mMonth, mDay and on the button with tomorrow's; chequeDate keeps today's
						// value.
						final Calendar cal = Calendar.getInstance();
						cal.add(Calendar.DATE, 1);
						
						runOnUiThread(new Runnable() {
							public void run() {
								mYear = cal.get(Calendar.YEAR);
								mMonth = cal.get(Calendar.MONTH);
								mDay = cal.get(Calendar.DAY_OF_MONTH);
								updateChequeDate(); //Load tomorrow's date
							}
						});
					}
				};

				t.start();
			}
		}
	}
	
	private void loadPaymentHeaderInfo(String pmtHdrID)	{
		
		// Runs on the background thread started in onCreate.
		mPaymentID = pmtHdrID;
		loadPaymentHeader(pmtHdrID);
	}
	
	private void loadCustomerDefault(final String custID)	{
		
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		// This Thread is passed to runOnUiThread as a Runnable and never started, so its body,
		// including the database reads, runs on the UI thread.
		Thread t = new Thread() 
		{
			public void run() {
				setSelectedCustomer(custID);
				// For an unknown customer the currency id passed on is null.
				setSelectedCurrency(selectedCustomer.get("currency_id"));
				// Shows today and sets createdDate to it.
				setPaymentDate(true, null);
				updateUI();
				
				MyApplication.closeProgressBar(CollectionHistoryHeaderView.this, findViewById(R.id.loading));
			}
		};
		this.runOnUiThread(t);
	}
	
	private void loadPaymentHeader(String paymentId)	{
		
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		// Runs on the background thread: the database reads and field parsing happen here, and
		// view work is posted afterwards.
		SspDb 	dbManager = new SspDb(this);
		paymentHeader = dbManager.loadPaymentHeaderById(this, paymentId);

		// A missing header closes the progress bar on the UI thread and returns here.
		if(paymentHeader == null)	{
			runOnUiThread(new Runnable() {
				public void run() {
					MyApplication.closeProgressBar(CollectionHistoryHeaderView.this, findViewById(R.id.loading));
				}
			});
			return;
		}
		
		// Also publishes the customer id to the MyApplication global.
		mCustId = MyApplication.SELECTED_CUSTOMER_ID = paymentHeader.get("customer_id");
		doc_code = paymentHeader.get("doc_code");
		
		currID = paymentHeader.get("currency_id");
		description = paymentHeader.get("description");
		chequeNo = paymentHeader.get("cheque_no");
		
		try	{

			SimpleDateFormat saveFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			
			// A missing doc_date gives today as paymentDate and leaves chequeDate as it was (empty
			// on first load, so updateUI uses today); otherwise both take doc_date.
			paymentDate = chequeDate;
			if (paymentHeader.get("doc_date") == null)	{
				paymentDate = saveFormat.format(new Date());
			}
			else
				paymentDate = chequeDate = paymentHeader.get("doc_date");
			
			// createdDate is userdate_01, except that the value 1970-01-01 00:00:00 is replaced by
			// paymentDate; a null userdate_01 leaves createdDate null, so the payment date field
			// is not set later.
			if (paymentHeader.get("userdate_01") != null)	{
				if (paymentHeader.get("userdate_01").equalsIgnoreCase("1970-01-01 00:00:00"))
					createdDate = paymentDate;
				else
					createdDate = paymentHeader.get("userdate_01");
			}
			else
				createdDate = paymentHeader.get("userdate_01");
	
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		paymentHeader.get("currency_rate");
		remark = paymentHeader.get("remark");
		inv_ref = paymentHeader.get("user_field_01");
		cn_ref = paymentHeader.get("user_field_02");
		
		// Fills MyApplication.PAYMENT_LIST before the posted runnable's updateAmount reads it.
		loadPaymentDetail(paymentId);

		// These three columns must hold numeric text; Double.valueOf throws on null or other text.
		paymentAmt = Double.valueOf(paymentHeader.get("payment_amt"));
		hdrBalance = Double.valueOf(paymentHeader.get("balance_amt"));
		bankChargeAmt = Double.valueOf(paymentHeader.get("bank_charge_amt"));

		// As in loadCustomerDefault, this Thread only serves as a Runnable for runOnUiThread.
		Thread t = new Thread() 
		{
			public void run() 
			{
				setSelectedCustomer(mCustId);
				// setSelectedCurrency writes the rate table's current rate to the MyApplication
				// globals; the next line shows the header's saved rate instead, while the globals
				// keep the table rate.
				setSelectedCurrency(currID);
				
				selectedCurrency.put("rate", paymentHeader.get("currency_rate"));
				((EditText) findViewById(R.id.payment_amt)).setText(String.valueOf(paymentAmt));

				// Recomputes paymentAmt and hdrBalance from the field just set and the detail
				// rows, before updateUI writes them out.
				updateAmount();
				
				updateUI();
				if (createdDate != null) setPaymentDate(false, createdDate);
				
				Spinner spinnerType = (Spinner)findViewById(R.id.spinnerPaymentType);
				
				// A payment_type of "c" in any case means Cash at spinner position 1; any other
				// value means Cheque at position 0. A null payment_type throws here.
				if(paymentHeader.get("payment_type").equalsIgnoreCase("c"))	{
					
					type = "Cash";
					spinnerType.setSelection(1);
				} else {
					
					type = "Cheque";
					spinnerType.setSelection(0);
				}
				toggleChequeUI();
				headerLoaded = true;
				
				MyApplication.closeProgressBar(CollectionHistoryHeaderView.this, findViewById(R.id.loading));
			}
		};
		
		this.runOnUiThread(t);
	}
	
	private void loadPaymentDetail(String paymentId)	{
		
		SspDb 	dbManager 	= new SspDb(this);
		// Replaces the shared list with a copy of this payment's rows, or with an empty list when
		// none are returned, so updateAmount sees only this payment's rows.
		Vector<HashMap<String, String>> paymentDetListMap = dbManager.loadPaymentDetailsById(this, paymentId);
		
		if(paymentDetListMap != null)	{
			MyApplication.PAYMENT_LIST 	= new Vector<>(paymentDetListMap);
		}
		else
		{
			MyApplication.PAYMENT_LIST 	= new Vector<>();
		}
	}

	private void setDocumentNo()	{
		
		SspDb 	dbManager 	= new SspDb(this);
		HashMap<String, String> docNoMap = dbManager.getDocumentNoV2(this, DocumentType.RE, createdDate);
		
		if(docNoMap != null)	{
			doc_code = docNoMap.get("doc_code");
			running_num = Integer.parseInt(docNoMap.get("running_no"));
			running_num_id = docNoMap.get("id");
			running_num_remark = docNoMap.get("remark");
		}
	}

	private void setSelectedCustomer(String cusId)	{
		
		SspDb 	dbManager 	= new SspDb(this);
		// A fresh map is made before the lookup, so a missing customer leaves an empty map rather
		// than the previous customer's values.
		selectedCustomer = new HashMap<String, String>();

		HashMap<String, String> cust = dbManager.loadCustById(CollectionHistoryHeaderView.this, cusId);
		
		if(cust == null)	return;
		
		selectedCustomer.put("id", 			cust.get("id"));
		selectedCustomer.put("code", 		cust.get("code"));
		selectedCustomer.put("company_name", 	cust.get("company_name"));
		selectedCustomer.put("term_id", 		cust.get("term_id"));
		selectedCustomer.put("currency_id", 	cust.get("currency_id"));
		
	}
	
	private void setSelectedCurrency(String currId)	{

		SspDb 	dbManager 	= new SspDb(CollectionHistoryHeaderView.this);
		HashMap <String, String> currencyMap 	= dbManager.loadCurrencyById(CollectionHistoryHeaderView.this, currId);
		HashMap <String, String> currRateMap 	= dbManager.loadCurrencyRateById(CollectionHistoryHeaderView.this, currId);
		
		// An empty map is made first, so a missing currency row leaves selectedCurrency empty and
		// the MyApplication globals untouched.
		selectedCurrency = new HashMap<String, String>();
		
		if(currencyMap == null)	return;
		
		selectedCurrency.put("id", 			currencyMap.get("id"));
		selectedCurrency.put("code", 			currencyMap.get("code"));
		selectedCurrency.put("description", 	currencyMap.get("description"));
		selectedCurrency.put("symbol", 		currencyMap.get("symbol"));

		// Defaults to "0.0" when no rate row exists; a rate row whose rate is null or non-numeric
		// makes parseDouble below throw.
		String rate = "0.0";
		
		if (currRateMap != null)	{ 
			rate = currRateMap.get("rate");
		}
		
		selectedCurrency.put("rate", rate);
		
		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(rate);
		MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
		MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
	}
	
	private void setPaymentDate(boolean init, String dt)	{
		
		// With init true, it shows today in the display format and stores today in createdDate in
		// the save format; otherwise dt, in the save format, is only reformatted for display, and
		// a parse failure leaves the field unchanged.
		final Calendar c = Calendar.getInstance();
		EditText 	editText 	= (EditText) findViewById(R.id.payment_date);
		
		if (init)	{
			c.get(Calendar.YEAR);
			c.get(Calendar.MONTH);
			c.get(Calendar.DAY_OF_MONTH);
			
			SimpleDateFormat displayFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			
			editText.setText(displayFormat.format(c.getTime().getTime()));
			
			
			SimpleDateFormat saveFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			
			createdDate = saveFormat.format(c.getTime().getTime());
		}
		else	{
			SimpleDateFormat saveFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			SimpleDateFormat displayFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			
			try {
				editText.setText(displayFormat.format(saveFormat.parse(dt).getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	private void hookUIListeners()	{
		
		// Makes the layout view-only: the cheque date button, amounts and every other input are
		// disabled, and save and currency lookup are hidden; only Cancel stays active, and it
		// finishes the activity.
		mPickDate = (Button) findViewById(R.id.btn_cheque_date);
		mPickDate.setEnabled(false);
		
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		((EditText) findViewById(R.id.currency_code)).setEnabled(false);
		((Button) findViewById(R.id.currency_btn)).setVisibility(View.GONE);
		
		((Button) findViewById(R.id.btnSave)).setVisibility(View.GONE);
		
		payment_amt = (EditText) findViewById(R.id.payment_amt);
		payment_amt.setEnabled(false);
		
		((EditText) findViewById(R.id.balance_amt)).setEnabled(false);
		
		bank_charge_amt = (EditText) findViewById(R.id.bank_charge_amt);
		bank_charge_amt.setEnabled(false);
		
		getString(R.string.is_required);
		((EditText) findViewById(R.id.description)).setEnabled(false);

		((Spinner) findViewById(R.id.spinnerPaymentType)).setEnabled(false);

		((EditText) findViewById(R.id.cheque_no)).setEnabled(false);
		((EditText) findViewById(R.id.payment_code)).setEnabled(false);
		
		((EditText) findViewById(R.id.Remark)).setEnabled(false);
		((EditText) findViewById(R.id.invoice_ref)).setEnabled(false);
		((EditText) findViewById(R.id.CN_Ref)).setEnabled(false);
	}
	
	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/**
		 * requestCode meaning: 
		 * 0 => currency page
		 * 1 => payment amt calculator page
		 * 2 => bank charge calculator page
		 */
		
		switch(requestCode)	{
		case 0:
			if(resultCode == Activity.RESULT_OK){	
				// On RESULT_OK, data must be non-null; the currency page returns its selection as
				// a bundle under the currency content URI key.
				Bundle bundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
				String currencyId = bundle.getString("id");
				
				setSelectedCurrency(currencyId);
				
				((EditText) findViewById(R.id.currency_code)).setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
				((EditText) findViewById(R.id.currency_rate)).setText(selectedCurrency.get("rate"));
			}
			break;
		case 1:
			if(resultCode == Activity.RESULT_OK){
				String amtStringVal = data.getStringExtra("CALCULATOR");
				// Shown as is; in Update mode onResume then recomputes the balance from this text.
				payment_amt.setText(amtStringVal);
			}
			break;
		case 2:
			if(resultCode == Activity.RESULT_OK){
				String amtStringVal = data.getStringExtra("CALCULATOR");
				bank_charge_amt.setText(amtStringVal);
			}
			break;
		}
	}

	private void updateUI()	{
		
		((EditText) findViewById(R.id.payment_code)).setText(doc_code);
		
		// selectedCustomer and selectedCurrency must be set first; their setters always leave
		// non-null maps.
		EditText codeText = (EditText) findViewById(R.id.cust_code);
		EditText nameText = (EditText) findViewById(R.id.cust_name);
		
		codeText.setText(selectedCustomer.get("code"));
		nameText.setText(selectedCustomer.get("company_name"));
		
		((EditText) findViewById(R.id.currency_code)).setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
		
		((EditText) findViewById(R.id.currency_rate)).setText(selectedCurrency.get("rate"));
		
		((EditText) findViewById(R.id.payment_amt)).setText(String.valueOf(paymentAmt));
		
		EditText balanceAmt = (EditText) findViewById(R.id.balance_amt);
		balanceAmt.setText(String.valueOf(hdrBalance));
		// The balance is written, then hidden along with its label.
		balanceAmt.setVisibility(View.GONE);
		
		TextView balanceAmtTxt = (TextView) findViewById(R.id.txt_balance_amt);
		balanceAmtTxt.setVisibility(View.GONE);
		
		((EditText) findViewById(R.id.bank_charge_amt)).setText(String.valueOf(bankChargeAmt));
		((EditText) findViewById(R.id.description)).setText(description);
		((EditText) findViewById(R.id.cheque_no)).setText(chequeNo);
		
		((EditText) findViewById(R.id.Remark)).setText(remark);
		((EditText) findViewById(R.id.invoice_ref)).setText(inv_ref);
		((EditText) findViewById(R.id.CN_Ref)).setText(cn_ref);
		
		Button pickChequeDateButton = (Button) findViewById(R.id.btn_cheque_date);
		
		try {
			
			SimpleDateFormat saveFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			SimpleDateFormat displayFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			
			final Calendar c = Calendar.getInstance();
			// An empty chequeDate becomes today in the save format and is parsed back through the
			// same format to set the Calendar.
			if (chequeDate.equals(""))	{
				chequeDate = saveFormat.format(new Date());
				c.setTime(saveFormat.parse(chequeDate));
			}
			else
				c.setTime(saveFormat.parse(chequeDate));
			
			// These values seed the date dialog.
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			
			pickChequeDateButton.setText(displayFormat.format(saveFormat.parse(chequeDate)));
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void updateAmount()	{
		// Empty amount text counts as 0. Each detail row adds -round(sign*ko_amt) to totalDtlPaid,
		// and the balance is the amount minus that total: an amount of 500 with rows (sign -1,
		// ko_amt 100) and (sign 1, ko_amt 50) gives 100 - 50 = 50, and a balance of 450. sign must
		// parse as an int and ko_amt as a double.
		totalDtlPaid = 0;
		
		EditText eText = (EditText) findViewById(R.id.payment_amt);
		if(eText.getText().toString().trim().isEmpty())	{
			paymentAmt = 0;
		} else {
			paymentAmt = MyApplication.roundToSaveDecimalPlace(Double.parseDouble((eText.getText().toString())));
		}
		
		int size = MyApplication.PAYMENT_LIST.size();
		
		for(int i=0; i<size; i++)
		{
			Map<String, String> pmtDet = MyApplication.PAYMENT_LIST.get(i);
			String koAmt = pmtDet.get("ko_amt");
			String sign = pmtDet.get("sign");
			
			totalDtlPaid -= (MyApplication.roundToSaveDecimalPlace(Integer.parseInt(sign)*Double.parseDouble(koAmt)));				
		}
		
		hdrBalance = MyApplication.roundToSaveDecimalPlace(paymentAmt - totalDtlPaid);
		EditText balanceAmt = (EditText) findViewById(R.id.balance_amt);
		balanceAmt.setText(String.valueOf(hdrBalance));
	}
	
	private void toggleChequeUI()	{
		
		EditText chequeNo 			= (EditText) findViewById(R.id.cheque_no);
		TextView chequeNoTxtView 	= (TextView) findViewById(R.id.cheque_no_textview);
		
		EditText bankCharge 			= (EditText) findViewById(R.id.bank_charge_amt);
		TextView bankChargeTxtView 	= (TextView) findViewById(R.id.bank_charge_amt_textview);
		
		TextView txtChequeDate		= (TextView) findViewById(R.id.lbl_cheque_date);
		Button pickChequeDate 	= (Button) findViewById(R.id.btn_cheque_date);
		
		// Cash hides the cheque number, bank charge and cheque date views with their labels; any
		// other type shows cheque number and cheque date and leaves the bank charge views as they
		// are.
		if(type.equalsIgnoreCase("Cash"))	{
			
			chequeNoTxtView.setVisibility(View.GONE);
			chequeNo.setVisibility(View.GONE);
			
			bankChargeTxtView.setVisibility(View.GONE);
			bankCharge.setVisibility(View.GONE);
			
			txtChequeDate.setVisibility(View.GONE);
			pickChequeDate.setVisibility(View.GONE);
		}
		else {
			chequeNo.setVisibility(View.VISIBLE);
			chequeNoTxtView.setVisibility(View.VISIBLE);
			
			txtChequeDate.setVisibility(View.VISIBLE);
			pickChequeDate.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();

		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		// Each return to the screen, once any saved header has loaded, recomputes the balance from
		// the amount field and the shared payment list.
		if (status != Status.Update || headerLoaded) updateAmount();
	}
	
	@Override
	protected boolean validateRequiredFields() {
	    
	    // Checks run in order and stop at the first failure, focusing that field; in Update mode
	    // only a non-empty code is required.
	    EditText payment = (EditText) findViewById(R.id.payment_code);
	    if(payment.getText().toString().length() == 0)
	    {
	    	payment.requestFocus();
	    	return false;
	    }
	    
	    if (status==Status.Update){
	    	return true;
	    }
	    
	    // In Add mode, a false result is reported as a duplicate document code.
	    if(!new SspDb(CollectionHistoryHeaderView.this).checkCollectionCode(this,payment.getText().toString().trim())){
	    	String title = "Document Code Exists";
			String errmsg = "Document Code Exists. Please enter an unique code";
	    	
			MyApplication.showAlertDialog(this, title, errmsg);
	    	payment.requestFocus();
	    	return false;
	    }
	    
	    EditText desc = (EditText) findViewById(R.id.description);
	    if(desc.getText().toString().length() == 0)
	    {   	
	    	desc.requestFocus();
	    	return false;
	    }
	    
	    // type is set only in loadPaymentHeader, so in Add mode it stays empty and no cheque
	    // number is required.
	    if(type == "Cheque"){
	        EditText cheque_no = (EditText) findViewById(R.id.cheque_no);
	        if(cheque_no.getText().toString().length() == 0)
	        {
	        	cheque_no.requestFocus();
	        	return false;
	        }
	    }
	      
	    EditText amt = (EditText) findViewById(R.id.payment_amt);
	    // An empty amount passes, while text such as "0" or "-5" is rejected with an alert;
	    // non-numeric text makes parseDouble throw.
	    if(amt.getText().toString().length() > 0 &&
	    	Double.parseDouble(amt.getText().toString()) <= 0) 
	    {
			MyApplication.showAlertDialog(this, getString(R.string.Payment_Amount_more_than_0), getString(R.string.Payment_Amount_more_than_0));
			
	    	amt.requestFocus();
	    	return false;
	    }
	    
	    return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Only DATE_DIALOG_ID yields a dialog, opened at the stored cheque date; other ids return
	    // null.
	    switch (id) {
	    case DATE_DIALOG_ID:
	        return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	    }
	    return null;
	}
	    
	/**
	 * DatePicker's monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; a
	 * picked date changes the button text only, not chequeDate.
	 */
	protected DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
	    {
		    try 
		    {
	        	mYear = year;
		        mMonth = monthOfYear;
		        mDay = dayOfMonth;
		        
		        updateChequeDate();
		    } 
		    catch (Exception e) 
		    {
		        e.printStackTrace();
		    }
	    }
	};
	
	// updates the date shown on the cheque date button
	protected void updateChequeDate() {
		// Starts from the current time and overrides year, month and day, so the display format
		// shows the picked date.
		final Calendar c = Calendar.getInstance();
		Button pickDate = (Button) findViewById(R.id.btn_cheque_date);
		
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		
		SimpleDateFormat displayFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		SimpleDateFormat saveFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		
		pickDate.setText(displayFormat.format(c.getTime().getTime()));
	}
}
