/*
 * Makes an auto-complete field filter with any text, including none, and open its drop-down as
 * soon as it gains focus.
 */
package com.ixronex.ssp.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that offers its whole list at once: no typing is needed, and gaining
 * focus opens the list.
 */
public class InstantAutoComplete extends AutoCompleteTextView {
    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only opens the list when an adapter is set and the window is visible, since there is
        // nothing to show otherwise.
        if (focused && getAdapter() != null && getWindowVisibility() == VISIBLE) {
            // Filters on the current text first, so the list shown matches what is already typed.
            performFiltering(getText(), 0);
            showDropDown();
        }
    }
}
