/*
 * Lists a customer's paid debtor transactions for viewing only, with the same paging footer as the
 * outstanding list. onCreate reads the customer id from the intent and builds the footer; each
 * onResume runs loadData on a background thread, which queries SspDb and posts the list changes to
 * the UI thread. Rows bind through a recycled view holder and show the document type code as
 * stored, with no click handling and no sign colouring.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class DebtorTransPaidListView extends BaseListView {
	public final String TAG = this.toString();
	
	private ViewSwitcher switcher;
	int numRecordsStep = 10;
	/**
	 * Footer threshold: the loaded row count is compared with it, and the load-more click raises
	 * it by numRecordsStep; from Integer.MAX_VALUE the footer appears only if that many rows come
	 * back.
	 */
	int numRecords = Integer.MAX_VALUE;
		
	private DebtorTransListAdapter debtorTransListAdapter;
	
	/**
	 * Stays empty when the intent has no extras or no value under the customer URI key.
	 */
	private String mCustId = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.debtor_trans_list_view);
        
        createSwitcher();
        
    	Intent intent = getIntent();
    	Bundle extras = intent.getExtras(); 		
		if (extras!=null) {
			String custId = extras.getString(CustomerModel.CONTENT_URI.toString());
			mCustId = (custId != null) ? custId : "";
		}
    }	
	
	@Override
    public void onResume() {
		super.onResume();
		
		// Runs the query off the UI thread on every resume, so each return to the screen installs
		// a fresh adapter.
		new Thread() {
    		public void run() {
    			loadData(false, numRecords);
            }
    	}.start();
    }
    
    private void createSwitcher() {
        switcher = new ViewSwitcher(this);
        
        //create text view for text view's index 0 (default)
        Button textView = (Button)View.inflate(this, R.layout.list_footer_subview, null);
        textView.setText(getString(R.string.load_more_product));
        textView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Shows the progress child; loadData switches back to the button once the rows are
				// applied.
				switcher.showNext();
				//load more product
				new Thread() {
		    		public void run() {
		    			numRecords += numRecordsStep;
		    			loadData(true, numRecords);
		            }
		    	}.start();
			}
		});
        
        //create progress bar
		View progressMore = View.inflate(this, R.layout.list_footer_progress_subview, null);
        
        switcher.addView(textView);
        switcher.addView(progressMore);
    }
    
    /**
     * Fetches paid rows for mCustId and the selected division, then updates the list on the UI
     * thread. An initial load installs a new adapter and closes the progress bar; a load-more
     * swaps the adapter's source and reapplies any text filter. numRecords only decides whether
     * the footer is shown.
     */
    private void loadData(final boolean loadMore, final int numRecords) {
    	//Create load data progress bar
		if(!loadMore)
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
    	
		SspDb db = new SspDb(this);
		final Vector loadedData = db.loadPaidDebtorTrans(this, mCustId, MyApplication.SELECTED_DIVISION);
        final ListView listView = (ListView)findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);
        
    	// A null result changes nothing except closing the progress bar opened for an initial
    	// load.
    	if (loadedData != null) {
			runOnUiThread(new Thread() {
				public void run() {
					// Removing first keeps repeated loads from adding the footer twice.
					listView.removeFooterView(switcher);
					if (loadedData.size() >= numRecords) {
						listView.addFooterView(switcher);
					}
				
					if(!loadMore) {
						// Create initial adapter tie to the list
						debtorTransListAdapter = new DebtorTransListAdapter(DebtorTransPaidListView.this, loadedData);
						setListAdapter(debtorTransListAdapter);
						
						MyApplication.closeProgressBar(DebtorTransPaidListView.this, findViewById(R.id.loading));
					}else{
						// The adapter then shows only this vector, so it must contain every row to
						// display.
						debtorTransListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						debtorTransListAdapter.notifyDataSetChanged();
						if(listView.hasTextFilter()) {
							//Filter again
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}				
				}
			});
		}else{
			if(!loadMore)
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
		}
    }
	
	/**
	 * Parses with SAVE_DATE_FORMAT and reformats with SUBROW_DISPLAY_DATE_FORMAT; unparsable text
	 * prints a stack trace and returns an empty string.
	 */
	private String getDisplayDate(String sDate){
		SimpleDateFormat dateFormatFrom = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		SimpleDateFormat dateFormatTo = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
		
		String return_value = "";
		try {
			Calendar cr = Calendar.getInstance();
			cr.setTime(dateFormatFrom.parse(sDate));

			Date date_1 = cr.getTime();

			String dateFormatStr_1 = dateFormatTo.format(date_1.getTime());
			return_value = dateFormatStr_1;
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		
		return return_value;
	}
	
	/**
	 * View holder stored in the row's tag; each child TextView is found once and cached, and id is
	 * rewritten on every bind.
	 */
	private class DebtorTransWrapper {
		View base;
		TextView txtDocCode = null;
		TextView txtDocType = null;
		TextView txtDueDate = null;
		TextView txtNettAmt = null;
		TextView txtBalanceAmt = null;
		String id = "";
		
		public DebtorTransWrapper(View base) {
			this.base = base;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
		
		public TextView getTxtDocCode(){
			if(txtDocCode == null){
				txtDocCode = (TextView)base.findViewById(R.id.doc_code);
			}
			return txtDocCode;
		}
		
		public TextView getTxtDocType(){
			if(txtDocType == null){
				txtDocType = (TextView)base.findViewById(R.id.doc_type);
			}
			return txtDocType;
		}
		
		public TextView getTxtDueDate(){
			if(txtDueDate == null){
				txtDueDate = (TextView)base.findViewById(R.id.due_date);
			}
			return txtDueDate;
		}
		
		public TextView getTxtNettAmt(){
			if(txtNettAmt == null){
				txtNettAmt = (TextView)base.findViewById(R.id.nett_amt);
			}
			return txtNettAmt;
		}
		
		public TextView getTxtBalanceAmt(){
			if(txtBalanceAmt == null){
				txtBalanceAmt = (TextView)base.findViewById(R.id.balance_amt);
			}
			return txtBalanceAmt;
		}
	}
	
	//Adapter to bind data to list
	private class DebtorTransListAdapter extends BaseAdapter {
		Vector<?> mDataList;
		Context ctx;
		
		public DebtorTransListAdapter(Context ctx, Vector<?> vData) {
			mDataList = vData;
			this.ctx = ctx;
		}
		
		public void setNewSource(Vector<?> newSrc) {
			mDataList = newSrc;
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DebtorTransWrapper wrapper = null;
			View row = convertView;
			
			// Only rows without a recycled view are inflated; reused rows already carry their
			// wrapper in the tag.
			if (row == null) {
				row = getLayoutInflater().inflate(R.layout.debtor_trans_row_subview, parent, false);
				wrapper = new DebtorTransWrapper(row);
				row.setTag(wrapper);			
			}else{
				wrapper = (DebtorTransWrapper)row.getTag();
			}
			
			HashMap map = (HashMap)mDataList.get(position);
						
			wrapper.setId((String)map.get("id"));
			wrapper.getTxtDocCode().setText((String)map.get("doc_no"));
			// Shows the raw type code, with no mapping to a label.
			wrapper.getTxtDocType().setText(ctx.getString(R.string.Doc_Type) + " : " + (String)map.get("doc_type"));
			// This list reads the due date from the "DueDate" key; an unparsable value shows an
			// empty date.
			wrapper.getTxtDueDate().setText(ctx.getString(R.string.Due_Date) + " : " + getDisplayDate((String)map.get("DueDate")));
			wrapper.getTxtNettAmt().setText(ctx.getString(R.string.Nett_Amt) + " : " + (String)map.get("amt"));
			// Balance is parsed from a string to double before formatting; non-numeric text throws
			// NumberFormatException.
			wrapper.getTxtBalanceAmt().setText(ctx.getString(R.string.Balance_Amt) + " : " + MyApplication.convertPriceFormat(Double.parseDouble((String)map.get("Balance"))));

			return row;
		}
	}
	
}
