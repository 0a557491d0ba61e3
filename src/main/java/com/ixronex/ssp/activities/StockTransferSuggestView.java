/*
 * Lets the user pick stock-transfer suggestions from the local database and append them as detail
 * rows to MyApplication.DOC_DETAIL_LIST. loadData queries SspDb on a worker thread using the
 * search text, a day count and at most one of three group filters, then hands the rows to
 * SalesProdListAdapter on the UI thread; each row is a HashMap that also carries its own checked
 * flag. Pressing Add walks the checked rows and, for each one, runs setSelectedProduct,
 * setSelectedUOM and setSalesDetail in that order, because each step reads fields the step before
 * it filled. The activity then finishes. The search text, the filters and the day count are saved
 * to activity preferences in onPause and read back in onCreate.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.AutoSave;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class StockTransferSuggestView extends BaseListView {
	public final String TAG = StockTransferSuggestView.class.getSimpleName();
	/**
	 * Spinner shown while Add runs; it is created, shown and dismissed through runOnUiThread.
	 */
	ProgressDialog progressBar;
	private SalesProdListAdapter salesProListAdapter = null;
	private ViewSwitcher switcher;
	/**
	 * Each tap on the load-more footer adds numRecordsStep to numRecords. loadData shows that
	 * footer only when the returned list has at least numRecords rows.
	 */
	int numRecordsStep = 10;
	int numRecords = Integer.MAX_VALUE;
	/**
	 * Built again by setSalesDetail for every item, so each map added to DOC_DETAIL_LIST is a
	 * separate object.
	 */
	private HashMap<String, String> salesDetail;
	/**
	 * Product fields for the item being added. Each setSelectedProduct call replaces the map, and
	 * setSelectedUOM and setSalesDetail both read it.
	 */
	private HashMap<String, String> selectedProduct;
	private Map<String, String> locationDetail;
	private Map<String, String> userdivisionlocationDetail;
	private HashMap<String, String> selectedUOM;
	private SysSettings sysSettings;
	String type;
	/**
	 * Starts as an empty map, so its id and code read as null until setSelectedToLocation finds a
	 * location.
	 */
	private Map<String, String> selectedToLocation = new HashMap<String, String>();
	private Map<String, String> toLocationBalance;
	private boolean moStkTfrPrice;
	/**
	 * Filter ids; an empty string means no filter. Picking one filter in populateItemGroupSpinner
	 * clears the other two.
	 */
	private String selectedItemGroup = "";
	private String selectedItemGroup2 = "";
	private String selectedItemCategory = "";
	/**
	 * Raw text of the days field; loadData parses it and falls back to 1.
	 */
	private String selectedDays = "";
	private Map<String, String> selectedFromLocation = new HashMap<String, String>();
	private Map<String, String> fromLocationBalance;
	private AutoSave isAutoSave = AutoSave.Yes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_suggest_view);
		
		// Reads moStkTfrPrice once, from a SysSettings bound to this activity.
		initProperties();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Each filter label takes its text from the system settings only when the matching key is
		// present; otherwise the layout's text stays.
		if(MyApplication.SYSTEM_SETTINGS != null) {
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null) {
				TextView lbl = findViewById(R.id.lblItemGroup);
				lbl.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"));
			}
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null) {
				TextView lbl = findViewById(R.id.lblItemGroup1);
				lbl.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"));
			}
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null) {
				TextView lbl = findViewById(R.id.lblItemGroup2);
				lbl.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"));
			}
		}

		// Must exist before any loadData call, because loadData adds, removes and flips the
		// switcher footer.
		createSwitcher();

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor edit = prefs.edit();
		// AutoSave.valueOf throws IllegalArgumentException if the stored text is not a constant
		// name. When nothing is stored, Yes is written so later reads find a value.
		String saveFlag = prefs.getString("AutoSave", null);
		if(saveFlag != null) {
			isAutoSave = AutoSave.valueOf(saveFlag);
		}
		else {
			edit.putString("AutoSave", AutoSave.Yes.toString());
		}
		edit.apply();

		Bundle mBundle = getIntent().getExtras();
		// Type is only read when MyApplication.isResetActivity is false.
		if(mBundle != null && !MyApplication.isResetActivity) {
			type = mBundle.getString("Type");
        }

		// The button is disabled so a second tap cannot start another pass. It is not re-enabled
		// because addSelectedItem always finishes the activity.
		Button btnAdd = findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Constructing a ProgressDialog inside addSelectedItem needs a Looper on the
				// calling thread, so this worker thread prepares one first. Looper.loop() does not
				// return until that looper quits, so it is told to quit once the work is done.
				if(salesProListAdapter == null) return;
				arg0.setEnabled(false);
				new Thread() {
				    public void run() {
				    	Looper.prepare();

				    	addSelectedItem(); 
				    	
				    	Looper.myLooper().quit();
				    	Looper.loop();
				    }
				}.start();
			}
		});

		Button btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		final EditText searchString = findViewById(R.id.input_search_query);
		final Button btnSearch = findViewById(R.id.button_search);
		// Reloads with overwrite true. The existing adapter gets the new rows, and the loading
		// overlay is not shown.
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
				    public void run() {
						loadData(true, numRecords, true);
				    }
				}.start();
				searchString.requestFocus();
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);				
			}
		});

		CheckBox chkSelectAll = findViewById(R.id.chkSelectAll);
		// Writes the flag into every row of the adapter's current source. Because the rows are the
		// adapter's own maps, getView shows the change after notifyDataSetChanged.
		chkSelectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox) v).isChecked();
				if(salesProListAdapter == null) return;
				@SuppressWarnings("unchecked")
				Vector<HashMap<String, String>> dataList = (Vector<HashMap<String, String>>) salesProListAdapter.getSource();
				for(int i = 0; i < dataList.size(); i++){
					HashMap<String, String> data = dataList.get(i);
					if(isChecked) {
						data.put(DoInvDtlModel.CONTENT_URI + "/isChecked", "true");
					} else {
						data.put(DoInvDtlModel.CONTENT_URI + "/isChecked", "false");
					}
				}
				salesProListAdapter.notifyDataSetChanged();
			}
		});

		searchString.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int arg1, KeyEvent arg2) {
				// Only the IME search action reloads; any other action returns false so the
				// default handling runs.
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					new Thread() {
					    public void run() {
							loadData(true, numRecords, true);
					    }
					}.start();
					v.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(searchString.getWindowToken(), 0);				
					return true;
				}
				return false;
			}
		});

		// Preferences private to this activity, written in onPause.
		final SharedPreferences pref = StockTransferSuggestView.this.getPreferences(Activity.MODE_PRIVATE);
		String prevsearch = pref.getString("SearchString", null);
		if(prevsearch != null) {
			searchString.setText(prevsearch);
		}
		
		final AutoCompleteTextView autocompleteItemGroup = findViewById(R.id.autocompleteItemGroup);
		// Focusing the field clears its text and its filter and opens the dropdown. The list is
		// not reloaded until a group is picked or a search runs.
		autocompleteItemGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					autocompleteItemGroup.setText("");
					selectedItemGroup = "";
					autocompleteItemGroup.showDropDown();
				}
			}
		});
		final ImageButton btnDeleteGroup = findViewById(R.id.btnDeleteGroup); 
		// Clears the group filter and reloads by clicking the search button.
		btnDeleteGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				autocompleteItemGroup.setText("");
				selectedItemGroup = "";
				btnSearch.performClick();
			}
		});

		final AutoCompleteTextView autocompleteItemCategory = findViewById(R.id.autocompleteItemCategory);
		autocompleteItemCategory.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					autocompleteItemCategory.setText("");
					selectedItemCategory = "";
					autocompleteItemCategory.showDropDown();
				}
			}
		});		
		final ImageButton btnDeleteCategory = findViewById(R.id.btnDeleteCategory); 
		btnDeleteCategory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				autocompleteItemCategory.setText("");
				selectedItemCategory = "";
				btnSearch.performClick();
			}
		});
		
		final AutoCompleteTextView autocompleteItemGroup2 = findViewById(R.id.autocompleteItemGroup2);
		autocompleteItemGroup2.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					autocompleteItemGroup2.setText("");
					selectedItemGroup2 = "";
					autocompleteItemGroup2.showDropDown();
				}
			}
		});		
		final ImageButton btnDeleteGroup2 = findViewById(R.id.btnDeleteGroup2); 
		btnDeleteGroup2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				autocompleteItemGroup2.setText("");
				selectedItemGroup2 = "";
				btnSearch.performClick();
			}
		});
		
		// Restored before onResume, so populateItemGroupSpinner can show the saved names. The day
		// count defaults to "1".
		selectedItemGroup = pref.getString("ItemGroupID", "");
		selectedItemGroup2 = pref.getString("ItemGroup2ID", "");
		selectedItemCategory = pref.getString("ItemCategoryID", "");
		selectedDays = pref.getString("SelectedDays", "1");
		
		EditText txtSelectedDays = findViewById(R.id.txtSelectedDays);
		if(txtSelectedDays != null){
			txtSelectedDays.setText(selectedDays);
		}
		txtSelectedDays.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int arg1, KeyEvent arg2) {
				// Same reload as the search button, started from the days field's IME search
				// action.
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					new Thread() {
					    public void run() {
							loadData(true, numRecords, true);
					    }
					}.start();
					v.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(searchString.getWindowToken(), 0);				
					return true;
				}
				return false;
			}
		});
		txtSelectedDays.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the text exactly as typed; a blank or non-numeric value becomes 1 days
				// inside loadData.
				String val = s.toString();
				selectedDays = val;
			}
		});
		
		final ActionBar actionBar = this.getActionBar();
		// The home button is handled in onMenuItemSelected, which finishes the activity.
		actionBar.setHomeButtonEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	private void initProperties() {
		sysSettings = new SysSettings(this);
		
		moStkTfrPrice = sysSettings.isMoStkTfrPrice();
	}	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			// The home button closes the screen; any other item goes to the superclass.
			case android.R.id.home:
	            finish();
	            return true;
		}
		
		return super.onMenuItemSelected(featureId, item);
	}

	private void addSelectedItem() {
		// The UI-thread runnable below replaces this dialog straight away. Assigning it here makes
		// progressBar non-null before the finally block's isShowing check runs.
		progressBar = new ProgressDialog(this);		

		// Posted to the UI thread because this method runs on the worker thread started by the Add
		// button.
		this.runOnUiThread(new Thread() {
			public void run() {
				progressBar = new ProgressDialog(StockTransferSuggestView.this);
				progressBar.setCancelable(false);
				progressBar.setMessage("Adding suggested item into list..");
				progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBar.show();
			}
		});
		try {
			@SuppressWarnings("unchecked")
			Vector<HashMap<String, String>> dataList = (Vector<HashMap<String, String>>) salesProListAdapter.getSource();
			for(int i = 0; i < dataList.size(); i++){
				HashMap<String, String> data = dataList.get(i);
				// Only rows whose isChecked entry parses as true are added; a missing entry parses
				// as false.
				boolean bIsChecked = Boolean.parseBoolean(data.get(DoInvDtlModel.CONTENT_URI + "/isChecked"));
				if(bIsChecked) {
					String itemId = data.get(DoInvDtlModel.CONTENT_URI + "/item_id");
					String qty = data.get(DoInvDtlModel.CONTENT_URI + "/qty");
					String uomId = data.get(UomModel.CONTENT_URI + "/id");
				
					// An exception, such as a qty that is not an integer, ends the loop. Rows
					// added before it stay in DOC_DETAIL_LIST, and later checked rows are skipped.
					this.setSuggestedItem(itemId, qty, uomId);
				}
			}
		} catch (Exception e) {
			MyApplication.showAlertDialog(this, "Error", e.getMessage());
		} finally{
			// The activity finishes whether or not an error occurred. The dismiss runnable is
			// posted after the show runnable, so it runs after it.
			this.finish();
			this.runOnUiThread(new Thread() {
				public void run() {
					if(progressBar.isShowing()) { 
						progressBar.dismiss(); 
					}
				}
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Two loads start here. This one uses overwrite false, which shows the loading overlay and
		// builds a new adapter. The search click at the end of populateItemGroupSpinner overwrites
		// the rows. Each runs on its own thread, so either may finish first.
		new Thread() {
		    public void run() {
		    	StockTransferSuggestView.this.loadData(false, numRecords, true);
		    }
		}.start();
	    populateItemGroupSpinner();
	}
	
	private void populateItemGroupSpinner() {
		SspDb db = new SspDb(this);
		
		// All three pickers load their lists for MyApplication.SELECTED_DIVISION.
		List<ItemGroupObject> itemGroupList = db.loadItemGroups(MyApplication.SELECTED_DIVISION, false);
		final AutoCompleteTextView autocompleteItemCategory = findViewById(R.id.autocompleteItemCategory);
		final AutoCompleteTextView autocompleteItemGroup2 = findViewById(R.id.autocompleteItemGroup2);

		SimpleFilterableAdapter<ItemGroupObject> itemGroupAdapter = new SimpleFilterableAdapter<ItemGroupObject>(this,
				android.R.layout.select_dialog_item, itemGroupList);
		final AutoCompleteTextView autocompleteItemGroup = findViewById(R.id.autocompleteItemGroup); 
		autocompleteItemGroup.setThreshold(1);
		autocompleteItemGroup.setAdapter(itemGroupAdapter);
		// Picking a group clears the search text only if the group changed. It also clears the
		// other two filters, so only this one applies, and then reloads.
		autocompleteItemGroup.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroupObject itemGroup = (ItemGroupObject) parent.getItemAtPosition(position);
				EditText searchString = findViewById(R.id.input_search_query);
					
				String prevItemGroup = selectedItemGroup;
				selectedItemGroup = itemGroup.getId();
					
				if(!selectedItemGroup.equalsIgnoreCase(prevItemGroup)) {					
					searchString.setText("");						
				}
				autocompleteItemGroup2.setText("");
				selectedItemGroup2 = "";			
					
				autocompleteItemCategory.setText("");
				selectedItemCategory = "";	
				
				Button btnSearch = findViewById(R.id.button_search);
				btnSearch.performClick();
			}
		});
		
		// Shows the name of the saved group id. If the id is not in the list, the field keeps its
		// text while the filter still holds the id.
		if(!selectedItemGroup.isEmpty()) {
			for(int i = 0; i < itemGroupList.size(); i++) {
				ItemGroupObject obj = itemGroupList.get(i);
				
				if(obj.getId().equals(selectedItemGroup)) {
					autocompleteItemGroup.setText(obj.toString());
					break;
				}
			}
		}		
		
		List<ItemGroupObject> itemGroupList1 = db.loadItemGroups1(MyApplication.SELECTED_DIVISION, false);
		SimpleFilterableAdapter<ItemGroupObject> itemCategoryAdapter = new SimpleFilterableAdapter<ItemGroupObject>(this,
				android.R.layout.select_dialog_item, itemGroupList1);
		autocompleteItemCategory.setThreshold(1);
		autocompleteItemCategory.setAdapter(itemCategoryAdapter);
		// Picking a category follows the same steps as the group picker: clear the search text if
		// the category changed, clear the other filters, reload.
		autocompleteItemCategory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroupObject itemGroup = (ItemGroupObject) parent.getItemAtPosition(position);
				EditText searchString = findViewById(R.id.input_search_query);
					
				String prevCategory = selectedItemCategory;
				selectedItemCategory = itemGroup.getId();
					
				if(!selectedItemCategory.equalsIgnoreCase(prevCategory)) {					
					searchString.setText("");						
				}
				autocompleteItemGroup.setText("");
				selectedItemGroup = "";
				
				autocompleteItemGroup2.setText("");
				selectedItemGroup2 = "";
				
				Button btnSearch = findViewById(R.id.button_search);
				btnSearch.performClick();
			}
		});	

		// Shows the name of the saved category id, in the same way as for the group.
		if(!selectedItemCategory.isEmpty()) {
			for(int i = 0; i < itemGroupList1.size(); i++) {
				ItemGroupObject obj = itemGroupList1.get(i);
				
				if(obj.getId().equals(selectedItemCategory)) {
					autocompleteItemCategory.setText(obj.toString());
					break;
				}
			}
		}
		
		List<ItemGroupObject> itemGroupList2 = db.loadItemGroups2(this, MyApplication.SELECTED_DIVISION, false);
		SimpleFilterableAdapter<ItemGroupObject> itemGroup2Adapter = new SimpleFilterableAdapter<ItemGroupObject>(this,
				android.R.layout.select_dialog_item, itemGroupList2);
		autocompleteItemGroup2.setThreshold(1);
		autocompleteItemGroup2.setAdapter(itemGroup2Adapter);
		// Picking a group2 entry follows the same steps as the other two pickers.
		autocompleteItemGroup2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroupObject itemGroup = (ItemGroupObject) parent.getItemAtPosition(position);
				EditText searchString = findViewById(R.id.input_search_query);
								
				String prevItemGroup2 = selectedItemGroup2;
				selectedItemGroup2 = itemGroup.getId();
					
				if(!selectedItemGroup2.equalsIgnoreCase(prevItemGroup2)) {					
					searchString.setText("");						
				}
				autocompleteItemGroup.setText("");
				selectedItemGroup = "";			
				
				autocompleteItemCategory.setText("");
				selectedItemCategory = "";
				
				Button btnSearch = findViewById(R.id.button_search);
				btnSearch.performClick();
			}
		});	
		
		// Shows the name of the saved group2 id.
		if(!selectedItemGroup2.isEmpty()) {
			for(int i = 0; i < itemGroupList2.size(); i++) {
				ItemGroupObject obj = itemGroupList2.get(i);
				
				if(obj.getId().equals(selectedItemGroup2)) {
					autocompleteItemGroup2.setText(obj.toString());
					break;
				}
			}
		}
		
		Button btnSearch = findViewById(R.id.button_search);
		// Reloads so the list matches the restored filters.
		btnSearch.performClick();
	}
	
	private void createSwitcher(){
		  // Child 0 is the load-more button and child 1 is the progress view. A tap switches to
		  // the progress view, and loadData's showPrevious switches back once the rows arrive.
		  this.switcher = new ViewSwitcher(this);
		  Button getMore = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		  getMore.setText(this.getString(R.string.load_more_product));
		  getMore.setOnClickListener(new OnClickListener() {
		   public void onClick(View v) {
		    switcher.showNext();
		    new Thread() {
		     public void run() {
		      // For example, with numRecords at 20 the next load needs at least 30 rows before the
		      // footer is shown again.
		      numRecords += numRecordsStep;
		      loadData(true, numRecords, true);
		     }
		    }.start();
		   }
		  });

		  View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);

		  this.switcher.addView(getMore);
		  this.switcher.addView(progress);
	}

	private void loadData(boolean overwrite, int to, boolean isClear) {
		// With overwrite false, the loading overlay is shown and a new adapter is always built.
		// With overwrite true, the existing adapter is reused if there is one. The argument to is
		// the row count at which the load-more footer appears.
		if(!overwrite) {
	    	MyApplication.showProgressBar(this, this.findViewById(R.id.loading));			
		}
		EditText searchString = findViewById(R.id.input_search_query);
		SspDb db = new SspDb(this);
		
		int days = 1;
		try {
			// A day count that fails to parse, such as "" or "7d", falls back to 1.
			days = Integer.parseInt(selectedDays);
		}
		catch(Exception ex) {}
		
		final Vector<?> dataList;
		// Only one filter is used, checked in this order: item group, then category, then group2.
		// With none set, the unfiltered query runs.
		if(!selectedItemGroup.isEmpty()) {
			dataList = db.loadTransferSuggestByItemGroup(this, searchString.getText().toString(), days, selectedItemGroup);
		}
		else if(!selectedItemCategory.isEmpty()) {
			dataList = db.loadTransferSuggestByCategory(this, searchString.getText().toString(), days, selectedItemCategory);
		}
		else if(!selectedItemGroup2.isEmpty()) {
			dataList = db.loadTransferSuggestByItemGroup2(this, searchString.getText().toString(), days, selectedItemGroup2);
		}
		else {
			dataList = db.loadTransferSuggest(this, searchString.getText().toString(), days);
		}
		
		final ListView listView = findViewById(android.R.id.list);
		listView.setTextFilterEnabled(false);
		
		// On a null result nothing is shown. The overlay is closed only if this call opened it.
		if(dataList != null) {
			this.runOnUiThread(new Thread() {
				public void run() {
					// The footer is removed first so it is never added twice.
					listView.removeFooterView(switcher);
					
					// For example, with to at 10, a 10-row result keeps the footer and a 9-row
					// result drops it.
					if(dataList.size() >= to) {
						listView.addFooterView(switcher);
					}
					
					if(overwrite && salesProListAdapter != null) {
						salesProListAdapter.setNewSource(dataList);
						// Switches the footer back from the progress view to the load-more button
						// after a load-more request.
						switcher.showPrevious();
						salesProListAdapter.notifyDataSetChanged();
						
						// Applies the list's current text filter again to the new rows.
						if(listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
						
					} else {
						salesProListAdapter = new SalesProdListAdapter(StockTransferSuggestView.this, dataList);
						setListAdapter(salesProListAdapter);
						
						// The adapter's getItem returns the position, not the row, so the row map
						// is taken from the view tag. The click flips the checkbox and writes the
						// new state back into that map.
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								SalesSuggestWrapper wrapper = (SalesSuggestWrapper) view.getTag();
								if(wrapper != null) {
									wrapper.getCheckBox().setChecked(!wrapper.getCheckBox().isChecked());
									wrapper.getData().put(DoInvDtlModel.CONTENT_URI + "/isChecked", String.valueOf(wrapper.getCheckBox().isChecked()));
								}
							}
						});
						
				    	// The overlay is closed only in this branch. The overwrite-false call that
				    	// opened it always takes this branch.
				    	MyApplication.closeProgressBar(StockTransferSuggestView.this, findViewById(R.id.loading));			
					}
				}
			});
		}
		else if(!overwrite){
	    	MyApplication.closeProgressBar(this, this.findViewById(R.id.loading));			
		}
	}
	
	private void setSuggestedItem(String itemId, String rawQty, String uomId) {		
		// Product must be set first: setSelectedUOM reads its id and writes unit_price into it.
		this.setSelectedProduct(itemId, rawQty);
		this.setSelectedUOM(uomId, itemId);
		
		// Returns false when the product was not found; in that case nothing is added for this
		// row.
		if(this.setSalesDetail()) {
			SspDb db = new SspDb(this);
			List<UomObject> dataList = db.loadItemUomsByItemId(itemId, false);
			String suom_rate = this.selectedUOM.get("uom_rate");
			
			// uom_rate stays 0 when the rate is missing or does not parse, which makes the base
			// quantity 0.
			double uom_rate = 0;
			if(suom_rate != null) {
				try { uom_rate = Double.parseDouble(suom_rate); } catch(Exception ex) { Log.e(TAG, ex.getMessage(), ex); }
			}
			// parseInt throws on null or on a decimal such as "2.5"; addSelectedItem catches the
			// exception.
			int qty = Integer.parseInt(rawQty);		
			
			// The quantity is converted to the base unit and truncated. For example, qty 3 at rate
			// 12 gives 36, and qty 3 at rate 0.5 gives 1.5, which becomes 1.
			int base_qty = (int)(((double) qty) * uom_rate);
			Map<String, String> qtyMap = UomUtil.summarizeQty(base_qty, dataList);
			
			// The summarized quantity entries replace any detail entries that have the same keys.
			this.salesDetail.putAll(qtyMap);			
			
			MyApplication.DOC_DETAIL_LIST.add(this.salesDetail);
		}
	}
	
	/**
	 * Holds the suggestion rows as HashMaps. getSource returns the same Vector, so select-all and
	 * Add read and change the live rows.
	 */
	private class SalesProdListAdapter extends BaseAdapter {
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
		SimpleDateFormat displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);

		private Context ctx = null;
		private final Object mLock = new Object();

		public Vector<?> getSource(){
			return this.mDataList;
		}
		
		/**
		 * Replaces both the shown list and the stored original list with the same Vector.
		 */
		public void setNewSource(Vector<?> source){
			this.mDataList = source;
			this.mOriDataList = source;
		}
		
		public SalesProdListAdapter(Context context, Vector<?> dataList){
			mDataList = dataList;
			mOriDataList = dataList;
			ctx = context;
		}

		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		private void setText(TextView text, String val) {
	 		// A null or blank value hides the TextView instead of leaving an empty line.
	 		if(val == null || val.trim().isEmpty()) {
	 			text.setVisibility(View.GONE); 
	 		}
	 		else {
	 			text.setText(val);
	 			text.setVisibility(View.VISIBLE);
	 		}
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			SalesSuggestWrapper wrapper = null;
			// A new row gets a wrapper stored in its tag; a recycled row reuses its wrapper.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.sales_suggest_subview, parent, false);
				wrapper = new SalesSuggestWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (SalesSuggestWrapper) row.getTag();
			}

			// Clears any background left on a recycled row.
			row.setBackgroundColor(Color.TRANSPARENT);
			
			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap<String, String>) mDataList.get(position);
			// Binds the wrapper to this row's map, so the list click handler changes the right
			// row.
			wrapper.setData(data);
			
			setText(wrapper.getTxtItemCode(), data.get(ItemModel.CONTENT_URI + "/code"));
			setText(wrapper.getTxtItemDesc(), data.get(ItemModel.CONTENT_URI + "/description"));
			setText(wrapper.getTxtItemDesc2(), data.get(ItemModel.CONTENT_URI + "/description1"));
			
			// A missing flag reads as false, so rows start unchecked.
			wrapper.getCheckBox().setChecked(Boolean.valueOf(data.get(DoInvDtlModel.CONTENT_URI + "/isChecked")));
			// Quantity and unit code are shown together, for example "5 CTN".
			wrapper.getTxtQuantity().setText(data.get(DoInvDtlModel.CONTENT_URI + "/qty") + " " + data.get(UomModel.CONTENT_URI + "/code"));
			
			setText(wrapper.getProductPacking(), data.get(ItemModel.CONTENT_URI + "/dimension"));
			
			String barcode = data.get(ItemModel.CONTENT_URI + "/barcode");
			if(barcode == null || barcode.isEmpty()) {
				wrapper.getBarcode().setVisibility(View.GONE);
			}
			else {
				wrapper.getBarcode().setVisibility(View.VISIBLE);
				wrapper.getBarcode().setText(ctx.getString(R.string.Barcode) + " : " + barcode);
			}	

			return row;
		}
	}
	
	/**
	 * Caches the views of one row layout. Each view is looked up once, on first use, and the
	 * wrapper holds the map of the row it currently shows.
	 */
	private class SalesSuggestWrapper{
		View base;
		HashMap<String, String> data;
		TextView txtItemCode = null;
		TextView txtItemDesc = null;
		TextView txtQuantity = null;
		CheckBox chkCheckBox = null;
		TextView txtItemDesc2 = null;
		TextView productPacking = null;
		TextView barcode = null;
		
		public SalesSuggestWrapper(View base){
			this.base = base;
		}

		public HashMap<String, String> getData() {
			return data;
		}

		public void setData(HashMap<String, String> data) {
			this.data = data;
		}

		public CheckBox getCheckBox(){
			if(chkCheckBox == null)
				chkCheckBox = (CheckBox)base.findViewById(R.id.chkCheckBox);
			return chkCheckBox;
		}
		
		public TextView getTxtItemCode(){
			if(txtItemCode == null)
				txtItemCode = (TextView)base.findViewById(R.id.txtItemCode);
			return txtItemCode;
		}
		public TextView getTxtItemDesc(){
			if(txtItemDesc == null)
				txtItemDesc = (TextView)base.findViewById(R.id.txtItemDesc);
			return txtItemDesc;
		}
		public TextView getTxtQuantity(){
			if(txtQuantity == null)
				txtQuantity = (TextView)base.findViewById(R.id.txtQuantity);
			return txtQuantity;
		}
		public TextView getTxtItemDesc2(){
			if(txtItemDesc2 == null)
				txtItemDesc2 = (TextView)base.findViewById(R.id.txtItemDesc2);
			return txtItemDesc2;
		}
		
		TextView getProductPacking() {
			if(this.productPacking == null) {
				this.productPacking = (TextView)base.findViewById(R.id.txtProductPacking);
			}
			return this.productPacking;
		}
		
		TextView getBarcode() {
			if(this.barcode == null) {
				this.barcode = (TextView)base.findViewById(R.id.txtBarcode);
			}
			return this.barcode;
		}
	}	
	
	private void setSelectedProduct(String itemId, String rawQty) {
		SspDb db = new SspDb(this);
		Map<String, String> itemDetail = db.loadProductById(itemId);

		// The map is replaced before the null check. An unknown item leaves it empty, and
		// setSalesDetail then returns false.
		selectedProduct = new HashMap<String, String>();
		if(itemDetail == null) return;
		
		selectedProduct.put("id", itemDetail.get("id"));
		selectedProduct.put("code", itemDetail.get("code"));
		selectedProduct.put("description", itemDetail.get("description"));
		selectedProduct.put("uom_id", itemDetail.get("uom_id"));
		selectedProduct.put("shelf_id", itemDetail.get("shelf_id"));
		selectedProduct.put("description1", itemDetail.get("description1"));
		selectedProduct.put("sales_uom_id", itemDetail.get("sales_uom_id"));
		selectedProduct.put("min_odr_qty", itemDetail.get("min_odr_qty"));
		selectedProduct.put("useryesno_01", itemDetail.get("useryesno_01"));		
		selectedProduct.put("type", itemDetail.get("type"));
		
		//Get Location Detail
		locationDetail = db.loadLocationById(this, MyApplication.DIVISION_LOCATION_ID);
		if(locationDetail != null) {
			selectedProduct.put("Location_Code", locationDetail.get("code"));
			selectedProduct.put("location_id", locationDetail.get("id"));
			setSelectedFromLocation(locationDetail.get("id"));

		} else {
			// When that location is missing, selectedFromLocation is not replaced. It keeps the
			// previous item's values, or the initial empty map.
			selectedProduct.put("Location_Code", "");
			selectedProduct.put("location_id", "0");
		}
		
		//Get User Division Location
		userdivisionlocationDetail = db.loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
		if(userdivisionlocationDetail != null) {
			setSelectedToLocation(userdivisionlocationDetail.get("id"));
		}
		
			
		// The quantity is stored as raw text; setSalesDetail parses it.
		selectedProduct.put("qty", rawQty);		
	}
	
	/**
	 * Replaces selectedFromLocation. The stock balance is read only when the location exists and
	 * the product id is set.
	 */
	private void setSelectedFromLocation(String strLocationId) {
		SspDb db = new SspDb(this);
		HashMap<String, String> fromLocation = db.loadLocationById(this, strLocationId);
		
		selectedFromLocation = new HashMap<String, String>(); 
		if(fromLocation != null) {
			selectedFromLocation.put("id", fromLocation.get("id"));
			selectedFromLocation.put("code", fromLocation.get("code"));
			selectedFromLocation.put("description", fromLocation.get("description"));
			
			String strItemId = selectedProduct.get("id"); 
			if(strItemId != null && !strItemId.isEmpty()) {				
				fromLocationBalance = new HashMap<String, String>();
				fromLocationBalance = db.findInvBalByLocationId(strItemId, strLocationId);
			}
		}
	}
	
	/**
	 * Works like setSelectedFromLocation, but for the destination location and its balance.
	 */
	private void setSelectedToLocation(String strLocationId) {
		SspDb db = new SspDb(this);
		HashMap<String, String> toLocation = db.loadLocationById(this, strLocationId);
		
		selectedToLocation = new HashMap<String, String>(); 
		if(toLocation != null) {
			selectedToLocation.put("id", toLocation.get("id"));
			selectedToLocation.put("code", toLocation.get("code"));
			selectedToLocation.put("description", toLocation.get("description"));
			
			String strItemId = selectedProduct.get("id"); 
			if(strItemId != null && !strItemId.isEmpty()) {				
				toLocationBalance = new HashMap<String, String>();
				toLocationBalance = db.findInvBalByLocationId(strItemId, strLocationId);
			}
		}
	}	
	
	/**
	 * Runs after setSelectedProduct, because it reads the product id and writes unit_price back
	 * into selectedProduct. An unknown unit leaves selectedUOM empty and returns before any price
	 * is set.
	 */
	private void setSelectedUOM(String strUOMId, String strItemId) {
		SspDb db = new SspDb(this);
		
		Map<String, String> uomDetail = db.loadItemUOMById(strUOMId, strItemId);

		selectedUOM = new HashMap<String, String>();
		if(uomDetail == null) return;
		
		selectedUOM.put("uom_id", uomDetail.get("uom_id"));				
		selectedUOM.put("uom_rate", uomDetail.get("uom_rate"));
		selectedUOM.put("code", uomDetail.get("code"));
		
		//get price
		HashMap<String, String> itemPrice = db.loadItemPrice(this, selectedProduct.get("id"), selectedUOM.get("uom_id"), selectedProduct.get("price_group_id"), selectedProduct.get(CustomerDivisionModel.CONTENT_URI + "/price_group_id"), MyApplication.SELECTED_CURRENCY_ID);
		
		// A missing price or unit_price entry is stored as "0.0".
		String unitPrice = "0.0";
		if(itemPrice != null && itemPrice.get("unit_price") != null) {
			unitPrice = itemPrice.get("unit_price");
		}
		selectedProduct.put("unit_price", unitPrice);
	}	
	
	private boolean setSalesDetail(){
		boolean setSalesFlag = true;

		// This is the only case that returns false: the product was not found.
		if(selectedProduct.isEmpty()){
			setSalesFlag = false;
			return setSalesFlag;
		}
		
		salesDetail = new HashMap<String, String>();
		
		// Each detail gets a new random UUID.
		String UUID = String.valueOf(java.util.UUID.randomUUID());
		salesDetail.put("UUID", UUID);
		salesDetail.put("item_id", selectedProduct.get("id"));

		salesDetail.put("location_id", (selectedProduct.get("location_id")));
		salesDetail.put("shelf_id", (selectedProduct.get("shelf_id")));
		
		salesDetail.put("fr_location_id", (selectedFromLocation.get("id")));
		salesDetail.put("to_location_id", (selectedToLocation.get("id")));
		
		salesDetail.put("FR_LOCATION_CODE", (selectedFromLocation.get("code")));
		salesDetail.put("TO_LOCATION_CODE", (selectedToLocation.get("code")));
		
		// Parsed again from the raw text, so a bad value throws here just as it does in
		// setSuggestedItem.
		int qty = Integer.parseInt((selectedProduct.get("qty")));
		salesDetail.put("qty", String.valueOf(qty));

		// Price is fixed at 0.0 here and does not use unit_price, so order, discount, tax and net
		// amounts below all come to zero.
		double price = 0.0;
		

		salesDetail.put("price", String.valueOf(price));
		salesDetail.put("uom_id", selectedUOM.get("uom_id"));
		salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
		salesDetail.put("uom_qty", String.valueOf(qty));

		// Line discount slots 01 to 04 are zero. Slots 05 to 08 copy the four header discounts.
		salesDetail.put("disc_percent_01", "0.0");
		salesDetail.put("disc_percent_02", "0.0");
		salesDetail.put("disc_percent_03", "0.0");
		salesDetail.put("disc_percent_04", "0.0");
		salesDetail.put("disc_percent_05", String.valueOf(MyApplication.HDR_DISCOUNT_1));
		salesDetail.put("disc_percent_06", String.valueOf(MyApplication.HDR_DISCOUNT_2));
		salesDetail.put("disc_percent_07", String.valueOf(MyApplication.HDR_DISCOUNT_3));
		salesDetail.put("disc_percent_08", String.valueOf(MyApplication.HDR_DISCOUNT_4));
		
		SspDb db = new SspDb(this);
		String strTaxGroupId = db.findTaxGroupID(this, MyApplication.SELECTED_CUSTOMER_ID, selectedProduct.get("id"), selectedProduct.get("item_group_id"));
		
		HashMap<String, String> taxGroup = db.loadTaxGroupById(this, strTaxGroupId);
		List<Map<String, String>> taxDetail = null;
		if(taxGroup != null) {
			taxDetail = db.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id")); 
		}
		
		// These defaults remain when no tax group is found.
		salesDetail.put("tax_group_id", "");
		salesDetail.put("TAX_CODE", "-");		
		salesDetail.put("TAX_RATE", "0");
		salesDetail.put("TAX_INCLUSIVE", "0");
		
		if(taxGroup != null) {
			salesDetail.put("tax_group_id", taxGroup.get("id"));
			salesDetail.put("TAX_CODE", taxGroup.get("code"));
			salesDetail.put("TAX_RATE", taxGroup.get("rate"));
			salesDetail.put("TAX_INCLUSIVE", taxGroup.get("inclusive"));
		}
		
		Map<String, String> tax = null;
		if(taxDetail != null) {
			// Only tax sequences 1 to 4 fill slots; any other sequence is ignored. If a tax
			// group's details skip a sequence, that slot's keys are absent, because empty strings
			// are written only when there are no details at all.
			for(int i = 0; i < taxDetail.size(); i++) {
				tax = taxDetail.get(i);
				int sequence = Integer.parseInt(tax.get("sequence"));
				
				switch(sequence) {
				case 1:
					salesDetail.put("tax_id_01", tax.get("id"));
					salesDetail.put("tax_percent_01", tax.get("rate"));
					break;
				case 2:
					salesDetail.put("tax_id_02", tax.get("id"));
					salesDetail.put("tax_percent_02", tax.get("rate"));
					break;
				case 3:
					salesDetail.put("tax_id_03", tax.get("id"));
					salesDetail.put("tax_percent_03", tax.get("rate"));
					break;
				case 4:
					salesDetail.put("tax_id_04", tax.get("id"));
					salesDetail.put("tax_percent_04", tax.get("rate"));
					break;
				}
			}
		} else {
			salesDetail.put("tax_id_01", "");
			salesDetail.put("tax_percent_01", "");
			salesDetail.put("tax_id_02", "");
			salesDetail.put("tax_percent_02", "");
			salesDetail.put("tax_id_03", "");
			salesDetail.put("tax_percent_03", "");
			salesDetail.put("tax_id_04", "");
			salesDetail.put("tax_percent_04", "");
		}
		
		double order_amt;
		double order_local_amt;

		double disc_amt;
		double disc_local_amt;

		double tax_amt;
		double tax_local_amt;

		double net_amt;
		double net_local_amt;

		double tax_rate;
		double tax_base;
		double currency_rate;
		
		currency_rate = MyApplication.SELECTED_CURRENCY_RATE;

		order_amt = price * qty;
		// Rounded by formatting to the currency decimal places and parsing the result back.
		order_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(order_amt));

		disc_amt = 0;
		// Each positive header percentage is applied to order_amt and the results are added, not
		// compounded. For example, 100 with 10 and 5 gives 15.
		if(MyApplication.HDR_DISCOUNT_1 > 0) {
			disc_amt += (order_amt * MyApplication.HDR_DISCOUNT_1) / 100;
		}
		if(MyApplication.HDR_DISCOUNT_2 > 0) {
			disc_amt += (order_amt * MyApplication.HDR_DISCOUNT_2) / 100;
		}
		if(MyApplication.HDR_DISCOUNT_3 > 0) {
			disc_amt += (order_amt * MyApplication.HDR_DISCOUNT_3) / 100;
		}
		if(MyApplication.HDR_DISCOUNT_4 > 0) {
			disc_amt += (order_amt * MyApplication.HDR_DISCOUNT_4) / 100;
		}
		
		disc_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(disc_amt));
		
		salesDetail.put("order_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(order_amt)));
		
		order_local_amt = order_amt * currency_rate;
		// The local amount is the amount times the currency rate, stored without the currency
		// rounding that disc_local_amt gets.
		salesDetail.put("order_local_amt", String.valueOf(order_local_amt));
		
		salesDetail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(disc_amt));
		
		disc_local_amt = disc_amt * currency_rate;
		salesDetail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(disc_local_amt));
				
		net_amt = order_amt - disc_amt;

		tax_amt = 0;
		tax_rate = 0;
		tax_base = 0;
		tax_rate = MyApplication.getTaxRate(salesDetail, "TAX_RATE");
		
		// An inclusive tax divides by 100 + rate. For example, rate 6 on a net of 106 gives 6/106
		// × 106 = 6. An exclusive tax divides by 100, so the same figures give 6.36.
		if(salesDetail.get("TAX_INCLUSIVE") != null && salesDetail.get("TAX_INCLUSIVE").equals("1")) {
			tax_base = 100+tax_rate;	
		} else {
			tax_base = 100;
		}
		
		tax_amt = (tax_rate/tax_base) * net_amt;
		tax_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(tax_amt));
		
		salesDetail.put("tax_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(tax_amt)));

		tax_local_amt = tax_amt * currency_rate;
		salesDetail.put("tax_local_amt", String.valueOf(tax_local_amt));

		// The stored net amount is the amount after discount plus tax.
		net_amt += tax_amt;
		salesDetail.put("net_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(net_amt)));

		net_local_amt = net_amt * currency_rate;
		salesDetail.put("net_local_amt", String.valueOf(net_local_amt));

		salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(disc_amt));
		salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(0.0));

		//Display Fields.
		salesDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));		
		salesDetail.put("PRODUCT_DESC", selectedProduct.get("description"));
		salesDetail.put("PRODUCT_DESC_1", selectedProduct.get("description1"));
		salesDetail.put("PRODUCT_CODE", selectedProduct.get("code"));
		salesDetail.put("UOM_CODE", selectedUOM.get("code"));

		Calendar cal_current = Calendar.getInstance();
		SimpleDateFormat sdf_current = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
		// The delivery date is today, in the save format.
		salesDetail.put("del_date", sdf_current.format(cal_current.getTime().getTime()));
		salesDetail.put("remark", "");
		

		return setSalesFlag;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saved here so onCreate can restore the search text, the filters and the day count.
		final SharedPreferences pref = this.getPreferences(Activity.MODE_PRIVATE);
		final SharedPreferences.Editor edit = pref.edit();
		EditText txtSearch = findViewById(R.id.input_search_query);
		edit.putString("SearchString", txtSearch.getText().toString());
		edit.putString("ItemGroupID", selectedItemGroup);
		edit.putString("ItemGroup2ID", selectedItemGroup2);
		edit.putString("ItemCategoryID", selectedItemCategory);
		edit.putString("SelectedDays", selectedDays);
		edit.apply();
	}
}
