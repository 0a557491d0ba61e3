/*
 * Shows a searchable product list read from SspDb, and either opens an item's detail screen or
 * returns the chosen item id to the caller. Searches go through loadData, which runs one of four
 * SspDb queries chosen by which of the three group filters is non-empty, then posts list updates
 * to the UI thread with runOnUiThread. onPause saves the filter ids, search text, last selected
 * id, scroll position and display mode to this activity's preferences, and onCreate reads them
 * back. onResume rebuilds the filter dropdowns, which ends in a reload, and then rebuilds the
 * display-mode spinner. PrdListAdapter fills each row in two stages: initLoad sets text and
 * placeholders, then postLoad starts lazy inventory and image loaders that ViewWrapper keeps per
 * row.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.R;
import com.ixronex.ssp.adapter.LazyLoadScrollAdapter;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.ItemListType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.util.ThemeType;
import com.ixronex.ssp.widgets.LazyLoadInventoryWithUom;
import com.ixronex.ssp.widgets.LazyLoadProductImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ProductListView extends BaseListView {
	/**
	 * Amount added to numRecords on each load-more click.
	 */
	int numRecordsStep = 10;
	/**
	 * Starts at Integer.MAX_VALUE, so the footer test in loadData (row count >= numRecords) fails
	 * for any list with fewer rows than that, and the load-more footer stays hidden.
	 */
	int numRecords = Integer.MAX_VALUE;
	/**
	 * Ids of the three filters. Empty means no filter; loadData tests item group, then category,
	 * then group 2. Each dropdown listener sets its own id and clears the other two.
	 */
	private String selectedItemGroup = "";
	private String selectedItemGroup2 = "";
	private String selectedItemCategory = "";
	/**
	 * String form of mDisplayModeType, kept so onPause can persist it and onCreate can parse it
	 * back with valueOf.
	 */
	private String mDisplayMode = "";
	/**
	 * True opens a detail screen on item click; false returns the clicked id as the activity
	 * result and finishes.
	 */
	private boolean isViewItem = false;
	private SortType itemSortType = SortType.Code;
	private ItemListType itemListType = ItemListType.List;
	/**
	 * Id of the last clicked product; the adapter highlights its row and onPause persists it.
	 */
	private int selectedID = 0;
	/**
	 * Result of the last query, holding one HashMap<String, String> per product. Null makes
	 * loadData show the empty view instead of the list.
	 */
	Vector<?> loadedData;
	private PrdListAdapter prdAdapter;
	/**
	 * List footer whose child 0 is the load-more button and child 1 is a progress view; showNext
	 * and showPrevious flip between them.
	 */
	private ViewSwitcher switcher;
	private TextView txtTotalResults;
	private boolean isListAllItem = false;
	private boolean isListServiceItem = false;
	private boolean excludeServiceItem = false;
	private DisplayModeType mDisplayModeType = DisplayModeType.All;
	/**
	 * Filled only when the moVanSales setting is "1" and a location is found; the adapter passes
	 * it to the inventory loader.
	 */
	private String vanLocationId = "";
	/**
	 * Taken from the launching intent and forwarded unchanged to the detail screen.
	 */
	private String showAllPrice = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list_view);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Optional system settings replace the three filter labels with configured texts.
		if (MyApplication.SYSTEM_SETTINGS != null) {
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null) {
				TextView label = (TextView)findViewById(R.id.lblItemGroup);
				label.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"));
			}
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null) {
				TextView label = (TextView)findViewById(R.id.lblItemGroup1);
				label.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"));
			}
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null) {
				TextView label = (TextView)findViewById(R.id.lblItemGroup2);
				label.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"));
			}
			
			if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
				SspDb sspdb = new SspDb(ProductListView.this);
				// Van-sales mode looks up the user's goods location for the selected division; its
				// "id" entry limits the inventory shown per row.
				HashMap<String, String> location = sspdb.loadUserDivisionGoodLocation(ProductListView.this, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
				if(location != null){
					this.vanLocationId = location.get("id");
				}
			}
		}
		
		// Must run before any loadData call, because loadData's UI update removes and re-adds
		// switcher as a footer.
		createSwitcher();
		
		// Extras arrive as strings and are parsed with Boolean.parseBoolean, so a missing or
		// non-"true" value gives false.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			isViewItem = Boolean.parseBoolean(bundle.getString("IsViewItem"));
			isListAllItem = Boolean.parseBoolean(bundle.getString("IsListAllItem"));
			isListServiceItem = Boolean.parseBoolean(bundle.getString("IsListServiceItem"));
			String excludeService = bundle.getString("ExcludeServiceItem");
			excludeServiceItem = excludeService != null ? Boolean.parseBoolean(excludeService) : false;
			showAllPrice = bundle.getString("ShowAllPrice", "");
		}
		
		// Sort order and list style live in the app's default preferences, which other screens can
		// share. When a key is absent its default is written back so the key exists afterwards.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		String sortType = preferences.getString("ItemSort", null);
		if (sortType != null)
			itemSortType = SortType.valueOf(sortType);
		else{
			editor.putString("ItemSort", SortType.Code.toString());
		}
		editor.commit();
		
		String listingType = preferences.getString("ItemList", null);
		if (listingType != null)
			itemListType = ItemListType.valueOf(listingType);
		else{
			editor.putString("ItemList", ItemListType.List.toString());
		}
		editor.commit();
		
		final AutoCompleteTextView autocompleteItemGroup = (AutoCompleteTextView)findViewById(R.id.autocompleteItemGroup);
		final AutoCompleteTextView autocompleteItemCategory = (AutoCompleteTextView)findViewById(R.id.autocompleteItemCategory);
		final AutoCompleteTextView autocompleteItemGroup2 = (AutoCompleteTextView)findViewById(R.id.autocompleteItemGroup2);

		final EditText inputEdit = (EditText)findViewById(R.id.input_search_query);
		final Button button = (Button)findViewById(R.id.button_search);
		// A plain search drops all three filters, so loadData falls through to the text-only
		// searchProduct call.
		button.setOnClickListener(new OnClickListener()	{
				@Override
				public void onClick(View view)	{
					autocompleteItemGroup.setText("");
					autocompleteItemCategory.setText("");
					autocompleteItemGroup2.setText("");
					
					Thread t = new Thread()	{
						@Override
						public void run() {
							// The ids are cleared in the worker thread right before loadData reads
							// them, and the query runs off the click handler's thread.
							selectedItemGroup = "";
							selectedItemGroup2 = "";
							selectedItemCategory = "";
							loadData(false, numRecords);
						}
					};
					t.start();
					inputEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(button.getWindowToken(), 0);
				}
			});
		
		// The keyboard's search action repeats the search-button logic. It returns true to consume
		// the action; other actions return false and get default handling.
		inputEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			   @Override
			   public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
			      if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
			    	  autocompleteItemGroup.setText("");
					  autocompleteItemCategory.setText("");
					  autocompleteItemGroup2.setText("");
					  
			    	  Thread t = new Thread()	{
							@Override
							public void run() {
								selectedItemGroup = "";
								selectedItemGroup2 = "";
								selectedItemCategory = "";
								loadData(false, numRecords);
							}
						};
						t.start();
			    	  
						v.requestFocus();
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			         return true;
			      }
			      return false;
			   }		   
			});
		
		txtTotalResults = (TextView)findViewById(R.id.txtTotalResults);
		
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener()	{
			@Override
			public void onClick(View view)	{
				 finish();
			}
			
		});
		
		// getPreferences is private to this activity and separate from the default preferences
		// used above for sort and list style.
		final SharedPreferences savedPreference = getPreferences(Context.MODE_PRIVATE);
		
		String searchString = savedPreference.getString("SearchString", null);
		if (searchString != null)
			inputEdit.setText(searchString);	
		
		
		// Focusing a filter box clears its text and id and opens the full dropdown. This does not
		// reload; the list changes only once an entry is picked or a search runs.
		autocompleteItemGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				  if(hasFocus){
					  autocompleteItemGroup.setText("");
					  selectedItemGroup = "";
					  autocompleteItemGroup.showDropDown();
				  }
				  	
			}
			
		});
		
		// performClick runs the search-button handler, so clearing this one filter also clears the
		// other two and reloads with text only.
		ImageButton btnDeleteGroup = (ImageButton)findViewById(R.id.btnDeleteGroup);
		btnDeleteGroup.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view)	{
				autocompleteItemGroup.setText("");
				selectedItemGroup = "";
				button.performClick();
			}
		});
		
		autocompleteItemCategory.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				  if(hasFocus){
					  autocompleteItemCategory.setText("");
					  selectedItemCategory = "";
					  autocompleteItemCategory.showDropDown();
				  }
				  	
			}
			
		});
		
		ImageButton btnDeleteCategory = (ImageButton)findViewById(R.id.btnDeleteCategory);
		btnDeleteCategory.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view)	{
				autocompleteItemCategory.setText("");
				selectedItemCategory = "";
				button.performClick();
			}
		});
		
		autocompleteItemGroup2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				  if(hasFocus){
					  autocompleteItemGroup2.setText("");
					  selectedItemGroup2 = "";
					  autocompleteItemGroup2.showDropDown();
				  }
				  	
			}
			
		});
		
		ImageButton btnDeleteItemGroup2 = (ImageButton)findViewById(R.id.btnDeleteItemGroup2);
		btnDeleteItemGroup2.setOnClickListener(new View.OnClickListener()	{
			@Override
			public void onClick(View view)	{
				autocompleteItemGroup2.setText("");
				selectedItemGroup2 = "";
				button.performClick();
			}
		});
		
		// Restores the filter ids saved in onPause. onResume then shows the matching labels in the
		// boxes and reloads with these filters.
		String itemGroupID = savedPreference.getString("ItemGroupID", "");
		selectedItemGroup = itemGroupID;
		
		String itemCategoryID = savedPreference.getString("ItemCategoryID", "");
		selectedItemCategory = itemCategoryID;
		
		String itemGroup2ID = savedPreference.getString("ItemGroup2ID", "");
		selectedItemGroup2 = itemGroup2ID;
		
		// Restores the highlighted product id; 0 when none was saved.
		int selectedProductID = savedPreference.getInt("selectedID", 0);
		selectedID = selectedProductID;
		
		// A stored empty string is mapped to All before valueOf, which would throw on "".
		mDisplayMode = savedPreference.getString("displayMode", DisplayModeType.All.toString());
		if(mDisplayMode.equals("")){
			mDisplayMode = DisplayModeType.All.toString();
		}
		mDisplayModeType = DisplayModeType.valueOf(mDisplayMode);
	}
	
	/**
	 * Builds the footer. A load-more click flips it to the progress view, raises numRecords by
	 * numRecordsStep on a worker thread and calls loadData(true), whose UI update calls
	 * showPrevious to bring the button back.
	 */
	private void createSwitcher(){
        switcher = new ViewSwitcher(this);

		Button btnLoadmore = (Button)View.inflate(this,R.layout.list_footer_subview, null);
		btnLoadmore.setText(getString(R.string.load_more_product));
		btnLoadmore.setOnClickListener(new View.OnClickListener()	{
            @Override
            public void onClick(View view)	{
            	switcher.showNext();
            	Thread t = new Thread()	{
    				@Override
    				public void run() {
		            	numRecords = numRecords + numRecordsStep;
		            	boolean loadMore = true;
		            	loadData(loadMore, numRecords);
    				}
                };
                t.start();
            }
        });

		View progress = View.inflate(this,R.layout.list_footer_progress_subview, null);

		switcher.addView(btnLoadmore);
		switcher.addView(progress);
	}
	
	/**
	 * Runs the product query and posts the result to the list. loadMore true keeps the current
	 * adapter and swaps its data. false builds a new adapter, restores the scroll position and
	 * closes the progress bar opened here. The numRecords parameter shadows the field and only
	 * decides whether the footer is shown.
	 */
	private void loadData(final boolean loadMore, final int numRecords){
		if(!loadMore)
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		SspDb sspdb = new SspDb(this);
		
		EditText inputEdit = (EditText)findViewById(R.id.input_search_query);
		
		// The sort order goes to SspDb as a comparator class name. A SortType other than Code or
		// Description leaves it empty.
		String sort = "";
		if(this.itemSortType == SortType.Code){
			sort = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
			
		}else if(this.itemSortType == SortType.Description){
			sort = "com.ixronex.ssp.comparer.ProductListByDescComparer";
					
		}
		
		// Only the first non-empty filter in this order is applied; for example, if both a group
		// id and a category id were restored, only the group is used.
		if (selectedItemGroup.isEmpty() == false) {
			loadedData = sspdb.searchProduct(this, inputEdit.getText().toString(), MyApplication.SELECTED_DIVISION, selectedItemGroup, sort, isListAllItem, isListServiceItem, excludeServiceItem, mDisplayModeType);
		}else if(selectedItemCategory.isEmpty() == false){
			loadedData = sspdb.searchProductByCategory(this, inputEdit.getText().toString(), MyApplication.SELECTED_DIVISION, selectedItemCategory, sort, isListAllItem, isListServiceItem, excludeServiceItem, mDisplayModeType);
		}else if(selectedItemGroup2.isEmpty() == false){
			loadedData = sspdb.searchProductByItemGroup2(this, inputEdit.getText().toString(), MyApplication.SELECTED_DIVISION, selectedItemGroup2, sort, isListAllItem, isListServiceItem, excludeServiceItem, mDisplayModeType);
		}else{
			loadedData = sspdb.searchProduct(this, inputEdit.getText().toString(), MyApplication.SELECTED_DIVISION, sort, isListAllItem, isListServiceItem, excludeServiceItem, mDisplayModeType);
		}
		
		final ListView mainList = (ListView)findViewById(android.R.id.list);
        mainList.setTextFilterEnabled(true);
        
        if(loadedData != null){
        	// View changes are posted to the UI thread because loadData is also called from worker
        	// threads.
        	runOnUiThread(new Thread(){
    			public void run(){
    				mainList.setVisibility(View.VISIBLE);
    				// The footer is removed first so it is never added twice. It comes back only
    				// when the result fills the requested count, for example 10 rows with
    				// numRecords 10, but not 7 rows.
    				mainList.removeFooterView(switcher);

    				if (loadedData.size() >= numRecords){
		                mainList.addFooterView(switcher);
    				}
			        if (!loadMore) {
			        	 	// A fresh adapter gets the saved selectedID to highlight, and it also
			        	 	// serves as the scroll listener that drives its lazy loading.
			        	 	prdAdapter = new PrdListAdapter(ProductListView.this, loadedData, selectedID, vanLocationId);
				            setListAdapter(prdAdapter);
							mainList.setOnScrollListener(prdAdapter);
							mainList.setOnItemClickListener(new OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// The row tag is the ViewWrapper set in initLoad, which holds
									// the row's product id. getItem only returns the position, so
									// it cannot be used here.
									ViewWrapper viewWrapper = (ViewWrapper)view.getTag();
									if (viewWrapper != null) {
										if(isViewItem){
											Intent intent = null;
											// DMS_MOBILE being null chooses which detail activity
											// opens.
											if (MyApplication.DMS_MOBILE == null){
												intent = new Intent(ProductListView.this, DisplayItemTabView.class);
											}else{
												intent = new Intent(ProductListView.this, DMSDisplayItemView.class);
											}
											intent.putExtra("id",  viewWrapper.getId());
											
											// parseInt throws NumberFormatException if the row id
											// is not numeric.
											selectedID = Integer.parseInt(viewWrapper.getId());
											intent.putExtra("ShowAllPrice", showAllPrice);
											
											startActivity(intent);
										}else{
											// Picker mode returns the id in a bundle stored under
											// the ItemModel.CONTENT_URI string as extra key, then
											// closes this screen.
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putString("id",  viewWrapper.getId());
											
											selectedID = Integer.parseInt(viewWrapper.getId());
											intent.putExtra(ItemModel.CONTENT_URI.toString(), bundle);
											setResult(RESULT_OK, intent);
											finish();
										}
									}
								}
							});
		
							// Scrolls back to the first visible row saved in onPause, defaulting
							// to the top.
							SharedPreferences savedPreference = getPreferences(Context.MODE_PRIVATE);
							int savedPosition = savedPreference.getInt("savedPosition", 0);
							if (savedPosition >= 0)
								mainList.setSelection(savedPosition);
							
				    		MyApplication.closeProgressBar(ProductListView.this, findViewById(R.id.loading));
			        }else{
			        	// setNewSource resets the adapter to the unfiltered rows, so any active
			        	// text filter is set again to filter the new data. showPrevious returns
			        	// the footer from progress to the button.
			        	prdAdapter.setNewSource(loadedData);
			        	switcher.showPrevious();
						prdAdapter.notifyDataSetChanged();
						if(mainList.hasTextFilter()){
	                		mainList.setFilterText(mainList.getTextFilter().toString());
	                	}
			        }
					// The total is the full query result size, not the number of rows left by a
					// text filter.
					int count = 0;
					if(loadedData != null)
						count = loadedData.size();
					
					txtTotalResults.setText(getResources().getString(R.string.total_results,  MyApplication.displayInteger(count)));
					txtTotalResults.setVisibility(View.VISIBLE);
    			}
    		});
        }else{
        	runOnUiThread(new Thread(){
    			public void run(){
    				// No result: the list is hidden, the standard empty view is shown and the
    				// total is hidden.
    				mainList.setVisibility(View.INVISIBLE);

    				TextView emptyText = (TextView)findViewById(android.R.id.empty);
    				emptyText.setVisibility(View.VISIBLE);
    				
    				txtTotalResults.setVisibility(View.GONE);
    			}
    		});
        	// On a first load the progress bar is closed here too, because the non-null branch
        	// closes it only inside its UI update.
        	if(!loadMore)
        		MyApplication.closeProgressBar(ProductListView.this, findViewById(R.id.loading));
        }
        
        // Keeps focus on the search box with the keyboard hidden after every load.
        Button button = (Button)findViewById(R.id.button_search);
        //hide keyboard
        inputEdit.requestFocus();
        
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(button.getWindowToken(), 0);
        
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		populateItemGroupSpinner();
		populateDisplayModeSpinner();
	}
		
	/**
	 * Sets up three autocomplete boxes in the same way: item groups, categories (loadItemGroups1)
	 * and group 2. Picking an entry stores its id, clears the search text if the id changed,
	 * clears the other two filters and reloads. After each box is set up, the label of any
	 * restored id is put back in it. The method ends with a first load on the calling thread.
	 */
	private void populateItemGroupSpinner(){
		SspDb sspdb = new SspDb(this);
		final ArrayList<ItemGroupObject> items = sspdb.loadItemGroups(this, MyApplication.SELECTED_DIVISION);
		
		final AutoCompleteTextView autocompleteItemCategory = (AutoCompleteTextView)findViewById(R.id.autocompleteItemCategory);
		final AutoCompleteTextView autocompleteItemGroup2 = (AutoCompleteTextView)findViewById(R.id.autocompleteItemGroup2);
		
		SimpleFilterableAdapter<ItemGroupObject> adapter = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.select_dialog_item, items);
		final AutoCompleteTextView endTextView = (AutoCompleteTextView)findViewById(R.id.autocompleteItemGroup);
		// Threshold 1 starts suggestions after one typed character; focusing the box also opens
		// the full list.
		endTextView.setThreshold(1);
		endTextView.setAdapter(adapter);
		endTextView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroupObject itemGroup = (ItemGroupObject)parent.getItemAtPosition(position);	
				EditText inputEdit = (EditText)findViewById(R.id.input_search_query);
				String currSelected = selectedItemGroup;
				selectedItemGroup = itemGroup.getId();
				// The comparison ignores case. Picking the group that is already selected keeps
				// the typed search text; picking a different one clears it.
				if(!selectedItemGroup.equalsIgnoreCase(currSelected)){
					inputEdit.setText("");
				}
				autocompleteItemCategory.setText("");
				selectedItemCategory = "";
				autocompleteItemGroup2.setText("");
				selectedItemGroup2 = "";
				loadData(false, numRecords);
			}
		});
		
		// Linear search for the restored id to show its label. If the id is not in the division's
		// list, the box keeps whatever text it had.
		if(!selectedItemGroup.isEmpty()){
			for (int x = 0; x < items.size(); x++){
				ItemGroupObject ig = items.get(x);
				if(ig.getId().equals(selectedItemGroup)){
					endTextView.setText(ig.toString());
					break;
				}
			}
		}
		
		final ArrayList<ItemGroupObject> items1 = sspdb.loadItemGroups1(this, MyApplication.SELECTED_DIVISION);
		SimpleFilterableAdapter<ItemGroupObject> adapter1 = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.select_dialog_item, items1);
		final AutoCompleteTextView endTextView1 = (AutoCompleteTextView)findViewById(R.id.autocompleteItemCategory);
		endTextView1.setThreshold(1);
		endTextView1.setAdapter(adapter1);
		endTextView1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroupObject itemGroup = (ItemGroupObject)parent.getItemAtPosition(position);	
				EditText inputEdit = (EditText)findViewById(R.id.input_search_query);
				String currSelected = selectedItemCategory;
				selectedItemCategory = itemGroup.getId();
				if(!selectedItemCategory.equalsIgnoreCase(currSelected)){
					inputEdit.setText("");
				}
				
				endTextView.setText("");
				selectedItemGroup = "";
				autocompleteItemGroup2.setText("");
				selectedItemGroup2 = "";
				loadData(false, numRecords);
			}
		});
		
		if(!selectedItemCategory.isEmpty()){
			for (int x = 0; x < items1.size(); x++){
				ItemGroupObject ig = items1.get(x);
				if(ig.getId().equals(selectedItemCategory)){
					endTextView1.setText(ig.toString());
					break;
				}
			}
		}
		
		
		final ArrayList<ItemGroupObject> items2 = sspdb.loadItemGroups2(this, MyApplication.SELECTED_DIVISION);
		SimpleFilterableAdapter<ItemGroupObject> adapter2 = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.select_dialog_item, items2);
		final AutoCompleteTextView endTextView2 = (AutoCompleteTextView)findViewById(R.id.autocompleteItemGroup2);
		endTextView2.setThreshold(1);
		endTextView2.setAdapter(adapter2);
		endTextView2.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroupObject itemGroup = (ItemGroupObject)parent.getItemAtPosition(position);	
				EditText inputEdit = (EditText)findViewById(R.id.input_search_query);
				String currSelected = selectedItemGroup2;
				selectedItemGroup2 = itemGroup.getId();
				if(!selectedItemGroup2.equalsIgnoreCase(currSelected)){
					inputEdit.setText("");
				}
				
				endTextView.setText("");
				selectedItemGroup = "";
				autocompleteItemCategory.setText("");
				selectedItemCategory = "";
				loadData(false, numRecords);
			}
		});
		
		if(!selectedItemGroup2.isEmpty()){
			for (int x = 0; x < items2.size(); x++){
				ItemGroupObject ig = items2.get(x);
				if(ig.getId().equals(selectedItemGroup2)){
					endTextView2.setText(ig.toString());
					break;
				}
			}
		}
		
		// Loads with all restored or chosen filters once the boxes are ready.
		loadData(false, numRecords);
	}
			
	@Override
	protected void onPause() {
		super.onPause();
		
		// We need an Editor object to make preference changes.
		SharedPreferences savedPreference = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = savedPreference.edit();
		
		EditText inputEdit = (EditText)findViewById(R.id.input_search_query);
		String searchString = inputEdit.getText().toString();
		editor.putString("SearchString", searchString);
		editor.putString("ItemGroupID", selectedItemGroup);
		editor.putString("ItemGroup2ID", selectedItemGroup2);
		editor.putString("ItemCategoryID", selectedItemCategory);

		ListView mainList = getListView();
		// The first visible row index is the position loadData passes to setSelection on the next
		// full load.
		int savedPosition = mainList.getFirstVisiblePosition();
		
		editor.putInt("selectedID", selectedID);
		editor.putInt("savedPosition", savedPosition);
		editor.putString("displayMode", mDisplayMode);
		// Commit the edits!
		editor.commit();
	}
	
	/**
	 * Keeps two lists: mOriDataList is the full query result and mDataList is what the list shows,
	 * either the full list or a code-filtered subset from ProductFilter. Rows are drawn in two
	 * steps through LazyLoadScrollAdapter: initLoad and then postLoad.
	 */
	private class PrdListAdapter extends LazyLoadScrollAdapter implements Filterable {
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private int selectedItemID = 0;
		private ProductFilter mFilter = null;
		private final Object mLock = new Object();
		private boolean showInv = false;
		Context ctx;
		String locationID;
		private boolean showImage = false;

		public PrdListAdapter(Context ctx, Vector<?> data, int selectedItemID, String locationID) {
			this.mDataList = data;
			this.mOriDataList = data;
			this.selectedItemID = selectedItemID;
			this.ctx = ctx;
			this.locationID = locationID;
			
			// Image mode is fixed when the adapter is built; a changed list style takes effect
			// only with a new adapter.
			this.showImage = ProductListView.this.itemListType == ItemListType.ListImage;
			// Inventory is shown unless moCCInventory is "0" (case ignored); a missing setting
			// also shows it.
			this.showInv = MyApplication.SYSTEM_SETTINGS.get("moCCInventory") == null || !MyApplication.SYSTEM_SETTINGS.get("moCCInventory").equalsIgnoreCase("0");
		}

		/**
		 * Replaces both lists with the new rows, which drops any earlier filter result.
		 */
		public void setNewSource(Vector<?> data) {
			this.mDataList = data;
			this.mOriDataList = data;
		}

		@Override
		public int getCount() {
			return this.mDataList.size();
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
		public View initLoad(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewWrapper wrapper;
			if(row == null){
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.product_image_row_subview, parent, false);
				
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			}else{
				wrapper = (ViewWrapper)row.getTag();
				wrapper.getLzProductImage().cancel(true);
				wrapper.getLzInventory().cancel(true);
				wrapper.getInventoryRoot().removeAllViews();
			}
			
			// Each row is a map with keys such as id, code, description, description1,
			// longdescription1/2, dimension and barcode; optional ones are hidden when null or
			// empty.
			HashMap<String, String> datum = (HashMap<String, String>)mDataList.get(position);
			wrapper.setId(datum.get("id"));
			
			wrapper.getProductName().setText(datum.get("code"));
			
			wrapper.getProductDesc().setText(datum.get("description"));

			String desc1 = datum.get("description1");
			if(desc1 != null && !desc1.isEmpty()){
				wrapper.getProductDesc2().setVisibility(View.VISIBLE);
				wrapper.getProductDesc2().setText(desc1);
			}else{
				wrapper.getProductDesc2().setVisibility(View.GONE);
			}
			
			// join drops null or blank parts. For example, "Red" and null give "Red", and two
			// blanks give "", which hides the view.
			String longDesc = join(" ", datum.get("longdescription1"), datum.get("longdescription2"));
			if(longDesc != null && !longDesc.trim().isEmpty()){
				wrapper.getProductLongDesc().setText(longDesc);
				wrapper.getProductLongDesc().setVisibility(View.VISIBLE);
			}else{
				wrapper.getProductLongDesc().setVisibility(View.GONE);
			}
			
			String dim = datum.get("dimension");
			if(dim != null && !dim.isEmpty()){
				wrapper.getProductPacking().setVisibility(View.VISIBLE);
				wrapper.getProductPacking().setText(dim);
			}else{
				wrapper.getProductPacking().setVisibility(View.GONE);
			}
			
			String barcode = datum.get("barcode");
			if(barcode != null && !barcode.isEmpty()){
				wrapper.getBarcode().setVisibility(View.VISIBLE);
				wrapper.getBarcode().setText(ctx.getString(R.string.Barcode) + " : " + barcode);
			}else{
				wrapper.getBarcode().setVisibility(View.GONE);
			}
			
			row.setBackgroundColor(Color.TRANSPARENT);
			
			// Same setting test as showInv. It puts an animated loading image in the inventory
			// area and tags that area with the item id, and postLoad's inventory loader fills the
			// area later.
			if(MyApplication.SYSTEM_SETTINGS.get("moCCInventory") == null || !MyApplication.SYSTEM_SETTINGS.get("moCCInventory").equalsIgnoreCase("0")){				
				ImageButton loading = new ImageButton(ProductListView.this);
				String itemID = datum.get("id");
				
				loading.setImageResource(R.drawable.loading);  
				loading.setScaleType(ImageView.ScaleType.CENTER);
				loading.setBackgroundColor(Color.TRANSPARENT);
				((AnimationDrawable)loading.getDrawable()).start();
				
				wrapper.getInventoryRoot().addView(loading);
				wrapper.getInventoryRoot().setTag(itemID);
			}

			// Highlights the row of the last clicked product, with a colour chosen by the current
			// theme.
			if (selectedItemID == Integer.parseInt(datum.get("id").toString()) )	{
				if (ProductListView.this.themeType == ThemeType.Light)
					row.setBackgroundColor( Color.rgb(159, 247, 147) );
				else
					row.setBackgroundColor( Color.DKGRAY );
			}
			
			ImageView image = wrapper.getImage();
			// In image mode an animated placeholder is shown until postLoad's image loader
			// replaces it.
			if(ProductListView.this.itemListType == ItemListType.ListImage){
				image.setBackgroundColor(Color.TRANSPARENT);
				image.setScaleType(ImageView.ScaleType.CENTER);
				image.setImageResource(R.drawable.loading);
				((AnimationDrawable)image.getDrawable()).start();
				
				image.setVisibility(View.VISIBLE);
			}else{
				image.setVisibility(View.GONE);
			}
			return row;
		}
		
		@Override
		protected void postLoad(int position, View row, ViewGroup parent){
			ViewWrapper wrapper = (ViewWrapper)row.getTag();
			HashMap<String, String> datum = (HashMap<String, String>)mDataList.get(position);
			String itemID = datum.get("id");
			if(this.showInv){
				wrapper.setLzInventoryWithUom(new LazyLoadInventoryWithUom());
				LazyLoadInventoryWithUom lzInventoryWithUom = wrapper.getLzInventory();
				lzInventoryWithUom.execute(ProductListView.this, wrapper.getInventoryRoot(), itemID, null, locationID);
			}
			
			if(this.showImage){
				wrapper.setLzProductImage(new LazyLoadProductImage());
				LazyLoadProductImage lazyLoadProductImage = wrapper.getLzProductImage();
				lazyLoadProductImage.execute(ProductListView.this, wrapper.getImage(), datum.get("id"));
			}
		}
				
		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ProductFilter();
			}
			return mFilter;
		}
		
		/**
		 * Joins the non-null, non-blank values with delim; returns "" when none are left.
		 */
		private String join(String delim, String... values){
			ArrayList<String> filteredValues = new ArrayList<String>();
			
			for(String value : values){
				if(value != null && !value.trim().isEmpty()){
					filteredValues.add(value);
				}
			}
			return TextUtils.join(delim, filteredValues);
		}

		/**
		 * Filters by product code only, ignoring case. A row matches if the whole code starts with
		 * the prefix, or any space-separated word of it does; for example, code "AB CD" matches
		 * "cd" but not "b".
		 */
		private class ProductFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();
				
				// A null list is swapped for an empty Vector under mLock before any filtering.
				if (mDataList == null) {
					synchronized (mLock) {
						mDataList = new Vector<String>();
					}
				}
				
				// An empty or null prefix returns the full original list.
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						results.values = mOriDataList;
						results.count = mOriDataList.size();
					}
				} else {
					String prefixString = prefix.toString().toLowerCase();
					Vector<?> data = mOriDataList;
					int count = data.size();
					Vector<Object> newObjData = new Vector<Object>(count);

					for (int i = 0; i < count; i++) {
						HashMap<String, String> status = (HashMap<String, String>) data.get(i);
						String valueText = status.get("code").toString().toLowerCase();

						//First match against the whole, non-splitted value
						if (valueText.startsWith(prefixString)) {
							newObjData.add(status);
						} else {
							final String[] words = valueText.split(" ");
							for (String word : words) {
								if (word.startsWith(prefixString)) {
									newObjData.add(status);
									break;
								}
							}
						}
					}

					results.values = newObjData;
					results.count = newObjData.size();

				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence prefix,
					FilterResults results) {
				// Replaces the shown rows. With zero matches the adapter reports the data set as
				// invalidated instead of changed.
				mDataList = (Vector<?>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}
	
	/**
	 * Per-row holder stored as the row's tag. It looks up each child view on first access and
	 * caches it. It also keeps the row's product id and its current lazy loaders.
	 */
	class ViewWrapper {
		View base;
		TextView productName = null;
		TextView productDesc = null;
		TextView productDesc2 = null;
		TextView productLongDesc = null;
		TextView productPacking = null;
		TextView barcode = null;
		ImageView image = null;
		String id = "";
		LinearLayout inventoryRoot = null;
		LazyLoadProductImage lzProductImage = null;
		LazyLoadInventoryWithUom lzInventoryWithUom = null;

		ViewWrapper(View base) {
			this.base = base;
		}

		ImageView getImage() {
			if (image == null) {
				image = (ImageView) base.findViewById(R.id.imageView);
			}
			return image;
		}
		
		LinearLayout getInventoryRoot(){
			if(inventoryRoot == null){
				inventoryRoot = (LinearLayout)base.findViewById(R.id.inventory_root);
			}
			
			return inventoryRoot;
		}
		
		String getId() {
			return id;
		}

		void setId(String id) {
			this.id = id;
		}
		
		/**
		 * Creates a loader if none was set, so initLoad can call cancel on a reused row even when
		 * postLoad never started an image load.
		 */
		LazyLoadProductImage getLzProductImage() {
			if(this.lzProductImage == null)
			{
				this.lzProductImage = new LazyLoadProductImage();
			}
			
			return lzProductImage;
		}
		
		void setLzProductImage(LazyLoadProductImage lzProductImage) {
			this.lzProductImage = lzProductImage;
		}
		
		/**
		 * Same lazy creation as the image loader, so cancel in initLoad always has an object.
		 */
		LazyLoadInventoryWithUom getLzInventory() {
			if(this.lzInventoryWithUom == null)
			{
				this.lzInventoryWithUom = new LazyLoadInventoryWithUom();
			}
			
			return lzInventoryWithUom;
		}
		
		void setLzInventoryWithUom(LazyLoadInventoryWithUom lzInventoryWithUom) {
			this.lzInventoryWithUom = lzInventoryWithUom;
		}
		
		TextView getProductName() {
			if(productName == null) {
				productName = (TextView) base.findViewById(R.id.txtProductName);
			}
			return productName;
		}
		
		TextView getProductDesc() {
			if(productDesc == null) {
				productDesc = (TextView) base.findViewById(R.id.txtProductDesc);
			}
			return productDesc;
		}
		
		TextView getProductDesc2() {
			if(productDesc2 == null) {
				productDesc2 = (TextView) base.findViewById(R.id.txtProductDesc2);
			}
			return productDesc2;
		}
		
		TextView getProductLongDesc() {
			if(productLongDesc == null) {
				productLongDesc = (TextView) base.findViewById(R.id.txtProductLongDesc);
			}
			return productLongDesc;
		}
		
		TextView getProductPacking() {
			if(productPacking == null) {
				productPacking = (TextView) base.findViewById(R.id.txtProductPacking);
			}
			return productPacking;
		}
		
		TextView getBarcode() {
			if(barcode == null) {
				barcode = (TextView) base.findViewById(R.id.txtBarcode);
			}
			return barcode;
		}
	}
	
	/**
	 * Offers only All and Stock and preselects the current mode. The selection callback reloads
	 * only when the picked mode differs, so the callback from setting the initial selection does
	 * not cause an extra load.
	 */
	private void populateDisplayModeSpinner(){
		final Spinner spinner = (Spinner) findViewById(R.id.spinnerDisplayMode);
		spinner.setVisibility(View.VISIBLE);
		
		List<DisplayModeType> list = new ArrayList<DisplayModeType>();
		
		list.add(DisplayModeType.All);
		list.add(DisplayModeType.Stock);
		
		ArrayAdapter<DisplayModeType> dataAdapter = new ArrayAdapter<DisplayModeType>(this,
				android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		
		if (dataAdapter.getCount() > 0) {	
			for (int i = 0; i < list.size(); i++) {
				DisplayModeType displayModeType = list.get(i);
				if(displayModeType == mDisplayModeType)
					spinner.setSelection(i);
			}			
		}
		
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				DisplayModeType selectedType = (DisplayModeType) spinner.getSelectedItem();
				if (mDisplayModeType != selectedType) {	
					mDisplayModeType = selectedType;
					mDisplayMode = mDisplayModeType.toString();
					loadData(false, numRecords);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}		
        });
	}
}
