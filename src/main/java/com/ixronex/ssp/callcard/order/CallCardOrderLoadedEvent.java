package com.ixronex.ssp.callcard.order;

import com.ixronex.ssp.callcard.CallCardCriteria;

import java.util.List;
import java.util.Map;

/**
 * Sticky event holding the products found for the call card's criteria, read by the order tabs.
 */
public class CallCardOrderLoadedEvent {
    private CallCardCriteria criteria;
    private List<Map<String, Object>> details;

    public CallCardOrderLoadedEvent(CallCardCriteria criteria, List<Map<String, Object>> details) {
        this.criteria = criteria;
        this.details = details;
    }

    public CallCardCriteria getCriteria() {
        return criteria;
    }

    public List<Map<String, Object>> getDetails() {
        return details;
    }
}
