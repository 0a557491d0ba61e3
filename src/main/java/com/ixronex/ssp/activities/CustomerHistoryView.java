/*
 * Shows one customer's code, names and division, with buttons that open separate history screens
 * for that customer. onCreate reads settings that hide the sales and sales-order buttons, wires
 * every button, shows the loading state and starts LoadCustDivTask. The task reads the customer
 * and division by the globally selected ids off the main thread and fills the labels in
 * onPostExecute. Button intents either forward this activity's extras unchanged or pass
 * MyApplication.SELECTED_CUSTOMER_ID under a key built from CustomerModel.CONTENT_URI plus "/id".
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.databinding.CustomerHistoryViewBinding;
import com.ixronex.ssp.callcard.history.CallCardsHistActivity;
import com.ixronex.ssp.collection.history.CollectionsHistoryActivity;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.location.check.history.LocationCheckInHistActivity;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.sales.history.SalesHistActivity;
import com.ixronex.ssp.salesorder.history.SalesOrderHistActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.consignment.history.ConsignmentsHistActivity;
import com.ixronex.ssp.util.DisplayType;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;

public class CustomerHistoryView extends BaseAppCompatActivity {
	public final String TAG = "CustomerHistoryView";

	private CustomerHistoryViewBinding mBinding;
	private SspDb db;

	private Bundle extras;
	private boolean moShowSalesHist,  moSOHist;

	private LoadCustDivTask loadCustDivTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.customer_history_view);

		// Must run before initUI, because button visibility depends on the setting flags and the
		// task started next uses db.
		initProperties();
		initUI();
		
		showLoading(true);

		loadCustDivTask = new LoadCustDivTask();
		loadCustDivTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the labels are not
		// touched after the activity is destroyed.
		if (null != loadCustDivTask) {
			loadCustDivTask.cancel(true);
		}
	}

	private void initProperties() {
		db = new SspDb(this);
		extras = getIntent().getExtras();

		SysSettings sysSettings = new SysSettings(this);
		moShowSalesHist = sysSettings.isMoShowSalesHist();
		moSOHist = sysSettings.isMoSOHist();
	}

	private void initUI() {
		mBinding.btnSales.setVisibility(moShowSalesHist ? View.VISIBLE : View.GONE);
		mBinding.btnSales.setOnClickListener((View view) -> {
			actionSales();
		});

		mBinding.btnSalesOrder.setVisibility(moSOHist ? View.VISIBLE : View.GONE);
		mBinding.btnSalesOrder.setOnClickListener((View view) -> {
			actionSalesOrder();
		});

		mBinding.btnCallCard.setOnClickListener((View view) -> {
			actionCallCard();
		});

		mBinding.btnCollection.setOnClickListener((View view) -> {
			actionCollection();
		});

		mBinding.btnConsignment.setOnClickListener((View view)-> {
			actionConsignment();
		});

		mBinding.btnCheckIn.setOnClickListener((View view) -> {
			actionCheckIn();
		});
	}

	private void actionSales() {
		Intent intent = new Intent(this, SalesHistActivity.class);
		// Passes on the whole bundle this activity was started with, not just the customer id.
		intent.putExtras(extras);
		startActivity(intent);
	}

	private void actionSalesOrder() {
		Intent intent = new Intent(this, SalesOrderHistActivity.class);
		intent.putExtra(CustomerModel.CONTENT_URI+"/id", MyApplication.SELECTED_CUSTOMER_ID);
		startActivity(intent);
	}

	private void actionCallCard() {
		Intent intent = new Intent(this, CallCardsHistActivity.class);
		intent.putExtra(CustomerModel.CONTENT_URI+"/id", MyApplication.SELECTED_CUSTOMER_ID);
		// Tells the call card history screen to filter by customer.
		intent.putExtra("displaytype", DisplayType.ByCustomer);
		startActivity(intent);
	}

	private void actionCollection() {
		Intent intent = new Intent(this, CollectionsHistoryActivity.class);
		intent.putExtras(extras);
		startActivity(intent);
	}

	private void actionConsignment() {
		Intent intent = new Intent(this, ConsignmentsHistActivity.class);
		intent.putExtra(CustomerModel.CONTENT_URI+"/id", MyApplication.SELECTED_CUSTOMER_ID);
		startActivity(intent);
	}

	private void actionCheckIn() {
		Intent intent = new Intent(this, LocationCheckInHistActivity.class);
		intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
		intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
		startActivity(intent);
	}

	//<editor-fold defaultstate="collapsed" desc="LoadCustDivTask">
	private class LoadCustDivTask extends AsyncTask<Void, Void, Void> {
		private HashMap<String, String> customer;
		private HashMap<String, String> division;

		@Override
		protected Void doInBackground(Void... params) {
			// Both reads use the global selections rather than this activity's extras.
			customer = db.loadCustById(CustomerHistoryView.this, MyApplication.SELECTED_CUSTOMER_ID);
			division = db.loadDivisionById(CustomerHistoryView.this, MyApplication.SELECTED_DIVISION);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A null map leaves those labels as laid out. showLoading(false) still runs either
			// way, so the loading state always ends.
			if (null != customer) {
				mBinding.lblCustCodeData.setText(customer.get("code"));
				mBinding.lblCustNameData.setText(customer.get("company_name"));
				mBinding.lblCustNameData01.setText(customer.get("company_name_01"));
			}
			if (null != division) {

				// Joined as "code - description". For example, code "D1" and description "Main"
				// give "D1 - Main"; a missing key prints as "null".
				mBinding.lblDivision.setText(division.get("code")+" - "+division.get("description"));
			}
			showLoading(false);
		}
	}
	//</editor-fold>
}
