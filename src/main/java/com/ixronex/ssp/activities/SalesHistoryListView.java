/*
 * Shows a searchable list of past sales headers, either for one customer passed in the launching
 * intent or for the whole selected division. On resume, a background thread calls loadData, which
 * queries the database and then, on the UI thread, either installs a new adapter (first load) or
 * swaps the existing adapter's data (load more or item search). The adapter's filter narrows rows
 * by customer name, and tapping a row opens the detail tab view for that row's id. The inherited
 * switcher acts as the list footer, and numRecords sets the page size.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class SalesHistoryListView extends SalesOrderListView {
	private static final String TAG = SalesHistoryListView.class.getSimpleName();
	protected SalesHistoryHeaderListAdapter salesHistoryHeaderAdapter;
	/**
	 * Empty means no customer was passed in, which selects the division-wide queries below.
	 */
	private String customerID = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sales_order_list_view);

		createSwitcher();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The customer id is stored under the customer content URI string as the key; a
			// missing key leaves it empty.
			customerID = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
		}
		
		final EditText searchString = (EditText) findViewById(R.id.input_search_query);
		
		final LinearLayout searchBar = (LinearLayout) findViewById(R.id.searchBar);
		searchBar.setVisibility(View.VISIBLE);
		
		Button searchItem = (Button) findViewById(R.id.button_search);
		// The button search runs on the calling UI thread and passes loadMore as true, so it
		// reuses the adapter created by the first load.
		searchItem.setOnClickListener(view -> {
			loadDataByItem(true, searchString.getText().toString());				
 		});
		
		searchString.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {	            	   
	            	// The keyboard search action runs the query off the UI thread; the result is
	            	// posted back through runOnUiThread inside loadDataByItem.
	            	new Thread() {
	        			public void run() {
	        				loadDataByItem(true, searchString.getText().toString());					
	        			}
	        		} .start();
	            }
	            // Returning false leaves the default editor action handling in place.
	            return false;
            }
        });
		           
		searchString.setHint(getString(R.string.Search_By_Item));
		
		Button back = (Button) findViewById(R.id.btnBack);
		back.setOnClickListener(v -> {
			finish();
		});
    }

	protected void loadData(final boolean loadMore, final int numRecords) {
		if (!loadMore) {
			// set progress dialog show
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}

		SspDb db = new SspDb(this);
		final Vector<?> loadedData;
		
		// With a customer id only that customer's headers are loaded; otherwise all headers for
		// the selected division are loaded.
		if(!customerID.isEmpty() && !customerID.equalsIgnoreCase("")){
			loadedData = db.loadPartialHistorySalesHeader(this, MyApplication.SELECTED_DIVISION, customerID);
		}else{
			loadedData = db.loadPartialHistorySalesHeaderByDivision(this, MyApplication.SELECTED_DIVISION);
		}
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if (loadedData != null) {
			runOnUiThread(new Thread() {
				public void run() {
					// add footer for loading more pages
					// each load more need to be removed and added back so that
					// it will display the loading bar in last
					listView.removeFooterView(switcher);
					// The footer is shown only when a full page came back, since a shorter result
					// means nothing is left; for example, with numRecords 20, 20 rows keep the
					// footer and 12 rows drop it.
					if(loadedData.size() >= numRecords){
						listView.addFooterView(switcher);
					}
					
					// The first load builds the adapter and click listener and closes the progress
					// bar; later loads only swap the data source.
					if (!loadMore) {
						salesHistoryHeaderAdapter = new SalesHistoryHeaderListAdapter(SalesHistoryListView.this, loadedData);
						setListAdapter(salesHistoryHeaderAdapter);
						
						// set OnItemClickListener, once to prevent duplicate
						// triggered
						listView.setOnItemClickListener((parent, view, position, id) -> {
							// The tag is the ViewWrapper set in getView, whose id comes from the
							// row's "id" field.
							ViewWrapper wrapper = (ViewWrapper) view.getTag();
							if (wrapper != null) {
								Intent new_sale_view = new Intent(SalesHistoryListView.this, SalesHistoryTabView.class);
								new_sale_view.putExtra(DoInvHdrModel.CONTENT_URI.toString(), wrapper.getId());
								SalesHistoryListView.this.startActivity(new_sale_view);
							}
						});

						MyApplication.closeProgressBar(SalesHistoryListView.this, findViewById(R.id.loading));
					} else {
						// Both the working and the original list are replaced, so any earlier
						// filter result is discarded before the filter is reapplied below.
						salesHistoryHeaderAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						salesHistoryHeaderAdapter.notifyDataSetChanged();

						if (listView.hasTextFilter()) {
							// Setting the same filter text again runs the filter over the new
							// source so the visible rows still match what the user typed.
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		} else {
			// A null result leaves the list unchanged and only dismisses a progress bar that this
			// call showed.
			if (!loadMore) {
				MyApplication.closeProgressBar(SalesHistoryListView.this, findViewById(R.id.loading));
			}
		}
	}
	
	protected void loadDataByItem(final boolean loadMore, final String searchString) {
		if (!loadMore) {
			// set progress dialog show
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}

		SspDb db = new SspDb(this);
		final Vector<?> loadedData;
		
		// An empty search term falls back to the same queries as loadData; any other term uses the
		// item query, with the customer id, which may be empty.
		if(searchString.isEmpty() && searchString.equalsIgnoreCase("")){
		
			if(!customerID.isEmpty() && !customerID.equalsIgnoreCase("")){
				loadedData = db.loadPartialHistorySalesHeader(this, MyApplication.SELECTED_DIVISION, customerID);
			}else{
				loadedData = db.loadPartialHistorySalesHeaderByDivision(this, MyApplication.SELECTED_DIVISION);
			}	
		}
		else{
			loadedData = db.loadPartialHistorySalesHeaderByItem(this, MyApplication.SELECTED_DIVISION, customerID, searchString);
		}
		
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if (loadedData != null) {
			runOnUiThread(new Thread() {
				public void run() {
					// add footer for loading more pages
					// each load more need to be removed and added back so that
					// it will display the loading bar in last
					listView.removeFooterView(switcher);
					// numRecords is the inherited page size, used the same way as in loadData.
					if(loadedData.size() >= numRecords){
						listView.addFooterView(switcher);
					}
					
					if (!loadMore) {
						salesHistoryHeaderAdapter = new SalesHistoryHeaderListAdapter(SalesHistoryListView.this, loadedData);
						setListAdapter(salesHistoryHeaderAdapter);
						
						// set OnItemClickListener, once to prevent duplicate
						// triggered
						listView.setOnItemClickListener((parent, view, position, id) -> {
							ViewWrapper wrapper = (ViewWrapper) view.getTag();
							if (wrapper != null) {
								Intent new_sale_view = new Intent(SalesHistoryListView.this, SalesHistoryTabView.class);
								new_sale_view.putExtra(DoInvHdrModel.CONTENT_URI.toString(), wrapper.getId());
								SalesHistoryListView.this.startActivity(new_sale_view);
							}
						});

						MyApplication.closeProgressBar(SalesHistoryListView.this, findViewById(R.id.loading));
					} else {
						salesHistoryHeaderAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						salesHistoryHeaderAdapter.notifyDataSetChanged();

						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		} else {
			if (!loadMore) {
				MyApplication.closeProgressBar(SalesHistoryListView.this, findViewById(R.id.loading));
			}
		}
	}

	public void onResume() {
		super.onResume();

		// Each resume reloads from scratch, so the history reflects changes made while the
		// activity was hidden.
		new Thread() {
			public void run() {
				loadData(false, numRecords);
			}
		} .start();
		
		final EditText searchString = (EditText)findViewById(R.id.input_search_query);
		// Clearing the box means a search term does not survive a return from the detail view.
		searchString.setText("");
	}

	/**
	 * Holds two lists: mOriDataList is the full loaded result, and mDataList is what is displayed,
	 * which the filter replaces with a subset.
	 */
	protected class SalesHistoryHeaderListAdapter extends BaseAdapter implements Filterable{
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;

		private Context ctx;
		private SalesOrderFilter mFilter = null;
		private final Object mLock = new Object();

		public SalesHistoryHeaderListAdapter(Context context, Vector<?> data) {
			mDataList = data;
			mOriDataList = data;
			ctx = context;
		}
		
		public void setNewSource(Vector<?> data){
			mDataList = data;
			mOriDataList = data;
		}

		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int i) {
			// The position itself is returned, not the row map; row data is read from mDataList in
			// getView.
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new SalesOrderFilter();
			}
			return mFilter;
		}

		private class SalesOrderFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();

				// A null working list is replaced with an empty one; matching always reads from
				// mOriDataList.
				if (mDataList == null) {
					synchronized (mLock) {
						mDataList = new Vector<>();
					}
				}

				String searchStr = null;
				// An empty or null prefix restores the full original list.
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						results.values = mOriDataList;
						results.count = mOriDataList.size();
					}
				} else {
					searchStr = prefix.toString().toLowerCase();
					
					Vector<?> original = mOriDataList;
					int count = original.size();
					Vector<Object> new_list = new Vector<>(count);
					
					//search order by customer name
					for (int i = 0; i < count; i++) {
						HashMap<?, ?> data = (HashMap<?, ?>) original.get(i);
						// Matching is case-insensitive on company_name, so every row must carry
						// that key.
						String name = data.get("company_name").toString().toLowerCase();
				
						//search key has same start character as text value 
						if (name.startsWith(searchStr)) {
							new_list.add(data);
						} else {
							//otherwise match the start of any word in the name
							String[] words = name.split(" ");
							for (String word : words) {
								if (word.startsWith(searchStr)) {
									new_list.add(data);
									break;
								}
							}
						}
					}
					results.values = new_list;
					results.count = new_list.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				mDataList = (Vector<?>) results.values;

				// With no matches the list is invalidated rather than just refreshed.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

		public View getView(int i, View convertView, ViewGroup parent) {
			ViewWrapper wrapper;
			// Rows are recycled: a new view is inflated once and its ViewWrapper cached in the
			// tag, and later calls reuse it.
			if (convertView == null) {
				LayoutInflater layout = getLayoutInflater();
				convertView = layout.inflate(R.layout.sales_order_row_subview, parent, false);
				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) convertView.getTag();
			}
			
			HashMap<?, ?> data = (HashMap<?, ?>) mDataList.get(i);
			wrapper.setId((String) data.get("id"));

			wrapper.getSalesOrderCode().setText((String) data.get("inv_code"));
			wrapper.getSalesDate().setText(getOrderDate((String) data.get("doc_date")));
			// net_amt is stored as a string and parsed to a double before price formatting.
			wrapper.getNettAmount().setText(ctx.getString(R.string.Nett_Amt) + " : " + data.get("symbol") + " "
					+ MyApplication.convertPriceFormat(Double.parseDouble((String) data.get("net_amt"))));
			wrapper.getCustomerCode().setText(data.get("code") + " - " + data.get("company_name"));
			
			// Each discount line appears only when its value is above zero and is hidden
			// otherwise, so a recycled row does not keep a previous row's discount.
			if(Double.parseDouble((String) data.get("disc_percent_01")) > 0){
				wrapper.getDisc1().setVisibility(View.VISIBLE);
				wrapper.getDisc1().setText(ctx.getString(R.string.disc_1) + " : " + data.get("disc_percent_01"));
			}else{
				wrapper.getDisc1().setVisibility(View.GONE);
			}
			
			if(Double.parseDouble((String) data.get("disc_percent_02")) > 0){
				wrapper.getDisc2().setVisibility(View.VISIBLE);
				wrapper.getDisc2().setText(ctx.getString(R.string.disc_2) + " : " + data.get("disc_percent_02"));
			}else{
				wrapper.getDisc2().setVisibility(View.GONE);
			}
			
			if(Double.parseDouble((String) data.get("disc_percent_03")) > 0){
				wrapper.getDisc3().setVisibility(View.VISIBLE);
				wrapper.getDisc3().setText(ctx.getString(R.string.disc_3) + " : " + data.get("disc_percent_03"));
			}else{
				wrapper.getDisc3().setVisibility(View.GONE);
			}
			
			if(Double.parseDouble((String) data.get("disc_percent_04")) > 0){
				wrapper.getDisc4().setVisibility(View.VISIBLE);
				wrapper.getDisc4().setText(ctx.getString(R.string.disc_4) + " : " + data.get("disc_percent_04"));
			}else{
				wrapper.getDisc4().setVisibility(View.GONE);
			}
			
			if(Double.parseDouble((String) data.get("disc_amt")) > 0){
				wrapper.getDiscAmt().setVisibility(View.VISIBLE);
				wrapper.getDiscAmt().setText(ctx.getString(R.string.Disc_Amt) + " : " + data.get("symbol") + " "
						+ MyApplication.convertPriceFormat((String) data.get("disc_amt")));
			}else{
				wrapper.getDiscAmt().setVisibility(View.GONE);
			}
			
			// The shared row layout has a delete button, which this list always hides.
			wrapper.getBtnDelete().setVisibility(View.GONE);
			
			return convertView;
		}

		private String getOrderDate(String date) {
			try {
				// Converts a date from the stored format to the row display format; a date that
				// does not parse is logged and shown as an empty string.
				SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

				Calendar c = Calendar.getInstance();
				c.setTime(sdf.parse(date));

				sdf = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
				return sdf.format(c.getTime().getTime());
			} catch (ParseException ex) {
				Log.e(TAG, ex.getMessage(), ex);
				return "";
			}
		}
	}

}
