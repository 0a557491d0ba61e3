/*
 * Activity that lists the credit-note detail lines held in MyApplication.SALES_DETAIL_LIST. It
 * opens VanCreditNoteProductView to add a line or edit a tapped one, and lets a line be deleted
 * after confirmation. onCreate inflates the layout, reads the customer id and UPDATE flag from the
 * intent, and builds the footer switcher. Each onResume reloads the list on a background thread
 * through loadData, which posts adapter and footer changes to the UI thread. onPause records the
 * scroll position, which loadData restores. In Update status, adding, deleting and tapping rows
 * are all disabled. The list shown and the lines deleted are the shared application-wide lists.
 */
package com.ixronex.ssp.creditnote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseListView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SalesReturnDetailViewBinding;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;
import com.ixronex.ssp.wrapper.SalesProdWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VanCreditNoteProductListView extends BaseListView {
    public final String TAG = toString();
    /**
     * numRecordsStep is added to numRecords on each load-more click; loadData shows the footer
     * only while the data size is at least numRecords, so with the starting value the footer
     * appears only for a list of Integer.MAX_VALUE entries.
     */
    int numRecordsStep = 10;
    int numRecords = Integer.MAX_VALUE;
    private ViewSwitcher switcher;
    Bundle extras = null;
    private SalesReturnDetailViewBinding mBinding;
    private SalesProdListAdapter salesProListAdapter;
    private String custId = "";
    /**
     * index -1 means no scroll position has been saved yet, so loadData skips restoring; top is
     * the pixel offset of that first visible row.
     */
    private int index = -1;
    private int top = 0;

    /**
     * Switches to Update only when the launching intent carries UPDATE=true; otherwise the screen
     * stays editable.
     */
    private Status status = Status.Add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = (SalesReturnDetailViewBinding) DataBindingUtil.setContentView(this, R.layout.sales_return_detail_view);
        initProperties();
        initUI();
    }

    private void initProperties() {
        extras = getIntent().getExtras();

        if (extras != null) {
            // The customer id is keyed by the CustomerModel content URI string and falls back to
            // "" when absent.
            custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");

            boolean update = extras.getBoolean("UPDATE", false);
            if (update) {
                status = Status.Update;
            }
        }
    }

    private void initUI() {
        createSwitcher();

        mBinding.btnNewItem.setOnClickListener(v->addNewItem());
        // The search box and button are hidden, which is why onResume always loads with showAll
        // true.
        findViewById(R.id.button_search).setVisibility(View.GONE);
        findViewById(R.id.input_search_query).setVisibility(View.GONE);

        if (status == Status.Update) {
            mBinding.btnNewItem.setVisibility(View.GONE);
        }
    }

    private void addNewItem() {
        // MAX_DTL_LINE of -1 means no limit; e.g. with a limit of 5 and five lines already listed,
        // an alert is shown instead of opening the product screen.
        if (MyApplication.MAX_DTL_LINE != -1
                && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE) {
            MyApplication.showAlertDialog(this, "Max Detail Line", "Can only insert " + MyApplication.MAX_DTL_LINE + " detail lines.");
        } else {
            Intent intent = new Intent(this, VanCreditNoteProductView.class);
            if (extras != null) {
                // Forwards the original extras so the product screen gets the same customer id and
                // flags.
                intent.putExtras(extras);
            }
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on a new thread each time the activity resumes, so lines added or removed on the
        // product screen show up on return.
        new Thread() {
            public void run() {
                loadData(false, numRecords, true);
            }
        }.start();

        EditText text = findViewById(R.id.input_search_query);
        text.setText("");
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            //used for retrieve position of list
            index = getListView().getFirstVisiblePosition();

            // The first child is null when the list has no rows, and the offset then defaults to
            // 0.
            View v = getListView().getChildAt(0);
            top = (v == null) ? 0 : v.getTop();
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public void onBackPressed() {
        // The back press is handed to the hosting parent activity rather than finishing this one.
        getParent().onBackPressed();
    }


    /**
     * Child 0 is the "load more" button and child 1 the progress view. A click flips to the
     * progress view and loads with a larger numRecords; loadData's loadMore branch calls
     * showPrevious to bring the button back.
     */
    private void createSwitcher() {
        switcher = new ViewSwitcher(this);
        Button b = (Button) View.inflate(this, R.layout.list_footer_subview, null);
        b.setText(getString(R.string.load_more_product));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switcher.showNext();
                new Thread() {
                    public void run() {
                        numRecords += numRecordsStep;
                        loadData(true, numRecords, true);
                    }
                }.start();
            }
        });
        View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);
        switcher.addView(b);
        switcher.addView(progress);
    }

    /**
     * Case-insensitive substring match on both ProductCode and ProductDesc, e.g. key "ab" keeps a
     * row coded "XAB1". The source list is left untouched and a new Vector is returned.
     */
    private Vector<Map<String, String>> filterBySearchKey(List<Map<String, String>> sourceList, String filterKey){
        Vector<Map<String, String>> filteredList = new Vector<Map<String, String>>();

        for(int i=0; i < sourceList.size(); i++) {
            Map<String, String> data = sourceList.get(i);
            boolean code_found = data.get("ProductCode").toLowerCase().contains(filterKey.toLowerCase());

            boolean name_found = data.get("ProductDesc").toLowerCase().contains(filterKey.toLowerCase());
            if ( name_found || code_found){
                filteredList.add(data);
            }
        }

        return filteredList;
    }

    /**
     * loadMore false shows the progress overlay and builds a fresh adapter; loadMore true swaps
     * the data into the existing adapter, so a first load must have happened before any load-more
     * call.
     */
    private void loadData(final boolean loadMore, final int numRecords, boolean showAll) {
        if (!loadMore) {
            MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
        }

        final List data;
        if (showAll) {
            // The adapter gets the shared list object itself, so removals made in
            // deleteSalesDetail show up in this same list.
            data = MyApplication.SALES_DETAIL_LIST;
        } else {
            EditText searchQuery = findViewById(R.id.input_search_query);
            data = filterBySearchKey(MyApplication.SALES_DETAIL_LIST,searchQuery.getText().toString());
        }

        final ListView listView = findViewById(android.R.id.list);
        // Lets the ListView drive the adapter's ProductFilter from typed filter text.
        listView.setTextFilterEnabled(true);


        if (data != null) {
            runOnUiThread(new Thread() {
                public void run() {
                    // The footer is removed before it is conditionally re-added, so repeated loads
                    // never stack two footers.
                    listView.removeFooterView(switcher);
                    if (data != null && data.size() >= numRecords) {
                        listView.addFooterView(switcher);
                    }

                    if (!loadMore) {
                        salesProListAdapter = new SalesProdListAdapter(VanCreditNoteProductListView.this, data);
                        setListAdapter(salesProListAdapter);
                        // Rows open for editing only outside Update mode; the row's UUID comes
                        // from the SalesProdWrapper stored as the row view's tag in getView.
                        if (status != Status.Update) {
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                                    SalesProdWrapper wrapper = (SalesProdWrapper) v.getTag();
                                    if (wrapper != null) {
                                        Intent i = new Intent(VanCreditNoteProductListView.this, VanCreditNoteProductView.class);
                                        i.putExtra(RrCnDtlModel.CONTENT_URI.toString(), wrapper.getId());
                                        i.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
                                        // This "Update" string extra differs from the boolean
                                        // "UPDATE" extra that initProperties reads.
                                        i.putExtra("Update", "Update");
                                        startActivity(i);
                                    }
                                }
                            });
                        }
                        MyApplication.closeProgressBar(VanCreditNoteProductListView.this, findViewById(R.id.loading));
                    } else {
                        // After replacing the source, any active text filter is reapplied;
                        // setNewSource alone would show the unfiltered list.
                        salesProListAdapter.setNewSource(data);
                        switcher.showPrevious();
                        salesProListAdapter.notifyDataSetChanged();

                        if (listView.hasTextFilter()) {
                            listView.setFilterText(listView.getTextFilter().toString());
                        }
                    }
                    // Restores the position saved in onPause, so returning from the product screen
                    // keeps the list where it was.
                    if (index != -1) {
                        getListView().setSelectionFromTop(index, top);
                    }
                }
            });
        } else if (!loadMore) {
            MyApplication.closeProgressBar(this, findViewById(R.id.loading));
        }
    }


    /**
     * mDataList is what the rows show and may be a filtered subset; mOriDataList is the full
     * source that the filter always starts from.
     */
    private class SalesProdListAdapter extends BaseAdapter implements Filterable {


        List<?> mDataList = null;
        List<?> mOriDataList = null;
        private Context ctx = null;
        private ProductFilter mFilter = null;
        private final Object mLock = new Object();


        public SalesProdListAdapter(Context ctx, List<?> data) {
            this.mDataList = data;
            this.mOriDataList = data;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map; rows read their data directly
            // from mDataList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ProductFilter();
            }

            return mFilter;
        }

        /**
         * An empty or null constraint restores the whole original list. Otherwise a row is kept
         * when its lower-cased ProductCode starts with the constraint or has a space-separated
         * word that does; e.g. "bc" keeps "abc bcd" through its second word but not "abc".
         */
        private class ProductFilter extends Filter{

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (mDataList == null) {
                    synchronized (mLock) {
                        mDataList = new Vector<Object>();
                    }
                }

                if (constraint == null || constraint.length() == 0) {
                    synchronized (mLock) {
                        // The original list must be a Vector here, or the cast throws.
                        Vector<Object> cpy = (Vector<Object>)mOriDataList;
                        results.values = cpy;
                        results.count = cpy.size();
                    }
                }else {
                    String prefixStr = constraint.toString().toLowerCase();

                    Vector<Object> cpy = (Vector<Object>)mOriDataList;
                    final int count = cpy.size();
                    final Vector<Object> newVec = new Vector<Object>(count);

                    for(int i=0; i < count; i++) {
                        final HashMap data = (HashMap)cpy.get(i);

                        final String valueText = data.get("ProductCode").toString().toLowerCase();

                        if (valueText.startsWith(prefixStr)) {
                            newVec.add(data);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            for (int j = 0; j < wordCount; j++) {
                                if (words[j].startsWith(prefixStr)) {
                                    newVec.add(data);
                                    break;
                                }
                            }
                        }
                    }

                    results.values = newVec;
                    results.count = newVec.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Zero matches invalidate the list instead of just notifying a change.
                mDataList = (Vector<Object>)results.values;

                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }

        /**
         * Null or blank values hide the TextView entirely, so empty description lines take no
         * space.
         */
        private void setText(TextView textView, String value) {
            if (value == null || value.trim().isEmpty() ) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(value);
                textView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Rows are recycled: a new row gets a SalesProdWrapper as its tag, and a reused row takes
         * its wrapper back from the tag. Numeric fields such as net_amt, price, the four
         * disc_percent values and disc_amt must parse as doubles, or Double.parseDouble throws
         * while the row is drawn.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            SalesProdWrapper wrapper = null;

            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.sales_prod_row_subview, parent, false);
                wrapper = new SalesProdWrapper(row);

                row.setTag(wrapper);
            } else {
                wrapper = (SalesProdWrapper) row.getTag();
            }
            // Numbering is 1-based, e.g. position 0 shows "1) " before the product code.
            int ix = position + 1;
            HashMap<String, String> mapdata = (HashMap) mDataList.get(position);
            wrapper.setId(mapdata.get("UUID"));

            wrapper.getTxtItemCode().setText(ix + ") " + mapdata.get("ProductCode"));
            setText(wrapper.getTxtItemDesc(), mapdata.get("ProductDesc"));
            setText(wrapper.getTxtItemDesc2(), mapdata.get("ProductDesc2"));
            setText(wrapper.getTxtItemDesc3(), null);
            wrapper.getTxtQuantity().setText(ctx.getString(R.string.Qty) + " : " + mapdata.get("qty") + " " + mapdata.get("UOMCode"));
            wrapper.getTxtNettAmount().setText(getString(R.string.Nett_Amt) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(Double.parseDouble(mapdata.get("net_amt"))));
            wrapper.getTxtUnitPrice().setText(getString(R.string.Sell_Price) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(Double.parseDouble(mapdata.get("price"))));

            // The delete button carries its row's position in its tag, and the confirm dialog
            // reads it back when Yes is pressed.
            wrapper.getBtnDelete().setTag(position);
            wrapper.getBtnDelete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Quit")
                            .setMessage("Are you sure you want to delete this item?")
                            .setPositiveButton(R.string.Yes, (dialog, which) -> {
                                Integer intIx = (Integer) v.getTag();
                                deleteSalesDetail(intIx);
                            })
                            .setNegativeButton(R.string.No, null)
                            .show();
                }
            });

            // A focusable button inside a list row stops the ListView's item click; clearing
            // focusability keeps row taps working.
            wrapper.getBtnDelete().setFocusable(false);

            // Each discount line is shown only when its value is above zero, e.g. disc_percent_01
            // "0" hides it and "5" shows "5".
            if (Double.parseDouble(mapdata.get("disc_percent_01")) > 0) {
                wrapper.getDisc1().setVisibility(View.VISIBLE);
                wrapper.getDisc1().setText(getString(R.string.disc_1) + " : " + mapdata.get("disc_percent_01"));
            } else {
                wrapper.getDisc1().setVisibility(View.GONE);
            }

            if (Double.parseDouble(mapdata.get("disc_percent_02")) > 0) {
                wrapper.getDisc2().setVisibility(View.VISIBLE);
                wrapper.getDisc2().setText(getString(R.string.disc_2) + " : " + mapdata.get("disc_percent_02"));
            } else {
                wrapper.getDisc2().setVisibility(View.GONE);
            }

            if (Double.parseDouble(mapdata.get("disc_percent_03")) > 0) {
                wrapper.getDisc3().setVisibility(View.VISIBLE);
                wrapper.getDisc3().setText(getString(R.string.disc_3) + " : " + mapdata.get("disc_percent_03"));
            } else {
                wrapper.getDisc3().setVisibility(View.GONE);
            }

            if (Double.parseDouble(mapdata.get("disc_percent_04")) > 0) {
                wrapper.getDisc4().setVisibility(View.VISIBLE);
                wrapper.getDisc4().setText(getString(R.string.disc_4) + " : " + mapdata.get("disc_percent_04"));
            } else {
                wrapper.getDisc4().setVisibility(View.GONE);
            }

            if (Double.parseDouble(mapdata.get("disc_amt")) > 0) {
                wrapper.getDiscAmt().setVisibility(View.VISIBLE);
                wrapper.getDiscAmt().setText(getString(R.string.Disc_Amt) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(mapdata.get("disc_amt")));
            } else {
                wrapper.getDiscAmt().setVisibility(View.GONE);
            }

            // Missing tax fields fall back to "-", "0.0" and "0"; inclusive reads Y for any
            // TAX_INCLUSIVE value other than null or "0", e.g. "1" gives Y.
            String taxCode = mapdata.get("TAX_CODE") != null ? mapdata.get("TAX_CODE") : "-";
            String taxAmt = mapdata.get("tax_amt") != null ? mapdata.get("tax_amt") : "0.0";
            String taxRate = mapdata.get("TAX_RATE") != null ? mapdata.get("TAX_RATE") : "0";
            String inclusive = mapdata.get("TAX_INCLUSIVE") != null && !"0".equalsIgnoreCase(mapdata.get("TAX_INCLUSIVE")) ? "Y" : "N";

            wrapper.getTax().setVisibility(View.VISIBLE);
            wrapper.getTax().setText(getString(R.string.Tax_Code) + " : " + taxCode + " " + getString(R.string.Tax_Rate) + " : " + taxRate + " " + getString(R.string.Inclusive) + " : " + inclusive + "\n" + getString(R.string.Tax_Amt) + " : " + taxAmt);

            // Checked after the row is built, so a recycled row's button is hidden again in Update
            // mode.
            if (status == Status.Update) {
                wrapper.getBtnDelete().setVisibility(View.GONE);
            }

            return row;
        }

        /**
         * The shown row is matched to the global list by a case-insensitive UUID comparison, and
         * only the first match is queued in TO_DELETE_SALES_DETAIL_LIST. Every queued entry,
         * including ones queued earlier, is then removed from SALES_DETAIL_LIST. Removing an entry
         * that is already gone changes nothing.
         */
        private void deleteSalesDetail(int ix) {
            Map<String, String> toDelete = (Map<String, String>) mDataList.get(ix);
            String uuid = toDelete.get("UUID");
            Map<String, String> tempData = null;
            for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                tempData = MyApplication.SALES_DETAIL_LIST.get(i);
                String tempUUID = tempData.get("UUID");

                if (tempUUID.equalsIgnoreCase(uuid)) {
                    MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(tempData);

                    break;
                }
            }

            for (int i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
                tempData = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
                MyApplication.SALES_DETAIL_LIST.remove(tempData);
            }

            this.notifyDataSetChanged();
        }

        /**
         * Both lists are replaced, so any filtered subset is dropped until the filter runs again.
         */
        public void setNewSource(List<?> newDataList) {
            mDataList = newDataList;
            mOriDataList = newDataList;
        }
    }
}
