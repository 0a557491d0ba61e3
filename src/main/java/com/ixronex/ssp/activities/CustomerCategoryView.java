/*
 * Lets the user set a customer's classification (category) and channel, then saves them to the
 * local database. onCreate reads the customer id from the "CustID" extra and works out whether the
 * customer is blocked. onResume loads the customer on a background thread, then fills the labels
 * and both spinners on the UI thread. Each spinner pre-selects the stored value and can lock it.
 * Locking disables the spinner and clears saveCategory or saveChannel, so the save button skips
 * that update.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.ChannelObject;
import com.ixronex.ssp.object.CustomerCategoryObject;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerCategoryView extends BaseActivityView {

	/**
	 * Set from toString(), so each instance logs under its own identity string rather than a fixed
	 * tag.
	 */
	public final String TAG;

	String mCustId;
	/**
	 * All three are shared between the spinner builders and the save handler. The save flags start
	 * true and only populateCategorySpinner or populateChannelSpinner clears them. blockCustomer
	 * is written once in onCreate.
	 */
	boolean saveChannel, saveCategory, blockCustomer;
	
	public CustomerCategoryView() {
		super();
		TAG = this.toString();
		mCustId = "";
		saveChannel = true;
		saveCategory =true;
		blockCustomer = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_category_view);
		
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// Bundle.getString returns null when the key is absent, so mCustId can be null here
        	// even though the constructor set it to "".
        	mCustId = extras.getString("CustID");
        }
        // Has to be computed before onResume starts loadData, because both spinner builders read
        // blockCustomer to decide whether to lock a stored value.
        blockCustomer = checkBlockCustomer();
        hookUIListeners();
        
        ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
	private void hookUIListeners() {
		Button btn = (Button) findViewById(R.id.btnSave);
        btn.setOnClickListener((View view) -> {
        	saveCustomerCategory();
        });
	}

	private void saveCustomerCategory(){
		Spinner spinnerCategory = (Spinner) findViewById(R.id.spinnerCategoryList);
		CustomerCategoryObject category = (CustomerCategoryObject) spinnerCategory.getSelectedItem();
		Spinner spinnerChannel = (Spinner) findViewById(R.id.spinnerChannelList);
		ChannelObject channel = (ChannelObject) spinnerChannel.getSelectedItem();
		// Rejects placeholders: a "-" or "unassigned" category code, or a "-" channel. For
		// example, with no channelList setting the channel list holds only "-", so every save
		// attempt ends in this alert.
		if (category == null || channel == null
			|| category.getCode().equals("-")|| category.getCode().equals("unassigned")
			|| channel.getDesc().equals("-")){
			MyApplication.showAlertDialog(CustomerCategoryView.this, "Please Select", "Please select Classification and Channel.");
		} else{
			SspDb db = new SspDb(this);
			try {
				// Both update calls receive the same category id and channel description. Each one
				// runs only if its spinner was not locked when it was populated.
				if(saveCategory)
				{
					db.updateCustomerCategory(this, mCustId, category.getId(), channel.getDesc());
					Log.e(TAG, category.getId()+" "+category.getCode());
				}
				if(saveChannel)
				{
					db.updateCustomerChannel(this, mCustId, category.getId(), channel.getDesc());
				}
				if (MyApplication.DMS_MOBILE != null) {
					MyApplication.DMS_MOBILE.put("call_card", true);
				}
				MyApplication.showToast(this, "Customer Category Saved..");
				finish();
			} catch (Exception e) {
				MyApplication.showAlertDialog(this, "Error", e.getMessage());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new thread on every resume keeps the database reads off the main thread; loadData
		// posts its view updates back through runOnUiThread.
		Thread t = new Thread() {
			public void run() {
				loadData(mCustId);
			}
		};
		t.start();
	}
	
	private void loadData(String custId) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		HashMap<String, String> data;

		SspDb db = new SspDb(this);

		data = db.loadCustById(this, custId);

		// With no customer row, the spinners never get an adapter. Their getSelectedItem then
		// returns null, and saving stops at the "Please Select" alert.
		if (null == data) {
			MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			return;
		}

		final TextView lblCustCode = (TextView) findViewById(R.id.lblCustCodeData);
		final TextView lblCustName = (TextView) findViewById(R.id.lblCustNameData);
		final TextView lblCustName_01 = (TextView) findViewById(R.id.lblCustNameData_01);
		final HashMap<String, String> cust = data;
		
		runOnUiThread(new Thread() {
			public void run() {
				lblCustCode.setText(cust.get("code"));
				lblCustName.setText(cust.get("company_name"));
				lblCustName_01.setText(cust.get("company_name_01"));
				String category= "";
				if(cust.get("category_id") != null)
					category = cust.get("category_id");
				populateCategorySpinner(category);
				String channel= "";
				if(cust.get("userfield_01") != null)
					channel = cust.get("userfield_01");
				populateChannelSpinner(channel);
			}
		});
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));
	}
	
	private void populateCategorySpinner(String id) {
		SspDb db = new SspDb(this);
		// The adapter shows this list in its given order, so index i in the loop below is also the
		// spinner position.
		List<CustomerCategoryObject> list = db.loadCustomerCategory();

		ArrayAdapter<CustomerCategoryObject> dataAdapter = new ArrayAdapter<CustomerCategoryObject>(this,
																			 android.R.layout.simple_spinner_item,
																			 list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		final Spinner spinner = (Spinner) findViewById(R.id.spinnerCategoryList);
		spinner.setAdapter(dataAdapter);
		
		// Locking needs three things: the stored id matches, the customer is not blocked, and the
		// code is neither "-" nor "unassigned". Blocked customers can always change the value.
		if (dataAdapter.getCount() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CustomerCategoryObject category = list.get(i);
				if (category.getId().equals(id)) {
					if(!blockCustomer){
						if(!category.getCode().equalsIgnoreCase("-")
								&& !category.getCode().equals("unassigned")){
							spinner.setEnabled(false);
							saveCategory = false;
						}
					}
					// Default selected category
					spinner.setSelection(i);
					break;
				}
			}
		}
		
		// Category selection listener
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				CustomerCategoryObject category = (CustomerCategoryObject) spinner.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void populateChannelSpinner(String userfield_01) {
		SspDb db = new SspDb(this);
		ArrayList<ChannelObject> list = new ArrayList<ChannelObject>();
		// channelList is split on commas and each token becomes one entry. For example, "A,B,C"
		// gives three channels at positions 0 to 2.
		if (MyApplication.SYSTEM_SETTINGS.get("channelList") != null) {
			String tok[] = MyApplication.SYSTEM_SETTINGS.get("channelList").split(",");
			
			for (int i=0; i<tok.length; i++) {
				ChannelObject channel = new ChannelObject(tok[i]);
				list.add(channel);
			}
		} else {
			ChannelObject channel = new ChannelObject("-");
			list.add(channel);
		}
		
		ArrayAdapter<ChannelObject> dataAdapter = new ArrayAdapter<ChannelObject>(this,
																			 android.R.layout.simple_spinner_item,
																			 list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		final Spinner spinner = (Spinner) findViewById(R.id.spinnerChannelList);
		spinner.setAdapter(dataAdapter);
			
		if (dataAdapter.getCount() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ChannelObject channel = list.get(i);
				// The match ignores case, so a stored "b" selects "B". Unlike categories, only "-"
				// is exempt from locking here.
				if (channel.getDesc().equalsIgnoreCase(userfield_01)) {
					// Default selected channel
					spinner.setSelection(i);
					if(!blockCustomer){
						if(!channel.getDesc().equalsIgnoreCase("-")){
							spinner.setEnabled(false);
							saveChannel = false;
						}
					}
					break;
				}
			}
		}
		
		// Channel selection listener
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ChannelObject channel = (ChannelObject) spinner.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * If the lookup throws, the error is shown and false is returned. The customer is then treated
	 * as not blocked, so stored values get locked.
	 */
	private boolean checkBlockCustomer() {
		boolean block = false;
		SspDb db = new SspDb(this);
		try {
			block = db.checkBlockCustById(this, mCustId, MyApplication.SELECTED_DIVISION);
		} catch (Exception e) {
			MyApplication.showAlertDialog(this, "Error", e.getMessage());
		}
		return block;
	}
}
