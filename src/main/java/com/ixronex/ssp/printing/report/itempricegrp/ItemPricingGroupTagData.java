package com.ixronex.ssp.printing.report.itempricegrp;

import java.util.List;
import java.util.Map;

/**
 * Holds the item pricing group report as print tags: the header tags and one tag map per item line.
 */
public class ItemPricingGroupTagData {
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
