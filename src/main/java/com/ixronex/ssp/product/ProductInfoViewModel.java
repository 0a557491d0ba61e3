/*
 * Loads one item's product row, barcodes, thumbnail and price rows from ProductDb and exposes each
 * through its own LiveData. The three loaders are independent and each publishes synchronously
 * with setValue, so they must be called on the main thread. initProperties must run first, because
 * it creates the DAO and the LiveData.
 */
package com.ixronex.ssp.product;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.object.BarcodeItemObject;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One item's details, barcodes, thumbnail and per-UOM prices for the product info tab. Prices are
 * those of the selected customer's price group (group "0" without one), or of every group when all
 * prices are asked for; a CBP price is added to the row of the same UOM.
 */
public class ProductInfoViewModel extends SFAViewModel {
    protected ProductDb productDb;
    protected MutableLiveData<Map<String, String>> productLD;
    protected MutableLiveData<List<BarcodeItemObject>> barcodesLD;
    protected MutableLiveData<List<Map<String, String>>> uomPricesLD;
    protected MutableLiveData<byte[]> thumbnailLD;

    public ProductInfoViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        productDb = new ProductDb(getContext());
        productLD = new MutableLiveData<>();
        barcodesLD = new MutableLiveData<>();
        uomPricesLD = new MutableLiveData<>();
        thumbnailLD = new MutableLiveData<>();
    }

    public LiveData<Map<String, String>> getProduct() {
        return productLD;
    }

    public LiveData<List<BarcodeItemObject>> getBarcodes() {
        return barcodesLD;
    }

    public LiveData<List<Map<String, String>>> getUomPrices() {
        return uomPricesLD;
    }

    public LiveData<byte[]> getThumbnail() {
        return thumbnailLD;
    }

    public void loadInfo(String itemId) {
        productLD.setValue(productDb.findProductById(itemId));
        barcodesLD.setValue(productDb.loadItemBarcode(getContext(), itemId));
    }

    public void loadThumbnail(String itemId) {
        HashMap<String, Object> item = productDb.getSingleItemThumbnailByItemId(getContext(), itemId);
        Object thumbnail = item != null ? item.get("thumbnail") : null;
        // A missing row, a missing thumbnail or a blank string all publish null; otherwise the
        // stored text is converted to bytes by Util.toByteArray.
        thumbnailLD.setValue(thumbnail != null && !thumbnail.toString().trim().isEmpty() ? Util.toByteArray(thumbnail.toString()) : null);
    }

    public void loadPrices(String itemId, boolean showAllPrice) {
        Map<String, String> priceGroup = productDb.loadPriceGroupByCustId(MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
        String priceGroupId = priceGroup != null ? priceGroup.get("price_group_id") : "0";

        // The all-prices flag reaches the query as the string "true" or as null, not as a boolean.
        List<HashMap<String, String>> prices = productDb.loadItemPriceList(getContext(), itemId, priceGroupId, showAllPrice ? "true" : null);
        List<HashMap<String, String>> cbps = productDb.loadItemCBPList(getContext(), itemId, priceGroupId);
        if (prices != null && cbps != null) {
            for (Map<String, String> cbp : cbps) {
                // Every price row whose uom_id equals the CBP row's uom_id gets that unit_price
                // under key CBP. For example, CBP rows {PCS: 1.20} against price rows PCS and CTN
                // set CBP=1.20 on PCS only, and a later CBP row for the same UOM overwrites an
                // earlier one. If either list is null, prices are published without CBP.
                for (Map<String, String> price : prices) {
                    if (price.get("uom_id") != null && price.get("uom_id").equals(cbp.get("uom_id"))) {
                        price.put("CBP", cbp.get("unit_price"));
                    }
                }
            }
        }
        // Copies the list into a new ArrayList whose rows are the same maps; a null price list
        // publishes null.
        uomPricesLD.setValue(prices != null ? new ArrayList<>(prices) : null);
    }
}
