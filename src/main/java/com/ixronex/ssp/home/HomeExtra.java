/*
 * Defines the intent extra key that carries the index of the tab to show.
 */
package com.ixronex.ssp.home;

public class HomeExtra {
    public static final String TAB = "Tab";
}
