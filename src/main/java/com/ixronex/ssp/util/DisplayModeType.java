/*
 * Modes that choose which entries a display list shows.
 */
package com.ixronex.ssp.util;

public enum DisplayModeType {
    All, Filled, Empty, History, Stock
}
