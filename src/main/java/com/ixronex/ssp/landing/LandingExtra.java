/*
 * Holds the intent extra key LandingActivity reads for its starting tab.
 */
package com.ixronex.ssp.landing;

public class LandingExtra {
    public static final String TAB = "Tab";
}
