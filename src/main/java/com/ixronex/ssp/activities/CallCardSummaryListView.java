/*
 * Shows call card totals for one order type: an overall total row, then one row per customer or
 * per item group, chosen from a spinner. Loads run on background threads through loadData, which
 * is synchronized. It rebuilds the shared loadedData vector from SspDb queries and hands a
 * snapshot to the UI thread to bind into OrderSummaryListAdapter. onCreate sets up the footer
 * switcher and the spinner before any load, and the type extra it reads is passed to every query.
 * A footer button can raise the record limit and reload into the existing adapter instead of
 * creating a new one.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CallCardSummaryListView extends BaseListView{
	public final String TAG 	= this.toString();
	
	/**
	 * Amount added to numRecords each time the load more footer is pressed.
	 */
	int numRecordsStep = 10;
	/**
	 * Row count at or above which the load more footer is shown; starting at Integer.MAX_VALUE,
	 * the footer appears only for a result with that many rows.
	 */
	int numRecords = Integer.MAX_VALUE;
	
	/**
	 * Order type passed to every SspDb query; onCreate replaces it with the "type" extra, keeping
	 * "m" when the extra is absent.
	 */
	private String type = "m";
	
	/**
	 * Footer view that flips between the load more button (first child) and a progress view
	 * (second child).
	 */
	private ViewSwitcher switcher;
	
	private OrderSummaryListAdapter orderSummaryListAdapter;
	
	/**
	 * Rebuilt on every load with the total row first, then the grouped rows. It is replaced rather
	 * than cleared, so a snapshot already handed to the UI thread stays intact.
	 */
	Vector<HashMap<String, String>> loadedData = null;
		
	/**
	 * Spinner labels for the item groups; these defaults are replaced by system settings labels in
	 * populateGroupBySpinner.
	 */
	private String itemGroup = "Item Group";
	private String itemGroup1 = "Item Group 1";
	private String itemGroup2 = "Item Group 2";
	/**
	 * Canonical grouping key, either "Customer" or one of the three default item group names,
	 * never a custom label; it picks the query in loadData and the name column in getView.
	 */
	private String selectedGroupBy = "Customer";

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.sales_order_list_view);
		
		// The switcher must exist before any load, since loadData removes it from and adds it to
		// the list footer.
		createSwitcher();
		
		TableLayout orderByLayout = (TableLayout)findViewById(R.id.orderByTableLayout);
		orderByLayout.setVisibility(View.VISIBLE);
		// Setting the spinner adapter can fire onItemSelected for the first item, which starts its
		// own load alongside the one from onResume; loadData being synchronized runs them one
		// after another.
		populateGroupBySpinner();
		
		Bundle bundle = this.getIntent().getExtras();
		
		if(bundle != null)
		{
			type = bundle.getString("type","m"); //default to callcard
		}
		
		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				CallCardSummaryListView.this.finish();
			}
		});
	
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reload on every resume, off the UI thread because loadData queries the database; passing
		// the current numRecords keeps any limit already raised by load more.
		new Thread(){			
			public void run () {				
				loadData(false, numRecords, true);
				return;				
			}
		}.start();
		
	}	
	
	private void createSwitcher(){
		switcher = new ViewSwitcher(this);
		
		Button loadBtn = (Button)View.inflate(this, R.layout.list_footer_subview, null);
		loadBtn.setText(getString(R.string.load_more_product));
		loadBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Shows the progress child while the load runs; loadData flips back with
				// showPrevious once the new rows are bound.
				switcher.showNext();
				new Thread(){			
					public void run () {
						//calculate new load amount
						numRecords += numRecordsStep;
						// Passes the raised limit and loadMore true, so the rows go into the
						// existing adapter.
						loadData(true, numRecords, true);
						return;				
					}
				}.start();
			}			
		});
		
		View loading = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(loadBtn);
		switcher.addView(loading);
	}
	
	/**
	 * Synchronized so loads started from onResume, the spinner and the footer run one at a time
	 * and do not interleave on loadedData. The numRecords parameter hides the field and only
	 * decides whether the footer is shown.
	 */
	private synchronized void loadData(final boolean loadMore,final int numRecords, boolean createAdapter){
		
		// Progress bar only for full reloads; load more already shows the switcher's progress
		// view.
		if(!loadMore)
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
			loadedData = new Vector<HashMap<String, String>>();
			// The total row is added before the grouped rows, so when present it lands at position
			// 0.
			loadTotalAmount();
			
			if(selectedGroupBy.compareToIgnoreCase("Customer") == 0)
				loadAmountGroupByCust();
			else
				loadAmountGroupByItemGroup();
			
			// Local snapshot for the UI runnable, since a later load assigns a new vector to
			// loadedData.
			final Vector<HashMap<String, String>> rows = loadedData;
			final ListView listView = (ListView) findViewById(android.R.id.list);
			listView.setTextFilterEnabled(false);
			
			runOnUiThread(new Thread(){
			public void run()
			{
				//remove current switcher
				listView.removeFooterView(switcher);
				// Example: with a limit of 10, a result of 10 or more rows gets the footer, while
				// 9 rows leave it off.
				if(rows.size() >= numRecords){
					//add switcher to load more records
					listView.addFooterView(switcher);
				}				
				// A full reload builds a fresh adapter; load more swaps the source on the existing
				// one, which must already exist from an earlier full load.
				if(!loadMore)
				{
					orderSummaryListAdapter = new OrderSummaryListAdapter(CallCardSummaryListView.this, rows);
					setListAdapter(orderSummaryListAdapter);
					
					MyApplication.closeProgressBar(CallCardSummaryListView.this, findViewById(R.id.loading));
				}else{				
					orderSummaryListAdapter.setNewSource(rows);
					// Returns the footer to the load more button.
					switcher.showPrevious();
					orderSummaryListAdapter.notifyDataSetChanged();
					//to ensure the filters are re-applied
					if(listView.hasTextFilter()){
						listView.setFilterText(listView.getTextFilter().toString());
					}					
				}
			}
		});
	}
	
	//get total callcard amount without using group by
	private void loadTotalAmount()
	{
		SspDb db = new SspDb(this);
		// A null result adds nothing, leaving the list with grouped rows only.
		HashMap<String, String> result = db.loadTotalCCAmount(this,type);
		if(result != null)
		{		
			loadedData.add(result);
		}
	}

	//load total callcard amount by customer
	private void loadAmountGroupByCust()
	{
		SspDb db = new SspDb(this);
  			
		// Rows are appended in the order the query returns them.
		Vector<HashMap<String, String>> result = db.loadTotalCCByCust(this,type); 					
		if(result != null)
		{
			for(int idx = 0; idx < result.size(); idx ++)
			{
				HashMap<String, String> order = result.get(idx);			
				loadedData.add(order);
			}
		}
	}
	
	//load total callcard amount by the selected item group
	private void loadAmountGroupByItemGroup()
	{
	
		SspDb db = new SspDb(this);
  			
		// Uses the canonical group name, not the custom label shown in the spinner.
		Vector<HashMap<String, String>> result = db.loadTotalCCByItemGroup(this,type,selectedGroupBy); 					
		if(result != null)
		{
			for(int idx = 0; idx < result.size(); idx ++)
			{
				HashMap<String, String> sorder = result.get(idx);			
				loadedData.add(sorder);
			}
		}
	}
		
	/**
	 * Fills the group-by spinner with "Customer" and three item group labels, using custom labels
	 * from system settings when present, and reloads whenever a choice is made.
	 */
	private void populateGroupBySpinner()
	{
		if(MyApplication.SYSTEM_SETTINGS != null)
		{
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null)
			{
				itemGroup = MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup");
			}
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null)
			{
				itemGroup1 = MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1");
			}
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null)
			{
				itemGroup2 = MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2");
			}			
		}
		
		List<String> groupbyList = new ArrayList<String>();
		// First entry matches the "Customer" checks in loadData and getView.
		groupbyList.add("Customer");
		groupbyList.add(itemGroup);
		groupbyList.add(itemGroup1);
		groupbyList.add(itemGroup2);
		
		TableLayout orderByLayout = (TableLayout)findViewById(R.id.orderByTableLayout);
		orderByLayout.setVisibility(View.VISIBLE);
		final Spinner spinnerOrderBy = (Spinner) findViewById(R.id.spinnerOrderBy);
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, groupbyList);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinnerOrderBy.setAdapter(dataAdapter);
		spinnerOrderBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            	String val = spinnerOrderBy.getSelectedItem().toString();
            	// Starts from the displayed text; if it matches a custom label, the checks below
            	// replace it with the default name the query expects. Example: a setting that
            	// labels moLblItemGroup1 as "Brand" turns a choice of "Brand" into "Item Group 1".
            	// If two settings share a label, the later check wins.
            	selectedGroupBy = val;
            	
            	if(MyApplication.SYSTEM_SETTINGS != null)
        		{	            	
	            	if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null)
	            	{
	            		if(val.compareToIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup")) == 0)
	            			selectedGroupBy = "Item Group";
	            	}
	            	if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null)
	            	{
	            		if(val.compareToIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1")) == 0)
	            			selectedGroupBy = "Item Group 1";
	            	}
	            	if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null)
	            	{
	            		if(val.compareToIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2")) == 0)
	            			selectedGroupBy = "Item Group 2";
	            	}
        		}
            	
            	// Full reload with the current limit, building a new adapter for the new grouping.
            	new Thread(){			
        			public void run () {				
        				loadData(false, numRecords, true);				
        			}
        		}.start();
            	
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
         });		
	}
	
	/**
	 * Cached row children, stored as the row view's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView txtCustCode = null;
		TextView txtCustName = null;
		TextView txtTotalAmount = null;
		TextView txtTotalTaxableAmount = null;
	}

	
	/**
	 * Binds each map in the row vector to a summary row. A map with a "Total" key, or an empty
	 * map, is drawn as a bold header; any other map is drawn as a customer or item group line.
	 */
	private class OrderSummaryListAdapter extends BaseAdapter{

		Vector<?> mDataList;
		private Context ctx;

		ViewHolder holder;
		
		public OrderSummaryListAdapter(Context ctx, Vector<?> dataList){
			this.mDataList = dataList;
			this.ctx = ctx;
		}

		/**
		 * Only replaces the reference; the caller has to call notifyDataSetChanged for the list to
		 * redraw.
		 */
		public void setNewSource(Vector<?>newSrc){
			this.mDataList = newSrc;
		}
		
		public int getCount() {			
			return mDataList.size();
		}

		/**
		 * Returns the position itself, not the row map.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			
			if (view == null) {
				LayoutInflater inflater = getLayoutInflater();
				view= inflater.inflate(R.layout.summary_row_subview, parent,
						false);
				
				// holder is a field overwritten on each call, so it only refers to the row being
				// bound now.
				holder = new ViewHolder();
				holder.txtCustCode = (TextView)view.findViewById(R.id.txtCustCode);
				holder.txtCustName = (TextView)view.findViewById(R.id.txtCustName);
				holder.txtTotalAmount = (TextView)view.findViewById(R.id.txtTotalAmount);
				holder.txtTotalTaxableAmount = (TextView)view.findViewById(R.id.txtTotalTaxableAmount);
				holder.txtTotalTaxableAmount.setVisibility(View.VISIBLE);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
				
				// Header rows set bold text, so a recycled view is reset to normal before it is
				// bound.
				holder.txtCustCode.setTypeface(null, Typeface.NORMAL);
				holder.txtCustName.setTypeface(null, Typeface.NORMAL);
				holder.txtTotalAmount.setTypeface(null, Typeface.NORMAL);
				holder.txtTotalTaxableAmount.setTypeface(null, Typeface.NORMAL);
			}
			
			@SuppressWarnings("unchecked")
			HashMap<String, String> dataRow = (HashMap<String, String>) mDataList.get(position);

			if (!dataRow.isEmpty())
			{					               
				if(dataRow.get("Total") != null)
				{
					view.setBackgroundColor(0xffffebcd);
					// Light theme gets the pale fill; any other theme gets a dark olive.
					if (themeType == ThemeType.Light)
					{
						view.setBackgroundColor(0xffffebcd);
					}else{
						view.setBackgroundColor(Color.rgb(102, 102, 0));
					}				
					
					holder.txtCustCode.setText(ctx.getString(R.string.sales_order));
					holder.txtCustCode.setTypeface(null, Typeface.BOLD);
					
					holder.txtCustName.setText("");
					holder.txtCustName.setTypeface(null, Typeface.BOLD);
					
					holder.txtTotalAmount.setText(ctx.getString(R.string.Total_Incl_Tax)+ "\n" + dataRow.get("symbol") + " " + MyApplication.convertPriceFormat(dataRow.get("TotalAmt")));
					holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
					
					holder.txtTotalTaxableAmount.setText(ctx.getString(R.string.Total_Excl_Tax)+ "\n" + dataRow.get("symbol") + " " + MyApplication.convertPriceFormat(dataRow.get("TotalTaxableAmt")));
					holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
					
				}
				else
				{
					// Rows are numbered by list position. With the total row at 0, the first
					// grouped row shows "1)  " followed by its code.
					holder.txtCustCode.setText(String.valueOf(position) + ")  " +  dataRow.get("code"));
					
					// Customer grouping shows company_name; item group grouping shows description.
					if(selectedGroupBy.equalsIgnoreCase("Customer")) 
						holder.txtCustName.setText(dataRow.get("company_name"));
					else
						holder.txtCustName.setText(dataRow.get("description"));
					
					holder.txtTotalAmount.setText(dataRow.get("symbol") + " " + MyApplication.convertPriceFormat(dataRow.get("TotalAmt")));
					holder.txtTotalTaxableAmount.setText(dataRow.get("symbol") + " " + MyApplication.convertPriceFormat(dataRow.get("TotalTaxableAmt")));
					// Cleared because a recycled view may still carry a header background.
					view.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			else
			{
				// An empty map renders as a zero total header with larger text and no currency
				// symbol.
				if (themeType == ThemeType.Light)
				{
					view.setBackgroundColor(0xffffebcd);
				}else{
					view.setBackgroundColor(Color.rgb(102, 102, 0));
				}
				
				holder.txtCustCode.setText(ctx.getString(R.string.sales_order));
				holder.txtCustCode.setTypeface(null, Typeface.BOLD);
				holder.txtCustCode.setTextSize(18);
				
				holder.txtCustName.setText("");
				holder.txtCustName.setTypeface(null, Typeface.BOLD);
				holder.txtCustName.setTextSize(18);
				
				holder.txtTotalAmount.setText(ctx.getString(R.string.Total_Incl_Tax)+ "\n" +  MyApplication.convertPriceFormat("0"));
				holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
				holder.txtTotalAmount.setTextSize(17);
				
				holder.txtTotalTaxableAmount.setText(ctx.getString(R.string.Total_Excl_Tax)+ "\n" +  MyApplication.convertPriceFormat("0"));
				holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
				holder.txtTotalTaxableAmount.setTextSize(17);
				
			}

			return view;
		}

	}
}
