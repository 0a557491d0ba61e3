/*
 * Holds the editable state of one draft product while it is created or edited: a header map plus
 * lists of unit, division, barcode and image rows, each a string-keyed map. initNew or load fills
 * these fields, from defaults or from DrfProductDb, and posts each to its LiveData. The UI then
 * calls the set, add and delete methods, which change the same maps and lists in place and post
 * them again. save runs validate and, only when it returns null, hands all five collections to
 * DrfProductDb, reporting the outcome through savedLD and errorLD. initNew or load must run before
 * the editing methods, which assume the collections exist.
 */
package com.ixronex.ssp.product.draft;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemGroup1Model;
import com.ixronex.ssp.model.ItemGroup2Model;
import com.ixronex.ssp.model.ItemGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.uom.UomDb;
import com.ixronex.ssp.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DrfProductViewModel extends BaseViewModel {
    /**
     * Four decimal places with US symbols, so prices are stored with a dot separator whatever the
     * device locale; see formatPrice.
     */
    private static final String PRICE_FMT = "0.0000";
    private static final String TAG = DrfProductViewModel.class.getSimpleName();
    /**
     * Size bounds passed to Util.getPicture in AddImageTask for the stored picture.
     */
    private static final int MAX_IMAGE_WIDTH = 512;
    private static final int MAX_IMAGE_HEIGHT =512;
    
    /**
     * Size bounds passed to Util.getThumbnail for the thumbnail made from that picture.
     */
    private static final int MAX_THUMBNAIL_WIDTH = 150;
    private static final int MAX_THUMBNAIL_HEIGHT =150;
    
    protected DrfProductDb dpDb;
    protected UomDb uomDb;
    
    /**
     * Header fields keyed by column name, plus display values kept under a model CONTENT_URI
     * followed by "/code" or "/description".
     */
    protected Map<String, String> header;
    /**
     * Row lists, each row a map keyed by column name. The LiveData below are posted these same
     * list instances, so in-place edits are visible through the references observers already hold.
     */
    protected List<Map<String, String>> uoms;
    protected List<Map<String, String>> divisions;
    protected List<Map<String, String>> barcodes;
    protected List<Map<String, String>> images;
    
    protected MutableLiveData<Map<String, String>> headerLD;
    protected MutableLiveData<List<Map<String, String>>> divisionsLD;
    protected MutableLiveData<List<Map<String, String>>> uomsLD;
    protected MutableLiveData<List<Map<String, String>>> barcodesLD;
    protected MutableLiveData<List<Map<String, String>>> imagesLD;
    /**
     * Decoded bytes of one image, set by showImage.
     */
    protected MutableLiveData<byte[]> imageLD;
    /**
     * Posted true after a successful save and false when validation fails.
     */
    private MutableLiveData<Boolean> savedLD;
    
    private DecimalFormat priceFmt;
    
    public DrfProductViewModel(Application app) {
        super(app);
        initProperties();
    }
    
    /**
     * Called from the constructor, so the database helpers, LiveData holders and price format
     * exist before any other method uses them.
     */
    protected void initProperties() {
        dpDb  = new DrfProductDb(getContext());
        uomDb = new UomDb(getContext());
        
        headerLD = new MutableLiveData<>();
        divisionsLD = new MutableLiveData<>();
        uomsLD = new MutableLiveData<>();
        barcodesLD = new MutableLiveData<>();
        imagesLD = new MutableLiveData<>();
        imageLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();
        
        priceFmt = new DecimalFormat(PRICE_FMT, DecimalFormatSymbols.getInstance(Locale.US));
    }
    
    public LiveData<Boolean> getSaved() {
        return savedLD;
    }
    
    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }
    
    public LiveData<List<Map<String, String>>> getDivisions() {
        return divisionsLD;
    }
    
    public LiveData<List<Map<String, String>>> getUoms() {
        return uomsLD;
    }
    
    public LiveData<List<Map<String, String>>> getBarcodes() {
        return barcodesLD;
    }
    
    public LiveData<List<Map<String, String>>> getImages() {
        return imagesLD;
    }
    
    public LiveData<byte[]> getImage() {
        return imageLD;
    }
    
    /**
     * Starts a blank draft. Every header field is present as an empty string so validate can trim
     * each one without a missing key. The lookups below try id "1" as the default group and
     * currency.
     */
    public void initNew() {
        header = new ArrayMap<>();
        header.put("code", "");
        header.put("description", "");
        header.put("description1", "");
        header.put("item_group_id", "");
        header.put("item_group_01_id", "");
        header.put("item_group_02_id", "");
        header.put("location_id", "1"); //hardcoded
        header.put("stock_currency_id", "");
        header.put("uom_id", "");
        
        // The header is posted before the lookups run; they write into this same map instance. A
        // lookup that finds nothing leaves its id as "", which validate later rejects.
        headerLD.postValue(header);
        this.loadItemGroup("1");
        this.loadItemGroup1("1");
        this.loadItemGroup2("1");
        this.loadCurrency("1");
        
        uoms = new ArrayList<>();
        uomsLD.postValue(uoms);
        
        barcodes = new ArrayList<>();
        barcodesLD.postValue(barcodes);
        
        divisions = new ArrayList<>();
        divisionsLD.postValue(divisions);
        
        images = new ArrayList<>();
        imagesLD.postValue(images);
    }
    
    /**
     * Reads every part of the stored draft with the given id on the calling thread and posts each
     * part. postValue allows this to be called off the main thread.
     */
    public void load(String id) {
        header = dpDb.findDraftItem(id);
        headerLD.postValue(header);
        
        uoms = dpDb.findDraftItemUoms(id);
        uomsLD.postValue(uoms);
        
        barcodes = dpDb.findDraftItemBarcodes(id);
        // Marks duplicate rows before the list is posted, so the first display already carries the
        // Duplicate flags.
        this.checkDuplicateBarcode();
        barcodesLD.postValue(barcodes);
        
        divisions = dpDb.findDraftItemDivisions(id);
        divisionsLD.postValue(divisions);
        
        images = dpDb.findDraftItemImages(id);
        imagesLD.postValue(images);
    }
    
    /**
     * Persists only when validate returns null. On failure the error goes to errorLD and savedLD
     * gets false, so savedLD observers see both outcomes.
     */
    public void save() {
        ErrorMessage error = validate();
        if (error == null) {
            dpDb.saveDraftItem(header, divisions, uoms, barcodes, images);
            savedLD.postValue(true);
        } else {
            errorLD.postValue(error);
            savedLD.postValue(false);
        }
    }
    
    /**
     * Checks run in a fixed order and only the first failure is returned: header fields, then that
     * the default unit is in the unit list, then the barcode rows. The header checks call trim on
     * each field, so initNew or load must have put every key.
     */
    protected ErrorMessage validate() {
        ErrorMessage error = null;
        
        if (header.get("code").trim().length() == 0) {
            error = new ErrorMessage(1);
        } else if (dpDb.existsItemCode(header.get("code"), header.get("id"))) {
            error = new ErrorMessage(20);
        } else if (header.get("description").trim().length() == 0) {
            error = new ErrorMessage(2);
        } else if (header.get("item_group_id").trim().length() == 0) {
            error = new ErrorMessage(3);
        } else if (header.get("item_group_01_id").trim().length() == 0) {
            error = new ErrorMessage(4);
        } else if (header.get("item_group_02_id").trim().length() == 0) {
            error = new ErrorMessage(5);
        } else if (header.get("location_id").trim().length() == 0) {
            error = new ErrorMessage(6);
        } else if (header.get("stock_currency_id").trim().length() == 0) {
            error = new ErrorMessage(7);
        } else if (header.get("uom_id").trim().length() == 0) {
            error = new ErrorMessage(8);
        } else if (validateDefaultUom()) {
            error = new ErrorMessage(21);
            error.addParam(header.get("uom_id"));
            error.addParam(header.get(UomModel.CONTENT_URI+"/code"));
        }
        //validate barcode and uom
        
        if (error == null) {
            // Every barcode row needs both a barcode and a unit. Rows made by addBarcode(String)
            // or addBarcodeUom fail here until they are completed.
            for (Map<String, String> barcode:barcodes) {
                if (barcode.get("barcode") == null || barcode.get("uom_id") == null) {
                    error = new ErrorMessage(10);
                    break;
                }
            }
        }
        
        if (error == null) {
            boolean found = false;
            
            // Each barcode's unit must also be in the unit list. deleteUom leaves barcode rows
            // behind, so removing a unit that a barcode still uses is caught here.
            for (Map<String, String> barcode:barcodes) {
                String uomId   = barcode.get("uom_id");
                String uomCode = barcode.get(UomModel.CONTENT_URI+"/code");
                
                if (uomId == null) {
                    continue;
                }
                
                found = false;
                for (Map<String, String> map:uoms) {
                    if (uomId.equals(map.get("uom_id")) == true) {
                        found = true;
                        break;
                    }
                }
                
                if (found == false) {
                    error = new ErrorMessage(22);
                    error.addParam(uomId);
                    error.addParam(uomCode);
                    break;
                }
            }
            
            // Duplicates are checked last, after every row is known to have a barcode.
            if (error == null && getDuplicateBarcodes().size() > 0) {
                error = new ErrorMessage(23);
            }
        }
        
        return error;
    }
    
    /**
     * Returns each repeat occurrence, not each distinct value: barcodes A, B, A, A give [A, A],
     * and a list with no repeats gives an empty list. Rows with a null barcode are skipped.
     */
    protected List<String> getDuplicateBarcodes() {
        List<String> duplicates = new ArrayList<>();
        List<String> barcodes2 = new ArrayList<>();
        
        String barcode;
        for (Map<String, String> map:this.barcodes) {
            barcode = map.get("barcode");
            if (barcode != null) {
                if (barcodes2.contains(barcode)) {
                    duplicates.add(barcode);
                } else {
                    barcodes2.add(barcode);
                }
            }
        }
        
        return duplicates;
    }
    
    /**
     * Returns true when the header's default unit is not among the unit rows, which is when
     * validation should fail. An empty unit list always gives true.
     */
    protected boolean validateDefaultUom() {
        String uomId = this.header.get("uom_id");
        boolean found = false;
        for (Map<String, String> detail:uoms) {
            if (detail.get("uom_id").equals(uomId) == true) {
                found = true;
                break;
            }
        }
        return !found;
    }
    
    /**
     * The plain text setters change the header in place without posting headerLD, so observers are
     * not notified.
     */
    public void setCode(String code) {
        header.put("code", code);
    }
    
    public void setDesc(String desc) {
        header.put("description", desc);
    }
    
    public void setDesc1(String desc) {
        header.put("description1", desc);
    }
    
    /**
     * Posts the header only when the id is found; an unknown id leaves the previous group selected
     * and posts nothing.
     */
    public void setItemGroup(String id) {
        if (this.loadItemGroup(id)) {
            headerLD.postValue(header);
        }
    }
    
    public void setItemGroup1(String id) {
        if (this.loadItemGroup1(id)) {
            headerLD.postValue(header);
        }
    }
    
    public void setItemGroup2(String id) {
        if (this.loadItemGroup2(id)) {
            headerLD.postValue(header);
        }
    }
    
    public void setCurrency(String id) {
        if (this.loadCurrency(id)) {
            headerLD.postValue(header);
        }
    }
    
    /**
     * Sets the default unit and also adds it as a unit row, so validateDefaultUom passes for it.
     * addUom does nothing if that row already exists.
     */
    public void setUom(String id) {
        if (this.loadUom(id)) {
            addUom(id);
            headerLD.postValue(header);
        }
    }
    
    /**
     * Normalises the price through formatPrice. An id with no unit row is ignored, and nothing is
     * posted either way.
     */
    public void setSellingPrice(String id, String sellingPrice) {
        Map<String, String> detail = findUomById(id);
        if (detail != null) {
            detail.put("selling_price", formatPrice(sellingPrice));
        }
    }
    
    public void setCostPrice(String id, String costPrice) {
        Map<String, String> detail = findUomById(id);
        if (detail != null) {
            detail.put("cost_price", formatPrice(costPrice));
        }
    }
    
    /**
     * Looks the group up and, only when it is found, copies its id, code and description into the
     * header under the model's CONTENT_URI keys. Returns whether it was found. The four loaders
     * below follow the same pattern.
     */
    protected boolean loadItemGroup(String id) {
        boolean found = false;
        
        Map<String, String> itemGroup = dpDb.findItemGroupById(id);
        
        if (itemGroup != null) {
            header.put("item_group_id", id);
            header.put(ItemGroupModel.CONTENT_URI+"/code", itemGroup.get("code"));
            header.put(ItemGroupModel.CONTENT_URI+"/description", itemGroup.get("description"));
            found = true;
        }
        
        return found;
    }
    
    protected boolean loadItemGroup1(String id) {
        boolean found = false;
        
        Map<String, String> itemGroup = dpDb.findItemGroup1ById(id);
        
        if (itemGroup != null) {
            header.put("item_group_01_id", id);
            header.put(ItemGroup1Model.CONTENT_URI+"/code", itemGroup.get("code"));
            header.put(ItemGroup1Model.CONTENT_URI+"/description", itemGroup.get("description"));
            found = true;
        }
        
        return found;
    }
    
    protected boolean loadItemGroup2(String id) {
        boolean found = false;
        
        Map<String, String> itemGroup = dpDb.findItemGroup2ById(id);
        
        if (itemGroup != null) {
            header.put("item_group_02_id", id);
            header.put(ItemGroup2Model.CONTENT_URI+"/code", itemGroup.get("code"));
            header.put(ItemGroup2Model.CONTENT_URI+"/description", itemGroup.get("description"));
            found = true;
        }
        
        return found;
    }
    
    protected boolean loadCurrency(String id) {
        boolean found = false;
        
        Map<String, String> currency = dpDb.loadCurrencyById(getContext(), id);
        
        if (currency != null) {
            header.put("stock_currency_id", id);
            header.put(CurrencyModel.CONTENT_URI+"/code", currency.get("code"));
            header.put(CurrencyModel.CONTENT_URI+"/description", currency.get("description"));
            found = true;
        }
        
        return found;
    }
    
    protected boolean loadUom(String id) {
        boolean found = false;
        
        // The default unit is looked up through DrfProductDb, while addUom looks unit rows up in
        // UomDb.
        Map<String, String> uom = dpDb.loadUomById(id);
        
        if (uom != null) {
            header.put("uom_id", id);
            header.put(UomModel.CONTENT_URI+"/code", uom.get("code"));
            header.put(UomModel.CONTENT_URI+"/description", uom.get("description"));
            found = true;
        }
        
        return found;
    }
    
    /**
     * Adds a unit row only when none exists for this id and UomDb returns the unit. A duplicate or
     * unknown id changes nothing and posts nothing. New rows start with both prices at 0.0000 and
     * a rate of 1.
     */
    public void addUom(String id) {
        Map<String, String> detail = findUomById(id);
        Map<String, String> uom = null;
        
        if (detail == null) {
            uom = uomDb.findUomById(id);
        }
        
        if (uom != null) {
            detail = new ArrayMap<>();
            detail.put("uom_id", id);
            detail.put(UomModel.CONTENT_URI+"/code", uom.get("code"));
            detail.put(UomModel.CONTENT_URI+"/description", uom.get("description"));
            detail.put("selling_price", formatPrice("0"));
            detail.put("cost_price", formatPrice("0"));
            detail.put("uom_rate", "1");
            
            uoms.add(detail);
            
            uomsLD.postValue(uoms);
        }
    }
    
    /**
     * Linear search by uom_id that returns the live row map, so callers edit the list entry
     * itself. id must not be null, because equals is called on it.
     */
    public Map<String, String> findUomById(String id) {
        for (Map<String, String> detail:uoms) {
            if (id.equals(detail.get("uom_id"))) {
                return detail;
            }
        }
        return null;
    }
    
    /**
     * Removes only the unit row. Barcode rows using that unit stay until deleteBarcodeByUomId is
     * called; otherwise validate reports them.
     */
    public void deleteUom(String id) {
        Map<String, String> detail = findUomById(id);
        if (detail != null) {
            uoms.remove(detail);
            uomsLD.postValue(uoms);
        }
    }
    
    /**
     * parseInt only vets the text, which is then stored as given: "2" is saved, while "1.5" or ""
     * throws, is logged, and leaves the rate unchanged.
     */
    public void setUomRate(String uomRate, String id) {
        try {
            Integer.parseInt(uomRate);

            Map<String, String> uom = this.findUomById(id);
            if (uom != null) {
                uom.put("uom_rate", uomRate);
            }
        } catch (NumberFormatException ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }
    
    /**
     * Adds a row that has a unit but no barcode yet. It fails validate until setBarcode fills it,
     * and autoGenerateItemCode skips its null barcode.
     */
    public void addBarcodeUom(String uomId) {
        Map<String, String> uom = uomDb.findUomById(uomId);
        
        if (uom != null) {
            Map<String, String> detail = new ArrayMap<>();
            detail.put("uom_id", uomId);
            detail.put(UomModel.CONTENT_URI + "/code", uom.get("code"));
            detail.put(UomModel.CONTENT_URI + "/description", uom.get("description"));
            detail.put("barcode", null);
            barcodes.add(detail);
            barcodesLD.postValue(barcodes);
            
            autoGenerateItemCode();
        }
    }
    
    /**
     * barcodeIdx must be a valid position in barcodes, or get throws. An unknown uomId leaves the
     * row unchanged.
     */
    public void setBarcodeUom(int barcodeIdx, String uomId) {
        Map<String, String> uom = uomDb.findUomById(uomId);
        
        if (uom != null) {
            Map<String, String> detail = barcodes.get(barcodeIdx);
            detail.put("uom_id", uomId);
            detail.put(UomModel.CONTENT_URI + "/code", uom.get("code"));
            detail.put(UomModel.CONTENT_URI + "/description", uom.get("description"));
            barcodesLD.postValue(barcodes);
            
            autoGenerateItemCode();
        }
    }
    
    /**
     * Adds a barcode with no unit, so setBarcodeUom must assign one before save can pass.
     * Duplicate flags are recomputed across all rows before the list is posted.
     */
    public void addBarcode(String barcode) {
        if (barcode != null) {
            Map<String, String> barcodeMap = new ArrayMap<>();
            barcodeMap.put("barcode", barcode);
            barcodeMap.put("uom_id", null);
            barcodes.add(barcodeMap);
            
            checkDuplicateBarcode();
            
            barcodesLD.postValue(barcodes);
            
            autoGenerateItemCode();
        }
    }
    
    /**
     * uomIdx indexes the unit list, not the barcode list. The new row copies that unit's id, code
     * and description.
     */
    public void addBarcode(int uomIdx, String barcode) {
        if (barcode != null) {
            Map<String, String> uom = uoms.get(uomIdx);
            Map<String, String> barcodeMap = new ArrayMap<>();
            barcodeMap.put("barcode", barcode);
            barcodeMap.put("uom_id", uom.get("uom_id"));
            barcodeMap.put(UomModel.CONTENT_URI + "/code", uom.get(UomModel.CONTENT_URI + "/code"));
            barcodeMap.put(UomModel.CONTENT_URI + "/description", uom.get(UomModel.CONTENT_URI + "/description"));
            barcodes.add(barcodeMap);
            
            checkDuplicateBarcode();
            barcodesLD.postValue(barcodes);
            
            autoGenerateItemCode();
        }
    }
    
    /**
     * Changing one barcode can create or clear a duplicate in another row, so flags are recomputed
     * for every row.
     */
    public void setBarcode(int barcodeIdx, String barcode) {
        if (barcode != null) {
            Map<String, String> barcodeMap = barcodes.get(barcodeIdx);
            barcodeMap.put("barcode", barcode);
            checkDuplicateBarcode();
            barcodesLD.postValue(barcodes);
            
            autoGenerateItemCode();
        }
    }
    
    /**
     * Fills a blank code from the first barcode row, not from the row just added, and never
     * overwrites a code already entered. Example: with code "" and rows [null, "123"] the code
     * stays blank, because only row 0 is consulted.
     */
    protected void autoGenerateItemCode() {
        String code = header.get("code");
        if (code.trim().isEmpty() && barcodes.size() > 0) {
            String autoCode = barcodes.get(0).get("barcode");
            // a row added without a barcode must not blank out the code
            if (autoCode != null) {
                header.put("code", autoCode);
                headerLD.postValue(header);
            }
        }
    }
    
    /**
     * Writes a Duplicate flag into each row: "1" when its barcode occurs more than once, otherwise
     * "0". Every copy of a repeated value is flagged, including the first, and null barcodes get
     * "0".
     */
    protected void checkDuplicateBarcode() {
        String barcode;
        List<String> duplicateBarcodes = getDuplicateBarcodes();
        
        for (Map<String, String> map:this.barcodes) {
            barcode = map.get("barcode");
            map.put("Duplicate", barcode != null && duplicateBarcodes.contains(barcode) ? "1" : "0");
        }
    }
    
    /**
     * Removing one row of a pair clears the flag on the other, hence the recheck.
     */
    public void deleteBarcode(int barcodeIdx) {
        barcodes.remove(barcodeIdx);
        checkDuplicateBarcode();
        barcodesLD.postValue(barcodes);
    }
    
    /**
     * Removes every row with this unit through the iterator, which avoids changing the list inside
     * a for-each. Flags are recomputed and the list posted only if some row was removed.
     */
    public void deleteBarcodeByUomId(String uomId) {
        Iterator<Map<String, String>> it = barcodes.iterator();
        boolean removed = false;
        
        while (it.hasNext() == true) {
            if (uomId.equals(it.next().get("uom_id")) == true) {
                it.remove();
                removed = true;
            }
        }
        
        if (removed == true) {
            checkDuplicateBarcode();
            barcodesLD.postValue(barcodes);
        }
    }
    
    /**
     * Same pattern as addUom: a division that is already listed, or one the database does not
     * return, is not added.
     */
    public void addDivision(String id) {
        Map<String, String> detail = findDivisionById(id);
        Map<String, String> division = null;
        
        if (detail == null) {
            division = dpDb.loadDivisionById(getContext(), id);
        }
        
        if (division != null) {
            detail = new ArrayMap<>();
            detail.put("division_id", id);
            detail.put(DivisionModel.CONTENT_URI+"/code", division.get("code"));
            detail.put(DivisionModel.CONTENT_URI+"/description", division.get("description"));
            
            divisions.add(detail);
            
            divisionsLD.postValue(divisions);
        }
    }
    
    public Map<String, String> findDivisionById(String id) {
        for (Map<String, String> detail:divisions) {
            if (id.equals(detail.get("division_id"))) {
                return detail;
            }
        }
        return null;
    }
    
    public void deleteDivision(String divisionId) {
        Map<String, String> detail = findDivisionById(divisionId);
        if (detail != null) {
            divisions.remove(detail);
            divisionsLD.postValue(divisions);
        }
    }
    
    /**
     * Runs AddImageTask; AsyncTask requires execute to be called on the main thread.
     */
    public void addImage(String path) {
        AsyncTask<Void, Void, Void> addImageTask = new AddImageTask(path);
        addImageTask.execute();
    }
    
    /**
     * index must be valid for images, or remove throws.
     */
    public void deleteImage(int index) {
        images.remove(index);
        imagesLD.postValue(images);
    }
    
    /**
     * Loads the picture lazily. A row without one is read from the database by its id, and a
     * missing result is cached as "" so the lookup is not repeated. Only a non-empty picture is
     * decoded from Base64 and posted.
     */
    public void showImage(int index) {
        Map<String, String> image = images.get(index);
        String picture = image.get("picture");
        if (picture == null) {
            picture = dpDb.loadImage(image.get("id"));
            image.put("picture", picture != null ? picture : "");
        }
        
        if (picture != null && !picture.isEmpty() == true) {
            byte[] data = Util.decodeBase64Bytes(picture);
            
            imageLD.postValue(data);
        }
    }
    
    /**
     * Parses decimal text and formats it to four places: "12.5" gives "12.5000". Text that does
     * not parse, such as "abc", gives "0.0000".
     */
    protected String formatPrice(String value) {
        try {
            double price = Double.parseDouble(value);
            return priceFmt.format(price);
        } catch (NumberFormatException ex) {
            return priceFmt.format(0);
        }
    }
    
    /**
     * Loads the image file off the main thread, then fills in a row that was inserted at the top
     * of the image list.
     */
    private class AddImageTask extends AsyncTask<Void, Void, Void> {
        private String path;
        private Bitmap thumbnail;
        private Bitmap picture;
        private Map<String, String> detail;
        
        AddImageTask(String path) {
            this.path = path;
        }
        
        @Override
        protected void onPreExecute() {
            // The empty row is inserted and posted before loading starts, so the list shows the
            // new entry at once. It gains its picture and thumbnail only in onPostExecute.
            detail = new ArrayMap<>();
            
            images.add(0, detail);
            imagesLD.postValue(images);
        }
        
        @Override
        protected Void doInBackground(Void... voids) {
            // The thumbnail is made from the picture already loaded here, not read again from the
            // file.
            picture = Util.getPicture(path, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
            thumbnail = Util.getThumbnail(picture,MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_HEIGHT);
            return null;
        }
        
        @Override
        protected void onPostExecute(Void aVoid) {
            // Both images are stored as text from Util.encodeTobase64 in the row inserted earlier,
            // and save passes that row on to DrfProductDb.
            detail.put("picture", Util.encodeTobase64(picture));
            detail.put("thumbnail", Util.encodeTobase64(thumbnail));
            
            imagesLD.postValue(images);
        }
    }
}
