/*
 * Shows sales order totals from SspDb as one summary row followed by one row per customer. The
 * "type" extra chooses between the plain order queries and the sent-order queries, which are
 * filtered by a date the user picks. onResume, the date picker and the load-more footer all call
 * loadData. loadData builds a fresh Vector of row maps under a lock, then posts a UI step that
 * either installs a new adapter or swaps the data into the existing one. A ViewSwitcher footer
 * toggles between a load-more button and a progress view while extra rows load.
 */
package com.ixronex.ssp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

/**
 * List screen shown inside a tab, so back presses are handed to the hosting activity.
 */
public class SalesOrderSummaryListView extends BaseListView{
	public final String TAG = this.toString();
	/**
	 * Each load-more press raises numRecords by numRecordsStep, and numRecords is the row count at
	 * which loadData shows the footer; starting at Integer.MAX_VALUE, the footer appears only if a
	 * load returns that many rows.
	 */
	int numRecordsStep = 10, numRecords = Integer.MAX_VALUE;
	private Button mPickDate;
	private ViewSwitcher switcher;
	/**
	 * Selected date as Calendar fields, so mMonth is zero-based; it is passed to the sent-order
	 * queries and seeds the picker.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Compared case-insensitively: "order" uses the undated queries, and any other value uses the
	 * dated sent-order queries and shows the date button.
	 */
	private String type = "order";
	private OrderSummaryListAdapter orderSummaryListAdapter;
	
