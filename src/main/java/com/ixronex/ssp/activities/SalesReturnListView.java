/*
 * Shows a scrolling list of sales return headers for the selected division, limited to one
 * customer when a customer id arrives in the extras, and opens a detail screen when a row is
 * tapped. onResume starts a worker thread that calls loadData, which queries SspDb and posts the
 * list changes to the UI thread. On the first load it builds a new adapter and click listener; a
 * load-more footer raises numRecords and reloads into the existing adapter. Each row is a HashMap
 * keyed by column name, and the adapter can filter rows by company name and delete a row after the
 * user confirms.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.salesreturn.SalesReturnTabActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class SalesReturnListView extends BaseListView
{
	private SalesReturnHeaderListAdapter salesReturnHeaderAdapter;
	/**
	 * Amount added to numRecords each time the load-more button is pressed.
	 */
	int numRecordsStep = 10;
	/**
	 * Limit compared with the loaded row count to decide whether the load-more footer is shown; it
	 * grows by numRecordsStep per load-more click.
	 */
	int numRecords = Integer.MAX_VALUE;
	/**
	 * Footer whose first child is the load-more button and second the progress view; showNext and
	 * showPrevious switch between them.
	 */
	private ViewSwitcher switcher;
	protected SysSettings sysSettings;
	/**
	 * Read from SysSettings in initProperties and used by getView to show or hide each row's
	 * delete button.
	 */
	private boolean moSalesReturnDel = true;
	/**
	 * Customer filter from the extras; null or empty means returns for all customers are loaded.
	 */
	protected String mCustId = "";
	/**
	 * Defaults to "m" and is replaced by the order_type extra when present; it is passed to both
	 * queries and forwarded to the detail activity.
	 */
	protected String returnType = "m";

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_order_list_view);
		
		// Extras are keyed by the models' content URI strings, the same keys used when starting
		// SalesReturnTabActivity.
		Bundle extras = getIntent().getExtras();
    	if(extras != null)
        {
    		mCustId = extras.getString(CustomerModel.CONTENT_URI.toString());
    		
    		if(extras.getString(SalesRetHdrModel.CONTENT_URI.toString()+"/order_type")!=null)
    			returnType = extras.getString(SalesRetHdrModel.CONTENT_URI.toString()+"/order_type");
        }
		
		// Must run before any row is bound, since getView reads moSalesReturnDel; createSwitcher
		// must run before loadData adds or removes the footer.
		this.initProperties();
		this.createSwitcher();

		// show back button on action bar
		ActionBar actionBar = this.getActionBar();

		if(actionBar != null)
		{
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		if(item.getItemId() == android.R.id.home)
		{
			this.finish();
			return true;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// The database query runs off the UI thread, and it runs on every resume, so the list is
		// reread each time the activity comes back to the foreground.
		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				// Passing false builds a fresh adapter and shows the progress bar.
				loadData(false, numRecords);
			}
		};
		t.start();
	}
	
	private void initProperties()
	{
		this.sysSettings = new SysSettings(this);
		
		this.moSalesReturnDel = this.sysSettings.isMoSalesReturnDel();
	}

	private void createSwitcher() {
		this.switcher = new ViewSwitcher(this);

		Button loadMoreBtn = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		loadMoreBtn.setText(this.getString(R.string.load_more_product));
		// Flips the footer to the progress view, then reloads in the background with the raised
		// limit; loadData(true, ...) flips it back afterwards.
		loadMoreBtn.setOnClickListener( v -> {
				switcher.showNext();
				Thread t = new Thread()
				{
					@Override
					public void run()
					{
						numRecords += numRecordsStep;
						loadData(true, numRecords);
					}
				};
				t.start();
		});

		View progressView = View.inflate(this, R.layout.list_footer_progress_subview, null);
		this.switcher.addView(loadMoreBtn);
		this.switcher.addView(progressView);
	}
	
	/**
	 * Does the query on the calling thread and posts every list change through runOnUiThread. The
	 * numRecords parameter hides the field, so only the passed value is compared with the loaded
	 * size.
	 */
	private void loadData( boolean loadMore, int numRecords )
	{
		if( !loadMore )
		{
			MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
		}
		
		SspDb db = new SspDb(this);
		
		final Vector loadedData;
		if(mCustId!=null && !mCustId.equalsIgnoreCase(""))
			loadedData = db.loadPartialReturnHeaderByCust(this, MyApplication.SELECTED_DIVISION, mCustId, returnType);
		else
			loadedData = db.loadPartialReturnHeader(this, MyApplication.SELECTED_DIVISION, returnType);
		
		final ListView listView = (ListView)findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		// On a null result the list is left as it was, and only a first load closes its progress
		// bar.
		if(loadedData != null)
			SalesReturnListView.this.runOnUiThread(new Thread() 
			{
				@Override
				public void run() 
				{
					// The footer is removed first so it is never added twice, then added again
					// only when the result fills the current limit.
					listView.removeFooterView(switcher);
					if( loadedData.size() >= numRecords ) 
					{
						listView.addFooterView(switcher);
					}
					
					if(!loadMore) 
					{
						salesReturnHeaderAdapter = new SalesReturnHeaderListAdapter(SalesReturnListView.this, loadedData);
						setListAdapter(salesReturnHeaderAdapter);
						listView.setOnItemClickListener( (parent, view, position, id) -> {
								// The tag is the ViewWrapper set in getView; a view without one,
								// such as the footer, is ignored.
								ViewWrapper tag = (ViewWrapper)view.getTag();
								if (tag != null) 
								{	
									
									Intent detailIntent = new Intent(SalesReturnListView.this, SalesReturnTabActivity.class);
									detailIntent.putExtra(SalesRetHdrModel.CONTENT_URI.toString(), tag.getId());
									detailIntent.putExtra(CustomerModel.CONTENT_URI.toString(), tag.getCustId());
									detailIntent.putExtra(SalesRetHdrModel.CONTENT_URI.toString()+"/order_type", returnType);
									startActivity(detailIntent);
								}
						});
						
						MyApplication.closeProgressBar(SalesReturnListView.this, findViewById(R.id.loading));
					} 
					else 
					{
						// Load-more path: swap the data into the existing adapter, flip the footer
						// back, then re-apply any active text filter so the new rows are filtered
						// with the same text.
						salesReturnHeaderAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						salesReturnHeaderAdapter.notifyDataSetChanged();
						if (listView.hasTextFilter())
						{
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		else
		{
			if(!loadMore) 
				MyApplication.closeProgressBar(SalesReturnListView.this, findViewById(R.id.loading));
		}
	}
	
	/**
	 * Holds a row's subviews, each looked up once and then cached, plus the return id and customer
	 * id of the row it is bound to. It is stored as the row view's tag so recycled rows reuse it.
	 */
	class ViewWrapper
	{
		View base;
		TextView salesReturnCode = null;
		TextView salesDate = null;
		TextView customerCode = null;
		TextView customerName = null;
		TextView nettAmount = null;
		TextView disc1 = null;
		TextView disc2 = null;
		TextView disc3 = null;
		TextView disc4 = null;
		TextView discAmt = null;
		ImageButton btnDelete = null;
		/**
		 * Both ids are overwritten every time getView binds the row and are read by the item click
		 * listener.
		 */
		String id = "";
		String custid = "";
		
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
		
		String getCustId()
		{
			return custid;
		}

		void setCustId(String id)
		{
			this.custid = id;
		}

		/**
		 * Each getter searches base only on its first call and returns the cached view afterwards.
		 */
		TextView getSalesReturnCode() 
		{
			if (salesReturnCode == null) 
			{
				salesReturnCode = (TextView) base.findViewById(R.id.txtSalesOrderCode);
			}
			return salesReturnCode;
		}
		
		TextView getSalesDate() 
		{
			if (salesDate == null) 
			{
				salesDate = (TextView) base.findViewById(R.id.txtDate);
			}
			return salesDate;
		}
		
		TextView getCustomerCode() 
		{
			if (customerCode == null) 
			{
				customerCode = (TextView) base.findViewById(R.id.txtCustomerCode);
			}
			return customerCode;
		}
		
		TextView getCustomerName() 
		{
			if (customerName == null) 
			{
				customerName = (TextView) base.findViewById(R.id.txtCustomerName);
			}
			return customerName;
		}
		
		TextView getNettAmount() 
		{
			if (nettAmount == null) 
			{
				nettAmount = (TextView) base.findViewById(R.id.txtNettAmount);
			}
			return nettAmount;
		}
		
		TextView getDisc1() 
		{
			if (disc1 == null) 
			{
				disc1 = (TextView) base.findViewById(R.id.txtDisc1);
			}
			return disc1;
		}
		
		TextView getDisc2() 
		{
			if (disc2 == null) 
			{
				disc2 = (TextView) base.findViewById(R.id.txtDisc2);
			}
			return disc2;
		}
		
		TextView getDisc3() 
		{
			if (disc3 == null) 
			{
				disc3 = (TextView) base.findViewById(R.id.txtDisc3);
			}
			return disc3;
		}
		
		TextView getDisc4() 
		{
			if (disc4 == null) 
			{
				disc4 = (TextView) base.findViewById(R.id.txtDisc4);
			}
			return disc4;
		}
		
		TextView getDiscAmt() 
		{
			if (discAmt == null) 
			{
				discAmt = (TextView) base.findViewById(R.id.txtDiscAmt);
			}
			return discAmt;
		}


		public ImageButton getBtnDelete()
		{
			if (btnDelete == null)
			{
				btnDelete = (ImageButton) base.findViewById(R.id.btnDelete);
			}
			return btnDelete;
		}
	}
	
	/**
	 * mDataList is what the list shows and mOriDataList the unfiltered source; they are the same
	 * Vector until the filter publishes its own result.
	 */
	private class SalesReturnHeaderListAdapter extends BaseAdapter implements Filterable {

		private Context ctx;
		Vector<?> mDataList;
		private SalesOrderFilter mFilter = null;
		Vector<?> mOriDataList;
		private final Object mLock = new Object();
		
		public SalesReturnHeaderListAdapter(Context ctx, Vector<?> dataList)
		{
			this.mDataList = dataList;
			this.mOriDataList = dataList;
			this.ctx = ctx;
		}
		
		/**
		 * Points both lists at the new data, dropping any filtered view until the filter runs
		 * again.
		 */
		public void setNewSource(Vector<?> dataList)
		{
			this.mDataList = dataList;
			this.mOriDataList = dataList;
		}
		
		@Override
		public int getCount() 
		{
			return mDataList.size();
		}

		@Override
		public Object getItem(int index) 
		{
			// Returns the position itself, not the row map.
			return index;
		}

		@Override
		public long getItemId(int index) 
		{
			return index;
		}
		
		@Override
		public Filter getFilter() 
		{
			if(mFilter == null)
		     {
		         mFilter = new SalesOrderFilter();
		     }
		 
		     return mFilter;
		}
		
		@Override
		public View getView(final int index, View convertView, final ViewGroup parent) {
			ViewWrapper wrapper = null;

			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater
						.inflate(R.layout.sales_order_row_subview, parent, false);
				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) convertView.getTag();
			}

			// Rows are read from mDataList, so the index refers to the filtered list whenever a
			// filter is active.
			HashMap<?,?> map = (HashMap<?, ?>) mDataList.get(index);
			
			wrapper.setId((String)map.get("id"));
			wrapper.setCustId((String)map.get("customer_id"));
			wrapper.getSalesReturnCode().setText((String)map.get("doc_code"));
			wrapper.getSalesDate().setText(getDocDate((String)map.get("doc_date")));
			// net_amt must be a numeric string, since Double.parseDouble throws on null or on text
			// it cannot parse.
			wrapper.getNettAmount().setText(this.ctx.getString(R.string.Nett_Amt)+" : "+map.get("symbol")+" "+MyApplication.convertPriceFormat(Double.parseDouble((String)map.get("net_amt"))));
			wrapper.getCustomerCode().setText(map.get("code") + " - " + map.get("company_name"));

			wrapper.getBtnDelete().setVisibility(moSalesReturnDel?View.VISIBLE:View.GONE);
			// The position is stored as a tag and read when clicked, because the recycled view may
			// since have been bound to another row.
			wrapper.getBtnDelete().setTag(index);
			wrapper.getBtnDelete().setOnClickListener( v ->  {
			    	SimpleDialog.error(v.getContext())
						.setMessage(R.string.confirm_delete_sr)
						.setPositiveButton(R.string.Yes, (dialog, which) ->
						{
							deleteTransaction((int)v.getTag());
						}).setNegativeButton(R.string.No, null)
					.show();
			});
			// A focusable child in a list row stops the row from receiving item clicks, so the
			// button is made non-focusable.
			wrapper.getBtnDelete().setFocusable(false);

			return convertView;
		}
		
		/**
		 * Reparses a date in SAVE_DATE_FORMAT and formats it with SUBROW_DISPLAY_DATE_FORMAT; a
		 * parse failure is logged and yields an empty string.
		 */
		private String getDocDate(String dateStr)
		{
			String resultDate = "";
			SimpleDateFormat format = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			SimpleDateFormat mDateTimeFormat = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
			Calendar mCalendar = Calendar.getInstance();
			
			try 
			{
				mCalendar.setTime(format.parse(dateStr));
				resultDate = mDateTimeFormat.format(mCalendar.getTime().getTime());
			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
			
			return resultDate;
		}

		/**
		 * pos indexes mDataList. A database failure is only logged, and the row is still removed
		 * from the list.
		 */
		private void deleteTransaction(int pos)
		{
			HashMap map = (HashMap) mDataList.get(pos);
			String providerId = (String) map.get("id");

			try {
				SspDb sspDb = new SspDb(ctx);
				sspDb.deleteReturn(ctx, providerId);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// While filtered, the two lists differ, so the map is also removed from the source to
			// keep it from coming back when the filter is cleared; when they are the same Vector,
			// the single removal below covers both.
			if (mOriDataList != mDataList)
				mOriDataList.remove(map);
			mDataList.remove(pos);
			notifyDataSetChanged();
		}

		/**
		 * Case-insensitive match on company_name, either as a prefix of the whole name or of any
		 * space-separated word. For example, "ab" matches "Abc Ltd" and "Best Abbey" but not "Cab
		 * Co".
		 */
		private class SalesOrderFilter extends Filter
		{

			@Override
			protected FilterResults performFiltering(CharSequence p) 
			{
				FilterResults results = new FilterResults();
				
				// A null list is replaced by an empty Vector under mLock before filtering.
				if (mDataList == null) 
		        {
		            synchronized (mLock) 
		            {
		            	mDataList = new Vector();
		            }
		        }
		         
		        // if no filter, just return all data
		        if (p == null || p.length() == 0) 
		        {
		            synchronized (mLock) 
		            {
		                Vector list = mOriDataList;
		                results.values = list;
		                results.count = list.size();
		            }
		            return results;
		        }
		        
		        // apply filter on company_name
		        String filterString = p.toString().toLowerCase();
	 
		        Vector filteredData;
	            
	            String filterableString;
	            int length;
	            Vector list = mOriDataList;
	            length = list.size();
	            filteredData = new Vector(length);
	            
	            HashMap map;
	            String[] tokens;
	 
	            for (int i = 0; i < length; i++) 
	            {
	        		map = (HashMap) list.get(i);
	                // Every row needs a non-null company_name, since toString is called on it.
	                filterableString = map.get("company_name").toString().toLowerCase();
	                
	                if (filterableString.startsWith(filterString)) 
	                {
	                	filteredData.add(map);
	                }
	                else
	                {
	                	tokens = filterableString.split(" ");
	                	
	                	for( String token : tokens )
	                	{
	                		if( token.startsWith(filterString) )
	                		{
	                			filteredData.add(map);
	                			break;
	                		}
	                	}
	                }
	            }
	 
	            results.values = filteredData;
	            results.count = filteredData.size();
	 
	            return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) 
			{
				// Runs on the UI thread and replaces the shown list; with zero matches the data
				// set is marked invalid instead of changed.
				mDataList = (Vector<HashMap<String, String>>) results.values;
	            if (results.count > 0) {
	                notifyDataSetChanged();
	            } else {
	                notifyDataSetInvalidated();
	            }
			}
			
		}
	}
}
