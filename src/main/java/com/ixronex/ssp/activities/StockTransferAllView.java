/*
 * Lists stock rows for a transfer from a van to its warehouse, lets the user tick rows, and turns
 * each ticked row into a transfer detail line appended to MyApplication.DOC_DETAIL_LIST before the
 * screen closes. onResume loads the rows on a worker thread and hands them to SalesProdListAdapter
 * on the UI thread. Tapping a row flips its checkbox and writes the new state as "true" or "false"
 * into that row's own map, and the Add button later reads that flag. Add runs addSelectedItem on a
 * worker thread, which calls setSuggestedItem for each ticked row; that method fills
 * selectedProduct, the from and to locations and selectedUOM in a fixed order, then setSalesDetail
 * builds the line from those shared fields. The search and filter widgets are hidden, but the
 * filter ids are still tracked and saved in onPause.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.SalesSuggestSubviewBinding;
import com.ixronex.ssp.activities.databinding.TransferSuggestViewBinding;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

public class StockTransferAllView extends BaseListView {
	/**
	 * Log tag used when a UOM rate fails to parse in setSuggestedItem.
	 */
	public final String TAG                     = StockTransferAllView.class.getSimpleName();
    private TransferSuggestViewBinding mBinding;
    private SysSettings sysSettings;
    private SspDb db;

	private boolean moStkTfrPrice = false;

    private ProgressDialog progressBar;
	private ViewSwitcher switcher;
	/**
	 * Amount added to numRecords each time the "load more" footer button is tapped.
	 */
	private int numRecordsStep  = 10;
	/**
	 * Row count at which loadData adds the "load more" footer; starting at Integer.MAX_VALUE, the
	 * footer is added only if the loaded list reaches that size.
	 */
	private int numRecords      = Integer.MAX_VALUE;
	/**
	 * Built by the first load. If Add is tapped before any load has set it, the resulting
	 * exception lands in addSelectedItem's catch and the screen still closes.
	 */
	private SalesProdListAdapter salesProListAdapter;
	/**
	 * Ids of the chosen group, second group and category filters. Each autocomplete selection sets
	 * one of them and blanks the other two, and onPause saves all of them.
	 */
	private String selectedItemGroup = "", selectedItemGroup2 = "", selectedItemCategory = "", selectedDays = "";

	/**
	 * Working state for the row being added. setSuggestedItem refills these fields for each ticked
	 * row, so once addSelectedItem ends they hold only the last row's values.
	 */
	private Map<String, String> selectedProduct;
	private Map<String, String> locationDetail;
	/**
	 * Item balances at each location, looked up by setSelectedFromLocation and
	 * setSelectedToLocation.
	 */
	private Map<String, String> fromLocationBalance;
	private Map<String, String> toLocationBalance;
	private Map<String, String> userdivisionlocationDetail;
	private Map<String, String> selectedToLocation;
	private Map<String, String> selectedFromLocation;
	private Map<String, String> selectedUOM;
	private Map<String, String> salesDetail;

    /**
     * Defaults to Yes; initProperties replaces it with the value stored under "AutoSave" in the
     * default shared preferences.
     */
    private AutoSave isAutoSave = AutoSave.Yes;
    /**
     * Filled from the "Type" intent extra unless MyApplication.isResetActivity is set; otherwise
     * it stays empty.
     */
    private String  type   = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.transfer_suggest_view);
        db = new SspDb(this);

        // initProperties runs before initUI and also builds the switcher that loadData later adds
        // as the list footer.
        initProperties();
        initUI();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //Support on action bar back button.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
	}

    /**
     * Reads system settings, relabels the three group captions, builds the load-more switcher,
     * restores the auto-save choice and reads the launch extras.
     */
    private void initProperties() {
		sysSettings = new SysSettings(this);

		moStkTfrPrice = sysSettings.isMoStkTfrPrice();

		if(MyApplication.SYSTEM_SETTINGS!=null) {
			// Each caption keeps its layout text when its setting key is absent.
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null)
				((TextView) findViewById(R.id.lblItemGroup)).setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"));
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null)
				((TextView) findViewById(R.id.lblItemGroup1)).setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"));
			if (MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null)
				((TextView) findViewById(R.id.lblItemGroup2)).setText(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"));
		}


		createSwitcher();


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        
       	// Get auto save
        SharedPreferences.Editor editor = pref.edit();
        
        // AutoSave.valueOf throws IllegalArgumentException if the stored text is not the name of
        // an AutoSave constant. On first run the key is absent, so Yes is written back below.
        String autoSaveStr = pref.getString("AutoSave", null);
        
        if(autoSaveStr != null) {
        	isAutoSave = AutoSave.valueOf(autoSaveStr);
        }
        else {
			editor.putString("AutoSave", AutoSave.Yes.toString());
        }
        // commit writes synchronously and runs even when nothing was put.
        editor.commit();
        
        Bundle extras = getIntent().getExtras();

        if(extras!=null && !MyApplication.isResetActivity) {
        	this.type   		   = extras.getString("Type");
        }
        
	}

    private void initUI() {
		Button btnAdd = findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// addSelectedItem runs off the UI thread so the database work does not block the
				// screen. The button stays off, as the screen closes after the add, so a second
				// tap cannot add the items twice.
				v.setEnabled(false);
				// The worker thread keeps the database reads and map building in addSelectedItem
				// off the UI thread.
				new Thread(){
					public void run(){
						// Gives the worker thread a Looper, since addSelectedItem builds a
						// ProgressDialog on the calling thread as its first step.
						Looper.prepare();
						addSelectedItem();
						// The looper is quit before loop() is entered, so loop() returns at once
						// and the thread ends after the work is done.
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
		});

		// Cancel closes the screen without adding anything to DOC_DETAIL_LIST.
		mBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((LinearLayout)findViewById(R.id.search_item_category_bar_checkbox)).setVisibility(View.GONE);

		((EditText) findViewById(R.id.input_search_query)).setVisibility(View.GONE);
		((Button) findViewById(R.id.button_search)).setVisibility(View.GONE);
		((CheckBox) findViewById(R.id.chkSelectAll)).setVisibility(View.GONE);

		((AutoCompleteTextView) findViewById(R.id.autocompleteItemGroup)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.btnDeleteGroup)).setVisibility(View.GONE);

		((AutoCompleteTextView) findViewById(R.id.autocompleteItemCategory)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.btnDeleteCategory)).setVisibility(View.GONE);

		((AutoCompleteTextView) findViewById(R.id.autocompleteItemGroup2)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.btnDeleteGroup2)).setVisibility(View.GONE);

		// The days filter controls are hidden too, like the search, select-all and filter widgets
		// above.
		mBinding.txtSelectedDays.setVisibility(View.GONE);
		mBinding.lblSearchDayss.setVisibility(View.GONE);
    }

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The action bar Up button closes the screen the same way Cancel does.
		int itemId =  item.getItemId();
		switch (itemId) {
			case android.R.id.home: {
				finish();
				return true;
			}
			default: {
				return super.onMenuItemSelected(featureId, item);
			}
		}
	}

	/**
	 * Runs on the Add worker thread. It shows a spinner, turns each ticked row into a detail line
	 * through setSuggestedItem, then always closes the screen and removes the spinner.
	 */
	private void addSelectedItem(){

		// This dialog is never shown; the UI-thread task below replaces the field, and the later
		// dismiss acts on that replacement.
		progressBar = new ProgressDialog(this);

		// runOnUiThread uses the Thread object only as a Runnable, so no thread is started. This
		// show and the dismiss in finally are posted to the UI queue in that order, so the dismiss
		// always runs after the show.
		runOnUiThread(new Thread() {
		    public void run() {
			   StockTransferAllView.this.progressBar = new ProgressDialog(StockTransferAllView.this);
			   progressBar.setCancelable(false);
			   progressBar.setMessage("Adding suggested item into list..");
			   progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			   progressBar.show();
		    }
		});

    	try {  

    		// These are the same row maps the adapter binds, so ticks written by the row click
    		// listener are visible here.
    		Vector<?> sugProductList = salesProListAdapter.getSource();

    	   	for (int j = 0; j<sugProductList.size(); j++){

    	   		HashMap<?, ?> sugProduct = (HashMap<?, ?>) sugProductList.get(j);

    	   		// parseBoolean returns false for null, so a row whose map has no "/isChecked"
    	   		// entry, because it was never tapped, is skipped.
    	   		boolean isChecked       = Boolean.parseBoolean((String) sugProduct.get(DoInvDtlModel.CONTENT_URI + "/isChecked"));

    	   		if(isChecked){
    	   			String item_id = (String) sugProduct.get(DoInvDtlModel.CONTENT_URI + "/item_id");
		   			String qty  = (String) sugProduct.get(DoInvDtlModel.CONTENT_URI + "/qty");
		   			String uom  = (String) sugProduct.get(UomModel.CONTENT_URI + "/id");
		   			String batchNo  = "";
		   			// A missing or empty batch number is passed on as "".
		   			if(sugProduct.get(DoInvDtlModel.CONTENT_URI + "/batch_no")!=null
		   					&& !((String) sugProduct.get(DoInvDtlModel.CONTENT_URI + "/batch_no")).isEmpty())
		   				batchNo  = (String) sugProduct.get(DoInvDtlModel.CONTENT_URI + "/batch_no");

		   			setSuggestedItem(item_id,qty, uom, batchNo);
    	   		}
    
    		}
    	   
    	} catch (Exception e) {
			// One try wraps the whole loop, so an exception such as a non-integer quantity stops
			// at that row. Lines already appended to DOC_DETAIL_LIST stay there.
			MyApplication.showAlertDialog(this, "Error", e.getMessage());
    	}finally{
    		// finish runs after both success and failure, so the screen closes once the attempt is
    		// over.
    		finish();
    		runOnUiThread(new Thread() {
    		    public void run() {
    			   if(progressBar.isShowing()) progressBar.dismiss();
    		    }
    		});  
		}  
		
    }  
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Every resume reloads the rows with loadMore false, which builds a fresh adapter in
    	// loadData.
    	new Thread() {
    		public void run() {
    			loadData(false, numRecords, true);
    		}
    	}.start();
    	
    	// Runs on the UI thread while the row load continues on its worker.
    	populateItemGroupSpinner();
    }
    
    /**
     * Fills the three filter autocompletes from per-division lists. Each one, when picked, clears
     * the other two and clicks the search button, and a saved id is shown again as field text.
     */
    private void populateItemGroupSpinner(){

    	List<ItemGroupObject> itemGroups = db.loadItemGroups(MyApplication.SELECTED_DIVISION, false);
    	AutoCompleteTextView actItemCategory = ((AutoCompleteTextView) findViewById(R.id.autocompleteItemCategory));
    	AutoCompleteTextView actItemGroup2 = ((AutoCompleteTextView) findViewById(R.id.autocompleteItemGroup2));

    	SimpleFilterableAdapter<ItemGroupObject> adapter = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.select_dialog_item, itemGroups);

        AutoCompleteTextView actv = (AutoCompleteTextView) findViewById(R.id.autocompleteItemGroup);

        // Set the number of characters the user must type before the drop
        // down list is shown
        actv.setThreshold(1);

        // Set the adapter
        actv.setAdapter(adapter);


        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroupObject itemGroup = (ItemGroupObject) parent.getItemAtPosition(position);

				EditText input_search_query = (EditText) findViewById(R.id.input_search_query);

				// Keeps the previous id so the search text is cleared only when the new id differs
				// ignoring case; picking "G1" again leaves the text alone.
				String selectedItemGroup = StockTransferAllView.this.selectedItemGroup;
				StockTransferAllView.this.selectedItemGroup = itemGroup.getId();

				if(!StockTransferAllView.this.selectedItemGroup.equalsIgnoreCase(selectedItemGroup)){
					input_search_query.setText("");
				}

				// Picking a group clears the second group and the category, so only one filter is
				// set at a time.
				actItemGroup2.setText("");
				selectedItemGroup2 = "";
				actItemCategory.setText("");
				selectedItemCategory = "";

				((Button) findViewById(R.id.button_search)).performClick();
			}
		});

        // Shows the saved group id as text. This match uses exact equals, unlike the
        // case-insensitive check in the click listeners.
        if(!selectedItemGroup.isEmpty()){
	        for(int i=0; i<itemGroups.size(); i++){
	        	ItemGroupObject itemGroupObj = itemGroups.get(i);
	        	if(itemGroupObj.getId().equals(selectedItemGroup)){
	        		actv.setText(itemGroupObj.toString());
	        		break;
	        	}
	        }
        }

        List<ItemGroupObject> itemGroups1 = db.loadItemGroups1(MyApplication.SELECTED_DIVISION);
        adapter = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.select_dialog_item, itemGroups1);
        actItemCategory.setThreshold(1);
        actItemCategory.setAdapter(adapter);
        // Same pattern as the group field: picking a category keeps or clears the search text by
        // id, blanks both group filters and clicks search.
        actItemCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ItemGroupObject itemGroup = (ItemGroupObject) parent.getItemAtPosition(position);

                EditText input_search_query = (EditText) findViewById(R.id.input_search_query);

				String selectedItemCategory = StockTransferAllView.this.selectedItemCategory;
				StockTransferAllView.this.selectedItemCategory = itemGroup.getId();

				if(!StockTransferAllView.this.selectedItemCategory.equalsIgnoreCase(selectedItemCategory)){
					input_search_query.setText("");
				}

                actv.setText("");
                selectedItemGroup = "";
				actItemGroup2.setText("");
				selectedItemGroup2 = "";

                ((Button) findViewById(R.id.button_search)).performClick();

            }
        });

        if(!selectedItemCategory.isEmpty()){
            for(int i=0; i<itemGroups1.size(); i++){
                ItemGroupObject itemGroupObj = itemGroups1.get(i);
                if(itemGroupObj.getId().equals(selectedItemCategory)){
                    actItemCategory.setText(itemGroupObj.toString());
                    break;
                }
            }
        }


		ArrayList<ItemGroupObject> itemGroups2 = db.loadItemGroups2(this, MyApplication.SELECTED_DIVISION);
		adapter = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.select_dialog_item, itemGroups2);

		// Set the number of characters the user must type before the drop
		// down list is shown
		actItemGroup2.setThreshold(1);

		// Set the adapter
		actItemGroup2.setAdapter(adapter);


		// Picking a second group blanks the first group and the category, then clicks search.
		actItemGroup2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemGroupObject itemGroup = (ItemGroupObject) parent.getItemAtPosition(position);

				EditText input_search_query = (EditText) findViewById(R.id.input_search_query);

				String selectedItemGroup2 = StockTransferAllView.this.selectedItemGroup2;
				StockTransferAllView.this.selectedItemGroup2 = itemGroup.getId();

				if(!StockTransferAllView.this.selectedItemGroup2.equalsIgnoreCase(selectedItemGroup2)){
					input_search_query.setText("");
				}

				actv.setText("");
				selectedItemGroup = "";
				actItemCategory.setText("");
				selectedItemCategory = "";

				((Button) findViewById(R.id.button_search)).performClick();
			}
		});

		// After this restore, the method clicks the search button once more. performClick runs the
		// button's listener even though initUI set the button to GONE.
		if(!selectedItemGroup2.isEmpty()){
			for(int i=0; i<itemGroups2.size(); i++){
				ItemGroupObject itemGroupObj = itemGroups2.get(i);
				if(itemGroupObj.getId().equals(selectedItemGroup2)){
					actItemGroup2.setText(itemGroupObj.toString());
					break;
				}
			}
		}

        ((Button) findViewById(R.id.button_search)).performClick();
               	    
    }
    
    /**
     * Builds a two-child footer: child 0 is the "load more" button and child 1 is a progress view.
     */
    private void createSwitcher() {
    	switcher = new ViewSwitcher(this);
		Button more = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		more.setText(getString(R.string.load_more_product));
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the progress child while the next load runs; loadData's load-more branch
				// calls showPrevious to bring the button back.
				switcher.showNext();
				new Thread() {
					public void run() {
						numRecords += numRecordsStep;
						loadData(true, numRecords, true); 
					}
				}.start();
			}
		});
		
		View loader = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(more);
		switcher.addView(loader);
    }
 
	/**
	 * Called from worker threads. It fetches rows here and applies them to the list on the UI
	 * thread; the numRecords parameter shadows the field of the same name.
	 */
	private void loadData(boolean loadMore, int numRecords, boolean dateLimitation) {
		if (!loadMore) MyApplication.showProgressBar(this, findViewById(R.id.loading));

		final Vector<?> loadedData;
		
		// The query takes no record count, so each call fetches the full list; numRecords only
		// decides whether the footer is shown.
		loadedData = db.loadTransferAllVanToWarehouse(this);
	
		final ListView listView = findViewById(android.R.id.list);

		listView.setTextFilterEnabled(false);

		if( loadedData != null ) {
			runOnUiThread(new Thread() {
				public void run() {
					// Removing the footer first keeps it from being added twice on a reload.
					listView.removeFooterView(switcher);
					
					if ( loadedData.size() >= numRecords ) {
						listView.addFooterView(switcher);
					}
					
					// A plain load always replaces the adapter, for example on each onResume; a
					// load-more only swaps the source when an adapter already exists.
					if ( !loadMore || (loadMore && salesProListAdapter == null) ) { 
						salesProListAdapter = new SalesProdListAdapter(StockTransferAllView.this, loadedData);
				        setListAdapter(salesProListAdapter);
						
						listView.setOnItemClickListener(
								(parent, view, position, id) -> {
						    		// The adapter's getItem returns the position rather than the
						    		// row, so the row map is taken from the wrapper stored in the
						    		// view tag.
						    		SalesSuggestWrapper wrapper = (SalesSuggestWrapper) view.getTag();

						    		if(wrapper!=null){
						    			wrapper.binding.chkCheckBox.setChecked(!wrapper.binding.chkCheckBox.isChecked());
						    			// Stores the state as a string in the row map itself;
						    			// setData reapplies it, so the tick survives view
						    			// recycling, and addSelectedItem parses it.
						    			wrapper.getData().put(DoInvDtlModel.CONTENT_URI + "/isChecked", String.valueOf(wrapper.binding.chkCheckBox.isChecked()));
						    		}
						    });
						// The progress indicator is closed only in this branch; the load-more path
						// never opens it.
						MyApplication.closeProgressBar(StockTransferAllView.this, findViewById(R.id.loading));

					} else {	
						salesProListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						salesProListAdapter.notifyDataSetChanged();
						// Reapplies any active list text filter to the new rows.
						if (listView.hasTextFilter()) listView.setFilterText(listView.getTextFilter().toString());
					}
				}
			});
			
		} else {
			// If a plain load returns no data, only the progress indicator is closed and the list
			// is left unchanged.
			if ( !loadMore ) MyApplication.closeProgressBar(this, findViewById(R.id.loading));
		}
		
	}
    
    /**
     * The order matters: setSelectedProduct fills the product id that setSelectedUOM reads for
     * pricing, and setSalesDetail reads all three fields.
     */
    private void setSuggestedItem(String item_id,String qty, String uom, String batchNo){
    	
		//Load Product Data	
		this.setSelectedProduct(item_id, qty, batchNo);
    	this.setSelectedUOM(uom, item_id);
        
		// Returns false when the item id is not found, and then nothing is added for the row.
		if(this.setSalesDetail()){
			List<UomObject> listData = db.loadItemUomsByItemId(item_id, false);
			String sel_uom_rate = this.selectedUOM.get("uom_rate");

            // uom_rate stays 0 when the rate is missing or unparsable, which makes the base
            // quantity 0. With qty "3" and rate "12", (int)(3*12) = 36 base units go to
            // UomUtil.summarizeQty; the cast truncates, so 3 with rate 0.5 gives 1.
            // Integer.parseInt throws for a qty such as "2.5".
            double uom_rate = 0d;
            if (sel_uom_rate != null){
                try{
                    uom_rate = Double.parseDouble(sel_uom_rate);
                }catch (Exception e){
                    Log.e(TAG, e.getMessage(), e);
                }
            }

			//summarize base qty to item qty
			Map<String, String> itemQty = UomUtil.summarizeQty((int) (Integer.parseInt(qty) * uom_rate), listData);

			//item qty
			this.salesDetail.putAll(itemQty);
        	
        	// The shared list is the only place the new line is kept once this screen closes.
        	MyApplication.DOC_DETAIL_LIST.add(this.salesDetail);
		}
    }
    
    
	/**
	 * Loads the item and fills selectedProduct with its fields, the destination location (the
	 * division default), the source location (the user's division location), the quantity and the
	 * batch.
	 */
	private void setSelectedProduct(String item_id, String qty, String batchNo){
		//Load Product Data	
		String moveThruLocId = "";
    	Map<String, String> product = db.loadProductById(item_id);
    	
    	// The map is replaced before the null check, so an unknown item leaves it empty, which
    	// setSalesDetail treats as a row to skip.
    	this.selectedProduct = new HashMap<String, String>();

    	if(product==null) return;
    	
    	
    	this.selectedProduct.put("id", 			    	product.get("id"));
		this.selectedProduct.put("code", 			    		product.get("code"));
		this.selectedProduct.put("description", 			product.get("description"));
		this.selectedProduct.put("uom_id", 			    		product.get("uom_id"));
		this.selectedProduct.put("shelf_id", 		    		product.get("shelf_id"));	
		this.selectedProduct.put("description1", 			product.get("description1"));	
		this.selectedProduct.put("sales_uom_id", 			product.get("sales_uom_id"));	
		this.selectedProduct.put("min_odr_qty", 	    product.get("min_odr_qty"));	
		this.selectedProduct.put("useryesno_01", 	    			product.get("useryesno_01"));
		this.selectedProduct.put("type", 		    		product.get("type"));
		this.selectedProduct.put("item_group_id", 		product.get("item_group_id"));

		// Default location of the division is the destination location
		Map<String, String> location =  db.loadLocationById(this, MyApplication.DIVISION_LOCATION_ID);
		this.locationDetail = location;
		
		if(this.locationDetail!=null){
			this.selectedProduct.put("Location_Code", 			locationDetail.get("code"));
			this.selectedProduct.put("location_id", 			locationDetail.get("id"));
			moveThruLocId = locationDetail.get("id");

			// Called after the product id is stored, because setSelectedToLocation reads that id
			// to fetch the item's balance there. When the default location is not found,
			// location_id becomes "0" and selectedToLocation is not refreshed.
			this.setSelectedToLocation(moveThruLocId);
		}else{
			this.selectedProduct.put("Location_Code", 			"");
			this.selectedProduct.put("location_id", 			"0");

		}
		
		// The source location is the one linked to the current user and division.
		Map<String, String> userdivisionlocation =  db.loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
		this.userdivisionlocationDetail = userdivisionlocation;
		
		if(this.userdivisionlocationDetail!=null){
			String fromLocId = userdivisionlocationDetail.get("id");
			this.setSelectedFromLocation(fromLocId);
		}

		this.selectedProduct.put("qty", 			qty);
		this.selectedProduct.put("fr_batch_no", 			batchNo);
	}
	
	/**
	 * Loads the source location into selectedFromLocation, leaving an empty map if it is not
	 * found, and fetches the item's balance there.
	 */
	private void setSelectedFromLocation(String locationId){

        String productId = "";

		Map<String, String> location =  db.loadLocationById(this, locationId);
		
		this.selectedFromLocation = new HashMap<String, String>();

    	if(location==null) return;
    
    	this.selectedFromLocation.put("id", 			    	location.get("id"));
		this.selectedFromLocation.put("code", 			    location.get("code"));
		this.selectedFromLocation.put("description", 			location.get("description"));
		
		productId = this.selectedProduct.get("id");
		
		// The balance lookup needs a product id, so it is skipped when selectedProduct has none.
		if(productId!=null && !productId.isEmpty()){
			fromLocationBalance = new HashMap<String, String>();
			fromLocationBalance = db.findInvBalByLocationId(productId, locationId);
		}
	}
	
	/**
	 * Mirror of setSelectedFromLocation for the destination location and toLocationBalance.
	 */
	private void setSelectedToLocation(String locationId){

        String productId ="";

    	Map<String, String> location =  db.loadLocationById(this, locationId);
		
		this.selectedToLocation = new HashMap<String, String>();

    	if(location==null) return;
    
    	this.selectedToLocation.put("id", 			    	location.get("id"));
		this.selectedToLocation.put("code", 			    location.get("code"));
		this.selectedToLocation.put("description", 			location.get("description"));
		
		productId = this.selectedProduct.get("id");
		
		if(productId != null && !productId.isEmpty()){
			toLocationBalance = new HashMap<String, String>();
			toLocationBalance = db.findInvBalByLocationId(productId, locationId);
		}
	}
	
	/**
	 * Loads the item's UOM row, keeping its id, rate and code, and looks up a unit price for that
	 * UOM in the selected currency.
	 */
	private void setSelectedUOM(String uom, String itemId){
		Map<String, String> uomm = db.loadItemUOMById(uom, itemId);
		
		this.selectedUOM = new HashMap<String, String>();

		// When the UOM is not found, selectedUOM stays empty, so its rate and code later read as
		// null.
		if(uomm==null) return;

		this.selectedUOM.put("uom_id", 			    uomm.get("uom_id"));
		this.selectedUOM.put("uom_rate", 			uomm.get("uom_rate"));
		this.selectedUOM.put("code", 			    uomm.get("code"));

		Map<String, String> prices = db.loadItemPrice(this,
				selectedProduct.get("id"),
				selectedUOM.get("uom_id"),
				selectedProduct.get("price_group_id"),
				selectedProduct.get(CustomerDivisionModel.CONTENT_URI + "/price_group_id"),
				MyApplication.SELECTED_CURRENCY_ID);
		// Falls back to "0.0" when there is no price row or no unit_price in it.
		String unitPrice = "0.0";
		if(prices!=null && prices.get("unit_price") != null){
			unitPrice = prices.get("unit_price");
		}

		// Stored only on selectedProduct; setSalesDetail writes a price of 0.0 regardless.
		this.selectedProduct.put("unit_price", 			unitPrice);
	}
	
	/**
	 * Builds one detail line from the shared selection fields: ids, locations, quantity,
	 * discounts, tax slots, amounts, descriptions and delivery date. Returns false only when no
	 * product was loaded.
	 */
	private boolean setSalesDetail(){
		if(this.selectedProduct.isEmpty()) return false;
		
		salesDetail = new HashMap<String, String>();
		
		// A fresh random UUID identifies each line.
		String uuid = String.valueOf(UUID.randomUUID());
		
		salesDetail.put("UUID", uuid);
		
		salesDetail.put("item_id", 			this.selectedProduct.get("id"));
		salesDetail.put("location_id", this.selectedProduct.get("location_id"));		
		salesDetail.put("shelf_id", 		this.selectedProduct.get("shelf_id"));
		salesDetail.put("fr_batch_no", 			this.selectedProduct.get("fr_batch_no"));

		salesDetail.put("fr_location_id", 			this.selectedFromLocation.get("id"));
		salesDetail.put("to_location_id", 			this.selectedToLocation.get("id"));
		salesDetail.put("FR_LOCATION_CODE", 			this.selectedFromLocation.get("code"));
		salesDetail.put("TO_LOCATION_CODE", 			this.selectedToLocation.get("code"));
		// Integer.parseInt throws for a non-integer or null qty, and the exception reaches
		// addSelectedItem. The entered quantity goes unconverted into both qty and uom_qty.
		int qty = Integer.parseInt(this.selectedProduct.get("qty"));

        salesDetail.put("qty", String.valueOf(qty));
		salesDetail.put("price", String.valueOf(0.0));
		salesDetail.put("uom_id", 			this.selectedUOM.get("uom_id"));
		salesDetail.put("uom_rate", 			this.selectedUOM.get("uom_rate"));
        salesDetail.put("uom_qty", String.valueOf(qty));

		salesDetail.put("disc_percent_01", "0.0");
		salesDetail.put("disc_percent_02","0.0");
		salesDetail.put("disc_percent_03","0.0");
		salesDetail.put("disc_percent_04", "0.0");

        // Slots 5 to 8 carry the header discounts from MyApplication; item slots 1 to 4 are zero.
        salesDetail.put("disc_percent_05", String.valueOf(MyApplication.HDR_DISCOUNT_1));
        salesDetail.put("disc_percent_06", String.valueOf(MyApplication.HDR_DISCOUNT_2));
        salesDetail.put("disc_percent_07", String.valueOf(MyApplication.HDR_DISCOUNT_3));
        salesDetail.put("disc_percent_08", String.valueOf(MyApplication.HDR_DISCOUNT_4));

        String taxGroupId = db.findTaxGroupID(this, MyApplication.SELECTED_CUSTOMER_ID, this.selectedProduct.get("id"), this.selectedProduct.get("item_group_id"));
		HashMap<String, String> taxGroup = db.loadTaxGroupById(this, taxGroupId);
		List<Map<String, String>> taxDetail = null;
				
		if(taxGroup!=null) taxDetail = db.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));
		
		// Defaults are written first so the line has tax fields even when no tax group is found.
		salesDetail.put("tax_group_id", "");
		salesDetail.put("TAX_CODE", "-");
		salesDetail.put("TAX_RATE", "0");
		salesDetail.put("TAX_INCLUSIVE", "0");

        if(taxGroup!=null){
        	salesDetail.put("tax_group_id", taxGroup.get("id"));
        	salesDetail.put("TAX_CODE", taxGroup.get("code"));
        	salesDetail.put("TAX_RATE", taxGroup.get("rate"));
        	salesDetail.put("TAX_INCLUSIVE", taxGroup.get("inclusive"));
        }

		if ( taxDetail != null ) {
			for ( int i = 0; i<taxDetail.size(); i++) {
				Map<String, String> detail = taxDetail.get(i);
				
				// Sequences 1 to 4 fill the matching tax slot and other values are ignored. A slot
				// with no matching sequence gets no key, and a non-integer sequence throws.
				switch(Integer.parseInt(detail.get("sequence"))){
                    case 1: {
                        salesDetail.put("tax_id_01", detail.get("id"));
                        salesDetail.put("tax_percent_01", detail.get("rate"));
                        break;
                    }
                    case 2: {
                        salesDetail.put("tax_id_02", detail.get("id"));
                        salesDetail.put("tax_percent_02", detail.get("rate"));
                        break;
                    }
                    case 3: {
                        salesDetail.put("tax_id_03", detail.get("id"));
                        salesDetail.put("tax_percent_03", detail.get("rate"));
                        break;
                    }
                    case 4: {
                        salesDetail.put("tax_id_04", detail.get("id"));
                        salesDetail.put("tax_percent_04", detail.get("rate"));
                        break;
                    }
                    default: {
						break;
					}
				}
			}
		} else {

			// With no tax detail list, all four tax slots are set to empty strings.
			salesDetail.put("tax_id_01", "");
			salesDetail.put("tax_percent_01", "");

			salesDetail.put("tax_id_02", "");
			salesDetail.put("tax_percent_02", "");

			salesDetail.put("tax_id_03", "");
			salesDetail.put("tax_percent_03", "");

			salesDetail.put("tax_id_04", "");
			salesDetail.put("tax_percent_04", "");

		}
			
		double currencyRate = MyApplication.SELECTED_CURRENCY_RATE;
		// Transfers are always valued at zero price
		double unitPrice = 0.0;

		// With a unit price of 0, total is 0 for any qty (5 × 0.0 = 0), so every amount derived
		// below is 0 as well.
		double total = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(qty*unitPrice));

		double itemDisc = 0;
		double subTotal;
		// Each header discount is a percent of the same total, summed rather than compounded: a
		// total of 100 with 10 and 5 gives 15.
		if (MyApplication.HDR_DISCOUNT_1 > 0) {
			itemDisc += total * MyApplication.HDR_DISCOUNT_1 / 100;
		}
		if (MyApplication.HDR_DISCOUNT_2 > 0) {
			itemDisc += total * MyApplication.HDR_DISCOUNT_2 / 100;
		}
		if (MyApplication.HDR_DISCOUNT_3 > 0) {
			itemDisc += total * MyApplication.HDR_DISCOUNT_3 / 100;
		}
		if (MyApplication.HDR_DISCOUNT_4 > 0) {
			itemDisc += total * MyApplication.HDR_DISCOUNT_4 / 100;
		}

		itemDisc = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(itemDisc));
		subTotal = total - itemDisc;
		
		salesDetail.put("order_amt", 		String.valueOf(MyApplication.roundToSaveDecimalPlace(total)));
		// order_local_amt is the raw product with the currency rate, while disc_local_amt goes
		// through saveCurrencyDecimalPlace.
		salesDetail.put("order_local_amt", 		String.valueOf(total*currencyRate));
		salesDetail.put("disc_amt",	MyApplication.saveCurrencyDecimalPlace(itemDisc));
		salesDetail.put("disc_local_amt",		MyApplication.saveCurrencyDecimalPlace(itemDisc*currencyRate));

		double taxRate = 0;
		double divBy = 100;
        // An inclusive rate takes the tax out of the subtotal: rate 6 on 106 gives 6/106 × 106 =
        // 6. An exclusive rate adds it on top: 6/100 × 100 = 6.
        if(salesDetail.get("TAX_INCLUSIVE")!=null && salesDetail.get("TAX_INCLUSIVE").equals("1")){
            taxRate = MyApplication.getTaxRate(salesDetail, "TAX_RATE");
            divBy = 100 + taxRate;
        }else{
            taxRate = MyApplication.getTaxRate(salesDetail, "TAX_RATE");
            divBy = 100;
        }

		double taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxRate/divBy  * subTotal));
        salesDetail.put("tax_amt",     String.valueOf( MyApplication.roundToSaveDecimalPlace(taxAmt)));
        salesDetail.put("tax_local_amt",      String.valueOf( taxAmt*currencyRate));

		salesDetail.put("net_amt", 	String.valueOf(MyApplication.roundToSaveDecimalPlace(subTotal + taxAmt)));
		salesDetail.put("net_local_amt", 	String.valueOf((subTotal + taxAmt)*currencyRate));

		salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", 	String.valueOf(itemDisc));
		salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", 	String.valueOf(0.0));
		salesDetail.put("description", 	this.selectedProduct.get("description") + " " + this.selectedProduct.get("description1"));
		salesDetail.put("PRODUCT_DESC", 	this.selectedProduct.get("description"));
		salesDetail.put("PRODUCT_DESC_1", 	this.selectedProduct.get("description1"));		
		salesDetail.put("PRODUCT_CODE", 	this.selectedProduct.get("code"));
		salesDetail.put("UOM_CODE", 	this.selectedUOM.get("code"));
		
		Calendar calendar = Calendar.getInstance();
		
		// Locale.US keeps the saved date digits and names independent of the device locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
		
		String delDate = dateFormat.format(calendar.getTime().getTime());
		
		salesDetail.put("del_date", delDate);
		
		salesDetail.put("remark", 			"");
	
		return true;
	}
	
	
	/**
	 * Saves the search text and filter ids to this activity's own preferences file
	 * (getPreferences), separate from the default file that holds AutoSave. apply writes
	 * asynchronously.
	 */
	@Override
	protected void onPause() {
        super.onPause();
        
        SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        
        editor.putString("SearchString", ((EditText) findViewById(R.id.input_search_query)).getText().toString());
        editor.putString("ItemGroupID", selectedItemGroup);
		editor.putString("ItemGroup2ID", selectedItemGroup2);
        editor.putString("ItemCategoryID", selectedItemCategory);
        editor.putString("SelectedDays", selectedDays);
        editor.apply();
	}
	
	/**
	 * Binds the loaded row maps to recycled row views; the rows themselves stay in the Vector that
	 * addSelectedItem reads.
	 */
	private class SalesProdListAdapter extends BaseAdapter {
	
        private Vector<?> mDataList = null;
        /**
         * Holds the same reference as mDataList; setNewSource replaces both together.
         */
        private Vector<?> mOriDataList = null;
        private Context ctx;
        
		private SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
		private SimpleDateFormat displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
	
        public SalesProdListAdapter(Context ctx, Vector<?> items) {
	    	mDataList = items;
	    	mOriDataList = items;
	    	this.ctx = ctx;
        }
		
		public Vector<?> getSource() {
			return mDataList;
		}
		
		public void setNewSource(Vector<?> items) {
			mDataList = items;
			mOriDataList = items;
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}

		/**
		 * Returns the position as an Integer, not the row, so callers take row data from the
		 * view's wrapper.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A binding is inflated and wrapped once per new view; recycled views reuse the
			// wrapper from their tag and only rebind data.
			if (convertView == null) {
				SalesSuggestSubviewBinding binding    = DataBindingUtil.inflate(getLayoutInflater(), R.layout.sales_suggest_subview, parent, false);
                convertView                           = binding.getRoot();
                convertView.setTag(new SalesSuggestWrapper(binding));
			}
            SalesSuggestWrapper wrapper = (SalesSuggestWrapper)convertView.getTag();
            wrapper.setData((Map<String, String>) mDataList.get(position));
			return convertView;
		}
	}

    /**
     * Ties a row view's binding to the row map it currently shows.
     */
    private class SalesSuggestWrapper {
        public  SalesSuggestSubviewBinding binding;
        /**
         * The same map object as in the adapter source, so writes through getData change the row
         * that addSelectedItem reads.
         */
        private Map<String, String>        data;

        public Map<String, String> getData() {
            return data;
        }

        public SalesSuggestWrapper(SalesSuggestSubviewBinding binding) {
            this.binding = binding;
        }
        public void setData(Map<String, String> data) {
            this.data = data;
            setText(binding.txtItemCode, data.get(ItemModel.CONTENT_URI + "/code"));
            setText(binding.txtItemDesc, data.get(ItemModel.CONTENT_URI + "/description"));
            setText(binding.txtItemDesc2, data.get(ItemModel.CONTENT_URI + "/description1"));

            // Boolean.valueOf returns false for null, so untouched rows show unchecked.
            binding.chkCheckBox.setChecked(Boolean.valueOf(data.get(DoInvDtlModel.CONTENT_URI + "/isChecked")));

                        // The quantity line is always visible, and a null qty or UOM code prints
                        // as "null".
                        binding.txtQuantity.setText( data.get(DoInvDtlModel.CONTENT_URI + "/qty")  + " " + data.get(UomModel.CONTENT_URI + "/code"));

            String dimension = data.get(ItemModel.CONTENT_URI + "/dimension");
            setText(binding.txtProductPacking, dimension);
            String barcode = data.get(ItemModel.CONTENT_URI + "/barcode");
            // Shown only for a non-empty barcode; unlike the two-argument setText, a
            // whitespace-only value still passes.
            setText(binding.txtBarcode, (barcode != null && !barcode.isEmpty()), getString(R.string.Barcode)+" : " + barcode);
            String batchNo = data.get(DoInvDtlModel.CONTENT_URI + "/fr_batch_no");
            setText(binding.txtBatchNumber, (batchNo != null && !batchNo.isEmpty()), getString(R.string.Batch_No)+" : " + batchNo);
        }
        /**
         * Hides the view when the text is null or blank after trimming.
         */
        private void setText(TextView view, String text) {
            setText(view, (text != null && !text.trim().isEmpty()), text);
        }
        private void setText(TextView view, boolean condition, String text) {
            if (condition) {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
