/*
 * Shows a searchable list of units of measure for one item and hands the picked unit back to the
 * calling screen. Each load runs the database query on a new worker thread and then posts the list
 * update to the UI thread. A first or search load builds a new adapter, while a load-more load
 * swaps the rows into the existing adapter. The footer switcher flips between a load-more button
 * and a progress view, and the adapter's filter narrows rows by their code. Tapping a row reads
 * its uom_id from the row's tag, returns it with RESULT_OK and closes the screen.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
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
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UomListView extends	BaseListView {
	/**
	 * numRecords begins at Integer.MAX_VALUE and is not used in the query itself; loadData uses it
	 * only to decide whether the load-more footer is shown.
	 */
	int numRecordsStep = 10, numRecords = Integer.MAX_VALUE;
	private ViewSwitcher switcher;
	private UOMListAdapter mAdapter;
	/**
	 * Filled from the extra keyed by the string form of ItemModel.CONTENT_URI, and passed to every
	 * query.
	 */
	private String mItemId = "";
	/**
	 * Any non-empty value makes the query use "R"; null or empty uses "S".
	 */
	private String type = "";

   // called when the activity is first created
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.list_view);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

      Bundle bundle = this.getIntent().getExtras();
      if(bundle != null){
			mItemId = bundle.getString(ItemModel.CONTENT_URI.toString());
			type = bundle.getString("Type");
		}
      
      this.createSwitcher();

		final Button search = (Button) this.findViewById(R.id.button_search);
		search.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
         	// The query runs off the UI thread, and initialLoad is false, so the current search
         	// box text is used as the keyword.
         	new Thread(){
					@Override
					public void run(){
						loadData(false, numRecords, false);
					}
         	}.start();
         }
      });
		
		Button btn_back = (Button) this.findViewById(R.id.btnBack);
		btn_back.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
         	finish();
         }
      });
		
		EditText editText = (EditText) this.findViewById(R.id.input_search_query);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	new Thread(){
						@Override
						public void run(){
							loadData(false, numRecords, false);
						}
		        	}.start();
		        }
		        // Returning false lets the editor's default handling of the action go on as well.
		        return false;
		    }
		});
		 
		// The first load passes initialLoad true, so the keyword is "" whatever the box holds.
		new Thread(){
			@Override
			public void run(){
				loadData(false, numRecords, true);
			}
		}.start();
		
		ActionBar menu = getActionBar();
		menu.setHomeButtonEnabled(true);
		menu.setDisplayHomeAsUpEnabled(true);
   }
   
   @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		    case android.R.id.home:
		        finish();
		        return true;
		    default:
		        return super.onMenuItemSelected(featureId, item);
		}
	}
   
   /**
    * The switcher gets the button as its first child and the progress view as its second; showNext
    * and showPrevious move between exactly these two.
    */
   private void createSwitcher() {
      this.switcher = new ViewSwitcher(this);

      Button btn = (Button) View.inflate(this, R.layout.list_footer_subview, null);
      btn.setText(this.getString(R.string.load_more_product));
      btn.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            // Shows the progress view until loadData calls showPrevious after the new rows are in
            // place.
            switcher.showNext();

            new Thread(){
					@Override
					public void run(){
						// Changes the field, which is then passed as a parameter that shadows the
						// field inside loadData.
						numRecords += numRecordsStep;
						loadData(true, numRecords, false);
					}
            	}.start();
         }
      });

      View loading = View.inflate(this, R.layout.list_footer_progress_subview, null);

      this.switcher.addView(btn);
      this.switcher.addView(loading);
   }
   
   /**
    * Runs on the calling worker thread up to the query, then does all view changes in
    * runOnUiThread; the progress bar is opened and closed only when loadMore is false.
    */
   private void loadData(final boolean loadMore, final int numRecords, boolean initialLoad){
		if (!loadMore) {
		    MyApplication.showProgressBar(this, this.findViewById(R.id.loading));	    
		}
		SspDb db = new SspDb(this);
		EditText txt_search = (EditText) findViewById(R.id.input_search_query);
		
		final List<Map<String, String>> data;
		
		if(type != null && !type.isEmpty())
			data = db.findUomsByKeyword(mItemId, (!initialLoad ? txt_search.getText().toString() : ""), "R");
		else
			data = db.findUomsByKeyword(mItemId, (!initialLoad ? txt_search.getText().toString() : ""), "S");
		
		final ListView listView = (ListView) this.findViewById(android.R.id.list);
      listView.setTextFilterEnabled(true);
      
		if(data!=null){
			// The Thread object serves only as a Runnable here, so its run executes on the UI
			// thread and no new thread is started.
			this.runOnUiThread(new Thread(){
		    	@Override
				public void run(){
		    		// Removing the footer first keeps it from being added twice across loads.
		    		listView.removeFooterView(switcher);
		            // For example, with numRecords 20, 20 returned rows add the footer and 15 rows
		            // do not.
		            if(data.size() >= numRecords) {
		            	listView.addFooterView(switcher);
		            }

					if(!loadMore){
						mAdapter = new UOMListAdapter(UomListView.this, data);
			   					UomListView.this.setListAdapter(mAdapter);
			   			
			   			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			   				@Override
			   				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			   					View view = arg1;
			   					// The tag is set in getView, so each row carries its own uom_id.
			   					ViewWrapper wrapper = (ViewWrapper) view.getTag();
			   					if(wrapper != null){
			   						Intent myIntent = new Intent();
			   						Bundle bundle = new Bundle();
			   						bundle.putString("uom_id", wrapper.getUomId());
			   						// The caller gets a Bundle holding "uom_id", stored under the
			   						// string form of ItemUomModel.CONTENT_URI.
			   						myIntent.putExtra(ItemUomModel.CONTENT_URI.toString(), bundle);
			   						setResult(RESULT_OK, myIntent);
			   						finish();
			   					}
			   				}
			   			});
			   			
			   			MyApplication.closeProgressBar(UomListView.this, UomListView.this.findViewById(R.id.loading));
					}else{
						mAdapter.setNewSource(data);
						switcher.showPrevious();
		                mAdapter.notifyDataSetChanged();
		                
		                // Applies the active filter text again so the newly loaded rows are
		                // narrowed the same way.
		                if (listView.hasTextFilter()) {
		                	listView.setFilterText(listView.getTextFilter().toString());
		                }
					}
		       	}
		    });
		}else{
			// Only a fresh load opened the progress bar, so only that path closes it when the
			// query returns null.
			if(!loadMore)
				MyApplication.closeProgressBar(UomListView.this, UomListView.this.findViewById(R.id.loading));
		}
	}
   
   /**
    * mDataList holds the rows on screen and mOriDataList the full unfiltered set; both point to
    * the same list until a filter result is published.
    */
   private class UOMListAdapter extends BaseAdapter implements Filterable{
       List<Map<String,String>> mDataList = null;
       List<Map<String,String>> mOriDataList = null;
       private Filter mFilter = null;
       private final Object mLock = new Object();
       private Context ctx;
       
       public UOMListAdapter(Context context, List<Map<String,String>> dataList){
    	   this.mDataList = dataList;
    	   this.mOriDataList = dataList;
    	   ctx = context;
       }

       public void setNewSource (List<Map<String,String>> dataList) {
			this.mDataList = dataList;
			this.mOriDataList = dataList;
		}
       
       @Override
       public int getCount() {
           return mDataList.size();
       }

       @Override
       public Object getItem(int pos) {
           // Returns the position, not the row map, so click handling reads the row data from the
           // view tag.
           return pos;
       }

       @Override
       public long getItemId(int pos) {
           return pos;
       }

       @Override
       public View getView(int pos, View view, ViewGroup parent) {
		    View row = null;
		    ViewWrapper wrapper = null;
		    
		  	// A recycled row keeps its ViewWrapper in the tag, so its child views are not looked
		  	// up again.
		  	if(view == null){
		  		row = getLayoutInflater().inflate(R.layout.uom_row_subview, parent, false);
		  		wrapper = new ViewWrapper(row);
		  		row.setTag(wrapper);
		  	}else{
		  		row = view;
		  		wrapper = (ViewWrapper)row.getTag();
		  	}
		  	
		  	Map<String, String> map = mDataList.get(pos);
		  	wrapper.setId(map.get("id"));
		  	wrapper.setUomId(map.get("uom_id"));
		  	wrapper.getUomCode().setText(map.get("code"));
		  	wrapper.getUomDesc().setText(this.ctx.getString(R.string.Desc) + " : " + map.get("description"));
		  	wrapper.getUomRate().setText(this.ctx.getString(R.string.Qty) + " : " + map.get("uom_rate"));
		  
		  	return(row);
       }
       
		@Override
		public Filter getFilter() {
			// Created once and reused for every filter call.
			if (mFilter == null) {
				mFilter = new CurrencyFilter();
			}

			return mFilter;
		}
		
		private class CurrencyFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				// Android's Filter runs this on a background thread and hands the result to
				// publishResults on the UI thread.
				FilterResults results = new FilterResults();
				
				if(mDataList==null){
					synchronized (mLock) {
						mDataList = new ArrayList<Map<String,String>>();
					}
				}
		
				// An empty or null prefix restores the full source list; the cast requires that
				// list to be a Vector.
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						Vector<Map<String, String>> list = (Vector<Map<String, String>>) mOriDataList;
						results.values = list;
						results.count = list.size();
					}
				} else {
					// For example, a code of "Box Of 12" with prefix "of" fails startsWith on the
					// whole code, then is split into "box", "of" and "12", and "of" matches, so
					// the row is kept.
					String sPrefix = prefix.toString().toLowerCase();
		
					List<Map<String, String>> items = mOriDataList;
					int count = items.size();
		
					ArrayList<Map<String, String>> newValues = new ArrayList<Map<String, String>>();
		
					for (int i = 0; i < count; i++) {
						Map<String, String> item = items.get(i);
						String search = item.get("code").toString().toLowerCase();
						
						// match on the whole code or on any word in it
						if (!search.startsWith(sPrefix)) {
							String[] words = search.split(" ");
							theWords:
							for (String word : words) {
								if (word.startsWith(sPrefix)) {
									newValues.add(item);
									// Stops after the first matching word so that a row is added
									// only once.
									break theWords;
								}
							}
						} else {
							newValues.add(item);
						}
					}
		
					results.values = newValues;
					results.count = newValues.size();
				}
		
				return results;
			}
		
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				mDataList = (List<Map<String,String>>) results.values;
				// With zero results the adapter is invalidated instead of only marked as changed.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
		        
			}
		}
   }
   
   /**
    * Caches a row's text views and holds the id and uom_id of the record that row is showing.
    */
   class ViewWrapper{
   	View base;
   	TextView uomCode = null;
   	TextView uomDesc = null;
   	TextView uomRate = null;
   	String id = "";
   	String uom_id = "";
   	
   	ViewWrapper(View base){
   		this.base = base;
   	}
   	
   	String getId(){
		return id;
   	}
   	
   	void setId(String id){
		this.id = id;
   	}
   	
   	String getUomId(){
		return uom_id;
   	}
   	
   	void setUomId(String uom_id){
		this.uom_id = uom_id;
   	}
   	
   	/**
   	 * Looks the view up on the first call and returns the cached reference after that; the other
   	 * getters work the same way.
   	 */
   	TextView getUomCode(){
		if (uomCode == null){
			uomCode = (TextView) base.findViewById(R.id.txtUOMCode);
	    }
	    return uomCode;
   	}
   	
   	TextView getUomDesc(){
   		if (uomDesc == null){
   			uomDesc = (TextView) base.findViewById(R.id.txtUOMDesc);
   		}
   		return uomDesc;
   	}
   	
   	TextView getUomRate(){
   		if (uomRate == null){
   			uomRate = (TextView) base.findViewById(R.id.txtUOMRate);
   		}
   		return uomRate;
   	}

   }
}
