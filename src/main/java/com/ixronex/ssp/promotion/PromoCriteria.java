/*
 * Collects filter values for promotion lookups as a fluent builder in which setters and add
 * methods return this so calls can chain. The constructor starts every list field as an empty
 * ArrayList, so add methods work at once. The string fields and itemUoms stay null until set.
 * Setters store the caller's list itself, and getters return the live list. A change made through
 * either side is seen by the other.
 */
package com.ixronex.ssp.promotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PromoCriteria {
    private String divisionId;
    private String customerId;
    private String keyword;
    private List<String> types;
    private List<String> excludeTypes;
    private String channel;
    private String categoryId;
    private String category1Id;
    private List<String> itemIds;
    private List<String> excludeIds;
    private List<String> ids;

    private List<String> itemGrp1Ids;
    private List<String> itemGrp2Ids;
    private List<String> itemGrp3Ids;

    /**
     * No initializer, unlike the lists, so this is null until setItemUoms is called and readers
     * must check for null.
     */
    private Map<String, List<String>> itemUoms;

    public PromoCriteria() {
        this.types = new ArrayList<>();
        this.excludeTypes = new ArrayList<>();
        this.itemIds = new ArrayList<>();
        this.excludeIds = new ArrayList<>();
        this.ids = new ArrayList<>();
        this.itemGrp1Ids = new ArrayList<>();
        this.itemGrp2Ids = new ArrayList<>();
        this.itemGrp3Ids = new ArrayList<>();
    }

    public String getDivisionId() {
        return divisionId;
    }

    public PromoCriteria setDivisionId(String divisionId) {
        this.divisionId = divisionId;
        return this;
    }

    public String getCustomerId() {
        return customerId;
    }

    public PromoCriteria setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public PromoCriteria setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public List<String> getTypes() {
        return types;
    }

    /**
     * Keeps the caller's list reference without copying it. Passing null makes a later addType
     * throw NullPointerException.
     */
    public PromoCriteria setTypes(List<String> types) {
        this.types = types;
        return this;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array. For example,
     * setTypes("p", "q").addType("v") throws UnsupportedOperationException, so call addType only
     * before this or after setTypes(List) with a growable list.
     */
    public PromoCriteria setTypes(String... values) {
        this.types = Arrays.asList(values);
        return this;
    }

    public List<String> getExcludeTypes() {
        return excludeTypes;
    }

    public PromoCriteria setExcludeTypes(List<String> excludeTypes) {
        this.excludeTypes = excludeTypes;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public PromoCriteria setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public PromoCriteria setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public String getCategory1Id() {
        return category1Id;
    }

    public PromoCriteria setCategory1Id(String category1Id) {
        this.category1Id = category1Id;
        return this;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public PromoCriteria setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
        return this;
    }

    public List<String> getExcludeIds() {
        return excludeIds;
    }

    public PromoCriteria setExcludeIds(List<String> excludeIds) {
        this.excludeIds = excludeIds;
        return this;
    }

    public List<String> getIds() {
        return ids;
    }

    public PromoCriteria setIds(List<String> ids) {
        this.ids = ids;
        return this;
    }

    public List<String> getItemGrp1Ids() {
        return itemGrp1Ids;
    }

    public PromoCriteria setItemGrp1Ids(List<String> itemGrp1Ids) {
        this.itemGrp1Ids = itemGrp1Ids;
        return this;
    }

    public List<String> getItemGrp2Ids() {
        return itemGrp2Ids;
    }

    public PromoCriteria setItemGrp2Ids(List<String> itemGrp2Ids) {
        this.itemGrp2Ids = itemGrp2Ids;
        return this;
    }

    public List<String> getItemGrp3Ids() {
        return itemGrp3Ids;
    }

    public PromoCriteria setItemGrp3Ids(List<String> itemGrp3Ids) {
        this.itemGrp3Ids = itemGrp3Ids;
        return this;
    }

    /**
     * Appends to whichever list types currently holds, so it depends on that list being non-null
     * and growable.
     */
    public PromoCriteria addType(String type) {
        this.types.add(type);
        return this;
    }

    public PromoCriteria addExcludeType(String excludeType) {
        this.excludeTypes.add(excludeType);
        return this;
    }

    /**
     * Like addType, this works on the current itemIds list, which may be the caller's own list if
     * setItemIds was used.
     */
    public PromoCriteria addItemId(String itemId) {
        this.itemIds.add(itemId);
        return this;
    }

    public PromoCriteria addExcludeId(String excludeId) {
        this.excludeIds.add(excludeId);
        return this;
    }

    public Map<String, List<String>> getItemUoms() { return itemUoms; }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a call chain.
     */
    public void setItemUoms(Map<String, List<String>> itemUoms) {
        this.itemUoms = itemUoms;
    }
}
