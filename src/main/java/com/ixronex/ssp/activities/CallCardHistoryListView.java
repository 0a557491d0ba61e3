/*
 * An activity that lists call card header history in one of two modes: for one customer
 * (ByCustomer, with the customer id from the intent) or for one date (ByDate, with a date button
 * and a date picker dialog). Each onResume reloads the list on a background thread. loadData
 * queries SspDb and posts UI work that builds or refreshes CallCardHeaderListAdapter and the "load
 * more" footer. Tapping a row opens DMSCallCardHistoryTabViewV2 for that header. mYear, mMonth and
 * mDay are shared by the dialog, the button label and the date query, and the adapter can filter
 * rows by a company-name prefix.
 */
package com.ixronex.ssp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.SalesOrderRowSubviewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.DisplayType;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class CallCardHistoryListView extends BaseListView {
	private static final String TAG = CallCardHistoryListView.class.getSimpleName();
	/**
	 * Amount added to numRecords on each "load more" tap.
	 */
	int numRecordsStep = 10;
	/**
	 * Starts at Integer.MAX_VALUE, so the footer check in loadData passes only for a result of at
	 * least that many rows.
	 */
	int numRecords = Integer.MAX_VALUE;
	
	protected String mCustId = "";
	/**
	 * Replaced from the "displaytype" extra whenever extras exist. If that key is missing the
	 * field becomes null, which loadData treats like the date mode because it only tests for
	 * ByCustomer.
	 */
	protected DisplayType displayType = DisplayType.ByCustomer;
	
	private ViewSwitcher switcher;
	private Button mPickDate;
	
	/**
	 * The month is zero-based, matching Calendar.MONTH and the DatePickerDialog values.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * The id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sales_order_list_view);		
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.mCustId = extras.getString(CustomerModel.CONTENT_URI.toString());
			displayType = (DisplayType) extras.get("displaytype");
		}
		
		// The switcher must exist before any loadData call, because loadData adds and removes it
		// as the list footer.
		this.createSwitcher();
		
		if ( displayType == DisplayType.ByDate ){
			this.mPickDate = (Button) findViewById(R.id.pickDate);
			this.mPickDate.setVisibility(Button.VISIBLE);
			this.mPickDate.setOnClickListener(v -> showDialog(DATE_DIALOG_ID));
			
			// Date mode starts at today's date and writes it to the button before the first load.
			final Calendar c = Calendar.getInstance();
	        this.mYear = c.get(Calendar.YEAR);
	        this.mMonth = c.get(Calendar.MONTH);
	        this.mDay = c.get(Calendar.DAY_OF_MONTH);
	        
	        CallCardHistoryListView.this.updateDisplay();
		}
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(v -> finish());
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		// Reloads each time the activity returns to the front; the database query runs on this
		// background thread.
		new Thread(){
			public void run(){
				loadData(false, numRecords);
			}
		}.start();
	}
	
	/**
	 * The switcher holds the "more" button as its first child and a progress view as its second. A
	 * tap calls showNext to show progress, and loadData calls showPrevious to bring the button
	 * back.
	 */
	private void createSwitcher() {		
		this.switcher = new ViewSwitcher(this);
		
		Button moreBtn = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		String loadMoreTxt = this.getString(R.string.load_more_product);
		moreBtn.setText(loadMoreTxt);
		
		moreBtn.setOnClickListener(v -> {
			switcher.showNext();
			new Thread(){
				@Override
				public void run() {
					// The count grows by numRecordsStep on the background thread before the reload
					// reads it.
					numRecords += numRecordsStep;
					loadData(true, numRecords);
				}
			}.start();
		});
		
		View progressView = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(moreBtn);
		switcher.addView(progressView);
	}
	
	/**
	 * Called from background threads (onResume and the "more" button) and from the date dialog
	 * callback. Every view change it makes is posted through runOnUiThread.
	 */
	private void loadData(boolean loadMore, final int numRecords){
		if ( !loadMore ){
			// The progress bar is shown only for a full load. It closes after the new adapter is
			// attached, or straight away when the query returns null.
			MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
		}
		
		SspDb db = new SspDb(this);
		Vector loadedData = null;
		
		if ( this.displayType == DisplayType.ByCustomer ){
			loadedData = db.loadPartialCallCardHeaderHistory(this, MyApplication.SELECTED_DIVISION, mCustId, MyApplication.USER_ID);
		} else {
			loadedData = db.loadPartialCallCardHeaderHistory(this, MyApplication.SELECTED_DIVISION, mYear, mMonth, mDay, MyApplication.USER_ID);
		}
		
		final Vector finalLoadedData = loadedData;
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if ( loadedData != null ){
			Thread t = new Thread() {
				public void run(){
					listView.removeFooterView(switcher);

					// E.g. numRecords 10 with 10 rows keeps the footer; 9 rows leaves it off.
					if ( finalLoadedData.size() >= numRecords ){
						listView.addFooterView(switcher);
					}
					
					// A full load creates a new adapter and click listener; a load-more only swaps
					// the existing adapter's data, which needs a full load to have run first.
					if ( !loadMore ){
						callCardHeaderAdapter = new CallCardHeaderListAdapter(CallCardHistoryListView.this, finalLoadedData);
						CallCardHistoryListView.this.setListAdapter(callCardHeaderAdapter);
						callCardHeaderAdapter.notifyDataSetChanged();

						listView.setOnItemClickListener((parent, v, position, id) -> {
							ViewHolder wrapper = (ViewHolder) v.getTag();
							if ( wrapper != null ){
								Intent intent = new Intent(CallCardHistoryListView.this, DMSCallCardHistoryTabViewV2.class);
								// The header id is sent under CallCardHdrModel.CONTENT_URI +
								// "/id", together with "Type" = "History".
								intent.putExtra(CallCardHdrModel.CONTENT_URI + "/id", wrapper.getId());
								intent.putExtra("Type", "History");
								
								CallCardHistoryListView.this.startActivity(intent);
							}
						});
						MyApplication.closeProgressBar(CallCardHistoryListView.this, CallCardHistoryListView.this.findViewById(R.id.loading));
					} else {
						callCardHeaderAdapter.setNewSource(finalLoadedData);
						switcher.showPrevious();				
						callCardHeaderAdapter.notifyDataSetChanged();
						
						if ( listView.hasTextFilter() ) {
							listView.setFilterText(listView.getTextFilter().toString());
						}	
					}
					
					callCardHeaderAdapter.notifyDataSetChanged();
				}
			};
			runOnUiThread(t);
		} else if ( !loadMore ){
			MyApplication.closeProgressBar(this, this.findViewById(R.id.loading));
		}	
	} 
	
	private CallCardHeaderListAdapter callCardHeaderAdapter;
	
	/**
	 * mDataList holds the rows on screen and mOriDataList holds the full list the filter searches.
	 * Both point to the same vector until a filter result replaces mDataList.
	 */
	private class CallCardHeaderListAdapter extends BaseAdapter implements Filterable { 
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private SalesOrderFilter mFilter = null;
		private final Object mLock = new Object();
		private Context ctx;
		
		public CallCardHeaderListAdapter(Context c, Vector<?> data){
			super();
			this.mDataList = data;
			this.mOriDataList = data;
			this.ctx = c;
		}	
		
		public void setNewSource(Vector<?> data) {
			this.mDataList = data;
			this.mOriDataList = data;
		}
		
		@Override
		public int getCount() {
			return this.mDataList.size();
		}

		/**
		 * Returns the position, not the row map; the click handler reads the header id from the
		 * ViewHolder instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Filter getFilter() {
			if ( this.mFilter == null ) {
				this.mFilter = new SalesOrderFilter();
			}
			return this.mFilter;
		}
				
		/**
		 * Reuses a recycled row's ViewHolder when there is one, then binds every field again.
		 * net_amt must parse as a double, and the discount fields and delete button are hidden on
		 * every row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String,String> item;
			ViewHolder holder;

			if (convertView == null) {
				SalesOrderRowSubviewBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.sales_order_row_subview, parent, false);
				View row = binding.getRoot();
				holder = new ViewHolder(binding);
				row.setTag(holder);
				convertView = row;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			item = (HashMap<String,String>) this.mDataList.get(position);
			holder.setId(item.get("id"));
			holder.binding.txtSalesOrderCode.setText(item.get("doc_code"));
			holder.binding.txtDate.setText(this.getDocDate(item.get("doc_date")));
			holder.binding.txtCustomerCode.setText(item.get("code") + " - " + item.get("company_name"));
			holder.binding.txtNettAmount.setText(this.ctx.getString(R.string.Nett_Amt) + " : " + item.get("symbol") + " " + MyApplication.convertPriceFormat(Double.parseDouble(item.get("net_amt"))));
			
			holder.binding.txtDisc1.setVisibility(View.GONE);
			holder.binding.txtDisc2.setVisibility(View.GONE);
			holder.binding.txtDisc3.setVisibility(View.GONE);
			holder.binding.txtDisc4.setVisibility(View.GONE);
			holder.binding.txtDiscAmt.setVisibility(View.GONE);		
			holder.binding.btnDelete.setVisibility(Button.GONE);
			
			return convertView;
		}
		
		/**
		 * Reparses a stored date from SAVE_DATE_FORMAT into SUBROW_DISPLAY_DATE_FORMAT; on a
		 * ParseException it logs the error and returns "".
		 */
		private String getDocDate(String docDate) {
			String result = "";
			try {
				SimpleDateFormat format = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				Calendar c = Calendar.getInstance();
				c.setTime(format.parse(docDate));
				format = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
				result = format.format(c.getTime().getTime());
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			return result;
		}
		
		private class SalesOrderFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				 FilterResults results = new FilterResults();

				 if (mDataList == null) {
					 synchronized (mLock) {
						 mDataList = new Vector();
				    }   
				 }
	
				 // A null or empty prefix restores the full unfiltered list.
				 if (prefix == null || prefix.length() == 0) {
			            synchronized (mLock) {
			                results.values = mOriDataList;
			                results.count = mOriDataList.size();
			            }   
			     } else {
			        String prefixString = prefix.toString().toLowerCase();
	
			        Vector values = mOriDataList;
			        final int count = values.size();
	
			        final Vector newValues = new Vector(count);
	
			        for (int i = 0; i < count; i++) {
			                final HashMap<String,String> value = (HashMap<String,String>) values.get(i);
			                final String valueText = value.get("company_name").toString().toLowerCase();
			                // Stops a row from being added twice when several of its words match,
			                // e.g. "ab abc" with the prefix "ab".
			                Boolean added = false;
			                
			                if ( valueText.startsWith(prefixString) ){
			                	newValues.add(value);
			                	added = true;
			                	continue;
			                }  
			                
			                String[] words = valueText.split(" ");
			                for (String word : words) {   
			                    if (word.startsWith(prefixString)) {
			                    	if ( added == false ) {
			                    		newValues.add(value);
			                    		added = true;
			                    	}
			                    }
			                }
			        }
	
			        // Set and return
			        results.values = newValues;
			        results.count = newValues.size();
			    }
	
			    return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
			   mDataList = (Vector<?>) results.values;
			   // An empty result calls notifyDataSetInvalidated instead of notifyDataSetChanged.
			   if (results.count > 0) {
			        notifyDataSetChanged();
			    } else {
			        notifyDataSetInvalidated();
			    }
		     }

		}
	}
	
	/**
	 * Holds the row's binding and the header id, which getView sets on each bind so that a tap
	 * reads the id of the row now on screen.
	 */
	class ViewHolder{
		SalesOrderRowSubviewBinding binding;
		String id = "";
		View base;
		
		ViewHolder(SalesOrderRowSubviewBinding binding) {
			this.binding = binding;
			base = binding.getRoot();
		}
		
		String getId() {
			return this.id;
		}
		
		void setId(String s) {
			this.id = s;
		}
	}	

    /**
     * Stores the picked date, reloads directly from the dialog callback, then updates the button
     * label.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener(){
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            loadData(false, numRecords);
            updateDisplay();
        }
    };
    
    @Override
	protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Builds a Calendar from mYear, mMonth and mDay and writes it to mPickDate in
     * DISPLAY_DATE_FORMAT. This needs mPickDate, which is set only in date mode.
     */
    private void updateDisplay() {
    	SimpleDateFormat dateFormat;
    	Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, this.mYear);
		c.set(Calendar.MONTH, this.mMonth);
		c.set(Calendar.DATE, this.mDay);
		dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
        mPickDate.setText(dateFormat.format(c.getTime().getTime()));
    }
	
}
