/*
 * Holds one picking document for a picking screen and publishes each piece through LiveData. The
 * load methods read the header, details, remarks, orders and areas from StkDb, then add to every
 * detail its joined barcodes, a case/loose split of its Total and a status letter. Editing works
 * on a copy: loadDetail or scanBarcode picks a detail and builds one line per UOM, then
 * setLineQty, setNoStock and incrementByBarcode change those lines and recompute the picked total,
 * and updateEditDetail writes the result back into the matching detail. A load must run before the
 * editing, scanning or saving methods, since they read header and details without null checks.
 */
package com.ixronex.ssp.stock.picking;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.PickingTransModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickingViewModel extends BaseViewModel {
    private final static String TAG = PickingViewModel.class.getSimpleName();

    private StkDb db;
    /**
     * Working header; save, confirm and revert read this map, and load adds a packing_tag key to
     * it.
     */
    private Map<String, String> header;
    /**
     * Working detail rows; save and confirm write these same maps.
     */
    private List<Map<String, String>> details, orders, remarks, areas;

    /**
     * Per-item UOM cache; getUomsByItemId hands out copies, so removing from a returned list
     * leaves the cache intact.
     */
    private Map<String, List<UomObject>> itemUomMap;
    private Map<String, List<Map<String, String>>> itemBarcodeMap;

    /**
     * Copy of the detail being edited; changes stay here until updateEditDetail copies them back
     * into the matching row of details.
     */
    private Map<String, String> editDetail;
    /**
     * canSaveDetail holds the last value posted to canSaveDetailLD, so calcEditDetailTotal posts
     * only when it changes.
     */
    private boolean canSaveDetail, editDetailNoStock;
    /**
     * One line per UOM of the edited item, each holding the UOM id, code, rate, the picked Qty and
     * an optional ReqQty.
     */
    private List<Map<String, String>> editDetailLines;
    private byte[] image;
    private LoadImageTask loadImageTask;

    private MutableLiveData<Map<String, String>> headerLD;
    private MutableLiveData<List<Map<String, String>>> detailsLD;
    private MutableLiveData<List<Map<String, String>>> remarksLD;
    private MutableLiveData<List<Map<String, String>>> ordersLD;
    private MutableLiveData<List<Map<String, String>>> areasLD;

    private MutableLiveData<Map<String, String>> editDetailLD;
    private MutableLiveData<Boolean> canSaveDetailLD;
    private MutableLiveData<List<Map<String, String>>> editDetailLinesLD;
    private MutableLiveData<Boolean> editDetailNoStockLD;
    private MutableLiveData<Integer> statusFilterLD;
    private MutableLiveData<Boolean> savedLD;
    private MutableLiveData<Boolean> revertLD;

    private MutableLiveData<byte[]> imageLD;

    public PickingViewModel(Application application) {
        super(application);

        initProperties();
    }

    private void initProperties() {
        db = new StkDb(getContext());

        headerLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
        areasLD = new MutableLiveData<>();

        ordersLD = new MutableLiveData<>();
        remarksLD = new MutableLiveData<>();


        editDetailLD = new MutableLiveData<>();
        editDetailLinesLD = new MutableLiveData<>();
        editDetailNoStockLD = new MutableLiveData<>();
        canSaveDetailLD = new MutableLiveData<>();


        imageLD = new MutableLiveData<>();
        statusFilterLD = new MutableLiveData<>();

        savedLD = new MutableLiveData<>();
        revertLD = new MutableLiveData<>();

        itemUomMap = new HashMap<>();
        itemBarcodeMap = new HashMap<>();
    }

    /**
     * Fetches the header by id, then uses its picking_code for every other query. The header is
     * fetched first because calcTotalQty reads its mode.
     */
    public void load(String id) {
        header = db.getPicking(id);

        String pick_code = header.get("picking_code");
        String mode = header.get("mode");
        // Mode 0 loads every detail, other modes filter by mode
        if ("0".equalsIgnoreCase(mode)) {
            details = db.getPickingDetails(pick_code);
        } else {
            details = db.getPickingDetails(pick_code, mode);
        }

        if (!details.isEmpty()) {
            // The packing tag is taken from the first detail; with no details the header is left
            // as the database returned it.
            header.put("packing_tag", details.get(0).get("userfield_01"));
        }

        remarks = db.getPickingRemarks(pick_code);
        remarksLD.postValue(remarks);

        orders = db.getPickingOrders(pick_code);
        ordersLD.postValue(orders);

        areas = db.getPickingAreas(pick_code);
        areasLD.postValue(areas);

        loadBarcodes();
        calcTotalQty(details);
        updateStatus();
        headerLD.postValue(header);
        detailsLD.postValue(details);
    }

    /**
     * Same as load(id), except that id is used directly as the picking code for every query and
     * the mode is the argument, not the header's.
     */
    public void load(String id, String mode) {
        header = db.getPicking(id, mode);
        if ("0".equalsIgnoreCase(mode)) {
            details = db.getPickingDetails(id);
        } else {
            details = db.getPickingDetails(id, mode);
        }

        if (!details.isEmpty()) {
            header.put("packing_tag", details.get(0).get("userfield_01"));
        }

        remarks = db.getPickingRemarks(id);
        remarksLD.postValue(remarks);

        orders = db.getPickingOrders(id);
        ordersLD.postValue(orders);

        areas = db.getPickingAreas(id);
        areasLD.postValue(areas);

        loadBarcodes();
        calcTotalQty(details);
        headerLD.postValue(header);
        detailsLD.postValue(details);
        updateStatus();
    }

    /**
     * Stores each item's barcodes under "Barcodes", joined with "###", which scanBarcode splits
     * again; barcodes A and B give "A###B", and an item with none gets an empty string.
     */
    private void loadBarcodes() {
        if (details != null) {
            for (Map<String, String> detail: details) {
                String item_id = detail.get("item_id");
                List<Map<String, String>> barcodes = getBarcodeByItemId(item_id);

                List<String> barcodesArr = new ArrayList<>();
                for (Map<String, String> barcode : barcodes) {
                    barcodesArr.add(barcode.get("barcode"));
                }

                detail.put("Barcodes", TextUtils.join("###", barcodesArr));
            }
        }
    }

    /**
     * Splits each detail's Total into a case count in the last UOM plus a loose remainder. Example
     * with Total 27 and rates 1, 6, 12: CaseQty is floor(27/12) = 2 and the remainder is 27 % 12 =
     * 3; rate 6 does not divide 3, so it is skipped, and rate 1 gives LooseQty 3. A remainder of 0
     * takes the second-last UOM with LooseQty 0. If no UOM divides the remainder, the Loose keys
     * are left unset. Items with no UOMs are skipped.
     */
    private void calcTotalQty(List<Map<String, String>> details) {

        for (Map<String, String> detail : details) {
            List<UomObject> uoms = getUomsByItemId(detail.get("item_id"));

            if (uoms.size() > 0) {
                if ("1".equalsIgnoreCase(header.get("mode"))) {
                    if (uoms.size() > 1) {
                        // In mode "1" the last UOM is dropped before the split, and loadDetail
                        // drops it the same way. This removes from a copy, not from the cache.
                        uoms.remove(uoms.size() - 1);
                    }
                }

                if (uoms.size() == 1) {
                    // Only 1 UOM, put as loose qty
                    try {
                        UomObject uom = uoms.get(0);
                        detail.put("LooseUom", uom.getStrUomCode());
                        detail.put("LooseUomId", uom.getStrUomId());
                        detail.put("CaseUom", "");
                        detail.put("CaseUomId", "");
                        // With one UOM, everything is loose: Total 24 at rate 12 gives LooseQty 2
                        // and CaseQty "0".
                        detail.put("LooseQty", MyApplication.formatQty(MyApplication.parseQty(detail.get("Total")) / uom.uomRate()));
                        detail.put("CaseQty", "0");
                    } catch (NumberFormatException ex) {
                        // A Total that fails to parse leaves the detail with only the keys already
                        // written.
                        Log.e(TAG, ex.getMessage(), ex);
                    }
                } else {
                    // > 1 UOM
                    try {
                        // Last UOM is case
                        UomObject caseUom = uoms.get(uoms.size() - 1);
                        detail.put("CaseUom", caseUom.getStrUomCode());
                        detail.put("CaseUomId", caseUom.getStrUomId());

                        // Get case qty and remaining loose qty
                        double total = MyApplication.parseQty(detail.get("Total"));
                        double caseQty = Math.floor(total / caseUom.uomRate());
                        double looseTotal = total % caseUom.uomRate();

                        detail.put("CaseQty", MyApplication.formatQty(caseQty));

                        // Search Loose qty UOM
                        for (int u = uoms.size() - 2; u >= 0; u--) {
                            UomObject looseUom = uoms.get(u);
                            if (looseTotal % looseUom.uomRate() != 0) {
                                continue;
                            }
                            double looseQty = looseTotal / looseUom.uomRate();
                            detail.put("LooseUom", looseUom.getStrUomCode());
                            detail.put("LooseUomId", looseUom.getStrUomId());
                            detail.put("LooseQty", MyApplication.formatQty(looseQty));
                            break;
                        }
                    } catch (NumberFormatException ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * Recomputes Status for every detail. A detail whose picked_total_qty or Total is missing or
     * not integer text throws NumberFormatException and keeps its previous Status.
     */
    private void updateStatus() {
        if (header != null) {
            int pickedQty;
            int totalQty;
            for (Map<String, String> detail: details) {
                try {
                    pickedQty = Integer.parseInt(detail.get("picked_total_qty"));
                    totalQty = Integer.parseInt(detail.get("Total"));
                    boolean noStock = PickingTransModel.isNoStock(detail);
                    detail.put("Status", getStatus(pickedQty, totalQty, noStock));
                } catch (NumberFormatException ex) {
                    continue;
                }
            }
        }
    }

    /**
     * Picked equal to total gives F, even 0 of 0. Otherwise any picked quantity, including more
     * than the total, or a no-stock flag gives P. Nothing picked gives U.
     */
    private String getStatus(int pickedQty, int totalQty, boolean noStock) {
        String status;
        if (pickedQty == totalQty) {
            status = "F";
        } else if (pickedQty > 0) {
            status = "P";
        } else if (noStock) {
            status = "P";
        } else {
            status = "U";
        }
        return status;
    }

    /**
     * Keeps the list per item id in itemBarcodeMap and returns the cached list itself, so callers
     * must not modify it.
     */
    private List<Map<String, String>> getBarcodeByItemId(String item_id) {
        db.getItemBarcodes(item_id);
        List<Map<String, String>> barcodes = itemBarcodeMap.get(item_id);
        if (barcodes == null) {
            barcodes = db.getItemBarcodes(item_id);
            itemBarcodeMap.put(item_id, barcodes);
        }
        return barcodes;
    }

    private List<UomObject> getUomsByItemId(String item_id) {
        List<UomObject> uoms = itemUomMap.get(item_id);
        if (uoms == null) {
            uoms = db.loadItemUomsByItemId(item_id, true);
            itemUomMap.put(item_id, uoms);
        }
        // A fresh list each time lets calcTotalQty and loadDetail remove entries; the UomObject
        // elements are still shared with the cache.
        uoms = new ArrayList<>(uoms);
        return uoms;
    }

    /**
     * Matches details on all four keys, ignoring case. For each match it copies the row into
     * editDetail and builds one line per UOM. If several rows match, each is processed in turn and
     * the last one's copy and lines remain.
     */
    public void loadDetail(String location_id, String item_id, String batch_no, String shelf_id) {
        if (details != null) {
            String mode = header.get("mode");
            for (Map<String, String> detail : details) {
                if (detail.get("location_id").equalsIgnoreCase(location_id)
                        && detail.get("item_id").equalsIgnoreCase(item_id)
                        && detail.get("batch_no").equalsIgnoreCase(batch_no)
                        && detail.get("shelf_id").equalsIgnoreCase(shelf_id)) {
                    // Load lines for detail
                    editDetail = new ArrayMap<>();
                    editDetail.putAll(detail);
                    editDetailLD.postValue(editDetail);

                    editDetailLines = new ArrayList<>();


                    editDetailNoStock = PickingTransModel.isNoStock(detail);

                    List<UomObject> uoms = getUomsByItemId(item_id);
                    if ("1".equalsIgnoreCase(mode)) {
                        if (uoms.size() > 1) {
                            uoms.remove(uoms.size() - 1);
                        }
                    }

                    String prefix;
                    for (UomObject uom : uoms) {
                        Map<String, String> line = new ArrayMap<>();
                        // The content-URI prefixes form the line keys that updateEditDetail,
                        // setLineQty, calcEditDetailTotal and incrementByBarcode read back.
                        prefix = UomModel.CONTENT_URI + "/";
                        line.put(prefix + "id", uom.getStrUomId());
                        line.put(prefix + "code", uom.getStrUomCode());

                        prefix = ItemUomModel.CONTENT_URI + "/";
                        line.put(prefix + "uom_rate", MyApplication.formatQty(uom.uomRate()));
                        line.put("Qty", "0");

                        // ReqQty comes from the case/loose split made by calcTotalQty, so it is
                        // set only for the UOMs that split chose.
                        if (uom.getStrUomId().equals(detail.get("LooseUomId"))) {
                            line.put("ReqQty", detail.get("LooseQty"));
                        }
                        if (uom.getStrUomId().equals(detail.get("CaseUomId"))) {
                            line.put("ReqQty", detail.get("CaseQty"));
                        }

                        String uom_id;
                        int qty;
                        // Restores Qty from whichever stored slot has this line's UOM id. Every
                        // slot's quantity is parsed, so each QTYS value must be integer text or
                        // this throws.
                        for (int i = 0; i < PickingTransModel.UOM_IDS.length; i++) {
                            uom_id = editDetail.get(PickingTransModel.UOM_IDS[i]);
                            qty = Integer.parseInt(editDetail.get(PickingTransModel.QTYS[i]));

                            if (uom.getStrUomId().equalsIgnoreCase(uom_id)) {
                                line.put("Qty", String.valueOf(qty));
                            }
                        }

                        editDetailLines.add(line);
                    }


                    editDetailLinesLD.postValue(editDetailLines);
                    editDetailNoStockLD.postValue(editDetailNoStock);
                    calcEditDetailTotal();
                    loadImage(item_id);
                }
            }
        }
    }

    /**
     * Cancelling the previous task keeps an earlier item's thumbnail from being posted after a
     * newer request, since a cancelled AsyncTask skips onPostExecute.
     */
    public void loadImage(String item_id) {
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
        }
        loadImageTask = new LoadImageTask();
        loadImageTask.execute(item_id);
    }

    /**
     * Line i goes into slot i of UOM_IDS, UOM_RATES and QTYS; slots without a line are set to "0",
     * and lines beyond the slot count are dropped. Then only the first detail matching the four
     * keys gets the slots, the no-stock flag and picked_total_qty, and the statuses of all details
     * are recomputed.
     */
    public void updateEditDetail() {
        if (editDetail != null) {
            for (int i = 0; i < PickingTransModel.UOM_IDS.length; i++) {
                if (i < editDetailLines.size()) {
                    // Line has data
                    Map<String, String> line = editDetailLines.get(i);
                    editDetail.put(PickingTransModel.UOM_IDS[i], line.get(UomModel.CONTENT_URI + "/id"));
                    editDetail.put(PickingTransModel.UOM_RATES[i], line.get(ItemUomModel.CONTENT_URI + "/uom_rate"));
                    editDetail.put(PickingTransModel.QTYS[i], line.get("Qty"));
                } else {
                    // Line is empty
                    editDetail.put(PickingTransModel.UOM_IDS[i], "0");
                    editDetail.put(PickingTransModel.UOM_RATES[i], "0");
                    editDetail.put(PickingTransModel.QTYS[i], "0");
                }
            }

            String itm_id = editDetail.get("item_id");
            String bat_no = editDetail.get("batch_no");
            String loc_id = editDetail.get("location_id");
            String shf_id = editDetail.get("shelf_id");

            for (Map<String, String> detail : details) {
                String d_itm_id = detail.get("item_id");
                String d_bat_no = detail.get("batch_no");
                String d_loc_id = detail.get("location_id");
                String d_shf_id = detail.get("shelf_id");
                if (d_itm_id.equalsIgnoreCase(itm_id) && d_bat_no.equalsIgnoreCase(bat_no) && d_loc_id.equalsIgnoreCase(loc_id) && d_shf_id.equalsIgnoreCase(shf_id)) {
                    for (String key : PickingTransModel.UOM_IDS) {
                        detail.put(key, editDetail.get(key));
                    }

                    for (String key : PickingTransModel.UOM_RATES) {
                        detail.put(key, editDetail.get(key));
                    }

                    for (String key : PickingTransModel.QTYS) {
                        detail.put(key, editDetail.get(key));
                    }

                    detail.put("useryesno_02", editDetailNoStock ? "1" : "0");
                    detail.put("picked_total_qty", editDetail.get("picked_total_qty"));
                    updateStatus();
                    detailsLD.postValue(details);
                    break;
                }
            }
        }
    }

    /**
     * Sets Qty on the first line whose UOM id matches, ignoring case. qty must be integer text,
     * because calcEditDetailTotal parses it without a catch. The lines are not re-posted here.
     */
    public void setLineQty(String uom_id, String qty) {
        for (Map<String, String> line : editDetailLines) {
            if (uom_id.equalsIgnoreCase(line.get(UomModel.CONTENT_URI + "/id"))) {
                line.put("Qty", qty);
                calcEditDetailTotal();
                break;
            }
        }
    }

    /**
     * Turning no-stock on zeroes every line and recomputes the total; turning it off keeps the
     * current quantities. The flag is stored in editDetail as useryesno_02, which updateEditDetail
     * also writes to the detail.
     */
    public void setNoStock(boolean newNoStock) {
        if (newNoStock) {
            for (Map<String, String> line : editDetailLines) {
                line.put("Qty", "0");
            }

            calcEditDetailTotal();
        }

        editDetailNoStock = newNoStock;
        editDetail.put("useryesno_02", newNoStock ? "1" : "0");
        editDetailLinesLD.postValue(editDetailLines);
    }

    /**
     * The picked total is the sum of Qty times uom_rate over the lines: 2 at rate 12 plus 3 at
     * rate 1 gives 27. Saving is allowed while this does not exceed Total, so 28 against a Total
     * of 27 gives false. With no editDetail, canSave stays true.
     */
    private void calcEditDetailTotal() {
        boolean canSave = true;

        if (editDetail != null) {
            String prefix;
            int totalUomRate, lineUomRate;
            totalUomRate = 0;
            for (Map<String, String> line : editDetailLines) {
                prefix = ItemUomModel.CONTENT_URI + "/";
                // The uom_rate text written by loadDetail must parse as an int here.
                lineUomRate = Integer.parseInt(line.get(prefix + "uom_rate"));
                totalUomRate += Integer.parseInt(line.get("Qty")) * lineUomRate;
            }

            editDetail.put("picked_total_qty", String.valueOf(totalUomRate));
            editDetailLD.postValue(editDetail);

            int total = Integer.parseInt(editDetail.get("Total"));
            canSave = totalUomRate <= total;
        }

        if (canSave != canSaveDetail) {
            canSaveDetail = canSave;
            canSaveDetailLD.postValue(canSaveDetail);
        }
    }

    /**
     * Clears Focus on every line, then keeps the lines whose UOM ids the database links to this
     * barcode for the item. Exactly one match gets Focus and one more unit. No match posts
     * ErrorMessage(1) on errorLD. Several matches change nothing but the cleared Focus flags,
     * which are not posted.
     */
    public void incrementByBarcode(String barcode) {
        if (editDetail != null) {
            String item_id = editDetail.get("item_id");
            List<String> uom_ids = db.getUomIdByBarcode(item_id, barcode);
            List<Map<String, String>> uomLines = new ArrayList<>();

            String prefix = UomModel.CONTENT_URI + "/";
            for (Map<String, String> line : editDetailLines) {
                line.put("Focus", "0");
                if (uom_ids.contains(line.get(prefix + "id"))) {
                    uomLines.add(line);
                }
            }

            if (uomLines.size() == 1) {
                // Only 1 uom found for this barcode
                try {
                    Map<String, String> line = uomLines.get(0);
                    line.put("Focus", "1");
                    int qty = Integer.parseInt(line.get("Qty")) + 1;
                    line.put("Qty", String.valueOf(qty));

                } catch (NumberFormatException ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }

                calcEditDetailTotal();
                editDetailLinesLD.postValue(editDetailLines);
            } else if (uomLines.size() <= 0 ) {
                errorLD.postValue(new ErrorMessage(1));
            }

        }
    }

    public void setPackingTag(String packing_tag) {
        header.put("packing_tag", packing_tag);
        headerLD.postValue(header);
    }

    /**
     * Collects the details whose "Barcodes" list contains the scan, ignoring case, so it relies on
     * loadBarcodes having run. Only a single match is opened; zero or several matches do nothing.
     */
    public void scanBarcode(String barcode, boolean originalIsScan) {
        List<Map<String, String>> itemBatches = new ArrayList<>();
        for (Map<String, String> detail : details) {
            String[] barcodes = detail.get("Barcodes").split("###");
            for (String brcode : barcodes) {
                if (brcode.equalsIgnoreCase(barcode)) {
                    itemBatches.add(detail);
                    break;
                }
            }
        }


        if (itemBatches.size() == 1) {
            Map<String, String> line = itemBatches.get(0);
            loadDetail(line.get("location_id"), line.get("item_id"), line.get("batch_no"), line.get("shelf_id"));

            // When originalIsScan is false, opening the detail is followed by a one-unit increment
            // on the barcode's UOM line.
            if (!originalIsScan) {
                // Increment qty
                incrementByBarcode(barcode);
            }
        }
    }


    public void setStatusFilter(int status) {
        statusFilterLD.postValue(status);
    }

    public void save() {
        if (validate()) {
            savedLD.postValue(db.savePicking(header, details));
        } else {
            savedLD.postValue(false);
        }
    }

    /**
     * Same as save, except that it passes true as savePicking's third argument.
     */
    public void confirm() {
        if (validate()) {
            savedLD.postValue(db.savePicking(header, details, true));
        } else {
            savedLD.postValue(false);
        }
    }

    public void revert() {
        // Reverts by the header's id and posts the database result on revertLD.
        revertLD.postValue(db.revertPicking(header.get("id")));
    }

    private boolean validate() {
        return true;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancelling the pending image task keeps it from posting after the ViewModel is cleared.
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
        }

    }

    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return detailsLD;
    }

    public LiveData<Map<String, String>> getEditDetail() {
        return editDetailLD;
    }

    public LiveData<List<Map<String, String>>> getEditDetailLines() {
        return editDetailLinesLD;
    }

    public LiveData<Boolean> getCanSaveDetail() {
        return canSaveDetailLD;
    }

    public LiveData<Boolean> getEditDetailNoStock() {
        return editDetailNoStockLD;
    }

    public LiveData<Integer> getStatusFilter() {
        return statusFilterLD;
    }

    public LiveData<Boolean> getSaved() {
        return savedLD;
    }

    public LiveData<Boolean> getRevert() {
        return revertLD;
    }

    public LiveData<List<Map<String, String>>> getRemarks() {
        return remarksLD;
    }

    public LiveData<List<Map<String, String>>> getOrders() {
        return ordersLD;
    }

    public LiveData<List<Map<String, String>>> getAreas() {
        return areasLD;
    }

    public LiveData<byte[]> getImage() {
        return imageLD;
    }

    /**
     * Reads the item's thumbnail text off the main thread and converts it with Util.toByteArray.
     * onPostExecute then stores the bytes and posts them. Each request uses a new task, so a
     * missing record or a blank thumbnail posts null.
     */
    private class LoadImageTask extends AsyncTask<String, Void, Void> {

        private byte[] result;

        @Override
        protected Void doInBackground(String... item_ids) {
            String item_id = item_ids[0];

            Map<String, ?> image = db.getSingleItemThumbnailByItemId(getContext(), item_id);
            if (image != null) {
                String blob = (String) image.get("thumbnail");

                if (blob != null && !blob.trim().isEmpty()) {
                    result = Util.toByteArray(blob);
                } else {
                    result = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            image = result;
            imageLD.postValue(image);
        }
    }
}
