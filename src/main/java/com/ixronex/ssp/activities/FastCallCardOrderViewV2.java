/*
 * Shows the product list for the current call card in a list fragment, filtered by free-text
 * search, by one of three item grouping levels picked from autocomplete fields, and by a display
 * mode spinner (All, Filled, Empty, History). Every user action writes the whole filter state to
 * the activity's private preferences and then starts LoadDataTask. Its onPreExecute reads that
 * state back into the fields, its background step runs loadData against CallCardV2Db, and the
 * resulting rows go to a new CallCardOrderListAdapterV2 on the UI thread. The static MyApplication
 * maps supply the customer, division and price group ids used by every query, hold the saved list
 * scroll position, and carry a one-shot preview item that overrides the filters for a single load.
 * Sort order and filter sync mode come from default shared preferences and are read in onStart.
 */
package com.ixronex.ssp.activities;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronex.ssp.adapter.CallCardOrderListAdapterV2;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.intrface.FastCallCardOrderInterface;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.util.CallCardFilterSync;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;
import com.ixronex.ssp.util.SortType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements FastCallCardOrderInterface through reloadAdapter, which lets callers either redraw
 * the existing adapter or rerun the full load.
 */
public class FastCallCardOrderViewV2 extends ListFragment implements FastCallCardOrderInterface{
    /**
     * Replaced with a new instance on each load by loadData. It is null until the first load
     * finishes, which reloadAdapter checks before reusing it.
     */
    CallCardOrderListAdapterV2 prdAdapter = null;
    /**
     * Id of the chosen item group. After any pick, at most one of selectedItemGroup,
     * selectedItemCategory and selectedItemGroup2 is non-empty, because each pick clears the other
     * two, and loadData checks them in that order. The matching Text fields hold the description
     * shown in each autocomplete box and are saved so the box can be refilled.
     */
    private String selectedItemGroup = "";
    private String selectedItemGroupText = "";
    private String selectedItemCategory = "";
    private String selectedItemCategoryText = "";
    private String selectedItemGroup2 = "";
    private String selectedItemGroup2Text = "";

    /**
     * Position of the display mode in the spinner list built by populateDisplayModeSpinner (0 All,
     * 1 Filled, 2 Empty, 3 History). It is saved as display_mode_position and restored into the
     * spinner.
     */
    private int iDisplayModeType = 0;
    private SortType itemSortType = SortType.Code;
    /**
     * When this is No, reloadAdapter may redraw the current adapter instead of querying again.
     */
    private CallCardFilterSync isFilterSync = CallCardFilterSync.No;

    private int selectedID = 0;

