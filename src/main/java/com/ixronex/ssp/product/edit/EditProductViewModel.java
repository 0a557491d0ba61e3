/*
 * Holds the state of the single-product barcode editor: an item map, its list of barcode rows and
 * a thumbnail image, each published through LiveData. load opens an existing edit record by its
 * id, while init starts from a product id and reuses a stored edit for that product or builds a
 * new one. Both merge product details from ProductDb, build the barcode rows, run validateBarcodes
 * and post the results. Each row mutator revalidates and reposts the whole list, and save writes
 * item and rows through EditProductDb only when validation passes, reporting the outcome on
 * savedLD.
 */
package com.ixronex.ssp.product.edit;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditProductViewModel extends BaseViewModel {
    private ProductDb         productDb;
    private EditProductDb     epDb;

    private MutableLiveData<Map<String, String>> itemLD;
    private Map<String, String> item;

    /**
     * Rows are maps with "uom_id", "barcode" and a unit code key; a uom_id of "0" marks a row with
     * no unit. validateBarcodes also writes "NoUom" and "Duplicate" flags into each row.
     */
    private MutableLiveData<List<Map<String, String>>> barcodesLD;
    private List<Map<String, String>> barcodes;

    private MutableLiveData<byte[]> imageLD;
    /**
     * Kept so that a newer image load, or onCleared, can cancel the task still running.
     */
    private LoadImageTask loadImageTask;
    private byte[] image;

    private MutableLiveData<Boolean> savedLD;

    private String id;

    public EditProductViewModel(@NonNull Application application) {
        super(application);
        initProperties();
    }

    private void initProperties() {
        productDb = new ProductDb(getContext());
        epDb      = new EditProductDb(getContext());

        itemLD  = new MutableLiveData<>();
        barcodesLD = new MutableLiveData<>();
        imageLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();
    }

    /**
     * Works synchronously on the calling thread; postValue delivers the item and rows to observers
     * on the main thread, so this may be called off it.
     */
    public void load(String id) {
        this.id   = id;
        this.item = this.epDb.getEditItem(id);
        loadItemInfo();
        loadItemBarcodes();
        validateBarcodes();

        this.itemLD.postValue(this.item);
        this.barcodesLD.postValue(this.barcodes);
    }

    /**
     * When no edit record exists for itemId, the new map carries only "item_id", so this.id
     * becomes null and loadItemBarcodes builds rows from the product's own data.
     */
    public void init(String itemId) {
        this.item = this.epDb.getEditItemByItemId(itemId);
        if (this.item == null) {
            this.item = new ArrayMap<>();
            this.item.put("item_id", itemId);
        }
        this.id = this.item.get("id");

        loadItemInfo();
        loadItemBarcodes();

        // Keeps the id held in this.id when the record found here has none.
        if (this.item.get("id") == null && this.id != null) {
            this.item.put("id", this.id);
        }
        validateBarcodes();

        this.itemLD.postValue(this.item);
        this.barcodesLD.postValue(this.barcodes);
    }

    /**
     * Copies code, descriptions, dimension and barcode from the product record into the item under
     * keys prefixed with ItemModel.CONTENT_URI, then starts the thumbnail load for the same
     * product id.
     */
    private void loadItemInfo() {
        if (this.item != null) {
            String itemId = this.item.get("item_id");
            Map<String, String> info = this.productDb.loadProductById(itemId);
            if (this.item != null) {
                this.item.put(ItemModel.CONTENT_URI + "/code", info.get("code"));
                this.item.put(ItemModel.CONTENT_URI + "/description", info.get("description"));
                this.item.put(ItemModel.CONTENT_URI + "/description1", info.get("description1"));
                this.item.put(ItemModel.CONTENT_URI + "/dimension", info.get("dimension"));
                this.item.put(ItemModel.CONTENT_URI + "/barcode", info.get("barcode"));
            }
            loadImage(itemId);
        }
    }

    /**
     * Cancelling first leaves only the latest request able to publish, since AsyncTask runs
     * onCancelled instead of onPostExecute for a cancelled task.
     */
    private void loadImage(String itemId) {
        if (this.loadImageTask != null) {
            this.loadImageTask.cancel(true);
        }

        this.loadImageTask = new LoadImageTask();
        this.loadImageTask.execute(itemId);
    }

    /**
     * A saved edit supplies its rows from the edit store. Otherwise rows start with the product's
     * main barcode as a no-unit row, followed by one row per barcode from loadItemBarcode with its
     * unit id and unit code.
     */
    private void loadItemBarcodes() {
        if (this.item != null) {
            String id = this.item.get("id");
            if (id != null) {
                this.barcodes = this.epDb.getEditItemBarcodes(id);
            } else {
                this.barcodes = new ArrayList<>();

                String itemId  = this.item.get("item_id");
                String barcode = null;
                barcode = this.item.get(ItemModel.CONTENT_URI + "/barcode");
                if (barcode != null && !barcode.isEmpty()) {
                    Map<String, String> data = new ArrayMap<>();
                    // "0" is the no-unit marker that validateBarcodes counts.
                    data.put("uom_id", "0");
                    data.put(UomModel.CONTENT_URI + "/code", null);
                    data.put("barcode", barcode);
                    this.barcodes.add(data);
                }

                List<Map<String, String>> barcodes = this.epDb.loadItemBarcode(itemId);
                for (Map<String, String> barcodeData: barcodes) {
                    Map<String, String> data = new ArrayMap<>();
                    data.put("uom_id", barcodeData.get("uom_id"));
                    data.put("barcode", barcodeData.get("barcode"));
                    data.put(UomModel.CONTENT_URI + "/code", barcodeData.get(UomModel.CONTENT_URI + "/code"));
                    this.barcodes.add(data);
                }
            }
        }
    }

    /**
     * Falls back to a map holding only the id when the unit is not found, so the row gets that id
     * with a null unit code.
     */
    public void addUom(String uomId) {
        Map<String, String> uom = this.productDb.loadUomById(uomId);
        if (uom == null) {
            uom = new ArrayMap<>();
            uom.put("id", uomId);
        }
        this.addUom(uom);
    }

    /**
     * A null map adds a no-unit row; either way the new row starts with an empty barcode for the
     * user to fill in.
     */
    public void addUom(Map<String, String> uom) {
        if (uom != null) {
            Map<String, String> data = new ArrayMap<>();
            data.put("uom_id", uom.get("id"));
            data.put(UomModel.CONTENT_URI + "/code", uom.get("code"));
            data.put("barcode", "");
            this.barcodes.add(data);
        } else {
            Map<String, String> data = new ArrayMap<>();
            data.put("uom_id", "0");
            data.put("barcode", "");
            this.barcodes.add(data);
        }
        this.validateBarcodes();
        this.barcodesLD.postValue(this.barcodes);
    }

    public void addBarcode(String barcode) {
        Map<String, String> data = new ArrayMap<>();
        data.put("uom_id", "0");
        data.put("barcode", barcode);
        this.barcodes.add(data);
        this.validateBarcodes();
        this.barcodesLD.postValue(this.barcodes);
    }

    /**
     * index must be a valid row position, as List.get throws otherwise; an unknown uomId resets
     * the row to the no-unit marker and clears its code.
     */
    public void setUom(int index, String uomId) {
        Map<String, String> uom = this.productDb.loadUomById(uomId);
        if (uom != null) {
            this.barcodes.get(index).put("uom_id", uomId);
            this.barcodes.get(index).put(UomModel.CONTENT_URI + "/code", uom.get("code"));
        } else { // clear uom
            this.barcodes.get(index).put("uom_id", "0");
            this.barcodes.get(index).put(UomModel.CONTENT_URI + "/code", null);
        }
        this.validateBarcodes();
        this.barcodesLD.postValue(this.barcodes);
    }

    public void setBarcode(int index, String barcode) {
        this.barcodes.get(index).put("barcode", barcode);
        this.validateBarcodes();
        this.barcodesLD.postValue(this.barcodes);
    }

    public void deleteBarcode(int index) {
        this.barcodes.remove(index);
        this.validateBarcodes();
        this.barcodesLD.postValue(this.barcodes);
    }

    /**
     * On failure nothing is written, and the flags left by validateBarcodes show which rows broke
     * the rules.
     */
    public void save() {
        if (validateBarcodes()) {
            this.epDb.saveEditItem(this.item, this.barcodes);
            this.savedLD.postValue(true);
        } else {
            this.savedLD.postValue(false);
        }
    }

    /**
     * Enforces two rules: at most one row may have uom_id "0", and no non-null barcode may repeat.
     * For rows with uom_id "0", "0" and "5", both no-unit rows get NoUom "1" and the result is
     * false. Flags are rewritten on every call, so they reflect the current list.
     */
    protected boolean validateBarcodes() {
        Map<String, String>      barcode   = null;
        List<Map<String, String>> noUomList = new ArrayList<>();
        boolean noUom = false;
        for (int q = 0; q < this.barcodes.size(); q++) {
            barcode = this.barcodes.get(q);
            // Resetting here clears a flag left from an earlier pass once the clash is gone.
            barcode.put("NoUom", "0");
            if ("0".equals(barcode.get("uom_id"))) {
                noUomList.add(barcode);
            }
        }
        if (noUomList.size() > 1) {
            noUom = true;
            for (Map<String, String> no: noUomList) {
                no.put("NoUom", "1");
            }
        }

        boolean duplicate = false;
        List<String> duplicates = this.getDuplicateBarcodes();
        for (int q = 0; q < this.barcodes.size(); q++) {
            barcode = this.barcodes.get(q);
            boolean isDuplicate = barcode.get("barcode") != null && duplicates.contains(barcode.get("barcode"));
            if (isDuplicate) {
                duplicate = true;
            }
            barcode.put("Duplicate", isDuplicate ? "1" : "0");
        }

        return !noUom && !duplicate;
    }

    /**
     * Adds a barcode again for every repeat after its first appearance: for "A", "B", "A", "A" it
     * returns "A", "A". Callers only test membership, so the repeats do no harm. Null barcodes are
     * skipped.
     */
    protected List<String> getDuplicateBarcodes() {
        List<String> duplicates = new ArrayList<>();
        List<String> list       = new ArrayList<>();
        Map<String, String> barcode = null;
        String barcodeCode = null;

        for (int q = 0; q < this.barcodes.size(); q++) {
            barcode     = this.barcodes.get(q);
            barcodeCode = barcode.get("barcode");
            if (barcodeCode != null) {
                if (list.contains(barcodeCode)) {
                    duplicates.add(barcodeCode);
                } else {
                    list.add(barcodeCode);
                }
            }
        }

        return duplicates;
    }

    public LiveData<Map<String, String>> getItem() {
        return this.itemLD;
    }

    public LiveData<List<Map<String, String>>> getBarcodes() {
        return this.barcodesLD;
    }

    public LiveData<byte[]> getImage() {
        return this.imageLD;
    }

    public LiveData<Boolean> getSaved() {
        return this.savedLD;
    }

    /**
     * Stops a pending thumbnail load when the ViewModel is discarded.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (this.loadImageTask != null) {
            this.loadImageTask.cancel(true);
        }
    }

    /**
     * Reads the thumbnail text stored for the product and converts it with Util.toByteArray on a
     * background thread; onPostExecute then stores the bytes and publishes them.
     */
    private class LoadImageTask extends AsyncTask<String, Void, Void> {
        private byte[] result;

        @Override
        protected Void doInBackground(String... voids) {
            String itemId = voids[0];
            Map<String, Object> item = epDb.getSingleItemThumbnailByItemId(getContext(), itemId);
            if (item != null) {
                String thumbnail = (String) item.get("thumbnail");
                // A blank or whitespace-only thumbnail publishes null rather than an array.
                if (thumbnail != null && !thumbnail.trim().isEmpty()) {
                    byte[] data = Util.toByteArray(thumbnail);
                    result = data;
                } else {
                    result = null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            image = result;
            imageLD.postValue(image);
        }
    }
}
