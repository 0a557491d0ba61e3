/*
 * Off, or one weekday chosen for automatic image sync.
 */
package com.ixronex.ssp.util;

public enum AutoSyncImage {
    Off,
    Mon,
    Tue,
    Wed,
    Thu,
    Fri,
    Sat,
    Sun
}
