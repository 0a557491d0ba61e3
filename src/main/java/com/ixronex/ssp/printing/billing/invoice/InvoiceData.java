/*
 * Plain holder for one loaded invoice, storing each list and map by reference and leaving unset
 * fields null.
 */
package com.ixronex.ssp.printing.billing.invoice;

import java.util.List;
import java.util.Map;

/**
 * Holds one invoice as loaded: the header row, its detail rows and its tax summary.
 */
public class InvoiceData {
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

    /**
     * Named setGsts while the getter is getGst, so callers must use this exact name to fill the
     * tax list.
     */
    public void setGsts(List<Map<String, String>> gst) {
        this.gst = gst;
    }
}
