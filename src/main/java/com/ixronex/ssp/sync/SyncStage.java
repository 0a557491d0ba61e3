/*
 * Integer stage codes that SyncViewModel stores in each SyncProgress it posts during a sync.
 */
package com.ixronex.ssp.sync;

public class SyncStage {
    public static final int INIT = 0;
    public static final int LOGIN = 1;
    public static final int DOWNLOAD_RECORDS = 2;
    public static final int UPLOAD_RECORDS = 3;
    public static final int LOGOUT = 4;
}
