/*
 * Shows the products of the current call card as a list that can be narrowed by search text or by
 * one of three group pickers, and by a display mode. The display modes are All, Filled, Empty,
 * History and Stock. Every filter change is first committed to the activity's private preferences
 * and only then starts a LoadDataTask, because the task's onPreExecute reloads all filter fields
 * from those preferences. The task then runs loadData, which queries CallCardV2Db, drops rows by
 * the quantities entered in MyApplication.CALLCARD_DETAIL_LIST, and posts a new adapter to the UI
 * thread. Customer, division and price group ids, plus the saved scroll position, are shared
 * through MyApplication.CALLCARD_HEADER.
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

import com.ixronex.ssp.R;
import com.ixronex.ssp.adapter.CallCardOrderListAdapterV3;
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

public class FastCallCardOrderViewV3 extends ListFragment implements FastCallCardOrderInterface{
    /**
     * Null until the first load's UI step has run; reloadAdapter only reuses it when it exists. It
     * is replaced by a new instance on every load.
     */
    CallCardOrderListAdapterV3 prdAdapter = null;
    /**
     * Id of the picked item group, or "" when none is picked. In loadData it takes precedence over
     * the category, the second group and the search text.
     */
    private String selectedItemGroup = "";
    /**
     * Description of the picked item group. It is shown in the group field and saved under
     * "selectedItemGroupText".
     */
    private String selectedItemGroupText = "";
    /**
     * Id of the picked item category, or "". In loadData it is used only when no item group is
     * picked.
     */
    private String selectedItemCategory = "";
    /**
     * Description of the picked category, saved under "selectedItemCategoryText".
     */
    private String selectedItemCategoryText = "";
    /**
     * Id of the picked second group, or "". In loadData it is used only when neither a group nor a
     * category is picked.
     */
    private String selectedItemGroup2 = "";
    /**
     * Description of the picked second group, saved under "selectedItemGroup2Text".
     */
    private String selectedItemGroup2Text = "";
    /**
     * Spinner position read from "display_mode_position" at the start of each load. The group pick
     * handlers write it back unchanged, next to the mode name.
     */
    private int iDisplayModeType = 0;
    /**
     * Read in onStart from the app-wide default preferences. It decides which comparator class
     * name loadData passes to the query.
     */
    private SortType itemSortType = SortType.Code;
    /**
     * Read in onStart from the default preferences. When it is No, reloadAdapter may refresh rows
     * without querying again.
     */
    private CallCardFilterSync isFilterSync = CallCardFilterSync.No;
    private int selectedID = 0;
    /**
     * First visible list position to restore after a load. -1 means none has been saved, and
     * onPostExecute then skips the scroll.
     */
    private int index = -1;
    /**
     * Pixel offset of the first visible row from the list top. It is restored together with index.
     */
    private int top = 0;
    /**
     * The Filled default is overwritten at the start of every load by the saved
     * "mDisplayModeType", and that read itself falls back to All.
     */
    private DisplayModeType mDisplayModeType = DisplayModeType.Filled;

    /**
     * Inflates the list layout and keeps the soft keyboard hidden when the fragment's window gains
     * focus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return inflater.inflate(R.layout.call_card_product_list_view_v2, container, false);
    }

    /**
     * Sets up labels, sort and sync settings, search and scroll listeners, then the pickers and
     * the display mode spinner. populateItemGroupSpinner starts a load. AsyncTask.execute runs
     * onPreExecute at once on this thread, so mDisplayModeType is already restored when
     * populateDisplayModeSpinner selects its entry.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Each label keeps its layout text unless SYSTEM_SETTINGS supplies a non-null value for
        // its key.
        if (MyApplication.SYSTEM_SETTINGS != null) {
            if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null) {
                TextView tv = (TextView) getView().findViewById(R.id.lblItemGroup);
                tv.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"));
            }
            if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null) {
                TextView tv = (TextView) getView().findViewById(R.id.lblItemGroup1);
                tv.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"));
            }
            if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null) {
                TextView tv = (TextView) getView().findViewById(R.id.lblItemGroup2);
                tv.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"));
            }
        }

        // Sort and filter-sync settings live in the app-wide default preferences. The filter state
        // lives in the activity's own preferences through getPreferences, so the two stores never
        // share keys.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor renamer = sp.edit();
        String csItemSort = sp.getString("ItemSort", null);
        if (csItemSort != null) {
            // The stored text must name a SortType constant; any other value makes valueOf throw
            // IllegalArgumentException.
            itemSortType = SortType.valueOf(csItemSort);
        } else {
            // On first run the default is written back, so later starts find a stored value. The
            // field itself keeps its Code initial value.
            renamer.putString("ItemSort", SortType.Code.toString());
        }

        String csCallCardFilterSync = sp.getString("CallCardFilterSync", null);
        if (csCallCardFilterSync != null) {
            // Same rule as the sort setting: an unknown name makes CallCardFilterSync.valueOf
            // throw.
            isFilterSync = CallCardFilterSync.valueOf(csCallCardFilterSync);
        } else {
            renamer.putString("CallCardFilterSync", CallCardFilterSync.No.toString());
        }
        // One commit covers both defaults. When both keys already exist, the editor holds no
        // changes.
        renamer.commit();

        final EditText searchString = (EditText) getView().findViewById(R.id.input_search_query);
        final Button btnSearch = (Button) getView().findViewById(R.id.button_search);
        final AutoCompleteTextView ac = (AutoCompleteTextView) getView().findViewById(R.id.autocompleteItemGroup);
        final AutoCompleteTextView ac_ic = (AutoCompleteTextView) getView().findViewById(R.id.autocompleteItemCategory);
        final AutoCompleteTextView ac_ig2 = (AutoCompleteTextView) getView().findViewById(R.id.autocompleteItemGroup2);

        // A search drops all three group filters and switches to mode All, so the query matches on
        // the typed text alone across every product.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ac.setText("");
                selectedItemGroup = "";
                selectedItemGroupText = "";
                ac_ic.setText("");
                selectedItemCategory = "";
                selectedItemCategoryText = "";

                ac_ig2.setText("");
                selectedItemGroup2 = "";
                selectedItemGroup2Text = "";

                // Everything is committed before the load starts. Otherwise onPreExecute would
                // read back the old group and mode and undo this reset.
                SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                editor.putString("SearchString", searchString.getText().toString());
                editor.putString("ItemGroupID", selectedItemGroup);
                editor.putString("ItemCategoryID", selectedItemCategory);
                editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                editor.putString("selectedItemGroupText", selectedItemGroupText);
                editor.putString("selectedItemGroup2", selectedItemGroup2);
                editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                editor.putString("mDisplayModeType", DisplayModeType.All.toString());
                // Position 0 must stay the index of All in populateDisplayModeSpinner's list, so
                // that the mode name and the position restore consistently.
                editor.putInt("display_mode_position",0);
                editor.commit();

                // The state committed above holds All, which the load restores, so moving the
                // spinner to All starts no second load.
                Spinner spinner = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);
                spinner.setSelection(0);
                // The load reads the search text committed just above, not the field directly.
                new LoadDataTask().execute();
                searchString.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(btnSearch.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        });

        // The keyboard's search action does the same reset and load as the search button.
        searchString.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is handled and consumed. Every other action returns
                // false, so the field's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ac.setText("");
                    selectedItemGroup = "";
                    selectedItemGroupText = "";
                    ac_ic.setText("");
                    selectedItemCategory = "";
                    selectedItemCategoryText = "";

                    ac_ig2.setText("");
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
                    editor.putString("mDisplayModeType", DisplayModeType.All.toString());
                    editor.putInt("display_mode_position",0);
                    editor.commit();

                    Spinner spinner = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);
                    spinner.setSelection(0);
                    new LoadDataTask().execute();
                    v.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(searchString.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    return true;
                }
                return false;
            }
        });

        ListView lv = (ListView) getView().findViewById(android.R.id.list);
        // The scroll listener serves two purposes: it hides the keyboard, and it records the
        // scroll position that onPostExecute restores after the next load.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager inputManager = (InputMethodManager) MyApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getActivity().getWindow().getCurrentFocus();
                // Position is saved only while some view in the window has focus. Scrolls with
                // nothing focused leave the stored values unchanged.
                if (v != null) {

                    IBinder binder = getActivity().getWindow().getCurrentFocus().getWindowToken();
                    inputManager.hideSoftInputFromWindow(binder, InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    // remember the scroll position so it can be restored after reloading
                    try {
                        // Example: if row 12 is the first one shown and it is scrolled 35 pixels
                        // above the list top, the saved values are index 12 and top -35.
                        // setSelectionFromTop(12, -35) later brings back the same view.
                        index = getListView().getFirstVisiblePosition();
                        View v1 = getListView().getChildAt(0);
                        top = (v1 == null) ? 0 : v1.getTop();
                        // Values are stored as strings in the shared header map, so they survive
                        // this fragment being recreated. onPostExecute parses them back.
                        MyApplication.CALLCARD_HEADER.put("LISTVIEW_INDEX", String.valueOf(index));
                        MyApplication.CALLCARD_HEADER.put("LISTVIEW_TOP", String.valueOf(top));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount
                    , int totalItemCount) {
            }
        });
        // The picker setup needs a view, so it runs here rather than in onCreateView. It also
        // starts the first load.
        populateItemGroupSpinner();
        populateDisplayModeSpinner();
    }

    /**
     * Called through FastCallCardOrderInterface. When sync is No, an adapter exists and no preview
     * item is pending, the current rows are only redrawn. Then no row is added or dropped by the
     * Filled or Empty rules until the next full load. In every other case the whole list is
     * queried and filtered again.
     */
    @Override
    public void reloadAdapter(){

        if(isFilterSync.equals(CallCardFilterSync.No) && prdAdapter != null && MyApplication.CALLCARD_PREVIEW_SELECTEDITEM.isEmpty()){
            prdAdapter.notifyDataSetChanged();
        }else {
            new LoadDataTask().execute();
        }

    }

    /**
     * Each resume reloads from the saved filter state. On a fresh start this follows the load that
     * onStart already began, so two loads run.
     */
    @Override
    public void onResume() {
        super.onResume();
        new LoadDataTask().execute();
    }

    /**
     * Runs on the AsyncTask worker thread. It builds the product rows for the current filter and
     * mode and hands the adapter to the UI thread. It returns with no adapter change when the
     * fragment has no view.
     */
    private void loadData() {
        if (this.getView() == null) return;

        EditText search_string = (EditText) this.getView().findViewById(R.id.input_search_query);

        // Sort types other than Code and Description leave the comparator name empty.
        String sorting = "";
        if (itemSortType == SortType.Code)
            sorting = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
        else if (itemSortType == SortType.Description)
            sorting = "com.ixronex.ssp.comparer.ProductListByDescComparer";

        Vector<HashMap<String, String>> tvProducts;
        CallCardV2Db adb = new CallCardV2Db(getActivity());

        // Outside History, the picked group, category or second group is passed as the code with a
        // matching filter name, in that order of precedence. The typed search text is passed only
        // when none of them is set. The last flag asks for stock quantities only in Stock mode.
        if(mDisplayModeType != DisplayModeType.History) {

            boolean displayStockQty = (mDisplayModeType == DisplayModeType.Stock) ? true : false;

            if (!selectedItemGroup.equals(""))
                tvProducts = (Vector) adb.searchCallCardProduct4(getActivity(), "",
                        MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                        MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                        selectedItemGroup, sorting,
                        MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                        "group", false, true, false, displayStockQty);
            else if (!selectedItemCategory.equals(""))
                tvProducts = (Vector) adb.searchCallCardProduct4(getActivity(), "",
                        MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                        MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                        selectedItemCategory, sorting,
                        MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                        "category", false, true, false, displayStockQty);
            else if (!selectedItemGroup2.equals(""))
                tvProducts = (Vector) adb.searchCallCardProduct4(getActivity(), "",
                        MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                        MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                        selectedItemGroup2, sorting,
                        MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                        "item_group_2", false, true, false, displayStockQty);
            else
                tvProducts = (Vector) adb.searchCallCardProduct4(getActivity(), search_string.getText().toString(),
                        MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                        MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                        selectedItemCategory, sorting,
                        MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                        "none", false, true, false, displayStockQty);
        }
        else {
            // In History, the search text is always passed together with whichever filter is set,
            // again with group first, then category, then second group. When none is set, the code
            // is "" and the filter name is "none".
            String pcFilterBy = "none";
            String psCode = "";

            if (!selectedItemGroup.equals(""))
            {
                pcFilterBy="group";
                psCode = selectedItemGroup;
            }
            else if (!selectedItemCategory.equals(""))
            {
                pcFilterBy="category";
                psCode = selectedItemCategory;
            }
            else if (!selectedItemGroup2.equals(""))
            {
                pcFilterBy="item_group_2";
                psCode = selectedItemGroup2;

            }

            tvProducts = (Vector) adb.searchCallCardProduct4(getActivity(), search_string.getText().toString(),
                    MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                    MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                    psCode, sorting,
                    MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                    pcFilterBy, false, true, true, false);
        }

        // Filled keeps only items with an entered quantity, and Empty keeps only those without
        // one. Stock also enters this block, but neither test removes a row there, so its list
        // stays whole.
        if(mDisplayModeType != DisplayModeType.All && mDisplayModeType != DisplayModeType.History){

            // collect the IDs of items that have any quantity entered
            HashMap<String,String> filledItemID = new HashMap<>();

            // An item counts as filled when, for any of its unit slots 1 to MAX_UOM, an order,
            // balance or shelf quantity key exists for that unit code. Example: _uom_index_1 is
            // CTN and _order_qty_CTN is present, so the item id is added. Presence is what counts,
            // so any non-null stored text marks the item.
            for(Map<String, String> cMap : MyApplication.CALLCARD_DETAIL_LIST){
                for(int i = 1 ; i <= MyApplication.MAX_UOM ;i++) {
                    if(cMap.get(ItemModel.CONTENT_URI + "/_uom_index_" +i) != null) {
                        String uom_code = cMap.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);

                        if (cMap.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom_code) != null
                                || cMap.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_code) != null
                                || cMap.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_code) != null) {

                            // The map is used as a set, with the id as both key and value, so an
                            // item with several filled units is stored once.
                            filledItemID.put(cMap.get(ItemModel.CONTENT_URI + "/id"), cMap.get(ItemModel.CONTENT_URI + "/id"));
                        }
                    }
                }
            }

            // Matching rows are collected first and removed afterward, so the indexed loop never
            // skips a row after a removal.
            Vector<HashMap<String, String>> objectsToRemove = new Vector<>();
            for( int iIndex =0 ; iIndex< tvProducts.size() ; iIndex++){

                HashMap<String,String> cMap = tvProducts.get(iIndex);

                String itemID = cMap.get(ItemModel.CONTENT_URI + "/id");

                if(mDisplayModeType ==  DisplayModeType.Filled ) {
                    if (!filledItemID.containsKey(itemID))
                        objectsToRemove.add(cMap);
                }

                if(mDisplayModeType ==  DisplayModeType.Empty ){
                    if(filledItemID.containsKey(itemID))
                        objectsToRemove.add(cMap);
                }
            }

            tvProducts.removeAll(objectsToRemove);

        }

        final Vector<HashMap<String, String>> vMyProducts = tvProducts;

        // The Thread object is never started. runOnUiThread only calls its run method on the UI
        // thread, so the coloring and setListAdapter run there. The post happens before
        // doInBackground returns, so it is queued ahead of onPostExecute, and the scroll restore
        // applies to the new adapter.
        Thread t = new Thread() {
            public void run() {
                String prevCode = "";
                boolean rowColour = false;

                // alternate the row background each time the item code changes
                for (int iIndex = 0; iIndex< vMyProducts.size() ; iIndex++) {
                    HashMap<String,String> map = vMyProducts.get(iIndex);
                    String code = map.get(ItemModel.CONTENT_URI+"/code");

                    // Example: codes A, A, B, C, C get the flags T, T, F, T, T. Each change of
                    // code flips the colour, and consecutive rows of the same code share it.
                    if (!prevCode.equals(code)) {
                        rowColour = !rowColour;
                        prevCode = code;
                    }

                    if( rowColour){
                        map.put("BG_COLOUR","T");
                    }else{
                        map.put("BG_COLOUR","F");
                    }
                }

                // getActivity is read when the posted step runs, not when it is queued.
                prdAdapter = new CallCardOrderListAdapterV3(getActivity(),vMyProducts);

                setListAdapter(prdAdapter);
            }};

        getActivity().runOnUiThread(t);

    }

    /**
     * Fills the three autocomplete pickers from SspDb for the call card's division and wires each
     * pick to a reload. It also puts the text of an already selected entry back into its field.
     * Picking in one field clears the other two and the search text, so at most one filter is set
     * after a pick.
     */
    private void populateItemGroupSpinner() {

        SspDb db = new SspDb(getActivity());
        List<ItemGroupObject> grpObject = db.loadItemGroups(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));

        final AutoCompleteTextView autocompleteItemCategory = (AutoCompleteTextView) getView().findViewById(R.id.autocompleteItemCategory);
        final AutoCompleteTextView autocompleteItemGroup2 = (AutoCompleteTextView) getView().findViewById(R.id.autocompleteItemGroup2);

        SimpleFilterableAdapter<ItemGroupObject> simpleFilterableAdapter = new SimpleFilterableAdapter<>(getActivity(),
                android.R.layout.select_dialog_item, grpObject);

        final AutoCompleteTextView autocompleteItemGroup = (AutoCompleteTextView) getView().findViewById(R.id.autocompleteItemGroup);

        // A threshold of 1 starts suggestions after the first typed character.
        autocompleteItemGroup.setThreshold(1);
        autocompleteItemGroup.setAdapter(simpleFilterableAdapter);
        autocompleteItemGroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ItemGroupObject itemGroupObj = (ItemGroupObject) parent.getItemAtPosition(position);

                EditText search_string = (EditText) getView().findViewById(R.id.input_search_query);

                    // The id drives the query, and the description is what the field shows after
                    // later restores.
                    selectedItemGroup = itemGroupObj.getId();
                    selectedItemGroupText = itemGroupObj.getDesc();
                    search_string.setText("");

                    autocompleteItemCategory.setText("");
                    selectedItemCategory = "";
                    selectedItemCategoryText = "";

                    autocompleteItemGroup2.setText("");
                    selectedItemGroup2 = "";
                    selectedItemGroup2Text = "";

                    SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                    editor.putString("SearchString", search_string.getText().toString());
                    editor.putString("ItemGroupID", selectedItemGroup);
                    editor.putString("ItemCategoryID", selectedItemCategory);
                    editor.putString("selectedItemGroupText", selectedItemGroupText);
                    editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                    editor.putString("selectedItemGroup2", selectedItemGroup2);
                    editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                    // The current mode and spinner position are saved unchanged, so a group pick
                    // keeps the display mode while replacing the filter.
                    editor.putString("mDisplayModeType", mDisplayModeType.toString());
                    editor.putInt("display_mode_position",iDisplayModeType);

                    editor.commit();

                    // Started only after the commit, because onPreExecute reads the filter back
                    // from preferences.
                    new LoadDataTask().execute();
                    Button button = (Button) getView().findViewById(R.id.button_search);
                    search_string.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(button.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        });

        // When a group id is already held, the field shows the matching entry's toString. If no
        // entry has that id, the field text is left as it was.
        if(!selectedItemGroup.isEmpty()) {
            for (int iIndex = 0; iIndex < grpObject.size(); iIndex++) {
                if (grpObject.get(iIndex).getId().equals(selectedItemGroup)) {
                    autocompleteItemGroup.setText(grpObject.get(iIndex).toString());
                    break;
                }
            }
        }

        // Categories come from loadItemGroups1 for the same division. The pick handler mirrors the
        // group handler with the roles swapped.
        List<ItemGroupObject> grpObject1 = db.loadItemGroups1(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
        SimpleFilterableAdapter<ItemGroupObject> simpleFilterableAdapter1 = new SimpleFilterableAdapter<>(getActivity(),
                android.R.layout.select_dialog_item, grpObject1);

        autocompleteItemCategory.setThreshold(1);
        autocompleteItemCategory.setAdapter(simpleFilterableAdapter1);
        autocompleteItemCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemGroupObject itemGroupObj = (ItemGroupObject) parent.getItemAtPosition(position);
                EditText search_string = (EditText) getView().findViewById(R.id.input_search_query);
                    // Setting the category and clearing the group and second group keeps the
                    // category from being hidden by a group, which has precedence in loadData.
                    selectedItemCategory = itemGroupObj.getId();
                    selectedItemCategoryText = itemGroupObj.getDesc();
                    search_string.setText("");

                    autocompleteItemGroup.setText("");
                    selectedItemGroup = "";
                    selectedItemGroupText = "";

                    autocompleteItemGroup2.setText("");
                    selectedItemGroup2 = "";
                    selectedItemGroup2Text = "";

                    SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                    editor.putString("SearchString", search_string.getText().toString());
                    editor.putString("ItemGroupID", selectedItemGroup);
                    editor.putString("ItemCategoryID", selectedItemCategory);

                    editor.putString("selectedItemGroupText", selectedItemGroupText);
                    editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                    editor.putString("selectedItemGroup2", selectedItemGroup2);
                    editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                    editor.putString("mDisplayModeType", mDisplayModeType.toString());
                    editor.putInt("display_mode_position",iDisplayModeType);

                    editor.commit();
                    new LoadDataTask().execute();

                    Button button = (Button) getView().findViewById(R.id.button_search);
                    search_string.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(button.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        });

        // Same text restore as for the group field, matched against the category list.
        if(!selectedItemCategory.isEmpty()) {
            for (int iIndex = 0; iIndex < grpObject1.size(); iIndex++) {
                if (grpObject1.get(iIndex).getId().equals(selectedItemCategory)) {
                    autocompleteItemCategory.setText(grpObject1.get(iIndex).toString());
                    break;
                }
            }
        }

        // The second group list is built by loadItemGroups2, which also takes the activity. Its
        // handler clears group, category and search before taking the new id.
        ArrayList<ItemGroupObject> grpObject2 = db.loadItemGroups2(getActivity(),MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
        SimpleFilterableAdapter<ItemGroupObject> simpleFilterableAdapter2 = new SimpleFilterableAdapter<>(getActivity(),
                android.R.layout.select_dialog_item, grpObject2);

        autocompleteItemGroup2.setThreshold(1);
        autocompleteItemGroup2.setAdapter(simpleFilterableAdapter2);
        autocompleteItemGroup2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemGroupObject itemGroupObj = (ItemGroupObject) parent.getItemAtPosition(position);
                EditText search_string = (EditText) getView().findViewById(R.id.input_search_query);

                    autocompleteItemCategory.setText("");
                    selectedItemCategory = "";
                    selectedItemCategoryText = "";

                    search_string.setText("");

                    autocompleteItemGroup.setText("");
                    selectedItemGroup = "";
                    selectedItemGroupText = "";

                    selectedItemGroup2 = itemGroupObj.getId();
                    selectedItemGroup2Text = itemGroupObj.getDesc();

                    SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                    editor.putString("SearchString", search_string.getText().toString());
                    editor.putString("ItemGroupID", selectedItemGroup);
                    editor.putString("ItemCategoryID", selectedItemCategory);

                    editor.putString("selectedItemGroupText", selectedItemGroupText);
                    editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                    editor.putString("selectedItemGroup2", selectedItemGroup2);
                    editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                    editor.putString("mDisplayModeType", mDisplayModeType.toString());
                    editor.putInt("display_mode_position",iDisplayModeType);

                    editor.commit();

                    new LoadDataTask().execute();

                    Button button = (Button) getView().findViewById(R.id.button_search);
                    search_string.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(button.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

            }
        });

        // Same text restore for the second group field.
        if(!selectedItemGroup2.isEmpty()) {
            for (int iIndex = 0; iIndex < grpObject2.size(); iIndex++) {
                if (grpObject2.get(iIndex).getId().equals(selectedItemGroup2)) {
                    autocompleteItemGroup2.setText(grpObject2.get(iIndex).toString());
                    break;
                }
            }
        }

        // Entering a picker clears its text and selection and opens the full dropdown. The
        // clearing is not committed to preferences, so a load started before a new pick brings the
        // saved value back.
        autocompleteItemGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    autocompleteItemGroup.setText("");
                    selectedItemGroup = "";
                    selectedItemGroupText = "";
                    autocompleteItemGroup.showDropDown();
                }
            }
        });

        autocompleteItemCategory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    autocompleteItemCategory.setText("");
                    selectedItemCategory = "";
                    selectedItemCategoryText = "";
                    autocompleteItemCategory.showDropDown();
                }
            }
        });

        autocompleteItemGroup2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    autocompleteItemGroup2.setText("");
                    selectedItemGroup2 = "";
                    selectedItemGroup2Text = "";
                    autocompleteItemGroup2.showDropDown();

                }
            }
        });

        // This load restores the saved filter in onPreExecute before querying.
        new LoadDataTask().execute();
    }


    /**
     * Builds the mode spinner and reloads when the user picks a different mode.
     */
    private void populateDisplayModeSpinner() {
        // Add display modes
        Spinner spinner = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);
        spinner.setVisibility(View.VISIBLE);


        // The list order fixes the saved positions: All is 0, Filled 1, Empty 2, History 3 and
        // Stock 4. The search handlers rely on All being at 0.
        ArrayList<DisplayModeType> spinnerArray = new ArrayList<DisplayModeType>();
        spinnerArray.add(DisplayModeType.All);
        spinnerArray.add(DisplayModeType.Filled);
        spinnerArray.add(DisplayModeType.Empty);
        spinnerArray.add(DisplayModeType.History);
        spinnerArray.add(DisplayModeType.Stock);

        ArrayAdapter<DisplayModeType> adapterDisplayMode = new ArrayAdapter<DisplayModeType>(getActivity(), android.R.layout.simple_spinner_item, spinnerArray);

        adapterDisplayMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner s = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);
        s.setAdapter(adapterDisplayMode);

        // Selects the entry equal to the mode restored by the load already started in onStart.
        if (adapterDisplayMode.getCount() > 0) {
            for (int idx =0 ;idx < spinnerArray.size() ; idx ++) {

                if (spinnerArray.get(idx) == mDisplayModeType)
                    s.setSelection(idx);
            }
        }

        // The spinner reports selections set from code as well, including the one from
        // onPreExecute. The equality check turns those into no-ops when the mode already matches,
        // so only a real change commits and reloads.
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DisplayModeType displayModeType = (DisplayModeType) spinner.getSelectedItem();

                if (mDisplayModeType != displayModeType) {
                    mDisplayModeType = displayModeType;

                    Button button = (Button) getView().findViewById(R.id.button_search);
                    EditText search_string = (EditText) getView().findViewById(R.id.input_search_query);

                    SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE).edit();
                    editor.putString("SearchString", search_string.getText().toString());
                    editor.putString("ItemGroupID", selectedItemGroup);
                    editor.putString("ItemCategoryID", selectedItemCategory);
                    editor.putString("selectedItemGroupText", selectedItemGroupText);
                    editor.putString("selectedItemCategoryText", selectedItemCategoryText);
                    editor.putString("selectedItemGroup2", selectedItemGroup2);
                    editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
                    editor.putString("mDisplayModeType", mDisplayModeType.toString());
                    // The chosen position is stored next to the mode name, so the next
                    // onPreExecute sets the spinner and the mode to the same entry.
                    editor.putInt("display_mode_position",position);
                    editor.commit();

                    new LoadDataTask().execute();
                    search_string.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(button.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }


    /**
     * Every reload goes through this task. onPreExecute restores the filter state on the UI
     * thread, doInBackground runs loadData, and onPostExecute restores the scroll position and
     * closes the progress dialog.
     */
    private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Shows a dialog that the user cannot cancel. It stays up until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), null, "Loading, please wait...", false, false);

            // Without a view there are no fields to fill. The fields then keep their current
            // values, and loadData returns early.
            if(FastCallCardOrderViewV3.this.getView() != null) {
                EditText search_string = (EditText) getView().findViewById(R.id.input_search_query);
                AutoCompleteTextView autocompleteItemGroup = (AutoCompleteTextView) getView().findViewById(R.id.autocompleteItemGroup);
                AutoCompleteTextView autocompleteItemCategory = (AutoCompleteTextView) getView().findViewById(R.id.autocompleteItemCategory);
                AutoCompleteTextView autocompleteItemGroup2 = (AutoCompleteTextView) getView().findViewById(R.id.autocompleteItemGroup2);
                Spinner spinner = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);

                // restore the last saved filter state
                SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
                String ccIsp = sp.getString("SearchString", null);
                // A missing search key leaves the field's current text.
                if (ccIsp != null) {
                    search_string.setText(ccIsp);
                }

                selectedItemGroup = sp.getString("ItemGroupID", "");
                selectedItemGroupText = sp.getString("selectedItemGroupText", "");
                autocompleteItemGroup.setText(selectedItemGroupText);

                selectedItemCategory = sp.getString("ItemCategoryID", "");
                selectedItemCategoryText = sp.getString("selectedItemCategoryText", "");
                autocompleteItemCategory.setText(selectedItemCategoryText);

                selectedItemGroup2 = sp.getString("selectedItemGroup2", "");
                selectedItemGroup2Text = sp.getString("selectedItemGroup2Text", "");
                autocompleteItemGroup2.setText(selectedItemGroup2Text);

                // The stored name must be a DisplayModeType constant; otherwise valueOf throws.
                mDisplayModeType = DisplayModeType.valueOf(sp.getString("mDisplayModeType", DisplayModeType.All.toString()));

                iDisplayModeType = sp.getInt("display_mode_position",0);
                spinner.setSelection(iDisplayModeType);


                // A pending preview item replaces the saved filter for this load only: it becomes
                // the search text, all groups are cleared, and the spinner moves to All. Nothing
                // here is committed, and onPostExecute clears the pending item afterward.
                if(!MyApplication.CALLCARD_PREVIEW_SELECTEDITEM.isEmpty())
                {
                    search_string.setText(MyApplication.CALLCARD_PREVIEW_SELECTEDITEM);

                    autocompleteItemGroup.setText("");
                    selectedItemGroup = "";
                    selectedItemGroupText = "";

                    autocompleteItemCategory.setText("");
                    selectedItemCategory = "";
                    selectedItemCategoryText = "";

                    autocompleteItemGroup2.setText("");
                    selectedItemGroup2 = "";
                    selectedItemGroup2Text = "";

                    spinner.setSelection(0);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs loadData off the UI thread. Its adapter step is posted back to the UI thread.
            FastCallCardOrderViewV3.this.loadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void arg) {
            // Both saved values are parsed back from the header map. Text that fails to parse
            // becomes 0, and a missing key keeps the field's current value.
            String lvIndex = MyApplication.CALLCARD_HEADER.get("LISTVIEW_INDEX");
            if (lvIndex != null) {
                int intIndex = 0;
                try {
                    intIndex = Integer.parseInt(lvIndex);
                } catch (Exception e) {
                }
                index = intIndex;
            }
            String lvtop = MyApplication.CALLCARD_HEADER.get("LISTVIEW_TOP");
            if (lvtop != null) {
                int Top = 0;
                try {
                    Top = Integer.parseInt(lvtop);
                } catch (Exception e) {
                }
                top = Top;
            }

            // The top offset is written back, so the key exists even after the first load.
            MyApplication.CALLCARD_HEADER.put("LISTVIEW_TOP", String.valueOf(top));
            // With index still -1, no position was ever saved or restored, and the list stays at
            // its start.
            if (index != -1) getListView().setSelectionFromTop(index, top);

            // When the activity is finishing, the method returns before dismissing the dialog or
            // clearing the preview item.
            if (getActivity().isFinishing()) {
                return;
            }

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Clearing the preview item lets reloadAdapter reuse the adapter again. It also means
            // the next load uses the saved filters instead of the preview item.
            MyApplication.CALLCARD_PREVIEW_SELECTEDITEM = "";
        }
    }
}
