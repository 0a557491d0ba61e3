/*
 * Shows, for one chosen day, the amounts of sent call cards: a total row followed by rows grouped
 * either by customer or by one of three item-group levels picked in a spinner. The date fields
 * (mYear, mMonth, mDay), the intent's type and selectedGroupBy are shared state read by every
 * SspDb query. Picking a date, picking a grouping or pressing the footer button all end in
 * loadData. loadData rebuilds loadedData from the queries and then, on the UI thread, installs a
 * new OrderSummaryListAdapter or refreshes the current one. The adapter reads selectedGroupBy
 * again to choose which name column each row shows.
 */
package com.ixronex.ssp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.ImageButton;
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

public class CallCardSyncedSummaryListView extends BaseListView {
	public final String TAG=this.toString();

	/**
	 * Amount added to numRecords each time the footer button asks for more rows.
	 */
	int numRecordsStep = 10;
	/**
	 * Row limit passed to loadData; a footer switcher is attached only when the loaded row count
	 * reaches this value.
	 */
	int numRecords = Integer.MAX_VALUE;
		
	/**
	 * Footer holding a "load more" button and a progress view, swapped while extra rows load.
	 */
	private ViewSwitcher switcher;

	private Button mPickDate;
	private int mYear;
	private int mMonth;
	private int mDay;

	static final int DATE_DIALOG_ID = 0;
	
	private OrderSummaryListAdapter orderSummaryListAdapter;
	
	/**
	 * Type code taken from the intent extra "type" (default "m") and passed unchanged to every
	 * SspDb query.
	 */
	private String type="m";
	private TableLayout tableLayoutOrderBy;
	/**
	 * Default spinner labels, replaced in populateGroupBySpinner by any labels set in
	 * MyApplication.SYSTEM_SETTINGS.
	 */
	private String itemGroup="Item Group";
	private String itemGroup1="Item Group 1";
	private String itemGroup2="Item Group 2";
	
    //Sort Item Group
    private String selectedGroupBy="Customer";
    
