/*
 * Shows a searchable list of van locations for one division and user, and returns the one the user
 * taps to the calling activity. onCreate reads the division id, type and user id from the intent
 * extras, then starts a first load on a new thread; the search button and the keyboard search
 * action start further loads that use the text in the search box. loadData queries SspDb off the
 * UI thread and posts the result to the UI thread. There it either builds a new
 * LocationListAdapter or, for a load-more request, swaps the adapter's source. The adapter filters
 * rows by location code, and each row's ViewWrapper carries the id that a tap sends back.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class VanLocationListView  extends BaseListView {
	private LocationListAdapter locationAdapter;
	/**
	 * Amount added to numRecords each time the load-more button in the footer is tapped.
	 */
	int numRecordsStep = 10;
	/**
	 * Row count that the last load is compared against; the footer is attached only when a load
	 * returns at least this many rows.
	 */
	int numRecords = Integer.MAX_VALUE;
	/**
	 * Footer with two children: index 0 is the load-more button and index 1 is a progress view
	 * shown while more rows load.
	 */
	private ViewSwitcher switcher;
	private String mDivisionId = "";
	private String mUserId = "";
	private String type = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);
		
		// Keeps the soft keyboard closed when the screen opens, so the search box does not take
		// input before the list appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// The division id is stored under the string form of the division content URI as its
        	// key; when no extras arrive, all three fields keep their empty-string defaults.
        	mDivisionId = extras.getString(DivisionModel.CONTENT_URI.toString());
        	type = extras.getString("Type");
        	mUserId = extras.getString("UserId", "");
        }
        
		createSwitcher();
        
	    Button searchButton = (Button) findViewById(R.id.button_search);
	    searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
    			// The database search runs on its own thread so the query does not block the UI;
    			// loadData posts its view changes back with runOnUiThread.
    			new Thread()
    			{
    				public void run()
    				{
    					loadData(false, numRecords, false);
    				}
    			}.start();	
            }

        });
	    
	    Button backButton = (Button) findViewById(R.id.btnBack);
	    backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
	    
	    EditText inputSearchQuery = (EditText) findViewById(R.id.input_search_query);
        inputSearchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
        	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        	{
        		// Only the keyboard's search action reloads; returning false leaves the event
        		// unconsumed, so the default handling of the action still runs.
        		if (actionId == EditorInfo.IME_ACTION_SEARCH)
        		{
        			new Thread()
        			{
        				public void run()
        				{
        					loadData(false, numRecords, false);
        				}
        			}.start();
        		}
        		return false;
        	}
        });
        
        new Thread()
		{
			public void run()
			{
				// The initial load passes true, so the query uses an empty search string instead
				// of whatever the search box holds.
				loadData(false, numRecords, true);
			}
		}.start();
	}
	
	private void createSwitcher()
	{
		switcher = new ViewSwitcher(this);
	    Button btnNext = (Button) View.inflate(this, R.layout.list_footer_subview, null);
	    btnNext.setText(getString(R.string.load_more_product));
	    btnNext.setOnClickListener(new View.OnClickListener()
	    {
			public void onClick(View v)
			{
				// Switches the footer from the button to the progress view before loading; the
				// load-more branch of loadData switches it back with showPrevious.
				switcher.showNext();
				new Thread()
				{
					public void run()
					{
						// Each tap raises the threshold by numRecordsStep before the reload, so
						// the footer stays only if the new result reaches the larger count.
						numRecords += numRecordsStep;
						loadData(true, numRecords, false);
					}
				}.start();
				
			}	    	
	    });

	    View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);
	    
	    switcher.addView(btnNext);
	    switcher.addView(progress);
	}

	/**
	 * Loads the matching van locations and shows them. loadMore keeps the current adapter and
	 * replaces its data, numRecords is the footer threshold, and initialLoad ignores the search
	 * box. It is called from background threads, so every view change in the result block goes
	 * through runOnUiThread.
	 */
	private void loadData(boolean loadMore, final int numRecords, boolean initialLoad)
	{
		if (!loadMore)
		{
			// Only fresh searches show the loading indicator; a load-more shows the footer's
			// progress view instead.
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		SspDb db = new SspDb(this);
		EditText inputSearchQuery = (EditText) findViewById(R.id.input_search_query);
		final Vector<?> loadedData;
		
		// Both branches run the same search for the same user and division and differ only in the
		// query text: empty on the first load, the search box contents otherwise.
		loadedData = initialLoad?db.searchVanLocation(this, mUserId, mDivisionId, "", false):db.searchVanLocation(this, mUserId, mDivisionId, inputSearchQuery.getText().toString(), false);
		
		final ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);
        
        if (loadedData != null)
        {
        	runOnUiThread(new Thread()
			{
				public void run()
				{
					// Removes any footer first, so repeated loads never add a second copy of the
					// switcher.
					listView.removeFooterView(switcher);
					if(loadedData.size() >= numRecords)
					{
						listView.addFooterView(switcher);
					}
			        
					if (!loadMore)
					{
						locationAdapter = new LocationListAdapter(VanLocationListView.this, loadedData);
				        VanLocationListView.this.setListAdapter(locationAdapter);
				        
				        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				            {
				            	// The tag set in getView holds the row's record id; a clicked view
				            	// without a ViewWrapper tag is ignored.
				            	ViewWrapper wrapper = (ViewWrapper)view.getTag();
				            	if (wrapper != null)
				            	{
				            		Intent intent = new Intent();
				            		Bundle data = new Bundle();
				            		data.putString("id", wrapper.getId());
				            		
		    		        		// The chosen id is wrapped in a Bundle stored under the
		    		        		// location content URI string, so the caller reads that Bundle
		    		        		// from the result intent and takes "id" from it.
		    		        		intent.putExtra(LocationModel.CONTENT_URI.toString(), data);
				    		        
				    		        setResult(RESULT_OK, intent);
		    		        		finish();
				            	}
				            }
				        });
				        MyApplication.closeProgressBar(VanLocationListView.this, findViewById(R.id.loading));
					}
					else
					{
			        	// Replaces both the shown list and the unfiltered list, then returns the
			        	// footer to its load-more button.
			        	locationAdapter.setNewSource(loadedData);
			        	switcher.showPrevious();
			            locationAdapter.notifyDataSetChanged();
			            // Setting the same filter text again reruns the filter over the new
			            // source, so an active filter still applies after more rows arrive.
			            if (listView.hasTextFilter()) 
			            {
			            	listView.setFilterText(listView.getTextFilter().toString());
			            }				
					}
				}
			});
        }
        else if (!loadMore)
        {
        	// With no data the UI block never runs, so the indicator for this fresh load is closed
        	// here.
        	MyApplication.closeProgressBar(VanLocationListView.this, findViewById(R.id.loading));
        }
	}
	
	/**
	 * Adapter over a Vector of HashMap rows with the keys "id", "code" and "description".
	 * mDataList is what the list shows and mOriDataList is the unfiltered source that the filter
	 * always starts from; both point at the same Vector until a filter result replaces mDataList.
	 */
	private class LocationListAdapter extends BaseAdapter implements Filterable 
	{
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private CurrencyFilter mFilter = null;
		/**
		 * Guards the list swaps inside the filter, whose performFiltering runs on a worker thread.
		 */
		private final Object mLock = new Object();
		private Context ctx;
		
		public LocationListAdapter(Context context, Vector<?> dataList) 
		{   	
			super();   	
			this.mDataList = dataList;
			mOriDataList = dataList;
			ctx = context;
		}

		public void setNewSource(Vector<?> dataList)
		{
			this.mDataList = dataList;
			mOriDataList = dataList;
		}
		
		public int getCount() 
		{   	
			return mDataList.size();   
		} 
		
		public Object getItem(int position) 
		{   
			return position;   
		} 

		public long getItemId(int position) 
		{   
			return position;   
		}
		
		@Override
		public Filter getFilter() 
		{
			if (mFilter == null) 
			{
				mFilter = new CurrencyFilter();
		    }
		    
			return mFilter;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{   
			ViewWrapper wrapper = null; 
			View row = convertView;
			
			// Rows are recycled: a new row gets a ViewWrapper in its tag, and a reused row keeps
			// the one already there.
			if (row == null)
			{
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.location_row_subview, parent, false);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			}
			else
			{
				wrapper = (ViewWrapper) row.getTag();
			}
			HashMap<String, Object> item = (HashMap<String,Object>) mDataList.get(position);
			String id = (String)item.get("id");
			wrapper.setId(id);
			wrapper.getLocationCode().setText((String)item.get("code"));
			// The description is prefixed with the localized label and " : ", so a description
			// "North depot" shows as "<label> : North depot".
			wrapper.getLocationDesc().setText(ctx.getString(R.string.Desc) +" : "+(String)item.get("description"));

			return row;
		}
		
		private class CurrencyFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence prefix) 
			{
				FilterResults results = new FilterResults();
				if (mDataList == null) 
				{
					synchronized (mLock) 
					{
						mDataList = new Vector<HashMap<String,Object>>();
					}
				}
				// A null or empty query restores the whole unfiltered list.
				if (prefix == null || prefix.length() == 0)
				{
					synchronized (mLock) 
					{
						results.values = mOriDataList;
						results.count = mOriDataList.size();
					}
				}
				else 
				{
			         String prefixString = prefix.toString().toLowerCase();		         
			         // Filtering always reads the unfiltered source, so a shorter query can widen
			         // the result again after a longer one narrowed it.
			         Vector<?> values = mOriDataList; // use the cached contents 
			         final int count = values.size();
			         final Vector<HashMap<String,Object>> newValues = new Vector<HashMap<String,Object>>(count);

			         // Keep codes that start with the query or contain a word starting with it
			         for (int i = 0; i < count; i++) 
			         {
			             final HashMap<String,Object> value = (HashMap<String,Object>) values.get(i);
			             final String valueText = value.get("code").toString().toLowerCase();
			             
			             if (valueText.startsWith(prefixString)) 
			             {
			                 newValues.add(value);
			             }
			             else if (valueText.contains(prefixString)) 
			             {
			            	 // Reached when the query is inside the code but not at its start. The
			            	 // code is split on spaces and kept if any word starts with the query:
			            	 // for code "van 12", the query "12" matches the word "12", but the
			            	 // query "an" is dropped because neither "van" nor "12" starts with
			            	 // it.
			            	 String[] texts = valueText.split(" ");
			            	 for (String text : texts) {
			            		if (text.startsWith(prefixString))
			            		{
			            			newValues.add(value);
					                 break;
			            		}
			            	 }
			             }
			         }
		             results.values = newValues;
		             results.count = newValues.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence prefix, FilterResults results) 
			{
				// Runs on the UI thread; an empty result invalidates the list instead of only
				// refreshing it.
				mDataList = (Vector<?>) results.values;
				if (results.count > 0) 
				{
					notifyDataSetChanged();
				} 
				else 
				{
					notifyDataSetInvalidated();
				}
			}
		}
	};
	
    /**
     * Holds one row's views and the id of the record it shows; the two TextViews are looked up on
     * first use and cached, so recycled rows skip repeated findViewById calls.
     */
    class ViewWrapper 
    {
    	View base;
    	TextView locationCode = null;
    	TextView locationDesc = null;
    	/**
    	 * Set by getView on every bind and read by the item click listener to build the result.
    	 */
    	String id = "";
    	ViewWrapper(View base) 
    	{
    		this.base = base;
    	}
    	String getId() 
    	{
    		return id;
    	}
    	void setId(String id) 
    	{
    		this.id = id;
    	}
    	
    	TextView getLocationCode() 
    	{
    		if (locationCode == null) 
    		{
    			locationCode = (TextView) base.findViewById(R.id.txtLocationCode);
    		}
    		return locationCode;
    	}
    	TextView getLocationDesc() 
    	{
    		if (locationDesc == null) 
    		{
    			locationDesc = (TextView) base.findViewById(R.id.txtLocationDesc);
    		}
    		return locationDesc;
    	}
    }
}
