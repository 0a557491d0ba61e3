/*
 * Shows a customer's outstanding debtor transactions as a checkable list, so the user can pick
 * reference documents and send their numbers back to the calling activity. Each resume rebuilds
 * the division spinner and loads rows on a worker thread. A spinner selection reloads the rows
 * filtered by the chosen division, and list changes are posted back through runOnUiThread. The row
 * maps from the database are shared by the adapter, the row click handler and the Add button. The
 * click handler writes a checked flag into a map, getView restores the checkbox from it, and Add
 * reads it to build a comma-separated list of doc_no values.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorTransModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class DebtorPaymenyRefBillListView extends BaseListView {
	public final String TAG = toString();

	private ViewSwitcher switcher;
	/**
	 * numRecordsStep is added to numRecords on each load-more click. numRecords is not passed to
	 * the database query; it only decides whether the load-more footer is shown, which happens
	 * when the loaded row count reaches it.
	 */
	int numRecordsStep = 10;
	int numRecords = Integer.MAX_VALUE;
	private OpenBillListAdapter debtorTransListAdapter;
	private String mCustId = "";
	/**
	 * Comes from the LIST_TYPE extra and defaults to "IN". It filters the query and picks the key
	 * of the result extra.
	 */
	private String listType = "";
	/**
	 * Holds the comma-separated doc_no values of the checked rows, built by addSelectedItem. It is
	 * set to null when building fails.
	 */
	private String strRefCode = "";
	/**
	 * Division id used to filter the query; "0" matches the All entry inserted at the top of the
	 * spinner.
	 */
	private String selectedDiv = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debtor_trans_ref_list_view);

		// The footer switcher must exist before any load, since loadData adds it to and removes it
		// from the list footer.
		createSwitcher();

		((Button) findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		((Button) findViewById(R.id.btnAdd)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addSelectedItem();
				// addSelectedItem leaves null after showing an error dialog. Resetting to empty
				// and returning keeps the screen open so the user can try again.
				if (strRefCode == null) {
					strRefCode = "";
					return;
				}

				Intent returnIntent = new Intent();
				// IN lists return the references under IN_REF and CN lists under CN_REF. Any other
				// type still finishes with RESULT_OK, but with no reference extra.
				if(listType.equals("IN")) {
					returnIntent.putExtra("IN_REF",strRefCode);
				}else if(listType.equals("CN")) {
					returnIntent.putExtra("CN_REF",strRefCode);
				}
				setResult(RESULT_OK,returnIntent);
				finish();
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The customer id is stored under the CustomerModel content URI string as its key. If
			// it is absent, mCustId stays empty.
			String custId = extras.getString(CustomerModel.CONTENT_URI.toString());
			if(custId != null) {
				mCustId = custId;
			}

			listType = extras.getString("LIST_TYPE","IN");
		}

		ActionBar actionBar = getActionBar(); 
		if(null != actionBar) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            return true;
	
	        default:
	            return super.onMenuItemSelected(featureId, item);
		}
	}

	/**
	 * Walks every row in the adapter's current source and appends the doc_no of each row whose
	 * isChecked flag parses as true; for example, checked rows A1 and B2 give "A1,B2". Rows that
	 * were never clicked have no flag, and parseBoolean(null) is false, so they are skipped.
	 * strRefCode is appended to, not cleared, before the loop.
	 */
	private void addSelectedItem() {
		try {
			Vector<?> list = this.debtorTransListAdapter.getSource();
			for (int i = 0; i < list.size(); i++) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) list.get(i);
				String checked = map.get(DebtorTransModel.CONTENT_URI+"/isChecked");
				if (Boolean.parseBoolean(checked) == true) {
					if(strRefCode.equals("")) {
						strRefCode = map.get("doc_no");
					}else {
						strRefCode = strRefCode + "," + map.get("doc_no");
					}

				}
			}
		} catch (Exception e) {
			strRefCode = null;
			MyApplication.showAlertDialog(this, "Error", e.getMessage());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume resets the filter to All before the spinner is rebuilt, so the spinner's
		// first entry and selectedDiv agree.
		this.selectedDiv = "0";
		this.populateDivisionSpinner();

		// The initial load runs off the main thread; loadData posts its list changes back through
		// runOnUiThread.
		Thread thread = new Thread() {
			public void run() {
				loadData(false, numRecords);
			}
		};
		thread.start();// <--This line uses start() and not run()
	}

	/**
	 * Builds the load-more footer. Child 0 is the button and child 1 the progress view, so
	 * showNext switches to progress while a load runs and loadData's showPrevious switches back.
	 */
	private void createSwitcher() {
		this.switcher = new ViewSwitcher(this);
		Button btn = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		btn.setText(getString(R.string.load_more_product));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switcher.showNext();// <--next view
				Thread thread = new Thread() {
					public void run() {
						// Raises the threshold by numRecordsStep before reloading, so the footer
						// stays only if the new row count still reaches it.
						numRecords += numRecordsStep;
						loadData(true, numRecords);
					}
				};
				thread.start();// <--This line uses start() and not run()
			}
		});
		View progressView = View.inflate(this, R.layout.list_footer_progress_subview, null);
		/*
		 * Adding both to the switcher: order matters for the animation This
		 * includes ProgressBar and Button the Secon shows ProgressBar So First
		 * Button is visible first, ProgressBar is hidden.
		 */
		this.switcher.addView(btn);
		this.switcher.addView(progressView);
	}

	/**
	 * With loadMore false this is a fresh load: it shows the progress bar and replaces the
	 * adapter. With true it keeps the adapter and swaps in the new rows. The query covers the
	 * current customer, division and list type, ordered by the due-date comparer class named
	 * below.
	 */
	private void loadData(final boolean loadMore, final int numRecords) {
		if (!loadMore) {
			MyApplication.showProgressBar(DebtorPaymenyRefBillListView.this, findViewById(R.id.loading));
		}

		final SspDb db = new SspDb(this);
		final Vector<?> loadedData = db.loadOutstandingDebtorTrans(DebtorPaymenyRefBillListView.this, mCustId,this.selectedDiv,this.listType,
				"com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		// A null result leaves the current list as it is and only hides the progress bar of a
		// fresh load.
		if (loadedData != null) {
			runOnUiThread(new Thread() {
				public void run() {
					listView.removeFooterView(switcher);// <--The switcher does
														// not return to next
														// view but let's
														// remove it
					if (loadedData.size() >= numRecords) {// If while click
															// (now) the list
															// was already there
						listView.addFooterView(switcher);
					}
					if (!loadMore) {
						debtorTransListAdapter = new OpenBillListAdapter(DebtorPaymenyRefBillListView.this, loadedData);
						setListAdapter(debtorTransListAdapter);
						// Toggles the row's checkbox and mirrors the new state into the row's map.
						// That map is the only place the state survives view recycling, and it is
						// where addSelectedItem reads it.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								OpenBillWrapper wrapper = (OpenBillWrapper) view.getTag();
								if(wrapper != null ) {
									wrapper.getCheckBox().setChecked(!wrapper.getCheckBox().isChecked());
									wrapper.getData().put(DebtorTransModel.CONTENT_URI+"/isChecked",String.valueOf(wrapper.getCheckBox().isChecked()));
								}
							}
						});
						MyApplication.closeProgressBar(DebtorPaymenyRefBillListView.this, findViewById(R.id.loading));// Hide
																							// it
					} else {
						debtorTransListAdapter.setNewSource(loadedData);
						switcher.showPrevious();// <--previous view
						debtorTransListAdapter.notifyDataSetChanged();

						// Reapplying the current filter text makes the filtered list take in the
						// newly loaded rows.
						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		} else {
			if (!loadMore) {
				MyApplication.closeProgressBar(DebtorPaymenyRefBillListView.this, findViewById(R.id.loading));// Hide
																							// it
			}
		}
	}

	/**
	 * Re-formats a stored date from SAVE_DATE_FORMAT into SUBROW_DISPLAY_DATE_FORMAT. A string
	 * that fails to parse gives an empty string.
	 */
	private String getDisplayDate(String strDate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(strDate));

			sdf = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
			return sdf.format(cal.getTime().getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "";
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void populateDivisionSpinner() {
		SspDb db = new SspDb(DebtorPaymenyRefBillListView.this);

		// Divisions are loaded for MyApplication.SELECTED_CUSTOMER_ID, not for the mCustId extra
		// that loadData uses.
		final ArrayList divList = db.loadDivisionByOpenBill(this,
				MyApplication.SELECTED_CUSTOMER_ID);
		// Adds an All entry with id "0" at index 0, so selecting it sets selectedDiv back to "0".
		divList.add(0,new DivisionObject("0", "All", "All", "0", "0", "0", "", "", ""));
		ArrayAdapter<?> adapter = new ArrayAdapter<Object>(this,
				android.R.layout.simple_spinner_item, divList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Spinner spinner = (Spinner) findViewById(R.id.spinnerDivisionList);
		spinner.setAdapter(adapter);
		if (adapter.getCount() > 0)
			spinner.setSelection(0);

		// Each selection stores the division id and runs a fresh, non-load-more load directly on
		// the listener's thread.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DivisionObject divObj = (DivisionObject) spinner.getSelectedItem();
				DebtorPaymenyRefBillListView.this.selectedDiv = divObj.getId();

				loadData(false, numRecords);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Adapter over the row maps. setNewSource swaps the backing vector without notifying, so
	 * callers must call notifyDataSetChanged afterwards, as loadData does.
	 */
	private class OpenBillListAdapter extends BaseAdapter {

		Vector<?> mDataList;
		Context ctx;

		public OpenBillListAdapter(Context ctx, Vector<?> mDataList) {
			this.mDataList = mDataList;
			this.ctx = ctx;
		}

		public void setNewSource(Vector<?> mDataList) {
			this.mDataList = mDataList;
		}

		public Vector<?> getSource() {
			return mDataList;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row map; row data is reached through the view's
			// OpenBillWrapper tag instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OpenBillWrapper wrapper;
			// Recycled row views keep their wrapper in the tag, so child lookups happen once per
			// inflated view.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.debtor_trans_ref_row_subview, parent,
						false);
				wrapper = new OpenBillWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (OpenBillWrapper) convertView.getTag();
			}

			final HashMap<String, String> data = (HashMap<String, String>) mDataList.get(position);
			
			// Pointing the wrapper at this row's map lets the click handler write the checked flag
			// into the right row after recycling.
			wrapper.setData(data);
			wrapper.setId(data.get("doc_id"));
			wrapper.getTxtDocCode().setText(data.get("doc_no"));
			String tmpDocType = data.get("doc_type");
			// Maps document type codes to labels; for example, XI or IN gives Invoice and XC or CN
			// gives Credit Note. A code not listed gives an empty label.
			tmpDocType = tmpDocType.equalsIgnoreCase("XI") || tmpDocType.equalsIgnoreCase("IN")?"Invoice":(
					tmpDocType.equalsIgnoreCase("CN") || tmpDocType.equalsIgnoreCase("XC")?"Credit Note":(
					tmpDocType.equalsIgnoreCase("SR")?"Sales Return":(
					tmpDocType.equalsIgnoreCase("RE") || tmpDocType.equalsIgnoreCase("XP")?"Collection":(
					tmpDocType.equalsIgnoreCase("DN") || tmpDocType.equalsIgnoreCase("XD")?"Debit Note":(
					tmpDocType.equalsIgnoreCase("CS")?"Cash Sales Invoice":"")))));
			wrapper.getTxtDocType().setText(ctx.getString(R.string.Doc_Type) + " : " 
											+ tmpDocType + "    " + ctx.getString(R.string.Remark) + " : " + data.get("remark"));
			wrapper.setDocType(data.get("doc_type"));
			wrapper.getTxtDueDate().setText(
					ctx.getString(R.string.Doc_Date) + " : " + getDisplayDate(data.get("doc_date"))+"    "+
					ctx.getString(R.string.Term)+" : "+data.get("term_code"));
			wrapper.getTxtNettAmt().setVisibility(View.GONE);
			// Balance must be a numeric string, since Double.parseDouble throws on anything else.
			wrapper.getTxtBalanceAmt().setText(ctx.getString(R.string.Balance_Amt)+" : "
									+ MyApplication.convertPriceFormat(Double.parseDouble(data.get("Balance"))));
			wrapper.getTxtUsername().setText(ctx.getString(R.string.Salesman)+" : " 
									+ data.get("username"));

			convertView.setBackgroundColor(Color.TRANSPARENT);
			// A sign of 1 colours the row green and -1 colours it red, as text colour in the light
			// theme and as background otherwise. Any other sign keeps the transparent background
			// set above.
			String sign = data.get("sign");
			if (sign.equalsIgnoreCase("1")) {
				wrapper.getTxtDocCode().setTextColor(Color.BLACK);
				wrapper.getTxtBalanceAmt().setTextColor(Color.BLACK);

				if (themeType == ThemeType.Light) {
					wrapper.getTxtDocCode().setTextColor(Color.rgb(0, 102, 0));
					wrapper.getTxtBalanceAmt().setTextColor(Color.rgb(0, 102, 0));
				} else {
					convertView.setBackgroundColor(Color.rgb(0, 102, 51));
				}
			} else if (sign.equalsIgnoreCase("-1")) {
				if (themeType == ThemeType.Light) {
					convertView.setBackgroundColor(Color.TRANSPARENT);
					wrapper.getTxtDocCode().setTextColor(Color.rgb(199, 10, 10));
					wrapper.getTxtBalanceAmt().setTextColor(Color.rgb(199, 10, 10));
				} else {
					convertView.setBackgroundColor(Color.rgb(153, 0, 0));
				}
			}

			// The checkbox is always reset from the map, because a recycled view still shows the
			// previous row's state.
			String strChecked = data.get(DebtorTransModel.CONTENT_URI+"/isChecked");
			if(strChecked != null && strChecked.equalsIgnoreCase("true"))
				wrapper.getCheckBox().setChecked(true);
			else
				wrapper.getCheckBox().setChecked(false);
			return convertView;
		}
	}

	/**
	 * View holder for one row. Each getter finds its child view on first use and caches it, and
	 * data holds the map of the row currently shown.
	 */
	private class OpenBillWrapper {
		View base;

		TextView txtDocCode = null;
		TextView txtDocType = null;
		TextView txtDueDate = null;
		TextView txtUsername = null;
		TextView txtNettAmt = null;
		TextView txtBalanceAmt = null;
		CheckBox chkCheckBox = null;

		String id = "";
		String docType = "";
		HashMap<String, String> data;

		public OpenBillWrapper(View base) {
			this.base = base;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public HashMap<String, String> getData() {
			return data;
		}

		public void setData(HashMap<String, String> data) {
			this.data = data;
		}

		public String getDocType() {
			return docType;
		}

		public void setDocType(String docType) {
			this.docType = docType;
		}

		public CheckBox getCheckBox() {
			if (chkCheckBox == null) {
				chkCheckBox = (CheckBox) base.findViewById(R.id.chkCheckBox);
			}
			return chkCheckBox;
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

		public TextView getTxtUsername() {
			if (txtUsername == null) {
				txtUsername = (TextView) base.findViewById(R.id.username);
			}
			return txtUsername;
		}

		public TextView getTxtDueDate() {
			if (txtDueDate == null) {
				txtDueDate = (TextView) base.findViewById(R.id.due_date);
			}
			return txtDueDate;
		}

		public TextView getTxtNettAmt() {
			if (txtNettAmt == null) {
				txtNettAmt = (TextView) base.findViewById(R.id.nett_amt);
			}
			return txtNettAmt;
		}

		public TextView getTxtBalanceAmt() {
			if (txtBalanceAmt == null) {
				txtBalanceAmt = (TextView) base.findViewById(R.id.balance_amt);
			}
			return txtBalanceAmt;
		}
	}
}
