/*
 * Holds the filters for a customer list query: a keyword, single area, category and division ids,
 * lists of area, category and salesman ids, a blocked flag, a debt interval, a last-sales range
 * and a sort type. The has* methods say which filters are set. A blank string id, an empty list or
 * a null enum counts as unset.
 */
package com.ixronex.ssp.customer;

import com.ixronex.ssp.base.SFAQueryCriteria;
import com.ixronex.ssp.util.DebtInterval;
import com.ixronex.ssp.util.LastSalesDayDiff;
import com.ixronex.ssp.util.SortType;

import java.util.ArrayList;
import java.util.List;

public class CustomerCriteria extends SFAQueryCriteria {
    /**
     * The single-id fields sit beside the list fields and are checked on their own, so the query
     * code can use either or both.
     */
    private String keyword;
    private String areaId;
    private String catId;
    private String cat1Id;
    private String cat2Id;
    private String divId;
    private boolean isBlocked;

    /**
     * The lists start empty, so the list has* checks return false until values are added or a list
     * is set.
     */
    private List<String> areaIds = new ArrayList<>();
    private List<String> categoryIds = new ArrayList<>();
    private List<String> category1Ids = new ArrayList<>();
    private List<String> category2Ids = new ArrayList<>();
    private List<String> salesmanIds = new ArrayList<>();
    private DebtInterval debtInterval;
    private LastSalesDayDiff lastSalesDayDiff;
    private SortType sortType;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
    
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list change the
     * criteria too.
     */
    public void setAreaIds(List<String> areaIds) {
        this.areaIds = areaIds;
    }
    
    public List<String> getAreaIds() {
        return areaIds;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public List<String> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
    }

    public List<String> getCategory1Ids() {
        return category1Ids;
    }

    public void setCategory1Ids(List<String> category1Ids) {
        this.category1Ids = category1Ids;
    }

    public List<String> getCategory2Ids() {
        return category2Ids;
    }

    public void setCategory2Ids(List<String> category2Ids) {
        this.category2Ids = category2Ids;
    }

    public void setSalesmanIds(List<String> salesmanIds) {
        this.salesmanIds = salesmanIds;
    }

    public List<String> getSalesmanIds() {
        return salesmanIds;
    }

    public String getCat1Id() {
        return cat1Id;
    }

    public void setCat1Id(String cat1Id) {
        this.cat1Id = cat1Id;
    }

    public String getCat2Id() {
        return cat2Id;
    }

    public void setCat2Id(String cat2Id) {
        this.cat2Id = cat2Id;
    }

    public String getDivId() {
        return divId;
    }

    public void setDivId(String divId) {
        this.divId = divId;
    }

    public DebtInterval getDebtInterval() {
        return debtInterval;
    }

    public void setDebtInterval(DebtInterval debtInterval) {
        this.debtInterval = debtInterval;
    }

    public LastSalesDayDiff getLastSalesDayDiff() {
        return lastSalesDayDiff;
    }

    public void setLastSalesDayDiff(LastSalesDayDiff lastSalesDayDiff) {
        this.lastSalesDayDiff = lastSalesDayDiff;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    /**
     * Checks the single areaId, not the areaIds list; hasAreas checks the list.
     */
    public boolean hasArea() {
        return hasValue(areaId);
    }
    
    public boolean hasAreas() {
        return areaIds.size() > 0;
    }

    public boolean hasCategories() {
        return categoryIds.size() > 0;
    }

    public boolean hasCategories1() {
        return category1Ids.size() > 0;
    }

    public boolean hasCategories2() {
        return category2Ids.size() > 0;
    }

    public boolean hasCategory() {
        return hasValue(catId);
    }

    public boolean hasCategory1() {
        return hasValue(cat1Id);
    }

    public boolean hasCategory2() {
        return hasValue(cat2Id);
    }

    public boolean hasSalesmans() {
        return salesmanIds.size() > 0;
    }

    /**
     * For the debt interval, last-sales range and sort type, null means the filter is unset.
     */
    public boolean hasDebtInterval() {
        return debtInterval != null;
    }

    public boolean hasLastSalesDiff() {
        return lastSalesDayDiff != null;
    }

    public boolean hasSortType() {
        return sortType != null;
    }

    /**
     * Returns false for null, empty and whitespace-only strings. For example, "  " is treated as
     * no value, while " A1 " counts.
     */
    public boolean hasValue(String target) {
        return target != null && !target.trim().equalsIgnoreCase("");
    }

    /**
     * The id lists and salesman ids are left out of this text.
     */
    @Override
    public String toString() {
        return "CustomerCriteria{" +
                "keyword='" + keyword + '\'' +
                ", areaId='" + areaId + '\'' +
                ", catId='" + catId + '\'' +
                ", cat1Id='" + cat1Id + '\'' +
                ", cat2Id='" + cat2Id + '\'' +
                ", divId='" + divId + '\'' +
                ", isBlocked=" + isBlocked +
                ", debtInterval=" + debtInterval +
                ", lastSalesDayDiff=" + lastSalesDayDiff +
                ", sortType=" + sortType +
                '}';
    }
}
