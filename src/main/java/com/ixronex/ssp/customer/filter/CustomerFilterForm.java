/*
 * Holds the customer filter while it is edited. Chosen rows are kept as whole maps for display,
 * and the get…Ids methods turn them into id lists for the query. The add methods skip a row whose
 * id is already present. The lists are final and returned directly, so callers remove a row by
 * changing the returned list. hasCriteria ignores keyword, division and sort.
 */
package com.ixronex.ssp.customer.filter;

import com.ixronex.ssp.util.DebtInterval;
import com.ixronex.ssp.util.LastSalesDayDiff;
import com.ixronex.ssp.util.SortType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The customer filter being edited: keyword, division, the chosen area, category and salesman rows
 * (each a row map holding its "id"), debt and last-sales intervals and the sort order.
 */
public class CustomerFilterForm {
    /**
     * Starts empty rather than null.
     */
    private String keyword = "";
    /**
     * Null until set; it is not counted by hasCriteria.
     */
    private String divisionId;
    private final List<Map<String, String>> areas = new ArrayList<>();
    private final List<Map<String, String>> categories = new ArrayList<>();
    private final List<Map<String, String>> categories1 = new ArrayList<>();
    private final List<Map<String, String>> categories2 = new ArrayList<>();
    private final List<Map<String, String>> salesmans = new ArrayList<>();
    private DebtInterval debtInterval;
    private LastSalesDayDiff lastSalesDayDiff;
    /**
     * New forms sort by code.
     */
    private SortType sortType = SortType.Code;

    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getDivisionId() { return divisionId; }
    public void setDivisionId(String divisionId) { this.divisionId = divisionId; }
    public DebtInterval getDebtInterval() { return debtInterval; }
    public void setDebtInterval(DebtInterval debtInterval) { this.debtInterval = debtInterval; }
    public LastSalesDayDiff getLastSalesDayDiff() { return lastSalesDayDiff; }
    public void setLastSalesDayDiff(LastSalesDayDiff lastSalesDayDiff) { this.lastSalesDayDiff = lastSalesDayDiff; }
    public SortType getSortType() { return sortType; }
    public void setSortType(SortType sortType) { this.sortType = sortType; }

    /**
     * These return the live lists, not copies.
     */
    public List<Map<String, String>> getAreas() { return areas; }
    public List<Map<String, String>> getCategories() { return categories; }
    public List<Map<String, String>> getCategories1() { return categories1; }
    public List<Map<String, String>> getCategories2() { return categories2; }
    public List<Map<String, String>> getSalesmans() { return salesmans; }

    /** A row already chosen (same "id") is not added twice. */
    public void addArea(Map<String, String> area) { add(areas, area); }
    public void addCategory(Map<String, String> category) { add(categories, category); }
    public void addCategory1(Map<String, String> category) { add(categories1, category); }
    public void addCategory2(Map<String, String> category) { add(categories2, category); }
    public void addSalesman(Map<String, String> salesman) { add(salesmans, salesman); }

    /**
     * Built fresh on each call, in the order the rows were added; a row without "id" contributes
     * null.
     */
    public List<String> getAreaIds() { return ids(areas); }
    public List<String> getCategoryIds() { return ids(categories); }
    public List<String> getCategory1Ids() { return ids(categories1); }
    public List<String> getCategory2Ids() { return ids(categories2); }
    public List<String> getSalesmanIds() { return ids(salesmans); }

    /** True when anything beyond the keyword narrows the list: a chosen row or an interval. */
    public boolean hasCriteria() {
        // Division and sort type do not count as criteria, so a form that differs only in them
        // reports false.
        return !areas.isEmpty() || !categories.isEmpty() || !categories1.isEmpty() || !categories2.isEmpty()
                || !salesmans.isEmpty() || debtInterval != null || lastSalesDayDiff != null;
    }

    private static void add(List<Map<String, String>> rows, Map<String, String> row) {
        // Adding a row with id "5" twice keeps one row. Once a row without an id is added, any
        // later id-less row is skipped, since the id list already contains null.
        if (!ids(rows).contains(row.get("id"))) rows.add(row);
    }

    private static List<String> ids(List<Map<String, String>> rows) {
        // Rebuilt on every add, so each add scans the whole list.
        List<String> ids = new ArrayList<>();
        for (Map<String, String> row : rows) ids.add(row.get("id"));
        return ids;
    }
}
