/*
 * Plain holder that a print step fills with tag maps for one collection; each setter keeps the
 * caller's reference, so later edits to a map or list show through the getters, and unset fields
 * read as null.
 */
package com.ixronex.ssp.printing.billing.collection;

import java.util.List;
import java.util.Map;

/**
 * Holds a collection as print tags: the file name, the header tags, the payment line and the reference lines.
 */
public class CollectionTagData {
    private String                    fileName;
    private Map<String, String>       header;
    private List<Map<String, String>> details;
    /**
     * A separate list from details; nothing here ties the two lists' sizes together.
     */
    private List<Map<String, String>> references;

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

    public List<Map<String, String>> getReferences() {
        return references;
    }

    public void setReferences(List<Map<String, String>> references) {
        this.references = references;
    }
}
