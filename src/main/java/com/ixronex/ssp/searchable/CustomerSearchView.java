/*
 * Runs a customer search from a search intent and lists the matches with letter section headers, a
 * side index bar and type-to-filter. onCreate sets the layout and starts a worker thread that
 * passes the query of an ACTION_SEARCH intent to doMySearch. The database query runs on that
 * thread, while the adapter, index bar and click handler are wired back on the UI thread. Tapping
 * a row reads the customer id cached in its ViewWrapper and opens CustomerDetailView with it.
 * CustListAdapter keeps the full result set apart from the currently shown, filtered subset.
 */
package com.ixronex.ssp.searchable;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixronex.ssp.activities.CustomerDetailView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.widgets.SideBar;

import java.util.HashMap;
import java.util.Vector;

public class CustomerSearchView extends ListActivity {
	private CustListAdapter clAdapter ;
	private SideBar indexBar;
	/**
	 * The tag is the instance's toString, so log lines from different instances can be told apart.
	 */
	public final String TAG = this.toString();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.customer_list_view);
        indexBar = (SideBar) findViewById(R.id.sideBar);
        
        Log.v(TAG,"On Create");
        // The thread keeps the database search off the main thread; for intents other than
        // ACTION_SEARCH nothing is loaded.
        new Thread(){
        	@Override
        	public void run() {
        		Intent intent = getIntent();
				String query;

		        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
		            query = intent.getStringExtra(SearchManager.QUERY);
		            doMySearch(query);
		        }
        	}
        }.start();
        
	}


	/** Searches customers and shows the results in the list. */
	private void doMySearch(String query) {
		MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
		
		SspDb db = new SspDb(this);
		// Rows come back sorted by SortType.Code for the selected division. getView draws a header
		// only where a row's first letter differs from the previous row's, so this order decides
		// how headers group.
		Vector loadedData = db.searchCustomer(this, query, MyApplication.SELECTED_DIVISION, SortType.Code);

		ListView lv = (ListView)this.findViewById(android.R.id.list);
		
		lv.setTextFilterEnabled(true);
		
		if (loadedData!=null) {
			// The adapter, index bar and listener touch views, so they are set up inside
			// runOnUiThread. The progress bar is closed there too, or in the else branch when the
			// query returned null.
			runOnUiThread(new Thread(){
				@Override
				public void run() 
				{
					clAdapter  = new CustListAdapter(CustomerSearchView.this,loadedData);
					
					CustomerSearchView.this.setListAdapter(clAdapter);
					indexBar.setListView(getListView(), clAdapter);

					lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							// The tag is the ViewWrapper that getView attached, whose id was set
							// from that row's "id" value.
							ViewWrapper row = (ViewWrapper) v.getTag();
							
							 if(row != null) {
								Intent inte = new Intent(CustomerSearchView.this, CustomerDetailView.class);
								// The extra's key is the CustomerModel content URI as a string,
								// and its value is the customer id.
								inte.putExtra(CustomerModel.CONTENT_URI.toString(), row.getId());
								startActivity(inte);
							 }
						}});
					
					MyApplication.closeProgressBar(CustomerSearchView.this, CustomerSearchView.this.findViewById(R.id.loading));
				}
			});
		}else
			MyApplication.closeProgressBar(CustomerSearchView.this, CustomerSearchView.this.findViewById(R.id.loading));
	}
	
	/**
	 * Caches a row's views and the customer id shown in it. Each view is looked up on first use
	 * and then kept, so recycled rows skip repeated findViewById calls. id is "" until getView
	 * sets it.
	 */
	class ViewWrapper {
		 
		 View base;
		 TextView title = null;
		 TextView date = null;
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
		 
		 TextView getCustName() {
			 if(title == null) {
				title = (TextView) base.findViewById(R.id.txtCustName);
			 }
			 return(title);
		 }
		 
		 TextView getCustDesc() {
			 if(date == null) {
				date = (TextView) base.findViewById(R.id.txtCustDesc);
			 }
			 return(date);
		 }
	 }

	/**
	 * mDataList is what the list shows and mOriDataList the full search result. Both start as the
	 * same Vector and only filtering points mDataList elsewhere, so every filter runs against the
	 * full set.
	 */
	private class CustListAdapter extends BaseAdapter implements Filterable, SectionIndexer
	{
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private CustFilter mFilter = null;
		private final Object mLock = new Object();

		private Context mContext;

		public CustListAdapter(Context ctx, Vector<?> list)
		{
			this.mDataList = list;
			this.mOriDataList= list;
			this.mContext = ctx;
		}				

		@Override
		public int getCount() {
			return this.mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.mDataList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Uses the position as the id, since the customer id is kept in the ViewWrapper
			// instead.
			return arg0;
		}

		@Override
		public Filter getFilter() 
		{
			// Created once on first request and reused for later filter calls.
			if (this.mFilter==null)
				this.mFilter = new CustFilter();

			return this.mFilter;
		}		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			 ViewWrapper wrapper = null;
			 View row;
			
			 if (convertView == null)
			 {
				 row = getLayoutInflater().inflate(R.layout.cust_row_subview, parent,false);
				 
				 wrapper = new ViewWrapper(row);
				 row.setTag(wrapper);
			 }
			 else
			 {
				 row = convertView;
				 wrapper = (ViewWrapper) row.getTag();
			 }

			 LinearLayout header = (LinearLayout)row.findViewById(R.id.section);

			 HashMap<String,String> data = (HashMap<String,String>)this.mDataList.get(position);

			 // The sort key must be present and non-empty, because its first character is read.
			 // Non-letters map to '#', so "3M Corp" and "&Co" both fall under '#'.
			 char firstChar = data.get(CustomerModel.CONTENT_URI + "/_sort_key").toUpperCase().charAt(0);

			 if(!Character.isLetter(firstChar)){
				 firstChar = '#';
			 }

			 // For example, sort keys "apple", "avocado", "banana" give header 'A' at row 0, none
			 // at row 1 (same letter as row 0) and 'B' at row 2.
			 if(position==0){
				 setSection(header, firstChar);

			 }else{
				 HashMap<String,String> dataP = (HashMap<String,String>)this.mDataList.get(position-1);
				 char firstCharP = dataP.get(CustomerModel.CONTENT_URI + "/_sort_key").toUpperCase().charAt(0);

				 if(!Character.isLetter(firstCharP)){
					 firstCharP = '#';
				 }

				 if(firstChar!=firstCharP) {
					 setSection(header, firstChar);
				 }else{
					 // A recycled row may still carry a header from an earlier position, so it is
					 // cleared whenever this row doesn't start a section.
					 header.removeAllViews();
				 }
			 }
			 // The row's id comes from "id", the name text from "code" and the description line
			 // from "category_id".
			 wrapper.setId(data.get("id"));
			 wrapper.getCustName().setText(data.get("code"));
			 wrapper.getCustDesc().setText(data.get("category_id"));	

			 return row;
		}

		/**
		 * Builds a new white label on a dark gray strip each time and replaces whatever the header
		 * held before.
		 */
		private void setSection(LinearLayout header, char firstChar) {
			TextView textView = new TextView(this.mContext);

			header.setBackgroundColor(Color.DKGRAY);
			textView.setTextColor(Color.WHITE);
			textView.setText(String.valueOf(firstChar).toUpperCase());
			textView.setTextSize(15);
			textView.setPadding(5, 0, 0, 0);
			textView.setGravity(Gravity.CENTER_VERTICAL);

			header.removeAllViews();
			header.addView(textView);
		}

		@Override
		public Object[] getSections() { return null; }

		/**
		 * Treats section as a character code: '#' maps straight to row 0, and any other value
		 * returns the first row whose mapped first letter equals it. In the example above, 'B'
		 * gives 2. It returns -1 when no row matches, and the linear scan grows with list size.
		 */
		@Override
		public int getPositionForSection(int section) {
			if(section == '#') 
				return 0;
			for (int i = 0; i < this.mDataList.size(); i++) {
				
				HashMap<String,String> data = (HashMap<String,String>)this.mDataList.get(i);
				char firstChar = data.get(CustomerModel.CONTENT_URI + "/_sort_key").toUpperCase().charAt(0);
				if(!Character.isLetter(firstChar)){
					firstChar = '#';
				}
				if (firstChar == section) {
					return i;
				}
			}		
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		/**
		 * Matching is case-insensitive and always reads mOriDataList, so narrowing or widening the
		 * prefix both work from the full set.
		 */
		private class CustFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence prefix) 
			{		
				FilterResults results = new FilterResults();

				if (mDataList==null)
				{
					synchronized (mLock) 
					{
						mDataList = new Vector<>();
					}
				}

				// A null or empty prefix restores the full result set.
				if (prefix == null || prefix.length() == 0) 
				{
					synchronized (mLock) 
					{
						Vector<?> list = mOriDataList;
						results.values = list;
						results.count = list.size();
					}
				} 
				else 
				{
					String prefixString = prefix.toString().toLowerCase();
					
					Vector<?> values = mOriDataList;
					int count = values.size();

					Vector<HashMap<String,Object>> newValues = new Vector<>(count);

					for (int i = 0; i < count; i++) 
					{
						HashMap<String,Object> value = (HashMap<String,Object>) values.get(i);
						String valueText = value.get(CustomerModel.CONTENT_URI+ "/_sort_key").toString().toLowerCase();

						// First match against the whole, non-splitted value
						if (valueText.startsWith(prefixString)) 
						{
							newValues.add(value);
						} 
						else 
						{
							// For example, sort key "acme trading" with prefix "tra" fails the
							// whole-value test but matches the word "trading", so the row is kept.
							// The break adds each row at most once.
							String[] words = valueText.split(" ");

							for ( String word: words) 
							{
								if (word.startsWith(prefixString)) 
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

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) 
			{
				
				// Replaces the shown list with the filter's output; a zero count invalidates the
				// list rather than just refreshing it.
				mDataList = (Vector<HashMap<String,Object>>)results.values;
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
	}

}
