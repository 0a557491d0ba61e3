/*
 * Holds lookup values for one promotion's details, with setters that return this so calls chain.
 * There is no constructor, so every field starts at the Java default. Strings and the three
 * exclusion lists are null, and noTax is false until setNoTax(true). List setters keep the
 * caller's reference rather than a copy.
 */
package com.ixronex.ssp.promotion;

import java.util.List;

public class PromoDetailCriteria {
    private String id;
    private String divisionId;
    private String customerId;
    private String priceGroupId;
    private String custPriceGroupId;
    private String currencyId;
    /**
     * Defaults to false, so criteria built without setNoTax describe a taxed case.
     */
    private boolean noTax;
    /**
     * These exclusion lists start as null, not empty, unlike the lists in PromoCriteria. Readers
     * must treat null as "exclude nothing" or check for it before iterating.
     */
    private List<String> excludeItemGrp1Ids;
    private List<String> excludeItemGrp2Ids;
    private List<String> excludeItemGrp3Ids;

    public String getId() {
        return id;
    }

    public PromoDetailCriteria setId(String id) {
        this.id = id;
        return this;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public PromoDetailCriteria setDivisionId(String divisionId) {
        this.divisionId = divisionId;
        return this;
    }

    public String getCustomerId() {
        return customerId;
    }

    public PromoDetailCriteria setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public String getPriceGroupId() {
        return priceGroupId;
    }

    public PromoDetailCriteria setPriceGroupId(String priceGroupId) {
        this.priceGroupId = priceGroupId;
        return this;
    }

    public String getCustPriceGroupId() {
        return custPriceGroupId;
    }

    public PromoDetailCriteria setCustPriceGroupId(String custPriceGroupId) {
        this.custPriceGroupId = custPriceGroupId;
        return this;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public PromoDetailCriteria setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
        return this;
    }

    public boolean isNoTax() {
        return noTax;
    }

    public PromoDetailCriteria setNoTax(boolean noTax) {
        this.noTax = noTax;
        return this;
    }

    public List<String> getExcludeItemGrp1Ids() {
        return excludeItemGrp1Ids;
    }

    public PromoDetailCriteria setExcludeItemGrp1Ids(List<String> excludeItemGrp1Ids) {
        this.excludeItemGrp1Ids = excludeItemGrp1Ids;
        return this;
    }

    public List<String> getExcludeItemGrp2Ids() {
        return excludeItemGrp2Ids;
    }

    public PromoDetailCriteria setExcludeItemGrp2Ids(List<String> excludeItemGrp2Ids) {
        this.excludeItemGrp2Ids = excludeItemGrp2Ids;
        return this;
    }

    public List<String> getExcludeItemGrp3Ids() {
        return excludeItemGrp3Ids;
    }

    public PromoDetailCriteria setExcludeItemGrp3Ids(List<String> excludeItemGrp3Ids) {
        this.excludeItemGrp3Ids = excludeItemGrp3Ids;
        return this;
    }
}
