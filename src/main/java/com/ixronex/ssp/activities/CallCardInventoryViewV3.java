/*
 * Shows the products of the current call card as a filtered list, driven by a free-text search,
 * three item classification filters that the click handlers keep to at most one set, and a
 * display-mode spinner. Each handler that changes a filter writes the whole filter state to the
 * activity's private preferences and then starts a LoadDataTask. The task's onPreExecute reads
 * that state back into the fields and widgets, loadData queries CallCardV2Db on a worker thread,
 * and the new adapter is installed on the UI thread. Sort order and reload policy come from the
 * default shared preferences. The call card header, the detail list and the saved scroll position
 * live in MyApplication's static maps.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixronex.ssp.adapter.CallCardInventoryListAdapterV3;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.intrface.CallCardInventoryInterface;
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
 * Implements CallCardInventoryInterface, so a host holding this fragment can ask for a refresh
 * through reloadAdapter.
 */
public class CallCardInventoryViewV3 extends ListFragment  implements CallCardInventoryInterface {
	/**
	 * Rebuilt on the UI thread by every load; reloadAdapter redraws it instead of querying while
	 * it is non-null and sync is off.
	 */
	CallCardInventoryListAdapterV3 prdAdapter = null;	
	/**
	 * Id of the chosen item group; empty means no group filter. loadData tests it before the
	 * category and group-2 ids, so the group wins if more than one were ever set.
	 */
	private String selectedItemGroup = "";
	/**
	 * Display text saved with the id so onPreExecute can refill the group box after a reload.
	 */
	private String selectedItemGroupText = "";

	/**
	 * Category filter id and text; like the group pair, empty means unset.
	 */
	private String selectedItemCategory = "";
	private String selectedItemCategoryText = "";

	/**
	 * Group-2 filter id and text, checked last by loadData.
	 */
	private String selectedItemGroup2 = "";
	private String selectedItemGroup2Text = "";

	/**
	 * Current display mode and its spinner position. The position indexes the list built in
	 * populateDisplayModeSpinner, so that list's order must match positions already saved.
	 */
	private DisplayModeType mDisplayModeType = DisplayModeType.All;
	private int iDisplayModeType = 0;
	/**
	 * Read from the default preferences in onStart; only Code and Description pick a comparer in
	 * loadData.
	 */
	private SortType itemSortType = SortType.Code;
    private int selectedID = 0; 
    /**
     * First visible row to restore after a load; -1 means no position is known and onPostExecute
     * skips the restore.
     */
    private int index = -1;
    /**
     * Pixel offset of that row's top edge from the list's top, passed with index to
     * setSelectionFromTop.
     */
    private int top = 0;
    /**
     * With No, reloadAdapter only redraws the rows it already has; any other value makes it run a
     * full query.
     */
    private CallCardFilterSync isFilterSync = CallCardFilterSync.No;

    public CallCardInventoryViewV3() {
    }
    
    /**
     * Redraws the rows already held when sync is No and an adapter exists. Otherwise it starts a
     * full LoadDataTask, which also covers the case where no load has built an adapter yet.
     */
    @Override
    public void reloadAdapter() { 
        if (isFilterSync.equals(CallCardFilterSync.No) && this.prdAdapter != null) {
        	this.prdAdapter.notifyDataSetChanged();
        } else {
        	new LoadDataTask().execute();
        }
    }
    
	/**
	 * Asks the window to keep the soft keyboard hidden when it gains focus, then inflates the
	 * layout whose view ids the rest of the class looks up.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return inflater.inflate(R.layout.call_card_inventory_list_view_v2, container, false);
    }

	/**
	 * One full reload: it restores saved state on the UI thread, queries on a worker thread, then
	 * restores the scroll position and closes the dialog. Each filter change starts a new
	 * instance.
	 */
	private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Shown for the whole life of one task and closed only in onPostExecute.
		 */
		private ProgressDialog progressDialog; 
		
