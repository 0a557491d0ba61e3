/*
 * Holds the two document type codes, IN and CN.
 */
package com.ixronex.ssp.download;

public class DownloadDocType {
    public static final String IN = "IN";
    public static final String CN = "CN";
}
