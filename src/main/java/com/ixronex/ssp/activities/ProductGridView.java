/*
 * Shows product search results in a grid and lets the user search by keyword, group, category or
 * brand from a menu action view. onCreate binds the views and reads the sort preference and intent
 * extras. onCreateOptionsMenu restores the last search from private preferences, fills the
 * controls from SspDb, wires their listeners and starts the first LoadDataTask. Each listener sets
 * one criterion, clears the others and starts a new LoadDataTask, which snapshots the criteria on
 * the UI thread, searches and saves them in the background, then refreshes the title, inputs,
 * count and grid adapter. A tap on a cell either opens a detail screen or returns the product id
 * as the activity result.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.InstantAutoComplete;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.widgets.LazyLoadImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ProductGridView extends BaseThemeActivity {
    /**
     * Shown instead of the result count when a search returns null or no rows.
     */
    @BindView(android.R.id.empty) TextView emptyView;
    @BindView(R.id.gridview) GridView gridView;
    @BindView(R.id.txtTotalResults) TextView txtTotalResults;

    /**
     * Search criteria shared by the menu listeners and LoadDataTask. mode indexes the mode
     * spinner, where 0 is keyword, 1 group, 2 category and 3 brand. Each listener sets its own
     * criterion and blanks the other three, so after any listener runs at most one of them is set.
     */
    private int mode = 0;
    private String keyword = "";
    private String group = "";
    private String category = "";
    private String brand = "";
    /**
     * When true, a tap opens a detail screen; when false, the tapped id is returned to the caller
     * and the activity finishes. Parsed from a string extra, so a missing extra or any text other
     * than "true" gives false.
     */
    private boolean isViewItem = false;
    /**
     * Passed unchanged to the detail screen; empty when the extra is absent.
     */
    private String showAllPrice = "";
    /**
     * Created in onCreateOptionsMenu. LoadDataTask and the title and input updaters all
     * dereference it, so no search may start before the menu is built.
     */
    private MenuViewWrapper mViewWrapper;

    /**
     * Read once in onCreate and used by getComparator from the background search.
     */
    private SortType sortType;

    private static final String ITEM_LIST = "ItemList";
    /**
     * Key in the default shared preferences. The search criteria, by contrast, live in this
     * activity's private preferences.
     */
    private static final String SORT_TYPE = "SortType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_grid_view);
        ButterKnife.bind(this);

        // Set before any search can start, so the background search always finds a sort type.
        sortType = getSortType();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            this.isViewItem = Boolean.parseBoolean(bundle.getString("IsViewItem"));
            this.showAllPrice = bundle.getString("ShowAllPrice", "");
        }

        // getActionBar can return null when the theme has no action bar, so the up button is
        // configured only when one exists.
        ActionBar bar = getActionBar();
        if (bar != null){
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private SortType getSortType(){
        // With no stored value this falls back to Code. Enum.valueOf throws
        // IllegalArgumentException if the stored text names no SortType constant.
        return SortType.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(SORT_TYPE, SortType.Code.toString()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.product_search_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_search);
        // The search item's action view holds the mode spinner, the keyword field and the three
        // autocompletes that MenuViewWrapper binds.
        View searchFragment = menuItem.getActionView();
        mViewWrapper = new MenuViewWrapper(searchFragment);

        // Restores the criteria loadData saved after the last search. With nothing saved, the
        // defaults give keyword mode with empty text and no group, category or brand.
        final SharedPreferences pref = getPreferences(MODE_PRIVATE);
        this.mode = pref.getInt("ItemSearchMode", 0);
        this.keyword = pref.getString("SearchString", "");
        this.group = pref.getString("ItemGroupID", "");
        this.category = pref.getString("ItemCategoryID", "");
        this.brand = pref.getString("ItemGroup2ID", "");

        // The autocomplete adapters filled here are the ones updateSearchTitle and
        // updateAutoComplete later search by id.
        populateModeSpinner(mViewWrapper.modeSpinner);
        populateGrpSpinner(mViewWrapper.groupAutoComplete);
        populateCatSpinner(mViewWrapper.catAutoComplete);
        populateBrandSpinner(mViewWrapper.brandAutoComplete);

        // setSelection(mode) in populateModeSpinner fires this listener with index == mode, so the
        // restored text is kept. Only a real switch clears the newly shown field. mode changes
        // only when a search task starts, so switching away and back before a search still
        // clears nothing.
        mViewWrapper.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long arg3) {
                boolean isSameItemSelected = index == mode;
                
                // Only the input for the chosen mode stays visible. Choosing a mode starts no
                // search; a search starts only from the keyword IME action or a list pick.
                switch (index) {
                    case 0:
                        mViewWrapper.keywordField.setVisibility(View.VISIBLE);
                        mViewWrapper.groupAutoComplete.setVisibility(View.GONE);
                        mViewWrapper.catAutoComplete.setVisibility(View.GONE);
                        mViewWrapper.brandAutoComplete.setVisibility(View.GONE);
                        
                        if(!isSameItemSelected) {
                            mViewWrapper.keywordField.setText("");
                        }
                        break;
                    case 1:
                        mViewWrapper.keywordField.setVisibility(View.GONE);
                        mViewWrapper.groupAutoComplete.setVisibility(View.VISIBLE);
                        mViewWrapper.catAutoComplete.setVisibility(View.GONE);
                        mViewWrapper.brandAutoComplete.setVisibility(View.GONE);
                        
                        if(!isSameItemSelected) {
                            mViewWrapper.groupAutoComplete.setText("");
                        }
                        break;
                    case 2:
                        mViewWrapper.keywordField.setVisibility(View.GONE);
                        mViewWrapper.groupAutoComplete.setVisibility(View.GONE);
                        mViewWrapper.catAutoComplete.setVisibility(View.VISIBLE);
                        mViewWrapper.brandAutoComplete.setVisibility(View.GONE);
                        
                        if(!isSameItemSelected) {
                            mViewWrapper.catAutoComplete.setText("");
                        }
                        break;
                    case 3:
                        mViewWrapper.keywordField.setVisibility(View.GONE);
                        mViewWrapper.groupAutoComplete.setVisibility(View.GONE);
                        mViewWrapper.catAutoComplete.setVisibility(View.GONE);
                        mViewWrapper.brandAutoComplete.setVisibility(View.VISIBLE);
                        
                        if(!isSameItemSelected) {
                            mViewWrapper.brandAutoComplete.setText("");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mViewWrapper.keywordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false hands the event back for default handling. That happens for
                // other actions, and for a search whose text equals the current keyword ignoring
                // case: with keyword "Soap", entering "soap" starts no task.
                boolean isHandled = false;
                
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String newKeyword = mViewWrapper.keywordField.getText().toString();
                        if(!keyword.equalsIgnoreCase(newKeyword)){
                            keyword = newKeyword;
                            group = "";
                            category = "";
                            brand = "";
                            
                            new LoadDataTask().execute();
                            isHandled = true;
                        }
                        break;
                    default:
                        break;
                    }
                
                return isHandled;
            }
        });

        mViewWrapper.catAutoComplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long arg3) {
                // Compares against the current category, so selecting the category already active
                // starts no search. The click listener set in populateCatSpinner searches on every
                // pick.
                final ItemGroupObject itemGrp = (ItemGroupObject)adapterView.getSelectedItem();
                if(!itemGrp.getId().equals(category)) {
                    keyword = "";
                    category = itemGrp.getId();
                    group = "";
                    brand = "";
                    new LoadDataTask().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        
        // The first search runs here rather than in onCreate because it reads the mode spinner and
        // writes the inputs, which exist only once the menu is inflated.
        new LoadDataTask().execute();

        return super.onCreateOptionsMenu(menu);
    }

    private void populateModeSpinner(Spinner mode) {
        // Entry order defines the mode numbers used throughout: 0 keyword, 1 group, 2 category, 3
        // brand. updateSearchTitle reads the labels back by the same index.
        List<String> adapterValData = new ArrayList<>();
        adapterValData.add(getResources().getString(R.string.keyword));
        adapterValData.add(getResources().getString(R.string.Group));
        adapterValData.add(getResources().getString(R.string.Category));
        adapterValData.add(getResources().getString(R.string.Brand));
        
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                adapterValData);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mode.setAdapter(adapter);
        mode.setSelection(this.mode);
    }

    private void populateGrpSpinner(InstantAutoComplete grp) {
        SspDb db = new SspDb(this);
        // Loads the groups for the currently selected division. SimpleFilterableAdapter then
        // narrows them as the user types.
        List<ItemGroupObject> dataGrp = db.loadItemGroups(MyApplication.SELECTED_DIVISION);
        grp.setAdapter(new SimpleFilterableAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dataGrp));
        grp.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int position, long id) {
                // Picking a group clears the other criteria and always starts a search, even when
                // the same group is picked again.
                if (position >= 0) {
                    ItemGroupObject itemObj = (ItemGroupObject) p.getItemAtPosition(position);
                    keyword = "";
                    group = itemObj.getId();
                    category = "";
                    brand = "";
                    new LoadDataTask().execute();
                }
            }
        });

        // Opening the dropdown on focus lets the user browse the whole list without typing first.
        grp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    InstantAutoComplete autoComplete = (InstantAutoComplete)view;
                    autoComplete.showDropDown();
                }
            }
        });
    }

    private void populateCatSpinner(InstantAutoComplete cat) {
        SspDb db = new SspDb(this);
        // Categories arrive as ItemGroupObject like the groups, so getItemGroupById can search
        // either adapter the same way.
        List<ItemGroupObject> dataGrp = db.loadItemGroups1(MyApplication.SELECTED_DIVISION);
        cat.setAdapter(new SimpleFilterableAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dataGrp));
        cat.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int position, long id) {
                if (position >= 0) {
                    ItemGroupObject itemObj = (ItemGroupObject) p.getItemAtPosition(position);
                    keyword = "";
                    category = itemObj.getId();
                    group = "";
                    brand = "";
                    new LoadDataTask().execute();
                }
            }
        });

        cat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    InstantAutoComplete autoComplete = (InstantAutoComplete)view;
                    autoComplete.showDropDown();
                }
            }
        });
    }

    private void populateBrandSpinner(InstantAutoComplete brd) {
        SspDb db = new SspDb(this);
        ArrayList<ItemGroupObject> dataGrp = db.loadItemGroups2(this, MyApplication.SELECTED_DIVISION);

        // Brands follow the same pattern as groups and categories: a pick sets brand, clears the
        // rest and searches, and focus opens the dropdown.
        brd.setAdapter(new SimpleFilterableAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dataGrp));
        brd.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int position, long id) {
                ItemGroupObject itemObj = (ItemGroupObject) p.getItemAtPosition(position);
                if(position >= 0) {
                    keyword = "";
                    brand = itemObj.getId();
                    group = "";
                    category = "";
                    new LoadDataTask().execute();
                }
            }
        });

        brd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    InstantAutoComplete autoComplete = (InstantAutoComplete)view;
                    autoComplete.showDropDown();
                }
            }
        });
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The action bar's up button arrives as android.R.id.home and is handled the same way as
        // back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onMenuItemSelected(featureId, item);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Finishing without setResult gives a waiting caller the default canceled result, with no
        // id.
        finish();
    }
    
    /**
     * Scans the adapter in order and returns the first item whose id equals the given id ignoring
     * case, so "g7" matches an item with id "G7". Returns null for a null id or when nothing
     * matches. Every adapter item must be an ItemGroupObject, or the cast throws.
     */
    private ItemGroupObject getItemGroupById(ListAdapter adapter, String id) {
        if(id == null) {
            return null;
        }
        
        for(int i = 0; i < adapter.getCount(); i++) {
            ItemGroupObject item = (ItemGroupObject)adapter.getItem(i);
            
            if(item.getId().equalsIgnoreCase(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds the title as the mode's spinner label, then " : ", then the active criterion. For
     * modes 1 to 3 that criterion is the code of the group, category or brand found by id; for
     * example, a group whose code is A1 gives label + " : A1". The title is empty when no item
     * matches.
     */
    private void updateSearchTitle() {
        String title = "";
        String modeLabel = (String) mViewWrapper.modeSpinner.getItemAtPosition(mode);

        switch(mode) {
            case 1: {
                ItemGroupObject itemGrp = getItemGroupById(mViewWrapper.groupAutoComplete.getAdapter(), group);

                if(itemGrp != null){
                    title = modeLabel + " : " + itemGrp.getCode();
                }
                break;
            }
            case 2: {
                ItemGroupObject itemCat = getItemGroupById(mViewWrapper.catAutoComplete.getAdapter(), category);

                if(itemCat != null){
                    title = modeLabel + " : " + itemCat.getCode();
                }
                break;
            }
            case 3: {
                ItemGroupObject itemBrd = getItemGroupById(mViewWrapper.brandAutoComplete.getAdapter(), brand);
                
                if(itemBrd != null){
                    title = modeLabel + " : " + itemBrd.getCode();
                }
                break;
            }
            // Mode 0 uses the keyword, and so does any other value. A blank or whitespace-only
            // keyword leaves the title empty.
            default:
                if(keyword != null && !keyword.trim().isEmpty()){
                    title = modeLabel + " : " + keyword;
                }
                break;
        }
        
        setTitle(title);
    }
    
    /**
     * Writes the searched criteria back into the inputs so they describe what the grid shows. Each
     * autocomplete keeps its current text when no item in its adapter has the given id.
     */
    private void updateGUIComponents() {
        mViewWrapper.keywordField.setText(keyword);
        updateAutoComplete(mViewWrapper.groupAutoComplete, group);
        updateAutoComplete(mViewWrapper.catAutoComplete, category);
        updateAutoComplete(mViewWrapper.brandAutoComplete, brand);
    }
    
    private void updateAutoComplete(InstantAutoComplete autoCompleteView, String id) {
        ItemGroupObject itemGrp = getItemGroupById(autoCompleteView.getAdapter(), id);

        if(itemGrp != null){
            autoCompleteView.setText(itemGrp.toString());
        }
    }

    /**
     * Runs in LoadDataTask.doInBackground with criteria captured on the UI thread when the task
     * starts. The criteria are saved only after a search runs, so the next onCreateOptionsMenu
     * restores the last executed search. commit writes synchronously, which is acceptable off
     * the UI thread.
     */
    private Vector<?> loadData(int searchMode, String searchKeyword, String searchGroup,
            String searchCategory, String searchBrand) {
        // sortType is read here on the background thread; it is assigned only in onCreate, before
        // any task starts.
        String comparator = getComparator();

        SspDb db = new SspDb(this);
        final Vector<?> data = db.searchProduct(searchKeyword, MyApplication.SELECTED_DIVISION, searchGroup, searchCategory,
            searchBrand, comparator, false, false, false, DisplayModeType.All);

        SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();
        pref.putInt("ItemSearchMode", searchMode);
        pref.putString("SearchString", searchKeyword);
        pref.putString("ItemGroupID", searchGroup);
        pref.putString("ItemCategoryID", searchCategory);
        pref.putString("ItemGroup2ID", searchBrand);
        pref.commit();
        
        return  data;
    }

    /**
     * The Code sort picks the code comparer; every other SortType falls back to the description
     * comparer. The comparer is passed by class name to searchProduct.
     */
    private String getComparator() {
        String comparator;

        if (sortType == SortType.Code) {
            comparator = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
        } else {
            comparator = "com.ixronex.ssp.comparer.ProductListByDescComparer";
        }

        return comparator;
    }
    
    /**
     * One instance is created per search. The criteria are captured in onPreExecute, queried and
     * saved in doInBackground, and displayed in onPostExecute. Each completed task installs a new
     * grid adapter in turn.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Vector<?>> {
        /**
         * Snapshot of the criteria, taken on the UI thread, so the background search never reads
         * fields that a listener may change meanwhile.
         */
        private int taskMode;
        private String taskKeyword;
        private String taskGroup;
        private String taskCategory;
        private String taskBrand;

        @Override
        protected void onPreExecute() {
            // mode is taken from the spinner only at this point, when a search starts. The title
            // and the saved preferences therefore reflect the mode that was actually searched.
            mode = mViewWrapper.modeSpinner.getSelectedItemPosition();
            taskMode = mode;
            taskKeyword = keyword;
            taskGroup = group;
            taskCategory = category;
            taskBrand = brand;
        }

        @Override
        protected Vector<?> doInBackground(Void... arg0) {
            return loadData(taskMode, taskKeyword, taskGroup, taskCategory, taskBrand);
        }
        
        @Override
        protected void onPostExecute(Vector<?> data) {
            // Refreshes the title and inputs from the outer fields rather than the snapshot. The
            // two differ only if another listener changed the criteria while this task ran.
            updateSearchTitle();
            updateGUIComponents();
            
            // A null result is handled the same way as an empty one.
            if (data == null || data.isEmpty()){
                emptyView.setVisibility(View.VISIBLE);
                txtTotalResults.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                txtTotalResults.setVisibility(View.VISIBLE);
                txtTotalResults.setText(getString(R.string.total_results, String.valueOf(data.size())));
            }

            // A null result is swapped for an empty Vector, since the adapter's getCount calls
            // size on its list.
            final PrdListAdapter adapter = new PrdListAdapter(ProductGridView.this, (data == null)? new Vector<>() : data);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    // The tag is the holder set in getView, which carries the product id of the
                    // tapped cell.
                    ProductGridViewWrapper grdItem = (ProductGridViewWrapper) v.getTag();

                    if (grdItem != null) {
                        if(isViewItem) {
                            Intent intent;
                            // Which detail activity opens depends on the global
                            // MyApplication.DMS_MOBILE. Both receive the product id under "id" and
                            // the ShowAllPrice extra.
                            if(MyApplication.DMS_MOBILE == null){
                                intent = new Intent(ProductGridView.this, DisplayItemTabView.class);
                            } else {
                                intent = new Intent(ProductGridView.this, DMSDisplayItemView.class);
                            }
                            intent.putExtra("id", grdItem.getId());
                            intent.putExtra("ShowAllPrice", showAllPrice);
                            startActivity(intent);
                        } else {
                            // Picker mode: the id goes into a Bundle stored under the ItemModel
                            // content URI string as the extra key. The caller must read it back
                            // with that same key.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", grdItem.getId());
                            intent.putExtra(ItemModel.CONTENT_URI.toString(), bundle);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Holds the search controls from the menu action view. ButterKnife.bind fills them through
     * ProductGridView$MenuViewWrapper_ViewBinding.
     */
    class MenuViewWrapper {
        @BindView(R.id.spinner_mode) Spinner modeSpinner;
        @BindView(R.id.input_keyword) EditText keywordField;
        @BindView(R.id.groupAutoComplete) InstantAutoComplete groupAutoComplete;
        @BindView(R.id.categoryAutoComplete) InstantAutoComplete catAutoComplete;
        @BindView(R.id.brandAutoComplete) InstantAutoComplete brandAutoComplete;
        
        MenuViewWrapper(View view) {
            ButterKnife.bind(this, view);
        }
    }
    
    /**
     * View holder stored as each grid cell's tag. It pairs the bound widgets with the row's
     * product id and the image loader started for that cell.
     */
    class ProductGridViewWrapper {
        @BindView(R.id.txtProductName) TextView productName;
        @BindView(R.id.txtProductDesc) TextView productDesc;
        @BindView(R.id.txtProductDesc2) TextView productDesc2;
        @BindView(R.id.productImage) ImageView picBox;
        @BindView(R.id.txtProductPacking) TextView productPacking;
        @BindView(R.id.txtBarcode) TextView barcode;
        @BindView(R.id.inventory_root) LinearLayout inventoryRoot;
        
        String id = "";
        /**
         * Set on every getView call, so a recycled cell always has a loader to cancel.
         */
        LazyLoadImage lazyLoadImage = null;
        
        ProductGridViewWrapper(View view) {
            ButterKnife.bind(this, view);
        }
        
        String getId() {
            return id;
        }
        
        void setId(String id) {
            this.id = id;
        }
        
        void setLazyLoadyImage(LazyLoadImage lazyLoadImage) {
            this.lazyLoadImage = lazyLoadImage;
        }
        
        LazyLoadImage getLazyLoadImage() {
            return lazyLoadImage;
        }
    }
    
    /**
     * Grid adapter over a Vector of HashMap rows read by the keys "id", "code", "description" and
     * "description1". mDataList is the list the grid shows. mOriDataList keeps the full result, so
     * ProductFilter can filter from it and restore it.
     */
    private class PrdListAdapter extends BaseAdapter implements Filterable {
        Vector<?> mDataList = null;
        Vector<?> mOriDataList = null;
        private ProductFilter mFilter = null;
        private final Object mLock = new Object();

        @SuppressWarnings("unused")
        public PrdListAdapter(Context context, Vector<?> data) {
            mDataList = data;
            mOriDataList = data;
        }
        
        public void setNewSource(Vector<?> data) {
            mDataList = data;
            mOriDataList = data;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        /**
         * Returns the position itself, not the row; getView reads each row from mDataList.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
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
        public View getView(int position, View retView, ViewGroup parent) {
            ProductGridViewWrapper grdItem;

            // A new cell is inflated and given a holder. A recycled cell reuses its holder and
            // first cancels that holder's previous image load, before a new load starts at the end
            // of this method.
            if (retView == null) {
                retView = getLayoutInflater().inflate(R.layout.product_grid_item, parent, false);
                grdItem = new ProductGridViewWrapper(retView);
                retView.setTag(grdItem);
            } else {
                grdItem = (ProductGridViewWrapper) retView.getTag();
                grdItem.getLazyLoadImage().cancel(true);
            }

            HashMap<String,Object> item = (HashMap<String,Object>) mDataList.get(position);

            grdItem.setId((String) item.get("id"));
            grdItem.productName.setText((String) item.get("code"));
            grdItem.productDesc.setText((String) item.get("description"));
            grdItem.productDesc2.setText((String) item.get("description1"));
            // The packing and barcode lines are hidden in every cell of this grid.
            grdItem.productPacking.setVisibility(View.GONE);
            grdItem.barcode.setVisibility(View.GONE);

            retView.setBackgroundColor(Color.TRANSPARENT);

            // The loading drawable is cast to AnimationDrawable and started, so R.drawable.loading
            // must inflate to an AnimationDrawable or the cast throws.
            grdItem.picBox.setImageResource(R.drawable.loading);
            grdItem.picBox.setScaleType(ImageView.ScaleType.CENTER);
            ((AnimationDrawable) grdItem.picBox.getDrawable()).start();
            // The product id is placed on the image view's tag before the loader starts. The
            // loader is built with no_img_avail and receives picBox.
            grdItem.picBox.setTag(item.get("id"));
            
            grdItem.setLazyLoadyImage(new LazyLoadImage(R.drawable.no_img_avail));
            grdItem.getLazyLoadImage().execute(ProductGridView.this, grdItem.picBox);
            return retView;
        }

        private class ProductFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // NOTE: this function is *always* called from a background thread, and
                // not the UI thread.
                FilterResults result = new FilterResults();

                if (mDataList == null){
                    synchronized (mLock) {
                        mDataList = new Vector<>();
                    }
                }

                // An empty or null prefix restores the full original list.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        result.values = mOriDataList;
                        result.count = mOriDataList.size();
                        return result;
                    }
                } else {
                    // Matching is case-insensitive and looks only at "code". A row passes if the
                    // whole code, or any space-separated word in it, starts with the prefix. For
                    // example, prefix "ab" matches "AB12" directly and "X AB3" through its second
                    // word, but not "XAB3".
                    String prefixString = prefix.toString().toLowerCase();

                    final Vector<?> values = mOriDataList;
                    final int count = values.size();

                    // Sized to the full list, which bounds the number of matches.
                    final Vector<Object> newValues = new Vector<>(count);

                    for (int i = 0; i < count; i++) {
                        @SuppressWarnings("unchecked")
                        HashMap<String,Object> value = (HashMap<String,Object>) values.get(i);
                        String valueText = value.get("code").toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }

                    result.values = newValues;
                    result.count = newValues.size();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Update Data list with filtered value form original value.
                // cos this adaptor use the mDataList for view population.
                mDataList = (Vector<Object>) results.values;
                // A non-empty result tells the grid to redraw; an empty one marks the data set
                // invalid instead.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
