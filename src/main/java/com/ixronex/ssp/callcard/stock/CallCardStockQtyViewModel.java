/*
 * Backs a screen where quantities are entered per item and unit of measure for the current call
 * card, and turns them into call-card detail lines on save. init runs a background task that
 * copies the shared stock rows, loads products from CallCardV2Db for the header's customer,
 * location and price group, attaches a formatted balance and any entered quantity to each product,
 * then posts a filtered list through productsLD. setQty edits the copied stock rows, and
 * setKeyword or applyFilter(criteria) re-filter the loaded products. save sorts and numbers the
 * stock rows, compares each item's previous balance with its entered total scaled by uom_rate,
 * spreads any positive difference across the item's sales UOMs, writes the results to
 * MyApplication lists and posts true to savedLD; validate reports the first item whose entered
 * total exceeds its previous balance.
 */
package com.ixronex.ssp.callcard.stock;

import android.app.Application;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.callcard.stock.filter.CallCardStockQtyCriteria;
import com.ixronex.ssp.callcard.stock.filter.InventoryBalance;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemPriceModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ModelUtil;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.search.SearchPredicates;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.uom.UomService;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.math.NumberUtils;

public class CallCardStockQtyViewModel extends SFAViewModel {
    /**
     * Fields matched against the keyword in getFilterPredicate; barcodes are searched separately
     * through getItemBarcodes.
     */
    private static final String[] SEARCH_FIELDS_KEYS = {
            ItemModel.CONTENT_URI + "/code",
            ItemModel.CONTENT_URI + "/description"
    };
    /**
     * Keys copied unchanged from each database row by parse; apart from the UOM fields parse picks
     * by index, no other key of the row reaches the product map.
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

    protected CallCardV2Db db;
    protected UomService uomService;

    /**
     * Passed to the product query through initCriteria, together with noTax read for
     * MyApplication.SELECTED_DIVISION.
     */
    protected boolean blockSmUom;
    protected boolean noTax;

    /**
     * Holds a single rule, built in initProperties and run by validate.
     */
    private List<ErrorMessageValidator.ValidationRule> validationRules;

    private MutableLiveData<CallCardStockQtyCriteria> filterCriteriaLD;
    protected MutableLiveData<List<Map<String, String>>> productsLD;
    protected MutableLiveData<Boolean> savedLD;

    /**
     * Item id to every UOM row loaded for that item; calcBalance formats stock balances with it.
     */
    private Map<String, List<UomObject>> uomMap;
    /**
     * Like uomMap but without rows whose blocked-UOM text contains "S"; used to format validation
     * amounts and to split quantities on save. Both maps are assigned only in loadProducts, so the
     * validation rule and save need init's task to have finished.
     */
    private Map<String, List<UomObject>> salesUomMap;

    /**
     * All products from the last load, one per item id and UOM id pair; applyFilter reads it but
     * never changes it.
     */
    protected List<Map<String, String>> products;
    /**
     * The filtered view last posted to productsLD.
     */
    protected List<Map<String, String>> fProducts;
    /**
     * Working stock rows keyed by "item_id" and "uom_id", added and removed by setQty; save hands
     * this list back to MyApplication.CALLCARD_STOCKS.
     */
    protected List<Map<String, String>> stocks;

    /**
     * Set by initFilterCriteria on the init task; setKeyword and hasCriteria dereference it, so
     * they need that task to have run.
     */
    private CallCardStockQtyCriteria filterCriteria;
    /**
     * Kept so a repeated init or save call cancels the earlier task before starting a new one.
     */
    private SFABackgroundTask<Void, Void, Void, Void> initTask;
    private SFABackgroundTask<Void, Void, Void, Void> saveTask;

    public CallCardStockQtyViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        uomService = new UomService();
        blockSmUom = new SysSettings(getContext()).isBlockSmUom();
        db = SFADatabase.getDao(CallCardV2Db.class);
        noTax = SFADatabase.getDao(SysSettingDb.class).isNoTax(MyApplication.SELECTED_DIVISION);
        filterCriteriaLD = new MutableLiveData<>();
        productsLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();

