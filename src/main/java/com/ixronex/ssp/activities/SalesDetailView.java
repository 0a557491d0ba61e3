/*
 * Lists the lines of the sale being edited, read straight from the shared
 * MyApplication.SALES_DETAIL_LIST, and lets the user open the product or FOC entry screens or
 * leave. Each resume reloads the list on a worker thread, and view changes are then posted to the
 * UI thread. A footer switcher toggles between a load-more button and a progress view: pressing
 * the button raises the record limit and reloads. The adapter filters lines whose product code, or
 * any space-separated word in it, starts with the typed text.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.SalesDetailViewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.wrapper.SalesProdWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SalesDetailView extends BaseListView {
    private SalesDetailViewBinding mBinding;
	private ViewSwitcher switcher;
	/**
	 * Replaced on each full load; load-more reloads keep this adapter and hand it the list through
	 * setNewSource.
	 */
	private SalesProdListAdapter salesProListAdapter;
	public final String TAG = this.toString();
	/**
	 * Amount the record limit grows per load-more press.
	 */
	int numRecordsStep = 10;
	/**
	 * Limit that decides whether the load-more footer is shown; the footer appears only when the
	 * list size reaches it.
	 */
	int numRecords = Integer.MAX_VALUE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.sales_detail_view);

        initProperties();
        initUI();
	}

    protected void initProperties() {

    }

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume, including returns from the product and FOC screens, so the list
		// reflects any change made to SALES_DETAIL_LIST meanwhile; the work runs off the UI
		// thread.
		new Thread() {
			public void run() {
				loadData(false, numRecords);
			}
		}.start();
	}

    @Override
    public void onBackPressed() {
        // Back asks for confirmation and finishes only on Yes.
        SimpleDialog.quit(this)
                .setMessage(R.string.Are_you_sure_exit)
                .setPositiveButton(R.string.Yes, (dialog, which) -> finish())
                .setNegativeButton(R.string.No, null)
                .show();
    }

    private void initUI(){
        // The refresh after coming back from this screen comes from onResume, not from a result
        // callback.
        mBinding.btnNewItem.setOnClickListener(
                (view) -> startActivityForResult(new Intent(SalesDetailView.this, SalesProductView.class), 0)
        );

        mBinding.btnFOC.setOnClickListener(
                (view) -> startActivityForResult(new Intent(SalesDetailView.this, SalesFocView.class), 0)
        );

        // The Promo button only closes this screen.
        mBinding.btnPromo.setOnClickListener(
                (view) -> finish()
        );

        // The switcher's first child, the load-more button, shows by default; showNext swaps in
        // the progress view while loading, and loadData's showPrevious swaps back.
        switcher = new ViewSwitcher(this);
        Button loadMoreButton = (Button) View.inflate(this,R.layout.list_footer_subview,null);
        loadMoreButton.setText(getString(R.string.load_more_product));
        loadMoreButton.setOnClickListener((view) -> {
            switcher.showNext();
            new Thread() {
                public void run() {
                    // The field is raised before the reload so the footer test in loadData uses
                    // the new limit.
                    numRecords += numRecordsStep;
                    loadData(true, numRecords);
                }
            }.start();
        });

        View progressBar = View.inflate(this,R.layout.list_footer_progress_subview,null);
        switcher.addView(loadMoreButton);
        switcher.addView(progressBar);
    }

    /**
     * Runs on a worker thread. loadMore false rebuilds the adapter behind the progress overlay,
     * while true keeps the adapter and swaps its source.
     */
    private void loadData(boolean loadMore, int numRecords) {
        if (!loadMore) {
            MyApplication.showProgressBar(this, findViewById(R.id.loading));
        }

        List<HashMap<String, String>> loadedData;
        // The shared list is used as is, with no copy, so the adapter reads the same object other
        // screens write to.
        loadedData = (List) MyApplication.SALES_DETAIL_LIST;

        final ListView listView = findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);

        if (loadedData != null) {

            // All view changes are posted to the UI thread; the Thread object is only used as the
            // Runnable and is never started.
            this.runOnUiThread(new Thread() {
                public void run() {
                    // Removing first keeps repeated loads from stacking footers; removing a footer
                    // that is not attached does nothing.
                    listView.removeFooterView(switcher);
                    // For example, with a limit of 10, a 12-line list gets the footer and a 9-line
                    // list does not.
                    if (loadedData.size() >= numRecords) {
                        listView.addFooterView(switcher);
                    }

                    if (!loadMore) {
                        salesProListAdapter = new SalesProdListAdapter(SalesDetailView.this, loadedData);
                        setListAdapter(salesProListAdapter);
                        MyApplication.closeProgressBar(SalesDetailView.this, findViewById(R.id.loading));
                    } else {

                        salesProListAdapter.setNewSource(loadedData);
                        switcher.showPrevious();
                        salesProListAdapter.notifyDataSetChanged();
                        // setNewSource reset the visible list to the unfiltered one, so the
                        // current filter text is set again to rerun the filter on the new source.
                        if (listView.hasTextFilter()) {
                            listView.setFilterText(listView.getTextFilter().toString());
                        }
                    }

                }
            });
        } else if (!loadMore) {
            // With no shared list there is nothing to show, so only the overlay opened for a full
            // load is closed.
            MyApplication.closeProgressBar(SalesDetailView.this,findViewById(R.id.loading));
        }
    }

	/**
	 * mOriDataList holds the full list and mDataList the rows on screen, which the filter replaces
	 * with a subset; both start as the same list.
	 */
	private class SalesProdListAdapter extends BaseAdapter implements Filterable {
		List<?> mDataList = null;
		List<?> mOriDataList = null;
		private ProductFilter mFilter = null;
		private final Object mLock = new Object();

		public SalesProdListAdapter(Context context,List<?> item) {
			mDataList = item;
			mOriDataList = item;			
		}
		
		public void setNewSource(List<?> newList){
			mDataList = newList;
			mOriDataList = newList;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row map; getView reads the row from mDataList
			// itself.
			return position;
		}
		
		public Filter getFilter(){
			if(mFilter==null)
				mFilter = new ProductFilter();
			return mFilter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			SalesProdWrapper wrapper = null;
			// A new row gets a SalesProdWrapper stored as its tag, and a recycled row reuses that
			// wrapper instead of looking up its views again.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.sales_prod_row_subview, parent,
						false);
				wrapper = new SalesProdWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (SalesProdWrapper) row.getTag();
			}

			// Each row is a map holding id, code, description and qty strings.
			Map<String, String> cnt = (Map<String, String>) mDataList
					.get(position);
			wrapper.setId(cnt.get("id"));
			wrapper.getTxtItemCode().setText(cnt.get("code"));
			wrapper.getTxtItemDesc().setText(cnt.get("description"));
			wrapper.getTxtQuantity().setText(cnt.get("qty"));

			return row;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		private class ProductFilter extends Filter{
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				
				FilterResults results = new FilterResults();
				if(mDataList==null){
					synchronized (mLock) {
						mDataList = new Vector<Object>();
					}
				}
				
				// A null or empty constraint restores the full list.
				if(constraint == null || constraint.length() == 0){
					synchronized (mLock) {
						// The cast needs the source to be a Vector, which holds for
						// SALES_DETAIL_LIST as the cash and credit tab screens create it.
						Vector<?> list = (Vector<?>) mOriDataList;
						results.values = list;
						results.count = list.size();
					}
				}else{
					String search = constraint.toString().toLowerCase();
					Vector<?> list = (Vector<?>) mOriDataList;
					HashMap<?,?> mapItem;
					String checkAgainst;
					int count = list.size();
					final Vector<Object> newList = new Vector<Object>(count);
					// Example: code "AB CD" and typed "c" give "ab cd", which does not start with
					// "c", but its word "cd" does, so the row is kept.
					for(int i=0;i<count;i++){
						mapItem = (HashMap<?, ?>) list.get(i);
						// Every row needs a non-null code, since toString is called on it.
						checkAgainst = mapItem.get("code").toString();
						checkAgainst = checkAgainst.toLowerCase();
						if(checkAgainst.startsWith(search)){
							newList.add(mapItem);
						}else{
							//check inside each word
							String[] tmp = checkAgainst.split(" ");
							for(String part:tmp){
								if(part.startsWith(search)){
									newList.add(mapItem);
									// Stopping at the first matching word adds a row at most once.
									break;
								}
							}
						}
					}					
					results.values = newList;
					results.count = newList.size();
				}
				
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread; with no matches the list is invalidated rather than just
				// refreshed.
				mDataList = (Vector<?>) results.values;
				if(results.count > 0)
					notifyDataSetChanged();
				else
					notifyDataSetInvalidated();
			}
		}
		
	}
}
