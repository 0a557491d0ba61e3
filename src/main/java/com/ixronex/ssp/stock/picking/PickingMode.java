/*
 * String picking-mode codes that getModeLabel compares against the header's mode.
 */
package com.ixronex.ssp.stock.picking;

public class PickingMode {
    public final static String DEFAULT = "0";
    public final static String LOOSE = "1";
    public final static String CASE = "2";
}
