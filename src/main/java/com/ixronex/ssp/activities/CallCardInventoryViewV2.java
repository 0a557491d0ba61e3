/*
 * Shows the call card's product list and lets the user narrow it by a keyword, by one of three
 * item groupings, and by a display mode that keeps all, filled, empty, history or stock rows. Each
 * filter event writes the whole filter state to the activity's preferences and then starts a
 * LoadDataTask. The task's onPreExecute reads that state back into the fields and widgets. Its
 * background step runs loadData, which queries CallCardV2Db and filters the rows against
 * MyApplication.CALLCARD_DETAIL_LIST, and onPostExecute restores the scroll position kept in
 * MyApplication.CALLCARD_HEADER. Sort order and the filter sync setting come from the default
 * shared preferences in onStart.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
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

import com.ixronex.ssp.adapter.CallCardInventoryListAdapterV2;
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
 * The three item groupings are mutually exclusive: picking one clears the other two and the
 * keyword, while a keyword search clears all three and resets the mode to All.
 */
public class CallCardInventoryViewV2 extends ListFragment implements
		CallCardInventoryInterface {

	/**
	 * Built anew on each load from the query results; reloadAdapter uses it to redraw rows without
	 * querying again.
	 */
	CallCardInventoryListAdapterV2 prdAdapter = null;
	
	/**
	 * Each grouping keeps an ID, used for the query, and a display text, written back into its
	 * field when state is restored from preferences; an empty ID means that grouping is not
	 * applied.
	 */
	private String selectedItemGroup = ""; 
	private String selectedItemGroupText = "";
	private String selectedItemCategory = ""; 
	private String selectedItemCategoryText = "";
	private String selectedItemGroup2 = ""; 
	private String selectedItemGroup2Text = "";
	/**
	 * The spinner listener compares against this value, so only a real change of mode starts a
	 * load.
	 */
	private DisplayModeType mDisplayModeType = DisplayModeType.All;
	/**
	 * Spinner position saved with the mode; it must match the order of options in
	 * populateDisplayModeSpinner, where 0 is All.
	 */
	private int iDisplayModeType = 0;
	/**
	 * Read from the ItemSort default preference in onStart; loadData uses it to pick the
	 * comparator class passed to the query.
	 */
	private SortType itemSortType = SortType.Code;
	/**
	 * Read in onStart; decides whether reloadAdapter queries again or only redraws.
	 */
	private CallCardFilterSync isFilterSync = CallCardFilterSync.No;
	
	private int selectedID = 0;
	
	/**
	 * First visible list position to restore; -1 means no position is known, and onPostExecute
	 * then leaves the list where it is.
	 */
	private int index = -1;
	/**
	 * Pixel offset of that row's top from the list's top edge, passed to setSelectionFromTop.
	 */
	private int top = 0;
	
	/**
	 * With filter sync No and an adapter present, only the rows already loaded are redrawn, so the
	 * filters are not run again; otherwise the whole list is queried and filtered again.
	 */
	@Override
	public void reloadAdapter() {
		if(isFilterSync.equals(CallCardFilterSync.No) && prdAdapter != null){
			prdAdapter.notifyDataSetChanged();
		} else {
			new LoadDataTask().execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		// Applies to the whole activity window, not only to this fragment's views.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		return inflater.inflate(R.layout.call_card_inventory_list_view_v2, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The labels of the three groupings can be renamed through system settings; a missing key
		// keeps the label from the layout.
		if(MyApplication.SYSTEM_SETTINGS != null) {
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null) {
				((TextView) getView().findViewById(R.id.lblItemGroup)).setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"));	
			}
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null) {
				((TextView) getView().findViewById(R.id.lblItemGroup1)).setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"));	
			}
			if(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null) {
				((TextView) getView().findViewById(R.id.lblItemGroup2)).setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"));	
			}
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		
		// A stored name that is not in SortType makes valueOf throw IllegalArgumentException. When
		// the key is missing, the Code default is stored for later starts, and this start keeps
		// the field's own Code default.
		String itemSortValue = prefs.getString("ItemSort", null);
		if(itemSortValue != null){
			this.itemSortType = SortType.valueOf(itemSortValue);
		} else {
			editor.putString("ItemSort", SortType.Code.toString());
		}
		
		String filterSyncValue = prefs.getString("CallCardFilterSync", null);
		if (filterSyncValue != null) {
			this.isFilterSync = CallCardFilterSync.valueOf(filterSyncValue);
		} else {
			editor.putString("CallCardFilterSync", CallCardFilterSync.No.toString());
		}
		
		// A single commit writes whichever defaults were missing; when both keys exist, the editor
		// is committed with no changes.
		editor.commit();
		
		final EditText searchString = (EditText) getView().findViewById(R.id.input_search_query);
		final Button btnSearch = (Button) getView().findViewById(R.id.button_search);
		final AutoCompleteTextView group = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup);
		final AutoCompleteTextView category = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemCategory);
		final AutoCompleteTextView itemGroup2 = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup2);
		// The search saves the reset state before loading, because LoadDataTask.onPreExecute reads
		// every filter back from the preferences and would otherwise restore the old groupings.
		btnSearch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View view) {
				// clear Item Group, Category, ItemGroup2
				group.setText(""); selectedItemGroup = ""; selectedItemGroupText = "";
				category.setText(""); selectedItemCategory = ""; selectedItemCategoryText = "";
				itemGroup2.setText(""); selectedItemGroup2 = ""; selectedItemGroup2Text = "";
				
				mDisplayModeType = DisplayModeType.All; iDisplayModeType = 0;
				// getPreferences(0) opens a private file for this activity alone, separate from
				// the default preferences used above for sort and sync.
				SharedPreferences.Editor editor = getActivity().getPreferences(0).edit();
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
				
				Spinner displayMode = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);
				// This moves the spinner to the All mode stored above, so the spinner listener
				// finds the same mode and starts no load of its own.
				displayMode.setSelection(0); //index = 0 ('All')
				
				// Started after the spinner reset, so the task reads the All mode and position 0
				// from the preferences just committed.
				new LoadDataTask().execute();
				searchString.requestFocus();
				((InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);							
			}
		});
		
		// Does the same reset and load as the search button when the keyboard's search action is
		// pressed; other actions return false, so their default handling still runs.
		searchString.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) 
			{
				boolean handled = false;
				
				if (actionId == EditorInfo.IME_ACTION_SEARCH) 
				{
					// clear Item Group, Category, ItemGroup2
					mDisplayModeType = DisplayModeType.All; iDisplayModeType = 0;
					group.setText(""); selectedItemGroup = ""; selectedItemGroupText = "";
					category.setText(""); selectedItemCategory = ""; selectedItemCategoryText = "";
					itemGroup2.setText(""); selectedItemGroup2 = ""; selectedItemGroup2Text = "";
					
					SharedPreferences.Editor editor = getActivity().getPreferences(0).edit();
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
					
					Spinner displayMode = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);
					displayMode.setSelection(0); //index = 0 ('All')
					
					new LoadDataTask().execute();
					view.requestFocus();
					((InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(searchString.getWindowToken(), 0);
					// Returning true consumes the search action.
					handled = true;
				}
						
				return handled;
			}				
		});
		
		final ListView list = (ListView) getView().findViewById(android.R.id.list);
        list.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	// if there's a focused widget, hide the keyboard
        		InputMethodManager input = (InputMethodManager) MyApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        		// The scroll position is saved only inside this check, so it is saved only while
        		// some view in the window holds focus; scrolling with nothing focused keeps the
        		// last index and top stored in CALLCARD_HEADER.
        		if (getActivity().getWindow().getCurrentFocus()!=null) {
        			IBinder imeToken = getActivity().getWindow().getCurrentFocus().getWindowToken();
        			input.hideSoftInputFromWindow(imeToken, 0);
        			
        			try {
        				// Stored as strings in the shared call card header, so the position
        				// outlives this fragment and the next load's onPostExecute can restore it.
        				index = getListView().getFirstVisiblePosition();
                        View v = getListView().getChildAt(0);
                        // An empty list has no child, so the offset falls back to 0.
                        top = (v == null) ? 0 : v.getTop();
                        MyApplication.CALLCARD_HEADER.put("LISTVIEW_INDEX", String.valueOf(index));
                        MyApplication.CALLCARD_HEADER.put("LISTVIEW_TOP", String.valueOf(top));
        			} catch (Throwable t) {
        				// Any failure is only printed; the scroll goes on without saving a
        				// position.
        				t.printStackTrace();
        			}
        		}
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        
        populateItemGroupSpinner();
        populateDisplayModeSpinner();
	}
	
	/**
	 * Every resume reloads, so data changed while the fragment was paused is read again. onStart
	 * has already started one load through populateItemGroupSpinner, so a start followed by a
	 * resume runs two loads.
	 */
	@Override
	public void onResume() {
		super.onResume();
		new LoadDataTask().execute();
	}
	
	/**
	 * Called from doInBackground; when the view is gone it returns early, and the old adapter
	 * stays in place.
	 */
	private void loadData() {
		if(getView() == null) return;
		
		EditText mInputQuery = (EditText) getView().findViewById(R.id.input_search_query);
		// Stays empty when the sort type is neither Code nor Description; the comparator is passed
		// to the query by class name.
		String comparerClass = "";
		if(itemSortType == SortType.Code) {
			comparerClass = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
			
		} else if(itemSortType == SortType.Description) {
			comparerClass = "com.ixronex.ssp.comparer.ProductListByDescComparer";
		}
		Vector<HashMap<String, String>> searchResults = null;
		CallCardV2Db ccDb = new CallCardV2Db(getActivity());
		
		// History mode combines the keyword with whichever grouping is set, checked in the order
		// group, category, group 2; with none set, filterBy is none. It is also the only query
		// whose last flag is true.
		if(mDisplayModeType == DisplayModeType.History){
			String selectedValue = ""; String filterBy = "none"; 
			if(!selectedItemGroup.isEmpty()){
				selectedValue = selectedItemGroup;
				filterBy = "group";
			} else if(!selectedItemCategory.isEmpty()){
				selectedValue = selectedItemCategory;
				filterBy = "category";
			} else if(!selectedItemGroup2.isEmpty()){
				selectedValue = selectedItemGroup2;
				filterBy = "item_group_2";
			}
			
			searchResults = (Vector) ccDb.searchCallCardProduct3(getActivity(),
				mInputQuery.getText().toString(), 
				MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), 
				MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), 
				selectedValue, 
				comparerClass, 
				MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"),
				filterBy, false, true, true);
		
		} else {
			//filter by groups / ignore keyword search
			if(!selectedItemGroup.isEmpty()){
				searchResults = (Vector) ccDb.searchCallCardProduct3(getActivity(),
						"",
						MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), 
						MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), 
						selectedItemGroup, 
						comparerClass,
						MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"),
						"group",
						false, true, false);
				
			} else if(!selectedItemCategory.isEmpty()){
				searchResults = (Vector) ccDb.searchCallCardProduct3(getActivity(),
						"",
						MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), 
						MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), 
						selectedItemCategory, 
						comparerClass,
						MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"),
						"category",
						false, true, false);
				
			} else if (!selectedItemGroup2.isEmpty()) {
				searchResults = (Vector) ccDb.searchCallCardProduct3(getActivity(), "", 
						MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), 
						MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), 
						selectedItemGroup2, 
						comparerClass,
						MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"),
						"item_group_2",
						false, true, false);
				
			} else {
				// No grouping is set on this branch, so it runs a keyword search;
				// selectedItemCategory is empty here, so the filter value passed is empty.
				searchResults = (Vector) ccDb.searchCallCardProduct3(getActivity(), 
						mInputQuery.getText().toString(), 
						MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), 
						MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), 
						selectedItemCategory, 
						comparerClass,
						MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"),
						"none", false, true, false);
			}
		}
		
		// Filled, Empty and Stock reach this block. The map collects the IDs of detail rows that
		// hold a balance or shelf quantity for any of their units, and query results are then
		// dropped according to the mode.
		if((mDisplayModeType != DisplayModeType.All) && (mDisplayModeType != DisplayModeType.History)){
		
			HashMap<String, String> oInvItemMap = new HashMap<>();
	        
			for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
				Map<String, String> oCallCardItem = MyApplication.CALLCARD_DETAIL_LIST.get(i);
				
				// Unit slots run from 1 to MAX_UOM, and empty slots are skipped. For example, with
				// units in slots 1 and 2, a row counts if either unit has a balance or shelf key,
				// even one holding zero, since only the key's presence is tested.
				for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
					if(oCallCardItem.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null){
						String uom = oCallCardItem.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
						
						if((oCallCardItem.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom)) != null ||
						(oCallCardItem.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom) != null)){
							// Key and value are the same ID, so the map works as a set and
							// repeated IDs collapse into one entry.
							oInvItemMap.put(oCallCardItem.get(ItemModel.CONTENT_URI + "/id"), oCallCardItem.get(ItemModel.CONTENT_URI + "/id"));	
						}						
					}
				}
			}
	        
	        Vector<HashMap<String, String>> filteredValues  = new Vector<HashMap<String, String>>();
	        for(int i = 0; i < searchResults.size(); i++) {
	    		HashMap<String, String> oProductItem = searchResults.get(i);
	    		String productID = oProductItem.get(ItemModel.CONTENT_URI+"/id");
	    		
	    		// filteredValues holds the rows to drop. Filled drops rows with no quantity, and
	    		// Empty drops rows with one. Stock adds nothing, so in Stock mode the list passes
	    		// unchanged.
	    		if(mDisplayModeType == DisplayModeType.Filled) { //display only filled items
					if(!oInvItemMap.containsKey(productID)) {
						filteredValues.add(oProductItem);
					}
				}
						
				if(mDisplayModeType == DisplayModeType.Empty) { //display only empty items
					if(oInvItemMap.containsKey(productID)) {
						filteredValues.add(oProductItem);
					}
				}
					
			}
			
			// removeAll matches by map equality, so any result equal to a dropped row is removed
			// as well.
			searchResults.removeAll(filteredValues);
		}
		
		final Vector<HashMap<String, String>> loadedData = searchResults;
		
		// The Thread is used only as a Runnable: runOnUiThread calls its run on the UI thread and
		// no thread is started, so the adapter is built and set where views may be touched. It is
		// queued before doInBackground returns, and so runs ahead of onPostExecute.
		Thread thread = new Thread() {
			@Override
			public void run() {
				prdAdapter = new CallCardInventoryListAdapterV2(
						getActivity(), loadedData);
				setListAdapter(prdAdapter);
			}
		};
		Activity activity = getActivity();
		// A detached fragment has no activity, and the loaded results are then discarded.
		if (activity != null)
			activity.runOnUiThread(thread);
	}
	
	/**
	 * Fills the three grouping fields from SspDb for the call card's division, wires their click
	 * and focus handlers, shows any saved selection, and ends by starting a load.
	 */
	private void populateItemGroupSpinner() {		
		SspDb mSspDB = new SspDb(getActivity());
		
		List<ItemGroupObject> itemGroups = mSspDB.loadItemGroups(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"));
		final AutoCompleteTextView categoryAC = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemCategory);
		final AutoCompleteTextView itemGroup2 = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup2);
		
		SimpleFilterableAdapter<ItemGroupObject> autoAdapter = new SimpleFilterableAdapter<ItemGroupObject>
		(getActivity(), android.R.layout.select_dialog_item, itemGroups);
		
		final AutoCompleteTextView group = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup);
		// Threshold 1 shows suggestions after a single typed character.
		group.setThreshold(1);
		group.setAdapter(autoAdapter);
		group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id){
	            // Clicking a suggestion makes the group the only filter: the keyword, category and
	            // group 2 are cleared, the state is saved, and a load runs.
	            ItemGroupObject p = (ItemGroupObject)parent.getItemAtPosition(position);
	            final EditText searchString = (EditText) getView().findViewById(R.id.input_search_query);
	            selectedItemGroup = p.getId();
	            selectedItemGroupText = p.getDesc();
	            // clear category
	            searchString.setText("");
	            categoryAC.setText(""); selectedItemCategory = ""; selectedItemCategoryText = "";
	            itemGroup2.setText(""); selectedItemGroup2 = ""; selectedItemGroup2Text = "";
	            
	            SharedPreferences.Editor editor = getActivity().getPreferences(0).edit();
				editor.putString("SearchString", searchString.getText().toString());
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
				
				final Button btnSearch = (Button) getView().findViewById(R.id.button_search);
				searchString.requestFocus();
				((InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);							
	        }
	    });
		// Shows the saved group by its toString when its ID is still in the loaded list; an ID no
		// longer present leaves the field as it is.
		if (!selectedItemGroup.isEmpty()) {
			for (int i=0; i<itemGroups.size(); i++) {
				ItemGroupObject iterateObj = itemGroups.get(i);
				if (iterateObj.getId().equals(selectedItemGroup)) {
					group.setText(iterateObj.toString());
					break;
				}
			}
		}
		
		List<ItemGroupObject> itemGroups1 = mSspDB.loadItemGroups1(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"));
		SimpleFilterableAdapter<ItemGroupObject> autoAdapter1 = 
				new SimpleFilterableAdapter<ItemGroupObject>(getActivity(), android.R.layout.select_dialog_item, itemGroups1);
		
		categoryAC.setThreshold(1);
		categoryAC.setAdapter(autoAdapter1);
		// Same flow as the group field, with the category as the only filter.
		categoryAC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				ItemGroupObject p = (ItemGroupObject) parent
						.getItemAtPosition(position);
				final EditText searchString = (EditText) getView().findViewById(R.id.input_search_query);
				selectedItemCategory = p.getId();
				selectedItemCategoryText = p.getDesc();
				// clear group
				searchString.setText("");
				group.setText(""); selectedItemGroup = ""; selectedItemGroupText = "";
				itemGroup2.setText(""); selectedItemGroup2 = ""; selectedItemGroup2Text = "";
				
				SharedPreferences.Editor editor = getActivity().getPreferences(0).edit();
				editor.putString("SearchString", searchString.getText().toString());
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
				
				final Button btnSearch = (Button) getView().findViewById(R.id.button_search);
				searchString.requestFocus();
				((InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);							
			}
		});
		
		if (!selectedItemCategory.isEmpty()) {
			for (int i=0; i<itemGroups1.size(); i++) {
				ItemGroupObject iterateObj = itemGroups1.get(i);
				if (iterateObj.getId().equals(selectedItemCategory)) {
					categoryAC.setText(iterateObj.toString());
					break;
				}
			}
		}
		
		//Item Group 2
		List<ItemGroupObject> itemGroups2 = mSspDB.loadItemGroups2(getActivity(), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"));		
		SimpleFilterableAdapter<ItemGroupObject> autoAdapter2 = 
				new SimpleFilterableAdapter<ItemGroupObject>(getActivity(), android.R.layout.select_dialog_item, itemGroups2);
		
		itemGroup2.setThreshold(1);
		itemGroup2.setAdapter(autoAdapter2);
		itemGroup2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroupObject p = (ItemGroupObject) parent.getItemAtPosition(position);
				final EditText searchString = (EditText) getView().findViewById(R.id.input_search_query);
				// clear Item Group/Category
				categoryAC.setText(""); selectedItemCategory = ""; selectedItemCategoryText = "";
				searchString.setText(""); group.setText(""); selectedItemGroup = ""; selectedItemGroupText = "";
				
				selectedItemGroup2 = p.getId();
				selectedItemGroup2Text = p.getDesc();
				
				SharedPreferences.Editor editor = getActivity().getPreferences(0).edit();
				editor.putString("SearchString", searchString.getText().toString());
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
				
				final Button btnSearch = (Button) getView().findViewById(R.id.button_search);
				searchString.requestFocus();
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);							
			}
		});
		
		if (!selectedItemGroup2.isEmpty()) {
			for (int i=0; i<itemGroups2.size(); i++) {
				ItemGroupObject iterateObj = itemGroups2.get(i);
				if (iterateObj.getId().equals(selectedItemGroup2)) {
					itemGroup2.setText(iterateObj.toString());
					break;
				}
			}
		}
		
		// Focusing a field empties it and its selected ID and opens the full suggestion list. Only
		// the fields change here; the preferences still hold the old selection, so the next
		// LoadDataTask restores it unless a click handler saves first.
		group.setOnFocusChangeListener(new OnFocusChangeListener() 
	    {
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if(hasFocus) {
					group.setText("");
					selectedItemGroup = ""; 
					selectedItemGroupText = "";
					group.showDropDown();
				}
			}
		});
		
		categoryAC.setOnFocusChangeListener(new OnFocusChangeListener() 
	    {
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if(hasFocus) {
					categoryAC.setText("");
					selectedItemCategory = ""; 
					selectedItemCategoryText = "";
					categoryAC.showDropDown();
				}
			}
		});
		
		itemGroup2.setOnFocusChangeListener(new OnFocusChangeListener() 
	    {
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if(hasFocus) {
					itemGroup2.setText("");
					selectedItemGroup2 = ""; 
					selectedItemGroup2Text = "";
					itemGroup2.showDropDown();
				}
			}
		});
		
		// This is the load that runs at the end of onStart, after every field is wired.
		new LoadDataTask().execute();
	}
	
	/**
	 * The order of options here sets the positions saved as display_mode_position and reselected
	 * by onPreExecute, so reordering it changes which mode a stored position picks.
	 */
	private void populateDisplayModeSpinner(){
		Spinner displayMode = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);
		displayMode.setVisibility(View.VISIBLE);
		
		ArrayList<DisplayModeType> displayModeOptions = new ArrayList<DisplayModeType>();
		displayModeOptions.add(DisplayModeType.All);
		displayModeOptions.add(DisplayModeType.Filled);
		displayModeOptions.add(DisplayModeType.Empty);
		displayModeOptions.add(DisplayModeType.History);
		displayModeOptions.add(DisplayModeType.Stock);
		
		ArrayAdapter<DisplayModeType> dataAdapter = new ArrayAdapter<DisplayModeType>(getActivity(), 
				android.R.layout.simple_spinner_item, displayModeOptions);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Spinner spinner = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);
	    spinner.setAdapter(dataAdapter);
	    
	    //update selected item if adapter is not empty
	    if (dataAdapter.getCount() > 0) {
		    // The adapter always holds five options, so the check above always passes; this loop
		    // selects the position of the current mode.
		    for (int i=0; i<displayModeOptions.size(); i++) {
		    	if (displayModeOptions.get(i) == mDisplayModeType) {
		    		spinner.setSelection(i);
		    	}
		    }
	    }
	    // Selection callbacks can also fire for setSelection calls made in code; comparing against
	    // mDisplayModeType keeps them from starting a load when the mode already matches.
	    spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DisplayModeType selectedDisplayMode = (DisplayModeType)spinner.getSelectedItem();
				if (mDisplayModeType != selectedDisplayMode) {
					mDisplayModeType = selectedDisplayMode;
					final Button btnSearch = (Button) getView().findViewById(R.id.button_search);
					EditText searchString = (EditText) getView().findViewById(R.id.input_search_query);
					SharedPreferences.Editor editor = getActivity().getPreferences(0).edit();
					editor.putString("SearchString", searchString.getText().toString());
					editor.putString("ItemGroupID", selectedItemGroup);
					editor.putString("ItemCategoryID", selectedItemCategory);
					editor.putString("selectedItemGroupText", selectedItemGroupText);
					editor.putString("selectedItemCategoryText", selectedItemCategoryText);
					editor.putString("selectedItemGroup2", selectedItemGroup2);
					editor.putString("selectedItemGroup2Text", selectedItemGroup2Text);
					editor.putString("mDisplayModeType", mDisplayModeType.toString());
					// The position is saved rather than iDisplayModeType, which this handler
					// leaves unchanged; onPreExecute reads it back into that field.
					editor.putInt("display_mode_position", position);
					editor.commit();
					
					new LoadDataTask().execute();
					
					searchString.requestFocus();
					((InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
	    });
	}
	
	/**
	 * An AsyncTask instance can run only once, so each filter change creates a new one. It shows a
	 * blocking dialog, restores the filter state from preferences, runs loadData off the UI
	 * thread, and then restores the scroll position.
	 */
	private class LoadDataTask extends AsyncTask<Void, Integer, Void> {	
		private ProgressDialog progressDialog = null;
		
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the user cannot dismiss it during the load;
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(getActivity(), null, "Loading, please wait...", false, false);
			if(getView() != null) {
				EditText searchString = (EditText) getView().findViewById(R.id.input_search_query);
				AutoCompleteTextView group = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup);
				AutoCompleteTextView category = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemCategory);
				AutoCompleteTextView igroup2 = (AutoCompleteTextView)getView().findViewById(R.id.autocompleteItemGroup2);
				Spinner displayMode = (Spinner) getView().findViewById(R.id.spinnerDisplayMode);
				
				// Rebuilds every filter field from the activity preferences, so each load runs
				// with the saved state, not whatever the fields held before. Missing keys give
				// empty IDs and the All mode.
				SharedPreferences prefs = getActivity().getPreferences(0);
				String searchStringValue = prefs.getString("SearchString", null);
				if(searchStringValue != null) {
					searchString.setText(searchStringValue);
				}
				selectedItemGroup = prefs.getString("ItemGroupID", "");
				selectedItemGroupText = prefs.getString("selectedItemGroupText", "");
				group.setText(selectedItemGroupText);
				selectedItemCategory = prefs.getString("ItemCategoryID", "");
				selectedItemCategoryText = prefs.getString("selectedItemCategoryText", "");
				category.setText(selectedItemCategoryText);
				selectedItemGroup2 = prefs.getString("selectedItemGroup2", "");
				selectedItemGroup2Text = prefs.getString("selectedItemGroup2Text", "");
				igroup2.setText(selectedItemGroup2Text);
				// A stored name that is not a DisplayModeType makes valueOf throw
				// IllegalArgumentException.
				mDisplayModeType = DisplayModeType.valueOf(prefs.getString("mDisplayModeType", DisplayModeType.All.toString()));
				iDisplayModeType = prefs.getInt("display_mode_position", 0); 
				// Setting the spinner to the mode just read keeps the listener's comparison equal,
				// so no extra load starts.
				displayMode.setSelection(iDisplayModeType);
			}			
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			loadData();
			
			return null;
		}
		
		protected void onPostExecute(Void result) {
	       	// Stored values take precedence over the fields, and text that is not a number becomes
	       	// 0. For example, LISTVIEW_INDEX "12" and LISTVIEW_TOP "-30" place row 12 with its top
	       	// 30 px above the list's top edge.
	       	String iIndex = MyApplication.CALLCARD_HEADER.get("LISTVIEW_INDEX");
			if(iIndex != null){
				int index = 0;
				
				try {
					index = Integer.parseInt(iIndex);
				} catch (Exception e) { }
				
				CallCardInventoryViewV2.this.index = index;
			}
			
			String iTop = MyApplication.CALLCARD_HEADER.get("LISTVIEW_TOP");
			if(iTop != null){
				int top = 0;
				
				try {
					top = Integer.parseInt(iTop);
				} catch (Exception e) { }
				
				CallCardInventoryViewV2.this.top = top;
			}
			
	        // Writes the top back, so the key exists after any load, even when only an index was
	        // stored.
	        MyApplication.CALLCARD_HEADER.put("LISTVIEW_TOP", String.valueOf(CallCardInventoryViewV2.this.top));
	        
			// The index stays -1 only while no position has been stored or scrolled; the list then
			// keeps its own position.
			if(CallCardInventoryViewV2.this.index != -1 && getView() != null)
				getListView().setSelectionFromTop(CallCardInventoryViewV2.this.index, CallCardInventoryViewV2.this.top);
			
			// The dialog is dismissed only while the activity is attached.
			if (getActivity() != null) { 
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}
}
