/*
 * Shows a searchable list of reasons from the local SspDb and returns the one the user taps to the
 * calling activity. The first load, each search and each "load more" run loadData on a new thread,
 * and loadData hands its list changes to the UI thread. The adapter keeps the loaded rows plus a
 * text filter over their codes. A ViewSwitcher footer swaps between a load-more button and a
 * progress view while extra rows load. Tapping a row puts its id into the result and finishes the
 * activity.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class ReasonListView extends BaseListView {
	/**
	 * Amount added to numRecords on each load-more tap.
	 */
	int numRecordsStep = 10;
    /**
     * Row count a load must reach for the load-more footer to stay. It is passed to loadData only
     * for that footer check and is never given to the database query.
     */
    int numRecords = Integer.MAX_VALUE;
    /**
     * Created on each non-load-more load and reused by load-more, which swaps its rows instead of
     * building a new adapter.
     */
    private ReasonListAdapter reasonAdapter = null;
    private String reasonType = "";
    private ViewSwitcher switcher;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        
        // Keeps the soft keyboard hidden when the screen opens, even though the layout holds a
        // search field.
        this.getWindow().setSoftInputMode(
	    	      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
        
        Bundle extras = getIntent().getExtras();
        
        if (extras != null) {
        	// The extra is keyed by the string form of ReasonModel.CONTENT_URI, the same key the
        	// click handler uses for its result.
        	this.reasonType = extras.getString(ReasonModel.CONTENT_URI.toString());
        }
        	
        // The switcher must exist before any load starts, because loadData adds and removes it as
        // the list footer.
        this.createSwitcher();
        
        Button searchButton = findViewById(R.id.button_search);
        searchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The search runs off the UI thread, and loadData hands its view changes back
				// through runOnUiThread.
				Thread t = new Thread() {
					public void run() {
						loadData(false, numRecords, false);
					}
				};t.start();
			}
		});
        
        Button backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
        EditText inputSearchQuery = findViewById(R.id.input_search_query);
        // Perform action on key press
        inputSearchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            	// Only the keyboard's search action starts a load, and other editor actions are
            	// ignored.
            	if (actionId == EditorInfo.IME_ACTION_SEARCH){
            		Thread t = new Thread() {
    					public void run() {
    						loadData(false, numRecords, false);
    					}
    				};t.start();
            	}
            	
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        
        // The first load passes loadAll=true, which queries with an empty search string whatever
        // the field holds.
        Thread t = new Thread() {
			public void run() {
				loadData(false, numRecords, true);
			}
		};t.start();
    }
    
    /**
     * Builds the footer with the load-more button as child 0 and the progress view as child 1.
     * showNext therefore swaps to progress, and showPrevious in loadData swaps back.
     */
    private void createSwitcher() {
		this.switcher = new ViewSwitcher(this);
		Button loadMoreButton = (Button)View.inflate(this, R.layout.list_footer_subview, null);
		loadMoreButton.setText(getString(R.string.load_more_product));
		loadMoreButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Shows the progress view at once on the UI thread, before the background load
				// starts.
				switcher.showNext();
				Thread t = new Thread() {
					public void run() {
						// The field is raised before loading and the new value is passed in, so
						// the footer check uses the raised threshold.
						numRecords += numRecordsStep;
						loadData(true, numRecords, false);
					}
				};t.start();
			}
		});
		View loadingView = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		this.switcher.addView(loadMoreButton);
		this.switcher.addView(loadingView);
	}
    
    /**
     * Queries the database and then builds or refreshes the list on the UI thread. loadMore=false
     * shows the progress bar, creates a new adapter and sets the click handler. loadMore=true
     * keeps the adapter and only swaps its rows. loadAll ignores the search field, and a null
     * result only closes a progress bar that this call opened.
     */
    private void loadData(final boolean loadMore, final int numRecords, final boolean loadAll) {
    	if (loadMore == false) {
			MyApplication.showProgressBar(ReasonListView.this, findViewById(R.id.loading));
		}
    	
    	SspDb db = new SspDb(this);
		EditText inputSearchQuery = findViewById(R.id.input_search_query);
		
		// Both branches pass "R" as the search type and differ only in the search text.
		final Vector loadedData = loadAll?db.searchReason(ReasonListView.this, "R", ""):db.searchReason(ReasonListView.this, "R", inputSearchQuery.getText().toString());
		final ListView listView = findViewById(android.R.id.list);
        // Enables the ListView's type-to-filter, which goes through the adapter's getFilter.
        listView.setTextFilterEnabled(true);
        
        if (loadedData != null) {
			// This Thread is never started and serves only as the Runnable given to runOnUiThread,
			// so its run body executes on the UI thread.
			final Thread t = new Thread() {
				public void run() {
					
					// Removing the switcher first keeps it attached as a footer at most once
					// across repeated loads.
					listView.removeFooterView(switcher);
					// The footer returns only when the result has at least numRecords rows. For
					// example, 25 rows against a threshold of 20 keep it, and 15 rows drop it.
					if (loadedData.size() >= numRecords) {
						listView.addFooterView(switcher);
					}
					if (loadMore == false) {
						// A new adapter is built for every first load or search, so rows and
						// filter state from the earlier adapter are dropped.
						reasonAdapter = new ReasonListAdapter(ReasonListView.this, loadedData);
	        			setListAdapter(reasonAdapter);
	        			
	        			listView.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								// The id comes from the ViewWrapper tag set in getView, and a
								// clicked view with no tag is ignored.
								ViewWrapper wrapper = (ViewWrapper)v.getTag();
								
								if (wrapper != null) {
									Intent i = new Intent();
									Bundle b = new Bundle();
									b.putString("id", wrapper.getId());
									
									// The id is wrapped in a nested Bundle under the CONTENT_URI
									// string key, so the caller must read a Bundle extra rather
									// than a String.
									i.putExtra(ReasonModel.CONTENT_URI.toString(), b);
									
									setResult(Activity.RESULT_OK, i);
									finish();
								}
							}
						});
	        			
	        			MyApplication.closeProgressBar(ReasonListView.this, findViewById(R.id.loading));
					} else {
		        		reasonAdapter.setNewSource(loadedData);
		        		// Switches the footer back from the progress view to the load-more button.
		        		switcher.showPrevious();
		        		reasonAdapter.notifyDataSetChanged();
		        		// Setting the same filter text again reruns the filter over the new rows,
		        		// so an active filter survives loading more.
		        		if (listView.hasTextFilter()) {
		                    listView.setFilterText(listView.getTextFilter().toString());
		                }
		        	}
				}
			};
			runOnUiThread(t);
		} else {
			// Progress is closed only when this call opened it, which happens only when loadMore
			// is false.
			if (loadMore == false) {
				MyApplication.closeProgressBar(ReasonListView.this, findViewById(R.id.loading));
			}
		}
    }
    
    /**
     * Adapter over a Vector of HashMap rows. mOriDataList holds the last loaded rows, and
     * mDataList holds the rows shown, which the filter replaces with a subset.
     */
    private class ReasonListAdapter extends BaseAdapter implements Filterable {
    	private Context ctx;
    	Vector<?> mDataList = null;
    	Vector<?> mOriDataList = null;
    	private final Object mLock = new Object();
    	private ReasonFilter mFilter = null;   
        
        /**
         * Both fields start as the same Vector. Filtering later assigns a new Vector to mDataList
         * and leaves mOriDataList unchanged.
         */
        public ReasonListAdapter(Context context, Vector<?> data) {
        	this.mDataList = data;
        	this.mOriDataList = data;
            this.ctx = context;
        }
        
        public void setNewSource(Vector<?> data) {
        	this.mDataList = data;
        	this.mOriDataList = data;
        }

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.uom_row_subview, parent, false);

				wrapper = new ViewWrapper(convertView);
                convertView.setTag(wrapper);
            } else {
                wrapper = (ViewWrapper)convertView.getTag();
            }
            
            HashMap data = (HashMap)mDataList.get(position);
            wrapper.setId((String)data.get("id"));
            wrapper.getUomCode().setText((String)data.get("code"));
            wrapper.getUomDesc().setText(this.ctx.getString(R.string.Desc) + " : " +(String)data.get("description"));
            wrapper.getUomRate().setVisibility(View.GONE);
            
			return convertView;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@SuppressWarnings("unchecked")
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ReasonFilter();
			}
			return mFilter;
		}

		/**
		 * Returns the position rather than the row map, and the click handler reads row data from
		 * the view tag instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		private class ReasonFilter extends Filter {

	        @SuppressWarnings("unchecked")
			protected FilterResults performFiltering(CharSequence prefix) {
	        	FilterResults results = new FilterResults();
	        	
	        	if (mDataList == null) {
	                synchronized (mLock) {
	                	mDataList = new Vector();
	                }
	            }

	            // A null or empty prefix restores the full loaded list.
	            if (prefix == null || prefix.length() == 0) {
	                synchronized (mLock) {
	                	Vector list = mOriDataList;
	                    results.values = list;
	                    results.count = list.size();
	                }
	            } else {
	                // Matching ignores case because both the prefix and each code are lowercased.
	                String prefixString = prefix.toString().toLowerCase();

	                Vector values = mOriDataList;
	                int count = values.size();

	                Vector newValues = new Vector(count);

	                for (int i = 0; i < count; i++) {
	                	HashMap value = (HashMap)values.get(i);
	                	// Only the "code" entry is searched, and the description is not.
	                	String valueID = value.get("code").toString().toLowerCase();

	                    // First match against the whole, non-splitted value
	                	if (valueID.startsWith(prefixString)) {
	                        newValues.add(value);
	                    } else {
	                    	// Falls back to the start of any space-separated word. For example,
	                    	// prefix "del" matches code "late delivery" through its second word,
	                    	// and the break adds the row at most once.
	                    	String[] words = valueID.split(" ");
	                        int wordCount = words.length;

	                        for (int k = 0; k < wordCount; k++) {
	                            if (words[k].startsWith(prefixString)) {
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

	        protected void publishResults(CharSequence constraint, FilterResults results) {
				// Zero matches invalidate the data set instead of only reporting a change.
				mDataList = (Vector<?>)results.values;
	            if (results.count > 0) {
	                notifyDataSetChanged();
	            } else {
	                notifyDataSetInvalidated();
	            }
	        }

	    }
    }
    
    /**
     * Row holder stored as the view tag. It looks up each TextView on first use, caches it, and
     * carries the row's id for the click handler.
     */
    class ViewWrapper {
    	TextView uomCode = null;
    	TextView uomDesc = null;
    	TextView uomRate = null;
    	
    	String id 	= "";
    	String uom_id = "";
    	View base = null;
    	
    	ViewWrapper(View base) {
    		this.base = base;
    	}
    	
    	String getId() {
    		return this.id;
    	}
    	
    	void setId(String id) {
    		this.id = id;
    	}
    	
    	String getUomId() {
    		return this.uom_id;
    	}
    	
    	void setUomId(String uom_id) {
    		this.uom_id = uom_id;
    	}
    	
    	TextView getUomCode() {
    		if (this.uomCode == null) {
    			this.uomCode = base.findViewById(R.id.txtUOMCode);
    		}
    		return this.uomCode;
    	}
    	
    	TextView getUomDesc() {
    		if (this.uomDesc == null) {
    			this.uomDesc = base.findViewById(R.id.txtUOMDesc);
    		}
    		return this.uomDesc;
    	}
    	
    	TextView getUomRate() {
    		if (this.uomRate == null) {
    			this.uomRate = base.findViewById(R.id.txtUOMRate);
    		}
    		return this.uomRate;
    	}
    	
    }
}
