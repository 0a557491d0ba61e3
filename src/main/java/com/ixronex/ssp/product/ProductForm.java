/*
 * Holds editable product filter state and turns it into a ProductCriteria through getCriteria.
 * That state is a keyword, the selected item groups as row maps, stock and service-item flags,
 * location and division. Group rows are added and removed by their "id" entry, and adds skip ids
 * already present. copy takes over another form's values with new group lists, and getFiltersCount
 * counts the selected groups plus the stock flag.
 */
package com.ixronex.ssp.product;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductForm {
    private String keyword;
    private List<Map<String,String>> itemGroup1;
    private List<Map<String,String>> itemGroup2;
    private List<Map<String,String>> itemGroup3;
    private boolean showStock;
    /**
     * reset does not touch this flag, location or division, so they survive a reset.
     */
    private boolean showServiceItem = true;
    private String locationId;
    private String divisionId;

    public ProductForm() {
        reset();
    }

    /**
     * The group lists are replaced with new empty lists rather than cleared, so lists taken
     * earlier through the getters keep their rows. The keyword becomes "", not null.
     */
    public void reset(){
        keyword = "";
        itemGroup1 = new ArrayList<>();
        itemGroup2 = new ArrayList<>();
        itemGroup3 = new ArrayList<>();
        showStock = false;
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

    public boolean isShowServiceItem() {
        return showServiceItem;
    }

    public void setShowServiceItem(boolean showServiceItem) {
        this.showServiceItem = showServiceItem;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<Map<String,String>> getItemGroup1() {
        return itemGroup1;
    }

    public void setItemGroup1(List<Map<String,String>> itemGroup1) {
        this.itemGroup1 = itemGroup1;
    }

    public List<Map<String,String>> getItemGroup2() {
        return itemGroup2;
    }

    public void setItemGroup2(List<Map<String,String>> itemGroup2) {
        this.itemGroup2 = itemGroup2;
    }

    public List<Map<String,String>> getItemGroup3() {
        return itemGroup3;
    }

    public void setItemGroup3(List<Map<String,String>> itemGroup3) {
        this.itemGroup3 = itemGroup3;
    }

    public boolean isShowStock() {
        return showStock;
    }

    public void setShowStock(boolean showStock) {
        this.showStock = showStock;
    }

    /**
     * All three extractors read the "id" entry.
     */
    private static IdExtractor ITEM_GRP_1_ID_EXT = map -> map.get("id");
    private static IdExtractor ITEM_GRP_2_ID_EXT = map -> map.get("id");
    private static IdExtractor ITEM_GRP_3_ID_EXT = map -> map.get("id");

    public void addItemGroup1(Map<String,String> itemGroup1) {
        addItemGroup(itemGroup1, this.itemGroup1, ITEM_GRP_1_ID_EXT);
    }

    public void removeItemGroup1(String itemGroup1Id) {
        removeItemGroup(itemGroup1Id, this.itemGroup1, ITEM_GRP_1_ID_EXT);
    }

    public void addItemGroup2(Map<String,String> itemGroup2) {
        addItemGroup(itemGroup2, this.itemGroup2, ITEM_GRP_2_ID_EXT);
    }

    public void removeItemGroup2(String itemGroup2Id) {
        removeItemGroup(itemGroup2Id, this.itemGroup2, ITEM_GRP_2_ID_EXT);
    }

    public void addItemGroup3(Map<String,String> itemGroup3) {
        addItemGroup(itemGroup3, this.itemGroup3, ITEM_GRP_3_ID_EXT);
    }

    public void removeItemGroup3(String itemGroup3Id) {
        removeItemGroup(itemGroup3Id, this.itemGroup3, ITEM_GRP_3_ID_EXT);
    }

    /**
     * Example: with ids [1, 2] listed, adding a row with id 2 does nothing and id 3 is appended.
     * The check uses List.contains, which compares with equals and so is case-sensitive, whereas
     * removeItemGroup ignores case.
     */
    public void addItemGroup(Map<String,String> itemGroup, List<Map<String,String>> itemGroups, IdExtractor idExt){
        List<String> ids = extractIds(itemGroups, idExt);

        if(!ids.contains(idExt.getId(itemGroup))){
            itemGroups.add(itemGroup);
        }
    }

    /**
     * Only the first row whose id matches (ignoring case) is removed. The break right after remove
     * stops the for-each before it advances over the changed list, which would throw
     * ConcurrentModificationException. With no match the list stays as it is.
     */
    public void removeItemGroup(String itemGroupId, List<Map<String,String>> itemGroups, IdExtractor idExt){
        for(Map<String, String> itemGroup: itemGroups){
            if(idExt.getId(itemGroup).equalsIgnoreCase(itemGroupId)){
                itemGroups.remove(itemGroup);
                break;
            }
        }
    }

    /**
     * Returns the ids in list order, one per row, including duplicates or nulls.
     */
    public List<String> extractIds(List<Map<String,String>> items, IdExtractor idExt){
        List<String> ids = new ArrayList<>();

        for(Map<String, String> item: items){
            ids.add(idExt.getId(item));
        }

        return ids;
    }

    @FunctionalInterface
    private interface IdExtractor {
        public String getId(Map<String, String> item);
    }

    /**
     * canLoad depends only on divisionId being non-null, so an empty string still counts as set.
     * Each group list becomes a new list of ids.
     */
    public ProductCriteria getCriteria() {
        ProductCriteria criteria = new ProductCriteria();
        criteria.setCanLoad(divisionId != null);
        criteria.setKeyword(keyword);
        criteria.setShowServiceItem(showServiceItem);
        criteria.setShowStock(showStock);
        criteria.setDivisionId(divisionId);
        criteria.setLocationId(locationId);
        criteria.setGroup1Ids(extractIds(itemGroup1, ITEM_GRP_1_ID_EXT));
        criteria.setGroup2Ids(extractIds(itemGroup2, ITEM_GRP_2_ID_EXT));
        criteria.setGroup3Ids(extractIds(itemGroup3, ITEM_GRP_3_ID_EXT));
        return criteria;
    }

    /**
     * The group lists are copied into new ArrayLists, so adding to or removing from either form's
     * lists leaves the other's lists unchanged. The row maps themselves are shared.
     */
    public void copy(ProductForm src){
        this.setDivisionId(src.getDivisionId());
        this.setLocationId(src.getLocationId());
        this.setShowServiceItem(src.isShowServiceItem());
        this.setKeyword(src.getKeyword());
        this.setItemGroup1(new ArrayList<>(src.getItemGroup1()));
        this.setItemGroup2(new ArrayList<>(src.getItemGroup2()));
        this.setItemGroup3(new ArrayList<>(src.getItemGroup3()));
        this.setShowStock(src.isShowStock());
    }

    /**
     * Example: two group1 rows, one group3 row and showStock true give 4. Keyword, location,
     * division and the service-item flag are not counted.
     */
    public int getFiltersCount(){
        int count = 0;
        count += itemGroup1.size();
        count += itemGroup2.size();
        count += itemGroup3.size();
        if(showStock){
            count++;
        }
        return count;
    }
}
