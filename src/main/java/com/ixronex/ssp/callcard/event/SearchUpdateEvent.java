package com.ixronex.ssp.callcard.event;

/**
 * Sticky event carrying the summary of the current product search, shown in the search bars.
 */
public class SearchUpdateEvent {
    private String summary;

    public SearchUpdateEvent(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }
}
