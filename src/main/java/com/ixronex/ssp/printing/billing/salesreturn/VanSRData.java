package com.ixronex.ssp.printing.billing.salesreturn;

import java.util.List;
import java.util.Map;

/**
 * Holds one van sales return as loaded: the header row, its detail rows and the UOM barcodes by product.
 */
public class VanSRData {
    private Map<String, String>       header;
    private List<Map<String, String>> details;
    private Map<String, List<String>> barcodes;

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

    public Map<String, List<String>> getBarcodes() {
        return barcodes;
    }

    public void setBarcodes(Map<String, List<String>> barcodes) {
        this.barcodes = barcodes;
    }
}
