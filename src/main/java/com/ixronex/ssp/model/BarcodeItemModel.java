/*
 * Holds one item row copied out of a column map whose keys are a model content URI plus a column
 * name, and exposes it through getters and setters. It can test a scanned code against the item's
 * main and extra barcodes, give the expiry date in display form, and build a single description
 * line.
 */
package com.ixronex.ssp.model;

import android.text.TextUtils;

import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarcodeItemModel {
    private String itemId;
    private String itemCode;
    private String barcode;
    private String barcodes;
    private String description;
    private String description1;
    private String description2;
    private String dimension;
    private String batchNo;
    private String expiryDate;
    /**
     * The constructor does not fill this field, so it stays 0 until setPosition is called.
     */
    private int position;

    /**
     * Each value is cast to String, so the map must hold strings or null under these keys.
     */
    public BarcodeItemModel(Map<String, Object> data) {
        this.itemId = (String)data.get(ItemModel.CONTENT_URI+"/id");
        this.itemCode = (String)data.get(ItemModel.CONTENT_URI+"/code");
        this.barcode = (String)data.get(ItemModel.CONTENT_URI+"/barcode");
        this.barcodes = (String)data.get(ItemModel.CONTENT_URI+"/barcodes");
        this.description = (String)data.get(ItemModel.CONTENT_URI+"/description");
        this.description1 = (String)data.get(ItemModel.CONTENT_URI+"/description1");
        this.description2 = (String)data.get(ItemModel.CONTENT_URI+"/description2");
        this.dimension = (String)data.get(ItemModel.CONTENT_URI+"/dimension");
        this.batchNo = (String)data.get(InventoryModel.CONTENT_URI+"/batch_no");

        // The expiry date is read only when a non-empty batch number exists. Otherwise it stays
        // null and getDisplayExpiryDate returns null.
        if (this.batchNo != null && this.batchNo.length() > 0) {
            this.expiryDate = (String)data.get(InventoryModel.CONTENT_URI+"/expiry_date");
        }
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * There is no setter for barcodes, so the extra barcode list stays as it was at construction.
     */
    public String getBarcodes() {
        return barcodes;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription1() {
        return description1;
    }

    public String getDescription2() {
        return description2;
    }

    public String getDimension() {
        return dimension;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getDisplayExpiryDate() {
        String displayExpiryDate = null;
        if (expiryDate != null) {
            displayExpiryDate = MyApplication.getDisplayDate(expiryDate);
        }
        return displayExpiryDate;
    }

    public int getPosition() {
        return position;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDescriptions() {

        List<String> descs = new ArrayList<>();

        // Null or whitespace-only parts are skipped. For example, "A", "  " and "C" give "A, C",
        // and three blank parts give an empty string.
        if(description != null && !description.trim().isEmpty()) {
            descs.add(description);
        }

        if(description1 != null && !description1.trim().isEmpty()) {
            descs.add(description1);
        }

        if(description2 != null && !description2.trim().isEmpty()) {
            descs.add(description2);
        }

        return TextUtils.join(", ",descs);
    }

    /**
     * Matching ignores case. The main barcode is checked first, then each entry of the
     * comma-separated barcodes field. Entries are not trimmed, so with barcodes "111, ABC" the
     * input "abc" fails against the stored " ABC", whereas with "111,ABC" it matches.
     */
    public boolean containsBarcode(String barcode){
        if(this.barcode.equalsIgnoreCase(barcode))
            return true;

        // Starting with an empty array means a null barcodes field simply yields no extra
        // candidates.
        String barCodes[] = new String[0];
        if(this.barcodes != null) {
            barCodes = this.barcodes.split(",");
        }

        for(String barCode : barCodes){
            if(barCode.equalsIgnoreCase(barcode))
                return true;
        }
        return false;
    }
}
