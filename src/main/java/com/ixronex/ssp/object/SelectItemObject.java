package com.ixronex.ssp.object;

import com.rallevia.frameworkui.spinner.SpinnerItem;

/**
 * A labelled value for the legacy select lists; the same as a spinner item.
 */
public class SelectItemObject<T> extends SpinnerItem<T> {
    public SelectItemObject(String label, T value) {
        super(label, value);
    }
}
