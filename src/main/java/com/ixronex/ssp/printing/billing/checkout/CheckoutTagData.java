package com.ixronex.ssp.printing.billing.checkout;

import java.util.Map;

/**
 * Holds a check-out as print tags: the file name and the header tags.
 */
public class CheckoutTagData {
    private String              fileName;
    private Map<String, String> header;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }
}
