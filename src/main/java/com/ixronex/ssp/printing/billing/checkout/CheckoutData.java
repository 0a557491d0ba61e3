package com.ixronex.ssp.printing.billing.checkout;

import java.util.Map;

/**
 * Holds one check-out as loaded: its row.
 */
public class CheckoutData {
    private Map<String, String> header;

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }
}
