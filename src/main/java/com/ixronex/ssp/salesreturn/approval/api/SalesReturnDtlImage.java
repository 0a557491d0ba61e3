package com.ixronex.ssp.salesreturn.approval.api;

import com.google.gson.annotations.SerializedName;

/**
 * A photo of a sales return line; src is where to fetch it.
 */
public class SalesReturnDtlImage {
    @SerializedName("src")
    private String src;

    public String getSrc() {
        return src;
    }
}
