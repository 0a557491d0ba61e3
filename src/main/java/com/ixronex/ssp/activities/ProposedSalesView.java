/*
 * Shows the proposed sales orders, with a keyword box that filters them and a running count of
 * results. A LoadProposedSalesTask reads the orders from SspDb off the UI thread and hands them to
 * the adapter. After that, the adapter's filter and its update callback keep the count in step.
 * Tapping a row opens the order read-only in SalesOrderTabView.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.adapter.ProposedSalesOrderAdapter;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.object.SalesOrderObject;

import java.util.List;

public class ProposedSalesView extends BaseThemeActivity implements
		ProposedSalesOrderAdapter.OnUpdateListener {

	@BindView(R.id.txtTotalResults)
	TextView txtTotalResults;
	@BindView(R.id.txtKeyword)
	EditText txtKeyword;
	@BindView(R.id.listview)
	ListView listView;
	@BindView(R.id.loadingView)
	View loadingView;

	private LoadProposedSalesTask loadProposedSalesTask;
	private SspDb sspDb;
	private ProposedSalesOrderAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.proposed_sales_view);

		// Binding must follow setContentView and come before initUI and loadData, which use the
		// bound views.
		ButterKnife.bind(this);

		sspDb = new SspDb(this);

		initUI();
		loadData();

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// The action bar's home (up) button closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	private void initUI() {

		adapter = new ProposedSalesOrderAdapter(this);
		adapter.setOnUpdateListener(this);
		listView.setAdapter(adapter);
		// The adapter is also the list's scroll listener.
		listView.setOnScrollListener(adapter);
	}

	@OnClick(R.id.btnClearKeyword)
	void actionClearKeyword() {

		txtKeyword.setText("");
	}

	@OnTextChanged(R.id.txtKeyword)
	void actionFilyerByKeyword(CharSequence s) {

		adapter.getFilter().filter(s);
	}

	@OnItemClick(R.id.listview)
	void actionViewSalesOrder(int position) {

		SalesOrderObject salesOrder = adapter.getSalesOrder(position);

		Intent intent = new Intent(this, SalesOrderTabView.class);

		// The order id is passed as a string under the sales-order content URI key, along with a
		// read-only flag and the "SO" type.
		intent.putExtra(SalesOdrHdrModel.CONTENT_URI.toString(), String.valueOf(salesOrder.getId()));
		intent.putExtra("ViewOnly", true);
		intent.putExtra("Type", "SO");

		startActivity(intent);
	}

	private void loadData() {

		loadingView.setVisibility(View.VISIBLE);

		// A load still in progress is cancelled before a new one starts, so the cancelled task's
		// onPostExecute does not run and only the newest result reaches the adapter.
		if (loadProposedSalesTask != null
				&& loadProposedSalesTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadProposedSalesTask.cancel(true);
		}

		loadProposedSalesTask = new LoadProposedSalesTask();
		loadProposedSalesTask.execute();
	}

	private void onProposedSalesChange(List<SalesOrderObject> list) {

		// A null result leaves the current rows and count unchanged, but the loading view is
		// hidden either way.
		if (list != null) {
			
			txtTotalResults.setText(getString(R.string.total_results, String.valueOf(list.size())));
			adapter.setItems(list);
		}

		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onUpdate() {

		// Counts the adapter's current rows, which after filtering can be fewer than the loaded
		// list size shown by onProposedSalesChange.
		txtTotalResults.setText(getString(R.string.total_results, String.valueOf(adapter.getCount())));
	}

	private class LoadProposedSalesTask extends
			AsyncTask<Void, Void, List<SalesOrderObject>> {

		@Override
		protected List<SalesOrderObject> doInBackground(Void... params) {
			
			// Runs on the AsyncTask worker thread; onPostExecute hands the list back on the UI
			// thread.
			return sspDb.findProposedSales(ProposedSalesView.this);
		}

		@Override
		protected void onPostExecute(List<SalesOrderObject> results) {
			
			onProposedSalesChange(results);
		}
	}
}
