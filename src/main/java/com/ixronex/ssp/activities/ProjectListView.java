/*
 * Shows a searchable list of projects from SspDb and returns the id of the tapped project to the
 * calling activity. Loading runs on worker threads through loadData, which queries the database
 * and then updates the list on the UI thread. A full load replaces the adapter, while the footer's
 * load-more button swaps new data into the existing adapter. A ViewSwitcher footer toggles between
 * that button and a progress view while more data loads. The adapter also backs the ListView's
 * text filter, which matches the typed prefix against each project's code or any word in it.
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

import com.ixronex.ssp.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class ProjectListView extends BaseListView {
	private ViewSwitcher switcher;
	private ProjectListAdapter projectAdapter;
	/**
	 * The footer appears only when a load returns at least numRecords rows. The load-more button
	 * adds numRecordsStep to numRecords before reloading.
	 */
	int numRecordsStep = 10;
	int numRecords = Integer.MAX_VALUE;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.list_view);
	    
	    // Keeps the soft keyboard hidden when the screen opens.
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    
	    createSwitcher();
	    
	    Button btnBack = (Button)findViewById(R.id.btnBack);
	    btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ProjectListView.this.finish();
			}
		});
	    
	    // The search button and the keyboard's search action both reload off the UI thread with
	    // the typed query and replace the adapter.
	    Button searchBtn = (Button)findViewById(R.id.button_search);
	    searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread(){
					public void run(){
						loadData(false, numRecords, false);
					}
				}.start();
			}
		});
	    
	    EditText searchInputTxt = (EditText)findViewById(R.id.input_search_query);
	    searchInputTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	    	@Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	new Thread(){
    					public void run(){
    						loadData(false, numRecords, false);
    					}
    				}.start();
                }
                // Returning false lets the editor continue its default handling of the action.
                return false;
            }
        });
	    
	    // The first load queries with an empty string, whatever text has been typed.
	    new Thread(){
			public void run(){
				loadData(false, numRecords, true);
			}
		}.start();
	}
	
	/**
	 * Builds the list footer, where child 0 is the load-more button and child 1 is a progress
	 * view. A click shows the progress view and loads on a worker thread; loadData switches back
	 * with showPrevious once the appended data is applied.
	 */
	private void createSwitcher(){
	    switcher = new ViewSwitcher(this);
        Button btn = (Button)View.inflate(this, R.layout.list_footer_subview, null);
        btn.setText(getString(R.string.load_more_product));
        btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switcher.showNext();
	            
        		new Thread(){
        			public void run(){
        				numRecords += numRecordsStep;
        				loadData(true, numRecords, false);
        			}
        		}.start();
			}
		});
        
        View progressView = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
        switcher.addView(btn);
	    switcher.addView(progressView);
	}
	
	/**
	 * Called from worker threads, it posts list changes with runOnUiThread. When appendData is
	 * true it keeps the current adapter and swaps its source; when false it builds a new adapter
	 * and item click handler. loadAllRecord ignores the typed query. The numRecords parameter
	 * shadows the field and only decides whether the footer is added.
	 */
	private void loadData(boolean appendData, int numRecords, boolean loadAllRecord){
		if(!appendData){
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		
		SspDb db = new SspDb(this);
		EditText sv = (EditText)findViewById(R.id.input_search_query);
		
		final Vector loadedData;
    	if(loadAllRecord){
    		loadedData = db.searchProject(this, "");
    	}else{
    		loadedData = db.searchProject(this, sv.getText().toString());
    	}
		
	    final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if(loadedData != null){
        	runOnUiThread(new Thread(){
				public void run(){
					// The footer is removed first so it is never added twice, and it is added back
					// only when the result reaches numRecords. For example, with numRecords at 20,
					// a result of 20 rows keeps the footer and a result of 19 rows drops it.
					listView.removeFooterView(switcher);
					if(loadedData.size() >= numRecords){
	        			listView.addFooterView(switcher);
					}
					
					if(!appendData){
	        			projectAdapter = new ProjectListAdapter(ProjectListView.this, loadedData);
	        			setListAdapter(projectAdapter);
	        			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                        @Override
	                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                            // The row's wrapper holds the project id set in getView. The id is
	                            // returned in a Bundle keyed by the ProjectModel content URI
	                            // string.
	                            ViewWrapper wrapper = (ViewWrapper)view.getTag();
	            				if(wrapper != null){
	            					Intent intent = new Intent();
	            					Bundle b = new Bundle();
	            					b.putString("id", wrapper.getId());
	            					intent.putExtra(ProjectModel.CONTENT_URI.toString(), b);
	            					setResult(RESULT_OK, intent);
	            					finish();
	            				}
	                        }
	                    });
	        			// The progress bar is closed only for a full load, because an appended
	        			// load never opened it.
	        			MyApplication.closeProgressBar(ProjectListView.this, findViewById(R.id.loading));
	        		}else{
	        			projectAdapter.setNewSource(loadedData);
	        			
	        			// Flips the footer back from the progress view to the load-more button.
	        			switcher.showPrevious();
	        			
	        			projectAdapter.notifyDataSetChanged();
	        			// setNewSource restores the unfiltered list, so the current filter text is
	        			// reapplied to the new data.
	        			if(listView.hasTextFilter()){
	        				listView.setFilterText(listView.getTextFilter().toString());
	        			}
	        		}
				}
			});
		}else{
			// A null result still closes the progress bar for a full load. For an append, the
			// switcher stays on the progress view.
			if(!appendData){
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			}
		}
	}
	
	/**
	 * Row holder kept in the row's tag. It holds the project id and caches the code and
	 * description views after their first lookup.
	 */
	class ViewWrapper {
	 
		TextView projectCode = null;
		TextView projectDesc = null;
		View base;
		
		String id="";
		
		ViewWrapper(View base) {
			this.base = base;
		}
		
		String getId(){
			return(id);
		}
		void setId(String id_){
			id = id_;
		}
		
		TextView getProjectCode() {
			if (projectCode == null) {
				projectCode = (TextView) base.findViewById(R.id.txtProjectCode);
			}
			return (projectCode);
		}
		
		TextView getProjectDesc() {
			if (projectDesc == null) {
				projectDesc = (TextView) base.findViewById(R.id.txtProjectDesc);
			}
			return (projectDesc);
		}

	}
	
	
	/**
	 * mOriDataList keeps the full result and mDataList keeps the rows currently shown, which may
	 * be a filtered subset. Both refer to the same list until a filter runs.
	 */
	private class ProjectListAdapter extends BaseAdapter implements Filterable{
        
        Vector<?> mDataList = null;
        Vector<?> mOriDataList = null;
        private ProjectFilter mFilter = null;
        private final Object mLock = new Object();
        private Context ctx;

        public ProjectListAdapter(Context ctx, Vector<?> dataList){
            mDataList = dataList;
            mOriDataList = dataList;

            this.ctx = ctx;
        }

        /**
         * Resets both lists, which drops any active filter until it is reapplied.
         */
        public void setNewSource(Vector<?> dataList){
            mDataList = dataList;
            mOriDataList = dataList;
        }

        @Override
        public int getCount(){
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the project map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ProjectFilter();
            }
            return mFilter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewWrapper wrapper = null;

            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.project_row_subview, parent, false);
                wrapper = new ViewWrapper(row);
                row.setTag(wrapper);
            }
            else {
                wrapper = (ViewWrapper) row.getTag();
            }

            HashMap<String, Object> project = (HashMap<String, Object>)mDataList.get(position);
            wrapper.setId((String)project.get("id"));
            wrapper.getProjectCode().setText((String)project.get("code"));
            // The description line is the localized Desc label, followed by " : " and the
            // project's description.
            wrapper.getProjectDesc().setText(ctx.getString(R.string.Desc) + " : " + (String)project.get("description"));

            return (row);
        }

        /**
         * performFiltering runs on the Filter's worker thread and builds a new list.
         * publishResults then swaps that list into mDataList on the UI thread.
         */
        private class ProjectFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // Initiate our results object
                FilterResults results = new FilterResults();

                // If the adapter list is missing, start with an empty one
                if (mDataList == null) {
                    synchronized (mLock) {
                        mDataList = new Vector();
                    }
                }

                // No prefix is sent to filter by so we're going to send back the original array
                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        results.values = mOriDataList;
                        results.count = mOriDataList.size();
                    }
                } else {
                    // Matching is case-insensitive and uses the code only. For example, the prefix
                    // "bri" matches "Bridge A" through the whole value and "Old Bridge" through
                    // its second word, but does not match "Abridged".
                    String prefixString = prefix.toString().toLowerCase();

                    final Vector<?> values = mOriDataList;
                    final int count = values.size();

                    final Vector newValues = new Vector(count);

                    for (int i = 0; i < count; i++) {
                        final HashMap<String, Object> value = (HashMap<String, Object>)values.get(i);
                        final String valueText = value.get("code").toString().toLowerCase();
                        boolean isFound = false;
                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            isFound = true;
                        } else {
                            // Splitting on single spaces gives empty words where spaces repeat,
                            // and an empty word never matches a non-empty prefix.
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    isFound = true;
                                    break;
                                }
                            }
                        }

                        if (isFound) {
                            newValues.add(value);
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
                //noinspection unchecked
                mDataList = (Vector<?>) results.values;
                // An empty result invalidates the data set instead of only signalling a change.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
