/*
 * Mutable holder for one search request: the filter mode, a keyword, an id and a code for each of
 * three group levels, and a sort type. CallCardSearchDialog fills one instance from its widgets,
 * storing each picked group's description as its code, and hands it to the search callback.
 */
package com.ixronex.ssp.callcard.filter;

import com.ixronex.ssp.util.ItemFilter;
import com.ixronex.ssp.util.SortType;

public class CallCardSearchCriteria {
    /**
     * Selects which one input the dialog shows: the keyword, or one of the three group levels.
     */
    private ItemFilter mode;
    private String keyword;
    private String groupId;
    private String groupCode;
    private String group1Id;
    private String group1Code;
    private String group2Id;
    private String group2Code;
    /**
     * Must be non-null before toString is called, since toString calls name() on it.
     */
    private SortType sortType;

    public ItemFilter getMode() {
        return mode;
    }

    public void setMode(ItemFilter mode) {
        this.mode = mode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroup1Id() {
        return group1Id;
    }

    public void setGroup1Id(String group1Id) {
        this.group1Id = group1Id;
    }

    public String getGroup1Code() {
        return group1Code;
    }

    public void setGroup1Code(String group1Code) {
        this.group1Code = group1Code;
    }

    public String getGroup2Id() {
        return group2Id;
    }

    public void setGroup2Id(String group2Id) {
        this.group2Id = group2Id;
    }

    public String getGroup2Code() {
        return group2Code;
    }

    public void setGroup2Code(String group2Code) {
        this.group2Code = group2Code;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    @Override
    public String toString() {
        // The other fields are concatenated directly, so a null value prints as null; only
        // sortType is dereferenced.
        return "CallCardSearchCriteria{" +
                "mode=" + mode +
                ", keyword='" + keyword + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupCode='" + groupCode + '\'' +
                ", group1Id='" + group1Id + '\'' +
                ", group1Code='" + group1Code + '\'' +
                ", group2Id='" + group2Id + '\'' +
                ", group2Code='" + group2Code + '\'' +
                ", sortType='" + sortType.name() + '\'' +
                '}';
    }
}
