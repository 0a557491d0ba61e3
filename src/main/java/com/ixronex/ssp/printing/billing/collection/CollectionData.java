/*
 * Carries the raw rows needed to print one collection: a header map whose keys are a model URI
 * plus "/" and a column name, and lists of referenced invoice and credit note rows. Fields stay
 * null until their setters run.
 */
package com.ixronex.ssp.printing.billing.collection;

import java.util.List;
import java.util.Map;

public class CollectionData {
    private Map<String, String>       header;
    private List<Map<String, String>> invRefs;
    private List<Map<String, String>> cnRefs;

    public CollectionData() {
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public List<Map<String, String>> getInvRefs() {
        return invRefs;
    }

    public void setInvRefs(List<Map<String, String>> invRefs) {
        this.invRefs = invRefs;
    }

    public List<Map<String, String>> getCnRefs() {
        return cnRefs;
    }

    public void setCnRefs(List<Map<String, String>> cnRefs) {
        this.cnRefs = cnRefs;
    }

}
