/*
 * String codes that mark a check-in image as taken on check-in or on check-out.
 */
package com.ixronex.ssp.util;

public class CheckInImageType {
    public static final String IN = "I";
    public static final String OUT = "O";
}
