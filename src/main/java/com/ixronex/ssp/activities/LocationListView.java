/*
 * Shows a searchable list of stock locations for one division and returns the tapped row's id to
 * the calling activity as its result. onCreate reads the division id, type and stock location from
 * the launching intent, wires the search button, the keyboard search action and the back button,
 * then starts a worker thread that loads every location. loadData queries SspDb on that worker
 * thread and posts the result to the UI thread, which either builds a new LocationListAdapter or
 * swaps the source of the existing one. A ViewSwitcher footer with a load-more button and a
 * progress view is attached only when the result is at least numRecords rows long.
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

@SuppressWarnings("ALL")
public class LocationListView extends BaseListView {
	private ViewSwitcher switcher;
    /**
     * Amount added to numRecords each time the load-more button is tapped.
     */
    int numRecordsStep = 10;
    /**
     * Row count a result must reach before the load-more footer is attached. It is only compared
     * with the result size and is never passed to searchLocation. Starting at Integer.MAX_VALUE, a
     * first load would need that many rows to show the footer.
     */
    int numRecords = Integer.MAX_VALUE;
	private LocationListAdapter locationAdapter;
    /**
     * Bundle.getString returns null for a missing key, so this empty default is replaced by null
     * whenever extras exist but lack the division key.
     */
    private String mDivisionId = "";
    private String type = "";
    private String stockLocation;

    /**
     * Extra key under which the caller passes the stock location that is forwarded to every
     * searchLocation call.
     */
    public static final String STOCK_LOCATION_EXTRA = "stockLocation";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        // Keeps the soft keyboard closed when the screen opens, so the list is visible first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // The division id is keyed by the string form of DivisionModel.CONTENT_URI rather than
            // a plain name, so callers must use that same key.
            this.mDivisionId = extras.getString(DivisionModel.CONTENT_URI.toString());
            this.type = extras.getString("Type");
            this.stockLocation = extras.getString(STOCK_LOCATION_EXTRA);
        }

        // The switcher must exist before the first loadData run, because loadData removes and
        // re-adds it as the list footer.
        this.createSwitcher();

        Button btnSearch = (Button) this.findViewById(R.id.button_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The query runs on a new thread so the database read does not block the UI;
				// allData false makes loadData use the current search box text.
				Thread thread=new Thread()
                {
                    @Override
                    public void run() {
                    	loadData(false, numRecords, false);
                    }
                };
                thread.start();
			}

		});

        Button btn_back = (Button) this.findViewById(R.id.btnBack);
        btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationListView.this.finish(); 
			}

		});

        EditText txtSearchQuery = (EditText) this.findViewById(R.id.input_search_query);
        txtSearchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a load; returning false leaves the
				// event for the default editor handling as well.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Thread thread=new Thread()
	                {
	                    @Override
	                    public void run() {
	                    	loadData(false, numRecords, false);
	                    }
	                };
	                thread.start();
				}
				return false;
			}
        	
        });

        // The first load passes allData true, so the search box text is ignored and an empty query
        // is sent.
        Thread thread=new Thread()
        {
            @Override
            public void run() {
            	loadData(false, numRecords, true);
            }
        };
        thread.start();
    }
    /**
     * Builds the two-child footer: child 0 is the load-more button and child 1 the progress view.
     * showNext flips to the progress view and loadData's showPrevious flips back once rows arrive.
     */
    private void createSwitcher() {
    	this.switcher = new ViewSwitcher(this);
    	Button btn_more = (Button) View.inflate(this, R.layout.list_footer_subview, null);
    	btn_more.setText(this.getString(R.string.load_more_product));
    	btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
            	// The switch to the progress view happens on the UI thread before the worker
            	// starts, so feedback is immediate.
            	switcher.showNext();
		        Thread thread=new Thread()
                {
                    @Override
                    public void run() {
                		// The field is raised before the load, so the footer test in loadData
                		// compares against the larger threshold. Example: 10 becomes 20, and the
                		// footer stays only if at least 20 rows come back.
                		numRecords = numRecords + numRecordsStep;
            			loadData(true, numRecords, false);
                    }
                };
                thread.start();
			}
    		
    	});
    	View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);
    	switcher.addView(btn_more);
    	switcher.addView(progress);
    }

	/**
	 * Called from worker threads. loadMore true keeps the current adapter and the screen's
	 * progress bar untouched and only replaces the data source; allData true searches with an
	 * empty query. The numRecords parameter shadows the field and is the threshold for the footer.
	 */
	private void loadData(boolean loadMore, final int numRecords, boolean allData) {
		// A fresh load shows the full-screen progress bar; a load-more relies on the footer's
		// progress view instead.
		if (loadMore == false) {
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		
		final Vector<HashMap<String,String>> loadedData;
    	SspDb db = new SspDb(LocationListView.this);
    	EditText txtSearchQuery = (EditText) findViewById(R.id.input_search_query);
        if (allData) {
            loadedData = db.searchLocation(this, this.mDivisionId, "", stockLocation);
        }
        else {
            loadedData = db.searchLocation(this, this.mDivisionId, txtSearchQuery.getText().toString(), stockLocation);
        }

	    final ListView listView = (ListView) findViewById(android.R.id.list);
	    listView.setTextFilterEnabled(true);
	    
	    // On a null result the list keeps its current contents and only the progress bar of a
	    // fresh load is closed.
	    if (loadedData != null) {
            runOnUiThread(new Thread() {

            	public void run() {
            		// Removing first keeps the footer from being added twice. Example: with a
            		// threshold of 10, 12 rows attach the footer and 7 rows leave it off.
            		listView.removeFooterView(switcher);
            		if (loadedData.size() >= numRecords) {
            			listView.addFooterView(switcher);
            		}
            		
            		if (loadMore == false) {
            			// A fresh load replaces the adapter, which also discards any filter state
            			// held by the old one.
            			locationAdapter = new LocationListAdapter(LocationListView.this, loadedData);
            			setListAdapter(locationAdapter);
            			
            	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        					@Override
        					public void onItemClick(AdapterView<?> parent, View view,
        							int position, long id) {
        						// The tag is the ViewWrapper set in getView; the result is a
        						// Bundle holding "id", stored as an extra under the string form of
        						// LocationModel.CONTENT_URI, so the caller must read a Bundle
        						// extra and then its "id" entry.
        						ViewWrapper wrapper = (ViewWrapper) view.getTag();
	        					if (wrapper != null) {
	           					    Intent intent = new Intent();
	           					    
		           			        Bundle extras = new Bundle();
		           				    extras.putString("id", wrapper.getId());
		           				    intent.putExtra(LocationModel.CONTENT_URI.toString(), extras);
		           				    
		           				    setResult(RESULT_OK, intent);
		           				    finish();
	           				    }
        					}
        	           		
                        });
        				// The full-screen progress bar is closed here only for fresh loads;
        				// load-more never opened it.
        				MyApplication.closeProgressBar(LocationListView.this, findViewById(R.id.loading));
            		}
            		else {
            			// Both the shown and the unfiltered lists now point at the new rows;
            			// showPrevious returns the footer from progress to the button.
            			locationAdapter.setNewSource(loadedData);
            			switcher.showPrevious();
            			locationAdapter.notifyDataSetChanged();
            			// Re-applying the current filter text runs the filter again over the new
            			// source, so a typed filter survives a load-more.
            			if(listView.hasTextFilter()){
            				listView.setFilterText(listView.getTextFilter().toString());
            			} 
            		}
            	}
            });
	    }
	    else {
			if (loadMore == false) {
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			}
	    }

	}
	@SuppressWarnings("unused")
	private class LocationListAdapter extends BaseAdapter implements Filterable {
		Vector<?> mDataList=null;
		Vector<?> mOriDataList=null;
		private Context ctx;
		private CurrencyFilter mFilter=null;
	    private final Object mLock = new Object();
	    
	    public LocationListAdapter(Context context, Vector<?> datList){
		   this.mDataList = datList;
		   this.mOriDataList = datList;
		   this.ctx = context;
	    }
	    
	    public void setNewSource(Vector<?> datList){
	    	this.mDataList = datList;
	    	this.mOriDataList = datList;
	    }
	    
	    public int getCount() {
			return mDataList.size();
		}
	
		public Object getItem(int position) {
			// Returns the position, not the row map; row data is read directly from mDataList in
			// getView.
			return position;
		}
		public Filter getFilter(){
			if(mFilter ==null){
				mFilter = new CurrencyFilter();
			}
			return mFilter;
		}
		public long getItemId(int position) {
			return position;
		}
	
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewWrapper wrapper = null;
	
			// A new row is inflated only when no recycled view is given; the ViewWrapper stored as
			// its tag caches the child views so recycled rows skip the lookups.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.location_row_subview, parent, false);
	
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			}
			else {
				wrapper = (ViewWrapper) row.getTag();
			}
			
			HashMap<String,String> data = (HashMap<String,String>) mDataList.get(position);

			// The row's id is kept in the wrapper so the item click handler can return it without
			// going back to the adapter.
			wrapper.setId(data.get("id"));
			wrapper.getLocationCode().setText( data.get("code") );
			wrapper.getLocationDesc().setText( ctx.getString(R.string.Desc) + " : " + data.get("description") );

			return row;
		}
		/**
		 * Matches on the "code" field, ignoring case: a row is kept when the whole code, or any
		 * space-separated word of it, starts with the typed text. Example: typing "ab" against
		 * code "X ABC" gives "x abc"; the whole string fails, the word "abc" matches, so the row
		 * is kept.
		 */
		private class CurrencyFilter extends Filter{
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				if(mDataList ==null){
					synchronized(mLock){
						mDataList = new Vector<HashMap<String, String>>();
					}
				}
				// An empty or null constraint restores the full unfiltered list.
				if(constraint ==null || constraint.length()==0){
					synchronized(mLock){
						results.values= mOriDataList;
						results.count = mOriDataList.size();
					}
				}else{
					constraint       = constraint.toString().toLowerCase();
					Vector<?> mOriginalValues = mOriDataList;
					int count = mOriginalValues.size();
					Vector<HashMap<String, String>> newValues = new Vector<HashMap<String,String>>(count);
					HashMap<String, String> h;
					for (int i = 0; i < count; i++) {

						h = (HashMap<String, String>)mOriginalValues.get(i);

						String value = h.get("code").toString();
						value = value.toLowerCase();

						//CHECK WHETHER IT IS FULL MATCH
						if (value.startsWith(constraint.toString())) {

							newValues.add(h);

						} else {
							//PARTIAL MATCH
							final String[] words = value.split(" ");
							final int wordCount = words.length;

							// Start at index 0, in case value starts with space(s)
							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(constraint.toString())) {
									newValues.add(h);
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
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				// publishResults runs on the UI thread; zero matches invalidate the list instead
				// of notifying a change.
				mDataList = (Vector<HashMap<String, String>>)results.values;
				if(results.count>0){
					notifyDataSetChanged();
				}else{
					notifyDataSetInvalidated();
				}
			}
		}
	}
    /**
     * Per-row holder storing the row view, its two text views found on first use, and the location
     * id bound to that row.
     */
    class  ViewWrapper { 
		View base = null; 
		TextView locationCode = null;
		TextView locationDesc = null;
		String   id           = "";
		 
		ViewWrapper(View base) { 
			this.base = base; 
		} 
		
		String  getId(){
			return this.id;
		}
		void  setId(String id){
			this.id = id;
		}
		TextView getLocationCode() { 
			if (locationCode==null)  
				locationCode=(TextView)base.findViewById(R.id.txtLocationCode); 
			return(locationCode); 
		}
		TextView getLocationDesc() { 
			if (locationDesc==null)  
				locationDesc=(TextView)base.findViewById(R.id.txtLocationDesc); 
			return(locationDesc); 
		}
	}
}
