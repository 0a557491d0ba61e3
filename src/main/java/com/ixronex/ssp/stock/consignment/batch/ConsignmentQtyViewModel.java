/*
 * Builds the quantity-entry list for a consignment stock transfer and saves the chosen lines into
 * the shared document detail list. load() reads the criteria, resolves the source and destination
 * locations, fetches the item/UOM rows, works out the balance at each location, pre-fills
 * quantities and then publishes the filtered list through productsLD. setQty() keeps each product
 * row and its matching detail line in step. save() checks the details against the source balances,
 * merges them into MyApplication.DOC_DETAIL_LIST, sorts them and replaces that list's contents.
 * The load steps must run in that order because each reads state set by the one before.
 */
package com.ixronex.ssp.stock.consignment.batch;

import android.app.Application;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.callcard.stock.filter.InventoryBalance;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemPriceModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.ModelUtil;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.search.SearchPredicates;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.stock.InventoryService;
import com.ixronex.ssp.stock.consignment.ConsignmentCriteria;
import com.ixronex.ssp.stock.consignment.batch.dialog.ConsignmentQtyFilterViewModel;
import com.ixronex.ssp.stock.transaction.StkTrxn;
import com.ixronex.ssp.uom.UomDb;
import com.ixronex.ssp.uom.UomQtySummary;
import com.ixronex.ssp.uom.UomService;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.QtyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class ConsignmentQtyViewModel extends SFAViewModel implements ConsignmentQtyFilterViewModel {

	/**
	 * Fields matched by the keyword search in getFilterPredicate.
	 */
	private static final String[] SEARCH_FIELDS_KEYS = {
			ItemModel.CONTENT_URI + "/code",
			ItemModel.CONTENT_URI + "/description"
	};

	/**
	 * Fields copied as-is from each database row by parse; the per-UOM fields are mapped
	 * separately there.
	 */
	private static final String[] DIRECT_PARSE_FIELDS = {
			ItemModel.CONTENT_URI + "/id",
			ItemModel.CONTENT_URI + "/code",
			ItemModel.CONTENT_URI + "/description",
			ItemModel.CONTENT_URI + "/description1",
			ItemModel.CONTENT_URI + "/dimension",
			ItemModel.CONTENT_URI + "/barcode",
			ItemModel.CONTENT_URI + "/barcodes",
			InventoryModel.CONTENT_URI + "/id",
			InventoryModel.CONTENT_URI + "/_stk_bal",
	};

	protected boolean blockSmUom;
	protected boolean noTax;
	protected CallCardV2Db db;
	protected UomDb uomDb;
	protected InventoryService invService;
	protected UomService uomService;
	/**
	 * All item/UOM rows for the source location, one per item and UOM pair; fProducts is the
	 * filtered subset shown to the user.
	 */
	protected List<Map<String, String>> products;
	protected List<Map<String, String>> fProducts;
	protected MutableLiveData<List<Map<String, String>>> productsLD;

	/**
	 * Stock transactions whose unit quantity is taken off the source balance; set at the start of
	 * load() because loadProducts reads it.
	 */
	private List<StkTrxn> stkTrxns;
	protected ConsignmentCriteria filterCriteria;
	protected MutableLiveData<ConsignmentCriteria> filterCriteriaLD;
	protected Map<String, String> fromLocation;
	protected Map<String, String> toLocation;
	/**
	 * UOM options per item id, built from the product rows.
	 */
	private Map<String, List<UomObject>> uomMap;

	private List<ErrorMessageValidator.ValidationRule> validationRules;
	/**
	 * Source-location balance per item id, in base units, net of the stock transaction adjustment;
	 * used to pre-fill quantities and to validate.
	 */
	private Map<String, Double> itemBalances;
	/**
	 * Detail lines with a non-zero quantity, one per item and UOM pair, kept by setQty.
	 */
	private List<Map<String, String>> details;

	protected MutableLiveData<Boolean> savedLD;

	public ConsignmentQtyViewModel(Application application) {
		super(application);
	}

	@Override
	protected void initProperties() {
		super.initProperties();

		this.blockSmUom = new SysSettings(getContext()).isBlockSmUom();
		this.noTax = SFADatabase.getDao(SysSettingDb.class).isNoTax(MyApplication.SELECTED_DIVISION);
		this.details = new ArrayList<>();
		this.itemBalances = new HashMap<>();
		this.db = SFADatabase.getDao(CallCardV2Db.class);
		this.uomDb = SFADatabase.getDao(UomDb.class);
		this.invService = new InventoryService();
		this.uomService = new UomService();
		this.productsLD = new MutableLiveData<>();
		this.filterCriteriaLD = new MutableLiveData<>();
		this.savedLD = new MutableLiveData<>();

		// validate() runs these rules in list order, so an empty selection is reported before any
		// balance check.
		this.validationRules = new ArrayList<>();
		this.validationRules.add(this::validateHasItems);
		this.validationRules.add(this::validateItemBalance);
	}

	@Override
	public LiveData<ConsignmentCriteria> getFilterCriteria() {
		return filterCriteriaLD;
	}

	public LiveData<List<Map<String, String>>> getProducts() {
		return productsLD;
	}

	public LiveData<Boolean> getSaved() {
		return savedLD;
	}

	public void load(ConsignmentCriteria criteria) {
		this.load(criteria, null ,false);
	}

	/**
	 * The order matters: the criteria must be set before the locations are looked up, the
	 * locations before the rows are parsed (parse copies their codes), and the products before any
	 * quantity is set. allQty fills every positive balance; otherwise quantities come from the
	 * existing document lines.
	 */
	public void load(ConsignmentCriteria criteria, List<StkTrxn> stkTrxns, boolean allQty) {
		this.stkTrxns = stkTrxns == null ? new ArrayList<>() : stkTrxns;

		this.initFilterCriteria(criteria);
		this.fetchLocations();
		this.loadProducts();

		if (allQty) {
			this.selectAllQty();
		} else {
			this.loadOrderQty();
		}

		this.applyFilter();
	}

	protected void loadProducts() {
		// The UOM map is built from the fetched rows, and the balances need both the rows and the
		// UOM map, so these three calls keep this order.
		this.products = this.fetchProducts();
		this.uomMap = this.getUomMap();
		this.loadBalance();
	}

	protected void selectAllQty() {
		// Items with a zero or negative balance are skipped, so only stock on hand gets a
		// quantity.
		for (Map.Entry<String, Double> entry : itemBalances.entrySet()) {
			double balQty = entry.getValue();
			if (balQty <= 0) continue;

			String itemId = entry.getKey();
			List<UomObject> uoms = uomMap.get(itemId);

			// The balance is split across the item's UOMs, and each part becomes a quantity on
			// that UOM's row; entries with no UOM are ignored.
			Map<UomObject, Double> qtyMap = uomService.groupQtyUom(balQty, uoms);
			for (Map.Entry<UomObject, Double> qtyEntry : qtyMap.entrySet()) {
				UomObject uom = qtyEntry.getKey();
				double uomQty = qtyEntry.getValue();

				if (uom == null) {
					continue;
				}

				String uomId = uom.getStrUomId();
				this.setQty(itemId, uomId, QtyUtil.format(uomQty));
			}
		}
	}

	private void initFilterCriteria(ConsignmentCriteria criteria) {
		this.filterCriteria = criteria;
		// Each load starts with the "has balance" filter whatever the incoming criteria held.
		this.resetFilter();
	}

	public void setKeyword(String keyword) {
		// Refilters at once, unlike applyFilter(criteria), which only stores and publishes the
		// criteria.
		this.filterCriteria.setKeyword(keyword);
		this.applyFilter();
	}

	@Override
	public void applyFilter(ConsignmentCriteria filterCriteria) {
		// Stores and publishes the criteria but does not itself refilter the product list.
		this.filterCriteria = filterCriteria;
		this.filterCriteriaLD.postValue(filterCriteria);
	}

	@Override
	public void resetFilter() {
		this.filterCriteria.setInventoryBalance(InventoryBalance.HAS_BALANCE);
		this.filterCriteriaLD.postValue(this.filterCriteria);
	}

	/**
	 * Product query criteria based on the source location, with no grouping, using the customer's
	 * price group.
	 */
	private CallCardCriteria initCriteria() {
		CallCardCriteria newCriteria = new CallCardCriteria();
		newCriteria.setCustomerId(filterCriteria.getCustomerId());
		newCriteria.setDivisionId(filterCriteria.getDivisionId());
		newCriteria.setCompanyId(filterCriteria.getCompanyId());
		newCriteria.setLocationId(filterCriteria.getLocationFromId());

		newCriteria.setPriceGrpId(getPriceGroupId(this.filterCriteria));
		newCriteria.setDocType("SO");
		newCriteria.setBlockSmUom(this.blockSmUom);
		newCriteria.setNoTax(this.noTax);

		newCriteria.setGrpType("none");
		newCriteria.setGrpId("");

		return newCriteria;
	}

	private String getPriceGroupId(ConsignmentCriteria criteria) {
		// Falls back to "0" when the customer has no price group for the division.
		String priceGroupId = "0";

		Map<String, ?> priceGroup = db.loadPriceGroupByCustId(criteria.getCustomerId(), criteria.getDivisionId());
		if(priceGroup!= null) {
			priceGroupId = (String) priceGroup.get("price_group_id");
		}

		return priceGroupId;
	}

	private List<Map<String, String>> fetchProducts() {
		CallCardCriteria criteria = initCriteria();
		// Rows pass through isBatch, then parse into string maps; the LinkedHashMap below
		// collapses duplicate item/UOM pairs, and a later duplicate replaces the earlier value but
		// keeps the earlier position.
		List<Map<String, String>> productList = db.findVanSalesProduct(criteria, false, true)
				.stream().filter((map) -> isBatch(map))
				.map((map) -> parse(map))
				.collect(Collectors.toList());

		Map<String, Map<String, String>> map = new LinkedHashMap<>();
		for (Map<String, String> product : productList) {
			String key = generateProductKey(product);
			map.put(key, product);
		}

		return new ArrayList<>(map.values());
	}

	private String generateProductKey(Map<String, String> product) {
		String itemId = product.get(ItemModel.CONTENT_URI + "/id");
		String uomId = product.get(UomModel.CONTENT_URI + "/id");
		// Key is item id and UOM id joined by "#", for example "15#3".
		return new StringBuilder().append(itemId).append("#").append(uomId).toString();
	}

	protected boolean isBatch(Map<String, Object> map) {
		String batchNo = (String) map.get(InventoryModel.CONTENT_URI + "/batch_no");
		String serialNo = (String) map.get(InventoryModel.CONTENT_URI + "/serial_no");
		String expiryDate = (String) map.get(InventoryModel.CONTENT_URI + "/expiry_date");

		// True only for rows with no batch number, no serial number and an expiry that is empty or
		// the epoch timestamp.
		return StringUtils.isEmpty(batchNo) && StringUtils.isEmpty(serialNo) && ("".equalsIgnoreCase(expiryDate) || "1970-01-01 00:00:00".equalsIgnoreCase(expiryDate));
	}

	protected Map<String, String> parse(Map<String, Object> item) {
		Map<String, String> map = new ArrayMap<>();
		for (String field : DIRECT_PARSE_FIELDS) {
			map.put(field, parseValue(item.get(field)));
		}

		// The UOM index chosen by the query picks which numbered UOM fields of the row go into the
		// generic UOM, rate, price and blocked keys.
		String uomIndex = parseValue(item.get(ItemModel.CONTENT_URI + "/_uom_index_1"));//multiple uom index
		map.put(UomModel.CONTENT_URI + "/id", parseValue(item.get(ItemModel.CONTENT_URI + "/_uom_id_" + uomIndex)));
		map.put(UomModel.CONTENT_URI + "/code", parseValue(item.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex)));
		map.put(ItemUomModel.CONTENT_URI + "/uom_rate", parseValue(item.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex)));
		map.put(ItemPriceModel.CONTENT_URI + "/unit_price", parseValue(item.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex)));
		map.put(UomModel.CONTENT_URI + "/_blocked_uom", parseValue(item.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex)));
		// Location codes come from fetchLocations, so they are null if this runs before it.
		map.put("LocationFrom", (fromLocation != null) ? fromLocation.get("code") : null);
		map.put("LocationTo", (toLocation != null) ? toLocation.get("code") : null);
		return map;
	}

	/**
	 * Turns a value into a string and keeps null as null instead of "null".
	 */
	protected String parseValue(Object value) {
		if (value != null) {
			return String.valueOf(value);
		}

		return null;
	}

	protected void loadBalance() {
		this.fetchFromBalance();
		this.fetchToBalance();
	}

	protected void fetchFromBalance() {
		this.itemBalances.clear();

		// Each row's stock balance is overwritten with the adjusted figure, so the "has balance"
		// filter and later reads see the net value.
		for (Map<String, String> product : this.products) {
			String itemId = product.get(ItemModel.CONTENT_URI + "/id");
			// For example, a stock balance of 50 with a transaction unit quantity of 20 gives 30.
			double balance = getStkBalance(product) - this.getStkAdj(itemId);
			product.put(InventoryModel.CONTENT_URI + "/_stk_bal", QtyUtil.format(balance));

			List<UomObject> units = this.uomMap.get(itemId);
			UomQtySummary summary = this.uomService.formatQtyUom(balance, units, true);
			product.put("FromBal", summary.getSummary());

			// There is one row per UOM, so only the first row of an item records that item's
			// balance.
			if (!this.itemBalances.containsKey(itemId)) {
				this.itemBalances.put(itemId, balance);
			}
		}
	}

	private double getStkAdj(String itemId) {
		// Only the first transaction for the item is used; 0 if there is none.
		return this.stkTrxns.stream()
				.filter((trxn) -> trxn.getItemId().equals(itemId))
				.map(StkTrxn::getUnitQty).findFirst().orElse(0).doubleValue();
	}

	protected void fetchToBalance() {
		// Without a destination location, every destination balance shows as 0.
		Map<String, Double> balMap = this.filterCriteria.getLocationToId() != null ?
				this.invService.getInvBalMap(getToInvCriteria()) : new HashMap<>();

		for (Map<String, String> product : this.products) {
			String itemId = product.get(ItemModel.CONTENT_URI + "/id");
			// The balance key is built with an empty second part, which fits the non-batch rows
			// kept by isBatch.
			String key = this.invService.getInvBalKey(itemId, "");
			List<UomObject> units = this.uomMap.get(itemId);

			double balance = balMap.getOrDefault(key, 0D);
			UomQtySummary summary = this.uomService.formatQtyUom(balance, units, true);
			product.put("ToBal", summary.getSummary());
		}
	}

	private InventoryCriteria getToInvCriteria() {
		InventoryCriteria criteria = new InventoryCriteria();

		criteria.setCompanyId(filterCriteria.getCompanyId());
		criteria.setDivisionId(filterCriteria.getDivisionId());
		criteria.setLocationId(filterCriteria.getLocationToId());

		return criteria;
	}

	private double getStkBalance(Map<String, String> product) {
		// A missing or non-numeric balance counts as 0.
		return NumberUtils.toDouble(product.get(InventoryModel.CONTENT_URI + "/_stk_bal"), 0);
	}

	protected void loadOrderQty() {
		// Restores quantities from the current document lines; each item/UOM pair is expected to
		// be among the loaded products.
		for (Map<String, String> orderDetail : MyApplication.DOC_DETAIL_LIST) {
			String itemId = orderDetail.get("item_id");
			String uomId = orderDetail.get("uom_id");
			String qty = orderDetail.get("uom_qty");

			this.setQty(itemId, uomId, qty);
		}
	}

	protected Map<String, List<UomObject>> getUomMap() {
		return this.getUomMap(null);
	}

	/**
	 * Adds one UomObject per product row unless containsUomType matches that row's blocked-UOM
	 * value against excludeUom, so an item whose rows are all excluded has no entry.
	 */
	protected Map<String, List<UomObject>> getUomMap(String[] excludeUom) {
		Map<String, List<UomObject>> uomMap = new HashMap<>();

		for (Map<String, String> product : this.products) {
			String itemId = product.get(ItemModel.CONTENT_URI + "/id");
			String uomId = product.get(UomModel.CONTENT_URI + "/id");
			String uomCode = product.get(UomModel.CONTENT_URI + "/code");
			String uomRate = product.get(ItemUomModel.CONTENT_URI + "/uom_rate");
			String price = product.get(ItemPriceModel.CONTENT_URI + "/unit_price");
			String blockUom = product.get(UomModel.CONTENT_URI + "/_blocked_uom");

			if (!uomService.containsUomType(blockUom, excludeUom)) {
				List<UomObject> units = uomMap.get(itemId);
				if (units == null) {
					units = new ArrayList<>();
					uomMap.put(itemId, units);
				}

				UomObject uom = new UomObject(uomId, uomCode, uomRate, price);
				units.add(uom);
			}
		}

		return uomMap;
	}

	protected void applyFilter() {
		// Nothing to filter before the first load.
		if (this.products == null) {
			return;
		}

		Stream<Map<String, String>> stream = this.products.stream();
		Predicate<Map<String, String>> filter = this.getFilterPredicate();
		if (filter != null) {
			stream = stream.filter(filter);
		}

		// The balance filter uses the adjusted source balance, so rows at 0 or below are hidden.
		if (filterCriteria.getInventoryBalance() == InventoryBalance.HAS_BALANCE) {
			stream = stream.filter((map) -> getStkBalance(map) > 0);
		}

		this.fProducts = stream.collect(Collectors.toList());
		this.productsLD.postValue(this.fProducts);
	}

	protected Predicate<Map<String, String>> getFilterPredicate() {
		String keyword = this.filterCriteria.getKeyword();
		// A row matches if its code or description matches the keyword, or if any of its barcodes
		// does.
		Predicate<Map<String, String>> keywordPredicate = (map) -> {
			return SearchPredicates.searchKeyword(keyword,
					ModelUtil.fieldIterator(map, SEARCH_FIELDS_KEYS));
		};

		Predicate<Map<String, String>> barcodePredicate = (map) -> {
			return SearchPredicates.searchBarcode(keyword, getItemBarcodes(map));
		};

		return keywordPredicate.or(barcodePredicate);
	}

	private List<String> getItemBarcodes(Map<String, String> map) {
		List<String> barcodes = new ArrayList<>();
		String barcode = map.get(ItemModel.CONTENT_URI + "/barcode");
		String strBarcodes = map.get(ItemModel.CONTENT_URI + "/barcodes");

		if (barcode != null && !barcode.isEmpty()) {
			barcodes.add(barcode);
		}

		if (strBarcodes != null && !strBarcodes.isEmpty()) {
			// Barcodes are split on commas without trimming, so spaces stay part of each value.
			barcodes.addAll(Arrays.asList(strBarcodes.split(",")));
		}

		return barcodes;
	}

	protected void fetchLocations() {
		this.fromLocation = this.db.findLocationById(this.filterCriteria.getLocationFromId());
		this.toLocation = this.db.findLocationById(this.filterCriteria.getLocationToId());
	}

	public boolean hasCriteria() {
		// True when a filter other than the default "has balance" is set.
		return this.filterCriteria.getInventoryBalance() != InventoryBalance.HAS_BALANCE;
	}

	public void setQty(String itemId, String uomId, String qty) {
		// The product row keeps the quantity as typed so the list can show it again after
		// refiltering.
		Map<String, String> product = findProduct(itemId, uomId);
		product.put("Qty", qty);

		Map<String, String> detail = findDetail(itemId, uomId);
		double itemQty = NumberUtils.toDouble(qty, 0);

		// A quantity of zero, or a non-numeric one, removes the line, so details never hold zero
		// lines.
		if (itemQty == 0) {
			if (detail != null) {
				this.details.remove(detail);
			}

			return;
		}

		if (detail == null) {
			detail = this.initDetail(product);
			this.details.add(detail);
		}

		// Missing price counts as 0 and missing rate as 1. For example, 3 at a UOM rate of 12 and
		// a price of 2.5 gives qty 36, uom_qty 3 and net amount 7.5, before formatting.
		double price = NumberUtils.toDouble(detail.get("price"), 0);
		double uomRate = NumberUtils.toDouble(detail.get("uom_rate"), 1);
		double netAmt = price * itemQty;

		detail.put("qty", MyApplication.formatQty(itemQty * uomRate));
		detail.put("uom_qty", MyApplication.formatQty(itemQty));
		detail.put("net_amt", MyApplication.convertPriceFormat(netAmt));
		detail.put("net_local_amt", MyApplication.convertPriceFormat(netAmt));
	}

	private Map<String, String> initDetail(Map<String, String> product) {
		// Copies item, price and UOM fields from the product row; setQty then fills in the
		// quantities and amounts.
		Map<String, String> detail = new HashMap<>();
		detail.put("item_id", product.get(ItemModel.CONTENT_URI + "/id"));
		detail.put("PRODUCT_CODE", product.get(ItemModel.CONTENT_URI + "/code"));
		detail.put("description", product.get(ItemModel.CONTENT_URI + "/description") + " " + product.get(ItemModel.CONTENT_URI + "/description1"));
		detail.put("PRODUCT_DESC", product.get(ItemModel.CONTENT_URI + "/description"));
		detail.put("PRODUCT_DESC_1", product.get(ItemModel.CONTENT_URI + "/description1"));
		detail.put("PRODUCT_DESC_2", product.get(ItemModel.CONTENT_URI + "/description"));
		detail.put("dimension", product.get(ItemModel.CONTENT_URI + "/dimension"));
		detail.put("barcode", product.get(ItemModel.CONTENT_URI + "/barcode"));
		detail.put("price", product.get(ItemPriceModel.CONTENT_URI + "/unit_price"));
		detail.put("uom_id", product.get(UomModel.CONTENT_URI + "/id"));
		detail.put("UOM_CODE", product.get(UomModel.CONTENT_URI + "/code"));
		detail.put("uom_rate", product.get(ItemUomModel.CONTENT_URI + "/uom_rate"));

		return detail;
	}

	private static Predicate<Map<String, String>> matchProduct(String itemId, String uomId) {
		// Exact, case-sensitive matching on item and UOM id, unlike findDetail, which ignores
		// case.
		return (product) -> Objects.equals(itemId, product.get(ItemModel.CONTENT_URI + "/id")) && Objects.equals(uomId, product.get(UomModel.CONTENT_URI + "/id"));
	}

	private static Predicate<Map<String, String>> matchProduct(String itemId) {
		return (product) -> Objects.equals(itemId, product.get(ItemModel.CONTENT_URI + "/id"));
	}

	private Map<String, String> findProduct(String itemId, String uomId) {
		return this.products.stream().filter(matchProduct(itemId, uomId)).findFirst().orElse(null);
	}

	private Map<String, String> findProduct(String itemId) {
		// Returns the item's first UOM row, which is enough for code and description lookups.
		return this.products.stream().filter(matchProduct(itemId)).findFirst().orElse(null);
	}

	private Map<String, String> findDetail(String itemId, String uomId) {
		return this.details.stream().filter((detail) -> {
			String dItemId = detail.get("item_id");
			String dUomId = detail.get("uom_id");

			return dUomId != null && dUomId.equalsIgnoreCase(uomId) && dItemId != null && dItemId.equalsIgnoreCase(itemId);
		}).findFirst().orElse(null);
	}

	public void save() {
		// On a failed check the error is published and nothing is written.
		ErrorMessage error = this.validate();
		if (error != null) {
			errorLD.postValue(error);
			return;
		}

		// Merge, then sort, then write: exportDetails replaces the shared list, so every line must
		// be merged in first.
		List<Map<String, String>> exportDetails = this.generateExportDetails();
		this.applySort(exportDetails);
		this.exportDetails(exportDetails);

		this.savedLD.postValue(true);
	}

	protected List<Map<String, String>> generateExportDetails() {
		List<Map<String, String>> exportDetails = new ArrayList<>();
		// Each item's unit UOM is looked up once for all details, and only new entries read it.
		Map<String, UomObject> uoms = this.getUnitUoms();

		for (Map<String, String> detail : this.details) {
			Map<String, String> exportDetail = this.generateExportDetail(detail, uoms);
			exportDetails.add(exportDetail);
		}

		return exportDetails;
	}

	protected Map<String, String> generateExportDetail(Map<String, String> detail, Map<String, UomObject> uoms) {
		// A document line for the same item and UOM is updated in place, keeping its own fields
		// such as its UUID, while the detail's values overwrite shared keys.
		Map<String, String> exportDetail = MyApplication.DOC_DETAIL_LIST.stream()
				.filter((map) -> isSameDetail(detail, map))
				.findFirst().orElse(null);

		// New entries reuse the detail map itself. They need fromLocation to be loaded. A missing
		// toLocation leaves the destination id and code null.
		if (exportDetail == null) {
			exportDetail = detail;

			exportDetail.put("UUID", String.valueOf(UUID.randomUUID()));
			exportDetail.put("fr_batch_no", "");
			exportDetail.put("remark", "");
			exportDetail.put("fr_location_id", fromLocation.get("id"));
			exportDetail.put("FR_LOCATION_CODE", fromLocation.get("code"));
			exportDetail.put("to_location_id", (toLocation != null) ? toLocation.get("id") : null);
			exportDetail.put("TO_LOCATION_CODE", (toLocation != null) ? toLocation.get("code") : null);

			UomObject unit = uoms.get(detail.get("item_id"));
			exportDetail.put("unit_uom_code", unit != null ? unit.getStrUomCode() : null);
		} else {
			exportDetail.putAll(detail);
		}

		return exportDetail;
	}

	protected boolean isSameDetail(Map<String, String> detail, Map<String, String> doc) {
		String itemId = detail.get("item_id");
		String uomId = detail.get("uom_id");

		String docItemId = doc.get("item_id");
		String docUomId = doc.get("uom_id");

		// Case-insensitive on both ids; the detail's ids are expected to be non-null.
		return itemId.equalsIgnoreCase(docItemId) && uomId.equalsIgnoreCase(docUomId);
	}

	public Map<String, UomObject> getUnitUoms() {
		// Distinct item ids of the current details, passed in one call to the UOM lookup.
		List<String> itemIds = this.details.stream()
				.map((detail)-> detail.get("item_id"))
				.distinct().collect(Collectors.toList());

		return uomDb.findItemUnitUoms(itemIds);
	}

	protected void applySort(List<Map<String, String>> details) {
		// Items keep the order in which they first appear, and lines of the same item go by
		// ascending UOM rate. For example, B at rate 12, A at rate 1 and B at rate 1 become B at
		// 1, B at 12, A at 1.
		List<String> itemIds = details.stream().map((detail) -> detail.get("item_id")).distinct().collect(Collectors.toList());
		Comparator<Map<String, String>> comparator = Comparator.comparingInt((detail) -> itemIds.indexOf(detail.get("item_id")));
		comparator = comparator.thenComparingDouble((detail) -> (NumberUtils.toDouble(detail.get("uom_rate"), 1)));
		details.sort(comparator);
	}

	protected void exportDetails(List<Map<String, String>> details) {
		// Replaces the shared list outright, so document lines with no current detail are dropped.
		MyApplication.DOC_DETAIL_LIST.clear();
		MyApplication.DOC_DETAIL_LIST.addAll(details);
	}

	protected ErrorMessage validate() {
		return ErrorMessageValidator.validateFirst(this.validationRules);
	}

	private ErrorMessage validateHasItems() {
		if (this.details.isEmpty()) {
			return new ErrorMessage(0);
		}

		return null;
	}

	private ErrorMessage validateItemBalance() {
		// Totals are in base units ("qty" is the UOM quantity times the rate). For example, 2
		// cartons at a rate of 12 plus 5 units gives 29, which fails against a balance of 24.
		Map<String, Double> itemQty = this.getItemTotalQty();

		for (Map.Entry<String, Double> entry : itemQty.entrySet()) {
			String itemId = entry.getKey();
			double orderQty = entry.getValue();
			// An item with no recorded balance counts as 0, so any quantity for it fails.
			double balance = this.itemBalances.getOrDefault(itemId, 0d);

			if (orderQty > balance) {
				Map<String, String> product = this.findProduct(itemId);

				String itemCode = product.get(ItemModel.CONTENT_URI + "/code");
				String itemDesc = product.get(ItemModel.CONTENT_URI + "/description");

				List<UomObject> units = this.uomMap.get(itemId);
				UomQtySummary summary = this.uomService.formatQtyUom(orderQty, units);
				UomQtySummary balSummary = this.uomService.formatQtyUom(balance, units);

				// The error carries the item code and description, the ordered quantity and the
				// balance, each as a UOM summary.
				ErrorMessage error = new ErrorMessage(1);
				error.addParam(itemCode + " - " + itemDesc);
				error.addParam(summary.getSummary());
				error.addParam(balSummary.getSummary());
				return error;
			}
		}

		return null;
	}

	private Map<String, Double> getItemTotalQty() {
		// The LinkedHashMap keeps detail order, so the first failing item in entry order is the
		// one reported.
		return this.details.stream().collect(Collectors.groupingBy(
					(detail) -> detail.get("item_id"), LinkedHashMap::new,
					Collectors.summingDouble((detail) -> NumberUtils.toDouble(detail.get("qty"), 0))
				));

	}
}
