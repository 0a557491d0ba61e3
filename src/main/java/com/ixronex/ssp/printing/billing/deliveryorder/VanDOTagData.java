package com.ixronex.ssp.printing.billing.deliveryorder;

import java.util.List;
import java.util.Map;

/**
 * Holds a van delivery order as print tags: the header tags, one tag map per detail line and per tax line.
 */
public class VanDOTagData {
    private Map<String, String>       header;
    private List<Map<String, String>> details;
    private List<Map<String, String>> gst;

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

    public List<Map<String, String>> getGst() {
        return gst;
    }

    public void setGst(List<Map<String, String>> gst) {
        this.gst = gst;
    }
}
