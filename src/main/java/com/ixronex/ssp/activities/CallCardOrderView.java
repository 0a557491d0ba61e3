/*
 * Shows a searchable product list for a call card order and keeps the shared sales detail list in
 * step with the loose and case order and balance quantities typed into each row. onCreate restores
 * saved search state and the customer's price group. It then runs setCCDetailInfo, which tags
 * existing detail entries with CallCardDtlType marker keys and gathers their promotions into
 * MyApplication.SELECTED_ITEM_PROMO. onResume fills the group and category pickers and clicks
 * search, which runs loadData on a worker thread; loadData queries ProductDb and posts list
 * updates to the UI thread. PrdListAdapter.getView reads quantities back through those markers,
 * and updateSalesDetail rewrites the entries whenever a quantity field loses focus.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.util.CallCardDtlType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;
import com.ixronex.ssp.util.SortType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * An activity whose list rows edit MyApplication.SALES_DETAIL_LIST in place, so entries added or
 * removed here are seen by any other screen that reads that shared list.
 */
public class CallCardOrderView extends BaseListView{
	/**
	 * Created by initProperties, which onCreate calls before the first query (the price group
	 * lookup), so db is never read before it is set.
	 */
	protected ProductDb db;

	// internal variables to maintain state
	int numRecordsStep = 10;
	/**
	 * loadData adds the load-more footer only when a result holds at least this many rows, and
	 * each load-more click raises it by numRecordsStep before reloading.
	 */
	int numRecords = Integer.MAX_VALUE;
	/**
	 * List footer with the load-more button as child 0 and a progress view as child 1, so showNext
	 * shows progress and showPrevious brings the button back.
	 */
	private ViewSwitcher switcher;
	/**
	 * Holds the most recent search result assigned by loadData.
	 */
	Vector<?> loadedData;

	// internal variables to hold state
	private String selectedItemGroup = "";
	/**
	 * Ids of the picked item group and category; an empty string means none is picked. Both are
	 * saved in onPause and read back in onCreate.
	 */
	private String selectedItemCategory = "";

	/**
	 * Built on each fresh load and kept for load-more calls, which only swap its data source.
	 */
	private PrdListAdapter prdAdapter;

	// When set, clicking an item opens its details instead of returning it
	private boolean isViewItem = false;


	/**
	 * Read from the default shared preferences key "ItemSort"; loadData maps it to the comparer
	 * class name passed to the product search.
	 */
	private SortType itemSortType = SortType.Code;

	/**
	 * Id of the last clicked row, persisted in onPause and restored in onCreate.
	 */
	private int selectedID = 0;
	/**
	 * Price group of the selected customer and division; stays "0" when no price group row is
	 * found, and every price lookup and search passes it on.
	 */
	String pricegroupID = "0";
	/**
	 * Price rows for one item, refilled by loadUOMPriceForItem; setCCDetailInfo treats the first
	 * row as the small unit and the last as the big unit.
	 */
	Vector<?> priceList = null;

