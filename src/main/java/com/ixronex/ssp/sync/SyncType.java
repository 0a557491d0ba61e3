/*
 * Holds a single integer constant identifying the full sync type.
 */
package com.ixronex.ssp.sync;

public class SyncType {
    public static final int FULL_SYNC = 0;
}
