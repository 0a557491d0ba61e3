/*
 * Bundles the views built for one document field with its type and tag, so a caller can reach the
 * row, its label and its input together. Every field is final and set only by the constructor.
 */
package com.ixronex.ssp.docfield;

import android.view.View;
import android.widget.TextView;

/**
 * One document field as shown by DocFieldsView: its row view, label and input.
 */
public class DocField {
    private final String type;
    private final String tag;
    private final View view;
    private final TextView label;
    /**
     * Typed as a plain View, so a caller casts it to the widget it expects.
     */
    private final View input;

    public DocField(String type, String tag, View view, TextView label, View input) {
        this.type = type;
        this.tag = tag;
        this.view = view;
        this.label = label;
        this.input = input;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }

    public TextView getLabel() {
        return label;
    }

    public View getInput() {
        return input;
    }
}