	/**
	 * Restores state and binds all listeners, but does not load the list itself: the first load
	 * comes from the search click at the end of populateItemGroupSpinner, called from onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list_view);

		initProperties();

		// Keeps the keyboard closed when the screen opens, even though the search field may get
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		createSwitcher();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The extra is read as a string and parsed, so a missing or non-"true" value leaves
			// the activity in return-the-item mode.
			isViewItem = Boolean.parseBoolean(extras.getString("IsViewItem"));
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefEditor = settings.edit();
		String isItemSort=settings.getString("ItemSort",null);
		if (isItemSort!=null){
			// valueOf expects the stored string to be the exact name of a SortType constant, which
			// holds for values written by the else branch below.
			itemSortType=SortType.valueOf(isItemSort);
		}else{
			// When no sort choice is stored yet, Code is written as the default; itemSortType
			// already starts as Code.
			prefEditor.putString("ItemSort",SortType.Code.toString());
		}
		prefEditor.commit();
		final EditText searchString = findViewById(R.id.input_search_query);

		// bind button events
		final Button btnSearch = findViewById(R.id.button_search);
		// Searching runs loadData on a new thread; loadData then hands all list and adapter
		// changes to runOnUiThread.
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Thread t = new Thread() {
					@Override
					public void run() {
						loadData(false, numRecords);
					}
				};
				t.start();

				// Puts focus back on the query field and closes the keyboard once the search has
				// started.
				searchString.requestFocus();
				InputMethodManager mgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(btnSearch.getWindowToken(), 0);
			}
		});

		searchString.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action triggers a load; any other action returns
				// false so the default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					final Thread t = new Thread() {
						@Override
						public void run() {
							loadData(false, numRecords);
						}
					};
					t.start();

					v.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(searchString.getWindowToken(), 0);

					handled = true;
				}
				return handled;
			}
		});

		final LinearLayout itemGroupBar = findViewById(R.id.bottomBar);
		itemGroupBar.setVisibility(View.GONE);

		// getPreferences is private to this activity and holds what onPause saved: search text,
		// group and category ids, selected id and scroll position.
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		String query = preferences.getString("SearchString", null);
		if (query != null) {
			searchString.setText(query);
		}

		// Event binding for select item group spinner
		final AutoCompleteTextView group = findViewById(R.id.autocompleteItemGroup);
		// Focusing the group box clears both the text and the selected id and opens the dropdown,
		// so every group is offered rather than only those matching old text.
		group.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					group.setText("");
					selectedItemGroup="";
					group.showDropDown();
				}
			}
		});

		final ImageButton btnDeleteGroup = findViewById(R.id.btnDeleteGroup);
		btnDeleteGroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				group.setText("");
				selectedItemGroup="";
				// Clearing the group reruns the search through the search button, which now
				// searches with promo items since no group is set.
				btnSearch.performClick();
			}

		});

		final AutoCompleteTextView category = findViewById(R.id.autocompleteItemCategory);
		category.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					category.setText("");
					selectedItemCategory="";
					category.showDropDown();
				}
			}
		});

		//hide itemgroup2 tablerow
		TableRow itemGroup2 = findViewById(R.id.searchItemGroup2);
		// The second item group row is hidden on this screen.
		itemGroup2.setVisibility(View.GONE);

		final ImageButton btnDeleteCategory = findViewById(R.id.btnDeleteCategory);
		btnDeleteCategory.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				category.setText("");
				selectedItemCategory="";
				btnSearch.performClick();
			}

		});

		//hide category tablerow
		TableRow itemCategory = findViewById(R.id.searchCategory);
		// The category search row is hidden on this screen as well.
		itemCategory.setVisibility(View.GONE);

		// check for saved state
		selectedItemGroup = preferences.getString("ItemGroupID", "");
		selectedItemCategory = preferences.getString("ItemCategoryID", "");
		selectedID= preferences.getInt("selectedID",0);
		// A null result keeps pricegroupID at "0"; loadUOMPriceForItem repeats this same lookup
		// for every item.
		HashMap<String,String> pcg = db.loadPriceGroupByCustId(this,MyApplication.SELECTED_CUSTOMER_ID,MyApplication.SELECTED_DIVISION);
		if(pcg!=null){
			pricegroupID = pcg.get("price_group_id");
		}
		// Must run before the list is shown, because getView finds quantities only through the
		// marker keys this call adds to each detail entry.
		setCCDetailInfo();

		ListView lv = findViewById(android.R.id.list);
		// Any scroll state change closes the keyboard of whichever view currently has focus, often
		// a quantity field in a row; onScroll does nothing.
		lv.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				InputMethodManager imm=(InputMethodManager) MyApplication.getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (getWindow().getCurrentFocus()!=null)
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	protected void initProperties() {
		db = new ProductDb(this);
	}

	/**
	 * The two addView calls fix the child order that the load-more click and loadData rely on when
	 * they flip the footer.
	 */
	private void createSwitcher() {
		switcher = new ViewSwitcher(this);

		Button buttonMore = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		buttonMore.setText(getString(R.string.load_more_product));
		buttonMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the progress view right away, before the background reload starts.
				switcher.showNext();

				final Thread t = new Thread() {
					@Override
					public void run() {
						// For example, a threshold of 10 becomes 20, and the new value is passed
						// to loadData as the row count a result must reach to keep the footer.
						numRecords += numRecordsStep;

						loadData(true, numRecords);
					}
				};
				t.start();
			}

		});

		View progressBar = View.inflate(this, R.layout.list_footer_progress_subview, null);

		switcher.addView(buttonMore);
		switcher.addView(progressBar);
	}

	/**
	 * Called from worker threads; loadMore false rebuilds the adapter, resets the click handler
	 * and restores the scroll position, while loadMore true only replaces the adapter data. The
	 * numRecords parameter shadows the field.
	 */
	private void loadData(final boolean loadMore, final int numRecords) {
		if (!loadMore) {
			// The full-screen progress is shown only for fresh loads; load-more uses the footer's
			// progress view instead.
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}

		final EditText txtSearchString = findViewById(R.id.input_search_query);
		// The sort order reaches ProductDb as a fully qualified comparer class name and stays
		// empty for a sort type other than Code or Description.
		String sortType = "";
		if(itemSortType == SortType.Code)
			sortType = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
		else if(itemSortType == SortType.Description)
			sortType = "com.ixronex.ssp.comparer.ProductListByDescComparer";

		// Search within the selected item group, if any
		final Vector<?> result;
		// A picked group restricts the search to that group; with no group the promo-aware search
		// is used.
		if (!selectedItemGroup.isEmpty()) {
			result = db.searchProduct(this, txtSearchString.getText().toString(), MyApplication.SELECTED_DIVISION, selectedItemGroup, sortType,pricegroupID);
		} else {
			// 0. Search with promo items
			result = db.searchProductWithPromo(this, txtSearchString.getText().toString(),MyApplication.SELECTED_DIVISION,sortType, pricegroupID);
		}
		loadedData = result;
		final ListView listView = findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);

		// A null result hides the list and shows the empty text view instead.
		if (result != null) {
			final Thread t = new Thread() {
				@Override
				public void run() {
					listView.setVisibility(View.VISIBLE);
					// The footer is always removed first and then re-added only when the result
					// reaches the threshold, so repeated loads never stack footers.
					listView.removeFooterView(switcher);
					if(result.size() >= numRecords){
						listView.addFooterView(switcher);
					}

					if (!loadMore) {
						prdAdapter = new PrdListAdapter(CallCardOrderView.this, result, selectedID);
						setListAdapter(prdAdapter);

						listView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long id) {
								// The tag is the ViewWrapper set in getView, and its id is the
								// item id string; parseInt requires that id to be numeric.
								ViewWrapper vw = (ViewWrapper) v.getTag();
								if (vw != null) {
									// In view mode the item opens in DisplayItemView and this
									// screen stays; otherwise the id goes back to the caller in a
									// Bundle stored under the ItemModel.CONTENT_URI string, and
									// the activity finishes with RESULT_OK.
									if (isViewItem) {
										Intent detailIntent = new Intent(
												CallCardOrderView.this, DisplayItemView.class);
										detailIntent.putExtra("id",vw.getId());
										selectedID = Integer.parseInt(vw.getId());
										startActivity(detailIntent);
									} else {
										Intent i = new Intent();
										Bundle bundle = new Bundle();
										bundle.putString("id", vw
												.getId());
										selectedID = Integer.parseInt(vw.getId());
										i.putExtra(ItemModel.CONTENT_URI
												.toString(), bundle);
										setResult(RESULT_OK, i);
										finish();
									}
								}
							}
						});

						// Scrolls back to the first visible row that onPause stored, or to the top
						// when nothing was saved.
						SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
						int savedPosition = preferences.getInt("savedPosition", 0);
						if(savedPosition >= 0)
							listView.setSelection(savedPosition);

						MyApplication.closeProgressBar(CallCardOrderView.this,
								findViewById(R.id.loading));
					} else {
						// Load more keeps the adapter and swaps in the larger result, then flips
						// the footer back from progress to the button.
						prdAdapter.setNewSource(result);
						switcher.showPrevious();

						prdAdapter.notifyDataSetChanged();

						// setNewSource drops any filtered view, so an active text filter is
						// applied again to the new data.
						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter()
									.toString());
						}
					}
				}
			};
			runOnUiThread(t);
		} else {
			final Thread t = new Thread() {
				@Override
				public void run() {
					listView.setVisibility(View.INVISIBLE);
					TextView empty = findViewById(android.R.id.empty);
					empty.setVisibility(View.VISIBLE);
				}
			};
			runOnUiThread(t);

			// Only fresh loads opened the full-screen progress, so only they close it here.
			if (!loadMore) {
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			}
		}
	}

	/**
	 * Walks the shared detail list once. An entry without a promotion header gets one marker key,
	 * chosen by the first quantity that is not "-1" (order, then balance, then usernumber_01) and
	 * by whether its uom_id equals the first price row's uom_id (small) or not (big). For example,
	 * order_qty "5" with the first row's uom gives ORDER_SMALL, and order_qty "-1", balance_qty
	 * "3" with another uom gives BALANCE_BIG. Promotion entries are copied into
	 * SELECTED_ITEM_PROMO.
	 */
	@SuppressWarnings("unchecked")
	protected void setCCDetailInfo() {
		for(int i=0; i< MyApplication.SALES_DETAIL_LIST.size(); i++){
			HashMap<String,String> data = (HashMap<String,String>) MyApplication.SALES_DETAIL_LIST.get(i);
			String promotionHdrId = data.get("promotion_hdr_id");
			if(promotionHdrId == null)
			{
				String itemid = data.get("item_id");
				//Load Item Price
				loadUOMPriceForItem(itemid);

				// First price entry as priceS and last price entry as priceB
				HashMap<String, String> priceS = new HashMap<String, String>();
				HashMap<String, String> priceB = null;
				// With no price rows priceS stays an empty map, so its uom_id is null, the uom
				// comparison fails and the entry is marked with a big-unit type.
				if (priceList != null && priceList.size() > 0) {
					priceS = (HashMap<String, String>) priceList.get(0);
				}

				if (priceList != null && priceList.size() > 1) {
					priceB = (HashMap<String, String>) priceList.get(priceList.size()-1);
				}

				if(data.get("order_qty") != null && !data.get("order_qty").equalsIgnoreCase("-1")){

					if(data.get("uom_id").equalsIgnoreCase(priceS.get("uom_id")))
						data.put(CallCardDtlType.ORDER_SMALL.toString(), CallCardDtlType.ORDER_SMALL.toString());
					else
						data.put(CallCardDtlType.ORDER_BIG.toString(), CallCardDtlType.ORDER_SMALL.toString());

				}else if(data.get("balance_qty") != null && !data.get("balance_qty").equalsIgnoreCase("-1")){

					if(data.get("uom_id").equalsIgnoreCase(priceS.get("uom_id")))
						data.put(CallCardDtlType.BALANCE_SMALL.toString(), CallCardDtlType.BALANCE_SMALL.toString());
					else
						data.put(CallCardDtlType.BALANCE_BIG.toString(), CallCardDtlType.BALANCE_BIG.toString());

				}else if(data.get("usernumber_01") != null && !data.get("usernumber_01").equalsIgnoreCase("-1")){

					if(data.get("uom_id").equalsIgnoreCase(priceS.get("uom_id")))
						data.put(CallCardDtlType.SHELF_SMALL.toString(), CallCardDtlType.SHELF_SMALL.toString());
					else
						data.put(CallCardDtlType.SHELF_BIG.toString(), CallCardDtlType.SHELF_BIG.toString());
				}
			}else{ //Get promo data here
				 //Promotion Header
				String promoHdrId = data.get("promotion_hdr_id");
				// Promotion entries whose header no longer loads are skipped and get no summary.
				HashMap<String,String> promoHdr = db.loadPromoHdrById(promoHdrId);
				if (promoHdr==null){
					continue;
				}
				String itemId = data.get("item_id");

				// The summary holds just the fields getView needs for a promotion button's label
				// and click target.
				Map<String, String> s = new HashMap<String,String>();
				s.put("code", promoHdr.get("code"));
				s.put("order_qty", data.get("order_qty"));
				s.put("promo_uuid", data.get("promo_uuid"));
				s.put("UOMCode", data.get("UOMCode"));
				s.put("id", promoHdr.get("id"));
				s.put("promotion_type", promoHdr.get("promotion_type"));

				// Summaries are grouped by item id, with one list per item that gets each further
				// promotion appended.
				if(!MyApplication.SELECTED_ITEM_PROMO.containsKey(itemId))
				{
					List<Map<String,String>> prc= new  Vector<Map<String,String>>();
					prc.add(s);
					MyApplication.SELECTED_ITEM_PROMO.put(itemId, prc);
				}else{
					MyApplication.SELECTED_ITEM_PROMO.get(itemId).add(s);
				}
			}
		}
	}
	/**
	 * Reloads the customer's price group on each call and stores it in pricegroupID before
	 * fetching this item's price rows into the activity's priceList.
	 */
	private void loadUOMPriceForItem(String itemId) {
		HashMap<String,String> pcg = db.loadPriceGroupByCustId(this,MyApplication.SELECTED_CUSTOMER_ID,MyApplication.SELECTED_DIVISION);
		if(pcg!=null){
			pricegroupID = pcg.get("price_group_id");
		}
		priceList = db.loadItemPriceList(this, itemId,pricegroupID,"");
	}

	@Override
	public void onBackPressed() {
		//Do nothing here so the Back key has no effect in this view
		return;
	}

	/**
	 * The picker refresh ends with a search click, so the list and its promotion buttons are
	 * rebuilt every time the screen comes back, including after the promotion or detail screens.
	 */
	@Override
	public void onResume() {
		super.onResume();

		populateItemGroupSpinner();
	}

	/**
	 * Group choices come from loadItemGroups and category choices from loadItemGroups1; a
	 * threshold of 1 starts suggestions after one typed character.
	 */
	@SuppressWarnings("unchecked")
	private void populateItemGroupSpinner() {
		List<ItemGroupObject> list = db.loadItemGroups(MyApplication.SELECTED_DIVISION);
		List<ItemGroupObject> list1 = db.loadItemGroups1(MyApplication.SELECTED_DIVISION);
		final AutoCompleteTextView category = findViewById(R.id.autocompleteItemCategory);
		SimpleFilterableAdapter<ItemGroupObject> adapter = new SimpleFilterableAdapter<ItemGroupObject>(this,android.R.layout.select_dialog_item, list);

		final AutoCompleteTextView group = findViewById(R.id.autocompleteItemGroup);
		group.setThreshold(1);
		group.setAdapter(adapter);
		group.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		    public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id)
		    {
		    	// Picking a group stores its id and clears the query only when the group actually
		    	// changed. It also clears the category, so at most one of the two is set before
		    	// the search reruns.
		    	ItemGroupObject s = (ItemGroupObject)parent.getItemAtPosition(pos);
				EditText searchString = findViewById(R.id.input_search_query);

				String prevSelectedItemGroup = selectedItemGroup;
				selectedItemGroup = s.getId();
				if (!selectedItemGroup.equalsIgnoreCase(prevSelectedItemGroup)) {
					searchString.setText("");
				}
				category.setText("");
				selectedItemCategory="";
				Button btnSearch = findViewById(R.id.button_search);
				btnSearch.performClick();
			}
		});

		// Set search text based on selected id
		if (!selectedItemGroup.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				ItemGroupObject obj = list.get(i);
				if (obj.getId().equals(selectedItemGroup)) {
					group.setText(obj.toString());
					break;
				}
			}
		}

		SimpleFilterableAdapter<ItemGroupObject> adapter1 = new SimpleFilterableAdapter<ItemGroupObject>(this,android.R.layout.select_dialog_item, list1);
		category.setThreshold(1);
		category.setAdapter(adapter1);
		category.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,long id)
			{
				ItemGroupObject s = (ItemGroupObject)parent.getItemAtPosition(pos);
				EditText searchString = findViewById(R.id.input_search_query);

				String prevSelectedItemCategory = selectedItemCategory;
				selectedItemCategory = s.getId();
				if (!selectedItemCategory.equalsIgnoreCase(prevSelectedItemCategory)) {
					searchString.setText("");
				}
				group.setText("");
				selectedItemGroup="";
				Button btnSearch = findViewById(R.id.button_search);
				btnSearch.performClick();
			}
		});

		// Set search text based on selected id
		if (!selectedItemCategory.isEmpty()) {
			for (int i = 0; i < list1.size(); i++) {
				ItemGroupObject obj = list1.get(i);
				if (obj.getId().equals(selectedItemCategory)) {
					category.setText(obj.toString());
					break;
				}
			}
		}
		Button btnSearch = findViewById(R.id.button_search);
		// This click is what performs the initial load and every reload on resume.
		btnSearch.performClick();
	}

	/**
	 * Writes the state that onCreate and loadData read back; the first visible position is stored
	 * as savedPosition.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		EditText searchString = findViewById(R.id.input_search_query);
		editor.putString("SearchString", searchString.getText().toString());
		editor.putString("ItemGroupID", selectedItemGroup);
		editor.putString("ItemCategoryID", selectedItemCategory);

		int firstPos = getListView().getFirstVisiblePosition();
		editor.putInt("selectedID", selectedID);
		editor.putInt("savedPosition", firstPos);
		editor.commit();
	}

	/**
	 * Row holder kept as each row's tag. Each getter looks up its child view once, on first use,
	 * and caches it for the row's later rebinds; id is reset on every bind.
	 */
	class ViewWrapper {
		View base;
		String id = "";
		TextView productName = null;
		TextView productDesc = null;
		TextView productDesc2 = null;

		LinearLayout promoRoot = null;
		LinearLayout selectedPromoRoot = null;

		EditText balance_qty_loose = null;
		EditText balance_qty_case = null;
		EditText order_qty_loose = null;
		EditText order_qty_case = null;

		ViewWrapper(View base) {
			this.base = base;
		}

		String getId() {
			return id;
		}

		void setId(String id) {
			this.id = id;
		}

		TextView getProductName() {
			if (productName == null) {
				productName = base.findViewById(R.id.txtProductName);
			}
			return productName;
		}

		TextView getProductDesc() {
			if (productDesc == null) {
				productDesc = base.findViewById(R.id.txtProductDesc);
			}
			return productDesc;
		}

		TextView getProductDesc2() {
			if (productDesc2 == null) {
				productDesc2 = base.findViewById(R.id.txtProductDesc2);
			}
			return productDesc2;
		}

		LinearLayout getPromoRoot() {
			if (promoRoot == null) {
				promoRoot = base.findViewById(R.id.promotion_root);
			}
			return promoRoot;
		}

		LinearLayout getSelectedPromoRoot() {
			if (selectedPromoRoot == null) {
				selectedPromoRoot = base.findViewById(R.id.selected_promo_root);
			}
			return selectedPromoRoot;
		}

		EditText getbalance_qty_loose() {
			if (balance_qty_loose == null) {
				balance_qty_loose = base.findViewById(R.id.balance_qty_loose);
			}
			return balance_qty_loose;
		}

		EditText getbalance_qty_case() {
			if (balance_qty_case == null) {
				balance_qty_case = base.findViewById(R.id.balance_qty_case);
			}
			return balance_qty_case;
		}

		EditText getorder_qty_loose() {
			if (order_qty_loose == null) {
				order_qty_loose = base.findViewById(R.id.order_qty_loose);
			}
			return order_qty_loose;
		}

		EditText getorder_qty_case() {
			if (order_qty_case == null) {
				order_qty_case = base.findViewById(R.id.order_qty_case);
			}
			return order_qty_case;
		}
	}

	/**
	 * mOriDataList holds the full search result and mDataList the rows currently shown, which
	 * differ only while ProductFilter has narrowed them.
	 */
	private class PrdListAdapter extends BaseAdapter implements Filterable {
		private Context ctx;
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		/**
		 * This adapter's own price rows, separate from the activity field of the same name;
		 * updateSalesDetail refills it before each use.
		 */
		Vector<?> priceList = null;

		private ProductFilter mFilter = null;
		/**
		 * Guards the list replacements done inside ProductFilter.performFiltering.
		 */
		private final Object mLock = new Object();

		/**
		 * The selectedID argument is not stored; the adapter keeps only the data and the context.
		 */
		public PrdListAdapter(Context ctx, Vector<?> data, int selectedID) {
			this.mDataList = data;
			mOriDataList = data;
			this.ctx = ctx;


		}

		/**
		 * Resets both lists to the new data, which discards any filtered subset.
		 */
		public void setNewSource(Vector<?> newData) {
			mDataList = newData;
			mOriDataList = newData;
		}

		public int getCount() {
			return mDataList.size();
		}

		/**
		 * Returns the position rather than the row map; callers get row data through mDataList.
		 */
		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		public long getItemId(int position) {
			return Integer.valueOf(position);
		}

		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ProductFilter();
			}
			return mFilter;
		}

		/**
		 * Recycled rows keep their listeners and holder but have their promotion containers
		 * emptied, since this method adds new promotion views on every bind.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row;
			final ViewWrapper vw;
			if (convertView == null) {
				final LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.callcard_row_subview, parent,false);
				vw = new ViewWrapper(row);
				row.setTag(vw);
			} else {
				row = convertView;
				vw = (ViewWrapper) row.getTag();
				vw.getPromoRoot().removeAllViews();
				vw.getSelectedPromoRoot().removeAllViews();
			}

			@SuppressWarnings("unchecked")
			final HashMap<String,Object> data = (HashMap<String,Object>) mDataList.get(position);
			final String itemID = (String) data.get("id");
			data.put("BalanceQtySmall","-1");
			data.put("OrderQtySmall","-1");
			data.put("BalanceQtyBig","-1");
			data.put("OrderQtyBig","-1");
			vw.getorder_qty_case().setVisibility(View.VISIBLE);
			vw.getbalance_qty_case().setVisibility(View.VISIBLE);


			// Case quantity fields are hidden for items with a single UOM
			if(data.get("UomNum")!=null &&  data.get("UomNum").toString().equalsIgnoreCase("1")){
				vw.getorder_qty_case().setVisibility(View.GONE);
				vw.getbalance_qty_case().setVisibility(View.GONE);
			}

			// Each detail entry for this item fills one field chosen by its marker key; for
			// example, an entry carrying the ORDER_BIG marker with order_qty "2" makes the case
			// order field show 2.
			for(int i=0; i< MyApplication.SALES_DETAIL_LIST.size(); i++){
				Map<String,String> ml = MyApplication.SALES_DETAIL_LIST.get(i);
				if(ml.get("item_id").equalsIgnoreCase(itemID)){
					if(ml.get(CallCardDtlType.ORDER_SMALL.toString())!=null){
						data.put("OrderQtySmall", ml.get("order_qty"));
					}
					if(ml.get(CallCardDtlType.ORDER_BIG.toString())!=null){
						data.put("OrderQtyBig", ml.get("order_qty"));
					}

					if(ml.get(CallCardDtlType.BALANCE_SMALL.toString())!=null){
						data.put("BalanceQtySmall", ml.get("balance_qty"));
					}

					if(ml.get(CallCardDtlType.BALANCE_BIG.toString())!=null){
						data.put("BalanceQtyBig", ml.get("balance_qty"));
					}
				}
			}
			// "-1" means unset and shows as an empty field.
			if(!((String)data.get("BalanceQtyBig")).equalsIgnoreCase("-1"))
				vw.getbalance_qty_case().setText((String)data.get("BalanceQtyBig"));
			else
				vw.getbalance_qty_case().setText("");

			if(!((String)data.get("BalanceQtySmall")).equalsIgnoreCase("-1"))
				vw.getbalance_qty_loose().setText((String)data.get("BalanceQtySmall"));
			else
				vw.getbalance_qty_loose().setText("");

			if(!((String)data.get("OrderQtyBig")).equalsIgnoreCase("-1"))
				vw.getorder_qty_case().setText((String)data.get("OrderQtyBig"));
			else
				vw.getorder_qty_case().setText("");

			if(!((String)data.get("OrderQtySmall")).equalsIgnoreCase("-1"))
				vw.getorder_qty_loose().setText((String)data.get("OrderQtySmall"));
			else
				vw.getorder_qty_loose().setText("");

			vw.setId(itemID);
			// The name text shows the code and the description on separate lines.
			vw.getProductName().setText((String)data.get("code") + "\n" + (String)data.get("description") +"\n");

			// Losing focus commits the row. The edit's grandparent is passed as the container in
			// which updateSalesDetail finds all four quantity fields by id, so all of them are
			// saved together.
			vw.getbalance_qty_case().setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						updateSalesDetail(itemID,data,(View)v.getParent().getParent());
					}
				}
			});

			vw.getbalance_qty_loose().setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus) {
						updateSalesDetail(itemID,data,(View)v.getParent().getParent());
					}
				}
			});
			vw.getorder_qty_case().setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						updateSalesDetail(itemID,data,(View)v.getParent().getParent());
					}
				}
			});

			vw.getorder_qty_loose().setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus) {
						updateSalesDetail(itemID,data,(View)v.getParent().getParent());
					}
				}
			});

			// The background is reset on each bind because rows are recycled.
			row.setBackgroundColor(Color.TRANSPARENT);
			// Promo items get a star button that opens CallCardPromoListView, plus one button per
			// chosen promotion from SELECTED_ITEM_PROMO. For example, the first promotion with
			// code "X", order_qty "5" and UOMCode "U" is labelled "X (1) - 5 U".
			if(((String) data.get("HasPromo")).equalsIgnoreCase("1")){
				vw.getPromoRoot().setVisibility(View.VISIBLE);
				vw.getSelectedPromoRoot().setVisibility(View.VISIBLE);
				ImageButton starButton = new ImageButton(ctx);
				starButton.setImageDrawable(ctx.getResources().getDrawable(R.drawable.star_16));
				starButton.setTag(itemID);
				starButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(ctx, CallCardPromoListView.class);
						i.putExtra("id", itemID);
						startActivity(i);
					}
				});

				LinearLayout llpromo = new LinearLayout(ctx);
				llpromo.setOrientation(LinearLayout.HORIZONTAL);
				llpromo.addView(starButton);
				vw.getPromoRoot().addView(llpromo);

				if(MyApplication.SELECTED_ITEM_PROMO.containsKey(itemID)){

					List<Map<String,String>> promos = MyApplication.SELECTED_ITEM_PROMO.get(itemID);
					for (int i=0; i<promos.size(); i++){
						Map<String,String>  promo = promos.get(i);
						Button b = new Button(ctx);
						b.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.twelvesp));
						b.setText(promo.get("code")+" ("+(i+1)+") - " + promo.get("order_qty")+" "+promo.get("UOMCode"));
						// The button's tag carries the promo_uuid, which the click handler reads
						// back and sends under the SalesOdrDtlModel.CONTENT_URI string key along
						// with the promotion header id.
						b.setTag(promo.get("promo_uuid"));
						final String promoHeaderID = promo.get("id");
						b.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i= new Intent(ctx, CallCardPromoHeaderAdvView.class);
								String promoid = (String)v.getTag();
								i.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), promoid);
								i.putExtra("promotion_hdr_id", promoHeaderID);
								startActivity(i);

							}
						});
						LinearLayout ll = new LinearLayout(ctx);
						ll.setOrientation(LinearLayout.HORIZONTAL);
						ll.addView(b);
						vw.getSelectedPromoRoot().addView(ll);
					}
				}
			}else{
				// INVISIBLE rather than GONE keeps the promotion area's space, so rows with and
				// without promotions keep the same layout.
				vw.getPromoRoot().setVisibility(View.INVISIBLE);
				vw.getSelectedPromoRoot().setVisibility(View.INVISIBLE);
			}

			return (row);
		}

		/**
		 * Uses the activity's current pricegroupID as it is, without repeating the price group
		 * lookup.
		 */
		private void loadUOMPriceForItem(String itemId) {
			priceList = db.loadItemPriceList(ctx, itemId,pricegroupID,"");
		}

		/**
		 * Syncs one row into the shared list. For each CallCardDtlType it finds the item's entry
		 * carrying that marker and reads the matching field. A blank field becomes -1 and moves
		 * any existing entry to the delete list; any other value creates or updates the entry with
		 * quantity, unit and amounts.
		 */
		@SuppressWarnings("unchecked")
		private void updateSalesDetail(String itemid, HashMap<String,Object> itemData, View v) {
			//price
			HashMap<String, String> priceS = null;
			HashMap<String, String> priceB = null;
			double priceSval = 0;
			double priceBval = 0;
			//Load Item Price
			loadUOMPriceForItem(itemid);

			// The small price comes from the first price row and the big price from the last, when
			// at least two rows exist; a missing price leaves its value at 0.
			if (priceList != null && priceList.size() > 0) {
				priceS = (HashMap<String, String>) priceList.get(0);
				priceSval = Double.valueOf(priceS.get("unit_price")).doubleValue();
			}

			if (priceList != null && priceList.size() > 1) {
				priceB = (HashMap<String, String>) priceList.get(priceList.size()-1);
				priceBval = Double.valueOf(priceB.get("unit_price")).doubleValue();
			}

			// Update the sales detail entry of each call card detail type
			for(CallCardDtlType t:CallCardDtlType.values()){
				Map<String,String> data=null;
				// data stays non-null only when the loop breaks on a match, because every
				// non-matching pass resets it to null.
				for(int i=0; i< MyApplication.SALES_DETAIL_LIST.size(); i++){
					data = MyApplication.SALES_DETAIL_LIST.get(i); // Load by (itemid) and by (callcardDtlType.something)
					if(data.get("item_id").equalsIgnoreCase(itemid)){ // Load by (itemid) and by (callcardDtlType.something)
						if(data.get(t.toString())!=null){
							break;
						}
					}
					data = null;
				}
				int qtyVal = -1;
				switch (t) {
					case ORDER_SMALL:
						EditText edit = v.findViewById(R.id.order_qty_loose);
						String val = edit.getText().toString();
						if(!val.isEmpty()) {
							qtyVal = Integer.valueOf(val).intValue();
							// An order quantity of 0 is saved as 1, while a balance quantity of 0
							// is saved as 0.
							if (qtyVal == 0) {
								qtyVal = 1;
							}
						}
						break;
					case ORDER_BIG:
						edit = v.findViewById(R.id.order_qty_case);
						val = edit.getText().toString();
						if(!val.isEmpty()) {
							qtyVal = Integer.valueOf(val).intValue();
							if (qtyVal == 0) {
								qtyVal = 1;
							}
						}
						break;
					case BALANCE_SMALL:
						edit = v.findViewById(R.id.balance_qty_loose);
						val = edit.getText().toString();
						if(!val.isEmpty()) {
							qtyVal = Integer.valueOf(val).intValue();
						}
						break;
					case BALANCE_BIG:
						edit = v.findViewById(R.id.balance_qty_case);
						val = edit.getText().toString();
						if(!val.isEmpty()) {
							qtyVal = Integer.valueOf(val).intValue();
						}
						break;
				}

				// A cleared field removes the existing entry and queues it in
				// TO_DELETE_SALES_DETAIL_LIST.
				if (qtyVal == -1 && data != null) {
					MyApplication.SALES_DETAIL_LIST.remove(data);
					MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(data);
				}

				if (qtyVal != -1) {

					boolean isNew = false;

					// A new entry starts with both quantities at "-1" so that the one not set here
					// reads as unset in setCCDetailInfo and getView.
					if (data == null) {
						data = new HashMap<String, String>();
						data.put("balance_qty", String.valueOf(-1));
						data.put("order_qty", String.valueOf(-1));
						isNew = true;
					}

					switch (t) {
						case ORDER_SMALL:
							// Amounts are quantity times unit price, then times the currency rate;
							// for example 4 loose at 2.5 gives 10.0, and at a rate of 1.5 a local
							// amount of 15.0.
							double amount = MyApplication.roundToSaveDecimalPlace(qtyVal * priceSval);
							double amtLocal = MyApplication.roundToSaveDecimalPlace(amount * MyApplication.SELECTED_CURRENCY_RATE);

							data.put("price", String.valueOf(priceSval));
							data.put("net_amt", String.valueOf(amount));

							data.put("net_local_amt", String.valueOf(amtLocal));
							data.put("order_amt", String.valueOf(amount));
							data.put("order_local_amt", String.valueOf(amtLocal));
							data.put("order_qty", String.valueOf(qtyVal));

							data.put("uom_id", priceS.get("uom_id"));
							data.put("uom_rate", priceS.get("uom_rate"));
							data.put("UOMCode", priceS.get("code"));
							if (isNew) {
								MyApplication.SALES_DETAIL_LIST.add(data);
							}
							break;
						case ORDER_BIG:
							amount = MyApplication.roundToSaveDecimalPlace(qtyVal * priceBval);
							amtLocal = MyApplication.roundToSaveDecimalPlace(amount * MyApplication.SELECTED_CURRENCY_RATE);

							data.put("price", String.valueOf(priceBval));
							data.put("net_amt", String.valueOf(amount));
							data.put("net_local_amt", String.valueOf(amtLocal));
							data.put("order_amt", String.valueOf(amount));
							data.put("order_local_amt", String.valueOf(amtLocal));
							data.put("order_qty", String.valueOf(qtyVal));

							// A new big-unit entry joins the shared list only when a second price
							// row exists; an existing entry is updated either way.
							if (priceB != null) {
								data.put("uom_id", priceB.get("uom_id"));
								data.put("uom_rate", priceB.get("uom_rate"));
								data.put("UOMCode", priceB.get("code"));
								if (isNew) {
									MyApplication.SALES_DETAIL_LIST.add(data);
								}
							}
							break;
						case BALANCE_SMALL:
							// Balance entries record stock counts, so all their amounts are zero.
							data.put("net_amt", String.valueOf(0d));
							data.put("net_local_amt", String.valueOf(0d));
							data.put("order_amt", String.valueOf(0d));
							data.put("order_local_amt", String.valueOf(0d));
							data.put("balance_qty", String.valueOf(qtyVal));

							data.put("uom_id", priceS.get("uom_id"));
							data.put("uom_rate", priceS.get("uom_rate"));
							data.put("UOMCode", priceS.get("code"));
							if (isNew) {
								MyApplication.SALES_DETAIL_LIST.add(data);
							}
							break;
						case BALANCE_BIG:
							data.put("net_amt", String.valueOf(0d));
							data.put("net_local_amt", String.valueOf(0d));
							data.put("order_amt", String.valueOf(0d));
							data.put("order_local_amt", String.valueOf(0d));
							data.put("balance_qty", String.valueOf(qtyVal));

							if (priceB != null) {
								data.put("uom_id", priceB.get("uom_id"));
								data.put("uom_rate", priceB.get("uom_rate"));
								data.put("UOMCode", priceB.get("code"));
								if (isNew) {
									MyApplication.SALES_DETAIL_LIST.add(data);
								}
							}
							break;
					}


					// These fields are written on every update; the marker key is what later
					// lookups in this method, getView and setCCDetailInfo match on.
					data.put("item_id", itemid);
					data.put(t.toString(), t.toString());
					data.put("description", (String) itemData.get("description") + " " + (String) itemData.get("description1"));
					data.put("ProductCode", (String) itemData.get("code"));
					data.put("ProductDesc", (String) itemData.get("description"));
					data.put("ProductDesc2", (String) itemData.get("description1"));
				}
			}
		}

		/**
		 * Filters case-insensitively on the item code, keeping a row when the whole code or any
		 * space-separated word of it starts with the typed text. For example, "ab" matches "AB12"
		 * and "X AB3" but not "XAB".
		 */
		private class ProductFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults result = new FilterResults();
				if (mDataList == null) {
					synchronized (mLock) {
						mDataList = new Vector<Object>();
					}
				}

				// An empty or null constraint brings back the full original list.
				if (constraint == null || constraint.length() == 0) {
					synchronized (mLock) {
						result.values = mOriDataList;
						result.count = mOriDataList.size();
					}
				} else {
					String prefix = constraint.toString().toLowerCase();

					Vector<?> orig = mOriDataList;

					int count = orig.size();
					Vector<Object> newVect = new Vector<Object>(count);

					for (int i = 0; i < count; i++) {
						@SuppressWarnings("unchecked")
						HashMap<String, String> value = (HashMap<String, String>) orig.get(i);
						String valueCode = value.get("code").toLowerCase();
						if (valueCode.startsWith(prefix)) {
							newVect.add(value);
						} else {
							final String[] words = valueCode.split(" ");

							for (String word : words) {
								if (word.startsWith(prefix)) {
									newVect.add(value);
									break;
								}
							}
						}
					}
					result.values = newVect;
					result.count = newVect.size();
				}

				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the shown rows; an empty result invalidates the list instead of only
				// signalling a change.
				mDataList = (Vector<Object>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}
}
