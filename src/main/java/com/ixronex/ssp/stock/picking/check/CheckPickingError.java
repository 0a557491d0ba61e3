/*
 * Error code the view model raises when confirm is called without a storage bin; the fragment
 * turns it into the "storage bin required" message.
 */
package com.ixronex.ssp.stock.picking.check;

public class CheckPickingError {
    public static final int LOCATION = 10;
}
