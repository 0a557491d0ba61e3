/*
 * Shows a list of call card headers for the selected division, optionally narrowed to one
 * customer, for the order type passed in the intent extras. onResume and the load-more footer both
 * read the database on a background thread in loadData, then pass list updates to the UI thread
 * with runOnUiThread. The first load creates the adapter and the row click handler; later loads
 * only swap the adapter's source and restore the footer button. The adapter draws each row through
 * a cached ViewWrapper, filters rows by company name, and either voids a row (order types a, b, c)
 * or deletes it (other types). When a filter is active, the adapter keeps two lists: the full list
 * and the one currently shown.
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class CallCardListView extends BaseListView{
	private ViewSwitcher switcher;
	/**
	 * Amount added to numRecords each time the load-more button is tapped.
	 */
	int numRecordsStep = 10;
	/**
	 * Row-count threshold passed to loadData; the load-more footer is attached only when a load
	 * returns at least this many rows.
	 */
	int numRecords = Integer.MAX_VALUE;
	/**
	 * A null or empty value selects the query across all customers; any other value restricts the
	 * query to that customer.
	 */
	protected String mCustId = "";
	/**
	 * Defaults to "m" when the extra is absent; "a", "b" and "c" open the van call card screen on
	 * click, and only these three types can be voided.
	 */
	protected String ordertype = "m";
	private CallCardHeaderListAdapter callCardHeaderAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sales_order_list_view);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Becomes null when the extra is missing, which loadData treats the same as an empty
			// id.
			mCustId = extras.getString(CustomerModel.CONTENT_URI.toString());
			// Overrides the default only when the extra is present, so a missing extra keeps "m".
			if(extras.getString(CallCardHdrModel.CONTENT_URI.toString()+"/order_type") != null){
				ordertype = extras.getString(CallCardHdrModel.CONTENT_URI.toString()+"/order_type");
			}
		}
		
		createSwitcher();
	
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Runs the database read off the UI thread; loadData posts all list and adapter changes
		// back with runOnUiThread.
		new Thread() {
			public void run() {					
				loadData(false, numRecords);												
			}
		}.start();
	}
	
	private void createSwitcher() {
		// The switcher holds two children: index 0 is the load-more button and index 1 is the
		// progress view. showNext here and showPrevious in loadData toggle between them.
		switcher = new ViewSwitcher(this);
		final Button btnAdd = (Button) View.inflate(this,  R.layout.list_footer_subview, null);
		btnAdd.setText(getString(R.string.load_more_product));
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switcher.showNext();

				new Thread() {
					public void run() {					
						// The threshold is raised before the reload so the footer check in
						// loadData compares against the new target.
						numRecords += numRecordsStep;
						loadData(true, numRecords);
					}
				}.start();							
			}
		});

		View btnLoading = View.inflate(this,  R.layout.list_footer_progress_subview, null);

		switcher.addView(btnAdd);
		switcher.addView(btnLoading);
	}
	
	/**
	 * With loadMore false, the method shows the full-screen progress bar, builds a new adapter and
	 * sets the click listener. With loadMore true, it keeps the adapter and swaps in the new rows.
	 * A null result only closes the progress bar on a first load.
	 */
	private void loadData(final boolean loadMore, final int numRecords) {
		if (!loadMore) {
			MyApplication.showProgressBar(this, findViewById(R.id.loading));			
		}
		
		SspDb db    = new SspDb(CallCardListView.this);
		final Vector loadedData;
		if (mCustId != null && !mCustId.equalsIgnoreCase("")) {// Customer record
			loadedData = db.loadPartialCallCardHeaderByStatusCust(this, MyApplication.SELECTED_DIVISION, 0, this.mCustId, this.ordertype);			
		} else {
			loadedData = db.loadPartialCallCardHeaderByStatus(this, MyApplication.SELECTED_DIVISION, 0, this.ordertype);
		}

		final ListView listView = (ListView) findViewById(android.R.id.list);		
		// Lets typed text drive the adapter's Filter, which is why later reloads reapply any
		// active filter text.
		listView.setTextFilterEnabled(true);		

		if (loadedData != null) {			
			runOnUiThread(new Thread() {
				public void run() {
					// Removes the footer before deciding whether to re-add it, so repeated loads
					// never stack more than one footer.
					listView.removeFooterView(switcher);
					if (loadedData.size() >= numRecords) {
						listView.addFooterView(switcher);
					}							

					if (!loadMore) {						
						callCardHeaderAdapter = new CallCardHeaderListAdapter(CallCardListView.this, loadedData);
						setListAdapter(callCardHeaderAdapter);
						callCardHeaderAdapter.notifyDataSetChanged();
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> a, View v, int position, long id2) {
								// The tag is the ViewWrapper set in getView, and its id holds the
								// row's "id" value.
								ViewWrapper wrapper = (ViewWrapper) v.getTag();

								if (wrapper != null) {
									// Van order types open the van call card screen flagged as a
									// reprint; every other type opens the regular call card screen
									// with Type "CC".
									if (ordertype.equalsIgnoreCase("a") || ordertype.equalsIgnoreCase("b") || ordertype.equalsIgnoreCase("c")) {
										Intent ccIntent = new Intent(CallCardListView.this, AppVersionService.getVanCallCardTabClass());
										ccIntent.putExtra(CallCardHdrModel.CONTENT_URI + "/id", wrapper.getId());
										ccIntent.putExtra("REPRINT", true);
										ccIntent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", ordertype);

										startActivity(ccIntent);
									}else{
										Intent ccIntent = new Intent(CallCardListView.this, AppVersionService.getCallCardTabClass());
										ccIntent.putExtra(CallCardHdrModel.CONTENT_URI + "/id", wrapper.getId());
										ccIntent.putExtra("Type", "CC");
										ccIntent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", ordertype);
										
										startActivity(ccIntent);
									}
								}								
							}	
						});
						MyApplication.closeProgressBar(CallCardListView.this, findViewById(R.id.loading));	
					} else {						
						// setNewSource resets both the shown and full lists to the unfiltered
						// rows, so the current filter text is applied again below to keep the
						// visible list filtered.
						callCardHeaderAdapter.setNewSource(loadedData);			
						switcher.showPrevious();
						callCardHeaderAdapter.notifyDataSetChanged();
						
						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}						
					}
				}
			});
		} else {
			if (!loadMore) {
				MyApplication.closeProgressBar(CallCardListView.this, findViewById(R.id.loading));
			}
		}		
	}	
	
	/**
	 * mDataList is what the list shows and mOriDataList is the full data. They refer to the same
	 * vector until a filter publishes a new one.
	 */
	private class CallCardHeaderListAdapter extends BaseAdapter implements Filterable {
		private Context ctx;
		Vector<?>       mDataList    = null;
		Vector<?>		mOriDataList = null;
		private SalesOrderFilter mFilter = null;
		private final Object mLock = new Object();
		
		public CallCardHeaderListAdapter(Context ctx, Vector<?> dataList) {
			mDataList     = dataList;
			mOriDataList  = dataList;
			this.ctx      = ctx;
		}
		
		public void setNewSource(Vector<?> dataList) {
			this.mDataList     = dataList;
			this.mOriDataList  = dataList;
		}

		public int getCount() {
			return mDataList.size();
		}

		/**
		 * Returns the position itself rather than the row map; callers read rows from mDataList
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new SalesOrderFilter();
			}
			
			return mFilter;
		}
				
		/**
		 * Reuses convertView and its tagged ViewWrapper when available, so child lookups happen
		 * once per inflated row. Each row reads the map keys id, doc_code, doc_date, code,
		 * company_name, symbol, net_amt, order_type and status as strings.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper = null;
			
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.sales_order_row_subview, parent, false);	
				wrapper = new ViewWrapper(convertView);

				convertView.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) convertView.getTag();
			}									
			
			final HashMap data = ((HashMap) mDataList.get(position));
			
			wrapper.setId((String) data.get("id"));
			wrapper.getSalesReturnCode().setText((String) data.get("doc_code"));
			wrapper.getSalesDate().setText(getDocDate((String) data.get("doc_date")));
			// For example, code "C01" and company_name "North Store" display as "C01 - North
			// Store".
			wrapper.getCustomerCode().setText((String) data.get("code") + " - " + (String) data.get("company_name"));
			// net_amt must be a numeric string, since Double.parseDouble throws otherwise.
			wrapper.getNettAmount().setText(ctx.getString(R.string.Nett_Amt) + " : " + (String) data.get("symbol") + " " + MyApplication.convertPriceFormat(Double.parseDouble((String) data.get("net_amt"))));
            wrapper.getDisc1().setVisibility(View.GONE);
            wrapper.getDisc2().setVisibility(View.GONE);
            wrapper.getDisc3().setVisibility(View.GONE);
            wrapper.getDisc4().setVisibility(View.GONE);
            wrapper.getDiscAmt().setVisibility(View.GONE);

            // The position is stored on the button's tag because recycled views are rebound to new
            // positions; the click handlers read the tag at click time.
            wrapper.getBtnDelete().setTag(position);
            wrapper.getBtnDelete().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					final Integer position = (Integer) view.getTag();
					String order_type = (String) ((HashMap)mDataList.get(position)).get("order_type");
	
					boolean canVoid = false;

					// Only van order types a, b and c are eligible for the reason-based void
					// dialog.
					if(order_type.equalsIgnoreCase("a") || order_type.equalsIgnoreCase("b") || order_type.equalsIgnoreCase("c")){
						canVoid = true;
					}
					
					// The reason dialog appears only when the moVoidReason setting is "1" and the
					// row can be voided. Otherwise a yes/no prompt calls deleteTransaction with an
					// empty remark, which still voids van types and deletes the rest.
					if(MyApplication.SYSTEM_SETTINGS.get("moVoidReason") != null && 
							MyApplication.SYSTEM_SETTINGS.get("moVoidReason").equalsIgnoreCase("1") &&
							canVoid){
						final Spinner spinnerReason = new Spinner(ctx);
						
						SspDb sspDb = new SspDb(ctx);
						ArrayList reasons = sspDb.loadReasonsByType(ctx, "V");
				        
						ArrayAdapter<ReasonObject> adapter = new ArrayAdapter<ReasonObject> (ctx, android.R.layout.simple_spinner_item, reasons);
				        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				        
				        spinnerReason.setAdapter(adapter);
				        // An empty reason list leaves nothing selected, and the OK handler then
				        // uses an empty reason description.
				        if (adapter.getCount() > 0) {
				            spinnerReason.setSelection(0);
				        }
						
			            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			            builder.setIcon(android.R.drawable.ic_dialog_alert);
			            builder.setTitle(ctx.getText(R.string.void_invoice));
			            builder.setMessage("Please select reason to void this invoice.");
			            builder.setView(spinnerReason);
			            builder.setPositiveButton("OK", 
			                    new DialogInterface.OnClickListener() {

			                        public void onClick(DialogInterface dialog, int which) {
			                        	Integer position = (Integer) view.getTag();
			                        	ReasonObject reason = (ReasonObject) spinnerReason.getSelectedItem();
			                        	String reasonDesc = reason == null ? "" : reason.getDesc();
			                        	String remark = (String) ((HashMap)mDataList.get(position)).get("remark_01");
			                        	
			                        	// For example, reason "Damaged" and remark "late" give
			                        	// "VOIDED - Damaged,late"; a null or empty remark gives
			                        	// "VOIDED - Damaged".
			                        	remark = "VOIDED - " + reasonDesc + (remark == null || remark.equals("") ? "" : ","+remark);
			                        	
			                            deleteTransaction(position, remark);
			                        }

			                    })
			                    .setNegativeButton("Cancel", null)
			                    .show();
					}else{
		            	new AlertDialog.Builder(view.getContext())
		                .setIcon(android.R.drawable.ic_dialog_alert)
		                .setTitle("Quit")
		                .setMessage("Are you sure you want to delete this transaction?")
		                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	Integer position = (Integer) view.getTag();
		                        deleteTransaction(position, "");
		                    }
		                })
		                .setNegativeButton("No", null)
		                .show();
					}
				}
			});
            
            wrapper.getBtnDelete().setFocusable(false);
			

			String order_type = (String) data.get("order_type");
			
			// When moHideVoidVanSales is "1", non-"m" rows never show the delete button. Otherwise
			// status "1" shows the preview image and hides delete, and any other status does the
			// reverse.
			if ((MyApplication.SYSTEM_SETTINGS.get("moHideVoidVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moHideVoidVanSales").equalsIgnoreCase("1")) && !order_type.equalsIgnoreCase("m")) {
				wrapper.getBtnDelete().setVisibility(View.GONE);
			}else{
				wrapper.getBtnDelete().setVisibility(View.VISIBLE);            
				if (((String)data.get("status")).equalsIgnoreCase("1")) {
					wrapper.getPreviewImage().setVisibility(View.VISIBLE);
					wrapper.getBtnDelete().setVisibility(View.GONE);
				} else {
					wrapper.getPreviewImage().setVisibility(View.GONE);
					wrapper.getBtnDelete().setVisibility(View.VISIBLE);
				}
			}
				            
            return convertView;
		}
		
		/**
		 * Parses the stored date with SAVE_DATE_FORMAT and reformats it with
		 * SUBROW_DISPLAY_DATE_FORMAT; it returns an empty string when parsing fails.
		 */
		private String getDocDate(String value) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				Calendar c = Calendar.getInstance();
				c.setTime(sdf.parse(value));
				
				return new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT).format(c.getTime().getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			return "";
		}

		/**
		 * An empty or null prefix restores the full list. Otherwise a row is kept when its
		 * lowercased company_name starts with the prefix, or when any space-separated word does.
		 * For example, the prefix "st" keeps "North Store" through the word "store".
		 */
		private class SalesOrderFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults result = new FilterResults();
				
				// Replaces a null shown list with an empty vector before filtering.
				if (mDataList == null) {
					synchronized (mLock) {
						mDataList = new Vector();
					}
				}
				
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						result.values = mOriDataList;
						result.count  = mOriDataList.size();
					}
				} else {
					String prefixString = prefix.toString().toLowerCase();
					Vector originalValues = mOriDataList;
					
					int count = originalValues.size();
					Vector newValues = new Vector(count);
					

					for (int i = 0; i < count; i++) {
						HashMap h				= (HashMap) originalValues.get(i);
						String companyName 		= h.get("company_name").toString().toLowerCase();

						if (companyName.startsWith(prefixString)) {
							newValues.add(h);
						} else {							
							// Leading or repeated spaces produce empty elements in the split
							// result; these never match a non-empty prefix.
							final String[] words = companyName.split(" ");

							// Start at index 0, in case companyName starts with space(s)
							for (int k = 0; k < words.length; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(h);
									break;
								}
							}
						}						
					}					
					result.values = newValues;
					result.count  = newValues.size();
				}				
				
				return result;
			}

			@Override
			protected void publishResults(CharSequence prefix, FilterResults results) {
				// The filtered vector becomes the shown list while mOriDataList keeps the full
				// rows. A zero count invalidates the list instead of just refreshing it.
				mDataList = (Vector) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}	
		}

		/**
		 * Van types are voided through CallCardV2Db. On success the row's status becomes "1", so
		 * it redraws with the preview image and no delete button, and the row stays in the list.
		 * Other types are deleted through SspDb and removed from the shown list. Exceptions are
		 * printed, and the list is refreshed in every case.
		 */
		private void deleteTransaction(final int position, String remark) {	
			HashMap h = (HashMap) mDataList.get(position);
			String id = (String) h.get("id");
			String order_type = (String) h.get("order_type");
			
			if(order_type.equalsIgnoreCase("a") || order_type.equalsIgnoreCase("b") || order_type.equalsIgnoreCase("c")){
				try{
					CallCardV2Db db = new CallCardV2Db(ctx);
					boolean deleted = db.voidVanSales(id, remark);
					if(deleted){
						h.put("status", "1");
					}else{
						MyApplication.showToast(ctx, "Failed to void this document.");
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}else{
				try{
					SspDb sspDb = new SspDb(ctx);
					sspDb.deleteCallCard(ctx, id);
					mDataList.remove(position);
					// The removal from the full list is skipped when both fields refer to the same
					// vector, because the row was already removed from it one line above.
					if (mOriDataList != mDataList) {
						mOriDataList.remove(h);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

			notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Each getter looks up its child view from base on first use and caches it. id carries the
	 * row's record id to the item click handler.
	 */
	class ViewWrapper {
		View base;			

		TextView salesReturnCode 	= null;
		TextView salesDate 			= null;
		TextView customerCode 	 	= null;
		TextView customerName		= null;
		TextView nettAmount			= null;
        TextView disc1              = null;
        TextView disc2              = null;
        TextView disc3              = null;
        TextView disc4              = null;
        TextView discAmt            = null;
		ImageView imgPreview              	= null;
        ImageButton btnDelete       = null;
		String id	= "";
		
		ViewWrapper(View base) {
			this.base = base;
		}
		
		String getId() {
			return id;
		}
		
		void setId(String id) {
			this.id = id;
		}

		TextView getSalesReturnCode() {
			if (salesReturnCode == null) {
				salesReturnCode = (TextView) base.findViewById(R.id.txtSalesOrderCode);
			}
			
			return salesReturnCode;
		}
		
		TextView getSalesDate() {
			if (salesDate == null) {
				salesDate = (TextView) base.findViewById(R.id.txtDate);
			}
			
			return salesDate;
		}
		
		TextView getCustomerCode() {
			if (customerCode == null) {
				customerCode = (TextView) base.findViewById(R.id.txtCustomerCode);
			}
			
			return customerCode;
		}
		
		TextView getCustomerName() {
			if (customerName == null) {
				customerName = (TextView) base.findViewById(R.id.txtCustomerName);
			}
			
			return customerName;
		}

		TextView getNettAmount() {
			if (nettAmount == null) {
				nettAmount = (TextView) base.findViewById(R.id.txtNettAmount);
			}
			
			return nettAmount;
		}
		
	    TextView getDisc1() {
            if (disc1 == null) {
                disc1 = (TextView) base.findViewById(R.id.txtDisc1);
            }
            
            return disc1;
        }
	    
        TextView getDisc2() {
            if (disc2 == null) {
                disc2 = (TextView) base.findViewById(R.id.txtDisc2);
            }
            
            return disc2;
        }
        
        TextView getDisc3() {
            if (disc3 == null) {
                disc3 = (TextView) base.findViewById(R.id.txtDisc3);
            }
            
            return disc3;
        }
        
        TextView getDisc4() {
            if (disc4 == null) {
                disc4 = (TextView) base.findViewById(R.id.txtDisc4);
            }
            
            return disc4;
        }
        
        TextView getDiscAmt() {
            if (discAmt == null) {
                discAmt = (TextView) base.findViewById(R.id.txtDiscAmt);
            }
            
            return discAmt;
        }

        public ImageButton getBtnDelete() {
            if (btnDelete == null) {
                btnDelete = (ImageButton) base.findViewById(R.id.btnDelete);
            }
            
            return btnDelete;
        }

        public ImageView getPreviewImage() {
			if (imgPreview == null) {
				imgPreview = (ImageView) base.findViewById(R.id.imgPreview);
			}
			
			return imgPreview;
		}
	}
	
}