	/**
	 * Builds the switcher and grouping spinner, reads the type extra, wires the date controls,
	 * starts on today's date and does a first full load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sales_order_list_view);
        
		createSwitcher();

        //Order By Spinner
        tableLayoutOrderBy = (TableLayout) findViewById(R.id.orderByTableLayout);
        tableLayoutOrderBy.setVisibility(View.VISIBLE);
        populateGroupBySpinner();
        
        //read data from parent activity
    	Bundle param = getIntent().getExtras();
    	// Without extras the type keeps its default "m".
    	if (param != null) {
    		this.type = param.getString("type", "m");
    	}
        //Back Button
        ((Button)this.findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				CallCardSyncedSummaryListView.this.finish();
			}
        });
        //pick a day
        mPickDate = findViewById(R.id.pickDate);
        mPickDate.setVisibility(View.VISIBLE);
        ImageButton chgDate =  findViewById(R.id.chgDate);
        chgDate.setVisibility(View.VISIBLE);
        // Both the date button and the change-date image button open the same date dialog.
        View.OnClickListener pickDate=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        };
        mPickDate.setOnClickListener(pickDate);
        chgDate.setOnClickListener(pickDate);

        //set current date
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects and returns,
        // so mMonth is stored without adjustment.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        //display
        this.updateDisplay();
		// loadMore is false, so the progress bar is shown and a fresh adapter is installed.
		loadData(false, this.numRecords, true);
	}

	/**
	 * Creates the date dialog for showDialog(DATE_DIALOG_ID), opened on the currently selected
	 * day; any other id yields no dialog.
	 */
	protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
	}

    private DatePickerDialog.OnDateSetListener mDateSetListener =
    	new DatePickerDialog.OnDateSetListener() {
            // Stores the picked day, reloads the whole list for it and shows the new date on the
            // button.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        		mYear = year;
        		mMonth = monthOfYear;
        		mDay = dayOfMonth;
        		loadData(false, numRecords, true);
        		CallCardSyncedSummaryListView.this.updateDisplay();
    		}
    };
    /**
     * Rebuilds a Calendar from the stored fields and writes it on the date button in
     * MyApplication.DISPLAY_DATE_FORMAT.
     */
    private void updateDisplay() {
    	final Calendar c = Calendar.getInstance();
    	c.set(Calendar.YEAR, mYear);
    	c.set(Calendar.MONTH, mMonth);
    	c.set(Calendar.DAY_OF_MONTH, mDay);
    	SimpleDateFormat ft=new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
    	mPickDate.setText(ft.format(c.getTime().getTime()));
    }
    
    public void onResume()
    {
    	super.onResume();
    	
    }
    
	/**
	 * The switcher's first child is the button and its second the progress view, so showNext moves
	 * from button to progress and showPrevious moves back.
	 */
	private void createSwitcher() {
		switcher = new ViewSwitcher(this);
        Button button = (Button) View.inflate(this, R.layout.list_footer_subview, null);
        button.setText(getString(R.string.load_more_product));
        button.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		// Shows the progress view at once; loadData later switches back to the button once
        		// the new rows are in the adapter.
        		switcher.showNext();
        		Thread thread = new Thread()
        		{
        			@Override
        			public void run()
        			{        				
    	        		// Raises the limit by numRecordsStep and reloads with loadMore true, so
    	        		// the existing adapter keeps its place and only gets a new source.
    	        		numRecords += numRecordsStep;
    	        		loadData(true, numRecords, true);        				
        			}
        		};
        		thread.start();
			}
        });

        View footerProgress = View.inflate(this, R.layout.list_footer_progress_subview, null);
        switcher.addView(button);
        switcher.addView(footerProgress);
	}
    
    /**
     * Rows of the latest load: the total row first, when the database returns one, then the
     * grouped rows.
     */
    Vector<HashMap<String, String>> loadedData = null;

	/**
	 * Synchronized so that loads from the spinner thread, the footer thread and the date callback
	 * run one at a time against loadedData. The queries run on the calling thread. The list update
	 * is then posted to the UI thread with the data captured at that moment. The parameter
	 * numRecords hides the field of the same name.
	 */
	private synchronized void loadData(final boolean loadMore, final int numRecords, boolean append) {
        if (!loadMore)
        	MyApplication.showProgressBar(this, findViewById(R.id.loading));
        
		// Each call starts a new Vector, so the adapter from an earlier load keeps its own rows
		// until it receives this one.
		loadedData = new Vector();

		loadTotalAmount();
		// "Customer" (in any case) selects the customer query; any other value is passed to the
		// item-group query as the grouping name.
		if (this.selectedGroupBy.compareToIgnoreCase("Customer") == 0){
			loadAmountGroupByCust();
		}else{
			loadAmountGroupByItemGroup();
		}
		
		final Vector<HashMap<String, String>> data = loadedData;
		final ListView listView = (ListView) this.findViewById(android.R.id.list);
		listView.setTextFilterEnabled(false);

    	// This Thread is only handed to runOnUiThread as a Runnable: it is never started, and its
    	// run executes on the UI thread.
    	Thread thread = new Thread()    		
    	{
    		@Override
    		public void run()
    		{
				// The footer is removed first so it is never attached twice, and it is added back
				// only when the limit is reached.
				listView.removeFooterView(switcher);
    			
    			if (data.size() >= numRecords) {
        			listView.addFooterView(switcher);
    			}

    	       	if (!loadMore)
    	       	{			
    	       		// A full load replaces the adapter and closes the progress bar opened at the
    	       		// top of loadData.
    	       		orderSummaryListAdapter = new OrderSummaryListAdapter(CallCardSyncedSummaryListView.this, data);
    	       		setListAdapter(orderSummaryListAdapter);
    	       		MyApplication.closeProgressBar(CallCardSyncedSummaryListView.this,findViewById(R.id.loading));
    	       	}
    	       	else
    	       	{
    	       		// A load-more keeps the adapter, swaps its rows, switches the footer back to
    	       		// the button and reapplies any active text filter to the new rows.
    	       		orderSummaryListAdapter.setNewSource(data);
    	       		switcher.showPrevious();
    	       		orderSummaryListAdapter.notifyDataSetChanged();
    	       		if (listView.hasTextFilter()) {
    	       			listView.setFilterText(listView.getTextFilter().toString());
    	       		}
    	       	}    				
    		}
    	};
    	
    	runOnUiThread(thread);
	}
	
	/**
	 * Adds the day's total row, if the database returns one, as the first entry of loadedData; the
	 * adapter treats it as the header row.
	 */
	private void loadTotalAmount() {
		
	    //Load Header and total
		SspDb db = new SspDb(this);
		HashMap<String, String> total = db.loadTotalSentCCAmount(this, this.mYear, this.mMonth, this.mDay, type);
	    if(total != null) {
	    	this.loadedData.add(total);
	    }
	}
	
	/**
	 * Appends one row per customer for the selected day and type; a null result adds nothing.
	 */
	private void loadAmountGroupByCust(){
		SspDb db = new SspDb(this);
		Vector<HashMap<String, String>> data = db.loadTotalSentCCByCust(this, this.mYear, this.mMonth, this.mDay, type);
		
	    if(data != null) {
	    	for(int i=0;i<data.size();i++){
	    		HashMap<String, String> datarow = data.get(i);
	    		loadedData.add(datarow);	
	    	}
	    }
	}
	
	/**
	 * Appends rows grouped by the level in selectedGroupBy, which holds the fixed name ("Item
	 * Group", "Item Group 1" or "Item Group 2") and not the display label.
	 */
	private void loadAmountGroupByItemGroup(){
		SspDb db = new SspDb(this);
		Vector<HashMap<String, String>> data = db.loadTotalSentCCByItemGroup(this, this.mYear, this.mMonth, this.mDay, type, this.selectedGroupBy);
		
	    if(data != null) {
	    	for(int i=0;i<data.size();i++){
	    		HashMap<String, String> datarow = data.get(i);
	    		loadedData.add(datarow);	
	    	}
	    }
	}

	/**
	 * Fills the grouping spinner with "Customer" and the three item-group labels, using any labels
	 * set in system settings in place of the defaults.
	 */
	private void populateGroupBySpinner(){
        //refresh the item group name
		if (MyApplication.SYSTEM_SETTINGS != null){
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null){
				this.itemGroup = MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup");
			}
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null){
				this.itemGroup1 = MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1");
			}
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null){
				this.itemGroup2 = MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2");
			}
		}
		
		List<String> orderBySpinArray =  new ArrayList<String>();
		orderBySpinArray.add("Customer");
		orderBySpinArray.add(this.itemGroup);
		orderBySpinArray.add(this.itemGroup1);
		orderBySpinArray.add(this.itemGroup2);
		
       
        tableLayoutOrderBy = (TableLayout) findViewById(R.id.orderByTableLayout);
        tableLayoutOrderBy.setVisibility(View.VISIBLE);
        
        Spinner spinner = (Spinner) findViewById(R.id.spinnerOrderBy);
        // Application of the Array to the Spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, orderBySpinArray);
        
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView parent, View view, int position, long id) {
            	 // The spinner holds display labels, so the chosen text is kept first and then
            	 // mapped back to a fixed group name when it matches a configured label. For
            	 // example, if moLblItemGroup1 is "Brand", choosing "Brand" sets selectedGroupBy
            	 // to "Item Group 1". Without settings, the default labels already equal the fixed
            	 // names.
            	 String selectedText = spinner.getSelectedItem().toString();
            	 selectedGroupBy = selectedText;
            	 
            	//chg displayed text to constant text
            	if(MyApplication.SYSTEM_SETTINGS != null){
            		String xItemGroup =  MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup");
            		String xItemGroup1 =  MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1");
            		String xItemGroup2 =  MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2");
	            	
    				// The three checks run in order, so if two configured labels are equal the
    				// last match wins.
    				if (xItemGroup != null && selectedText.compareToIgnoreCase(xItemGroup) == 0){
    					selectedGroupBy = "Item Group";
    				}
    				
    				if (xItemGroup1 != null && selectedText.compareToIgnoreCase(xItemGroup1) == 0){
    					selectedGroupBy = "Item Group 1";
    				}
    				
    				if (xItemGroup2 != null && selectedText.compareToIgnoreCase(xItemGroup2) == 0){
    					selectedGroupBy = "Item Group 2";
    				}
             	}
            	 
            	// The reload runs on a new thread with loadMore false, so the current numRecords
            	// is kept and a new adapter is installed.
            	Thread thread = new Thread()
        		{
        			@Override
        			public void run()
        			{
        				boolean clicked = false;
        				loadData(clicked, numRecords, true);
        			}
        		};
        		thread.start();
             }
             @Override
             public void onNothingSelected(AdapterView parent) {
            // Do nothing.
             }
        });
	}
	
	/*******************************************************
	 * 	CONTROLLERS DECLARATION
	 ********************************************************/	
	 private class OrderSummaryListAdapter extends BaseAdapter
	  {
	        /**
	         * Rows shown by the list; setNewSource swaps them, and the caller must call
	         * notifyDataSetChanged afterwards.
	         */
	        Vector<?> mDataList;
	        ViewHolder holder;
	        private Context ctx;	        
	        
			public OrderSummaryListAdapter(Context context, Vector<?> mDataList) {
	        	this.mDataList = mDataList;
	            this.ctx = context;
			}
			
	        public void setNewSource(Vector<?> mDataList)
	        {
	        	this.mDataList = mDataList;
	        }
	
	        @Override
	        public int getCount()
	        {
	            return mDataList.size();
	        }
	
	        @Override
	        public Object getItem(int i)
	        {
	            // Returns the position itself, not the row map; getView reads mDataList directly.
	            return i;
	        }
	
	        @Override
	        public long getItemId(int i)
	        {
	            return i;
	        }
	        
	        /**
	         * Draws three kinds of row: a bold, highlighted total row for a map that has a "Total"
	         * key; a numbered data row otherwise; and a bold total row showing formatted zeros for
	         * an empty map.
	         */
	        @Override
	        public View getView(int position, View rowView, ViewGroup parent)
	        {
	            HashMap<String, String> currentRec;
	            LayoutInflater inflater = getLayoutInflater();
	            View row;
	           
	            if (rowView == null)
	            {
	                row = inflater.inflate(R.layout.summary_row_subview, parent, false);
	                holder = new ViewHolder();
	                holder.txtCustCode = (TextView) row.findViewById(R.id.txtCustCode);
	                holder.txtCustName = (TextView) row.findViewById(R.id.txtCustName);
	                holder.txtTotalAmount = (TextView) row.findViewById(R.id.txtTotalAmount);
	                holder.txtTotalTaxableAmount = (TextView) row.findViewById(R.id.txtTotalTaxableAmount);
	                holder.txtTotalTaxableAmount.setVisibility(View.VISIBLE);
	                row.setTag(holder);
	            }
	            else
	            {
	                row = rowView;
	                holder = (ViewHolder) row.getTag();
	                // A recycled view may have been a bold total row, so the typefaces are reset
	                // before the row is filled.
	                holder.txtCustCode.setTypeface(null, Typeface.NORMAL);
                	holder.txtCustName.setTypeface(null, Typeface.NORMAL);
                	holder.txtTotalAmount.setTypeface(null, Typeface.NORMAL);
                	holder.txtTotalTaxableAmount.setTypeface(null, Typeface.NORMAL);
	            }
	           
	            
	            currentRec = (HashMap<String, String>)mDataList.get(position);
	            
	            if (!currentRec.isEmpty())
	            {
	            	if (currentRec.get("Total") != null) {
	            		//Color
	            		row.setBackgroundColor(0xffffebcd);
	            		// The highlight depends on the theme: the light colour for
	            		// ThemeType.Light, a dark olive otherwise.
	            		if (themeType == ThemeType.Light) {
				    		//Blanched Almond
							row.setBackgroundColor(0xffffebcd);
				    	} else {
				    		row.setBackgroundColor(Color.rgb(102, 102, 0));
				    	}
	            		
	            		//Display Total
	            		holder.txtCustCode.setText(ctx.getString(R.string.sales_order));
	                	holder.txtCustCode.setTypeface(null, Typeface.BOLD);
	                	
	                	holder.txtCustName.setText("");
	                	holder.txtCustName.setTypeface(null, Typeface.BOLD);
	                	
	                	// Total cells show a translated label, then the currency symbol and the
	                	// amount formatted by convertPriceFormat on the next line.
	                	holder.txtTotalAmount.setText(ctx.getString(R.string.Total_Incl_Tax)+"\n" + currentRec.get("symbol")+" " + MyApplication.convertPriceFormat(currentRec.get("TotalAmt")) );
	                	holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
	                	
	                	holder.txtTotalTaxableAmount.setText(ctx.getString(R.string.Total_Excl_Tax)+"\n" + currentRec.get("symbol")+" " + MyApplication.convertPriceFormat(currentRec.get("TotalTaxableAmt")));	            
	                	holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
	            	}else{
	            		// Data rows are numbered by list position. With a total row at index 0,
	            		// the first grouped row shows "1)  " plus its code; without one, it shows
	            		// "0)  ".
	            		holder.txtCustCode.setText(String.valueOf(position )+ ")  " + currentRec.get("code"));
	            		// Customer grouping shows company_name; the item-group groupings show
	            		// description.
	            		if (selectedGroupBy.equalsIgnoreCase("Customer")){
	            			holder.txtCustName.setText(currentRec.get("company_name"));
	            		}else{
	            			holder.txtCustName.setText(currentRec.get("description"));
	            		}
	                	
	                	holder.txtTotalAmount.setText(currentRec.get("symbol")+" " + 
	                			MyApplication.convertPriceFormat(currentRec.get("TotalAmt")) );
	                	holder.txtTotalTaxableAmount.setText(currentRec.get("symbol")+" " + MyApplication.convertPriceFormat(currentRec.get("TotalTaxableAmt")));
	                	//Set Default Color
	                	row.setBackgroundColor(Color.TRANSPARENT);
	            	}
	            
	            }else{
	            		//Color
	            		if (themeType == ThemeType.Light) {
				    		//Blanched Almond
							row.setBackgroundColor(0xffffebcd);
				    	} else {
				    		row.setBackgroundColor(Color.rgb(102, 102, 0));
				    	}
	            		
	            		//Display Total
	            		holder.txtCustCode.setText(ctx.getString(R.string.sales_order));
	                	holder.txtCustCode.setTypeface(null, Typeface.BOLD);
	                	
	                	holder.txtCustName.setText("");
	                	holder.txtCustName.setTypeface(null, Typeface.BOLD);
	                	
	                	// The empty-map case shows formatted zeros and no currency symbol.
	                	holder.txtTotalAmount.setText(ctx.getString(R.string.Total_Incl_Tax)+"\n" + MyApplication.convertPriceFormat("0"));
	                	holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
	                	
	                	holder.txtTotalTaxableAmount.setText(ctx.getString(R.string.Total_Excl_Tax)+"\n" + MyApplication.convertPriceFormat("0"));	            
	                	holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
	            }
	
	            return row;
	        }
	    }
	 
	 /**
	  * Caches the four text views of a row so recycled rows skip findViewById.
	  */
	 static class ViewHolder
	 {
	      TextView txtCustCode = null;
	      TextView txtCustName = null;
	      TextView txtTotalAmount = null;
	      TextView txtTotalTaxableAmount = null;
	     
	 }	
}
