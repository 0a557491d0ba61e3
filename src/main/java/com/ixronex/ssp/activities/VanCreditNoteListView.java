/*
 * Lists credit-note headers from VanDb, either for one customer (when a customer id arrives in the
 * intent extras) or for the selected division, and reloads them on a background thread each time
 * the activity resumes. Loaded rows go to an adapter that keeps both the full list and a filtered
 * list, and filters on company name. Tapping a row opens VanCreditNoteTabView for that note. A
 * row's delete button voids the note after confirmation. A footer ViewSwitcher swaps between a
 * load-more button and a progress view, and loadData switches it back once the new data is in
 * place.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.R;
import com.ixronex.ssp.db.VanDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

/**
 * Uses sales_order_list_view as its layout and the list with id android.R.id.list, which loadData
 * fills.
 */
public class VanCreditNoteListView extends BaseListView {
	
	/**
	 * Footer whose child 0 is the load-more button and child 1 the progress view; showNext and
	 * showPrevious flip between them.
	 */
	private ViewSwitcher switcher;
	int numRecordsStep = 10;
	/**
	 * Requested row count; loadData uses it only to decide whether the footer is shown, by
	 * comparing it with the loaded size.
	 */
	int numRecords = Integer.MAX_VALUE;
	/**
	 * An empty or null id means no customer filter, so every header in the division is loaded.
	 */
	protected String mCustId = "";
	
