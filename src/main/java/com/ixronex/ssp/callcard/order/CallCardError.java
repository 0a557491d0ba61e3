/*
 * Integer error codes for call card checks; CallCardValidator reports LOCATION inside an
 * ErrorMessage.
 */
package com.ixronex.ssp.callcard.order;

public class CallCardError {
    public static final int BRANCH = 0;
    public static final int LOCATION = 1;
    public static final int NO_ITEM = 2;
}
