package com.ixronex.ssp.download;

/**
 * Codes used as the ErrorMessage type by download and e-invoice loaders.
 */
public class DownloadError {
    //can't connect to server
    public static final int CONN = 1;
    public static final int HTTP = 2;
    public static final int AUTH = 3;
    //invalid url
    public static final int URL = 4;
    //invalid profile or content
    public static final int CONTENT = 5;
    //internal error
    public static final int SYS = 6;
}
