/*
 * Lists customers in an expandable list, filtered by one of five search modes (keyword, area and
 * three category levels) and sorted by code or description. The filter lives in the keyword, id
 * and code fields. It is restored in onCreate from default SharedPreferences and then from the
 * saved bundle, and it is written back in onSaveInstanceState and onDestroy. Each search, sort
 * change or scroll trigger starts a LoadDataTask, whose background loadData queries SspDb and
 * hands the rows to CustListAdapter on the UI thread. Tapping a customer either returns its id and
 * code as the activity result in select mode, or opens a detail screen chosen from system
 * settings. When the canWaze setting is "1", each row expands to a child with a map button that
 * builds a waze: URI.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.lemon.SqliteAdapterListener;
import com.ixronex.ssp.lemon.SqliteExpandableListAdapter;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.AreaObject;
import com.ixronex.ssp.object.CustomerCategory1Object;
import com.ixronex.ssp.object.CustomerCategory2Object;
import com.ixronex.ssp.object.CustomerCategoryObject;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.widgets.IndexSideBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class CustomerListViewA19 extends BaseActivityView {
	/**
	 * CUST_CODE_EXTRA and CUST_ID_EXTRA are the keys of the result intent sent back in select
	 * mode; SELECT_MODE_EXTRA is the boolean extra read in onCreate.
	 */
	public static final String CUST_CODE_EXTRA = "CustCode";
	public static final String CUST_ID_EXTRA = "CustId";
	public static final String SELECT_MODE_EXTRA = "SelectMode";
	
	private static final String TAG = "CustomerListViewA19";
	private static final String CUST_SORT_TYPE_KEY = "CustSort";
	/**
	 * These positions must match the order in which populateModeSpinner adds its labels, because
	 * processSearchAction and the mode listener switch on the spinner's selected position.
	 */
	private static final int KEYWORD_MODE_INDEX = 0;
	private static final int AREA_MODE_INDEX = 1;
	private static final int CATEGORY_MODE_INDEX = 2;
	private static final int CATEGORY1_MODE_INDEX = 3;
	private static final int CATEGORY2_MODE_INDEX = 4;
	private static final String EMPTY_SPACE = " ";
	
	protected ExpandableListView listView;
	protected IndexSideBar indexSideBar;
	protected CustListAdapter listAdapter;
	protected TextView txtTotalResults;
	protected TextView emptyView;
	/**
	 * When true, a group tap ends the activity with RESULT_OK and the customer id and code instead
	 * of opening a detail screen.
	 */
	protected boolean selectMode;
	
	/**
	 * Given to CustListAdapter as its page size and read back through getDataLimit() as the query
	 * limit in loadData.
	 */
	public static final int DATA_LIMIT = Integer.MAX_VALUE;
	protected SortType custSortType = SortType.Code;
	/**
	 * After processSearchAction, at most one of the keyword, area or category filters is non-empty
	 * and the others are "". The code fields are only used to build the title; the id fields and
	 * keyword go to the query.
	 */
	protected String keyword = "";
	protected String areaId = "";
	protected String areaCode = "";
	protected String categoryId = "";
	protected String categoryCode = "";
	protected String category1Id = "";
	protected String category1Code = "";
	protected String category2Id = "";
	protected String category2Code = "";
	
	// Waze
	private static final String CAN_WAZE = "canWaze";
	private static final String CAN_WAZE_YES = "1";
	
	/**
	 * The two %s slots take latitude then longitude, in that order, from the last GPS check-in.
	 */
	private static final String WAZE_QUERY_COORDINATE ="waze://?ll=%s,%s&navigate=yes";
	private static final String WAZE_QUERY_ADDRESS ="waze://?q=%s";
	private static final String WAZE_MARKETPLACE = "market://details?id=com.waze";
	
	/**
	 * Read once in onCreate, before any row is bound, because getGroupView uses it to decide
	 * whether rows can expand.
	 */
	private boolean canWaze=false;
	
	/**
	 * Any stored value other than "Code" (compared case-insensitively) gives Description. The
	 * default when nothing is stored is Code.
	 */
	private SortType getCustSortType(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String type = preferences.getString(CUST_SORT_TYPE_KEY, SortType.Code.name());
		if(SortType.Code.name().equalsIgnoreCase(type) ){
			return SortType.Code;
		}
		else{
			return SortType.Description;
		}
	}
	
	/**
	 * apply() writes in the background, so a read right after it in the same process still sees
	 * the new value through the in-memory preferences.
	 */
	private void setCustSortType(SortType sortType){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(CUST_SORT_TYPE_KEY, sortType.toString());
		editor.apply();
	}
	
	/**
	 * The three category labels come from the SYSTEM_SETTINGS keys when present and fall back to
	 * string resources otherwise. The initial selection follows whichever filter field is already
	 * set, so a restored filter reopens in its own mode.
	 */
	private void populateModeSpinner(Spinner modeSpinner){
		ArrayList<String> modes = new ArrayList<>();
		modes.add(getString(R.string.keyword));
		modes.add(getString(R.string.Area));
		
		if(MyApplication.SYSTEM_SETTINGS != null && MyApplication.SYSTEM_SETTINGS.get("moLblCustCat")!= null){
			modes.add(MyApplication.SYSTEM_SETTINGS.get("moLblCustCat"));
		}else{
			modes.add(getString(R.string.customer_category_1));
		}
		
		
		if(MyApplication.SYSTEM_SETTINGS != null && MyApplication.SYSTEM_SETTINGS.get("moLblCustCat1")!= null){
			modes.add(MyApplication.SYSTEM_SETTINGS.get("moLblCustCat1"));
		}else{
			modes.add(getString(R.string.customer_category_2));
		}
		
		if(MyApplication.SYSTEM_SETTINGS != null && MyApplication.SYSTEM_SETTINGS.get("moLblCustCat2")!= null){
			modes.add(MyApplication.SYSTEM_SETTINGS.get("moLblCustCat2"));
		}else{
			modes.add(getString(R.string.customer_category_3));
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item,
				modes);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modeSpinner.setAdapter(adapter);
		
		int selected = getDefaultSelectedModeIndex();
		modeSpinner.setSelection(selected);
	}
	
	/**
	 * Checks in the order area, category, category1, category2, and the first non-empty id wins.
	 * For example, areaId "" and category1Id "7" return CATEGORY1_MODE_INDEX, which is 3.
	 */
	private int getDefaultSelectedModeIndex(){
		if(hasSearchValue(areaId)){
			return AREA_MODE_INDEX;
		}else if(hasSearchValue(categoryId)){
			return CATEGORY_MODE_INDEX;
		}else if(hasSearchValue(category1Id)){
			return CATEGORY1_MODE_INDEX;
		}else if(hasSearchValue(category2Id)){
			return CATEGORY2_MODE_INDEX;
		}else{
			return KEYWORD_MODE_INDEX;
		}
	}
	
	/**
	 * Only null and "" count as no value; a string made of spaces counts as a value.
	 */
	private boolean hasSearchValue(String searchValue){
		if(searchValue != null && !searchValue.equalsIgnoreCase("")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Preselects the category whose id matches categoryId, ignoring case. The loop does not stop
	 * at a match, so if several ids match, the last one stays selected. With no match the spinner
	 * stays at position 0.
	 */
	private void populateCategorySpinner(Spinner categorySpinner){
		SspDb db = new SspDb(this);
		ArrayList<CustomerCategoryObject> categories = db.loadCustomerCategory(this);
		
		ArrayAdapter<CustomerCategoryObject> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, categories);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(adapter);
		
		if(hasSearchValue(categoryId)){
			for(int i=0; i<categories.size(); i++){
				CustomerCategoryObject category = categories.get(i);
				if(category.getId().equalsIgnoreCase(categoryId)){					
					categorySpinner.setSelection(i);
				}
			}
		}
	}
	
	/**
	 * Same pattern as populateCategorySpinner, for areas and areaId.
	 */
	private void populateAreaSpinner(Spinner areaSpinner){
		SspDb db = new SspDb(this);
		ArrayList<AreaObject> areas = db.loadArea(this);
		
		ArrayAdapter<AreaObject> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, areas);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		areaSpinner.setAdapter(adapter);
		
		if(hasSearchValue(areaId)){
			for(int i=0; i<areas.size(); i++){
				AreaObject area = areas.get(i);
				if(area.getId().equalsIgnoreCase(areaId)){					
					areaSpinner.setSelection(i);
				}
			}
		}
	}
	
	/**
	 * Same pattern as populateCategorySpinner, for the second category list and category1Id.
	 */
	private void populateCategory1Spinner(Spinner category1Spinner){
		SspDb db = new SspDb(this);
		ArrayList<CustomerCategory1Object> category1s = db.loadCustomerCategory1(this);
		
		ArrayAdapter<CustomerCategory1Object> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, category1s);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		category1Spinner.setAdapter(adapter);
		
		if(hasSearchValue(category1Id)){
			for(int i=0; i<category1s.size(); i++){
				CustomerCategory1Object category1 = category1s.get(i);
				if(category1.getId().equalsIgnoreCase(category1Id)){					
					category1Spinner.setSelection(i);
				}
			}
		}
	}
	
	/**
	 * Same pattern as populateCategorySpinner, for the third category list and category2Id.
	 */
	private void populateCategory2Spinner(Spinner category2Spinner){
		SspDb db = new SspDb(this);
		ArrayList<CustomerCategory2Object> category2s = db.loadCustomerCategory2(this);
		
		ArrayAdapter<CustomerCategory2Object> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, category2s);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		category2Spinner.setAdapter(adapter);
		
		if(hasSearchValue(category2Id)){	
			for(int i=0; i<category2s.size(); i++){
				CustomerCategory2Object category2 = category2s.get(i);
				if(category2.getId().equalsIgnoreCase(category2Id)){					
					category2Spinner.setSelection(i);
				}
			}
		}
	}
	
	/**
	 * Applies the mode chosen in the search bar. It reads the active input, clears every other
	 * filter field and resets the other inputs to position 0 or empty text, so the widgets always
	 * mirror one active filter. It then updates the title, collapses the search bar and starts a
	 * reload.
	 */
	private void processSearchAction(View view, MenuItem searchItem, Spinner modeSpinner, EditText keywordInput,
	                                 Spinner areaSpinner, Spinner categorySpinner, Spinner category1Spinner, Spinner category2Spinner) {
		int selectedMode = modeSpinner.getSelectedItemPosition();
		switch(selectedMode){
			case KEYWORD_MODE_INDEX:
				// Only keyword mode hides the soft keyboard, using the token of the view that
				// triggered the search.
				keyword = keywordInput.getText().toString();
				areaId = "";
				areaCode = "";
				categoryId = "";
				categoryCode = "";
				category1Id = "";
				category1Code = "";
				category2Id = "";
				category2Code = "";
				areaSpinner.setSelection(0);
				categorySpinner.setSelection(0);
				category1Spinner.setSelection(0);
				category2Spinner.setSelection(0);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(view.getWindowToken(), 0);
				break;
			case AREA_MODE_INDEX:
				keyword = "";
				
				// The selected area's id drives the query; its code only feeds the title.
				AreaObject areaObj = (AreaObject)areaSpinner.getSelectedItem();
				areaId = areaObj.getId();
				areaCode = areaObj.getCode();
				categoryId = "";
				categoryCode = "";
				category1Id = "";
				category1Code = "";
				category2Id = "";
				category2Code = "";
				keywordInput.setText("");
				categorySpinner.setSelection(0);
				category1Spinner.setSelection(0);
				category2Spinner.setSelection(0);
				break;
			case CATEGORY_MODE_INDEX:
				keyword = "";
				
				CustomerCategoryObject categoryObj = (CustomerCategoryObject)categorySpinner.getSelectedItem();
				areaId = "";
				areaCode = "";
				categoryId = categoryObj.getId();
				categoryCode = categoryObj.getCode();
				category1Id = "";
				category1Code = "";
				category2Id = "";
				category2Code = "";
				
				keywordInput.setText("");
				areaSpinner.setSelection(0);
				category1Spinner.setSelection(0);
				category2Spinner.setSelection(0);
				break;
			case CATEGORY1_MODE_INDEX:
				keyword = "";
				
				CustomerCategory1Object category1Obj = (CustomerCategory1Object)category1Spinner.getSelectedItem();
				areaId = "";
				areaCode = "";
				categoryId = "";
				categoryCode = "";
				category1Id = category1Obj.getId();
				category1Code = category1Obj.getCode();
				category2Id = "";
				category2Code = "";
				
				keywordInput.setText("");
				areaSpinner.setSelection(0);
				categorySpinner.setSelection(0);
				category2Spinner.setSelection(0);
				break;
			case CATEGORY2_MODE_INDEX:
				keyword = "";
				
				CustomerCategory2Object category2Obj = (CustomerCategory2Object)category2Spinner.getSelectedItem();
				areaId = "";
				areaCode = "";
				categoryId = "";
				categoryCode = "";
				category1Id = "";
				category1Code = "";
				category2Id = category2Obj.getId();
				category2Code = category2Obj.getCode();
				
				keywordInput.setText("");
				areaSpinner.setSelection(0);
				categorySpinner.setSelection(0);
				category1Spinner.setSelection(0);
				break;
		}
		
		// All but one part is empty, so the title is just the active filter. Keyword "abc" gives
		// "abc", area code "N01" gives "N01", and no filter gives an empty title.
		setTitle(keyword + areaCode + categoryCode + category1Code + category2Code);
		
		searchItem.collapseActionView();
		// Called on the adapter before the new LoadDataTask, so the reload starts after the
		// adapter is given direction 0.
		listAdapter.setDataDirection(0);
		new LoadDataTask().execute();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The search action view holds the mode spinner, keyword field, four value spinners and a
		// search button. They are filled from the current filter fields each time the menu is
		// created, so a restored filter appears preselected.
		getMenuInflater().inflate(R.menu.customer_list_view, menu);
		
		final MenuItem searchItem = menu.findItem(R.id.menu_search);
		final LinearLayout searchLayout = (LinearLayout) searchItem.getActionView();
		Spinner modeSpinner = searchLayout.findViewById(R.id.spinner_mode);
		populateModeSpinner(modeSpinner);
		final EditText inputKeyword = searchLayout.findViewById(R.id.input_keyword);
		final Spinner areaSpinner = searchLayout.findViewById(R.id.spinner_area);
		populateAreaSpinner(areaSpinner);
		final Spinner categorySpinner = searchLayout.findViewById(R.id.spinner_category);
		populateCategorySpinner(categorySpinner);
		final Spinner category1Spinner = searchLayout.findViewById(R.id.spinner_category1);
		populateCategory1Spinner(category1Spinner);
		final Spinner category2Spinner = searchLayout.findViewById(R.id.spinner_category2);
		populateCategory2Spinner(category2Spinner);
		
		// Only shows the input that matches the chosen mode; changing the mode alone does not
		// search, that waits for the button or the keyboard action.
		modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selectedMode, long id) {
				switch(selectedMode){
					case KEYWORD_MODE_INDEX:
						inputKeyword.setVisibility(View.VISIBLE);
						areaSpinner.setVisibility(View.GONE);
						categorySpinner.setVisibility(View.GONE);
						category1Spinner.setVisibility(View.GONE);
						category2Spinner.setVisibility(View.GONE);
						break;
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
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Prefills the field with the restored keyword so an active keyword filter is visible when
		// the search bar opens.
		inputKeyword.setText(keyword);
	
		// Returning false leaves the editor action unconsumed, so the keyboard's default handling
		// still runs after the search.
		inputKeyword.setOnEditorActionListener((view, actionId, event) -> {
			processSearchAction(view, searchItem, modeSpinner, inputKeyword, areaSpinner, categorySpinner,
					category1Spinner, category2Spinner);
			return false;
		});

		Button searchButton = searchLayout.findViewById(R.id.button_search);
		searchButton.setOnClickListener(v -> processSearchAction(v, searchItem, modeSpinner, inputKeyword, areaSpinner,
				categorySpinner, category1Spinner, category2Spinner));
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.sort_by_code) {
			custSortType = SortType.Code;
			setCustSortType(custSortType);
			new LoadDataTask().execute();
		} else if(id == R.id.sort_by_desc) {
			custSortType = SortType.Description;
			setCustSortType(custSortType);
			new LoadDataTask().execute();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Sort
		custSortType = getCustSortType();
		
		final Intent reqIntent = getIntent();
		selectMode = reqIntent.getBooleanExtra(SELECT_MODE_EXTRA, false);
		
		// Waze option
		String sval = MyApplication.SYSTEM_SETTINGS.get(CAN_WAZE);
		canWaze=(sval != null && sval.equalsIgnoreCase(CAN_WAZE_YES));
		
		setContentView(R.layout.customer_list_view_a19);
	
		listView = (ExpandableListView) findViewById(R.id.listview);
		
		indexSideBar = (IndexSideBar)findViewById(R.id.indexSideBar);
		txtTotalResults = (TextView) findViewById(R.id.txtTotalResults);
		emptyView = (TextView) findViewById(android.R.id.empty);
		
		// No SwipeRefreshLayout is passed. Both adapter callbacks start a fresh LoadDataTask, and
		// loadData then asks the adapter for the offset to read from.
		listAdapter = new CustListAdapter(this, listView, null, indexSideBar, DATA_LIMIT);
		listAdapter.setAdapterListener(new SqliteAdapterListener() {
			@Override
            public void onPullUpToRefresh() {
                new LoadDataTask().execute();
            }

            @Override
            public void onScrollToBottom() {
                new LoadDataTask().execute();
            }
		});
		
		// Filters saved by onDestroy are read first. When the activity is recreated, the bundle
		// values below override them, so in-session state wins over the last persisted state.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		keyword = preferences.getString("keyword", "");
		areaId = preferences.getString("areaId", "");
		areaCode = preferences.getString("areaCode", "");
		categoryId = preferences.getString("categoryId", "");
		categoryCode = preferences.getString("categoryCode", "");
		category1Id = preferences.getString("category1Id", "");
		category1Code = preferences.getString("category1Code", "");
		category2Id = preferences.getString("category2Id", "");
		category2Code = preferences.getString("category2Code", "");
		
		// The adapter's own state is restored in the same order as the filters: preferences first,
		// then the bundle.
		listAdapter.onRestoreSharedPreferences(preferences);
		
		if(savedInstanceState != null) {
			keyword = savedInstanceState.getString("keyword");
			areaId = savedInstanceState.getString("areaId");
			areaCode = savedInstanceState.getString("areaCode");
			categoryId = savedInstanceState.getString("categoryId");
			categoryCode = savedInstanceState.getString("categoryCode");
			category1Id = savedInstanceState.getString("category1Id");
			category1Code = savedInstanceState.getString("category1Code");
			category2Id = savedInstanceState.getString("category2Id");
			category2Code = savedInstanceState.getString("category2Code");
        }
		
        listAdapter.onRestoreInstanceState(savedInstanceState);
        
        listView.setAdapter(listAdapter);
		// Always returns true, so a tap on the row never toggles expansion; rows expand only
		// through the indicator button bound in getGroupView. A row without a ViewWrapper tag is
		// ignored.
		listView.setOnGroupClickListener((parent, view, groupPosition, id) -> {
			ViewWrapper viewWrapper = (ViewWrapper) view.getTag();
			if(viewWrapper != null) {
				// The clicked group's data map gives the "id" and "code" returned to the caller.
				if (selectMode) {
					@SuppressWarnings("unchecked")
					Map<String, String> data = (Map<String, String>) parent.getExpandableListAdapter().getGroup(groupPosition);

					Intent resIntent = new Intent();
					resIntent.putExtra(CUST_ID_EXTRA, data.get("id"));
					resIntent.putExtra(CUST_CODE_EXTRA, data.get("code"));
					setResult(RESULT_OK, resIntent);
					finish();
					return true;
				}else {
					// A non-negative locationCheckInID counts as an open check-in. The same
					// customer proceeds directly; a different customer needs confirmation, and
					// confirming resets the id to -1 before moving on.
					if(MyApplication.locationCheckInID >= 0) {
						if (MyApplication.locationCheckInCustId.equals(viewWrapper.getId())) {
							MyApplication.VIEW_FLOW_INDEX = "1";
							goToNextPage(viewWrapper);
						}else {
							SimpleDialog.warning(this)
									.setMessage("Previous customer haven't checkout, are you sure you want to continue?")
									.setPositiveButton(R.string.Yes, (dialog, which) -> {
										MyApplication.locationCheckInID = -1;
										MyApplication.VIEW_FLOW_INDEX = "1";
										goToNextPage(viewWrapper);
									})
									.setNegativeButton(R.string.No, null)
									.show();
						}
					}else {
						MyApplication.locationCheckInID = -1;
						MyApplication.VIEW_FLOW_INDEX = "1";
						goToNextPage(viewWrapper);
					}
				}
			}

			return true;
		});
        
		// Keeps the keyboard closed at start even though the search field exists.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(view -> finish());
		
		// First load with the restored filters and sort.
		new LoadDataTask().execute();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("keyword", keyword);
		outState.putString("areaId", areaId);
		outState.putString("areaCode", areaCode);
		outState.putString("categoryId", categoryId);
		outState.putString("categoryCode", categoryCode);
		outState.putString("category1Id", category1Id);
		outState.putString("category1Code", category1Code);
		outState.putString("category2Id", category2Id);
		outState.putString("category2Code", category2Code);
        listAdapter.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		keyword = savedInstanceState.getString("keyword");
		areaId = savedInstanceState.getString("areaId");
		areaCode = savedInstanceState.getString("areaCode");
		categoryId = savedInstanceState.getString("categoryId");
		categoryCode = savedInstanceState.getString("categoryCode");
		category1Id = savedInstanceState.getString("category1Id");
		category1Code = savedInstanceState.getString("category1Code");
		category2Id = savedInstanceState.getString("category2Id");
		category2Code = savedInstanceState.getString("category2Code");
        listAdapter.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Runs on the LoadDataTask background thread. It reads the offset and limit from the adapter,
	 * skips the query when the offset is negative, and otherwise searches with the current
	 * filters, the selected division and the sort type. All view updates are posted to the UI
	 * thread because views may only be touched there.
	 */
	protected void loadData(){
		SspDb db = new SspDb(this);
		int offset = listAdapter.newDataOffset();
		int limit = listAdapter.getDataLimit();

		if(offset < 0) {
			runOnUiThread(() -> {

			});
			return;
		}
		
		Vector<HashMap<String, String>> temp = db.searchCustomerA19(
				this,
				keyword,
				areaId,
				categoryId,
				category1Id,
				category2Id,
				MyApplication.SELECTED_DIVISION,
				custSortType,
				limit,
				offset
		);

		runOnUiThread(() -> {
			// The count covers only the rows returned by this call. Zero rows, or a null result,
			// hides the total and shows the empty view.
			int total = temp != null ? temp.size() : 0;
			if (total > 0) {
				txtTotalResults.setText(getString(R.string.total_results, MyApplication.displayInteger(total)));
				txtTotalResults.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}else {
				txtTotalResults.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}

			// The raw List cast lets the Vector of HashMaps be passed to the adapter's list type.
			listAdapter.addDataList((List) temp);
			listAdapter.notifyDataSetChanged();

			// When the adapter flags it, the list scrolls back to the position and top offset the
			// adapter recorded.
			if(listAdapter.getRefreshListSelection()) {
				listView.setSelectionFromTop(listAdapter.getListFirstVisiblePos(), listAdapter.getListTopPadding());
			}
		});
	}
	
	/**
	 * A new instance is created for every load because an AsyncTask can execute only once. Tasks
	 * started with execute() share AsyncTask's default serial executor, so overlapping reloads run
	 * one after another.
	 */
	private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
		public LoadDataTask() {
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... voids) {
			loadData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (isFinishing()) {

			}
		}
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// Title is rebuilt from the filter codes each time the screen returns to the foreground.
		setTitle(keyword + areaCode + categoryCode + category1Code + category2Code);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		listAdapter.onDestroy();
		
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
		
		listAdapter.onSaveSharedPreferences(preferences);
	}
	
	/**
	 * Records the customer as locationCheckInCustId, which the group click later compares against,
	 * and resets the flow. It then opens VanCustomerDetailView when moVanSales is "1",
	 * CustomerDetailView when DMS_MOBILE is null, and DMSCustomerDetailView otherwise. Every
	 * target receives the customer id under the key CustomerModel.CONTENT_URI.toString().
	 */
	protected void goToNextPage(ViewWrapper viewWrapper){
		MyApplication.locationCheckInCustId = viewWrapper.getId();
		MyApplication.resetFlow();

		if(MyApplication.SYSTEM_SETTINGS.get("moVanSales")!= null
				&& "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales"))){
			Intent menuIntent = new Intent(CustomerListViewA19.this, VanCustomerDetailView.class);
			menuIntent.putExtra(CustomerModel.CONTENT_URI.toString(), viewWrapper.getId());
			menuIntent.putExtra("ENABLE_DIVISION", true);

			startActivity(menuIntent);
		}
		else if(MyApplication.DMS_MOBILE == null){
			Intent menuIntent = new Intent(CustomerListViewA19.this, CustomerDetailView.class);
			menuIntent.putExtra(CustomerModel.CONTENT_URI.toString(), viewWrapper.getId());
			menuIntent.putExtra("ENABLE_DIVISION", true);

			startActivity(menuIntent);
		}else {
			Intent menuIntent = new Intent(CustomerListViewA19.this, DMSCustomerDetailView.class);
			menuIntent.putExtra(CustomerModel.CONTENT_URI.toString(), viewWrapper.getId());
			menuIntent.putExtra("ENABLE_DIVISION", true);
			menuIntent.putExtra("FROM_CUSTOMER_LIST", true);

			startActivity(menuIntent);
		}

	}
	
	/**
	 * Stored as the tag of each inflated group or child row. It looks up each child view on first
	 * use and caches it, so rebinding a recycled row skips findViewById. The id is the bound
	 * customer's id and is set only for group rows.
	 */
	protected class ViewWrapper {
		TextView title = null;
		TextView date = null;
		TextView custDesc_01 = null;
		TextView areaCode = null;
		ImageView imgTick = null;
		ImageView imgDebtorDate = null;
		ImageButton groupIndicator = null;
		LinearLayout sectionLayout = null;
		TextView txtLastGPS = null;
		String id = "";
		
		View base;
	
		ViewWrapper(View base) {
			this.base = base;
		}
			
		String getId() {
			return(id);
		}
			
		void setId(String id) {
			this.id = id;
		}
	
		/**
		 * The cached field is named title but holds txtCustName.
		 */
		TextView getCustName() {
			if (title == null) {
				title = base.findViewById(R.id.txtCustName);
			}
			return(title);
		}
	
		/**
		 * The cached field is named date but holds txtCustDesc.
		 */
		TextView getCustDesc() {
			if (date == null) {
				date = (TextView) base.findViewById(R.id.txtCustDesc);
			}
			return(date);
		}
		
		TextView getCustDesc_01() {
			if (custDesc_01 == null) {
				custDesc_01 = (TextView) base.findViewById(R.id.txtCustDesc_01);
			}
			return(custDesc_01);
		}

		TextView getAreaCode(){
			if (areaCode == null){
				areaCode = (TextView) base.findViewById(R.id.txtArea_Code);
			}
			return areaCode;
		}

		ImageView getImgTick(){
			if(imgTick == null){
				imgTick = (ImageView) base.findViewById(R.id.imgTick);
			}
			return imgTick;
		}
	
		ImageView getImgDebtorDate(){
			if(imgDebtorDate == null){
				imgDebtorDate = (ImageView) base.findViewById(R.id.imgDebtorDate);
			}
			return imgDebtorDate;
		}
		
		ImageButton getGroupIndicator(){
			if(groupIndicator == null){
				groupIndicator = (ImageButton) base.findViewById(R.id.groupindicator);
			}
			return groupIndicator;
		}
		
		LinearLayout getSectionLayout(){
			if(sectionLayout == null){
				sectionLayout = (LinearLayout) base.findViewById(R.id.section);
			}
			return sectionLayout;
		}
	
		TextView getLastGPS(){
			if(txtLastGPS == null){
				txtLastGPS = (TextView) base.findViewById(R.id.txtLastGPS);
			}
			return txtLastGPS;
		}
	}

	/**
	 * One group per row in dataList and exactly one child per group; the child carries the map
	 * button. sdf parses DebtTransDate in the app's save format with a US locale, so the parse
	 * does not depend on the device language.
	 */
	protected class CustListAdapter extends SqliteExpandableListAdapter {
	    protected Context context;

	    SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT,
	    		Locale.US);

	    public CustListAdapter(Context context, ExpandableListView listView, SwipeRefreshLayout refreshLayout,
							   IndexSideBar indexSideBar, int limit) {
	        super(listView, refreshLayout, indexSideBar, limit);
	        this.context = context;
	    }

	    @Override
	    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	        ViewWrapper wrapper;
	        if(convertView == null) {
	            LayoutInflater inflater = getLayoutInflater();
	            convertView = inflater.inflate(R.layout.cust_row_group, parent, false);
	            wrapper = new ViewWrapper(convertView);
	            convertView.setTag(wrapper);
	        } 
	        else {
	            wrapper = (ViewWrapper) convertView.getTag();
	        }
	        
	    	convertView.setBackgroundColor(Color.TRANSPARENT);
	    	
	    	ImageButton indicator = wrapper.getGroupIndicator();
			// The indicator toggles expansion and flips its own selected state to match. It is
			// made non-focusable so that, as a focusable child, it does not stop the row itself
			// from receiving group clicks.
			if(canWaze) {
				indicator.setSelected(isExpanded);
				indicator.setOnClickListener((v) -> {
					if (v.isSelected()) {
						listView.collapseGroup(groupPosition);
					} else {
						listView.expandGroup(groupPosition);
					}

					v.setSelected(!v.isSelected());
				});
				indicator.setVisibility(View.VISIBLE);
			}else{
				indicator.setVisibility(View.GONE);
			}
	        indicator.setFocusable(false);
	    	
	        String index_field = "";
	        // A section header appears on the first row and wherever index_field differs from the
	        // row above; otherwise the recycled header is cleared. For index_field values "A",
	        // "A", "B", headers show on rows 0 and 2.
	        HashMap<String, String> data = (HashMap) dataList.get(groupPosition);
			
			LinearLayout sectionLayout = (LinearLayout) convertView.findViewById(R.id.section_header);
			index_field = data.get("index_field");
			if(groupPosition == 0){
				setSectionHeader(sectionLayout, index_field);
			}else{
				String prevIndexField = (String) dataList.get(groupPosition - 1).get("index_field");
				if(!index_field.equals(prevIndexField)){
					setSectionHeader(sectionLayout, index_field);
				}else{
					sectionLayout.removeAllViews();
				}
			}
							
			// The debt icon shows only when DMS_MOBILE is null and HasDebtTrans parses as true
			// ("true" in any case). diff is the whole number of days since DebtTransDate. If
			// parsing fails, realDate stays at now and diff is 0.
			String hasDebtTrans = data.get("HasDebtTrans");
			if(MyApplication.DMS_MOBILE == null && Boolean.parseBoolean(hasDebtTrans)){
				wrapper.getImgDebtorDate().setVisibility(View.VISIBLE);
				
				Date now = new Date();
				Date realDate = new Date();
				try {
					realDate = sdf.parse(data.get("DebtTransDate"));
				} catch (ParseException e) {
					Log.e(TAG, e.getMessage(), e);
				}
				
				long diff = (now.getTime() - realDate.getTime()) / (24 * 60 * 60 * 1000); 
				
				// Each later check overrides the earlier one, so the smallest matching bucket
				// wins. diff 45 sets less_150, less_120, less_90 and then less_60, which remains;
				// diff 10 ends on less_30; diff 200 gives over_150.
				if (diff >= 150) {
					wrapper.getImgDebtorDate().setImageResource(R.drawable.over_150_32);
				} 
		        if (diff < 150){
		        	wrapper.getImgDebtorDate().setImageResource(R.drawable.less_150_32);
		        }
	
		        if (diff < 120){
		        	wrapper.getImgDebtorDate().setImageResource(R.drawable.less_120_32);
		        }
		        if (diff < 90){	        	
		        	wrapper.getImgDebtorDate().setImageResource(R.drawable.less_90_32);
		        }
		
		        if (diff < 60)
		            wrapper.getImgDebtorDate().setImageResource(R.drawable.less_60_32);
		        if (diff < 30)
		            wrapper.getImgDebtorDate().setImageResource(R.drawable.less_30_32);
			}else{
				// INVISIBLE rather than GONE keeps the icon's space, so row text stays aligned
				// whether or not a customer has debt.
				wrapper.getImgDebtorDate().setVisibility(View.INVISIBLE);
			}
			
			// setText
			wrapper.setId(data.get("id"));
	
			// The name reads "code - ref_code" only when ref_code is non-empty and differs from
			// code ignoring case. For example, "C001" and "R9" give "C001 - R9", while "c001" and
			// "C001" give just "C001".
			String refCode = data.get("ref_code");
			if(refCode != null && !refCode.isEmpty() && !refCode.equalsIgnoreCase(data.get("code"))){
				setText(wrapper.getCustName(), data.get("code") + " - " + refCode);
			}else{
				setText(wrapper.getCustName(), data.get("code"));
			}
			setText(wrapper.getCustDesc(), data.get("company_name"));
			setText(wrapper.getCustDesc_01(), data.get("company_name_01"));
			setText(wrapper.getAreaCode(), data.get("AREA_CODE"));
		
			// A missing Visit value counts as "0"; only "1" shows the tick.
			String checkCompleted = data.get("Visit") != null?data.get("Visit"):"0";
			if("1".equalsIgnoreCase(checkCompleted)){
				wrapper.getImgTick().setVisibility(View.VISIBLE);
			}else{
				wrapper.getImgTick().setVisibility(View.GONE);
			}
			wrapper.getImgTick().setFocusable(false);
	
			// If either coordinate is exactly zero, the R.string.minus text is shown instead of
			// "lat, lng".
			double lng = Double.parseDouble(data.get("lng"));
			double lat = Double.parseDouble(data.get("lat"));
			String display = "";
			if((lat == 0.00) || (lng == 0.00)){
				display = getString(R.string.minus);
			}else{
				display = lat + ", " + lng;
			}
			setText(wrapper.getLastGPS(), (getString(R.string.gps) + ": " + display));
			
	        return(convertView);
	    }
	    
	    /**
	     * Clears the layout and adds one new TextView on every call, so a recycled row never
	     * stacks two headers.
	     */
	    private void setSectionHeader(LinearLayout sectionLayout, String alpha) {
			TextView header = new TextView(context);
			sectionLayout.setBackgroundColor(Color.DKGRAY);
			header.setTextColor(Color.WHITE);
			header.setText(alpha);
			header.setTextSize(18);
			header.setPadding(5, 0, 0, 0);
			header.setGravity(Gravity.CENTER_VERTICAL);
			sectionLayout.removeAllViews();
			sectionLayout.addView(header);
		}

		/**
		 * Each group has one child, and its view never reads this value, so a constant is
		 * returned.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return 1;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Each bind attaches a new NavWazeListener for the group's customer id, replacing the
		 * listener a recycled child row had for another customer.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewWrapper wrapper;
	        if(convertView == null) {
	            LayoutInflater inflater = getLayoutInflater();
	            convertView = inflater.inflate(R.layout.cust_row_item, parent, false);
	            wrapper = new ViewWrapper(convertView);
	            convertView.setTag(wrapper);
	        } 
	        else {
	            wrapper = (ViewWrapper) convertView.getTag();
	        }
	        
	        HashMap<String, String> data = (HashMap) dataList.get(groupPosition);
	        String custId = data.get("id");
			ImageButton btnMap = (ImageButton)convertView.findViewById(R.id.btn_map);
	        btnMap.setOnClickListener(new NavWazeListener(context, custId));
	        
	        return(convertView);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children cannot be selected; only their map button reacts.
			return false;
		}
		
		/**
		 * Null or whitespace-only text hides the view so empty fields take no space. Any other
		 * text is shown and makes the view visible again after an earlier hide.
		 */
		public void setText(TextView textView, String text){
			if(text == null || text.trim().isEmpty()){
				textView.setVisibility(View.GONE);
			}else{
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * On click it prefers the customer's last GPS check-in coordinates and falls back to a text
	 * query built from the stored address. It asks for confirmation before opening the URI. The
	 * database lookups run on the UI thread when the button is pressed.
	 */
	class NavWazeListener implements View.OnClickListener{
		private Context context;
		private String customerId;
		 
		NavWazeListener(Context context, String customerId) {
			this.context = context;
			this.customerId = customerId;
		}

		@Override
		public void onClick(View v) {
			String mapURI="";
			
			SspDb db = new SspDb(context);
			HashMap<String,String> custData = db.getLastGPSCheckInByCustomerId(context, customerId);
			if(custData != null){
				mapURI = String.format(WAZE_QUERY_COORDINATE, custData.get("lat"), custData.get("lng"));
			}else{
				custData = db.loadCustById(context, customerId);
				// Uri.encode escapes spaces and other reserved characters, so an address such as
				// "12 Main St Town" survives as a single q parameter.
				mapURI = String.format(WAZE_QUERY_ADDRESS, Uri.encode(getAddress(custData)));
			}

			final String mapQuery = mapURI;
			
			AlertDialog.Builder simpleDialog;
			simpleDialog = SimpleDialog.info(CustomerListViewA19.this)
				.setMessage(R.string.Ask_Open_Waze)
				.setPositiveButton(R.string.Yes, (dialog, which) -> {
					try {
						Uri uri = Uri.parse(mapQuery);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						// Waze is not installed, open its store page instead
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WAZE_MARKETPLACE));
						startActivity(intent);
					}
				}).setNegativeButton(R.string.No, null);
			simpleDialog.show();
		}

	}

	/**
	 * Joins address_01 to address_04 with single spaces and skips null or empty parts, so there
	 * are no double spaces. For example, "Lot 5", null, "", "Town" gives "Lot 5 Town", and four
	 * empty parts give "".
	 */
	private String getAddress(HashMap<String, String> map){
		StringBuilder builder = new StringBuilder();
		String[] addrs =  {
				map.get("address_01"),
				map.get("address_02"),
				map.get("address_03"),
				map.get("address_04")
		};

		for( String addr : addrs) {
			if(addr != null && !addr.isEmpty()) {
				if(builder.length() > 0) {
					builder.append(" ");
				}
				builder.append(addr);
			}
		}

		return builder.toString();
	}
}