	static final int DATE_DIALOG_ID = 0;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_order_list_view);

		// The switcher must exist before any load, because loadData adds and removes it as the
		// list footer.
		createSwitcher();
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			type = bundle.getString("type","order");
		}
		
		mPickDate = (Button) findViewById(R.id.pickDate);
		mPickDate.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				showDialog(DATE_DIALOG_ID);
			}
		});

		// The picked date starts as today.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Needs mPickDate assigned above, since it writes the formatted date onto that button.
		updateDisplay();

		// Only non-"order" types make the date button visible; otherwise it keeps the visibility
		// set by the layout.
		if(!type.equalsIgnoreCase("order")){
			mPickDate.setVisibility(View.VISIBLE);
		}

		Button btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
	}
	
	/**
	 * Rebuilds a Calendar from the three date fields and formats its milliseconds, passed as a
	 * Long, with the app's display date pattern.
	 */
	private void updateDisplay(){
		Calendar c = Calendar.getInstance();

		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);


		SimpleDateFormat displayFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

		mPickDate.setText(displayFormatter.format(c.getTime().getTime()));
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Each resume, the first one included, does a full reload on a worker thread with the
		// current numRecords threshold.
		Thread thread = new Thread(){

			@Override
			public void run(){
				loadData(false, numRecords, true);
			}
		};
		thread.start();
	}
	
	@Override
	public void onBackPressed(){
		getParent().onBackPressed();
	}

	/**
	 * Stores the chosen date and runs a full reload on the callback's own thread, then refreshes
	 * the button label.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth; 
			loadData(false, numRecords, true);
			updateDisplay();
		}
	};

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id)
	{
		switch (id) {
		case DATE_DIALOG_ID:
			// The picker opens on the stored date; any other dialog id gets null.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	/**
	 * Child 0 is the load-more button and child 1 the progress view; showNext here flips to
	 * progress, and the showPrevious in loadData flips back.
	 */
	private void createSwitcher(){
		switcher = new ViewSwitcher(this);
		Button load_more = (Button)View.inflate(this, R.layout.list_footer_subview, null);
		load_more.setText(getString(R.string.load_more_product));

		load_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switcher.showNext();
				
				Thread thread = new Thread(){

					@Override
					public void run(){
						// The raised threshold is passed to loadData, so the footer returns only
						// if the enlarged load fills it.
						numRecords += numRecordsStep;
						loadData(true, numRecords, true);
					}
				};
				thread.start();
			}
		});

		View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);

		switcher.addView(load_more);
		switcher.addView(progress);		
	}

	/**
	 * Replaced on every load and only written inside synchronized(this).
	 */
	Vector<HashMap<String,String>> loadedData = null;
	
	private void loadData(final boolean loadMore, final int numRecords, final boolean loadList){

		// Only full reloads show the screen-wide progress bar; load-more relies on the switcher's
		// progress view.
		if(!loadMore)
			MyApplication.showProgressBar(SalesOrderSummaryListView.this, findViewById(R.id.loading));

		final Vector<HashMap<String, String>> rows;
		// The lock stops two loads, such as the resume thread and the load-more thread, from
		// appending into the same vector; rows keeps this load's vector even if a later load
		// replaces loadedData.
		synchronized (this) {
			loadedData = new Vector<HashMap<String, String>>();
			loadTotalAmount();
			loadAmountGroupByCust();
			rows = loadedData;
		}

		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(false);
		
		runOnUiThread(new Thread() {
			@Override
			public void run() {
				// The footer is removed before the size check so it is never added twice. For
				// example, with a threshold of 30, 30 rows re-add it and 25 rows leave it off.
				listView.removeFooterView(switcher);

				if(rows.size() >= numRecords)
					listView.addFooterView(switcher);

				// A full reload builds a new adapter. Load-more reuses the adapter from an earlier
				// full reload and only swaps its source.
				if(!loadMore){
					orderSummaryListAdapter = new OrderSummaryListAdapter(SalesOrderSummaryListView.this,rows);
					setListAdapter(orderSummaryListAdapter);

					MyApplication.closeProgressBar(SalesOrderSummaryListView.this, findViewById(R.id.loading));
				}else{ 
					orderSummaryListAdapter.setNewSource(rows);
					switcher.showPrevious();
					orderSummaryListAdapter.notifyDataSetChanged();

					// Re-applies any active text filter to the refreshed data.
					if (listView.hasTextFilter()) {
						listView.setFilterText(listView.getTextFilter().toString());
					}
				}
			}
		});
	}
	
	/**
	 * Puts the total row first; if the query gives null, the list starts directly with customer
	 * rows.
	 */
	private void loadTotalAmount(){
		SspDb dbAdapter = new SspDb(this);
		HashMap<String,String> data = null;
		
		if(type.equalsIgnoreCase("order")){
			data = dbAdapter.loadTotalSOAmount(this);
		}else{
			data = dbAdapter.loadTotalSentSOAmount(this,mYear,mMonth,mDay);
		}
		
		if(data != null){
			loadedData.add(data);
		}
	}
	
	/**
	 * Appends each customer map after the total row, in the order the query returns them.
	 */
	private void loadAmountGroupByCust(){
		SspDb dbAdapter = new SspDb(this);
		Vector<HashMap<String,String>> data = null;
		
		if(type.equalsIgnoreCase("order")){
			data = dbAdapter.loadTotalSOByCust(this);
		}else{
			data = dbAdapter.loadTotalSentSOByCust(this,mYear,mMonth,mDay);
		}
		
		if(data != null){
			for(int i = 0; i < data.size(); i++){
				HashMap<String,String> map = data.get(i);
				loadedData.add(map);
			}
		}
		
	}
	
/**
 * Renders row maps: a map holding a "Total" key, or an empty map, draws as a bold highlighted
 * summary row, and any other map draws as a customer row.
 */
private class OrderSummaryListAdapter extends BaseAdapter{

    Vector<?> mDataList;
    private Context ctx;
    /**
     * One holder field is shared and reassigned on every getView call.
     */
    ViewHolder holder;
    
    public OrderSummaryListAdapter(Context context,Vector<?> dataList){
    	mDataList = dataList;
    	ctx = context;
    }
    
