/*
 * A customer list whose rows lead to call card history. loadData searches customers by the search
 * box text in the selected division, using the current sort. It then posts UI work that either
 * builds a new adapter on a first load or swaps the adapter's data on a "load more", and shows the
 * footer switcher only when the result may have more rows. Tapping a customer opens
 * CallCardHistoryListView for that customer. A null result hides the list and shows the empty view
 * instead.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.DisplayType;
import com.ixronex.ssp.util.MyApplication;

import java.util.Vector;

public class CallCardHistoryCustomerListView extends CustomerListView {
	@Override
	protected void loadData(final boolean loadMore, final int numRecords) {
		EditText input = (EditText) findViewById(R.id.input_search_query);
		SspDb db = new SspDb(this);
		// The query runs on the calling thread; only the view changes below are posted to the UI
		// thread.
		final Vector loadedData = db.searchCustomer(this, input.getText().toString(), MyApplication.SELECTED_DIVISION, this.custSortType);
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);

		if ( loadedData != null ){	
			Thread t = new Thread() {
				public void run(){
					// The footer is removed before it may be re-added, so repeated loads never
					// attach it twice.
					listView.removeFooterView(switcher);
					
					// The footer appears only when the result fills the requested count, e.g.
					// numRecords 20 with 20 rows shows it and 19 rows hides it.
					if ( loadedData.size() >= numRecords ){
						listView.addFooterView(switcher);
					}
					
					if ( !loadMore ){
						clAdapter = new CustListAdapter(CallCardHistoryCustomerListView.this, loadedData);
						CallCardHistoryCustomerListView.this.setListAdapter(clAdapter);
						indexBar.setListView(getListView(), clAdapter);
						
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								ViewWrapper wrapper = (ViewWrapper) view.getTag();
								if ( wrapper != null ){
									// Passes the customer id under the CustomerModel.CONTENT_URI
									// string key, with DisplayType.ByCustomer;
									// CallCardHistoryListView.onCreate reads both values.
									Intent intent = new Intent(CallCardHistoryCustomerListView.this, CallCardHistoryListView.class);
									intent.putExtra(CustomerModel.CONTENT_URI.toString(), wrapper.getId());
									intent.putExtra("displaytype", DisplayType.ByCustomer);
									CallCardHistoryCustomerListView.this.startActivity(intent);
								}
							}
						});
					} else {
						clAdapter.setNewSource(loadedData);
						// Turns the footer switcher back to its previous child once the extra rows
						// have arrived.
						switcher.showPrevious();
						clAdapter.notifyDataSetChanged();
						
						indexBar.setListView(getListView(), clAdapter);
						
						// Applies the active text filter again so that the new rows are filtered
						// the same way.
						if ( listView.hasTextFilter() ) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			};
			runOnUiThread(t);
		} else {
			Thread t = new Thread() {
				public void run(){
					listView.setVisibility(View.INVISIBLE);
					TextView emptyView = (TextView) findViewById(android.R.id.empty);
					emptyView.setVisibility(View.VISIBLE);
				}
			};
			runOnUiThread(t);
		}
	}	
}
