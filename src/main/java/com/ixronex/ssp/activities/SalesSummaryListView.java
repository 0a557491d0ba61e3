/*
 * Shows sales totals for one chosen date, as a highlighted total row followed by one row per
 * customer or per item or item group, all read from SspDb. onCreate reads the "type" and "GroupBy"
 * extras, fills the group-by spinner, and wires up the date button and a load-more footer.
 * onResume, a date choice, a spinner choice and the load-more button each start a worker thread
 * that calls the synchronized loadData. loadData rebuilds loadedData and posts the list and
 * adapter changes to the UI thread. The date fields mYear, mMonth and mDay are shared by the
 * picker, the button label and every query.
 */
package com.ixronex.ssp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SalesSummaryListView extends BaseListView {
	public final String TAG = this.toString();
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Each load-more click adds this step to numRecords before reloading.
	 */
	int numRecordsStep = 10;
	/**
	 * Passed as the max to loadData, which adds the load-more footer only when the row count
	 * reaches it; from this starting value the row count would have to reach Integer.MAX_VALUE for
	 * the footer to appear.
	 */
	int numRecords = Integer.MAX_VALUE;
	/**
	 * Footer whose first child is the load-more button and second is the progress view; showNext
	 * and showPrevious move between them.
	 */
	private ViewSwitcher switcher;
	private Button mPickDate;
	/**
	 * The selected date, using Calendar's zero-based month; it starts as today and changes only
	 * through the date picker.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private OrderSummaryListAdapter orderSummaryListAdapter;
	/**
	 * Sent unchanged to every SspDb query; when the intent has extras, onCreate replaces it with
	 * their "type" or "w".
	 */
	private String type = "m";
	/**
	 * "Customer", in any case, selects the per-customer query; any other value selects the
	 * per-item query and reveals the order-by table.
	 */
	private String groupBy = "Customer";
	/**
	 * Default spinner labels, each replaced by its SYSTEM_SETTINGS label when one is set.
	 */
	private String itemGroup = "Item Group";
	private String itemGroup1 = "Item Group 1";
	private String itemGroup2 = "Item Group 2";
	/**
	 * Grouping key passed to loadTotalSalesByItem; the spinner listener maps a displayed label
	 * back to one of the fixed names.
	 */
	private String selectedGroupBy = "Item Group";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_order_list_view);	
		createSwitcher();
		Bundle extras = getIntent().getExtras();
		if (extras!=null) {
			// A missing key falls back to "w" here, not to the field's initial "m".
			this.type = extras.getString("type", "w");
			this.groupBy = extras.getString("GroupBy", "Customer");
		}
		
		TableLayout tl = (TableLayout) this.findViewById(R.id.orderByTableLayout);
			
		// The order-by table is left unchanged for the customer grouping and is made visible for
		// every other grouping.
		if (groupBy.compareToIgnoreCase("Customer") != 0) {
			tl.setVisibility(View.VISIBLE);
		}
		
		populateGroupBySpinner();
			
		mPickDate = (Button) findViewById(R.id.pickDate);
		mPickDate.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	showDialog(DATE_DIALOG_ID);
		    }
		});
		
		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Must follow the assignment of mPickDate and the date fields, because updateDisplay
		// writes the formatted date into that button.
		updateDisplay();
		mPickDate.setVisibility(View.VISIBLE);
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Left empty so the system back key does nothing; the screen closes only through btnBack.
	 */
	@Override
	public void onBackPressed() {
		//Do nothing
	}

	
	// updates the date shown on the date button
	private void updateDisplay() {
		// Builds a Calendar from the three date fields, keeping the current time of day, and
		// formats it with the app's display pattern.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);
		
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		
		mPickDate.setText(sdf.format(c.getTime().getTime()));		
	}
	
	/**
	 * Runs on the UI thread. It stores the date before starting the reload thread so that loadData
	 * queries the new day, then relabels the button.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	      new DatePickerDialog.OnDateSetListener() {

	          public void onDateSet(DatePicker view, int year, 
	                                int monthOfYear, int dayOfMonth) {
	              mYear = year;
	              mMonth = monthOfYear;
	              mDay = dayOfMonth;
	              Thread t = new Thread() {
	                  public void run() {
	                      loadData(false, numRecords, true);
	                  }
	              };
	              t.start();
	              updateDisplay();	
	          }
	      };
	
	@Override
    public void onResume() {
        super.onResume();
        
		// Reloads every time the screen resumes, including the first time it is shown after
		// onCreate.
		Thread t = new Thread() {
			public void run() {
				loadData(false, numRecords, true);
			}
		};
		
		t.start();
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        // The picker opens on the currently stored date; any other id gives no dialog.
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
        }
        return null;
    }
    
    /**
     * Clicking the load-more button shows the progress view at once, then raises numRecords and
     * reloads on a worker thread. loadData later flips the footer back to the button.
     */
    private void createSwitcher() {
		switcher = new ViewSwitcher(this);
		Button btnLoadMore = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		btnLoadMore.setText(getString(R.string.load_more_product));
		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			@Override
		    public void onClick(View view) {
				switcher.showNext();
				Thread t = new Thread() {
					public void run() {
						numRecords += numRecordsStep;
						loadData(true, numRecords, true);
					}
				}; 
				t.start();
		    }
		});
		
		View progressBar = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(btnLoadMore);
		switcher.addView(progressBar);
	}
    
    /**
     * Replaced with a new Vector by each loadData call; the three loaders append to whichever
     * Vector is current.
     */
    Vector <HashMap<String, String>> loadedData = null;
    
	/**
	 * Builds the list from scratch: the total row goes in first, then one row per customer or item
	 * group. Callers run it on worker threads, one call at a time. View changes are posted to the
	 * UI thread. When loadMore is false, the full-screen
	 * progress bar is shown and a new adapter is created. When it is true, the existing adapter
	 * gets the new source and the footer goes from progress back to the button.
	 */
	private synchronized void loadData(boolean loadMore, int max, boolean descending) {
		
		// The full-screen progress bar is shown only for a full reload; load-more uses the
		// footer's progress view instead.
		if (!loadMore) {
			MyApplication.showProgressBar(SalesSummaryListView.this, findViewById(R.id.loading));
		}
		
		// Must come before the loaders run, or rows from the previous load would stay in the list.
		loadedData = new Vector<HashMap<String, String>>();
		
		loadTotalAmount();
		
		if (groupBy.equalsIgnoreCase("Customer"))
			loadAmountGroupByCust();
		else
			loadAmountGroupByItem();
		
		// Captured in a final local so the UI-thread code shows this call's rows even if a later
		// call replaces loadedData first.
		final Vector<HashMap<String, String>> rows = loadedData;
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(false);
		
		// The Thread object serves only as a Runnable here; it is never started, and its run
		// executes on the UI thread.
		runOnUiThread(new Thread() {
			public void run(){
				// Removed first so the footer is never attached twice. It is added back only when
				// the rows reach max, for example 20 rows with a max of 20.
				listView.removeFooterView(switcher);
				
				if ( rows.size() >= max ) {
					listView.addFooterView(switcher);
				}
				
				if (!loadMore) {
					orderSummaryListAdapter = new OrderSummaryListAdapter(SalesSummaryListView.this, rows);
					setListAdapter(orderSummaryListAdapter);
					MyApplication.closeProgressBar(SalesSummaryListView.this, findViewById(R.id.loading));
				}else {
					// Reuses the existing adapter, so this branch depends on an earlier full load
					// having created it.
					orderSummaryListAdapter.setNewSource(rows);
					switcher.showPrevious();
					orderSummaryListAdapter.notifyDataSetChanged();
					
					// Setting the current filter text again makes the filter apply to the new
					// rows.
					if (listView.hasTextFilter()) 
						listView.setFilterText(listView.getTextFilter().toString());
					
				}
			}
		});
	}

	/**
	 * A null result adds no total row, so the list may start directly with group rows.
	 */
	private void loadTotalAmount() {
				
		SspDb db = new SspDb(this);
		HashMap<String, String> total = db.loadTotalSalesAmount(this, mYear, mMonth, mDay, this.type);
		
		if (total != null)
			loadedData.add(total);
	}
	
	/**
	 * Copies every customer row in query order; a null result adds nothing.
	 */
	private void loadAmountGroupByCust() {
		SspDb db = new SspDb(this);
		Vector<HashMap<String, String>> data = db.loadTotalSalesByCust(this, mYear, mMonth, mDay, this.type);
		HashMap<String, String> map;
		
		if (data!=null){
			for(int i=0;i<data.size();i++){
				map = data.get(i);
				
				loadedData.add(map);
			}
		}
	}
	
	private void loadAmountGroupByItem() {
		SspDb db = new SspDb(this);
		// Passes the fixed grouping name chosen in the spinner listener, never the displayed
		// label.
		Vector<HashMap<String, String>> data = db.loadTotalSalesByItem(this, mYear, mMonth, mDay, this.type, this.selectedGroupBy);
		HashMap<String, String> map;
		
		if (data!=null){
			for(int i=0;i<data.size();i++){
				map = data.get(i);
				loadedData.add(map);
			}
		}
	}
	
	/**
	 * The spinner always lists "Item" first, then the three item-group labels, which come from
	 * SYSTEM_SETTINGS where set and from the defaults otherwise.
	 */
	private void populateGroupBySpinner() {
		
		if (MyApplication.SYSTEM_SETTINGS != null){
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null)
				itemGroup = MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup");
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null)
				itemGroup1 = MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1");
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null)
				itemGroup2 = MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2");
		}
				
		List<String> list = new ArrayList<String>();
		list.add("Item");
		list.add(itemGroup);
		list.add(itemGroup1);
		list.add(itemGroup2);
		final Spinner spinner = (Spinner) findViewById(R.id.spinnerOrderBy);
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Maps a configured label back to its fixed name. For example, if moLblItemGroup
				// is "Brand", choosing "Brand" yields "Item Group". Unmatched labels such as
				// "Item" are used as they are, and when two labels are equal the later check wins.
				String selectedVal = spinner.getSelectedItem().toString();
				selectedGroupBy = selectedVal;
				if (MyApplication.SYSTEM_SETTINGS != null){
					if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null)
						if (selectedVal.compareToIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup")) == 0)
							selectedGroupBy = "Item Group";
					if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null)
						if (selectedVal.compareToIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1")) == 0)
							selectedGroupBy = "Item Group 1";
					if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null)
						if (selectedVal.compareToIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2")) == 0)
							selectedGroupBy = "Item Group 2";
				}	
				
				// Any change of grouping triggers a full reload with a new adapter.
				Thread t = new Thread() {
					public void run() {
						loadData(false, numRecords, true);
					}
				};
				
				t.start();	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	/**
	 * Renders loadedData rows, each a map of column names to strings; getItem and getItemId both
	 * return only the position.
	 */
	private class OrderSummaryListAdapter extends	BaseAdapter{
		Vector<?> mDataList;
		/**
		 * A single holder field that each getView call points at the row being bound.
		 */
		ViewHolder holder;
		private Context ctx;
		
		public OrderSummaryListAdapter(Context context, Vector<?> data){
			super();
			mDataList = data;
			ctx = context;
		}
		
		/**
		 * Only swaps the list; the caller must call notifyDataSetChanged afterwards.
		 */
		public void setNewSource(Vector<?> data){
			mDataList = data;
		}

		public int getCount() {
			return (mDataList.size());
		}

		public Object getItem(int position) {
			return (position);
		}

		public long getItemId(int position) {
			return (position);
		}

		/**
		 * Format the view of the list item
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.summary_row_subview, parent, false);

				holder = new ViewHolder();
				holder.txtCustCode = (TextView) row.findViewById(R.id.txtCustCode);
				holder.txtCustName = (TextView) row.findViewById(R.id.txtCustName);
				holder.txtTotalAmount = (TextView) row.findViewById(R.id.txtTotalAmount);
				holder.txtTotalTaxableAmount = (TextView) row.findViewById(R.id.txtTotalTaxableAmount);
				holder.txtTotalTaxableAmount.setVisibility(View.VISIBLE);
				// The layout's original pixel sizes are recorded before any bold styling so that
				// recycled rows can be restored to them.
				holder.codeTextSize = holder.txtCustCode.getTextSize();
				holder.amountTextSize = holder.txtTotalAmount.getTextSize();
				holder.taxableTextSize = holder.txtTotalTaxableAmount.getTextSize();
				
				row.setTag(holder);
			} else {
				// Recycled rows may come from the bold total row, so the bold typeface and text size are reset
				// before the row is reused for a group row.
				holder = (ViewHolder) convertView.getTag();
				holder.txtCustCode.setTypeface(null, Typeface.NORMAL);
				holder.txtCustName.setTypeface(null, Typeface.NORMAL);
				holder.txtTotalAmount.setTypeface(null, Typeface.NORMAL);
				holder.txtTotalTaxableAmount.setTypeface(null, Typeface.NORMAL);
				// The sizes are restored in pixels because getTextSize returned pixels, while the
				// total row sets its sizes in sp.
				holder.txtCustCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.codeTextSize);
				holder.txtTotalAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.amountTextSize);
				holder.txtTotalTaxableAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.taxableTextSize);
			}
			
			// Unchecked cast: every row must be a HashMap of strings, as the loaders produce.
			HashMap<String, String> map = (HashMap<String, String>)mDataList.get(position);
			
			// An empty map is drawn as a total row with zero amounts and no currency symbol.
			if(!map.isEmpty()){
				// Only a row containing a "Total" key is styled as the total row; the theme check
				// then decides the background colour.
				if (map.get("Total")!=null) {
					row.setBackgroundColor(0xFFFFEBCD);
					if ( themeType ==  ThemeType.Light ) 
						row.setBackgroundColor(0xFFFFEBCD);
					else
						row.setBackgroundColor(Color.rgb(102, 102, 0));
					
					holder.txtCustCode.setText(ctx.getString(R.string.Sales));
					holder.txtCustCode.setTypeface(null, Typeface.BOLD);
					// setTextSize(float) is in sp units, so the bold total row scales with the
					// user's font setting.
					holder.txtCustCode.setTextSize(18);
					
					holder.txtTotalAmount.setText(ctx.getString(R.string.Total_Incl_Tax) + "\n" + map.get("symbol") + " "  + MyApplication.convertPriceFormat(map.get("TotalAmt")));
					holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
					holder.txtTotalAmount.setTextSize(17);
					
					holder.txtTotalTaxableAmount.setText(ctx.getString(R.string.Total_Excl_Tax) + "\n" + map.get("symbol") + " "  + MyApplication.convertPriceFormat(map.get("TotalTaxableAmt")));
					holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
					holder.txtTotalTaxableAmount.setTextSize(17);
				}
				else {
					// The row's list position is used as its number, so when a total row sits at
					// position 0 the first group row reads "1)".
					holder.txtCustCode.setText(String.valueOf(position) + ")  " + map.get("code"));
					
					// The name column comes from company_name for customers and from description
					// for items.
					if (groupBy.equalsIgnoreCase("Customer"))
						holder.txtCustName.setText((String)map.get("company_name"));
					else
						holder.txtCustName.setText((String)map.get("description"));
					
					holder.txtTotalAmount.setText(map.get("symbol") + " "  + MyApplication.convertPriceFormat(map.get("TotalAmt")));
					holder.txtTotalTaxableAmount.setText(map.get("symbol") + " "  + MyApplication.convertPriceFormat(map.get("TotalTaxableAmt")));
					// Clears any total-row background left on a recycled view.
					row.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			else {
				if ( themeType ==  ThemeType.Light ) 
					row.setBackgroundColor(0xFFFFEBCD);
				else
					row.setBackgroundColor(Color.rgb(102, 102, 0));
				
				holder.txtCustCode.setText(ctx.getString(R.string.Sales));
				holder.txtCustCode.setTypeface(null, Typeface.BOLD);
				holder.txtCustCode.setTextSize(18);
				
				holder.txtTotalAmount.setText(ctx.getString(R.string.Total_Incl_Tax) + "\n" + MyApplication.convertPriceFormat("0"));
				holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
				holder.txtTotalAmount.setTextSize(17);
				
				holder.txtTotalTaxableAmount.setText(ctx.getString(R.string.Total_Excl_Tax) + "\n" + MyApplication.convertPriceFormat("0"));
				holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
				holder.txtTotalTaxableAmount.setTextSize(17);
			}			
			return row;
		}
	}
	
	/**
	 * Caches the four text views of a row and their original text sizes, stored as the row's tag.
	 */
	static class ViewHolder {
		TextView txtCustCode = null;
		TextView txtCustName = null;
		TextView txtTotalAmount = null;
		TextView txtTotalTaxableAmount = null;
		float codeTextSize;
		float amountTextSize;
		float taxableTextSize;
	}

}
