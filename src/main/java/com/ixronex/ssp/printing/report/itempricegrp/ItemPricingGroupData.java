package com.ixronex.ssp.printing.report.itempricegrp;

import java.util.List;
import java.util.Map;

/**
 * Holds the item pricing group report as loaded: the price group row and its item price rows.
 */
public class ItemPricingGroupData {
    private Map<String, String>       header;
    private List<Map<String, String>> details;

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public List<Map<String, String>> getDetails() {
        return details;
    }

    public void setDetails(List<Map<String, String>> details) {
        this.details = details;
    }
}
