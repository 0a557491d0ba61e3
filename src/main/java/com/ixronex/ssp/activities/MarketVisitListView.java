/*
 * Lists market visit headers, either for one customer passed in the intent extras or for the
 * selected division, and lets the user open or delete each visit. Each resume starts a background
 * thread that runs loadData, which queries SspDb and then posts to the UI thread to build or
 * refresh MarketVisitListAdapter and to attach or detach the load-more footer. The footer is a
 * ViewSwitcher that toggles between a button and a progress view. Pressing the button raises
 * numRecords and reloads with loadMore set, which reuses the existing adapter. ViewWrapper caches
 * each row's views and carries the row's header id, which an item click passes to
 * MarketVisitTabView.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.MarketVisitHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class MarketVisitListView extends BaseListView {
	protected MarketVisitListAdapter marketVisitListAdapter;
	protected ViewSwitcher switcher;
	
	/**
	 * Added to numRecords on each load-more press, so the footer comes back only if the reload
	 * returns at least the raised count.
	 */
	protected int numRecordsStep = 10; // prepare for load 10 more records
	/**
	 * Row count the loaded data must reach for the load-more footer to be attached; it is compared
	 * with the size of the full query result and is never passed to the query.
	 */
	protected int numRecords = Integer.MAX_VALUE;
	/**
	 * An empty value means no customer filter, and loadData then queries by division instead.
	 */
	protected String mCustId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.market_visit_trans_list_view);
		
		Bundle extras = getIntent().getExtras(); 
		if (extras != null) {
			// The customer id is stored under the customer content URI string as its key; a
			// missing key gives null, which loadData also treats as no filter.
			mCustId = extras.getString(CustomerModel.CONTENT_URI.toString());
		}
		
		// Built before any load, so the footer view exists when loadData removes or adds it.
		createSwitcher();
		
		Button btnSave = (Button) findViewById(R.id.btnBack);
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// show upper left back arrows as home button
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);			
		}
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
        	finish();
            return true;
        }
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The database query runs on a worker thread, and it reruns on every resume so the list
		// reflects changes made while the activity was paused.
		Thread thd = new Thread() {
			public void run() {
				loadData(false, numRecords);
			}
		};
		thd.start();
	}
	
	protected void createSwitcher() {
		this.switcher = new ViewSwitcher(MarketVisitListView.this);
		Button btnLoadMore = (Button)View.inflate(MarketVisitListView.this, R.layout.list_footer_subview, null);
		btnLoadMore.setText(getString(R.string.load_more_product));
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the progress view in the footer before the reload; loadData switches back
				// with showPrevious once the new data is applied.
				MarketVisitListView.this.switcher.showNext();
				Thread loadMoreThd = new Thread() {
					public void run() {
						numRecords += numRecordsStep;
						loadData(true, numRecords);
					}
				};
				loadMoreThd.start();
			}
		});
		View progressing = View.inflate(MarketVisitListView.this, R.layout.list_footer_progress_subview, null);
		switcher.addView(btnLoadMore);
		switcher.addView(progressing);
	}
	
	/**
	 * The query runs on the calling thread, and view updates are posted with runOnUiThread. A
	 * first load (loadMore false) shows the progress bar and creates a new adapter and click
	 * listener. A load-more swaps the new data into the existing adapter.
	 */
	protected void loadData(final boolean loadMore, final int numRecords) {
		if (!loadMore) {
			MyApplication.showProgressBar(MarketVisitListView.this, findViewById(R.id.loading));
		}
		final SspDb Db = new SspDb(this);
		final Vector<HashMap<String, String>> loadedData;
		// A null or empty customer id falls back to all visits for the division. Both queries get
		// the same division arguments.
		if (mCustId != null && !mCustId.equalsIgnoreCase("")) {
			loadedData = (Vector<HashMap<String, String>>) Db.loadMarketVisitByCustomer(this, MyApplication.SELECTED_DIVISION, MyApplication.SELECTED_DIVISION_ALL, mCustId);
		} else {
			loadedData = (Vector<HashMap<String, String>>) Db.loadMarketVisitByDivision(this, MyApplication.SELECTED_DIVISION, MyApplication.SELECTED_DIVISION_ALL);
		}
		final ListView listView = (ListView)findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if (null != loadedData) {
			runOnUiThread(new Thread() {
				public void run() {
					// Removing the footer first keeps at most one attached across repeated loads.
					// It is added back only when the result has at least numRecords rows, for
					// example 10 rows against 10, since a full page means more rows may remain.
					listView.removeFooterView(switcher);
					
					if (loadedData.size() >= numRecords) {
						listView.addFooterView(switcher);
					}
					
					if (!loadMore) {
						marketVisitListAdapter = new MarketVisitListAdapter(MarketVisitListView.this, loadedData);
						setListAdapter(marketVisitListAdapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The row's tag is the ViewWrapper set in getView, and its id is
								// the visit header id of the data bound to that row.
								final ViewWrapper wrapper = (ViewWrapper)view.getTag();
								
								if (null != wrapper) {
									Intent intent = new Intent(MarketVisitListView.this, MarketVisitTabView.class);
									// The id travels under the header content URI plus "/id", the
									// same key getView reads from each row map.
									intent.putExtra(MarketVisitHdrModel.CONTENT_URI + "/id", wrapper.getId());
									startActivity(intent);
								}
							}
						});
						MyApplication.closeProgressBar(MarketVisitListView.this, findViewById(R.id.loading));
					} else {
						// setNewSource replaces both lists, and showPrevious turns the footer back
						// from the progress view to the button.
						marketVisitListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						marketVisitListAdapter.notifyDataSetChanged();
						// Sets the current filter text again so the ListView applies it after the
						// data change.
						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					} 
				}
			});
		} else {
			// With no data, only a first load has a progress bar to close; on a load-more the
			// footer stays on its progress view.
			if (!loadMore) {				
				MyApplication.closeProgressBar(MarketVisitListView.this, findViewById(R.id.loading));
			}
		}
	}
	
	/**
	 * Holds a row's views, each looked up on first access and reused when the ListView recycles
	 * the row, together with the visit header id of the data currently bound to it.
	 */
	protected class ViewWrapper {
		View base;
		TextView custCode = null;
		TextView custName = null;
		TextView areaCode = null;
		TextView branchCode = null;
		TextView visitDate = null;
		ImageButton btnDelete = null;
		String id = "";
		
		ViewWrapper(View base) {
			this.base = base;
		}
		
		String getId() {
			return id;
		}
		
		void setId(String id) {
			this.id = id;
		}
		
		TextView getCustCode() {
			if (custCode == null) {
				custCode = (TextView)base.findViewById(R.id.txtCustomerCode);
			}
			return custCode;
		}
		TextView getCustName() {
			if(custName == null) {
				custName = (TextView)base.findViewById(R.id.txtCustomerName);
			}
			return custName;
		}
		TextView getBranchCode() {
			if(branchCode == null) {
				branchCode = (TextView)base.findViewById(R.id.txtBranchCode);
			}
			return branchCode;
		}
		TextView getAreaCode() {
			if(areaCode == null) {
				areaCode = (TextView)base.findViewById(R.id.txtAreaCode);
			}
			return areaCode;
		}
		TextView getVisitMarketDate() {
			if(visitDate == null) {
				visitDate = (TextView)base.findViewById(R.id.txtVisitMarketDate);
			}
			return visitDate;
		}
		
		public ImageButton getBtnDelete() {
			if (btnDelete == null) {
				btnDelete = (ImageButton)base.findViewById(R.id.btnDelete);
			}
			return btnDelete;
		}		
	}
	
	/**
	 * Adapter over the row maps. getItem and getItemId both return the position, so the click
	 * handler identifies a row through its ViewWrapper id, not through the adapter item.
	 */
	protected class MarketVisitListAdapter extends BaseAdapter {
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private final Object mLock = new Object();
		private Context ctx;
		
		public MarketVisitListAdapter(Context ctx, Vector<?> dataList) {
			mDataList = dataList;
			mOriDataList = dataList;
			this.ctx = ctx;
		}
		
		public void setNewSource(Vector<?> dataList) {
			mDataList = dataList;
			mOriDataList = dataList;
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) { 
			ViewWrapper wrapper = null;
			
			// A null view means there is no recycled row, so one is inflated and given a new
			// wrapper as its tag. Otherwise the recycled row's wrapper is reused, and every field
			// it shows is overwritten below.
			if(view == null) {
	            view = getLayoutInflater().inflate(R.layout.market_visit_hdr_row_subview, parent, false);
	            wrapper = new ViewWrapper(view);
	            view.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper)view.getTag();
			}

			HashMap<String, String> map = (HashMap<String, String>) mDataList.get(position);
			wrapper.setId(map.get(MarketVisitHdrModel.CONTENT_URI + "/id"));
			wrapper.getCustCode().setText(map.get(CustomerModel.CONTENT_URI + "/code"));
			wrapper.getCustName().setText(map.get(CustomerModel.CONTENT_URI + "/company_name"));
			String areaCode = map.get(MarketVisitHdrModel.CONTENT_URI + "/area_code");
			// A missing or empty area or branch code is set to GONE, so the row takes no space for
			// it.
			if (areaCode != null && !areaCode.equals("")) {
				wrapper.getAreaCode().setVisibility(View.VISIBLE);
				wrapper.getAreaCode().setText(areaCode);
			} else {
				wrapper.getAreaCode().setVisibility(View.GONE);
			}
			String branchCode = map.get(MarketVisitHdrModel.CONTENT_URI + "/branch_code");
			if (branchCode != null && !branchCode.equals("")) {
				wrapper.getBranchCode().setVisibility(View.VISIBLE);
				wrapper.getBranchCode().setText(branchCode);
			} else {
				wrapper.getBranchCode().setVisibility(View.GONE);
			}
			wrapper.getVisitMarketDate().setText(ctx.getString(R.string.visit_date) + " : " + map.get(MarketVisitHdrModel.CONTENT_URI + "/visit_date"));
			wrapper.getBtnDelete().setVisibility(View.VISIBLE);
			// The position is stored on the button, so the confirm handler deletes the row this
			// view showed when it was clicked.
			wrapper.getBtnDelete().setTag(Integer.valueOf(position));
			wrapper.getBtnDelete().setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(final View v) {
					// ask user to confirm deletion
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext());
					alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Quit")
							.setMessage("Are you sure you want to delete this transaction?")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Integer position = (Integer)v.getTag();
									deleteTransaction(position);
								}
							})
							.setNegativeButton("No", null)
							.show();
				}
			});
			// An unfocusable button lets clicks on the rest of the row reach the ListView's item
			// click listener.
			wrapper.getBtnDelete().setFocusable(false);
			
			return view;
		}
		
		/**
		 * delete transaction from db and list
		 * @param position The position of item in list 
		 */
		private void deleteTransaction(final int position) {
			// A failing database delete is only printed, and the row then stays in the list.
			HashMap<String, String> map = (HashMap<String, String>) mDataList.get(position);
			String marketVisitHdrId = map.get(MarketVisitHdrModel.CONTENT_URI + "/id");
			
			try {
				SspDb Db = new SspDb(ctx);
				Db.deleteMarketVisit(ctx, marketVisitHdrId);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			// The row leaves the in-memory list only after the database call returns.
			// notifyDataSetChanged then redraws the list, and each later row moves up one
			// position.
			mDataList.remove(position);
			this.notifyDataSetChanged();
		}
	}
}
