/*
 * String status flags: "1" marks an item read and "0" marks it unread.
 */
package com.ixronex.ssp.bulletin;

public class MobileReadStatus {
    public static final String READ = "1";
    public static final String UNREAD = "0";
}
