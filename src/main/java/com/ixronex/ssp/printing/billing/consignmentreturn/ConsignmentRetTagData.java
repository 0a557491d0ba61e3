package com.ixronex.ssp.printing.billing.consignmentreturn;

import java.util.List;
import java.util.Map;

/**
 * Holds a consignment return as print tags: the file name, the header tags and one tag map per detail line.
 */
public class ConsignmentRetTagData {
    private String                    fileName;
    private Map<String, String>       header;
    private List<Map<String, String>> details;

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

    public List<Map<String, String>> getDetails() {
        return details;
    }

    public void setDetails(List<Map<String, String>> details) {
        this.details = details;
    }
}
