/*
 * Shows products from the local database as a searchable list, image list or grid. Depending on
 * launch extras, choosing an item either opens its detail screen or returns its id to the caller
 * as the activity result. onCreate reads settings and intent extras. onCreateOptionsMenu then
 * builds the search view, restores the last filter mode and search values from the activity's
 * private preferences, and fills the mode spinner and three group autocompletes. Every search
 * action or layout switch goes through loadItems, which cancels any running LoadDataTask and
 * starts a new one. With reload set, that task queries ProductDb off the main thread, and
 * onPostExecute then rebuilds the adapter for the current layout. Row holders start image and
 * inventory loads through the adapters' postLoad and cancel them in reset when the row is filled
 * again.
 */
package com.ixronex.ssp.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseAppCompatActivity;
import com.ixronex.ssp.activities.GalleryView;
import com.ixronex.ssp.activities.ProductTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ItemInventoryViewBinding;
import com.ixronex.ssp.activities.databinding.ProductGridItemBinding;
import com.ixronex.ssp.activities.databinding.ProductImageRowSubviewBinding;
import com.ixronex.ssp.activities.databinding.ProductListViewA19Binding;
import com.ixronex.ssp.adapter.LazyLoadScrollAdapter;
import com.ixronex.ssp.adapter.MenuOptionItem;
import com.ixronex.ssp.adapter.MenuOptionItemAdapter;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.object.SelectItemObject;
import com.ixronex.ssp.product.task.LoadProductInvTask;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.transaction.StkTrxn;
import com.ixronex.ssp.stock.transaction.StkTrxnList;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.InstantAutoComplete;
import com.ixronex.ssp.util.ItemFilter;
import com.ixronex.ssp.util.ItemListType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.widgets.LazyLoadImage;
import com.ixronex.ssp.wrapper.InventoryViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ProductListViewA19 extends BaseAppCompatActivity {
	
	/**
	 * Keys in the default shared preferences; display mode, sort type, list type and scroll
	 * position stored under them outlive this activity.
	 */
	private static final String ITEM_DISPLAY_MODE = "ItemDisplayMode";
	private static final String SORT_TYPE = "ItemSort";
	private static final String ITEM_LIST = "ItemList";
	private static final String ITEM_LIST_POS = "ItemSavePos";
	private static final String GROUP_KEY = "group";
	private static final String GROUP1_KEY = "group1";
	private static final String GROUP2_KEY = "group2";
	/**
	 * Order matches enabledFilters and the group, category and brand entries built in
	 * populateModeSpinner, so index i means the same filter in all three.
	 */
	private static final String[] FILTER_KEYS = {GROUP_KEY, GROUP1_KEY, GROUP2_KEY};
	
	/**
	 * At most one load is current; loadItems cancels the previous task before replacing this
	 * reference.
	 */
	private LoadDataTask loadDataTask;
	/**
	 * Result of the last query, written in doInBackground; a non-reload task (a layout switch)
	 * redisplays it without querying again.
	 */
	private Vector<?> loadedData;
	
	int numRecordsStep = 10;
	int numRecords = Integer.MAX_VALUE;
	
	//Selection From Other Screen
	private boolean isViewItem = false;
	private ItemListType itemListType = ItemListType.List;
	/**
	 * Id of the last item opened or picked; ListViewHolder paints the row with this id green. It
	 * is filled by Integer.parseInt, so item ids must be numeric strings.
	 */
	private int selectedID =0;
	/**
	 * List position of the picked item, or -1 when none was picked; onPause saves this in place of
	 * the first visible position when it is set.
	 */
	private int lasPosId = -1;
	
	private boolean isListAllItem = false;
	private boolean showBlockItems = false;
	private boolean isScanBarcode = false;
	/**
	 * Ids supplied by the caller; rows whose id is in this list show the tick image.
	 */
	private List<String> highlightIds;
	private boolean isListServiceItem = false;
	private boolean excludeServiceItem = false;
	
	private SspDb db;
	private ProductDb productDb;
	private SysSettings sysSettings;
	
	private boolean moStoreUser = false;
	
	//Van Sales
	private boolean moVanSales = false;
	
	private String showAllPrice = "";
	
	//Search Criteria
	private String keyword = "";
	private String group = "";
	private String category = "";
	private String brand = "";
	
	/**
	 * Set only from the "LocationId" extra and passed to the product query; locationId instead
	 * feeds the per-row inventory lookups and has a default from the user's stock location.
	 */
	private String mLocationId;
	private String locationId;
	private String companyId;
	
	private DisplayModeType displayMode;
	/**
	 * One flag per FILTER_KEYS entry; a false flag removes that filter mode from the mode spinner.
	 */
	private boolean[] enabledFilters = {true, true, true};
	private boolean showInv = false;
	private SortType sortType;
	private boolean blacklistItems;
	/**
	 * Spinner positions refer to this adapter's entries, not to ItemFilter ordinals; getItemFilter
	 * and getItemFilterPos convert between the two.
	 */
	private ArrayAdapter<SelectItemObject<ItemFilter>> modeAdapter;
	private StkTrxnList stkTrxnList;
	private List<StkTrxn> stkTrxns;
	
	//Menu Objects
	MenuItem searchMenuItem;
	TextView searchHint;
	
	private MenuViewHolder menuViewHolder;
	private ProductListViewA19Binding mBinding;
	
	//Search Item Type
	private ItemFilter sItemFilter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding must exist before initUI, which attaches listeners to its buttons.
		mBinding = DataBindingUtil.setContentView(this, R.layout.product_list_view_a19);
		initProperties();
		initUI();
	}
	
	@Override
	protected void initActionBar() {
		ActionBar bar = getSupportActionBar();
		if(bar != null) {				
			bar.setCustomView(R.layout.search_hint_view);	
			bar.setDisplayShowCustomEnabled(true);		
			bar.setHomeButtonEnabled(true);
			bar.setDisplayHomeAsUpEnabled(true);
			
			//Search Hint
			searchHint = bar.getCustomView().findViewById(R.id.txtSearchHint);
			searchHint.setOnClickListener(view -> {
	    	    if(searchHint.getText().toString().trim().length() > 0) {
	    	    	searchMenuItem.expandActionView();
	    	    }
	    	});
		}
	}
	
	private void initProperties() {
		db = new SspDb(this);
		productDb = new ProductDb(this);
		sysSettings = new SysSettings(this);
		
		moStoreUser = sysSettings.isStoreUser();
		moVanSales = sysSettings.isVanSales();
		
		// Van sales users default to their division's good location, others to the division's main
		// stock location; with no row found, locationId stays null unless an extra sets it.
		if(moVanSales) {
			Map<String, String> row = db.loadUserDivisionGoodLocation(this, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
			
			if(row != null) {
				locationId = row.get("id");
			}
		}else {
			Map<String, String> row = db.loadUserDivisionMainStockLocation(this, MyApplication.SELECTED_DIVISION);
			
			if(row != null) {
				locationId = row.get("id");
			}
		}
		
		companyId = MyApplication.SELECTED_COMPANY;
		showInv = sysSettings.isMoCCInventory();
		
		enabledFilters = getEnabledFilters();
		
		stkTrxnList = new StkTrxnList();
		
		//Getting Parameter
		Bundle extras = getIntent().getExtras();
		// Both "location_id" and "LocationId" override the default location; when both are present
		// the second wins, and only it also sets mLocationId.
		if (extras != null) {
        	String locId = extras.getString("location_id", null);
        	if(locId != null)
        		locationId = locId;
        	
        	mLocationId = extras.getString("LocationId", null);
        	
        	if(mLocationId != null) {
        		locationId = mLocationId;
        	}
        	
    		// These flags arrive as strings and go through Boolean.parseBoolean, so a missing
    		// extra or any text other than "true" in any case gives false.
    		isViewItem = Boolean.parseBoolean(extras.getString("IsViewItem"));
    		isListAllItem = Boolean.parseBoolean(extras.getString("IsListAllItem"));
    		isScanBarcode = extras.getBoolean("IsScanBarcode", false);
    		highlightIds = extras.getStringArrayList("HighlightIds");
    		
    		isListServiceItem = Boolean.parseBoolean(extras.getString("IsListServiceItem"));	
    		String excludeServiceItemVal = extras.getString("ExcludeServiceItem");
    		
    		excludeServiceItem = excludeServiceItemVal != null ? Boolean.parseBoolean(excludeServiceItemVal) : false;    		
    		showAllPrice = extras.getString("ShowAllPrice", "");
    		blacklistItems = extras.getBoolean("BlacklistItems", false);
    		
    		showBlockItems = extras.getBoolean("showBlockItems",false);
    		
    		// Transactions passed in are collected in stkTrxnList, which goes with every inventory
    		// lookup in ListViewHolder.loadInvDetails.
    		stkTrxns = extras.getParcelableArrayList("StockTransactions");
			
			if(stkTrxns != null)
				stkTrxnList.addAll(stkTrxns);
		}
		
		// These come from default preferences, not extras, so the last choices carry over between
		// launches.
		sortType = getSortType();
		displayMode = getDisplayMode();
		itemListType = getItemListType();
	}
	
	private boolean[] getEnabledFilters() {
		// With no moItemModeFilters setting all three filters stay enabled.
		boolean[] enabledFilters = {true, true, true};
		String systemFilters = MyApplication.SYSTEM_SETTINGS.get("moItemModeFilters");
		
		if(systemFilters != null) {
			// The setting is a comma list matched exactly against FILTER_KEYS; for example
			// "group,group2" gives {true, false, true}. Entries must carry no surrounding spaces,
			// since they are not trimmed.
			String[] filters = systemFilters.split(",");
			
			Set<String> filterSet = new HashSet<String>(Arrays.asList(filters));
			
			for(int i = 0; i < FILTER_KEYS.length; i++) {
				enabledFilters[i] = filterSet.contains(FILTER_KEYS[i]);
			}
		}
		
		return enabledFilters;
	}
	
	private void initUI() {
		// Only the button for the current layout is shown (see onPostExecute), so the three act as
		// one cycling toggle: list to image list, image list to grid, grid to list.
		mBinding.btnImgList.setOnClickListener(view -> actionGridView());
		mBinding.btnList.setOnClickListener(view -> actionImageListView());
		mBinding.btnGrid.setOnClickListener(view -> actionListView());
		
		mBinding.txtEmpty.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// cancel(true) interrupts a running background query, and a cancelled AsyncTask does not
		// call onPostExecute, so no result is applied to a destroyed activity.
		if(loadDataTask != null) {
			loadDataTask.cancel(true);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// A picked item wins: with lasPosId 12 the saved position is 12. Otherwise the first
		// visible row of whichever view the current layout uses is saved.
		int savePosition = lasPosId < 0 ? (itemListType == ItemListType.Grid ? mBinding.gridView.getFirstVisiblePosition() : mBinding.listView.getFirstVisiblePosition()) : lasPosId;
		setSavedPosition(savePosition);
	}
		
	/**
	 * reload true queries the database again; false only redraws loadedData in the current layout.
	 */
	private void loadItems(boolean reload) {
		//Close Action View
		searchMenuItem.collapseActionView();
		
		if(loadDataTask != null) {
			loadDataTask.cancel(true);
		}
		
		loadDataTask = new LoadDataTask(reload);
		loadDataTask.execute();
	}
	
	private int getSavedPosition() {
		// A single position is shared by all layouts and across launches, so a grid index may be
		// applied to the list and the other way round.
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(ITEM_LIST_POS, 0);
	}
	
	private void setSavedPosition(int position) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();	
		editor.putInt(ITEM_LIST_POS, position);
		editor.apply();
	}
	
    private DisplayModeType getDisplayMode() {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    	
    	// Enum.valueOf throws if the stored text is not a constant name, so only toString values
    	// of DisplayModeType may be written under this key.
    	return DisplayModeType.valueOf(preferences.getString(ITEM_DISPLAY_MODE, DisplayModeType.All.toString()));
    }
    
    private void setDisplayMode(DisplayModeType displayModeType) {
    	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		
		editor.putString(ITEM_DISPLAY_MODE, displayModeType.toString());
		editor.apply();
    }
    
	private SortType getSortType() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		return SortType.valueOf(preferences.getString(SORT_TYPE, SortType.Code.toString()));
	}
    
	private ItemListType getItemListType() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		return ItemListType.valueOf(preferences.getString(ITEM_LIST, ItemListType.List.toString()));
	}
	
	private void setItemListType(ItemListType type) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		
		editor.putString(ITEM_LIST, type.toString());
		editor.apply();
	}
	
	public void actionGridView() {
		// Leaving a list-based layout, so the list view's first visible row is saved.
		setSavedPosition(mBinding.listView.getFirstVisiblePosition());
		
		itemListType = ItemListType.Grid;
		setItemListType(itemListType);		
		loadItems(false);
	}
	
	public void actionImageListView() {
		setSavedPosition(mBinding.listView.getFirstVisiblePosition());
		
		itemListType = ItemListType.ListImage;
		setItemListType(itemListType);		
		loadItems(false);
	}
	
	public void actionListView() {
		// Leaving the grid, so the grid's first visible row is saved.
		setSavedPosition(mBinding.gridView.getFirstVisiblePosition());
		
		itemListType = ItemListType.List;
		setItemListType(itemListType);		
		loadItems(false);
	}
    
    public void actionShowGallery(String itemId) {
    	Intent galleryIntent = new Intent(this, GalleryView.class);
    	
    	galleryIntent.putExtra("id", itemId);
		startActivity(galleryIntent);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Set Up Menu		
		getMenuInflater().inflate(R.menu.product_search_menu, menu);
		
		//Search Part		
		searchMenuItem = menu.findItem(R.id.menu_search);
		View searchMenuView = searchMenuItem.getActionView();
		// Holds the search widgets used by loadData, updateSearchTitle and updateGUIComponents, so
		// none of them can run before this line.
		menuViewHolder = new MenuViewHolder(searchMenuView);
		
		//Filter Mode
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		sItemFilter = ItemFilter.valueOf(preferences.getString("ItemFilter", ItemFilter.KEYWORD.toString()));
		
		keyword = preferences.getString("SearchString", "");
		group = preferences.getString("ItemGroupID", "");
		category = preferences.getString("ItemCategoryID", "");
		brand = preferences.getString("ItemGroup2ID", "");
		
		// populateModeSpinner builds modeAdapter and selects the restored sItemFilter;
		// getItemFilter and the listener below depend on that adapter.
		populateModeSpinner(menuViewHolder.modeSpinner);		
		populateGrpSpinner(menuViewHolder.groupAutoComplete);
		populateCatSpinner(menuViewHolder.catAutoComplete);
		populateBrandSpinner(menuViewHolder.brandAutoComplete);
		populateBrandSpinner(menuViewHolder.brandAutoComplete);
		
		//Stock Spinner
		MenuItem itemStockItem = menu.findItem(R.id.spinner_stock);
		menuViewHolder.stockSpinner = (Spinner) itemStockItem.getActionView();
		populateStockSpinner(menuViewHolder.stockSpinner);
		
		menuViewHolder.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				ItemFilter
				filter = getItemFilter(arg2);
				// sItemFilter holds the mode of the last query, so the input text is cleared only
				// when the user changes to a different mode; restoring the saved mode keeps its
				// text.
				boolean sameFilter = filter == sItemFilter;
				
				if(filter == ItemFilter.KEYWORD) {
					menuViewHolder.keywordField.setVisibility(View.VISIBLE);
					menuViewHolder.groupAutoComplete.setVisibility(View.GONE);
					menuViewHolder.catAutoComplete.setVisibility(View.GONE);
					menuViewHolder.brandAutoComplete.setVisibility(View.GONE);
					
					if(!sameFilter) {
						menuViewHolder.keywordField.setText("");
					}
				}else if(filter == ItemFilter.GROUP) {
					menuViewHolder.keywordField.setVisibility(View.GONE);
					menuViewHolder.groupAutoComplete.setVisibility(View.VISIBLE);
					menuViewHolder.catAutoComplete.setVisibility(View.GONE);
					menuViewHolder.brandAutoComplete.setVisibility(View.GONE);
					
					if(!sameFilter) {
						menuViewHolder.groupAutoComplete.setText("");
					}	
				}else if(filter == ItemFilter.GROUP1) {
					menuViewHolder.keywordField.setVisibility(View.GONE);
					menuViewHolder.groupAutoComplete.setVisibility(View.GONE);
					menuViewHolder.catAutoComplete.setVisibility(View.VISIBLE);
					menuViewHolder.brandAutoComplete.setVisibility(View.GONE);
					
					if(!sameFilter) {
						menuViewHolder.catAutoComplete.setText("");
					}
				}else if(filter == ItemFilter.GROUP2) {
					menuViewHolder.keywordField.setVisibility(View.GONE);
					menuViewHolder.groupAutoComplete.setVisibility(View.GONE);
					menuViewHolder.catAutoComplete.setVisibility(View.GONE);
					menuViewHolder.brandAutoComplete.setVisibility(View.VISIBLE);
					
					if(!sameFilter) {
						menuViewHolder.brandAutoComplete.setText("");
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		// Keyboard search runs a keyword query and clears the group criteria, so only one
		// criterion applies to a query.
		menuViewHolder.keywordField.setOnEditorActionListener((textView, i, keyEvent) -> {
			if(i == EditorInfo.IME_ACTION_SEARCH) {
				keyword = menuViewHolder.keywordField.getText().toString();
				group = "";
				category = "";
				brand = "";
				
				loadItems(true);
				return true;
			}
			
			return false;
		});
		
		return super.onCreateOptionsMenu(menu);
	}
	
	private void populateModeSpinner(Spinner spinner) {
		// Keyword is always position 0, which onClickSearchButton relies on.
		List<SelectItemObject<ItemFilter>> fItems = new ArrayList<SelectItemObject<ItemFilter>>();
		
		fItems.add(new SelectItemObject<ItemFilter>(getString(R.string.keyword), ItemFilter.KEYWORD));
		
		List<SelectItemObject<ItemFilter>> sItems = new ArrayList<SelectItemObject<ItemFilter>>();
		sItems.add(new SelectItemObject<ItemFilter>(getSysLabel("moLblItemGroup", R.string.Group), ItemFilter.GROUP));
		sItems.add(new SelectItemObject<ItemFilter>(getSysLabel("moLblItemGroup1", R.string.Category), ItemFilter.GROUP1));
		sItems.add(new SelectItemObject<ItemFilter>(getSysLabel("moLblItemGroup2", R.string.Brand), ItemFilter.GROUP2));
		
		// Enabled entries follow in FILTER_KEYS order; with enabledFilters {true, false, true} the
		// spinner holds keyword, group and brand, so GROUP2 sits at position 2.
		for(int i = 0; i < enabledFilters.length; i++) {
			if(enabledFilters[i]) {
				fItems.add(sItems.get(i));
			}
		}
		
		modeAdapter = new ArrayAdapter<SelectItemObject<ItemFilter>>(this, android.R.layout.simple_spinner_item, fItems);
		modeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

		spinner.setAdapter(modeAdapter);		
		
		int filterPos = getItemFilterPos(sItemFilter);
		// The saved mode may have been disabled in settings since it was stored, in which case
		// keyword is selected.
		spinner.setSelection(filterPos >= 0 ? filterPos : 0);
	}
	
	private ItemFilter getItemFilter(int pos) {
		SelectItemObject<ItemFilter>
		item = modeAdapter.getItem(pos);
		
		return item.getValue();
	}
	
	private int getItemFilterPos(ItemFilter filter) {
		for(int i = 0; i < modeAdapter.getCount(); i++) {
			ItemFilter fTmp = getItemFilter(i);
			
			if(fTmp == filter) {
				return i;
			}
		}
		
		// -1 means the filter has no entry in the current spinner.
		return -1;
	}
	
	/**
	 * A label from system settings takes precedence over the string resource.
	 */
	private String getSysLabel(String key, int defResId) {
		String value = MyApplication.SYSTEM_SETTINGS.get(key);
		return value != null ? value : getString(defResId);
	}
	
	private void populateGrpSpinner(InstantAutoComplete spinner) {
		// Get all item group
		List<ItemGroupObject> items = db.loadItemGroups(MyApplication.SELECTED_DIVISION, isListAllItem);

		SimpleFilterableAdapter<ItemGroupObject> aa = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.simple_spinner_dropdown_item, items);
		
		spinner.setAdapter(aa);
		spinner.setOnItemClickListener((parent, arg1, pos, arg3) -> {
			if(pos >= 0) {
				ItemGroupObject item = (ItemGroupObject) parent.getItemAtPosition(pos);
				
				//Reset Global Keyword Search
				keyword = "";
				// Picking a group replaces every other criterion, since the query applies one
				// criterion at a time.
				group = item.getId();
				category = "";
				brand = "";	
				
				loadItems(true);
			}
		});
	}
	
	private void populateCatSpinner(InstantAutoComplete spinner) {
		// Get all item group1
		List<ItemGroupObject> items = db.loadItemGroups1(MyApplication.SELECTED_DIVISION, isListAllItem);

		SimpleFilterableAdapter<ItemGroupObject> aa = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.simple_spinner_dropdown_item, items);

		spinner.setAdapter(aa);
		spinner.setOnItemClickListener((parent, arg1, pos, arg3) -> {
			if(pos >= 0) {
				ItemGroupObject o = (ItemGroupObject) parent.getItemAtPosition(pos);
				
				//Reset Global Keyword Search
				keyword = "";
				// Same rule as the group list: the chosen category becomes the only criterion.
				category = o.getId();
				group = "";
				brand = "";
				
				loadItems(true);
			}
		});
	}
	
	private void populateBrandSpinner(InstantAutoComplete spinner) {		
		// Get all item group2
		List<ItemGroupObject> items = db.loadItemGroups2(this, MyApplication.SELECTED_DIVISION, isListAllItem);

		SimpleFilterableAdapter<ItemGroupObject> aa = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.simple_spinner_dropdown_item, items);
		
		spinner.setAdapter(aa);		
		spinner.setOnItemClickListener((parent, arg1, pos, arg3) -> {
			ItemGroupObject o = (ItemGroupObject) parent.getItemAtPosition(pos);
			
			if(pos >= 0) {
				//Reset Global Keyword Search
				keyword = "";
				category = "";
				group = "";
				// The chosen brand becomes the only criterion.
				brand = o.getId();
				
				loadItems(true);
			}
		});
	}
	
	private void populateStockSpinner(Spinner spinner) {
		List<MenuOptionItem>
		menuItems = new ArrayList<MenuOptionItem>();
		
		menuItems.add(new MenuOptionItem(getString(R.string.view_all_items), DisplayModeType.All, getResources().getDrawable(R.mipmap.view_all)));
		menuItems.add(new MenuOptionItem(getString(R.string.view_stock_items), DisplayModeType.Stock, getResources().getDrawable(R.mipmap.view_stock)));
		
		MenuOptionItemAdapter sAdapter = new MenuOptionItemAdapter(this, R.layout.menu_icon_dropdown, menuItems);
		
		spinner.setAdapter(sAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				MenuOptionItem 
				item = (MenuOptionItem) arg0.getAdapter().getItem(arg2);
				
				// Stored in default preferences, so the chosen mode also applies to later
				// launches.
				displayMode = (DisplayModeType) item.getValue();
				setDisplayMode(displayMode);
				
				loadItems(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		//Set default selection
		for(int i = 0; i < sAdapter.getCount(); i++) {
			MenuOptionItem item = sAdapter.getItem(i);
			
			DisplayModeType
			type = (DisplayModeType) item.getValue();
			
			if(type == displayMode) {
				spinner.setSelection(i);
			}
		}
		
		//Hide for now
		spinner.setVisibility(View.GONE);
	}
	
	/**
	 * Linear scan comparing ids without case; a null id or no match returns null, which callers
	 * treat as nothing to show.
	 */
	private ItemGroupObject getItemGroupById(android.widget.ListAdapter adapter, String id) {
		if(id != null) {
			for(int i = 0; i < adapter.getCount(); i++) {
				ItemGroupObject
				obj = (ItemGroupObject) adapter.getItem(i);
				
				if(obj.getId().equalsIgnoreCase(id)) {
					return obj;
				}
			}
		}
		
		return null;
	}
	
	private void updateSearchTitle() {
		// Label of the saved mode, falling back to the first entry when that mode is no longer
		// offered.
		int savedFilterPos = getItemFilterPos(sItemFilter);
		String 
		savedFilter = modeAdapter.getItem(savedFilterPos >= 0 ? savedFilterPos : 0).getLabel();
		String hint = "";
		
		if(sItemFilter == ItemFilter.GROUP) {
			ItemGroupObject
			g = getItemGroupById(menuViewHolder.groupAutoComplete.getAdapter(), group);
			
			if(g != null) {
				// For example, label "Group" and an item group with code "BEV" give the hint
				// "Group : BEV". An id not found in the adapter leaves the hint empty.
				hint = savedFilter + " : " + g.getCode();
			}
		}else if(sItemFilter == ItemFilter.GROUP1) {
			ItemGroupObject
			g = getItemGroupById(menuViewHolder.catAutoComplete.getAdapter(), category);
			
			if(g != null) {
				hint = savedFilter + " : " + g.getCode();
			}
		}else if(sItemFilter == ItemFilter.GROUP2) {			
			ItemGroupObject
			g = getItemGroupById(menuViewHolder.brandAutoComplete.getAdapter(), brand);
			
			if(g != null) {
				hint = savedFilter + " : " + g.getCode();
			}
		}else {
			// In keyword mode a blank keyword also gives an empty hint.
			hint = keyword != null && !keyword.trim().isEmpty() ? savedFilter + " : " + keyword : "";
		}
		
		searchHint.setText(hint);
	}
	
	private void updateGUIComponents() {
		// Puts the restored criteria back into the inputs after a load; an autocomplete whose id
		// is not found keeps its current text.
		menuViewHolder.keywordField.setText(keyword);
		updateAutoComplete(menuViewHolder.groupAutoComplete, group);
		updateAutoComplete(menuViewHolder.catAutoComplete, category);
		updateAutoComplete(menuViewHolder.brandAutoComplete, brand);
	}
	
	private void updateAutoComplete(InstantAutoComplete instantAutoComplete, String value) {
		ItemGroupObject
		g = getItemGroupById(instantAutoComplete.getAdapter(), value);
		
		if(g != null) {
			instantAutoComplete.setText(g.toString());
		}
	}
	
	private String getComparator() {
    	// Comparator class names are passed as strings to ProductDb.find; any sort type other than
    	// Code sorts by description.
    	String comp = "com.ixronex.ssp.comparer.ProductListByDescComparer";
    	
    	//Compare By Code
    	if (sortType == SortType.Code) {
    		comp = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
    	}
    	
    	return comp;
	}
	
	/**
	 * Runs on the background thread from doInBackground. It builds the criteria, queries the
	 * database, and then records the mode and search values in private preferences for the next
	 * onCreateOptionsMenu.
	 */
	private Vector<?> loadData() {		
    	String comp = getComparator();
    	Vector<?> ds;
    	
    	ProductCriteria criteria = new ProductCriteria();
    	criteria.setKeyword(keyword);
    	criteria.setLocationId(mLocationId);
    	criteria.setDivisionId(MyApplication.SELECTED_DIVISION);
    	criteria.setShowServiceItem(isListServiceItem);
    	criteria.setDisplayModeType(displayMode);
    	
    	// Blacklisted group ids are added only when the caller asked for it through the
    	// BlacklistItems extra.
    	if(blacklistItems) {
    		criteria.setBlGrp1Ids(sysSettings.getBlackListItemGrps1());
        	criteria.setBlGrp2Ids(sysSettings.getBlackListItemGrps2());
        	criteria.setBlGrp3Ids(sysSettings.getBlackListItemGrps3());
    	}

    	ds = productDb.find(criteria, group, category, brand, comp, isListAllItem, showBlockItems, excludeServiceItem);
    	
    	// The mode is taken from the spinner as it stands at query time, which is what
    	// updateSearchTitle then labels.
    	sItemFilter = getItemFilter(menuViewHolder.modeSpinner.getSelectedItemPosition());
    		
    	SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();    		
		editor.putString("ItemFilter", sItemFilter.toString());
		editor.putString("SearchString", keyword);
		editor.putString("ItemGroupID", group);
		editor.putString("ItemCategoryID", category);
		editor.putString("ItemGroup2ID", brand);
		editor.apply();		
    	
    	return ds;
	}
	
	/**
	 * A null or blank text hides the view instead of showing an empty line.
	 */
	private void setText(TextView tv, String text) {
		if(text != null && !text.trim().isEmpty()) {
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
		}else {
			tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Blank parts are dropped before joining; with separator " ", ("A", null, "  ", "B") gives "A
	 * B".
	 */
	private String join(String separator, String ...texts) {
		List<String> a = new ArrayList<String>();
		
		for(String text : texts) {
			if(text != null && !text.trim().isEmpty()) {
				a.add(text);
			}
		}
		
		return TextUtils.join(separator, a);
	}
	
	private void actionProductInfo(String itemId) {
			// Marks the opened item for the green row highlight; a non-numeric id makes parseInt
			// throw.
			selectedID =  Integer.parseInt(itemId);
			boolean dmsMobile = MyApplication.DMS_MOBILE != null;
			
			Intent productInfoView = new Intent(this, ProductTabView.class);
			productInfoView.putExtra("id", itemId);
			// Stock is offered on the detail screen only when DMS_MOBILE is not set.
			productInfoView.putExtra("ShowStock", !dmsMobile);
	    	productInfoView.putExtra("ShowAllPrice", showAllPrice);
	    	productInfoView.putExtra("ShowCost", moStoreUser);
			
			startActivity(productInfoView);
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Vector<?>> {
		
		private boolean reload;
		
		LoadDataTask(boolean reload) {
			this.reload = reload;
		}
		
		@Override
		protected void onPreExecute() {
			// Every result view is hidden until onPostExecute decides what to show; only a reload
			// shows the loading indicator.
			mBinding.txtEmpty.setVisibility(View.GONE);
			mBinding.actionPanel.setVisibility(View.GONE);
			
			mBinding.listView.setVisibility(View.GONE);
			mBinding.gridView.setVisibility(View.GONE);
			
			if(reload) {
				showLoading(true);
			}
		}

		@Override
		protected Vector<?> doInBackground(Void... args) {			
			// Without reload the previous result is returned unchanged, so a layout switch costs
			// no query.
			if(reload) {
				loadedData = loadData();
			}
    		
			return loadedData;
		}
		
		@Override
		protected void onPostExecute(Vector<?> ds) {	
			if(reload) {
				// Only a reload hides the indicator and renews the hint, matching onPreExecute and
				// doInBackground.
				showLoading(false);
				updateSearchTitle();
			}
			
			updateGUIComponents();
			
			// The action panel and result count appear only for a non-empty result; otherwise the
			// empty message shows.
			if(ds != null && !ds.isEmpty()) {
				mBinding.txtEmpty.setVisibility(View.GONE);
				mBinding.actionPanel.setVisibility(View.VISIBLE);
				// Only the button of the current layout is shown; its click moves to the next
				// layout.
				mBinding.btnGrid.setVisibility(itemListType == ItemListType.Grid ? View.VISIBLE : View.GONE);
				mBinding.btnList.setVisibility(itemListType == ItemListType.List ? View.VISIBLE : View.GONE);
				mBinding.btnImgList.setVisibility(itemListType == ItemListType.ListImage ? View.VISIBLE : View.GONE);
				mBinding.txtTotalResults.setText(getString(R.string.total_results,
                        String.valueOf(ds.size())));
			}else {
				mBinding.txtEmpty.setVisibility(View.VISIBLE);
				mBinding.actionPanel.setVisibility(View.GONE);
			}		
			
			//Grid View
			if (itemListType == ItemListType.Grid) {
				mBinding.listView.setVisibility(View.GONE);
				mBinding.gridView.setVisibility(View.VISIBLE);
				
				// A null result becomes an empty vector so the adapter's getCount can call size.
				ds = ds == null ? new Vector<>() : ds;
				
				GridAdapter dataAdapter = new GridAdapter(ProductListViewA19.this, ds);
				mBinding.gridView.setAdapter(dataAdapter);
				mBinding.gridView.setOnScrollListener(dataAdapter);
				
				//Restore old scrolled Position
				mBinding.gridView.setSelection(getSavedPosition());
				
				mBinding.gridView.setOnItemClickListener((parent, view, position, id) -> {
					GridViewHolder holder = (GridViewHolder) view.getTag();
					
					if(holder != null) {
		    			if (isViewItem) {
		    				actionProductInfo(holder.itemId);
		    			} else {	    		
		    				// lasPosId is kept so onPause saves the picked position before the
		    				// activity finishes.
		    				lasPosId = position;
		    				
		    				Intent i = new Intent();
		    				Bundle b = new Bundle();							
		    				b.putString("id", holder.itemId);
		    				
		    				// The chosen id goes back in a bundle stored under the text of
		    				// ItemModel.CONTENT_URI, which the caller must use as the key.
		    				i.putExtra(ItemModel.CONTENT_URI.toString(), b);
				        	
		    				setResult(Activity.RESULT_OK, i);
		    				finish();		    			
		    			}
					}
				});
				//Other Listview
			}else {
				mBinding.listView.setVisibility(View.VISIBLE);
				mBinding.gridView.setVisibility(View.GONE);
				
				//Handle Empty Result
				ds = ds == null ? new Vector<>() : ds;

				ListAdapter dataAdapter = new ListAdapter(ProductListViewA19.this, ds);				
				// The adapter also listens to scrolling, which LazyLoadScrollAdapter uses for its
				// deferred loading.
				mBinding.listView.setOnScrollListener(dataAdapter);
				mBinding.listView.setAdapter(dataAdapter);

				//Restore old scrolled Position
				mBinding.listView.setSelection(getSavedPosition());

				mBinding.listView.setOnItemClickListener((parent, view, position, id) -> {
					ListViewHolder holder = (ListViewHolder) view.getTag();

					if(holder != null) {
						if (isViewItem) {
							actionProductInfo(holder.itemId);
						} else {
							Intent i = new Intent();
							Bundle b = new Bundle();							
							b.putString("id", holder.itemId);	

							// The picked id must be numeric for parseInt.
							selectedID =  Integer.parseInt(holder.itemId);
							lasPosId = position;

							i.putExtra(ItemModel.CONTENT_URI.toString(), b);

							setResult(Activity.RESULT_OK, i);
							finish();
						}	
					}
				});
			}
		}

	}
	
	/**
	 * Grid adapter over query rows. mOriDataList keeps the full result and mDataList the currently
	 * filtered view; getItem returns the position, so rows are read from mDataList directly.
	 */
	private class GridAdapter extends LazyLoadScrollAdapter implements Filterable {

		private Context ctx;
		Vector<?> mDataList;
		Vector<?> mOriDataList;
		
		private final Object mLock = new Object();
		private ProductFilter mFilter = null;
		
		GridAdapter(Context ctx, Vector<?> dataList) {
			this.ctx = ctx;
			this.mDataList = dataList;
			this.mOriDataList = dataList;
		}
		
		/**
		 * Resets both the full and the filtered view to the new rows.
		 */
		public void setNewSource(Vector<?> dataList) {
			this.mDataList = dataList;
			this.mOriDataList = dataList;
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
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ProductFilter();
			}
			
			return mFilter;
		}
		
		@Override
		protected View initLoad(int position, View convertView, ViewGroup parent) {
			View infalterView = convertView;
			GridViewHolder holder;
			
			// A recycled view keeps its holder in the tag; a new view is inflated and tagged once.
			if(infalterView == null) {
				LayoutInflater inflater = LayoutInflater.from(ctx);
				ProductGridItemBinding mBinding = DataBindingUtil.inflate(inflater, R.layout.product_grid_item, parent, false);
				infalterView = mBinding.getRoot();


				holder = new GridViewHolder(mBinding);
				infalterView.setTag(holder);
			}else {
				holder = (GridViewHolder) infalterView.getTag();
			}
			
			// Rows must be HashMap instances keyed by column name; the cast is unchecked.
			HashMap<String, Object> row = (HashMap<String, Object>) mDataList.get(position);
			holder.setData(row);
			return infalterView;
		}

		@Override
		protected void postLoad(int position, View convertView, ViewGroup parent) {
			// The cast assumes convertView came from initLoad, which always tags it with a
			// GridViewHolder.
			GridViewHolder holder = (GridViewHolder) convertView.getTag();
			holder.loadItemImage();
		}
		
		/**
		 * Matches the lowercased item code against the lowercased prefix, either as a whole or
		 * word by word on spaces; for example "ca" matches "Big Cat" through the word "cat" but
		 * not "Scar".
		 */
		private class ProductFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults filterResults = new FilterResults();
				
				if(mDataList == null) {					
					synchronized (mLock) {
						mDataList = new Vector<Object>();
					}
				}
				
				// An empty prefix restores the full original list.
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						filterResults.values = mOriDataList;
						filterResults.count = mOriDataList.size();
					}
				} else {
					String prefixString = prefix.toString().toLowerCase();
					Vector<?> oriValues = mOriDataList;
					Vector<Object> newValues = new Vector<Object>(oriValues.size());
					int c = oriValues.size();
					
					for (int i = 0; i < c; i++) {		
						HashMap<?,?> value = (HashMap<?,?>) oriValues.get(i);
						// Every row must have a non-null "code" value.
						String  valueText = value.get("code").toString().toLowerCase();
		
						// First match against the whole, non-splitted value
						if (valueText.startsWith(prefixString)) {
							newValues.add(value);
						} else {
							String[] words = valueText.split(" ");
							for (String word : words) {
								if (word.startsWith(prefixString)) {
									newValues.add(value);
									// break stops after the first matching word, so a row is added
									// at most once.
									break;
								}
							}
						}
					}
					
					filterResults.values = newValues;
					filterResults.count = newValues.size();
				}
					
				return filterResults;
			}
			
			 @SuppressWarnings("unchecked")
			@Override
             protected void publishResults(CharSequence constraint, FilterResults results) {
				 // mDataList becomes the filtered rows; an empty result invalidates the view
				 // instead of just refreshing it.
				 mDataList = (Vector<Object>) results.values;
				 if (results.count > 0) {
					 notifyDataSetChanged();
					 
				 } else {
					 notifyDataSetInvalidated();
				 }
			 }
		}
	}
	
	/**
	 * List counterpart of GridAdapter with the same filtering; rows use the image row layout and
	 * read inventory as well as images.
	 */
	private class ListAdapter extends LazyLoadScrollAdapter implements Filterable {

		private Context ctx;
		private boolean showImage;
		Vector<?> mDataList;
		Vector<?> mOriDataList;
		
		private final Object mLock = new Object();
		private ProductFilter mFilter = null;
		
		ListAdapter(Context ctx, Vector<?> dataList) {
			this.ctx = ctx;
			this.mDataList = dataList;
			this.mOriDataList = dataList;
			// Captured once; each layout switch builds a new adapter, so this always matches the
			// layout it was made for.
			this.showImage = itemListType == ItemListType.ListImage;
		}
		
		public void setNewSource(Vector<?> dataList) {
			this.mDataList = dataList;
			this.mOriDataList = dataList;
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
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ProductFilter();
			}
			
			return mFilter;
		}
	
	@Override
	public View initLoad(int position, View convertView, ViewGroup parent) {
			View infalterView = convertView;
		
			ListViewHolder holder;
			
			// A recycled row keeps its holder in the tag, including showImage from the adapter
			// that created it.
			if(infalterView == null) {
                LayoutInflater inflater = LayoutInflater.from(ctx);
                ProductImageRowSubviewBinding mBinding = DataBindingUtil.inflate(inflater,
                        R.layout.product_image_row_subview, parent, false);
                infalterView = mBinding.getRoot();

                holder = new ListViewHolder(mBinding, showImage);
				infalterView.setTag(holder);
			}else {
				holder = (ListViewHolder) infalterView.getTag();
			}
			
			HashMap<String, Object> row = (HashMap<String, Object>) mDataList.get(position);
			holder.setData(row);			
			return infalterView;
	}
	
	@Override
	protected void postLoad(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder = (ListViewHolder) convertView.getTag();
		// The inventory lookup starts before the image load for each shown row.
		holder.loadInvDetails();
		holder.loadItemImage();
	}
	
	/**
	 * Same prefix matching on "code" as the grid filter: whole value first, then each
	 * space-separated word.
	 */
	private class ProductFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults filterResults = new FilterResults();
			
			if(mDataList == null) {					
				synchronized (mLock) {
					mDataList = new Vector<Object>();
				}
			}
			
			// An empty prefix gives back the full original list.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					filterResults.values = mOriDataList;
					filterResults.count = mOriDataList.size();
				}
			} else {
				String prefixString = prefix.toString().toLowerCase();
				Vector<?> oriValues = mOriDataList;
				Vector<Object> newValues = new Vector<Object>(oriValues.size());
				int c = oriValues.size();
				
				for (int i = 0; i < c; i++) {		
					HashMap<?,?> value = (HashMap<?,?>) oriValues.get(i);
					String  valueText = value.get("code").toString().toLowerCase();
	
					// First match against the whole, non-splitted value
					if (valueText.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						String[] words = valueText.split(" ");
						for (String word : words) {
							if (word.startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}
				
				filterResults.values = newValues;
				filterResults.count = newValues.size();
			}
				
			return filterResults;
		}
		
		 @SuppressWarnings("unchecked")
		@Override
         protected void publishResults(CharSequence constraint, FilterResults results) {
    		 // An empty filter result invalidates the list rather than refreshing it.
    		 mDataList = (Vector<Object>) results.values;
    		 if (results.count > 0) {
    			 notifyDataSetChanged();
    			 
    		 } else {
    			 notifyDataSetInvalidated();
    		 }
    	 }
	}
	
}
	
	/**
	 * Holds one grid cell's bindings and the item id it currently shows. setData fills the cell
	 * and loadItemImage then starts its image task. reset cancels the earlier task when the cell
	 * is reused for another row.
	 */
	class GridViewHolder {
		private ProductGridItemBinding binding;
		
		String itemId;
		private LazyLoadImage lazyLoadImage;
		
		GridViewHolder(ProductGridItemBinding binding) {
			this.binding = binding;
		}
		
		void setData(HashMap<String, Object> row) {
			// Cancels the image load still running for the row this cell showed before.
			reset();
			
			itemId = (String) row.get("id");
			
			setText(binding.txtProductName, (String) row.get("code"));
			setText(binding.txtProductDesc, (String) row.get("description"));
			setText(binding.txtProductDesc2, (String) row.get("description1"));

			// Grid cells never show packing or barcode.
			binding.txtProductPacking.setVisibility(View.GONE);
			binding.txtBarcode.setVisibility(View.GONE);
			
			updateBackground();	
			
			// A caller-supplied highlight list marks matching items with a tick.
			boolean contains = highlightIds != null && highlightIds.contains(itemId);
			binding.tickImg.setVisibility(contains ? View.VISIBLE : View.GONE);
			
			// Shows the loading animation until the image task replaces it.
			showLoading(binding.productImage);
		}
		
		private void updateBackground() {
			int color = Color.TRANSPARENT;
			
			binding.getRoot().setBackgroundColor(color);
		}
		
		void reset() {
			if(lazyLoadImage != null) {
				lazyLoadImage.cancel(true);
			}
		}
		
		void loadItemImage() {
			// The click lambda reads itemId when tapped, so it follows whichever row the holder
			// shows at that time.
			lazyLoadImage = new LazyLoadImage(R.drawable.no_img_avail, view -> actionShowGallery(itemId), false);
			lazyLoadImage.execute(ProductListViewA19.this, binding.productImage, itemId);
		}
	}
	
	/**
	 * Holds one list row's bindings plus its image and inventory tasks. setData fills text and
	 * placeholders, postLoad starts inventory and image loads, and reset cancels both when the row
	 * is reused.
	 */
	class ListViewHolder {
		private ProductImageRowSubviewBinding binding;
		private boolean showImage;
		String itemId;
		private LazyLoadImage lzProductImage;

		private LoadProductInvTask loadProductInvTask;

		ListViewHolder(ProductImageRowSubviewBinding bind, boolean showImage) {
			this.binding = bind;
			this.showImage = showImage;
		}
		
		void setData(HashMap<String, Object> row) {
			reset();
			itemId = (String) row.get("id");
			
			setText(binding.txtProductName, (String) row.get("code"));
			setText(binding.txtProductDesc, (String) row.get("description"));
			setText(binding.txtProductDesc2, (String) row.get("description1"));
			setText(binding.txtProductLongDesc, join(" ", (String) row.get("longdescription1"), (String) row.get("longdescription2")));
			setText(binding.txtProductPacking, (String) row.get("dimension"));
			// status must be present in every row; "b" in any case marks the item as blocked.
			String status = ((String) row.get("status")).trim();
			if(status.equalsIgnoreCase("b"))
				setText(binding.txtStatus, getString(R.string.blocked_item));
			else
				setText(binding.txtStatus, "");
			
			updateBackground();	
			
			String barcode = (String) row.get("barcode");
			
			if(barcode != null && !barcode.isEmpty()) {
				binding.txtBarcode.setVisibility(View.VISIBLE);
				// Commas in the barcode list get a space: "111,222" is shown as "111, 222".
				binding.txtBarcode.setText(getString(R.string.barcodes, barcode.replaceAll(",", ", ")));
			}else {
				binding.txtBarcode.setVisibility(View.GONE);
			}
			
			boolean contains = highlightIds != null && highlightIds.contains(itemId);			
			// INVISIBLE keeps the tick's space so list rows stay aligned, unlike GONE in the grid.
			binding.tickImg.setVisibility(contains ? View.VISIBLE : View.INVISIBLE);
			
			initInvPlaceholder();
			initImagePlaceholder();
		}
		
		void reset() {
			if(lzProductImage != null) {
				lzProductImage.cancel(true);
			}
			
			if(loadProductInvTask != null) {
				loadProductInvTask.cancel(true);
			}
		}
		
		void loadItemImage() {
			if(showImage) {
				lzProductImage = new LazyLoadImage(R.drawable.no_img_avail, view -> actionShowGallery(itemId), false);
				lzProductImage.execute(ProductListViewA19.this, binding.imageView, itemId);
			}
		}
		
		void loadInvDetails() {
			if(showInv) {
				// The callback fills the cached inventory view; the loading indicator is hidden
				// even when no info came back.
				loadProductInvTask = new LoadProductInvTask(ProductListViewA19.this, info -> {
					InventoryViewHolder tag = (InventoryViewHolder) binding.inventoryRoot.getTag();
					
					if(info != null) {
						tag.binding.lblLocation.setText(info.getLocation());
						tag.binding.lblInStock.setText(Html.fromHtml(info.getBalance()));
						tag.binding.lblReserved.setText(Html.fromHtml(info.getReserved()));
						tag.binding.infoPanel.setVisibility(View.VISIBLE);
					}
					
					tag.binding.btnLoading.setVisibility(View.GONE);
				});
				// The lookup uses locationId, the company and any passed stock transactions.
				loadProductInvTask.execute(itemId, locationId, companyId, stkTrxnList);
			}
		}
		
		void updateBackground() {
			int color = Color.TRANSPARENT;
			
			// The row last opened or picked is painted green; itemId must be numeric.
			if(selectedID == Integer.parseInt(itemId)) {
				color = Color.rgb(159, 247, 147);
			}
			
			binding.getRoot().setBackgroundColor(color);
		}
		
		/**
		 * Inflates the inventory view once per row, keeps its holder in the container's tag and
		 * reuses it later, resetting it to the loading state each time.
		 */
		private void initInvPlaceholder() {
			if(!showInv) {
				return;
			}
			
			InventoryViewHolder holder = (InventoryViewHolder) binding.inventoryRoot.getTag();			
			
			if(holder == null) {
				ItemInventoryViewBinding itemBinding = DataBindingUtil.inflate(getLayoutInflater(),
						R.layout.item_inventory_view, binding.inventoryRoot, false);
				holder = new InventoryViewHolder(itemBinding);
				
				binding.inventoryRoot.addView(itemBinding.getRoot());
				binding.inventoryRoot.setTag(holder);
			}
			
			holder.binding.btnLoading.setVisibility(View.VISIBLE);
			showLoading(holder.binding.btnLoading);
			holder.binding.infoPanel.setVisibility(View.GONE);
		}
		
		private void initImagePlaceholder() {
			if(showImage) {
				showLoading(binding.imageView);
				binding.rightMenu.setVisibility(View.VISIBLE);
			}else {
				binding.rightMenu.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * The loading drawable must be an AnimationDrawable for this cast and start to work; a null
	 * view is ignored.
	 */
	private void showLoading(ImageView view) {
		if(view != null) {
			view.setScaleType(ImageView.ScaleType.CENTER);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setImageResource(com.rallevia.barcode.R.drawable.loading);
			
			AnimationDrawable anim = (AnimationDrawable) view.getDrawable();        
	        anim.start();
		}	
	}
	/**
	 * Widgets of the search action view, filled through ButterKnife binding; stockSpinner is not
	 * bound and is set by hand in onCreateOptionsMenu.
	 */
	class MenuViewHolder {
		@BindView(R.id.spinner_mode)
		Spinner modeSpinner;
		@BindView(R.id.input_keyword)
		EditText keywordField;
		@BindView(R.id.groupAutoComplete) 
		InstantAutoComplete groupAutoComplete;
		@BindView(R.id.categoryAutoComplete)								
		InstantAutoComplete catAutoComplete;
		@BindView(R.id.brandAutoComplete)									
		InstantAutoComplete brandAutoComplete;
		@BindView(R.id.button_search)
		ImageButton searchButton;
		@BindView(R.id.button_clear)
		ImageButton clearButton;
		Spinner stockSpinner;
		
		MenuViewHolder(View view) {
			// Binds the annotated fields and handlers; the returned unbinder is not kept.
			ButterKnife.bind(this, view);
		}
		
		@OnClick({R.id.groupAutoComplete, R.id.categoryAutoComplete, R.id.brandAutoComplete})
		void onClickShowDropDown(View view) {
			if(view instanceof InstantAutoComplete) {
				((InstantAutoComplete) view).showDropDown();				
			}
		}
		
		@OnFocusChange({R.id.groupAutoComplete, R.id.categoryAutoComplete, R.id.brandAutoComplete})
		void onFocusShowDropDown(View view, boolean hasFocus) {
			if(view instanceof InstantAutoComplete && hasFocus) {
				((InstantAutoComplete) view).showDropDown();				
			}
		}
		
		@OnClick(R.id.button_search)
		void onClickSearchButton() {
			// Position 0 is always keyword mode, so in group modes the button does nothing; those
			// modes load when an entry is picked.
			int filter = modeSpinner.getSelectedItemPosition();
			
			if (filter == 0) {
				keyword = menuViewHolder.keywordField.getText().toString();
				group = "";
				category = "";
				brand = "";		
				
				loadItems(true);
			}
		}
		
		@OnClick(R.id.button_clear)
		void onClickClearButton() {
			// Only the texts are cleared; the stored criteria and the shown results stay until the
			// next search.
			keywordField.setText("");
			groupAutoComplete.setText("");
			brandAutoComplete.setText("");
			catAutoComplete.setText("");
		}
	}
}
