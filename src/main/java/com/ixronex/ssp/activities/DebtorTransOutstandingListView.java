/*
 * Shows a customer's outstanding debtor transactions and lets the user pick one to return to the
 * calling activity. onCreate reads the customer id from the launching intent and builds the footer
 * switcher. Every onResume starts a background thread that runs loadData, which queries SspDb and
 * then posts the list updates to the UI thread. The adapter binds each row map to a recycled row
 * view through DebtorTransWrapper, which also keeps that row's id and document type for the click
 * handler. A click is refused when the document's id is already in MyApplication.PAYMENT_LIST;
 * otherwise the id and type are returned as the activity result.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorTransModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class DebtorTransOutstandingListView extends BaseListView {
	public final String TAG = this.toString();
	
	/**
	 * Footer that switches between the load-more button (child 0) and a progress view (child 1);
	 * loadData attaches it to the list only when more rows may exist.
	 */
	private ViewSwitcher switcher;
	int numRecordsStep = 10;
	/**
	 * Footer threshold: loadData compares the loaded row count with it, and the load-more click
	 * raises it by numRecordsStep. Starting at Integer.MAX_VALUE, the footer appears only if the
	 * query returns at least that many rows.
	 */
	int numRecords = Integer.MAX_VALUE;
		
	private DebtorTransListAdapter debtorTransListAdapter;
	
	/**
	 * Customer whose transactions are loaded; it stays empty when the intent has no extras or no
	 * value under the customer URI key.
	 */
	private String mCustId = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.debtor_trans_list_view);
        
        // The switcher must exist before the first load in onResume, because loadData removes it
        // from and adds it to the list footer.
        createSwitcher();
        
    	Intent intent = getIntent();
    	Bundle extras = intent.getExtras(); 		
		if (extras!=null) {
			String custId = extras.getString(CustomerModel.CONTENT_URI.toString());
			mCustId = (custId != null) ? custId : "";
		}
        
        Button button = (Button)findViewById(R.id.btnBack);
        button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    }	
	
	@Override
    public void onResume() {
		super.onResume();
		
		// The query runs off the UI thread; because this runs on every resume, returning to the
		// screen rebuilds the adapter from a fresh query.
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
				// Shows the progress child while the next load runs; loadData calls showPrevious
				// to bring the button back once the rows are in.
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
     * Loads rows for mCustId and the selected division, sorted by the due-date comparer, then
     * applies them on the UI thread. With loadMore false it shows and later closes the progress
     * bar and installs a new adapter and click listener; with loadMore true it swaps the adapter's
     * source and reapplies any text filter. numRecords only decides whether the footer is shown
     * and is not passed to the query.
     */
    private void loadData(final boolean loadMore, final int numRecords) {
    	//Create load data progress bar
		if(!loadMore)
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
    	
		SspDb db = new SspDb(this);
		final Vector loadedData = db.loadOutstandingDebtorTrans(this, mCustId, MyApplication.SELECTED_DIVISION, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");
        final ListView listView = (ListView)findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);
        
    	// A null result leaves the list as it is and only closes the progress bar opened for an
    	// initial load.
    	if (loadedData != null) {
			runOnUiThread(new Thread() {
				public void run() {
					// Removing first means repeated loads never add the footer twice.
					listView.removeFooterView(switcher);
					if (loadedData.size() >= numRecords) {
						listView.addFooterView(switcher);
					}
				
					if(!loadMore) {
						// Create initial adapter tie to the list
						debtorTransListAdapter = new DebtorTransListAdapter(DebtorTransOutstandingListView.this, loadedData);
						setListAdapter(debtorTransListAdapter);
						
						//Listen to list item click
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The tag is the wrapper set in getView, so its id and type are
								// the values last bound to this row.
								DebtorTransWrapper wrapper = (DebtorTransWrapper)view.getTag();
								if (wrapper != null) {
									// Check whether document already selected or not
									for (int i = 0; i < MyApplication.PAYMENT_LIST.size(); i++) {
										// Each entry already chosen for payment is compared
										// case-insensitively; the first match shows a dialog and
										// returns, so the activity stays open.
										if (MyApplication.PAYMENT_LIST.get(i).get("doc_id").equalsIgnoreCase(wrapper.getId())) {
											AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
											dialog.setIcon(android.R.drawable.ic_dialog_alert);
											dialog.setTitle(view.getContext().getText(R.string.Invalid_document));
											dialog.setMessage(view.getContext().getText(R.string.Document_already_selected));
											
											dialog.setPositiveButton(view.getContext().getText(R.string.ok), new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
												}
											});
				
											dialog.setCancelable(true);
											AlertDialog alertDialog = dialog.create();
											alertDialog.show();
											
											return;
										}
									}
									
									// The result bundle holds the document id and its raw type
									// code, nested under the DebtorTransModel content URI key.
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("id", wrapper.getId());
									bundle.putString("doc_type", wrapper.getDocType());

									intent.putExtra(DebtorTransModel.CONTENT_URI.toString(), bundle);
									
									// When this activity runs inside a parent activity, the result
									// is set on the parent instead of on this one.
									if(getParent() == null)
									{
										setResult(RESULT_OK, intent);
									}
									else
									{
										getParent().setResult(RESULT_OK, intent);
									}
									
									finish();
								}
							}
						});
						
						MyApplication.closeProgressBar(DebtorTransOutstandingListView.this, findViewById(R.id.loading));
					}else{
						// After this the adapter shows only the new vector, so it must hold every
						// row to display, not just the added ones.
						debtorTransListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						debtorTransListAdapter.notifyDataSetChanged();
						// Setting the current filter text again makes the list filter the newly
						// loaded rows as well.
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
	 * Converts a stored date from SAVE_DATE_FORMAT to SUBROW_DISPLAY_DATE_FORMAT; the Calendar
	 * round trip leaves the parsed instant unchanged. Text that does not parse prints a stack
	 * trace and yields an empty string.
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
	 * Row view holder kept in the row's tag. Child TextViews are looked up on first access and
	 * cached, while id and docType are rewritten on every bind.
	 */
	private class DebtorTransWrapper {
		View base;
		TextView txtDocCode = null;
		TextView txtDocType = null;
		TextView txtDueDate = null;
		TextView txtNettAmt = null;
		TextView txtBalanceAmt = null;
		String id = "";
		String docType = "";
		
		public DebtorTransWrapper(View base) {
			this.base = base;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDocType() {
			return docType;
		}

		public void setDocType(String docType) {
			this.docType = docType;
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
			// Returns the position rather than the row map; the click handler reads the row's
			// wrapper instead of calling this.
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
			
			// Recycled rows already carry their wrapper in the tag, so only new rows are inflated.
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
			String docType = (String)map.get("doc_type");
			String docTypeDesc = "";
			// Codes are matched case-insensitively, so "xi" shows Invoice; any code not listed
			// leaves the description empty.
			if (docType.equalsIgnoreCase("XI") || docType.equalsIgnoreCase("IN"))
				docTypeDesc = "Invoice";
			else if (docType.equalsIgnoreCase("CN") || docType.equalsIgnoreCase("XC"))
				docTypeDesc = "Credit Note";
			else if (docType.equalsIgnoreCase("SR"))
				docTypeDesc = "Sales Return";
			else if (docType.equalsIgnoreCase("RE") || docType.equalsIgnoreCase("XP"))
				docTypeDesc = "Collection";
			else if (docType.equalsIgnoreCase("DN") || docType.equalsIgnoreCase("XD"))
				docTypeDesc = "Debit Note";
			else if (docType.equalsIgnoreCase("CS"))
				docTypeDesc = "Cash Sales Invoice";
			wrapper.getTxtDocType().setText(ctx.getString(R.string.Doc_Type) + " : " + docTypeDesc);
			// The raw code, not the label, is stored for the click result.
			wrapper.setDocType((String)map.get("doc_type"));
			wrapper.getTxtDueDate().setText(ctx.getString(R.string.Due_Date) + " : " + getDisplayDate((String)map.get("due_date")));
			wrapper.getTxtNettAmt().setText(ctx.getString(R.string.Nett_Amt) + " : " + (String)map.get("amt"));
			// Balance arrives as a string and is parsed to double before formatting; a non-numeric
			// value throws NumberFormatException.
			wrapper.getTxtBalanceAmt().setText(ctx.getString(R.string.Balance_Amt) + " : " + MyApplication.convertPriceFormat(Double.parseDouble((String)map.get("Balance"))));
			
			String sign = (String)map.get("sign");
			
			// "1" gets a green background and "-1" a red one, with shades chosen per theme; any
			// other value gets a transparent background.
			if(sign.equalsIgnoreCase("1")){
				if (themeType == ThemeType.Light)
					row.setBackgroundColor(Color.rgb(102, 255, 102));
				else{
					row.setBackgroundColor(Color.rgb(0, 102, 51));
				}
			}
			else if(sign.equalsIgnoreCase("-1")){
				if (themeType == ThemeType.Light)
					row.setBackgroundColor(Color.rgb(204, 102, 102));
				else{
					row.setBackgroundColor(Color.rgb(153, 0, 0));
				}
			}
			else{
				row.setBackgroundColor(Color.TRANSPARENT);
			}

			return row;
		}
	}
	
}
