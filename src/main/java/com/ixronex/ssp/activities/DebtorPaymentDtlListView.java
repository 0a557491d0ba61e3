/*
 * Shows the payment detail rows held in the shared MyApplication.PAYMENT_LIST and lets the user
 * open, add or delete them. Each onResume starts a thread that calls loadData. loadData posts back
 * to the UI thread to build a DebtorPaymentListAdapter over that same list object, or on a
 * load-more pass swaps its source and refreshes it. The adapter fills each row through a
 * DebtorPaymentWrapper view holder, turning document codes into labels and formatting the date and
 * amount. Deletion goes through the adapter, which queues the matching map in
 * MyApplication.TO_DELETE_PAYMENT_LIST and removes it from PAYMENT_LIST, so the shown list shrinks
 * with it.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentDtlModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebtorPaymentDtlListView extends BaseListView {
	
	public final String TAG = this.toString();
	  
	/**
	 * numRecords is the threshold loadData compares with the list size to decide whether the
	 * load-more footer is shown; each load-more click raises it by numRecordsStep.
	 */
	int numRecordsStep = 10, numRecords = Integer.MAX_VALUE;
	private String type = "";
	private String mCustId = "";
	/**
	 * List footer with two children: the load-more button first and a progress view second, both
	 * added in createSwitcher.
	 */
	private ViewSwitcher switcher;
	
	private DebtorPaymentListAdapter debtorPaymentListAdapter;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.debtor_payment_detail_list_view);
		
		// The switcher must exist before loadData runs, because loadData removes it from and adds
		// it to the list as a footer.
		createSwitcher();
		
		// Kept final so the click listener below can forward the same extras to
		// DebtorPaymentDtlView.
		final Bundle extras = getIntent().getExtras();
		
		// Add Outstanding allocation
		Button btnOS = (Button) findViewById(R.id.btnOutstanding);		
		btnOS.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(DebtorPaymentDtlListView.this, DebtorPaymentDtlView.class);
				i.putExtras(extras);
				// On return, onResume runs again and reloads the list from PAYMENT_LIST.
				startActivityForResult(i, 0);
			}
			
		});
		
		// Add Auto allocation
		Button btnAuto = (Button) findViewById(R.id.btnAuto);				
		btnAuto.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			}
			
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Loading runs off the UI thread on every resume, so changes made in screens opened from
		// here are picked up; loadData posts its view work back through runOnUiThread.
		new Thread() {
			public void run() {
				loadData(false, numRecords);
			}
		}.start();
	}
	
	@Override
	public void onBackPressed() {
	    // Leaving needs confirmation: only "Yes" finishes the activity, while "No" just closes the
	    // dialog.
	    new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle("Quit")
	        .setMessage("Are you sure you want to leave this page?")
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                finish();    
	            }
	        })
	        .setNegativeButton("No", null)
	        .show();
	}
	
	private void createSwitcher() {
		switcher = new ViewSwitcher(this);
		
		final Button button = (Button)View.inflate(this, R.layout.list_footer_subview, null);		
		button.setText(getString(R.string.load_more_product));
		button.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {				
				// Shows the progress child while the larger page loads; loadData calls
				// showPrevious to bring the button back.
				switcher.showNext();
				
				new Thread() {
					public void run() {
						numRecords = numRecords + numRecordsStep;
						loadData(true, numRecords);
					}
				}.start();	
			}
		});
		
		final View progressView = View.inflate(this, R.layout.list_footer_progress_subview, null);		
		switcher.addView(button);
		switcher.addView(progressView);
	}
	
	@SuppressWarnings("unchecked")
	private void loadData(final boolean loadMore, final int numRecords) {				
		// Only the first load shows the full-screen spinner; load-more passes use the footer's
		// progress view instead.
		if (!loadMore) {
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		
		// The adapter is handed this very list object, not a copy, so removals made in
		// deletePaymentDetail are seen by getCount and getView.
		final List loadedData = MyApplication.PAYMENT_LIST;
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if (loadedData != null) {
			// The Thread object serves only as a Runnable here: runOnUiThread calls its run on the
			// UI thread and no new thread is started.
			runOnUiThread(new Thread() {
				public void run() {
					// Removing first keeps the footer from being added twice across reloads; it is
					// then re-added only when the list holds at least numRecords rows.
					listView.removeFooterView(switcher);
					
					if (loadedData.size() >= numRecords) { 
						listView.addFooterView(switcher);
					}
					
					if (!loadMore) {	
						debtorPaymentListAdapter = new DebtorPaymentListAdapter(DebtorPaymentDtlListView.this, loadedData);
						setListAdapter(debtorPaymentListAdapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0, View view,
									int position, long id) {
								
								// Get the view holder tag
								DebtorPaymentWrapper wrapper = (DebtorPaymentWrapper) view.getTag();
								
								if (wrapper != null) {
									Intent i = new Intent(DebtorPaymentDtlListView.this, DebtorPaymentDtlView.class);
									// The row's UUID and customer id travel under the two
									// CONTENT_URI strings, which serve as extra keys.
									i.putExtra(DebtorPaymentDtlModel.CONTENT_URI.toString(), wrapper.getId());
									i.putExtra(CustomerModel.CONTENT_URI.toString(), wrapper.getCustId());
									startActivity(i);
								}
							}
					    });
					    
					    MyApplication.closeProgressBar(DebtorPaymentDtlListView.this, findViewById(R.id.loading));
					} else {
						
						// Reset data for the current listadapter
						debtorPaymentListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						debtorPaymentListAdapter.notifyDataSetChanged();
						
						// Refresh the filter if any
				    	if (listView.hasTextFilter()) {
				    		// Setting the current filter text again makes the filter run over the
				    		// new data.
				    		listView.setFilterText(listView.getTextFilter().toString());
				    	}
					}	
				}
		    });
		
		} else {
			// With no list there is nothing to show, but the spinner opened above for a first load
			// must still be closed.
			if (!loadMore) {
				MyApplication.closeProgressBar(DebtorPaymentDtlListView.this, findViewById(R.id.loading));
			}
		}
	}
	
	private class DebtorPaymentListAdapter extends BaseAdapter {
		
		/**
		 * Holds a reference to the list handed in; each element is read as a
		 * HashMap<String,String> row.
		 */
		List<?> mDataList;
		Context ctx;
		
		public DebtorPaymentListAdapter(Context ctx, List<?> data) {
			this.mDataList = data;
			this.ctx = ctx;
		}
		
		public void setNewSource(List<?> data) {
			this.mDataList = data;
		}
		
		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressWarnings("unchecked")
		public View getView(final int pos, View convertView, ViewGroup parent) {
			DebtorPaymentWrapper wrapper = null;
			
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.debtor_payment_dtl_row_subview, parent, false);				
				wrapper = new DebtorPaymentWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (DebtorPaymentWrapper) convertView.getTag();
			}
						
			// Keys read from each row: UUID, customer_id, doc_no, doc_type, doc_date, sign and
			// ko_local_amt.
			Map<String, String> map = (HashMap<String, String>)mDataList.get(pos); 			
			
			wrapper.setId(map.get("UUID"));
			wrapper.setCustId(map.get("customer_id"));
			// Rows are numbered from 1, e.g. position 0 with doc_no INV01 shows "1) INV01".
			wrapper.getTxtDocCode().setText((pos + 1) + ") " + map.get("doc_no"));
			
			String docType = "";
			
			String doc_type = map.get("doc_type");
			// Codes are compared case-insensitively; a code not matched by this chain leaves the
			// label empty.
			if(doc_type.equalsIgnoreCase("XI") || doc_type.equalsIgnoreCase("IN")) docType = "Invoice";
			else if (doc_type.equalsIgnoreCase("CN") || doc_type.equalsIgnoreCase("XC")) docType = "Credit Note";
			else if (doc_type.equalsIgnoreCase("SR") ) docType = "Sales Return";
			else if (doc_type.equalsIgnoreCase("RE") || doc_type.equalsIgnoreCase("XP")) docType = "Collection";
			else if (doc_type.equalsIgnoreCase("DN") || doc_type.equalsIgnoreCase("XD")) docType = "Debit Note";
			else if (doc_type.equalsIgnoreCase("CS") ) docType = "Cash Sales Invoice";
			
			wrapper.getTxtDocType().setText(ctx.getString(R.string.Doc_Type)+" : "  + docType);
			wrapper.getTxtDocDate().setText(getDisplayDate(map.get("doc_date")));

			double sign = Double.parseDouble(map.get("sign"));
			// The sign is flipped for display: sign "-1" with ko_local_amt "50" gives 50, and sign
			// "1" gives -50.
			double amt = sign * Double.parseDouble(map.get("ko_local_amt"))* -1;
			wrapper.getTxtPaidAmt().setText(ctx.getString(R.string.Payment_Amt)+" : "  + MyApplication.convertPriceFormat(Double.parseDouble(amt+"")));

			// Rows are recycled, so the position is stored again on each bind; the confirm handler
			// reads it from the clicked view, so it matches the row as last bound.
			wrapper.getBtnDelete().setTag(pos);
			wrapper.getBtnDelete().setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					new AlertDialog.Builder(v.getContext())
				        .setIcon(android.R.drawable.ic_dialog_alert)
				        .setTitle("Quit")
				        .setMessage("Are you sure you want to delete this item?")
				        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) {
				                Integer index = (Integer)v.getTag();
				                deletePaymentDetail(index.intValue());
				            }
				        })
				        .setNegativeButton("No", null)
				        .show();
    	 	     }
		     });
			// A focusable button inside a list row would take focus and stop the ListView's item
			// click from firing.
			wrapper.getBtnDelete().setFocusable(false);
			
			return convertView;
		}
		
		private void deletePaymentDetail(int pos) {
			int i;
			String key = "UUID";
			// Reads the UUID through mDataList, which is the same list as PAYMENT_LIST when
			// loadData built the adapter.
			String uuid = (String) ((HashMap) mDataList.get(pos)).get(key);
			Map<String, String> aMap;
			
			for(i=0; i<MyApplication.PAYMENT_LIST.size(); i++) {
				aMap = MyApplication.PAYMENT_LIST.get(i);
				// Only the first map with a matching UUID is queued for deletion.
				if(aMap.get(key).equalsIgnoreCase(uuid)) {
					MyApplication.TO_DELETE_PAYMENT_LIST.add(aMap);
					break;
				}
			}
			
			// Every queued map is removed again; maps already removed by an earlier delete are no
			// longer present, so remove simply returns false for them.
			for(int j=0; j<MyApplication.TO_DELETE_PAYMENT_LIST.size(); j++) {
				aMap = MyApplication.TO_DELETE_PAYMENT_LIST.get(j);
				MyApplication.PAYMENT_LIST.remove(aMap);
				
			}
			
			// Redraws the rows; getCount now reads the shorter list.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * View holder that looks up each child view on first use and caches it, and carries the bound
	 * row's UUID and customer id for the item click handler.
	 */
	private class DebtorPaymentWrapper {
		View base;
		TextView txtDocCode = null;
		TextView txtDocType = null;
		TextView txtDocDate = null;
		TextView txtPaidAmt = null;
		ImageButton btnDelete = null;
		String id = "";
		String custID = "";
		
		public DebtorPaymentWrapper(View base) {
			this.base = base;
		}
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCustId() {
			return custID;
		}
		
		public void setCustId(String custId) {
			this.custID = custId;
		}
		
		public TextView getTxtDocCode() {
			if (txtDocCode == null) {
				txtDocCode = (TextView) base.findViewById(R.id.doc_code);
			}
			return txtDocCode;
		}
		
		public TextView getTxtDocType() {
			if (txtDocType == null) {
				txtDocType = (TextView) base.findViewById(R.id.doc_type);
			}
			return txtDocType;
		}
		
		public TextView getTxtDocDate() {
			if (txtDocDate == null) {
				txtDocDate = (TextView) base.findViewById(R.id.doc_date);
			}
			return txtDocDate;
		}
		
		public TextView getTxtPaidAmt() {
			if (txtPaidAmt == null) {
				txtPaidAmt = (TextView) base.findViewById(R.id.paid_amt);
			}
			return txtPaidAmt;
		}
		
		public ImageButton getBtnDelete() {
			if (btnDelete == null) {
				btnDelete = (ImageButton) base.findViewById(R.id.btnDelete);
			}
			return btnDelete;
		}
	}
	
	/**
	 * Turns a stored date string from SAVE_DATE_FORMAT into SUBROW_DISPLAY_DATE_FORMAT; a string
	 * that fails to parse yields an empty string.
	 */
	private String getDisplayDate(String date) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					MyApplication.SAVE_DATE_FORMAT);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateFormat.parse(date));

			SimpleDateFormat displayFormat = new SimpleDateFormat(
					MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
			// DateFormat.format(Object) accepts a Number as milliseconds, so the long time value
			// formats the same as the Date.
			return displayFormat.format(calendar.getTime().getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return "";
	}
}
