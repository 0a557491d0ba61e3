/*
 * String values for a profile's connection setting; SyncProfile compares the stored value against
 * CONN_3G.
 */
package com.ixronex.ssp.sync;

public class SyncConnection {
    public static final String CONN_3G = "3G";
    public static final String CONN_WIFI = "WIFI";
}
