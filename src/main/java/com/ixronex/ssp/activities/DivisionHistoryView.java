/*
 * Shows the code and description of the currently selected division, read from SspDb on a worker
 * thread and written to the label on the UI thread, with buttons leading to sales history and
 * collection history screens and the trade-return button hidden.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;

public class DivisionHistoryView extends BaseActivityView {

	// debugging
	public final String TAG = this.toString();

	private Bundle extras;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.division_history_view);

		extras = getIntent().getExtras();
		// invoking the thread
		new Thread() {
			public void run() {
				loadData(MyApplication.SELECTED_CUSTOMER_ID);
			}
		}.start();

		// Listeners are attached right away while the load runs in the background.
		hookUIListeners();
	}

	private void hookUIListeners() {
		Button btnSales = (Button) findViewById(R.id.btnSales);
		btnSales.setOnClickListener((v) -> {
			Intent intent = new Intent(this, SalesHistoryReportTabView.class);
			startActivity(intent);
		});

	    Button btnBack = (Button) findViewById(R.id.btnBack);
	    btnBack.setOnClickListener((v) -> finish());
	    
	    Button btnTradeReturn = (Button) findViewById(R.id.btnTradeReturn);
	    btnTradeReturn.setVisibility(View.GONE);
	    
	    Button btnCollection = (Button) findViewById(R.id.btnCollection);
	    btnCollection.setOnClickListener((v) -> {
			Intent intent = new Intent(this, CollectionHistoryListView.class);
	    	startActivity(intent);
	    });
	}

	/**
	 * Called from the worker thread; the lookup key is MyApplication.SELECTED_DIVISION, and only
	 * the label update and progress-bar close are posted to the UI thread.
	 */
	private void loadData(String customerId) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		SspDb db = new SspDb(this);
		final HashMap divisionData = db.loadDivisionById(this, MyApplication.SELECTED_DIVISION);

		TextView lblDivision = (TextView) findViewById(R.id.lblDivision);
		runOnUiThread(new Thread() {
			public void run() {
				// The label reads as code, a spaced hyphen, then description, for example "D01 -
				// North".
				lblDivision.setText((String) divisionData.get("code") + " - " + (String) divisionData.get("description"));
				MyApplication.closeProgressBar(DivisionHistoryView.this, findViewById(R.id.loading));
			}
		});
	}
}
