/*
 * Lists debtor payment headers for the selected division, optionally narrowed to one customer
 * passed in the launching intent. Loading runs on a worker thread that reads rows from SspDb and
 * then posts list setup back to the UI thread. The first load builds the adapter and row-click
 * handler; later loads from the footer button swap the adapter's data, so the footer ViewSwitcher
 * and paymentHeaderAdapter are shared by both paths. Tapping a row opens DebtorPaymentTabView with
 * that row's payment id and customer id.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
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
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class DebtorPaymentListView extends BaseListView {
	int numRecordsStep = 10;
	/**
	 * Threshold the loaded row count is compared against: the load-more footer is added only when
	 * the result has at least this many rows.
	 */
	int numRecords = Integer.MAX_VALUE;
	private ViewSwitcher switcher;
	private PaymentHeaderListAdapter paymentHeaderAdapter;
	/**
	 * Customer filter; empty or null means payments of every customer in the division are loaded.
	 */
	protected String mCustId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_order_list_view);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Read under the customer content URI string as key; if that key is absent mCustId
			// becomes null, which loadData treats like empty.
			mCustId = extras.getString(CustomerModel.CONTENT_URI.toString());
		}
		createSwitcher();
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void onResume() {
		super.onResume();
		// Runs with loadMore false on every resume, so the list is rebuilt from the database each
		// time the activity comes back into view.
		new Thread() {
			public void run() {
				loadData(false, numRecords);
			}
		}.start();
	}

	private void createSwitcher() {
		// switcher ( footer ) - load more items
		switcher = new ViewSwitcher(this);
		Button loadMoreButton = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		loadMoreButton.setText(getString(R.string.load_more_product));
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shows the progress view, the second child, while the worker thread loads;
				// loadData later calls showPrevious to bring the button back.
				switcher.showNext();
				new Thread() {
					public void run() {
						// Raises the threshold by numRecordsStep before the reload, so the footer
						// stays only if the new result still reaches it.
						numRecords = numRecords + numRecordsStep;
						loadData(true, numRecords);
					}
				}.start();
			}

		});
		View loadingView = View.inflate(this, R.layout.list_footer_progress_subview, null);
		// Add order matters: child 0 is the load-more button and child 1 the progress view, which
		// showNext and showPrevious rely on.
		switcher.addView(loadMoreButton);
		switcher.addView(loadingView);
	}

	/**
	 * Runs on a worker thread; the database read happens here and view changes are posted through
	 * runOnUiThread. loadMore chooses between installing a new adapter and replacing the existing
	 * adapter's data; the numRecords parameter hides the field of the same name.
	 */
	private void loadData(final boolean loadMore, final int numRecords) {
		final Vector<?> loadedData;
		final ListView listView;
		// Only the first load shows the screen progress bar; load-more uses the footer's progress
		// view instead.
		if (!loadMore) {			
			MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
		}

		SspDb db = new SspDb(this);

		// A non-empty customer id narrows the query to that customer; both queries are scoped to
		// MyApplication.SELECTED_DIVISION.
		if (mCustId != null && !mCustId.equalsIgnoreCase("")) {
			loadedData = db.loadPartialPaymentHeaderByCust(this, MyApplication.SELECTED_DIVISION,mCustId, false);
		} else {
			loadedData = db.loadPartialPaymentHeader(this, MyApplication.SELECTED_DIVISION, false);
		}

		listView = (ListView) findViewById(android.R.id.list);

		listView.setTextFilterEnabled(true);

		// A null result skips list setup; on a first load the progress bar is still closed below.
		if (loadedData != null) {
			runOnUiThread(new Thread() {
				public void run() {
					listView.removeFooterView(switcher); // always remove the switcher regardless
					// The footer comes back only when the result reaches the current threshold, so
					// a short result ends paging; removing it first keeps repeated loads from
					// stacking footers.
					if (loadedData.size() >= numRecords) {
						listView.addFooterView(switcher);
					}

					if (!loadMore) {
						paymentHeaderAdapter = new PaymentHeaderListAdapter(DebtorPaymentListView.this, loadedData);
						setListAdapter(paymentHeaderAdapter);
						listView.setOnItemClickListener(new ListView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The row's ViewWrapper tag, filled in by getView, carries the
								// ids; the null check skips views without a tag, such as the
								// footer.
								ViewWrapper wrapper = (ViewWrapper) view.getTag();
								if (wrapper != null) {
									Intent i = new Intent(DebtorPaymentListView.this, DebtorPaymentTabView.class);
									i.putExtra(DebtorPaymentHdrModel.CONTENT_URI.toString(), wrapper.getId());
									i.putExtra(CustomerModel.CONTENT_URI.toString(), wrapper.getCustId());
									startActivity(i);
								}
							}
						});

						MyApplication.closeProgressBar(DebtorPaymentListView.this, findViewById(R.id.loading));
					} else {
						// Load-more: the existing adapter gets the new full result, the footer
						// returns to its button, and the list is told to redraw.
						paymentHeaderAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						paymentHeaderAdapter.notifyDataSetChanged();
						// Reapplies an active text filter so the new rows are filtered the same
						// way.
						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		} else {
			if (!loadMore) {
				MyApplication.closeProgressBar(DebtorPaymentListView.this, findViewById(R.id.loading));
			}
		}
	}

	/**
	 * Row holder stored as each row view's tag: TextViews are looked up once on first use and then
	 * cached, while id and custId are overwritten on every bind so the click listener reads the
	 * ids of the row currently shown.
	 */
	class ViewWrapper {		
		TextView doc_code = null;
		TextView doc_date = null;
		TextView cust_code = null;
		TextView cust_name = null;
		TextView payment_type = null;
		TextView paid_amt = null;
		TextView balance_amt = null;
		String id = "";
		String custId = "";
		View base;

		ViewWrapper(View base) {
			this.base = base;
		}

		String getId() {
			return id;
		}

		void setId(String id) {
			this.id = id;
		}
		
		String getCustId() {
			return custId;
		}

		void setCustId(String custId) {
			this.custId = custId;
		}

		TextView getdoc_code() {
			if (doc_code == null) {
				doc_code = (TextView) base.findViewById(R.id.doc_code);
			}
			return doc_code;
		}
		
		TextView getdoc_date() {
			if (doc_date == null) {
				doc_date = (TextView) base.findViewById(R.id.doc_date);
			}
			return doc_date;
		}

		TextView getCustomerCode() {
			if (cust_code == null) {
				cust_code = (TextView) base.findViewById(R.id.cust_code);
			}
			return cust_code;
		}

		TextView getCustomerName() {
			if (cust_name == null) {
				cust_name = (TextView) base.findViewById(R.id.cust_name);
			}
			return cust_name;
		}

		TextView getpaid_amt() {
			if (paid_amt == null) {
				paid_amt = (TextView) base.findViewById(R.id.paid_amt);
			}
			return paid_amt;
		}
		
		TextView getpayment_type() {
			if (payment_type == null) {
				payment_type = (TextView) base.findViewById(R.id.payment_type);
			}
			return payment_type;
		}
		
		TextView getbalance_amt() {
			if (balance_amt == null) {
				balance_amt = (TextView) base.findViewById(R.id.balance_amt);
			}
			return balance_amt;
		}
	}

	private class PaymentHeaderListAdapter extends BaseAdapter {
		/**
		 * Each element is a HashMap keyed by column name, as read in getView.
		 */
		Vector<?> mDataList;
		Context ctx;

		public PaymentHeaderListAdapter(Context ctx, Vector<?> dataList) {
			mDataList = dataList;
			this.ctx = ctx;
		}

		public void setNewSource(Vector<?> source) {
			mDataList = source;
		}

		public int getCount() {
			return mDataList.size();
		}

		/**
		 * Returns the position itself, not the row map.
		 */
		public Object getItem(int index) {
			return index;
		}

		public long getItemId(int index) {
			return index;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper;
			// A recycled view already carries its ViewWrapper tag, so only new views are inflated
			// and tagged.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.debtor_payment_header_row_subview, parent, false);
				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			}
			else {
				wrapper = (ViewWrapper) convertView.getTag();
			}

			
			HashMap<?, ?> obj = (HashMap<?, ?>) mDataList.get(position);
			wrapper.setId((String) obj.get("id"));
			wrapper.setCustId((String) obj.get("customer_id"));
			
			wrapper.getdoc_code().setText((String) obj.get("doc_code"));
			
			
			String docDate = "";
			// userdate_01 takes precedence; doc_date is shown only when userdate_01 is null or
			// empty.
			if (null != obj.get("userdate_01") && !((String) obj.get("userdate_01")).isEmpty()) {
				docDate = getDocDate((String) obj.get("userdate_01"));
			}
			else {
				docDate = getDocDate((String) obj.get("doc_date"));
			}
			wrapper.getdoc_date().setText(docDate);
			
			// Amounts arrive as strings, are parsed to double and formatted by
			// MyApplication.convertPriceFormat, prefixed by the currency symbol.
			wrapper.getpaid_amt().setText(ctx.getString(R.string.Payment_Amt) + " : " + (String) obj.get("symbol") + " " + MyApplication.convertPriceFormat(Double.parseDouble((String) obj.get("payment_amt"))));
			wrapper.getbalance_amt().setText(ctx.getString(R.string.Balance_Amt) + " : " + (String) obj.get("symbol") + " " + MyApplication.convertPriceFormat(Double.parseDouble((String) obj.get("balance_amt"))));
			wrapper.getCustomerCode().setText((String) obj.get("code"));
			wrapper.getCustomerName().setText((String) obj.get("company_name"));
			
			String pymntType = (String) obj.get("payment_type");
			// Missing or blank becomes "None", "C" in any case becomes "Cash", and any other
			// value, such as "Q", becomes "Cheque".
			if(null == pymntType || pymntType.isEmpty() || pymntType.trim().isEmpty()){
				pymntType = "None";
			}
			else{
				if(pymntType.equalsIgnoreCase("C")){
					pymntType = "Cash";
				}
				else{
					pymntType = "Cheque";
				}			
			}
			wrapper.getpayment_type().setText(pymntType);
			
			return convertView;
		}
		
		/**
		 * Reformats from SAVE_DATE_FORMAT to SUBROW_DISPLAY_DATE_FORMAT; a string that fails to
		 * parse yields an empty string after the stack trace is printed.
		 */
		private String getDocDate(String strDate) {
			// convert from the save format to the sub-row display format
			String dateStr = "";
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				
				Calendar cal = Calendar.getInstance();
				Date date = sdf.parse(strDate);
				
				cal.setTime(date);
				
				sdf = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
				dateStr = sdf.format(cal.getTime().getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			return dateStr;
		}
	}
}
