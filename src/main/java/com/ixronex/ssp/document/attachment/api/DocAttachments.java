/*
 * Mutable holder that pairs one page of DocAttachment results with the APIPagination describing
 * that page. The constructor and setters keep the references they are given, so the list stays
 * shared with the caller.
 */
package com.ixronex.ssp.document.attachment.api;

import com.ixronex.ssp.api.APIPagination;

import java.util.List;

public class DocAttachments {
    private List<DocAttachment> docAttachments;
    private APIPagination pagination;

    public DocAttachments(List<DocAttachment> docAttachments, APIPagination pagination) {
        this.docAttachments = docAttachments;
        this.pagination = pagination;
    }

    public List<DocAttachment> getDocAttachments() {
        return docAttachments;
    }

    public void setDocAttachments(List<DocAttachment> docAttachments) {
        this.docAttachments = docAttachments;
    }

    public APIPagination getPagination() {
        return pagination;
    }

    public void setPagination(APIPagination pagination) {
        this.pagination = pagination;
    }
}
