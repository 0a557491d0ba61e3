package com.ixronex.ssp.printing.report.customerinv;

import java.util.List;
import java.util.Map;

/**
 * Holds the customer inventory report as loaded: the customer location row and the stock balance rows.
 */
public class CustomerInvData {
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