	/**
	 * Created on the first load and then kept, so later load-more calls only swap its source.
	 */
	private SalesReturnHeaderListAdapter salesReturnHeaderAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_order_list_view);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
		    // The extra is keyed by the customer content URI string, the same key this screen
		    // passes on to VanCreditNoteTabView.
		    this.mCustId = extras.getString(CustomerModel.CONTENT_URI.toString());
		}
		
		createSwitcher();
		
		
		Button nextBtn = (Button) findViewById(R.id.btnBack);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();

		// The database read runs off the UI thread; loadData posts all list changes back through
		// runOnUiThread.
		Thread t = new Thread() {
			@Override
			public void run(){
				loadData(false, numRecords);
			}
		};
		t.start();
	}
	
	/**
	 * The switcher must exist before loadData runs, because loadData adds and removes it as the
	 * list footer.
	 */
	private void createSwitcher(){
		switcher = new ViewSwitcher(this);
		Button loadMoreBtn = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		loadMoreBtn.setText(getString(R.string.load_more_product));
		loadMoreBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switcher.showNext(); //Switch to progress.
				Thread t = new Thread() {
					public void run() {
						// The count is raised before loading, so the footer check compares against
						// the new total.
						numRecords += numRecordsStep;
						loadData(true, numRecords);
					}
				};
				t.start();
			}
		});
		View progressView = View.inflate(this, R.layout.list_footer_progress_subview, null);

		switcher.addView(loadMoreBtn);
		switcher.addView(progressView);
	}
	
	/**
	 * With loadMore false, this builds a new adapter, sets the item click handler and closes the
	 * progress bar; with loadMore true, it only swaps the adapter's source and restores the
	 * load-more button.
	 */
	private void loadData(final boolean loadMore, final int numRecords){
		if(!loadMore){
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}

		VanDb vanDb = new VanDb(this);

		final Vector loadedData;
		
		if ((mCustId != null) && (!mCustId.equalsIgnoreCase(""))) {
		  loadedData = vanDb.loadPartialRrCnHdrByCust(this, MyApplication.SELECTED_DIVISION, mCustId);
		} else {
		  loadedData = vanDb.loadPartialRrCnHdr(this, MyApplication.SELECTED_DIVISION);
		}
		
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if(loadedData != null){
			runOnUiThread(new Thread(){
				@Override
				public void run(){
					// Removing the footer first keeps it from being added twice when the check
					// below passes again.
					listView.removeFooterView(switcher);
					
					// The footer stays only while the load filled the request, e.g. a request for
					// 20 that returns 20 rows keeps it, while 15 rows drop it.
					if(loadedData.size() >= numRecords){
						listView.addFooterView(switcher); //Add footer load more.
					}
					
					if(!loadMore){
						salesReturnHeaderAdapter = new SalesReturnHeaderListAdapter(VanCreditNoteListView.this, loadedData);
						
						setListAdapter(salesReturnHeaderAdapter);
						
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id){
								// The tag is the ViewWrapper set in getView; rows without one,
								// such as the footer, are ignored.
								ViewWrapper wrap = (ViewWrapper) view.getTag();
								
								if (wrap != null) {
									
									
									Intent intent = new Intent(VanCreditNoteListView.this, VanCreditNoteTabView.class);
									intent.putExtra(RrCnHdrModel.CONTENT_URI.toString(), wrap.getId());
									intent.putExtra(CustomerModel.CONTENT_URI.toString(), wrap.getCustId());
									// Tells the tab view it is opening an existing note.
									intent.putExtra("UPDATE", true);
									
									VanCreditNoteListView.this.startActivity(intent);
								}
							}
						});
						
						MyApplication.closeProgressBar(VanCreditNoteListView.this, findViewById(R.id.loading));
					}else{
						salesReturnHeaderAdapter.setNewSource(loadedData);
						switcher.showPrevious(); //Back to the load more button.
						
						salesReturnHeaderAdapter.notifyDataSetChanged();
						
						// setNewSource replaced the shown list with the unfiltered one, so any
						// active filter text is applied again.
						if(listView.hasTextFilter()){
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		}else{
			// With no data, only the initial progress bar is closed; the list is left unchanged.
			if(!loadMore){
				MyApplication.closeProgressBar(VanCreditNoteListView.this, findViewById(R.id.loading));
			}
		}
	}
	
	/**
	 * mOriDataList holds every loaded row and mDataList the rows shown; both point to the same
	 * list until a filter publishes a subset.
	 */
	private class SalesReturnHeaderListAdapter extends BaseAdapter implements Filterable{
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private SalesOrderFilter mFilter = null;
		private final Object mLock = new Object();
		private Context ctx;
		
		public SalesReturnHeaderListAdapter(Context ctx, final Vector<?> dataList){
			this.mDataList = dataList;
			this.mOriDataList = dataList;
			this.ctx = ctx;
		}
		
		/**
		 * Resets both lists, so any filter is lost until the caller applies it again.
		 */
		public void setNewSource(final Vector<?> dataList){
			this.mDataList = dataList;
			this.mOriDataList = dataList;
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}
		
		@Override
		public Object getItem(int arg) {
			return arg;
		}
		
		@Override
		public long getItemId(int pos) {
			return pos;
		}
		
		@Override
		public Filter getFilter() {
			if(mFilter == null){
				mFilter = new SalesOrderFilter();
			}
			return mFilter;
		}
		
		/**
		 * Reuses a recycled row and its ViewWrapper when given one, then fills it from the row map
		 * at that position in the shown list.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View row = view;
			ViewWrapper wrap;
			
			if(row == null){
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.sales_order_row_subview, parent, false);

				wrap = new ViewWrapper(row);
				row.setTag(wrap);
			}else {
				wrap = (ViewWrapper) row.getTag();
			}
			
			HashMap<String, Object> data = (HashMap<String, Object>) mDataList.get(position);
			
			wrap.setId((String)data.get("id"));
			wrap.setCustId((String)data.get("customer_id"));
			wrap.getSalesReturnCode().setText((String)data.get("cn_code"));
			wrap.getSalesDate().setText(getDocDate((String)data.get("doc_date")));
			// net_amt is parsed as a double before formatting, so "12.5" goes to
			// convertPriceFormat as 12.5; text that is not a number throws NumberFormatException.
			wrap.getNettAmount().setText(ctx.getString(R.string.Nett_Amt)+" : "+(String)data.get("symbol")+" "+ MyApplication.convertPriceFormat(Double.parseDouble((String)data.get("net_amt"))));
			wrap.getCustomerCode().setText((String)data.get("code")+" - "+(String)data.get("company_name"));

			// The position is stored on the button so the dialog callback voids the row at that
			// index of the shown list.
			wrap.getBtnDelete().setTag(position);
			wrap.getBtnDelete().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					new AlertDialog.Builder(v.getContext())
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Quit")
							.setMessage("Are you sure you want to delete this transaction?")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Integer pos = (Integer) v.getTag();
									deleteTransaction(pos);
					            }
					        })
					        .setNegativeButton("No", null)
					        .show();
				}
			});
			
			// A focusable button inside a list row would keep the row's item click from firing.
			wrap.getBtnDelete().setFocusable(false);

			// A moHideVoidVanCN setting of "1" hides delete on every row. Otherwise a status of
			// "1" (voided) shows the preview image and hides delete.
			if (MyApplication.SYSTEM_SETTINGS.get("moHideVoidVanCN") != null && MyApplication.SYSTEM_SETTINGS.get("moHideVoidVanCN").equalsIgnoreCase("1")) {
			  wrap.getBtnDelete().setVisibility(View.GONE);
            } else {
			  wrap.getBtnDelete().setVisibility(View.VISIBLE);
                if (((String)data.get("status")).equalsIgnoreCase("1")) {
                    wrap.getPreviewImage().setVisibility(View.VISIBLE);
                    wrap.getBtnDelete().setVisibility(View.GONE);
                } else {
                    wrap.getPreviewImage().setVisibility(View.GONE);
                    wrap.getBtnDelete().setVisibility(View.VISIBLE);
                }
            }
            return row;
		}
		
		/**
		 * Parses with SAVE_DATE_FORMAT and formats with SUBROW_DISPLAY_DATE_FORMAT; if the text
		 * does not parse, it returns an empty string.
		 */
		private String getDocDate(String curDate){
			String dateStr = "";
			try{
				SimpleDateFormat dateFormater = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

				Calendar cal = Calendar.getInstance();
				cal.setTime(dateFormater.parse(curDate));
				
				dateFormater = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
				dateStr = dateFormater.format(cal.getTime().getTime());
			}catch(ParseException ex){
				ex.printStackTrace();
			}
			
			return dateStr;
		}
		
		/**
		 * On a successful void, the status is set to "1" in the row's own map, which both lists
		 * share, so the redraw hides that row's delete button.
		 */
		private void deleteTransaction(int pos){
			HashMap<String, Object> object = (HashMap<String, Object>)mDataList.get(pos);
			String salesOrderId = (String)object.get("id");
			
			try {
				VanDb vanDb = new VanDb(ctx);
				
				if(vanDb.voidVanCreditNote(ctx, salesOrderId)) {
					object.put("status", "1");
				}
				else {
					MyApplication.showToast(ctx, "Failed to void this document.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the database call is reported with the same toast as a failed
				// void.
				MyApplication.showToast(ctx, "Failed to void this document.");
			}
			
			// Runs whether or not the void succeeded, so the row is always redrawn.
			this.notifyDataSetChanged();
		}
		
		/**
		 * Runs performFiltering on a worker thread and publishResults on the UI thread, as
		 * android.widget.Filter does.
		 */
		private class SalesOrderFilter extends Filter{
			@Override
			protected FilterResults performFiltering(CharSequence prefix){
				FilterResults results = new FilterResults();
				
				if(mDataList == null){
					synchronized(mLock){
						mDataList = new Vector<Object>();
					}
				}
				
				// An empty or null prefix brings back the full list.
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						Vector<?> list = mOriDataList;
						results.values = list;
						results.count = list.size();
					}
	            } else {
	                String prefixString = prefix.toString().toLowerCase();

	                Vector<?> values = mOriDataList;
	                int count = values.size();

	                Vector<HashMap<String, Object>> newValues = new Vector<HashMap<String, Object>>(count);

	                for (int ii=0; ii<count; ii++) {
	                	@SuppressWarnings("unchecked")
						HashMap<String, Object> value = (HashMap<String, Object>)values.get(ii);
	                    // Matching ignores case. A row matches when the whole company name starts
	                    // with the prefix or any space-separated word does, e.g. "acme trading"
	                    // matches "tra" on its second word.
	                    String code = value.get("company_name").toString().toLowerCase();
	                    
	                    // First match against the whole, non-splitted value
	                    if (code.startsWith(prefixString)) {
	                        newValues.add(value);
	                    }else{
	                        // Splitting on a single space yields empty words for repeated spaces;
	                        // these never match a non-empty prefix.
	                        final String[] words = code.split(" ");
	                        final int wordCount = words.length;

	                        // Start at index 0, in case the name starts with space(s)
	                        for (int kk = 0; kk < wordCount; kk++) {
	                            if (words[kk].startsWith(prefixString)) {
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
	        
	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	            // Replaces the shown list; zero results invalidate the list instead of just
	            // refreshing it.
	            mDataList = (Vector<?>) results.values;
	            if (results.count > 0) {
	                notifyDataSetChanged();
	            } else {
	                notifyDataSetInvalidated();
	            }
	        }
	    }
	}
	
	/**
	 * Holds one row's views, found once and cached, plus the note id and customer id that the item
	 * click handler passes on.
	 */
	class ViewWrapper{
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
		ImageView imgPreview = null;
        ImageButton btnDelete = null;
		/**
		 * Both ids default to empty until getView sets them from the row map.
		 */
		String id = "";
		String custid = "";
		
		ViewWrapper(View base){
			this.base = base;
		}
		
		String getId(){
			return id;
		}
		
		void setId(final String id){
			this.id = id;
		}
		
		String getCustId(){
			return custid;
		}
		
		void setCustId(final String id){
			this.custid = id;
		}
		
		/**
		 * Each getter looks up its view on first call and returns the cached reference after that.
		 */
		TextView getSalesReturnCode(){
			if(salesReturnCode == null){
				this.salesReturnCode = (TextView) base.findViewById(R.id.txtSalesOrderCode);
			}
			return this.salesReturnCode;
		}
		
		TextView getSalesDate(){
			if(salesDate == null){
				this.salesDate = (TextView) base.findViewById(R.id.txtDate);
			}
			return this.salesDate;
		}
		
		TextView getCustomerCode(){
			if(customerCode == null){
				this.customerCode = (TextView) base.findViewById(R.id.txtCustomerCode);
			}
			return this.customerCode;
		}
		
		TextView getCustomerName(){
			if(customerName == null){
				this.customerName = (TextView) base.findViewById(R.id.txtCustomerName);
			}
			return this.customerName;
		}
		
		TextView getNettAmount(){
			if(nettAmount == null){
				this.nettAmount = (TextView) base.findViewById(R.id.txtNettAmount);
			}
			return this.nettAmount;
		}
		
		TextView getDisc1(){
			if(disc1 == null){
				this.disc1 = (TextView) base.findViewById(R.id.txtDisc1);
			}
			return this.disc1;
		}
		
		TextView getDisc2(){
			if(disc2 == null){
				this.disc2 = (TextView) base.findViewById(R.id.txtDisc2);
			}
			return this.disc2;
		}
		
		TextView getDisc3(){
			if(disc3 == null){
				this.disc3 = (TextView) base.findViewById(R.id.txtDisc3);
			}
			return this.disc3;
		}
		
		TextView getDisc4(){
			if(disc4 == null){
				this.disc4 = (TextView) base.findViewById(R.id.txtDisc4);
			}
			return this.disc4;
		}
		
		TextView getDiscAmt(){
			if(discAmt == null){
				this.discAmt = (TextView) base.findViewById(R.id.txtDiscAmt);
			}
			return this.discAmt;
		}

        public ImageButton getBtnDelete(){
            if(btnDelete == null){
                this.btnDelete = (ImageButton) base.findViewById(R.id.btnDelete);
            }
            return this.btnDelete;
        }

        public ImageView getPreviewImage(){
            if(imgPreview == null){
                this.imgPreview = (ImageView) base.findViewById(R.id.imgPreview);
            }
            return this.imgPreview;
        }
	}
}
