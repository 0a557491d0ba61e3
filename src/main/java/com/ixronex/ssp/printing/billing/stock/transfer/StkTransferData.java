package com.ixronex.ssp.printing.billing.stock.transfer;

import java.util.List;
import java.util.Map;

/**
 * Holds one stock transfer as loaded: the header row and its detail rows.
 */
public class StkTransferData {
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
