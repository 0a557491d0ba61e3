package com.ixronex.ssp.printing.billing.creditnote;

import java.util.List;
import java.util.Map;

/**
 * Holds a van credit note as print tags: the file name, the header tags, one tag map per detail line and per tax line.
 */
public class VanCNTagData {
    private String                    fileName;
    private Map<String, String>       header;
    private List<Map<String, String>> details;
    private List<Map<String, String>> gst;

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

    public List<Map<String, String>> getGst() {
        return gst;
    }

    public void setGst(List<Map<String, String>> gst) {
        this.gst = gst;
    }
}
