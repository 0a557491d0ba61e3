package com.ixronex.ssp.filter;

/**
 * One entry of a FilterList: the label shown in its row and the value that the row stands for.
 */
public class FilterListItem {
    private final String label;
    private final Object value;

    public FilterListItem(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }
}
