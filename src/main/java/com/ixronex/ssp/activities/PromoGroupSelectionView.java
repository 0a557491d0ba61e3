/*
 * Lets the user tick a fixed number of items from one promotion group, edit quantities through the
 * calculator screen, and write the choice back into shared lists held as static fields on
 * MyApplication. onCreate reads the group key, limit and promotion rules from the intent. It then
 * seeds the ticks from the shared selected list, builds the filterable list, and loads the
 * promotion detail rows. Each quantity returned from the calculator reprices the paid line,
 * recomputes the free (zero-price) lines from the totals, and copies the figures into the row and
 * selected lists. Save replaces this group's entries in the shared selected list.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.Toast;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.GroupItemRowSubviewBinding;
import com.ixronex.ssp.activities.databinding.PromoGroupSelectionViewBinding;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.promotion.group.PromoGroupDetailViewHolder;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.ImageViewUtil;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PromotionType;
import com.ixronex.ssp.util.PromotionValidationType;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.CheckInvLevelTask;
import com.ixronex.ssp.widgets.LazyLoadInventoryA19;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PromoGroupSelectionView extends BaseListView {
	/**
	 * Working copies of the PROMO_ITEM_LIST entries whose group_by matches groupBy. It is the
	 * adapter's source after each load, and setSelectedItems takes the saved entries from it by
	 * UUID.
	 */
	private Vector <Map<String,String>> PROMO_GROUP_ITEM_LIST = new Vector <Map<String,String>>();

	private GroupItemListAdapter groupAdapter ;

	/**
	 * UUIDs of the ticked rows. It is seeded by getSelectedItems and changed by the checkbox
	 * listener in getView; selectedNum counts alongside it.
	 */
	private List<String> selectedItems = new ArrayList<String>();
	/**
	 * Both come from the intent; groupMax is also parsed into maxSelection and shown in the
	 * heading text.
	 */
	private String groupBy = "", groupMax = "";
	private int maxSelection;
	private int selectedNum;

	/**
	 * PromotionType.B disables quantity editing for every row in getView.
	 */
	private PromotionType promoType = PromotionType.D;
	private boolean isVanSales, isVanSalesCC;
	private boolean canViewInv;
	protected PromoGroupSelectionViewBinding mBinding;

	/**
	 * moStkBalColor shows the reorder panel, moPromoItemImage shows thumbnails, and noTax is
	 * passed to the promotion detail query.
	 */
	protected boolean moStkBalColor, moPromoItemImage, noTax;
	/**
	 * Detail rows for promoHdrId, matched by item_id and line_no in the find methods; it stays
	 * null until loadPromoDetailsData runs, so no pricing call may come before it.
	 */
	protected Vector<Map<String, String>> promoDetail;

	protected SysSettings sysSettings;
	protected SysSettingDb ssDb;

	/**
	 * Q counts paid quantities against promoMinQty; any other type compares the net local total
	 * against promoMinValue.
	 */
	protected PromotionValidationType promotionValidationType = PromotionValidationType.Q;
	protected double promoMinQty = 1;
	protected double promoMinValue = 1;

	/**
	 * promoHdrId is replaced from the intent; item_id and promoHdr_usernumber1 are passed
	 * unchanged to the detail query.
	 */
	protected String promoHdrId = "0";
	protected String item_id = "";
	protected String promoHdr_usernumber1 = "";

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// The binding must exist before initUI, which attaches listeners through mBinding.
		mBinding = DataBindingUtil.setContentView(this, R.layout.promo_group_selection_view);

		initProperties();
		initUI();

		Bundle b = getIntent().getExtras();

		if (b != null) {
			groupBy = b.getString("group_by");
			groupMax = b.getString("group_max");
			// group_max must be an integer string, or parseInt throws NumberFormatException and
			// the screen fails to open.
			maxSelection = Integer.parseInt(groupMax);
			promoType = (PromotionType) b.get("PromotionType");

			promoHdrId = b.getString("PromoHdrID");
			// Both extras must be present as Double; the cast unboxes them, so a missing value
			// throws.
			promoMinQty = (double) b.get("promoMinQty");
			promoMinValue = (double) b.get("promoMinValue");
			promotionValidationType = (PromotionValidationType) b.get("promotionValidationType");

			// onCreate is already on the main thread, so runOnUiThread runs this at once; the
			// Thread object is used only as a Runnable. The ticks must be read before the list is
			// built so rows show them, and promoDetail must be loaded before any calculator result
			// is priced.
			runOnUiThread(new Thread() {
				@Override
				public void run() {
					getSelectedItems();
					loadGroupItems();
					loadPromoDetailsData();
					mBinding.groupDesc.setText("Choose " + groupMax + " items.");
				}
			});
		}
	}

	protected void initProperties () {
		sysSettings = new SysSettings(this);

		moStkBalColor = sysSettings.isMoStkBalColor();
		moPromoItemImage = sysSettings.isMoPromoItemImage();

		// Inventory is visible unless moCCInventory is "0", compared case-insensitively; a missing
		// setting counts as visible.
		boolean canViewInv = MyApplication.SYSTEM_SETTINGS.get("moCCInventory") == null || !MyApplication.SYSTEM_SETTINGS.get("moCCInventory").equalsIgnoreCase("0");
		this.canViewInv = canViewInv;

		// Each van flag is true only when the setting is exactly "1"; getLocationId uses both
		// flags.
		isVanSales = MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1");
		isVanSalesCC = MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1");

		ssDb = new SysSettingDb(this);
		noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);
		// Reset here and replaced in onCreate when extras are present; without extras it stays
		// empty and no list is loaded.
		groupBy = "";
	}

	protected void initUI () {
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Saving writes the ticks into the shared lists before closing; leaving any other way
		// discards them.
		mBinding.btnSave.setOnClickListener((View v) -> {
			actionSave();
		});
		/*filter row*/
		mBinding.filterRow.setVisibility(View.VISIBLE);
		// Each text change re-filters the adapter that loadGroupItems installed.
		mBinding.filterText.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				Filter myFilter = groupAdapter.getFilter();
				myFilter.filter(s.toString());
			}
		});
		mBinding.clearBtn.setOnClickListener((View v) -> {
			actionClearFilter();
		});
		/*filter row end*/

		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			// Enable the back button
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * setSelectedItems must run before finish so the calling screen sees the updated shared lists.
	 */
	protected void actionSave () {
		setSelectedItems();
		finish();
	}

	protected void actionClearFilter() {
		mBinding.filterText.setText("");
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The home button closes the screen without calling setSelectedItems, so ticks made here
		// are dropped.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Replaces this group's entries in the shared selected list, then marks the group's row-list
	 * lines complete or not. Old entries are staged in TO_DELETE_PROMO_GROUP_ITEM_LIST and removed
	 * in a second loop, so the index loop never walks a list it is shrinking.
	 */
	private void setSelectedItems() {
		for (int i = 0; i < MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
			Map<String, String> pi = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);
			if (pi.get("group_by") != null && pi.get("group_by").equalsIgnoreCase(groupBy)) {
				MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.add(pi);
			}
		}
		for (int i = 0; i < MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.size(); i++) {
			Map<String, String> pi = MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.get(i);
			// Vector.remove(Object) drops the first entry equal to pi, and map equality compares
			// contents.
			MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.remove(pi);
		}
		MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.clear();

		// Each UUID adds the matching working copy from PROMO_GROUP_ITEM_LIST, not the
		// PROMO_ITEM_LIST entry itself.
		for (String selectedId : selectedItems) {
			for (int i = 0; i < PROMO_GROUP_ITEM_LIST.size(); i++) {
				Map<String, String> pi = PROMO_GROUP_ITEM_LIST.get(i);
				if (pi.get("UUID").equalsIgnoreCase(selectedId)) {
					MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.add(pi);
				}
			}
		}
		// Every row-list entry needs a non-null group_by here. Status is Y only when exactly
		// maxSelection items are ticked; with a limit of 3 and 2 ticked, the group's lines get N.
		for (int j = 0; j < MyApplication.PROMO_ITEM_ROW_LIST.size(); j++) {
			Map<String, String> pi = MyApplication.PROMO_ITEM_ROW_LIST.get(j);
			if (pi.get("group_by").equalsIgnoreCase(groupBy)) {
				if (selectedItems.size() == maxSelection) {
					pi.put("Status", "Y");
				} else {
					pi.put("Status", "N");
				}
			}
		}
	}

	/**
	 * Rebuilds the ticks from earlier saves of this group, so reopening the screen shows the
	 * previous choice. Entries without group_by are skipped.
	 */
	private void getSelectedItems() {
		for (int i = 0; i < MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
			Map<String, String> pi = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);
			if (pi.get("group_by") != null && pi.get("group_by").equalsIgnoreCase(groupBy)) {
				selectedItems.add(pi.get("UUID"));
				selectedNum++;
			}
		}
	}

	/**
	 * Shows all items of the current group in the list view.
	 */
	private void loadGroupItems() {
		// Cleared first so a reload after a calculator result does not duplicate rows.
		PROMO_GROUP_ITEM_LIST.clear();

		for (int i = 0; i < MyApplication.PROMO_ITEM_LIST.size(); i++) {
			Map pi = MyApplication.PROMO_ITEM_LIST.get(i);

			// Every PROMO_ITEM_LIST entry must have group_by, or the cast string's
			// equalsIgnoreCase throws.
			if (((String) pi.get("group_by")).equalsIgnoreCase(groupBy)) {
				// A copy, so the del_date and FOC keys added below never reach the shared entry.
				Map<String,String> gpi = new HashMap<>(pi);
				gpi.put("del_date", MyApplication.HEADER_DEL_DATE);
				// Any non-null FOC value becomes "FOC"; getView locks quantity editing on such
				// rows.
				if (pi.get("FOC") != null) {
					gpi.put("FOC", "FOC");
				}
				PROMO_GROUP_ITEM_LIST.add(gpi);
			}
		}

		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled (false);

		if (PROMO_GROUP_ITEM_LIST != null) {
			runOnUiThread(new Thread(){
				public void run() {
					// A fresh adapter replaces any earlier one, including the one that the update
					// methods pointed at PROMO_ITEM_ROW_LIST.
					groupAdapter = new GroupItemListAdapter(PromoGroupSelectionView.this, PROMO_GROUP_ITEM_LIST);
					setListAdapter(groupAdapter);
				}
			});
		}
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one the quantity click in getView uses to start the calculator.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getStringExtra("CALCULATOR");
				// The calculator text is truncated to a whole number: "2.7" gives 2, and a
				// non-numeric result throws NumberFormatException.
				Integer qtyToInsert = new BigDecimal(result).intValue();
				String itemId = data.getStringExtra("itemID");
				int minQty = data.getIntExtra("minQty", 0);

				// Entries below the item minimum are raised to it after the alert; with a minimum
				// of 5, an entry of 3 stores 5.
				if (qtyToInsert < minQty) {
					MyApplication.showAlertDialog(PromoGroupSelectionView.this, getString(R.string.Select_Item_Min_Qty), getString(R.string.Min_qty_for_item) + " : " + minQty);
					qtyToInsert = minQty;
				}

				// Order matters. The paid line is priced first and copied into
				// PROMO_ITEM_ROW_LIST, the selected-group entries are refreshed from
				// PROMO_ITEM_LIST, then free quantities are derived from the totals, and then the
				// selected-group entries are refreshed again.
				setItemAmountDetail(itemId, qtyToInsert);
				updateSelectedItemQty();
				updateFOCItemsQty();
				updateSelectedItemQty();
				// The list is rebuilt last from the freshly priced PROMO_ITEM_LIST, so rows show
				// the new figures rather than the row list that the update methods bound.
				loadGroupItems();
			}
		}
	}

	protected void loadPromoDetailsData() {
		SspDb sspDb = new SspDb(this);
		CustomerDb customerDb = new CustomerDb(this);

		// Two price group ids are passed, one from the price group lookup and one from the
		// customer's division record.
		HashMap<String,String> customerPriceGroupMap = sspDb.loadPriceGroupByCustId(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
		String priceGroupId = customerPriceGroupMap.get("price_group_id");
		Map<String,String> cdMap = customerDb.findCustomerDivision(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
		String priceGroupId_02 = cdMap.get("price_group_id");
		String currencyRateId = "";

		// The currency rate id is set to "1" only when no currency is selected; otherwise the
		// initial value is passed.
		if (MyApplication.SELECTED_CURRENCY_ID == null) {
			currencyRateId = "1";
		}

		promoDetail = sspDb.loadPromoDetailsByPromoHdrIdV4(
			this, promoHdrId, item_id, promoHdr_usernumber1, priceGroupId, priceGroupId_02, currencyRateId, MyApplication.SELECTED_CUSTOMER_ID, noTax
		);
	}

	/**
	 * Prices every PROMO_ITEM_LIST entry with this UUID at the given quantity, then copies the
	 * figures onto row-list entries with the same UUID. Price and discount percents come from
	 * promoDetail, matched on item_id and line_no.
	 */
	protected void setItemAmountDetail(String uuid, int qtyToInsert) {
		int piSize = MyApplication.PROMO_ITEM_LIST.size();

		for (int i = 0; i < piSize; i++) {
			Map<String, String> pi = MyApplication.PROMO_ITEM_LIST.get(i);

			if (pi.get("UUID").equalsIgnoreCase(uuid)) {
				double price = findPromoPrice(pi.get("item_id"), pi.get("line_no"));
				// Ten units at 2.5 give an order amount of 25 before rounding.
				double orderAmt = price * qtyToInsert;
				orderAmt = MyApplication.roundToSaveDecimalPlace(orderAmt);

				double discPercent1 = findPromoDiscPerc(pi.get("item_id"), pi.get("line_no"), 1);
				double discPercent2 = findPromoDiscPerc(pi.get("item_id"), pi.get("line_no"), 2);
				double discPercent3 = findPromoDiscPerc(pi.get("item_id"), pi.get("line_no"), 3);
				double discPercent4 = findPromoDiscPerc(pi.get("item_id"), pi.get("line_no"), 4);

				double disc1 = 0D, disc2 = 0D, disc3 = 0D, disc4 = 0D;
				double totalDiscAmt = 0D;

				// Discount levels cascade: each applies to what remains after the level before.
				// With 100, 10% and 5%, disc1 is 10, the remainder is 90, and disc2 is 4.5.
				disc1 = MyApplication.roundToSaveDecimalPlace(orderAmt * discPercent1 / 100);
				totalDiscAmt = orderAmt - disc1;
				disc2 = MyApplication.roundToSaveDecimalPlace(totalDiscAmt * discPercent2 / 100);
				totalDiscAmt = totalDiscAmt - disc2;
				disc3 = MyApplication.roundToSaveDecimalPlace(totalDiscAmt * discPercent3 / 100);
				totalDiscAmt = totalDiscAmt - disc3;
				disc4 = MyApplication.roundToSaveDecimalPlace(totalDiscAmt * discPercent4 / 100);
				// totalDiscAmt is reused: above it holds the remainder, from here it holds the sum
				// of the four discounts, 14.5 in the example.
				totalDiscAmt = MyApplication.roundToSaveDecimalPlace(disc1 + disc2 + disc3 + disc4);

				double netAmt = 0D;
				double taxAmt = 0D;

				// No tax group means no tax, and net is the discounted amount.
				if (pi.get("tax_group_id") == null || pi.get("tax_group_id").isEmpty()) {
					netAmt = orderAmt - totalDiscAmt + 0;
					netAmt = MyApplication.roundToSaveDecimalPlace(netAmt);
				} else {
					double taxRate = 0;

					if (pi.get("TAX_RATE") != null && !pi.get("TAX_RATE").isEmpty()) {
						taxRate =  Double.parseDouble(pi.get("TAX_RATE"));
					}

					// Only "1" counts as inclusive here. Inclusive tax is taken out of the amount,
					// so 110 at 10% gives tax 10 and net 110. Exclusive tax is added on top, so
					// 100 at 10% gives tax 10 and net 110.
					if (pi.get("TAX_INCLUSIVE") != null && pi.get("TAX_INCLUSIVE").equalsIgnoreCase("1")) {
						taxAmt = orderAmt - totalDiscAmt;
						taxAmt = taxAmt - (taxAmt * 100) / (100 + taxRate);
						taxAmt = MyApplication.roundToSaveDecimalPlace(taxAmt);

						netAmt = orderAmt - totalDiscAmt;
						netAmt = MyApplication.roundToSaveDecimalPlace(netAmt);
					} else {
						taxAmt = orderAmt - totalDiscAmt;
						taxAmt = taxAmt * taxRate / 100;
						taxAmt = MyApplication.roundToSaveDecimalPlace(taxAmt);

						netAmt = orderAmt - totalDiscAmt;
						netAmt = netAmt + taxAmt;
						netAmt = MyApplication.roundToSaveDecimalPlace(netAmt);
					}
				}

				pi.put("order_amt", String.valueOf(orderAmt));
				pi.put("qty", String.valueOf(qtyToInsert));
				pi.put("order_qty", String.valueOf(qtyToInsert));
				// Every priced line gets balance_qty -1.
				pi.put("balance_qty", String.valueOf(-1));
				pi.put("price", String.valueOf(price));
				pi.put("disc_amt", String.valueOf(totalDiscAmt));
				pi.put("net_amt", String.valueOf(netAmt));
				pi.put("tax_amt", String.valueOf(taxAmt));

				// Local amounts are each document amount times the selected currency rate, rounded
				// separately.
				double localRate = MyApplication.SELECTED_CURRENCY_RATE;
				double orderLocalAmt = orderAmt * localRate;
				orderLocalAmt = MyApplication.roundToSaveDecimalPlace(orderLocalAmt);

				double netLocalAmt = netAmt * localRate;
				netLocalAmt = MyApplication.roundToSaveDecimalPlace(netLocalAmt);

				double discLocalAmt = totalDiscAmt * localRate;
				discLocalAmt = MyApplication.roundToSaveDecimalPlace(discLocalAmt);

				double taxLocalAmt = taxAmt * localRate;
				taxLocalAmt = MyApplication.roundToSaveDecimalPlace(taxLocalAmt);

				pi.put("net_local_amt", String.valueOf(netLocalAmt));
				pi.put("disc_local_amt", String.valueOf(discLocalAmt));
				pi.put("order_local_amt", String.valueOf(orderLocalAmt));
				pi.put("tax_local_amt", String.valueOf(taxLocalAmt));
			}
		}

		// Row-list entries without item_id are skipped; the break takes only the first UUID match.
		for (int i = 0; i < MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String, String> ppi = MyApplication.PROMO_ITEM_ROW_LIST.get(i);
			if (ppi.get("item_id") != null) {
				for (int j = 0; j < MyApplication.PROMO_ITEM_LIST.size(); j++) {
					Map<String, String> opi = MyApplication.PROMO_ITEM_LIST.get(j);
					if (opi.get("UUID").equalsIgnoreCase(ppi.get("UUID"))) {
						ppi.put("order_amt", opi.get("order_amt"));
						ppi.put("qty", opi.get("qty"));
						ppi.put("balance_qty", opi.get("balance_qty"));
						ppi.put("order_qty", opi.get("order_qty"));
						ppi.put("price", opi.get("price"));
						ppi.put("disc_amt", opi.get("disc_amt"));
						ppi.put("net_amt", opi.get("net_amt"));
						ppi.put("tax_amt", opi.get("tax_amt"));
						ppi.put("net_local_amt", opi.get("net_local_amt"));
						ppi.put("disc_local_amt", opi.get("disc_local_amt"));
						ppi.put("order_local_amt", opi.get("order_local_amt"));
						ppi.put("tax_local_amt", opi.get("tax_local_amt"));
						break;
					}
				}
			}
		}
	}

	/**
	 * The first detail row matching the item and line gives the quantity, and no match gives 0. An
	 * unparsable qty is not caught and throws.
	 */
	protected int findPromoQty (String itemId, String groupId) {
		for (int i = 0, size = promoDetail.size(); i < size; i++) {
			Map<String, String> pd = promoDetail.get(i);

			if (pd.get("item_id").equalsIgnoreCase(itemId) && pd.get("line_no").equalsIgnoreCase(groupId)) {
				return Integer.valueOf(pd.get("qty"));
			}
		}

		return 0;
	}

	/**
	 * A missing or unparsable disc_amt on the first match gives 0, the same result as no match.
	 */
	protected double findPromoDiscAmt (String itemId, String groupId) {
		double discValue = 0d;

		for (int i = 0, size = promoDetail.size(); i < size; i++) {
			Map<String, String> pd = promoDetail.get(i);

			if (pd.get("item_id").equalsIgnoreCase(itemId) && pd.get("line_no").equalsIgnoreCase(groupId)) {
				try {
					discValue = Double.valueOf(pd.get("disc_amt"));
				} catch (Exception e) { discValue = 0d; }

				return discValue;
			}
		}

		return discValue;
	}

	/**
	 * Levels 2 to 4 pick their own key; level 1 and any other value read disc_percent_01. A
	 * missing or bad value gives 0.
	 */
	protected double findPromoDiscPerc (String itemId, String groupId, int level) {
		double discPercent = 0d;

		for (int i = 0, size = promoDetail.size(); i < size; i++) {
			Map<String, String> pd = promoDetail.get(i);
			if (pd.get("item_id").equalsIgnoreCase(itemId) && pd.get("line_no").equalsIgnoreCase(groupId)) {
				try {
					String key = "disc_percent_01";

					switch (level) {
						case 2: key = "disc_percent_02"; break;
						case 3: key = "disc_percent_03"; break;
						case 4: key = "disc_percent_04"; break;
					}

					discPercent = Double.valueOf(pd.get(key));
				} catch (Exception e) { discPercent = 0d; }

				return discPercent;
			}
		}

		return discPercent;
	}

	/**
	 * No match or an unparsable price gives 0, which updateFOCItemsQty treats as a free line.
	 */
	protected double findPromoPrice (String itemId, String groupId) {
		double priceValue = 0d;

		for (int i = 0, size = promoDetail.size(); i < size; i++) {
			Map<String, String> pd = promoDetail.get(i);

			if (pd.get("item_id").equalsIgnoreCase(itemId) && pd.get("line_no").equalsIgnoreCase(groupId)) {
				try {
					priceValue = Double.valueOf(pd.get("price"));
				} catch (Exception e) { priceValue = 0d; }

				return priceValue;
			}
		}

		return priceValue;
	}

	/**
	 * Copies the priced figures from PROMO_ITEM_LIST onto matching selected-group entries and
	 * row-list entries, matched by UUID, then repoints the adapter at the row list.
	 */
	protected void updateSelectedItemQty() {
		//update row item and selected group item qty.
		for (int i = 0; i < MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
			Map<String, String> gsi = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);

			// Only entries carrying group_by are updated; the UUID match takes the first hit.
			if (gsi.get("group_by") != null) {
				for (int j = 0; j < MyApplication.PROMO_ITEM_LIST.size(); j++) {
					Map<String, String> pi = MyApplication.PROMO_ITEM_LIST.get(j);

					if (pi.get("UUID").equalsIgnoreCase(gsi.get("UUID"))) {
						gsi.put("order_amt", pi.get("order_amt"));
						gsi.put("qty", pi.get("qty"));
						gsi.put("balance_qty", pi.get("balance_qty"));
						gsi.put("order_qty", pi.get("order_qty"));
						gsi.put("price", pi.get("price"));
						gsi.put("disc_amt", pi.get("disc_amt"));
						gsi.put("net_amt", pi.get("net_amt"));
						gsi.put("tax_amt", pi.get("tax_amt"));
						gsi.put("net_local_amt", pi.get("net_local_amt"));
						gsi.put("disc_local_amt", pi.get("disc_local_amt"));
						gsi.put("order_local_amt", pi.get("order_local_amt"));
						gsi.put("tax_local_amt", pi.get("tax_local_amt"));
						break;
					}
				}
			}
		}

		//update row item and group item qty.
		for (int i = 0; i < MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String, String> ppi = MyApplication.PROMO_ITEM_ROW_LIST.get(i);

			if (ppi.get("item_id") != null) {
				for (int j = 0; j < MyApplication.PROMO_ITEM_LIST.size(); j++) {
					Map<String, String> opi = MyApplication.PROMO_ITEM_LIST.get(j);

					if (opi.get("UUID").equalsIgnoreCase(ppi.get("UUID"))) {
						ppi.put("order_amt", opi.get("order_amt"));
						ppi.put("qty", opi.get("qty"));
						ppi.put("balance_qty", opi.get("balance_qty"));
						ppi.put("order_qty", opi.get("order_qty"));
						ppi.put("price", opi.get("price"));
						ppi.put("disc_amt", opi.get("disc_amt"));
						ppi.put("net_amt", opi.get("net_amt"));
						ppi.put("net_local_amt", opi.get("net_local_amt"));
						ppi.put("disc_local_amt", opi.get("disc_local_amt"));
						ppi.put("order_local_amt", opi.get("order_local_amt"));
						break;
					}
				}
			}
		}

		// Creates an adapter if none exists yet, since setNewSource needs one.
		if (groupAdapter == null) {
			groupAdapter = new GroupItemListAdapter(PromoGroupSelectionView.this, MyApplication.PROMO_ITEM_ROW_LIST);
		}

		// setNewSource re-runs the current filter text, so the visible rows stay filtered after
		// the swap.
		groupAdapter.setNewSource(MyApplication.PROMO_ITEM_ROW_LIST);
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Counts paid units toward the quantity threshold from both the row list and the
	 * selected-group list; lines priced 0 are excluded. For non-Q validation it returns 0. A line
	 * with 4 units at 2.0, one with 3 units at 1.5 and a free line of 2 units total 7.
	 */
	protected int getTotalPromoItemsQty () {
		int totalQty = 0;

		for (int i = 0; i < MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String, String> pi = MyApplication.PROMO_ITEM_ROW_LIST.get(i);

			// Counted entries need a numeric price and an integer order_qty, or parsing throws.
			if (pi.get("item_id") != null && promotionValidationType == PromotionValidationType.Q && Double.parseDouble(pi.get("price")) > 0) {
				totalQty += Integer.parseInt(pi.get("order_qty"));
			}
		}

		for (int i = 0; i < MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
			Map<String, String> pi = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);

			if (promotionValidationType == PromotionValidationType.Q && Double.parseDouble(pi.get("price")) > 0) {
				totalQty += Integer.parseInt(pi.get("qty"));
			}
		}

		return totalQty;
	}

	/**
	 * Sums net_local_amt over both lists, whatever the price; entries missing item_id or
	 * net_local_amt are skipped.
	 */
	protected double getTotalAmount () {
		double totalValue = 0d;

		for (int i = 0; i < MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String, String> pi = MyApplication.PROMO_ITEM_ROW_LIST.get(i);

			if (pi.get("item_id") != null && pi.get("net_local_amt") != null) {
				totalValue += Double.parseDouble(pi.get("net_local_amt"));
			}
		}

		for (int i = 0; i < MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
			Map<String, String> pi = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);

			if (pi.get("item_id") != null && pi.get("net_local_amt") != null) {
				totalValue += Double.parseDouble(pi.get("net_local_amt"));
			}
		}

		return totalValue;
	}

	/**
	 * Sets each free line's quantity to its detail quantity times the number of times the
	 * threshold is met, then copies the results to the row list.
	 */
	protected void updateFOCItemsQty() {
		int pSize = MyApplication.PROMO_ITEM_LIST.size();
		int totalPromoItemsQty = getTotalPromoItemsQty();
		double totalValue = getTotalAmount();
		int times = 0;

		if (promotionValidationType == PromotionValidationType.Q) {
			// The minimum is truncated to an int, and a minimum of 0 or less divides by 1. With 7
			// paid units and a minimum of 3, times is 2.
			int qty = (int) promoMinQty;
			times = totalPromoItemsQty / ((qty > 0) ? qty : 1);
		} else {
			if (promoMinValue > 0) {
				// The quotient keeps the total's scale before truncation. 250.0 / 100.0 gives 2.5,
				// so times is 2; 299.96 / 100.0 truncates to 2.99, so times is 2.
				times = BigDecimal.valueOf(totalValue).divide(BigDecimal.valueOf(promoMinValue), RoundingMode.DOWN).intValue();
			}
		}

		// At least one multiple is always granted: 2 units against a minimum of 3 gives 0, raised
		// to 1.
		times = (times > 0) ? times : 1;

		for (int i = 0; i < pSize; i++) {
			Map<String, String> pi = MyApplication.PROMO_ITEM_LIST.get(i);
			double price = findPromoPrice(pi.get("item_id"), pi.get("line_no"));

			// Only lines whose detail price is 0 are rewritten, so their amounts, discounts and
			// tax all come to 0.
			if (price == 0) {
				int qtyToInsert = findPromoQty(pi.get("item_id"), pi.get("line_no"));
				// A detail quantity of 1 with times 2 gives 2 free units.
				qtyToInsert = qtyToInsert * times;

				double orderAmt = price * qtyToInsert;
				orderAmt = MyApplication.roundToSaveDecimalPlace(orderAmt);

				double discPercent1 = findPromoDiscPerc(pi.get("item_id"), pi.get("line_no"), 1);
				double discPercent2 = findPromoDiscPerc(pi.get("item_id"), pi.get("line_no"), 2);
				double discPercent3 = findPromoDiscPerc(pi.get("item_id"), pi.get("line_no"), 3);
				double discPercent4 = findPromoDiscPerc(pi.get("item_id"), pi.get("line_no"), 4);

				double disc1 = 0D, disc2 = 0D, disc3 = 0D, disc4 = 0D;
				double totalDiscAmt = 0D;

				disc1 = MyApplication.roundToSaveDecimalPlace(orderAmt * discPercent1 / 100);
				totalDiscAmt = orderAmt - disc1;
				disc2 = MyApplication.roundToSaveDecimalPlace(totalDiscAmt * discPercent2 / 100);
				totalDiscAmt = totalDiscAmt - disc2;
				disc3 = MyApplication.roundToSaveDecimalPlace(totalDiscAmt * discPercent3 / 100);
				totalDiscAmt = totalDiscAmt - disc3;
				disc4 = MyApplication.roundToSaveDecimalPlace(totalDiscAmt * discPercent4 / 100);
				totalDiscAmt = MyApplication.roundToSaveDecimalPlace(disc1 + disc2 + disc3 + disc4);

				double netAmt = 0D;
				double taxAmt = 0D;

				if (pi.get("tax_group_id") == null || pi.get("tax_group_id").isEmpty()) {
					netAmt = orderAmt - totalDiscAmt + 0;
					netAmt = MyApplication.roundToSaveDecimalPlace(netAmt);
				} else {
					double taxRate = 0;

					if (pi.get("TAX_RATE") != null && !pi.get("TAX_RATE").isEmpty()) {
						taxRate =  Double.parseDouble(pi.get("TAX_RATE"));
					}

					if (pi.get("TAX_INCLUSIVE") != null && pi.get("TAX_INCLUSIVE").equalsIgnoreCase("1")) {
						taxAmt = orderAmt - totalDiscAmt;
						taxAmt = taxAmt - (taxAmt * 100) / (100 + taxRate);
						taxAmt = MyApplication.roundToSaveDecimalPlace(taxAmt);

						netAmt = orderAmt - totalDiscAmt;
						netAmt = MyApplication.roundToSaveDecimalPlace(netAmt);
					} else {
						taxAmt = orderAmt - totalDiscAmt;
						taxAmt = taxAmt * taxRate / 100;
						taxAmt = MyApplication.roundToSaveDecimalPlace(taxAmt);

						netAmt = orderAmt - totalDiscAmt;
						netAmt = netAmt + taxAmt;
						netAmt = MyApplication.roundToSaveDecimalPlace(netAmt);
					}
				}

				pi.put("order_amt", String.valueOf(orderAmt));
				pi.put("qty", String.valueOf(qtyToInsert));
				pi.put("order_qty", String.valueOf(qtyToInsert));
				pi.put("balance_qty", String.valueOf(-1));
				pi.put("price", String.valueOf(price));
				pi.put("disc_amt", String.valueOf(totalDiscAmt));
				pi.put("net_amt", String.valueOf(netAmt));
				pi.put("tax_amt", String.valueOf(taxAmt));

				double localRate = MyApplication.SELECTED_CURRENCY_RATE;
				double orderLocalAmt = orderAmt * localRate;
				orderLocalAmt = MyApplication.roundToSaveDecimalPlace(orderLocalAmt);

				double netLocalAmt = netAmt * localRate;
				netLocalAmt = MyApplication.roundToSaveDecimalPlace(netLocalAmt);

				double discLocalAmt = totalDiscAmt * localRate;
				discLocalAmt = MyApplication.roundToSaveDecimalPlace(discLocalAmt);

				double taxLocalAmt = taxAmt * localRate;
				taxLocalAmt = MyApplication.roundToSaveDecimalPlace(taxLocalAmt);

				pi.put("net_local_amt", String.valueOf(netLocalAmt));
				pi.put("disc_local_amt", String.valueOf(discLocalAmt));
				pi.put("order_local_amt", String.valueOf(orderLocalAmt));
				pi.put("tax_local_amt", String.valueOf(taxLocalAmt));
			}
		}

		// Unlike updateSelectedItemQty's row-list loop, this copy also carries tax_amt and
		// tax_local_amt.
		for (int i = 0; i < MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String, String> ppi = MyApplication.PROMO_ITEM_ROW_LIST.get(i);

			if (ppi.get("item_id") != null) {
				for (int j = 0; j < MyApplication.PROMO_ITEM_LIST.size(); j++) {
					Map<String, String> opi = MyApplication.PROMO_ITEM_LIST.get(j);
					if (opi.get("UUID").equalsIgnoreCase(ppi.get("UUID"))) {
						ppi.put("order_amt", opi.get("order_amt"));
						ppi.put("qty", opi.get("qty"));
						ppi.put("balance_qty", opi.get("balance_qty"));
						ppi.put("order_qty", opi.get("order_qty"));
						ppi.put("price", opi.get("price"));
						ppi.put("disc_amt", opi.get("disc_amt"));
						ppi.put("net_amt", opi.get("net_amt"));
						ppi.put("tax_amt", opi.get("tax_amt"));
						ppi.put("net_local_amt", opi.get("net_local_amt"));
						ppi.put("disc_local_amt", opi.get("disc_local_amt"));
						ppi.put("order_local_amt", opi.get("order_local_amt"));
						ppi.put("tax_local_amt", opi.get("tax_local_amt"));
						break;
					}
				}
			}
		}

		if (groupAdapter == null) {
			groupAdapter = new GroupItemListAdapter(PromoGroupSelectionView.this, MyApplication.PROMO_ITEM_ROW_LIST);
		}

		groupAdapter.setNewSource(MyApplication.PROMO_ITEM_ROW_LIST);
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * mDataList holds the full source and fDataList the filtered rows; both start as the same
	 * list. Elements must be HashMap instances keyed as in PROMO_ITEM_LIST.
	 */
	private class GroupItemListAdapter extends BaseAdapter implements Filterable {
		List<?> mDataList;
		List<?> fDataList;
		private Context ctx;

		public GroupItemListAdapter(Context context, List<?> dataList){
			this.mDataList = dataList;
			this.fDataList = dataList;
			this.ctx = context;
		}

		/**
		 * The filter runs asynchronously, so the full list shows until the filtered result is
		 * published.
		 */
		public void setNewSource(List<?> dataList){
			mDataList = dataList;
			fDataList = dataList;
			getFilter().filter(mBinding.filterText.getText().toString());
		}

		@Override
		public int getCount() {
			return fDataList.size();
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public String getItem(int id) {
			HashMap mapByItem = (HashMap) fDataList.get(id);

			return (String) mapByItem.get("UUID");
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HashMap mapByItem = (HashMap) fDataList.get(position);

			final PromoGroupDetailViewHolder holder;

			// A new row is inflated and tagged with its holder. The quantity listener is attached
			// only here, so it reads the holder's id at click time and follows whatever item the
			// row currently shows.
			if (convertView == null) {
				final GroupItemRowSubviewBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.group_item_row_subview, parent, false);
				binding.productImage.setVisibility(moPromoItemImage ? View.VISIBLE : View.GONE);
				convertView = binding.getRoot();
				holder = new PromoGroupDetailViewHolder(convertView, binding);
				convertView.setTag(holder);
				// Listeners are attached only when the row view is first inflated; the minimum
				// sent to the calculator is looked up for the shown item at click time.

				final String uuid = (String) mapByItem.get("UUID");
				final int minQty = mapByItem.get("MinQty") != null ? Integer.parseInt(mapByItem.get("MinQty").toString()) : 0;

				holder.setMin(minQty);

				// The keyboard is hidden before the calculator opens; the result returns through
				// onActivityResult with request code 0.
				holder.binding.txtPromoQty.setOnClickListener((View view) -> {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(holder.binding.txtQty.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

					Intent calculatorIntent = new Intent(PromoGroupSelectionView.this, Calculator.class);
					calculatorIntent.putExtra("itemID", holder.getId());
					calculatorIntent.putExtra("minQty", getMinQty(holder.getId()));

					startActivityForResult(calculatorIntent, 0);
				});
			} else {
				// A recycled row cancels the tasks started for its previous item so they do not
				// fill panels now showing another item.
				holder = (PromoGroupDetailViewHolder) convertView.getTag();

				if (holder.loadInvTask != null) {
					holder.loadInvTask.cancel(true);
				}

				if (holder.checkInvLevelTask != null) {
					holder.checkInvLevelTask.cancel(true);
				}

				if (holder.loadImageTask != null) {
					holder.loadImageTask.cancel();
				}
			}

			double origPrice = mapByItem.get("price") != null ? Double.parseDouble(mapByItem.get("price").toString()) : 0d;
			// quantity is editable only for non-B promotions on priced, non-FOC items
			if ((promoType != PromotionType.B) && origPrice > 0 && mapByItem.get("FOC") == null) {
				holder.binding.txtPromoQty.setEnabled(true);
				holder.getBtnMinusQty().setEnabled(true);
				holder.getBtnPlusQty().setEnabled(true);
			} else {
				holder.binding.txtPromoQty.setEnabled(false);
				holder.getBtnMinusQty().setEnabled(false);
				holder.getBtnPlusQty().setEnabled(false);
			}

			// Id and minimum are reset on every bind, because the click listener reads them from
			// the holder.
			holder.setId((String) mapByItem.get("UUID"));
			holder.setMin(mapByItem.get("MinQty") != null ? Integer.parseInt(mapByItem.get("MinQty").toString()) : 0);
			holder.binding.txtProductCode.setText((String) mapByItem.get("PRODUCT_CODE"));
			holder.binding.txtProductDesc.setText((String) mapByItem.get("PRODUCT_DESC"));

			String dimensionValue = mapByItem.get("dimension") != null ? (String) mapByItem.get("dimension") : "";

			// A missing or empty dimension hides the field.
			if (dimensionValue.isEmpty()) {
				holder.binding.txtProductDimension.setVisibility(View.GONE);
			} else {
				holder.binding.txtProductDimension.setText((String) mapByItem.get("dimension"));
				holder.binding.txtProductDimension.setVisibility(View.VISIBLE);
			}

			double dPrice = 0d;

			// An unparsable or missing price shows as 0.
			try { dPrice = Double.parseDouble((String) mapByItem.get("price")); } catch (Exception e) { dPrice = 0d; }

			holder.binding.txtPrice.setText(getString(R.string.Sell_Price) + " : " + MyApplication.saveCurrencyDecimalPlace(dPrice));

			holder.binding.txtPromoQty.setText((String) mapByItem.get("qty"));

			String discPercent = "";

			// Positive percents are joined with " + ", so levels 1 and 3 at 10 and 5 show two
			// values. Keys are built as "disc_percent_0" + x, so they match only while
			// MAX_DISC_LEVEL stays below 10.
			for (int x = 1; x <= MyApplication.MAX_DISC_LEVEL; x++) {
				double discPerc = 0d;

				try { discPerc = Double.parseDouble((String) mapByItem.get("disc_percent_0" + x)); } catch (Exception e) { discPerc = 0d; }

				if (discPerc > 0) {
					if (!discPercent.isEmpty()) {
						discPercent = discPercent + " + ";
					}

					discPercent = discPercent + MyApplication.saveCurrencyDecimalPlace(discPerc);
				}
			}

			if (discPercent.isEmpty()) {
				discPercent = getString(R.string.small_disc_percent) + " : N/A";
			} else {
				discPercent = getString(R.string.small_disc_percent) + " : " + discPercent;
			}

			holder.binding.txtDiscInfo.setText(discPercent);

			double dDiscAmt = 0d;

			try { dDiscAmt = Double.parseDouble((String) mapByItem.get("disc_amt")); } catch (Exception e) { dDiscAmt = 0d; }

			holder.binding.txtDiscAmt.setText(MyApplication.saveCurrencyDecimalPlace(dDiscAmt));

			String taxCode = "-";

			taxCode = mapByItem.get("TAX_CODE") != null ? (String) mapByItem.get("TAX_CODE") : "-";

			double taxAmt = 0d;

			try { taxAmt = Double.parseDouble((String) mapByItem.get("tax_amt")); } catch (Exception e) { taxAmt = 0d;	}

			String taxRate = "0";

			taxRate = mapByItem.get("TAX_RATE") != null ? (String) mapByItem.get("TAX_RATE") : "0";

			String inclusive = "N";

			if (mapByItem.get("TAX_INCLUSIVE") != null) {
				// Any TAX_INCLUSIVE value other than "0" shows Y; a missing one shows N.
				inclusive = !((String) mapByItem.get("TAX_INCLUSIVE")).equalsIgnoreCase("0") ? "Y" : "N";
			}

			holder.binding.txtTaxAmt.setText(MyApplication.saveCurrencyDecimalPlace(taxAmt));
			holder.binding.txtTaxInfo.setText(getString(R.string.Tax_Code) + " : " + taxCode + "    " + getString(R.string.Tax_Rate) + " : " + taxRate + "    " + getString(R.string.Inclusive) + " : " + inclusive);

			double dNetAmt = 0d;

			try { dNetAmt = Double.parseDouble((String) mapByItem.get("net_amt")); } catch (Exception e) {	dNetAmt = 0d; }

			holder.binding.txtNetAmt.setText(MyApplication.saveCurrencyDecimalPlace(dNetAmt));

			holder.binding.txtUOMCode.setText((String) mapByItem.get("UOM_CODE"));

			final String id = holder.getId();

			// The tick state is reapplied on every bind, since recycled checkboxes keep their last
			// state.
			if (selectedItems.contains(holder.getId())) {
				holder.getCheckBox().setChecked(true);
			} else {
				holder.getCheckBox().setChecked(false);
			}
			// Re-attached on each bind so it captures this row's id. A tick beyond the limit is
			// undone: with a limit of 2 and 2 ticked, a third tick raises selectedNum to 3, which
			// shows the toast, unticks the box and restores the count to 2.
			holder.getCheckBox().setOnClickListener ((View v) -> {
				CheckBox cb = ((CheckBox) v);
				if (cb.isChecked()) {
					selectedNum++;
					selectedItems.add(id);
				} else {
					selectedNum--;
					selectedItems.remove(id);
				}

				if (selectedNum > maxSelection) {
					Toast.makeText(ctx, "Choose ONLY " + maxSelection + " items.", Toast.LENGTH_LONG).show();
					cb.setChecked(false);
					selectedNum--;
					selectedItems.remove((String) mapByItem.get("UUID"));
				} else {
					cb.setSelected(true);
				}
			});

			/*
			 * stock image
			 */
			final String itemId = (String) mapByItem.get("item_id");

			// The inventory panel is filled for the item at the location from getLocationId.
			if (canViewInv) {
				holder.binding.stockRow.setVisibility(View.VISIBLE);
				holder.binding.stockPanel.setVisibility(View.VISIBLE);
				holder.loadInvTask = new LazyLoadInventoryA19();
				holder.loadInvTask.execute(PromoGroupSelectionView.this, holder.binding.stockPanel, null, itemId, null, null, getLocationId(), null);
			}

			// reorder Image
			if (moStkBalColor) {
				holder.binding.reorderPanel.setVisibility(View.VISIBLE);
				holder.binding.reorderRow.setVisibility(View.VISIBLE);
				holder.checkInvLevelTask = new CheckInvLevelTask();
				holder.checkInvLevelTask.execute(PromoGroupSelectionView.this, holder.binding.reorderPanel, itemId, getLocationId());
			}

			/*
			 * product image
			 */
			if (moPromoItemImage) {
				// The thumbnail is read and converted to bytes in the background; the post step
				// shows it, or the placeholder when none is stored.
				holder.loadImageTask = new SFABackgroundTask.Builder<Void, Void, Void, byte[]>()
					.doInBackground((t, v) -> {
						Map<String,String> idMap = (Map) ssDb.getSingleItemThumbnailByItemId(ctx, itemId);

						if (idMap != null) {
							String binaryThumbnail = idMap.get("thumbnail");

							if (binaryThumbnail != null) {
								return Util.toByteArray(binaryThumbnail);
							}
						}

						return null;
					})
					.post((t, bitmap) -> {
						if (bitmap != null) {
							ImageViewUtil.show(ctx, bitmap, holder.binding.productImage);
						} else {
							ImageViewUtil.show(ctx, R.drawable.no_img_avail, holder.binding.productImage);
						}
					})
					.build();
				holder.loadImageTask.execute();
			}

			return convertView;
		}

		/**
		 * Searches the unfiltered list, so filtering does not hide the minimum. A missing item or
		 * MinQty gives 0.
		 */
		private int getMinQty(String uuid) {
			for (Object o : mDataList) {
				Map m = (Map) o;
				if (m.get("UUID") != null && m.get("UUID").equals(uuid)) {
					return m.get("MinQty") != null ? Integer.parseInt(m.get("MinQty").toString()) : 0;
				}
			}
			return 0;
		}

		/**
		 * Van sales CC wins when both flags are set; van sales alone uses the user's division
		 * location.
		 */
		private String getLocationId() {
			String locationId = MyApplication.DIVISION_LOCATION_ID;
			locationId = isVanSales ? MyApplication.USER_DIVISION_LOCATION_ID : locationId;
			locationId = isVanSalesCC ? MyApplication.DIVISION_LOCATION_ID : locationId;

			return locationId;
		}

		/**
		 * Each call builds a new Filter. performFiltering runs off the main thread and
		 * publishResults runs on it, where fDataList is replaced and the list redrawn.
		 */
		@Override
		public Filter getFilter(){
			return new Filter() {
				@SuppressWarnings({"unchecked", "rawtypes"})
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// The values are always the Vector built in performFiltering, holding the same
					// map objects as the source.
					fDataList = (Vector<HashMap<String,String>>)results.values;
					notifyDataSetChanged();
				}

				@SuppressWarnings({"unchecked", "rawtypes"})
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					Vector filteredResults = new Vector();

					for(int i = 0; i < mDataList.size(); i++){
						HashMap<String,String> objectMap = (HashMap<String,String>)mDataList.get(i);
						if (contains(objectMap,constraint.toString())) {
							filteredResults.add(objectMap);
						}
					}

					results.count = filteredResults.size();
					results.values = filteredResults;

					return results;
				}

				// Every space-separated keyword must appear in the code or the description,
				// ignoring case; "abc 12" needs both words. Empty text splits to one empty
				// keyword, which matches any row with a code or description, so all such rows
				// show.
				private boolean contains(HashMap<String, String> objectMap, String mKeyword) {
					boolean result = true;
					String productCode = objectMap.get("PRODUCT_CODE");
					String productDesc = objectMap.get("PRODUCT_DESC");
					String[] mKeywords = mKeyword.split(" ");

					for (String keyword : mKeywords) {
						if ((productCode != null && productCode.toUpperCase().contains(keyword.toUpperCase())) ||
								(productDesc != null && productDesc.toUpperCase().contains(keyword.toUpperCase()))) {
							result = true;
						} else {
							result = false;
							break;
						}
					}

					return result;
				}
			};
		}
	}
}
