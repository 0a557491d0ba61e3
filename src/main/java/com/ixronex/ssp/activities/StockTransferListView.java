/*
 * Shows the stock transfer headers of the selected division as a list. Each time the screen
 * resumes, it reads them from SspDb on a background thread and binds them on the UI thread.
 * StkTransferHeaderListAdapter draws each row map through a ViewWrapper kept in the row view's
 * tag. Tapping a row opens StkTransferTabActivity with the row's id, and a row's delete button
 * voids that transfer through CallCardV2Db after a confirmation. A ViewSwitcher footer swaps
 * between a load-more button and a progress view; a load-more pass gives the new rows to the
 * existing adapter instead of building a new one.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.stock.transfer.StkTransferTabActivity;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class StockTransferListView extends BaseListView {
	protected static final String TAG = StockTransferListView.class.getSimpleName();
	
	/**
	 * Created by the first loadData pass with loadMore false; the load-more path reuses it, and
	 * the footer holding that button is only attached in the same UI step that creates the
	 * adapter.
	 */
	protected StkTransferHeaderListAdapter stkTransferHeaderAdapter;
	/**
	 * Footer view whose child 0 is the load-more button and child 1 the progress view, in the
	 * order createSwitcher adds them.
	 */
	protected ViewSwitcher switcher;
	protected int numRecordsStep = 10;
	
	/**
	 * Row threshold for showing the footer; each load-more press adds numRecordsStep to it before
	 * reloading.
	 */
	protected int numRecords = Integer.MAX_VALUE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stock_transfer_list_view);

		// Must run before any loadData, whose UI step removes switcher from the list and adds it
		// back as the footer.
		this.createSwitcher();
		
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(view -> StockTransferListView.this.finish());
	   
		ActionBar actionBar = getActionBar();
        
        if (actionBar != null) {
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
	    }
		
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Database work stays off the UI thread, and loadData posts its view changes back with
		// runOnUiThread. The list is rebuilt on every resume, so returning from a transfer screen
		// shows the current rows.
		new Thread() {
			public void run() {
				loadData(false, numRecords);
			}
		}.start();
	}
	
	protected void createSwitcher() {
		switcher = new ViewSwitcher(this);
		Button btnLoadDoc= (Button) View.inflate(this, R.layout.list_footer_subview, null);
		btnLoadDoc.setText(getString(R.string.load_more_product));
		btnLoadDoc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the progress child until loadData's UI step calls showPrevious to bring
				// the button back.
				switcher.showNext();
				
				new Thread() {
					public void run() {
						numRecords +=numRecordsStep;
						loadData(true, numRecords);
					}
				}.start();
			}
			
		});
		
		View progressView = View.inflate(this,  R.layout.list_footer_progress_subview , null);
		
		switcher.addView(btnLoadDoc);
		switcher.addView(progressView);
	}

	/**
	 * Reads every header for MyApplication.SELECTED_DIVISION, with SELECTED_DIVISION_ALL also
	 * passed, and shows them; numRecords only decides whether the load-more footer appears and
	 * does not limit the query. With loadMore false a spinner covers the load and a new adapter
	 * and click listener are installed. With loadMore true the existing adapter takes the new rows
	 * and the footer returns to its button.
	 */
	protected void loadData(final boolean loadMore, final int numRecords) {
		if (!loadMore) {
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		SspDb db = new SspDb(this);
		final Vector<?> loadedData = db.loadDivisionStkTransferHdr(this, MyApplication.SELECTED_DIVISION,  MyApplication.SELECTED_DIVISION_ALL);
		final ListView listView = (ListView) findViewById(android.R.id.list);
		
		listView.setTextFilterEnabled(true);
		
		if (loadedData != null) {
			runOnUiThread(new Thread() {
				public void run() {
					// Removing first means repeated loads never stack footers; the footer is added
					// back only when the result has at least numRecords rows.
					listView.removeFooterView(switcher);
					if (loadedData.size() >= numRecords) listView.addFooterView(switcher);
					if (!loadMore) {
						stkTransferHeaderAdapter = new StkTransferHeaderListAdapter(StockTransferListView.this, loadedData);
						setListAdapter(stkTransferHeaderAdapter);
						
						listView.setOnItemClickListener((parent, clicked, position, id) -> {
							// The tag is the ViewWrapper set in getView, whose id holds the row's
							// "id" value.
							ViewWrapper wrapper = (ViewWrapper) clicked.getTag();
		
							if (wrapper != null) {
								Intent intent = new Intent(StockTransferListView.this, StkTransferTabActivity.class);
								// The opened activity gets the header id under the content URI
								// string as the key, plus Type "IT".
								intent.putExtra(StkTransferHdrModel.CONTENT_URI.toString(), wrapper.getId());
								intent.putExtra("Type", "IT");
								StockTransferListView.this.startActivity(intent);
							}
							
						});
						
						MyApplication.closeProgressBar(StockTransferListView.this, findViewById(R.id.loading));
					} else {
						// Replacing the source also drops any filtered subset, so the current
						// filter text is applied again below.
						stkTransferHeaderAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						stkTransferHeaderAdapter.notifyDataSetChanged();
						
						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		} else {
			// A null result leaves the list as it was; only the spinner shown at the start is
			// closed.
			if (!loadMore) {
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			}
		}
	}
	
	
	/**
	 * Holds a row view and caches each child view on first access, so findViewById runs once per
	 * recycled row. id is the current row's "id" value and is set again on each getView.
	 */
	protected class ViewWrapper {
		TextView stkTransferCode = null;
		TextView desc = null;
		TextView docDate = null;
		View base;
		ImageButton btnDelete = null;
		ImageView imgPreview = null;
		String id = "";
		
		ViewWrapper(View base) {
			this.base = base;
		}
		
		String getId() {
			return id;
		}
		
		void setId(String id) {
			this.id = id;
		}
		
		TextView getDesc() {
			if (desc == null) {
				desc = (TextView) base.findViewById(R.id.txtDesc);
			}
			return desc;
		}
		
		TextView getStkTransferCode() {
			if (stkTransferCode == null) {
				stkTransferCode = (TextView) base.findViewById(R.id.txtStkTransferCode);
			}
			return stkTransferCode;
		}
		
		TextView getDocDate() {
			if (docDate == null) {
				docDate = (TextView) base.findViewById(R.id.txtDate);
			}
			return docDate;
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
	
	protected class StkTransferHeaderListAdapter extends BaseAdapter {

		/**
		 * mDataList is what the list shows; here mOriDataList is the same vector, and setNewSource
		 * resets both together.
		 */
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private Context ctx;
		
		private final Object mLock = new Object();
		
		public StkTransferHeaderListAdapter(Context ctx, Vector<?> result) {
			this.mDataList = result;
			this.mOriDataList = result;
			this.ctx = ctx;
		}
		
		public void setNewSource(Vector<?> result) {
			this.mDataList = result;
			this.mOriDataList = result;
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Null or blank text hides the view with GONE so it takes no space. Any other text shows
		 * it, which also undoes a GONE left on a recycled row.
		 */
		private void setText(TextView textView, String text) {
			if (text == null || text.trim().isEmpty()) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.stock_transfer_row_subview, parent, false);

				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) convertView.getTag();
			}
			
			// Each element is a map from column name to string, read here by "id", "doc_code",
			// "description", "doc_date" and "status".
			Map<String, String> row = (Map<String, String>) this.mDataList.get(position);
			wrapper.setId(row.get("id"));
			wrapper.getStkTransferCode().setText(row.get("doc_code"));
			setText(wrapper.getDesc(), row.get("description"));
			wrapper.getDocDate().setText(getDocDate(row.get("doc_date")));
			// The position goes into the button's tag. The Yes handler uses the position bound
			// with this listener, so a recycled view cannot change which row is voided.
			wrapper.getBtnDelete().setTag(position);
			wrapper.getBtnDelete().setOnClickListener((v) -> {
				SimpleDialog.error(v.getContext())
				.setMessage("Are you sure you want to delete this transaction?")
				.setPositiveButton(R.string.Yes, (d, which) -> {
					int p = position;
					deleteTransaction(p);
				})
				.setNegativeButton(R.string.No, null)
				.show();
			});
			// Keeps the button from taking focus away from the row, so the list's item click
			// listener still fires for taps on the row.
			wrapper.getBtnDelete().setFocusable(false);
			
			// When the setting moPrintStkTransfer is absent or not "1", the delete button always
			// shows and status is ignored. When it is "1", a row with status "1" shows the preview
			// image instead of the delete button. For example, after a void sets status to "1",
			// the next redraw hides that row's delete button.
			if (MyApplication.SYSTEM_SETTINGS.get("moPrintStkTransfer") == null ||
				!"1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moPrintStkTransfer"))) {
				wrapper.getBtnDelete().setVisibility(View.VISIBLE);
				return convertView;
			}

			String status = row.get("status");
			if (status != null && status.equalsIgnoreCase("1")) {
				wrapper.getPreviewImage().setVisibility(View.VISIBLE);
				wrapper.getBtnDelete().setVisibility(View.GONE);
			} else {
				wrapper.getPreviewImage().setVisibility(View.GONE);
				wrapper.getBtnDelete().setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
		/**
		 * Converts a stored date string from SAVE_DATE_FORMAT to SUBROW_DISPLAY_DATE_FORMAT; a
		 * value that fails to parse is logged and shown as an empty string.
		 */
		private String getDocDate(String dateTime) {
			try {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				Calendar docDate = Calendar.getInstance();
				docDate.setTime(simpleDateFormat.parse(dateTime));
				
				simpleDateFormat = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
				
				return simpleDateFormat.format(docDate.getTime().getTime());
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			
			return "";
		}
		
		@SuppressWarnings("unchecked")
		private void deleteTransaction(int position) {
			HashMap<String, String> row = (HashMap<String, String>) this.mDataList.get(position);
			
			String itemId = row.get("id");
			try {
				CallCardV2Db db = new CallCardV2Db(this.ctx);
				db.voidStockTransfer(this.ctx, itemId);
				row.put("status", "1");
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				Toast.makeText(this.ctx, "Failed to delete transaction.", Toast.LENGTH_LONG).show();
			}
			
			this.notifyDataSetChanged();
		}
	}
}