        validationRules = new ArrayList<>();
        // Flags each item whose entered quantities, scaled by uom_rate and summed, exceed the
        // balance on its first stock row; a balance of 30 with entries of 24 and 10 gives a contra
        // of -4 and fails.
        validationRules.add(() -> {
            List<ErrorMessage> errors = new ArrayList<>();
            Map<String, Map<String, String>> productMap = getProductMap();
            Map<String, ContraQty> contraQtyMap = getContraQtyMap();

            for (Map.Entry<String, ContraQty> entry : contraQtyMap.entrySet()) {
                ContraQty contraQty = entry.getValue();
                if (contraQty.getContra() < 0) {
                    Map<String, String> product = productMap.get(entry.getKey());
                    // Amounts are formatted with the sales UOM list, so UOMs left out of
                    // salesUomMap do not appear in the message.
                    List<UomObject> uomObjects = salesUomMap.get(entry.getKey());
                    Map<String, String> contraQtyFmt = UomUtil.summarizeQty(contraQty.getCurrentBal(), uomObjects, true);
                    Map<String, String> prevBalFmt = UomUtil.summarizeQty(contraQty.getPrevBal(), uomObjects, true);

                    // Parameters are the item's product map, the entered total and the previous
                    // balance, in that order.
                    ErrorMessage error = new ErrorMessage(CallCardStockQtyError.INSUFFICIENT_BAL);
                    error.addParam(product);
                    error.addParam(contraQtyFmt.get("SummaryQty"));
                    error.addParam(prevBalFmt.get("SummaryQty"));
                    errors.add(error);
                }
            }

            // Only the first failing item is reported even when several fail; null means the rule
            // passed.
            return errors.isEmpty() ? null : errors.get(0);
        });
    }

    /**
     * The steps run in this order because updateQty inside loadProducts reads the copied stocks,
     * and applyFilter does nothing until products is set and needs the criteria from
     * initFilterCriteria.
     */
    public void init() {
        cancelTask(initTask);
        initTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
                .doInBackground((task, params) -> {
                    initStocks(MyApplication.CALLCARD_STOCKS);
                    initFilterCriteria();
                    loadProducts();
                    applyFilter();

                    return null;
                })
                .build();
        initTask.execute();
        addTask(initTask);
    }

    public LiveData<CallCardStockQtyCriteria> getFilterCriteria() {
        return filterCriteriaLD;
    }

    public LiveData<List<Map<String, String>>> getProducts() {
        return productsLD;
    }

    public LiveData<Boolean> getSaved() {
        return savedLD;
    }

    /**
     * Re-filters only when the keyword differs; filterCriteria and its keyword must be non-null,
     * which the default criteria ensure once init's task has run.
     */
    public void setKeyword(String keyword) {
        // keyword changed
        if (!filterCriteria.getKeyword().equals(keyword)) {
            filterCriteria.setKeyword(keyword);
            applyFilter();
        }
    }

    /**
     * The list is new, so adding or removing rows here leaves MyApplication.CALLCARD_STOCKS
     * unchanged until save assigns this list back; each row is passed through MyApplication.clone.
     */
    protected void initStocks(List<Map<String, String>> stocks) {
        this.stocks = stocks.stream()
                .map(MyApplication::clone)
                .collect(Collectors.toList());
    }

    protected void initFilterCriteria() {
        this.filterCriteria = getDefFilterCriteria();
        filterCriteriaLD.postValue(this.filterCriteria);
    }

    /**
     * Empty keyword with every balance shown; hasCriteria compares against this.
     */
    public CallCardStockQtyCriteria getDefFilterCriteria() {
        return new CallCardStockQtyCriteria("", InventoryBalance.SHOW_ALL);
    }

    public void applyFilter(CallCardStockQtyCriteria criteria) {
        this.filterCriteria = criteria;
        filterCriteriaLD.postValue(criteria);
        applyFilter();
    }

    /**
     * Only the inventory balance setting counts, so keyword "abc" with SHOW_ALL still returns
     * false.
     */
    public boolean hasCriteria() {
        CallCardStockQtyCriteria defCriteria = getDefFilterCriteria();
        return !(filterCriteria.getInventoryBalance().equals(defCriteria.getInventoryBalance()));
    }

    /**
     * Filters run in order: keyword or barcode match, then a positive stock balance under
     * HAS_BALANCE. The result is posted rather than set because this can run on the init task's
     * background thread.
     */
    protected void applyFilter() {
        if (products != null) {
            Stream<Map<String, String>> fProductsStream = products.stream();

            Predicate<Map<String, String>> predicate = getFilterPredicate(filterCriteria);
            if (predicate != null) {
                fProductsStream = fProductsStream.filter(predicate);
            }

            if (filterCriteria.getInventoryBalance() == InventoryBalance.HAS_BALANCE) {
                fProductsStream = fProductsStream.filter(product -> {
                    // A missing or non-numeric balance counts as 0, so such products are dropped
                    // under HAS_BALANCE.
                    double stkBal = NumberUtils.toDouble(product.get(InventoryModel.CONTENT_URI + "/_stk_bal"), 0);
                    return stkBal > 0;
                });
            }

            fProducts = fProductsStream.collect(Collectors.toList());
            productsLD.postValue(fProducts);
        }
    }

    /**
     * Returns null, meaning no keyword filtering, only when the keyword is null; otherwise a
     * product passes if the keyword matches its code or description, or any of its barcodes.
     */
    protected Predicate<Map<String, String>> getFilterPredicate(CallCardStockQtyCriteria criteria) {
        Predicate<Map<String,String>> predicate = null;
        if (criteria.getKeyword() == null) {
            return null;
        }

        final String keyword = criteria.getKeyword();
        Predicate<Map<String,String>> keywordPredicate = (product) -> SearchPredicates.searchKeyword(keyword, ModelUtil.fieldIterator(product, SEARCH_FIELDS_KEYS));
        Predicate<Map<String,String>> barcodePredicate = (product) -> SearchPredicates.searchBarcode(keyword, getItemBarcodes(product));
        predicate = keywordPredicate.or(barcodePredicate);

        return predicate;
    }

    /**
     * Joins the single barcode field with the comma-separated barcodes field; parts are not
     * trimmed, so "a, b" yields "a" and " b".
     */
    private List<String> getItemBarcodes(Map<String, String> product) {
        List<String> barcodes = new ArrayList<>();
        String bar = product.get(ItemModel.CONTENT_URI + "/barcode");
        if (bar != null && !bar.isEmpty()) {
            barcodes.add(bar);
        }

        String bars = product.get(ItemModel.CONTENT_URI + "/barcodes");
        if (bars != null && !bars.isEmpty()) {
            barcodes.addAll(Arrays.asList(bars.split(",")));
        }

        return barcodes;
    }

    /**
     * products must be set first because both UOM maps are built from it, and calcBalance reads
     * uomMap.
     */
    protected void loadProducts() {
        this.products = fetchProducts(initCriteria());
        this.uomMap = getUomMap();
        this.salesUomMap = getSalesUomMap();
        calcBalance();
        updateQty();
    }

    /**
     * Rows go through parse, then duplicates on item id plus UOM id collapse to one entry.
     * LinkedHashMap keeps the position of a key's first row but the value of its last, so rows
     * A#1, B#1, A#1 become A#1 holding the third row's data, then B#1.
     */
    protected List<Map<String, String>> fetchProducts(CallCardCriteria criteria) {
        List<Map<String, String>> result = db.findVanSalesProduct(criteria, false, true)
                .stream()
                .map(this::parse)
                .collect(Collectors.toList());

        Map<String, Map<String, String>> tempMap = new LinkedHashMap<>();
        for (Map<String, String> data : result) {
            String itemId = data.get(ItemModel.CONTENT_URI + "/id");
            String uomId = data.get(UomModel.CONTENT_URI + "/id");
            String key = itemId + "#" + uomId;
            tempMap.put(key, data);
        }

        result = new ArrayList<>(tempMap.values());

        return result;
    }

    /**
     * Builds the query from MyApplication.CALLCARD_HEADER, with document type "SO", group type
     * "none", an empty group id and the two settings loaded in initProperties.
     */
    private CallCardCriteria initCriteria() {
        CallCardCriteria criteria = new CallCardCriteria();
        criteria.setCustomerId(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        criteria.setDivisionId(MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
        criteria.setCompanyId(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/company_id"));
        criteria.setLocationId(MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id"));
        criteria.setPriceGrpId(MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"));
        criteria.setDocType("SO");
        criteria.setBlockSmUom(blockSmUom);
        criteria.setNoTax(noTax);
        criteria.setGrpType("none");
        criteria.setGrpId("");
        return criteria;
    }

    /**
     * Produces one flat string map per row; values pass through parseValue, so absent keys map to
     * null.
     */
    protected Map<String, String> parse(Map<String, Object> data) {
        Map<String, String> product = new ArrayMap<>();
        for (String key : DIRECT_PARSE_FIELDS) {
            product.put(key, parseValue(data.get(key)));
        }
        // The value under _uom_index_1 is the suffix for the UOM fields below, so if it holds X
        // the UOM id comes from _uom_id_X; when it is absent the suffix becomes the text "null".
        String smIdx = parseValue(data.get(ItemModel.CONTENT_URI +"/_uom_index_1"));
        product.put(UomModel.CONTENT_URI + "/id", parseValue(data.get(ItemModel.CONTENT_URI +"/_uom_id_" + smIdx)));
        product.put(UomModel.CONTENT_URI + "/code", parseValue(data.get(ItemModel.CONTENT_URI +"/_uom_code_" + smIdx)));
        product.put(ItemUomModel.CONTENT_URI  + "/uom_rate", parseValue(data.get(ItemModel.CONTENT_URI +"/_uom_rate_" + smIdx)));
        product.put(ItemPriceModel.CONTENT_URI  + "/unit_price", parseValue(data.get(ItemModel.CONTENT_URI +"/_unit_price_" + smIdx)));
        product.put(UomModel.CONTENT_URI + "/_blocked_uom", parseValue(data.get(ItemModel.CONTENT_URI +"/_blocked_uom_" + smIdx)));

        return product;
    }

    /**
     * Keeps null as null instead of turning it into the text "null".
     */
    protected String parseValue(Object obj) {
        return obj != null?String.valueOf(obj):null;
    }

    /**
     * Adds a "Balance" string to each product, formatted by UomUtil.summarizeQty over all of the
     * item's UOMs; a missing or non-numeric _stk_bal counts as 0.
     */
    protected void calcBalance() {
        for (Map<String, String> product : products) {
            final String itemId = product.get(ItemModel.CONTENT_URI + "/id");
            String stkBalStr = product.get(InventoryModel.CONTENT_URI + "/_stk_bal");
            List<UomObject> uomObjects = uomMap.get(itemId);

            double stkBal = NumberUtils.toDouble(stkBalStr, 0);
            String strBal = UomUtil.summarizeQty(stkBal, uomObjects, true).get("SummaryQty");
            product.put("Balance", strBal);
        }
    }

    /**
     * Copies each matching stock row's "qty" into the product's "Qty", or an empty string when no
     * row exists, so earlier entries show again.
     */
    protected void updateQty() {
        for (Map<String, String> product : products) {
            Map<String, String> stock = findStock(product.get(ItemModel.CONTENT_URI + "/id"), product.get(UomModel.CONTENT_URI + "/id"));
            String qty = stock != null?stock.get("qty"):"";
            product.put("Qty", qty);
        }
    }

    /**
     * The item and UOM pair must match a loaded product, since product is written without a null
     * check. An empty value deletes the stock row; otherwise a row is created from the product's
     * fields when missing and its quantities are updated.
     */
    public void setQty(String itemId, String uomId, String value) {
        Map<String, String> product = findProduct(itemId, uomId);
        Map<String, String> stock = findStock(itemId, uomId);
        if (value.isEmpty()) {
            if (stock != null) {
                stocks.remove(stock);
            }

            product.put("Qty", "");
            return;
        }

        if (stock == null) {
            stock = new ArrayMap<>();
            stock.put("item_id", itemId);
            stock.put("location_id", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id"));
            stock.put("uom_id", uomId);
            stock.put(UomModel.CONTENT_URI + "/code", product.get(UomModel.CONTENT_URI + "/code"));
            stock.put("uom_rate", product.get(ItemUomModel.CONTENT_URI + "/uom_rate"));
            // This becomes the row's previous balance in getContraQtyMap, which parses it, hence
            // "0" rather than null.
            stock.put("unit_bal", product.get(InventoryModel.CONTENT_URI + "/_stk_bal") != null ? product.get(InventoryModel.CONTENT_URI + "/_stk_bal") : "0");
            stock.put(InventoryModel.CONTENT_URI + "/id", product.get(InventoryModel.CONTENT_URI + "/id"));
            stock.put(ItemModel.CONTENT_URI + "/code", product.get(ItemModel.CONTENT_URI + "/code"));
            stock.put(ItemModel.CONTENT_URI + "/description", product.get(ItemModel.CONTENT_URI + "/description"));
            stock.put(ItemModel.CONTENT_URI + "/description1", product.get(ItemModel.CONTENT_URI + "/description1"));
            stock.put(ItemModel.CONTENT_URI + "/description2", product.get(ItemModel.CONTENT_URI + "/description2"));
            stock.put(ItemPriceModel.CONTENT_URI + "/unit_price", product.get(ItemPriceModel.CONTENT_URI + "/unit_price"));
            stocks.add(stock);
        }

        // qty stores the typed number formatted; unit_qty multiplies it by uom_rate, so "2" at a
        // rate of "12" stores "24.0". A missing or non-numeric rate gives unit_qty 0.
        try {
            double qty = Double.parseDouble(value);
            stock.put("qty", MyApplication.formatQty(qty));
            product.put("Qty", MyApplication.formatQty(qty));

            double unitQty = 0;
            try {
                unitQty = Double.parseDouble(value) * Double.parseDouble(stock.get("uom_rate"));
            } catch (Exception e) {
                unitQty = 0;
            }

            stock.put("unit_qty", String.valueOf(unitQty));
        } catch (Exception e) {
            // A value that is not a number stores zero in all three fields, so the row stays but
            // adds nothing in the balance check.
            stock.put("qty", "0");
            product.put("Qty", "0");
            stock.put("unit_qty", "0");
        }
    }

    /**
     * Ids compare case-insensitively; the first match wins and null means none.
     */
    private Map<String, String> findProduct(String itemId, String uomId) {
        return products.stream().filter(v -> {
            String vItemId = v.get(ItemModel.CONTENT_URI + "/id");
            String vUomId = v.get(UomModel.CONTENT_URI + "/id");

            return vUomId != null && vUomId.equalsIgnoreCase(uomId) && vItemId != null && vItemId.equalsIgnoreCase(itemId);
        }).findFirst().orElse(null);
    }

    /**
     * Same matching as findProduct, but over the stock rows' "item_id" and "uom_id" keys.
     */
    private Map<String, String> findStock(String itemId, String uomId) {
        return stocks.stream().filter(v -> {
            String vItemId = v.get("item_id");
            String vUomId = v.get("uom_id");

            return vUomId != null && vUomId.equalsIgnoreCase(uomId) && vItemId != null && vItemId.equalsIgnoreCase(itemId);
        }).findFirst().orElse(null);
    }

    protected ErrorMessage validate() {
        return ErrorMessageValidator.validateFirst(validationRules);
    }

    /**
     * Sorting must come before updateLineNo so line numbers follow the sorted order. The detail
     * lists in MyApplication get new lists on every save, so details from an earlier save do not
     * remain; SALES_DETAIL_LIST is left empty here.
     */
    public void save() {
        cancelTask(saveTask);
        saveTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
                .doInBackground((task, params) -> {
                    // reorder
                    sort();
                    // refresh line no
                    updateLineNo();

                    Map<String, Map<String, String>> productMap = getProductMap();
                    Map<String, ContraQty> contraQtyMap = getContraQtyMap();

                    MyApplication.CALLCARD_DETAIL_LIST = new ArrayList<>();
                    MyApplication.SALES_DETAIL_LIST = new ArrayList<>();
                    // Stock rows are handed back as they are, including rows whose totals exceed
                    // the balance.
                    MyApplication.CALLCARD_STOCKS = stocks;
                    Map<String, Map<String, String>> itrDetails = new HashMap<>();
                    Map<String, Integer> itrLineNo = new HashMap<>();

                    for (Map.Entry<String, ContraQty> entry : contraQtyMap.entrySet()) {
                        ContraQty contraQty = entry.getValue();
                        // Items whose entered total equals or exceeds the previous balance produce
                        // no detail; the validation rule reports the exceeding case.
                        if (contraQty.getContra() <= 0) {
                            continue;
                        }

                        final String itemId = entry.getKey();
                        List<UomObject> uomObjects = salesUomMap.get(itemId);
                        // The positive difference is split across the item's sales UOMs by
                        // UomUtil.allocateByUoms, and each UOM share that passes the next check
                        // becomes one entry in the item's detail.
                        Map<UomObject, Double> allocation = UomUtil.allocateByUoms(contraQty.getContra(), uomObjects);

                        for (Map.Entry<UomObject, Double> allocEntry : allocation.entrySet()) {
                            String uomId = allocEntry.getKey().getStrUomId();
                            double contraQtyBal = allocEntry.getValue();

                            // Shares without a usable UOM id, including the id "0", or without a
                            // positive quantity are skipped and take no index.
                            if (uomId == null || uomId.isEmpty() || "0".equals(uomId) || contraQtyBal <= 0) {
                                continue;
                            }

                            // productMap holds every item here because it and contraQtyMap are
                            // built from the same stock rows.
                            Map<String, String> product = productMap.get(itemId);
                            String key = product.get(ItemModel.CONTENT_URI + "/_key");
                            Map<String, String> itrDetail = itrDetails.get(key);
                            // One detail per item key, copied from the product map so later writes
                            // leave productMap unchanged; it joins CALLCARD_DETAIL_LIST when first
                            // created.
                            if (itrDetail == null) {
                                itrDetail = new HashMap<>(product);
                                itrDetails.put(key, itrDetail);
                                itrLineNo.put(key, 0);
                                MyApplication.CALLCARD_DETAIL_LIST.add(itrDetail);
                            }

                            // Indexes count from 1 per item, so an item split over two UOMs gets
                            // _uom_index_1 and _uom_index_2, each holding a UOM code.
                            int lineNo = itrLineNo.getOrDefault(key, 0);
                            lineNo = lineNo + 1;
                            itrLineNo.put(key, lineNo);

                            UomObject uomObject = allocEntry.getKey();
                            String uomCode = uomObject.getStrUomCode();
                            String uomRate = uomObject.getStrUomRate();
                            String unitPrice = uomObject.getStrUnitPrice();

                            // Per-UOM fields are keyed by UOM code, the same layout parse reads
                            // through _uom_index_1; original and unit price both take the UOM's
                            // price, and the share becomes the order quantity.
                            itrDetail.put(ItemModel.CONTENT_URI + "/_uom_index_" + lineNo, uomCode);
                            itrDetail.put(ItemModel.CONTENT_URI + "/_uom_id_" + uomCode, uomId);
                            itrDetail.put(ItemModel.CONTENT_URI + "/_uom_code_" + uomCode, uomCode);
                            itrDetail.put(ItemModel.CONTENT_URI + "/_uom_rate_" + uomCode, uomRate);
                            itrDetail.put(ItemModel.CONTENT_URI + "/_ori_price_" + uomCode, unitPrice);
                            itrDetail.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, unitPrice);
                            itrDetail.put(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomCode, "");
                            itrDetail.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomCode, MyApplication.formatQty(contraQtyBal));
                        }
                    }

                    savedLD.postValue(true);
                    return null;
                })
                .build();
        saveTask.execute();
        addTask(saveTask);
    }

    /**
     * Joins the parts with underscores, so item "A1" with empty batch and serial and the fixed
     * expiry gives "A1___1970-01-01 00:00:00".
     */
    private String generateKey(String itemId, String batch, String serial, String expiry) {
        return itemId + "_" + batch + "_" + serial + "_" + expiry;
    }

    /**
     * The sorted list replaces stocks, and updateLineNo then numbers it in that order.
     */
    protected void sort() {
        // Sorts by item code, then item_id, then uom_rate descending. Code and item_id are compared
        // as strings, and a null value in either throws. uom_rate is compared as a number.
        stocks = stocks.stream()
                .sorted((o1, o2) -> {
                    int result = o1.get(ItemModel.CONTENT_URI + "/code").compareTo(o2.get(ItemModel.CONTENT_URI + "/code"));

                    if (result == 0) {
                        result = o1.get("item_id").compareTo(o2.get("item_id"));
                    }

                    if (result == 0) {
                        result = Double.compare(NumberUtils.toDouble(o2.get("uom_rate"), 0), NumberUtils.toDouble(o1.get("uom_rate"), 0));
                    }

                    return result;
                }).collect(Collectors.toList());
    }

    /**
     * Writes "line_no" from 1 in current list order onto each row, replacing any earlier number.
     */
    protected void updateLineNo() {
        int i = 1;
        for (Map<String, String> detail : stocks) {
            detail.put("line_no", String.valueOf(i));
            i++;
        }
    }

    /**
     * With no type list every loaded UOM row is included, since contains returns false for a null
     * array.
     */
    protected Map<String, List<UomObject>> getUomMap() {
        return getUomMap(null);
    }

    protected Map<String, List<UomObject>> getSalesUomMap() {
        return getUomMap(new String[] {"S"});
    }

    /**
     * Groups the products' UOM rows by item id in load order, leaving out rows whose _blocked_uom
     * text contains any of the given types.
     */
    protected Map<String, List<UomObject>> getUomMap(String[] inUomTypes) {
        Map<String, List<UomObject>> itrUomMap = new HashMap<>();
        for (Map<String, String> data : products) {
            final String itemId = data.get(ItemModel.CONTENT_URI + "/id");
            final String uomId = data.get(UomModel.CONTENT_URI + "/id");
            final String uomCode = data.get(UomModel.CONTENT_URI + "/code");
            final String uomRate = data.get(ItemUomModel.CONTENT_URI + "/uom_rate");
            final String unitPrice = data.get(ItemPriceModel.CONTENT_URI + "/unit_price");
            final String uomType = data.get(UomModel.CONTENT_URI + "/_blocked_uom");

            if (contains(uomType, inUomTypes)) continue;

            List<UomObject> uomObjects = itrUomMap.get(itemId);
            if (uomObjects == null) {
                uomObjects = new ArrayList<>();
                itrUomMap.put(itemId, uomObjects);
            }

            UomObject uomObject = new UomObject(uomId, uomCode, uomRate, unitPrice);
            uomObjects.add(uomObject);
        }

        return itrUomMap;
    }

    /**
     * Substring test, so "XS" matches "S"; null text or a null array matches nothing.
     */
    private boolean contains(String text, String[] values) {
        if (text == null || values == null) return false;

        for (String value : values) {
            if (text.contains(value)) return true;
        }

        return false;
    }

    /**
     * Builds one detail template per item id from that item's first stock row; batch and serial
     * are empty and expiry is fixed, so _key differs only by item. Discount percentages start at
     * "0".
     */
    protected Map<String, Map<String, String>> getProductMap() {
        Map<String, Map<String, String>> itrProductMap = new HashMap<>();

        for (Map<String, String> stock : stocks) {
            final String itemId = stock.get("item_id");
            final String batchNo = "";
            final String serialNo = "";
            final String expiryDate = "1970-01-01 00:00:00";

            final String key = generateKey(itemId, batchNo, serialNo, expiryDate);
            // Later rows for an item already present are skipped, so their codes and descriptions
            // never replace the first row's.
            if (itrProductMap.containsKey(itemId)) {
                continue;
            }

            String itemCode = stock.get(ItemModel.CONTENT_URI + "/code");
            String itemDesc = stock.get(ItemModel.CONTENT_URI + "/description");
            String itemDesc01 = stock.get(ItemModel.CONTENT_URI + "/description1");
            String itemDesc02 = stock.get(ItemModel.CONTENT_URI + "/description2");
            String dimension = stock.get(ItemModel.CONTENT_URI + "/dimension");

            String invId = stock.get(InventoryModel.CONTENT_URI + "/id");
            String remark = "";

            Map<String, String> data = new ArrayMap<>();
            // keys
            data.put(ItemModel.CONTENT_URI + "/_key", key);
            // item keys
            data.put(ItemModel.CONTENT_URI + "/id", itemId);
            data.put(ItemModel.CONTENT_URI + "/code", itemCode);
            data.put(ItemModel.CONTENT_URI + "/description", itemDesc);
            data.put(ItemModel.CONTENT_URI + "/description1", itemDesc01);
            data.put(ItemModel.CONTENT_URI + "/description2", itemDesc02);
            // item attr
            data.put(ItemModel.CONTENT_URI + "/dimension", dimension);
            data.put(InventoryModel.CONTENT_URI + "/id", invId);

            // others
            data.put("remark", remark);

            // inventory keys
            data.put(InventoryModel.CONTENT_URI + "/batch_no", batchNo);
            data.put(InventoryModel.CONTENT_URI + "/serial_no", serialNo);
            data.put(InventoryModel.CONTENT_URI + "/expiry_date", expiryDate);

            // disc
            data.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_01", "0");
            data.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_02", "0");
            data.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_03", "0");
            data.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_04", "0");
            itrProductMap.put(itemId, data);
        }
        return itrProductMap;
    }

    /**
     * For each item id, prevBal comes from the first stock row's unit_bal and currentBal sums
     * unit_qty over all its rows. Both are read with Double.parseDouble, which throws on a missing
     * or non-numeric value, so every row needs them.
     */
    protected Map<String, ContraQty> getContraQtyMap() {
        Map<String, ContraQty> itrContraQty = new HashMap<>();
        for (Map<String, String> stock : stocks) {
            final String itemId = stock.get("item_id");
            double prevBal = Double.parseDouble(stock.get("unit_bal"));
            double qty = Double.parseDouble(stock.get("unit_qty"));
            ContraQty contraQty = itrContraQty.get(itemId);

            if (contraQty == null) {
                contraQty = new ContraQty();
                contraQty.setPrevBal(prevBal);
                itrContraQty.put(itemId, contraQty);
            }

            contraQty.setCurrentBal(contraQty.getCurrentBal() + qty);
        }

        return itrContraQty;
    }

    /**
     * Per-item pair of the previous balance and the running entered total, both in the units
     * produced by uom_rate.
     */
    private static class ContraQty {
        private double prevBal;
        private double currentBal;

        public double getPrevBal() {
            return prevBal;
        }

        public void setPrevBal(double prevBal) {
            this.prevBal = prevBal;
        }

        public double getCurrentBal() {
            return currentBal;
        }

        public void setCurrentBal(double currentBal) {
            this.currentBal = currentBal;
        }

        /**
         * Positive when less was entered than the previous balance, such as 30 - 24 = 6; negative
         * means more was entered.
         */
        public double getContra() {
            return prevBal - currentBal;
        }

        @Override
        public String toString() {
            return "ContraQty{" +
                    "prevBal=" + prevBal +
                    ", currentBal=" + currentBal +
                    '}';
        }
    }
}
