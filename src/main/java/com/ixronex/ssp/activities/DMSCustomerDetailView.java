/*
 * Shows one customer's details and a set of actions for that customer, with the customer id handed
 * in through the launching intent. onCreate stores that id in mCustId and in the global
 * MyApplication.SELECTED_CUSTOMER_ID, then loads the customer on a worker thread; onResume loads
 * again and refreshes the division spinner, the button flags and the last GPS check-in. loadData
 * reads customer, term, division and price group rows, then posts a runnable to the UI thread that
 * fills the labels and, when CHECK_CREDIT is 1, calls checkCredit. checkCredit computes the credit
 * balance and sets creditStatus, which the sales order button reads. State is shared through
 * MyApplication static fields, which both this screen and the screens it starts can change.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.DmsCustomerDetailViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DMSCustomerDetailView extends BaseActivityView  {
	public final String TAG = DMSCustomerDetailView.class.getSimpleName();
	protected DmsCustomerDetailViewBinding mBinding;

	/**
	 * Customer id from the intent extras, sent on to most of the screens started here; it stays ""
	 * when the activity is started without extras.
	 */
	protected String mCustId = "";
	/**
	 * Holds the result of the last checkCredit run and starts as true, so a customer counts as
	 * within credit until a check fails.
	 */
	protected boolean creditStatus = true;
	/**
	 * Set from the FROM_CUSTOMER_LIST extra; it is one of the conditions for hiding transaction
	 * buttons under the moBlockTransaction setting.
	 */
	protected boolean fromCustomerList = false;
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.dms_customer_detail_view);
        
        // Clears the credit figures before the new customer's values are loaded, so figures left
        // from another customer are not used in the meantime.
        MyApplication.CREDIT_LIMIT = 0;
		MyApplication.CREDIT_BALANCE = 0;
		MyApplication.TERM = 0;

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
        	// The id is stored under the string form of CustomerModel.CONTENT_URI, the same key
        	// this screen uses when it passes the id to other screens.
        	String id = bundle.getString(CustomerModel.CONTENT_URI.toString());
        	
        	mCustId = id;
        	MyApplication.SELECTED_CUSTOMER_ID = id;

        	if(bundle.getBoolean("FROM_CUSTOMER_LIST")){
        		fromCustomerList = true;
        	}
        	
        	// The load runs on a worker thread so that database reads stay off the UI thread;
        	// loadData posts its view updates back with runOnUiThread.
        	final String custId = id;
        	Thread thread = new Thread(){
        		public void run(){
        			loadData(custId);
        		}
        	};
        	
        	thread.start();
        }
        
        // Must run after fromCustomerList is set above, because the moBlockTransaction check at
        // the end of hookUIListeners reads it.
        hookUIListeners();
    }
    
    /**
     * The back key is ignored, so the screen can be left only through btnBack, which also checks
     * for an open location check-in.
     */
    @Override
    public void onBackPressed() {
    	//do nothing
    }

    private void hookUIListeners(){
    	mBinding.btnBack.setOnClickListener(view -> {
			// A value other than -1 means a check-in is still open, and leaving is refused until
			// the user checks out.
			if (MyApplication.locationCheckInID != -1) {
				SimpleDialog.error(this)
						.setMessage(R.string.Please_Check_Out_Message)
						.setPositiveButton(R.string.ok, (dialog, which) -> {})
						.show();
			} else {
				finish();
			}
		});

        mBinding.btnSalesOrder.setVisibility(View.GONE);
    	mBinding.btnSalesOrder.setOnClickListener(view -> {			
			// With credit checking on, a failed credit check first shows the outstanding message,
			// and the order screen (Type "SO") opens from its OK button.
			if(MyApplication.CHECK_CREDIT == 1){
				if(!creditStatus){
					SimpleDialog.error(this)
							.setCancelable(false)
							.setMessage(getString(R.string.Outstanding_Message))
							.setPositiveButton(R.string.ok, (dialog, which) -> {
								dialog.dismiss();

								Intent intent = new Intent(this, SalesOrderTabView.class);
								intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
								intent.putExtra("Type", "SO");
								startActivity(intent);
							})
							.show();
				}
			} else {
				// With credit checking off, the order screen opens directly.
				Intent intent = new Intent(this, SalesOrderTabView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				intent.putExtra("Type", "SO");
				startActivity(intent);
			}
    	});
    	
    	mBinding.btnLocationCheckIn.setOnClickListener(view -> {
			Intent intent = new Intent(this, LocationCheckInView.class);
			startActivityForResult(intent, 0);
		});
    	
    	mBinding.btnLocationCheckOut.setOnClickListener(view -> {
			// A negative id means there is no open check-in, so checkout is refused with a toast.
			if(MyApplication.locationCheckInID < 0){
				MyApplication.showToast(this, "Please Check In first...");
			}else{
				Intent intent = new Intent(this, LocationCheckOutView.class);
				startActivityForResult(intent, 0);
			}
		});
    	
    	mBinding.btnTradeReturn.setOnClickListener(v -> {

			Intent intent = new Intent(this, SalesReturnTabView.class);
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivity(intent);
    	});
    	
    	mBinding.btnCashSales.setOnClickListener(view -> {
			Intent intent = new Intent(this, SalesCashTabView.class);
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivity(intent);
		});
    	
    	mBinding.btnCreditSales.setOnClickListener(view -> {
			Intent intent = new Intent(this, SalesCreditTabView.class);
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivity(intent);

		});
    	
    	mBinding.btnCollection.setVisibility(View.GONE);
    	mBinding.btnCollection.setOnClickListener(view -> {
			Intent intent = new Intent(this, DebtorPaymentTabView.class);
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivity(intent);
		});
    	
    	mBinding.btnContactDetails.setOnClickListener(view -> {
			Intent intent = new Intent(this, CustomerContactDetailsView.class);
			// Contact details and customer category receive the id under "CustID" instead of the
			// URI key.
			intent.putExtra("CustID", mCustId);
			startActivity(intent);
		});
    	
    	mBinding.btnHistory.setOnClickListener(view -> {
			Intent intent = new Intent(this, CustomerHistoryView.class);
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivity(intent);
		});
    	
    	mBinding.btnOpenBills.setVisibility(View.GONE);
    	mBinding.btnOpenBills.setOnClickListener(view -> {
			Intent intent = new Intent(DMSCustomerDetailView.this, OpenBillListView.class);

			intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivity(intent);
		});
    	
    	mBinding.btnDeliveryOrder.setVisibility(View.GONE);
    	mBinding.btnDeliveryOrder.setOnClickListener(view -> {
			Intent intent = new Intent(DMSCustomerDetailView.this, SalesOrderTabView.class);
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			intent.putExtra("Type", "DO");
			startActivity(intent);
    	});
    	
    	mBinding.btnCallCard.setOnClickListener(view -> {

			// The target activity class comes from AppVersionService at run time instead of being
			// fixed here.
			Intent intent = new Intent(DMSCustomerDetailView.this,  AppVersionService.getCallCardTabClass());
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivity(intent);
		});
    	
    	mBinding.btnCustomerCategory.setOnClickListener(view -> {
			Intent intent = new Intent(DMSCustomerDetailView.this, CustomerCategoryView.class);
			intent.putExtra("CustID", mCustId);
			startActivity(intent);
    	});
    	
    	mBinding.btnTransaction.setOnClickListener(view -> {
			Intent intent = new Intent(this, DMSCustomerTransactionsView.class);
			startActivity(intent);
    	});
    	
    	mBinding.btnMarketVisit.setOnClickListener(view -> {
			Intent intent = new Intent(this, MarketVisitTabView.class);
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			startActivity(intent);
		});

		// Transaction buttons are hidden only when moBlockTransaction is "1" (case ignored), the
		// screen came from the customer list, and loadIsGenRepByUser returns 0; all three must
		// hold.
		SspDb db = new SspDb(this);
    	int isGenerRepUserType = db.loadIsGenRepByUser(this);
    	if (MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null
    			&& "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction")) && fromCustomerList && isGenerRepUserType == 0) {
    		mBinding.btnSalesOrder.setVisibility(View.GONE);
    		mBinding.btnLocationCheckIn.setVisibility(View.GONE);
    		mBinding.btnLocationCheckOut.setVisibility(View.GONE);
    		mBinding.btnCustomerCategory.setVisibility(View.GONE);
    		mBinding.btnCallCard.setVisibility(View.GONE);
    		mBinding.btnDeliveryOrder.setVisibility(View.GONE);
    		mBinding.btnCollection.setVisibility(View.GONE);
    		mBinding.btnCreditSales.setVisibility(View.GONE);
    		mBinding.btnCashSales.setVisibility(View.GONE);
    	}
    }

	@Override
	public void onResume() {
		super.onResume();

		// Reset on every resume because the load below sets the figures again; it loads by the
		// global SELECTED_CUSTOMER_ID rather than mCustId, so it follows any change another screen
		// made to the global.
		MyApplication.CREDIT_LIMIT = 0;
		MyApplication.CREDIT_BALANCE = 0;
		MyApplication.TERM = 0;
		
		Thread thread = new Thread(){
    		public void run(){
    			loadData(MyApplication.SELECTED_CUSTOMER_ID);
    		}
    	};
    	
    	thread.start();

		// These three run at once on the UI thread while loadData's thread is still running.
		populateDivisionSpinner();
		populateDMSView();
		populateGPS();
	}

	/**
	 * Reads the customer's last GPS check-in, whose lat and lng are stored as strings. A zero in
	 * either coordinate counts as no location: the label shows the minus string and the Waze and
	 * Maps buttons are hidden. For example, "3.1" and "101.6" show "3.1, 101.6" with both buttons
	 * visible.
	 */
	protected void populateGPS() {
		SspDb db = new SspDb(this);
		Map lastCheckIn = db.getLastGPSCheckInByCustomerId(this, mCustId);
		double lat = 0, lng= 0;

		if (lastCheckIn != null) {
			lat = Double.parseDouble((String) lastCheckIn.get("lat"));
			lng = Double.parseDouble((String) lastCheckIn.get("lng"));
		}
		boolean valid = lat != 0 && lng != 0;
		final String strLastGPS = (valid)? lat+ ", " + lng : getString(R.string.minus);
		// Final copies so the click lambdas can capture the coordinates.
		final double latitude = lat, longitude = lng;

		mBinding.lblLastGPS.setText(strLastGPS);

		mBinding.btnWaze.setOnClickListener((view) -> ExternalAppLauncher.openWaze(this, latitude, longitude));
		mBinding.btnWaze.setVisibility((valid)? View.VISIBLE : View.GONE);

		mBinding.btnGmap.setOnClickListener((view) -> ExternalAppLauncher.openGMap(this, latitude, longitude));
		mBinding.btnGmap.setVisibility((valid)? View.VISIBLE : View.GONE);

	}
    
    /**
     * Enables each action button from the DMS_MOBILE flags. When the map is null, the buttons keep
     * their current state.
     */
    private void populateDMSView(){
		if (MyApplication.DMS_MOBILE == null){
			return;
		}
		
		mBinding.btnLocationCheckIn.setEnabled(MyApplication.DMS_MOBILE.get("location_checkin"));
		mBinding.btnSalesOrder.setEnabled(MyApplication.DMS_MOBILE.get("sales_order"));		
		mBinding.btnCollection.setEnabled(MyApplication.DMS_MOBILE.get("collection"));
		mBinding.btnTradeReturn.setEnabled(MyApplication.DMS_MOBILE.get("trade_return"));
		mBinding.btnCallCard.setEnabled(MyApplication.DMS_MOBILE.get("call_card"));
		mBinding.btnLocationCheckOut.setEnabled(MyApplication.DMS_MOBILE.get("location_checkout"));
		// This makes the category button visible again, so the block rule below has to run after
		// it to hide the button once more.
		mBinding.btnCustomerCategory.setVisibility(View.VISIBLE);
		mBinding.btnCustomerCategory.setEnabled(MyApplication.DMS_MOBILE.get("customer_category"));

		SspDb db = new SspDb(this);
		int isGenerRepUserType = db.loadIsGenRepByUser(this);
		if (MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null
				&& "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction")) && fromCustomerList && isGenerRepUserType == 0){
			mBinding.btnSalesOrder.setVisibility(View.GONE);
			mBinding.btnLocationCheckOut.setVisibility(View.GONE);
			mBinding.btnCustomerCategory.setVisibility(View.GONE);
			mBinding.btnCallCard.setVisibility(View.GONE);
			mBinding.btnCollection.setVisibility(View.GONE);
		}
	}
      
    /**
     * Runs on a worker thread and returns with no UI change when no customer row exists for the
     * id. credit_limit is parsed from its string, and the term is the period of the term row that
     * term_id points to. Both are stored globally before the UI runnable is posted.
     */
    private void loadData(final String id){
		SspDb db = new SspDb(this);
        final Map data = db.loadCustById(this, id);
		final Map divisionData = db.loadDivisionById(this, MyApplication.SELECTED_DIVISION);
		if(data == null){
			return;
		}

			final double creditLimit = Double.parseDouble((String) data.get("credit_limit"));
			final int term = Integer.parseInt(db.loadTermById(this, (String) data.get("term_id")).get("period"));
			MyApplication.CREDIT_LIMIT = creditLimit;
			MyApplication.TERM = term;

				// The price group is looked up by the global customer and division, not by the id
				// parameter.
				Map pricegroupDetail = db.loadPriceGroupByCustId(this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);

			// This Thread is never started; runOnUiThread takes it only as a Runnable, so run()
			// executes on the UI thread.
			Thread thread =  new Thread(){
				public void run(){
					String refCode = (String) data.get("ref_code");
					// Code "C001" with ref "R9" shows "C001 - R9". A ref of "c001" matches the
					// code when case is ignored, so only "C001" is shown.
					if(refCode != null && !refCode.isEmpty() && !refCode.equalsIgnoreCase((String) data.get("code")))
						setText(mBinding.lblCustCodeData, (String) data.get("code") + " - " + refCode);
					else
						setText(mBinding.lblCustCodeData, (String) data.get("code"));

					setText(mBinding.lblCustNameData, (String) data.get("company_name"));
					setText(mBinding.lblCustNameData01, (String) data.get("company_name_01"));

					mBinding.lblCreditLimitData.setText((CharSequence) data.get("credit_limit"));

					if (divisionData != null) {
						mBinding.lblDivision.setText((String) divisionData.get("code") + " - " + (String) divisionData.get("description"));
					}
					// A missing code or description shows as "-". When the code is missing the
					// whole row is hidden; for example, code null with "Retail" would read "- -
					// Retail" but is not shown.
					String priceGroupID = "-";
					if (pricegroupDetail.get("PRICE_GROUP_CODE") != null) {
						priceGroupID = (String) pricegroupDetail.get("PRICE_GROUP_CODE");
					}

					String priceGroupName = "-";
					if (pricegroupDetail.get("PRICE_GROUP_DESC") != null) {
						priceGroupName = (String) pricegroupDetail.get("PRICE_GROUP_DESC");
					}
					mBinding.txtPriceGroup.setText(priceGroupID + " - " + priceGroupName);
					mBinding.txtPriceGroup.setTextColor(Color.RED);
					if (priceGroupID.equalsIgnoreCase("-")) {
						mBinding.rowPriceGroup.setVisibility(View.GONE);
					}

					// The limit and term are assigned again just before checkCredit, which reads
					// both from the globals.
					if(MyApplication.CHECK_CREDIT == 1){
						MyApplication.CREDIT_LIMIT = creditLimit;
						MyApplication.TERM = term;
						creditStatus = DMSCustomerDetailView.this.checkCredit();

						// The balance can be negative; it turns red when the check fails.
						mBinding.lblCreditBalanceData.setText(MyApplication.convertPriceFormat(MyApplication.CREDIT_BALANCE));
						mBinding.lblCreditBalance.setVisibility(View.VISIBLE);
						mBinding.lblCreditBalanceData.setVisibility(View.VISIBLE);

						if(!creditStatus){
							mBinding.lblCreditBalanceData.setTextColor(Color.RED);
						}
					}else{
						mBinding.lblCreditBalance.setVisibility(View.GONE);
						mBinding.lblCreditBalanceData.setVisibility(View.GONE);
					} 


					// Settings moLblCustCat, moLblCustCat1 and moLblCustCat2 override the captions
					// of the three category rows.
					if (MyApplication.SYSTEM_SETTINGS != null) {
						if (MyApplication.SYSTEM_SETTINGS.get("moLblCustCat") != null) {
							((TextView) findViewById(R.id.lblCustCategory1)).setText(MyApplication.SYSTEM_SETTINGS.get("moLblCustCat"));
						}
						if (MyApplication.SYSTEM_SETTINGS.get("moLblCustCat1") != null) {
							((TextView) findViewById(R.id.lblCustCategory2)).setText(MyApplication.SYSTEM_SETTINGS.get("moLblCustCat1"));
						}
						if (MyApplication.SYSTEM_SETTINGS.get("moLblCustCat2") != null) {
							((TextView) findViewById(R.id.lblCustCategory3)).setText(MyApplication.SYSTEM_SETTINGS.get("moLblCustCat2"));
						}
					}

					String custCategory1Code = (data.get("CUSTOMER_CAT_CODE") != null)? (String) data.get("CUSTOMER_CAT_CODE") : " - ";
					String custCategory1Desc = (data.get("CUSTOMER_CAT_DESC") != null)? (String) data.get("CUSTOMER_CAT_DESC") : " - ";

					String custCategory2Code = (data.get("CUSTOMER_CAT1_CODE") != null)? (String) data.get("CUSTOMER_CAT1_CODE") : " - ";
					String custCategory2Desc = (data.get("CUSTOMER_CAT1_DESC") != null)? (String) data.get("CUSTOMER_CAT1_DESC") : " - ";

					String custCategory3Code = (data.get("CUSTOMER_CAT2_CODE") != null)? (String) data.get("CUSTOMER_CAT2_CODE") : " - ";
					String custCategory3Desc = (data.get("CUSTOMER_CAT2_DESC") != null)? (String) data.get("CUSTOMER_CAT2_DESC") : " - ";

					mBinding.txtCustCategory1.setText(custCategory1Code + " - " + custCategory1Desc);
					mBinding.txtCustCategory2.setText(custCategory2Code + " - " + custCategory2Desc);
					mBinding.txtCustCategory3.setText(custCategory3Code + " - " + custCategory3Desc);

				}
			};

			runOnUiThread(thread);
    }
    
    /**
     * Hides the view for null or empty text and shows it otherwise, so an empty company_name_01
     * removes that line.
     */
    private void setText(TextView textView, String text){
    	if(text == null || text.isEmpty()){
			textView.setVisibility(View.GONE);
		}else{
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Lists the divisions for the current user and customer and preselects the one whose id equals
     * SELECTED_DIVISION. When none matches, the spinner keeps its first item. Selecting an item
     * writes its division, company and location ids to the globals that loadData and other screens
     * read.
     */
    private void populateDivisionSpinner(){
    	SspDb db = new SspDb(this);
    	ArrayList<DivisionObject> items = db.loadDivisionByUserIDAndCustID(this, MyApplication.USER_ID, MyApplication.SELECTED_CUSTOMER_ID);
        
    	ArrayAdapter<DivisionObject> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    	mBinding.spinnerDivisionList.setAdapter(adapter);
    	
    	if (adapter.getCount() > 0){
			for (int i = 0; i < items.size(); i++) {
	    		if (items.get(i).getId().equals(MyApplication.SELECTED_DIVISION)) {
	    			mBinding.spinnerDivisionList.setSelection(i);
	    			Log.v(TAG, "SET DIVISION AT Position " + i);
	    			break;
	    		}
	    		Log.v(TAG, "NO DIVISION FOUND " + MyApplication.SELECTED_DIVISION);
	    	}
    	}
    	
    	mBinding.spinnerDivisionList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DivisionObject selected = (DivisionObject) mBinding.spinnerDivisionList.getSelectedItem();
				
				MyApplication.SELECTED_DIVISION = selected.getId();
				MyApplication.SELECTED_COMPANY = selected.getCompanyID();
				MyApplication.DIVISION_LOCATION_ID = selected.getLocationID();
				MyApplication.USER_DIVISION_LOCATION_ID = selected.getUserLocationID();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
    }
    
    /**
     * total is the sum of outstanding debtor balances plus partial sales net amounts, minus
     * partial payment amounts. transCount adds one for each XI, IN or CS document and for each
     * partial sale, and takes away one for each RE document and each partial payment. For example,
     * with a limit of 1000, IN 600, CS 300, a partial sale of 200 and a payment of 50, total is
     * 1050, the balance is -50, and the check fails.
     */
    private boolean checkCredit(){
    	boolean valid = true;
		Map map = null;
		SspDb db = new SspDb(this);
    	// The comparer is passed by class name as a string, which sets the order of the
    	// outstanding documents by due date.
    	Vector<HashMap<String, String>> outstanding =  db.loadOutstandingDebtorTrans(this, mCustId, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");
    	double total = 0;
    	int transCount = 0;
    	// A null list adds nothing to the total or the count.
    	if(outstanding != null){    		
    		for(int x =0; x < outstanding.size(); x++){
    			map = (HashMap) outstanding.get(x);
    			
    			// Document types other than XI, IN, CS and RE add to the total but not to the
    			// count.
    			total += Double.parseDouble((String) map.get("Balance"));
    			String docType = (String) map.get("doc_type");
    			if(docType.equalsIgnoreCase("XI") || docType.equalsIgnoreCase("IN") || docType.equalsIgnoreCase("CS")){
    				transCount++;
    			}else if(docType.equalsIgnoreCase("RE")){
    				transCount--;
    			}
    		}
    	}
    	
    	outstanding = db.loadPartialSalesHeaderByCust(this, MyApplication.SELECTED_CUSTOMER_ID);
    	if(outstanding != null){    		
    		for(int x = 0; x < outstanding.size(); x++){
    			map = (HashMap) outstanding.get(x);
    			total += Double.parseDouble((String) map.get("net_amt"));
    			transCount++;
    		}
    	}
    	
    	outstanding = db.loadPartialPaymentHeaderByCust(this, MyApplication.SELECTED_CUSTOMER_ID, false);
    	if(outstanding != null){    		
    		for(int x = 0; x < outstanding.size(); x++){
    			map = (HashMap) outstanding.get(x);
    			total -= Double.parseDouble((String) map.get("payment_amt"));
    			transCount--;
    		}
    	}
    	
		// Stored globally so that the UI runnable can show it after this returns.
		MyApplication.CREDIT_BALANCE = MyApplication.CREDIT_LIMIT - total;
		
		if(total > MyApplication.CREDIT_LIMIT){
			//invalid
			valid = false;
		}
		
		// a negative term limits the number of open transactions
		if(MyApplication.TERM < 0){
			// For example, TERM -2 with two open invoices gives 2 >= 2, so the check fails. A term
			// of zero or more never limits the count.
			if(transCount >= java.lang.Math.abs(MyApplication.TERM))
				valid = false;
		}
    	return valid;
    }
}
