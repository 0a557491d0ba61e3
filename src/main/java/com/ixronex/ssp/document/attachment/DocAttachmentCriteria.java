/*
 * Paging request for one document's attachments. docId, doctype and pageSize are fixed, and only
 * page can change after construction.
 */
package com.ixronex.ssp.document.attachment;

/**
 * Which document's attachments to list from the server, and which page of them.
 */
public class DocAttachmentCriteria implements Cloneable {
    private final String docId;
    private final String doctype;
    private int page;
    private final int pageSize;

    public DocAttachmentCriteria(String docId, String doctype, int page, int pageSize) {
        this.docId = docId;
        this.doctype = doctype;
        this.page = page;
        this.pageSize = pageSize;
    }

    public String getDocId() {
        return docId;
    }

    public String getDoctype() {
        return doctype;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Object.clone copies each field. The strings cannot change and the rest are primitives, so
     * setPage on a copy leaves the original's page alone. Cloneable keeps the call from throwing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
