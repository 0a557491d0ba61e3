package com.ixronex.ssp.callcard.event;

/**
 * Sticky event carrying the view mode id now in force on the call card screen.
 */
public class ViewModeUpdateEvent {
    private int viewMode;

    public ViewModeUpdateEvent(int viewMode) {
        this.viewMode = viewMode;
    }

    public int getViewMode() {
        return viewMode;
    }
}
