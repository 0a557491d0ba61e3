package com.ixronex.ssp.callcard.event;

import android.view.View;

/**
 * Asks the call card screen for its view mode popup, anchored at the given view.
 */
public class ViewModeEvent {
    private View view;

    public ViewModeEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
