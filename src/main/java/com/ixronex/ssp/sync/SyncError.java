/*
 * Integer error codes; SyncViewModel picks one by exception type when it posts an ErrorMessage.
 */
package com.ixronex.ssp.sync;

public class SyncError {
    public static final int CONN = 1;
    public static final int HTTP = 2;
    public static final int AUTH = 3;
    public static final int URL = 4;
    public static final int CONTENT = 5;
    public static final int SYS = 6;
    public static final int DEADLOCK = 7;
}
