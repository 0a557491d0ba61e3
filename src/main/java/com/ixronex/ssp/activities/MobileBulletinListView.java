/*
 * Lists mobile bulletins for the selected division, loading them from SspDb on a background thread
 * each time the screen resumes and posting the list updates back to the UI thread. A ViewSwitcher
 * footer holds a load-more button and a progress view. Tapping the button shows the progress view,
 * raises numRecords by numRecordsStep and reloads, after which the button shows again. Tapping a
 * row marks that bulletin read and opens MobileBulletinView with its id. Rows are drawn by an
 * inner adapter from maps, each row keeping a wrapper in its tag.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.MobileBulletinModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class MobileBulletinListView extends BaseListView  {
	public final String TAG = this.toString();
	protected BulletinListAdapter clAdapter;
	protected ViewSwitcher switcher;
	protected int numRecordsStep = 10;
	/**
	 * Threshold at which the load-more footer appears. At its start value of Integer.MAX_VALUE,
	 * the footer shows only if the result holds that many rows.
	 */
	protected int numRecords = Integer.MAX_VALUE;
	
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 setContentView(R.layout.bulletin_list_view);
		 
		 createSwitcher();
		 
		 Button btnBack = (Button)findViewById(R.id.btnBack);
		 btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		 });
	 }
	
	@Override
    protected void onResume() {
		super.onResume();
		
		// Loading runs off the UI thread, and loadData posts its view changes back through
		// runOnUiThread.
		Thread t = new Thread() {
			
			public void run(){	
				loadData(false, numRecords);
			}
			
		};
		
		t.start();
		
	}
	private void createSwitcher() {
    	switcher = new ViewSwitcher(this);
    	// The button is the switcher's first child and the progress view its second, so showNext
    	// swaps to progress and showPrevious swaps back.
    	Button b = (Button) View.inflate(this, R.layout.list_footer_subview, null);
    	b.setText(getString(R.string.load_more));
    	b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switcher.showNext();
				Thread threadProgress = new Thread() {
					public void run(){	
					    numRecords += numRecordsStep;
						loadData(true, numRecords);
					}
				};
				threadProgress.start();
			}
		});
    	
    	View v = View.inflate(this, R.layout.list_footer_progress_subview, null);
    	
    	switcher.addView(b);
    	switcher.addView(v);
    }
	
	// this method can be run as a separate thread... 
	protected void loadData(boolean isLoadMore, final int numRecords) {
    	// -- just show the "Loading" subscreen...
    	if (!isLoadMore){
    		// The full-screen loading indicator is used only for the first load. A load-more uses
    		// the footer's progress view instead.
    		MyApplication.showProgressBar(this,findViewById(R.id.loading));
		}
    	
		SspDb db = new SspDb(MobileBulletinListView.this);
   
		final Vector data = db.loadAllBulletin(MobileBulletinListView.this, MyApplication.SELECTED_DIVISION);
		final ListView list = (ListView)findViewById(android.R.id.list);
		list.setTextFilterEnabled(true);
		if (data != null ){
			runOnUiThread(new Thread()  {
	    		public void run()  {
	    			list.removeFooterView(switcher); // -- make sure the footer is removed first!
	    			
	    			// The footer returns only when the result reaches numRecords: 10 rows with
	    			// numRecords 10 keep it, while 9 rows drop it.
	    			if (data.size() >= numRecords) {
	    				list.addFooterView(switcher);
	    			}
	    			
	    			// A first load builds a new adapter and click listener. A load-more swaps the
	    			// data into the existing adapter, so clAdapter must already exist by then.
	    			if (!isLoadMore) {
	    				clAdapter = new BulletinListAdapter(MobileBulletinListView.this, data);
	    				setListAdapter(clAdapter);
	    				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    			    	@Override
	    					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    						// The row's tag holds the ViewWrapper set by getView, which
	    						// carries the bulletin id.
	    						ViewWrapper wrapper = (ViewWrapper)v.getTag();
	    						if (wrapper != null) {
	    							Intent intent = new Intent(MobileBulletinListView.this, MobileBulletinView.class);
	    							intent.putExtra(MobileBulletinModel.CONTENT_URI.toString(), wrapper.getId());
	    							// The bulletin is marked read before its detail screen opens.
	    							setIsRead(wrapper.getId());
	    							startActivity(intent);
	    					   }
	    					}
	    				});
	    				
	    				// -- closing the "Loading" screen...
	    	    		MyApplication.closeProgressBar(MobileBulletinListView.this,findViewById(R.id.loading));
	    			}
	    			else {
	    				clAdapter.setNewSource(data);
	    				// -- show the "load more" button
		    			switcher.showPrevious();
						clAdapter.notifyDataSetChanged();				
			    		// Reapplies any active text filter to the new data.
			    		if (list.hasTextFilter()) {
			    			list.setFilterText(list.getTextFilter().toString());
			    		}
						
	    			}
			    	
	    		}
	    		
	    	});
		}
		else {
		    runOnUiThread(new Thread() {
		    	public void run() {
		    		// -- if no records... display the "empty" subscreen...
		    		list.setVisibility(View.INVISIBLE);
		    		TextView emptyView = (TextView)findViewById(android.R.id.empty);
		    		emptyView.setVisibility(View.VISIBLE);
		    	}
		    });
		    
		    if (!isLoadMore) {
		    	MyApplication.closeProgressBar(this, findViewById(R.id.loading));	    	
		    }
		}
	}
	
	/**
	 * Failures are printed and swallowed, so the bulletin still opens if marking it read throws.
	 */
	private void setIsRead(String headerId) {
		SspDb db = new SspDb(this);
		
		try {
			db.setIsRead(this, headerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds one row's bulletin id and lazily caches its subject and urgent views, so recycled rows
	 * skip repeated findViewById lookups.
	 */
	protected class ViewWrapper {
		View base;
		TextView subject = null;
		TextView urgent = null;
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
		
		TextView getSubject() {
			if (subject == null){
				subject = (TextView) base.findViewById(R.id.txtSubject);
			}
			return (subject);
		}
		
		TextView getUrgent() {
			if (urgent == null){
				urgent = (TextView) base.findViewById(R.id.txtUrgent);
			}
			return (urgent);
		}
	}
	
	/**
	 * Adapter over a Vector of HashMap rows. setNewSource replaces the backing data, and the
	 * caller then calls notifyDataSetChanged.
	 */
	protected class BulletinListAdapter extends BaseAdapter{
		Vector mDataList = null;
		Vector mOriDataList = null;
		private final Object mLock = new Object();
		private Context mContext;
		
		public void setNewSource(Vector data) {
			mDataList = data;
			mOriDataList = data;
		}
				
		public BulletinListAdapter(Context contx,Vector data) {
			mDataList = data;
			mOriDataList = data;
			mContext = contx;
		}
		
		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int arg0) {
			return mDataList.get(arg0);
		}

		/**
		 * The item id is simply the row position.
		 */
		public long getItemId(int arg0) {
			return arg0;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 View row = convertView;
		     ViewWrapper wrapper = null;
		     
		     // Only a freshly inflated row gets a new wrapper, while recycled rows reuse the one
		     // in their tag.
		     if(row == null) { 
		         row = getLayoutInflater().inflate(R.layout.bulletin_row_subview, parent, false);
		         wrapper = new ViewWrapper(row);
		         row.setTag(wrapper);
		     }
		     else { 
		         wrapper = (ViewWrapper)row.getTag();
		     }
		        
		     LinearLayout sec = (LinearLayout)row.findViewById(R.id.section);

			 HashMap<String, String> crt = (HashMap<String, String>)(mDataList.get(position));
			 wrapper.setId(crt.get("id"));
		     wrapper.getSubject().setText(crt.get("subject"));
		     // Each row needs urgent and useryesno_01 values. An urgent value of "1" shows "!". A
		     // useryesno_01 value of "1" leaves the row transparent, and any other value paints it
		     // gray (123,123,123).
		     if (crt.get("urgent").equals("1")){
		       	 wrapper.getUrgent().setText("!");
		     }else{
		         wrapper.getUrgent().setText("");
		     }
			if (crt.get("useryesno_01").equals("1")){
				row.setBackgroundColor(Color.TRANSPARENT);
			}
			else {
				row.setBackgroundColor(Color.rgb(123, 123, 123));
			}


			return row;
		}
		
	}
}
