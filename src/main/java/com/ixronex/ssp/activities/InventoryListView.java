/*
 * Lists the stock of one item per location and shelf. onResume loads every inventory row for the
 * item id from SspDb on a background thread, then builds the adapter on the UI thread. A footer
 * ViewSwitcher toggles between a load-more button and a progress view. Pressing the button raises
 * the record count and reloads, swapping the adapter's source and reapplying any active text
 * filter. InventoryWrapper caches each row's TextViews.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class InventoryListView extends BaseListView {

	public final String TAG = toString();
	private ViewSwitcher switcher;
		
	/**
	 * numRecords is the count a load is compared against to decide whether the footer appears;
	 * each load-more adds numRecordsStep to it.
	 */
	int numRecordsStep = 10;
	int numRecords = Integer.MAX_VALUE;
	
	private String mItemId = "";
	private String mItemName = "";
	
	private static final String ITEM = "ItemID";
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.list_view);        
        createSwitcher();
        
        Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {    	
			public void onClick(View v) {	
				finish();
			}
	    });
		
		Button btnSearch = (Button)findViewById(R.id.button_search);
    	btnSearch.setVisibility(View.GONE);
    	EditText edtSearch = (EditText)findViewById(R.id.input_search_query);
    	edtSearch.setVisibility(View.GONE);
        
        // Item id and name come from the "ItemID" and "ItemName" extras; each stays an empty
        // string when missing.
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String itemId = extras.getString(ITEM);
			if (itemId != null)
				mItemId = itemId;
			
			String itemName = extras.getString("ItemName");
			if (itemName != null)
				mItemName = itemName;
		}
		setTitle(mItemName);
    }
    
    @Override
	public void onResume(){
		super.onResume();
		
		// Runs the database load off the main thread. It repeats on every resume, rebuilding the
		// adapter each time.
		Thread loadData = new Thread(){
			@Override
			public void run() {
				loadData(false, numRecords);
			}
		};
		loadData.start();
	}
	
	
	/**
	 * adds footer item in listview and click listener to load more transaction
	 */
	private void createSwitcher() {
		// Child 0 is the load-more button and child 1 the progress view; showNext and showPrevious
		// flip between them around a load.
		switcher = new ViewSwitcher(this);
		
		Button loadMoreBtn = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		loadMoreBtn.setText(getString(R.string.load_more_product));
		loadMoreBtn.setOnClickListener(new View.OnClickListener() {
				
			public void onClick(View v) {
				switcher.showNext();
				
				Thread loadmore = new Thread(){
					@Override
					public void run() {
						numRecords = numRecords + numRecordsStep;
						loadData(true, numRecords);
					}
				};
				loadmore.start();
			}
		});
		
        View loadingView = View.inflate(this, R.layout.list_footer_progress_subview, null);

		switcher.addView(loadMoreBtn);
		switcher.addView(loadingView);
	}

	/**
	 * load data from sqlite and created listview
	 */
	private void loadData(final boolean isLoadmore, final int maxRecordCount){
		final View loadingPB = findViewById(R.id.loading);
		// The full-screen progress bar is used only for the first load; a load-more shows the
		// footer's progress view instead.
		if (!isLoadmore) {
			MyApplication.showProgressBar(this, loadingPB);
		}
		
		SspDb db = new SspDb(this);
		// Loads all rows for the item; maxRecordCount only decides whether the footer is shown.
		final Vector loadedData = db.loadInventoryByItemId(this, mItemId);
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
				
		if (loadedData != null) {
			// The Thread is used only as a Runnable. runOnUiThread runs its run() on the UI
			// thread, and no new thread starts.
			Thread uiThread = new Thread(){
				@Override
				public void run() {
					// Removing the footer first keeps it from being added twice. It is added again
					// only when the rows reach maxRecordCount; for example, 10 or more rows
					// against a limit of 10.
					listView.removeFooterView(switcher);
					if (loadedData.size() >= maxRecordCount) {
						listView.addFooterView(switcher);
					}
					
					if (!isLoadmore) {
						debtorTransListAdapter = new InventoryListAdapter(InventoryListView.this, loadedData);
						setListAdapter(debtorTransListAdapter);
						
						MyApplication.closeProgressBar(InventoryListView.this, loadingPB);
					} else {
						// On load-more, the existing adapter takes the new rows and the switcher
						// goes back to the button.
						debtorTransListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						debtorTransListAdapter.notifyDataSetChanged();
						if (listView.hasTextFilter()) {
							//give the original characters strings when user find list items via search action, 
							//followed by load more process, via filter again
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			};
			runOnUiThread(uiThread);
		} else {
			// With no data the progress bar is still closed, so the first load does not leave it
			// spinning.
			if (!isLoadmore)
				MyApplication.closeProgressBar(this, loadingPB);
		}
	}
	
	private InventoryListAdapter debtorTransListAdapter;
	
	/**
	 * Adapter for the inventory rows
	 */
	private class InventoryListAdapter extends BaseAdapter{
		Vector<?> mDataList;
		Context ctx;
		
		public InventoryListAdapter(Context itemCtx, Vector<?> debtorTransList) {
			super();
			mDataList = debtorTransList;
			ctx = itemCtx;
		}

		public void setNewSource(Vector<?> filteredDebtorTransList){
			mDataList = filteredDebtorTransList;
		}
				
		public int getCount() {
			return mDataList.size();
		}
		
		public Object getItem(int i) {
			return i;
		}
		
		public long getItemId(int i) {
			return i;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			InventoryWrapper wrapper = null;
			
			// Reuses convertView and its tagged wrapper when the list recycles a row, inflating a
			// new row only when none is given.
			if(convertView == null){
		        convertView = getLayoutInflater().inflate(R.layout.inventory_row_subview, parent, false);
		        
		        wrapper = new InventoryWrapper(convertView);
		        convertView.setTag(wrapper);
			}
			else {
				wrapper = (InventoryWrapper)convertView.getTag();
			}
			
			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap<String, String>) mDataList.get(position);
			
			wrapper.setId(data.get("id"));
			
			wrapper.getTxtLocation().setText(ctx.getString(R.string.Location) + " : " +
										data.get("code") + " - " + data.get("description"));
			wrapper.getTxtShelf().setText(ctx.getString(R.string.Shelf) + " : " +
										data.get("ShelfCode") + " - " + data.get("ShelfDesc") + "\n" +
										ctx.getString(R.string.Aisle) + " : " + data.get("aisle_code") + "\n" +
										ctx.getString(R.string.Bay) + " : " + data.get("bay_code") + "\n" +
										ctx.getString(R.string.Level) + " : " + data.get("level_code"));
			wrapper.getTxtBalanceQty().setText(ctx.getString(R.string.Balance_Quantity) + " : " +
										data.get("balance_qty"));
			wrapper.getTxtReservedQty().setText(ctx.getString(R.string.Reserved_Quantity) + " : " + 
										data.get("reserved_qty"));
			
			
			return convertView;
		}
	}
	
	/**
	 * View holder for an inventory row
	 */
	private class InventoryWrapper {
		/**
		 * Each getter looks its TextView up in base on the first call and caches it, so
		 * findViewById runs once per view per row.
		 */
		View base;
		TextView txtLocation = null;
		TextView txtShelf = null;
		TextView txtBalanceQty = null;
		TextView txtReservedQty = null;

		String id = "";
		
		public InventoryWrapper(View base) {
			this.base = base;
		}
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public TextView getTxtLocation() {
			if (txtLocation == null)
				txtLocation = (TextView) base.findViewById(R.id.location);
			return txtLocation;
		}
		
		public TextView getTxtShelf() {
			if (txtShelf == null) 
				txtShelf = (TextView) base.findViewById(R.id.shelf);
			return txtShelf;
		}

		public TextView getTxtBalanceQty() {
			if (txtBalanceQty == null)
				txtBalanceQty = (TextView) base.findViewById(R.id.balance_qty);
			return txtBalanceQty;
		}
		
		public TextView getTxtReservedQty() {
			if (txtReservedQty == null)
				txtReservedQty = (TextView) base.findViewById(R.id.reserved_qty);
			return txtReservedQty;
		}
	}
}
