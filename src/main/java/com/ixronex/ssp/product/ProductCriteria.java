/*
 * Carries product search filters: keyword, barcode, three group id lists, three blGrp id lists,
 * location, division, sort order, display mode, and flags for service items, stock and loading.
 * ProductForm.getCriteria builds one from the form's state and sets canLoad only when a division
 * is chosen. It leaves barcode, the blGrp lists, the order and the display mode at the constructor
 * defaults. The setters store the list references they are given without copying them.
 */
package com.ixronex.ssp.product;

import com.ixronex.ssp.util.DisplayModeType;

import java.util.ArrayList;
import java.util.List;

public class ProductCriteria {
    /**
     * These are the two sort values for orderBy. setOrderBy accepts any int without checking it
     * against them.
     */
    public static final int ORDER_CODE = 0;
    public static final int ORDER_DESC = 1;

    private String keyword;
    private String barcode;
    private List<String> group1Ids;
    private List<String> group2Ids;
    private List<String> group3Ids;
    private List<String> blGrp1Ids;
    private List<String> blGrp2Ids;
    private List<String> blGrp3Ids;
    private boolean showServiceItem;
    private boolean showStock;
    private String locationId;
    private String divisionId;
    private int orderBy;
    /**
     * It stays false until a caller sets it; ProductForm.getCriteria sets it only for a non-null
     * division.
     */
    private boolean canLoad = false;

    /**
     * The constructor never sets this, so it is null until setDisplayModeType is called.
     */
    private DisplayModeType displayModeType;

    /**
     * Starts with six empty lists, so the getters return null only if a setter is passed null.
     * Service items are shown, stock is hidden and rows are ordered by code. Keyword, barcode,
     * location and division stay null.
     */
    public ProductCriteria() {
        group1Ids = new ArrayList<>();
        group2Ids = new ArrayList<>();
        group3Ids = new ArrayList<>();
        blGrp1Ids = new ArrayList<>();
        blGrp2Ids = new ArrayList<>();
        blGrp3Ids = new ArrayList<>();
        showServiceItem = true;
        showStock = false;
        orderBy = ORDER_CODE;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<String> getGroup1Ids() {
        return group1Ids;
    }

    /**
     * Later changes to the caller's list show up here, because the reference itself is kept.
     */
    public void setGroup1Ids(List<String> group1Ids) {
        this.group1Ids = group1Ids;
    }

    public List<String> getGroup2Ids() {
        return group2Ids;
    }

    public void setGroup2Ids(List<String> group2Ids) {
        this.group2Ids = group2Ids;
    }

    public List<String> getGroup3Ids() {
        return group3Ids;
    }

    public void setGroup3Ids(List<String> group3Ids) {
        this.group3Ids = group3Ids;
    }

    public boolean isShowServiceItem() {
        return showServiceItem;
    }

    public void setShowServiceItem(boolean showServiceItem) {
        this.showServiceItem = showServiceItem;
    }

    public boolean isShowStock() {
        return showStock;
    }

    public void setShowStock(boolean showStock) {
        this.showStock = showStock;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * It carries only the flag; nothing in this class reads it.
     */
    public boolean isCanLoad() {
        return canLoad;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public DisplayModeType getDisplayModeType() {
        return displayModeType;
    }

    public void setDisplayModeType(DisplayModeType displayModeType) {
        this.displayModeType = displayModeType;
    }

    public List<String> getBlGrp1Ids() {
        return blGrp1Ids;
    }

    /**
     * As with the group setters, the list reference is stored as given.
     */
    public void setBlGrp1Ids(List<String> blGrp1Ids) {
        this.blGrp1Ids = blGrp1Ids;
    }

    public List<String> getBlGrp2Ids() {
        return blGrp2Ids;
    }

    public void setBlGrp2Ids(List<String> blGrp2Ids) {
        this.blGrp2Ids = blGrp2Ids;
    }

    public List<String> getBlGrp3Ids() {
        return blGrp3Ids;
    }

    public void setBlGrp3Ids(List<String> blGrp3Ids) {
        this.blGrp3Ids = blGrp3Ids;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * getCriteria never sets a barcode, so it stays null unless a caller sets one.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
