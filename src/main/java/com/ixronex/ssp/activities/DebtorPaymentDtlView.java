/*
 * Lets the user pick one debtor transaction and enter an amount to pay against it, keeping the
 * result as a string map in the shared MyApplication.PAYMENT_LIST. When extras are present,
 * onCreate starts a background thread that looks up the payment UUID from the extras in that list.
 * On a match it loads the transaction through SspDb and fills the fields on the UI thread. The
 * document field and button open DebtorTransListTabView (request 0), and the amount field opens
 * Calculator (request 1); each result recomputes the balances and refreshes the screen.
 * selectedTrans must be set before updateAmount, updatePaymentDetailUI or setPaymentDetail run,
 * since all of them read it.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentDtlModel;
import com.ixronex.ssp.model.DebtorTransModel;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DebtorPaymentDtlView extends BaseActivityView {
	public final String TAG = toString();
	
	/**
	 * Copy of the chosen transaction's columns. It is null until a document is chosen or loaded,
	 * and an empty map when the database lookup returns null.
	 */
	private HashMap<String, String> selectedTrans;
	/**
	 * Either an entry already in PAYMENT_LIST, so puts edit the list in place, or a fresh map
	 * created on save.
	 */
	private Map<String, String> paymentDetail;
	
	/**
	 * Amount entered by the user; it is saved as ko_amt.
	 */
	private double amtToPay = 0;
	/**
	 * Outstanding amount after this payment (amt - paid_amt - amtToPay), saved under "Balance".
	 */
	private double balanceWhenSave = 0.0;
	/**
	 * Also the upper limit for amounts returned by the calculator.
	 */
	private double balanceBeforeSave = 0; //Amount before balance = amt - paid
	
	String type = "";
	/**
	 * Key of the payment detail in PAYMENT_LIST. It comes from extras, is adopted from a match
	 * found by document, or is newly generated on first save.
	 */
	private String uuid = "";
	private boolean existingPaymentDetail = false;

	private Bundle extras = null;
	
	/**
	 * -1 for invoice and debit types, 1 for credit and collection types. Any other type keeps the
	 * previous value, which starts at 1.
	 */
	int sign = 1;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.debtor_payment_dtl_view);
        
        // The keyboard stays hidden because amounts are entered through the Calculator screen.
        this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        this.extras = intent.getExtras();
        String customerUUID = null;
        
        if (this.extras != null) {
        	// Extras are keyed by the string form of each model's content URI.
        	this.uuid = this.extras.getString(DebtorPaymentDtlModel.CONTENT_URI.toString());
        	customerUUID = this.extras.getString(CustomerModel.CONTENT_URI.toString());
        	
        	// The list lookup runs off the main thread; view updates are posted back with
        	// runOnUiThread.
        	Thread t = new Thread(){
    	    	 public void run(){
    	    		 loadPaymentDetail();
    	    	 }
    	    };
    	    t.start();
        }        
        
        hookUIListeners();
        MyApplication.closeProgressBar(this, this.findViewById(R.id.loading));
	}
	
	private void hookUIListeners() {
		Button btnSave = (Button) this.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Saving with no transaction selected just closes the screen.
				if (selectedTrans != null) {
					getValuesFromUI();
					// Recomputes both balances from the current amount so the saved "Balance"
					// matches what was entered.
					updateAmount();
					
					updatePaymentDetailUI();
					
					// Only new maps are appended; an edited entry is already in the list, so it is
					// not added twice.
					if (setPaymentDetail()) {
						if (!existingPaymentDetail)
							MyApplication.PAYMENT_LIST.add(paymentDetail);	
					}
				}
				finish();
			}
		});
		
		EditText docCode = (EditText) this.findViewById(R.id.doc_code);
		docCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent nextScreen = new Intent(DebtorPaymentDtlView.this, DebtorTransListTabView.class);
				// Passes the original extras on to the list screen unchanged.
				nextScreen.putExtras(extras);
				
				// Request code 0 is handled in onActivityResult as a document selection.
				startActivityForResult(nextScreen, 0);
			}	
		});
		
		Button docCodeBtn = (Button) this.findViewById(R.id.doc_code_btn);
		docCodeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent nextScreen = new Intent(DebtorPaymentDtlView.this, DebtorTransListTabView.class);
				nextScreen.putExtras(extras);
				
				startActivityForResult(nextScreen, 0);
			}	
		});

		Button btnCancel = (Button) this.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		final EditText amt_to_pay = (EditText) this.findViewById(R.id.amt_to_pay);
		amt_to_pay.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Losing focus recomputes and refreshes the screen. Gaining focus hides the
				// keyboard and opens the calculator instead.
				if (!hasFocus) {
					if (selectedTrans != null) {
						getValuesFromUI();
						updateAmount();
						
						updatePaymentDetailUI();
					}
				} else {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(amt_to_pay.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					
					Intent calculator = new Intent(DebtorPaymentDtlView.this, Calculator.class);
					startActivityForResult(calculator, 1);
				}
			}
		});
		
		// A click also opens the calculator, because tapping a field that already has focus fires
		// no focus change.
		amt_to_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(amt_to_pay.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
				
				Intent calculator = new Intent(DebtorPaymentDtlView.this, Calculator.class);
				startActivityForResult(calculator, 1);
				
			}
		});
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode,resultCode,result);
		// Request code 0 returns a picked document; request code 1 returns a calculator amount.
		switch (requestCode) {
		case 0:
			if (resultCode == DebtorPaymentDtlView.this.RESULT_OK) {
   	    		Bundle extras = result.getBundleExtra(DebtorTransModel.CONTENT_URI.toString());
   	    		
   	    		// If a payment for the same document is already in the list, that entry is edited
   	    		// with its own UUID and amount. Otherwise the transaction is loaded fresh and the
   	    		// amount defaults to the full outstanding balance.
   	    		if (!loadPaymentDetail(extras.getString("id"), extras.getString("doc_type"))) {
   	    			//Retrieve saved values
	    	    	setSelectedTrans(extras.getString("id"), extras.getString("doc_type"));	    	    	
   	    			// balanceBeforeSave was just set from the transaction's "Balance" column by
   	    			// setSelectedTrans.
   	    			amtToPay = balanceBeforeSave;
   	    		}
   	    		
   	    		EditText amt_to_pay = (EditText) findViewById(R.id.amt_to_pay);
   	    		amt_to_pay.setText(String.valueOf(amtToPay));
   	    		
   	    		getValuesFromUI();
				updateAmount();
				
				updatePaymentDetailUI();
			}	   
			break;
		
		case 1:
			if (resultCode == DebtorPaymentDtlView.this.RESULT_OK) {
   	    		EditText amt_to_pay = (EditText) findViewById(R.id.amt_to_pay);
   	    		
   	    		String textAmt = result.getStringExtra("CALCULATOR");
   	    		
   	    		// Rejects amounts above the outstanding balance and returns without changing the
   	    		// field. For example, with a balance of 300, an entry of 350 is refused. With no
   	    		// transaction chosen, balanceBeforeSave is still 0, so any positive amount is
   	    		// refused.
   	    		if (Double.parseDouble(textAmt) > balanceBeforeSave) {
   	    			AlertDialog.Builder alert = new AlertDialog.Builder(DebtorPaymentDtlView.this);
   	    			alert.setIcon(android.R.drawable.ic_dialog_alert);
                
   	    			alert.setTitle(getText(R.string.Invalid_Amount));
   	    			alert.setMessage(getText(R.string.Amount_to_pay__cannot_exceed));
   	    			alert.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
		   	    		public void onClick(DialogInterface dialog, int which) {
		   	    			//Do nothing
		   	    		}
   	    			});

   	    			alert.setCancelable(true);
   	    			AlertDialog dialog = alert.create();
   	    			dialog.show();
   	    			return;
   	    		}
   	    		
   	    		amt_to_pay.setText(textAmt);
   	    		
   	    		// Without a selected transaction, only the field text changes.
   	    		if (this.selectedTrans != null) {				
	    	    	getValuesFromUI();
	    			updateAmount();
	    			
	    			updatePaymentDetailUI();
   	    		}    			
			}	   
			break;
		}
	}
	
	/**
	 * Loads the transaction by id and type and copies the columns used by the UI and by
	 * setPaymentDetail. paid_local_amt is filled from the paid_amt column.
	 */
	private void setSelectedTrans(String docId, String docType) {
		SspDb db = new SspDb(this);
		
		HashMap<String, String> debtor_trans = db.loadDebtorTransByIDType(this, docId, docType);
		    	
    	// Replaced even when the lookup fails; the resulting empty map makes setPaymentDetail
    	// return false.
    	this.selectedTrans = new HashMap<String, String>();
    	if (debtor_trans == null)
    		return;
    	
    	selectedTrans.put("id", debtor_trans.get("id"));
		selectedTrans.put("customer_id", debtor_trans.get("customer_id"));
		selectedTrans.put("customer_code", debtor_trans.get("customer_code"));
		selectedTrans.put("customer_name", debtor_trans.get("customer_name"));
		selectedTrans.put("term_day", debtor_trans.get("term_day"));
		
		selectedTrans.put("doc_type", debtor_trans.get("doc_type"));
		selectedTrans.put("doc_id", debtor_trans.get("doc_id"));
		selectedTrans.put("doc_no", debtor_trans.get("doc_no"));
		selectedTrans.put("doc_date", debtor_trans.get("doc_date"));
		selectedTrans.put("currency_code", debtor_trans.get("currency_code"));
		
		selectedTrans.put("currency_rate", debtor_trans.get("currency_rate"));
		selectedTrans.put("local_amt", debtor_trans.get("local_amt"));
		selectedTrans.put("paid_local_amt", debtor_trans.get("paid_amt"));
		selectedTrans.put("paid_amt", debtor_trans.get("paid_amt"));
		selectedTrans.put("amt", debtor_trans.get("amt"));
    	
		selectedTrans.put("Balance", debtor_trans.get("Balance"));
    	
		selectedTrans.put("due_date", debtor_trans.get("due_date"));
		
		// Taken from the stored "Balance" column, whereas the other paths recompute it as amt -
		// paid_amt.
		balanceBeforeSave = Double.parseDouble(debtor_trans.get("Balance"));
	}
	
	/**
	 * Matches on UUID ignoring case and uses only the first match. If there is no match, the
	 * fields stay empty.
	 */
	private void loadPaymentDetail() {
		MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
		
		int size = MyApplication.PAYMENT_LIST.size();
		
		for (int cnt = 0; cnt < size; cnt++) {
			Map<String, String> tempPaymentDetail = MyApplication.PAYMENT_LIST.get(cnt);
			
			//Check if UUID exists
			if (tempPaymentDetail.get("UUID").equalsIgnoreCase(this.uuid)) {
				existingPaymentDetail = true;
				
				paymentDetail = tempPaymentDetail;
    			
    			setSelectedTrans(paymentDetail.get("doc_id"), paymentDetail.get("doc_type"));
    			
    			amtToPay = Double.parseDouble(paymentDetail.get("ko_amt"));
    			// Overrides the stored Balance with amt - paid_amt, for example 500 - 200 = 300.
    			balanceBeforeSave = Double.parseDouble(selectedTrans.get("amt")) - Double.parseDouble(selectedTrans.get("paid_amt"));
    			
    			// Views may only be touched on the main thread.
    			runOnUiThread(new Thread() {
    		    	 public void run(){
    		    		 updatePaymentDetailUI();
    		    	 }
    		    });
    			break;
			}
		}
		MyApplication.closeProgressBar(this, this.findViewById(R.id.loading));
	}
	
	/**
	 * Same lookup, but matched on doc_id and doc_type. It adopts the entry's UUID and returns
	 * whether a match was found. It is called from onActivityResult on the main thread.
	 */
	private boolean loadPaymentDetail(String doc_id, String doc_type) {
		MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
		
		int size = MyApplication.PAYMENT_LIST.size();
		boolean isFound = false;
		
		for (int cnt = 0; cnt < size; cnt++) {
			Map<String, String> tempPaymentDetail = MyApplication.PAYMENT_LIST.get(cnt);
			
			if (tempPaymentDetail.get("doc_id").equalsIgnoreCase(doc_id)
					&& tempPaymentDetail.get("doc_type").equalsIgnoreCase(doc_type)) {
				isFound = true;
				
				existingPaymentDetail = true;
				
				paymentDetail = tempPaymentDetail;
				this.uuid = paymentDetail.get("UUID");
    			
    			setSelectedTrans(paymentDetail.get("doc_id"), paymentDetail.get("doc_type"));
    			
    			amtToPay = Double.parseDouble(paymentDetail.get("ko_amt"));
    			balanceBeforeSave = Double.parseDouble(selectedTrans.get("amt")) - Double.parseDouble(selectedTrans.get("paid_amt"));
    			
    			runOnUiThread(new Thread() {
    		    	 public void run(){
    		    		 updatePaymentDetailUI();
    		    	 }
    		    });
    			break;
			}
		}
		MyApplication.closeProgressBar(this, this.findViewById(R.id.loading));
		
		return isFound;
	}
	
	/**
	 * Writes the current values into paymentDetail and returns false only when selectedTrans is
	 * empty. A new map gets a random UUID.
	 */
	private boolean setPaymentDetail() {
		if (selectedTrans.isEmpty()) {
			return false;
		}
		
		// Existing entries keep their map and UUID, so saving overwrites them in place.
		if (!existingPaymentDetail) {
			this.paymentDetail = new HashMap<String, String>();
			this.uuid = String.valueOf(UUID.randomUUID());
		}
		
		this.paymentDetail.put("UUID", uuid);
		this.paymentDetail.put("doc_id", selectedTrans.get("id"));
		this.paymentDetail.put("doc_type", selectedTrans.get("doc_type"));
		
		// Stored amounts are rounded with roundToSaveDecimalPlace before being turned into
		// strings.
		double round_ko_amt = MyApplication.roundToSaveDecimalPlace(amtToPay);
		this.paymentDetail.put("ko_amt", String.valueOf(round_ko_amt));
		
		setSign();
		this.paymentDetail.put("sign", String.valueOf(sign));
		
		double current_currency_rate = MyApplication.SELECTED_CURRENCY_RATE;
		
		// Uses the currency rate currently selected in MyApplication, not the transaction's own
		// currency_rate. For example, 100 at a rate of 4.2 gives 420.
		double round_ko_local_amt = MyApplication.roundToSaveDecimalPlace(amtToPay * current_currency_rate);
		this.paymentDetail.put("ko_local_amt", String.valueOf(round_ko_local_amt));
		
		this.paymentDetail.put("doc_no", selectedTrans.get("doc_no"));
		this.paymentDetail.put("doc_date", selectedTrans.get("doc_date"));
		// Stores the outstanding amount after this payment, not before it.
		this.paymentDetail.put("Balance", String.valueOf(MyApplication.roundToSaveDecimalPlace(balanceWhenSave)));
		
		this.paymentDetail.put("paid_amt", selectedTrans.get("paid_amt"));
		this.paymentDetail.put("paid_local_amt", selectedTrans.get("paid_local_amt"));
				
		return true;
	}
	
	/**
	 * A blank field counts as 0. Any other text must parse as a double.
	 */
	private void getValuesFromUI() {
		EditText amt_to_pay = (EditText)findViewById(R.id.amt_to_pay);
		
		if (amt_to_pay.getText().toString().trim().isEmpty()) {
			amtToPay = (double) 0;
			return;
		}
		
		this.amtToPay = Double.parseDouble(amt_to_pay.getText().toString().trim());
	}
	
	/**
	 * Fills the read-only fields from selectedTrans and the current balances.
	 */
	private void updatePaymentDetailUI() {
		EditText doc_code = (EditText)findViewById(R.id.doc_code);
		EditText doc_type = (EditText)findViewById(R.id.doc_type);
		EditText doc_date = (EditText)findViewById(R.id.doc_date);
		
		EditText term = (EditText)findViewById(R.id.term);
		EditText due_date = (EditText)findViewById(R.id.due_date);
		
		EditText currency = (EditText)findViewById(R.id.currency);
		EditText amt = (EditText)findViewById(R.id.amt);
		EditText balance_amt = (EditText)findViewById(R.id.balance_amt);
		
		EditText amt_to_pay = (EditText)findViewById(R.id.amt_to_pay);
		
		doc_code.setText(selectedTrans.get("doc_no"));
		
		// Codes not listed below leave the type description blank.
		String doc_type_description = "";
		String sel_doc_type = selectedTrans.get("doc_type");
		if (sel_doc_type.equalsIgnoreCase("XI") || sel_doc_type.equalsIgnoreCase("IN"))
			doc_type_description = "Invoice";
		else if (sel_doc_type.equalsIgnoreCase("CN") || sel_doc_type.equalsIgnoreCase("XC"))
			doc_type_description = "Credit Note";
		else if (sel_doc_type.equalsIgnoreCase("RE") || sel_doc_type.equalsIgnoreCase("XP"))
			doc_type_description = "Collection";
		else if (sel_doc_type.equalsIgnoreCase("DN") || sel_doc_type.equalsIgnoreCase("XD"))
			doc_type_description = "Debit Note";		
		else if (sel_doc_type.equalsIgnoreCase("SR"))
				doc_type_description = "Sales Return";		
		else if (sel_doc_type.equalsIgnoreCase("CS"))
			doc_type_description = "Cash Sales Invoice";		
		
		doc_type.setText(doc_type_description);
		
		
		// Dates are stored in SAVE_DATE_FORMAT and shown in DISPLAY_DATE_FORMAT. A parse failure
		// is logged and leaves that field unchanged.
		SimpleDateFormat saveFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		SimpleDateFormat displayFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		
		try {
			Date date = saveFormat.parse(selectedTrans.get("doc_date"));
			long millisecs = date.getTime();
			
			doc_date.setText(displayFormat.format(millisecs));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		try {
			Date date = saveFormat.parse(selectedTrans.get("due_date"));
			long millisecs = date.getTime();
			
			due_date.setText(displayFormat.format(millisecs));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		term.setText(selectedTrans.get("term_day"));
		
		currency.setText(selectedTrans.get("currency_code"));
		amt.setText(MyApplication.convertPriceFormat(Double.parseDouble(selectedTrans.get("amt"))));
		// Shows the balance before this payment; the balance after it is only saved.
		balance_amt.setText(MyApplication.convertPriceFormat(this.balanceBeforeSave));
		
		amt_to_pay.setText(MyApplication.convertPriceFormat(this.amtToPay));
	}
	
	/**
	 * Example: amt 500, paid 200 and amount 120 give balanceWhenSave 180 and balanceBeforeSave
	 * 300.
	 */
	private void updateAmount() {
		getValuesFromUI();
		
		this.balanceWhenSave = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(selectedTrans.get("amt")) - Double.parseDouble(selectedTrans.get("paid_amt")) - amtToPay);
		
		this.balanceBeforeSave = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(selectedTrans.get("amt")) - Double.parseDouble(selectedTrans.get("paid_amt")));
	}
	
	
	/**
	 * Types in neither list (for example SR) leave sign as it was.
	 */
	public void setSign() {
		String doc_type = selectedTrans.get("doc_type");
		if (doc_type.equalsIgnoreCase("IN")
				|| doc_type.equalsIgnoreCase("CS")
				|| doc_type.equalsIgnoreCase("DN")
				|| doc_type.equalsIgnoreCase("XI")
				|| doc_type.equalsIgnoreCase("XD"))
			sign = -1;
		else if (doc_type.equalsIgnoreCase("CN")
				|| doc_type.equalsIgnoreCase("RE")
				|| doc_type.equalsIgnoreCase("XC")
				|| doc_type.equalsIgnoreCase("XP"))
			sign = 1;
	}
}
