/*
 * Lists sales order headers for the selected division, narrowed to one customer when the launching
 * intent carries a customer id. onResume starts a worker thread that calls loadData; loadData
 * queries SspDb and posts the list changes back to the UI thread, building the adapter on the
 * first load and swapping its data on a load-more. A footer ViewSwitcher flips between a load-more
 * button and a progress view around each load-more. The adapter keeps a shown list and an
 * unfiltered list, filters by company name, opens SalesOrderTabView on tap and deletes a row after
 * confirmation.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class SalesOrderListView extends BaseListView {
	private static final String TAG = "SalesOrderListView";
	protected ViewSwitcher switcher;

	/**
	 * Added to numRecords on each load-more tap.
	 */
	protected int numRecordsStep = 10;
	/**
	 * Row count that loadData compares against the result size; starting at Integer.MAX_VALUE, the
	 * first load adds the footer only if the query returns that many rows.
	 */
	protected int numRecords = Integer.MAX_VALUE;
	/**
	 * Null or empty selects the all-customer query in loadData.
	 */
	protected String mCustId = "";
	/**
	 * Created by the first loadData and reused by later load-more calls.
	 */
	protected SalesOrderHeaderListAdapter salesOrderHeaderAdapter;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_order_list_view);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// getString returns null when the extra is absent, which loadData treats like an empty
			// id.
			mCustId = extras.getString(CustomerModel.CONTENT_URI.toString());
		}
		// Must run before any loadData, which adds and removes this switcher as the list footer.
		createSwitcher();

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(v -> finish());
		final ActionBar actionBar = getActionBar();
		// The home button is handled in onMenuItemSelected, which closes the activity.
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
	        return super.onMenuItemSelected(featureId, item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The query runs off the UI thread; loadData posts its view changes back itself.
		Thread t = new Thread(){
			public void run(){
				loadData(false, numRecords);
			}
		};
		t.start();
	}
	
	/**
	 * Children are added in order: the load-more button first, then the progress view. showNext
	 * therefore swaps to progress, and showPrevious in loadData swaps back.
	 */
	protected void createSwitcher() {
		switcher = new ViewSwitcher(this);
		Button btnLoadMore = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		btnLoadMore.setText(getString(R.string.load_more_product));
		btnLoadMore.setOnClickListener(v -> {
            // Progress shows at once on the UI thread, before the worker starts.
            switcher.showNext();
            Thread t = new Thread(){
                public void run(){
                    numRecords += numRecordsStep;
                    loadData(true, numRecords);
                }
            };
            t.start();
        });
		View footerView = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(btnLoadMore);
		switcher.addView(footerView);
	}
	
	/**
	 * Runs on a worker thread. With loadMore false it shows the full-screen progress bar and
	 * builds a new adapter; with true it replaces the existing adapter's data. limit is only
	 * compared with the result size and is not passed to the query.
	 */
	protected void loadData(boolean loadMore, int limit) {
		if(!loadMore){
			// A load-more uses the switcher's progress view instead.
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		SspDb db = new SspDb(this);
		Vector<HashMap<String, Object>> loadedData;
		if (mCustId != null && !mCustId.equalsIgnoreCase("")){
			loadedData = (Vector) db.loadPartialSalesHeaderByCust(this, MyApplication.SELECTED_DIVISION, this.mCustId);			
		} else {
			loadedData = (Vector) db.loadPartialSalesHeader(this, MyApplication.SELECTED_DIVISION);
		}
		// Captured as final so the UI-thread block below can use it.
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		if (loadedData != null){
			runOnUiThread(new Thread() {
				public void run() {
					// Removed first so the footer is never added twice; removing an absent footer
					// does nothing.
					listView.removeFooterView(switcher);
					// With a limit of 10, exactly 10 rows keeps the footer; 7 rows leaves it off.
					if (loadedData.size() >= limit){
						listView.addFooterView(switcher);
					}
					if(!loadMore) {
						salesOrderHeaderAdapter = new SalesOrderHeaderListAdapter(SalesOrderListView.this, loadedData);
						setListAdapter(salesOrderHeaderAdapter);
						listView.setOnItemClickListener((parent, view, position, id1) -> {
                            // getView stores each row's wrapper as its tag; the footer switcher
                            // has no tag, so taps on it are ignored.
                            ViewWrapper wrapper = (ViewWrapper) view.getTag();
                            if(wrapper != null) {
                                Intent i = new Intent(SalesOrderListView.this, SalesOrderTabView.class);
                                i.putExtra(SalesOdrHdrModel.CONTENT_URI.toString(), wrapper.getId());
                                i.putExtra(CustomerModel.CONTENT_URI.toString(), wrapper.getCustId());
                                i.putExtra("Type","SO");
                                startActivity(i);
                            }
                        });
						MyApplication.closeProgressBar(SalesOrderListView.this, findViewById(R.id.loading));
					} else {
						// Points both the shown and unfiltered lists at the new data, which drops
						// any filtered view until the filter text is applied again below.
						salesOrderHeaderAdapter.setNewSource(loadedData);
						// Returns the footer from progress to the load-more button.
						switcher.showPrevious();
						salesOrderHeaderAdapter.notifyDataSetChanged();

						// Reruns the active filter against the new data so the list stays
						// filtered.
						if(listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		} else {
			// A null result leaves the current list unchanged, but the progress bar opened above
			// must still close.
			if(!loadMore){
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			}
		}
	}

	/**
	 * Row holder kept as the tag of each row view. voidedImage is bound once by ButterKnife; the
	 * other views are looked up on their first getter call and cached. id and custid are set again
	 * by getView on every bind, so they track the row the view currently shows.
	 */
	protected class ViewWrapper {
		@BindView(R.id.imgPreview) ImageView voidedImage;
		View base;
		TextView salesOrderCode = null;
		TextView salesOrderStatus = null;
		TextView salesDate = null;
		TextView customerCode = null;
		TextView customerName = null;
		TextView nettAmount = null;
		TextView disc1 = null;
		TextView disc2 = null;
		TextView disc3 = null;
		TextView disc4 = null;
		TextView discAmt = null;
		ImageButton btnDelete = null;
		String  id = "";
		String  custid = "";

		ViewWrapper(View base) {
			this.base = base;
			ButterKnife.bind(this, base);
		}

		String getId() {
			return id;
		}
		
		void setId(String id) {
			this.id = id;
		}

		String getCustId() {
			return custid;
		}
		
		void setCustId(String custid) {
			this.custid = custid;
		}
		
		TextView getSalesOrderCode() {
			if (salesOrderCode == null) {
				salesOrderCode = (TextView) base.findViewById(R.id.txtSalesOrderCode);
			}
			return salesOrderCode;
		}

		TextView getSalesOrderStatus() {
			if (salesOrderStatus == null) {
				salesOrderStatus = (TextView) base.findViewById(R.id.txtSalesOrderStatus);
			}
			return salesOrderStatus;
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
			if(btnDelete == null) {
				btnDelete = (ImageButton) base.findViewById(R.id.btnDelete);
			}
			return btnDelete;
		}
	}
	
	/**
	 * mDataList is the list shown and indexed by position; mOriDataList is the unfiltered source.
	 * Both point at one vector until the filter publishes a new list.
	 */
	protected class SalesOrderHeaderListAdapter extends BaseAdapter implements Filterable {
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private SalesOrderFilter mFilter = null;
		/**
		 * Guards the list assignments made inside the filter.
		 */
		private final Object mLock = new Object();
		private Context ctx;

		public SalesOrderHeaderListAdapter(Context ctx, Vector<?> dataList) {
			this.mDataList = dataList;
			this.mOriDataList = dataList;
			this.ctx = ctx;
		}
		
		/**
		 * Callers must notify the adapter themselves, as loadData does.
		 */
		public void setNewSource(Vector<?> dataList){
			this.mDataList = dataList;
			this.mOriDataList = dataList;
		}
		
		public int getCount() {
			return this.mDataList.size();
		}

		/**
		 * Returns the position, not the row map; row data is read from mDataList directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
         * {@inheritDoc}
         */
        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new SalesOrderFilter();
            }
            return mFilter;
        }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper = null;
			// Only a new row view gets a new wrapper; a recycled view reuses the wrapper in its
			// tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.sales_order_row_subview, parent, false);
				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) convertView.getTag();
			}
			
			// Each row map supplies id, customer_id, doc_code, status, doc_date, symbol, net_amt,
			// code and company_name.
			HashMap<String, Object> hm = (HashMap<String, Object>) this.mDataList.get(position);
			
			String headerId = (String) hm.get("id");
			String customerId = (String) hm.get("customer_id");
			
			wrapper.setId(headerId);
			wrapper.setCustId(customerId);
			
			wrapper.getSalesOrderCode().setText((String) hm.get("doc_code"));
			
			String status = (String) hm.get("status");
			
			// Matches the status "5" or the literal text "null", not a null reference.
			if (status.equals("5") || status.equals("null")){
				wrapper.getSalesOrderStatus().setText("PROPOSED");
				wrapper.getSalesOrderStatus().setBackgroundColor(Color.RED);
			}
			else{
				// Clearing is needed because a recycled view may still show the previous row's red
				// label.
				wrapper.getSalesOrderStatus().setText("");
				wrapper.getSalesOrderStatus().setBackgroundColor(Color.TRANSPARENT);	
			}
			
			wrapper.getSalesDate().setText(getOrderDate((String) hm.get("doc_date")));
			
			// net_amt is stored as text and parsed, so "1500" reaches convertPriceFormat as
			// 1500.0.
			wrapper.getNettAmount().setText(this.ctx.getString(R.string.Nett_Amt) + " : " + hm.get("symbol") + " " + MyApplication.convertPriceFormat(Double.parseDouble((String) hm.get("net_amt"))));
			
			wrapper.getCustomerCode().setText(hm.get("code")+ " - " + hm.get("company_name"));
			
			// The position is stored at bind time, so after recycling the click handler reads the
			// row the view now shows.
			wrapper.getBtnDelete().setTag(Integer.valueOf(position));
			wrapper.getBtnDelete().setOnClickListener(v -> {
                SimpleDialog.error(ctx)
                        .setMessage("Are you sure you want to delete this transaction?")
                        .setPositiveButton(R.string.Yes, (dialog, which) -> {
                            deleteTransaction((int) v.getTag());
                        })
                        .setNegativeButton(R.string.No, null)
                        .show();
            });
			// A focusable child inside a list row would block the row's item clicks.
			wrapper.getBtnDelete().setFocusable(false);
			
			return convertView;
		}

		/**
		 * Parses with SAVE_DATE_FORMAT and formats the same instant with
		 * SUBROW_DISPLAY_DATE_FORMAT; an unparseable date yields an empty string.
		 */
		private String getOrderDate(String docDate){
			String date = "";
			try {
				Calendar cal;
				SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				cal = Calendar.getInstance();
				cal.setTime(sdf.parse(docDate) );
				sdf = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
				docDate = sdf.format(cal.getTime().getTime());
				
				date = docDate;						
			} catch (ParseException p){
				p.printStackTrace();
				date = "";
			} 
			return date;
		}

		/**
		 * p indexes mDataList, the shown and possibly filtered list. The database row is deleted
		 * first, and the in-memory lists change only if that succeeds.
		 */
		private void deleteTransaction(int p) {
			HashMap<String, Object> hm = (HashMap<String, Object>) this.mDataList.get(p);
			String id = (String) hm.get("id");
			
			// A failed database delete is logged, and the row stays in the list.
			try{
				new SspDb(this.ctx).deleteSalesOrder(id);
			} catch (Exception e){
				Log.e(TAG, e.getMessage(), e);
				return;
			}
			mDataList.remove(p) ;
			// When both fields point at one vector, the row has already been removed from it.
			if (mOriDataList != mDataList) {
				mOriDataList.remove(hm);
			}
			this.notifyDataSetChanged();
		}
		
		/**
         * <p>Filters the list by company name: keeps items whose name, or
         * any word of it, starts with the supplied prefix.</p>
         */
        private class SalesOrderFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                if (mDataList == null) {
                    synchronized (mLock) {
                        mDataList = new Vector<HashMap<String, Object>>();
                    }
                }

                // An empty prefix restores the full unfiltered list.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
						Vector<?> list = mOriDataList;
                        results.values = list;
                        results.count = list.size();
                    }
                } else {
                    // Matching ignores case: the prefix "st" keeps "Blue Star Mart" through its
                    // second word, and "bl" keeps it through the whole name.
                    String prefixString = prefix.toString().toLowerCase();

					Vector<?> values = mOriDataList;
                    int count = values.size();

                    final Vector<HashMap<String, Object>> newValues = new Vector<HashMap<String, Object>>(count);

                    for (int i = 0; i < count; i++) {
                        final HashMap<String, Object> item = (HashMap<String, Object>) values.get(i);
                        // Every row must have a company_name.
                        final String valueText = item.get("company_name").toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(item);
                        } else {
                            // Splits on single spaces; runs of spaces give empty words, which
                            // cannot match a non-empty prefix.
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(item);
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
                //noinspection unchecked
                mDataList = (Vector<HashMap<String, Object>>) results.values;
                // An empty result invalidates the list rather than just refreshing it.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
	}

}