    public void setNewSource(Vector<?> dataList){ 
    	mDataList = dataList;
    }
    
    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the row map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
    	if(convertView == null){
            convertView = getLayoutInflater().inflate(R.layout.summary_row_subview, parent, false); 

            holder = new ViewHolder();
            holder.txtCustCode = (TextView) convertView.findViewById(R.id.txtCustCode);
        	holder.txtCustName = (TextView) convertView.findViewById(R.id.txtCustName);
        	holder.txtTotalAmount = (TextView) convertView.findViewById(R.id.txtTotalAmount);
        	holder.txtTotalTaxableAmount = (TextView) convertView.findViewById(R.id.txtTotalTaxableAmount);
        	holder.txtTotalTaxableAmount.setVisibility(View.VISIBLE);
        	convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        	// Recycled rows may have been a bold summary row, so their typefaces are reset to
        	// normal before reuse.
        	holder.txtCustCode.setTypeface(null, Typeface.NORMAL);
           	holder.txtCustName.setTypeface(null, Typeface.NORMAL);
           	holder.txtTotalAmount.setTypeface(null, Typeface.NORMAL);
           	holder.txtTotalTaxableAmount.setTypeface(null, Typeface.NORMAL);
        }

        // Unchecked cast: every element must be a HashMap<String,String>.
        HashMap<String,String> map = (HashMap<String,String>) mDataList.get(position);
        
        if(!map.isEmpty()) {
            if(map.get("Total") != null){
            	// The summary background colour depends on the inherited themeType.
            	if(themeType == ThemeType.Light){
            		convertView.setBackgroundColor(Color.rgb(255, 235, 205));
            	}else{
            		convertView.setBackgroundColor(Color.rgb(102, 102, 0));
            	}
            	holder.txtCustCode.setText(ctx.getString(R.string.sales_order));
            	holder.txtCustCode.setTypeface(null, Typeface.BOLD);
            	holder.txtCustName.setText("");
            	holder.txtCustName.setTypeface(null, Typeface.BOLD);
            	holder.txtTotalAmount.setText(ctx.getString(R.string.Total_Incl_Tax)+"\n"+map.get("symbol")+" "+MyApplication.convertPriceFormat(map.get("TotalAmt")));
            	holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
            	holder.txtTotalTaxableAmount.setText(ctx.getString(R.string.Total_Excl_Tax)+"\n"+map.get("symbol")+" "+MyApplication.convertPriceFormat(map.get("TotalTaxableAmt")));
            	holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
            }else{
                // Rows are numbered by list position, so when the total row sits at 0 the first
                // customer shows "1)  " before its code.
                holder.txtCustCode.setText(String.valueOf(position) + ")  " + map.get("code"));
            	holder.txtCustName.setText((String)map.get("company_name"));
            	holder.txtTotalAmount.setText(map.get("symbol")+" "+MyApplication.convertPriceFormat(map.get("TotalAmt")));
            	holder.txtTotalTaxableAmount.setText(map.get("symbol")+" "+MyApplication.convertPriceFormat(map.get("TotalTaxableAmt")));
            	// Clears any summary highlight left on a recycled row.
            	convertView.setBackgroundColor(Color.TRANSPARENT);
            }
        }else{
        	// An empty map still draws the summary layout, with zero amounts and no currency
        	// symbol.
        	if(themeType == ThemeType.Light){
        		convertView.setBackgroundColor(Color.rgb(255, 235, 205));
        	}else{
        		convertView.setBackgroundColor(Color.rgb(102, 102, 0));
        	}
        	holder.txtCustCode.setText(ctx.getString(R.string.sales_order));
        	holder.txtCustCode.setTypeface(null, Typeface.BOLD);
        	holder.txtCustName.setText("");
        	holder.txtCustName.setTypeface(null, Typeface.BOLD);
        	holder.txtTotalAmount.setText(ctx.getString(R.string.Total_Incl_Tax)+"\n"+MyApplication.convertPriceFormat("0"));
        	holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
        	holder.txtTotalTaxableAmount.setText(ctx.getString(R.string.Total_Excl_Tax)+"\n"+MyApplication.convertPriceFormat("0"));
        	holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
        }

        return convertView;
    }
}

/**
 * Caches a row's four TextViews in the row's tag, so recycled rows skip the findViewById lookups.
 */
static class ViewHolder {
	TextView txtCustCode = null;
	TextView txtCustName = null;
	TextView txtTotalAmount = null;
	TextView txtTotalTaxableAmount = null;
}
}
