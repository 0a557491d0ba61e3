/*
 * Lists sales return totals as one summary row followed by one row per customer, all drawn by
 * ReturnSummaryListAdapter. onResume and the load-more button each start a worker thread that
 * calls loadData. loadData rebuilds loadedData from SspDb, then posts the list, adapter and footer
 * changes to the UI thread. The first load creates the adapter, and later loads with loadMore set
 * only swap its data source, so a full load must come first.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;

import java.util.HashMap;
import java.util.Vector;

public class SalesReturnSummaryListView extends BaseListView{ 
	public final String TAG = this.toString();
	
	private ReturnSummaryListAdapter orderSummaryListAdapter; 
	private ViewSwitcher switcher;
	
	/**
	 * The page step that the load-more button adds to numRecords.
	 */
	int numRecordsStep = 10;
	/**
	 * The row count at which the load-more footer appears. Starting at Integer.MAX_VALUE, the
	 * footer is added only when a load returns that many rows.
	 */
	int numRecords = Integer.MAX_VALUE;
	
	/**
	 * Index 0 holds the row from loadTotalSRAmount when that row is not null, followed by the rows
	 * from loadTotalSRByCust.
	 */
	Vector<HashMap<String,String>> loadedData = null; 
	

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_order_list_view);
        
        createSwitcher();
        
    	Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
    } 
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The database work happens on this thread; loadData itself posts the view changes to the
		// UI thread.
		new Thread() {
		    public void run() { 
		    	loadData(false, numRecords, true);
		    }
		  }.start();
	}
	
	/**
	 * The switcher is the list footer. Child 0 is the load-more button and child 1 a progress
	 * view: showNext swaps to the progress view on click, and loadData's showPrevious swaps back.
	 */
	private void createSwitcher() {
		switcher = new ViewSwitcher(this);
		
		Button btnLoadMore = (Button)View.inflate(this, R.layout.list_footer_subview, null);
		btnLoadMore.setText(getString(R.string.load_more_product));
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				switcher.showNext();
				
				new Thread() {
				    public void run() {
				    	// numRecords is updated on the worker thread before loadData, which
				    	// receives the new value as its argument.
				    	numRecords += numRecordsStep;
				    	loadData(true, numRecords, true);
				    }
				  }.start();
			}
		});
		
		View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(btnLoadMore);
		switcher.addView(progress);
	}
	
	@SuppressWarnings("unchecked")
	private synchronized void loadData(final boolean loadMore, final int numRecords, boolean position) {
		if (!loadMore) {
			// Only a full load shows the screen's progress bar; a load-more shows progress in the
			// footer instead.
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		
		loadedData = new Vector<HashMap<String,String>>();
		loadTotalAmount();
		loadAmountGroupByCust();
		// rows keeps this call's vector, so the UI runnable uses it even if a later call replaces
		// loadedData.
		final Vector<HashMap<String,String>> rows = loadedData;
		
		final ListView listView1 = (ListView)findViewById(android.R.id.list);
		listView1.setTextFilterEnabled(false);	
		
		if (loadedData != null) {
			runOnUiThread(new Thread() {
		        public void run() {
		            // Removing the footer first keeps it from being added twice over repeated
		            // loads.
		            listView1.removeFooterView(switcher);
		            
		            if (rows.size() >= numRecords) {
		            	listView1.addFooterView(switcher);
		            }
		            
		            if (!loadMore) {
		            	// A full load builds a new adapter over rows and closes the progress bar
		            	// opened above.
		            	orderSummaryListAdapter = new ReturnSummaryListAdapter(SalesReturnSummaryListView.this, rows);
			        	setListAdapter(orderSummaryListAdapter);
			        	
			        	MyApplication.closeProgressBar(SalesReturnSummaryListView.this, findViewById(R.id.loading));
		            } else {
		            	// The existing adapter object stays and only its data source changes; then
		            	// it redraws.
		            	orderSummaryListAdapter.setNewSource(rows);
		            	switcher.showPrevious();
		            	orderSummaryListAdapter.notifyDataSetChanged();
		            	
		            	// Setting the same filter text again reapplies the list's text filter to
		            	// the new rows.
		            	if (listView1.hasTextFilter()) {
		                	listView1.setFilterText(listView1.getTextFilter().toString());
		                }
		            }
		        }
	        });
		}
	}
	
	private void loadTotalAmount() {
		SspDb db = new SspDb(this);
		

		HashMap<String, String> rs = db.loadTotalSRAmount(this);
		
		// A null result adds nothing, and the first row is then a customer row.
		if (rs != null)
			loadedData.add(rs);
	}
	
	private void loadAmountGroupByCust() {
		SspDb db = new SspDb(this);

		Vector<HashMap<String, String>> total = db.loadTotalSRByCust(this);
		
		if(total != null){
			for (int i=0; i<total.size(); i++) {
				HashMap<String, String> row = total.get(i);
				loadedData.add(row);
			}
		}
	}
	
	/**
	 * Each row comes from a HashMap. Rows with a non-null "Total" value are drawn as the bold
	 * summary row, an empty map as a zero summary, and the rest as customer rows.
	 */
	private class ReturnSummaryListAdapter extends BaseAdapter{
		ViewHolder holder;
		Vector<?> mDataList; 
		private Context ctx;
		public ReturnSummaryListAdapter(Context ctx, Vector<?> dataList){
			this.mDataList = dataList;
			this.ctx = ctx;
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

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// A new row view caches its four TextViews in a ViewHolder tag and makes the
			// taxable-amount field visible.
			if (convertView == null){
				// if it's not recycled, initialize some attributes
				convertView = getLayoutInflater().inflate(R.layout.summary_row_subview, parent, false);

				holder = new ViewHolder();
				holder.txtCustCode = (TextView)convertView.findViewById(R.id.txtCustCode);
				holder.txtCustName = (TextView)convertView.findViewById(R.id.txtCustName);
				holder.txtTotalAmount = (TextView)convertView.findViewById(R.id.txtTotalAmount);
				holder.txtTotalTaxableAmount = (TextView)convertView.findViewById(R.id.txtTotalTaxableAmount);
				holder.txtTotalTaxableAmount.setVisibility(View.VISIBLE);
				
				convertView.setTag(holder);				
			}else{
				holder = (ViewHolder)convertView.getTag();
				// A recycled view may come from a bold summary row, so its typefaces are reset to
				// normal before the row is filled.
				holder.txtCustCode.setTypeface(null, Typeface.NORMAL);
				holder.txtCustName.setTypeface(null, Typeface.NORMAL);
				holder.txtTotalAmount.setTypeface(null, Typeface.NORMAL);
				holder.txtTotalTaxableAmount.setTypeface(null, Typeface.NORMAL);
			}
			
			HashMap<String,String> rowData = (HashMap<String,String>) mDataList.get(position);
			
			if (!rowData.isEmpty()) {
				if (rowData.get("Total") != null) {
					convertView.setBackgroundColor(0xffffebcd);
					
					// The summary row's background depends on the theme: 0xffffebcd for
					// ThemeType.Light, rgb(102, 102, 0) otherwise.
					if (themeType == ThemeType.Light) {
						convertView.setBackgroundColor(0xffffebcd);
					} else {
						convertView.setBackgroundColor(Color.rgb(102, 102, 0));
					}
					
					holder.txtCustCode.setText(this.ctx.getString(R.string.Sales_Return));
		            holder.txtCustCode.setTypeface(null, Typeface.BOLD);
		            holder.txtCustName.setText("");
		            holder.txtCustName.setTypeface(null, Typeface.BOLD);

		            holder.txtTotalAmount.setText(this.ctx.getString(R.string.Total_Incl_Tax) + "\n" + rowData.get("symbol") + " " + MyApplication.convertPriceFormat(rowData.get("TotalAmt")));
		            holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
		            holder.txtTotalTaxableAmount.setText(this.ctx.getString(R.string.Total_Excl_Tax) + "\n" + rowData.get("symbol") + " " + MyApplication.convertPriceFormat(rowData.get("TotalTaxableAmt")));					
		            holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
				} else {
					// Customer rows are numbered by raw position. With the loadTotalSRAmount row
					// at index 0, the first customer shows as "1)"; without that row, numbering
					// starts at "0)".
					holder.txtCustCode.setText(String.valueOf(position) + ")  " + rowData.get("code"));
					holder.txtCustName.setText((String)rowData.get("company_name"));
					holder.txtTotalAmount.setText(rowData.get("symbol") + " " + MyApplication.convertPriceFormat(rowData.get("TotalAmt")));
					holder.txtTotalTaxableAmount.setText(rowData.get("symbol") + " " + MyApplication.convertPriceFormat(rowData.get("TotalTaxableAmt")));
					// Setting the background to transparent undoes any summary colour a recycled
					// view still carries.
					convertView.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				// An empty map is drawn like the summary row, but with zero amounts and no
				// currency symbol.
				if (themeType == ThemeType.Light) {
					convertView.setBackgroundColor(0xffffebcd);
				} else {
					convertView.setBackgroundColor(Color.rgb(102, 102, 0));
				}
				
				holder.txtCustCode.setText(this.ctx.getString(R.string.Sales_Return));
	            holder.txtCustCode.setTypeface(null, Typeface.BOLD);
	            holder.txtCustName.setText("");
	            holder.txtCustName.setTypeface(null, Typeface.BOLD);

	            holder.txtTotalAmount.setText(this.ctx.getString(R.string.Total_Incl_Tax) + "\n" + MyApplication.convertPriceFormat("0"));
	            holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
	            holder.txtTotalTaxableAmount.setText(this.ctx.getString(R.string.Total_Excl_Tax) + "\n" + MyApplication.convertPriceFormat("0"));					
	            holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
			}
			
			return convertView; 
		}	
		
		/**
		 * Replaces the list only; the caller calls notifyDataSetChanged afterwards.
		 */
		public void setNewSource(Vector<?> source) {
			this.mDataList = source;
		}

    } 

	/**
	 * A per-row cache of the four TextViews, stored as the row view's tag.
	 */
	static class ViewHolder{
		TextView txtCustCode = null;
		TextView txtCustName = null;
		TextView txtTotalAmount = null;
		TextView txtTotalTaxableAmount = null;
	}
	
}
