/*
 * Error codes GPSViewModel puts in ErrorMessage when location fails.
 */
package com.ixronex.ssp.gps;

public class GPSError {
    public final static int LOCATION_NOT_AVAIL = 1;
    public final static int LOCATION_ERROR = 2;
}