    /**
     * Saved scroll position: index is the first visible row and top is its pixel offset. A value
     * of -1 means no position is known, and onPostExecute then skips restoring it.
     */
    private int index = -1, top = 0;
    /**
     * The initial Filled only lasts until the first LoadDataTask.onPreExecute, which replaces it
     * with the saved mode, or with All when nothing is saved.
     */
    private DisplayModeType mDisplayModeType = DisplayModeType.Filled;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the fragment's window first shows, even though the
        // search box can take focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return inflater.inflate(R.layout.call_card_product_list_view_v2, container, false);
    }

    public void onStart(){
        super.onStart();

        // Each grouping label takes its text from system settings when a value is present;
        // otherwise the layout's own text stays.
        if (MyApplication.SYSTEM_SETTINGS != null){
            if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null){
                TextView txtItemGroup = (TextView)getView().findViewById(R.id.lblItemGroup);
                txtItemGroup.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"));
            }

            if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null){
                TextView txtItemCateogry = (TextView)getView().findViewById(R.id.lblItemGroup1);
                txtItemCateogry.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"));
            }

            if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null){
                TextView txtItemCateogry = (TextView)getView().findViewById(R.id.lblItemGroup2);
                txtItemCateogry.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"));
            }
        }

        // Sort order and filter sync live in the default shared preferences, separate from the
        // activity-private preferences used for the search state below. A missing value is written
        // back as its default so later reads find it.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = settings.edit();

        String stringValue = settings.getString("ItemSort", null);

        if (stringValue != null){
            // valueOf throws IllegalArgumentException if the stored text is not the name of a
            // SortType constant.
            itemSortType = SortType.valueOf(stringValue);
        }else{
            editor.putString("ItemSort", SortType.Code.toString());
        }

        stringValue = settings.getString("CallCardFilterSync", null);

        if (stringValue != null){
            isFilterSync = CallCardFilterSync.valueOf(stringValue);
        }else{
            editor.putString("CallCardFilterSync", CallCardFilterSync.No.toString());
        }

        // One commit covers both defaults. If both values already existed, the editor has no
        // changes to write.
        editor.commit();

        final EditText searchString = (EditText) getView().findViewById(R.id.input_search_query);
        final Button btnSearch = (Button)getView().findViewById(R.id.button_search);
        final AutoCompleteTextView group = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup);
        final AutoCompleteTextView category = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemCategory);
        final AutoCompleteTextView itemGroup2 = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup2);

        // A text search drops any grouping selection, so the query in loadData falls through to
        // the free-text branch.
        btnSearch.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                group.setText("");
                selectedItemGroup = "";
                selectedItemGroupText = "";

                category.setText("");
                selectedItemCategory = "";
                selectedItemCategoryText = "";

                itemGroup2.setText("");
                selectedItemGroup2 = "";
                selectedItemGroup2Text = "";

                // LoadDataTask.onPreExecute reads every filter field back from these preferences.
                // They must be committed before execute, or the old selection would be restored
                // over the cleared one.
                SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                editor.putString("SearchString", searchString.getText().toString());
                editor.putString("ItemGroupID", selectedItemGroup);
                editor.putString("ItemCategoryID", selectedItemCategory);
                editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                editor.putString("selectedItemGroupText", selectedItemGroupText);
                editor.putString("selectedItemGroup2", selectedItemGroup2);
                editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                editor.putString("mDisplayModeType", mDisplayModeType.toString());
                editor.putInt("display_mode_position", iDisplayModeType);
                editor.commit();

                Spinner spinner = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);
                // Position 0 is the All entry in the list built by populateDisplayModeSpinner.
                spinner.setSelection(0);

                new LoadDataTask().execute();

                searchString.requestFocus();
                // Closing the keyboard after the search keeps the reloaded list from being
                // covered.
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
            }
        });

        // The keyboard's search action repeats the button's steps. Any other action returns false,
        // so the default editor handling still runs.
        searchString.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    group.setText("");
                    selectedItemGroup = "";
                    selectedItemGroupText = "";

                    category.setText("");
                    selectedItemCategory = "";
                    selectedItemCategoryText = "";

                    itemGroup2.setText("");
                    selectedItemGroup2 = "";
                    selectedItemGroup2Text = "";

                    SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                    editor.putString("SearchString", searchString.getText().toString());
                    editor.putString("ItemGroupID", selectedItemGroup);
                    editor.putString("ItemCategoryID", selectedItemCategory);
                    editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                    editor.putString("selectedItemGroupText", selectedItemGroupText);
                    editor.putString("selectedItemGroup2", selectedItemGroup2);
                    editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                    editor.putString("mDisplayModeType", mDisplayModeType.toString());
                    editor.putInt("display_mode_position", iDisplayModeType);
                    editor.commit();

                    Spinner spinner = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);
                    spinner.setSelection(0);

                    new LoadDataTask().execute();

                    // v is the search box itself, the view that raised the action.
                    v.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(searchString.getWindowToken(), 0);
                    handled = true;

                }
                return handled;
            }
        });

        final ListView listView = ((ListView) getView().findViewById(android.R.id.list));

        // On any scroll state change the keyboard is closed and the position saved, but only while
        // some view has focus, since the window token comes from the focused view.
        listView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager imm = (InputMethodManager) MyApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (getActivity().getWindow().getCurrentFocus() != null){
                    IBinder binder = getActivity().getWindow().getCurrentFocus().getWindowToken();

                    imm.hideSoftInputFromWindow(binder, 0);

                    // Remember the scroll position so it can be restored after reloading
                    try{
                        // Any failure while reading the position is printed and ignored, so the
                        // values saved earlier stay in place.
                        index = getListView().getFirstVisiblePosition();
                        View v = getListView().getChildAt(0);
                        // top is the pixel offset of the first visible child from the list's top
                        // edge; it is negative when that row is partly scrolled off and 0 when the
                        // list has no children.
                        top = (v == null) ? 0 : v.getTop();

                        // Stored as strings in the static call card header, so the position
                        // outlives this fragment instance and is read back in onPostExecute.
                        MyApplication.CALLCARD_HEADER.put("LISTVIEW_INDEX", String.valueOf(index));
                        MyApplication.CALLCARD_HEADER.put("LISTVIEW_TOP", String.valueOf(top));
                    }catch(Throwable ex){
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // populateItemGroupSpinner ends by starting a LoadDataTask, and that task's onPreExecute
        // runs synchronously inside execute and restores mDisplayModeType from preferences.
        // Because of this order, populateDisplayModeSpinner then selects the saved mode rather
        // than the initial Filled.
        populateItemGroupSpinner();
        populateDisplayModeSpinner();
    }

    /**
     * Chooses between a cheap redraw and a full reload. With filter sync off, an adapter already
     * built and no preview item pending, notifyDataSetChanged redraws the current rows. Otherwise
     * LoadDataTask runs the query again, which is the path that applies a pending preview item.
     */
    public void reloadAdapter(){
        if (this.isFilterSync.equals(CallCardFilterSync.No) && this.prdAdapter != null && MyApplication.CALLCARD_PREVIEW_SELECTEDITEM.isEmpty()){
            this.prdAdapter.notifyDataSetChanged();
        }else{
            new LoadDataTask().execute();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Runs after onStart each time the screen returns, so the list is queried again with the
        // saved filters; together with the load started in onStart, opening the screen runs two
        // loads.
        new LoadDataTask().execute();
    }

    /**
     * Runs one load. onPreExecute restores the filter fields and views from preferences on the UI
     * thread, doInBackground runs loadData, and onPostExecute restores the scroll position and
     * closes the progress dialog. Each instance builds and sets its own adapter.
     */
    private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog progressDialog;

        protected void onPreExecute(){


            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), null, "Loading, please wait...", false, false);

            // When the view is gone nothing is restored, and loadData does nothing either, because
            // it checks getView as well.
            if (getView() != null){
                final EditText searchString = (EditText)getView().findViewById(R.id.input_search_query);
                final AutoCompleteTextView group = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup);
                final AutoCompleteTextView category = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemCategory);
                final AutoCompleteTextView itemGroup2 = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup2);
                Spinner spinner = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);

                SharedPreferences settings = getActivity().getPreferences(Context.MODE_PRIVATE);

                String searchVal = settings.getString("SearchString", null);

                // A null search text means none was ever saved, so the box keeps whatever it
                // already shows.
                if(searchVal != null){
                    searchString.setText(searchVal);
                }

                selectedItemGroup = settings.getString("ItemGroupID", "");
                selectedItemGroupText = settings.getString("selectedItemGroupText", "");

                group.setText(selectedItemGroupText);

                selectedItemCategory = settings.getString("ItemCategoryID", "");
                selectedItemCategoryText = settings.getString("selectedItemCategoryText", "");

                category.setText(selectedItemCategoryText);

                selectedItemGroup2 = settings.getString("selectedItemGroup2", "");
                selectedItemGroup2Text = settings.getString("selectedItemGroup2Text", "");

                itemGroup2.setText(selectedItemGroup2Text);

                // With nothing saved, the mode defaults to All at position 0. valueOf throws if
                // the saved text is not a DisplayModeType name.
                mDisplayModeType = DisplayModeType.valueOf(settings.getString("mDisplayModeType", DisplayModeType.All.toString()));
                iDisplayModeType = settings.getInt("display_mode_position", 0);

                spinner.setSelection(iDisplayModeType);

                // A pending preview item replaces the search text and clears all grouping filters
                // for this load only. The cleared state is not written to preferences, and
                // onPostExecute empties the preview value afterwards.
                if (!MyApplication.CALLCARD_PREVIEW_SELECTEDITEM.isEmpty()){
                    searchString.setText(MyApplication.CALLCARD_PREVIEW_SELECTEDITEM);

                    group.setText("");
                    selectedItemGroup = "";
                    selectedItemGroupText = "";

                    category.setText("");
                    selectedItemCategory = "";
                    selectedItemCategoryText = "";

                    itemGroup2.setText("");
                    selectedItemGroup2 = "";
                    selectedItemGroup2Text = "";

                    spinner.setSelection(0);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // loadData posts the adapter swap back to the UI thread itself, so the task's result
            // carries nothing.
            loadData();

            return null;
        }

        protected void onPostExecute(Void result){
            String str;
            int pos = 0;

            // Example: a stored index of "12" gives index 12. Text that does not parse leaves pos
            // at 0, so the list goes to row 0 instead of keeping the earlier index.
            str = MyApplication.CALLCARD_HEADER.get("LISTVIEW_INDEX");

            if (str != null){
                try{
                    pos = Integer.parseInt(str);
                }catch(Exception ex){

                }
                index = pos;
            }


            pos = 0;
            // Parsed the same way as the index; unparsable text gives a top offset of 0.
            str = MyApplication.CALLCARD_HEADER.get("LISTVIEW_TOP");

            if (str != null){
                try{
                    pos = Integer.parseInt(str);
                }catch(Exception ex){

                }

                top = pos;
            }

            // Writes top back even when nothing was stored, so later reads find the value
            // currently in use.
            MyApplication.CALLCARD_HEADER.put("LISTVIEW_TOP", String.valueOf(top));

            // Example: setSelectionFromTop(12, -30) puts row 12 at 30 pixels above the list top,
            // matching where the user left the list.
            if (index != -1){
                getListView().setSelectionFromTop(index, top);
            }

            // If the activity is finishing, the dialog is left as it is and the preview item is
            // not cleared.
            if(getActivity().isFinishing()) {
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            // Clearing the preview item makes its override apply once; the next load goes back to
            // the saved filters.
            MyApplication.CALLCARD_PREVIEW_SELECTEDITEM = "";
        }
    }

    /**
     * Builds the row list for the current filters and display mode, then hands it to a new adapter
     * on the UI thread. It runs on the AsyncTask worker thread and returns without doing anything
     * when the fragment has no view.
     */
    private void loadData(){
        if (this.getView() != null){
            EditText searchString = (EditText)this.getView().findViewById(R.id.input_search_query);
            Vector<HashMap<String, String>> dataList = null;
            String comparer = "";
            String itemGroupId = "";
            String levelType = "none";

            // The comparer is passed by class name. A sort type other than Code or Description
            // leaves it empty.
            if(this.itemSortType == SortType.Code) {
                comparer = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
            }else if(this.itemSortType == SortType.Description) {
                comparer = "com.ixronex.ssp.comparer.ProductListByDescComparer";
            }

                CallCardV2Db db = new CallCardV2Db(getActivity());
                // Outside History, the first non-empty level wins, in the order group, category,
                // item group 2, and the search text is passed as empty, so only the grouping
                // filters. With no level chosen, the search text is used with level none.
                if (this.mDisplayModeType != DisplayModeType.History){
                    if(!selectedItemGroup.isEmpty()){
                        dataList = (Vector) db.searchCallCardProduct3(getActivity(), "",
                                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                                MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                                selectedItemGroup, comparer,
                                MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                                "group", false, true, false);
                    }else if(!selectedItemCategory.isEmpty()){
                        dataList = (Vector) db.searchCallCardProduct3(getActivity(), "",
                                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                                MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                                selectedItemCategory, comparer,
                                MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                                "category", false, true, false);
                    }else if(!selectedItemGroup2.isEmpty()){
                        dataList = (Vector) db.searchCallCardProduct3(getActivity(), "",
                                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                                MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                                selectedItemGroup2, comparer,
                                MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                                "item_group_2", false, true, false);
                    }else{
                        // selectedItemCategory is empty in this branch, so the query runs on the
                        // search text alone.
                        dataList = (Vector) db.searchCallCardProduct3(getActivity(), searchString.getText().toString(),
                                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                                MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                                selectedItemCategory, comparer,
                                MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                                "none", false, true, false);
                    }
                }else{
                    // History passes the search text together with whichever level is chosen, or
                    // an empty id with level none when no level is chosen, and it sets the last
                    // flag to true, unlike every other branch.
                    if(!selectedItemGroup.isEmpty()){
                        itemGroupId = selectedItemGroup;
                        levelType = "group";
                    }else if(!selectedItemCategory.isEmpty()){
                        itemGroupId = selectedItemCategory;
                        levelType = "category";
                    }else if(!selectedItemGroup2.isEmpty()){
                        itemGroupId = selectedItemGroup2;
                        levelType = "item_group_2";
                    }

                    dataList = (Vector) db.searchCallCardProduct3(getActivity(), searchString.getText().toString(),
                            MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                            MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                            itemGroupId, comparer,
                            MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                            levelType, false, true, true);
                }

                // Filled keeps only items with a quantity entered, Empty keeps only items without one
                if (this.mDisplayModeType != DisplayModeType.All && this.mDisplayModeType != DisplayModeType.History){
                    // Used as a set of item ids that have any order, balance or shelf quantity in
                    // the call card detail list; key and value are both the id.
                    HashMap<String, String> sortedHashMap = new HashMap<String, String>();

                    for(int iIndex = 0, iCount = MyApplication.CALLCARD_DETAIL_LIST.size(); iIndex < iCount; ++iIndex){
                        Map<String, String> dtlHashMap = MyApplication.CALLCARD_DETAIL_LIST.get(iIndex);
                        String value = "";

                        // Each detail row can hold up to MAX_UOM units, indexed from 1. Example:
                        // if _uom_index_2 holds CTN and the row has an _order_qty_CTN key, the
                        // row's item id is added. A unit index with no name is skipped.
                        for(int iUOMIndex = 1; iUOMIndex <= MyApplication.MAX_UOM; ++iUOMIndex){
                            if(dtlHashMap.get(ItemModel.CONTENT_URI + "/_uom_index_" + iUOMIndex) != null){
                                value = dtlHashMap.get(ItemModel.CONTENT_URI + "/_uom_index_" + iUOMIndex);

                                if (dtlHashMap.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + value) != null ||
                                        dtlHashMap.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + value) != null ||
                                        dtlHashMap.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + value) != null){
                                    sortedHashMap.put(dtlHashMap.get(ItemModel.CONTENT_URI + "/id"), dtlHashMap.get(ItemModel.CONTENT_URI + "/id"));
                                }
                            }
                        }
                    }

                    // Collects the rows to drop: for Filled, rows whose id has no quantity; for
                    // Empty, rows whose id has one.
                    Vector<HashMap<String, String>> sortedList = new Vector<HashMap<String, String>>();

                    for (int i = 0; i < dataList.size(); ++i) {
                        String id;
                        HashMap<String, String> dtlHashMap = dataList.get(i);

                        id = dtlHashMap.get(ItemModel.CONTENT_URI + "/id");

                        if (this.mDisplayModeType == DisplayModeType.Filled) {
                            if (!sortedHashMap.containsKey(id)) {

                                sortedList.add(dtlHashMap);
                            }
                        }

                        if (this.mDisplayModeType == DisplayModeType.Empty) {
                            if (sortedHashMap.containsKey(id)) {

                                sortedList.add(dtlHashMap);
                            }
                        }
                    }
                    // removeAll compares by HashMap equality, so any row whose content equals a
                    // collected row is also removed.
                    dataList.removeAll(sortedList);
                }

            // A final copy so the runnable below can capture the list.
            final Vector<HashMap<String, String>> sList = dataList;

            // The Thread object serves only as a Runnable. runOnUiThread calls its run method on
            // the UI thread, so no new thread starts, and the adapter is created and set where
            // views may be touched.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    prdAdapter = new CallCardOrderListAdapterV2(getActivity(), sList);
                    setListAdapter(prdAdapter);
                }
            };

            getActivity().runOnUiThread(thread);
        }
    }

    /**
     * Fills the three grouping autocomplete fields for the division in the call card header, wires
     * their pick and focus handlers, refills each box from the current selection, and starts a
     * load. Picking in one field clears the search text and the other two fields, so loadData sees
     * a single level.
     */
    private void populateItemGroupSpinner(){
        SspDb sspDb = new SspDb(getActivity());
        List<ItemGroupObject> itemGroupDataList = sspDb.loadItemGroups(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
        final AutoCompleteTextView categoryAC = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemCategory);
        final AutoCompleteTextView itemGroup2AC = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup2);

        SimpleFilterableAdapter<ItemGroupObject> itemDataAdapter = new SimpleFilterableAdapter<ItemGroupObject>(getActivity(), android.R.layout.select_dialog_item, itemGroupDataList);
        final AutoCompleteTextView itemGroupAC = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup);

        // Suggestions appear after one typed character.
        itemGroupAC.setThreshold(1);
        itemGroupAC.setAdapter(itemDataAdapter);

        itemGroupAC.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long id) {
                ItemGroupObject obj = (ItemGroupObject)adapter.getItemAtPosition(pos);
                EditText txtQuery = (EditText)getView().findViewById(R.id.input_search_query);

                // The id drives the query; the description is what gets saved and shown again by
                // onPreExecute.
                selectedItemGroup = obj.getId();
                selectedItemGroupText = obj.getDesc();

                // Clearing the search text means the group alone filters, and the empty text is
                // saved below as well.
                txtQuery.setText("");

                categoryAC.setText("");
                selectedItemCategory = "";
                selectedItemCategoryText = "";

                itemGroup2AC.setText("");
                selectedItemGroup2 = "";
                selectedItemGroup2Text = "";

                // Must be committed before LoadDataTask starts, since its onPreExecute reloads the
                // fields from these keys.
                SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                editor.putString("SearchString", txtQuery.getText().toString());
                editor.putString("ItemGroupID", selectedItemGroup);
                editor.putString("ItemCategoryID", selectedItemCategory);
                editor.putString("selectedItemGroupText", selectedItemGroupText);
                editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                editor.putString("selectedItemGroup2", selectedItemGroup2);
                editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                editor.putString("mDisplayModeType", mDisplayModeType.toString());
                editor.putInt("display_mode_position", iDisplayModeType);
                editor.commit();

                new LoadDataTask().execute();

                // The button is used only for its window token, to close the keyboard.
                Button btnSearch = (Button)getView().findViewById(R.id.button_search);

                txtQuery.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
            }
        });

        // Runs only when the field already holds an id, for example after an earlier load restored
        // it; the scan stops at the first match.
        if(!this.selectedItemGroup.isEmpty()){
            for(int i = 0; i <itemGroupDataList.size(); ++i){
                ItemGroupObject itemGroup = itemGroupDataList.get(i);

                if(itemGroup.getId().equals(this.selectedItemGroup)){
                    itemGroupAC.setText(itemGroup.toString());
                    break;
                }
            }

        }

        // Same wiring for the category level, using its own list from loadItemGroups1.
        // itemGroupDataList is reused for it, so the scan further down searches categories.
        itemGroupDataList = sspDb.loadItemGroups1(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));

        itemDataAdapter = new SimpleFilterableAdapter<ItemGroupObject>(getActivity(), android.R.layout.select_dialog_item, itemGroupDataList);

        categoryAC.setThreshold(1);
        categoryAC.setAdapter(itemDataAdapter);

        categoryAC.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long id) {
                ItemGroupObject obj = (ItemGroupObject)adapter.getItemAtPosition(pos);
                EditText txtQuery = (EditText)getView().findViewById(R.id.input_search_query);

                // Stores the picked category while the group, item group 2 and search text are
                // cleared below, leaving category as the only level.
                selectedItemCategory = obj.getId();
                selectedItemCategoryText = obj.getDesc();

                txtQuery.setText("");

                itemGroupAC.setText("");
                selectedItemGroup = "";
                selectedItemGroupText = "";

                itemGroup2AC.setText("");
                selectedItemGroup2 = "";
                selectedItemGroup2Text = "";

                SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                editor.putString("SearchString", txtQuery.getText().toString());
                editor.putString("ItemGroupID", selectedItemGroup);
                editor.putString("ItemCategoryID", selectedItemCategory);
                editor.putString("selectedItemGroupText", selectedItemGroupText);
                editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                editor.putString("selectedItemGroup2", selectedItemGroup2);
                editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                editor.putString("mDisplayModeType", mDisplayModeType.toString());
                editor.putInt("display_mode_position", iDisplayModeType);
                editor.commit();

                new LoadDataTask().execute();

                Button btnSearch = (Button)getView().findViewById(R.id.button_search);

                txtQuery.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
            }
        });

        if(!this.selectedItemCategory.isEmpty()){
            for(int i = 0; i <itemGroupDataList.size(); ++i){
                ItemGroupObject itemCategory = itemGroupDataList.get(i);

                if(itemCategory.getId().equals(this.selectedItemCategory)){
                    categoryAC.setText(itemCategory.toString());
                    break;
                }
            }
        }

        // The third level's list comes from loadItemGroups2 and is kept in a separate list for its
        // own restore scan.
        ArrayList<ItemGroupObject> itemGroupDataList2 = sspDb.loadItemGroups2(getActivity(), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));

        SimpleFilterableAdapter<ItemGroupObject> itemDataAdapter2 = new SimpleFilterableAdapter<ItemGroupObject>(getActivity(), android.R.layout.select_dialog_item, itemGroupDataList2);

        itemGroup2AC.setThreshold(1);
        itemGroup2AC.setAdapter(itemDataAdapter2);

        // Same pattern as the other fields: this pick clears the search text, group and category
        // before saving.
        itemGroup2AC.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long id) {
                ItemGroupObject obj = (ItemGroupObject)adapter.getItemAtPosition(pos);
                EditText txtQuery = (EditText)getView().findViewById(R.id.input_search_query);

                categoryAC.setText("");
                selectedItemCategory = "";
                selectedItemCategoryText = "";

                txtQuery.setText("");
                itemGroupAC.setText("");
                selectedItemGroup = "";
                selectedItemGroupText = "";

                selectedItemGroup2 = obj.getId();
                selectedItemGroup2Text = obj.getDesc();

                SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                editor.putString("SearchString", txtQuery.getText().toString());
                editor.putString("ItemGroupID", selectedItemGroup);
                editor.putString("ItemCategoryID", selectedItemCategory);
                editor.putString("selectedItemGroupText", selectedItemGroupText);
                editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                editor.putString("selectedItemGroup2", selectedItemGroup2);
                editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                editor.putString("mDisplayModeType", mDisplayModeType.toString());
                editor.putInt("display_mode_position", iDisplayModeType);
                editor.commit();

                new LoadDataTask().execute();

                Button btnSearch = (Button)getView().findViewById(R.id.button_search);

                txtQuery.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
            }
        });

        // Refills the third box from its own list when an item group 2 id is already held.
        if(!this.selectedItemGroup2.isEmpty()){
            for(int i = 0; i <itemGroupDataList2.size(); ++i){
                ItemGroupObject itemCategory = itemGroupDataList2.get(i);

                if(itemCategory.getId().equals(this.selectedItemGroup2)){
                    itemGroup2AC.setText(itemCategory.toString());
                    break;
                }
            }
        }

        // Focusing a field clears its text and selection and opens the full drop-down so the user
        // picks again. The cleared id is not saved until some later action writes preferences.
        itemGroupAC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    itemGroupAC.setText("");
                    selectedItemGroup = "";
                    selectedItemGroupText = "";
                    itemGroupAC.showDropDown();
                }
            }
        });

        categoryAC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    categoryAC.setText("");
                    selectedItemCategory = "";
                    selectedItemCategoryText = "";
                    categoryAC.showDropDown();
                }
            }
        });

        itemGroup2AC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    itemGroup2AC.setText("");
                    selectedItemGroup2 = "";
                    selectedItemGroup2Text = "";
                    itemGroup2AC.showDropDown();
                }
            }
        });

        // Starts the first load. Its onPreExecute runs at once and restores the fields from
        // preferences, which can overwrite the boxes filled above.
        new LoadDataTask().execute();
    }

    /**
     * Builds the display mode spinner, selects the current mode, and reloads when the user picks a
     * different mode.
     */
    private void populateDisplayModeSpinner(){
        Spinner spinnerView = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);

        spinnerView.setVisibility(View.VISIBLE);

        // The order here fixes the positions stored as display_mode_position: 0 All, 1 Filled, 2
        // Empty, 3 History.
        ArrayList<DisplayModeType> list = new ArrayList<DisplayModeType>();
        list.add(DisplayModeType.All);
        list.add(DisplayModeType.Filled);
        list.add(DisplayModeType.Empty);
        list.add(DisplayModeType.History);

        ArrayAdapter<DisplayModeType> dataAdapter = new ArrayAdapter<DisplayModeType>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spinner = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);
        spinner.setAdapter(dataAdapter);

        if(dataAdapter.getCount() > 0){
            for(int i = 0; i< list.size(); ++i){
                // Enum constants are compared by identity; the matching position becomes the
                // spinner's selection.
                if(list.get(i) == this.mDisplayModeType){
                    spinner.setSelection(i);
                }
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                DisplayModeType selectedDisplayMode = (DisplayModeType)spinner.getSelectedItem();

                // A selection event that lands on the current mode, such as a programmatic
                // setSelection to the same entry, does nothing, so no extra load starts.
                if (mDisplayModeType != selectedDisplayMode){
                    mDisplayModeType = selectedDisplayMode;

                    Button btnSearch = (Button)getView().findViewById(R.id.button_search);
                    EditText searchString = (EditText) getView().findViewById(R.id.input_search_query);

                    SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                    editor.putString("SearchString", searchString.getText().toString());
                    editor.putString("ItemGroupID", selectedItemGroup);
                    editor.putString("ItemCategoryID", selectedItemCategory);
                    editor.putString("selectedItemGroupText", selectedItemGroupText);
                    editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                    editor.putString("selectedItemGroup2", selectedItemGroup2);
                    editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                    editor.putString("mDisplayModeType", mDisplayModeType.toString());
                    // Saves pos, the position passed to the listener, rather than
                    // iDisplayModeType, which this listener does not update.
                    editor.putInt("display_mode_position", pos);
                    editor.commit();

                    // onPreExecute reads the new mode back from preferences, which is why they are
                    // committed first.
                    new LoadDataTask().execute();

                    searchString.requestFocus();
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
