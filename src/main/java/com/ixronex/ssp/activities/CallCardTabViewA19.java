/*
 * Runs a call-card screen as action-bar tabs over a ViewPager and leaves the subclass to choose
 * the tabs, the view modes and the product query. onCreate loads the card's header, detail and
 * promotion rows into static MyApplication fields and adds the Header tab. Once the pager is first
 * laid out, the remaining tabs are added from getTabIdsToDisplay. The options menu sets the search
 * filter fields and the view mode, then starts LoadItemDataTask, whose background loadItemData
 * calls queryProduct and appends the result to every MultiPageListFragment tab. Barcode scans go
 * to a scanner activity, and the returned position is selected in the current tab or the Order
 * tab; saved instance state carries the static fields across recreation as JSON.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixronex.ssp.activities.databinding.CallCardActivityBinding;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.intrface.CallCardInterface;
import com.ixronex.ssp.lemon.MultiPageListFragment;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.util.CounterProgressDialog;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must supply getViewModes, showItemWithStockByDefault and queryProduct. They can
 * override getTabIdsFromSysSetting or getDefaultTabIds to choose which tabs appear and in what
 * order.
 */
public abstract class CallCardTabViewA19 extends BaseActivityView implements CallCardInterface, MultiPageListFragment.OnLoadingDataListener {

	/**
	 * Tab ids are compared with equalsIgnoreCase in setupTabs and TabsAdapter.getPosition, so a
	 * configured "odr" matches ORDER_TAB; these strings are also the tokens a comma-separated tab
	 * setting must use.
	 */
	public static final String HEADER_TAB = "Header";
	public static final String ORDER_TAB = "Odr";
	public static final String NPD_TAB = "NPD";
	public static final String PROMO_TAB = "Promo";
	public static final String MUST_SELL_TAB = "Must Sell";
	public static final String BALANCE_TAB = "Bal";
	public static final String PREV_ORDER_TAB = "Prev Odr";
	public static final String PREV_BAL_TAB = "Prev Bal";

	/**
	 * View mode ids are matched against ViewMode ids in the menu spinner and passed to
	 * queryProduct; only VIEW_LATEST_ITEMS changes loadItemData itself, by reading a period
	 * preference.
	 */
	public static final int VIEW_ALL_ITEMS = 0;
	public static final int VIEW_CURRENT_ITEMS = 1;
	public static final int VIEW_HISTORY_ITEMS = 2;
	public static final int VIEW_OTHER_ITEMS = 3;
	public static final int VIEW_STOCK_ITEMS =  4;
	public static final int VIEW_LATEST_ITEMS = 5;

	private static final String TAG = CallCardTabViewA19.class.getSimpleName();
	/**
	 * Splits a tab setting such as "Odr,Promo" into ids; the parts are not trimmed, so "Odr,
	 * Promo" yields " Promo", which matches no tab.
	 */
	private static final String TAB_ID_SEPARATOR = ",";

	/**
	 * Scroll positions kept on behalf of the list fragments through the CallCardInterface getters
	 * and setters near the end of the class.
	 */
	private int mListFirstVisiblePos = 0;
	private int mSideBarFirstVisiblePos = 0;
	protected ActionBar bar;
	TabsAdapter mTabsAdapter;
	protected SspDb db;
	protected CallCardActivityBinding mBinding;
	private EditText mInputKeyword;
	/**
	 * Search filters read by loadItemData on the background thread; processSearchAction leaves at
	 * most one of the three group ids non-empty, and an empty string means that filter is off.
	 */
	protected String keyword = "";
	protected String groupId = "";
	protected String groupCode = "";
	protected String group1Id = "";
	protected String group1Code = "";
	protected String group2Id = "";
	protected String group2Code = "";
	protected CounterProgressDialog progressDialog;
	/**
	 * Current view mode id, set from the view spinner through viewModeMap and reset to
	 * getDefaultViewMode by the search, editor and clear actions.
	 */
	protected int viewMode;
	private int mViewSpinnerCount = 0;
	private int mViewSpinnerInitializedCount = 0;
	/**
	 * Result code from GoogleApiAvailability, kept for startBarcodeActivity, which opens the
	 * scanner only when it equals ConnectionResult.SUCCESS.
	 */
	private int gsmStatus = 0;

	/**
	 * Request code for scanning and processing barcode
	 *
	 */
	private final static int SCAN_BARCODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the menu is built, because onCreateOptionsMenu uses it to pick the spinner's
		// first selection.
		viewMode = this.getDefaultViewMode();

		mBinding = DataBindingUtil.setContentView(this, R.layout.call_card_activity);
		mBinding.viewPager.setId(R.id.pager);
		// Raised again to the tab count once tabs exist, so the pager keeps every tab's fragment
		// alive instead of recreating it when it scrolls out of range.
		mBinding.viewPager.setOffscreenPageLimit(7);
		db = new SspDb(this);

		// init progress dialog
		progressDialog = new CounterProgressDialog(this, getString(R.string.loading_wait));

		// create
		MyApplication.CALLCARD_HEADER = null;
		// Cleared so this card never shows rows left from a previous card; without a document id
		// they stay null unless onRestoreInstanceState refills them.
		MyApplication.CALLCARD_DETAIL_LIST = null;
		MyApplication.SALES_DETAIL_LIST = null;
		// The order tab's rows read both lists of "itemId#uomId" keys.
		MyApplication.NEED_UPDATE_PRICE = new ArrayList<>();
		MyApplication.PRICE_UPDATED = new ArrayList<>();

		bar = getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
		mTabsAdapter = new TabsAdapter(this, mBinding.viewPager);
		// setupTabs clones these extras, so the launching intent must carry extras even when no
		// document id is given.
		Bundle extras = getIntent().getExtras();
		// The document id is looked up under the key CallCardHdrModel.CONTENT_URI + "/id".
		String docId = extras.getString(CallCardHdrModel.CONTENT_URI + "/id");
		if (docId != null) {
			CallCardV2Db callcardDb = new CallCardV2Db(this);
			MyApplication.CALLCARD_HEADER = callcardDb.loadCallCardHeaderByIdV2(this, docId);
			MyApplication.CALLCARD_DETAIL_LIST = callcardDb.loadCallCardDetailsByIdV2(this, docId);
			MyApplication.SALES_DETAIL_LIST = callcardDb.loadCallCardPromotionByIdV2(this, docId);
			// The promotion working collections are recreated empty here, and
			// populatePromotionData needs SELECTED_ITEM_PROMO to exist before it fills it from
			// SALES_DETAIL_LIST.
			MyApplication.SALES_PROMO_LIST = new Vector<>();
			MyApplication.PROMO_ITEM_LIST = new Vector<>();
			MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
			MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
			MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
			MyApplication.ITEM_PROMO = new HashMap<>();
			MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
			MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
			MyApplication.PROMOTION_DTL = new Vector<>();
			MyApplication.PROMOTION_DTL_CLONE = new Vector<>();

			populatePromotionData();

			MyApplication.SELECTED_CUSTOMER_ID	= MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
			// Double.parseDouble throws if the header's rate is null or not numeric, which would
			// stop onCreate here.
			MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
			MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
			MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");
		}

