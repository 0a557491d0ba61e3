/*
 * Holds the state for a screen that records received quantities against the lines of one purchase
 * order. load reads the order's lines from the database and the received lines from the
 * application-wide MyApplication.DOC_DETAIL_LIST, then annotates each order line with a unit
 * summary, a barcode string and its received base quantity, and publishes them as LiveData.
 * showDetail or a unique barcode scan opens one item: it copies the order line and builds one
 * editable line per unit of measure. setLineQty keeps the item total current, and updateEditDetail
 * merges the edited lines back into the shared received list.
 */
package com.ixronex.ssp.stock.receive;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PrchOdrDtlModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class PODetailQtysViewModel extends SFAViewModel {
    private String poCode;
    private String locationId;
    
    /**
     * Data access object, fetched once in initProperties; every database read in this class goes
     * through it.
     */
    private StkDb db;
    /**
     * Order lines for poCode; loadUoms, loadBarcodes and loadQtys write extra keys into these maps
     * in place.
     */
    private List<Map<String, String>> poDetails;
    /**
     * Received lines, one map per item and unit, each holding a qty in that unit and a uom_rate
     * that converts it to base units.
     */
    private List<Map<String, String>> details;
    
    /**
     * Per-item caches filled on first lookup and never cleared, so each item's units and barcodes
     * are read from the database only once per view model.
     */
    private Map<String, List<UomObject>> uomMap;
    private Map<String, List<Map<String, String>>> barcodeMap;
    
    private MutableLiveData<List<Map<String, String>>> poDetailsLD;
    private MutableLiveData<List<Map<String, String>>> detailsLD;
    
    /**
     * Copy of the order line being edited; its "qty" is the running base-unit total from
     * calcEditDetailTotal, while poDetails keeps the saved total.
     */
    private Map<String, String> editDetail;
    private MutableLiveData<Map<String, String>> editDetailLD;
    
    /**
     * One line per unit for the item in editDetail; replaced on every showDetail.
     */
    private List<Map<String, String>> editDetailLines;
    private MutableLiveData<List<Map<String, String>>> editDetailLinesLD;
    
    private MutableLiveData<byte[]> imageLD;
    private byte[] image;
    private LoadImageTask loadImageTask;
    
    public PODetailQtysViewModel(Application application) {
        super(application);
    }
    
    public LiveData<List<Map<String, String>>> getDetails() {
        return detailsLD;
    }
    
    public LiveData<List<Map<String, String>>> getPODetails() {
        return poDetailsLD;
    }
    
    public LiveData<Map<String, String>> getEditDetail() {
        return editDetailLD;
    }
    
    public LiveData<List<Map<String, String>>> getEditDetailLines() {
        return editDetailLinesLD;
    }
    
    public LiveData<byte[]> getImage() {
        return imageLD;
    }
    
    @Override
    protected void initProperties() {
        super.initProperties();
        
        db = SFADatabase.getDao(StkDb.class);
        detailsLD   = new MutableLiveData<>();
        poDetailsLD = new MutableLiveData<>();
        editDetailLD = new MutableLiveData<>();
        editDetailLinesLD = new MutableLiveData<>();
        imageLD = new MutableLiveData<>();
        
        uomMap = new HashMap<>();
        barcodeMap = new HashMap<>();
    }
    
    /**
     * Both values must be set before showDetail, since the edit lines copy locationId.
     */
    public void load(String poCode, String locationId) {
        this.poCode = poCode;
        this.locationId = locationId;
        loadDetails();
    }
    
    /**
     * Cancelling the previous task means a slower, older image lookup cannot overwrite the newer
     * one, because AsyncTask skips onPostExecute for a cancelled task.
     */
    public void loadImage(String stockId) {
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
        }
        loadImageTask = new LoadImageTask();
        loadImageTask.execute(stockId);
    }
    
    protected void loadDetails() {
        poDetails = db.findPODetailsByCode(poCode);
        // The shared list is used directly, not copied, so adding and removing entries here also
        // changes the application-wide list.
        details = MyApplication.DOC_DETAIL_LIST;
        
        // The three passes must run after both lists are assigned; loadQtys reads details and all
        // three write into poDetails before the list is posted.
        loadUoms();
        loadBarcodes();
        loadQtys();
        
        poDetailsLD.postValue(poDetails);
    }
    
    /**
     * Returns the first order line for the item, or null when the item is not on this order.
     */
    public Map<String, String> getPODetails(String itemId) {
        return poDetails.stream().filter(poDetail -> itemId.equals(poDetail.get("item_id"))).findFirst().orElse(null);
    }
    
    public List<Map<String, String>> getDetails(String itemId) {
        return details.stream().filter(detail -> itemId.equals(detail.get("item_id"))).collect(Collectors.toList());
    }
    
    public Map<String, String> getDetail(String itemId, String uomId) {
        return details.stream().filter(detail -> itemId.equals(detail.get("item_id")) && uomId.equals(detail.get("uom_id")))
                      .findFirst().orElse(null);
    }
    
    public Map<String, String> getEditDetailLine(String uomId) {
        return editDetailLines.stream().filter(line -> uomId.equals(line.get("uom_id"))).findFirst().orElse(null);
    }
    
    /**
     * A result is cached under the item id once fetched, so later calls return the same list
     * object.
     */
    protected List<UomObject> getUoms(String itemId) {
        if (uomMap.containsKey(itemId)) {
            return uomMap.get(itemId);
        }
        
        List<UomObject> uoms = db.loadItemUomsByItemId(itemId, true);
        uomMap.put(itemId, uoms);
        
        return uoms;
    }
    
    protected List<Map<String, String>> getBarcodes(String itemId) {
        if (barcodeMap.containsKey(itemId)) {
            return barcodeMap.get(itemId);
        }
        
        List<Map<String, String>> barcodes = db.loadItemBarcode(itemId);
        barcodeMap.put(itemId, barcodes);
        
        return barcodes;
    }
    
    protected void loadUoms() {
        for (Map<String, String> detail: poDetails) {
            String itemId = detail.get("item_id");
            // The ordered quantity is stored in base units; summarizeQty spreads it over the
            // item's units to build the display string.
            int stockQty = Integer.parseInt(detail.get(PrchOdrDtlModel.CONTENT_URI + "/qty"));
            
            List<UomObject> uoms = getUoms(itemId);
            Map qtyByUoms = UomUtil.summarizeQty(stockQty, uoms, true);
            String summaryQty = (String) qtyByUoms.get("SummaryQty");
            
            detail.put("SummaryQty", summaryQty);
        }
    }
    
    /**
     * Builds a "#"-separated string with the item's own barcode first, followed by each extra
     * barcode row. For example, item barcode "A" and rows "B" and "C" give "A#B#C"; with no
     * barcodes at all it is "".
     */
    protected void loadBarcodes() {
        for (Map<String, String> detail: poDetails) {
            String itemId = detail.get("item_id");
            String itemBarcode = detail.get(ItemModel.CONTENT_URI + "/barcode");
            
            List<Map<String, String>> barcodes = getBarcodes(itemId);
            
            List<String> values = new ArrayList<>();
            if (itemBarcode != null && !itemBarcode.isEmpty()) {
                values.add(itemBarcode);
            }
            
            for (Map<String, String> barcodeMap: barcodes) {
                values.add(barcodeMap.get("barcode"));
            }
            
            detail.put("BARCODES", values.isEmpty() ? "" : TextUtils.join("#", values));
        }
    }
    
    /**
     * Turns every received line into base units and totals them per item. For example, 2 at rate
     * 12 plus 3 at rate 1 gives 27 for that item. Each order line's "qty" is then set to its
     * total, or "0" when nothing was received, so it can be shown next to the ordered quantity.
     */
    protected void loadQtys() {
        Map<String, Integer> itemQtyMap = new HashMap<>();
        
        for (Map<String, String> detail: details) {
            String itemId = detail.get("item_id");
            int qty = Integer.parseInt(detail.get("qty"));
            int uomRate = Integer.parseInt(detail.get("uom_rate"));
            
            int baseQty = qty * uomRate;
            
            int tmpQty = itemQtyMap.containsKey(itemId) ? itemQtyMap.get(itemId) : 0;
            tmpQty += baseQty;
            itemQtyMap.put(itemId, tmpQty);
        }
        
        for (Map<String, String> poDetail: poDetails) {
            String itemId = poDetail.get("item_id");
            int qty = 0;
    
            if (itemQtyMap.containsKey(itemId)) {
                qty = itemQtyMap.get(itemId);
            }
    
            poDetail.put("qty", String.valueOf(qty));
        }
    }
    
    /**
     * Sums received quantities per unit id in that unit's own count, with no rate conversion, so
     * duplicate lines for the same unit add together.
     */
    protected Map<String, Integer> getQtyMap(String itemId) {
        Map<String, Integer> qtyMap = new HashMap<>();
        List<Map<String, String>> ssDetails = getDetails(itemId);
        for (Map<String, String> detail: ssDetails) {
            String uomId = detail.get("uom_id");
            int qty = Integer.parseInt(detail.get("qty"));
            
            int tmpQty = qtyMap.containsKey(uomId) ? qtyMap.get(uomId) : 0;
            tmpQty += qty;
            qtyMap.put(uomId, tmpQty);
        }
        
        return qtyMap;
    }
    
    /**
     * Reads the ordered quantity from editDetail, not from the item id, so editDetail must already
     * hold the order line; itemId is used only to fetch the units. The result maps each unit id to
     * the part of the ordered quantity expressed in that unit.
     */
    protected Map<String, Integer> getReqQtyMap(String itemId) {
        Map<String, String> poDetail = editDetail;
        String strStockQty = poDetail.get(PrchOdrDtlModel.CONTENT_URI + "/qty");
        int stockQty = Integer.parseInt(strStockQty);
        
        List<UomObject> uoms = getUoms(itemId);
        return UomUtil.getQtyByUoms(stockQty, uoms);
    }
    
    /**
     * Builds one map per unit of the item, in the order getUoms returns them, carrying item and
     * location fields, the received qty in that unit, the requested qty ReqQty and a Focus flag of
     * "1" only for focusUomId. A null focus leaves every line at "0".
     */
    protected List<Map<String, String>> getEditDetailLines(String itemId, String focusUomId) {
        editDetailLines = new ArrayList<>();
        Map<String, Integer> qtyMap = getQtyMap(itemId);
        Map<String, Integer> reqQtyMap = getReqQtyMap(itemId);
        
        List<UomObject> uoms = getUoms(itemId);
        for (UomObject uom: uoms) {
            String uomId = uom.getStrUomId();
            
            Map<String, String> detail = new ArrayMap<>();
            detail.put("item_id", itemId);
            detail.put("uom_id", uomId);
            detail.put("uom_rate", uom.getStrUomRate());
            // Both keys carry the same unit rate.
            detail.put("conversion_rate", uom.getStrUomRate());
    
            detail.put(ItemModel.CONTENT_URI + "/code", editDetail.get(ItemModel.CONTENT_URI + "/code"));
            detail.put("description", editDetail.get(ItemModel.CONTENT_URI + "/description") + editDetail.get(ItemModel.CONTENT_URI + "/description1"));
            detail.put(ItemModel.CONTENT_URI + "/description", editDetail.get(ItemModel.CONTENT_URI + "/description"));
            detail.put(ItemModel.CONTENT_URI + "/description1", editDetail.get(ItemModel.CONTENT_URI + "/description1"));
            detail.put(ItemModel.CONTENT_URI + "/description2", editDetail.get(ItemModel.CONTENT_URI + "/description2"));
            detail.put(ItemModel.CONTENT_URI + "/barcode", editDetail.get(ItemModel.CONTENT_URI + "/barcode"));
            detail.put(ItemModel.CONTENT_URI + "/dimension", editDetail.get(ItemModel.CONTENT_URI + "/dimension"));
    
            detail.put("location_id", locationId);
    
            detail.put("shelf_id", editDetail.get(ItemModel.CONTENT_URI + "/shelf_id"));
    
            detail.put(UomModel.CONTENT_URI + "/code", uom.getStrUomCode());
            detail.put("remark", "");
            detail.put("stock_rotation_id", "1");//StockRotation
    
            int qty = 0;
            int reqQty = 0;
    
            if (qtyMap.containsKey(uomId)) {
                qty = qtyMap.get(uomId);
            }
            if (reqQtyMap.containsKey(uomId)) {
                reqQty = reqQtyMap.get(uomId);
            }
    
            detail.put("qty", String.valueOf(qty));
            detail.put("ReqQty", String.valueOf(reqQty));
            detail.put("Focus", uomId.equals(focusUomId) ? "1" : "0");
    
            editDetailLines.add(detail);
        }
        
        return editDetailLines;
    }
    
    public void showDetail(String itemId) {
        showDetail(itemId, null);
    }
    
    /**
     * Does nothing for an item that is not on this order, which also covers barcode matches
     * outside the order. editDetail must be assigned before the lines are built, because
     * getReqQtyMap and getEditDetailLines read it.
     */
    public void showDetail(String itemId, String focusUomId) {
        Map<String, String> poDetail = getPODetails(itemId);
        if (poDetail == null) {
            return;
        }
        
        // A fresh copy, so the running total written by calcEditDetailTotal leaves the order
        // line's saved qty untouched until updateEditDetail.
        editDetail = new ArrayMap<>();
        editDetail.putAll(poDetail);
        editDetailLD.postValue(editDetail);
        
        editDetailLines = getEditDetailLines(itemId, focusUomId);
        editDetailLinesLD.postValue(editDetailLines);
        
        // The item id is passed as the stock id for the thumbnail lookup.
        loadImage(itemId);
    }
    
    /**
     * A qty string that is not an integer, such as an empty one, is stored as "0".
     */
    public void setLineQty(String uomId, String qty) {
        // An unknown unit id is ignored, leaving the total unchanged.
        Map<String, String> detailLine = getEditDetailLine(uomId);
        if (detailLine == null) {
            return;
        }
        
        int intQty;
        try {
            intQty = Integer.parseInt(qty);
        } catch (NumberFormatException e) {
            intQty = 0;
        }
        detailLine.put("qty", String.valueOf(intQty));
        calcEditDetailTotal();
    }
    
    /**
     * Recomputes editDetail's qty as the sum of each line's qty times its rate, for example 2
     * boxes of rate 12 plus 3 pieces of rate 1 give 27, and posts the same map again so observers
     * redraw.
     */
    private void calcEditDetailTotal() {
        if (editDetail == null) {
            return;
        }
        
        int qty = 0;
        
        for (Map<String, String> line: editDetailLines) {
            // Line qtys are integer strings, as setLineQty stores "0" for any other input.
            int uomRate = Integer.parseInt(line.get("uom_rate"));
            int uomQty = Integer.parseInt(line.get("qty"));
    
            qty += (uomQty * uomRate);
        }
        
        editDetail.put("qty", String.valueOf(qty));
        editDetailLD.postValue(editDetail);
    }
    
    /**
     * Merges the edit lines into the shared received list by item and unit. A positive qty updates
     * the existing entry or adds a new one; zero removes an existing entry and adds nothing.
     */
    public void updateEditDetail() {
        for (Map<String, String> line: editDetailLines) {
            String itemId = line.get("item_id");
            String uomId = line.get("uom_id");
            
            int qty = Integer.parseInt(line.get("qty"));
            
            Map<String, String> detail = getDetail(itemId, uomId);
            if (qty > 0) {
                if (detail == null) {
                    // The edit line map itself becomes the new entry, so it is shared with
                    // editDetailLines until the next showDetail replaces those lines. The random
                    // UUID is set only when the entry is first added.
                    detail = line;
                    detail.put("UUID", String.valueOf(UUID.randomUUID()));
                    details.add(detail);
                }
                detail.put("qty", String.valueOf(qty));
            } else {
                if (detail != null) {
                    details.remove(detail);
                }
            }
        }
        
        // Totals are rebuilt from the changed list so the order lines show the new received
        // quantities.
        loadQtys();
        poDetailsLD.postValue(poDetails);
    
        MyApplication.DOC_DETAIL_LIST = details;
    }
    
    /**
     * Collects every match across the order: the item's own barcode matches with no unit, while an
     * extra barcode row also supplies its uom_id so that unit gets focus.
     */
    public void scanBarcode(String code) {
        List<BarcodeMatch> matches = new ArrayList<>();
        for (Map<String, String> poDetail: poDetails) {
            String itemId = poDetail.get("item_id");
            
            String itemBarcode = poDetail.get(ItemModel.CONTENT_URI + "/barcode");
            if (code.equals(itemBarcode)) {
                matches.add(new BarcodeMatch(itemId, null));
            }
            
            List<Map<String, String>> barcodes = getBarcodes(itemId);
            for (Map<String, String> barcodeMap: barcodes) {
                String barcode = barcodeMap.get("barcode");
                if (code.equals(barcode)) {
                    matches.add(new BarcodeMatch(itemId, barcodeMap.get("uom_id")));
                }
            }
        }
        
        // Only a single match opens an item; no match, or a code found more than once (even twice
        // on the same item), does nothing.
        if (matches.size() == 1) {
            BarcodeMatch match = matches.get(0);
            showDetail(match.getItemId(), match.getUomId());
        }
    }
    
    /**
     * Pairs a matched item id with the unit its barcode row names, or null for the item's own
     * barcode.
     */
    private class BarcodeMatch {
        private String itemId;
        private String uomId;
        
        public BarcodeMatch(String itemId, String uomId) {
            this.itemId = itemId;
            this.uomId = uomId;
        }
        
        public String getItemId() {
            return itemId;
        }
        
        public String getUomId() {
            return uomId;
        }
    }
    
    private class LoadImageTask extends AsyncTask<String, Void, Void> {
        /**
         * Written on the background thread and read in onPostExecute on the main thread; it stays
         * null when no thumbnail row or no thumbnail text is found.
         */
        private byte[] result;
    
        @Override
        protected Void doInBackground(String... voids) {
            String stockId = voids[0];
            Map itemImage = db.getSingleItemThumbnailByItemId(getContext(), stockId);
        
            if (itemImage != null) {
                String thumbnail = (String) itemImage.get("thumbnail");
            
                if (thumbnail == null || thumbnail.trim().isEmpty()) {
                    result = null;
                } else {
                    // The thumbnail text is converted to bytes with Util.toByteArray.
                    result = Util.toByteArray(thumbnail);
                }
            }
        
            return null;
        }
    
        @Override
        protected void onPostExecute(Void unused) {
            // Posting null as well lets observers clear the image shown for the previous item.
            image = result;
            imageLD.postValue(image);
        }
    }
}
