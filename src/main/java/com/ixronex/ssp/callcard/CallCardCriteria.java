/*
 * Holds the settings of one product query as plain fields, each with a getter and a setter.
 * Nothing is checked or derived, so a value read back is exactly the one last set. Unset fields
 * keep their defaults: NORMAL query type, Code sort, an empty grpId with grpType "none", an empty
 * list for each id list, and null for the other strings. Apart from periodDays, the flags and
 * numbers default to false or zero.
 */
package com.ixronex.ssp.callcard;

import com.ixronex.ssp.callcard.order.QueryType;
import com.ixronex.ssp.util.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * Product query of a call card, filled by the call card screens and read by CallCardV2Db.
 * A negative periodDays means no "latest products" period.
 */
public class CallCardCriteria {
    /**
     * Defaults to NORMAL, and setQueryType stores whatever it receives, including null.
     */
    private QueryType queryType = QueryType.NORMAL;
    private String keyword;
    private String customerId;
    private String divisionId;
    private String companyId;
    private String locationId;
    private String priceGrpId;
    private String custPriceGrpId;
    private int priceGrpCusCat;
    private boolean priceZero;
    private String docType;
    private boolean blockSmUom;
    private boolean noTax;
    private boolean hasInventory;
    /**
     * Starts as an empty string rather than null, paired with grpType "none".
     */
    private String grpId = "";
    private String grpType = "none";
    private int viewMode;
    private int periodDays = -1;
    private SortType sortType = SortType.Code;
    /**
     * Each id list starts empty rather than null. The setters below store whatever list they are
     * given, so null is possible afterwards.
     */
    private List<String> currentItemIds = new ArrayList<>();
    private List<String> blGrp1Ids = new ArrayList<>();
    private List<String> blGrp2Ids = new ArrayList<>();
    private List<String> blGrp3Ids = new ArrayList<>();

    public QueryType getQueryType() {
        return queryType;
    }

    public void setQueryType(QueryType queryType) {
        this.queryType = queryType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getPriceGrpId() {
        return priceGrpId;
    }

    public void setPriceGrpId(String priceGrpId) {
        this.priceGrpId = priceGrpId;
    }

    public String getCustPriceGrpId() {
        return custPriceGrpId;
    }

    public void setCustPriceGrpId(String custPriceGrpId) {
        this.custPriceGrpId = custPriceGrpId;
    }

    public int getPriceGrpCusCat() {
        return priceGrpCusCat;
    }

    public void setPriceGrpCusCat(int priceGrpCusCat) {
        this.priceGrpCusCat = priceGrpCusCat;
    }

    public boolean isPriceZero() {
        return priceZero;
    }

    public void setPriceZero(boolean priceZero) {
        this.priceZero = priceZero;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public boolean isBlockSmUom() {
        return blockSmUom;
    }

    public void setBlockSmUom(boolean blockSmUom) {
        this.blockSmUom = blockSmUom;
    }

    public boolean isNoTax() {
        return noTax;
    }

    public void setNoTax(boolean noTax) {
        this.noTax = noTax;
    }

    public boolean isHasInventory() {
        return hasInventory;
    }

    public void setHasInventory(boolean hasInventory) {
        this.hasInventory = hasInventory;
    }

    public String getGrpId() {
        return grpId;
    }

    /**
     * Stored as given, so passing null replaces the empty-string default.
     */
    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }

    public String getGrpType() {
        return grpType;
    }

    public void setGrpType(String grpType) {
        this.grpType = grpType;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    /**
     * Stored without a range check, and -1 is the default.
     */
    public void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    public SortType getSortType() {
        return sortType;
    }

    /**
     * Stored as given, so null replaces the Code default.
     */
    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes the criteria.
     */
    public List<String> getCurrentItemIds() {
        return currentItemIds;
    }

    /**
     * Keeps the caller's reference. Later changes to that list show through getCurrentItemIds, and
     * passing null makes the getter return null.
     */
    public void setCurrentItemIds(List<String> currentItemIds) {
        this.currentItemIds = currentItemIds;
    }

    public List<String> getBlGrp1Ids() {
        return blGrp1Ids;
    }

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

    /**
     * Follows the same rule as the other list setters: the reference is kept and null is accepted.
     */
    public void setBlGrp3Ids(List<String> blGrp3Ids) {
        this.blGrp3Ids = blGrp3Ids;
    }
}
