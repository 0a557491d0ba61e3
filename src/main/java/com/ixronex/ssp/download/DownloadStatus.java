/*
 * Integer codes for a download's state; the task sets START, then COMPLETED or FAILED.
 */
package com.ixronex.ssp.download;

public class DownloadStatus {
    public static final int IDLE = 0;
    public static final int START = 1;
    public static final int DOWNLOADING = 2;
    public static final int COMPLETED = 10;
    public static final int FAILED = 20;
}
