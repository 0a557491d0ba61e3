/*
 * Overall status codes for a sync run; SyncViewModel posts START, IN_PROGRESS, then COMPLETED or
 * FAILED.
 */
package com.ixronex.ssp.sync;

public class SyncStatus {
    public static final int IDLE = 0;
    public static final int START = 1;
    public static final int IN_PROGRESS = 2;
    public static final int COMPLETED = 10;
    public static final int FAILED = 20;
}
