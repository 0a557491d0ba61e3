/*
 * Integer constants that choose whether every target (ALL) or at least one (ANY) must match.
 */
package com.ixronex.ssp.search;

public class MatchMode {
    public static final int ALL = 0;
    public static final int ANY = 1;
}
