/*
 * Shows the detail lines of a stock transfer document, held in the shared list
 * MyApplication.DOC_DETAIL_LIST, as a list where each row can be deleted. It also opens screens
 * that add, suggest or transfer all items. onCreate reads two system settings and the intent
 * extras, then wires the buttons. Each onResume reloads the list on a background thread, and
 * loadData builds or refreshes the adapter and passes the view changes to the UI thread. A footer
 * ViewSwitcher alternates between a load-more button and a progress view. When an existing
 * document is open and transfer printing is on, adding, editing and deleting rows are hidden or
 * skipped.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.databinding.SalesDetailViewBinding;
import com.ixronex.ssp.activities.databinding.StkTransferProdRowSubviewBinding;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StockTransferDtlListView extends BaseListView {
    public static final String TAG = "StockTransferDtlListView";

    /**
     * Amount added to numRecords each time the load-more button is clicked.
     */
    private int numRecordsStep = 10;
    /**
     * Because this starts at Integer.MAX_VALUE, the size check in loadData never adds the
     * load-more footer on a normal load, so the whole list shows at once.
     */
    private int numRecords = Integer.MAX_VALUE;
    private ViewSwitcher switcher;

    private Bundle extras;
    private SalesProdListAdapter stkCountProListAdapter;
    private String type = "";
    /**
     * Stays Add unless the extras carry a header document id, which switches it to Update.
     */
    private Status status = Status.Add;

    private SalesDetailViewBinding mBinding;
    private boolean blockTransferAll = false;
    private boolean printStkTransfer = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.<SalesDetailViewBinding>setContentView(this, R.layout.sales_detail_view);

        initProperties();
        initUI();
        createSwitcher();
    }

    private void initProperties() {
        // Each flag is true only when its setting equals "1", ignoring case. An absent setting or
        // any other value leaves it false.
        blockTransferAll = MyApplication.SYSTEM_SETTINGS.get("moBlockTransferAll") != null &&
                "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moBlockTransferAll"));

        printStkTransfer = MyApplication.SYSTEM_SETTINGS.get("moPrintStkTransfer") != null &&
                "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moPrintStkTransfer"));

        // The same extras bundle is passed on to the new-item, suggest and transfer-all screens.
        extras = getIntent().getExtras();
        if (extras != null) {
            // The header content URI string is used as the key; a value under it means an existing
            // document is being opened.
            String docuuid = extras.getString(StkTransferHdrModel.CONTENT_URI.toString());
            if (docuuid != null) {
                status = Status.Update;
            }
            // Kept so that a row click can forward the transfer type to the product screen.
            type = extras.getString("Type");
        }
    }

    /**
     * Started with request code 0. The list picks up any added rows when onResume reloads it after
     * the user returns.
     */
    private void actionNewItem() {
        Intent i = new Intent(this, StockTransferProductView.class);
        i.putExtras(extras);
        startActivityForResult(i, 0);
    }

    /**
     * Runs off the UI thread; loadData posts its view changes back through runOnUiThread.
     */
    private  void actionSearch() {
        new Thread() {
            public void run() {
                loadData(false, numRecords, false);
            }
        }.start();
    }

    private void actionSuggest() {
        Intent i = new Intent(this, StockTransferSuggestView.class);
        i.putExtras(extras);
        startActivityForResult(i, 0);
    }

    private void actionTransferAllToWarehouse() {
        Intent i = new Intent(this, StockTransferAllView.class);
        i.putExtras(extras);
        startActivityForResult(i, 0);
    }

    private void initUI() {
        mBinding.btnNewItem.setOnClickListener(view->actionNewItem());
        // The search button and search box are both hidden, so both search paths can only run if
        // these views are made visible.
        Button btnSearch = (Button)findViewById(R.id.button_search);
        btnSearch.setOnClickListener(view->actionSearch());
        btnSearch.setVisibility(View.GONE);
        mBinding.btnFOC.setVisibility(View.GONE);
        mBinding.btnPromo.setVisibility(View.GONE);
        mBinding.btnSuggest.setOnClickListener(view->actionSuggest());
        mBinding.btnTransferAllToWarehouse.setOnClickListener(view->actionTransferAllToWarehouse());
        mBinding.btnTransferAllToWarehouse.setVisibility(blockTransferAll ? View.GONE : View.VISIBLE);

        EditText etSearchQuery = (EditText)findViewById(R.id.input_search_query);
        etSearchQuery.setVisibility(View.GONE);
        // Returning false leaves the keyboard's default handling of the action in place.
        etSearchQuery.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                new Thread() {
                    public void run() {
                        loadData(false, numRecords, false);
                    }
                }.start();
            }
            return false;
        });

        // An existing document with printing enabled is treated as read-only. Add, suggest and
        // transfer-all are hidden here, row clicks are ignored in loadData, and delete buttons are
        // hidden in the row wrapper.
        if(status == Status.Update){
            if(printStkTransfer) {
                mBinding.btnNewItem.setVisibility(View.GONE);
                mBinding.btnSuggest.setVisibility(View.GONE);
                mBinding.btnTransferAllToWarehouse.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads on every resume, which covers coming back from the child screens. loadAll is true,
     * so the search text is ignored and the shared list is shown as is.
     */
    public void onResume() {
        super.onResume();
        new Thread() {
            public void run() {
                loadData(false, numRecords, true);
            }
        }.start();
    }

    public void onBackPressed() {
        getParent().onBackPressed();
    }

    /**
     * The button is child 0 and the progress view is child 1. A click calls showNext to show the
     * progress view, and loadData's load-more branch calls showPrevious to bring the button back.
     */
    private void createSwitcher() {
        switcher = new ViewSwitcher(this);
        Button btnLoadMore = (Button)View.inflate(this, R.layout.list_footer_subview, null);
        btnLoadMore.setText(getString(R.string.load_more_product));
        btnLoadMore.setOnClickListener(view->{
            switcher.showNext();
            new Thread(){
                public void run(){
                    // numRecords is raised on the worker thread before the reload, so the footer
                    // check uses the new threshold.
                    numRecords += numRecordsStep;
                    loadData(true, numRecords, true);
                }
            }.start();
        });

        View progressBar = View.inflate(this, R.layout.list_footer_progress_subview, null);
        switcher.addView(btnLoadMore);
        switcher.addView(progressBar);
    }

    /**
     * Keeps rows whose ProductCode or ProductDesc contains the key, ignoring case. For example,
     * key "ab" matches code "XAB1". An empty key keeps every row because contains("") is true, and
     * null fields count as "".
     */
    private Vector<Map<String, String>> filterBySearchKey(List<Map<String, String>> list, String searchKey){
        Vector<Map<String, String>> vList = new Vector<Map<String, String>>();
        Map<String, String> map;
        searchKey = searchKey.toLowerCase();

        for(int i=0; i<list.size(); i++){
            map = list.get(i);
            String code = toLowerCase(map.get("ProductCode"));
            String desc = toLowerCase(map.get("ProductDesc"));

            if(code.contains(searchKey) || desc.contains(searchKey)){
                vList.add(map);
            }
        }

        return vList;
    }

    private String toLowerCase(String value){
        return value != null ? value.toLowerCase() : "";
    }

    /**
     * loadMore skips the progress bar and reuses the existing adapter. numRecords is the row count
     * at which the load-more footer appears. loadAll picks the whole shared list instead of a
     * search-filtered copy.
     */
    private void loadData(boolean loadMore, int numRecords, boolean loadAll){
        if(!loadMore) {
            MyApplication.showProgressBar(this, findViewById(R.id.loading));
        }

        List loadedData;

        // With loadAll the adapter holds the shared list object itself, so deletions made on that
        // list show directly. The filtered path builds a new Vector each time.
        if(loadAll){
            loadedData = MyApplication.DOC_DETAIL_LIST;
        }else{
            EditText etSearchQuery = (EditText)findViewById(R.id.input_search_query);
            loadedData = filterBySearchKey(MyApplication.DOC_DETAIL_LIST, etSearchQuery.getText().toString());
        }

        ListView listView = (ListView)findViewById(android.R.id.list);
        listView.setTextFilterEnabled(false);

        // When there is no list, the only work left is to close the progress bar on a first load.
        if (loadedData != null) {
            /*
              Update UI
             */
            runOnUiThread(new Thread() {
                public void run() {
                    // The footer is removed before it may be added again, so repeated reloads
                    // never leave two copies attached.
                    listView.removeFooterView(switcher);
                    // With numRecords at 10, a list of 10 rows gets the footer and a list of 9
                    // rows does not.
                    if(loadedData.size() >= numRecords) {
                        listView.addFooterView(switcher);
                    }

                    // A first load creates a new adapter and click listener. A load-more call only
                    // swaps the data source on the existing adapter and restores any text filter.
                    if(!loadMore) {
                        stkCountProListAdapter = new SalesProdListAdapter(loadedData);
                        setListAdapter(stkCountProListAdapter);

                        listView.setOnItemClickListener((parent, view, position, id) -> {

                            // Rows carry their wrapper as a tag from getView. Views without that
                            // tag, such as the footer, return null and are ignored.
                            StkTransferProdWrapper wrapper = (StkTransferProdWrapper) view.getTag();
                            if (wrapper == null)
                                return;

                            // The product screen opens in edit mode only when the document is not
                            // in the read-only print case.
                            if(status != Status.Update || !printStkTransfer) {
                                Intent i = new Intent(StockTransferDtlListView.this, StockTransferProductView.class);
                                i.putExtra(StkTransferDtlModel.CONTENT_URI.toString(), wrapper.getId());
                                i.putExtra("Type", type);
                                i.putExtra("Update", "Update");
                                startActivity(i);
                            }

                        });
                        MyApplication.closeProgressBar(StockTransferDtlListView.this, findViewById(R.id.loading));
                    }else{
                        stkCountProListAdapter.setNewSource(loadedData);
                        switcher.showPrevious();
                        stkCountProListAdapter.notifyDataSetChanged();
                        if(listView.hasTextFilter()){
                            listView.setFilterText(listView.getTextFilter().toString());
                        }
                    }
                }
            });
        } else {
            if(!loadMore) {
                MyApplication.closeProgressBar(this, findViewById(R.id.loading));
            }
        }
    }

    /**
     * Lets each row wrapper ask the adapter to delete the row at its bound position.
     */
    private interface DeleteItemAction {
        public void deleteItemAtPos(int pos);
    }

    /**
     * mDataList is what is currently displayed; mOriDataList is the unfiltered source that
     * ProductFilter searches from.
     */
    private class SalesProdListAdapter extends BaseAdapter implements Filterable {
        private final Object mLock = new Object();
        private List<?> mDataList;
        private List<?> mOriDataList;

        private ProductFilter mFilter = null;

        /**
         * Both fields start as the same list reference until a filter result replaces mDataList.
         */
        SalesProdListAdapter(List<?> list) {
            mDataList = list;
            mOriDataList = list;
        }

        public void setNewSource(List<?> list){
            mDataList = list;
            mOriDataList = list;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ProductFilter();
            }
            return mFilter;
        }

        /**
         * Rows are recycled. A wrapper is created once per inflated row, stored as the row's tag,
         * and bound again through setData on every call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            StkTransferProdWrapper wrapper;

            if (row == null) {
                StkTransferProdRowSubviewBinding binding = DataBindingUtil.<StkTransferProdRowSubviewBinding>inflate(getLayoutInflater(), R.layout.stk_transfer_prod_row_subview, parent, false);
                row = binding.getRoot();
                wrapper = new StkTransferProdWrapper(binding, (pos) -> {
                    deleteSalesDetail(pos);
                });
                row.setTag(wrapper);
            } else {
                wrapper = (StkTransferProdWrapper) row.getTag();
            }

            // Each element must be a HashMap of strings, since it is cast here for binding.
            wrapper.setData((HashMap<String, String>) mDataList.get(position), position);
            return row;
        }

        /**
         * Finds the UUID of the displayed row and queues the first DOC_DETAIL_LIST entry with that
         * UUID in TO_DELETE_DOC_DETAIL_LIST. It then removes every queued entry from
         * DOC_DETAIL_LIST. Entries queued earlier and already removed are simply not found again.
         */
        private void deleteSalesDetail(int pos) {
            Map<String, String> map;
            String uuid = ((Map<String, String>)mDataList.get(pos)).get("UUID");

            for(int i=0; i<MyApplication.DOC_DETAIL_LIST.size(); i++){
                map = MyApplication.DOC_DETAIL_LIST.get(i);
                // Every entry in the shared list needs a non-null UUID for this comparison.
                if(map.get("UUID").equalsIgnoreCase(uuid)){
                    MyApplication.TO_DELETE_DOC_DETAIL_LIST.add(map);
                    break;
                }
            }

            for(int i=0; i<MyApplication.TO_DELETE_DOC_DETAIL_LIST.size(); i++){
                map = MyApplication.TO_DELETE_DOC_DETAIL_LIST.get(i);
                MyApplication.DOC_DETAIL_LIST.remove(map);
            }

            this.notifyDataSetChanged();
        }

        private class ProductFilter extends Filter {

            /**
             * Runs on the filter's worker thread. An empty constraint restores the original list.
             * Otherwise a row is kept when its lower-cased ProductCode, or any space-separated
             * word in it, starts with the constraint. For example, "bl" matches "red blue" through
             * its second word.
             */
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults result = new FilterResults();
                String prefixString;
                String key;
                String key_temp;
                HashMap<String, String> value;
                int count;

                if (mDataList == null) {
                    synchronized (mLock) {
                        mDataList = new Vector<HashMap<String, String>>();
                    }
                }

                if (charSequence == null || charSequence.length() == 0) {
                    synchronized (mLock) {
                        result.values = mOriDataList;
                        result.count = mOriDataList.size();
                    }
                } else {
                    prefixString = charSequence.toString().toLowerCase();

                    // The unfiltered source is cast to a Vector, so the filter relies on the
                    // adapter having been given a Vector.
                    Vector<HashMap<String, String>> newmDataList = (Vector<HashMap<String, String>>) mOriDataList;
                    count = newmDataList.size();
                    Vector<HashMap<String, String>> filteredItems = new Vector<HashMap<String, String>>(count);
                    for (int i = 0; i < count; i++) {
                        value = newmDataList.get(i);
                        key = value.get("ProductCode").toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (key.startsWith(prefixString)) {
                            filteredItems.add(value);
                        } else {
                            final String[] words = key.split(" ");

                            // Then match against each space-separated word
                            for (String element : words) {
                                key_temp = element;
                                if (key_temp.startsWith(prefixString)) {
                                    filteredItems.add(value);
                                    break;
                                }
                            }
                        }
                    }

                    result.values = filteredItems;
                    result.count = filteredItems.size();
                }
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. An empty result calls notifyDataSetInvalidated instead of
                // notifyDataSetChanged.
                mDataList = (Vector<HashMap<String, String>>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Holds one row's binding and the UUID of the detail currently bound to it, which a row click
     * reads through getId.
     */
    private class StkTransferProdWrapper {
        private String id;
        StkTransferProdRowSubviewBinding binding;
        private DeleteItemAction deleteItemAction;

        public StkTransferProdWrapper(StkTransferProdRowSubviewBinding binding, DeleteItemAction deleteItemAction) {
            this.binding = binding;
            this.deleteItemAction = deleteItemAction;
            initWidgets();
        }

        private void initWidgets(){
            // The delete button is made not focusable so that a click on the rest of the row still
            // reaches the ListView's item click listener.
            binding.btnDelete.setFocusable(false);

            if(printStkTransfer){
                binding.btnDelete.setVisibility(View.GONE);
            }else {

                binding.btnDelete.setOnClickListener(view -> {
                    new AlertDialog.Builder(view.getContext())
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Quit")
                            .setMessage("Are you sure you want to delete this item?")
                            .setPositiveButton("Yes", (dialog, which) -> {
                                // The position comes from the tag that setData puts on the button,
                                // so a recycled row deletes the item it currently shows.
                                Integer pos = (Integer) view.getTag();
                                deleteItemAction.deleteItemAtPos(pos);
                            })
                            .setNegativeButton("No", null)
                            .show();
                });
            }
        }

        public void setData(HashMap<String, String> data, int position) {
            setId(data.get("UUID"));
            // Row numbers shown to the user start at 1, so position 0 is shown as "1) ".
            binding.txtItemCode.setText((position + 1) +  ") " + data.get("PRODUCT_CODE"));
            binding.txtItemDesc.setText( data.get("PRODUCT_DESC") );
            binding.txtQty.setText(getString(R.string.Qty) + " : " + data.get("qty"));
            setText(binding.txtItemDesc2, data.get("PRODUCT_DESC_1"));
            binding.txtFromLocation.setText(getString(R.string.From_Location) + " : " + data.get("FR_LOCATION_CODE"));
            binding.txtToLocation.setText(getString(R.string.To_Location) + " : " + data.get("TO_LOCATION_CODE"));
            setText(binding.txtBatchNumber, data.get("fr_batch_no"));
            // Passing an empty string always hides the unit price view on these rows.
            setText(binding.txtUnitPrice, "");
            binding.btnDelete.setTag(position);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Null, empty or whitespace-only values hide the view instead of showing a blank line.
         */
        private void setText(TextView txt, String value) {
            if (value != null && !value.trim().isEmpty()) {
                txt.setText(value);
                txt.setVisibility(View.VISIBLE);
            } else {
                txt.setVisibility(View.GONE);
            }
        }
    }
}