		// Header is the first tab added, so it sits at position 0; setupTabs later skips it
		// because contains already finds it.
		mTabsAdapter.addTab(HEADER_TAB, bar.newTab().setText(getResources().getString(R.string.Header)), CallCardHeaderAdvViewV2.class, extras);
		mBinding.viewPager.setOffscreenPageLimit(mTabsAdapter.getCount());
		mTabsAdapter.notifyDataSetChanged();

		// The other tabs are added only after the pager's first global layout; the listener
		// removes itself, so setupTabs runs once per layout pass that reaches it.
		mBinding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				setupTabs();

				mBinding.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		System.gc();

		// Checked once per creation; a later install or update of Play services is not seen until
		// the activity is recreated.
		gsmStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

		// restore instance
		onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing this makes the next screen's loadItemData call loadPromoData again, instead of
		// reusing the promotion ids loaded for this customer.
		MyApplication.SINGLE_PROMOTION_IDS = null;
	}

	@Override
	public void onBackPressed() {
		// Back from any other tab first returns to Header; only from Header does it ask whether to
		// quit, and confirming runs actionBack.
		int cPos = mBinding.viewPager.getCurrentItem();
		int hPos = mTabsAdapter.getPosition(HEADER_TAB);
		if(cPos == hPos) {
			SimpleDialog.quit(this, (dialog, which) -> actionBack()).show();
		} else {
			mBinding.viewPager.setCurrentItem(hPos);
		}
	}

	private void actionBack() {
		// Needs at least three entries in UI_LOCK; when entry 2 is null or "0", VIEW_FLOW_INDEX
		// takes UI_SEQ[2] before the activity finishes.
		if(MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length){
			if(MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0")){
				MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];
			}
		}
		finish();
	}

	/**
	 * A null result from the setting method means "not configured" and falls back to
	 * getDefaultTabIds; an empty list from the setting is kept as is.
	 */
	protected List<String> getTabIdsToDisplay() {
		List<String> tabIds = getTabIdsFromSysSetting();
		return tabIds == null ? getDefaultTabIds() : tabIds;
	}
	
	/**
	 * With this default, setupTabs ends with only the Header tab, since Header is already present
	 * and nothing else is listed.
	 */
	protected List<String> getDefaultTabIds() {
		return new ArrayList<>();
	}
	
	/**
	 * Returns null when the setting is absent; for a value "Odr,Bal" it returns the mutable list
	 * ["Odr", "Bal"], and setupTabs then puts Header in front.
	 */
	protected List<String> getTabIdsFromSysSetting(String sysSetting) {
		List<String> tabIds = null;
		
		String tabsConfig = MyApplication.SYSTEM_SETTINGS.get(sysSetting);
		if(tabsConfig != null) {
			tabIds = new ArrayList<>();
			
			Collections.addAll(tabIds, tabsConfig.split(TAB_ID_SEPARATOR));
		}
		
		return tabIds;
	}
	
	/**
	 * The base version reports no setting, so getDefaultTabIds decides unless a subclass reads a
	 * setting name through the overload above.
	 */
	protected List<String> getTabIdsFromSysSetting() {
		return null;
	}

	protected void setupTabs() {
		// Each tab gets its own clone so that setting "Type" does not change the intent's extras
		// or another tab's arguments.
		Bundle bdl = getIntent().getExtras();
		// Create a clone bundle
		Bundle currentArg = (Bundle) bdl.clone();
		// Promo uses this "n" bundle; NPD and Must Sell get their own clones with "d" and "m".
		currentArg.putString("Type", "n");

		List<String> tabIds = getTabIdsToDisplay();

		// Header must end up first. For ["Odr","Header"], headerPos is 1, so Header is removed and
		// reinserted at 0, giving ["Header","Odr"]. When it is absent (-1), it is only inserted.
		// The list must therefore support add and remove.
		int headerPos = tabIds.indexOf(HEADER_TAB);
		if (headerPos != 0) {
			if (headerPos > 0) {
				tabIds.remove(HEADER_TAB);
			}
			tabIds.add(0, HEADER_TAB);
		}

		for(int i = 0; i < tabIds.size(); i++) {
			String id = tabIds.get(i);
			
			// Skips Header, which onCreate already added, and any id listed twice; without this, a
			// second fragment and action-bar tab would be created for the same id.
			if (mTabsAdapter.contains(id)) {// existing
				continue;
			}

			// Tabs are added in list order, and unknown ids fall through every branch and are
			// ignored.
			if (NPD_TAB.equalsIgnoreCase(id)) {
				// NPD and Promo share one fragment class and differ only in the "Type" argument,
				// "d" here and "n" for Promo.
				Bundle promotionArg = (Bundle) bdl.clone();
				promotionArg.putString("Type", "d");
				mTabsAdapter.addTab(NPD_TAB,  bar.newTab().setText(getString(R.string.NPD)), CallCardDisplayPromoListViewA19.class, promotionArg);
			} else if (PROMO_TAB.equalsIgnoreCase(id)) {
				mTabsAdapter.addTab(PROMO_TAB,  bar.newTab().setText(getString(R.string.Promo)), CallCardDisplayPromoListViewA19.class, currentArg);
			} else if (MUST_SELL_TAB.equalsIgnoreCase(id)) {
				Bundle mustSellArg = (Bundle) bdl.clone();
				mustSellArg.putString("Type", "m");
				mTabsAdapter.addTab(MUST_SELL_TAB, bar.newTab().setText(getString(R.string.Must_Sell)), CallCardDisplayMustSellListViewA19.class, mustSellArg);
			} else if (BALANCE_TAB.equalsIgnoreCase(id)) {
				// These tabs get no arguments; their fragments are created with a null bundle.
				mTabsAdapter.addTab(BALANCE_TAB,  bar.newTab().setText(getString(R.string.Balance)), CallCardInventoryViewA19.class, null);
			} else if (ORDER_TAB.equalsIgnoreCase(id)) {
				mTabsAdapter.addTab(ORDER_TAB,  bar.newTab().setText(getString(R.string.Order)), FastCallCardOrderViewA19.class, null);
			} else if (PREV_ORDER_TAB.equalsIgnoreCase(id)) {
				mTabsAdapter.addTab(PREV_ORDER_TAB,  bar.newTab().setText(getString(R.string.Preview_Order)), CallCardProductListViewV3.class, null);
			} else if (PREV_BAL_TAB.equalsIgnoreCase(id)) {
				mTabsAdapter.addTab(PREV_BAL_TAB,  bar.newTab().setText(getString(R.string.Preview_Balance)), CallCardBalancePreviewListView.class, null);
			}
		}

		// Tabs were added after the adapter was attached, so the pager must be told; the page
		// limit is raised so all new tabs stay in memory.
		mTabsAdapter.notifyDataSetChanged();
		mBinding.viewPager.setOffscreenPageLimit(mTabsAdapter.getCount());
	}

	/**
	 * Groups promotion rows by item. Each SALES_DETAIL_LIST row with a promotion_hdr_id becomes a
	 * map of code, qty, uuid, UOM, id and type, appended to SELECTED_ITEM_PROMO under its item_id.
	 * Two rows for item "A" give a list of two maps. It needs SALES_DETAIL_LIST and
	 * SELECTED_ITEM_PROMO to be non-null.
	 */
	private void populatePromotionData(){

		for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
			Map<String, String> map = MyApplication.SALES_DETAIL_LIST.get(i);
			// Rows without a promotion id are plain sales rows and are left out of the per-item
			// promotion lists.
			if(map.get("promotion_hdr_id") != null) {
				String promotionId = map.get("promotion_hdr_id");
				HashMap<String, String> promotion = db.loadPromoHdrById(promotionId);
				// Skips this row, so a missing promotion header leaves only its own row
				// unprocessed.
				if (promotion == null){
					continue;
				}

				// A missing item_id is used as a null key, which HashMap accepts, so such rows are
				// grouped together under null.
				String itemId = map.get("item_id");
				HashMap<String,String> promo = new HashMap<String,String>();
				promo.put("code", promotion.get("code"));
				promo.put("order_qty", map.get("order_qty"));
				promo.put("promo_uuid", map.get("promo_uuid"));
				promo.put("UOMCode", map.get("UOMCode"));
				promo.put("id", promotion.get("id"));
				promo.put("promotion_type", promotion.get("promotion_type"));

				// The first promotion for an item creates its list; later ones are appended to the
				// same list object.
				if(MyApplication.SELECTED_ITEM_PROMO.containsKey(itemId) == false){
					List<Map<String,String>> promos = new Vector<>();
					promos.add(promo);
					MyApplication.SELECTED_ITEM_PROMO.put(itemId,  promos);
				}else{
					List<Map<String,String>> promos = MyApplication.SELECTED_ITEM_PROMO.get(itemId);
					promos.add(promo);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys start a barcode scan and are consumed, because startBarcodeActivity returns
		// true, so they do not change the volume on this screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			return startBarcodeActivity();

		case KeyEvent.KEYCODE_BACK:
			// Back is routed through onBackPressed so the tab-return and quit dialog rules apply
			// to the key as well.
			onBackPressed();
			return true;
		}
		//IMPORTANT: continue the event to upper
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Goes to the item of whichever validation error the map's iterator gives first; nothing
	 * happens when there are no errors.
	 */
	public void selectInvalidPromo(){
		if(MyApplication.PROMO_VALIDATION_ERRORS.size() > 0){
			// The value is cast through a raw Map to reach the error's promotion and item ids.
			HashMap<String,Object> error = (HashMap<String,Object>) (Map) MyApplication.PROMO_VALIDATION_ERRORS.values().iterator().next();
			String promoId = (String) error.get(PromotionHdrModel.CONTENT_URI + "/id");
			String itemId = (String) error.get(ItemModel.CONTENT_URI + "/id");

			// No type is set here, and setSelectedItem sends any type other than "Balance" to the
			// Order tab.
			SelectedItemObject object = new SelectedItemObject();
			object.setItemId(itemId);
			object.setPromoId(promoId);
			setSelectedItem(object);
		}
	}

	public void setSelectedItem(SelectedItemObject object){
		// Type "Balance" (any case) goes to the Balance tab and anything else, null included, goes
		// to the Order tab. The call does nothing if that tab is not configured or holds another
		// fragment class.
		if("Balance".equalsIgnoreCase(object.getType())){
			int balPos = mTabsAdapter.getPosition(BALANCE_TAB);
			if(balPos >= 0) {
				mBinding.viewPager.setCurrentItem(balPos);

				// getItem returns the instance the adapter created in addTab, so the call reaches
				// the fragment the pager shows.
				Fragment fragment = mTabsAdapter.getItem(balPos);
				if (fragment instanceof CallCardInventoryViewA19) {
					CallCardInventoryViewA19 balance = (CallCardInventoryViewA19) fragment;
					balance.selectItem(object);
				}
			}
		}else{
			int odrPos = mTabsAdapter.getPosition(ORDER_TAB);
			if(odrPos >= 0) {
				mBinding.viewPager.setCurrentItem(odrPos);

				Fragment fragment = mTabsAdapter.getItem(odrPos);
				if (fragment instanceof FastCallCardOrderViewA19) {
					FastCallCardOrderViewA19 order = (FastCallCardOrderViewA19) fragment;
					order.selectItem(object);
				}
			}
		}
	}

	// save variables (used for pausing app)
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Save the selected tab
		savedInstanceState.putInt("tab", getActionBar().getSelectedNavigationIndex());

		// The static maps and lists are saved as JSON strings and parsed back by
		// MyApplication.jsonToHashMap and jsonToVector in onRestoreInstanceState.
		savedInstanceState.putString("CALLCARD_HEADER", new JSONObject(MyApplication.CALLCARD_HEADER).toString());
		savedInstanceState.putString("SYSTEM_SETTINGS", new JSONObject(MyApplication.SYSTEM_SETTINGS).toString());
		savedInstanceState.putString("CALLCARD_DETAIL_LIST", new JSONArray(MyApplication.CALLCARD_DETAIL_LIST).toString());
		savedInstanceState.putString("SALES_DETAIL_LIST", new JSONArray(MyApplication.SALES_DETAIL_LIST).toString());

		// Session values are saved as plain strings; onRestoreInstanceState writes them back even
		// when they are null.
		savedInstanceState.putString("SELECTED_DIVISION", MyApplication.SELECTED_DIVISION);
		savedInstanceState.putString("USER_ID", MyApplication.USER_ID);
		savedInstanceState.putString("SELECTED_COMPANY", MyApplication.SELECTED_COMPANY);
		savedInstanceState.putString("DIVISION_LOCATION_ID", MyApplication.DIVISION_LOCATION_ID);
		savedInstanceState.putString("USER_DIVISION_LOCATION_ID", MyApplication.USER_DIVISION_LOCATION_ID);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// onCreate calls this directly after loading from the database, and the framework calls it
		// again after onStart when there is saved state. Saved values therefore replace what the
		// document id loaded.
		if (savedInstanceState != null) {
			String hdr = savedInstanceState.getString("CALLCARD_HEADER");
			if(hdr != null) {
				// Each block restores only when its key is present, so a missing key leaves the
				// current static value in place.
				MyApplication.CALLCARD_HEADER = MyApplication.jsonToHashMap(hdr);
			}
			String sysSettings = savedInstanceState.getString("SYSTEM_SETTINGS");
			if(sysSettings != null) {
				MyApplication.SYSTEM_SETTINGS = MyApplication.jsonToHashMap(sysSettings);
			}
			String details = savedInstanceState.getString("CALLCARD_DETAIL_LIST");
			if(details != null) {
				MyApplication.CALLCARD_DETAIL_LIST = MyApplication.jsonToVector(details);
			}
			String promotions = savedInstanceState.getString("SALES_DETAIL_LIST");
			if(promotions != null) {
				// This mirrors onCreate: the promotion collections are emptied and
				// SELECTED_ITEM_PROMO is rebuilt from the restored sales rows, so running it twice
				// does not duplicate entries.
				MyApplication.SALES_DETAIL_LIST = MyApplication.jsonToVector(promotions);
				MyApplication.SALES_PROMO_LIST = new Vector<>();
				MyApplication.PROMO_ITEM_LIST = new Vector<>();
				MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
				MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
				MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
				MyApplication.ITEM_PROMO = new HashMap<>();
				MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
				MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
				MyApplication.PROMOTION_DTL = new Vector<>();
				MyApplication.PROMOTION_DTL_CLONE = new Vector<>();

				populatePromotionData();
			}

			// These five are always overwritten, and become null if the bundle lacks them.
			MyApplication.SELECTED_DIVISION = savedInstanceState.getString("SELECTED_DIVISION");
			MyApplication.USER_ID = savedInstanceState.getString("USER_ID");
			MyApplication.SELECTED_COMPANY = savedInstanceState.getString("SELECTED_COMPANY");
			MyApplication.DIVISION_LOCATION_ID = savedInstanceState.getString("DIVISION_LOCATION_ID");
			MyApplication.USER_DIVISION_LOCATION_ID = savedInstanceState.getString("USER_DIVISION_LOCATION_ID");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_barcode:
				return startBarcodeActivity();

			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Chooses the scan target. It returns the current tab if its fragment implements
	 * BarcodeItemSelectView, otherwise the Order tab if it does, otherwise -1. For example,
	 * scanning while on Promo targets Order.
	 */
	private int getBarcodeSelectTab() {
		int currentTab = mBinding.viewPager.getCurrentItem();
		Fragment fragment = mTabsAdapter.getItem(currentTab);
		if(fragment != null && fragment instanceof BarcodeItemSelectView){
			return currentTab;
		} else {
			// getItem(String) returns null for a missing tab, and the instanceof test is then
			// false.
			fragment = mTabsAdapter.getItem(ORDER_TAB);
			if(fragment != null && fragment instanceof BarcodeItemSelectView){
				return mTabsAdapter.getPosition(ORDER_TAB);
			}
		}

		return -1;
	}

	/**
	 * Always returns true, so the key or menu event counts as handled even when no dialog or
	 * scanner opens, for example when no tab takes barcodes.
	 */
	private boolean startBarcodeActivity() {
		if(gsmStatus == ConnectionResult.SUCCESS){
			int position = getBarcodeSelectTab();
			if(position >= 0) {
				Fragment fragment = mTabsAdapter.getItem(position);
				if (fragment != null && fragment instanceof BarcodeItemSelectView) {
					Intent launchNewIntent = new Intent(this, ScanBarcodeProductView.class);
					// The candidate items are passed through a static field, which
					// onActivityResult clears after the scan returns.
					MyApplication.BARCODE_ITEMS = ((BarcodeItemSelectView) fragment).getBarcodeItems();
					startActivityForResult(launchNewIntent, SCAN_BARCODE);
				}
			}
		}else{
			// Any status other than success gets the "missing" message, except a required version
			// update, which gets its own message.
			String message = getString(R.string.barcode_error_gsm_missing);
			if(gsmStatus == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED){
				message = getString(R.string.barcode_error_gsm_version);
			}
			SimpleDialog.error(this)
					.setMessage(message)
					.show();
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == SCAN_BARCODE) {
			if (resultCode == RESULT_OK) {
				// All barcode tabs are unselected first, so at most one tab keeps a scanned
				// selection.
				runOnUiThread(() -> {
					// Unselect all items
					for (Fragment fragment : mTabsAdapter.getFragments()) {
						if (fragment instanceof BarcodeItemSelectView) {
							((BarcodeItemSelectView) fragment).unselectItem();
						}
					}

					int position = getBarcodeSelectTab();
					if (position >= 0) {
						Fragment fragment = mTabsAdapter.getItem(position);
						if (fragment != null && fragment instanceof BarcodeItemSelectView) {
							mBinding.viewPager.setCurrentItem(position);

							// The scanner returns an index under "POSITION", and -1 is passed on
							// unchanged when the extra is absent.
							int indexSelected = data.getIntExtra("POSITION", -1);
							((BarcodeItemSelectView) fragment).selectItem(indexSelected);
						}
					}
				});
			}

			// Cleared for every result of this request, cancel included, so stale items are not
			// reused by the next scan.
			MyApplication.BARCODE_ITEMS = null;
		}
	}


	/**
	 * Pairs a view mode id with the label and icon shown in the view spinner rows.
	 */
	protected class ViewMode {
		private int id;
		private String label;
		private Drawable icon;

		public ViewMode(int id, String label, Drawable icon) {
			this.id = id;
			this.label = label;
			this.icon = icon;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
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

		@Override
		public String toString() {
			return "ViewMode{" +
					"id=" + id +
					", label='" + label + '\'' +
					", icon=" + icon +
					'}';
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.call_card_item_list_view, menu);

		MenuItem miView = menu.findItem(R.id.menu_view);
		List<ViewMode> allViewModes = new ArrayList();
		allViewModes.add(new ViewMode(VIEW_ALL_ITEMS, getString(R.string.view_all_items), getResources().getDrawable(R.drawable.view_all_32)));
		allViewModes.add(new ViewMode(VIEW_CURRENT_ITEMS, getString(R.string.view_current_items), getResources().getDrawable(R.drawable.view_current_32)));
		allViewModes.add(new ViewMode(VIEW_HISTORY_ITEMS, getString(R.string.view_history_items), getResources().getDrawable(R.drawable.view_history_32)));
		allViewModes.add(new ViewMode(VIEW_OTHER_ITEMS, getString(R.string.view_other_items), getResources().getDrawable(R.drawable.view_other_32)));
		allViewModes.add(new ViewMode(VIEW_STOCK_ITEMS, getString(R.string.view_stock_items), getResources().getDrawable(R.drawable.view_stock_32)));
		allViewModes.add(new ViewMode(VIEW_LATEST_ITEMS, getString(R.string.view_latest_items), getResources().getDrawable(R.drawable.view_latest_32)));

		Spinner spinnerView = (Spinner) miView.getActionView();
		List<ViewMode> viewModes = new ArrayList<>();
		HashMap<Integer, Integer> viewModeMap = new HashMap<Integer, Integer>();
		// Spinner rows follow the order of getViewModes, and viewModeMap maps each row position to
		// its id. If getViewModes returns [4, 0], row 0 is stock and row 1 is all. Ids with no
		// matching ViewMode get no row.
		for (int viewMode: getViewModes()) {
			for (ViewMode vMode: allViewModes) {
				if (viewMode == vMode.getId()) {
					viewModeMap.put(viewModeMap.size(),  viewMode);
					viewModes.add(vMode);
				}
			}
		}

		ViewSpinnerAdapter viewAdapter =  new ViewSpinnerAdapter(this, R.layout.cardcard_view_menu_row, viewModes);
		spinnerView.setAdapter(viewAdapter);

		// getPositionById returns -1 when the current view mode is not among those offered.
		spinnerView.setSelection(viewAdapter.getPositionById(viewMode));

		MenuItem miSearch = menu.findItem(R.id.menu_search);
		LinearLayout layoutSearch = (LinearLayout) miSearch.getActionView();
		final Spinner spinnerMode = (Spinner) layoutSearch.findViewById(R.id.spinner_mode);
		// Its positions 0 to 3 (keyword, group, group 1, group 2) must stay aligned with the
		// switches below and in processSearchAction.
		populateModeSpinner(spinnerMode);
		mInputKeyword = (EditText) layoutSearch.findViewById(R.id.input_keyword);
		AutoCompleteTextView itemGroupSpinner = (AutoCompleteTextView) layoutSearch.findViewById(R.id.autocompleteGroup);
		populateItemGroupSpinner(itemGroupSpinner);
		AutoCompleteTextView itemGroup1Spinner = (AutoCompleteTextView) layoutSearch.findViewById(R.id.autocompleteGroup1);
		populateItemGroup1Spinner(itemGroup1Spinner);
		AutoCompleteTextView itemGroup2Spinner = (AutoCompleteTextView) layoutSearch.findViewById(R.id.autocompleteGroup2);
		populateItemGroup2Spinner(itemGroup2Spinner);
		final AutoCompleteTextView vItemGroupSpinner = itemGroupSpinner;
		final AutoCompleteTextView vItemGroup1Spinner = itemGroup1Spinner;
		final AutoCompleteTextView vItemGroup2Spinner = itemGroup2Spinner;

		spinnerMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only the input for the chosen mode is visible; the others keep their text until
				// processSearchAction clears them.
				switch (position) {
					case 0: // Keyword
						mInputKeyword.setVisibility(View.VISIBLE);
						vItemGroupSpinner.setVisibility(View.GONE);
						vItemGroup1Spinner.setVisibility(View.GONE);
						vItemGroup2Spinner.setVisibility(View.GONE);
						break;
					case 1: // Group
						mInputKeyword.setVisibility(View.GONE);
						vItemGroupSpinner.setVisibility(View.VISIBLE);
						vItemGroup1Spinner.setVisibility(View.GONE);
						vItemGroup2Spinner.setVisibility(View.GONE);
						break;
					case 2: // Group 1
						mInputKeyword.setVisibility(View.GONE);
						vItemGroupSpinner.setVisibility(View.GONE);
						vItemGroup1Spinner.setVisibility(View.VISIBLE);
						vItemGroup2Spinner.setVisibility(View.GONE);
						break;
					case 3: // Group 2
						mInputKeyword.setVisibility(View.GONE);
						vItemGroupSpinner.setVisibility(View.GONE);
						vItemGroup1Spinner.setVisibility(View.GONE);
						vItemGroup2Spinner.setVisibility(View.VISIBLE);
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing
			}
		});

		// Resets the view mode to the default before searching; if the spinner selection changes,
		// its own listener also runs a search. Returning false leaves the editor action to default
		// handling.
		mInputKeyword.setOnEditorActionListener((v, actionId, event) -> {
			viewMode = getDefaultViewMode();
			mViewSpinnerInitializedCount--;
			spinnerView.setSelection(viewAdapter.getPositionById(viewMode));
			processSearchAction(mInputKeyword, vItemGroupSpinner, vItemGroup1Spinner, vItemGroup2Spinner, spinnerMode, spinnerView);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			miSearch.collapseActionView();
			return false;
		});

		Button btnSearch = (Button) layoutSearch.findViewById(R.id.button_search);
		btnSearch.setOnClickListener(view -> {
			viewMode = getDefaultViewMode();
			mViewSpinnerInitializedCount--;
			spinnerView.setSelection(viewAdapter.getPositionById(viewMode));
			processSearchAction(mInputKeyword, vItemGroupSpinner, vItemGroup1Spinner, vItemGroup2Spinner, spinnerMode, spinnerView);

			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			miSearch.collapseActionView();
		});

		Button btnClear = (Button) layoutSearch.findViewById(R.id.button_clear);
		// Clears every filter field and text box before searching, so the reload uses no keyword
		// and no group whatever mode is chosen.
		btnClear.setOnClickListener(view -> {
			viewMode = getDefaultViewMode();
			mViewSpinnerInitializedCount--;
			spinnerView.setSelection(viewAdapter.getPositionById(viewMode));
			mInputKeyword.setText("");
			vItemGroupSpinner.setText("");
			vItemGroup1Spinner.setText("");
			vItemGroup2Spinner.setText("");
			groupId = "";
			groupCode = "";
			group1Id = "";
			group1Code = "";
			group2Id = "";
			group2Code = "";
			processSearchAction(mInputKeyword, vItemGroupSpinner, vItemGroup1Spinner, vItemGroup2Spinner, spinnerMode, spinnerView);
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		});

		spinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Every row position has a map entry because viewModes and viewModeMap were filled
				// in the same loop.
				viewMode = viewModeMap.get(position);
				processSearchAction(mInputKeyword, vItemGroupSpinner, vItemGroup1Spinner, vItemGroup2Spinner, spinnerMode, spinnerView);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Set once the view spinner and its listener are in place.
		mViewSpinnerCount = 1;

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The selected mode decides which filter survives. Every other filter is cleared, both the
	 * fields and the text boxes, so loadItemData sees at most one non-empty group id. A group id
	 * is set only when a suggestion is picked; typed text alone does not set it.
	 */
	private void processSearchAction(final EditText text, final AutoCompleteTextView itemGroupSpinner, final AutoCompleteTextView itemGroup1Spinner
			, final AutoCompleteTextView itemGroup2Spinner, final Spinner spinnerMode, final Spinner viewMode) {
		int mode = viewMode.getSelectedItemPosition();
		int group = spinnerMode.getSelectedItemPosition();

		// The mode spinner position picks which filter is kept; for example, group 1 mode keeps
		// group1Id from the last picked suggestion and clears the keyword, group and group 2.
		switch(group) {
			case 0: // keyword
				keyword = text.getText().toString();

				groupId = "";
				groupCode = "";
				group1Id = "";
				group1Code = "";
				group2Id = "";
				group2Code = "";

				itemGroupSpinner.setText("");
				itemGroup1Spinner.setText("");
				itemGroup2Spinner.setText("");
				break;
			case 1: // group
				keyword = "";
				group1Id = "";
				group1Code = "";
				group2Id = "";
				group2Code = "";

				text.setText("");
				itemGroup1Spinner.setText("");
				itemGroup2Spinner.setText("");
				break;
			case 2: // group 1
				keyword = "";
				groupId = "";
				groupCode = "";
				group2Id = "";
				group2Code = "";

				text.setText("");
				itemGroupSpinner.setText("");
				itemGroup2Spinner.setText("");
				break;
			case 3: // group 2
				keyword = "";
				groupId = "";
				groupCode = "";
				group1Id = "";
				group1Code = "";

				text.setText("");
				itemGroupSpinner.setText("");
				itemGroup1Spinner.setText("");
				break;
		}

		// Each search loads from direction 0; execute queues on AsyncTask's serial executor, so
		// back-to-back searches run one after another.
		LoadItemDataTask task = new LoadItemDataTask(0);
		task.execute();
	}

	/**
	 * The order of this list is the order of the view spinner rows; ids without a built-in
	 * ViewMode are dropped.
	 */
	protected abstract List<Integer> getViewModes();

	/**
	 * Stock view when the subclass asks for items with stock by default, otherwise all items.
	 */
	protected int getDefaultViewMode() {
		return showItemWithStockByDefault() ? VIEW_STOCK_ITEMS : VIEW_ALL_ITEMS;
	}

	protected abstract boolean showItemWithStockByDefault();

	/**
	 * Runs on LoadItemDataTask's background thread. Each list fragment is asked for a new offset,
	 * but only the last fragment's value decides. A negative value skips the query and calls
	 * notifyDataSetChanged(false) on every fragment.
	 */
	protected void loadItemData(int dataDirection) {
		ArrayList<MultiPageListFragment> fragments = getMultiPageListFragments();
		// Returns before any UI call when no tab is a MultiPageListFragment.
		if(fragments.size() <= 0) {
			return;
		}

		int dataOffset = 0;
		for(int i = 0; i < fragments.size(); i++) {
			MultiPageListFragment cacheListAdapter = fragments.get(i);
			dataOffset = cacheListAdapter.newDataOffset(dataDirection);
			int dataLimit = cacheListAdapter.getDataLimit();
		}

		if (dataOffset >= 0) {
			String groupId = "";
			String groupBy = "none";

			// Only one group filter is applied, in the order group, group 1, group 2, with groupBy
			// "group", "category" or "item_group_2"; with none, groupBy stays "none" and groupId
			// stays empty.
			if (!this.groupId.isEmpty()) {
				groupId = this.groupId;
				groupBy = "group";
			} else if (!group1Id.isEmpty()) {
				groupId = group1Id;
				groupBy = "category";
			} else if (!group2Id.isEmpty()) {
				groupId = group2Id;
				groupBy = "item_group_2";
			}

			// Collects ids of items the card already touches, passed to queryProduct as its last
			// argument. A detail counts if any of its UOM codes has an order, balance or shelf
			// quantity key; for example, _uom_index_1 = "CTN" with _order_qty_CTN set counts.
			ArrayList<String> processedItemIds = new ArrayList<>();
			for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
				Map<String, String> item = MyApplication.CALLCARD_DETAIL_LIST.get(i);
				boolean hasQty = false;
				// UOM slots run from 1 to MAX_UOM inclusive; each slot names a code, and the
				// quantity keys are built from that code.
				for(int uom = 1; uom <= MyApplication.MAX_UOM; uom++){
					if(item.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom) != null){
						String code = item.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom);
						if (item.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + code) != null
								|| item.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + code) != null
								|| item.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + code) != null) {
							hasQty = true;
						}
					}
				}

				if (hasQty) {
					processedItemIds.add(item.get(ItemModel.CONTENT_URI + "/id"));
				}
			}

			// Promotion ids are loaded once per screen and then reused until onDestroy clears
			// them.
			if(MyApplication.SINGLE_PROMOTION_IDS == null){
				loadPromoData();
			}
			List<String> singlePromotionIds = MyApplication.SINGLE_PROMOTION_IDS;

			for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
				Map<String, String> sales = MyApplication.SALES_DETAIL_LIST.get(i);
				String promoId = sales.get("promotion_hdr_id");
				String orderQty = sales.get("order_qty");
				// A sales row adds its item only when its promotion is one of the customer's
				// single promotions and it has an order_qty. An item can be added twice, once from
				// each loop.
				if (promoId != null && singlePromotionIds != null && singlePromotionIds.contains(promoId) && orderQty != null) {
					processedItemIds.add(sales.get("item_id"));
				}
			}

			// -1 unless the latest view is active; the preference defaults to "7", and
			// Integer.parseInt throws on a non-numeric value.
			int latestPeriod = -1;
			if(viewMode == VIEW_LATEST_ITEMS){
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
				String latestProductPeriod = pref.getString("LatestProductPeriod", "7");
				latestPeriod = Integer.parseInt(latestProductPeriod);
			}

			// The comparer is passed as a class name string for queryProduct to use.
			Vector<HashMap<String, Object>> itemList = queryProduct(groupId, "com.ixronex.ssp.comparer.ProductListByCodeComparer", groupBy, viewMode, latestPeriod, processedItemIds);
			HashMap<String,String> updatedItems = new HashMap<>();
			for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
				Map<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);
				String code;
				for(int uom = 1; uom <= MyApplication.MAX_UOM; uom++){
					if(detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom) != null){
						code = detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom);
						if(detail.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + code) != null || detail.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + code) != null){
							updatedItems.put(detail.get(ItemModel.CONTENT_URI + "/id"), detail.get(ItemModel.CONTENT_URI + "/id"));
						}
					}
				}
			}

			// Fragments are touched only on the UI thread. Each fragment appends the same
			// itemList, and true tells it that new data arrived.
			runOnUiThread(() -> {
				// Update UI
				for (MultiPageListFragment cacheListAdapter : fragments) {
					cacheListAdapter.addDataList((List) itemList);
					cacheListAdapter.notifyDataSetChanged(true);
				}
			});
		} else {
			runOnUiThread(() -> {
				for (MultiPageListFragment cacheListAdapter : fragments) {
					cacheListAdapter.notifyDataSetChanged(false);

				}
			});
		}
	}

	/**
	 * Resets PROMO_VALIDATION_ERRORS and UPDATED_ITEMS_BAL, and publishes SINGLE_PROMOTION_IDS
	 * before filling it. A null result from the database therefore leaves an empty, non-null list,
	 * and loadItemData does not retry it.
	 */
	private void loadPromoData(){
		MyApplication.PROMO_VALIDATION_ERRORS = new HashMap<>();
		String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");

		Vector<String> singlePromotionIds = new Vector<String>();
		MyApplication.SINGLE_PROMOTION_IDS = singlePromotionIds;
		MyApplication.UPDATED_ITEMS_BAL = new Vector<String>();

		List<String> singlePromoIds = db.loadSinglePromotions(this, customerId);
		if(singlePromoIds != null){
			singlePromotionIds.addAll(singlePromoIds);
		}
	}

	@Override
	public void onLoadingData(int arg, int direction) {
		LoadItemDataTask task = new LoadItemDataTask(direction);
		task.execute();
	}

	@Override
	public ArrayList<MultiPageListFragment> getMultiPageListFragments() {
		return mTabsAdapter.getMultiPageListFragments();
	}

	@Override
	public int getListFirstVisiblePos() {
		return mListFirstVisiblePos;
	}

	@Override
	public void setListFirstVisiblePos(int listFirstVisiblePos) {
		mListFirstVisiblePos = listFirstVisiblePos;
	}

	@Override
	public int getSideBarFirstVisiblePos() {
		return mSideBarFirstVisiblePos;
	}

	@Override
	public void setSideBarFirstVisiblePos(int sideBarFirstVisiblePos) {
		mSideBarFirstVisiblePos = sideBarFirstVisiblePos;
	}

	/**
	 * Returns the product rows for the list tabs. groupBy and groupId come from the active group
	 * filter, latestPeriod is -1 outside the latest view, and updated holds the touched item ids
	 * gathered in loadItemData.
	 */
	protected abstract Vector<HashMap<String, Object>> queryProduct(String groupId, String comparer, String groupBy, int viewMode, int latestPeriod, ArrayList<String> updated);

	/**
	 * The labels come from system settings when present, otherwise from resources; the four
	 * entries must keep this order to match the position switches.
	 */
	private void populateModeSpinner(Spinner spinner) {
		ArrayList<String> modes = new ArrayList<String>();
		modes.add(getString(R.string.keyword));

		if (MyApplication.SYSTEM_SETTINGS != null && MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup") != null ) {
			modes.add(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup"));
		}
		else {
			modes.add(getResources().getString(R.string.Group));
		}

		if (MyApplication.SYSTEM_SETTINGS != null && MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1") != null ) {
			modes.add(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup1"));
		}
		else {
			modes.add(getString(R.string.Category));
		}

		if (MyApplication.SYSTEM_SETTINGS != null && MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2") != null ) {
			modes.add(MyApplication.SYSTEM_SETTINGS.get("moLblItemGroup2"));
		}
		else {
			modes.add(getString(R.string.Brand));
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, modes);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
	}

	/**
	 * Suggestions are the item groups of the card header's division. A threshold of 1 filters
	 * after one typed character, and focusing shows the list at once. Only picking a suggestion
	 * sets groupId and groupCode.
	 */
	private void populateItemGroupSpinner(AutoCompleteTextView spinner) {
		List<ItemGroupObject> groups = db.loadItemGroups(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));

		SimpleFilterableAdapter<ItemGroupObject> adapter = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.select_dialog_item, groups);
		spinner.setThreshold(1);
		spinner.setAdapter(adapter);
		spinner.setOnItemClickListener((parent, view, position, id) -> {
			ItemGroupObject object = (ItemGroupObject) parent.getItemAtPosition(position);
			groupId = object.getId();
			groupCode = object.getDesc();
		});

		spinner.setOnFocusChangeListener((view, hasFocus) -> {
			if(hasFocus){
				spinner.showDropDown();
			}
		});
	}

	/**
	 * Same pattern as the group field, for group 1; a pick sets group1Id and group1Code.
	 */
	private void populateItemGroup1Spinner(AutoCompleteTextView spinner) {
		List<ItemGroupObject> groups1 = db.loadItemGroups1(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));

		SimpleFilterableAdapter<ItemGroupObject> adapter1 = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.select_dialog_item, groups1);
		spinner.setThreshold(1);
		spinner.setAdapter(adapter1);
		spinner.setOnItemClickListener((parent, view, position, id) -> {
			ItemGroupObject object1 = (ItemGroupObject) parent.getItemAtPosition(position);
			group1Id = object1.getId();
			group1Code = object1.getDesc();
		});

		spinner.setOnFocusChangeListener((view, hasFocus) -> {
			if(hasFocus){
				spinner.showDropDown();
			}
		});
	}

	/**
	 * Same pattern again, for group 2; a pick sets group2Id and group2Code.
	 */
	private void populateItemGroup2Spinner(AutoCompleteTextView spinner) {
		ArrayList<ItemGroupObject> groups2 = db.loadItemGroups2(this, MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));

		SimpleFilterableAdapter<ItemGroupObject> adapter2 = new SimpleFilterableAdapter<ItemGroupObject>(this, android.R.layout.select_dialog_item, groups2);
		spinner.setThreshold(1);
		spinner.setAdapter(adapter2);
		spinner.setOnItemClickListener((parent, view, position, id) -> {
			ItemGroupObject object = (ItemGroupObject) parent.getItemAtPosition(position);
			group2Id = object.getId();
			group2Code = object.getDesc();
		});

		spinner.setOnFocusChangeListener((view, hasFocus) -> {
			if(hasFocus){
				spinner.showDropDown();
			}
		});
	}

	/********************************************************************************
	 * View MODE
	 *********************************************************************************/
	public class ViewSpinnerAdapter extends ArrayAdapter<String> {

		/**
		 * The rows come from this list, not from ArrayAdapter's own storage, which is why getCount
		 * is overridden.
		 */
		private List<ViewMode> viewModes;

		public ViewSpinnerAdapter(Context context, int textViewResourceId, List<ViewMode> viewModes) {
			super(context, textViewResourceId);
			this.viewModes = viewModes;
		}

		@Override
		public int getCount(){
			return viewModes.size();
		}

		/**
		 * Returns the first row with the given id, or -1 when none matches.
		 */
		public int getPositionById(int id) {
			int index = -1;
			for (int i = 0; i < viewModes.size(); i++) {
				if (viewModes.get(i).getId() == id) {
					index = i;
					break;
				}
			}
			return index;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// The drop-down row shows label and icon; the ViewWrapper cached in the tag lets
			// recycled rows skip findViewById.
			ViewWrapper wrapper = null;

			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.cardcard_view_menu_row_dropdown, parent, false);
				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			}
			else {
				wrapper = (ViewWrapper) convertView.getTag();
			}

			// Get Data
			ViewMode item = viewModes.get(position);

			wrapper.getLabel().setText(item.getLabel());
			wrapper.getLabel().setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);

			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper = null;
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.cardcard_view_menu_row, parent, false);
				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			}

			else {
				wrapper = (ViewWrapper) convertView.getTag();
			}

			// Get Data
			ViewMode item = viewModes.get(position);
			// The closed spinner shows only the mode's icon, and no label text is set here.
			wrapper.getLabel().setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);

			return convertView;
		}

		class ViewWrapper {
			// Wrapper
			TextView label = null;
			ImageView icon = null;
			View base = null;

			ViewWrapper(View base) {
				this.base = base;
			}

			/**
			 * Finds the label view on first use and caches it for later calls.
			 */
			TextView getLabel() {
				if (label == null) {
					label = base.findViewById(R.id.mode_row);
				}
				return (label);
			}
		}
	}


	/********************************************************************************
	 * TABS
	 *********************************************************************************/

	public static class TabsAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {
		/**
		 * mTabs, mFragments and the action-bar tabs are appended together in addTab, so index i in
		 * each refers to the same tab. Fragments are created eagerly, and getItem returns those
		 * instances, which lets the activity call them directly.
		 */
		private final Context mContext;
		private final ActionBar mActionBar;
		private final ViewPager mViewPager;
		private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

		final class TabInfo {
			private String tabId;
			private Class<?> tabClass;
			private Bundle args;

			TabInfo(String tabId, Class<?> _class, Bundle _args) {
				this.tabId = tabId;
				tabClass = _class;
				args = _args;
			}

			public String getTabId() {
				return tabId;
			}
		}

		public TabsAdapter(Activity activity, ViewPager pager) {
			super(activity.getFragmentManager());
			mContext = activity;
			mActionBar = activity.getActionBar();
			mViewPager = pager;
			mViewPager.setAdapter(this);
			mViewPager.addOnPageChangeListener(this);
		}

		public ArrayList<MultiPageListFragment> getMultiPageListFragments() {
			ArrayList<MultiPageListFragment> fragments = new ArrayList<MultiPageListFragment>();
			for(Fragment fragment : mFragments) {
				if(fragment instanceof MultiPageListFragment) {
					fragments.add((MultiPageListFragment)fragment);
				}
			}

			return fragments;
		}

		/**
		 * Uses the case-insensitive lookup of getPosition.
		 */
		public boolean contains(String tabId) {
			return getItem(tabId) != null;
		}

		ArrayList<Fragment> getFragments() {
			return mFragments;
		}

		/**
		 * Callers must call notifyDataSetChanged afterwards, since adding here does not inform the
		 * pager.
		 */
		public void addTab(String tabId,  ActionBar.Tab tab, Class<?> clss, Bundle args) {
			TabInfo info = new TabInfo(tabId, clss, args);
			tab.setTag(info);
			tab.setTabListener(this);
			mTabs.add(info);
			mActionBar.addTab(tab);
			// The fragment is created now with the tab's arguments, which may be null for some
			// tabs.
			mFragments.add(Fragment.instantiate(mContext, info.tabClass.getName(), info.args));
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int i) {
			Fragment info = null;
			// An index at or past the tab count returns null instead of throwing.
			if (i < mFragments.size()) {
				info = mFragments.get(i);
			}
			return info;
		}

		int getPosition(String tabId) {
			int index = -1;
			for(int i = 0; i < mTabs.size(); i++) {
				// Returns the first tab whose id matches ignoring case, or -1.
				if(mTabs.get(i).getTabId().equalsIgnoreCase(tabId)){
					index = i;
					break;
				}
			}

			return index;
		}

		public Fragment getItem(String tabId) {
			int position = getPosition(tabId);
			return position >= 0 ? getItem(position) : null;
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the action bar in step with swipes, which in turn triggers onTabSelected.
			mActionBar.setSelectedNavigationItem(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		/**
		 * Finds the tab by identity of its TabInfo tag and shows its page. The fragment is then
		 * refreshed: list fragments resume, Header refreshes its values, Prev Bal resumes, and
		 * Prev Order first recalculates the header total. An exception from that recalculation is
		 * logged and skipped.
		 */
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			Object tag = tab.getTag();
			for (int i = 0; i < mTabs.size(); i++) {
				if (mTabs.get(i) == tag) {
					mViewPager.setCurrentItem(i);
				}
			}

			int index = mViewPager.getCurrentItem();
			Fragment frag = getItem(index);
			if (frag != null) {
				if(frag instanceof MultiPageListFragment) {
					((MultiPageListFragment)frag).onResumeFragment();
				}
				if(index == getPosition(HEADER_TAB)) { // Header Page
					if (MyApplication.CALLCARD_HEADER != null && frag instanceof CallCardHeaderAdvViewV2) {
						CallCardHeaderAdvViewV2 headerFragment = (CallCardHeaderAdvViewV2) frag;
						headerFragment.updateValueAndUI();
					}
				}
				if(index == getPosition(PREV_BAL_TAB)) { // need to perform onResume when preview tab is shown
					frag.onResume();
				}
				if(index == getPosition(PREV_ORDER_TAB)) { // need to perform onResume when preview tab is shown
					//bind header
					Fragment tmp = getItem(HEADER_TAB);
					if(tmp != null && tmp instanceof  CallCardHeaderAdvViewV2){
						try {
							CallCardHeaderAdvViewV2 header = (CallCardHeaderAdvViewV2) tmp;
							header.updateTotalAmtV2();
						}catch (Exception e){
							Log.e(TAG, e.getMessage(), e);
						}
					}

					frag.onResume();
				}
			}
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Points the pager at the tab being left so the lookup below finds its fragment, which
			// is then paused; the following onTabSelected moves the pager on.
			Object tag = tab.getTag();
			for (int i = 0; i < mTabs.size(); i++) {
				if (mTabs.get(i) == tag) {
					mViewPager.setCurrentItem(i);
				}
			}

			int index = mViewPager.getCurrentItem();
			Fragment frag = getItem(index);
			if (frag != null) {
				if(frag instanceof MultiPageListFragment) {
					((MultiPageListFragment)frag).onPauseFragment();
				}
				if(index == getPosition(PREV_ORDER_TAB) || index == getPosition(PREV_BAL_TAB)) { // need to perform onPause when preview tab is hidden
					frag.onPause();
				}
			}
		}
	}



	/********************************************************************************
	 * ASYNC TASK
	 *********************************************************************************/
	private class LoadItemDataTask extends AsyncTask<Void, Integer, Void> {
		private int mDataDirection;

		public LoadItemDataTask(int direction) {
			mDataDirection = direction;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.requestShow();
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadItemData(mDataDirection);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A finishing activity skips the dismiss call.
			if (isFinishing()) return;
			progressDialog.requestDismiss();
		}
	}
}
