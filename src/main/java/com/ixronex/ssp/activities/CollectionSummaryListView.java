/*
 * Shows a day's collection summary for a date chosen with a picker button that starts at today.
 * Each load rebuilds one list under the activity's monitor: first a total row built from
 * per-payment-type totals, then one row per customer total. Both sets are queried from SspDb for
 * mYear, mMonth and mDay. The list is then handed to the UI thread, which creates the adapter or
 * swaps its data. The adapter draws the total row bold on a theme-dependent background, and
 * customer rows show cheque and cash amounts in separate columns.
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

public class CollectionSummaryListView extends BaseListView {
  public final String TAG = toString();

  private CollectionSummaryListAdapter collectionSummaryListAdapter;
  /**
   * numRecords is the count at which the load-more footer is shown; each footer press adds
   * numRecordsStep to it.
   */
  int numRecordsStep = 10;
  int numRecords = Integer.MAX_VALUE; // show max records 
  private ViewSwitcher switcher;

  /**
   * Id passed to showDialog and matched in onCreateDialog.
   */
  static final int DATE_DIALOG_ID = 0; // for picking date

	private Button mPickDate;
	/**
	 * Selected date. mMonth is zero-based, as in Calendar.MONTH and DatePicker, and all three
	 * fields are passed unchanged to the SspDb queries.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.sales_order_list_view);
    
    createSwitcher();	
    
    mPickDate = (Button) findViewById(R.id.pickDate);
    mPickDate.setOnClickListener(new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
    		showDialog(DATE_DIALOG_ID); // onCreatedialog will create the date dialog
    	}
    });
    mPickDate.setVisibility(View.VISIBLE);
    
    // Defaults the selection to the current date before the first load in onResume.
    final Calendar c = Calendar.getInstance();
    mYear = c.get(Calendar.YEAR);
    mMonth = c.get(Calendar.MONTH);
    mDay = c.get(Calendar.DAY_OF_MONTH);
    updateDisplay();
    
	Button btnBack = (Button)findViewById(R.id.btnBack);
	btnBack.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	});
  }
    
	// updates the date we display in the TextView
	private void updateDisplay() {
		// Starts from the current time and replaces only year, month and day; only the date part
		// is shown through DISPLAY_DATE_FORMAT.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, mYear);
		cal.set(Calendar.MONTH, mMonth);
		cal.set(Calendar.DAY_OF_MONTH, mDay);

		SimpleDateFormat dispDf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		String date = dispDf.format(cal.getTime().getTime());

		mPickDate.setText(date);
	}
	
  public void onResume() {
	  super.onResume();
	  // Reloads the chosen date each time the screen resumes, off the UI thread.
	  new Thread() {
		  public void run() {
			  loadData(false, numRecords, true);
		  }
	  }.start();
  }
 
  // the callback received when the user "sets" the date in the dialog
  private DatePickerDialog.OnDateSetListener mDateSetListener =
              new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, 
                            int monthOfYear, int dayOfMonth) {
          // The date is stored before loadData runs because the queries read these fields. The
          // reload here runs on the thread that delivers the dialog callback.
          mYear = year;
          mMonth = monthOfYear;
          mDay = dayOfMonth;
          loadData(false, numRecords, true);
          updateDisplay();
      }
  };
  
  @Override
  protected Dialog onCreateDialog(int id) {
      // The managed-dialog mechanism calls this once per id and reuses the dialog afterwards, so
      // the picker is seeded with the date held when it was first shown.
      switch (id) {
      case DATE_DIALOG_ID:
      		return new DatePickerDialog(this,
                    mDateSetListener,
                    mYear, mMonth, mDay);
      }
      // Any other id yields no dialog.
      return null;
  }
  
  private void createSwitcher() {
	    switcher = new ViewSwitcher(this);
	    Button button = (Button) View.inflate(this, R.layout.list_footer_subview, null);
	    button.setText(getString(R.string.load_more_product));
	    button.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View v) {
	        // Shows the progress child of the footer; loadData's showPrevious brings the button
	        // back.
	        switcher.showNext();
	        new Thread() {
	        	public void run() {
	        		numRecords = numRecords + numRecordsStep;
	        		loadData(true, numRecords, true);
	        	}
	        }.start();
	      }
	    });
	    View progressew = View.inflate(this, R.layout.list_footer_progress_subview, null);
	    switcher.addView(button);
	    switcher.addView(progressew);
	 }
  
	/**
	 * Shared between the loading thread and the UI runnable; it is always replaced and filled
	 * while the activity's monitor is held.
	 */
	Vector<HashMap<String, String>> loadedData = null;
	
  private void loadData(final boolean loadMore, final int numRecords, final boolean useCache) {
	  if( !loadMore ) {
		  MyApplication.showProgressBar(this, findViewById(R.id.loading));
	  }
	 
	  // Replacing and filling inside one synchronized block means the UI runnable, which reads
	  // under the same monitor, gets a fully built list. The total row is added first so it sits
	  // at position 0, ahead of the customer rows.
	  synchronized (this) {
	  loadedData = new Vector<HashMap<String, String>>();
	  
	  loadTotalAmount();
	  loadAmountGroupByCust();
	  }
	  
      final ListView listView = (ListView)findViewById(android.R.id.list);
      listView.setTextFilterEnabled(false);
	  
      runOnUiThread(new Thread() {
    	  public void run() {
    		  final Vector<HashMap<String, String>> latestData;
    		  synchronized (CollectionSummaryListView.this) {
    			  latestData = loadedData;
    		  }
    		  listView.removeFooterView(switcher);
    		  // The footer reappears only when the combined total-plus-customer row count reaches
    		  // the limit.
    		  if (latestData.size() >= numRecords) {
    			  listView.addFooterView(switcher);  
    		  }
    		  if( !loadMore ) {
    			  collectionSummaryListAdapter = new CollectionSummaryListAdapter(CollectionSummaryListView.this, latestData);
    			  setListAdapter(collectionSummaryListAdapter);
    			  MyApplication.closeProgressBar(CollectionSummaryListView.this, findViewById(R.id.loading)); 
      		  } else {
      			  collectionSummaryListAdapter.setNewSource(latestData);
          		  switcher.showPrevious();
          		  collectionSummaryListAdapter.notifyDataSetChanged();
          		  if( listView.hasTextFilter() ) {
          			  listView.setFilterText( listView.getTextFilter().toString() );
          		  }
    		  }
    	  }
      });
  }
     
  /**
   * A null result adds no row at all. An empty result adds an empty map, which the adapter draws
   * as a zero total row.
   */
  private void loadTotalAmount(){
	  SspDb sspDb = new SspDb(this);
	  Vector<HashMap<String, String>> totalAmount=sspDb.loadTotalCollectionByType(this, mYear, mMonth, mDay );
	  
	  if(totalAmount!=null){
		  double total=0;
		  HashMap<String, String> totalCollection = new HashMap<String, String>();
		  totalCollection.put("TotalCash", "0");
		  totalCollection.put("TotalCheque", "0");
		  
        // Sums TotalAmt across all rows: for example, rows q 150.5 and C 200 give TotalAmt 350.5
        // (after displayCurrencyDecimalPlace), TotalCheque 150.5 and TotalCash 200. Each per-type
        // value is overwritten rather than added up, and the symbol comes from the last row.
        for(int y=0;y<totalAmount.size();y++){
      		HashMap<String, String> oldData=totalAmount.get(y);
  			
	  		total=total+Double.parseDouble(oldData.get("TotalAmt"));
	  		totalCollection.put("TotalAmt", ""+MyApplication.displayCurrencyDecimalPlace(total));
	  		totalCollection.put("Total", "Total");
	  		totalCollection.put("symbol", oldData.get("symbol"));
	  		
	  		// Payment type q in either case counts as cheque; every other value counts as cash.
	  		if(oldData.get("PaymentType").equalsIgnoreCase("q")){
	  			totalCollection.put("TotalCheque", oldData.get("TotalAmt"));
	  		}
	  		else{
	  			totalCollection.put("TotalCash", oldData.get("TotalAmt"));	
	  		}
        }
	  	loadedData.add(totalAmount.isEmpty() ? new HashMap<String, String>() : totalCollection);
      }
  }

  /**
   * Appends the per-customer rows after the total row in query order; a null result adds nothing.
   */
  private void loadAmountGroupByCust(){
	  SspDb sspDb = new SspDb(this);
	  Vector<HashMap<String, String>> amountGroupByCust=sspDb.loadTotalCollectionByCust(this, mYear, mMonth, mDay);
	  
	  if(amountGroupByCust!=null){
        for(int y=0;y<amountGroupByCust.size();y++){
        	HashMap<String, String> custDetail=amountGroupByCust.get(y);
        	loadedData.add(custDetail);	
        }	
      }
  }

  private class CollectionSummaryListAdapter extends BaseAdapter {
	  	/**
	  	 * Holder of the row being bound, reassigned on every getView call.
	  	 */
	  	ViewHolder holder;
	  	private Context ctx;
	  	Vector<?> mDataList;
	    
	    public CollectionSummaryListAdapter(Context context, Vector<?> dataList) {
	    	mDataList = dataList;
	    	ctx=context;
	    }
	    public void setNewSource(Vector<?> dataList) {
	      mDataList = dataList;	
	    }
	    public int getCount() {
	      return mDataList.size();
	    }
	    public Object getItem(int position) {
	      return position;
	    }
	    public long getItemId(int position) {
	      return position;
	    }
	    /**
	     * There are three row kinds: an empty map is the zero total row, a map with a Total key is
	     * the filled total row, and anything else is a customer row.
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) {
	      View row = convertView;
	      if (row == null) {
	        LayoutInflater inflater = getLayoutInflater();
	        row = inflater.inflate(R.layout.summary_row_subview, parent, false);
	        
	        holder = new ViewHolder();
	        holder.txtCustCode = (TextView) row.findViewById(R.id.txtCustCode);
	        holder.txtCustName = (TextView) row.findViewById(R.id.txtCustName);
	        holder.txtTotalAmount = (TextView) row.findViewById(R.id.txtTotalAmount);
	        holder.txtTotalTaxableAmount = (TextView) row.findViewById(R.id.txtTotalTaxableAmount);
	         
	        // Made visible because this screen uses the fourth column for cash amounts.
	        holder.txtTotalTaxableAmount.setVisibility(View.VISIBLE);
	        
	        row.setTag(holder);
	      } else {
	    	holder = (ViewHolder) convertView.getTag();
	      }
	      
	      HashMap<String, String> data = (HashMap<String, String>)mDataList.get(position);
	      if(!data.isEmpty()){
	    	// Total row: the cheque total goes to txtTotalAmount and the cash total to
	    	// txtTotalTaxableAmount, the same columns the customer rows use.
	    	if(data.get("Total")!=null){
	    		row.setBackgroundColor(0xffffebcd);
	    		if( themeType == ThemeType.Light ) {
    				row.setBackgroundColor(0xffffebcd);
    			} else {
    				row.setBackgroundColor(Color.rgb(102,102,0));
    			}
	        	
	    		holder.txtCustCode.setText(ctx.getString(R.string.Collection));
	    		holder.txtCustCode.setTypeface(null, Typeface.BOLD);
	    		
	    		holder.txtCustName.setText(ctx.getString(R.string.Total_Amt)+"\n"+ data.get("symbol") +" "+MyApplication.convertPriceFormat(data.get("TotalAmt")));
	    		holder.txtCustName.setTypeface(null, Typeface.BOLD);
	    		
	    		holder.txtTotalAmount.setText(ctx.getString(R.string.Total_Cheque)+"\n"+ data.get("symbol") +" "+MyApplication.convertPriceFormat(data.get("TotalCheque")));
	    		holder.txtTotalAmount.setTypeface(null, Typeface.BOLD);
	    		
	    		holder.txtTotalTaxableAmount.setText(ctx.getString(R.string.Total_Cash)+"\n"+ data.get("symbol") +" "+MyApplication.convertPriceFormat(data.get("TotalCash")));
	    		holder.txtTotalTaxableAmount.setTypeface(null, Typeface.BOLD);
	    	}
	    	else{
	    		// When the total row occupies position 0, customers are numbered from 1, so the
	    		// first one shows as 1) followed by its code.
	    		holder.txtCustCode.setText(String.valueOf(position)+")  "+data.get("code"));
	    		holder.txtCustName.setText(data.get("company_name"));
	    		// Typefaces and background are reset because a recycled row may previously have
	    		// been a bold, coloured total row.
	    		holder.txtCustCode.setTypeface(null, Typeface.NORMAL);
	    		holder.txtCustName.setTypeface(null, Typeface.NORMAL);
	    		holder.txtTotalAmount.setTypeface(null, Typeface.NORMAL);
	    		holder.txtTotalTaxableAmount.setTypeface(null, Typeface.NORMAL);
	    	
	    		// clear the column of the other payment type, the row may be recycled
	    		if(data.get("PaymentType").equalsIgnoreCase("q")){
	    			holder.txtTotalAmount.setText(data.get("symbol")+" "+MyApplication.convertPriceFormat(data.get("TotalAmt")));
	    			holder.txtTotalTaxableAmount.setText("");
				}
				else{
					holder.txtTotalTaxableAmount.setText(data.get("symbol")+" "+MyApplication.convertPriceFormat(data.get("TotalAmt")));
					holder.txtTotalAmount.setText("");
				}
	    		
	    		row.setBackgroundColor(
						Color.TRANSPARENT);
	    	}
	      }
	      else{
	    	  // An empty map comes from loadTotalAmount when the day has no totals, so zeros are
	    	  // shown without a currency symbol.
	    	  if( themeType == ThemeType.Light ) {
	    		  row.setBackgroundColor(0xffffebcd);
	    	  } else {
	    		  row.setBackgroundColor(Color.rgb(102,102,0));
	    	  }
	    	  holder.txtCustCode.setText( ctx.getString(R.string.Collection) );
	    	  holder.txtCustCode.setTypeface( null, Typeface.BOLD);
	    		
	    	  holder.txtCustName.setText( ctx.getString(R.string.Total_Amt)+"\n0");
	    	  holder.txtCustName.setTypeface( null, Typeface.BOLD);
	    		
	    	  holder.txtTotalAmount.setText( ctx.getString(R.string.Total_Cheque)+"\n0");
	    	  holder.txtTotalAmount.setTypeface( null, Typeface.BOLD );
	    		
	    	  holder.txtTotalTaxableAmount.setText( ctx.getString(R.string.Total_Cash)+"\n0");
	    	  holder.txtTotalTaxableAmount.setTypeface( null, Typeface.BOLD );
	      }
	      
	      return row;
	    }
	  }

  	/**
  	 * Caches the four TextViews of a summary row so getView avoids repeated findViewById calls.
  	 */
  	static class ViewHolder {
  		TextView txtCustCode = null;
	    TextView txtCustName = null;
	    TextView txtTotalAmount = null;
	    TextView txtTotalTaxableAmount = null;
	}

	  /**
	   * Because super is not called, the on-screen btnBack, which calls finish, is what closes
	   * this screen.
	   */
	  public void onBackPressed() {
		  // back is ignored on this screen
	  }
}
