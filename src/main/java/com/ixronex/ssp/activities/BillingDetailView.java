/*
 * Shows one customer's billing address, contact numbers and fax numbers in ten text fields, either
 * read-only from the database or editable from a shared in-memory copy. onCreate reads the
 * launching intent's extras to pick the mode. In display mode it loads the record into tempDtl,
 * disables the fields and hides Save. In edit mode it copies MyApplication.BILLING_DETAILS into
 * tempDtl instead. UpdateUI then copies tempDtl into the fields. Save writes the field text back
 * to MyApplication.BILLING_DETAILS and closes the screen; Cancel or the action-bar home button
 * closes it without writing anything.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;

public class BillingDetailView extends BaseThemeActivity{
	
	
	/**
	 * Customer whose record is loaded in display mode; if the extras lack "CustID", getString sets
	 * this to null rather than keeping "".
	 */
	String custID = "";
	/**
	 * Stays false unless the intent carries "IsDisplay"; false selects the editable mode.
	 */
	Boolean isDisplay = false;
	
	/**
	 * Working copy that UpdateUI reads; it holds the same "bill_"-prefixed keys whichever mode
	 * filled it.
	 */
	HashMap<String, String> tempDtl = null;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billing_details_view);
		
		// Keeps the soft keyboard closed when the screen opens, even though the first field can
		// take focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		// Created before either branch below so both filling paths can put into it.
		tempDtl = new HashMap<String, String>();
		
		Bundle extras = getIntent().getExtras();
		
		if(extras != null){
			custID = extras.getString("CustID");
			
			if (extras.containsKey("IsDisplay")){
				// The flag arrives as a string, and parseBoolean gives true only for "true" in any
				// letter case, so "1", "yes" or a null value all mean edit mode.
				isDisplay = Boolean.parseBoolean(extras.getString("IsDisplay"));
			}
		}
		
		
		// tempDtl must be filled here, before UpdateUI runs, or the fields would show nothing.
		if(isDisplay){
			setBillingDtl("");
			disableUI();
		}
		else{
			copyBillDtlToTemp();
		}
		
		
		MyApplication.closeProgressBar(this,findViewById(R.id.loading));
		
		UpdateUI();
		
		hookUIListeners();
		
		
		//Add back button to actionbar
		ActionBar actionBar = getActionBar();
		
		if(actionBar != null){
			actionBar.setHomeButtonEnabled(true);
		    actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	
	 @Override
	 public boolean onMenuItemSelected(int featureId, MenuItem item){
		  int id = item.getItemId();

		  // The home button enabled in onCreate acts as a plain close, with nothing saved.
		  if(id == android.R.id.home)
		  {
			  finish();
			  return true;
		  }
		  
		  return super.onMenuItemSelected(featureId, item);
	 }
	
	private void hookUIListeners(){
		Button btn = (Button) findViewById(R.id.btnSave);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving happens before finish so the shared map already holds the new values when
				// the previous screen resumes.
				saveBillingDtl();
				finish();
			}
		});
		
		Button cancelBtn = (Button) findViewById(R.id.btnCancel);
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * Edit mode requires MyApplication.BILLING_DETAILS to be non-null; any key it lacks becomes a
	 * null value in tempDtl.
	 */
	private void copyBillDtlToTemp(){
		
		tempDtl.put("bill_address_01", MyApplication.BILLING_DETAILS.get("bill_address_01"));
		tempDtl.put("bill_address_02", MyApplication.BILLING_DETAILS.get("bill_address_02"));
		tempDtl.put("bill_address_03", MyApplication.BILLING_DETAILS.get("bill_address_03"));
		tempDtl.put("bill_address_04", MyApplication.BILLING_DETAILS.get("bill_address_04"));
		tempDtl.put("bill_postcode", MyApplication.BILLING_DETAILS.get("bill_postcode"));
		tempDtl.put("bill_attention", MyApplication.BILLING_DETAILS.get("bill_attention"));
		tempDtl.put("bill_phone_01", MyApplication.BILLING_DETAILS.get("bill_phone_01"));
		tempDtl.put("bill_phone_02", MyApplication.BILLING_DETAILS.get("bill_phone_02"));
		tempDtl.put("bill_fax_01", MyApplication.BILLING_DETAILS.get("bill_fax_01"));
		tempDtl.put("bill_fax_02", MyApplication.BILLING_DETAILS.get("bill_fax_02"));
	}
	
	/**
	 * An empty branchID loads the customer by custID, and any other value loads that branch, e.g.
	 * setBillingDtl("") in onCreate reads the customer row.
	 */
	private void setBillingDtl(String branchID){
		SspDb dbCon = new SspDb(this);
		
		HashMap<String, String> result=null;
		if(branchID.isEmpty()){
			result = dbCon.loadCustById(this, custID);
		}
		else{
			result = dbCon.loadBranchById(this, branchID);
		}
		// When nothing is found tempDtl stays as it was, so in display mode the fields get no
		// stored values.
		if(result == null){
			return ;
		}

		// BranchID is recorded only for a branch lookup; a customer lookup leaves it unset.
		if(!branchID.isEmpty()){
			tempDtl.put("BranchID", result.get("id"));
		}
		
		// Database columns have no "bill_" prefix, so each one is renamed here to the key that
		// UpdateUI and the shared map use; branch_code is stored but not shown in any field.
		tempDtl.put("branch_code", result.get("code"));
		tempDtl.put("bill_address_01", result.get("address_01"));
		tempDtl.put("bill_address_02", result.get("address_02"));
		tempDtl.put("bill_address_03", result.get("address_03"));
		tempDtl.put("bill_address_04", result.get("address_04"));
		tempDtl.put("bill_postcode", result.get("postcode"));
		tempDtl.put("bill_attention", result.get("attention"));
		tempDtl.put("bill_phone_01", result.get("phone_01"));
		tempDtl.put("bill_phone_02", result.get("phone_02"));
		tempDtl.put("bill_fax_01", result.get("fax_01"));
		tempDtl.put("bill_fax_02", result.get("fax_02"));
	}
	
	private void UpdateUI(){
		EditText addr1 = (EditText)findViewById(R.id.billing_addr_1);
		EditText addr2 = (EditText)findViewById(R.id.billing_addr_2);
		EditText addr3 = (EditText)findViewById(R.id.billing_addr_3);
		EditText addr4 = (EditText)findViewById(R.id.billing_addr_4);
		EditText postcode = (EditText)findViewById(R.id.billing_postcode);
		EditText attention = (EditText)findViewById(R.id.billing_attention);
		EditText phone1 = (EditText)findViewById(R.id.billing_phone_1);
		EditText phone2 = (EditText)findViewById(R.id.billing_phone_2);
		EditText fax1 = (EditText)findViewById(R.id.billing_fax_1);
		EditText fax2 = (EditText)findViewById(R.id.billing_fax_2);
		addr1.setText(tempDtl.get("bill_address_01"));
		addr2.setText(tempDtl.get("bill_address_02"));
		addr3.setText(tempDtl.get("bill_address_03"));
		addr4.setText(tempDtl.get("bill_address_04"));
		postcode.setText(tempDtl.get("bill_postcode"));
		attention.setText(tempDtl.get("bill_attention"));
		phone1.setText(tempDtl.get("bill_phone_01"));
		phone2.setText(tempDtl.get("bill_phone_02"));
		fax1.setText(tempDtl.get("bill_fax_01"));
		fax2.setText(tempDtl.get("bill_fax_02"));
	}
	
	
	
	private void saveBillingDtl(){
		
		EditText addr1 = (EditText)findViewById(R.id.billing_addr_1);
		EditText addr2 = (EditText)findViewById(R.id.billing_addr_2);
		EditText addr3 = (EditText)findViewById(R.id.billing_addr_3);
		EditText addr4 = (EditText)findViewById(R.id.billing_addr_4);
		EditText postcode = (EditText)findViewById(R.id.billing_postcode);
		EditText attention = (EditText)findViewById(R.id.billing_attention);
		EditText phone1 = (EditText)findViewById(R.id.billing_phone_1);
		EditText phone2 = (EditText)findViewById(R.id.billing_phone_2);
		EditText fax1 = (EditText)findViewById(R.id.billing_fax_1);
		EditText fax2 = (EditText)findViewById(R.id.billing_fax_2);
		
		// A new map replaces the old one instead of clearing it, so any code still holding the
		// previous map keeps the earlier values. Only the ten field keys are written; branch_code
		// and BranchID from tempDtl are not carried over.
		MyApplication.BILLING_DETAILS = new HashMap<String, String>();
		
		MyApplication.BILLING_DETAILS.put("bill_address_01", addr1.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_address_02", addr2.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_address_03", addr3.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_address_04", addr4.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_postcode", postcode.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_postcode", postcode.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_attention", attention.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_phone_01", phone1.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_phone_02", phone2.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_fax_01", fax1.getText().toString());
		MyApplication.BILLING_DETAILS.put("bill_fax_02", fax2.getText().toString());
		
	}
	
	/**
	 * Must run after setContentView and after the data is loaded; hiding Save leaves Cancel as the
	 * only button that closes the screen.
	 */
	private void disableUI(){
		EditText addr1 = (EditText)findViewById(R.id.billing_addr_1);
		EditText addr2 = (EditText)findViewById(R.id.billing_addr_2);
		EditText addr3 = (EditText)findViewById(R.id.billing_addr_3);
		EditText addr4 = (EditText)findViewById(R.id.billing_addr_4);
		EditText postcode = (EditText)findViewById(R.id.billing_postcode);
		EditText attention = (EditText)findViewById(R.id.billing_attention);
		EditText phone1 = (EditText)findViewById(R.id.billing_phone_1);
		EditText phone2 = (EditText)findViewById(R.id.billing_phone_2);
		EditText fax1 = (EditText)findViewById(R.id.billing_fax_1);
		EditText fax2 = (EditText)findViewById(R.id.billing_fax_2);
		
		addr1.setEnabled(false);
		addr2.setEnabled(false);
		addr3.setEnabled(false);
		addr4.setEnabled(false);
		postcode.setEnabled(false);
		attention.setEnabled(false);
		phone1.setEnabled(false);
		phone2.setEnabled(false);
		fax1.setEnabled(false);
		fax2.setEnabled(false);
		
		Button btn = (Button) findViewById(R.id.btnSave);
		btn.setVisibility(View.GONE);
	}
	
	
	
	
}
