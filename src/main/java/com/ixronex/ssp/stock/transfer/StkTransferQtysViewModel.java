/*
 * Holds the stock rows for a transfer between two locations, the filter state and the save result,
 * and publishes them through LiveData. init loads both locations, then loads the products (per
 * batch when the batch setting is on), fills placeholder batch fields, adds the from and to
 * balances, and posts the list and its count. There are two forms: form is edited by the search
 * dialog, and mForm is the filter that is applied; search copies form into mForm before filtering.
 * filter always starts from the full products list and posts the same map objects, so quantities
 * typed on rows that are later hidden stay in products. save merges the rows with a positive Qty
 * into detail maps per item and batch, appends them to MyApplication.DOC_DETAIL_LIST and posts
 * true.
 */
package com.ixronex.ssp.stock.transfer;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.product.ProductForm;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StkTransferQtysViewModel extends BaseViewModel {
    private final static String TAG = StkTransferQtysViewModel.class.getSimpleName();

    protected ProductDb productDb;
    protected StkTransferDb db;
    protected List<Map<String, String>> products;
    protected MutableLiveData<List<Map<String, String>>> productsLD;
    protected ProductForm form;
    protected ProductForm mForm;
    protected MutableLiveData<Boolean> savedLD;
    protected MutableLiveData<ProductForm> formLD;
    protected MutableLiveData<ProductForm> mFormLD;
    protected MutableLiveData<Integer> countLD;
    protected int count = 0;
    protected Map<String, String> fromLocation;
    protected Map<String, String> toLocation;
    protected String fromId;
    protected String toId;
    private SysSettings sysSettings;
    protected boolean moStkTfrBatch;

    public StkTransferQtysViewModel(Application application) {
        super(application);
        // Called from the constructor so that every LiveData field exists before the fragment
        // registers its observers.
        this.initProperties();
    }

    protected void initProperties() {
        db = SFADatabase.getDao(StkTransferDb.class);
        productDb = new ProductDb(this.getContext());
        sysSettings = new SysSettings(getContext());
        // Chooses which query loadProducts uses: the batch query scoped to company and from
        // location, or the plain product query.
        moStkTfrBatch = sysSettings.isMoStkTfrBatch();

        form = new ProductForm();
        mForm = new ProductForm();
        savedLD   = new MutableLiveData<>();
        productsLD= new MutableLiveData<>();
        formLD    = new MutableLiveData<>();
        mFormLD   = new MutableLiveData<>();
        countLD   = new MutableLiveData<>();
    }

    public void init(String fromId, String toId) {
        this.fromId = fromId;
        this.toId   = toId;
        // init has to run before loadProducts and getDetails, because both read the location maps
        // and ids set here.
        this.fromLocation = db.loadLocationById(getContext(), fromId);
        this.toLocation   = db.loadLocationById(getContext(), toId);
        loadProducts();
    }

    protected void loadProducts() {
        InventoryCriteria inventoryCriteria = new InventoryCriteria();
        inventoryCriteria.setDivisionId(MyApplication.SELECTED_DIVISION);

        // The batch query also filters by the selected company and the from location, while the
        // plain query filters by division only.
        if (moStkTfrBatch) {
            inventoryCriteria.setCompanyId(MyApplication.SELECTED_COMPANY);
            inventoryCriteria.setLocationId(fromId);
            products = db.findBatchProducts(inventoryCriteria);
        } else {
            products = db.findProducts(inventoryCriteria);
        }

        products.stream().forEach(data -> {
           String batchNo = data.get("batch_no");

           // Rows without a batch get an empty batch and serial number and a fixed expiry string,
           // so the renderer's comparisons and the filter always see non-null strings.
           if (batchNo == null) {
               data.put("batch_no", "");
               data.put("serial_no", "");
               data.put("expiry_date", "1970-01-01 00:00:00");
           }
        });

        loadProductDetails();
        // postValue allows this call from any thread, and the observer receives only the latest
        // value.
        productsLD.postValue(products);
        this.updateCount(products);
    }

    protected void loadProductDetails() {
        // Both inventory maps are keyed by getBatchMapKey(productId, batchNo), the same key built
        // for each row below; a key that is missing shows "-" as the balance.
        Map<String, String> fromMap = db.findInventoryMapByLocationId(MyApplication.SELECTED_COMPANY, fromId);
        Map<String, String> toMap   = db.findInventoryMapByLocationId(MyApplication.SELECTED_COMPANY, toId);

        for (Map<String, String> product : products) {
            String productId = product.get("id");
            String batchNo = product.get("batch_no");
            String invMapKey = db.getBatchMapKey(productId, batchNo);

            product.put("FromCode", fromLocation.get("code"));
            product.put("FromBal", fromMap.containsKey(invMapKey) ? fromMap.get(invMapKey) : "-");
            product.put("ToCode", toLocation.get("code"));
            product.put("ToBal", toMap.containsKey(invMapKey) ? toMap.get(invMapKey) : "-");
            // Every row starts at quantity 0 each time the products are loaded.
            product.put("Qty", "0");

        }
    }

    public void save() {
        List<HashMap<String, String>> details = this.getDetails();

        for (HashMap<String, String> data : details) {
            // Details are appended to the shared list, not swapped in, so each call to save adds
            // more entries.
            MyApplication.DOC_DETAIL_LIST.add(data);
        }

        // The fragment finishes its activity when this becomes true.
        savedLD.postValue(Boolean.TRUE);
    }

    protected List<HashMap<String, String>> getDetails() {
        // Rows with the same item id and batch_no merge into one detail, keyed as id###batch; rows
        // with a zero or negative Qty are skipped.
        Map<String, HashMap<String, String>> detailMap = new HashMap<>();
        List<HashMap<String, String>> docDetails = new ArrayList<>();
        for (Map<String, String> product : products) {
            int qty = Integer.parseInt(product.get("Qty"));
            if (qty <= 0) {
                continue;
            }

            String itemId = product.get("id");
            String batchNo = product.get("batch_no");
            String mapKey = itemId + "###" + batchNo;

            HashMap<String, String> detail;
            int origQty = 0;
            if (!detailMap.containsKey(mapKey)) {
                detail = new HashMap<>();
                detail.put("UUID", String.valueOf(UUID.randomUUID()));
                detail.put("item_id", itemId);
                detail.put("fr_location_id", fromId);
                detail.put("to_location_id", toId);
                detail.put("description", product.get("description") + " " + product.get("description1"));
                detail.put("PRODUCT_DESC", product.get("description"));
                detail.put("PRODUCT_DESC_1", product.get("description1"));
                detail.put("PRODUCT_DESC_2", product.get("description2"));
                detail.put("PRODUCT_CODE", product.get("code"));
                detail.put("FR_LOCATION_CODE", fromLocation.get("code"));
                detail.put("TO_LOCATION_CODE", toLocation.get("code"));
                detail.put("remark", "");
                detail.put("fr_batch_no", product.get("batch_no"));
                detail.put("fr_serial_no", product.get("serial_no"));
                detail.put("fr_expiry_date", product.get("expiry_date"));

                docDetails.add(detail);
                detailMap.put(mapKey, detail);
            } else {
                detail = detailMap.get(mapKey);
                // The quantity already merged for this key, in base units, is carried into this
                // row's total.
                origQty = Integer.parseInt(detail.get("qty"));
            }

            String uomRate = product.get(ItemUomModel.CONTENT_URI + "/uom_rate");
            // The rate stays 0 when uom_rate is missing or cannot be parsed, and such a row then
            // adds nothing to the quantity.
            double rate = 0;
            if (uomRate != null) {
                try {
                    rate = Double.parseDouble(uomRate);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            List<UomObject> uoms = db.loadItemUomsByItemId(itemId, false);
            // Converts to base units and truncates; for example qty 3 at rate 12 gives 36, and a
            // second row for the same key with qty 2 at rate 1 brings the total to 38.
            int inc = (int)(qty * rate);
            inc += origQty;
            // Splits the base quantity across the item's units, and the detail itself is then
            // stored in base units with uom_id "0" and uom_rate "1".
            detail.putAll(UomUtil.summarizeQty(inc, uoms));
            detail.put("uom_id", "0");
            detail.put("uom_rate", "1");
            detail.put("uom_qty", String.valueOf(inc));
            detail.put("qty", String.valueOf(inc));
            // The detail carries no pricing, so price and amounts are zero.
            detail.put("price", "0");
            detail.put("net_amt", "0");
            detail.put("net_local_amt", "0");
        }

        return docDetails;
    }

    public LiveData<List<Map<String, String>>> getProducts() {
        return productsLD;
    }

    public LiveData<Boolean> getSaved() {
        return savedLD;
    }

    public LiveData<ProductForm> getMFormLD() {
        return mFormLD;
    }

    public LiveData<ProductForm> getFormLD() {
        return formLD;
    }

    public LiveData<Integer> getCount() {
        return countLD;
    }

    public void setKeyword(String keyword) {
        this.form.setKeyword(keyword);
    }

    public void resetForm() {
        // Replaces only the editable form; the applied mForm stays the same until search or
        // clearForm.
        this.form = new ProductForm();
        this.formLD.postValue(this.form);
    }

    public void clearForm() {
        // Both forms are replaced and the list is filtered again with the new empty mForm.
        this.mForm = new ProductForm();
        this.mFormLD.postValue(this.mForm);
        this.resetForm();

        this.filter();
    }

    public void search() {
        // Copies into the existing mForm instance and then posts it, so the fragment's keyword and
        // filter count labels update.
        this.mForm.copy(this.form);
        this.mFormLD.postValue(mForm);

        this.filter();
    }

    public void filter() {
        List<Map<String, String>> filteredProducts = new ArrayList<>();
        // Filtering always scans the full loaded list, never the subset shown last time.
        for (Map<String, String> product : products) {
            String keyword =  mForm.getKeyword();
            // The keyword matches as a case-insensitive substring of the code, the description,
            // the batch number or the displayed expiry; any one match is enough.
            boolean valid = this.containsIgnoreCase(keyword, product.get("code")) || this.containsIgnoreCase(keyword, product.get("description")) || this.containsIgnoreCase(keyword, product.get("batch_no")) || this.containsIgnoreCase(keyword, BatchNo.displayExpiryDate(product.get("expiry_date")));
            // The three group levels combine with AND, and ids within one level combine with OR;
            // an empty level places no restriction.
            if (valid && mForm.getItemGroup1().size() > 0) {
                valid = this.containsId(mForm.getItemGroup1(), product.get("item_group_id"));
            }

            if (valid && mForm.getItemGroup2().size() > 0) {
                valid = this.containsId(mForm.getItemGroup2(), product.get("item_group_01_id"));
            }

            if (valid && mForm.getItemGroup3().size() > 0) {
                valid = this.containsId(mForm.getItemGroup3(), product.get("item_group_02_id"));
            }

            if (valid) {
                filteredProducts.add(product);
            }
        }

        this.productsLD.postValue(filteredProducts);
        this.updateCount(filteredProducts);
    }

    protected boolean containsIgnoreCase(String src, String dest) {
        // A null value becomes "", and because "" is contained in every string, a null or empty
        // keyword matches every row; for example "ab" matches "XABY".
        src = src != null ? src.toLowerCase() : "";
        dest = dest != null ? dest.toLowerCase() : "";

        return dest.contains(src);
    }

    protected boolean containsId(List<Map<String, String>> groups, String id) {
        for (Map<String, String> group : groups) {
            // Compares group ids without regard to case.
            if (group.get("id").equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    public void addGroup1Id(String id) {
        Map<String, String> data = productDb.getItemGroupById(id);

        // When the lookup returns null, the form is left unchanged and nothing is posted.
        if (data != null) {
            form.addItemGroup1(data);
            formLD.postValue(form);
        }
    }

    public void removeGroup1Id(String id) {
        this.form.removeItemGroup1(id);
        formLD.postValue(form);
    }

    public void addGroup2Id(String id) {
        Map<String, String> data = productDb.getItemGroup1ById(id);

        if (data != null) {
            form.addItemGroup2(data);
            formLD.postValue(form);
        }
    }

    public void removeGroup2Id(String id) {
        this.form.removeItemGroup2(id);
        formLD.postValue(form);
    }

    public void addGroup3Id(String id) {
        Map<String, String> data = productDb.getItemGroup2ById(id);

        if (data != null) {
            form.addItemGroup3(data);
            formLD.postValue(form);
        }
    }

    public void removeGroup3Id(String id) {
        this.form.removeItemGroup3(id);
        formLD.postValue(form);
    }

    protected void updateCount(List<Map<String, String>> filteredProducts) {
        // Counts distinct item ids, so a product with three batch rows counts as one match.
        Set<String> idSet = new HashSet<>();

        for (Map<String, String> product : filteredProducts) {
            idSet.add(product.get("id"));
        }

        count = idSet.size();

        countLD.postValue(count);
    }
}
