/*
 * Activity that lists customers in an expandable list and lets the user filter them by keyword, by
 * area or by one of three customer categories, with last-sales and debt ranges chosen from
 * action-bar spinners. Filter searches go through processSearchAction, which writes the chosen
 * filter into the activity's fields, clears the others and calls loadCustomers. That starts a
 * LoadDataTask whose background loadData builds a CustomerCriteria from those fields, queries
 * CustomerDb and posts the rows to CustomerAdapter on the UI thread. Filters are kept across
 * launches in the default shared preferences (written in onDestroy, read in onCreate) and across
 * recreation in the instance-state bundle, which wins when present. Tapping a customer either
 * returns its id and code to the caller in select mode or opens CustomerActivity, subject to the
 * global check-in state.
 */
package com.ixronex.ssp.customer;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.activities.BaseActivityView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.lemon.SqliteAdapterListener;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.AreaObject;
import com.ixronex.ssp.object.CustomerCategory1Object;
import com.ixronex.ssp.object.CustomerCategory2Object;
import com.ixronex.ssp.object.CustomerCategoryObject;
import com.ixronex.ssp.savestate.SFASaveState;
import com.ixronex.ssp.util.DebtInterval;
import com.ixronex.ssp.util.LastSalesDayDiff;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.widgets.IndexSideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerListViewA19 extends BaseActivityView {
    public static final String TAG = CustomerListViewA19.class.getSimpleName();
    /**
     * Boolean intent extra; when true, a tapped customer is returned to the caller instead of
     * opened.
     */
    public static final String SELECT_MODE_EXTRA        = "SelectMode";
    /**
     * Result extras that carry the tapped customer's id and code back in select mode.
     */
    public static final String CUST_ID_EXTRA            = "CustId";
    public static final String CUST_CODE_EXTRA          = "CustCode";
    /**
     * Set by goToNextPage before opening a customer, so onResume reloads the list on return; it is
     * also carried through the instance-state bundle.
     */
    private boolean reloadData = false;
    /**
     * Preference key under which the chosen sort order is kept between launches.
     */
    private static final String CUST_SORT_TYPE_KEY = "CustSort";
    /**
     * Positions in the mode spinner. They must match the order in which populateModeSpinner adds
     * its labels (keyword, area, then the three categories) and the literals returned by
     * getDefaultSelectedModeIndex.
     */
    private static final int KEYWORD_MODE_INDEX = 0;
    private static final int AREA_MODE_INDEX = 1;
    private static final int CATEGORY_MODE_INDEX = 2;
    private static final int CATEGORY1_MODE_INDEX = 3;
    private static final int CATEGORY2_MODE_INDEX = 4;
    /**
     * Spinner positions read back in onRestoreInstanceState and applied when the options menu is
     * built, so the debt and last-sales choices survive recreation.
     */
    private int debtSpinnerIndex = 0;
    private int lastSalesSpinnerIndex = 0;
    /**
     * Passed to the adapter as its data limit; Integer.MAX_VALUE leaves it effectively unbounded.
     */
    public static final int DATA_LIMIT                = Integer.MAX_VALUE;
    
    protected SortType              custSortType     = SortType.Code;
    /**
     * Search filters. After processSearchAction, at most one of keyword, area, category, category1
     * or category2 is non-empty. The id goes into the query, and the code is only shown in the
     * search title.
     */
    protected String                keyword        = "";
    protected String                areaId          = "";
    protected String                areaCode        = "";
    protected String                categoryId      = "";   
    protected String                categoryCode    = "";
    protected String                category1Id     = "";   
    protected String                category1Code   = "";
    protected String               category2Id       = "";
    protected String               category2Code     = "";
    /**
     * Null until a spinner entry with a value is chosen; the show-all entries set them back to
     * null.
     */
    protected DebtInterval          debtInterval;
    protected LastSalesDayDiff      lastSalesDayDiff;
    /**
     * Computed in initProperties from the moBlockCustDiv system setting and passed to the query as
     * its blocked flag.
     */
    private boolean                 moBlockCustDiv;
    protected CustomerAdapter       adapter;
    protected boolean               selectMode;
    @BindView(android.R.id.empty)   TextView                emptyView;
    @BindView(R.id.listview)
    ExpandableListView listView;
    /**
     * The most recently started load; loadCustomers and onDestroy cancel it before it is replaced
     * or the activity goes away.
     */
    private LoadDataTask            loadDataTask;
    @BindView(com.rallevia.barcode.R.id.loadingView)                  View                      loadingView;

    /**
     * Action-bar text showing the active filter; it stays null when the activity has no action
     * bar.
     */
    TextView                        searchHint;
    MenuItem                        searchMenuItem;
    private Spinner                 modeSpinner;
    private Spinner                 lastSalesSpinner;
    private Spinner                 debtSpinner;
    @BindView(R.id.txtTotalResults)  TextView                    txtTotalResults;
    @BindView(R.id.indexSideBar)     IndexSideBar                indexSideBar;

    private CustomerDb db;
    /**
     * Runs loadData off the UI thread while the loading view is shown. loadData posts its own
     * result back, so onPostExecute has nothing to apply. A fresh instance is needed for each
     * load, because an AsyncTask can execute only once.
     */
    private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
        public LoadDataTask() {
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... args) {
            loadData();

            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            if (isFinishing()) {
                return;
            }
        }
    }

    /**
     * Runs on the LoadDataTask worker thread, so every view change is posted through
     * runOnUiThread. It copies the current filter fields into a CustomerCriteria and queries
     * CustomerDb. It then appends the rows to the adapter and refreshes the count and the empty
     * view.
     */
    protected void loadData() {
        final int offset = adapter.newDataOffset();
        adapter.getDataLimit();

        // A negative offset from the adapter ends the load without a query; only the loading view
        // is hidden, and the list and count stay as they are.
        if (offset < 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                    
                }
            });
            return;
        }
        CustomerCriteria criteria = new CustomerCriteria();
        criteria.setKeyword(keyword);
        criteria.setAreaId(areaId);
        criteria.setCatId(categoryId);
        criteria.setCat1Id(category1Id);
        criteria.setCat2Id(category2Id);
        // The division comes from the global selection, not from this screen.
        criteria.setDivId(MyApplication.SELECTED_DIVISION);
        criteria.setDebtInterval(debtInterval);
        criteria.setLastSalesDayDiff(lastSalesDayDiff);
        criteria.setSortType(custSortType);
        criteria.setBlocked(this.moBlockCustDiv);
        // Blocking database call, which is why loadData must stay off the UI thread.
        final List dataList = this.db.findAll(this, criteria);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                // A null result is treated like an empty one: the count is hidden and the empty
                // view shown. For example, 1234 rows show the total_results string filled with
                // MyApplication.displayInteger(1234).
                int dataSize = 0;
                if (dataList != null) {
                    dataSize = dataList.size();
                }
                if (dataSize > 0) {
                    txtTotalResults.setText(getResources().getString(R.string.total_results,
                            MyApplication.displayInteger(dataSize)));
                    txtTotalResults.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    txtTotalResults.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                // The adapter receives the list whatever its size and is then told to redraw.
                adapter.addDataList(dataList);
                adapter.notifyDataSetChanged();

                // When the adapter asks for it, the saved first visible group and its top offset
                // are restored, so a reload keeps the scroll position.
                if (adapter.getRefreshListSelection()) {
                    listView.setSelectionFromTop(adapter.getListFirstVisiblePos(), adapter.getListTopPadding());
                }
            }
        });
    }
    
    /**
     * Hides the keyboard, cancels any running load with interruption allowed, and starts a new
     * LoadDataTask. Callers must set the filter and sort fields first, because the criteria are
     * read when the task runs, not when it is created.
     */
    private void loadCustomers() {
        hideSoftKey();
        
        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
        loadDataTask = new LoadDataTask();
        loadDataTask.execute();
    }
    
    /**
     * Reads the stored sort order. A missing value gives Code, and any stored value other than
     * Code (compared case-insensitively) gives Description; for example "code" gives Code and
     * "Description" gives Description.
     */
    private SortType getCustSortType() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String sortType = preferences.getString(CUST_SORT_TYPE_KEY, SortType.Code.name());
        
        if (sortType.equalsIgnoreCase(SortType.Code.name())) {
            return SortType.Code;
        }
        return SortType.Description;
    }
    
    private void setCustSortType(SortType custSortType) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the enum's toString(); getCustSortType compares it case-insensitively against
        // Code's name.
        editor.putString(CUST_SORT_TYPE_KEY, custSortType.toString());
        editor.apply();
    }
    
    /**
     * Builds the five mode labels in index order: keyword, area, then each category label. A
     * category label comes from SYSTEM_SETTINGS when that key is present and from a string
     * resource otherwise. The initial selection depends on which restored filter is set.
     */
    private void populateModeSpinner(Spinner spinner) {
        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.keyword));
        list.add(getString(R.string.Area));
        if(MyApplication.SYSTEM_SETTINGS != null && MyApplication.SYSTEM_SETTINGS.get("moLblCustCat") != null){
            list.add(MyApplication.SYSTEM_SETTINGS.get("moLblCustCat"));
        }else{
            list.add(getString(R.string.customer_category_1));
        }
        if(MyApplication.SYSTEM_SETTINGS != null && MyApplication.SYSTEM_SETTINGS.get("moLblCustCat1") != null){
            list.add(MyApplication.SYSTEM_SETTINGS.get("moLblCustCat1"));
        }else{
            list.add(getString(R.string.customer_category_2));
        }
        if(MyApplication.SYSTEM_SETTINGS != null && MyApplication.SYSTEM_SETTINGS.get("moLblCustCat2") != null){
            list.add(MyApplication.SYSTEM_SETTINGS.get("moLblCustCat2"));
        }else{
            list.add(getString(R.string.customer_category_3));
        }

        // view_spinner and view_spinner_item come from the barcode library's resources, not from
        // this app's R.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, com.rallevia.barcode.R.layout.view_spinner, list);
        adapter.setDropDownViewResource(com.rallevia.barcode.R.layout.view_spinner_item);
        spinner.setAdapter(adapter);
        
        spinner.setSelection(getDefaultSelectedModeIndex());
    }
    
    /**
     * Picks the mode to show first from the restored filters, checking area, then category,
     * category1 and category2, with keyword as the fallback. For example, areaId "" and categoryId
     * "C7" give 2, CATEGORY_MODE_INDEX.
     */
    private int getDefaultSelectedModeIndex() {
        if (hasSearchValue(areaId)) {
            return 1;
        } else if (hasSearchValue(categoryId)) {
            return 2;
        } else if (hasSearchValue(category1Id)) {
            return 3;
        } else if (hasSearchValue(category2Id)) {
            return 4;
        }
        
        return 0;
    }
    
    /**
     * Null or empty counts as no filter; equalsIgnoreCase("") amounts to an emptiness check.
     */
    private boolean hasSearchValue(String value) {
        return value != null && !value.equalsIgnoreCase("");
    }
    
    /**
     * Fills the category spinner for the selected division and reselects the restored categoryId.
     * The loop has no break, so if several ids match case-insensitively, the last match is
     * selected; with no match the spinner stays at position 0.
     */
    private void populateCategorySpinner(Spinner spinner) {
        List<CustomerCategoryObject> list = db.loadCustomerCategory(this, MyApplication.SELECTED_DIVISION);
        final ArrayAdapter<CustomerCategoryObject> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(com.rallevia.barcode.R.layout.view_spinner_item);
        spinner.setAdapter(adapter);
        
        if (hasSearchValue(categoryId)) {
            for (int i = 0; i < list.size(); i++) {
                CustomerCategoryObject co = list.get(i);
                if (co.getId().equalsIgnoreCase(this.categoryId)) {
                    spinner.setSelection(i);
                }
            }
        }
    }
    
    /**
     * Same pattern as populateCategorySpinner, for areas and areaId.
     */
    private void populateAreaSpinner(Spinner spinner) {
        List<AreaObject> list = db.loadArea(this, MyApplication.SELECTED_DIVISION);
        final ArrayAdapter<AreaObject> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(com.rallevia.barcode.R.layout.view_spinner_item);
        spinner.setAdapter(adapter);
        
        if (hasSearchValue(areaId)) {
            for (int i = 0; i < list.size(); i++) {
                AreaObject obj = list.get(i);
                if (obj.getId().equalsIgnoreCase(this.areaId)) {
                    spinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Same pattern, for the second category list and category1Id.
     */
    private void populateCategory1Spinner(Spinner spinner) {
        ArrayList<CustomerCategory1Object> list = db.loadCustomerCategory1(this, MyApplication.SELECTED_DIVISION);
        final ArrayAdapter<CustomerCategory1Object> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(com.rallevia.barcode.R.layout.view_spinner_item);
        spinner.setAdapter(adapter);

        if (hasSearchValue(category1Id)) {
            for (int i = 0; i < list.size(); i++) {
                CustomerCategory1Object obj = list.get(i);
                if (obj.getId().equalsIgnoreCase(this.category1Id)) {
                    spinner.setSelection(i);
                }
            }
        }
    }

    /**
     * Same pattern, for the third category list and category2Id.
     */
    private void populateCategory2Spinner(Spinner spinner) {
        ArrayList<CustomerCategory2Object> list = db.loadCustomerCategory2(this, MyApplication.SELECTED_DIVISION);
        final ArrayAdapter<CustomerCategory2Object> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(com.rallevia.barcode.R.layout.view_spinner_item);
        spinner.setAdapter(adapter);

        if (hasSearchValue(category2Id)) {
            for (int i = 0; i < list.size(); i++) {
                CustomerCategory2Object obj = list.get(i);
                if (obj.getId().equalsIgnoreCase(this.category2Id)) {
                    spinner.setSelection(i);
                }
            }
        }
    }
    
    /**
     * Hides the keyboard only when some view holds focus, since the window token comes from that
     * view.
     */
    private void hideSoftKey() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    /**
     * Entry point for filter searches: the keyboard action, the search button and both filter
     * spinners call it. The mode spinner decides which single filter is taken from its input. All
     * other filter fields and their inputs are cleared, so keyword, area and categories are never
     * combined. Debt and last-sales filters are not touched here and stay combined with the chosen
     * one.
     */
    private void processSearchAction(MenuItem searchItem, Spinner spinner, EditText editText, Spinner areaSpinner, Spinner categorySpinner, Spinner category1Spinner, Spinner category2Spinner) {
        int selectedIndex = spinner.getSelectedItemPosition();
        
        switch (selectedIndex) {
            case CATEGORY_MODE_INDEX:
                this.keyword         = "";
                // The selected item is cast to the element type that populateCategorySpinner put
                // into this spinner.
                CustomerCategoryObject category = (CustomerCategoryObject)categorySpinner.getSelectedItem();
                
                this.areaId          = "";
                this.areaCode        = "";
                this.categoryId      = category.getId();
                this.categoryCode    = category.getCode();
                this.category1Id     = "";
                this.category1Code  = "";
                this.category2Id = "";
                this.category2Code = "";

                // The other inputs are reset to their first entry, so the hidden controls match
                // the cleared fields.
                editText.setText("");
                areaSpinner.setSelection(0);
                category1Spinner.setSelection(0);
                category2Spinner.setSelection(0);
                break;
            case CATEGORY1_MODE_INDEX:
                this.keyword         = "";
                CustomerCategory1Object category1 = (CustomerCategory1Object)category1Spinner.getSelectedItem();

                this.areaId          = "";
                this.areaCode        = "";
                this.categoryId      = "";
                this.categoryCode    = "";
                this.category1Id     = category1.getId();
                this.category1Code  = category1.getCode();
                this.category2Id = "";
                this.category2Code = "";

                editText.setText("");
                areaSpinner.setSelection(0);
                categorySpinner.setSelection(0);
                category2Spinner.setSelection(0);
                break;
            case CATEGORY2_MODE_INDEX:
                this.keyword         = "";
                CustomerCategory2Object category2 = (CustomerCategory2Object)category2Spinner.getSelectedItem();

                this.areaId          = "";
                this.areaCode        = "";
                this.categoryId      = "";
                this.categoryCode    = "";
                this.category1Id     = "";
                this.category1Code  = "";
                this.category2Id = category2.getId();
                this.category2Code = category2.getCode();

                editText.setText("");
                areaSpinner.setSelection(0);
                categorySpinner.setSelection(0);
                category1Spinner.setSelection(0);
                break;
            case AREA_MODE_INDEX:
                this.keyword         = "";
                AreaObject areaObj = (AreaObject)areaSpinner.getSelectedItem();

                this.areaId          = areaObj.getId();
                this.areaCode        = areaObj.getCode();
                this.categoryId      = "";
                this.categoryCode    = "";
                this.category1Id     = "";
                this.category1Code  = "";
                this.category2Id = "";
                this.category2Code = "";

                editText.setText("");
                categorySpinner.setSelection(0);
                category1Spinner.setSelection(0);
                category2Spinner.setSelection(0);
                break;
            case KEYWORD_MODE_INDEX:
                // Keyword mode takes the text as typed, without trimming; an empty text clears
                // every filter.
                this.keyword         = editText.getText().toString();
                this.areaId          = "";
                this.areaCode        = "";
                this.categoryId      = "";
                this.categoryCode    = "";
                this.category1Id     = "";
                this.category1Code  = "";
                this.category2Id = "";
                this.category2Code = "";

                areaSpinner.setSelection(0);
                categorySpinner.setSelection(0);
                category1Spinner.setSelection(0);
                category2Spinner.setSelection(0);
                break;
        }
        
        // Refreshes the title from the new fields, collapses the search view and resets the
        // adapter's data direction to 0, in that order, before the reload starts.
        updateSearchTitle();
        searchItem.collapseActionView();
        adapter.setDataDirection(0);
        loadCustomers();
    }
    
    /**
     * Builds the action-bar hint from the mode label and the code of the active filter; for
     * example, area code N1 gives "<area label> : N1". In keyword mode the hint is empty unless
     * the trimmed keyword has text.
     */
    private void updateSearchTitle() {
        int selectedIndex = modeSpinner.getSelectedItemPosition();
        String searchTitle = (String) modeSpinner.getSelectedItem();
        
        switch (selectedIndex) {
            case CATEGORY_MODE_INDEX:
                searchTitle = searchTitle + " : " + categoryCode;
                break;
            case CATEGORY1_MODE_INDEX:
                searchTitle = searchTitle + " : " + category1Code;
                break;
            case CATEGORY2_MODE_INDEX:
                searchTitle = searchTitle + " : " + category2Code;
                break;
            case AREA_MODE_INDEX:
                searchTitle = searchTitle + " : " + areaCode;
                break;
            default:
                searchTitle = "";
                if (this.keyword != null && this.keyword.trim().length() > 0) {
                    searchTitle = modeSpinner.getSelectedItem() + " : " + this.keyword;
                }
        }
        
        searchHint.setText(searchTitle);
    }

    
    /**
     * Builds the search action view and the two filter spinners. The mode spinner only switches
     * which input is visible. The search itself runs from the button, the keyboard action, or a
     * change in the last-sales or debt spinner. Because a Spinner reports its initial selection
     * through its listener, building this menu can itself trigger processSearchAction.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.customer_list_view, menu);

        searchMenuItem = menu.findItem(R.id.menu_search);
        LinearLayout searchLayout = (LinearLayout)searchMenuItem.getActionView();
        modeSpinner = (Spinner)searchLayout.findViewById(R.id.spinner_mode);
        populateModeSpinner(modeSpinner);

        final EditText inputKeyword = (EditText)searchLayout.findViewById(R.id.input_keyword);
        final Spinner areaSpinner = (Spinner)searchLayout.findViewById(R.id.spinner_area);
        populateAreaSpinner(areaSpinner);

        final Spinner categorySpinner = (Spinner)searchLayout.findViewById(R.id.spinner_category);
        populateCategorySpinner(categorySpinner);

        final Spinner category1Spinner = (Spinner)searchLayout.findViewById(R.id.spinner_category1);
        populateCategory1Spinner(category1Spinner);

        final Spinner category2Spinner = (Spinner)searchLayout.findViewById(R.id.spinner_category2);
        populateCategory2Spinner(category2Spinner);
        
        // Each mode position shows exactly one input; a position outside 0 to 4 leaves visibility
        // unchanged.
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case AREA_MODE_INDEX:
					inputKeyword.setVisibility(View.GONE);
					areaSpinner.setVisibility(View.VISIBLE);
					categorySpinner.setVisibility(View.GONE);
					category1Spinner.setVisibility(View.GONE);
                    category2Spinner.setVisibility(View.GONE);
					break;
				case CATEGORY_MODE_INDEX:
					inputKeyword.setVisibility(View.GONE);
					areaSpinner.setVisibility(View.GONE);
					categorySpinner.setVisibility(View.VISIBLE);
					category1Spinner.setVisibility(View.GONE);
                    category2Spinner.setVisibility(View.GONE);
					break;
				case CATEGORY1_MODE_INDEX:
					inputKeyword.setVisibility(View.GONE);
					areaSpinner.setVisibility(View.GONE);
					categorySpinner.setVisibility(View.GONE);
					category1Spinner.setVisibility(View.VISIBLE);
                    category2Spinner.setVisibility(View.GONE);
					break;
				case CATEGORY2_MODE_INDEX:
					inputKeyword.setVisibility(View.GONE);
					areaSpinner.setVisibility(View.GONE);
					categorySpinner.setVisibility(View.GONE);
					category1Spinner.setVisibility(View.GONE);
                    category2Spinner.setVisibility(View.VISIBLE);
					break;
				case KEYWORD_MODE_INDEX:
					inputKeyword.setVisibility(View.VISIBLE);
					areaSpinner.setVisibility(View.GONE);
					categorySpinner.setVisibility(View.GONE);
					category1Spinner.setVisibility(View.GONE);
                    category2Spinner.setVisibility(View.GONE);
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

        // Last-sales options. The first entry has a null value, meaning no last-sales filter.
        lastSalesSpinner = (Spinner) menu.findItem(R.id.last_sales_spinner).getActionView();
        List<MenuOptionItem> lastSalesOptionItems = new ArrayList<>();
        lastSalesOptionItems.add(new MenuOptionItem(getString(R.string.show_all), null, getResources().getDrawable(R.mipmap.lsales_all)));
        lastSalesOptionItems.add(new MenuOptionItem(getString(R.string.show_sales_less_1w), LastSalesDayDiff.LESS_ONE_WEEK, getResources().getDrawable(R.mipmap.lsales_less_1w)));
        lastSalesOptionItems.add(new MenuOptionItem(getString(R.string.show_sales_less_2w), LastSalesDayDiff.LESS_TWO_WEEK, getResources().getDrawable(R.mipmap.lsales_less_2w)));
        lastSalesOptionItems.add(new MenuOptionItem(getString(R.string.show_sales_less_1m), LastSalesDayDiff.LESS_ONE_MONTH, getResources().getDrawable(R.mipmap.lsales_less_1m)));
        lastSalesOptionItems.add(new MenuOptionItem(getString(R.string.show_sales_more_1m), LastSalesDayDiff.MORE_ONE_MONTH, getResources().getDrawable(R.mipmap.lsales_more_1m)));
        lastSalesSpinner.setAdapter(new MenuOptionItemAdapter(this, R.layout.menu_icon_dropdown, lastSalesOptionItems));
        lastSalesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the spinner's own adapter and casts its value to
                // LastSalesDayDiff, which is null for show all.
                MenuOptionItemAdapter optionItemAdapter = (MenuOptionItemAdapter)parent.getAdapter();
                MenuOptionItem optionItem = optionItemAdapter.getItem(position);
                if (optionItem != null) {
                    lastSalesDayDiff = (LastSalesDayDiff) optionItem.getValue();
                    processSearchAction(searchMenuItem, modeSpinner, inputKeyword, areaSpinner, categorySpinner, category1Spinner, category2Spinner);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Restores the position saved in the instance state, which is 0 (show all) on a fresh
        // start.
        lastSalesSpinner.setSelection(lastSalesSpinnerIndex);

        final MenuItem debtSpinnerItem = menu.findItem(R.id.debt_spinner);
        debtSpinner = (Spinner) debtSpinnerItem.getActionView();
        // The debt filter is built only when DMS_MOBILE is null. Otherwise the menu item is hidden
        // and debtInterval keeps whatever value it had.
        if (MyApplication.DMS_MOBILE == null) {
            List<MenuOptionItem> optionItems = new ArrayList<>();
            optionItems.add(new MenuOptionItem(getString(R.string.show_all), null, getResources().getDrawable(R.mipmap.all)));
            optionItems.add(new MenuOptionItem(getString(R.string.show_debt_less_30), DebtInterval.LESS_30, getResources().getDrawable(R.mipmap.less_30)));
            optionItems.add(new MenuOptionItem(getString(R.string.show_debt_less_60), DebtInterval.LESS_60, getResources().getDrawable(R.mipmap.less_60)));
            optionItems.add(new MenuOptionItem(getString(R.string.show_debt_less_90), DebtInterval.LESS_90, getResources().getDrawable(R.mipmap.less_90)));
            optionItems.add(new MenuOptionItem(getString(R.string.show_debt_less_120), DebtInterval.LESS_120, getResources().getDrawable(R.mipmap.less_120)));
            optionItems.add(new MenuOptionItem(getString(R.string.show_debt_less_150), DebtInterval.LESS_150, getResources().getDrawable(R.mipmap.less_150)));
            optionItems.add(new MenuOptionItem(getString(R.string.show_debt_more_150), DebtInterval.MORE_OR_EQUAL_150, getResources().getDrawable(R.mipmap.over_150)));
            debtSpinner.setAdapter(new MenuOptionItemAdapter(this, R.layout.menu_icon_dropdown, optionItems));
            debtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    MenuOptionItemAdapter optionItemAdapter = (MenuOptionItemAdapter) parent.getAdapter();
                    MenuOptionItem optionItem = optionItemAdapter.getItem(position);
                    if (optionItem != null) {
                        debtInterval = (DebtInterval) optionItem.getValue();
                        processSearchAction(searchMenuItem, modeSpinner, inputKeyword, areaSpinner, categorySpinner, category1Spinner, category2Spinner);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Restores the saved debt position, which is 0 on a fresh start.
            debtSpinner.setSelection(debtSpinnerIndex);
            debtSpinnerItem.setVisible(true);
        } else {
            debtSpinnerItem.setVisible(false);
        }

        inputKeyword.setText(this.keyword);
        
        inputKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				processSearchAction(searchMenuItem, modeSpinner, inputKeyword, areaSpinner, categorySpinner, category1Spinner, category2Spinner);
				// Returning false lets the editor also run its default action handling after the
				// search starts.
				return false;
			}
		});
        
        Button searchButton = (Button)searchLayout.findViewById(R.id.button_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processSearchAction(searchMenuItem, modeSpinner, inputKeyword, areaSpinner, categorySpinner, category1Spinner, category2Spinner);
			}
		});
        
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both sort items store the new order in the preferences and reload. Every item is still
     * passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sort_by_code:
                this.custSortType = SortType.Code;
                setCustSortType(custSortType);
                loadCustomers();
                break;
            case R.id.sort_by_desc:
                this.custSortType = SortType.Description;
                setCustSortType(custSortType);
                loadCustomers();
                break;
        }
        
        return super.onOptionsItemSelected(item);
    }

    /**
     * Order matters here. The sort type is read before the adapter exists. Views must be bound
     * before the adapter is created with listView and indexSideBar, and initProperties must create
     * db before loadCustomers runs. Filters come first from the default preferences and are then
     * overwritten by the instance-state bundle when there is one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SFASaveState.restoreState(savedInstanceState);
        this.custSortType      = getCustSortType();

	    setContentView(R.layout.customer_list_view_a19);
        ButterKnife.bind(this);

        initProperties(savedInstanceState);

        this.adapter = new CustomerAdapter(this, this.listView, null, indexSideBar,DATA_LIMIT);
        // Pull-to-refresh and reaching the bottom both start a new load with the current filters.
        this.adapter.setAdapterListener(new SqliteAdapterListener() {
            @Override
            public void onPullUpToRefresh() {
                loadCustomers();
            }

            @Override
            public void onScrollToBottom() {
                loadCustomers();
            }
        });
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.keyword        = preferences.getString("keyword", "");
        this.areaId          = preferences.getString("areaId", "");
        this.areaCode        = preferences.getString("areaCode", "");
        this.categoryId      = preferences.getString("categoryId", "");
        this.categoryCode    = preferences.getString("categoryCode", "");
        this.category1Id     = preferences.getString("category1Id", "");
        this.category1Code   = preferences.getString("category1Code", "");
        this.category2Id     = preferences.getString("category2Id", "");
        this.category2Code   = preferences.getString("category2Code", "");


        // The adapter restores its own preferences and instance state alongside the activity's
        // fields.
        adapter.onRestoreSharedPreferences(preferences);

        if (savedInstanceState!= null) {
            // These keys match those written in onSaveInstanceState; a missing key returns null,
            // which hasSearchValue treats as no filter.
            this.keyword  = savedInstanceState.getString("keyword");
            this.areaId      = savedInstanceState.getString("areaId");
            this.areaCode     = savedInstanceState.getString("areaCode");
            this.categoryId  = savedInstanceState.getString("categoryId");
            this.categoryCode = savedInstanceState.getString("categoryCode");
            this.category1Id = savedInstanceState.getString("category1Id");
            this.category1Code = savedInstanceState.getString("category1Code");
            this.category2Id = savedInstanceState.getString("category2Id");
            this.category2Code = savedInstanceState.getString("category2Code");
        }

        adapter.onRestoreInstanceState(savedInstanceState);
        listView.setAdapter(adapter);
        // Every path returns true, so tapping a customer never expands its group. Each group item
        // is read from the adapter as a map, and its id and code entries are used.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            Map<String, String> selectedCustomer;
            selectedCustomer = (Map<String, String>)parent.getAdapter().getItem(groupPosition);

            final String selectedCustomerId = selectedCustomer.get("id");

            // In select mode, the id and code go back to the caller with RESULT_OK and the screen
            // closes.
            if (selectMode) {
                Intent i = new Intent();
                i.putExtra(CUST_ID_EXTRA, selectedCustomer.get("id"));
                i.putExtra(CUST_CODE_EXTRA, selectedCustomer.get("code"));

                setResult(RESULT_OK, i);
                finish();
                return true;
            }

            // A check-in id of 0 or more means some customer is checked in. The same customer
            // opens directly. A different one first asks for confirmation, and Yes clears the
            // check-in by setting the id to -1 before opening; No leaves everything as it was.
            if (MyApplication.locationCheckInID >= 0) {
                if (MyApplication.locationCheckInCustId.equals(selectedCustomerId)) {
                    MyApplication.VIEW_FLOW_INDEX = "1";
                    goToNextPage(selectedCustomerId);

                } else {
                    SimpleDialog.warning(this).setMessage(R.string.prev_cust_not_chkout)
                            .setPositiveButton(R.string.Yes, (dialog, which) -> {
                                MyApplication.locationCheckInID = -1;
                                MyApplication.VIEW_FLOW_INDEX = "1";
                                goToNextPage(selectedCustomerId);
                            }).setNegativeButton(R.string.No, null).show();
                }

            } else {
                // With no active check-in, the id is still set to -1 and the flow index to "1"
                // before opening, as on the other paths.
                MyApplication.locationCheckInID = -1;
                MyApplication.VIEW_FLOW_INDEX = "1";
                goToNextPage(selectedCustomerId);
            }

            return true;
        });

        
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        loadCustomers();
        
        // The action bar shows the search hint; tapping it reopens the search view only when a
        // filter is shown.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
	        actionBar.setCustomView(R.layout.search_hint_view);
	        actionBar.setDisplayShowCustomEnabled(true);
	        actionBar.setHomeButtonEnabled(true);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        
	        searchHint = (TextView)actionBar.getCustomView().findViewById(R.id.txtSearchHint);
	        searchHint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (searchHint.getText().toString().trim().length() > 0) {
						 searchMenuItem.expandActionView();
					}
				}
			});
        }
    }

    /**
     * moBlockCustDiv is true when the setting is missing or equals "0", and false for any other
     * value.
     */
    private void initProperties(Bundle savedInstanceState) {
        this.db     = new CustomerDb(this);
        this.moBlockCustDiv  = MyApplication.SYSTEM_SETTINGS.get("moBlockCustDiv") == null || "0".equals(MyApplication.SYSTEM_SETTINGS.get("moBlockCustDiv"));
        this.selectMode      = getIntent().getBooleanExtra(SELECT_MODE_EXTRA, false);
    }
    
    @Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The home/up button closes this screen.
		if (item.getItemId() == android.R.id.home) {
		    finish();
		    return true;
		}
		
		return super.onMenuItemSelected(featureId, item);
	}

    /**
     * Spinner positions are saved instead of enum values; onRestoreInstanceState turns them back
     * into indexes that onCreateOptionsMenu applies.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("keyword", keyword);

        savedInstanceState.putString("areaId", areaId);
        savedInstanceState.putString("areaCode", areaCode);
        savedInstanceState.putString("categoryId", categoryId);
        savedInstanceState.putString("categoryCode", categoryCode);
        savedInstanceState.putString("category1Id", category1Id);
        savedInstanceState.putString("category1Code", category1Code);
        savedInstanceState.putString("category2Id", category2Id);
        savedInstanceState.putString("category2Code", category2Code);
        savedInstanceState.putBoolean("reloadData", reloadData);
        savedInstanceState.putInt("lastSalesDayDiff", lastSalesSpinner.getSelectedItemPosition());
        savedInstanceState.putInt("debtInterval", debtSpinner.getSelectedItemPosition());
        SFASaveState.saveState(savedInstanceState);

        adapter.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Runs after onCreate on recreation and reapplies the same values, including the adapter's
     * state.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        keyword      = savedInstanceState.getString("keyword");
        areaId          = savedInstanceState.getString("areaId");
        areaCode        = savedInstanceState.getString("areaCode");
        categoryId      = savedInstanceState.getString("categoryId");
        categoryCode    = savedInstanceState.getString("categoryCode");
        category1Id     = savedInstanceState.getString("category1Id");
        category1Code   = savedInstanceState.getString("category1Code");
        category2Id = savedInstanceState.getString("category2Id");
        category2Code = savedInstanceState.getString("category2Code");
        this.reloadData = savedInstanceState.getBoolean("reloadData");
        lastSalesSpinnerIndex = savedInstanceState.getInt("lastSalesDayDiff");
        debtSpinnerIndex = savedInstanceState.getInt("debtInterval");
        SFASaveState.restoreState(savedInstanceState);

        adapter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reloads after returning from a customer opened by goToNextPage, then clears the flag so
     * later resumes do not reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.reloadData) {
        		LoadDataTask task = new LoadDataTask();
        		task.execute();
        		
        		this.reloadData = false;
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Persists the current filters so the next onCreate starts with them. It also lets the adapter
     * save its own preferences and cancels a running load.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.onDestroy();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("keyword", keyword);
        editor.putString("areaId", areaId);
        editor.putString("areaCode", areaCode);
        editor.putString("categoryId", categoryId);
        editor.putString("categoryCode", categoryCode);
        editor.putString("category1Id", category1Id);
        editor.putString("category1Code", category1Code);
        editor.putString("category2Id", category2Id);
        editor.putString("category2Code", category2Code);
        editor.apply();

        adapter.onSaveSharedPreferences(preferences);


        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
    }

    /**
     * Records the customer globally, resets the flow and marks the list for reload on return. The
     * customer id is passed under a key formed from CustomerModel.CONTENT_URI.
     */
    protected void goToNextPage(String customerId) {
        MyApplication.locationCheckInCustId = customerId;
        MyApplication.resetFlow();
        reloadData = true;
        Intent intent = new Intent(this, CustomerActivity.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        intent.putExtra("ENABLE_DIVISION", true);
        intent.putExtra("FROM_CUSTOMER_LIST", true);
        startActivity(intent);



    }

    /**
     * One spinner entry: a label, an icon and the filter value it stands for (a LastSalesDayDiff,
     * a DebtInterval, or null for show all).
     */
    private class MenuOptionItem {
        private String label;
        private Object value;
        private Drawable icon;

        MenuOptionItem(String label, Object value, Drawable icon) {
            this.label = label;
            this.value = value;
            this.icon = icon;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }

    /**
     * View holder for a spinner row. ButterKnife fills label and image through the generated
     * binding, which is why these fields are not private.
     */
    class MenuOptionItemViewWrapper {
        @BindView(R.id.mode_row)
        TextView label;
        @BindView(R.id.imageview)
        ImageView image;

        MenuOptionItemViewWrapper(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Serves items from its own list instead of ArrayAdapter's storage. The super constructor gets
     * no items, so getCount and getItem are overridden to read that list.
     */
    private class MenuOptionItemAdapter extends ArrayAdapter<MenuOptionItem> {
        private int textViewResourceId;
        private List<MenuOptionItem> items;

        MenuOptionItemAdapter(Context context, int textViewResourceId, List<MenuOptionItem> items) {
            super(context, textViewResourceId);
            this.textViewResourceId = textViewResourceId;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MenuOptionItem getItem(int index) {
            return items.get(index);
        }

        /**
         * Closed-spinner view; a recycled row keeps its holder in the view tag. Only the icon is
         * set here, and it is hidden when null; the label text is set in getDropDownView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            MenuOptionItemViewWrapper wrapper;

            if (v == null) {
                v = getLayoutInflater().inflate(textViewResourceId, parent, false);
                wrapper = new MenuOptionItemViewWrapper(v);
                v.setTag(wrapper);

            } else {
                wrapper = (MenuOptionItemViewWrapper) v.getTag();
            }

            MenuOptionItem item = items.get(position);
            if ( item.getIcon() != null ) {
                wrapper.image.setImageDrawable( item.getIcon() );
                wrapper.image.setVisibility(View.VISIBLE);

            } else {
                wrapper.image.setVisibility(View.GONE);

            }
            return v;
        }

        /**
         * Drop-down row showing both icon and label, with the same tag-based reuse as getView.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            MenuOptionItemViewWrapper wrapper;

            if (v == null) {
                v = getLayoutInflater().inflate(textViewResourceId, parent, false);
                wrapper = new MenuOptionItemViewWrapper(v);
                v.setTag(wrapper);

            } else {
                wrapper = (MenuOptionItemViewWrapper) v.getTag();
            }

            MenuOptionItem item = items.get(position);
            wrapper.image.setImageDrawable( item.getIcon() );
            wrapper.label.setText( item.getLabel() );
            return v;
        }
    }

}
