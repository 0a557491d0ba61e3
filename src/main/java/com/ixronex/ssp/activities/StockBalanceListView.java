/*
 * Shows the stock balance rows of one item at one stock location, one row per record, with each
 * row's quantities converted into the item's smallest UOM. onCreate picks the location and the
 * item id, then calls loadData, which queries the database and applies the result on the UI
 * thread. The first load builds a new adapter. A "load more" footer reloads from a background
 * thread and hands the new rows to the existing adapter. PrdListAdapter renders rows through
 * cached ViewWrapper holders and filters them by prefix matches on each row's "code" value.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class StockBalanceListView extends BaseListView {
	private PrdListAdapter prdAdapter;
    private String itemID;
    private UomObject smallestUom;
    private ViewSwitcher switcher;

    /**
     * Replaced by every loadData call and handed to the adapter. During "load more" it is assigned
     * on the background thread and then read inside the UI runnable.
     */
    Vector<HashMap<String, String>> loadedData;
    int numRecordsStep = 10;
    /**
     * Compared against the row count to decide whether the footer appears. With this starting
     * value, the first load adds the footer only if the row count reaches Integer.MAX_VALUE.
     */
    int numRecords = Integer.MAX_VALUE;
    /**
     * Stays empty when van sales is on and no good location is found for the user and division,
     * and that empty value is then passed to the stock query.
     */
    private String locationId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_balance_list_view);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		HashMap<String, String> lDivisionLocation;

        // The null check comes first because the setting may be absent. Only the exact value "1"
        // selects the user's division good location.
        if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
            lDivisionLocation = (new SspDb(StockBalanceListView.this)).loadUserDivisionGoodLocation(StockBalanceListView.this, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
            if (lDivisionLocation != null) {
                locationId = lDivisionLocation.get("id");
            }
        } else {
            locationId = MyApplication.DIVISION_LOCATION_ID;
        }

		final Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	itemID = extras.getString("id");
        }

        // Runs before createSwitcher. With loadMore false, it shows the progress bar and installs
        // a fresh adapter.
        loadData(false, numRecords);

		// create view switcher
        createSwitcher();
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
    	Editor editor = pref.edit();
		
		final Button btnBack = (Button) findViewById(R.id.btnBack);
	    btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

    /**
     * Child 0 is the "load more" button and child 1 is the progress view. showNext moves from the
     * button to the progress view, and loadData's load-more branch calls showPrevious to move
     * back.
     */
    private void createSwitcher() {
        // load more
        switcher = new ViewSwitcher(this);
        View moreBtnSubView = View.inflate(this, R.layout.list_footer_subview, null);
        ((Button) moreBtnSubView).setText(getString(R.string.load_more_product));
        moreBtnSubView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switcher.showNext();

                // The query runs on this worker thread. loadData posts all view changes back
                // through runOnUiThread.
                new Thread() {
                    public void run() {
                        // For example, 30 becomes 40 with the step of 10.
                        numRecords += numRecordsStep;
                        loadData(true, numRecords);
                    }
                }.start();
            }
        });
        View progressView = View.inflate(this, R.layout.list_footer_progress_subview, null);
        switcher.addView(moreBtnSubView);
        switcher.addView(progressView);
    }

    @SuppressWarnings("unchecked")
	private void loadData(final boolean loadMore, final int numRecords) {
        // display progress bar
        if(!loadMore) {
            MyApplication.showProgressBar(StockBalanceListView.this, findViewById(R.id.loading));
        }

        // find information in db
        SspDb sspDb = new SspDb(this);
        loadedData = sspDb.loadStockBalanceByItemId(this, itemID, locationId);

        final ListView listView = (ListView) findViewById(android.R.id.list);
        // Lets typed text drive the adapter's Filter, because the adapter implements Filterable.
        listView.setTextFilterEnabled(true);
        if(loadedData != null) {

            // The Thread object is used only as a Runnable here. It runs on the UI thread, and
            // runs at once when the caller is already on that thread, as in onCreate.
            runOnUiThread(new Thread() {
                public void run() {
                    // populate data
                    listView.setVisibility(View.VISIBLE);

                    // Removing the footer first keeps it from being added twice across repeated
                    // loads.
                    listView.removeFooterView(switcher);
                    // For example, numRecords 20 with 20 rows re-adds the footer, while 15 rows
                    // leaves the list without it.
                    if(loadedData.size() >= numRecords) {
                        listView.addFooterView(switcher);
                    }

                    if(!loadMore) {
                        prdAdapter = new PrdListAdapter(StockBalanceListView.this, loadedData, itemID, locationId);
                        setListAdapter(prdAdapter);

                        // close progress bar
                        MyApplication.closeProgressBar(StockBalanceListView.this, findViewById(R.id.loading));
                    } else {
                        // Resets both the full and the shown lists to the new rows, which drops
                        // any filtered subset. The filter text is reapplied below.
                        prdAdapter.setNewSource(loadedData);

                        // 加载成功，显示第一个
                        switcher.showPrevious();
                        prdAdapter.notifyDataSetChanged();

                        // 保持選中狀態
                        if (listView.hasTextFilter()) {
                            // Setting the same text again reruns the filter against the new
                            // source, so the visible subset still matches what the user typed.
                            listView.setFilterText(listView.getTextFilter().toString());
                        }
                    }
                }
            });
        } else {
            runOnUiThread(new Thread() {
                public void run() {
                    // show no item display
                    listView.setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(android.R.id.empty)).setVisibility(View.VISIBLE);
                }
            });

            // On this branch the progress bar is closed on the calling thread, not inside the UI
            // runnable.
            if(!loadMore) {
                // close progress bar
                MyApplication.closeProgressBar(StockBalanceListView.this, findViewById(R.id.loading));
            }
        }
    }

    /**
     * Holder stored as a row view's tag, so recycled rows reuse it. Each getter looks up its
     * TextView once and caches it.
     */
    class ViewWrapper {
        View base;
        TextView batchCode = null;
        TextView expiryDate = null;
        TextView balance = null;
        TextView reservedQty = null;

        String id = "";

        ViewWrapper(View base) {
            this.base = base;
        }

        String getId() { return id; }
        void setId(String id) {
            this.id = id;
        }

        TextView getBatchCode() {
            if (batchCode == null) {
                batchCode = (TextView) base.findViewById(R.id.txtBatchCode);
            }
            return (batchCode);
        }
        TextView getExpiryDate() {
            if (expiryDate == null) {
                expiryDate = (TextView) base.findViewById(R.id.txtExpiryDate);
            }
            return (expiryDate);
        }
        TextView getBalance() {
            if (balance == null) {
                balance = (TextView) base.findViewById(R.id.txtBalance);
            }
            return (balance);
        }
        TextView getReservedQty() {
            if (reservedQty == null) {
                reservedQty = (TextView) base.findViewById(R.id.txtReservedQty);
            }
            return (reservedQty);
        }
    }

    /**
     * mOriDataList holds every loaded row and mDataList holds the rows currently shown. Both start
     * as the same Vector until a filter publishes a new one.
     */
    private class PrdListAdapter extends BaseAdapter implements Filterable {
        Vector<?> mDataList = null;
        Vector<?> mOriDataList = null;
        private String selectedItemID = "";
        private ProductFilter mFilter = null;
        private final Object mLock = new Object();
        Context ctx;
        String locationID;

        public PrdListAdapter(Context context, Vector<?> sourceData,
                               String id, String locationID) {
            mDataList = sourceData;
            mOriDataList = sourceData;
            selectedItemID = id;
            ctx = context;
            this.locationID = locationID;
        }

        public void setNewSource(Vector<?> sourceData) {
            this.mDataList = sourceData;
            this.mOriDataList = sourceData;

        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself as an Integer, not the row map.
            return position;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ProductFilter();
            }
            return mFilter;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View row, ViewGroup parent) {
            View v = row;
            ViewWrapper wrapper = null;

            // A null row means there is no view to recycle. Otherwise the holder created with that
            // view is taken from its tag.
            if (v == null) {
                // create new layout
                LayoutInflater inflater = getLayoutInflater();
                v = inflater.inflate(R.layout.stock_balance_row_subview, parent, false);

                wrapper = new ViewWrapper(v);
                v.setTag(wrapper);
            } else {
                // recycle layout
                wrapper = (ViewWrapper) v.getTag();
            }

            HashMap<String, String> data = (HashMap<String, String>) mDataList.get(position);
            wrapper.setId(data.get("id"));

            String batchNo ="-";
            // A missing or empty batch number is shown as "-".
            if(data.get("batch_no") != null && !data.get("batch_no").isEmpty()){
                batchNo = data.get("batch_no");
            }
            wrapper.getBatchCode().setText(ctx.getString(R.string.Batch_No) + " : " + batchNo);

            String expiryDate = "-";
            // Only an expiry that formats to exactly "01-01-1970" is shown as "-". A
            // ParseException makes getDocDate return an empty string, which is not equal to that
            // text, so an empty expiry is shown.
            if(!getDocDate(data.get("expiry_date")).equalsIgnoreCase("01-01-1970")){
                expiryDate = getDocDate(data.get("expiry_date"));
            }
            wrapper.getExpiryDate().setVisibility(View.VISIBLE);
            wrapper.getExpiryDate().setText(ctx.getString(R.string.Expiry_Date) + " : " + expiryDate);


            // The smallest "S" UOM is looked up for the activity's item on every getView call, so
            // every row uses the same unit and rate.
            SspDb sspDb = new SspDb(ctx);
            UomObject smalUom = sspDb.findSmallestUomByItemId(selectedItemID, "S");
            String uom = smalUom.getStrUomCode();
            DecimalFormat df = new DecimalFormat("0.00");
            double uomRate = 1;

            try{
                // The rate stays 1 when it cannot be parsed, so quantities are then shown
                // unconverted.
                uomRate = Double.parseDouble(smalUom.getStrUomRate());
            }catch (Exception e){}


            String qty = data.get("balance_qty");
            String reserved_qty = data.get("reserved_qty");

            double balanceQty = 0;
            double reservedQty = 0;

            // Each value is parsed in its own try block. A value that fails to parse stays 0
            // without affecting the other.
            try{
                balanceQty = Double.parseDouble(qty);
            }catch (Exception e){}
            try{
                reservedQty = Double.parseDouble(reserved_qty);
            }catch (Exception e){}


            // A row's label is set only when its source text is present. A value that failed to
            // parse still shows as 0.
            if(qty != null && !qty.isEmpty()){
                wrapper.getBalance().setVisibility(View.VISIBLE);
                // For example, balance 25 with rate 12 gives 2.0833, formatted as "2.08". Balance
                // 24 with rate 12 gives "2.00", which the regex trims to "2".
                wrapper.getBalance().setText(ctx.getString(R.string.Balance) + " : " + df.format((balanceQty / uomRate)).replaceAll( "\\.00$", "" ) + " " + uom);

            }

            if(reserved_qty != null && !reserved_qty.isEmpty()){
                wrapper.getReservedQty().setVisibility(View.VISIBLE);
                wrapper.getReservedQty().setText(ctx.getString(R.string.Reserved) + " : " + df.format((reservedQty / uomRate)).replaceAll( "\\.00$", "" ) + " " + uom);

            }

            return v;
        }

        /**
         * Parses the value with the save format and re-renders it with the sub-row display format.
         * It returns an empty string on a ParseException.
         */
        private String getDocDate(String dtmValue) {
            try {
                SimpleDateFormat dt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
                Calendar c = Calendar.getInstance();
                c.setTime(dt.parse(dtmValue));
                return new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT).format(c.getTime().getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        }

        @SuppressWarnings("unchecked")
        private class ProductFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // Initiate our results object
                FilterResults results = new FilterResults();
                // Keeps getCount from failing on a null list by replacing it with an empty one.
                if (mDataList == null) {
                    synchronized (mLock) {
                        mDataList = new Vector<String>();
                    }
                }

                // With no prefix, use the original items
                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        results.values = mOriDataList;
                        results.count = mOriDataList.size();
                    }
                } else {
                    // The prefix and each code are lower-cased, so matching ignores case.
                    String prefixString = prefix.toString().toLowerCase();

                    Vector<?> values = mOriDataList;
                    int count = values.size();

                    Vector<HashMap<String, String>> newValues = new Vector<HashMap<String, String>>(
                            count);

                    for (int i = 0; i < count; i++) {
                        HashMap<String, String> value = (HashMap<String, String>) values
                                .get(i);
                        // Matching uses the "code" value. A row whose map lacks "code" would throw
                        // here.
                        String valueText = value.get("code").toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            // Splits on single spaces, so runs of spaces yield empty words. An
                            // empty word matches only an empty prefix, which is handled earlier.
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with
                            // space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    // The break adds each row at most once even when several words
                                    // match. For example, "ab cd" with prefix "c" is added once,
                                    // through the word "cd".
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
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Set the filtered items
                mDataList = (Vector<HashMap<String, String>>) results.values;
                // A count of zero invalidates the data set, and a non-zero count refreshes the
                // shown rows.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }

        }

    }
}
