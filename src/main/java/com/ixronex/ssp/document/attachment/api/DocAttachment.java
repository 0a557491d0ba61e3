package com.ixronex.ssp.document.attachment.api;

import com.google.gson.annotations.SerializedName;

/**
 * A document's attachment: its id, code, size in bytes and where to fetch it.
 */
public class DocAttachment {
    @SerializedName("id")
    private String id;
    @SerializedName("code")
    private String code;
    @SerializedName("url")
    private String url;
    @SerializedName("content_length")
    private long contentLength;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public long getContentLength() {
        return contentLength;
    }
}
