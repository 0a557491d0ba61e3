/*
 * Plain holder for one loaded call card; each setter stores the given reference without copying,
 * and every field stays null until set. The tax list is written through setGsts but read through
 * getGst.
 */
package com.ixronex.ssp.printing.billing.callcard;

import java.util.List;
import java.util.Map;

/**
 * Holds one call card as loaded: the header row, its detail rows, its tax summary and the adjustment-code setting.
 */
public class CallCardData {
    private Map<String, String>       header;
    private List<Map<String, String>> details;
    private List<Map<String, String>> gst;
    /**
     * Kept as the raw setting string; nothing here parses or checks it.
     */
    private String                    moAdjCode;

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

    public void setGsts(List<Map<String, String>> gst) {
        this.gst = gst;
    }

    public String getMoAdjCode() {
        return moAdjCode;
    }

    public void setMoAdjCode(String moAdjCode) {
        this.moAdjCode = moAdjCode;
    }
}
