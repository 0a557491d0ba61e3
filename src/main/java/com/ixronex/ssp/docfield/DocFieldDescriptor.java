package com.ixronex.ssp.docfield;

/**
 * Describes one configurable document field: its label, its DocFieldType and the tag (column)
 * under which its value is stored.
 */
public class DocFieldDescriptor {
    private final String label;
    private final String type;
    private final String tag;

    public DocFieldDescriptor(String label, String type, String tag) {
        this.label = label;
        this.type = type;
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
