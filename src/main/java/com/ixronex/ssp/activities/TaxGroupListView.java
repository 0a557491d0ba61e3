/*
 * Lets the user pick a tax group and returns the chosen id to the calling activity with RESULT_OK,
 * then closes. Tax groups are loaded from SspDb on a background thread. The first load fetches
 * every group, while the search button and the keyboard's search action reload using the text in
 * the query box. TaxGroupListAdapter binds each row map through a cached ViewWrapper. As a
 * Filterable, it narrows rows by code prefix when the list's text filter is used. A ViewSwitcher
 * footer swaps between a load-more button and a progress view while more rows load.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class TaxGroupListView extends BaseListView {

	private TaxGroupListAdapter taxGroupAdapter;
	private ViewSwitcher switcher;
	
	int numRecordsStep = 10;
	/**
	 * Footer threshold; each load-more press adds numRecordsStep to it before reloading.
	 */
	int numRecords = Integer.MAX_VALUE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);

        // Keeps the keyboard hidden when the screen opens, even though the search box is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Must run before loadData, which removes switcher from the list and adds it back as the
        // footer.
        createSwitcher();

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TaxGroupListView.this.finish();
			}
		});

		Button btnSearch = (Button) findViewById(R.id.button_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A search runs with loadMore false, which builds a new adapter and so drops any
				// text filter on the old one.
				new Thread() {
					public void run() {
						loadData(false, numRecords, false);
					}
				}.start();
			}
		});

		EditText editText = (EditText) findViewById(R.id.input_search_query);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					new Thread() {
						public void run() {
							loadData(false, numRecords, false);
						}
					}.start();
				}
				// Returning false lets the editor carry on with its default handling of the
				// action.
				return false;
			}
		});
		
		// The first load passes loadAll true, so the query box is ignored and SspDb gets an empty
		// search string.
		new Thread() {
			public void run() {
				loadData(false, numRecords, true);
			}
		}.start();
		
		ActionBar actionBar = getActionBar();
	    
		actionBar.setHomeButtonEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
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
	
	private void createSwitcher() {
		switcher = new ViewSwitcher(this);
		Button btnLoadStkItem = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		btnLoadStkItem.setText(getString(R.string.load_more_product));
		btnLoadStkItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the progress child until loadData's UI step calls showPrevious.
				switcher.showNext();

				new Thread() {
					public void run() {
						numRecords += numRecordsStep;
						loadData(true, numRecords, false);
					}
				}.start();
			}

		});

		View progressView = View.inflate(this, R.layout.list_footer_progress_subview , null);

		switcher.addView(btnLoadStkItem);
		switcher.addView(progressView);
	}

	/**
	 * Searches tax groups either with an empty string (loadAll) or with the query box text, then
	 * binds the result on the UI thread. numRecords only decides whether the footer appears. With
	 * loadMore false a spinner is shown and a new adapter and click listener are installed; with
	 * loadMore true the existing adapter takes the new rows.
	 */
	private void loadData(final boolean loadMore, final int numRecords, boolean loadAll) {
		if (!loadMore) {
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		SspDb db = new SspDb(this);
        EditText editText = (EditText) findViewById(R.id.input_search_query);
        final Vector<?> loadedData;

        if (loadAll) {
            loadedData = db.searchTaxGroup(this, "");
        } else {
        	loadedData = db.searchTaxGroup(this, editText.getText().toString());
		}
        final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);

		if (loadedData != null) {
			runOnUiThread(new Thread() {
				public void run() {
					listView.removeFooterView(switcher);
					// Removed first so repeated loads never stack footers; it is added back only
					// when there are at least numRecords rows.
					if (loadedData.size() >= numRecords) listView.addFooterView(switcher);
					if (!loadMore) {
						taxGroupAdapter = new TaxGroupListAdapter(TaxGroupListView.this, loadedData);
						setListAdapter(taxGroupAdapter);

						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent, View clicked, int position,
									long id) {
								ViewWrapper wrapper = (ViewWrapper) clicked.getTag();

								if (wrapper != null) {
									Intent intent = new Intent();
						            Bundle params = new Bundle();
						            params.putString("id", wrapper.getId());
						            // The caller receives a Bundle holding the id under "id",
						            // stored as an extra keyed by the content URI string.
						            intent.putExtra(TaxGroupModel.CONTENT_URI.toString(), params);
						            setResult(RESULT_OK, intent);
						            finish();
								}
							}
							
						});
						
						MyApplication.closeProgressBar(TaxGroupListView.this, findViewById(R.id.loading));
					} else {
						// setNewSource also resets the unfiltered list, so the current filter text
						// is applied again below.
						taxGroupAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						taxGroupAdapter.notifyDataSetChanged();

						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
				}
			});
		} else {
			// On a null result the list keeps its contents and only the spinner is closed.
			if (!loadMore) {
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			}
		}
	}


	/**
	 * Row view holder that caches its four text views on first use and carries the current row's
	 * "id" for the item click listener.
	 */
	class ViewWrapper {
		TextView taxGroupCode = null;
		TextView taxGroupDesc = null;
		TextView taxGroupRate = null;
		TextView taxGroupInclusive = null;
		View base;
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
		
		TextView getTaxGroupCode() {
			if (taxGroupCode == null) {
				taxGroupCode = (TextView) base.findViewById(R.id.txtTaxGroupCode);
			}
			return taxGroupCode;
		}
		
		TextView getGroupDesc() {
			if (taxGroupDesc == null) {
				taxGroupDesc = (TextView) base.findViewById(R.id.txtTaxDesc);
			}
			return taxGroupDesc;
		}
		
		TextView getTaxGroupRate() {
			if (taxGroupRate == null) {
				taxGroupRate = (TextView) base.findViewById(R.id.txtTaxRate);
			}
			return taxGroupRate;
		}

		TextView getTaxGroupInclusive() {
			if (taxGroupInclusive == null) {
				taxGroupInclusive = (TextView) base.findViewById(R.id.txtTaxInclusive);
			}
			return taxGroupInclusive;
		}
	}
	

	private class TaxGroupListAdapter extends BaseAdapter implements Filterable {
		/**
		 * mDataList is what getCount and getView read, and filter results replace it; mOriDataList
		 * keeps the full result that the filter searches.
		 */
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private Context ctx;
		private TaxFilter mFilter = null;

		private final Object mLock = new Object();

		public TaxGroupListAdapter(Context ctx, Vector<?> result) {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.tax_group_row_subview, parent, false);

				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (ViewWrapper) convertView.getTag();
			}

			// Row keys read here are "id", "code", "description", "rate" and "inclusive".
			HashMap<String, String> row = (HashMap<String, String>) this.mDataList.get(position);
			wrapper.setId(row.get("id"));
			wrapper.getTaxGroupCode().setText(row.get("code"));

			String text = this.ctx.getString(R.string.Desc) + " : " + row.get("description");
			wrapper.getGroupDesc().setText(text);

			text = this.ctx.getString(R.string.Rate) + " : " + row.get("rate");
			wrapper.getTaxGroupRate().setText(text);

			String inclusive = row.get("inclusive");
			// Only "1", in any letter case, shows Yes; any other value shows No.
			text = this.ctx.getString(R.string.Inclusive) + " : " + ("1".equalsIgnoreCase(inclusive.toString()) ? "Yes" : "No");
			wrapper.getTaxGroupInclusive().setText(text);

			return convertView;
		}

		@Override
		public Filter getFilter() {
			// Created once and reused, so every later filter request goes through the same
			// TaxFilter.
			if (mFilter == null) {
				mFilter = new TaxFilter();
			}
			return mFilter;
		}

		private class TaxFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();

				if (mDataList == null) {
					synchronized (mLock) {
						mDataList = new Vector<>();
					}
				}

				// A null or empty prefix returns the whole unfiltered list.
				if (prefix != null && prefix.length() != 0) {
					String prefixString = prefix.toString().toLowerCase();

					Vector values = mOriDataList;
					int count = values.size();

					Vector<HashMap<String, String>> newValues = new  Vector<HashMap<String, String>>(count);

					for (int i = 0; i < count; i++) {
						HashMap<String, String> value = (HashMap<String, String>) values.get(i);
						String unitCode = value.get("code").toString().toLowerCase();

						// Match either the whole code or any of its space-separated words
						if (unitCode.startsWith(prefixString)) {
							newValues.add(value);
						} else {
							// For example, code "GST STD" is lowercased to "gst std" and the
							// prefix is "st". The whole code fails, but the word "std" matches, so
							// the row is kept; the break stops it being added twice.
							final String[] words = unitCode.split(" ");
							final int wordCount = words.length;

							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						}
					}

					results.values = newValues;
					results.count = newValues.size();
				} else {
					synchronized (mLock) {
						results.values = mOriDataList;
						results.count = mOriDataList.size();
					}
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence prefix, FilterResults results) {
				mDataList = (Vector) results.values;
				// With no matches, the adapter reports its data as invalid rather than merely
				// changed.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}
}