		@Override
	    protected void onPreExecute() {
			// Cancelable is false, so the back key cannot close the dialog while the query runs.
			progressDialog = ProgressDialog.show(getActivity(), null, "Loading, please wait...", false, false);  
		    
		    // Without a view there are no widgets to refill, and the fields keep their current
		    // values.
		    if (getView() != null) {
		    	EditText et = (EditText)getView().findViewById(R.id.input_search_query);
				AutoCompleteTextView actItemCategory = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemCategory);
				AutoCompleteTextView actItemGroup = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup);
				AutoCompleteTextView actItemGroup2 = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup2);
		 
				Spinner spinnerDisplayMode = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);
				// getPreferences reads the store private to the hosting activity. Every handler in
				// this class writes these same keys before starting a load, and this block is
				// where those values take effect.
				SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		        // restore the saved search and filter state
			    String sSearchString = prefs.getString("SearchString", null);
			    // A missing key leaves the box's current text; a saved empty string clears it.
			    if (sSearchString != null) {
			    	et.setText(sSearchString);	
			    }
			    
		    	// Missing keys fall back to empty, which loadData treats as no filter.
		    	selectedItemGroup = prefs.getString("ItemGroupID", "");
				selectedItemGroupText = prefs.getString("selectedItemGroupText", "");
				actItemGroup.setText(selectedItemGroupText);
				
				selectedItemCategory = prefs.getString("ItemCategoryID", "");
				selectedItemCategoryText = prefs.getString("selectedItemCategoryText", "");
				actItemCategory.setText(selectedItemCategoryText);
				
				
				selectedItemGroup2 = prefs.getString("selectedItemGroup2", "");
				selectedItemGroup2Text = prefs.getString("selectedItemGroup2Text", "");
				actItemGroup2.setText(selectedItemGroup2Text);
				
	
				// valueOf needs an exact enum constant name, so an unrecognised stored name throws
				// IllegalArgumentException here.
				mDisplayModeType = DisplayModeType.valueOf(prefs.getString("mDisplayModeType", DisplayModeType.All.toString()));
				// The restored position indexes the spinner list. The spinner listener reloads
				// only if the selected mode differs from mDisplayModeType, which was just
				// restored.
				iDisplayModeType = prefs.getInt("display_mode_position",0);
				spinnerDisplayMode.setSelection(iDisplayModeType);
		    }
	    }
		
		@Override
		protected Void doInBackground(Void...arg0) {
	        // Runs on the worker thread. loadData posts the adapter to the UI thread itself, so
	        // there is no result to pass on.
	        loadData();
	        return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// The scroll listener writes the saved position into the shared header map. A value
			// that does not parse leaves 0, which means the top of the list.
			String lvi = MyApplication.CALLCARD_HEADER.get("LISTVIEW_INDEX");
			if (lvi != null) {
				int i = 0;
				try {
					i = Integer.parseInt(lvi);
				} catch (Exception e) {}
				index = i;
			}
			
			// Example: LISTVIEW_INDEX "12" and LISTVIEW_TOP "-35" give setSelectionFromTop(12,
			// -35). That puts row 12 with its top edge 35 pixels above the list's top, as it was
			// when saved.
			String lvt = MyApplication.CALLCARD_HEADER.get("LISTVIEW_TOP");
			if (lvt != null) {
				int i = 0;
				try {
					i = Integer.parseInt(lvt);
				} catch (Exception e) {}
				top = i;
			}
			
			// Writes top back so the map holds the value just used, including a 0 that replaced an
			// unparsable one.
			MyApplication.CALLCARD_HEADER.put("LISTVIEW_TOP", String.valueOf(top));
			// The adapter posted from loadData is queued on the main thread ahead of this
			// callback, so the rows exist when the position is applied.
			if (index != -1 && getView() != null) {
				getListView().setSelectionFromTop(index, top);
			}
	        // Skipped once the fragment is detached, since the dialog's window belongs to that
	        // activity.
	        if (getActivity() != null &&
		            progressDialog != null && progressDialog.isShowing()) {
		            progressDialog.dismiss();  
		    }  
		}
	}

    /**
     * Runs each time the fragment starts. It applies configurable labels, reads the sort and sync
     * settings, wires the listeners and fills the filter lists. getView() is used without null
     * checks here, so the view from onCreateView must already exist.
     */
    public void onStart() {
    	super.onStart();
    	
		// A label changes only when its key is present in the system settings map; otherwise the
		// layout's own text stays.
		if (MyApplication.SYSTEM_SETTINGS != null) {
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null) {
				TextView tv = (TextView)getView().findViewById(R.id.lblItemGroup);
				tv.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"));
			}
			
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null) {
				TextView tv = (TextView)getView().findViewById(R.id.lblItemGroup1);
				tv.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"));
			}
			
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null) {
				TextView tv = (TextView)getView().findViewById(R.id.lblItemGroup2);
				tv.setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"));
			}
		}
		
		// Sort and sync settings use the default preferences, not the activity's own. A missing
		// key gets its default written so later reads find it, and the field keeps its initial
		// value for this run.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		Editor prefEdit = sharedPref.edit();

		String isSortType = sharedPref.getString("ItemSort", null);
		if (isSortType != null) {
			// valueOf throws if the stored name is not a SortType constant.
			itemSortType = SortType.valueOf(isSortType);
		} else {
			prefEdit.putString("ItemSort", SortType.Code.toString());	
		}
		
		String cardFilterSync = sharedPref.getString("CallCardFilterSync", null);
		if (cardFilterSync != null) {
			isFilterSync = CallCardFilterSync.valueOf(cardFilterSync);
		} else {
			prefEdit.putString("CallCardFilterSync", CallCardFilterSync.No.toString());
		}
		// commit writes synchronously and runs even when no default was put.
		prefEdit.commit();

		
		final EditText input = (EditText)getView().findViewById(R.id.input_search_query);
		final Button btnSearch = (Button)getView().findViewById(R.id.button_search);
		final AutoCompleteTextView actItemGroup = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup);
		final AutoCompleteTextView actItemCategory = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemCategory);
		final AutoCompleteTextView actItemGroup2 = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup2);

		// Search by text: it clears all three classification filters and resets the mode to All.
		// loadData then takes its plain text branch with no other narrowing.
		btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				actItemGroup.setText("");
				selectedItemGroup = "";
				selectedItemGroupText = "";
				actItemCategory.setText("");
				selectedItemCategory = "";
				selectedItemCategoryText = "";
				actItemGroup2.setText("");
				selectedItemGroup2 = "";
				selectedItemGroup2Text = "";
				
				// The full state must be saved before loading, because onPreExecute overwrites
				// every field from these keys and would bring back anything not written here.
				SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
				mDisplayModeType = DisplayModeType.All;
				iDisplayModeType = 0;
				Editor prefEdit = prefs.edit();
				prefEdit.putString("SearchString", input.getText().toString());
				prefEdit.putString("ItemGroupID", selectedItemGroup);
				prefEdit.putString("ItemCategoryID", selectedItemCategory);
				prefEdit.putString("selectedItemCategoryText", selectedItemCategoryText);
				prefEdit.putString("selectedItemGroupText", selectedItemGroupText);
				prefEdit.putString("selectedItemGroup2", selectedItemGroup2);
				prefEdit.putString("selectedItemGroup2Text", selectedItemGroup2Text);
				prefEdit.putString("mDisplayModeType", mDisplayModeType.toString());
				prefEdit.putInt("display_mode_position",iDisplayModeType);
				prefEdit.commit();
				
				Spinner spinnerDisplayMode = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);
				// Resetting to position 0 selects All, which matches the saved mode, so the
				// spinner listener does not start a second load.
				spinnerDisplayMode.setSelection(0);
				
				// Focus returns to the search box, and the keyboard is hidden using the button's
				// window token, which belongs to the same window.
				new LoadDataTask().execute();
    		    input.requestFocus();
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
			}
		});
		
		// Does the same reset and reload as the search button, triggered by the keyboard's search
		// action. Returning true marks that action consumed; any other action returns false and
		// gets default handling.
		input.setOnEditorActionListener(new OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		        boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	
					actItemGroup.setText("");
					selectedItemGroup = "";
					selectedItemGroupText = "";
					actItemCategory.setText("");
					selectedItemCategory = "";
					selectedItemCategoryText = "";
					actItemGroup2.setText("");
					selectedItemGroup2 = "";
					selectedItemGroup2Text = "";
		        	
					// Saved before the load for the same reason as in the button handler:
					// onPreExecute restores the fields from these keys.
					SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
					mDisplayModeType = DisplayModeType.All;
					iDisplayModeType = 0;
					Editor prefEdit = prefs.edit();
					prefEdit.putString("SearchString", input.getText().toString());
					prefEdit.putString("ItemGroupID", selectedItemGroup);
					prefEdit.putString("ItemCategoryID", selectedItemCategory);
					prefEdit.putString("selectedItemCategoryText", selectedItemCategoryText);
					prefEdit.putString("selectedItemGroupText", selectedItemGroupText);
					prefEdit.putString("selectedItemGroup2", selectedItemGroup2);
					prefEdit.putString("selectedItemGroup2Text", selectedItemGroup2Text);
					prefEdit.putString("mDisplayModeType", mDisplayModeType.toString());
					prefEdit.putInt("display_mode_position",iDisplayModeType);
					prefEdit.commit();		
		        	Spinner spinnerDisplayMode = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);
					spinnerDisplayMode.setSelection(0);
		            new LoadDataTask().execute();
		    		view.requestFocus();
	                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	                
		            handled = true;
		        }
		        return handled;
		    }
		});

		
		((ListView)getView().findViewById(android.R.id.list)).setOnScrollListener(new OnScrollListener() {
    		  // Any change of scroll state hides the keyboard. The row index and its offset are
    		  // saved to the shared header map only when some view in the window has focus, and
    		  // onPostExecute reads them back after the next load.
    		  @Override
    		  public void onScrollStateChanged(AbsListView view, int scrollState) {
        			InputMethodManager imm = (InputMethodManager)MyApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    		        if (getActivity().getWindow().getCurrentFocus() != null) {
    					imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
	    		  		
	    		  	try {
	    		  		// remember the scroll position so it can be restored after reloading
	    		  		CallCardInventoryViewV3.this.index = getListView().getFirstVisiblePosition();
	    		  		// getChildAt(0) is the first on-screen child, not data row 0; with no
	    		  		// children the offset falls back to 0.
	    		  		View firstChild = getListView().getChildAt(0);
	    		  		CallCardInventoryViewV3.this.top = (firstChild == null) ? 0 : firstChild.getTop(); 
	
						// Stored as strings because the header map holds strings; onPostExecute
						// parses them back.
						MyApplication.CALLCARD_HEADER.put("LISTVIEW_INDEX", String.valueOf(CallCardInventoryViewV3.this.index));
						MyApplication.CALLCARD_HEADER.put("LISTVIEW_TOP", String.valueOf(CallCardInventoryViewV3.this.top));
	    		  	} catch (Throwable e) { e.printStackTrace(); }
       		        }
    		  }
    		  // Left empty; positions are captured only when the scroll state changes.
    		  @Override
    		  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    			  
			}
    		}); 

        // populate spinner
        populateItemGroupSpinner();
        // The mode spinner is built last. Its listener compares with mDisplayModeType, so a
        // callback whose selection matches the current mode starts no load.
        populateDisplayModeSpinner();
    }
    
    /**
     * Every resume starts a reload. On a fresh start this follows the load that
     * populateItemGroupSpinner started from onStart, so two loads run.
     */
    @Override
    public void onResume() {
    	super.onResume();
		new LoadDataTask().execute();
    }

    
	/**
	 * Fills the three classification boxes for the call card's division and wires their selection
	 * and focus handling. It refills any remembered selection, then starts a load.
	 */
	private void populateItemGroupSpinner() {
		SspDb db = new SspDb(getActivity());
		// The division id is read from the header map under the division content URI key; the same
		// key selects the lists for all three boxes.
		List<ItemGroupObject> itemGroups = db.loadItemGroups(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI +"/id"));
		final AutoCompleteTextView actItemCategory = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemCategory);
		final AutoCompleteTextView actItemGroup2 = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup2);

        final SimpleFilterableAdapter<ItemGroupObject> adapter = new SimpleFilterableAdapter<ItemGroupObject>(getActivity(), android.R.layout.select_dialog_item, itemGroups);
        final AutoCompleteTextView actItemGroup = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup);
        actItemGroup.setThreshold(1); //will start working from first character
        actItemGroup.setAdapter(adapter); //setting the adapter data into the AutoCompleteTextView
        // Picking a group makes it the only filter: search text, category and group 2 are cleared,
        // the state is saved and a load starts. The id feeds loadData, and the description refills
        // the box on restore.
        actItemGroup.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				ItemGroupObject selection = (ItemGroupObject)parent.getItemAtPosition(position);
				EditText et = (EditText)getView().findViewById(R.id.input_search_query);
		    	selectedItemGroup = selection.getId();
		    	selectedItemGroupText = selection.getDesc();
		    	

				et.setText("");
				actItemCategory.setText("");
				selectedItemCategory = "";
				selectedItemCategoryText = "";
				actItemGroup2.setText("");
				selectedItemGroup2 = "";
				selectedItemGroup2Text = "";
				
				// Saved before loading because onPreExecute reloads every field from these keys;
				// the display mode and its position are written back unchanged.
				SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
				Editor prefEdit = prefs.edit();
				prefEdit.putString("SearchString", et.getText().toString());
				prefEdit.putString("ItemGroupID", selectedItemGroup);
				prefEdit.putString("ItemCategoryID", selectedItemCategory);
				prefEdit.putString("selectedItemGroupText", selectedItemGroupText);
				
				prefEdit.putString("selectedItemCategoryText", selectedItemCategoryText);
				prefEdit.putString("selectedItemGroup2", selectedItemGroup2);
				prefEdit.putString("selectedItemGroup2Text", selectedItemGroup2Text);
				prefEdit.putString("mDisplayModeType", mDisplayModeType.toString());
				prefEdit.putInt("display_mode_position",iDisplayModeType);
				prefEdit.commit();	
            	new LoadDataTask().execute();
            	
            	Button btnSearch = (Button)getView().findViewById(R.id.button_search);
				et.requestFocus();
	            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);

			}
        });

        // Refills the box from the remembered id by matching ids in this division's list. With no
        // match the box keeps its current text.
        if (!selectedItemGroup.isEmpty()) {
        	for (int i = 0; i < itemGroups.size(); i++) {
        		ItemGroupObject itemGroup = itemGroups.get(i);
        		if (itemGroup.getId().equals(selectedItemGroup)) {
        			actItemGroup.setText(itemGroup.toString()); 
        			break;
        		}
        	}
        }
        

        ////category related
		itemGroups = db.loadItemGroups1(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI +"/id"));

        // itemGroups now holds the category list; reassigning the local variable does not change
        // what the group adapter above was given.
        final SimpleFilterableAdapter<ItemGroupObject> adapter2 = new SimpleFilterableAdapter<ItemGroupObject>(getActivity(), android.R.layout.select_dialog_item, itemGroups);
        actItemCategory.setThreshold(1); //will start working from first character
        actItemCategory.setAdapter(adapter2); //setting the adapter data into the AutoCompleteTextView
        // Picking a category makes it the only filter in the same way, so loadData queries with
        // the type tag category.
        actItemCategory.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				ItemGroupObject selection = (ItemGroupObject)parent.getItemAtPosition(position);
				EditText et = (EditText)getView().findViewById(R.id.input_search_query);
		    	selectedItemCategory = selection.getId();
		    	selectedItemCategoryText = selection.getDesc();
		    	
		    	et.setText("");
				actItemGroup.setText("");
				selectedItemGroup = "";
				selectedItemGroupText = "";
				actItemGroup2.setText("");
				selectedItemGroup2 = "";
				selectedItemGroup2Text = "";
				
				SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
				Editor prefEdit = prefs.edit();
				prefEdit.putString("SearchString", et.getText().toString());
				prefEdit.putString("ItemGroupID", selectedItemGroup);
				prefEdit.putString("ItemCategoryID", selectedItemCategory);
				prefEdit.putString("selectedItemGroupText", selectedItemGroupText);
				
				prefEdit.putString("selectedItemCategoryText", selectedItemCategoryText);
				prefEdit.putString("selectedItemGroup2", selectedItemGroup2);
				prefEdit.putString("selectedItemGroup2Text", selectedItemGroup2Text);
				prefEdit.putString("mDisplayModeType", mDisplayModeType.toString());
				prefEdit.putInt("display_mode_position",iDisplayModeType);
				prefEdit.commit();	
            	new LoadDataTask().execute();
            	
            	Button btnSearch = (Button)getView().findViewById(R.id.button_search);
				et.requestFocus();
	            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);

			}
        });

        // Refills the category box from the remembered id, matched against the category list.
        if (!selectedItemCategory.isEmpty()) {
        	for (int i = 0; i < itemGroups.size(); i++) {
        		ItemGroupObject itemGroup = itemGroups.get(i);
        		if (itemGroup.getId().equals(selectedItemCategory)) {
        			actItemCategory.setText(itemGroup.toString()); 
        			break;
        		}
        	}
        }
		
        ///group 2 related
        final ArrayList<ItemGroupObject> itemGroups2 = db.loadItemGroups2(getActivity(), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI +"/id"));
        final SimpleFilterableAdapter<ItemGroupObject> adapter3 = new SimpleFilterableAdapter<ItemGroupObject>(getActivity(), android.R.layout.select_dialog_item, itemGroups2);
        actItemGroup2.setThreshold(1); //will start working from first character
        actItemGroup2.setAdapter(adapter3); //setting the adapter data into the AutoCompleteTextView
        // Picking a group-2 entry clears the other filters and the text first, then stores its own
        // id, so loadData queries with type item_group_2.
        actItemGroup2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				ItemGroupObject selection = (ItemGroupObject)parent.getItemAtPosition(position);
				EditText et = (EditText)getView().findViewById(R.id.input_search_query);

				actItemCategory.setText("");
				selectedItemCategory = "";
				selectedItemCategoryText = "";
				et.setText("");
				actItemGroup.setText("");
				selectedItemGroup = "";
				selectedItemGroupText = "";
		    	selectedItemGroup2 = selection.getId();
		    	selectedItemGroup2Text = selection.getDesc();
		    	
				
				SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
				Editor prefEdit = prefs.edit();
				prefEdit.putString("SearchString", et.getText().toString());
				prefEdit.putString("ItemGroupID", selectedItemGroup);
				prefEdit.putString("ItemCategoryID", selectedItemCategory);
				prefEdit.putString("selectedItemGroupText", selectedItemGroupText);
				
				prefEdit.putString("selectedItemCategoryText", selectedItemCategoryText);
				prefEdit.putString("selectedItemGroup2", selectedItemGroup2);
				prefEdit.putString("selectedItemGroup2Text", selectedItemGroup2Text);
				prefEdit.putString("mDisplayModeType", mDisplayModeType.toString());
				prefEdit.putInt("display_mode_position",iDisplayModeType);
				prefEdit.commit();	

            	new LoadDataTask().execute();
            	Button btnSearch = (Button)getView().findViewById(R.id.button_search);
				et.requestFocus();
	            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
			}
        });

        // Refills the group-2 box from the remembered id, matched against the group-2 list.
        if (!selectedItemGroup2.isEmpty()) {
        	for (int i = 0; i < itemGroups2.size(); i++) {
        		ItemGroupObject itemGroup = itemGroups2.get(i);
        		if (itemGroup.getId().equals(selectedItemGroup2)) {
        			actItemGroup2.setText(itemGroup.toString()); 
        			break;
        		}
        	}
        }
		
       
		// Focusing a box clears its text and selection and opens its drop-down for a new pick.
		// Preferences are not written, so onPreExecute brings the old filter back on the next load
		// unless a new entry is chosen.
		actItemGroup.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (hasFocus) {
			        actItemGroup.setText("");
			        selectedItemGroup = "";
			        selectedItemGroupText = "";
			        
		            actItemGroup.showDropDown();;
				}
		    }
		});
		
		// Same clearing for the category box; nothing is saved here either.
		actItemCategory.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (hasFocus) {
			        actItemCategory.setText("");
			        selectedItemCategory = "";
			        selectedItemCategoryText = "";
			        
			        actItemCategory.showDropDown();;
				}
		    }
		});
		

		actItemGroup2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (hasFocus) {
			        actItemGroup2.setText("");
			        selectedItemGroup2 = "";
			        selectedItemGroup2Text = "";
			        
			        actItemGroup2.showDropDown();;
				}
		    }
		});
        
        // Starts a load once all three boxes are wired; onResume starts another soon after
        // onStart.
        new LoadDataTask().execute();
	}


	/**
	 * Builds the mode spinner from a fixed list whose positions are what display_mode_position
	 * stores. It selects the current mode and reloads when the user picks a different one.
	 */
	private void populateDisplayModeSpinner() {
		Spinner spinnerDisplayMode = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);

		spinnerDisplayMode.setVisibility(View.VISIBLE);

        
        ArrayList<DisplayModeType> displayModeTypes = new ArrayList<DisplayModeType>();
        
        // Position 0 must be All: the search handlers reset the spinner to 0 after setting the
        // mode to All, and saved positions index this order.
        displayModeTypes.add(DisplayModeType.All);
        displayModeTypes.add(DisplayModeType.Filled);
        displayModeTypes.add(DisplayModeType.Empty);
        displayModeTypes.add(DisplayModeType.History);
        displayModeTypes.add(DisplayModeType.Stock);
        
        ArrayAdapter<DisplayModeType> spinnerAdapter = new ArrayAdapter<DisplayModeType>(getActivity(), android.R.layout.simple_spinner_item, displayModeTypes);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
	    final Spinner spinner = (Spinner)getView().findViewById(R.id.spinnerDisplayMode);
	    spinner.setAdapter(spinnerAdapter);
	    // Each mode appears once in the list, so at most one setSelection call happens. A mode not
	    // in the list leaves the spinner on position 0.
	    if (spinnerAdapter.getCount() > 0) {
		    for (int i=0; i < displayModeTypes.size(); i++) {
		    	if (displayModeTypes.get(i) == mDisplayModeType){
		    		spinner.setSelection(i);
		    	}
		    }
	    }

	    // Also fires for the initial selection and for programmatic setSelection calls. The
	    // comparison with mDisplayModeType keeps those from reloading when the mode is unchanged.
	    spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int position, long id){
				DisplayModeType tmp = (DisplayModeType)spinner.getSelectedItem();
				
				// Example: with mode All, picking Filled at position 1 sets the mode, saves
				// position 1 and reloads. Picking All while All is current does nothing.
				if (mDisplayModeType != tmp) {
					mDisplayModeType = tmp;
					Button btnSearch = (Button)getView().findViewById(R.id.button_search);
					EditText et = (EditText)getView().findViewById(R.id.input_search_query);
					SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
					Editor prefEdit = prefs.edit();
					prefEdit.putString("SearchString", et.getText().toString());
					prefEdit.putString("ItemGroupID", selectedItemGroup);
					prefEdit.putString("ItemCategoryID", selectedItemCategory);
					prefEdit.putString("selectedItemGroupText", selectedItemGroupText);
					
					prefEdit.putString("selectedItemCategoryText", selectedItemCategoryText);
					prefEdit.putString("selectedItemGroup2", selectedItemGroup2);
					prefEdit.putString("selectedItemGroup2Text", selectedItemGroup2Text);
					prefEdit.putString("mDisplayModeType", mDisplayModeType.toString());
					// Saves the picked position, which onPreExecute restores into iDisplayModeType
					// on the next load.
					prefEdit.putInt("display_mode_position",position);
					prefEdit.commit();	

                	new LoadDataTask().execute();

	            	et.requestFocus();
		            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	
    /**
     * Runs on the AsyncTask worker thread and builds the rows for the current filters and mode. It
     * does nothing when the fragment has no view.
     */
    private void loadData() {
    	if (getView() != null) {
	    	EditText et = (EditText)getView().findViewById(R.id.input_search_query);
			Vector<HashMap<String, String>> cardDtls = null;
			
	    	// The comparer is passed to the database layer as a fully qualified class name. A sort
	    	// type other than Code or Description leaves it empty.
	    	String orderByComparer = "";
	    	if (itemSortType == SortType.Code) {
	    		orderByComparer = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
	    	} else if (itemSortType == SortType.Description) {
	    		orderByComparer = "com.ixronex.ssp.comparer.ProductListByDescComparer";
	    	}
	    	
	    	CallCardV2Db db = new CallCardV2Db(getActivity());
	    	
	    	// Outside History mode, a chosen filter replaces the text search: its id goes with an
	    	// empty search string and a type tag, checked in the order group, category, group 2.
	    	// Only with no filter set does the typed text go through, with type none; the category
	    	// argument is then always empty.
	    	if (mDisplayModeType != DisplayModeType.History) {
		    	if (!selectedItemGroup.isEmpty()) {
				    cardDtls = (Vector) db.searchCallCardProduct3(getActivity(), "", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), selectedItemGroup, orderByComparer, MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"), "group", false, true, false);
		    	} else if(!selectedItemCategory.isEmpty()) {
		    		cardDtls = (Vector) db.searchCallCardProduct3(getActivity(), "", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), selectedItemCategory, orderByComparer, MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"), "category", false, true, false);
		    	} else if (!selectedItemGroup2.isEmpty()) {
		    		cardDtls = (Vector) db.searchCallCardProduct3(getActivity(), "", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), selectedItemGroup2, orderByComparer, MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"), "item_group_2", false, true, false);
		    	} else {
	    			cardDtls = (Vector) db.searchCallCardProduct3(getActivity(), et.getText().toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), selectedItemCategory, orderByComparer, MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"), "none", false, true, false);
		    	}
	    	} else {
	    		// History keeps the typed text and adds at most one classification, with the same
	    		// precedence. Example: no group and category "C1" give code "C1", type "category".
	    		// This path alone passes true as the last flag.
	    		String type = "none", code = "";
		    	if (!selectedItemGroup.isEmpty()) {
		    		code = selectedItemGroup;
		    		type = "group";
		    	} else if(!selectedItemCategory.isEmpty()) {
		    		code = selectedItemCategory;
		    		type = "category";
		    	} else if (!selectedItemGroup2.isEmpty()) {
		    		code = selectedItemGroup2;
		    		type = "item_group_2";
		    	}
		    	
	    		cardDtls = (Vector) db.searchCallCardProduct3(getActivity(), et.getText().toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), code, orderByComparer, MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"), type, false, true, true);
	    	}
	    	
	    	// Filled and Empty narrow the result against the items already on the call card. Stock
	    	// passes through unchanged because neither inner test matches it.
	    	if (mDisplayModeType != DisplayModeType.All && mDisplayModeType != DisplayModeType.History) {
		    	// itemPrices maps each item id to itself and serves as the set of ids with a
		    	// balance or shelf quantity recorded in the call card detail list.
		    	HashMap<String, String> itemPrices = new HashMap<String, String>();
		    	for (int j=0; j < MyApplication.CALLCARD_DETAIL_LIST.size(); j++) {
					Map<String, String> item = MyApplication.CALLCARD_DETAIL_LIST.get(j);

					// Unit slots run from 1 to MAX_UOM inclusive, and empty slots are skipped. An
					// id counts when any of its units has a balance or shelf key present, whatever
					// the value. Example: units in slots 1 and 2 of 3, with a shelf key for slot
					// 2's unit, marks the item.
					for (int k=1; k <= MyApplication.MAX_UOM; k++) {
						if(item.get(ItemModel.CONTENT_URI +"/_uom_index_"+k) != null){
							String uom = item.get(ItemModel.CONTENT_URI +"/_uom_index_"+k);
							if (item.get(CallCardDtlModel.CONTENT_URI+"/_balance_qty_"+ uom) != null || 
								item.get(CallCardDtlModel.CONTENT_URI+"/_shelf_qty_"+ uom) != null) {
								itemPrices.put(item.get(ItemModel.CONTENT_URI +"/id"), item.get(ItemModel.CONTENT_URI +"/id"));
							}
						}
					}
				}
		    	
		    	// filteredItems collects the rows to drop: Filled drops items with no recorded
		    	// quantity, Empty drops items that have one. Example: rows A and B, where only A
		    	// has a quantity; Filled keeps A and Empty keeps B.
		    	Vector<HashMap<String, String>> filteredItems = new Vector<HashMap<String, String>>();
		    	for(int i=0; i < cardDtls.size(); i++){
		    		HashMap<String, String> cardDtl = cardDtls.get(i);
		    		String id = cardDtl.get(ItemModel.CONTENT_URI +"/id");
		    		if (mDisplayModeType == DisplayModeType.Filled) {
		    			if (!itemPrices.containsKey(id)) {
		    				filteredItems.add(cardDtl);
		    			}
		    		}
		    		if (mDisplayModeType == DisplayModeType.Empty) {
		    			if (itemPrices.containsKey(id)) {
		    				filteredItems.add(cardDtl);
		    			}
		    		}
		    	}

		    	// removeAll compares rows by HashMap equality, so any row whose content equals a
		    	// dropped row is removed too.
		    	cardDtls.removeAll(filteredItems);
	    	}
	    	 
    		// The adapter must be built and set on the UI thread. The Thread object is only run as
    		// a Runnable by runOnUiThread and is never started.
    		final Vector<HashMap<String, String>> loadedData = cardDtls;
    		Thread objThread = new Thread() {
    			public void run() {
    				prdAdapter = new CallCardInventoryListAdapterV3(getActivity(), loadedData);
    			    setListAdapter(prdAdapter);
    			}
    		};
    		// If the fragment has been detached, getActivity is null and the loaded rows are
    		// discarded.
    		Activity activity = getActivity();
    		if (activity != null)
    			activity.runOnUiThread(objThread);
    	}
    }
	
}
