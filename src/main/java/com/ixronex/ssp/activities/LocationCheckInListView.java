/*
 * Shows a list of location check-ins for the selected division, optionally narrowed to one
 * customer, and lets the user filter the list by company name and delete entries. Each time the
 * screen resumes, loadData runs on a background thread, queries SspDb, and then swaps the results
 * into LocationCheckInListAdapter on the UI thread. The adapter keeps two vectors: the full loaded
 * set and the set currently shown, which CheckInFilter narrows. ViewWrapper caches each row's
 * child views so that recycled rows skip repeated lookups.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class LocationCheckInListView extends BaseListView {
	protected LocationCheckInListAdapter locationCheckInAdapter;
	protected ViewSwitcher switcher;
	/**
	 * Amount added to numRecords each time "load more" is pressed.
	 */
	protected int numRecordsStep = 10;
	/**
	 * Threshold the loaded row count must reach before the "load more" footer is attached. It is
	 * not passed to the SspDb queries shown here. Starting at Integer.MAX_VALUE means a full first
	 * load attaches the footer only when the row count reaches that value.
	 */
	protected int numRecords = Integer.MAX_VALUE;
	/**
	 * Customer code from the launching intent. When it is null or empty, check-ins for every
	 * customer in the division are loaded.
	 */
	protected String mCustId = "";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_order_list_view);
		
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	// The extra is stored under the customer content URI's string form as its key.
	    	mCustId = extras.getString(CustomerModel.CONTENT_URI.toString());
	    }
	    
	    // The switcher must exist before any loadData run, because loadData adds it as the list
	    // footer.
	    createSwitcher();
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void onResume(){
		super.onResume();
			// The query runs off the UI thread. loadData hands its results back through
			// runOnUiThread.
			new Thread(){
				public void run(){
					loadData(false, numRecords);
				}
			}.start();
	}
	
	/**
	 * Builds a two-child footer. Child 0 is the "load more" button and child 1 is a progress view.
	 * showNext flips to the progress view while loading, and loadData calls showPrevious to flip
	 * back.
	 */
	protected void createSwitcher() {
		switcher = new ViewSwitcher(this);
		Button btnLoadMore = (Button)View.inflate(LocationCheckInListView.this, R.layout.list_footer_subview, null);
		btnLoadMore.setText(getString(R.string.load_more_product));
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switcher.showNext();
				new Thread(){
					public void run(){
						// Raises the threshold before reloading. For example, 20 becomes 30, so
						// the footer stays only if 30 or more rows come back.
						numRecords+=numRecordsStep;
						loadData(true, numRecords);
					}
				}.start();
			}
		});
		
		View progressView = View.inflate(LocationCheckInListView.this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(btnLoadMore);
		switcher.addView(progressView);
	}
	
	@SuppressWarnings("unchecked")
	protected void loadData(final boolean loadMore, final int numRecords) {
		
		if(!loadMore){
			MyApplication.showProgressBar(LocationCheckInListView.this, findViewById(R.id.loading));
		}
		
		SspDb   db = new SspDb(LocationCheckInListView.this);
		
		final Vector<?> loadedData;
		if(mCustId != null && !mCustId.equalsIgnoreCase("")){
			loadedData    = db.loadLocationCheckInByCust(LocationCheckInListView.this, MyApplication.SELECTED_DIVISION, mCustId);
		} else {
			loadedData    = db.loadLocationCheckIn(LocationCheckInListView.this, MyApplication.SELECTED_DIVISION);
		}
		
		final ListView listView = (ListView)findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if(loadedData != null){
			runOnUiThread(new Thread(){
				public void run(){
					// The footer is removed first so that adding it again never attaches it twice.
					listView.removeFooterView(switcher);
					
					// For example, with numRecords at 10, a result of 10 rows keeps the footer and
					// 9 rows drops it.
					if(loadedData.size() >= numRecords){
						listView.addFooterView(switcher);
					}
					
					if(!loadMore){
						locationCheckInAdapter = new LocationCheckInListAdapter(LocationCheckInListView.this, loadedData);
						setListAdapter(locationCheckInAdapter);
						
						MyApplication.closeProgressBar(LocationCheckInListView.this, findViewById(R.id.loading));
					}
					else{
						// setNewSource resets both the shown and the full vectors to the
						// unfiltered result. Any active filter text is therefore applied again
						// below.
						locationCheckInAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						locationCheckInAdapter.notifyDataSetChanged();
						if(listView.hasTextFilter()){
							// Setting the same filter text reruns CheckInFilter over the new data.
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		} else if(!loadMore){
			MyApplication.closeProgressBar(LocationCheckInListView.this, findViewById(R.id.loading));
		}
	}
	
	protected class LocationCheckInListAdapter extends BaseAdapter implements Filterable {
		
		/**
		 * mOriDataList holds every loaded row. mDataList holds the rows shown now: either the same
		 * vector or a filtered copy produced by CheckInFilter.
		 */
		Vector<?> mDataList = null, mOriDataList = null;
		private Context ctx;
		private CheckInFilter mFilter     = null;
		private final Object mLock = new Object();
		
		public LocationCheckInListAdapter(Context ctx, Vector<?> dataList) {
			mDataList 	 = dataList;
			mOriDataList = dataList;
			this.ctx     = ctx;
		}
		
		public void setNewSource(Vector<?> source){
			mDataList 	 = source;
			mOriDataList = source;
		}
		
		public int getCount() {
			return mDataList.size();
		}

		/**
		 * Returns the position itself, not the row's map. Callers that need the record read
		 * mDataList directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public Filter getFilter() {
	        if (mFilter == null) {
	           mFilter = new CheckInFilter();
	        }
	        return mFilter;
	    }
	
		@SuppressWarnings("unchecked")
		public View getView(int position, View convertView, ViewGroup parent){
			// The holder pattern: a new row gets a ViewWrapper stored as its tag, and a recycled
			// row reuses that wrapper.
			ViewWrapper wrapper = null;
			View        row = convertView;
			
			if (row==null){
				LayoutInflater inflater = getLayoutInflater();
				row 				 = inflater.inflate(R.layout.location_checkin_row_subview, parent, false);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			}
			else{
				wrapper = (ViewWrapper)row.getTag();
			}
			
			HashMap<String, Object> model = (HashMap<String, Object>)mDataList.get(position);
			
			wrapper.setId((String)model.get("id"));
			
			wrapper.getCheckInDate().setText(ctx.getString(R.string.Check_In)+" : "+getCheckInDate((String) model.get("checkin_date")));
			
			// Check-ins without a checkout date hide the checkout line.
			if(model.get("checkout_date") == null || model.get("checkout_date").toString().equalsIgnoreCase("")){
				wrapper.getCheckOutDate().setVisibility(View.GONE);
			} else {
				// Recycled rows may have been hidden before
				wrapper.getCheckOutDate().setVisibility(View.VISIBLE);
				wrapper.getCheckOutDate().setText(ctx.getString(R.string.Check_Out)+" : "+getCheckInDate((String) model.get("checkout_date")));
			}
			
			wrapper.getBranchCode().setText(ctx.getString(R.string.Branch)+" : "+(String) model.get("branch_code"));
			wrapper.getAreaCode().setText(ctx.getString(R.string.Area)+" : "+(String) model.get("area_code"));
			wrapper.getCustomerCode().setText((String) model.get("code") + " - " + (String) model.get("company_name"));
			wrapper.getLatitude().setText(ctx.getString(R.string.Latitude)+" : "+(String) model.get("lat"));
			wrapper.getLongitude().setText(ctx.getString(R.string.Longtitude)+" : "+(String) model.get("lng"));
			
			// The position is stored on the button and read back when "Yes" is pressed. The dialog
			// therefore deletes whatever position the button holds at that moment, even if the row
			// was recycled.
			wrapper.getBtnDelete().setTag(position);
			wrapper.getBtnDelete().setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					//Yes No confirmation
					AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
					alert.setIcon(android.R.drawable.ic_dialog_alert).setTitle("Quit")
					.setMessage("Are you sure you want to delete this transaction?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Integer pos = (Integer)v.getTag();
							deleteTransaction(pos);
						}
					}).setNegativeButton("No", null).show();
				}
			});

			// A focusable button inside a list row would take focus away from the row itself, so
			// it is made non-focusable.
			wrapper.getBtnDelete().setFocusable(false);
			
			return row;
		}
		
		/**
		 * Converts a stored timestamp from LOAD_DATE_FORMAT into SUBROW_DISPLAY_DATE_TIME_FORMAT.
		 * A string that does not parse yields an empty string.
		 */
		private String getCheckInDate(String checkInDate) {
			try {
			   SimpleDateFormat inputFormat = new SimpleDateFormat(MyApplication.LOAD_DATE_FORMAT);
			   Calendar temp = Calendar.getInstance();
			   temp.setTime(inputFormat.parse(checkInDate));
			   return new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_TIME_FORMAT).format(temp
			               .getTime().getTime());
			} catch (ParseException e) {
			   e.printStackTrace();
			}
			
			return "";
		}
		
		@SuppressWarnings("unchecked")
		private void deleteTransaction(int pos) {
			HashMap<String, Object> model = (HashMap<String, Object>)mDataList.get(pos);
			String id = (String)model.get("id");
			try {
				SspDb db = new SspDb(ctx);
				db.deleteCheckIn(ctx, id);
			} catch(Exception e) {
				// The exception is only printed, and the row then stays in the list.
				e.printStackTrace();
				return;
			}
			
			// Removes the row by index from the shown list. When a filter is active the shown list
			// is a separate vector, so the same map is also removed by equality from the full
			// list. Without this, the row would reappear once the filter is cleared.
			mDataList.remove(pos);
			if (mOriDataList != mDataList) {
				mOriDataList.remove(model);
			}
			notifyDataSetChanged();
		}

		@SuppressWarnings("unchecked")
		private class CheckInFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				
				FilterResults results = new FilterResults();
				
				if (mDataList == null) {
			        synchronized (mLock) {
			        	mDataList = new Vector<Object>();
			        }
			    }
				
				// Empty filter text restores the full loaded list.
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
			            results.values = mOriDataList;
			            results.count = mOriDataList.size();
			        }
				}
				else {
	                Vector<?> values    = mOriDataList;
	                int       count     = values.size();
					String prefixString = prefix.toString().toLowerCase();
					// Filtering always reads from the full list, so narrowing and widening the
					// text both work from every loaded row.
					Vector<Object> newValues = new Vector<Object>(count);
					
					for (int i = 0; i < count; i++) {
						HashMap<String, Object> model 		= (HashMap<String, Object>)values.get(i);
						
						String customerName 	= model.get("company_name").toString().toLowerCase();
						
						if (customerName.startsWith(prefixString)) {
							newValues.add(model);
						}
						else {
							final String[] words = customerName.split(" ");
							
							for (String word : words) {
								if (word.startsWith(prefixString)) {
									newValues.add(model);
									break;
								}
							}
						}
					}
					results.values = newValues;
                    results.count  = newValues.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence prefix, FilterResults results) {
				
				//noinspection unchecked
	            mDataList = (Vector<?>) results.values;
	            
				if (results.count > 0) {
					notifyDataSetChanged();
				}
				else {
					// When nothing matches, the observers are told the data set is invalidated
					// instead of changed.
					notifyDataSetInvalidated();
				}
			}
		}
	}
	
	/**
	 * Holds one row's child views and looks each one up the first time it is requested. Later
	 * calls return the cached view.
	 */
	protected class ViewWrapper {
		
		TextView         checkInDate   = null;
		TextView         checkOutDate  = null;
		TextView         branchCode    = null;
		TextView         customerCode  = null;
		TextView         customerName  = null;
		TextView         areaCode      = null;
		TextView         latitude      = null;
		TextView         longitude     = null;
		ImageButton      btnDelete     = null;
		/**
		 * Record id of the row the view currently shows. getView sets it on every bind.
		 */
		String           id            = "";
		
		View base;
		
		ViewWrapper(View base){
			this.base = base;
		}
		
		String getId(){
	         return id;
		}
		 /**
		    * @param id the id to set
		    */
		void setId(String id) {
		 this.id = id;
		}
		
		TextView getCheckOutDate(){
         if(checkOutDate == null){
         	checkOutDate = (TextView)base.findViewById(R.id.txtCheckOutDate);
         }
         return checkOutDate;
        }
		 /**
		    * @return the checkInDate
		    */
		TextView getCheckInDate() {
		   if(checkInDate == null){
		    	checkInDate = (TextView)base.findViewById(R.id.txtDate);
		    }
		    return checkInDate;
		}
		 
		TextView getBranchCode(){
			if(branchCode == null){
				branchCode = (TextView)base.findViewById(R.id.txtBranchCode);
			}
			return branchCode;
		}
		
		TextView getCustomerCode(){
			if(customerCode == null){
				customerCode = (TextView)base.findViewById(R.id.txtCustomerCode);
			}
			return customerCode;
		}
		
		TextView getCustomerName(){
			if(customerName == null){
			   customerName = (TextView)base.findViewById(R.id.txtCustomerName);
			}
			return customerName;
		}
		
		TextView getAreaCode(){
			if(areaCode == null){
				areaCode = (TextView)base.findViewById(R.id.txtAreaCode);
			}
			return areaCode;
		}
		
		TextView getLatitude(){
			if(latitude == null){
				latitude = (TextView)base.findViewById(R.id.txtLatitude);
			}
			return latitude;
		}
		
		TextView getLongitude(){
			if(longitude == null){
				longitude = (TextView)base.findViewById(R.id.txtLongitude);
			}
			return longitude;
		}
		
		public ImageButton getBtnDelete() {
	      if(btnDelete == null){
	    	  btnDelete = (ImageButton)base.findViewById(R.id.btnDelete);
	      }
	      return btnDelete;
		}
	}

}
