package com.rallevia.frameworkui.sectionindexer;

/**
 * A section label and the list position where that section starts.
 */
public class SectionIndex {
    private final String label;
    private final int position;

    public SectionIndex(String label, int position) {
        this.label = label;
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }
}
