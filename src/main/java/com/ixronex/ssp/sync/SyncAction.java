/*
 * Integer codes naming the insert, update and delete sync actions.
 */
package com.ixronex.ssp.sync;

public class SyncAction {
    public static final int INSERT = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;
}
